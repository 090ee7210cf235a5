package layout.tree;

import graph.geom.Offset;

/**
 * A move of a subtree by an offset.
 */
public class Translation {
  private final Offset offset;

  public Translation(Offset offset) {
    this.offset = offset;
  }

  /**
   * Moves the bounds by the offset times the factor: 1 to apply the move, -1 to undo it.
   */
  void applyTo(SubtreeBounds bounds, double factor) {
    // Both coordinates are scaled, so factor -1 moves by exactly the opposite offset.
    bounds.move(factor * offset.getX(), factor * offset.getY());
  }
}
