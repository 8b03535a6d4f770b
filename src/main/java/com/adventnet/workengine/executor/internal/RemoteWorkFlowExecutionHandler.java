package com.adventnet.workengine.executor.internal;

import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocal;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.InvalidTransactionException;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Runs the workflow through session beans while the context's suspended transaction is attached to
 * the current thread.
 */
public class RemoteWorkFlowExecutionHandler implements WorkFlowExecutionHandler {
	private WorkFlowResultListener listener = null;
	private WorkFlowExecutorLocal workFlowExecutorLocal = null;
	private WorkFlowExecutorLocalNT workFlowExecutorLocalNT = null;
	private WorkFlowExecutor wfe = null;
	private Logger out = Logger.getLogger(this.getClass().getName());
	private boolean isNewTransaction = false;

	/**
	 * Constructor accepting one WorkFlowExecutor instance, one
	 * WorkFlowResultListener instance one WorkFlowExecutorLocal instance and
	 * WorkFlowExecutorLocalNT instance one boolean value suggesting to run
	 * WorkFlow in new Transaction.
	 *
	 * @param wfe
	 * @param listener
	 * @param workFlowExecutorLocal
	 * @param workFlowExecutorLocalNT
	 * @param isNewTransaction
	 */

	public RemoteWorkFlowExecutionHandler(WorkFlowExecutor wfe
			, WorkFlowResultListener listener, WorkFlowExecutorLocal workFlowExecutorLocal
			, WorkFlowExecutorLocalNT workFlowExecutorLocalNT, boolean isNewTransaction) {
		this.wfe = wfe;
		this.listener = listener;
		this.workFlowExecutorLocal = workFlowExecutorLocal;
		this.workFlowExecutorLocalNT = workFlowExecutorLocalNT;
		this.isNewTransaction = isNewTransaction;
	}

	/**
	 * Executes WorkFlow remotely. Resumes the context's transaction, calls
	 * executeWorkflow of session beans and suspends the transaction again.
	 */
	public void execute() throws WorkEngineSystemException, WorkFlowExecException {
		WorkFlowContext contex = wfe.getContext();
		Transaction trans = contex.getTransactionContext();
		TransactionManager manager = null;
		// With no stored transaction, the bean is called on whatever transaction state the thread
		// already has.
		if (trans != null) {
			manager = PersistenceUtil.getTransactionManager();
			try {
				manager.resume(trans);
			}
			catch (InvalidTransactionException it) {
				out.log(Level.INFO, "Error", it);
				throw new IllegalStateException("Unable to resume the workflow transaction", it);
			}
			catch (SystemException its) {
				out.log(Level.INFO, "Error", its);
				throw new IllegalStateException("Unable to resume the workflow transaction", its);
			}
		}
		// The flag chooses which bean runs the workflow. Only the chosen bean reference needs to
		// be non-null.
		try {
			if (!isNewTransaction) {
				workFlowExecutorLocal.executeWorkFlow(wfe, listener);
			}
			else {
				workFlowExecutorLocalNT.executeWorkFlowInNewTransaction(wfe, listener);
			}
		}
		finally {
			// Detaches the transaction again, also when the bean throws, so it remains held by the
			// context and not by this pooled thread. manager is non-null here because it was set
			// under the same condition.
			if (trans != null) {
				try {
					manager.suspend();
				}
				catch (SystemException its) {
					out.log(Level.INFO, "Error", its);
				}
			}
		}
	}

	/**
	 * calls stopWorkFlow() on workFlowExec instance.
	 */
	public void stop() {
		if (wfe != null) {
			wfe.stopWorkFlow();
		}
	}
}
