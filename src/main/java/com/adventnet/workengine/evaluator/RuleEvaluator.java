/*
 * Contract for deciding whether a rule holds against an ObjectStore. An implementation may fail
 * with a workflow or data-access error.
 */
package com.adventnet.workengine.evaluator;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.ObjectStore;

public interface RuleEvaluator {
    public boolean evaluateRule(ObjectStore objStore) throws WorkFlowExecException, DataAccessException;
}
