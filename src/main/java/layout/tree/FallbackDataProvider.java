package layout.tree;

import b.util.DataProviderAdapter;

/**
 * Gives the same value for every key.
 */
public class FallbackDataProvider extends DataProviderAdapter {
  private final Object value;

  public FallbackDataProvider(Object value) {
    this.value = value;
  }

  /**
   * The key is ignored: every node or edge gets this value, null included.
   */
  public Object get(Object key) {
    return value;
  }
}
