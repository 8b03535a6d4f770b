/*
 * Builds an integration-function message: ERR_INTEGRATION_TASK filled with the function name, then
 * " : ", the caller's code formatted with params, and a closing period. With ErrorCode.NONE the
 * detail is empty, so the message ends in " : .".
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;

import java.util.logging.Logger;

/**
 * This is used for wrapping the exception related to integration functions evaluation.
 *
 */

public class IntegrationFuncEvalError extends EvalError {

    private static Logger out = Logger.getLogger(OperationEvalError.class.getName());

    public IntegrationFuncEvalError (String function,ErrorCode errorCode,Object ...params){
    	
        String errorMessage = ErrorUtil.getErrorMessage(ErrorCode.ERR_INTEGRATION_TASK,function);
        errorMessage += " : "+ErrorUtil.getErrorMessage(errorCode, params)+".";
        super.setErrorMessage(errorMessage);
        
    }
}
