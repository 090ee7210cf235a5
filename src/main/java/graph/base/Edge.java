package graph.base;

public class Edge {
  private final Node source;
  private final Node target;

  Edge(Node source, Node target) {
    this.source = source;
    this.target = target;
  }

  public Node source() {
    return source;
  }

  public Node target() {
    return target;
  }

  /**
   * Returns the outgoing edge of the same source that follows this one, or null after the last.
   */
  public Edge nextOutEdge() {
    // Edge keeps Object.equals, so indexOf matches by identity. Each call scans the source's out
    // list, so walking all edges this way is quadratic in the out degree.
    int next = source.out.indexOf(this) + 1;
    return next < source.out.size() ? source.out.get(next) : null;
  }
}
