package torn.schema;

/**
 * A library of symbols from which elements are made.
 */
public class SymbolLibrary {
}
