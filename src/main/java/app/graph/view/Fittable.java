package app.graph.view;

/**
 * An item whose size can follow its content.
 */
public interface Fittable {
  /**
   * Implementations decide when the size follows the content.
   */
  void setFitContent(boolean fitContent);
}
