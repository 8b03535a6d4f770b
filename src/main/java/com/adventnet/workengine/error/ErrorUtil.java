/*
 * Turns error codes into readable text and attaches evaluation errors to workflow exceptions.
 * Message templates are read once from a properties file into a read-only map when the class is
 * initialised, looked up by the code's enum name and filled in with MessageFormat. Each call to
 * getWorkFlowExecException pushes one EvalError onto a WorkFlowExecException's stack, and
 * getErrorMessage(WorkEngineException) reads that stack back newest first. Two switch tables give
 * display names for task and expression personality numbers.
 */
package com.adventnet.workengine.error;

import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.Expression;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a utility class which can be used by all classes that want to report errors and wrap exceptions.
 *
 */
public class ErrorUtil {
        
    private static Logger out = Logger.getLogger(ErrorUtil.class.getName());

    /**
     * Built by an anonymous HashMap subclass whose initialiser reads the properties file named by
     * WorkEngineUtil.ERRORMESSAGEPROPERTIESFILEURL. If reading fails, the exception is only logged
     * and the map is left empty, so every later lookup yields an empty message instead of an
     * error; the unmodifiable wrapper blocks changes after loading.
     */
    private static Map<String,String> errorCodeVsMsgMap = Collections.unmodifiableMap(new HashMap<String,String>(){
                                                                {
                                                                    try(FileInputStream propStream = new FileInputStream(new File(WorkEngineUtil.ERRORMESSAGEPROPERTIESFILEURL))){
                                                                        final Properties temp = new Properties();
                                                                        temp.load(propStream);
                                                                        // The raw cast lets the Properties entries, typed as
                                                                        // Object, be copied into the String map.
                                                                        this.putAll((Map) temp);
                                                                    }
                                                                    catch(Exception e ){
                                                                        out.log(Level.INFO, " WorkEngineUtil Error occured while putting file stream to map ",e);
                                                                    }
                                                                }
                                                        });


    /**
     * An unknown code gives an empty template, so the result is never null. MessageFormat fills
     * {0}, {1} and so on from params, so a template such as "Task {0} failed" with "Alert" gives
     * "Task Alert failed"; apostrophes in a template act as quote characters.
     */
    private static String  getErrorMessage (String errorCode,Object ...params){

        String errorMessage = errorCodeVsMsgMap.get(errorCode);
        errorMessage = errorMessage == null ?"": errorMessage;
        errorMessage = MessageFormat.format(errorMessage, params);
        return errorMessage;

    }
    public static String getErrorMessage (ErrorCode errorCode,Object ...params){
        
        // NONE returns an empty string without a map lookup and ignores params; every other code
        // is looked up by its toString() form.
        String errorMessage = errorCode == ErrorCode.NONE ? "":getErrorMessage(errorCode.toString(),params);
        return errorMessage;
    }

    /**
     * A WorkEngineSystemException is never wrapped or returned. When the error is a
     * WorkFlowEvalError it first gets the workflow name as its detail, and then it is rethrown
     * unchanged. Any other exception is reused if it is already a WorkFlowExecException, or else
     * wrapped in a new one, and the error is pushed onto the result's stack before it is returned.
     */
    public static WorkFlowExecException  getWorkFlowExecException ( Exception ex, EvalError error )
    throws WorkEngineSystemException, WorkFlowExecException {

        WorkFlowExecException exception;
        if (ex instanceof WorkEngineSystemException){
            if(error instanceof WorkFlowEvalError) {
                String workFlowName = ((WorkFlowEvalError) error).getWorkFlowName();
                ((WorkEngineSystemException) ex).setWorkFlowDetail("Error Executing the workflow "+workFlowName);
            }
            throw (WorkEngineSystemException ) ex;
        }
        if (ex instanceof WorkFlowExecException){
            exception =  (WorkFlowExecException)ex;
        }
        else{
            exception = new WorkFlowExecException(ex);
        }
        exception.pushtoErrorStack(error);

        return exception;
    }

    public static List<String> getErrorMessage ( WorkEngineException exception){

        List<String> returnList = new ArrayList<>();
        // Other WorkEngineException types match neither branch and give an empty list.
        if(exception instanceof WorkFlowExecException){
            
            // Popping a clone leaves the exception's own stack intact. The last error pushed comes
            // out first, so a task error pushed before a workflow error yields the workflow
            // message and then the task message.
            Stack<EvalError> stack = (Stack<EvalError>)(((WorkFlowExecException)exception).getErrorStack()).clone();
            while(!stack.isEmpty()){
                returnList.add(stack.pop().getErrorMessage());
            }
        }
        else if (exception instanceof WorkEngineSystemException) {
            // A system exception gives exactly two entries: its workflow detail first, then its
            // error message.
            WorkEngineSystemException ex = (WorkEngineSystemException) exception;
            returnList.add(ex.getWorkFlowDetail());
            returnList.add(ex.getErrorMessage());
        }

        return returnList;
    }

    /**
     * Labels used in ERR_EXEC_TASK messages. For example, 51 gives "Send Mail", 103 and 121 both
     * give "For Each Record", and any unlisted number gives "UNKNOWN".
     */
    public static String getTaskName (int personality){

        switch (personality){
            case 43:
                return "CONCATENATED_TASK";
            case 44:
                return "ITERATOR_TASK";
            case 45:
                return "LOOP_TASK";
            case 46:
                return "CR_ROW_TASK";
            case 47:
                return "UPD_ROW_TASK";
            case 48:
                return "DEL_ROW_TASK";
            case 49:
                return "Set Variable";
            case 50:
                return "COLLECTION_ITERAT";
            case 51:
                return "Send Mail";
            case 52:
                return "JAVA_API";
            case 53:
                return "WHILE_LOOP_TASK";
            case 71:
                return "Info";
            case 97:
                return "Call Function";
            case 98:
                return "Fetch Record";
            case 99:
                return "COMMIT_DATAOBJ_TASK";
            case 101:
                return "Update Record";
            case 103:
            case 121:
                return "For Each Record";
            case 104:
                return "ITER_TABLE_TASK";
            case 112:
                return "CR_COLLECTION_VAR_TASK";
            case 113:
                return "CR_ROW_COLLECTION_TASK";
            case 114:
                return "UPDROW_ATTRIB_IN_COLLECTION_TASK";
            case 115:
                return "DEL_ROW_COLLECTION_TASK";
            case 116:
                return "ITER_COLLECTION_TASK";
            case 122:
                return "Lookup Criteria";
            case 123:
                return "INS_COLL_TO_TBL_TASK";
            case 124:
                return "EXPRESSION_TASK";
            case 126:
                return "UPDATE_COLL_VAR_TASK";
            case 128:
                return "UPDATE_ROW_COLLECTION_TASK";
            case 130:
                return "Cancel Submit";
            case 253:
                return "Map Functions";
            case 280:
                return "Open Url";
            case 281:
                return "Html Content";
            case 287:
                return "Add Record";
            case 288:
                return "Delete Record";
            case 289:
                return "Share";
            case 1203:
                return "List Functions";
            case 1211:
                return "Iterate List";
            case 1300:
                return "GENERATEJS_TASK";
            case 1301:
                return "Set Value";
            case 1302:
                return "Alert";
            case 1314:
                return "FORM_JS_TASK";
            default :
                return  "UNKNOWN";
        }
    }

    /**
     * 32 and 1200 both map to BOOLEAN, 121 and 290 both map to COLLECTION, and 225 gives the
     * literal "NULL". Unlisted numbers, and any exception from the lookup such as one caused by a
     * null wfStruct, give "UNKNOWN", so building the error message carries on.
     */
    public static String getExpressionName (Long id, WorkFlowStructure wfStruct ){

        try{

            int personality = wfStruct.getExpressionPersonality(id);
            switch (personality){
                case 32:
                case 1200:
                    return Expression.BOOLEAN.toString();
                case 33:
                    return Expression.STRING.toString();
                case 34:
                    return Expression.NUMERIC.toString();
                case 35:
                    return Expression.DATETIME.toString();
                case 73:
                    return Expression.PATTERN.toString();
                case 121:
                case 290:
                    return Expression.COLLECTION.toString();
                case 225:
                    return "NULL";
                case 278:
                    return Expression.XML.toString();
                case 502:
                    return Expression.MAP.toString();
                default :
                    return  "UNKNOWN";
            }
        }
        catch(Exception e){

            out.log(Level.INFO, "Error", e);
            return "UNKNOWN";
        }
    }
}
