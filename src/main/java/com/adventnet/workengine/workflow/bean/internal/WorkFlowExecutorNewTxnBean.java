/*
 * Runs a WorkFlowExec and delivers its result in the same two ways as the plain executor: it
 * returns the final WorkFlowMessage or posts a WorkFlowEvent to an optional listener, with txBegin
 * before the work and txEnd in a finally block. The two methods differ in error handling. The
 * returning method rewraps every Exception through ErrorUtil with ErrorCode.ERROR. The listener
 * method rethrows the two declared exception types unchanged and wraps only other exceptions.
 */
package com.adventnet.workengine.workflow.bean.internal;

import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT;

import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * This is the bean class for WorkFlowExecutorLocalNT local interface. 
 * @see com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT
 */
public class WorkFlowExecutorNewTxnBean implements com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT
{
	private transient Logger out = Logger.getLogger(getClass().getName());
	private TransactionManager txm;
	private boolean commit;
	
    /**
     * No argument constructor
     */
    public WorkFlowExecutorNewTxnBean()
    {
    }
    
	private void txBegin()
	{
	}

	private void txEnd()
	{
	}

    /**
     * method to execute the workflows in a New Transaction
     * @see com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT#executeWorkFlowInNewTransaction
     * @param wfe WorkFlowExec object
     * @return com.adventnet.workengine.message.WorkFlowMessage
     */
    public WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowExec wfe) throws WorkFlowExecException, WorkEngineSystemException
    {
		Transaction trans = null;
        try
        {
			txBegin();
            // The message comes from the context that executeWorkFlow returns; unlike the plain
            // executor, this method logs no elapsed time.
            WorkFlowMessage wfm =  wfe.executeWorkFlow().getMessage();
			commit=true;
			return wfm;
        }
        catch (Exception io)
        {
            throw ErrorUtil.getWorkFlowExecException(io, new EvalError(ErrorCode.ERROR));
        }
		finally
		{
			txEnd();
		}
    }
    
    /**
     * method to execute the workflow in a new transaction
     * @see com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT#executeWorkFlowInNewTransaction
     * @param wfe WorkFlowExec object
     * @param listener WorkFlowResultListener object
     */
    public void executeWorkFlowInNewTransaction(WorkFlowExec wfe, WorkFlowResultListener listener) throws WorkFlowExecException,WorkEngineSystemException
    {
		Transaction trans = null;
        try
        {
			txBegin();
            WorkFlowContext wfc = wfe.executeWorkFlow();
            // On success the listener, if there is one, receives the message with "No Error", code
            // -1 and a null cause; a null listener simply skips notification.
            WorkFlowEvent evt = new WorkFlowEvent(wfc.getMessage(), "No Error", -1L, null);
            if(listener != null)
            {
                listener.notifyListener(evt);
            }
			commit=true;
        }
        catch (Exception io)
        {
            // On the failure path the event takes its message from wfe.getContext() and carries
            // the exception's text, code 10 and its cause, which may be null.
            WorkFlowMessage context = wfe.getContext().getMessage();
            WorkFlowEvent evte = new WorkFlowEvent(context, io.getMessage(), 10L, io.getCause());
            if(listener != null)
            {
                listener.notifyListener(evte);
            }
			// The declared types are rethrown as they are, so callers can catch them without
			// unwrapping. For example, a WorkFlowExecException from the run reaches the caller
			// unchanged, while an IllegalStateException becomes a WorkEngineSystemException with
			// SOMETHING_WENT_WRONG.
			if(io instanceof  WorkEngineSystemException)
			{
				throw (WorkEngineSystemException)io;
			}
			else if(io instanceof  WorkFlowExecException )
			{
				throw (WorkFlowExecException)io;
			}
            
            throw new WorkEngineSystemException(io, ErrorCode.SOMETHING_WENT_WRONG);
        }
		finally
		{
			txEnd();
		}
    }
}
