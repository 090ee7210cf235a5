package app.graph.view;

import b.geom.Margins;

import java.awt.geom.Rectangle2D;

/**
 * The label an {@link InsetNode} shows while a bounds updater is set: it takes the node's insets,
 * and lies in the strip of the top inset.
 */
class NodeLabelAdapter implements NodeLabel {
  private final InsetNode node;
  private boolean visible = true;

  NodeLabelAdapter(InsetNode node) {
    this.node = node;
  }

  public Margins getLabelBounds() {
    // The node's insets are read on every call, so later changes to them show.
    return node.getInsetBounds();
  }

  /**
   * Writes the node's insets directly, so the bounds updater is not called again.
   */
  public void setLabelInsets(Margins insets) {
    InsetNode.assignInsetLeft(node, insets.left);
    InsetNode.assignInsetBottom(node, insets.bottom);
    InsetNode.assignInsetRight(node, insets.right);
    InsetNode.assignInsetTop(node, insets.top);
  }

  public boolean isLabelVisible() {
    return visible;
  }

  public void setLabelVisible(boolean visible) {
    this.visible = visible;
  }

  public Rectangle2D getLabelRect() {
    // The rectangle starts at xOf and yOf of the node, is widthOf wide, and is as high as the top
    // inset. For example, a node at (10, 20), 40 wide, with top inset 12 gives (10, 20, 40, 12).
    return new Rectangle2D.Double(InsetNode.xOf(node), InsetNode.yOf(node), InsetNode.widthOf(node),
        node.getInsetBounds().top);
  }
}
