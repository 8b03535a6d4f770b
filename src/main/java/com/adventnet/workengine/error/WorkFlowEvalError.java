/*
 * Builds a workflow error message from the name the client service returns for the template id:
 * ERR_EXEC_WORKFLOW filled with that name, a space, then the caller's code formatted with params.
 * The name is kept so that ErrorUtil.getWorkFlowExecException can copy it into a system
 * exception's workflow detail.
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.service.ClientServiceFactory;

/**
 *This is used for wrapping the exception related to workflow execution.
 *
 */
public class WorkFlowEvalError extends EvalError {

    private Long wfTemplateID;
    private String workFlowName;
   
    public WorkFlowEvalError (Long wfTemplateID, ErrorCode errorCode,Object ...params) {

        workFlowName = ClientServiceFactory.getInstance().getWorkFlowName(wfTemplateID);
        String workFlowInfo = ErrorUtil.getErrorMessage(ErrorCode.ERR_EXEC_WORKFLOW, workFlowName);

        String errorMessage = ErrorUtil.getErrorMessage(errorCode, params);

        super.setErrorMessage(workFlowInfo+" "+errorMessage);
        
        this.wfTemplateID = wfTemplateID;
    }

	public String getWorkFlowName() {
		
		return workFlowName;
	}
    

}
