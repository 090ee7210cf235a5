package layout.tree;

import graph.base.Node;
import graph.geom.Border;
import graph.layout.LayoutConfig;

import java.awt.geom.Rectangle2D;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The box around a subtree that is being placed, and the nodes that move with it. The sides are
 * numbered 0 top, 1 right, 2 bottom and 3 left; y grows downwards.
 */
public class SubtreeBounds {
  private final LayoutConfig graph;
  final NodeLayout root;
  /**
   * Insertion order with no duplicates, so a node merged twice still moves only once.
   */
  private final Set<Node> nodes = new LinkedHashSet<>();
  /**
   * Borders are created lazily by getBorder; null entries are skipped by move and recompute.
   */
  private final Border[] borders = new Border[4];
  private double minX;
  private double minY;
  private double maxX;
  private double maxY;

  /**
   * Creates the bounds of the node alone, or of the box last committed for its subtree.
   */
  public SubtreeBounds(LayoutConfig graph, NodeLayout root) {
    this.graph = graph;
    this.root = root;
    nodes.add(root.node);
    Rectangle2D.Double box = getNodeBox();
    double[] extent = root.extent;
    // The extent is relative to the root's box, so committed bounds follow the root. A root at
    // 100, 50 with extent {-10, 0, 60, 80} gives bounds from 90, 50 to 150, 130.
    if (extent == null) {
      setBox(box.x, box.y, box.width, box.height);
    } else {
      setBox(box.x + extent[0], box.y + extent[1], extent[2], extent[3]);
    }
  }

  /**
   * Returns the box of the subtree's root.
   */
  public Rectangle2D.Double getNodeBox() {
    return graph.getBox(root.node);
  }

  public double getMinX() {
    return minX;
  }

  public double getMaxX() {
    return maxX;
  }

  public double getMinY() {
    return minY;
  }

  public double getMaxY() {
    return maxY;
  }

  public double getHeight() {
    return maxY - minY;
  }

  /**
   * Returns the x of the centre of the root's box.
   */
  public double getPivot() {
    return getNodeBox().getCenterX();
  }

  /**
   * Returns the y of the bottom of the root's box, from where the subtree grows.
   */
  public double getExtent() {
    return getNodeBox().getMaxY();
  }

  /**
   * Only the corners are stored; width and height are turned into the max side here.
   */
  public void setBox(double x, double y, double width, double height) {
    minX = x;
    minY = y;
    maxX = x + width;
    maxY = y + height;
  }

  /**
   * Moves the bounds and their nodes down by dy.
   */
  public void translate(double dy) {
    move(0, dy);
  }

  public void translateX(double dx) {
    move(dx, 0);
  }

  public void moveUp(double dy) {
    move(0, -dy);
  }

  void move(double dx, double dy) {
    // Node boxes, the box and the borders all move together, so they stay in step.
    for (Node node : nodes) {
      Rectangle2D.Double box = graph.getBox(node);
      box.x += dx;
      box.y += dy;
    }
    setBox(minX + dx, minY + dy, maxX - minX, maxY - minY);
    for (int side = 0; side < 4; side++) {
      if (borders[side] != null) {
        // Arguments go as (range shift, value shift), matching side(). Top and bottom run along x;
        // right and left run along y, so dx and dy swap for odd sides.
        borders[side].translate(side % 2 == 0 ? dx : dy, side % 2 == 0 ? dy : dx);
      }
    }
  }

  /**
   * Takes the other bounds in: their box widens these, and their nodes move with these.
   */
  public void merge(SubtreeBounds other) {
    // Nodes are taken in before the box grows. The other bounds keep their own box and nodes.
    nodes.addAll(other.nodes);
    include(other.minX, other.minY, other.maxX, other.maxY);
  }

  /**
   * Moves the other bounds right of everything these hold, with their top at the bottom of the
   * root's box, and takes them in.
   */
  public void append(SubtreeBounds other) {
    // Shifting by maxX - other.minX makes the two sides touch with no gap. With maxX 100 and
    // other.minX 20, the other moves right by 80.
    other.move(maxX - other.minX, getExtent() - other.minY);
    merge(other);
  }

  /**
   * Records the box in the root's layout, relative to the root, for bounds made from it later.
   */
  public void commit() {
    Rectangle2D.Double box = getNodeBox();
    // Stored relative to the root's box, so bounds built from it later follow the root wherever it
    // has moved.
    root.extent = new double[] {minX - box.x, minY - box.y, maxX - minX, maxY - minY};
  }

  /**
   * Moves the bounds up or down so that their top lies the distance below the border.
   */
  public void alignTo(Border border, double distance) {
    // The border's value is taken over the bounds' width; a positive distance puts the top below
    // it.
    translate(border.valueOver(minX, maxX) + distance - minY);
  }

  /**
   * Moves the bounds down where their top lies less than the gap below the border.
   */
  public void keepDistance(Border border, double gap) {
    // Only a shortfall moves the bounds; bounds already far enough below stay put.
    double shortfall = gap - distanceTo(0, border);
    if (shortfall > 0) {
      translate(shortfall);
    }
  }

  /**
   * Moves the bounds sideways so that their right side lies the gap left of the border.
   */
  public void placeLeftOf(Border border, double gap) {
    // The border is read over the bounds' height, minY to maxY.
    translateX(border.valueOver(minY, maxY) - gap - maxX);
  }

  /**
   * Moves the bounds sideways so that their left side lies the gap right of the border.
   */
  public void placeRightOf(Border border, double gap) {
    translateX(border.valueOver(minY, maxY) + gap - minX);
  }

  /**
   * Returns how far the side lies past where the border lies over that side's range.
   */
  public double distanceTo(int side, Border border) {
    double[] line = side(side);
    // Positive when the side lies past the border towards growing coordinates.
    return line[2] - border.valueOver(line[0], line[1]);
  }

  /**
   * Raises the border to the bottom of these bounds over their width, so that whatever keeps its
   * distance from the border keeps it from these bounds too.
   */
  public void setTop(Border border) {
    // The bottom, maxY, is written over the width minX..maxX.
    border.mergeSegment(minX, maxX, maxY);
  }

  /**
   * Returns the border of a side; segments added to it count when the box is recomputed.
   */
  public Border getBorder(int side) {
    // A new border starts at the side's current line. Only move shifts an existing border; later
    // box changes do not.
    if (borders[side] == null) {
      double[] line = side(side);
      borders[side] = new Border(line[0], line[1], line[2]);
    }
    return borders[side];
  }

  /**
   * Rebuilds the box from the boxes of the nodes and the segments of the side borders.
   */
  public void recompute() {
    // Starts inverted so that include can only narrow it to real values. The nodes always hold the
    // root, so these starting values never survive.
    minX = minY = Double.MAX_VALUE;
    maxX = maxY = -Double.MAX_VALUE;
    for (Node node : nodes) {
      Rectangle2D.Double box = graph.getBox(node);
      include(box.x, box.y, box.getMaxX(), box.getMaxY());
    }
    for (int side = 0; side < 4; side++) {
      if (borders[side] != null) {
        // The span is {range start, range end, lowest value, highest value}. For odd sides the
        // range runs along y, so x and y swap.
        double[] span = borders[side].span();
        if (side % 2 == 0) {
          include(span[0], span[2], span[1], span[3]);
        } else {
          include(span[2], span[0], span[3], span[1]);
        }
      }
    }
  }

  /**
   * Widens the box so that it covers the border, read as lying at its values across its range.
   */
  public void adjust(Border border) {
    double[] span = border.span();
    // The border is read as horizontal: range on x, values on y.
    include(span[0], span[2], span[1], span[3]);
  }

  /**
   * Moves the root's box sideways within the bounds: 0 to the left side, 0.5 to the centre, 1 to
   * the right side.
   */
  public void alignRoot(double alignment) {
    Rectangle2D.Double box = getNodeBox();
    // Only the root's box moves; the bounds and the other nodes stay. With minX 0, maxX 200, width
    // 40 and 0.5, the box lands at x 80.
    box.x = minX + alignment * (maxX - minX - box.width);
  }

  void include(double x0, double y0, double x1, double y1) {
    // Only ever widens the box, never shrinks it.
    minX = Math.min(minX, x0);
    minY = Math.min(minY, y0);
    maxX = Math.max(maxX, x1);
    maxY = Math.max(maxY, y1);
  }

  /** Returns a side as {range start, range end, position}. */
  private double[] side(int side) {
    switch (side) {
      case 0:
        return new double[] {minX, maxX, minY};
      case 1:
        return new double[] {minY, maxY, maxX};
      case 2:
        return new double[] {minX, maxX, maxY};
      default:
        return new double[] {minY, maxY, minX};
    }
  }
}
