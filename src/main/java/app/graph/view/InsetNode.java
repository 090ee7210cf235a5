package app.graph.view;

import app.table.Event;
import app.table.InternedNode;
import app.table.NodeMeasurer;
import app.table.ShapeNode;
import app.table.SizeConstraintProvider;
import app.table.ViewContext;
import b.geom.Margins;
import b.io.UnsupportedVersionException;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * A node with insets and padding whose bounds can be fitted to the size of
 * its content.
 */
public class InsetNode extends ShapeNode implements Fittable{

  /**
   * Starts true, but the copy constructor clears it and then takes the source node's value, so
   * copies inherit their original's setting.
   */
  private boolean autoBounds = true;
  private boolean fitContent;
  private boolean locked;
  
  /**
   * Default size used until fit-content or a copy replaces it; 100 by 80 units.
   */
  private double width = 100.0;
  private double height = 80.0;
  
  private double insetLeft;
  private double insetRight;
  private double insetBottom;
  private double insetTop;
  
  /**
   * Padding defaults to 15 on every side, while insets default to zero.
   */
  private double paddingLeft = 15.0;
  private double paddingRight = 15.0;
  private double paddingBottom = 15.0;
  private double paddingTop = 15.0;
  
  /**
   * Set only while the bounds updater runs inside setBounds, so a setBounds call made by the
   * updater returns at once instead of recursing.
   */
  private boolean inCallback;
  
  static Class insetNodeClass;
  static Class edgeLabelClass;
  static Class portClass;
  static Class nodeClass;
  static Class groupClass;
  static Class edgeClass;
  static Class bendClass;
  private static final long KEY = InternedNode.lookup(-3883771586559460979L, -1347585801253818684L, null).decode(120542543101717L);
  
  /**
   * Creates an instance of InsetNode.
   */
  public InsetNode() {
    setAutoBounds(true);
  }
  
  /**
   * Creates an instance of {@link InsetNode}.
   * Attributes are initialized either with default values or with the
   * attributes of the specified node, if it is an InsetNode.
   * @param node The node to initialize the newly created instance from.
   */
  public InsetNode(Event node) {
    super(node);
    if (node instanceof InsetNode) {
      copyFrom((InsetNode)node);
      
    }      
  }
  
  /**
   * Initializes this instance from the given node.
   * @param node The node to initialize this instance from.
   */
  protected void copyFrom(ShapeNode node) {
    // Turned off before the superclass copy so that copying bounds is not treated as an automatic
    // adjustment; the source's real value is restored as the last step.
    setAutoBounds(false);
    super.copyFrom(node);
    if (node instanceof InsetNode) {
      InsetNode insetNode = (InsetNode)node;
      // Insets and padding are copied before the size and fit flag, so any bounds updater call
      // they trigger sees the old size.
      setInsets(insetNode.getInsetBounds());
      setPadding(insetNode.getPaddingBounds());
      setWidth(insetNode.getWidth());
      setHeight(insetNode.getHeight());
      // Width and height are set first so that setFitContent, if it switches on, grows the copied
      // size to the minimum rather than the default 100 by 80.
      setFitContent(insetNode.getFitContent());
      setAutoBounds(insetNode.getAutoBounds());
    }
  }
  
  /**
   * Creates the default handler map and registers the handlers for the
   * classes below.
   * @return the handler map
   */
  public static Map createHandlerMap() {
    // The derived key is computed but not used further in this method.
    long key = KEY ^ 0x4b7523eebc66L;
    Map handlers = getHandlerRegistry().createMap();
    NodeMeasurer measurer = new NodeMeasurer();
    MeasuringHandler measuringHandler = new MeasuringHandler(measurer);
    DefaultHandler defaultHandler = new DefaultHandler();
    // Each handler class is resolved by name on first use and cached in its static field; later
    // calls reuse the cached class.
    handlers.put(insetNodeClass == null ? (insetNodeClass = loadClass("app.graph.view.InsetNode")) : insetNodeClass, defaultHandler);
    handlers.put(edgeLabelClass == null ? (edgeLabelClass = loadClass("app.table.EdgeLabel")) : edgeLabelClass, defaultHandler);
    handlers.put(portClass == null ? (portClass = loadClass("app.table.Port")) : portClass, defaultHandler);
    // Node, group, edge and bend classes share a single measuring handler with one measurer, so
    // their measurements go through the same instance.
    handlers.put(nodeClass == null ? (nodeClass = loadClass("app.table.ShapeNode")) : nodeClass, measuringHandler);
    handlers.put(groupClass == null ? (groupClass = loadClass("app.graph.view.DelegatingNode")) : groupClass, measuringHandler);
    handlers.put(edgeClass == null ? (edgeClass = loadClass("graph.base.Edge")) : edgeClass, measuringHandler);
    handlers.put(bendClass == null ? (bendClass = loadClass("app.table.Bend")) : bendClass, measuringHandler);
    return handlers;
  }
  
  /**
   * Sets the bounds of this node. While a bounds updater is set, the node is
   * locked and the updater is notified first.
   * @param bounds the new bounds
   */
  public void setBounds(Rectangle2D bounds) {
    // Ignores bounds changes requested while the updater is running, which keeps the updater from
    // recursing.
    if (inCallback)
      return;
    if (context.boundsUpdater != null) { 
      // Locking makes the next getBoundsForLayout call run the updater again.
      setLocked(true);
      try {
        //disable recursive calls
        inCallback = true;
        context.boundsUpdater.update(this);
      } finally {
        inCallback = false;
      }
    }
    // The superclass bounds are set after the updater has run, so the updater sees the node before
    // the change.
    super.setBounds(bounds);
  }
  
  /**
   * Retrieve whether this node's bounds should be automatically adjusted.
   * @return Whether this node's bounds should be automatically adjusted.
   */
  public boolean getAutoBounds() {
    return autoBounds;
  }
  
  /**
   * Specify whether this node's bounds should be automatically adjusted.
   * @param autoBounds Whether this node's bounds should be automatically adjusted.
   */
  public void setAutoBounds(boolean autoBounds) {
    this.autoBounds = autoBounds;
  }
  
  /**
   * Retrieve whether the size of this node is fitted to its content.
   * @return Whether the size of this node is fitted to its content.
   */
  public boolean getFitContent() {
    return fitContent;
  }
  
  /**
   * Determines whether the bounds are recalculated before they are used for layout.
   * @return Whether the bounds are recalculated before they are used for layout.
   */
  public boolean getLocked() {
    return locked;
  }
  
  /**
   * Specifies whether the bounds are recalculated before they are used for layout.
   * @param locked Whether the bounds are recalculated before they are used for layout.
   */
  public void setLocked(boolean locked) {
    this.locked = locked;
  }
  
  public double getWidth() {
    return width;
  }
  public void setWidth(double width) {
    this.width = width;
  }
  
  /**
   * Returns the height of this node.
   * @return The current height of this node.
   */
  public double getHeight() {
    return height;
  }
  
  /**
   * Sets the height of this node.
   * @param height The new height for this node.
   */
  public void setHeight(double height) {
    this.height = height;
  }
  
  /**
   * Creates a copy of this node for the given node.
   * @return A copy of this node.
   */
  public Event copyNode(Event newOwner) {
    return new InsetNode(newOwner);
  }
  
  /**
   * Specifies whether the size of the node is the size of its content.
   * When enabled, width and height are raised to at least the minimum size
   * and applied to the bounds; when disabled, width and height are taken
   * from the current bounds.
   * @param fitContent if <code>true</code> use the size of the node content, otherwise use an actual
   * width and height.
   */
  public void setFitContent(boolean fitContent) {
    // Only a real change has effects; setting the current value again does not lock or invalidate
    // the node.
    if(this.fitContent != fitContent) {
      this.fitContent = fitContent;
      if(fitContent) {
        SizeConstraintProvider sizeConstraintProvider = getSizeConstraintProvider();
        if(sizeConstraintProvider != null) {
          // Width and height are only ever raised to the minimum here, never lowered, so a larger
          // size is kept.
          double minWidth = sizeConstraintProvider.getMinSize().getWidth();
          double minHeight = sizeConstraintProvider.getMinSize().getHeight();
          if(width < minWidth) {
            width = minWidth;
          }
          if(height < minHeight) {
            height = minHeight;
          }
        }
        //set the bounds to width and height
        super.setFrame(boundsX, boundsY, width, height);
        if(GroupManager.mode != 0) {
          width = boundsWidth;
          height = boundsHeight;
        }
      } else {
        //use width and height of the bounds
        width = boundsWidth;
        height = boundsHeight;
      }
      // Either way the node is locked so the bounds are recalculated before the next layout.
      setLocked(true);
      invalidate();
    }
  }
  
  /**
   * Return the bounds of this node. If the node is locked and a bounds
   * updater is set, the bounds are recalculated first.
   * @return the bounds of this node
   * @see #setFitContent(boolean)
   */
  public Rectangle2D.Double getBoundsForLayout() {
    // An unlocked node, or one without an updater, returns its bounds unchanged; the lock is not
    // cleared here, so every later call recalculates again.
    if(getLocked() && context.boundsUpdater != null) {
      //if the node is locked in this case we need to recalculate the bounds
      context.boundsUpdater.update(this);
      invalidate();
    }
    return super.getBoundsForLayout();
  }
  
  /**
   * Returns the insets of this node.
   * @return the insets of this node.
   */
  public Margins getInsetBounds() {
    // Margins takes its arguments in left, bottom, right, top order, not in the order the fields
    // are declared.
    return new Margins(insetLeft, insetBottom, insetRight, insetTop);
  }
  
  /**
   * Returns the padding of this node.
   * @return the padding insets
   */
  public Margins getPaddingBounds() {
    return new Margins(paddingLeft, paddingBottom, paddingRight, paddingTop);
  }
  
  /**
   * Creates a listener that switches nodes when the group state of a node changes.
   * @return A new listener for group state changes.
   */
  public static StateChangeListener createChangeHandler() {
    return new ChangeHandler();
  }
  
  /**
   * Returns the label of this node. While a bounds updater is set, a cached
   * adapter for this node is returned.
   * @return The label of this node.
   */
  public NodeLabel getLabel() {
    // While an updater is set, one adapter is created per node and reused; clearing the updater
    // drops the cache, so a fresh adapter is made next time.
    if(context.boundsUpdater != null) {
      if(labelCache == null) {
        labelCache = new NodeLabelAdapter(this);
      }
      return labelCache;
    }
    labelCache = null;
    return super.getLabel();
  }
  
  private NodeLabelAdapter labelCache;
  
  public void setPadding(Insets i) {
    setPadding(new Margins(i));
  }
  
  /**
   * The fields are assigned first, so the bounds updater sees the new padding.
   */
  public void setPadding(Margins b) {
    paddingLeft = b.left;
    paddingRight = b.right;
    paddingTop = b.top;
    paddingBottom = b.bottom;
    if(context.boundsUpdater != null) {
      context.boundsUpdater.update(this);
    }
  }
  
  public void setInsets(Insets i) {
    setInsets(new Margins(i));
  }
  
  /**
   * Insets are assigned before the updater runs, as in setPadding.
   */
  public void setInsets(Margins b) {
    insetLeft = b.left;
    insetRight = b.right;
    insetTop = b.top;
    insetBottom = b.bottom;
    if(context.boundsUpdater != null) {
      context.boundsUpdater.update(this);
    }
  }
  
  public void read(ObjectInputStream stream) throws IOException, ClassNotFoundException {
    // The leading byte is a format version; only 0 is accepted and anything else throws.
    switch(stream.readByte()) {
      case 0:
        super.read(stream);
        // Fields must be read in exactly the order write emits them; swapping any pair quietly
        // mixes up values.
        autoBounds = stream.readBoolean();
        height       = stream.readDouble();
        width        = stream.readDouble();
        insetRight        = stream.readDouble();
        insetBottom        = stream.readDouble();
        insetLeft        = stream.readDouble();
        insetTop        = stream.readDouble();
        paddingRight        = stream.readDouble();
        paddingBottom        = stream.readDouble();
        paddingLeft        = stream.readDouble();
        paddingTop        = stream.readDouble();
        fitContent        = stream.readBoolean();
        // Leaving the switch keeps the read; otherwise control falls through to the
        // unsupported-version error.
        if(GroupManager.mode == 0) {
          break;
        }
      default:
        throw new UnsupportedVersionException();
    }
  }
  public void write(ObjectOutputStream stream) throws IOException {
    // The version byte goes first so that read can reject unknown formats before consuming any
    // data.
    stream.writeByte(0);
    super.write(stream);
    stream.writeBoolean(autoBounds);
    stream.writeDouble(height);
    stream.writeDouble(width);
    stream.writeDouble(insetRight);
    stream.writeDouble(insetBottom);
    stream.writeDouble(insetLeft);
    stream.writeDouble(insetTop);
    stream.writeDouble(paddingRight);
    stream.writeDouble(paddingBottom);
    stream.writeDouble(paddingLeft);
    stream.writeDouble(paddingTop);
    stream.writeBoolean(fitContent);
  }
  
  // resolves the handler classes by name
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing handler class is rethrown as an Error, which callers of createHandlerMap do not
      // have to declare.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  static boolean autoBoundsOf(InsetNode node) {
    return node.autoBounds;
  }
  
  static ViewContext contextOf(InsetNode node) {
    return node.context;
  }
  
  /**
   * Package-level accessors let helper classes read bounds and write insets directly, without
   * calling setInsets and so without triggering the bounds updater.
   */
  static double assignInsetTop(InsetNode node, double insetTop) {
    node.insetTop = insetTop;
    return insetTop;
  }
  
  static double boundsXOf(InsetNode node) {
    return node.boundsX;
  }
  
  static double boundsWidthOf(InsetNode node) {
    return node.boundsWidth;
  }
  
  static double xOf(InsetNode node) {
    return node.boundsX;
  }
  
  static double widthOf(InsetNode node) {
    return node.boundsWidth;
  }
  
  static double assignInsetLeft(InsetNode node, double insetLeft) {
    node.insetLeft = insetLeft;
    return insetLeft;
  }
  
  static double boundsYOf(InsetNode node) {
    return node.boundsY;
  }
  
  static double yOf(InsetNode node) {
    return node.boundsY;
  }
  
  static double assignInsetRight(InsetNode node, double insetRight) {
    node.insetRight = insetRight;
    return insetRight;
  }
  
  static double topOf(InsetNode node) {
    return node.boundsY;
  }
  
  static double boundsHeightOf(InsetNode node) {
    return node.boundsHeight;
  }
  
  static double originYOf(InsetNode node) {
    return node.boundsY;
  }
  
  static double heightOf(InsetNode node) {
    return node.boundsHeight;
  }
  
  static double assignInsetBottom(InsetNode node, double insetBottom) {
    node.insetBottom = insetBottom;
    return insetBottom;
  }
  
  static double originXOf(InsetNode node) {
    return node.boundsX;
  }
  
  static double leftOf(InsetNode node) {
    return node.boundsX;
  }
  
  /**
   * Writes the field directly, like the inset assigners, without any further effect.
   */
  static boolean assignAutoBounds(InsetNode node, boolean autoBounds) {
    node.autoBounds = autoBounds;
    return autoBounds;
  }
  
  static ViewContext viewContextOf(InsetNode node) {
    return node.context;
  }
  
  static ViewContext nodeContextOf(InsetNode node) {
    return node.context;
  }
}
