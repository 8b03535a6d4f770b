/*
 * Checked exception whose message text is built once, at construction, from an ErrorCode and its
 * parameters through ErrorUtil. It can optionally wrap an exception as its cause. A workflow
 * detail can be attached later and is read back with a default text.
 */
package com.adventnet.workengine.error.exception;

import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.errorcode.ErrorCode;

public class WorkEngineSystemException extends WorkEngineException {

    private String workFlowDetail;
    private String errorMessage;

    public WorkEngineSystemException(ErrorCode errorCode, Object... params) {
        this.errorMessage = ErrorUtil.getErrorMessage(errorCode, params);
    }

    public WorkEngineSystemException(final Exception exception,
            final ErrorCode errorCode, Object... params) {
        super(exception);
        this.errorMessage = ErrorUtil.getErrorMessage(errorCode, params);
    }

    public WorkEngineSystemException(final Exception exception) {
        // Wraps the exception under the generic code, with no message parameters.
        this(exception, ErrorCode.SOMETHING_WENT_WRONG);
    }

    /**
     * This text is never handed to the Exception superclass, so getMessage() does not return it.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setWorkFlowDetail(String workFlowDetail) {
        this.workFlowDetail = workFlowDetail;

    }

    public String getWorkFlowDetail() {
        return (this.workFlowDetail == null)?"Error Executing the workflow":this.workFlowDetail;
    }

}
