package com.adventnet.workengine.executor.internal;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowExecutionException;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.logging.Logger;

import javax.transaction.UserTransaction;

/**
 * Runs the workflow on the calling thread and reports the outcome only through the listener. The
 * handlers below log and do not rethrow workflow exceptions.
 */
public class LocalWorkFlowExecutionHandler implements WorkFlowExecutionHandler
{
	private WorkFlowExec wfe = null;
	private WorkFlowResultListener listener = null;
	private Logger out = Logger.getLogger(this.getClass().getName());
	int origTransactionTimeOut = -1;

	/*
	 * Creates instance of actual workflow and listener to which the user
	 * wants result of workflow.
	 * @param wfe : workflow inherits from <code>WorkFlowExec</code>
	 * @param listener : <code>WorkFlowResultListener</code> to which workflow result
	 * is to be notified on execution.
	 */ 
	public LocalWorkFlowExecutionHandler (WorkFlowExec wfe,WorkFlowResultListener listener) 
	{
		this.wfe = wfe;
		this.listener = listener;
	}

	/*
         * Executes the workflow, inside a transaction when a positive
         * transaction time is set.
         */ 
	public void execute() throws WorkEngineException
	{
		Credential credential = wfe.getContext().getCredential();
		AuthUtil.setUserCredential(credential);
        WorkFlowContext wfc = null;  
        try 
		{
			// Transaction time selects the mode. Negative or zero runs without a transaction and
			// positive runs inside one, with that many seconds as its timeout.
			if (wfe.getContext().getTransactionTime().intValue()<=0)
			{
				wfc = wfe.executeWorkFlow();
				out.info("Completed WorkFlow successfully ");
				WorkFlowEvent evt = new WorkFlowEvent(wfc.getMessage(),"No Error",-1,null);
				if (listener != null)
				{
					listener.notifyListener(evt);  
				}
			}
			else if (wfe.getContext().getTransactionTime().intValue()>0)
			{
				UserTransaction temp = PersistenceUtil.getUserTransaction();;
				temp.setTransactionTimeout(wfe.getContext().getTransactionTime().intValue());
				temp.begin();
				wfc = wfe.executeWorkFlow();
				out.info("Completed WorkFlow successfully ");
				WorkFlowEvent evt = new WorkFlowEvent(wfc.getMessage(),"No Error",-1,null);
				temp.commit();
				int defaultValue = PersistenceUtil.getTransactionTimeOut();
				// setTransactionTimeout applies to transactions begun later on this thread, so the
				// default is restored for them.
				temp.setTransactionTimeout(defaultValue);
				if (listener != null)
				{
					// The listener hears of success only after commit. If commit throws, the general
					// handler below sends an event with code 10 and rolls back.
					listener.notifyListener(evt);  
				}
			}
		}
		catch (WorkFlowTerminationException wee)
		{

			out.info("WorkFlow Terminated ");
			WorkFlowContext context = wfe.getContext();
			WorkFlowMessage msg = context.getMessage();
			// wfc is still null when executeWorkFlow threw, so the message comes from wfe's
			// context. Event codes are -1 success, 2 terminated, 1 execution error and 10 any
			// other exception.
			WorkFlowEvent evte = new WorkFlowEvent(msg,"WorkFlow Terminated",2,wee.getCause());
			if (listener != null)
			{
				listener.notifyListener(evte);
			}

			// Roll back only when the positive branch began a transaction. Failures here are
			// printed and swallowed.
			if (context.getTransactionTime().intValue()>0)
			{
				try
				{
					UserTransaction temps  = PersistenceUtil.getUserTransaction();
					temps.rollback();
					int defaultValue = PersistenceUtil.getTransactionTimeOut();
					temps.setTransactionTimeout(defaultValue);
				}
				catch (Exception io)
				{
					io.printStackTrace();
				}
			}
		}
		catch (WorkFlowExecutionException we)
		{
			out.info("WorkFlow Execution Exception");	
			WorkFlowContext context = wfe.getContext();
			WorkFlowMessage msg = context.getMessage();
			WorkFlowEvent evte = new WorkFlowEvent(msg,we.getMessage(),1,we.getCause());
			if (listener != null)
			{
				listener.notifyListener(evte);
			}
			if (context.getTransactionTime().intValue()>0)
				{
					try
					{
						UserTransaction temps  = PersistenceUtil.getUserTransaction();
						temps.rollback();
						int defaultValue = PersistenceUtil.getTransactionTimeOut();
						temps.setTransactionTimeout(defaultValue);
					}
					catch (Exception ic)
					{
						ic.printStackTrace();
					}
					
				}
		}
		catch (Exception io)
		{
			out.info("General Exception");
			WorkFlowContext context = wfe.getContext();
			WorkFlowMessage msg = context.getMessage();
			WorkFlowEvent evte = new WorkFlowEvent(msg,io.getMessage(),10,io.getCause() != null ? io.getCause() : io);
			if (listener != null)
			{
				listener.notifyListener(evte);
			}
			if (context.getTransactionTime().intValue()>0)
				{
					try
					{
						UserTransaction temps  = PersistenceUtil.getUserTransaction();
						temps.rollback();
						int defaultValue = PersistenceUtil.getTransactionTimeOut();
						temps.setTransactionTimeout(defaultValue);
					}
					catch(Exception ix){	
					ix.printStackTrace();
					}
				}
		}
	}
		/*
         * Stops the execution of workflow.
         */ 
	public void stop () throws WorkEngineException
	{
		if (wfe != null)
		{
			wfe.stopWorkFlow();
		}
	}	
}
