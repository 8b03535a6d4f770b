package com.adventnet.workengine.workflow.bean;

import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.message.WorkFlowMessage;

/**
 * This is the local interface exposed by WorkEngine to execute the workflow(which could be one workflow or set of workflows)
 * This is the entry point for a user to hook on to the WorkEngine. This can be considered as a facade (WorkEngine Facade)
 */
public interface WorkFlowExecutorLocal
{
	/**
	 * This method is called when the workflow needs to be executed.The workflow is expected to return the
	 * Message to be returned(in case of service workflows) to the comsumer
	 * 
     * @param wfe This is the WorkFlow (Method call encapsulated as WorkFlow Exec) to be executed
     * @return WorkFlowMessage - This is the WorkFlow Message to be returned back to the cosumer
     * @exception WorkFlowExecException
     */
	WorkFlowMessage executeWorkFlow(WorkFlowExec wfe) throws WorkFlowExecException, WorkEngineSystemException;
	
	/**
	 * This method is called when the workflow needs to be executed
	 * The workflow is not supposed to return any value .Rather the result of the operation(consists of context at the end of the wf and the exception(if any)) will be event and notified to the consumer
	 * The consumer (Application)who calls the method should implement the WorkFlowResultListener interface
	 * The object of the Workflow Result Listener needs to be passed in the parameter so the the workengine can event and notify it back
	 * 
     * @param wfe This is the WorkFlow (Method call encapsulated as WorkFlow Exec) to be executed
     * @param listener - instance of WorkFlowresultListener to which the event needs to be posted
     * @exception WorkFlowExecException
     */
	void executeWorkFlow(WorkFlowExec wfe, WorkFlowResultListener listener) throws WorkFlowExecException, WorkEngineSystemException;
}
