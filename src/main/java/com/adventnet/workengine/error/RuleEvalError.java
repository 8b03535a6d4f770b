/*
 * Builds a rule error message: ERR_EXEC_RULE filled with the fixed rule name "IF", a space, then
 * the caller's code formatted with params. The rule id is stored in the protected id field.
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;

/**
 * This is used for wrapping the exception related to rule evaluation.
 *
 */

public class RuleEvalError extends EvalError {

    protected Long id;

    public RuleEvalError (Long id ,ErrorCode errorCode,Object ...params) {

        String ruleInfo;
        String ruleName = "IF";

        ruleInfo = ErrorUtil.getErrorMessage(ErrorCode.ERR_EXEC_RULE, ruleName);

        String errorMessage = ErrorUtil.getErrorMessage(errorCode, params);

        super.setErrorMessage(ruleInfo+" "+errorMessage);

        this.id = id;
    }

}
