package app.graph.view;

import app.table.CompositeNode;
import app.table.Event;
import app.table.SizeConstraintProvider;
import b.geom.Margins;
import b.geom.Size;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * DelegatingNode redirects the label and size constraint methods to its
 * active node. This includes
 * <ul>
 * <li> Retrieving the label bounds and the label rectangle
 * <li> Setting the label insets
 * <li> The visibility state of the label
 * <li> The minimum and maximum size
 * </ul>
 */
public class DelegatingNode extends CompositeNode implements NodeLabel, SizeConstraintProvider
{
    /**
     * Creates a new instance of {@link DelegatingNode}.
     */
    public DelegatingNode()
    {
        super();
    }
    /**
     * Creates a copy from the {@link DelegatingNode} instance.
     */
    public DelegatingNode(Event original)
    {
        super(original);
    }
    /* (non javadoc)
     * @see Event#copyNode(Event)
     */
    public Event copyNode(final Event newOwner) {
      return new DelegatingNode(newOwner);
    }
    /**
     * Returns the label bounds of the active node's label.
     * @return the label bounds of the active node's label.
     */
    public Margins getLabelBounds()
    {
        // Every delegating method falls back to a neutral result when there is no active node or
        // that node has no label.
        final Event host = getActiveNode();
        if(host != null)
        {
            NodeLabel label = host.getLabel();
            if(label != null)
                return label.getLabelBounds();
        }
        // Without a label, zero margins are returned rather than null.
        return new Margins(0.0, 0.0, 0.0, 0.0);
    }
    /**
     * Sets the label insets of the active node's label.
     * @param insets the insets of the active node's label.
     */
    public void setLabelInsets(Insets insets)
    {
        setLabelInsets(new Margins(insets));
    }
    /**
     * Sets the label insets of the active node's label.
     * @param insets the insets of the active node's label.
     */
    public void setLabelInsets(Margins insets)
    {
        final Event host = getActiveNode();
        if(host != null)
        {
            // With no active node or no label, setting the insets does nothing.
            NodeLabel label = host.getLabel();
            if(label != null)
                label.setLabelInsets(insets);
        }
    }
    /**
     * Returns the label visibility state of the active node's label.
     * @return the label visibility state of the active node's label.
     */
    public boolean isLabelVisible()
    {
        final Event host = getActiveNode();
        
        if(host != null)
        {
            NodeLabel label = host.getLabel();
            
            if(label != null)
                return label.isLabelVisible();
        }
        // A missing node or label is reported as an invisible label.
        return false;
    }
    
    /**
     * Sets the label visibility state of the active node's label.
     * @param visible the label visibility state of the active node's label.
     */
    public void setLabelVisible(boolean visible)
    {
        final Event host = getActiveNode();
        if(host != null)
        {
            NodeLabel label = host.getLabel();
            if(label != null)
                label.setLabelVisible(visible);
        }
    }
    
    /**
     * Returns the bounds of the active node's label.
     * @return the bounds of the active node's label.
     * @see NodeLabel#getLabelRect()
     */
    public Rectangle2D getLabelRect()
    {
        final Event host = getActiveNode();
        if(host != null)
        {
            NodeLabel label = host.getLabel();
            if(label != null)
                return label.getLabelRect();
        }
        // The fallback has negative width and height, so it counts as an empty rectangle, unlike a
        // zero-sized one at the origin.
        return new Rectangle(0,0,-1,-1);
    }
    /**
     * Returns the minimum size for this node.
     * @return the minimum size for this node.
     */
    public Size getMinSize()
    {
        final Event host = getActiveNode();
        
        if(host != null)
        {
            SizeConstraintProvider cp = host.getSizeConstraintProvider();
            if(cp != null)
                return cp.getMinSize();
        }
        
        // No constraints means no minimum, so 0 by 0 is returned.
        return new Size(0.0, 0.0);
    }
    /**
     * Returns the maximum size for this node, or the largest possible size
     * if the active node has no size constraints.
     * @return the maximum size for this node
     */
    public Size getMaxSize()
    {
        final Event host = getActiveNode();
        if(host != null)
        {
            SizeConstraintProvider cp = host.getSizeConstraintProvider();
            if(cp != null)
                return cp.getMaxSize();
        }
        
        // No constraints means no maximum, so the largest double is used in both dimensions.
        return new Size(Double.MAX_VALUE, Double.MAX_VALUE);
    }
}
