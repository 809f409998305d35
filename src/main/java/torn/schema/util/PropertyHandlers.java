package torn.schema.util;

import java.awt.geom.Point2D;

import torn.schema.Schema;
import torn.schema.SchemaException;
import torn.schema.anchor.Dock;

/**
 * Property handlers of common types.
 */
public final class PropertyHandlers {

  /**
   * The dock's owner must be an element of the schema.
   */
  public static final PropertyHandler dockPropertyHandler = new PropertyHandler() {
    public void validate(Schema schema, Object value) throws SchemaException {
      if (!schema.getElements().contains(((Dock)value).getOwner()))
        throw new SchemaException("Dock's owner is not in the schema");
    }
  };

  /**
   * Both coordinates must be finite.
   */
  public static final PropertyHandler point2DPropertyHandler = new PropertyHandler() {
    public void validate(Schema schema, Object value) throws SchemaException {
      Point2D p = (Point2D)value;
      if (!Double.isFinite(p.getX()) || !Double.isFinite(p.getY()))
        throw new SchemaException("Point is not finite: " + p);
    }
  };

  /**
   * The number must be finite.
   */
  public static final PropertyHandler doublePropertyHandler = new PropertyHandler() {
    public void validate(Schema schema, Object value) throws SchemaException {
      if (!Double.isFinite((Double)value))
        throw new SchemaException("Number is not finite: " + value);
    }
  };
}
