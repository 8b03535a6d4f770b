package com.adventnet.workengine.executor.internal;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.workflow.ejb.WorkFlowExecutorLocal;

import java.util.logging.Logger;

import javax.transaction.InvalidTransactionException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Hands the workflow to WorkFlowExecutorLocal. It resumes the transaction stored in the context on
 * this thread for the call and suspends it afterwards.
 */
public class RemoteWorkFlowExecutionHandler implements WorkFlowExecutionHandler
{
	private WorkFlowResultListener listener = null;
	private WorkFlowExecutorLocal workFlowExecutorLocal = null;
	private WorkFlowExecutor wfe = null;
	private Logger out = Logger.getLogger(this.getClass().getName());
	private boolean isNewTransaction = false;

	/*
	 * Creates instance of actual workflow and listener to which the user
	 * wants result of workflow.
	 * @param wfe : workflow to be executed
	 * @param listener : <code>WorkFlowResultListener</code> to which workflow result
	 * is to be notified on execution.
	 */ 

	public RemoteWorkFlowExecutionHandler(WorkFlowExecutor wfe, WorkFlowResultListener listener, WorkFlowExecutorLocal workFlowExecutorLocal,boolean isNewTransaction)
	{
		this.wfe = wfe;
		this.listener = listener;
		this.workFlowExecutorLocal = workFlowExecutorLocal;
		this.isNewTransaction = isNewTransaction;
	}

	/*
         * Executes the workflow
         */ 
	public void execute() throws WorkEngineException
	{
		WorkFlowContext contex = wfe.getContext();
		Transaction trans = contex.getTransactionContext();
		TransactionManager manager = null;
		Credential credential = contex.getCredential();
		AuthUtil.setUserCredential(credential);
		if (trans != null)
		{
			manager = PersistenceUtil.getTransactionManager();
                    	try
			{
                    		// A failed resume is printed and stops the run, so the workflow never
                    		// runs outside that transaction.
                    		manager.resume(trans);	
			}
			catch (javax.transaction.InvalidTransactionException it)
			{
				it.printStackTrace();
				throw new IllegalStateException("Unable to resume the workflow transaction", it);
			}
			catch (javax.transaction.SystemException its)
			{
				its.printStackTrace();
				throw new IllegalStateException("Unable to resume the workflow transaction", its);
			}
		}
		try
		{
		if(!isNewTransaction)
			workFlowExecutorLocal.executeWorkFlow(wfe, listener);
		else
			workFlowExecutorLocal.executeWorkFlowInNewTransaction(wfe, listener);
		}
		finally
		{
		// Reached whether the call above returns normally or throws, so the
		// transaction does not stay associated with this thread.
		if (trans!=null)
		{
			try
			{
				manager.suspend();
			}
			catch (javax.transaction.SystemException its)
			{
				its.printStackTrace();
			}
		}
		}
	}

	/*
         * Stops the workflow execution
         */ 

	public void stop () throws WorkEngineException
	{
		if (wfe != null)
		{
			wfe.stopWorkFlow();
		}
	}	
}
