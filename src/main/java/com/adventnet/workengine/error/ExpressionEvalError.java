/*
 * Builds an expression error message from two parts joined by a space: ERR_EVAL_EXP filled with
 * the expression's type name, which ErrorUtil looks up from wfStruct by id, then the caller's code
 * formatted with its params. The id and type arguments are also kept in protected fields.
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.errorcode.ErrorCode;

/**
 * This is used for wrapping the exception related to expression evaluation.
 *
 */

public class ExpressionEvalError extends EvalError{

    protected Integer type;
    protected Long id;
    
    public ExpressionEvalError (Long id, Integer type, WorkFlowStructure wfStruct, ErrorCode errorCode,Object ...params){

        super();
        this.id = id;
        this.type = type;
        String expressionInfo;
        String expressionName = ErrorUtil.getExpressionName(id, wfStruct);
        expressionInfo = ErrorUtil.getErrorMessage(ErrorCode.ERR_EVAL_EXP, expressionName);
        String errorMessage = ErrorUtil.getErrorMessage(errorCode, params);
        super.setErrorMessage(expressionInfo+" "+errorMessage);
    }
}
