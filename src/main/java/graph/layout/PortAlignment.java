package graph.layout;

/**
 * The side that a node's in-edge should use, as the node placers read it: one of {@link #NORTH},
 * {@link #EAST}, {@link #SOUTH} and {@link #WEST}, or 0 for none.
 */
public class PortAlignment {
  /**
   * Each side is its own bit, so sides combine with | into a set and 0 is the empty set.
   */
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
