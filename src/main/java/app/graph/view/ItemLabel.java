package app.graph.view;

import b.geom.Margins;

import java.awt.geom.Rectangle2D;

/**
 * A label of a plain item: a rectangle that takes its own height on top of its node.
 */
public class ItemLabel implements NodeLabel {
  private final Rectangle2D rect;
  private Margins insets;
  private boolean visible = true;

  public ItemLabel(Rectangle2D rect) {
    this.rect = rect;
    // The rectangle's height becomes the top inset and the other sides are 0. For example, a 60 x
    // 12 rectangle gives top 12.
    this.insets = new Margins(0.0, 0.0, 0.0, rect.getHeight());
  }

  public Margins getLabelBounds() {
    return insets;
  }

  public void setLabelInsets(Margins insets) {
    this.insets = insets;
  }

  public boolean isLabelVisible() {
    return visible;
  }

  public void setLabelVisible(boolean visible) {
    this.visible = visible;
  }

  public Rectangle2D getLabelRect() {
    // This returns a clone, so callers cannot move the label's own rectangle.
    return (Rectangle2D) rect.clone();
  }
}
