package layout.tree;

/**
 * Where a grid placer puts the parent of the grid.
 */
public interface Viewport {
  /**
   * Puts the parent the spacing above the grid's top line at 0, at the given share of the width.
   */
  Viewport DEFAULT = (bounds, alignment, spacing) -> {
    // Lifts the bounds until their bottom lies the spacing above 0. With maxY 150 and spacing 20,
    // they move up by 170.
    bounds.translate(-bounds.getMaxY() - spacing);
    bounds.alignRoot(alignment);
  };

  void arrange(SubtreeBounds bounds, double alignment, double spacing);
}
