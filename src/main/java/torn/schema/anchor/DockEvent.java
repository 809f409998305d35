package torn.schema.anchor;

import java.util.EventObject;

/**
 * Sent by a dock to its anchors when its point or angle changes.
 */
public class DockEvent extends EventObject {

  public DockEvent(Dock source) {
    super(source);
  }
}
