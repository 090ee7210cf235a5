package layout.tree;

import graph.layout.PortAlignment;

/**
 * Chooses the sides that the in-edge of a node uses at its source (end 0) and at the node
 * (end 1). An end without a chosen side may use any side.
 */
public class EdgePorts {
  /**
   * This is the node's own ports array, not a copy, so every change here is what LayoutContext
   * later reads for the edge.
   */
  private final int[] sides;

  EdgePorts(NodeLayout node) {
    this.sides = node.ports;
  }

  public void useNorth(int end, boolean use) {
    use(end, PortAlignment.NORTH, use);
  }

  public void useEast(int end, boolean use) {
    use(end, PortAlignment.EAST, use);
  }

  public void useSouth(int end, boolean use) {
    use(end, PortAlignment.SOUTH, use);
  }

  public void useWest(int end, boolean use) {
    use(end, PortAlignment.WEST, use);
  }

  /**
   * For an edge that runs down to the node: unless a side was chosen at the end, it leaves south
   * and arrives north.
   */
  public void applyDown(int end) {
    preset(end, end == 0 ? PortAlignment.SOUTH : PortAlignment.NORTH);
  }

  public void applyUp(int end) {
    preset(end, end == 0 ? PortAlignment.NORTH : PortAlignment.SOUTH);
  }

  public void applyLeft(int end) {
    preset(end, end == 0 ? PortAlignment.WEST : PortAlignment.EAST);
  }

  public void applyRight(int end) {
    preset(end, end == 0 ? PortAlignment.EAST : PortAlignment.WEST);
  }

  private void use(int end, int side, boolean use) {
    // Sets or clears only this side's bit at the end; the other bits stay.
    sides[end] = use ? sides[end] | side : sides[end] & ~side;
  }

  void preset(int end, int side) {
    // Fills only an end that has no side yet, so a side chosen through the use methods, or an
    // earlier preset, wins.
    if (sides[end] == 0) {
      sides[end] = side;
    }
  }
}
