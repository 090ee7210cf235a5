package graph.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Node {
  private final Graph graph;
  /**
   * Graph and Edge reach this list directly. Its order is the child order that cursors and
   * nextOutEdge follow.
   */
  final List<Edge> out = new ArrayList<>();
  final List<Edge> in = new ArrayList<>();

  Node(Graph graph) {
    this.graph = graph;
  }

  public Graph getGraph() {
    return graph;
  }

  public EdgeCursor outEdges() {
    return new EdgeCursor(out);
  }

  public int outDegree() {
    return out.size();
  }

  /**
   * Returns the first outgoing edge, or null for a node without children.
   */
  public Edge firstOutEdge() {
    return out.isEmpty() ? null : out.get(0);
  }

  /**
   * Returns the first incoming edge, or null for a root.
   */
  public Edge firstInEdge() {
    // Only the first incoming edge is returned, even when there are several.
    return in.isEmpty() ? null : in.get(0);
  }

  /**
   * Returns the targets of the outgoing edges, in edge order.
   */
  public NodeCursor successors() {
    // This walks a copy, unlike outEdges, so edges added later do not show.
    List<Node> targets = new ArrayList<>();
    for (Edge edge : out) {
      targets.add(edge.target());
    }
    return new NodeCursor(targets);
  }

  /**
   * Reorders the outgoing edges; edges the comparator finds equal keep their order.
   */
  public void sortOutEdges(Comparator comparator) {
    // The raw comparator receives Edge objects. Any other element type fails only at run time,
    // with ClassCastException.
    out.sort(comparator);
  }
}
