package com.adventnet.workengine.task;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.List;

/**
 * Represents the task Manager for the WorkEngine.
 * 
 */
public interface TaskManager {

  /**
   * Executes the Task with the specified TemplateID
   * 
   * @param taskTemplateID
   * TaskTemplate ID of the Task to be executed
   * @param wfContext
   * WorkFlowContext associated with the WorkFlow to which this task belongs
   * @param conf
   * WorkFlowStructure object associated with the WorkFlow to
   * which this task belongs
   * @param obtContext
   * TaskContext of the task being executed
   * @exception
   * WorkEngineSystemException if the task with the specified TemplateID
   * is not yet implemented
   * @exception
   * WorkFlowExecException if the task fails
   */
  void executeTask (final Long taskTemplateID, final WorkFlowContext wfContext,
                    final TaskContext obtContext, final WorkFlowStructure conf,
                    final WorkFlowExec exec, List tempListOfRows)
  throws WorkEngineSystemException, WorkFlowExecException, MetaDataException, DataAccessException;

  /**
   * Stops the Task
   * @exception
   * WorkEngineSystemException if the task cannot be stopped
   * @exception
   * WorkFlowExecException if the task fails
   */
  void stopTask () throws WorkFlowExecException, WorkEngineSystemException;

  /**
   * Only a boolean is passed in. The interface sets no default, so each implementation decides
   * what printMsg switches on or off.
   */
  void setPrintFlag (boolean printMsg);

  /** For internal use */
  void setWorkFlowTemplateID (Long wfID);

}
