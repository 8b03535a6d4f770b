package com.adventnet.workengine.task;

import com.adventnet.workengine.message.WorkFlowMessage;

/**
 * Represents the task that executes during an Exception
 * 
 */
public interface ExceptionTask {

  /** 
   * Executes the Exception Task 
   * @param message WorkFlowMessage object associated with the WorkFlow being
   * executed during an exception
   */
  void executeTask (WorkFlowMessage message);

}
