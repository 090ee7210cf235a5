/*
 * Data provider that maps each node key to the parent reported by the GroupManager.
 */
package app.graph.view;

import graph.base.Node;
import b.util.DataProviderAdapter;

class NodeMap extends DataProviderAdapter
{
  private final GroupManager mapper;
  
  NodeMap(GroupManager mapper)
  {
    this.mapper = mapper;
  }
  
  public Object get(Object key)
  {
    return mapper.getParent((Node)key);
  }
  
}
