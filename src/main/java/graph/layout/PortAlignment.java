package graph.layout;

/**
 * The side of a node at which the edge to it should attach at its parent: one of
 * {@link #NORTH}, {@link #EAST}, {@link #SOUTH} and {@link #WEST}, or 0 for any side.
 */
public class PortAlignment {
  public static final int NORTH = 1;
  public static final int EAST = 2;
  public static final int SOUTH = 4;
  public static final int WEST = 8;

  private final int side;

  public PortAlignment(int side) {
    this.side = side;
  }

  public int getSide() {
    return side;
  }
}
