package app.table;

/**
 * The visible part of a view, as hit testers are given it.
 */
public interface Viewport {
}
