package com.adventnet.workengine.task;

import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.Hashtable;

/**
 * This interface is to be implemented by all the Tasks for executing the tasks.
 * 
 */
public interface Task {

  /**
   * Executes the task 
   * 
   * @param tempContext TaskContext object associated with the task being executed
   * @param data Hashtable object, which contains the input parameters
   * for the TaskObject
   * @exception
   * Exception thrown by the TaskObject
   */
  void executeTask (TaskContext tempContext, Hashtable data)
  throws WorkFlowExecException;

  /**
   * Method to stop the task when required. 
   * 
   * @exception
   * Exception thrown if the task cannot be stopped successfully
   */
  void stopTask () throws WorkFlowExecException;

}
