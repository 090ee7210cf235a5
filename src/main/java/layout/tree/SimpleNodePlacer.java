/*
 * Places each child subtree of a node by appending its bounds to the parent's bounds in out-edge
 * order. Afterwards the parent's ports are chosen from the mode and the port side. placeChildren
 * handles one parent at a time: a leaf only gets port alignment, while inner nodes first take in
 * every child. applyAlignment is the last step in both cases and commits the bounds for any node
 * with an incoming edge.
 */
package layout.tree;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Node;
import graph.layout.LayoutConfig;
import graph.layout.PortAlignment;

/**
 * Node placer that appends the bounds of each child subtree to the bounds of its parent.
 */
public class SimpleNodePlacer extends LayoutPlacerBase {

  public SimpleNodePlacer() {
    super(EdgePlacer.DEFAULT);
  }

  protected byte computeMode(Node node) {
    // Reports mode -2 for every node.
    return -2;
  }

  
  /**
   * Creates the layouter for the given node.
   */
  public SubtreeLayouter createLayouter(LayoutContext context, LayoutConfig config, Node node) {
    // Ignores the context and config; the layouter depends only on this placer and the node.
    return new SimpleSubtreeLayouter(this, node);
  }

  
  protected SubtreeBounds placeChildren(Node node, byte p_mode) {
    final SubtreeBounds superNode = nodeBounds(node);

    // check if it's a single node tree
    if (node.outDegree() == 0) {
      applyAlignment(node, p_mode, superNode);
      return superNode;
    }

    // loop over all children and append their subtrees
    EdgeCursor cont = node.outEdges();
    while (cont.ok()) {
      Edge pair = cont.edge();
      Node nd = pair.target();
      // determine bounds of (next) subtree
      SubtreeBounds childBounds = subtreeBounds(nd);

      // append it to supernodes bounds
      superNode.append(childBounds);

      // Each child's handle is applied, its bounds are committed and the handle is released before
      // the next child is appended.
      SubtreeHandle transaction = createHandle(pair, childBounds);
      transaction.apply(0);
      childBounds.commit();
      transaction.release();

      cont.next();
    }

    applyAlignment(node, p_mode, superNode);
    return superNode;
  }

  /**
   * Applies the alignment of the node to the ports of its bounds.
   */
  private void applyAlignment(Node node, byte p_mode, SubtreeBounds superBounds) {
    // A root has no incoming edge, so it gets no ports and no commit.
    if (node.firstInEdge() != null) {
      PortAlignment alignment = getPortAlignment(node);
      EdgePorts ports = createPorts(node, superBounds);

      // Each mode first picks ports by side (sides not listed pick none), then applies them in one
      // direction: 0 down, 3 right, 1 up, 2 left. Any other mode only commits.
      switch (p_mode) {
        case 0:
          switch (alignment.getSide()) {
            case 2:
              ports.useEast(0, true);
              ports.useWest(0, true);
              break;
            case 4:
              ports.useSouth(0, true);
              break;
            case 8:
              ports.useWest(0, true);
              break;
            default:
          }
          ports.applyDown(1);
          superBounds.commit();
          break;
        case 3:
          switch (alignment.getSide()) {
            case 1:
              ports.useNorth(0, true);
              break;
            case 2:
              ports.useEast(0, true);
              break;
            case 4:
              ports.useSouth(0, true);
              ports.useNorth(1, true);
              break;
            default:
          }
          ports.applyRight(1);
          superBounds.commit();
          break;
        case 1:
          switch (alignment.getSide()) {
            case 1:
              ports.useNorth(1, true);
              break;
            case 2:
              ports.useEast(0, true);
              break;
            case 8:
              ports.useWest(0, true);
              ports.useNorth(1, true);
              break;
            default:
          }
          ports.applyUp(1);
          superBounds.commit();
          break;
        case 2:
          switch (alignment.getSide()) {
            case 1:
              ports.useNorth(0, true);
              ports.useWest(1, true);
              break;
            case 4:
              ports.useSouth(0, true);
              break;
            case 8:
              ports.useWest(1, true);
              break;
            default:
          }
          ports.applyLeft(1);
          superBounds.commit();
          break;
        default:
          superBounds.commit();
      }
    }
  }
}
