package torn.schema.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.IdentityHashMap;

import javax.swing.JLayeredPane;
import javax.swing.event.MouseInputListener;

import torn.util.Disposable;

/**
 * Class is responsible for catching mouse event from glass pane layer and for dispatching
 * filtered events to actual target components.
 */
public final class GlassPaneHandler implements MouseInputListener, HierarchyListener, Disposable {

  /**
   * Constructs glass handler for given layered pane and glass pane component.
   *
   * @param layered layered pane to handle
   * @param glassPane glass pane component
   */
  public GlassPaneHandler(JLayeredPane layered, Component glassPane) {
    this.layered = layered;
    this.glass = glassPane;
    glass.addMouseListener(this);
    glass.addMouseMotionListener(this);
  }

  /**
   * Layered pane to handle.
   */
  private final JLayeredPane layered;

  /**
   * Glass pane component.
   */
  private final Component glass;

  public void dispose() {
    // Hides the glass pane and clears targets before the listeners and filters are removed.
    activate(false);
    glass.removeMouseListener(this);
    glass.removeMouseMotionListener(this);
    unregisterAll();
  }

  /**
   * Method for activating glass pane (it is invisible by default).
   */
  public void activate(boolean on) {
    glass.setVisible(on);
    if (!on) {
      // Clearing targets stops a later activation from sending events to components from an
      // earlier session.
      comp = null;
      dragComp = null;
    }
  }

  /**
   * Method for determining if glass pane is currently activated.
   *
   * @return <code>true</code> if active
   */
  public boolean isActive() {
    return glass.isVisible();
  }

  /**
   * Last glass point (x).
   */
  private int glassX = 0;

  /**
   * Last glass point (y).
   */
  private int glassY = 0;

  /**
   * Last hilited component (unit or wire).
   */
  private Component comp = null;

  /**
   * Last point in component coordinates.
   */
  private Point compPoint = null;

  /**
   * Button used for dragging.
   */
  private int dragButton = 0;

  /**
   * Component on which drag operation works.
   */
  private Component dragComp = null;

  /**
   * List of registered filters. Components are keys
   * and values are instances of mouse listeners.
   */
  private final IdentityHashMap<Component, MouseInputListener> filters =
          new IdentityHashMap<Component, MouseInputListener>();

  /**
   * To register filter.
   *
   * @param comp component
   * @param filter filter
   */
  public void registerFilter(Component comp, MouseInputListener filter) {
    filters.put(comp, filter);
  }

  /**
   * To unregister filter.
   *
   * @param comp component
   */
  public void unregisterFilter(Component comp) {
    filters.remove(comp);
  }

  private void unregisterAll() {
    filters.clear();
  }

  /**
   * To dispatch event through filter.
   *
   * @param comp component
   * @param e event to dispatch
   */
  private void tryConsume(Component comp, MouseEvent e) {
    if (comp == null)
      return;
    // Ancestors are tried first, so the outermost filter sees the event first, and consuming it
    // hides it from filters below.
    tryConsume(comp.getParent(), e);
    if (e.isConsumed())
      return;

    MouseInputListener filter = filters.get(comp);
    if (filter != null)
      switch(e.getID()) {
        case MouseEvent.MOUSE_CLICKED: filter.mouseClicked(e); break;
        case MouseEvent.MOUSE_PRESSED: filter.mousePressed(e); break;
        case MouseEvent.MOUSE_RELEASED: filter.mouseReleased(e); break;
        case MouseEvent.MOUSE_MOVED: filter.mouseMoved(e); break;
        case MouseEvent.MOUSE_ENTERED: filter.mouseEntered(e); break;
        case MouseEvent.MOUSE_EXITED: filter.mouseExited(e); break;
        case MouseEvent.MOUSE_DRAGGED: filter.mouseDragged(e); break;
        // Wheel and other event IDs are not expected here.
        default: assert false;
      }
  }

  private void dispatchToComponent(MouseEvent e) {
    tryConsume(e.getComponent(), e);
    // The target component receives the event only if no filter consumed it.
    if (!e.isConsumed())
      e.getComponent().dispatchEvent(e);
  }

  private void dispatchEvent(MouseEvent e, Component c, int x, int y, int id) {
    // A new event is built for the target with translated coordinates, keeping time, modifiers,
    // click count and popup flag.
    dispatchToComponent(new MouseEvent(c, id, e.getWhen(), e.getModifiers(),
            x, y, e.getClickCount(), e.isPopupTrigger()));
  }

  /**
   * To dispatch event to "top" component.
   *
   * @param e event
   */
  private void dispatchCustomEvent(MouseEvent e) {
    if (dragComp != null) {
      Point p = glassToComponent(dragComp);
      dispatchEvent(e, dragComp, p.x, p.y, e.getID());
    } else {
      Point p = glassToComponent(comp);
      dispatchEvent(e, comp, p.x, p.y, e.getID());
    }
  }

  /**
   * To dispatch event when drag'n'drop should change component.
   *
   * @param p point
   * @param e event source event
   */
  private void dispatchDraggingEvent(Point p, MouseEvent e) {
    dispatchEvent(e, dragComp, p.x, p.y, MouseEvent.MOUSE_DRAGGED);
  }

  /**
   * To dispatch event to "current" component.
   *
   * @param p point
   * @param e source
   */
  private void dispatchSimpleEvent(Point p, MouseEvent e, int eventID) {
    dispatchEvent(e, comp, p.x, p.y, eventID);
  }

  /**
   * To convert (glassX, glassY) into component coordinates.
   * <p></p>
   * WARNING: Don't use for root component.
   *
   * @param c component into which to translate glass coordinates
   * @return same point in component coordinates
   */
  private Point glassToComponent(Component c) {
    int x = 0;
    int y = 0;
    while(c != layered) {
      // The walk reached a component outside the layered pane, so the last known component point
      // is reused.
      if (c == null)
        return compPoint;
      else {
        x += c.getX();
        y += c.getY();
        c = c.getParent();
      }
    }
    return new Point(glassX-x, glassY-y);
  }

  /**
   * Method will handle mouseEntered and mouseExited events. Method should be called in all MouseMotion callbacks.
   */
  private Point processEnterExit(MouseEvent e) {
    Component _comp = null;
    int compX = glassX;
    int compY = glassY;
    // Outside the layered pane no component is hit, and the previous component gets an exit event.
    if (layered.contains(glassX, glassY)) {
      _comp = layered;
      boolean was;

      do {

        was = false;
        if (_comp instanceof Container) {
          Component[] components = ((Container)_comp).getComponents();
          for(Component x : components) {
            // The glass pane and hidden children are skipped, and the first child in getComponents
            // order that contains the point wins.
            if ((x == glass) || (x == null) || (!x.isVisible()))
              continue;
            Point loc = x.getLocation();
            if (x.contains(compX-loc.x, compY-loc.y)) {
              _comp = x;
              compX -= loc.x;
              compY -= loc.y;
              was = true;
              break;
            }
          }
        } else {
          Component x = _comp.getComponentAt(compX, compY);
          if ((x != null) && (x.isVisible())) {
            Point loc = x.getLocation();
            _comp = x;
            compX -= loc.x;
            compY -= loc.y;
            was = true;
          }
        }

      } while(was);
    }
    Point p = new Point(compX, compY);

    if (_comp != comp) {
      // The exit point is computed before comp is replaced.
      if (comp != null)
        dispatchSimpleEvent(glassToComponent(comp), e, MouseEvent.MOUSE_EXITED);
      comp = _comp;
      if (comp != null)
        dispatchSimpleEvent(p, e, MouseEvent.MOUSE_ENTERED);

      // During a drag the cursor stays as it was when the drag began.
      if (dragComp == null)
        glass.setCursor((comp != null) ? comp.getCursor() : Cursor.getDefaultCursor());
    }
    return p;
  }

  public void mouseMoved(MouseEvent e) {
    glassX = e.getX();
    glassY = e.getY();
    // A move means no button is held, so any drag has ended.
    dragComp = null;
    Point p = processEnterExit(e);
    assert comp != null;
    compPoint = p;
    dispatchSimpleEvent(p, e, MouseEvent.MOUSE_MOVED);
  }

  public void mouseDragged(MouseEvent e) {
    glassX = e.getX();
    glassY = e.getY();
    if (dragComp == null) {
      assert comp != null;
      // The drag target is fixed to the component under the pointer at the first drag event and
      // keeps receiving drags even after the pointer leaves it.
      dragComp = comp;
    }

    Point p = processEnterExit(e);
    if (dragComp == comp) {
      // compPoint is updated only while the pointer is over the drag target.
      compPoint = p;
      dispatchDraggingEvent(p, e);
    } else
      dispatchDraggingEvent(glassToComponent(dragComp), e);
  }

  public void hierarchyChanged(HierarchyEvent e) { }

  public void mouseClicked(MouseEvent e) {
    assert comp != null;
    dispatchSimpleEvent(glassToComponent(comp), e, MouseEvent.MOUSE_CLICKED);
  }

  public void mousePressed(MouseEvent e) {
    assert (comp != null) || (dragComp != null);
    // Only the button pressed outside a drag is recorded, so extra buttons pressed during a drag
    // cannot end it.
    if (dragComp == null)
      dragButton = e.getButton();
    dispatchCustomEvent(e);
  }

  public void mouseReleased(MouseEvent e) {
    assert (comp != null) || (dragComp != null);
    dispatchCustomEvent(e);
    // The drag ends only when the button that started it is released, and the cursor then follows
    // the component under the pointer.
    if ((dragComp != null) && (dragButton == e.getButton())) {
      dragComp = null;
      glass.setCursor((comp != null) ? comp.getCursor() : Cursor.getDefaultCursor());
    }
  }

  public void mouseEntered(MouseEvent e) {
    glassX = e.getX();
    glassY = e.getY();
    processEnterExit(e);
  }

  public void mouseExited(MouseEvent e) {
    glassX = e.getX();
    glassY = e.getY();
    processEnterExit(e);
  }
}
