package layout.tree;

import graph.base.DataProvider;

/**
 * Places one subtree once the subtrees of its children are placed.
 */
public interface SubtreeLayouter {
  /**
   * @param nodeLayouts the {@link NodeLayout} of each node
   * @param mode the mode the parent's placer gave the subtree's root
   */
  SubtreeBounds layout(DataProvider nodeLayouts, byte mode);
}
