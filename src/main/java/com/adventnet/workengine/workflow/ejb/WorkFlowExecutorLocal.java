/*
 * Local EJB view that runs a WorkFlowExec, either returning the resulting WorkFlowMessage or
 * reporting to a WorkFlowResultListener, and each form has a variant named for running in a new
 * transaction. Synchronous forms throw WorkFlowExecutionException; listener forms throw
 * WorkEngineException.
 */
package com.adventnet.workengine.workflow.ejb;

import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkFlowExecutionException;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.message.WorkFlowMessage;

public interface WorkFlowExecutorLocal extends javax.ejb.EJBLocalObject 
{
	public WorkFlowMessage executeWorkFlow(WorkFlowExec workFlowExec)throws WorkFlowExecutionException;
	public WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowExec workFlowExec)throws WorkFlowExecutionException;
	public void executeWorkFlow(WorkFlowExec workFlowExec,WorkFlowResultListener wl)throws WorkEngineException;
	public void executeWorkFlowInNewTransaction(WorkFlowExec workFlowExec,WorkFlowResultListener wl)throws WorkEngineException;
}
