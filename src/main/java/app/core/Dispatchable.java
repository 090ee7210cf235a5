package app.core;

/**
 * Work that can be run, run again, and reset.
 */
public interface Dispatchable {
  /**
   * Implementations decide what a retry keeps of an earlier run.
   */
  void execute();

  void retry();

  void reset();
}
