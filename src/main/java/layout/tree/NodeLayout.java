package layout.tree;

import graph.base.Node;

/**
 * What a layout keeps for one node while it runs.
 */
public class NodeLayout {
  /**
   * Only the node is fixed. extent stays null until commit, and subtree until the node's subtree
   * is placed.
   */
  final Node node;
  /** The box of the node's subtree when it was last committed, relative to the node's place. */
  double[] extent;
  /** The sides the node's in-edge may use at its source (0) and at the node (1); 0 allows any. */
  final int[] ports = new int[2];
  /** The bounds of the node's subtree once it is placed. */
  SubtreeBounds subtree;

  NodeLayout(Node node) {
    this.node = node;
  }
}
