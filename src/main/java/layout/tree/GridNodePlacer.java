/*
 * Lays out the children of a tree node in rows, as a grid, and places the parent relative to them.
 * Each child's row comes from an integer the graph's data provider under GRID_DP_KEY gives for it.
 * placeChildren makes two passes over the parent's sorted out-edges. The first pass stacks and
 * spaces each child's subtree bounds row by row. The second pass moves each subtree with
 * translations built from the parent's bounds. applyGridAlignment then picks edge ports from the
 * mode and the port side, and commits the parent bounds.
 */
package layout.tree;

import graph.base.DataProvider;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeList;
import graph.geom.Border;
import graph.geom.Offset;
import graph.layout.PortAlignment;

import java.util.Comparator;

public class GridNodePlacer extends LayoutPlacerBase {
  /**
   * Data provider key whose getInt value for a child node is taken as that child's row.
   */
  public static final Object GRID_DP_KEY;

  /**
   * Viewport that arranges the parent's bounds in placeChildren; it can be replaced through
   * setStrategy.
   */
  private Viewport strategy;

  static {
    GRID_DP_KEY = "y.layout.tree.GridNodePlacer.GRID_DPKEY";
  }

  public GridNodePlacer() {
    this(EdgePlacer.DEFAULT);
  }

  public GridNodePlacer(final EdgePlacer edgePlacer) {
    this(edgePlacer, Viewport.DEFAULT);
  }

  public GridNodePlacer(final EdgePlacer edgePlacer, final Viewport strategy) {
    super(edgePlacer);
    this.strategy = strategy;
  }

  /**
   * Reports mode 0 for every node.
   */
  protected byte computeMode(Node node) {
    return 0;
  }

  protected SubtreeBounds placeChildren(Node p_node, byte modeChildren) {
    SubtreeBounds superNode = nodeBounds(p_node);

    // check if it's a single node tree
    if (p_node.outDegree() == 0) {
      applyGridAlignment(p_node, modeChildren, superNode);
      return superNode;
    }

    // Without a provider under GRID_DP_KEY, a FallbackDataProvider supplies the row values
    // instead.
    DataProvider dpGridData = p_node.getGraph().getDataProvider(GRID_DP_KEY);
    if (dpGridData == null) {
      dpGridData = new FallbackDataProvider(null);
    }
    // Both loops below walk the out-edges in this sorted order, and a row change is seen only when
    // a child's row value is greater than the previous child's.
    p_node.sortOutEdges(new GridRowComparator(this, dpGridData));

    superNode.translate(-superNode.getMaxY() - spacing);

    // PHASE II
    //	grid drawing, calculate node 'heights'
    double currentMax = -Double.MAX_VALUE;
    int rowType = dpGridData.getInt(p_node.firstOutEdge().target());
    Border top = createBounds(0);
    Border bottom = createBounds(0);

    SubtreeBounds firstBounds = null;
    SubtreeBounds lastBounds = null;

    NodeList nodeCands = new NodeList(p_node.successors());
    double maxSize = maxGridExtent(nodeCands, rowType, dpGridData);

    EdgeCursor cont = p_node.outEdges();
    while (cont.ok()) {
      Node childNode = cont.edge().target();
      int newRowType = dpGridData.getInt(childNode);
      // Example: row values 0, 0, 1 start a second row at the third child. A smaller value never
      // starts a row.
      if (newRowType > rowType) {
        // start a new row below the current max height
        bottom = createBounds(currentMax + spacing);
        top = createBounds(0);

        maxSize = maxGridExtent(nodeCands, newRowType, dpGridData);
      }
      rowType = newRowType;

      SubtreeBounds childBounds = subtreeBounds(childNode);
      if (firstBounds == null) {
        firstBounds = childBounds;
      }
      lastBounds = childBounds;

      // The offset grows by the row's largest top gap minus this child's own gap. With spacing 5,
      // maxSize 30 and a gap of 10, the offset is 25, so node boxes in one row line up.
      childBounds.alignTo(bottom, spacing + (maxSize - getBorderGap(childBounds, true)));

      double extent = childBounds.getExtent();
      childBounds.getBorder(3).addSegment(0, extent, childBounds.getPivot());

      // A widened copy of the row's top profile keeps this child at least spacing away from
      // siblings already placed. The child's span is then merged in so the next sibling respects
      // it.
      Border upper = top.copy(false, false);
      upper.extend(spacing, spacing, true);
      childBounds.keepDistance(upper, spacing);
      top.mergeSegment(0, extent, childBounds.getPivot());

      // set top again
      childBounds.setTop(top);

      // recompute bounds
      childBounds.recompute();
      // and the current max height
      currentMax = Math.max(currentMax, childBounds.getMaxY());
      cont.next();
    }

    // PHASE III
    //	move all children to the grid bounds
    rowType = dpGridData.getInt(p_node.firstOutEdge().target());
    currentMax = -Double.MAX_VALUE;

    // arrange the parent with the configured strategy
    strategy.arrange(superNode, this.rootAlignment, spacing);
    superNode.recompute();

    Border extender = createBounds(0);
    double minBound = getBorderGap(superNode, true);
    double maxBound = getBorderGap(superNode, false);
    // nodeDiff is the parent's height without both gaps. Example: height 50, gaps 5 and 5, spacing
    // 10 give nodeDiff 40 and an alignment offset of extender value minus 35.
    double nodeDiff = superNode.getHeight() - minBound - maxBound;

    Translation alignment = new Translation(new Offset(0, extender.getValue() - nodeDiff * 0.5 - maxBound - spacing));
    Translation transform = new Translation(new Offset(0, extender.getValue()));
    // Every child is shifted sideways by half of the first child's minX.
    Translation horizontal = new Translation(new Offset(firstBounds.getMinX() / 2.0, 0));

    cont = p_node.outEdges();
    while (cont.ok()) {
      Edge pair = cont.edge();
      Node childNode = pair.target();
      SubtreeBounds childBounds = subtreeBounds(childNode);

      int newRowType = dpGridData.getInt(childNode);
      if (newRowType > rowType) {
        rowType = newRowType;
        // move the next row below the current max height
        transform = new Translation(new Offset(0, extender.getValue() + currentMax + spacing));
      }
      SubtreeHandle transaction = createHandle(pair, childBounds);

      transaction.add(transform);
      transaction.add(horizontal);
      transaction.add(alignment);
      transaction.apply(1);
      transaction.revert(2);
      transaction.apply(3);
      transaction.apply();

      currentMax = Math.max(currentMax, childBounds.getMaxY());
      cont.next();
    }

    superNode.alignRoot(this.rootAlignment);

    // and adjust to the first and last child
    if (firstBounds != null) {
      // lastBounds is set in the same iteration as firstBounds, so it is non-null here too. The
      // border is widened to reach both the first and the last child's pivot.
      superNode.adjust(new Border(
        Math.min(superNode.getMinX(), firstBounds.getPivot()),
        Math.max(superNode.getMaxX(), lastBounds.getPivot()),
        firstBounds.getExtent()));
    }


    applyGridAlignment(p_node, modeChildren, superNode);
    return superNode;
  }


  /**
   * Returns the largest top border gap among the given nodes that lie in the given row.
   */
  private double maxGridExtent(NodeList nodeCands, int rowType, DataProvider gridData) {
    // Starting at 0 means a row with no matching node, or with only negative gaps, yields 0.
    double max = 0;
    NodeCursor cont = nodeCands.nodes();
    while (cont.ok()) {
      Node nd = cont.node();
      if (gridData.getInt(nd) == rowType) {
        // Builds fresh bounds from the node's stored layout instead of the subtree bounds placed
        // so far.
        max = Math.max(max, getBorderGap(new SubtreeBounds(layoutGraph, (NodeLayout) this.nodeLayouts.get(nd)), true));
      }
      cont.next();
    }
    return max;
  }

  /**
   * Returns the distance between the node box and the top or bottom of the bounds.
   */
  private double getBorderGap(SubtreeBounds bounds, boolean top) {
    // Example: node box minY 20 and bounds minY 5 give a top gap of 15.
    if (top) {
      return bounds.getNodeBox().getMinY() - bounds.getMinY();
    } else {
      return bounds.getMaxY() - bounds.getNodeBox().getMaxY();
    }
  }


  private Border createBounds(double extenderBound) {
    // A border covering the whole x range at the given value.
    return new Border(-Double.MAX_VALUE, Double.MAX_VALUE, extenderBound);
  }

  /**
   * Returns a GridOrderComparator bound to this placer.
   */
  public Comparator createComparator() {
    return new GridOrderComparator(this);
  }

  private void applyGridAlignment(Node p_node, byte p_mode, SubtreeBounds superNode) {
    // Only a node with an incoming edge gets ports, so a root skips port selection and the commit.
    if (p_node.firstInEdge() != null) {
      PortAlignment alignment = getPortAlignment(p_node);
      EdgePorts ports = createPorts(p_node, superNode);
      // The mode, then the port side (1, 2, 4 or 8), choose which ports to use. Combinations not
      // listed use no port but still commit.
      switch (p_mode) {
        case 0:
          switch (alignment.getSide()) {
            case 1:
              ports.useNorth(0, true);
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
          break;
        case 2:
          switch (alignment.getSide()) {
            case 1:
              ports.useNorth(0, true);
              ports.useWest(1, true);
              break;
            case 2:
              ports.useEast(0, true);
              ports.useSouth(1, true);
              break;
            case 8:
              ports.useWest(1, true);
              break;
            default:
              ports.useSouth(1, true);
          }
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
              ports.useNorth(0, true);
              break;
            default:
          }
          break;
        case 1:
          switch (alignment.getSide()) {
            case 2:
              ports.useEast(0, true);
              ports.useSouth(0, true);
              break;
            case 4:
              ports.useSouth(0, true);
              break;
            case 8:
              ports.useWest(0, true);
              break;
            default:
          }
          break;
      }
      superNode.commit();
    }
  }

  public Viewport getStrategy() {
    return strategy;
  }

  public void setStrategy(Viewport strategy) {
    this.strategy = strategy;
  }
}
