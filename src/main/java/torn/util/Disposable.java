package torn.util;

/**
 * An object that holds resources (listeners, components) until it is disposed.
 */
public interface Disposable {

  /**
   * To release everything this object holds.
   */
  void dispose();
}
