package torn.schema.event;

import java.util.EventObject;

import torn.schema.Element;
import torn.schema.Schema;

/**
 * An event about an element of a schema.
 */
public class SchemaEvent extends EventObject {

  private final Element element;

  public SchemaEvent(Schema schema, Element element) {
    super(schema);
    this.element = element;
  }

  public Element getElement() {
    return element;
  }
}
