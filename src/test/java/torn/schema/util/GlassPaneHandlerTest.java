/*
 * Checks that GlassPaneHandler routes mouse events dispatched to a glass component on the schema's
 * drag layer to the component under the pointer, in that component's coordinates. The tests expect
 * enter and exit notices made up as the pointer crosses components, the glass cursor copied from
 * the component under it, and drags held by the pressed component until its button is released.
 * They also expect per-component filters to run outermost first. Two components sit at x 10 and x
 * 100, each 50 by 50 at y 10.
 */
package torn.schema.util;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.event.MouseInputAdapter;

import org.junit.Test;

import torn.schema.Schema;

public class GlassPaneHandlerTest {

  /**
   * Ordered by the AWT mouse event ids from MOUSE_FIRST, clicked through dragged, so id minus
   * MOUSE_FIRST indexes the kind.
   */
  static final String[] KINDS = {"click", "press", "release", "move", "enter", "exit", "drag"};

  final List<String> log = new ArrayList<>();

  /** Logs each event as "name kind x,y", consuming it if asked. */
  class Recorder extends MouseInputAdapter {
    final String name;
    final boolean consume;

    Recorder(String name, boolean consume) {
      this.name = name;
      this.consume = consume;
    }

    void record(MouseEvent e) {
      log.add(name + " " + KINDS[e.getID() - MouseEvent.MOUSE_FIRST] + " " + e.getX() + "," + e.getY());
      if (consume)
        e.consume();
    }

    @Override public void mouseClicked(MouseEvent e) { record(e); }
    @Override public void mousePressed(MouseEvent e) { record(e); }
    @Override public void mouseReleased(MouseEvent e) { record(e); }
    @Override public void mouseMoved(MouseEvent e) { record(e); }
    @Override public void mouseEntered(MouseEvent e) { record(e); }
    @Override public void mouseExited(MouseEvent e) { record(e); }
    @Override public void mouseDragged(MouseEvent e) { record(e); }
  }

  final Schema schema = new Schema();
  final JComponent a = component("a", 10, Cursor.CROSSHAIR_CURSOR);
  final JComponent b = component("b", 100, Cursor.HAND_CURSOR);
  final JComponent glass = new JComponent() { };
  final GlassPaneHandler handler = new GlassPaneHandler(schema, glass);

  {
    // The glass covers the whole 200 by 100 schema, so every point in the schema lies on it.
    schema.setBounds(0, 0, 200, 100);
    glass.setBounds(0, 0, 200, 100);
    schema.add(glass, JLayeredPane.DRAG_LAYER);
    handler.activate(true);
  }

  JComponent component(String name, int x, int cursor) {
    JComponent c = new JComponent() { };
    c.setBounds(x, 10, 50, 50);
    c.setCursor(Cursor.getPredefinedCursor(cursor));
    Recorder r = new Recorder(name, false);
    c.addMouseListener(r);
    c.addMouseMotionListener(r);
    schema.add(c);
    return c;
  }

  void send(int id, int x, int y, int modifiers, int button) {
    glass.dispatchEvent(new MouseEvent(glass, id, 0, modifiers, x, y, 1, false, button));
  }

  void move(int x, int y) {
    send(MouseEvent.MOUSE_MOVED, x, y, 0, 0);
  }

  void drag(int x, int y) {
    send(MouseEvent.MOUSE_DRAGGED, x, y, InputEvent.BUTTON1_DOWN_MASK, 0);
  }

  @Test
  public void routesToComponentUnderPointer() {
    // A move to (20,20) lands on a at local (10,10); the move to (110,25) leaves a at local
    // (100,15) and enters b at (10,15); the exit at x 250 reaches b as local (150,15).
    move(20, 20);
    assertEquals(a.getCursor(), glass.getCursor());
    move(110, 25);
    assertEquals(b.getCursor(), glass.getCursor());
    send(MouseEvent.MOUSE_PRESSED, 110, 25, 0, 1);
    send(MouseEvent.MOUSE_RELEASED, 110, 25, 0, 1);
    send(MouseEvent.MOUSE_CLICKED, 110, 25, 0, 1);
    send(MouseEvent.MOUSE_EXITED, 250, 25, 0, 0);
    send(MouseEvent.MOUSE_ENTERED, 20, 20, 0, 0);
    assertEquals(Arrays.asList("a enter 10,10", "a move 10,10", "a exit 100,15",
        "b enter 10,15", "b move 10,15", "b press 10,15", "b release 10,15", "b click 10,15",
        "b exit 150,15", "a enter 10,10"), log);
  }

  @Test
  public void dragStaysWithItsComponentUntilItsButtonIsReleased() {
    move(20, 20);
    send(MouseEvent.MOUSE_PRESSED, 20, 20, 0, 1);
    // While button 1 is held, the drag over b still goes to a at local (100,10) and the cursor
    // stays a's, though b is entered; the button-3 press and release also go to a without ending
    // the drag, which ends only when button 1 is released.
    drag(110, 20);
    assertEquals(a.getCursor(), glass.getCursor());
    send(MouseEvent.MOUSE_PRESSED, 110, 20, InputEvent.BUTTON1_DOWN_MASK, 3);
    send(MouseEvent.MOUSE_RELEASED, 110, 20, InputEvent.BUTTON1_DOWN_MASK, 3);
    drag(120, 20);
    send(MouseEvent.MOUSE_RELEASED, 120, 20, 0, 1);
    assertEquals(b.getCursor(), glass.getCursor());
    // b was already entered during the drag, so this move brings no new enter.
    move(121, 20);
    assertEquals(Arrays.asList("a enter 10,10", "a move 10,10", "a press 10,10",
        "a exit 100,10", "b enter 10,10", "a drag 100,10", "a press 100,10", "a release 100,10",
        "a drag 110,10", "a release 110,10", "b move 21,10"), log);
  }

  @Test
  public void filtersSeeEventsOutermostFirstAndMayConsumeThem() {
    Recorder consuming = new Recorder("schema filter", true);
    handler.registerFilter(schema, new Recorder("schema filter", false));
    handler.registerFilter(a, new Recorder("a filter", false));
    move(20, 20);
    // Registering a second filter for schema replaces the first, since the press logs a single
    // schema filter line; the consuming filter keeps the press from a's filter and from a.
    handler.registerFilter(schema, consuming);
    send(MouseEvent.MOUSE_PRESSED, 20, 20, 0, 1);
    handler.unregisterFilter(schema);
    send(MouseEvent.MOUSE_RELEASED, 20, 20, 0, 1);
    assertEquals(Arrays.asList("schema filter enter 10,10", "a filter enter 10,10", "a enter 10,10",
        "schema filter move 10,10", "a filter move 10,10", "a move 10,10",
        "schema filter press 10,10", "a filter release 10,10", "a release 10,10"), log);
  }

  @Test
  public void activateAndDispose() {
    assertTrue(handler.isActive());
    handler.activate(false);
    assertFalse(handler.isActive());
    handler.activate(true);
    // dispose is expected to deactivate and take every mouse and motion listener off the glass.
    handler.dispose();
    assertFalse(handler.isActive());
    assertEquals(0, glass.getMouseListeners().length);
    assertEquals(0, glass.getMouseMotionListeners().length);
  }
}
