/*
 * Builds a task error message. ErrorUtil.getTaskName turns the personality type into a label, so
 * 51 gives "Send Mail", and that label fills ERR_EXEC_TASK, followed by a space and the caller's
 * formatted code. A null type fails when it is unboxed to int.
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;

/**
 * This is used for wrapping the exception related to Task execution.
 *
 */

public class TaskEvalError extends EvalError {

    protected Integer type;
    protected Long id;

    public TaskEvalError (Long id, Integer type ,ErrorCode errorCode,Object ...params) {
        String taskInfo;

        String taskName = ErrorUtil.getTaskName(type);

        taskInfo = ErrorUtil.getErrorMessage(ErrorCode.ERR_EXEC_TASK, taskName);

        String errorMessage = ErrorUtil.getErrorMessage(errorCode, params);

        super.setErrorMessage(taskInfo+" "+errorMessage);

        this.id = id;
        this.type = type;

    }
}
