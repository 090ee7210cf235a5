package b.geom;

import java.awt.Insets;

/**
 * Space kept free on the four sides of a box.
 */
public class Margins {
  public final double left;
  public final double bottom;
  public final double right;
  public final double top;

  /**
   * The argument order is left, bottom, right, top, not the top-first order of java.awt.Insets.
   */
  public Margins(double left, double bottom, double right, double top) {
    this.left = left;
    this.bottom = bottom;
    this.right = right;
    this.top = top;
  }

  public Margins(Insets insets) {
    this(insets.left, insets.bottom, insets.right, insets.top);
  }
}
