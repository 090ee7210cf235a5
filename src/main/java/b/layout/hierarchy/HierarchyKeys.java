package b.layout.hierarchy;

/**
 * Keys of the data providers through which a grouping-aware layout reads the graph.
 */
public final class HierarchyKeys {
  /** Tells for each node whether it is a group. */
  public static final Object GROUP_KEY = "b.layout.hierarchy.GROUP";
  /** Gives each node its id. */
  public static final Object NODE_ID_KEY = "b.layout.hierarchy.NODE_ID";
  /** Gives each node the id of its parent group. */
  public static final Object PARENT_ID_KEY = "b.layout.hierarchy.PARENT_ID";
  /** Gives each group the insets kept free inside it. */
  public static final Object INSETS_KEY = "b.layout.hierarchy.INSETS";
  /** Gives each node its minimum size. */
  public static final Object MIN_SIZE_KEY = "b.layout.hierarchy.MIN_SIZE";

  /**
   * This class only holds keys. They are strings, so an equal string finds the same provider in a
   * graph.
   */
  private HierarchyKeys() {
  }
}
