package app.table;

/**
 * The surface a view draws on, as hit testers are given it.
 */
public interface Canvas {
}
