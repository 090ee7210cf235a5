package graph.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * A border line. Over the range it is made with it lies at one value; segments added later lie at
 * their own values over their own ranges. Over any range the border lies at the highest value of
 * the parts that meet that range.
 */
public class Border {
  /** Each part is {from, to, value}; the first is the one the border was made with. */
  private final List<double[]> parts = new ArrayList<>();

  public Border(double min, double max, double value) {
    parts.add(new double[] {min, max, value});
  }

  /**
   * Returns the value of the range the border was made with.
   */
  public double getValue() {
    // The first part is never removed, because mergeSegment spares it, so index 0 always exists.
    return parts.get(0)[2];
  }

  /**
   * Returns a copy, mirrored at 0 along its range and in its values where asked.
   */
  public Border copy(boolean mirrorRange, boolean mirrorValues) {
    // The constructor needs a part, so a dummy is added and cleared at once. The order is kept, so
    // the first part stays first.
    Border copy = new Border(0, 0, 0);
    copy.parts.clear();
    for (double[] part : parts) {
      // Mirroring turns [from, to] into [-to, -from], keeping from at most to. For example, [2, 5]
      // becomes [-5, -2].
      copy.parts.add(new double[] {
          mirrorRange ? -part[1] : part[0],
          mirrorRange ? -part[0] : part[1],
          mirrorValues ? -part[2] : part[2]});
    }
    return copy;
  }

  /**
   * Widens the range the border was made with, and when asked every segment too.
   */
  public void extend(double before, double after, boolean segments) {
    // subList is a view of the same arrays, so they change in place. For example, extend(1, 2,
    // false) on [0, 10] gives [-1, 12].
    for (double[] part : segments ? parts : parts.subList(0, 1)) {
      part[0] -= before;
      part[1] += after;
    }
  }

  public void addSegment(double from, double to, double value) {
    parts.add(new double[] {from, to, value});
  }

  /**
   * Adds a segment and drops the segments that it covers and does not lie below.
   */
  public void mergeSegment(double from, double to, double value) {
    double[] first = parts.get(0);
    // A part is dropped only if the new range contains it and its value is at most the new value.
    // For example, merging [0, 5] at 3 drops [2, 4] at 3 but keeps [2, 4] at 6.
    parts.removeIf(part -> part != first && part[0] >= from && part[1] <= to && part[2] <= value);
    addSegment(from, to, value);
  }

  /**
   * Returns where the border lies over the given range, or negative infinity where no part meets it.
   */
  public double valueOver(double from, double to) {
    double value = Double.NEGATIVE_INFINITY;
    for (double[] part : parts) {
      // The ends are inclusive, so a part [0, 5] meets the range [5, 8].
      if (part[0] <= to && part[1] >= from) {
        value = Math.max(value, part[2]);
      }
    }
    return value;
  }

  /**
   * Moves every part along the range and in value.
   */
  public void translate(double along, double across) {
    for (double[] part : parts) {
      part[0] += along;
      part[1] += along;
      part[2] += across;
    }
  }

  /**
   * Returns the lowest start, the highest end, the lowest and the highest value of all parts.
   */
  public double[] span() {
    // These start values make any part replace them. Since a first part always exists, the span
    // never stays at them. -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest
    // positive double.
    double[] span = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
    for (double[] part : parts) {
      span[0] = Math.min(span[0], part[0]);
      span[1] = Math.max(span[1], part[1]);
      span[2] = Math.min(span[2], part[2]);
      span[3] = Math.max(span[3], part[2]);
    }
    return span;
  }
}
