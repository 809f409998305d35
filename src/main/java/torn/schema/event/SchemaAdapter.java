package torn.schema.event;

/**
 * A schema listener that does nothing.
 */
public abstract class SchemaAdapter implements SchemaListener {

  public void elementRemoved(SchemaEvent e) { }
}
