package app.table;

/**
 * Measures the items that a measuring handler is registered for.
 */
public class NodeMeasurer {
}
