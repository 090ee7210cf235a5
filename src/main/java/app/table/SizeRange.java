package app.table;

import b.geom.Size;

/**
 * Size constraints given by a fixed minimum and maximum.
 */
public class SizeRange implements SizeConstraintProvider {
  private final Size minSize;
  private final Size maxSize;

  /**
   * Both sizes are kept as given, with no check of their order.
   */
  public SizeRange(Size minSize, Size maxSize) {
    this.minSize = minSize;
    this.maxSize = maxSize;
  }

  public Size getMinSize() {
    return minSize;
  }

  public Size getMaxSize() {
    return maxSize;
  }
}
