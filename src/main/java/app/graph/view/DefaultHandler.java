package app.graph.view;

/**
 * The handler for items that need no measuring.
 */
public class DefaultHandler {
}
