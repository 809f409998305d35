package torn.schema.anchor;

/**
 * Something that can be docked to a dock.
 */
public interface Anchorable {

  /**
   * Called by the dock when its point or angle changes.
   *
   * @param e event
   */
  void dockChange(DockEvent e);
}
