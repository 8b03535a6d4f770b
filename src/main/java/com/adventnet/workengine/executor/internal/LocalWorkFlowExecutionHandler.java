/*
 * Runs a WorkFlowExec on the calling thread and reports the outcome to an optional
 * WorkFlowResultListener. execute reads the context's transaction time. Zero or less runs
 * executeWorkFlow directly. A positive value wraps the run in a JTA transaction begun with that
 * timeout and committed on success, after which the timeout is reset to PersistenceUtil's default.
 * Any exception is caught and sent as an error event, the transaction is rolled back for
 * transactional runs, and execute itself does not rethrow.
 */
package com.adventnet.workengine.executor.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

public class LocalWorkFlowExecutionHandler implements WorkFlowExecutionHandler {
	private WorkFlowExec wfe = null;
	private WorkFlowResultListener listener = null;
	private Logger out = Logger.getLogger(this.getClass().getName());
	int origTransactionTimeOut = -1;

	/**
	 * Constructor accepting WorkFlowExec instance and
	 * WorkFlowResultListener instance
	 * @param wfe
	 * @param listener
	 */

	public LocalWorkFlowExecutionHandler(WorkFlowExec wfe, WorkFlowResultListener listener) {
		this.wfe = wfe;
		this.listener = listener;
	}

	/**
	 * Executes WorkFlow. Notify listener if listener is available.
	 */
	public void execute() throws WorkEngineSystemException, DataAccessException, MetaDataException,
			WorkFlowExecException {
		// Stays null if executeWorkFlow throws, which is why the catch block builds its event from
		// wfe.getContext() instead.
		WorkFlowContext wfc = null;
		try {
			// A negative or zero time runs without a transaction and a positive time runs inside
			// one.
			if (wfe.getContext().getTransactionTime() <= 0) {
				wfc = wfe.executeWorkFlow();
				out.info("Completed WorkFlow successfully ");
				// A success event carries the message "No Error", code -1 and no throwable.
				WorkFlowEvent evt = new WorkFlowEvent(wfc.getMessage(), "No Error", -1L, null);
				if (listener != null)
					listener.notifyListener(evt);
			}
			else if (wfe.getContext().getTransactionTime() > 0) {
				// The timeout is set before begin because a JTA manager applies it only to
				// transactions this thread starts afterwards.
				TransactionManager temp = PersistenceUtil.getTransactionManager();
				temp.setTransactionTimeout(wfe.getContext().getTransactionTime());
				temp.begin();
				wfc = wfe.executeWorkFlow();
				out.info("Completed WorkFlow successfully ");
				WorkFlowEvent evt = new WorkFlowEvent(wfc.getMessage(), "No Error", -1L, null);
				temp.commit();
				// Restores the default so that later transactions on this thread do not inherit
				// the workflow's timeout.
				int defaultValue = PersistenceUtil.getTransactionTimeOut();
				temp.setTransactionTimeout(defaultValue);
				if (listener != null) {
					// The listener hears of success only after the commit. If the commit throws,
					// the catch below sends it an error event instead.
					listener.notifyListener(evt);
				}
			}
		}
		catch (Exception io) {
			out.info("General Exception");
			WorkFlowContext context = wfe.getContext();
			WorkFlowMessage msg = context.getMessage();
			// When the exception has a cause, the cause is attached rather than the wrapper, while
			// the text still comes from the outer exception. For example, a wrapper with message
			// "x" around an inner exception yields "x" with the inner one attached.
			WorkFlowEvent evte = new WorkFlowEvent(msg, io.getMessage(), WorkFlowExec.IOEXCEPTION, io.getCause() != null ? io.getCause() : io);
			// The listener is told before the rollback, so it hears of the failure while the
			// transaction is still open.
			if (listener != null) {
				listener.notifyListener(evte);
			}
			// This is reached for failures in begin, the workflow, commit or the listener alike.
			if (context.getTransactionTime() > 0) {
				try {
					TransactionManager temps = PersistenceUtil.getTransactionManager();
					temps.rollback();
					int defaultValue = PersistenceUtil.getTransactionTimeOut();
					temps.setTransactionTimeout(defaultValue);
				}
				catch (Exception ix) {
					// A failed rollback is only logged. The timeout reset above it is then
					// skipped, and execute still returns normally.
					out.log(Level.INFO, "Error", ix);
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
