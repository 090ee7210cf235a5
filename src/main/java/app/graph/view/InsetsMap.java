/*
 * Supplies layout insets per node from the label bounds that GraphDecorator reports, using 15 on
 * each side when the node has no label.
 */
package app.graph.view;

import b.geom.Margins;
import graph.base.Node;
import b.util.DataProviderAdapter;

class InsetsMap extends DataProviderAdapter
{
  private final Margins defaultInsets;
  private final GraphDecorator decorator;
  
  InsetsMap(GraphDecorator decorator)
  {
    this.decorator = decorator;
    defaultInsets = new Margins(15.0, 15.0, 15.0, 15.0);
  }
  
  public Object get(Object key)
  {
    // The key must be a Node.
    Margins insets = decorator.getLabelInsets(GraphDecorator.graphOf(decorator), (Node)key);
    return (insets == null) ? defaultInsets : insets;
  }
}
