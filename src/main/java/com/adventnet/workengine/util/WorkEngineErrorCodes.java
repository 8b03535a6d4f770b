/*
 * Defines integer error codes for workflow expression and task failures and turns those codes into
 * readable text. getErrorString and getErrorMessage test a code against the constants one at a
 * time and return an empty string when nothing matches. getTaskName maps a task personality code
 * to a label for use in messages. The class holds no state, and all of its members are static.
 */
package com.adventnet.workengine.util;

public class WorkEngineErrorCodes  
{
    /**
     * Codes 1 to 11 cover expression evaluation failures and are the only codes getErrorString can
     * name.
     */
    public static final int ERR_EXPR_VALUE_NULL 	= 1;
    public static final int ERR_EXPR_NO_CONFIGDATA_FOR_EXPR_ID 	= 2;
    public static final int ERR_EXPR_NO_CONFIGDATA_FOR_RELVAR_ID 	= 3;
    public static final int ERR_EXPR_TEMPLATE_VAR_NULL 	= 4;
    public static final int ERR_EXPR_DATAOBJ_VAR_NULL 	= 5;
    public static final int ERR_REGEXPR_NO_OPERATOR_DEFINED 	= 6;
    public static final int ERR_COLL_INDEX_OUTOFBOUNDS 	= 7;
    public static final int ERR_LEFT_EXPR_IN_EOE_NULL 	= 8;
    public static final int ERR_RIGHT_EXPR_IN_EOE_NULL 	= 9;
    public static final int ERR_LEFT_EXPR_IN_EOC_NULL 	= 10;
    public static final int ERR_RIGHT_EXPR_IN_COE_NULL 	= 11;
	/**
	 * Codes from 101 upward report data and rule failures raised during execution; of these, only
	 * 105, 106, 107 and 109 have text in getErrorMessage.
	 */
	public static final int ERR_DATA_CONSTRAINTS_EXP = 101;
	public static final int ERR_DIVIDE_BY_ZERO 	= 102;
	public static final int ERR_RULE_EVALUATION_EXP 	= 103;
	public static final int ERR_NULL_VALUE_EXP 	= 104;
	public static final int ERR_CONTEXT_ROW_NULL = 105;
	public static final int ERR_INVALID_EMAIL_ADDRESS=106;
	public static final int ERR_INVALID_NUMERIC_FORMAT= 107;
	public static final int ERR_INVALID_DATE_FORMAT=108;
	public static final int ERR_INVALID_FROM_ADDRESS=109;
	/**
	 * Single codes for XPath format and task-count limits, outside the surrounding ranges.
	 */
	public static final int ERR_INVALID_XPATH_FORMAT=250;
	public static final int ERR_NO_OF_TASK_LIMITAION=301;
	/**
	 * The ER_ codes run from 1001 to 1045 with gaps, for example 1002, 1009 and 1016 are absent;
	 * since the lookups compare by value, a new code must not repeat a listed value.
	 */
	public static final int ER_DUP_ENTRY = 1001;
	public static final int ER_DUPLICATED_VALUE_IN_TYPE= 1003;
	public static final int ER_BAD_NULL_ERROR = 1004;
	public static final int ER_INVALID_USE_OF_NULL = 1005;
	public static final int ER_WARN_NULL_TO_NOTNULL = 1006;
	public static final int ER_PRIMARY_CANT_HAVE_NULL = 1007;
	public static final int ER_WRONG_VALUE_COUNT = 1008;
	public static final int ER_WRONG_FIELD_SPEC = 1010;
	public static final int ER_WRONG_COLUMN_NAME = 1011;
	public static final int ER_INVALID_DEFAULT = 1012;
	public static final int ER_NO_DEFAULT = 1013;
	public static final int ER_TOO_BIG_SET = 1014;
	public static final int ER_NO_REFERENCED_ROW = 1015;
	public static final int ER_WRONG_VALUE_FOR_VAR = 1017;
	public static final int ER_WARN_DATA_OUT_OF_RANGE = 1018;
	public static final int ER_WRONG_TYPE_FOR_VAR = 1019;
	public static final int ER_LOCK_WAIT_TIMEOUT = 1024;
	public static final int ER_LOCK_TABLE_FULL = 1025;
	public static final int ER_LOCK_DEADLOCK = 1027;
	public static final int ER_INVALID_GROUP_FUNC_USE = 1031;
	public static final int ER_MIX_OF_GROUP_FUNC_AND_FIELDS = 1032;
	public static final int ER_INDEX_OUT_OF_BOUND = 1033; 
	public static final int ER_LIST_INDEX_OUT_OF_BOUND = 1034;
        public static final int ER_LIST_INDEX_OUT_OF_ORDER = 1035;
	public static final int ER_MAP_KEY_NOT_FOUND = 1036;
	public static final int ER_JSON_INVALID_FORMAT = 1037;
	public static final int ER_INVALID_XML_XPATH = 1038;
	public static final int ER_UNABLE_TO_ADD_RECORD = 1039;
	public static final int ER_UNABLE_TO_DELETE_RECORD = 1040;
	/**
	 * These ERR_-prefixed limit and field codes fall inside the numeric range of the ER_ codes.
	 */
	public static final int ERR_ADDROW_LIMITATION_OVERFLOW=1041;
	public static final int ERR_SHARE_TASK_USER_LIMT_EXCEEDS=1042;
        public static final int ERR_FIELD_NOT_FOUND = 1043;
        public static final int ER_INVALID_JSON_STRING = 1044;
        public static final int ERR_ADDROW_ACCOUNT_LIMITATION_OVERFLOW=1045;
	/**
	 * Codes 230 and 284 to 286 are declared after larger values, so the list is not in numeric
	 * order; 2000 is the highest code.
	 */
	public static final int ERR_CREATEINVOICE=285 ;
	public static final int ERR_NOGAPPUSERS= 284 ;
	public static final int ERR_SENDMAIL = 286 ;
	public static final int ERR_INSETROW_INVALID_FIELD = 230;
	public static final int ERR_IN_ISCTICKET= 2000;
	/**
	 * Returns the constant's name only for codes 1 to 11, each checked in turn; code 5 maps to
	 * ERR_DATAOBJ_VAR_NULL rather than to the name of its constant.
	 */
	public static String getErrorString(int errorCode)
    {
		String toReturn = "";
        // Each check returns at once, so the order of the tests does not matter as long as the
        // values stay distinct.
        if(errorCode == ERR_EXPR_VALUE_NULL)
        {
	        return "ERR_EXPR_VALUE_NULL";
        }
        if(errorCode == ERR_EXPR_NO_CONFIGDATA_FOR_EXPR_ID)
        {
	        return "ERR_EXPR_NO_CONFIGDATA_FOR_EXPR_ID";
        }
        if(errorCode == ERR_EXPR_NO_CONFIGDATA_FOR_RELVAR_ID)
        {
	        return "ERR_EXPR_NO_CONFIGDATA_FOR_RELVAR_ID";
        }
        if(errorCode == ERR_EXPR_TEMPLATE_VAR_NULL)
        {
	        return "ERR_EXPR_TEMPLATE_VAR_NULL";
        }
        if(errorCode == ERR_EXPR_DATAOBJ_VAR_NULL)
        {
	        return "ERR_DATAOBJ_VAR_NULL";
        }
        if(errorCode == ERR_REGEXPR_NO_OPERATOR_DEFINED)
        {
	        return "ERR_REGEXPR_NO_OPERATOR_DEFINED";
        }
        if(errorCode == ERR_COLL_INDEX_OUTOFBOUNDS)
        {
	        return "ERR_COLL_INDEX_OUTOFBOUNDS";
        }
        if(errorCode == ERR_LEFT_EXPR_IN_EOE_NULL)
        {
	        return "ERR_LEFT_EXPR_IN_EOE_NULL";
        }
        if(errorCode == ERR_RIGHT_EXPR_IN_EOE_NULL)
        {
	        return "ERR_RIGHT_EXPR_IN_EOE_NULL";
        }
        if(errorCode == ERR_LEFT_EXPR_IN_EOC_NULL)
        {
	        return "ERR_LEFT_EXPR_IN_EOC_NULL";
        }
        if(errorCode == ERR_RIGHT_EXPR_IN_COE_NULL)
        {
	        return "ERR_RIGHT_EXPR_IN_COE_NULL";
        }
        
        // Reached for any code outside 1 to 11, e.g. 101 gives the empty string.
        return toReturn;
        
       
    }
	/**
	 * Gives a readable message for codes 1 to 11 and for 105, 106, 107 and 109; any other code,
	 * such as 108 or 1001, returns the empty string.
	 */
	public static String getErrorMessage(int errorCode)
    {
		String toReturn = "";
        // Unlike getErrorString, the checks here are not in numeric order: 105 comes right after
        // 1, and 106, 109 and 107 come before 3.
        if(errorCode == ERR_EXPR_VALUE_NULL)
        {
	        return "Expression evaluates to null";
        }
        if(errorCode == ERR_CONTEXT_ROW_NULL)
        {
	        return "No Row avail for the current context to get value of the column";
        }
        if(errorCode == ERR_EXPR_NO_CONFIGDATA_FOR_EXPR_ID)
        {
	        return "No configuration data found for the given expression id";
        }
        if(errorCode == ERR_INVALID_EMAIL_ADDRESS)
        	return "Invalid Email Address found";
        if(errorCode == ERR_INVALID_FROM_ADDRESS)
        	return "Invalid From Email Address";
        if(errorCode == ERR_INVALID_NUMERIC_FORMAT)
        	return "Invalid Numeric Format found";
        if(errorCode == ERR_EXPR_NO_CONFIGDATA_FOR_RELVAR_ID)
        {
	        return "No configuration data found for the given relvar id";
        }
        if(errorCode == ERR_EXPR_TEMPLATE_VAR_NULL)
        {
	        return "Value of template variable is null";
        }
        if(errorCode == ERR_EXPR_DATAOBJ_VAR_NULL)
        {
	        return "The value of dataobject variable is null";
        }
        if(errorCode == ERR_REGEXPR_NO_OPERATOR_DEFINED)
        {
	        return "No operator defined for the regular expression";
        }
        if(errorCode == ERR_COLL_INDEX_OUTOFBOUNDS)
        {
	        return "Collection index out of bounds";
        }
        // Codes 8 and 10 share one message and codes 9 and 11 share another, so the text alone
        // cannot tell them apart.
        if(errorCode == ERR_LEFT_EXPR_IN_EOE_NULL)
        {
	        return "Value of left expression is null";
        }
        if(errorCode == ERR_RIGHT_EXPR_IN_EOE_NULL)
        {
	        return "Value of right expression is null";
        }
        if(errorCode == ERR_LEFT_EXPR_IN_EOC_NULL)
        {
	        return "Value of left expression is null";
        }
        if(errorCode == ERR_RIGHT_EXPR_IN_COE_NULL)
        {
	        return "Value of right expression is null";
        }
	return toReturn;
     }
	
	/**
	 * Maps a task personality to a label; the labels for 45 to 48, 51, 97 to 99 and 101 include
	 * literal double quotes so they read as quoted phrases inside a larger message, while the
	 * others are bare names or phrases.
	 */
	public static String getTaskName(int personality){
		// The personality values are not contiguous; for example, 54 to 69 and 72 to 96 all go to
		// the default.
		switch(personality){
			case 43	:                  
			    	     				 return "CONCATENATED_TASK_TEMPLATE";
			case 44	:
				   						return "ITERATOR_TASK_TEMPLATE";
			case 45	:
      									return  "\"Evaluating If/While Condition\"";
        	case 46	:	
        					  			return "\"Inserting a Row into the Table\"";

			case 47	:	
     									return  "\"Updating a Row on the Table\"";

			case 48	:
     									return "\"Deleting a Row from the Table\"";
			
			case 49 :
										return "Updating Template Variable";
			
			case 50	:
										return "COLLECTION_ITERAT_TEMPLATE";

			case 51:
										return "\"Sending Email\"";

			case 52:
										return "JAVA_API";
			
			case 53:
										return "While loop";

			case 70:	
										return "CR_TABLE_TASK";

			case 71:
										return "Printing Values";

			case 97:
										return "\"on calling another Workflow\"";

			case 98 :
										return "\"creating DataObject\"";

			case 99 :
										return "\"Saving DataObject\"";
			
			case 101:
										return  "\"Updating DataObject variable\"";

			case 103 :
										return "ITER_DATAOBJ_TASK";

			case 104 :
										return "ITER_TABLE_TASK";
		
			case 112:
										return "CR_COLLECTION_VAR_TASK";
		
			case 113:
										return "CR_ROW_COLLECTION_TASK";
		
			case 114	:
										return "UPDROW_ATTRIB_IN_COLLECTION_TASK";
		
			case 115	:	
										return	"DEL_ROW_COLLECTION_TASK";
		
			case 116	:
						  				return	"ITER_COLLECTION_TASK";
			
			case 123 :
										return  "INS_COLL_TO_TBL_TASK";

			case 126 	:                  
			    	     				 return "UPDATE_COLL_VAR_TASK";
			    	     				 
			case 128:
										return "UPDATE_ROW_COLLECTION_TASK";

			case 130:
										return "TERMINATE_WORKFLOW";
													     		     
			// Unknown personalities still produce text, e.g. 60 gives unknown Task : Task
			// personality is  60, with two spaces before the number.
			default 	:
						return "unknown Task : Task personality is  "+personality;
			}
      }
}
