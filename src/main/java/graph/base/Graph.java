package graph.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A directed graph whose nodes keep their edges in order, with data providers registered by key.
 */
public class Graph {
  private final List<Node> nodes = new ArrayList<>();
  private final Map<Object, DataProvider> providers = new HashMap<>();

  public Node createNode() {
    // The node keeps its graph, which is what contains checks.
    Node node = new Node(this);
    nodes.add(node);
    return node;
  }

  public Edge createEdge(Node source, Node target) {
    Edge edge = new Edge(source, target);
    // Nothing is checked: ends from another graph, duplicate edges and self-loops are all kept.
    source.out.add(edge);
    target.in.add(edge);
    return edge;
  }

  /**
   * Nodes are never removed, so a node belongs to this graph exactly when it was created by it.
   */
  public boolean contains(Node node) {
    return node.getGraph() == this;
  }

  public NodeCursor nodes() {
    // The cursor walks the live node list.
    return new NodeCursor(nodes);
  }

  public DataProvider getDataProvider(Object key) {
    return providers.get(key);
  }

  /**
   * Registers the provider under the key, in place of any provider registered there before.
   */
  public void addDataProvider(Object key, DataProvider provider) {
    providers.put(key, provider);
  }

  public void removeDataProvider(Object key) {
    // Removing a key that is not registered does nothing.
    providers.remove(key);
  }
}
