package layout.tree;

import graph.base.DataProvider;
import graph.base.Edge;

import java.util.Comparator;

/**
 * Orders edges as a {@link LeftRightPlacer} places their targets from left to right: the children
 * of the left side, then the last child where it sits below the others, then the right side; each
 * part by place among the out-edges.
 */
public class LeftRightComparator implements Comparator {
  private final LeftRightPlacer placer;

  public LeftRightComparator(LeftRightPlacer placer) {
    this.placer = placer;
  }

  public int compare(Object a, Object b) {
    return Integer.compare(rank((Edge) a), rank((Edge) b));
  }

  private int rank(Edge edge) {
    int position = LayoutPlacerBase.position(edge);
    int degree = edge.source().outDegree();
    DataProvider sides = edge.source().getGraph().getDataProvider(LeftRightPlacer.LEFT_RIGHT_KEY);
    int part;
    // With alternation on, the last child always forms the middle part, whatever the provider
    // says.
    if (placer.isAlternating() && position == degree - 1) {
      part = 1;
    } else if (sides != null ? sides.getBool(edge.target()) : position % 2 == 0) {
      part = 0;
    } else {
      part = 2;
    }
    // Each part spans degree ranks, so parts never overlap. With degree 5: left 0..4, middle 5..9,
    // right 10..14.
    return part * degree + position;
  }
}
