/*
 * Declares the contract for running one workflow: a WorkFlowContext is held through getContext and
 * setContext, executeWorkFlow runs it and returns a context, and stop, suspend and resume control
 * a run from outside. The int constants are error codes. In the shown local handler, a completed
 * run is reported with -1 (the NOERROR value) and every caught exception with IOEXCEPTION.
 */
package com.adventnet.workengine.executor;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.Hashtable;

public interface WorkFlowExec {
	
	/**
	 * Codes carried by a WorkFlowEvent. The local handler passes the literal -1 for success, which
	 * equals this value.
	 */
	public static final int NOERROR = -1;
	public static final int EXECUTIONEXCEPTION = 1;
	public static final int TERMINATIONEXCEPTION = 2;
	/**
	 * The local handler uses this code for every caught exception, whatever its actual type.
	 */
	public static final int IOEXCEPTION = 10;

	public long getIDByName(String wfName) throws DataAccessException;

	/**
	 * The local handler reads getTransactionTime and getMessage from this context before and after
	 * a run, so a context must be set before that handler's execute is called.
	 */
	public WorkFlowContext getContext();
	
	/**
	 * Replaces the context that later getContext calls, and so the handlers, will read.
	 */
	public void setContext(WorkFlowContext context);

	/**
	 * Main function executes the given wf in the context for the TaskExecutor.
	 */

	public WorkFlowContext executeWorkFlow() throws DataAccessException,
			MetaDataException, WorkFlowExecException,
			WorkEngineSystemException;

	/**
	 * Executes given wfInstance with input objectstore - workflowmessage in
	 * taskcontext.
	 */

	public TaskContext controlWorkFlow(Long operationId, ObjectStore obs,
			TaskContext taskcontext) throws DataAccessException,
			MetaDataException, WorkFlowExecException,
			WorkEngineSystemException;

	/**
	 * The handlers' stop methods forward here, and they do so only when they hold a non-null
	 * WorkFlowExec.
	 */
	public void stopWorkFlow();

	public void suspendWorkFlow();

	public void resumeWorkFlow();

	public void initializeRelVar(Long wfInstanceID) throws MetaDataException,
			DataAccessException, WorkFlowExecException,
			WorkEngineSystemException;

	public TaskContext initializeTaskContext(Long wfInstanceID,
			ObjectStore taskcontext, DataObject dataObject)
			throws DataAccessException;

	public void updateWFInstanceData(long wfInstanceID,
			Object dataObject) throws DataAccessException;

	public void resetWorkFlowView(Hashtable uniqueRows);

	public void reinitializeWorkFlowRelVar(Long wfInstanceID,
			WorkFlowContext contexts) throws MetaDataException,
			DataAccessException, WorkFlowExecException,
			WorkEngineSystemException;

	public void initializeWorkFlowRelVar(Long wfInstanceID)
			throws MetaDataException, DataAccessException,
			WorkFlowExecException, WorkEngineSystemException;

	public boolean isAlive();

	public void setAlive(boolean isAlive);

}
