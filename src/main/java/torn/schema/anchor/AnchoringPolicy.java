package torn.schema.anchor;

import java.awt.geom.Point2D;

import torn.schema.Schema;

/**
 * Decides where an anchor docks.
 */
public interface AnchoringPolicy {

  /**
   * To find the dock for a point.
   *
   * @param schema schema of the anchor
   * @param current current dock or <code>null</code>
   * @param point start point of the anchor
   * @return dock to use, or <code>null</code> to undock
   */
  Dock dock(Schema schema, Dock current, Point2D point);
}
