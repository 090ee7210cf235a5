/*
 * Tests a point against a curve and control point on a canvas viewport, returning a byte.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface HitTester
{

    byte hitTest (Canvas canvas, Viewport viewport, GeneralPath curve, Point2D point, Point2D control);

}
