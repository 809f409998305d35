package torn.schema;

/**
 * Thrown when an element or its property is not valid.
 */
public class SchemaException extends Exception {

  public SchemaException(String message) {
    super(message);
  }
}
