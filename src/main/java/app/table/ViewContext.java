package app.table;

/**
 * What the nodes of a view share.
 */
public class ViewContext {
  /**
   * Recomputes the bounds of a node where they depend on more than the node; null for none.
   */
  public BoundsUpdater boundsUpdater;

  /**
   * Nodes that share a context share this updater.
   */
  public interface BoundsUpdater {
    void update(ShapeNode node);
  }
}
