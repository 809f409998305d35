package torn.schema.util;

import torn.schema.Schema;
import torn.schema.SchemaException;

/**
 * Validates the value of a property.
 */
public interface PropertyHandler {

  /**
   * @param schema schema of the element
   * @param value value, not <code>null</code>
   * @throws SchemaException if value is not valid
   */
  void validate(Schema schema, Object value) throws SchemaException;
}
