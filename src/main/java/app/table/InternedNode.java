package app.table;

/**
 * Stand-in: the code looks up hidden values through this class. It recovers none of them:
 * {@link #decode(long)} always answers 0, and nothing reads the values.
 */
public class InternedNode {

  /**
   * This returns a new instance on every call and reads none of its arguments.
   */
  public static InternedNode lookup(long first, long second, Object context) {
    return new InternedNode();
  }

  public long decode(long value) {
    return 0L;
  }
}
