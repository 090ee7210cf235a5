package app.table;

/**
 * The view item of the point where an edge attaches to a node.
 */
public class Port {
}
