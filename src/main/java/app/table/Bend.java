package app.table;

/**
 * The view item of a bend in an edge.
 */
public class Bend {
}
