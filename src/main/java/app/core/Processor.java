package app.core;

/**
 * Handles requests; the caller provides it.
 */
public interface Processor {
  /**
   * The request is passed through as given.
   */
  void process(Request request);
}
