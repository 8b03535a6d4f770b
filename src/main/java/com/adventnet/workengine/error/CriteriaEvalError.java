/*
 * Builds a criteria-evaluation message: the fixed ERR_EVALUTING_CRITERIA text, then " : ", then
 * the caller's error code formatted with its params, stored through the base class setter.
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;

import java.util.logging.Logger;

/**
 * This is used for wrapping the exception related to criteria evaluation.
 *
 */

public class CriteriaEvalError extends EvalError {

    private static Logger out = Logger.getLogger(OperationEvalError.class.getName());

    public CriteriaEvalError (ErrorCode errorCode,Object ...params){

    	String errorMessage = ErrorUtil.getErrorMessage(ErrorCode.ERR_EVALUTING_CRITERIA);
    	errorMessage += " : " +ErrorUtil.getErrorMessage(errorCode, params);
    	super.setErrorMessage(errorMessage);
    }
    
}
