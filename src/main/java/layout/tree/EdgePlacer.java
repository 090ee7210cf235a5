package layout.tree;

import graph.geom.Offset;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Chooses the point at which an edge attaches to a node's box.
 */
public interface EdgePlacer {
  /**
   * Attaches at the middle of that allowed side which lies nearest to the centre of the box at the
   * edge's other end.
   */
  EdgePlacer DEFAULT = (box, sides, other) -> {
    // Kept in PortAlignment bit order (0 north, 1 east, 2 south, 3 west), so 1 << side tests that
    // side's bit.
    double[][] middles = {
        {box.getCenterX(), box.getMinY()}, {box.getMaxX(), box.getCenterY()},
        {box.getCenterX(), box.getMaxY()}, {box.getMinX(), box.getCenterY()}};
    Offset best = null;
    double nearest = Double.MAX_VALUE;
    for (int side = 0; side < 4; side++) {
      double distance = Point2D.distance(middles[side][0], middles[side][1], other.getCenterX(), other.getCenterY());
      // Sides 0 allows all four. The strict less-than keeps the first of equally near sides in
      // north, east, south, west order. If sides holds none of the four bits, the result is null.
      if ((sides == 0 || (sides & 1 << side) != 0) && distance < nearest) {
        nearest = distance;
        best = new Offset(middles[side][0], middles[side][1]);
      }
    }
    return best;
  };

  /**
   * Returns the point on the box; sides holds the allowed {@link graph.layout.PortAlignment} sides,
   * 0 for any.
   */
  Offset place(Rectangle2D box, int sides, Rectangle2D other);
}
