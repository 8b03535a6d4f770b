/*
 * Declares the operations a workflow executor exposes. It carries a WorkFlowContext, runs a
 * workflow to produce one, and steps through statements by id using an ObjectStore memory and a
 * TaskContext. Further methods stop, suspend and resume a run, store serialized instance data,
 * initialize relvars and reset views.
 */
package com.adventnet.workengine.executor;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.WorkFlowExecutionException;
import com.adventnet.workengine.evaluator.RuleEvaluationException;
import com.adventnet.workengine.executor.internal.WorkFlowTerminationException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.TaskExecutionException;
import com.adventnet.workengine.task.internal.TaskContext;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * This is the interface implemented by all workflow executor. It fixes
 * the common operations that differ across the workflow executors. Different 
 * workflow executor are implemented for executing workflow.
 */
public interface WorkFlowExec
{
	public long getIDByName(String workFlowName) throws Exception;
	public WorkFlowContext getContext();
	public void setContext(WorkFlowContext context);
	public WorkFlowContext executeWorkFlow() throws WorkFlowExecutionException, WorkFlowTerminationException; 
	/**
	 * Returns a TaskContext of the same type it accepts, and its throws clause includes Exception,
	 * so callers must handle any checked exception.
	 */
	public TaskContext controlWorkFlow(Long statementID, ObjectStore memory,TaskContext tContext) throws ClassNotFoundException,
    TaskExecutionException, RuleEvaluationException, WorkFlowExecutionException, WorkFlowTerminationException,
    DataAccessException,Exception;
	public void stopWorkFlow() throws WorkFlowExecutionException;
	public void suspendWorkFlow();
	public void resumeWorkFlow();
	/**
	 * Builds a TaskContext, the type controlWorkFlow accepts, from a statement id, the memory
	 * store and a system-variables DataObject.
	 */
	public TaskContext initializeTaskContext(Long statementID, ObjectStore memory,DataObject systemVariablesDO) 
	throws TaskExecutionException,DataAccessException,RemoteException;
	public void updateWFInstanceData(long workFlowInstanceID, Object objToBeSerialized) throws DataAccessException;
	public void initializeRelVar(Long relVarId) throws DataAccessException,RuleEvaluationException;
	public void resetWorkFlowView(Hashtable viewName);
  public void initializeWorkFlowRelVar(Long relVarId)  throws DataAccessException, RuleEvaluationException;
}
