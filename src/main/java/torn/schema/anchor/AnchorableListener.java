package torn.schema.anchor;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Listens to updates of an anchor.
 */
public interface AnchorableListener extends EventListener {

  /**
   * Called after every update of the anchor.
   *
   * @param e event whose source is the anchor
   */
  void anchorableChanged(EventObject e);
}
