/*
 * Reacts to group state events whose source is a GroupManager, adjusting the view item of the
 * affected node. The BEFORE_CHANGE event records the node's suppressed state for the AFTER_CHANGE
 * event that follows. For a node that is not suppressed, a Fittable item gets fit-content set to
 * the open state. A CompositeNode is switched to child 0 when closed and to child 1 otherwise.
 */
package app.graph.view;

import app.table.CompositeNode;
import app.table.Event;
import app.table.ViewGraph;
import graph.base.Node;

/**
 * Switches and adjusts the nodes of a graph when the group state of a node changes.
 */

public class ChangeHandler implements StateChangeListener
{
  /**
   * Starts true, so an AFTER_CHANGE with no earlier BEFORE_CHANGE never copies the position of
   * child 0.
   */
  boolean wasSuppressed = true;
  /**
   * When true, the selection state read before switching is applied again after setActiveNode.
   */
  boolean dirtyFlag = false;
  
  public boolean isDirty()
  {
    return dirtyFlag;
  }
  
  public void setDirty(boolean b)
  {
    dirtyFlag = b;
  }
  
  public void stateChanged(EntrySource eventArgs)
  {
    // The cast assumes every event comes from a GroupManager and fails with a ClassCastException
    // otherwise.
    final GroupManager mapper = (GroupManager)eventArgs.getSource();
    
    // BEFORE_CHANGE records whether the node is suppressed, and a later AFTER_CHANGE event uses
    // that state to decide whether to move the node.
    if(eventArgs.getType() == GroupManager.BEFORE_CHANGE)
    {
      wasSuppressed = mapper.isSuppressed((Node)eventArgs.getData());
    }
    if(eventArgs.getType() == GroupManager.AFTER_CHANGE)
    {
      Node node = (Node)eventArgs.getData();
      
      Event item = ((ViewGraph)node.getGraph()).getItem(node);
      
      // Suppressed nodes keep their current item unchanged.
      if(!mapper.isSuppressed(node))
      {
        CompositeNode expandableNode = null;
        
        if(item instanceof Fittable)
        {
          ((Fittable)item).setFitContent(mapper.isOpen(node));
        }
        else if(item instanceof CompositeNode)
        {
          expandableNode = (CompositeNode)item;
          // Read before the active node changes so it can be restored afterwards.
          final boolean wasSelected = expandableNode.isSelected();
          
          if(mapper.isClosed(node))
          {
            // Closed state shows child 0 with fit-content turned off.
            Event newNode = expandableNode.getNode(0);
            {
              expandableNode.setActiveNode(newNode);
              if(isDirty())
              {
                //restore old state
                expandableNode.setSelected(wasSelected);
              }
              if(newNode instanceof Fittable)
              {
                ((Fittable)newNode).setFitContent(false);
              }
            }
          }
          else
          {
            Event newNode = expandableNode.getNode(1);
            expandableNode.setActiveNode(newNode);
            if(isDirty())
            {
              //restore old state
              expandableNode.setSelected(wasSelected);
            }
            // Moves the opened view to child 0's location, but only if the node was visible before
            // the change.
            if(!wasSuppressed) newNode.setLocation(expandableNode.getNode(0).getX(), expandableNode.getNode(0).getY());
            if(newNode instanceof Fittable)
            {
              ((Fittable)newNode).setFitContent(true);
            }
          }
        }
      }
    }
  }
}
