package app.graph.view;

/**
 * A change of group state: {@link GroupManager#BEFORE_CHANGE} or {@link GroupManager#AFTER_CHANGE},
 * with the group node as data.
 */
public class EntrySource {
  /**
   * GroupManager passes itself here.
   */
  private final Object source;
  /**
   * From GroupManager this is BEFORE_CHANGE (6) or AFTER_CHANGE (4).
   */
  private final int type;
  private final Object data;

  public EntrySource(Object source, int type, Object data) {
    this.source = source;
    this.type = type;
    this.data = data;
  }

  public Object getSource() {
    return source;
  }

  public int getType() {
    return type;
  }

  public Object getData() {
    return data;
  }
}
