package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.ExpressionEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Evaluates map and XML expressions stored as workflow structure rows. Each expression ID maps to
 * a personality code, and that code decides which table holds its definition.
 */
public class WorkEngineRuleEvaluator {

    private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());

    /* To evaluate Map Expression and return the HashMap 
     * 
     */
    public static HashMap getMapExpression(Long mapExpID, WorkFlowContext context, TaskContext taskContext,
            WorkFlowStructure wfStruct, List opndInfo)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        // The personality code picks the table the definition is read from. Codes not handled
        // below return null, except the conditional code, which falls through to the Map_Cond_Expr
        // lookup after the switch. Any exception is wrapped into a WorkFlowExecException that
        // carries this expression ID and personality.
        int selectedExpression = wfStruct.getMapPersonality(mapExpID);
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[] {};
        try {
            ClientInterface clientObj = context.getMessage().getClientInterfaceObject();
            Long adminZuid = clientObj.getAdminZUID();
            clientObj.isNewPricingEnabled(adminZuid.toString());
            switch (selectedExpression) {

                case 273: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Expr_To_Map");
                    Long expID = (Long) bece.get("EXPRESSION_ID");
                    String expStringValue = (String) getExpression(expID, context, taskContext, wfStruct, opndInfo);

                    return WorkEngineUtil.exprToMap(expStringValue);
                }

                case 293: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_External_Function");
                    // Stays null when the row has no PARAMETER_ID, and the external task then
                    // receives null rather than an empty list.
                    List parameterResult = null;
                    if (bece.get("PARAMETER_ID") != null) {
                        Long parameterID = (Long) bece.get("PARAMETER_ID");
                        SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                        parameterResult = new ArrayList();
                        int parameterSize = parameterMap.size();
                        for (int i = 0; i < parameterSize; i++) {
                            // Removing the first key each pass consumes the sorted map in
                            // ascending key order, so parameters are evaluated and collected in
                            // that order. The size is read before the loop because the map shrinks
                            // as it runs.
                            Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
                            Object objValue1 = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);
                            parameterResult.add(objValue1);
                        }
                    }
                    // OPERATOR is read as a Long here and narrowed to int, while the list-function
                    // case reads it as an Integer. A null value would throw during unboxing.
                    int operator = (int) (long) (Long) bece.get("OPERATOR");
                    try {
                        return context.getMessage().getClientInterfaceObject().executeMapExternalTask(operator, parameterResult);
                    } catch (Exception ex) {
                        // Failure is logged and not rethrown, so evaluation continues after the
                        // switch instead of failing the expression.
                        out.log(Level.INFO, "Error", ex);
                    }
                    break;

                }
                case 279: {
                    Row mapTaskRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Task_To_Map");
                    Long taskTemplateID = (Long) mapTaskRow.get("TASK_TEMPLATE_ID");

                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, taskTemplateID,
                            context, taskContext, opndInfo);

                    Object returnValue = message.getReturnValue();
                    if (returnValue == null) {
                        return null;
                    } else {
                        // A non-null return value that is not a HashMap throws ClassCastException,
                        // which the outer catch wraps.
                        return (HashMap) returnValue;
                    }

                }
                case 245: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Template_Vars");
                    Long templateID = (Long) bece.get("TEMPLATE_ID");
                    String variableName = (String) bece.get("VARIABLE_NAME");

                    Long strIndex = -1L;
                    Object newValue = null;
                    // A template ID with no registered name is looked up as workflow task template
                    // data. Otherwise it is read as ordinary template data.
                    if (context.getMessage().getNameByID(templateID) == null) {
                        newValue = context.getMessage().getWFTaskTemplateData(templateID, variableName, strIndex);
                    } else {
                        newValue = context.getMessage().getTemplateData(templateID, variableName, strIndex);
                    }
                    if (newValue != null) {
                        HashMap value = (HashMap) newValue;
                        return value;
                    } else {
                        // A missing variable does not throw. The error is recorded in opndInfo and
                        // null is returned, so callers must check both.
                        opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
                        return null;
                    }

                }

                case 364: {
                    HashMap info = new HashMap();
                    Row mapFuncRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_WorkFlow_Expr");
                    Long wfTemplateID = (Long) mapFuncRow.get("WORKFLOW_TEMPLATE_ID");

                    Long parameterID = (Long) mapFuncRow.get("PARAMETER_ID");
                    // The parameter ID reaches the called workflow only through this map, under
                    // the "paramID" key.
                    info.put("paramID", parameterID);
                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, wfTemplateID, context,
                            taskContext, opndInfo, info);

                    Object returnValue = message.getReturnValue();
                    if (returnValue == null) {
                        return null;

                    } else {
                        return (HashMap) returnValue;
                    }
                }

                case 1215: {
                    Row mapListFunctionRow = wfStruct.getSpecificMapExpression(mapExpID,
                            "Map_List_Functions");
                    int operator = (Integer) mapListFunctionRow.get("OPERATOR");
                    Long listExpID = (Long) mapListFunctionRow.get("LIST_EXPRESSION_ID");
                    Long parameterID = (Long) mapListFunctionRow.get("PARAMETER_ID");
                    // The list is evaluated with its own fresh error list, so operand errors from
                    // it never reach the caller's opndInfo.
                    List listValue = getListExpression(listExpID, context, wfStruct, taskContext, new ArrayList());
                    return (HashMap) WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID, wfStruct,
                            context, taskContext);
                }

                case 243: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Constructors");
                    // Type 2 builds from another map expression and uses only the first parameter.
                    // Type 3 builds from key/value rows. Any other type is passed to
                    // evaluateMapConstructor with a null source map.
                    int type = ((Long) bece.get("TYPE")).intValue();
                    SortedMap parameterObject = null;
                    if (type == 2) {
                        Long parameterID = (Long) bece.get("PARAMETER_ID");
                        parameterObject = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                        // An empty parameter map makes firstKey throw NoSuchElementException,
                        // which ends up wrapped by the outer catch.
                        Long expressionID = (Long) parameterObject.remove(parameterObject.firstKey());
                        HashMap tempMap = getMapExpression(expressionID, context, taskContext, wfStruct, opndInfo);

                        return (HashMap) WorkEngineUtil.evaluateMapConstructor(type, tempMap);
                    } else if (type == 3) {
                        Iterator it = wfStruct.getMapConsKeyValues(mapExpID);
                        HashMap map = new HashMap();
                        while (it.hasNext()) {
                            Row mapConsKeyValuesRow = (Row) it.next();
                            Long parameterID = (Long) mapConsKeyValuesRow.get("PARAMETER_ID");
                            DataObject parameterDO = wfStruct.getParameterObject(parameterID);
                            // Each parameter object must hold at least two Parameter_List_Values
                            // rows. The first row is the key expression and the second is the
                            // value expression, and fewer rows throw NoSuchElementException.
                            Iterator it2 = parameterDO.getRows("Parameter_List_Values");
                            Row keyRow = (Row) it2.next();
                            Row valueRow = (Row) it2.next();
                            Long keyExpID = (Long) keyRow.get("EXPRESSION_ID");
                            Long valueExpID = (Long) valueRow.get("EXPRESSION_ID");
                            Object key = getExpression(keyExpID, context, taskContext, wfStruct, opndInfo);
                            Object value = getExpression(valueExpID, context, taskContext, wfStruct, opndInfo);
                            // A repeated key keeps the value from the later row.
                            map.put(key, value);
                        }
                        return map;
                    }

                    return (HashMap) WorkEngineUtil.evaluateMapConstructor(type, null);
                }
                case 270: {
                    HashMap getwebDataHashMap = new HashMap();

                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Url_Functions");
                    int operator = (int) (long) (Long) bece.get("URL_OPERATOR");
                    Long parameterID = (Long) bece.get("PARAMETER_ID");
                    SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                    List parameterResult = new ArrayList();
                    int parameterSize = parameterMap.size();
                    for (int i = 0; i < parameterSize; i++) {
                        Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
                        Object objValue1 = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);
                        parameterResult.add(objValue1);
                    }

                    switch (operator) {
                        case 281:
                            try {
                                Integer curCount = 0;
                                Integer maxCount = 0;
                                Integer instanceCount = 0;
                                Integer overallCount = 0;
                                HashMap getWebDataLimitationMap=null;
                                Boolean webhookLimitExceeded = false;
                                ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
                                // With a nonzero max count, checkAndIncrementTaskLimit decides
                                // whether the limit is exceeded. With a zero max count, the
                                // counter is only incremented while current plus instance count is
                                // at most 500, and the exceeded flag stays false. Example: 300 +
                                // 200 = 500 increments, 301 + 200 does not.
                                ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
                                if(webhooks.getMaxCount() != 0){
                                    webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
                                } else{
                                    if(webhooks.getCurCount()+webhooks.getInstanceCount()<=500){
                                        execLimit.incrementLimit(12);
                                    }
                                }
                                // Even when not flagged as exceeded, the call is skipped once the
                                // overall count reaches 500.
                                if(!webhookLimitExceeded && webhooks.getOvrCount()<500){
                                    getwebDataHashMap = WorkEngineUtil.evaluateMapUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
                                } else{
                                    JSONObject jsonObject = new JSONObject();
                                    if(parameterResult.size()>0) {
                                        jsonObject = jsonObject.put("Url", (String)parameterResult.get(0));
                                    }
                                    HashMap taskLoggingMap = new HashMap();
                                    taskLoggingMap.put("Task Data", jsonObject.toString());
                                    taskLoggingMap.put("Task Type", 12);
                                    taskLoggingMap.put("Failure Reason", "The maximum number of times the webhook task can be executed in one day is reached.");
                                    taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
                                    context.addLoggingInfo(taskLoggingMap);
                                    return new HashMap();
                                }
                            } catch (Exception ex) {
                                out.log(Level.INFO, "Error", ex);
                                // The error code is set before rethrowing so the outer catch
                                // builds its ExpressionEvalError with it. Outside these two URL
                                // branches the code stays NONE.
                                errorCode = ErrorCode.ERR_EVAL_GET_URL_FUNCTION;
                                throw ex;
                            }
                            break;
                        case 282:
                        case 283:
                        case 300:
                            try {
                                Integer curCount = 0;
                                Integer maxCount = 0;
                                Integer instanceCount = 0;
                                Integer overallCount = 0;
                                HashMap getWebDataLimitationMap=null;
                                Boolean webhookLimitExceeded = false;
                                ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
                                ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
                                if(webhooks.getMaxCount() != 0){
                                    webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
                                } else{
                                    if(webhooks.getCurCount()+webhooks.getInstanceCount()<=500){
                                        execLimit.incrementLimit(12);
                                    }
                                }
                                if(!webhookLimitExceeded && webhooks.getOvrCount()<500){
                                    getwebDataHashMap = WorkEngineUtil.evaluateMapUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
                                } else{
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject = jsonObject.put("Url", (String)parameterResult.get(0));
                                    JSONObject paramJSON = new JSONObject();
                                    HashMap paramMap = new HashMap();
                                    // Parameter positions depend on the operator. For 282 and 300
                                    // the parameter map is at index 1. For 283 the file name is at
                                    // 1, the content at 2 and the map at 3.
                                    if(operator==282) {
                                        paramMap=(HashMap)parameterResult.get(1);
                                    } else if(operator==300) {
                                        paramMap=(HashMap)parameterResult.get(1);
                                    } else if(operator==283) {
                                        jsonObject.put("File name",(String)parameterResult.get(1));
                                        jsonObject.put("File content",(String)parameterResult.get(2));
                                        paramMap=(HashMap)parameterResult.get(3);
                                    }
                                    // Map keys are cast to String, so a non-string key throws and
                                    // the outer catch wraps it.
                                    Iterator keys = paramMap.keySet().iterator();
                                    String key = null;
                                    while(keys.hasNext()){
                                        key = (String)keys.next();
                                        paramJSON = paramJSON.put(key,paramMap.get(key));
                                    }
                                    jsonObject.put("Parameter",paramJSON);
                                    HashMap taskLoggingMap = new HashMap();
                                    taskLoggingMap.put("Task Data", jsonObject.toString());
                                    taskLoggingMap.put("Task Type", 12);
                                    taskLoggingMap.put("Failure Reason", "The maximum number of times the webhook task can be executed in one day is reached.");
                                    taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
                                    context.addLoggingInfo(taskLoggingMap);
                                    return new HashMap();
                                }
                            } catch (Exception ex) {
                                out.log(Level.INFO, "Error", ex);
                                errorCode = ErrorCode.ERR_EVAL_POST_URL_FUNCTION;
                                throw ex;
                            }
                            break;
                        default:
                            break;
                    }

                    // Operators registered in INVOKEURLFUNCTIONS whose first entry is 502 are
                    // dispatched to callInvokeUrlFunction, and that result replaces any map built
                    // above.
                    HashMap<Integer, Object[]> invokeUrlFunDetails = WorkEngineUtil.INVOKEURLFUNCTIONS;
                    Object[] invokeUrlDet = invokeUrlFunDetails.get(operator);
                    // containsKey is tested first, so a null invokeUrlDet is never dereferenced.
                    // Comparing the boxed Integer with an int literal unboxes it, so this is a
                    // numeric comparison.
                    if(invokeUrlFunDetails.containsKey(operator) && (new Integer(invokeUrlDet[0].toString()) == 502)){
                        try {
                        getwebDataHashMap = (HashMap) callInvokeUrlFunction(operator, parameterResult, context);
                        } catch(Exception ex) {
                            // The second entry of the registration array is logged as the task
                            // description alongside the admin ZUID.
                            out.log(Level.SEVERE, "Invoke API error trace ZUID {0} Task Details {1}", new Object[]{adminZuid,invokeUrlDet[1].toString()});
                            out.log(Level.INFO, "Error", ex);
                            throw ex;
                        }
                    }
                    return getwebDataHashMap;
                }
                case 1418: {
                    Row portalRow = wfStruct.getSpecificMapExpression(mapExpID,
                            "Portal_Client_Functions");
                    int operator = (Integer) portalRow.get("URL_OPERATOR");
                    Long parameterID = (Long) portalRow.get("PARAMETER_ID");
                    SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                    HashMap returnMap = null;
                    switch (operator) {

                        case 337: { // To add a new user in the organization portal
                            // Only the first parameter, the email ID, is evaluated. It is passed
                            // with the CURRENT_IP_ADDRESS system variable.
                            Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
                            String emailID = (String) getExpression(expressionID, context, taskContext, wfStruct,
                                    opndInfo);
                            returnMap = context.getMessage().getClientInterfaceObject().addUserInOrg(emailID, (String)context.getMessage().getWfSystemVarHash().get("CURRENT_IP_ADDRESS"));
                            return returnMap;
                        }
                        default: {
                            // An unrecognised portal operator returns null.
                            return returnMap;
                        }

                    }
                }
                case 1416:
                    break;
                default:
                    return null;
            }
            // Conditional map expressions, and external functions that failed, are resolved here
            Row mapCondExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Cond_Expr");
            Long boolExpID = (Long) mapCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
            Long trueExpID = (Long) mapCondExprRow.get("TRUE_EXPRESSION_ID");
            Long falseExpID = (Long) mapCondExprRow.get("FALSE_EXPRESSION_ID");
            Object returnValue = null;
            // A null condition result counts as false and selects the false branch. Both branches
            // recurse, so each branch ID must itself be a map expression.
            Boolean boolExp = evaluateRule(boolExpID, wfStruct, context, taskContext, opndInfo);
            if (boolExp != null && boolExp) {
                returnValue = getMapExpression(trueExpID, context, taskContext, wfStruct, opndInfo);
            } else {
                returnValue = getMapExpression(falseExpID, context, taskContext, wfStruct, opndInfo);
            }
            return (HashMap) returnValue;
        } catch (Exception e) {
            // params is always empty here, and errorCode is NONE unless a URL branch set it.
            EvalError error = new ExpressionEvalError(mapExpID, selectedExpression, wfStruct, errorCode, params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
    }

    /* To evaluate Xml Expression and return the XMLTemplateData object 
     * 
     */
    public static XMLTemplateData getXmlExpression(Long xmlExpID, WorkFlowContext context, WorkFlowStructure wfStruct,
            TaskContext taskContext, List opndInfo)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        // Same personality dispatch as for map expressions. Codes not handled here fall to the
        // final return and yield null.
        int selectedExpression = wfStruct.getXmlPersonality(xmlExpID);
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[] {};
        try {
            switch (selectedExpression) {
                case 275: {
                    Row xmlRow = wfStruct.getSpecificXmlExpression(xmlExpID, "Xml_Expr_To_Xml");
                    Long expID = (Long) xmlRow.get("EXPRESSION_ID");
                    XMLTemplateData xmlData = new XMLTemplateData();
                    // getStringExpression may fill xmlData with parsed content as a side effect.
                    // When it does, that object is returned and the string result is not parsed
                    // again.
                    String exprStringVal = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, xmlData);
                    if (xmlData.getParsedXMLContent() != null) {
                        return xmlData;
                    } else {
                        return WorkEngineUtil.convertToXMLFormat(exprStringVal);
                    }
                }
                case 277: {
                    Row bece = wfStruct.getSpecificXmlExpression(xmlExpID, "Xml_Node_Template_Vars");
                    Long templateID = (Long) bece.get("TEMPLATE_ID");
                    String variableName = (String) bece.get("VARIABLE_NAME");

                    Long strIndex = -1L;
                    XMLTemplateData newValue = null;
                    if (context.getMessage().getNameByID(templateID) == null) {
                        newValue = (XMLTemplateData) context.getMessage().getWFTaskTemplateData(templateID, variableName,
                                strIndex);
                    } else {
                        newValue = (XMLTemplateData) context.getMessage().getTemplateData(templateID, variableName,
                                strIndex);
                    }
                    if (newValue != null) {
                        return newValue;
                    } else {
                        // As with map template variables, a missing value is reported through
                        // opndInfo and not thrown.
                        opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
                        return null;
                    }
                }
                case 1213: {
                    Row xmlListFunctionRow = wfStruct.getSpecificNumericExpression(xmlExpID,
                            "Xml_Node_List_Functions");
                    Long listExprID = (Long) xmlListFunctionRow.get("LIST_EXPRESSION_ID");
                    int operator = (Integer) xmlListFunctionRow.get("OPERATOR");
                    Long parameterID = (Long) xmlListFunctionRow.get("PARAMETER_ID");
                    List listValue = getListExpression(listExprID, context, wfStruct, taskContext, new ArrayList());
                    return (XMLTemplateData) WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID,
                            wfStruct, context, taskContext);
                }
            }
        } catch (Exception e) {
            EvalError error = new ExpressionEvalError(xmlExpID, selectedExpression, wfStruct, errorCode, params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
        return null;
    }

}
