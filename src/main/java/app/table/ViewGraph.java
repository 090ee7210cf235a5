package app.table;

import graph.base.Graph;
import graph.base.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * A graph whose nodes carry view items; a new node carries a plain {@link Event}.
 */
public class ViewGraph extends Graph {
  private final Map<Node, Event> items = new HashMap<>();

  public Node createNode() {
    // Every node created here starts with a plain Event, so getItem answers null only for nodes
    // this graph never created.
    Node node = super.createNode();
    items.put(node, new Event());
    return node;
  }

  public Event getItem(Node node) {
    return items.get(node);
  }

  /**
   * This replaces the item the node had before.
   */
  public void setItem(Node node, Event item) {
    items.put(node, item);
  }
}
