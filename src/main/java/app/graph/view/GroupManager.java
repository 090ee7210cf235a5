package app.graph.view;

import b.util.DataProviderAdapter;
import graph.base.DataProvider;
import graph.base.Graph;
import graph.base.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the groups of a graph: which nodes are groups, the parent of each node, and which groups
 * are closed. Opening or closing a group tells the listeners before and after the change.
 */
public class GroupManager {
  /** Type of the event sent before a group is opened or closed. */
  public static final int BEFORE_CHANGE = 6;
  /** Type of the event sent after a group is opened or closed. */
  public static final int AFTER_CHANGE = 4;

  static int mode;

  /**
   * Weak keys let an entry go once its graph is unreachable elsewhere. The manager stores no
   * reference to its graph, so it does not keep its own key alive.
   */
  private static final Map<Graph, GroupManager> instances = new WeakHashMap<>();

  /**
   * Insertion order is kept, so groupNodes returns groups in the order they were added.
   */
  private final Set<Node> groups = new LinkedHashSet<>();
  /**
   * A node that is not a group can still be closed. isClosed then answers true, while isOpen stays
   * false.
   */
  private final Set<Node> closed = new HashSet<>();
  private final Set<Node> suppressed = new HashSet<>();
  /**
   * A node without an entry is top-level. Setting a null parent also reads back as top-level.
   */
  private final Map<Node, Node> parents = new HashMap<>();
  private final List<StateChangeListener> listeners = new ArrayList<>();

  /**
   * Creates the group manager of the graph, which {@link #getInstance(Graph)} then finds.
   */
  public GroupManager(Graph graph) {
    // This replaces any manager registered for the graph before, so getInstance finds only the
    // latest one.
    instances.put(graph, this);
  }

  /**
   * Returns the group manager of the graph, or null where it has none.
   */
  public static GroupManager getInstance(Graph graph) {
    return instances.get(graph);
  }

  public void addGroup(Node node) {
    groups.add(node);
  }

  public Iterator groupNodes() {
    return groups.iterator();
  }

  public void setParent(Node node, Node parent) {
    parents.put(node, parent);
  }

  /**
   * Returns the group the node lies in, or null for a top-level node.
   */
  public Node getParent(Node node) {
    return parents.get(node);
  }

  /**
   * This scans every parent entry and compares by identity. The order follows the hash map, not
   * the order setParent was called.
   */
  public List<Node> getChildren(Node group) {
    List<Node> children = new ArrayList<>();
    for (Map.Entry<Node, Node> entry : parents.entrySet()) {
      if (entry.getValue() == group) {
        children.add(entry.getKey());
      }
    }
    return children;
  }

  public boolean isOpen(Node node) {
    // A node never added as a group is never open, even if it is not closed.
    return groups.contains(node) && !closed.contains(node);
  }

  public boolean isClosed(Node node) {
    return closed.contains(node);
  }

  public boolean isSuppressed(Node node) {
    return suppressed.contains(node);
  }

  public void setSuppressed(Node node, boolean suppress) {
    if (suppress) {
      suppressed.add(node);
    } else {
      suppressed.remove(node);
    }
  }

  public void addStateChangeListener(StateChangeListener listener) {
    listeners.add(listener);
  }

  public void closeGroup(Node group) {
    change(group, true);
  }

  public void openGroup(Node group) {
    change(group, false);
  }

  /**
   * Listeners see the old state on BEFORE_CHANGE and the new one on AFTER_CHANGE. Both events fire
   * even when the state does not change, as when closing a closed group.
   */
  private void change(Node group, boolean close) {
    fire(BEFORE_CHANGE, group);
    if (close) {
      closed.add(group);
    } else {
      closed.remove(group);
    }
    fire(AFTER_CHANGE, group);
  }

  /**
   * A listener must not add listeners while it is being told; the list iterator would throw
   * ConcurrentModificationException.
   */
  private void fire(int type, Node group) {
    EntrySource event = new EntrySource(this, type, group);
    for (StateChangeListener listener : listeners) {
      listener.stateChanged(event);
    }
  }

  /**
   * Returns the live map that tells for each node whether it is a group.
   */
  public DataProvider getGroupNodeMap() {
    // This reads the group set on every get, so groups added later show up. getBool is true only
    // for groups.
    return new DataProviderAdapter() {
      public Object get(Object key) {
        return groups.contains(key);
      }
    };
  }

  /**
   * Returns the map from each node to the id of its parent; a node is its own id.
   */
  public DataProvider getParentIdMap() {
    return new NodeMap(this);
  }

  /**
   * Returns the map from each node to its id, which is the node itself.
   */
  public DataProvider getNodeIdMap() {
    return new DataProviderAdapter() {
      public Object get(Object key) {
        return key;
      }
    };
  }
}
