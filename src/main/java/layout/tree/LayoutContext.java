package layout.tree;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeValueMap;
import graph.layout.LayoutConfig;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out a graph that is a tree. Each node's placer gives the children of the node their modes;
 * then, children before parents, each subtree is placed through its placer's layouter; finally
 * each edge gets the points at which it leaves its source and reaches its target, on the sides
 * that its ports chose.
 */
public class LayoutContext {
  private final LayoutPlacerBase defaultPlacer;
  private final Map<Node, LayoutPlacerBase> placers = new HashMap<>();

  /**
   * @param defaultPlacer places the nodes that get no placer of their own
   */
  public LayoutContext(LayoutPlacerBase defaultPlacer) {
    this.defaultPlacer = defaultPlacer;
  }

  public void setPlacer(Node node, LayoutPlacerBase placer) {
    placers.put(node, placer);
  }

  /**
   * Places every node of the tree, starting from boxes at 0, 0, and writes the places and the
   * edges' end points into the graph.
   */
  public void layout(LayoutConfig graph) {
    // Per-node state for this run only: each node's NodeLayout, and the mode its parent's placer
    // gave it.
    NodeValueMap layouts = new NodeValueMap();
    NodeValueMap modes = new NodeValueMap();
    List<Node> order = new ArrayList<>();
    for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
      Node node = nodes.node();
      layouts.set(node, new NodeLayout(node));
      Rectangle2D.Double box = graph.getBox(node);
      // Every box restarts at 0, 0 and keeps its size; placers move boxes from there.
      box.x = 0;
      box.y = 0;
      // Nodes without an in-edge are roots and seed the list.
      if (node.firstInEdge() == null) {
        order.add(node);
      }
    }
    // parents before children
    for (int i = 0; i < order.size(); i++) {
      Node node = order.get(i);
      // A node's placer sets its children's modes here, so every mode is stored before the
      // backward pass reads it.
      placerOf(node).assignModes(node, modes);
      for (NodeCursor children = node.successors(); children.ok(); children.next()) {
        // The loop rereads order.size(), so appended children are visited too: a breadth-first
        // walk. A node with two parents would be listed twice.
        order.add(children.node());
      }
    }
    // children before parents; a subtree's bounds take in its root and the subtrees of its children
    for (int i = order.size() - 1; i >= 0; i--) {
      Node node = order.get(i);
      NodeLayout layout = (NodeLayout) layouts.get(node);
      // Walking the list backwards places each child's subtree before its parent's, since a child
      // always comes after its parent.
      layout.subtree = placerOf(node).createLayouter(this, graph, node).layout(layouts, (byte) modes.getInt(node));
      Rectangle2D.Double box = graph.getBox(node);
      // The subtree's bounds take in the root's box and every child's bounds. Merge also makes the
      // children's nodes move with this subtree.
      layout.subtree.include(box.x, box.y, box.getMaxX(), box.getMaxY());
      for (NodeCursor children = node.successors(); children.ok(); children.next()) {
        layout.subtree.merge(((NodeLayout) layouts.get(children.node())).subtree);
      }
    }
    // End points are computed only after every box has its final place.
    for (Node node : order) {
      for (EdgeCursor edges = node.outEdges(); edges.ok(); edges.next()) {
        Edge edge = edges.edge();
        // The target's ports hold the sides the edge may use: index 0 at the source, index 1 at
        // the target, 0 allowing any side.
        int[] sides = ((NodeLayout) layouts.get(edge.target())).ports;
        Rectangle2D source = graph.getBox(node);
        Rectangle2D target = graph.getBox(edge.target());
        // The source's placer chooses both ends of each of its out-edges.
        EdgePlacer placer = placerOf(node).edgePlacer;
        graph.setEndPoints(edge, placer.place(source, sides[0], target), placer.place(target, sides[1], source));
      }
    }
  }

  private LayoutPlacerBase placerOf(Node node) {
    // Nodes given no placer of their own use the default one.
    return placers.getOrDefault(node, defaultPlacer);
  }
}
