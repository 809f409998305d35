package torn.schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.JLayeredPane;

import torn.schema.event.SchemaEvent;
import torn.schema.event.SchemaListener;
import torn.util.ListenerList;

/**
 * A schema: its elements, whose controls lie in its layers in schema coordinates.
 */
public class Schema extends JLayeredPane {

  private final List<Element> elements = new ArrayList<Element>();

  private final ListenerList listeners = new ListenerList();

  private static final ListenerList.Dispatcher elementRemovedDispatcher =
      new ListenerList.Dispatcher() {
        public void dispatch(Object listener, EventObject e) {
          ((SchemaListener)listener).elementRemoved((SchemaEvent)e);
        }
      };

  /**
   * To get elements of this schema.
   *
   * @return unmodifiable list of elements
   */
  public List<Element> getElements() {
    return Collections.unmodifiableList(elements);
  }

  public void addElement(Element element) {
    elements.add(element);
  }

  /**
   * To remove element and tell the listeners.
   *
   * @param element element to remove
   */
  public void removeElement(Element element) {
    elements.remove(element);
    listeners.dispatchEvent(elementRemovedDispatcher, new SchemaEvent(this, element));
  }

  public void addSchemaListener(SchemaListener l) {
    listeners.add(l);
  }

  public void removeSchemaListener(SchemaListener l) {
    listeners.remove(l);
  }
}
