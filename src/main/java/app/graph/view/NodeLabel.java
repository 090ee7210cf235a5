package app.graph.view;

import b.geom.Margins;

import java.awt.geom.Rectangle2D;

/**
 * The label of a node.
 */
public interface NodeLabel {
  /**
   * Returns the space the label takes on each side inside its node.
   */
  Margins getLabelBounds();

  /**
   * For an InsetNode's label this writes the node's own insets.
   */
  void setLabelInsets(Margins insets);

  boolean isLabelVisible();

  void setLabelVisible(boolean visible);

  Rectangle2D getLabelRect();
}
