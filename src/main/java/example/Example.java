/*
 * Runs each of three node placers over the same seven-node tree and prints every box and edge end.
 * It then builds a view graph with one group and one member, reads the hierarchy data providers
 * while a decorator is installed and again after it is removed, closes and reopens the group, and
 * writes one item to a byte buffer and reads it back. The group manager, its listener and the
 * group's item all meet at the group node.
 */
package example;

import app.graph.view.DelegatingNode;
import app.graph.view.GraphDecorator;
import app.graph.view.GroupManager;
import app.graph.view.InsetNode;
import app.graph.view.ItemLabel;
import app.table.SizeRange;
import app.table.ViewGraph;
import b.geom.Margins;
import b.geom.Size;
import b.layout.hierarchy.HierarchyKeys;
import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeValueMap;
import graph.geom.Offset;
import graph.layout.LayoutConfig;
import layout.tree.GridNodePlacer;
import layout.tree.LayoutContext;
import layout.tree.LayoutPlacerBase;
import layout.tree.LeftRightPlacer;
import layout.tree.SimpleNodePlacer;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Plays the caller: lays out a small tree with each placer, then closes and opens a group of a view
 * graph and writes and reads one of its items, printing what comes back.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    layOut("simple", new SimpleNodePlacer());
    layOut("grid", new GridNodePlacer());
    layOut("left-right", new LeftRightPlacer());
    // The catch turns a refused gap into a printed line, so that main still goes on to the group
    // part.
    try {
      new LeftRightPlacer().setVerticalGap(-5);
    } catch (IllegalArgumentException e) {
      System.out.println("a negative gap is refused: " + e);
    }
    showGroup();
  }

  /** Lays out root -> a, b, c, d and a -> e, f; with the grid, c and d go to row 1. */
  static void layOut(String name, LayoutPlacerBase placer) {
    LayoutConfig graph = new LayoutConfig();
    Node[] nodes = new Node[7];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = graph.createNode();
      // Widths cycle with i % 3: r 40, a 50, b 60, c 40, d 50, e 60, f 40; every height is 30.
      graph.setSize(nodes[i], 40 + 10 * (i % 3), 30);
    }
    // Entry i is the index of node i's parent; entry 0 is never read, because the loop starts at
    // 1.
    int[] parents = {-1, 0, 0, 0, 0, 1, 1};
    for (int i = 1; i < nodes.length; i++) {
      graph.createEdge(nodes[parents[i]], nodes[i]);
    }
    // The row map is registered for every placer; a node never set reads as null from get and as 0
    // from getInt.
    NodeValueMap rows = new NodeValueMap();
    rows.set(nodes[3], 1);
    rows.set(nodes[4], 1);
    graph.addDataProvider(GridNodePlacer.GRID_DP_KEY, rows);
    new LayoutContext(placer).layout(graph);

    System.out.println(name + ":");
    // Character i names node i: r for the root, then a to f in creation order.
    String names = "rabcdef";
    for (int i = 0; i < nodes.length; i++) {
      Rectangle2D box = graph.getBox(nodes[i]);
      System.out.printf("  %c at (%.0f, %.0f) size %.0f x %.0f%n", names.charAt(i), box.getX(), box.getY(),
          box.getWidth(), box.getHeight());
    }
    // Nodes come in creation order, and each node's edges in the order they were created.
    for (NodeCursor cursor = graph.nodes(); cursor.ok(); cursor.next()) {
      for (EdgeCursor edges = cursor.node().outEdges(); edges.ok(); edges.next()) {
        Edge edge = edges.edge();
        Offset[] ends = graph.getEndPoints(edge);
        // Both ends are among the seven nodes of the array, so each search ends.
        System.out.println("  edge " + names.charAt(indexOf(nodes, edge.source())) + "-"
            + names.charAt(indexOf(nodes, edge.target())) + " from " + ends[0] + " to " + ends[1]);
      }
    }
  }

  static void showGroup() throws Exception {
    ViewGraph graph = new ViewGraph();
    Node group = graph.createNode();
    Node member = graph.createNode();
    // The member keeps its plain item but gets a 60 by 12 label, whose insets put 12 on top.
    graph.getItem(member).setLabel(new ItemLabel(new Rectangle(0, 0, 60, 12)));

    InsetNode closedItem = new InsetNode();
    closedItem.setFrame(10, 20, 40, 30);
    InsetNode openItem = new InsetNode();
    // Only size limits are set here: at least 150 by 120 and at most 400 by 300.
    openItem.setSizeConstraintProvider(new SizeRange(new Size(150, 120), new Size(400, 300)));
    DelegatingNode groupItem = new DelegatingNode();
    groupItem.addNode(closedItem);
    groupItem.addNode(openItem);
    graph.setItem(group, groupItem);

    // The constructor puts the manager into a weak map keyed by the graph, so getInstance(graph)
    // finds it from here on.
    GroupManager groups = new GroupManager(graph);
    groups.addGroup(group);
    groups.setParent(member, group);
    // This must come before closeGroup and openGroup, because fire tells only the listeners
    // registered at that moment.
    groups.addStateChangeListener(InsetNode.createChangeHandler());

    GraphDecorator decorator = new GraphDecorator(graph);
    decorator.install();
    // Where no provider is registered under a key, getDataProvider returns null and this get
    // throws a NullPointerException.
    Margins insets = (Margins) graph.getDataProvider(HierarchyKeys.INSETS_KEY).get(member);
    Size minimum = (Size) graph.getDataProvider(HierarchyKeys.MIN_SIZE_KEY).get(group);
    System.out.println("installed: member's parent is the group "
        + (graph.getDataProvider(HierarchyKeys.PARENT_ID_KEY).get(member) == group)
        + ", member's insets top " + insets.top + ", group's minimum " + minimum.getWidth() + " x "
        + minimum.getHeight() + ", member's label visible " + graph.getItem(member).getLabel().isLabelVisible());
    decorator.uninstall();
    // The provider is printed directly, so this shows null where none is left under the key.
    System.out.println("uninstalled: insets provider " + graph.getDataProvider(HierarchyKeys.INSETS_KEY)
        + ", member's label visible " + graph.getItem(member).getLabel().isLabelVisible());

    // Each call sends BEFORE_CHANGE (6), updates the closed set, then sends AFTER_CHANGE (4), each
    // with the group node as data.
    groups.closeGroup(group);
    System.out.println("closed: active item is the closed one " + (groupItem.getActiveNode() == closedItem));
    groups.openGroup(group);
    System.out.println("opened: active item is the open one " + (groupItem.getActiveNode() == openItem)
        + ", at (" + openItem.getX() + ", " + openItem.getY() + "), fitted to " + openItem.getWidth() + " x "
        + openItem.getHeight());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Leaving the try block closes the stream, which flushes it before toByteArray copies the
    // bytes.
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      openItem.write(out);
    }
    InsetNode copy = new InsetNode();
    copy.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    System.out.println("read back: " + copy.getWidth() + " x " + copy.getHeight() + ", fit content "
        + copy.getFitContent() + ", padding left " + copy.getPaddingBounds().left);
  }

  /**
   * Has no bound: it returns the first index holding the node, and an array without it ends in
   * ArrayIndexOutOfBoundsException.
   */
  private static int indexOf(Node[] nodes, Node node) {
    for (int i = 0; ; i++) {
      if (nodes[i] == node) {
        return i;
      }
    }
  }
}
