package com.adventnet.workengine;

import com.adventnet.workengine.message.WorkFlowMessage;

/**
 * The outcome of a workflow run, passed to a WorkFlowResultListener: the run's message (inputs and
 * results), an error message ("No Error" on success), the error code (-1 on success, see the
 * status codes of WorkFlowExec) and the cause of a failure, or null.
 */
public class WorkFlowEvent
{
  private WorkFlowMessage message = null;
  private String errorMessage = null;
  private long errorCode = -1;
  private Throwable cause = null;

  public WorkFlowEvent(WorkFlowMessage message, String errorMessage, long errorCode, Throwable cause)
  {
    this.message = message;
    this.errorMessage = errorMessage;
    this.errorCode = errorCode;
    this.cause = cause;
  }

  public WorkFlowMessage getWorkFlowMessage()
  {
    return message;
  }

  public long getErrorCode()
  {
    return errorCode;
  }
}
