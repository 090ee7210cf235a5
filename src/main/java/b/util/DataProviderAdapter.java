package b.util;

import graph.base.DataProvider;

/**
 * Base for data providers: subclasses give {@link #get(Object)}, and the typed reads follow from it.
 */
public abstract class DataProviderAdapter implements DataProvider {

  public abstract Object get(Object key);

  /**
   * A value that is not a number reads as 0.
   */
  public int getInt(Object key) {
    Object value = get(key);
    // intValue cuts fractions toward zero, so 2.7 reads as 2. Null reads as 0.
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  /**
   * Only {@link Boolean#TRUE} reads as true.
   */
  public boolean getBool(Object key) {
    return Boolean.TRUE.equals(get(key));
  }
}
