package layout.tree;

import graph.layout.PortAlignment;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the subtree of one child by the translations added to it, and chooses sides for the edge
 * to that child.
 */
public class SubtreeHandle {
  private final EdgePorts ports;
  private final SubtreeBounds bounds;
  /**
   * Kept in the order added; an index is a place in this list.
   */
  private final List<Translation> translations = new ArrayList<>();

  SubtreeHandle(NodeLayout child, SubtreeBounds bounds) {
    this.ports = new EdgePorts(child);
    this.bounds = bounds;
  }

  public void add(Translation translation) {
    translations.add(translation);
  }

  /**
   * Applies the translation at the index, counted from 0; an index without one does nothing.
   */
  public void apply(int index) {
    move(index, 1);
  }

  /**
   * Moves the subtree back by the translation at the index.
   */
  public void revert(int index) {
    // Uses the same translation times -1, so apply then revert at one index leaves the subtree
    // where it was.
    move(index, -1);
  }

  /**
   * Applies every translation, in the order they were added.
   */
  public void apply() {
    // Nothing records what was applied, so calling this twice moves the subtree twice.
    for (int index = 0; index < translations.size(); index++) {
      move(index, 1);
    }
  }

  /**
   * Ends the handle: its translations are dropped.
   */
  public void release() {
    // Clears only the list; moves already applied stay where they are.
    translations.clear();
  }

  /**
   * The edge uses the west side at the end (0 source, 1 child) unless a side was chosen there.
   */
  public void preferWest(int end) {
    ports.preset(end, PortAlignment.WEST);
  }

  /**
   * The edge uses the east side at the end (0 source, 1 child) unless a side was chosen there.
   */
  public void preferEast(int end) {
    ports.preset(end, PortAlignment.EAST);
  }

  private void move(int index, double factor) {
    // An index past the end does nothing, for apply and revert alike.
    if (index < translations.size()) {
      translations.get(index).applyTo(bounds, factor);
    }
  }
}
