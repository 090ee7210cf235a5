package app.table;

import java.util.ArrayList;
import java.util.List;

/**
 * An item made of child items, of which one is active.
 */
public class CompositeNode extends Event {
  private final List<Event> nodes = new ArrayList<>();
  /**
   * This is null until the first addNode, so an empty item answers null.
   */
  private Event activeNode;
  private boolean selected;

  public CompositeNode() {
  }

  /**
   * Only the place of the original is taken.
   */
  public CompositeNode(Event original) {
    super(original);
  }

  /**
   * Adds a child item; the first one added becomes the active one.
   */
  public void addNode(Event node) {
    // Duplicates are kept. Later additions never change the active item.
    nodes.add(node);
    if (activeNode == null) {
      activeNode = node;
    }
  }

  public Event getNode(int index) {
    return nodes.get(index);
  }

  public Event getActiveNode() {
    return activeNode;
  }

  /**
   * Makes the item active; a change of the active item clears the selection.
   */
  public void setActiveNode(Event node) {
    // The item need not be a child. Setting the same item again keeps the selection.
    if (node != activeNode) {
      selected = false;
    }
    activeNode = node;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
