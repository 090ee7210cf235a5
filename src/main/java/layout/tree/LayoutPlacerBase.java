package layout.tree;

import graph.base.DataProvider;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Node;
import graph.base.NodeValueMap;
import graph.geom.Offset;
import graph.layout.LayoutConfig;
import graph.layout.PortAlignment;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/**
 * Base of the node placers. A placer gives the children of a node their modes, and places the
 * node's subtree once the subtrees of its children are placed.
 */
public abstract class LayoutPlacerBase {
  /**
   * Key of the data provider of the graph that gives nodes their {@link PortAlignment}.
   */
  public static final Object PORT_ALIGNMENT_KEY = "layout.tree.PORT_ALIGNMENT";

  static boolean m;

  protected double spacing = 20.0;

  /**
   * Where a parent's box sits over the width of its bounds: 0 left, 0.5 centred, 1 right.
   */
  protected double rootAlignment = 0.5;

  /**
   * The graph and the {@link NodeLayout} of each node, set while a subtree is placed.
   */
  protected LayoutConfig layoutGraph;
  /**
   * Both fields stay null until a layouter sets them. The helpers below read them, so those may
   * only be called while a subtree is being placed.
   */
  protected DataProvider nodeLayouts;

  /**
   * LayoutContext reads this field and uses the parent's edge placer for both ends of each
   * out-edge.
   */
  final EdgePlacer edgePlacer;

  protected LayoutPlacerBase(EdgePlacer edgePlacer) {
    this.edgePlacer = edgePlacer;
  }

  public void setSpacing(double spacing) {
    this.spacing = spacing;
  }

  /**
   * Stores for each child of the node the mode that {@link #computeMode(Node)} gives it.
   */
  public void assignModes(Node node, NodeValueMap modes) {
    for (EdgeCursor edges = node.outEdges(); edges.ok(); edges.next()) {
      Node child = edges.edge().target();
      // LayoutContext reads the stored value back with getInt and narrows it to a byte, so an
      // override of modeValue must store something readable that way.
      modes.set(child, modeValue(computeMode(child)));
    }
  }

  /**
   * Returns the value under which a mode is stored in the map of modes.
   */
  protected Object modeValue(byte mode) {
    return Byte.valueOf(mode);
  }

  protected abstract byte computeMode(Node node);

  /**
   * Places the subtree of the node, whose root got the mode from its parent's placer.
   */
  protected abstract SubtreeBounds placeChildren(Node node, byte mode);

  /**
   * Creates the layouter that places the subtree of the node.
   */
  public SubtreeLayouter createLayouter(LayoutContext context, LayoutConfig config, Node node) {
    // The default layouter ignores context and config and takes the graph from the node.
    return new SimpleSubtreeLayouter(this, node);
  }

  /**
   * Orders edges by their place among the out-edges of their source, which is the order in which
   * this placer places the children. For sorting a copy of the edges.
   */
  public Comparator createComparator() {
    // Meaningful only for edges with the same source, since positions count within one source's
    // out-edge list.
    return (a, b) -> Integer.compare(position((Edge) a), position((Edge) b));
  }

  static int position(Edge edge) {
    int position = 0;
    // Counts the out-edges ahead of this one: the first out-edge has position 0. The cost is
    // linear in the out-degree.
    for (Edge e = edge.source().firstOutEdge(); e != edge; e = e.nextOutEdge()) {
      position++;
    }
    return position;
  }

  /**
   * Returns new bounds of the node's box alone.
   */
  protected SubtreeBounds nodeBounds(Node node) {
    // If the node's subtree was committed, these bounds span that committed extent, not just the
    // box.
    return new SubtreeBounds(layoutGraph, layoutOf(node));
  }

  /**
   * Returns the bounds of the node's subtree, which is placed already.
   */
  protected SubtreeBounds subtreeBounds(Node node) {
    // This is the object stored for the child, not a copy, so moving it moves the child's subtree.
    return layoutOf(node).subtree;
  }

  /**
   * Returns the alignment the graph gives the node, or one that allows any side.
   */
  protected PortAlignment getPortAlignment(Node node) {
    DataProvider alignments = layoutGraph.getDataProvider(PORT_ALIGNMENT_KEY);
    Object alignment = alignments == null ? null : alignments.get(node);
    // Without a provider, or without a value for the node, a new alignment with side 0 comes back.
    return alignment == null ? new PortAlignment(0) : (PortAlignment) alignment;
  }

  protected SubtreeHandle createHandle(Edge edge, SubtreeBounds bounds) {
    // The handle's ports write into the target's ports array, which later decides the edge's end
    // points.
    return new SubtreeHandle(layoutOf(edge.target()), bounds);
  }

  /**
   * Creates the ports of the node's in-edge.
   */
  protected EdgePorts createPorts(Node node, SubtreeBounds bounds) {
    return new EdgePorts(layoutOf(node));
  }

  /**
   * Returns the point the edge starts from: the centre of its source's box.
   */
  protected Offset getSourcePoint(Edge edge) {
    // The centre of the source's box at call time; the box may still move afterwards.
    Rectangle2D.Double box = layoutGraph.getBox(edge.source());
    return new Offset(box.getCenterX(), box.getCenterY());
  }

  private NodeLayout layoutOf(Node node) {
    return (NodeLayout) nodeLayouts.get(node);
  }
}
