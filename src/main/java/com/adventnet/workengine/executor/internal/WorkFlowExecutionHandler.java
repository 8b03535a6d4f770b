/*
 * Declares the two operations a workflow runner offers, execute and stop. The local variant runs a
 * WorkFlowExec on the current thread, and the remote one runs it through session beans.
 */
package com.adventnet.workengine.executor.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;

public interface WorkFlowExecutionHandler {
	/**
	 * This interface refers to the code responsible for execution of workflow.
	 */

	public void execute() throws WorkEngineSystemException, DataAccessException, MetaDataException,
			WorkFlowExecException;

	public void stop() throws WorkEngineSystemException;
}
