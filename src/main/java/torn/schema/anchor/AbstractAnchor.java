package torn.schema.anchor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;

import javax.swing.JComponent;

import torn.schema.Element;
import torn.schema.Schema;
import torn.schema.SchemaException;
import torn.schema.SymbolLibrary;
import torn.schema.event.SchemaAdapter;
import torn.schema.event.SchemaEvent;
import torn.schema.event.SchemaListener;
import torn.schema.parts.HandleFrame;
import torn.schema.util.PropertyHandlers;
import torn.schema.util.Resizeable;
import torn.schema.util.SchemaUtils;
import torn.schema.util.StandardElement;
import torn.util.ListenerList;

/**
 * An abstract base class for anchors (lines, labels, ...)
 */
public abstract class AbstractAnchor extends StandardElement implements Anchorable, Resizeable {

  /**
   * Set and read by other code; nothing in this class uses it.
   */
  public Element parent;

  @Override
  public boolean isRedundant(String property) throws SchemaException {
    // While docked, updateAll always replaces the start point and angle with the dock's values, so
    // stored values for them carry no information.
    if (property.equals("startPoint") || property.equals("angle"))
      return dock != null;
    else
      return super.isRedundant(property);
  }

  /**
   * To get end point of anchoring.
   * @return the end point or <code>null</code>
   */
  public abstract Point2D getEndPoint();

  /**
   * To create and return anvelope component.
   *
   * @return anvelope component
   */
  @Override
  protected abstract JComponent createWrappedComponent();

  /**
   * To convert bounds (of wrapper) in given angle into coordinates.
   *
   * @param bounds bounds (of wrapper)
   * @param angle angle to start
   * @return point in schema coordinates
   */
  protected abstract Point2D toStartPoint(Rectangle2D bounds, double angle);

  /**
   * Converts point and angle into wrapper bounds.
   *
   * @param point point
   * @param angle angle
   * @return bounds according to 'origin', 'angle' and preferred size of wrapper
   */
  protected abstract Rectangle toBounds(Point2D point, double angle);

  /**
   * To create anchoring.
   *
   * @param schema schema to which should anchoring be added
   * @param policy policy for docking
   */
  public AbstractAnchor(SymbolLibrary library, Schema schema, AnchoringPolicy policy) throws SchemaException {
    // The policy is assigned after the superclass constructor returns, so it is still null if that
    // constructor calls back into resized or tryDock.
    super(library, schema);
    this.policy = policy;
    control.add(new HandleFrame(control, this, HandleFrame.MOVE));
  }

  public final int getPreferredLayer() {
    return 17;
  }

  // Resizeable redefinition

  public void resized(Rectangle bounds, int handle) {
    // A null angle is treated as 0.0 here and when computing bounds.
    Point2D p = toStartPoint(bounds, (angle != null) ? angle.doubleValue() : 0.0);
    // The policy may attach, keep or drop the dock for the new start point; updateAll applies the
    // result.
    updateAll(policy.dock(schema, dock, p), p, angle);
  }

  // ... end of Resizeable redefinition

  /**
   * To try to dock anchor.
   */
  public final void tryDock() {
    updateAll(policy.dock(schema, dock, startPoint), startPoint, angle);
  }

  /**
   * Docking policy.
   */
  private final AnchoringPolicy policy;

  /**
   * To get policy for docking.
   *
   * @return docking policy
   */
  public final AnchoringPolicy getPolicy() {
    return policy;
  }

  /**
   * Dock value.
   */
  private Dock dock = null;

  /**
   * To get current dock,
   * <code>null</code> if docking was not performed.
   *
   * @return dock
   */
  public Dock getDock() {
    return dock;
  }

  /**
   * To set dock.
   *
   * @param dock dock to set
   */
  public void setDock(Object dock) {
    // Throws ClassCastException for any value that is not a Dock or null.
    updateAll((Dock)dock, startPoint, angle);
  }

  /**
   * Start point.
   */
  private Point2D startPoint = new Point(0, 0);

  /**
   * To get start point.
   *
   * @return start point
   */
  public Point2D getStartPoint() {
    return startPoint;
  }

  /**
   * To set start point.
   *
   * @param point start point
   */
  public void setStartPoint(Object point) {
    updateAll(dock, (Point2D)point, angle);
  }

  /**
   * Start angle.
   */
  private Double angle = new Double(0.0);

  /**
   * To get start angle.
   *
   * @return start angle
   */
  public Double getAngle() {
    return angle;
  }

  /**
   * To set start angle.
   *
   * @param angle start angle
   */
  public void setAngle(Double angle) {
    updateAll(dock, startPoint, angle);
  }

  /**
   * Method for checking if this anvelope is docked.
   *
   * @return <code>true</code> if docked
   */
  public boolean isDocked() {
    return dock != null;
  }

  /**
   * Listeners.
   */
  private final ListenerList listeners = new ListenerList();

  /**
   * To add listener to listen to events from this anchor.
   *
   * @param l listener to add
   */
  public final void addAnchorableListener(AnchorableListener l) {
    listeners.add(l);
  }

  /**
   * To remove listener.
   *
   * @param l listener to remove
   */
  public final void removeAnchorableListener(AnchorableListener l) {
    listeners.remove(l);
  }

  private void dispatchAnchorableEvent() {
    listeners.dispatchEvent(SchemaUtils.anchorableEventDispatcher, new EventObject(this));
  }

  /**
   * To dispose also anchor system.
   */
  @Override
  public void dispose() {
    // Undocks and drops the schema listener before the superclass disposes the element.
    if (dock != null) {
      dock.undock(this);
      schema.removeSchemaListener(schemaListener);
      dock = null;
    }
    super.dispose();
  }

  /**
   * Changes are ignored entirely on a read-only element.
   */
  protected final void updateAll(Dock dock, Point2D startPoint, Double angle) {
    if (isReadonly())
      return;

    // Handle dock
    if (this.dock != dock) {
      if (this.dock != null) {
        this.dock.undock(this);
        schema.removeSchemaListener(schemaListener);
      }
      this.dock = dock;
      if (this.dock != null) {
        this.dock.dock(this);
        schema.addSchemaListener(schemaListener);
      }
      if (!isChanging())
        firePropertyChanged("dock");
    }
    // When docked, the dock's point and angle override the arguments.
    if (dock != null) {
      startPoint = dock.getPoint();
      angle = dock.getAngle();
    }

    // While a change is in progress, values are stored without events, bounds updates or listener
    // notification.
    if (isChanging()) {
      this.startPoint = startPoint;
      this.angle = angle;
      return;
    }

    // Handle other changes
    if (startPoint != this.startPoint) {
      this.startPoint = startPoint;
      firePropertyChanged("startPoint");
    }
    if (angle != this.angle) {
      this.angle = angle;
      firePropertyChanged("angle");
    }
    if (this.startPoint != null) {
      Rectangle r = toBounds(this.startPoint, (angle != null) ? angle.doubleValue() : 0.0);
      // Bounds are validated only when undocked; a dock's position is used as given.
      if (this.dock == null)
        SchemaUtils.validateBounds(r);
      control.setBounds(r);
    }
    dispatchAnchorableEvent();
  }

  /**
   * Drops the dock when the element owning it is removed, keeping the current start point and
   * angle.
   */
  private final SchemaListener schemaListener = new SchemaAdapter() {
    public void elementRemoved(SchemaEvent e) {
      if (AbstractAnchor.this.dock != null &&
          AbstractAnchor.this.dock.getOwner() == e.getElement())
        updateAll(null, AbstractAnchor.this.startPoint, AbstractAnchor.this.angle);
    }
  };

  // Additional logic to standard element
  // ------------------------------------------------------------------------------------------

  // Property handlers

  static {
    registerProperty("dock",
        PropertyHandlers.dockPropertyHandler,
        AbstractAnchor.class,
        true);
    registerProperty("startPoint",
        PropertyHandlers.point2DPropertyHandler,
        AbstractAnchor.class,
        false);
    registerProperty("angle",
        PropertyHandlers.doublePropertyHandler,
        AbstractAnchor.class,
        false);
  }

  /**
   * To handle a change of the dock.
   *
   * @param e event
   */
  public void dockChange(DockEvent e) {
    updateAll(dock, startPoint, angle);
  }

  /**
   * Revalidation.
   *
   * @throws SchemaException if object is not valid
   */
  public void validateProperties() throws SchemaException {
    // Refreshes dock-derived values and bounds before the superclass validates them.
    updateAll(dock, startPoint, angle);
    super.validateProperties();
  }
}
