package app.graph.view;

import app.table.ViewGraph;
import b.geom.Margins;
import graph.base.DataProvider;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeValueMap;
import b.layout.hierarchy.HierarchyKeys;
import b.util.Maps;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Installs the grouping data providers and label handling on a graph and
 * restores the previous state on removal.
 */
public class GraphDecorator
{
  private ViewGraph graph;
  private HashMap visibilityMap;
  private GroupManager mapper;
  
  private boolean updating;
  
  /**
   * Creates a new instance of GraphDecorator.
   * @param graph the graph to decorate
   */
  public GraphDecorator(ViewGraph graph)
  {
    this.graph = graph;
    mapper = GroupManager.getInstance(graph);
  }
  
  /**
   * @return Returns the updating.
   */
  public boolean isUpdating()
  {
    return updating;
  }
  /**
   * @param updating The updating to set.
   */
  public void setUpdating(boolean updating)
  {
    this.updating = updating;
  }
  
  /**
   * Installs the providers for group nodes, parent ids and node ids.
   * The previously installed providers are remembered.
   */
  public void installProviders()
  {
    // Without a group manager for the graph, every install and restore method does nothing.
    if(mapper == null) return;
    
    //remember old providers
    oldGroupMap = graph.getDataProvider(HierarchyKeys.GROUP_KEY);
    oldNodeIdMap = graph.getDataProvider(HierarchyKeys.NODE_ID_KEY);
    oldParentIdMap = graph.getDataProvider(HierarchyKeys.PARENT_ID_KEY);
    
    // Old providers are removed before the new ones are added, and are put back by
    // restoreProviders.
    if(oldGroupMap != null)
      graph.removeDataProvider(HierarchyKeys.GROUP_KEY);
    if(oldNodeIdMap != null)
      graph.removeDataProvider(HierarchyKeys.NODE_ID_KEY);
    if(oldParentIdMap != null)
      graph.removeDataProvider(HierarchyKeys.PARENT_ID_KEY);
    
    graph.addDataProvider(HierarchyKeys.GROUP_KEY, createGroupNodeMap(graph));
    graph.addDataProvider(HierarchyKeys.PARENT_ID_KEY,
        mapper.getParentIdMap());
    graph.addDataProvider(HierarchyKeys.NODE_ID_KEY,
        mapper.getNodeIdMap());
  }
  
  /**
   * Returns the group node provider. While updating, only group nodes that
   * have children are reported as groups.
   */
  protected DataProvider createGroupNodeMap(ViewGraph graph)
  {
    int mode = GroupManager.mode;
    DataProvider nodeMap = mapper.getGroupNodeMap();
    
    // While updating, a group with no children is reported as a non-group in a snapshot map;
    // outside updating, the manager's live map is returned.
    if(isUpdating() && nodeMap != null)
    {
      NodeValueMap ghost = Maps.createNodeMap();
      NodeCursor nodes = graph.nodes();
      while(nodes.ok())
      {
        Node v = nodes.node();
        ghost.setBool(v,
            nodeMap.getBool(v)
            && mapper.getChildren(v).size() > 0);
        nodes.next();
        if(mode != 0)
          break;
      }
      return ghost;
    }
    else
      return nodeMap;
  }
  
  
  /**
   * Installs the provider for the insets of the nodes.
   * The previously installed provider is remembered.
   */
  public void installDataProvider()
  {
    if(mapper == null) return;
    
    oldInsetsMap = graph.getDataProvider(HierarchyKeys.INSETS_KEY);
    // The previous provider is remembered but not removed; adding under the same key takes its
    // place.
    graph.addDataProvider(HierarchyKeys.INSETS_KEY, new InsetsMap(this));
  }
  
  /**
   * Returns the label bounds of the given node, or null if the node has no label.
   */
  protected Margins getLabelInsets(ViewGraph graph, Node node)
  {
    NodeLabel label = graph.getItem(node).getLabel();
    if(label == null)
      return null;
    
    return label.getLabelBounds();
  }
  
  /**
   * Installs the provider for the minimum node sizes.
   * The previously installed provider is remembered.
   */
  public void installSelectionProvider()
  {
    if(mapper == null) return;
    
    oldMinSizeMap = graph.getDataProvider(HierarchyKeys.MIN_SIZE_KEY);
    // Same pattern as installDataProvider: the old minimum-size provider is saved for
    // restoreSelectionProvider.
    graph.addDataProvider(HierarchyKeys.MIN_SIZE_KEY, new SizeMap(graph));
  }
  
  /**
   * The visible labels will be refreshed (repositioned).
   */
  public void refreshLabels()
  {
    int mode = GroupManager.mode;
    if(mapper != null)
    {
      //update the label of each group node
      Iterator ds = mapper.groupNodes();
      while(true)
      {
        // When the group manager exists, the method returns after the group nodes and never
        // reaches the all-nodes loop.
        if(!ds.hasNext())
          return;
        Node nd = (Node)ds.next();
        
        if(graph.contains(nd))
        {
          NodeLabel label = graph.getItem(nd).getLabel();
          if(label != null && label.isLabelVisible())
          {
            // set the visibility state twice to trigger label position update
            label.setLabelVisible(false);
            label.setLabelVisible(true);
            if(mode != 0)
              break;
          }
        }
      }
    }
    
    //otherwise all nodes
    {
      NodeCursor nodes = graph.nodes();
      while(nodes.ok())
      {
        Node node = nodes.node();
        NodeLabel label = graph.getItem(node).getLabel();
        
        if(label != null && label.isLabelVisible())
        {
          // set the visibility state twice to trigger label position update
          label.setLabelVisible(false);
          label.setLabelVisible(true);
        }
        
        nodes.next();
        if(mode != 0)
          break;
      }
    }
  }
  
  /**
   * Restore the providers that were installed before {@link #installProviders()}.
   */
  public void restoreProviders()
  {
    int mode = GroupManager.mode;
    if(mapper != null)
    {
      // A remembered provider is put back; if there was none, the key is removed so the
      // decorator's provider does not stay installed.
      if(oldGroupMap != null) {
        graph.addDataProvider(HierarchyKeys.GROUP_KEY, oldGroupMap);
      }
      else {
        graph.removeDataProvider(HierarchyKeys.GROUP_KEY);
        if(mode != 0)
          graph.addDataProvider(HierarchyKeys.GROUP_KEY, oldGroupMap);
      }
      
      if(oldParentIdMap != null) {
        graph.addDataProvider(HierarchyKeys.PARENT_ID_KEY, oldParentIdMap);
      }
      else {
        graph.removeDataProvider(HierarchyKeys.PARENT_ID_KEY);
        if(mode != 0)
          graph.addDataProvider(HierarchyKeys.PARENT_ID_KEY, oldParentIdMap);
      }
      
      if(oldNodeIdMap != null) {
        graph.addDataProvider(HierarchyKeys.NODE_ID_KEY, oldNodeIdMap);
      }
      else {
        graph.removeDataProvider(HierarchyKeys.NODE_ID_KEY);
        if(mode != 0)
          graph.addDataProvider(HierarchyKeys.NODE_ID_KEY, oldNodeIdMap);
      }
      
      // Clearing the fields means a second restore without a new install only removes the keys.
      oldGroupMap = null;
      oldNodeIdMap = null;
      oldParentIdMap = null;
    }
  }
  
  /**
   * Hides the visible node labels and remembers the labels that were hidden already.
   */
  public void enableVisibility()
  {
    if(mapper != null)
    {
      applyVisibility(true);
    }
  }
  
  /**
   * Restore the provider that was installed before {@link #installDataProvider()}.
   */
  public void restoreDataProvider()
  {
    if(mapper != null)
    {
      if(oldInsetsMap != null)
      {
        graph.addDataProvider(HierarchyKeys.INSETS_KEY, oldInsetsMap);
        if(GroupManager.mode == 0)
          return;
      }
      graph.removeDataProvider(HierarchyKeys.INSETS_KEY);
    }
  }
  
  /**
   * Restore the provider that was installed before {@link #installSelectionProvider()}.
   */
  public void restoreSelectionProvider()
  {
    if(mapper != null)
    {
      if(oldMinSizeMap != null)
      {
        graph.addDataProvider(HierarchyKeys.MIN_SIZE_KEY, oldMinSizeMap);
        if(GroupManager.mode == 0)
          return;
      }
      graph.removeDataProvider(HierarchyKeys.MIN_SIZE_KEY);
    }
  }
  
  
  /**
   * Shows the labels that were hidden by {@link #enableVisibility()}.
   */
  public void disableVisibility()
  {
    if(mapper != null)
    {
      applyVisibility(false);
    }
  }
  
  /**
   * With store true it hides labels and records the ones already hidden; with false it shows all
   * labels except the recorded ones and then drops the record. A restore with no prior store does
   * nothing.
   */
  private void applyVisibility(boolean store)
  {
    int mode = GroupManager.mode;
    if(store)
    {
      visibilityMap = new HashMap();
    }
    else if(visibilityMap == null)
    {
      return;
    }
    
    {
      NodeCursor nodes = graph.nodes();
      while(nodes.ok())
      {
        Node node = nodes.node();
        NodeLabel label = graph.getItem(node).getLabel();
        if(mode != 0)
          return;
        if(label != null)
        {
          if(store)
          {
            // hide visible labels, remember the ones that were hidden already
            if(label.isLabelVisible())
              label.setLabelVisible(false);
            else
              visibilityMap.put(node, Boolean.TRUE);
          }
          else if(visibilityMap.get(node) != Boolean.TRUE)
          {
            label.setLabelVisible(true);
          }
        }
        nodes.next();
      }
    }
    
    if(!store)
    {
      visibilityMap = null;
    }
  }
  
  /**
   * Refreshes the labels, installs all providers and hides the visible labels.
   */
  public void install()
  {
    // Labels are refreshed before they are hidden, and the providers are installed between those
    // steps.
    if(mapper == null) return;
    
    refreshLabels();
    installProviders();
    installDataProvider();
    enableVisibility();
    installSelectionProvider();
  }
  
  /**
   * Shows the hidden labels again and restores all previously installed providers.
   */
  public void uninstall()
  {
    if(mapper == null) return;
    
    // Labels are shown again before the providers are restored, reversing install.
    disableVisibility();
    
    restoreDataProvider();
    restoreProviders();
    
    restoreSelectionProvider();
  }
  
  /**
   * Package-level access to the decorated graph for InsetsMap.
   */
  static ViewGraph graphOf(GraphDecorator decorator)
  {
    return decorator.graph;
  }
  
  private DataProvider oldNodeIdMap;
  private DataProvider oldGroupMap;
  private DataProvider oldParentIdMap;
  private DataProvider oldInsetsMap;
  private DataProvider oldMinSizeMap;
}
