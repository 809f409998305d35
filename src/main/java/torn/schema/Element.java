package torn.schema;

/**
 * An element of a schema.
 */
public interface Element {

  /**
   * To get the layer in which the schema places this element's control.
   *
   * @return layer
   */
  int getPreferredLayer();
}
