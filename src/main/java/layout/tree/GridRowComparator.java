package layout.tree;

import graph.base.DataProvider;
import graph.base.Edge;

import java.util.Comparator;

/**
 * Orders edges by the grid row that the provider gives their targets.
 */
public class GridRowComparator implements Comparator {
  private final DataProvider rows;

  /**
   * @param placer the placer whose children are ordered
   * @param rows gives each child its row
   */
  public GridRowComparator(LayoutPlacerBase placer, DataProvider rows) {
    this.rows = rows;
  }

  public int compare(Object a, Object b) {
    // Compares the targets' rows. Edges whose targets share a row compare equal, and the tie is
    // left to the caller.
    return Integer.compare(rows.getInt(((Edge) a).target()), rows.getInt(((Edge) b).target()));
  }
}
