/*
 * Exercises the group-view classes against a ViewGraph: a decorator that installs hierarchy data
 * providers and hides labels, then restores both; InsetNode's fit-content sizing, copying,
 * serialisation, bounds updates and handler map; DelegatingNode's forwarding to its active item;
 * and a change handler that swaps a group's items on close and open. Each test builds its nodes,
 * labels and size ranges, drives the object, and checks the values it reports.
 */
package app.graph.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.table.Event;
import app.table.ShapeNode;
import app.table.SizeRange;
import app.table.ViewGraph;
import b.geom.Margins;
import b.geom.Size;
import b.io.UnsupportedVersionException;
import b.layout.hierarchy.HierarchyKeys;
import graph.base.DataProvider;
import graph.base.Edge;
import graph.base.Node;
import graph.base.NodeValueMap;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.junit.Test;

public class GroupViewTest {
  /**
   * JUnit builds a new instance for each test, so every test starts from a fresh graph that holds
   * just these two nodes.
   */
  private final ViewGraph graph = new ViewGraph();
  private final Node group = graph.createNode();
  private final Node member = graph.createNode();

  /**
   * The maximum is fixed at 1000 by 1000; the tests read both the minimum and the maximum back.
   */
  private static SizeRange minimum(double width, double height) {
    return new SizeRange(new Size(width, height), new Size(1000, 1000));
  }

  @Test
  public void decoratorInstallsProvidersAndHidesLabelsThenRestores() {
    Node hidden = graph.createNode();
    Node plain = graph.createNode();
    graph.getItem(member).setLabel(new ItemLabel(new Rectangle(0, 0, 50, 12)));
    ItemLabel hiddenLabel = new ItemLabel(new Rectangle(0, 0, 50, 8));
    hiddenLabel.setLabelVisible(false);
    graph.getItem(hidden).setLabel(hiddenLabel);
    // Only the group gets a size constraint, so its minimum height of 40 is read back below;
    // plain, which has none, is expected to report a zero width.
    graph.getItem(group).setSizeConstraintProvider(minimum(50, 40));
    NodeValueMap oldGroups = new NodeValueMap();
    NodeValueMap oldInsets = new NodeValueMap();
    // The providers registered before install must come back after uninstall, which the assertSame
    // checks rely on.
    graph.addDataProvider(HierarchyKeys.GROUP_KEY, oldGroups);
    graph.addDataProvider(HierarchyKeys.INSETS_KEY, oldInsets);
    GroupManager groups = new GroupManager(graph);
    groups.addGroup(group);
    groups.setParent(member, group);

    GraphDecorator decorator = new GraphDecorator(graph);
    decorator.install();
    assertTrue(graph.getDataProvider(HierarchyKeys.GROUP_KEY).getBool(group));
    assertFalse(graph.getDataProvider(HierarchyKeys.GROUP_KEY).getBool(member));
    assertSame(group, graph.getDataProvider(HierarchyKeys.PARENT_ID_KEY).get(member));
    assertSame(member, graph.getDataProvider(HierarchyKeys.NODE_ID_KEY).get(member));
    DataProvider insets = graph.getDataProvider(HierarchyKeys.INSETS_KEY);
    assertEquals(12, ((Margins) insets.get(member)).top, 0);
    assertEquals(15, ((Margins) insets.get(plain)).left, 0);
    DataProvider sizes = graph.getDataProvider(HierarchyKeys.MIN_SIZE_KEY);
    assertEquals(40, ((Size) sizes.get(group)).getHeight(), 0);
    assertEquals(0, ((Size) sizes.get(plain)).getWidth(), 0);
    // Install hides the member's visible label; after uninstall the member's label shows again,
    // while the label hidden beforehand stays hidden.
    assertFalse(graph.getItem(member).getLabel().isLabelVisible());

    decorator.uninstall();
    // Uninstall puts back the two providers that existed before, and removes the three keys that
    // had none.
    assertSame(oldGroups, graph.getDataProvider(HierarchyKeys.GROUP_KEY));
    assertSame(oldInsets, graph.getDataProvider(HierarchyKeys.INSETS_KEY));
    assertNull(graph.getDataProvider(HierarchyKeys.PARENT_ID_KEY));
    assertNull(graph.getDataProvider(HierarchyKeys.NODE_ID_KEY));
    assertNull(graph.getDataProvider(HierarchyKeys.MIN_SIZE_KEY));
    assertTrue(graph.getItem(member).getLabel().isLabelVisible());
    assertFalse(hiddenLabel.isLabelVisible());
  }

  @Test
  public void decoratorWithoutGroupManagerChangesNothing() {
    // The label is visible and no GroupManager is built on this graph; install must then add no
    // provider and hide no label.
    graph.getItem(member).setLabel(new ItemLabel(new Rectangle(0, 0, 50, 12)));
    new GraphDecorator(graph).install();
    assertNull(graph.getDataProvider(HierarchyKeys.GROUP_KEY));
    assertNull(graph.getDataProvider(HierarchyKeys.INSETS_KEY));
    assertTrue(graph.getItem(member).getLabel().isLabelVisible());
  }

  @Test
  public void fitContentRaisesTheSizeToTheMinimumOnly() {
    InsetNode node = new InsetNode();
    node.setSizeConstraintProvider(minimum(150, 60));
    // With fit content on, the width rises to the 150 minimum, the height is expected at 80, above
    // the 60 minimum, and the node reports itself locked.
    node.setFitContent(true);
    assertEquals(150, node.getWidth(), 0);
    assertEquals(80, node.getHeight(), 0);
    assertEquals(new Rectangle2D.Double(0, 0, 150, 80), node.getBoundsForLayout());
    assertTrue(node.getLocked());
    // The frame is set while fitting is still on; once fitting is off the node reports width 70,
    // below the 150 minimum.
    node.setFrame(0, 0, 70, 50);
    node.setFitContent(false);
    assertEquals(70, node.getWidth(), 0);
  }

  @Test
  public void copyWriteAndReadKeepEverySetting() throws Exception {
    InsetNode node = new InsetNode();
    node.setFrame(5, 6, 70, 50);
    node.setInsets(new Margins(1, 2, 3, 4));
    node.setPadding(new java.awt.Insets(5, 6, 7, 8));
    node.setAutoBounds(false);
    // The height set after the frame, 44, is the one both the copy and the read node must report.
    node.setHeight(44);
    node.setFitContent(true);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      node.write(out);
    }
    InsetNode read = new InsetNode();
    read.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    // The copy constructor and the read node must agree on every setting; padding follows
    // java.awt.Insets order of top, left, bottom and right, so left is 6 and bottom 7.
    for (InsetNode copy : new InsetNode[] {new InsetNode(node), read}) {
      assertEquals(node.getBoundsForLayout(), copy.getBoundsForLayout());
      assertEquals(2, copy.getInsetBounds().bottom, 0);
      assertEquals(4, copy.getInsetBounds().top, 0);
      assertEquals(6, copy.getPaddingBounds().left, 0);
      assertEquals(7, copy.getPaddingBounds().bottom, 0);
      assertEquals(44, copy.getHeight(), 0);
      assertTrue(copy.getFitContent());
      assertFalse(copy.getAutoBounds());
    }

    byte[] data = bytes.toByteArray();
    data[6] = 1; // the version, after the stream header and the block header
    try {
      read.read(new ObjectInputStream(new ByteArrayInputStream(data)));
      fail();
    } catch (UnsupportedVersionException expected) {
      // refused before reading any value
    }
  }

  @Test
  public void boundsUpdaterRunsWithoutRecursionAndCachesOneLabel() {
    InsetNode node = new InsetNode();
    int[] calls = {0};
    // The updater calls setBounds itself; a count of one afterwards shows that it was not entered
    // again.
    node.getContext().boundsUpdater = updated -> {
      calls[0]++;
      updated.setBounds(new Rectangle(0, 0, 1, 1));
    };
    node.setBounds(new Rectangle(1, 2, 30, 40));
    assertEquals(1, calls[0]);
    // Reading the layout bounds runs the updater once more, and the result is still what setBounds
    // was given, not the 1 by 1 rectangle the first updater set.
    node.getContext().boundsUpdater = updated -> calls[0]++;
    assertEquals(new Rectangle2D.Double(1, 2, 30, 40), node.getBoundsForLayout());
    assertEquals(2, calls[0]);
    // The label is cached: getting it again and changing its insets run no updater, so the count
    // stays at 2.
    NodeLabel label = node.getLabel();
    assertSame(label, node.getLabel());
    label.setLabelInsets(new Margins(0, 0, 0, 9));
    assertEquals(9, node.getInsetBounds().top, 0);
    assertEquals(2, calls[0]);
    node.getContext().boundsUpdater = null;
    assertNull(node.getLabel());
  }

  @Test
  public void handlerMapLoadsTheProjectsClasses() {
    Map handlers = InsetNode.createHandlerMap();
    // Seven handlers are expected, and ShapeNode and Edge share one handler instance.
    assertEquals(7, handlers.size());
    assertTrue(handlers.get(InsetNode.class) instanceof DefaultHandler);
    assertTrue(handlers.get(ShapeNode.class) instanceof MeasuringHandler);
    assertSame(handlers.get(ShapeNode.class), handlers.get(Edge.class));
    try {
      InsetNode.loadClass("no.such.Item");
      fail();
    } catch (NoClassDefFoundError expected) {
      // a missing class is an error
    }
  }

  @Test
  public void delegatingNodeAsksTheActiveItemOrFallsBack() {
    DelegatingNode node = new DelegatingNode();
    // With no item added the node falls back: inset 0, label hidden, an empty label rectangle,
    // minimum width 0 and a maximum height of Double.MAX_VALUE.
    assertEquals(0, node.getLabelBounds().top, 0);
    assertFalse(node.isLabelVisible());
    assertTrue(node.getLabelRect().isEmpty());
    assertEquals(0, node.getMinSize().getWidth(), 0);
    assertEquals(Double.MAX_VALUE, node.getMaxSize().getHeight(), 0);

    Event active = new Event();
    ItemLabel label = new ItemLabel(new Rectangle(1, 2, 30, 10));
    active.setLabel(label);
    active.setSizeConstraintProvider(minimum(20, 30));
    // Once the event is added the node's calls reach it: hiding the label hides the event's label,
    // and the sizes come from its range of 20 by 30 to 1000 by 1000.
    node.addNode(active);
    node.setLabelVisible(false);
    assertFalse(label.isLabelVisible());
    // In java.awt.Insets order the left value is 2, which the label bounds report.
    node.setLabelInsets(new java.awt.Insets(1, 2, 3, 4));
    assertEquals(2, node.getLabelBounds().left, 0);
    assertEquals(new Rectangle(1, 2, 30, 10), node.getLabelRect());
    assertEquals(30, node.getMinSize().getHeight(), 0);
    assertEquals(1000, node.getMaxSize().getWidth(), 0);
  }

  @Test
  public void changeHandlerSwitchesTheItemsOfAGroup() {
    InsetNode closedItem = new InsetNode();
    closedItem.setFrame(10, 20, 40, 30);
    closedItem.setFitContent(true);
    InsetNode openItem = new InsetNode();
    DelegatingNode item = new DelegatingNode();
    item.addNode(closedItem);
    item.addNode(openItem);
    graph.setItem(group, item);
    InsetNode fittable = new InsetNode();
    graph.setItem(member, fittable);
    GroupManager groups = new GroupManager(graph);
    groups.addGroup(group);
    groups.addGroup(member);
    ChangeHandler handler = (ChangeHandler) InsetNode.createChangeHandler();
    groups.addStateChangeListener(handler);

    // With openItem active, closing switches to closedItem and clears its fit content; opening
    // switches back, and openItem takes closedItem's position of 10, 20 and has fit content on.
    item.setActiveNode(openItem);
    groups.closeGroup(group);
    assertSame(closedItem, item.getActiveNode());
    assertFalse(closedItem.getFitContent());
    groups.openGroup(group);
    assertSame(openItem, item.getActiveNode());
    assertEquals(10, openItem.getX(), 0);
    assertEquals(20, openItem.getY(), 0);
    assertTrue(openItem.getFitContent());

    // With the handler marked dirty and the item selected, closing must keep the selection.
    handler.setDirty(true);
    item.setSelected(true);
    groups.closeGroup(group);
    assertTrue(item.isSelected());

    // The member's inset node gets fit content when the member opens, and keeps it when the member
    // is suppressed and then closed.
    groups.openGroup(member);
    assertTrue(fittable.getFitContent());
    groups.setSuppressed(member, true);
    groups.closeGroup(member);
    assertTrue(fittable.getFitContent());
  }
}
