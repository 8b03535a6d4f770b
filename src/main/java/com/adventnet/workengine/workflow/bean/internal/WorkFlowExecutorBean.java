/*
 * Runs a WorkFlowExec and hands back its result either as a returned WorkFlowMessage or as a
 * WorkFlowEvent posted to a listener. Both paths call txBegin before the work and txEnd in a
 * finally block, so txEnd runs on success and failure alike. Each path wraps any Exception through
 * ErrorUtil with ErrorCode.ERROR.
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
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocal;

import java.util.logging.Logger;

import javax.transaction.TransactionManager;

/**
 *This is the bean class exposed to execute the workflow(which could be one workflow of set of workflows)
 *This is the entry point for a user to hook on to the WorkEngine. This can be considered as a facade (WorkEngine Facade)
 */
public class WorkFlowExecutorBean implements com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocal
{
	private transient Logger out = Logger.getLogger(getClass().getName());
	private TransactionManager txm;
	private boolean commit;
	
    public WorkFlowExecutorBean()
    {
    }
    
	private void txBegin()
	{
	}

	private void txEnd()
	{
	}

    public WorkFlowMessage executeWorkFlow(WorkFlowExec wfe) throws WorkEngineSystemException, WorkFlowExecException {
        try
        {
			// The start time is taken before txBegin, so the logged duration covers the begin step
			// as well as the workflow run.
			long st = System.currentTimeMillis();
			txBegin();
            WorkFlowMessage wfm =  wfe.executeWorkFlow().getMessage();
			commit=true;
			WorkEngineUtil.logTime(st, System.currentTimeMillis(),"WorkFlowExecutorBean.executeWorkFlow","Time taken to ExecuteWorkflow");
			return wfm;
        }
        catch (Exception io)
        {
            // Every Exception from the run, RuntimeExceptions included, is passed to ErrorUtil,
            // and what ErrorUtil builds is thrown in its place.
            throw ErrorUtil.getWorkFlowExecException(io, new EvalError(ErrorCode.ERROR));
        }
		finally
		{
			txEnd();
		}
    }
    public void executeWorkFlow(WorkFlowExec wfe, WorkFlowResultListener listener) throws WorkFlowExecException,WorkEngineSystemException {
        try
        {
			txBegin();
            WorkFlowContext wfc = wfe.executeWorkFlow();
            // The success event carries the final context's message, the text "No Error", code -1
            // and no cause.
            WorkFlowEvent evt = new WorkFlowEvent(wfc.getMessage(), "No Error", -1L, null);
            if(listener != null)
            {
                listener.notifyListener(evt);
            }
			commit=true;
        }
        catch (Exception io)
        {
            // The message is read from wfe.getContext() because no returned context is in scope
            // here. An exception thrown by the listener while it handles the success event also
            // lands here, so that listener is then sent a failure event as well.
            WorkFlowMessage context = wfe.getContext().getMessage();
            WorkFlowEvent evte = new WorkFlowEvent(context, io.getMessage(), 10L, io.getCause());
            if(listener != null)
            {
                listener.notifyListener(evte);
            }
            throw ErrorUtil.getWorkFlowExecException(io, new EvalError(ErrorCode.ERROR));
        }
		finally
		{
			txEnd();
		}
    }
 
}
