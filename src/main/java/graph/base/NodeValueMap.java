/*
 * Keeps one value per key in a hash map; a key never set reads as null, 0 or false.
 */
package graph.base;

import b.util.DataProviderAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * A data provider whose values are set per key.
 */
public class NodeValueMap extends DataProviderAdapter {
  private final Map<Object, Object> values = new HashMap<>();

  public Object get(Object key) {
    return values.get(key);
  }

  public void set(Object key, Object value) {
    values.put(key, value);
  }

  /**
   * Stores the flag as a Boolean, which getBool reads back as true.
   */
  public void setBool(Object key, boolean value) {
    set(key, value);
  }
}
