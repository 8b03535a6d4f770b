/*
 * Lists the codes that work-engine exceptions carry. WorkEngineSystemException passes one, with
 * its parameters, to ErrorUtil.getErrorMessage to build its message text. The constants hold no
 * fields of their own, so any text tied to a code is kept outside this enum.
 */
package com.adventnet.workengine.error.errorcode;

/**
 * Constants are compared by identity and found by name, so renaming one changes what name() and
 * valueOf give. Adding one anywhere but the end shifts the ordinal of every constant after it.
 */
public enum ErrorCode {
    /*
     * Generic Error Message
     */
    NONE,
    /**
     * NONE and ERROR differ from the specific codes below only by name; the enum attaches no
     * severity or grouping to any constant.
     */
    ERROR,
    /**
     * The annotation only makes the compiler warn at each use; the constant still behaves like any
     * other.
     */
    @Deprecated
    CUSTOM,
    /**
     * WorkEngineSystemException falls back to this code when it is built from an exception alone.
     */
    SOMETHING_WENT_WRONG,
    /*
     * workFlow custom function related Error Code
     */
	WORKFLOWCALL_STACK_LIMIT_EXCEEDED,

	/*Message not configured*/
	MSG_NOT_CONFIGURED,
	
	/*Limitation Overflow Error Codes*/
	ADD_RECORD_LIMITATION_OVERFLOW,
	INVOKE_API_LIMITATION_OVERFLOW,
	INVOKE_EXTERNAL_API_LIMITATION_OVERFLOW,
	GETURL_LIMITATION_OVERFLOW,
	POSTURL_LIMITATION_OVERFLOW,
	WEBHOOK_LIMITATION_OVERFLOW,
	EXTERNALCALL_LIMITATION_OVERFLOW,
	SENDMAIL_LIMITATION_OVERFLOW,
	NO_OF_DELUGE_STAT_EXEC_LIMIT_EXCEEDED_MAX_LIMIT,
	/*
	 *  Evaluation Exception Error codes
	 */
	WRONG_DATA_TYPE_SPECIFIED,
    /*
     * workFlow Rule Executor Related Error Code
     */
    ERR_FETCH_RECORDS,
    ERR_EVALUTING_CRITERIA,
    ERR_EXEC_TASK,
    ERR_EXEC_RULE,
    ERR_EXEC_WORKFLOW,

    /*
     * workFlow for NotificationTask and Mail type of task
     */
    FROM_ADDRESS_NULL,
    INVALID_TO_SINCE_FROM_NOT_ADMIN,
    TO_ADDRESS_NULL,
    CC_ADDRESS_NULL,
    BCC_ADDRESS_NULL,
    REPLY_TO_ADDRESS_NULL,
    FROM_ADDRESS_INVALID,
    INVALID_EMAIL_ADDR_FOUND,
    ERR_EXEC_MAIL_TASK,
    UNABLE_TO_UPDATE_TEMPLATE_VARIABLE,
    SHARE_TASK_USER_LIMT_EXCEEDS,
    SHARE_TASK_ZERO_NUM_OF_EMAIL_ADDR,

    /*
     * workFlow for CallWebservice and External call related Task
     */
    ERR_JSON_FORMAT_STRING,
    ERR_XML_XPATH,
    ERR_XPATH_FORMAT,
    ERR_SENDING_MAIL,

    /*
     * For the Type IntegrationTask
     */
    ERR_INTEGRATION_TASK,
    ERR_MODULE_DOESNOT_EXIST,
    INVALID_TEMPLATE_IN_ATTACHMENT,
    /*
     * evaluationException constants
     */
    ERR_EVAL_EXP,
    /*
     * workFlow Expression Evaluator related Error Code
     */
    TEMPLATE_VAR_NULL,
    UNABLE_TO_PERM_UNARY_OPERATION,
    UNABLE_TO_PERM_OPR_OVER_BINARY_OPERAND,
    UNABLE_TO_CONVERT_STR_TO_INTEGER,
    UNABLE_TO_CONVERT_STR_TO_DECIMAL,
    UNABLE_TO_CONVERT_STR_TO_TIME,
    UNABLE_TO_CONVERT_STR_TO_DATE,
    ERR_ADDING_RECORD_TO_FORM,
    NEW_COLL_CANNOT_PASSED_AS_ARG_TO_FN,
    ERR_EVAL_SUB_STRING_START_INDEX_G_END_INDEX,
    ERR_EVAL_SUB_STRING_END_INDEX_L_STR_LENGTH,
    ERR_EVAL_SUB_STRING_START_INDEX_L_STR_LENGTH,
    ERR_EVAL_GET_URL_FUNCTION,
    ERR_EVAL_POST_URL_FUNCTION,
    ERR_EVAL_INVOKE_API_TASK, 
    ERR_EVAL_FIELDVALUE_FUNCTION_NOT_A_FIELD,
    ERR_GETTING_FORM_FIELD_NAME_LIST,
    ERR_ACCESSING_FIELD_FROM_THE_COLLECTION,
    DIV_BY_ZERO_ERROR,
    OPERATION_EVAL_ERR,
    ERR_EXEC_CONDITION,
    ERR_EXEC_BLOCK,
    ERR_UPDATE_NVIEWVAR,
    ERR_UPDATE_VALUE, 
    ERR_VALUE_NOT_FOUND,
    ERR_NULL_VALUE_ENCOUNTERED,
    ERR_STARTIND_GREATERTHAN_END,
    ERR_STARTIND_LESSTHAN_ZERO,
    ERR_ENDIND_GREATERTHAN_SIZE,
    ERR_GET_IND_LESSTHAN_ZERO,
    ERR_REMOVE_IND_LESSTHAN_ZERO,
    ERR_GET_IND_GREATER_SIZE,
    ERR_REMOVE_IND_GREATER_SIZE,
    ERR_ADD_VAL,
    ERR_NULL_FOR_MANDATORY,
    //Below are the Error Codes for WorkFlows which are specific to CRM
    ERR_LOOKUP_NOT_HAVE_VALUE,  ERR_UNIGUE_VALUE,   ERR_MANDATORY_VALUE_NULL, ERR_PRELIMINARY_SETUP,    ERR_EMPTY_OR_NOTPRESENT_FILE, ERR_HARD_CODED_MESSAGE, ERR_CREATE_PRODUCTS, ERR_GETRECORDS_CRM, ERR_NO_MATCHING_RECORD, 
	
    /**
     * Each constant on the line above is a separate member, in the order written, just like those
     * listed one per line.
     */
    ERR_LIST_ELEMENT_TYPE_NOT_MATCH,
    ERR_LIST_ELEMENT_TYPE_NOT_MATCH_NOTCONVERTIBLE,
	ERR_CONVERT_JSON_LIST,
	ERR_REPLACE_TRIM_HTML,
	ERR_INVALID_XML_JSON,
    ERR_REPLACE_SPECIAL_CHARS,
    ERR_LIST_ELEMENT_NOTMATCH_ELEMENT_BOOLEAN,
    ERR_LIST_ELEMENT_NOTMATCH_ELEMENT_BIGINT,
    ERR_LIST_ELEMENT_NOTMATCH_ELEMENT_DECIMAL,
    ERR_LIST_ELEMENT_NOTMATCH_ELEMENT_STRING,
    ERR_LIST_ELEMENT_NOTMATCH_ELEMENT_TIMESTAMP,
    ERR_LIST_ELEMENT_NOTMATCH_ELEMENT_MAP,
    ERR_LIMIT_REACHED_ADD_RECORD,
    ERR_ON_ENCODE,
    ERR_ON_DEOCDE,
    ERR_ON_KEYGENERATION,
    /**
     * The last constant ends the list with a semicolon, so a new one goes before it or takes over
     * the semicolon with a comma added here.
     */
    ERR_ON_HMACSHA;
}
