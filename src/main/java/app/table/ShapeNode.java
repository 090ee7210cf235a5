package app.table;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An item with a rectangular frame, drawn in a view context.
 */
public class ShapeNode extends Event {
  /**
   * One registry is shared by every ShapeNode.
   */
  private static final HandlerRegistry HANDLERS = new HandlerRegistry();

  /**
   * These fields have no initializers. Event's constructor writes them through setLocation before
   * ShapeNode's initializers would run, and an initializer would reset the place to 0.
   */
  protected double boundsX;
  protected double boundsY;
  protected double boundsWidth;
  protected double boundsHeight;

  /**
   * The context of the view the node is shown in; never null.
   */
  protected ViewContext context = new ViewContext();

  /**
   * Null means stale; the next getBoundsForLayout rebuilds it.
   */
  private Rectangle2D.Double layoutBounds;

  public ShapeNode() {
  }

  public ShapeNode(Event node) {
    super(node);
  }

  public static HandlerRegistry getHandlerRegistry() {
    return HANDLERS;
  }

  public ViewContext getContext() {
    return context;
  }

  public double getX() {
    return boundsX;
  }

  public double getY() {
    return boundsY;
  }

  /**
   * The current size is kept. Going through setFrame drops the cached layout frame.
   */
  public void setLocation(double x, double y) {
    setFrame(x, y, boundsWidth, boundsHeight);
  }

  /**
   * Every frame change invalidates, even one that sets the same values.
   */
  public void setFrame(double x, double y, double width, double height) {
    boundsX = x;
    boundsY = y;
    boundsWidth = width;
    boundsHeight = height;
    invalidate();
  }

  public void setBounds(Rectangle2D bounds) {
    setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }

  /**
   * Returns the frame as layouts read it; it is kept until the node is invalidated.
   */
  public Rectangle2D.Double getBoundsForLayout() {
    // The same object is returned until invalidate. Changing it alters what layouts read, but not
    // the frame fields.
    if (layoutBounds == null) {
      layoutBounds = new Rectangle2D.Double(boundsX, boundsY, boundsWidth, boundsHeight);
    }
    return layoutBounds;
  }

  /**
   * Drops the frame kept for layouts, so that the next read takes the current one.
   */
  public void invalidate() {
    layoutBounds = null;
  }

  /**
   * Takes the frame and the view context of the given node.
   */
  protected void copyFrom(ShapeNode node) {
    setFrame(node.boundsX, node.boundsY, node.boundsWidth, node.boundsHeight);
    // The context is shared, not copied, so both nodes use the same boundsUpdater from then on.
    context = node.context;
  }

  public void read(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    // Java evaluates arguments left to right, so the reads match the x, y, width, height order of
    // write.
    setFrame(stream.readDouble(), stream.readDouble(), stream.readDouble(), stream.readDouble());
  }

  /**
   * Only the frame is written; the context, label and size constraints are not.
   */
  public void write(ObjectOutputStream stream) throws IOException {
    stream.writeDouble(boundsX);
    stream.writeDouble(boundsY);
    stream.writeDouble(boundsWidth);
    stream.writeDouble(boundsHeight);
  }

  /**
   * Makes the maps that assign handlers to item classes.
   */
  public static class HandlerRegistry {
    public Map createMap() {
      return new HashMap();
    }
  }
}
