/*
 * Exercises AbstractAnchor through a fixed-size label and a movable box that acts as a dock, both
 * in one schema. Each test drives the label by setters, by the NEAR policy or by mouse events on
 * its control. It then checks the control's bounds, the box's anchor set and the ordered log of
 * property-change names and anchorable "changed" notices set up in setUp. JUnit builds a fresh
 * instance per test, so the schema, log and elements start empty each time.
 */
package torn.schema.anchor;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

import torn.schema.Element;
import torn.schema.Schema;
import torn.schema.SchemaException;
import torn.schema.SymbolLibrary;
import torn.schema.util.StandardElement;

public class AbstractAnchorTest {

  /** Docks to a dock within 20 pixels of the point. */
  static final AnchoringPolicy NEAR = (schema, current, point) -> {
    for (Element e : schema.getElements())
      if (e instanceof Dock && ((Dock)e).getPoint().distance(point) <= 20)
        return (Dock)e;
    return null;
  };

  /** A label 40 x 10 whose start point is its top-left corner. */
  static class Label extends AbstractAnchor {
    Label(Schema schema) throws SchemaException {
      super(new SymbolLibrary(), schema, NEAR);
    }

    public Point2D getEndPoint() {
      return null;
    }

    protected JComponent createWrappedComponent() {
      return new JLabel("label");
    }

    protected Point2D toStartPoint(Rectangle2D bounds, double angle) {
      return new Point2D.Double(bounds.getX(), bounds.getY());
    }

    protected Rectangle toBounds(Point2D point, double angle) {
      // Bounds are always 40 x 10 at the start point, with its coordinates truncated by the int
      // casts.
      return new Rectangle((int)point.getX(), (int)point.getY(), 40, 10);
    }
  }

  /** An element that is a dock at a point, with angle 0.5. */
  static class Box extends StandardElement implements Dock {
    final Set<Anchorable> anchors = new HashSet<>();
    final Double angle = 0.5;
    Point2D point;

    Box(Schema schema, Point2D point) throws SchemaException {
      super(new SymbolLibrary(), schema);
      this.point = point;
    }

    public int getPreferredLayer() {
      return 10;
    }

    protected JComponent createWrappedComponent() {
      return new JLabel("box");
    }

    public void dock(Anchorable a) {
      anchors.add(a);
    }

    public void undock(Anchorable a) {
      anchors.remove(a);
    }

    public Point2D getPoint() {
      return point;
    }

    public Double getAngle() {
      return angle;
    }

    public Element getOwner() {
      return this;
    }

    void moveTo(Point2D p) {
      // Every docked anchor is told after the point changes, so an anchor reading getPoint in
      // dockChange sees the new place.
      point = p;
      for (Anchorable a : anchors)
        a.dockChange(new DockEvent(this));
    }
  }

  Schema schema = new Schema();
  Label label;
  Box box;
  JComponent control;
  final List<String> events = new ArrayList<>();

  @Before
  public void setUp() throws SchemaException {
    label = new Label(schema);
    box = new Box(schema, new Point(100, 50));
    control = (JComponent)schema.getComponentsInLayer(label.getPreferredLayer())[0];
    label.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
    label.addAnchorableListener(e -> events.add("changed"));
  }

  @Test
  public void placeAndMove() {
    label.setStartPoint(new Point(10, 20));
    label.setAngle(1.0);
    assertEquals(new Rectangle(10, 20, 40, 10), control.getBounds());
    assertEquals(1.0, label.getAngle(), 0);
    // Each setter is expected to fire its own property change before the general "changed" notice.
    assertEquals(Arrays.asList("startPoint", "changed", "angle", "changed"), events);
  }

  @Test
  public void boundsKeptInSchemaOnlyWhileUndocked() {
    label.setStartPoint(new Point(-5, 20));
    // While undocked, the negative x is clamped to 0; once docked at (-5,-7), the bounds follow
    // the dock unclamped.
    assertEquals(new Rectangle(0, 20, 40, 10), control.getBounds());
    box.moveTo(new Point(-5, -7));
    label.setDock(box);
    assertEquals(new Rectangle(-5, -7, 40, 10), control.getBounds());
  }

  @Test
  public void dockByPolicyAndDragAway() {
    label.setStartPoint(new Point(110, 45));
    // The point lies inside NEAR's 20-pixel reach, so docking snaps the start point to the dock's
    // (100,50) and takes its angle 0.5.
    label.tryDock();
    assertSame(box, label.getDock());
    assertTrue(box.anchors.contains(label));
    assertEquals(new Point(100, 50), label.getStartPoint());
    assertEquals(0.5, label.getAngle(), 0);

    // The control inserts each new part at index 0, so index 0 is the part added last, here used
    // as the dragging frame.
    JComponent frame = (JComponent)control.getComponent(0);
    frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false,
        MouseEvent.BUTTON1));
    frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_DRAGGED, 0,
        InputEvent.BUTTON1_DOWN_MASK, 105, 5, 1, false));
    // Dragging 100 pixels right from the press moves the bounds to x 200, putting the start point
    // 100 pixels from the dock, beyond NEAR's reach, so the label undocks.
    assertFalse(label.isDocked());
    assertFalse(box.anchors.contains(label));
    assertEquals(new Point2D.Double(200, 50), label.getStartPoint());
  }

  @Test
  public void followDockAndOwnerRemoval() {
    label.setDock(box);
    box.moveTo(new Point(30, 40));
    assertEquals(new Rectangle(30, 40, 40, 10), control.getBounds());
    label.setDock(null);
    assertFalse(box.anchors.contains(label));

    label.setDock(box);
    box.dispose();
    // Disposing the dock's owner clears the label's dock and leaves the start point at the dock's
    // last point (30,40).
    assertNull(label.getDock());
    assertEquals(new Point(30, 40), label.getStartPoint());
    assertEquals(0, schema.getComponentCountInLayer(10));
  }

  @Test
  public void dispose() {
    label.setDock(box);
    label.dispose();
    assertFalse(box.anchors.contains(label));
    assertEquals(Arrays.asList(box), schema.getElements());
    assertEquals(0, schema.getComponentCountInLayer(label.getPreferredLayer()));
  }

  @Test
  public void readonlyIgnoresChanges() {
    label.setReadonly(true);
    label.setStartPoint(new Point(5, 5));
    label.setDock(box);
    // Read-only, the label keeps its initial start point (0,0) and fires nothing.
    assertEquals(new Point(0, 0), label.getStartPoint());
    assertNull(label.getDock());
    assertTrue(events.isEmpty());
  }

  @Test
  public void changesHeldBetweenBeginAndEnd() throws SchemaException {
    label.beginChange();
    label.setStartPoint(new Point(5, 5));
    label.setDock(box);
    // While changing, the dock is stored and the start point reads as the dock's point, but the
    // control is not laid out and nothing fires; endChange lays it out and sends one "changed"
    // with no property names.
    assertEquals(new Point(100, 50), label.getStartPoint());
    assertEquals(new Rectangle(), control.getBounds());
    assertTrue(events.isEmpty());
    label.endChange();
    assertEquals(new Rectangle(100, 50, 40, 10), control.getBounds());
    assertEquals(Arrays.asList("changed"), events);
  }

  private void assertRejected() {
    try {
      label.validateProperties();
      fail();
    } catch (SchemaException expected) {
    }
  }

  @Test
  public void validateProperties() throws SchemaException {
    label.setStartPoint(new Point(1, 2));
    label.validateProperties();
    assertEquals(new Rectangle(1, 2, 40, 10), control.getBounds());

    label.setStartPoint(null);
    // A null start point or angle is rejected as a missing property, and NaN or infinite values by
    // the point and number handlers.
    assertRejected();
    label.setStartPoint(new Point2D.Double(Double.NaN, 0));
    assertRejected();
    label.setStartPoint(new Point(1, 2));
    label.setAngle(null);
    assertRejected();
    label.setAngle(Double.POSITIVE_INFINITY);
    assertRejected();
    label.setAngle(0.0);
    // This box belongs to another schema, so dockPropertyHandler rejects a dock whose owner is not
    // in the label's schema.
    label.setDock(new Box(new Schema(), new Point()));
    assertRejected();
  }

  @Test
  public void isRedundant() throws SchemaException {
    // Undocked, only the dock is redundant; once docked, the start point and angle are, and an
    // unregistered name such as "color" throws SchemaException.
    assertFalse(label.isRedundant("startPoint"));
    assertFalse(label.isRedundant("angle"));
    assertTrue(label.isRedundant("dock"));
    label.setDock(box);
    assertTrue(label.isRedundant("startPoint"));
    assertTrue(label.isRedundant("angle"));
    assertFalse(label.isRedundant("dock"));
    try {
      label.isRedundant("color");
      fail();
    } catch (SchemaException expected) {
    }
  }
}
