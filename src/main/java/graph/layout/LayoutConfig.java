package graph.layout;

import graph.base.Edge;
import graph.base.Graph;
import graph.base.Node;
import graph.geom.Offset;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * The graph a layout runs on: each node has a box (its place and size), each laid out edge the
 * points at which it leaves its source and reaches its target.
 */
public class LayoutConfig extends Graph {
  /**
   * One map holds both kinds of entry: nodes map to a Rectangle2D.Double, edges to a two-element
   * Offset array, and each getter casts to its kind.
   */
  private final Map<Object, Object> geometry = new HashMap<>();

  /**
   * Returns the node's box; changes to it change the node's place and size.
   */
  public Rectangle2D.Double getBox(Node node) {
    // The first request for a node stores an empty box at 0, 0. Later calls return that same
    // instance, so writes to it stick.
    return (Rectangle2D.Double) geometry.computeIfAbsent(node, key -> new Rectangle2D.Double());
  }

  public void setSize(Node node, double width, double height) {
    Rectangle2D.Double box = getBox(node);
    box.width = width;
    box.height = height;
  }

  public void setEndPoints(Edge edge, Offset source, Offset target) {
    geometry.put(edge, new Offset[] {source, target});
  }

  /**
   * Returns the source and the target point of the edge, or null before it is laid out.
   */
  public Offset[] getEndPoints(Edge edge) {
    return (Offset[]) geometry.get(edge);
  }
}
