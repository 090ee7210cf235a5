package layout.tree;

import graph.base.DataProvider;
import graph.base.Edge;

import java.util.Comparator;

/**
 * Orders edges as a {@link GridNodePlacer} places them: by the row under
 * {@link GridNodePlacer#GRID_DP_KEY}, and within a row by their place among the out-edges.
 */
public class GridOrderComparator implements Comparator {
  private final GridNodePlacer placer;

  public GridOrderComparator(GridNodePlacer placer) {
    this.placer = placer;
  }

  public int compare(Object a, Object b) {
    // The provider is looked up on every comparison, from the first edge's graph. Without one,
    // every row ties and only the out-edge order counts.
    DataProvider rows = ((Edge) a).source().getGraph().getDataProvider(GridNodePlacer.GRID_DP_KEY);
    int byRow = rows == null ? 0 : new GridRowComparator(placer, rows).compare(a, b);
    // Position walks the source's out-edge list, so each tie costs time linear in the out-degree.
    return byRow != 0 ? byRow : Integer.compare(LayoutPlacerBase.position((Edge) a), LayoutPlacerBase.position((Edge) b));
  }
}
