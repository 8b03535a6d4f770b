package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;

import java.util.logging.Logger;

/**
 * This is a base class for all the following error classes which is used to report the message occurred during workflow execution.
 *
 */
public class EvalError {

    protected String errorMessage;
    
    private static Logger out = Logger.getLogger(EvalError.class.getName());
    /**
     * The message is formatted from the code and its params. ErrorCode.NONE gives an empty
     * message.
     */
    public EvalError (ErrorCode errorCode,Object ...params) {

        errorMessage =  ErrorUtil.getErrorMessage(errorCode,params);

    }
    /**
     * Used by subclasses that build a composite message themselves through setErrorMessage. Until
     * they do, the message is empty rather than null.
     */
    protected EvalError () {
                
        errorMessage = "";

    }
    protected void setErrorMessage(String errorMessage){
        
        this.errorMessage = errorMessage;
    }
    public String getErrorMessage (){

        return errorMessage;
    }
}
