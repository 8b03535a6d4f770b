package com.adventnet.workengine.internal;

/**
 * Told of each workflow run that the engine hands to its thread pool. One instance is taken from
 * the WorkFlowListenerFactory per submitted run.
 */
public interface WorkFlowListener
{
  /**
   * Called on the submitting thread, before the run is queued.
   */
  public void workFlowRequested();

  /**
   * Called on the pool thread, just before the run starts.
   */
  public void workFlowStarted();
}
