package torn.schema.anchor;

import java.awt.geom.Point2D;

import torn.schema.Element;

/**
 * A place on an element to which anchors dock.
 */
public interface Dock {

  void dock(Anchorable anchorable);

  void undock(Anchorable anchorable);

  /**
   * @return point of the dock in schema coordinates
   */
  Point2D getPoint();

  /**
   * @return angle of the dock
   */
  Double getAngle();

  /**
   * @return element owning the dock
   */
  Element getOwner();
}
