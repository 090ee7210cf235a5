/*
 * Places one node's subtree through its placer: it points the placer at the node's graph and the
 * node layouts, then runs placeChildren with the mode.
 */
package layout.tree;

import graph.base.DataProvider;
import graph.base.Node;
import graph.layout.LayoutConfig;

/**
 * Places a subtree by the placeChildren of its placer.
 */
public class SimpleSubtreeLayouter implements SubtreeLayouter {
  private final LayoutPlacerBase placer;
  private final Node node;

  public SimpleSubtreeLayouter(LayoutPlacerBase placer, Node node) {
    this.placer = placer;
    this.node = node;
  }

  public SubtreeBounds layout(DataProvider nodeLayouts, byte mode) {
    // Set these first, because the helpers placeChildren may call, such as nodeBounds, read them.
    placer.layoutGraph = (LayoutConfig) node.getGraph();
    placer.nodeLayouts = nodeLayouts;
    return placer.placeChildren(node, mode);
  }
}
