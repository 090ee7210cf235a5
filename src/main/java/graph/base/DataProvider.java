package graph.base;

/**
 * Gives a value for each key, usually a node.
 */
public interface DataProvider {
  Object get(Object key);

  int getInt(Object key);

  boolean getBool(Object key);
}
