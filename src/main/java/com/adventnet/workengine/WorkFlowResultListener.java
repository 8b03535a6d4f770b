package com.adventnet.workengine;

/**
 * Receives the result of a workflow run. The caller of WorkEngine.executeWorkFlow passes an
 * implementation, and the execution handler notifies it once the run ends.
 */
public interface WorkFlowResultListener
{
  /**
   * Called with the outcome of the run: error code -1 (WorkFlowExec.NOERROR) on success, another
   * code with the error message and cause on failure.
   */
  public void notifyListener(WorkFlowEvent event);
}
