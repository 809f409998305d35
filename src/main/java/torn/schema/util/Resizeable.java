package torn.schema.util;

import java.awt.Rectangle;

/**
 * Something whose bounds are changed by handles.
 */
public interface Resizeable {

  /**
   * Called when a handle asks for new bounds.
   *
   * @param bounds new bounds in schema coordinates
   * @param handle handle that was used
   */
  void resized(Rectangle bounds, int handle);
}
