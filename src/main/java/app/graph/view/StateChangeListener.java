package app.graph.view;

/**
 * Is told when the group state of a node changes.
 */
public interface StateChangeListener {
  /**
   * GroupManager calls this twice for each open or close: first before the change, then after it.
   */
  void stateChanged(EntrySource event);
}
