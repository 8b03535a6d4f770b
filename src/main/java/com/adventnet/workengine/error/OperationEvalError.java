/*
 * Builds an operation error message. The client service from ClientServiceFactory turns the
 * operator number into text, that text fills the OPERATION_EVAL_ERR template, and the caller's
 * code formatted with params follows after a space.
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.service.ClientServiceFactory;

import java.util.logging.Logger;

/**
 * This is used for wrapping the exception related to operation evaluation.
 *
 */
public class OperationEvalError extends EvalError {

    private static Logger out = Logger.getLogger(OperationEvalError.class.getName());

    public OperationEvalError (int operator, ErrorCode errorCode,Object ...params) {

        String oprStr = ClientServiceFactory.getInstance().getOperaterString(operator);
        String errorMessage = ErrorUtil.getErrorMessage(ErrorCode.OPERATION_EVAL_ERR, oprStr);
        errorMessage += " "+ErrorUtil.getErrorMessage(errorCode, params);
        super.setErrorMessage(errorMessage);
    }
}
