/*
 * Makes empty node value maps; the private constructor keeps it from being instantiated.
 */
package b.util;

import graph.base.NodeValueMap;

public final class Maps {
  private Maps() {
  }

  public static NodeValueMap createNodeMap() {
    return new NodeValueMap();
  }
}
