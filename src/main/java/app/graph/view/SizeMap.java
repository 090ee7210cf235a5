/*
 * Data provider that gives each node's minimum size from its view item's size constraint provider,
 * or a shared zero size when the item has none.
 */
package app.graph.view;

import app.table.Event;
import app.table.SizeConstraintProvider;
import app.table.ViewGraph;
import b.geom.Size;
import graph.base.Node;
import b.util.DataProviderAdapter;

public class SizeMap extends DataProviderAdapter
{
  private final ViewGraph graph;
  private Size defaultSize;
  
  public SizeMap(ViewGraph graph)
  {
    defaultSize = new Size(0.0D, 0.0D);
    
    this.graph = graph;
  }
  
  public Object get(Object key)
  {
    // The key must be a Node with an item in this graph.
    Event container = graph.getItem((Node)key);
    SizeConstraintProvider cp = container.getSizeConstraintProvider();
    if(cp != null)
    {
      return cp.getMinSize();
    }
    else
      return defaultSize;
  }
}
