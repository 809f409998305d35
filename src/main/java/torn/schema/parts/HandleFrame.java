package torn.schema.parts;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

import torn.schema.util.Resizeable;

/**
 * A frame over a control with handles that change the control's bounds.
 */
public class HandleFrame extends JComponent {

  /**
   * Handle moving the whole control.
   */
  public static final int MOVE = 4096;

  /**
   * Creates frame.
   *
   * @param control control under the frame
   * @param target target told of new bounds
   * @param handles mask of handles
   */
  public HandleFrame(final JComponent control, final Resizeable target, int handles) {
    if ((handles & MOVE) == 0)
      return;
    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    MouseInputAdapter mover = new MouseInputAdapter() {
      private Point pressed;

      @Override
      public void mousePressed(MouseEvent e) {
        pressed = e.getPoint();
      }

      @Override
      public void mouseDragged(MouseEvent e) {
        // The frame moves with the control, so the pressed point stays under the pointer.
        Rectangle bounds = control.getBounds();
        bounds.translate(e.getX() - pressed.x, e.getY() - pressed.y);
        target.resized(bounds, MOVE);
      }
    };
    addMouseListener(mover);
    addMouseMotionListener(mover);
  }

  @Override
  protected void paintComponent(Graphics g) {
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
