package graph.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes a cursor delivers, kept so that they can be walked again.
 */
public class NodeList {
  private final List<Node> nodes = new ArrayList<>();

  public NodeList(NodeCursor cursor) {
    // This uses up the cursor, leaving it at its end.
    for (; cursor.ok(); cursor.next()) {
      nodes.add(cursor.node());
    }
  }

  public NodeCursor nodes() {
    return new NodeCursor(nodes);
  }
}
