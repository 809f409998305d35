package torn.schema.event;

import java.util.EventListener;

/**
 * Listens to changes of a schema.
 */
public interface SchemaListener extends EventListener {

  /**
   * Called after an element is removed from the schema.
   *
   * @param e event
   */
  void elementRemoved(SchemaEvent e);
}
