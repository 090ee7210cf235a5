package graph.geom;

/**
 * A point, or a distance by which something is moved.
 */
public class Offset {
  /**
   * Both fields are final, so an offset never changes once built and one instance may be shared.
   */
  private final double x;
  private final double y;

  public Offset(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
