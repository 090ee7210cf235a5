/*
 * Builds small trees in a LayoutConfig, runs a LayoutContext with one node placer at a time, and
 * checks the resulting boxes for overlaps and relative positions. Each test first calls tree to
 * fill the shared nodes and rootEdges lists, may register a data provider on the graph, then lays
 * out and asserts. assertSortedAs checks the order that a placer's comparator gives the root's
 * edges, separately from the layout run. Gap checks use 20, the spacing the assertions expect from
 * placers left at their default settings.
 */
package layout.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import graph.base.Edge;
import graph.base.Node;
import graph.base.NodeValueMap;
import graph.geom.Offset;
import graph.layout.LayoutConfig;
import graph.layout.PortAlignment;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TreeLayoutTest {
  private final LayoutConfig graph = new LayoutConfig();
  /**
   * Node i of the tree sits at index i, and rootEdges holds the root's outgoing edges in creation
   * order, so rootEdges.get(k) leads to node k + 1.
   */
  private final List<Node> nodes = new ArrayList<>();
  private final List<Edge> rootEdges = new ArrayList<>();

  /** Root 0 with children 1..children; child 1 has two children of its own. */
  private void tree(int children) {
    nodes.add(graph.createNode());
    // Nodes 1 to children hang from the root and the two extra nodes hang from node 1; for tree(3)
    // that gives root edges to nodes 1, 2 and 3, and edges from node 1 to nodes 4 and 5.
    for (int i = 1; i <= children + 2; i++) {
      Node node = graph.createNode();
      nodes.add(node);
      Edge edge = graph.createEdge(nodes.get(i <= children ? 0 : 1), node);
      if (i <= children) {
        rootEdges.add(edge);
      }
    }
    for (int i = 0; i < nodes.size(); i++) {
      // Sizes vary with the index so that boxes differ: node 0 is 30 by 20, node 1 is 40 by 25,
      // and node 2 is 50 by 20.
      graph.setSize(nodes.get(i), 30 + 10 * (i % 3), 20 + 5 * (i % 2));
    }
  }

  private Rectangle2D box(int node) {
    return graph.getBox(nodes.get(node));
  }

  private void assertNoOverlaps() {
    for (int i = 0; i < nodes.size(); i++) {
      for (int j = i + 1; j < nodes.size(); j++) {
        Rectangle2D a = box(i);
        Rectangle2D b = box(j);
        // Two boxes count as overlapping only when both their x and y ranges intersect strictly,
        // so boxes that merely touch at a border pass.
        assertFalse(i + " overlaps " + j, a.getMaxX() > b.getMinX() && b.getMaxX() > a.getMinX()
            && a.getMaxY() > b.getMinY() && b.getMaxY() > a.getMinY());
      }
    }
  }

  private void assertSortedAs(LayoutPlacerBase placer, Edge... expected) {
    List<Edge> edges = new ArrayList<>(rootEdges);
    // Reversing the list first means a comparator that leaves the input order alone fails whenever
    // the expected order is not the reversed one.
    Collections.reverse(edges);
    edges.sort(placer.createComparator());
    assertEquals(List.of(expected), edges);
  }

  @Test
  public void simplePlacerAppendsSubtreesInEdgeOrder() {
    tree(3);
    SimpleNodePlacer placer = new SimpleNodePlacer();
    new LayoutContext(placer).layout(graph);
    assertNoOverlaps();
    // the subtree of child 1 (with 4 and 5) lies left of child 2, which lies left of child 3
    assertTrue(Math.max(box(1).getMaxX(), Math.max(box(4).getMaxX(), box(5).getMaxX())) <= box(2).getMinX());
    assertTrue(box(2).getMaxX() <= box(3).getMinX());
    assertTrue(box(0).getMaxY() <= box(1).getMinY());
    assertSortedAs(placer, rootEdges.toArray(new Edge[0]));
  }

  @Test
  public void gridPlacerPutsHigherRowsBelow() {
    tree(4);
    // Nodes 1 and 3 get row 1; nodes 2 and 4 have no entry, and the checks below expect them
    // between the root and the row-1 children.
    NodeValueMap rows = new NodeValueMap();
    rows.set(nodes.get(1), 1);
    rows.set(nodes.get(3), 1);
    graph.addDataProvider(GridNodePlacer.GRID_DP_KEY, rows);
    GridNodePlacer placer = new GridNodePlacer();
    new LayoutContext(placer).layout(graph);
    assertNoOverlaps();
    for (int upper : new int[] {2, 4}) {
      assertTrue(box(0).getMaxY() <= box(upper).getMinY());
      for (int lower : new int[] {1, 3}) {
        assertTrue(box(upper).getMaxY() <= box(lower).getMinY());
      }
    }
    // The expected order groups edges by row and keeps edge order inside a row: the edges to nodes
    // 2 and 4 come first, then those to nodes 1 and 3.
    assertSortedAs(placer, rootEdges.get(1), rootEdges.get(3), rootEdges.get(0), rootEdges.get(2));
  }

  @Test
  public void gridWithoutRowsKeepsEdgeOrderInOneRow() {
    tree(3);
    GridNodePlacer placer = new GridNodePlacer();
    new LayoutContext(placer).layout(graph);
    assertNoOverlaps();
    assertTrue(box(0).getMaxY() <= box(1).getMinY());
    // Without a row provider, each later child is expected to start lower than the one before it.
    assertTrue(box(1).getMinY() < box(2).getMinY() && box(2).getMinY() < box(3).getMinY());
    assertSortedAs(placer, rootEdges.toArray(new Edge[0]));
  }

  @Test
  public void leftRightPlacerAlternatesSidesAndPutsTheLastBelow() {
    tree(4);
    LeftRightPlacer placer = new LeftRightPlacer();
    new LayoutContext(placer).layout(graph);
    assertNoOverlaps();
    double centre = box(0).getCenterX();
    // With four children and alternation on, children 1 and 3 fall left of the root's centre and
    // child 2 falls right of it, each at least the 20 gap away.
    assertTrue(box(1).getMaxX() <= centre - 20 && box(3).getMaxX() <= centre - 20);
    assertTrue(box(2).getMinX() >= centre + 20);
    // the left side is stacked: child 3 lies the vertical gap below the subtree of child 1
    assertEquals(Math.max(box(5).getMaxY(), box(6).getMaxY()) + 20, box(3).getMinY(), 1e-9);
    // The last child, node 4, is centred under the root and placed one gap below child 3.
    assertEquals(centre, box(4).getCenterX(), 1e-9);
    assertEquals(box(3).getMaxY() + 20, box(4).getMinY(), 1e-9);
    // The expected order is the left side (nodes 1 and 3), then the last child 4, then the
    // right-side child 2.
    assertSortedAs(placer, rootEdges.get(0), rootEdges.get(2), rootEdges.get(3), rootEdges.get(1));
  }

  @Test
  public void leftRightSidesFollowTheProviderAndAlternatingOff() {
    tree(3);
    NodeValueMap left = new NodeValueMap();
    // Nodes 2 and 3 are flagged true under the left-right key; node 1 has no entry, and with
    // alternation off the checks expect it right of the centre.
    left.setBool(nodes.get(2), true);
    left.setBool(nodes.get(3), true);
    graph.addDataProvider(LeftRightPlacer.LEFT_RIGHT_KEY, left);
    LeftRightPlacer placer = new LeftRightPlacer();
    placer.setAlternating(false);
    new LayoutContext(placer).layout(graph);
    assertNoOverlaps();
    double centre = box(0).getCenterX();
    assertTrue(box(1).getMinX() > centre);
    assertTrue(box(2).getMaxX() < centre && box(3).getMaxX() < centre);
    // Both flagged children share the left side and are stacked one gap apart.
    assertEquals(box(2).getMaxY() + 20, box(3).getMinY(), 1e-9);
  }

  @Test
  public void gapsMustNotBeNegativeAndSpacingSetsBoth() {
    LeftRightPlacer placer = new LeftRightPlacer();
    // setSpacing writes the horizontal and vertical gap at once.
    placer.setSpacing(7);
    assertEquals(7, placer.getHorizontalGap(), 0);
    assertEquals(7, placer.getVerticalGap(), 0);
    try {
      // A negative gap throws IllegalArgumentException, and the assertion in the catch block
      // checks that the previous value of 7 is kept.
      placer.setHorizontalGap(-1);
      fail();
    } catch (IllegalArgumentException expected) {
      assertEquals(7, placer.getHorizontalGap(), 0);
    }
    try {
      // A negative spacing is rejected the same way and leaves the vertical gap at 7.
      placer.setSpacing(-1);
      fail();
    } catch (IllegalArgumentException expected) {
      assertEquals(7, placer.getVerticalGap(), 0);
    }
  }

  @Test
  public void portAlignmentMovesWhereTheEdgeLeavesItsSource() {
    tree(2);
    NodeValueMap alignments = new NodeValueMap();
    // The alignment is keyed by the target node 2, yet it moves the start of the edge from the
    // root to node 2 to the root's west side at mid height, while its end stays at node 2's top
    // centre.
    alignments.set(nodes.get(2), new PortAlignment(PortAlignment.WEST));
    graph.addDataProvider(LayoutPlacerBase.PORT_ALIGNMENT_KEY, alignments);
    new LayoutContext(new GridNodePlacer()).layout(graph);
    Offset[] aligned = graph.getEndPoints(rootEdges.get(1));
    assertArrayEquals(new double[] {box(0).getMinX(), box(0).getCenterY(), box(2).getCenterX(), box(2).getMinY()},
        new double[] {aligned[0].getX(), aligned[0].getY(), aligned[1].getX(), aligned[1].getY()}, 1e-9);
    // The edge to node 1 has no alignment and is expected to leave from the root's bottom border.
    Offset[] free = graph.getEndPoints(rootEdges.get(0));
    assertEquals(box(0).getMaxY(), free[0].getY(), 1e-9);
  }
}
