package app.table;

/**
 * The view item of an edge's label.
 */
public class EdgeLabel {
}
