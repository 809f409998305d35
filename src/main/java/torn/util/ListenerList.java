package torn.util;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * A list of listeners of any type, with events handed to them by a dispatcher.
 */
public class ListenerList {

  /**
   * Hands an event to one listener.
   */
  public interface Dispatcher {
    void dispatch(Object listener, EventObject e);
  }

  private final List<Object> listeners = new ArrayList<Object>();

  public void add(Object listener) {
    listeners.add(listener);
  }

  public void remove(Object listener) {
    listeners.remove(listener);
  }

  /**
   * To dispatch event to all listeners.
   *
   * @param dispatcher dispatcher calling the listener
   * @param e event
   */
  public void dispatchEvent(Dispatcher dispatcher, EventObject e) {
    // Dispatched over a copy, as a listener may remove itself while it is called.
    for (Object listener : listeners.toArray())
      dispatcher.dispatch(listener, e);
  }
}
