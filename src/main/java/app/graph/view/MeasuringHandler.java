package app.graph.view;

import app.table.NodeMeasurer;

/**
 * The handler for items that are measured; the items it is registered for share its measurer.
 */
public class MeasuringHandler {
  /**
   * Every item class this handler is registered for uses this one measurer.
   */
  private final NodeMeasurer measurer;

  public MeasuringHandler(NodeMeasurer measurer) {
    this.measurer = measurer;
  }
}
