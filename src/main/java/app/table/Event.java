package app.table;

import app.graph.view.NodeLabel;

/**
 * The view item of a node: a place, and optionally a label and size constraints. An item that is
 * itself a label or a size constraint provider answers for its own.
 */
public class Event {
  private double x;
  private double y;
  private NodeLabel label;
  private SizeConstraintProvider sizeConstraints;

  public Event() {
  }

  /**
   * Creates an item at the place of the given one.
   */
  public Event(Event node) {
    // This calls the overridable setLocation. In a ShapeNode it sets the frame before ShapeNode's
    // own field initializers run.
    setLocation(node.getX(), node.getY());
  }

  /**
   * Creates an item for the given node, initialized from it.
   */
  public Event copyNode(Event newOwner) {
    // Only the place of newOwner is taken; nothing of this item is copied.
    return new Event(newOwner);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Returns the label, or null for an item without one.
   */
  public NodeLabel getLabel() {
    // An item that implements NodeLabel answers itself and ignores any label set with setLabel.
    return this instanceof NodeLabel ? (NodeLabel) this : label;
  }

  public void setLabel(NodeLabel label) {
    this.label = label;
  }

  /**
   * Returns the size constraints, or null for an item without any.
   */
  public SizeConstraintProvider getSizeConstraintProvider() {
    // Likewise, an item that implements SizeConstraintProvider ignores what
    // setSizeConstraintProvider stored.
    return this instanceof SizeConstraintProvider ? (SizeConstraintProvider) this : sizeConstraints;
  }

  public void setSizeConstraintProvider(SizeConstraintProvider sizeConstraints) {
    this.sizeConstraints = sizeConstraints;
  }
}
