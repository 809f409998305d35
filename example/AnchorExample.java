import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;

import torn.schema.Element;
import torn.schema.Schema;
import torn.schema.SchemaException;
import torn.schema.SymbolLibrary;
import torn.schema.anchor.AbstractAnchor;
import torn.schema.anchor.Anchorable;
import torn.schema.anchor.Dock;
import torn.schema.anchor.DockEvent;
import torn.schema.parts.HandleFrame;
import torn.schema.util.GlassPaneHandler;
import torn.schema.util.Resizeable;
import torn.schema.util.SchemaUtils;
import torn.schema.util.StandardElement;

/**
 * Two boxes and a label in a schema: drag the label near a box's top-right corner to dock it
 * there, drag the box to take the label along, drag the label away to undock it. All mouse input
 * passes through a glass pane.
 */
public class AnchorExample {

  /**
   * A box that can be dragged; its dock is its top-right corner.
   */
  static class Box extends StandardElement implements Dock, Resizeable {
    private final List<Anchorable> anchors = new ArrayList<Anchorable>();

    Box(Schema schema, int x, int y) throws SchemaException {
      super(new SymbolLibrary(), schema);
      control.add(new HandleFrame(control, this, HandleFrame.MOVE));
      control.setBounds(x, y, 100, 60);
    }

    public int getPreferredLayer() {
      return 10;
    }

    protected JComponent createWrappedComponent() {
      JLabel box = new JLabel("box", SwingConstants.CENTER);
      box.setBorder(BorderFactory.createLineBorder(Color.BLUE, 2));
      return box;
    }

    public void resized(Rectangle bounds, int handle) {
      SchemaUtils.validateBounds(bounds);
      control.setBounds(bounds);
      for (Anchorable anchor : anchors)
        anchor.dockChange(new DockEvent(this));
    }

    public void dock(Anchorable anchor) {
      anchors.add(anchor);
    }

    public void undock(Anchorable anchor) {
      anchors.remove(anchor);
    }

    public Point2D getPoint() {
      return new Point(control.getX() + control.getWidth(), control.getY());
    }

    public Double getAngle() {
      return 0.0;
    }

    public Element getOwner() {
      return this;
    }
  }

  /**
   * A label whose start point is its top-left corner.
   */
  static class Label extends AbstractAnchor {
    // Set by createWrappedComponent, which the superclass constructor calls; it has no
    // initializer, so nothing resets it afterwards.
    private JLabel label;

    Label(Schema schema) throws SchemaException {
      // Docks to the box whose dock lies within 20 pixels of the start point.
      super(new SymbolLibrary(), schema, (s, current, point) -> {
        for (Element element : s.getElements())
          if (element instanceof Dock && ((Dock)element).getPoint().distance(point) <= 20)
            return (Dock)element;
        return null;
      });
    }

    public Point2D getEndPoint() {
      return null;
    }

    protected JComponent createWrappedComponent() {
      return label = new JLabel("drag me");
    }

    protected Point2D toStartPoint(Rectangle2D bounds, double angle) {
      return new Point2D.Double(bounds.getX(), bounds.getY());
    }

    protected Rectangle toBounds(Point2D point, double angle) {
      return new Rectangle(new Point((int)point.getX(), (int)point.getY()), label.getPreferredSize());
    }
  }

  public static void main(String[] args) throws SchemaException {
    Schema schema = new Schema();
    schema.setPreferredSize(new Dimension(500, 350));
    new Box(schema, 60, 80);
    new Box(schema, 300, 200);
    new Label(schema).setStartPoint(new Point(220, 30));

    JComponent glass = new JComponent() { };
    glass.setBounds(0, 0, 500, 350);
    schema.add(glass, JLayeredPane.DRAG_LAYER);
    new GlassPaneHandler(schema, glass).activate(true);

    JFrame frame = new JFrame("Anchor example");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setResizable(false);
    frame.add(schema);
    frame.pack();
    frame.setVisible(true);
  }
}
