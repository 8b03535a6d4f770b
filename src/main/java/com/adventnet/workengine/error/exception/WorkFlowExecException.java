/*
 * Checked exception that collects EvalError entries on a stack, most recent on top. getErrorStack
 * hands out the stack itself, so changes made by callers show up here.
 */
package com.adventnet.workengine.error.exception;

import com.adventnet.workengine.error.EvalError;

import java.util.Stack;

public class WorkFlowExecException extends WorkEngineException {

	private Stack<EvalError> errorStack = new Stack<>();

	public WorkFlowExecException(Throwable cause) {
		super(cause);
	}

    public WorkFlowExecException() {
        super();
    }

    public Stack<EvalError> getErrorStack() {
        return errorStack;
    }
	
	public void pushtoErrorStack(EvalError error){
		this.errorStack.push(error);
		
	}

}
