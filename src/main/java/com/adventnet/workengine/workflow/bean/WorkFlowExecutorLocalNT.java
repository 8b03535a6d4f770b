package com.adventnet.workengine.workflow.bean;

import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.message.WorkFlowMessage;

/**
 * This local interface defines methods to execute Work Flow in a New Transaction
 * @see com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocal
 * @see com.adventnet.workengine.workflow.bean.internal.WorkFlowExecutorBean
 */
public interface WorkFlowExecutorLocalNT
{
	/**
     * method to execute work flow in a new transaction and return a WorkFlowMessage
     * @param wfe WorkFlowExec instance to be executed
     * @return WorkFlowMessage
     * @exception WorkFlowExecException, WorkEngineSystemException
     */
	WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowExec wfe) throws WorkFlowExecException, WorkEngineSystemException;
	
	/**
     * method to execute work flow in new transaction
     * @param wfe WorkFlowExec instance to be executed
     * @param listener WorkFlowResultListener instance
     * @exception WorkFlowExecException, WorkEngineSystemException
     */
	void executeWorkFlowInNewTransaction(WorkFlowExec wfe, WorkFlowResultListener listener) throws WorkFlowExecException, WorkEngineSystemException;
}
