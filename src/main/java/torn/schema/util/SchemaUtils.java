package torn.schema.util;

import java.awt.Rectangle;
import java.util.EventObject;

import torn.schema.anchor.AnchorableListener;
import torn.util.ListenerList;

/**
 * Helpers shared by schema elements.
 */
public final class SchemaUtils {

  private SchemaUtils() { }

  /**
   * Dispatcher of anchorable events.
   */
  public static final ListenerList.Dispatcher anchorableEventDispatcher =
      new ListenerList.Dispatcher() {
        public void dispatch(Object listener, EventObject e) {
          ((AnchorableListener)listener).anchorableChanged(e);
        }
      };

  /**
   * To keep bounds inside the schema's area.
   *
   * @param r bounds, moved in place
   */
  public static void validateBounds(Rectangle r) {
    r.setLocation(Math.max(r.x, 0), Math.max(r.y, 0));
  }
}
