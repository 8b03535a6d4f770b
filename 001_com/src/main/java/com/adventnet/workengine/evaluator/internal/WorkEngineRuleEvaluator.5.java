package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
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
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluates persisted rule expressions by personality, reading each definition from
 * WorkFlowStructure and the runtime values from the workflow and task contexts.
 */
public class WorkEngineRuleEvaluator {
    private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());


	/**
	 * Returns the String Expression for the given Expression ID by evaluating the String Expression tree
	 */

	public static String getStringExpression(Long stringExpID, WorkFlowContext context, WorkFlowStructure wfStruct,TaskContext taskContext, List opndInfo,XMLTemplateData xmlData) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {
		ErrorCode errorCode = ErrorCode.NONE;
		Object[] params = new Object[] {};
		
		// A null ID returns null and records no error.
		if ( stringExpID == null ) {
			return null;
		}
		
		// This is read outside the try, so a failure here is not wrapped in ExpressionEvalError.
		// The catch also needs the value.
		int selectedExpression = wfStruct.getStringPersonality(stringExpID);

		try
		{
			ClientInterface clientObj = context.getMessage().getClientInterfaceObject();
			Long adminZuid = clientObj.getAdminZUID();
			clientObj.isNewPricingEnabled(adminZuid.toString());

			// Some personalities leave the switch through these labels and are evaluated below it
			stringVariables: {
			collectionVariables: {
			listFunctions: {
			// Each personality returns from its case, or leaves the switch in one of four ways. A
			// plain break goes to the Str_Function lookup. "break listFunctions" goes to
			// Str_List_Functions, "break collectionVariables" to String_Coll_Vars, and "break
			// stringVariables" to String_Variables. All four lookups use this same stringExpID.
			switch (selectedExpression) {
			case 31: {
				Row sde = wfStruct.getSpecificStringExpression(stringExpID, "Str_DataObj_Expr");

				String strObjName = (String) sde.get("OBJECT_NAME");

				DataObject strCompObj = (DataObject) context.getMessage().getObjectStore().getObject(strObjName);

				String strTableName = (String) sde.get("TABLE_NAME");
				String strColumnName = (String) sde.get("COLUMN_NAME");
				boolean isOriginal = ((Boolean) sde.get("IS_ORIGINAL")).booleanValue();

				Iterator it = strCompObj.getRows(strTableName);

				Row compRow = null;
				// Only the last row of the table is kept. An empty table returns null with no
				// error recorded.
				while (it.hasNext()) {
					compRow = (Row) it.next();
				}

				String returnVal = null;
				Object tempVal = null;

				if (compRow != null) {

					if (!isOriginal) {
						tempVal = compRow.get(strColumnName);

					} else {
						tempVal = compRow.getOriginalValue(strColumnName);

					}
					if (tempVal instanceof String) {
						returnVal = (String) tempVal;
					} else {
						// String.valueOf turns a null column value into the text "null".
						returnVal = String.valueOf(tempVal);
					}
					if (returnVal == null) {
						opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
					}
					return returnVal;
				}
				return null;
			}
			case 28: {
				Row seoe = wfStruct.getSpecificStringExpression(stringExpID, "Str_Expr_Opr_Expr");

				int opr;
				Long leftExpID = (Long) seoe.get("LEFT_EXPRESSION_ID");
				Long rightExpID = (Long) seoe.get("RIGHT_EXPRESSION_ID");
				opr = ((Integer) seoe.get("OPERATOR")).intValue();

				// Each side collects its own errors, so evaluateStringExpression can tell which
				// operand failed. The caller's opndInfo is not filled here.
				List leftOpndInfo = new ArrayList();
				List rightOpndInfo = new ArrayList();

				String leftVal = null;
				// operator 276 takes the left operand in XML form
				if (opr == 276) {
					XMLTemplateData leftXMLTemplateData = new XMLTemplateData();
					leftVal = getStringExpression(leftExpID, context, wfStruct, taskContext, leftOpndInfo,leftXMLTemplateData);
					String temp = leftXMLTemplateData.getParsedXMLContent();
					// If the left sub-expression did not provide parsed XML, its plain string
					// value is converted to XML form.
					if (temp == null) {
						XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(leftVal);
						leftVal = xmlTemplateData.getParsedXMLContent();
					}else {
						leftVal = temp;
					}
				} else {
					leftVal = getStringExpression(leftExpID, context, wfStruct, taskContext, leftOpndInfo,null);
				}

				String rightVal = getStringExpression(rightExpID, context, wfStruct, taskContext, rightOpndInfo,null);
				
				return WorkEngineUtil.evaluateStringExpression(leftVal, opr, rightVal, leftOpndInfo,rightOpndInfo,xmlData);
			}
			case 29: {
				Row seoc = wfStruct.getSpecificStringExpression(stringExpID, "Str_Expr_Opr_Const");

				Long leftConstID = (Long) seoc.get("LEFT_EXPRESSION_ID");
				int constantOperator = ((Integer) seoc.get("OPERATOR")).intValue();
				// The stored leading and trailing space settings are applied around the constant.
				String constant = getSpace(((Integer) seoc.get("LEADING_SPACE"))) + (String) seoc.get("STRING_CONSTANT") + getSpace((Integer) seoc.get("TRAILING_SPACE"));
				
				List leftOpndInfo = new ArrayList();
				// The right side is a constant, so its error list stays empty.
				List rightOpndInfo = new ArrayList();
				
				String leftExpVal = null;
				if (constantOperator == 276) {
					XMLTemplateData leftOperatorXMLData = new XMLTemplateData();
					leftExpVal = getStringExpression(leftConstID, context, wfStruct, taskContext, leftOpndInfo,leftOperatorXMLData);
					String temp = leftOperatorXMLData.getParsedXMLContent();
					if (temp == null) {
						XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(leftExpVal);
						leftExpVal = xmlTemplateData.getParsedXMLContent();
					}else {
						leftExpVal = temp;
					}
				} else {
					leftExpVal = getStringExpression(leftConstID, context, wfStruct, taskContext, leftOpndInfo,null);
				}
				
				return WorkEngineUtil.evaluateStringExpression(leftExpVal, constantOperator, constant, leftOpndInfo,rightOpndInfo,xmlData);
			}
			case 30: {
				Row scoe = wfStruct.getSpecificStringExpression(stringExpID, "Str_Const_Opr_Expr");

				Long rightConstID = (Long) scoe.get("RIGHT_EXPRESSION_ID");
				int operatorConstant = ((Integer) scoe.get("OPERATOR")).intValue();
				String constantVal = getSpace(((Integer) scoe.get("LEADING_SPACE"))) + (String) scoe.get("STRING_CONSTANT") + getSpace((Integer) scoe.get("TRAILING_SPACE"));
				
				List leftOpndInfo = new ArrayList();
				List rightOpndInfo = new ArrayList();
				
				// For a unary operator the right expression is never evaluated, and null is passed
				// in its place.
				if (WorkEngineUtil.isUnaryOperator(operatorConstant)) {
					return WorkEngineUtil.evaluateStringExpression(constantVal, operatorConstant, null, leftOpndInfo, rightOpndInfo,xmlData);
				} else {
					String rightValue = getStringExpression(rightConstID, context, wfStruct, taskContext, rightOpndInfo,null);
					return WorkEngineUtil.evaluateStringExpression(constantVal, operatorConstant, rightValue, leftOpndInfo, rightOpndInfo,xmlData);

				}
			}
			case 311: {
				// message constant
				Row strMessageConstRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Message_Const");
				String constVal = (String) (String) strMessageConstRow.get("STRING_CONSTANT");
				constVal = getSpace(((Integer) strMessageConstRow.get("LEADING_SPACE"))) + constVal + getSpace(((Integer) strMessageConstRow.get("TRAILING_SPACE")));
				return constVal;
			}
			case 354: {
				// process Task.
				Row stringTaskRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Task_To_Str");
				Long taskTemplateID = (Long) stringTaskRow.get("TASK_TEMPLATE_ID");
				WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, taskTemplateID, context, taskContext, opndInfo);
				Object returnValue = message.getReturnValue();
				if (returnValue == null) {
					return null;
				}
				return returnValue.toString();
			}
			case 359: {
				// process workflow.
				HashMap info = new HashMap();
				Row strFuncRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_WorkFlow_Expr");
				Long wfTemplateID = (Long) strFuncRow.get("WORKFLOW_TEMPLATE_ID");
				Long parameterID = (Long) strFuncRow.get("PARAMETER_ID");
				info.put("paramID",parameterID);		
				WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, wfTemplateID, context, taskContext, opndInfo, info);
				Object returnValue = message.getReturnValue();
				if (returnValue == null) {
					return null;
				}
				return returnValue.toString();	
			}
			case 42: {
				Row stv = wfStruct.getSpecificStringExpression(stringExpID, "String_Template_Vars");

				Long templateID = (Long) stv.get("TEMPLATE_ID");
				String variableName = (String) stv.get("VARIABLE_NAME");
				Long strIndex = new Long(-1);

				Object newValue = null;

				// A template ID with no registered name is read as workflow task template data.
				// Index -1 is used in both lookups.
				if (context.getMessage().getNameByID(templateID) == null) {
					newValue = context.getMessage().getWFTaskTemplateData(templateID, variableName, strIndex);
				} else {
					newValue = context.getMessage().getTemplateData(templateID, variableName, strIndex);
					// When the caller supplied xmlData and the variable has valid XML, the raw
					// value is also handed over as parsed XML content.
					if((xmlData != null) && (newValue != null)) {
						String validXml = context.getMessage().getValidXmlForString(variableName);
						if (validXml != null){
							xmlData.setParsedXMLContent(((String)newValue));
						}
					}
				}
				if (newValue != null) {
					// A non-String value fails this cast and is wrapped by the outer catch.
					String value = (String) newValue;
					return value;
				}

				// A missing template value is recorded as an operand error and returns null. It
				// does not throw.
				opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
				return null;
			}
			case 55: {
				Row soe = wfStruct.getSpecificStringExpression(stringExpID, "Str_Obj_Expr");

				String sobjName = (String) soe.get("OBJECT_NAME");
				String sattribName = (String) soe.get("ATTRIBUTE_NAME");
				boolean isHashMap = ((Boolean) soe.get("IS_HASHMAP")).booleanValue();

				ObjectStore objStore = taskContext.getObjectStore();
				Object obj = objStore.getObject(sobjName);

				if (obj != null) {
					if (!isHashMap) {
						try {
							// form method name from attribute name. set first character to upper case.
							Method getMethod = null;

							Class objClass = obj.getClass();
							String attribName = convertFirstCharToUpper(sattribName);
							// The getter name is "get" plus the attribute name with its first
							// character in upper case, and it takes no arguments.
							getMethod = objClass.getMethod("get" + attribName, null);
							Object[] args = new Object[0];

							Object temp = getMethod.invoke(obj, args);
							if (temp != null) {
								if (temp instanceof String) {
									return (String) temp;
								} else {
									return String.valueOf(temp);
								}
							}
							// A null getter result leaves the switch and goes on to the
							// collection-variable lookup below for this same expression ID. This
							// break does not trigger the catch.
							break collectionVariables;
						} catch (Exception e) {
							out.log(Level.INFO, "Error", e);
							// errorCode is set before the rethrow so that the outer catch reports
							// MSG_NOT_CONFIGURED for any reflection failure, including a missing
							// getter.
							errorCode = ErrorCode.MSG_NOT_CONFIGURED;
							throw e;
						}
					} else {
						// case of hashmap
						String returnObject = null;
						HashMap map = (HashMap) obj;
						// The stored value must be a String, otherwise the cast fails. A missing
						// key throws MSG_NOT_CONFIGURED.
						returnObject = (String) map.get(sattribName);

						if (returnObject != null) {
							return returnObject;
						}
						errorCode = ErrorCode.MSG_NOT_CONFIGURED;
						throw new WorkFlowExecException();
					}
				}
				errorCode = ErrorCode.MSG_NOT_CONFIGURED;
				throw new WorkFlowExecException();
			}
			case 301: {
				Row strStringFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_String_Function");
				Long expID = (Long) strStringFunctionRow.get("INPUT_EXPRESSION_ID");
				Integer operator = (Integer) strStringFunctionRow.get("OPERATOR");
				Long parameterID = (Long) strStringFunctionRow.get("PARAMETER_ID");

				List inputOpndInfo = new ArrayList();
				List firstParaOpndInfo = new ArrayList();
				List secondParaOpndInfo = new ArrayList();

				// The input is evaluated for every operator, including those that never use
				// inputVal.
				String inputVal = getStringExpression(expID, context, wfStruct, taskContext, inputOpndInfo,null);
				DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);

				if (operator.intValue() == 40 || operator.intValue() == 39 || operator.intValue() == 42 || operator.intValue() == 41 || (operator.intValue() == 33 | operator.intValue() == 34)
						|| operator.intValue() == 32 || operator.intValue() == 126 || operator.intValue() == 38 || operator.intValue() == 37 || operator.intValue() == 35
						|| operator.intValue() == 36) 
				{
					
					// This evaluates the same input expression a second time, now passing xmlData.
					// Any side effects of that expression therefore happen twice for these
					// operators.
					String leftVal = getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					String rightVal = "";
					List leftOpndInfo = new ArrayList();
					List rightOpndInfo = new ArrayList();
					// Only these operators take a parameter, read from sequence 0. Parameter
					// errors go into firstParaOpndInfo, and empty operand lists are passed on.
					if (operator.intValue() == 32 || operator.intValue() == 33 || operator.intValue() == 34 || operator.intValue() == 35 || operator.intValue() == 36) {
						Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						rightVal = getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					}
					
					return WorkEngineUtil.evaluateStringExpression(leftVal, operator, rightVal, leftOpndInfo, rightOpndInfo,xmlData);
				}

				else if (operator.intValue() == 127) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
					Long parameter1 = null;
					Long parameter2 = null;

					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					parameter1 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo);

					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));

					// -1 is passed as the end when the sequence 1 parameter row is absent.
					parameter2 = new Long(-1);

					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						parameter2 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, secondParaOpndInfo);
					}

					return getSubString(inputVal, parameter1, parameter2);
				} else if (operator.intValue() == 129|| operator.intValue() == 130) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String findString=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String replaceString=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					// The third parameter (sequence 2) is optional. Without it the find string is
					// used as a regular expression.
					Boolean escapeRegEx=false;
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(2), 0));
					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						escapeRegEx = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expID), context, wfStruct,taskContext,firstParaOpndInfo);
					}
					if(operator.intValue() == 129){
						if(!escapeRegEx){
							try{
								// Only PatternSyntaxException is caught, and an invalid pattern
								// returns the input unchanged. A bad group reference such as "$9"
								// in replaceString still throws and is wrapped.
								return inputVal.replaceFirst(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							// Literal replacement of the first occurrence. For example, input
							// "a.b.c" with find "." and replace "-" gives "a-b.c". An empty find
							// string gives indexOf 0, so replaceString is prepended.
							int indexOf=inputVal.indexOf(findString);
							if(indexOf!=-1){
								String preString=inputVal.substring(0,indexOf);
								String postString=inputVal.substring((findString.length()+indexOf));
								return preString+replaceString+postString;
							}
							return inputVal;
						}
					}
					else if(operator.intValue() == 130){
						if(!escapeRegEx){
							try{
								return inputVal.replaceAll(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							// String.replace is literal and replaces every occurrence. An empty
							// find string inserts replaceString between all characters and at both
							// ends.
							return inputVal.replace(findString, replaceString);
						}
					}
				}
				else if(operator.intValue() == 600) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
					// The input expression is the JSON text, and the sequence 0 parameter is the
					// key.
					String leftString=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String Key=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					try {
						JSONObject jsonObj = new JSONObject(leftString);
						// org.json also throws JSONException for a missing key, so that case gets
						// ERR_JSON_FORMAT_STRING as well.
						return jsonObj.get(Key).toString();
					}
					catch (JSONException jsonEx) {
						out.log(Level.INFO, " WorkEngineRuleEvaluator Orginal message for Invalid JSON Format String ", jsonEx);
						errorCode = ErrorCode.ERR_JSON_FORMAT_STRING;
						throw jsonEx;
					}
					
				}
				// Operators not handled above reach this break. Control then falls through to the
				// Str_Function lookup for this ID.
				break;
			}
			case 330: {
				Row strStaticFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "String_Static_Function");
				int operator = (Integer) strStaticFunctionRow.get("OPERATOR");
				Long parameterID = (Long) strStaticFunctionRow.get("PARAMETER_ID");

				DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);
				
				// The second parameter (sequence 1) is optional. A null expID2 is passed on when
				// it is absent.
				if(operator == 367){
					Long expID1=null,expID2=null;
					Row parameterValueRow1 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(0),0));
					expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
					
					Row parameterValueRow2 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(1),0));
					if(parameterValueRow2!=null){
						expID2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
					}		
					return convertToString(expID1, expID2, context, wfStruct, taskContext, opndInfo);
				}
				else if(operator == 372){
					Row parameterValueRow1 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(0),0));
					Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
					Long expValue = (Long)getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
					return (String)convertToHex(expValue);
				}
				else if(operator == 325) {
					String exprValue=null;
					Row parameterValueRow1 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(0),0));
					Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
					int paramType = wfStruct.getExpressionPersonality(expID1);
					Row parameterValueRow2 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(1),0));
					Long expID2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
					// The format string (sequence 1) is evaluated before the value (sequence 0).
					String secParam = getStringExpression(expID2, context, wfStruct, taskContext, opndInfo,null);
					Object firstParam = null;
					switch (paramType) {
					// numeric expression
					case 34:
						firstParam = (Object)getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
						try {
							if(firstParam instanceof Long) {					
								exprValue = WorkEngineUtil.formatNumber(BigDecimal.valueOf((Long)firstParam), secParam);
							}
							else{
								exprValue =  WorkEngineUtil.formatNumber((BigDecimal)firstParam, secParam);
							}
						}catch(Throwable e) {
							e.printStackTrace();
						}
						break;
						
					// date expression
					case 35:
						firstParam = (Object)getDateExpression(expID1, context, wfStruct, taskContext, opndInfo);
						exprValue = context.getMessage().getClientInterfaceObject().ConvertDateToString((Date)firstParam, secParam, null);
						break;
					}					
					return exprValue;
				}
				
				// For the remaining operators the sequence 0 parameter is the input string. Errors
				// from here on go to the caller's opndInfo.
				Row parameterValueRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
				Long expID = (Long) parameterValueRow.get("EXPRESSION_ID");

				String inputVal = getStringExpression(expID, context, wfStruct, taskContext, opndInfo,null);
			
				if (operator == 330 || operator == 331 || operator == 335 || operator == 331 || (operator == 337 | operator == 338) || operator == 334 || operator == 329 || operator== 428
						||operator == 427||operator== 332
						|| operator == 333 || operator == 336
						|| operator == 375) {
					String rightVal = "";
					List leftOpndInfo = new ArrayList();
					List rightOpndInfo = new ArrayList();
					// These operators take a second operand at sequence 1. The rest pass an empty
					// string.
					if (operator == 334 || operator == 337 || operator == 338 || operator == 332 || operator == 333) {
						Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						rightVal = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, xmlData);
					}
					return evaluateStringStaticExpression(inputVal, operator, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
				}
				else if(operator == 326 || operator == 373 || operator == 374){
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					Long parameter1 = null;
					Long parameter2 = null;
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					parameter1 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
					
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(2), 0));
					// -1 is passed as the end when the sequence 2 parameter is absent.
					parameter2 = new Long(-1);
					
	
					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						parameter2 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
					}
					if (operator == 373) {
						return getSubString(inputVal, new Long(0), parameter1);
					} else if (operator == 374) {
						// This passes the last parameter1 characters. For "abcdef" and 2, the
						// bounds passed are 4 and 6.
						return getSubString(inputVal, inputVal.length() - parameter1, new Long(inputVal.length()));
					} else {
						return getSubString(inputVal, parameter1, parameter2);
					}
				}
				else if (operator == 423 || operator == 424) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					Long parameter1 = null;
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					parameter1 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);

					boolean startFrom;
					startFrom = ((operator == 423) ? true : false);
					// Operator 423 pads on the left and 424 on the right, to a total width of
					// parameter1. For "ab" and 5, operator 423 gives "   ab". Longer input is
					// returned unchanged.
					return padSpace(inputVal, parameter1.intValue(), startFrom);

				}
				else if (operator == 340 || operator == 339) {
					// The layout is the same as operators 129 and 130 of the string function,
					// shifted by one: sequence 0 is the input, 1 the find string, 2 the
					// replacement, 3 the optional escape flag.
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String findString=getStringExpression(expID, context, wfStruct, taskContext, opndInfo,xmlData);
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(2), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String replaceString=getStringExpression(expID, context, wfStruct, taskContext, opndInfo,xmlData);
					Boolean escapeRegEx=false;
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(3), 0));
					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						escapeRegEx = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expID), context, wfStruct,taskContext,opndInfo);
					}
					if(operator == 340){
						if(!escapeRegEx){
							try{
								return inputVal.replaceFirst(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							int indexOf=inputVal.indexOf(findString);
							if(indexOf!=-1){
								String preString=inputVal.substring(0,indexOf);
								String postString=inputVal.substring((findString.length()+indexOf));
								return preString+replaceString+postString;
							}
							return inputVal;
						}
					}
					else if(operator == 339){
						if(!escapeRegEx){
							try{
								return inputVal.replaceAll(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							return inputVal.replace(findString, replaceString);
						}
					}
					return null;
				}
				return null;
			}
			case 244: {
				Row bece = wfStruct.getSpecificStringExpression(stringExpID, "Str_MExpr_Opr_SExpr");

				Long leftExpID = (Long) bece.get("LEFT_EXPRESSION_ID");
				Long rightExpID = (Long) bece.get("RIGHT_EXPRESSION_ID");
				Object leftValue = getMapExpression(leftExpID, context, taskContext, wfStruct, opndInfo);
				int opr = ((Integer) bece.get("OPERATOR")).intValue();
				Object rightValue = null;
				if (rightExpID != null) {
					rightValue = (String) getExpression(rightExpID, context, taskContext, wfStruct, opndInfo);
				}
				String result = (String) WorkEngineUtil.evaluateMapExpression(leftValue, opr, rightValue, context.getMessage().getClientInterfaceObject());
				return result;
			}
			case 274: {
				Row bece = wfStruct.getSpecificStringExpression(stringExpID, "Str_XExpr_Opr_SExpr");
				Long leftExpID = (Long) bece.get("LEFT_EXPRESSION_ID");
				Long rightExpID = (Long) bece.get("RIGHT_EXPRESSION_ID");
				XMLTemplateData xmlTemplateData = getXmlExpression(leftExpID, context, wfStruct, taskContext, opndInfo);
				Object leftValue = xmlTemplateData.getParsedXMLContent();
				int opr = ((Integer) bece.get("OPERATOR")).intValue();
				Object rightValue = null;
				if (rightExpID != null) {
					rightValue = (String) getExpression(rightExpID, context, taskContext, wfStruct, opndInfo);
				}
				String result = (String) WorkEngineUtil.evaluateXmlExpression(leftValue, opr, rightValue,xmlData);
				return result;
			}
			case 285: {
				String responseString = "";
				new HashMap();
				Row bece = wfStruct.getSpecificStringExpression(stringExpID, "String_Url_Functions");
				int operator = ((Long) bece.get("URL_OPERATOR")).intValue();
				Long parameterID = (Long) bece.get("PARAMETER_ID");
				SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
				List parameterResult = new ArrayList();
				int parameterSize = parameterMap.size();
				for (int i = 0; i < parameterSize; i++) {
					// Parameters are evaluated in ascending key order. Each entry is removed from
					// parameterMap as it is read.
					Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
					Object objValue1 = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);
					parameterResult.add(objValue1);
				}
				switch (operator) {
				case 281:
					try {
						HashMap getWebDataLimitationMap = null;
						Boolean webhookLimitExceeded = false;
						ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
						// task type 12 is the webhook task
						ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
						// With a nonzero maximum, checkAndIncrementTaskLimit decides whether the
						// limit is exceeded. With a zero maximum, the count is only incremented
						// while current plus instance count is at most 500, and the flag stays
						// false.
						if (webhooks.getMaxCount() != 0) {
							webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
						} else if (webhooks.getCurCount() + webhooks.getInstanceCount() <= 500) {
							execLimit.incrementLimit(12);
						}
						// The call proceeds only when the limit was not exceeded and the override
						// count is below 500. Otherwise the request details are logged and the
						// evaluation fails.
						if (!webhookLimitExceeded && webhooks.getOvrCount() < 500) {
							responseString = WorkEngineUtil.evaluateStringUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
							// This break leaves only the inner operator switch. The
							// INVOKEURLFUNCTIONS check below still runs for this operator.
							break;
						}
						// limit reached: log the task details and fail
						JSONObject jsonObject = new JSONObject();
						// The URL is logged only when at least one parameter exists.
						if (parameterResult.size() > 0) {
							jsonObject = jsonObject.put("Url", (String) parameterResult.get(0));
						}
						int loggingKeyTaskType = 12;
						String loggingKeyFailureReason = "The maximum number of times the webhook task can be executed in one day is reached.";
						ErrorCode limitationOverFlow = ErrorCode.WEBHOOK_LIMITATION_OVERFLOW;
						HashMap taskLoggingMap = new HashMap();
						taskLoggingMap.put("Task Data", jsonObject.toString());
						taskLoggingMap.put("Task Type", loggingKeyTaskType);
						taskLoggingMap.put("Failure Reason", loggingKeyFailureReason);
						taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
						context.addLoggingInfo(taskLoggingMap);
						// The catch below also catches this exception. So the error record carries
						// ERR_EVAL_GET_URL_FUNCTION, while the wrapped exception keeps
						// WEBHOOK_LIMITATION_OVERFLOW.
						throw new WorkEngineSystemException(limitationOverFlow);
					} catch (Exception ex) {
						out.log(Level.INFO, "Error", ex);
						errorCode = ErrorCode.ERR_EVAL_GET_URL_FUNCTION;
						throw ex;
					}
				case 282:
				case 283:
				case 300:
					try {
						HashMap getWebDataLimitationMap = null;
						Boolean webhookLimitExceeded = false;
						ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
						ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
						if (webhooks.getMaxCount() != 0) {
							webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
						} else if (webhooks.getCurCount() + webhooks.getInstanceCount() <= 500) {
							execLimit.incrementLimit(12);
						}
						if (!webhookLimitExceeded && webhooks.getOvrCount() < 500) {
							responseString = WorkEngineUtil.evaluateStringUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
							break;
						}
						JSONObject jsonObject = new JSONObject();
						// Parameter layout: 0 is the URL. For 282 and 300, 1 is the parameter map.
						// For 283, 1 is the file name, 2 the file content and 3 the parameter map.
						jsonObject = jsonObject.put("Url", (String) parameterResult.get(0));
						JSONObject paramJSON = new JSONObject();
						HashMap paramMap = new HashMap();
						if (operator == 282) {
							paramMap = (HashMap) parameterResult.get(1);
						}
						if (operator == 300) {
							paramMap = (HashMap) parameterResult.get(1);
						} else if (operator == 283) {
							jsonObject.put("File name", (String) parameterResult.get(1));
							jsonObject.put("File content", (String) parameterResult.get(2));
							paramMap = (HashMap) parameterResult.get(3);
						}
						Iterator keys = paramMap.keySet().iterator();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							paramJSON = paramJSON.put(key, paramMap.get(key));
						}
						jsonObject.put("Parameter", paramJSON);
						int loggingKeyTaskType = 12;
						String loggingKeyFailureReason = "TThe maximum number of times the webhook task can be executed in one day is reached.";
						ErrorCode limitationOverFlow = ErrorCode.WEBHOOK_LIMITATION_OVERFLOW;
						HashMap taskLoggingMap = new HashMap();
						taskLoggingMap.put("Task Data", jsonObject.toString());
						taskLoggingMap.put("Task Type", loggingKeyTaskType);
						taskLoggingMap.put("Failure Reason", loggingKeyFailureReason);
						taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
						context.addLoggingInfo(taskLoggingMap);
						throw new WorkEngineSystemException(limitationOverFlow);
					} catch (Exception ex) {
						out.log(Level.INFO, "Error", ex);
						errorCode = ErrorCode.ERR_EVAL_POST_URL_FUNCTION;
						throw ex;
					}
				case 286:
				case 333:
				case 334:
				case 335:
				case 336:
				case 432:
				case 433:
				case 434:
				case 435:
					responseString = WorkEngineUtil.evaluateStringUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
					break;
				default:
					break;
				}
				HashMap<Integer,Object[]> invokeUrlFunDetails = WorkEngineUtil.INVOKEURLFUNCTIONS;
				Object[] invokeUrlDet = invokeUrlFunDetails.get(operator);
			
				// containsKey is tested first, so invokeUrlDet is only dereferenced for registered
				// operators. For those, the result of callInvokeUrlFunction replaces any
				// responseString computed above.
				if(invokeUrlFunDetails.containsKey(operator) && new Integer(invokeUrlDet[0].toString()).intValue() == 33){
					
					try{
						responseString = (String)callInvokeUrlFunction(operator, parameterResult, context);
						return responseString;
					}catch(Exception ex){
						out.log(Level.INFO, "Error", ex);
						errorCode=ErrorCode.ERR_EVAL_INVOKE_API_TASK;
						params = new Object[]{ invokeUrlDet[1] };
						out.log(Level.SEVERE, "Invoke API error trace ZUID {0} Task Details {1}", new Object[]{ adminZuid, params[0].toString() });
						throw ex;
					}
				}
				// Operators matched by no case return an empty string, not null.
				return responseString;
			}
			case 1206:
				break listFunctions;
			case 310:
				break;
			case 140: {
				Row sstv = wfStruct.getSpecificStringExpression(stringExpID, "String_System_Variables");
				String leftColumnName = (String) sstv.get("ATTRIBUTE_NAME");
				Long sRelVarID = (Long) sstv.get("RELVAR_ID");
				int sysRelVarPersonality = wfStruct.getRelVarPersonality(sRelVarID);
				switch (sysRelVarPersonality) {
				case 37: {
					Row sRelVarToTable = wfStruct.getRelVarsToTablesRow(sRelVarID);
					String leftOriginalTableName = (String) sRelVarToTable.get("TABLE_NAME");
					context.addRelVarToTable(sRelVarID, leftOriginalTableName);
					Object sysVarResult = getResultForRelVarTables(context, taskContext, sRelVarID, leftOriginalTableName, leftColumnName, wfStruct, opndInfo);
					if (sysVarResult != null) {
						// The table value must parse as a numeric user ID, and it is returned as
						// that user's name. A non-numeric value throws NumberFormatException.
						Long userID = Long.parseLong(sysVarResult.toString());
						String sConstant = context.getMessage().getClientInterfaceObject().getUserName(userID);
						return sConstant;
					}
					return null;
				}
				default:
					// Other relvar personalities are resolved through the String_Variables lookup
					// below.
					break stringVariables;
				}
			}
			case 67: {//datatype conversion
                    Row sce = wfStruct.getSpecificStringExpression(stringExpID, "Str_Expr_To_Str");
                    Long leftStringExpID = (Long) sce.get("EXPRESSION_ID");
                    Long UsrFormatID = (Long)sce.get("PARAMETER_ID");
                    
                    return convertToString(leftStringExpID,UsrFormatID,context,wfStruct,taskContext,opndInfo);
			}
			case 107: {
				Row bDobjVar = wfStruct.getSpecificStringExpression(stringExpID, "String_DataObj_Vars");

				Long sTemplateID = (Long) bDobjVar.get("TEMPLATE_ID");
				String sVariableName = (String) bDobjVar.get("VARIABLE_NAME");
				String sTableName = (String) bDobjVar.get("TABLE_NAME");
				String sColumnName = (String) bDobjVar.get("COLUMN_NAME");
				Integer stringIndex = (Integer)bDobjVar.get("TABLE_ARRAY_INDEX"); 
				
                Long pathID = (Long)bDobjVar.get("PATH_ID"); 
                DataObject pathObject = null;
                if (pathID != null ) {
                	   pathObject =  wfStruct.getSpecificPathObject(pathID);
                }          	
                

				return (String) getDataObjectExpressionValue(context, wfStruct, stringExpID, sTemplateID, sVariableName, sTableName, sColumnName, stringIndex, Expression.STRING.toString(),opndInfo,0,pathObject);
			}
			case 117:
				break collectionVariables;
			case 1411: {
                Row strCondExprRow = wfStruct.getSpecificStringExpression(stringExpID,"Str_Cond_Expr");
                Long boolExpID = (Long) strCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                Long trueExpID = (Long) strCondExprRow.get("TRUE_EXPRESSION_ID");
                Long falseExpID = (Long) strCondExprRow.get("FALSE_EXPRESSION_ID");
                String returnValue = null;

                Boolean boolExp = evaluateRule(boolExpID,wfStruct,context,taskContext,opndInfo);
                // A null rule result takes the false branch.
                if (boolExp != null && boolExp.booleanValue() == true) {
                    returnValue = getStringExpression(trueExpID,context,wfStruct,taskContext,opndInfo,null);
                    return returnValue;
                } else {

                    returnValue = getStringExpression(falseExpID,context,wfStruct,taskContext,opndInfo,null);
                    return returnValue;
                }
			}
			case 2000: {
			    Row numExp = wfStruct.getSpecificStringExpression(stringExpID, "Num_Expr_To_Str");
                
			    Long leftExprID = (Long) numExp.get("LEFT_EXPRESSION_ID");
			    int usrFormat = ((Integer)numExp.get("OPERATOR")).intValue();

                List leftOpndInfo = new ArrayList();
                Long expValue = (Long)getNumericExpression(leftExprID,context,wfStruct,taskContext,leftOpndInfo);
                return (String)convertToHex(expValue);
			}
            case 1312: {
                Row bece1 = wfStruct.getSpecificStringExpression(stringExpID, "Str_FieldValue_Functions");

                int formdataopr = ((Long) bece1.get("FORMDATA_OPERATOR")).intValue();
                Long parameterID = (Long) bece1.get("PARAMETER_ID");

                SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

                List parameterResult = new ArrayList();

                int parameterSize = parameterMap.size();

                for (int i = 0; i < parameterSize; i++) {

                	Object objValue;
                	
                	Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());    			    
                	
            		objValue = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);         		
            		
                    parameterResult.add(objValue);
                }
                Object value = null;
                Long pageID= context.getMessage().getClientInterfaceObject().getPageComponentId();
                String fieldName = (String) parameterResult.get(0);                

                boolean isField = false;
                try{
                    isField = context.getMessage().getClientInterfaceObject().isFormField(pageID,fieldName); 
                }catch(Exception ex){
                    out.log(Level.SEVERE, "Error", ex);
                }
                // A failed form-field check is logged and treated as "not a field".
                if(isField == false){
                	errorCode = ErrorCode.ERR_EVAL_FIELDVALUE_FUNCTION_NOT_A_FIELD;
        			params = new Object[] { fieldName };
                	throw new WorkFlowExecException();
                }
                int actionType = context.getMessage().getClientInterfaceObject().getActionScriptType(); 
                // For action script types other than 10, 2, 13 and 15, the value comes from the
                // workflow template data. For those four it is read from the view.
                if(actionType != 10 && actionType != 2 && actionType != 13 && actionType != 15 ){
                	value = context.getMessage().getValueFromWFTemplate(wfStruct.getWorkFlowTemplateID(),fieldName);
                } else {       
                	HashMap map = null;
                	try{
                	    map = context.getMessage().getClientInterfaceObject().getSymbolName(pageID,fieldName);
                	}catch(Exception ex){
                		out.log(Level.INFO, "Error", ex);
                	}
                    String tableName_t = (String)map.get("tableName");
                    String columnName_t = (String)map.get("columnName");
                    DataObject pathObject_t = (DataObject)map.get("pathObject");
                    String tableAlias = null;
                    // The path object is kept only when it renames the field's table. Otherwise it
                    // is dropped and no alias is used.
                    if(pathObject_t != null){
                        Criteria ctr = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"),tableName_t, 0);
                        Row row = pathObject_t.getRow("Rename_Table_In_Path",ctr);
                        if(row != null){
                            tableAlias = (String) row.get("TABLE_ALIAS");
                        } else {
                            pathObject_t = null;
                        }

                    }
                    if(tableName_t == null){
                    	errorCode = ErrorCode.ERR_EVAL_FIELDVALUE_FUNCTION_NOT_A_FIELD;
            			params = new Object[] { fieldName };
                    	throw new WorkFlowExecException();
                    }
                    int limit_task = 0;
                    HashMap joinDetailsHash = wfStruct.getJoinDetailMap(stringExpID);
                    Row dataObjRow = context.getMessage().getDataObjectVariable(Long.valueOf(wfStruct.getWorkFlowTemplateID()),"this");
                    String viewName = (String) dataObjRow.get("VIEW_NAME");
                    String dominantTable = PersistenceUtil.getDominantTableofView(viewName);
                    // limit_task becomes 1 only for a multi-select field on a table other than the
                    // view's dominant table.
                    if (!dominantTable.equals(tableName_t) && (context.getMessage().getClientInterfaceObject().isMultiSelect(pageID,fieldName))) {
                      limit_task = 1;
                    }
                    // Join details are computed once per expression ID and cached in wfStruct.
                    // Later evaluations reuse them unchanged.
                    if(joinDetailsHash == null){
                            joinDetailsHash = context.getMessage().getDOOneToOneRelJoinDetails(wfStruct.getWorkFlowTemplateID(), "this");
                            if(pathObject_t != null && !pathObject_t.isEmpty() ) {
                                HashMap exprJoinDetail =  JoinUtil.addJoinsFromPathObject(pathObject_t,new JoinDetail());
                                // The one-to-one joins are kept when isSubsetJoin holds for the
                                // two join lists. Otherwise the joins built from the path object
                                // are used.
                                joinDetailsHash = JoinUtil.isSubsetJoin((List)joinDetailsHash.get("joinlist"), (List)exprJoinDetail.get("joinlist"))? joinDetailsHash:exprJoinDetail;
                            }
                            wfStruct.addJoinDetailMap(stringExpID,joinDetailsHash);
                        }                           
						value = getNViewExpressionValue(context, wfStruct, stringExpID, wfStruct.getWorkFlowTemplateID(), "this", tableName_t,columnName_t, -1, Expression.STRING.toString(),opndInfo,limit_task,pathObject_t);

                }
                if(value != null){
                	// Date values are rendered with the client's date format before toString.
                	value = ((value) instanceof Date)?WorkEngineUtil.getDateString((Date)value, context.getMessage().getClientInterfaceObject()) : (value);
                	return (value).toString();
                }              
                return null;		
            }
			case 1401: {
				
				Row strFieldExprRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_DO_Vars");

				Long dobjExprID = (Long) strFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
        		
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
        		
				Hashtable fieldAttributes = new Hashtable();

				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");

				String nViewName = (String) nViewRow.get("NVIEW_NAME");
				Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");

				Long boolExpressionID = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				
				Row boolExpressionRow = new Row("Boolean_Expressions");
				boolExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);

				JoinDetail joinDetail = new JoinDetail();
				// The pushed JoinDetail collects the joins that formCriteria needs, and it is
				// popped right after.
				WorkEngineUtil.pushJoinDetail(joinDetail);
				
				Criteria cr = CriteriaUtil.formCriteria(boolExpressionRow, wfStruct, context, taskContext);
				cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
				WorkEngineUtil.popJoinDetail();

				String tableName = (String) strFieldExprRow.get("TABLE_NAME");
				String columnName = (String) strFieldExprRow.get("COLUMN_NAME");
				Long path = ((Long) strFieldExprRow.get("PATH_ID"));
				
				DataObject pathObj = null;
				if (path != null) {
					// Path IDs added after the pop still reach addJoinDetails below, because the
					// same JoinDetail is passed to it.
					joinDetail.addPathID(path);
					pathObj = wfStruct.getSpecificPathObject(path);
				}
		
				
				List sortColumns = null;
				List orderIDs = new ArrayList();
				if (dataObject.containsTable("DO_Expr_Order")) {
					sortColumns = new ArrayList();
					// Order rows are applied by ascending POSITION. Two rows with the same
					// POSITION keep only the later one.
					SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					while (itr.hasNext()) {
						Row doExprOrderRow = itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
					}
					while (orderMap.size() > 0) {
						Object orderKey = orderMap.firstKey();
						Row orderRow = (Row) orderMap.remove(orderKey);
						String sortTableName = (String) orderRow.get("TABLE_NAME");
						Long pathID = (Long) orderRow.get("PATH_ID");
						if (pathID != null) {
							joinDetail.addPathID(pathID);
							DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
							sortTableName = WorkEngineUtil.getTableAlias(pathObject);
						}
						int operator = (Integer) orderRow.get("OPERATOR");
						// operator 1 orders by the users' sort order
						if(operator == 1) {	
							boolean isAsc = (Boolean)orderRow.get("IS_ASCENDING");
							try {
								List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
								List usersList = new ArrayList(userIds);
								Column col = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								usersList.add(0,(Column)col);
								Column cc = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								Column column = cc;
								// This builds field(column, id1, id2, ...) and sorts ascending by
								// it. The direction is already encoded in the order of the
								// returned user IDs.
								cc = Column.createFunction("field", usersList.toArray());
								SortColumn sortColumn = new SortColumn(cc, true);
								sortColumns.add(sortColumn);
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
						else {
							SortColumn sortColumn = new SortColumn(sortTableName, (String) orderRow.get("COLUMN_NAME"), ((Boolean) orderRow.get("IS_ASCENDING")).booleanValue());
							sortColumns.add(sortColumn);
						}						
					}
				}

				
				Range range = null;
				if (dataObject.containsTable("DO_Expr_Limit")) {
					Row crLimitRow = dataObject.getRow("DO_Expr_Limit");
					Long startRange = (Long) crLimitRow.get("START_RANGE");
					int startIndex = ((Long) getNumericExpression(startRange, context, wfStruct, taskContext, opndInfo)).intValue();
					// Exactly one row is fetched, starting at the evaluated index or at 0 when no
					// limit is configured.
					range = new Range(startIndex, 1);
				} else {
					range = new Range(0, 1);
				}
		
				HashMap joinDetailsHash = wfStruct.getJoinDetailMap(stringExpID);
				
				// The first evaluation's joins, including path IDs added above, are cached for
				// this expression ID.
				if(joinDetailsHash == null){
					joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
					wfStruct.addJoinDetailMap(stringExpID,joinDetailsHash);
				}
				
				DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, range, joinDetailsHash, true, true, 0);
				
				Row theRow = null;

				if (resultant.containsTable(tableName)) {
					theRow = getRowFromNviewData(resultant, tableName, pathObj);
				}
				
				if (theRow == null) {
					return null;
				}

                String returnValue = (String) theRow.get(columnName);

				if (returnValue != null) {
					// A non-null value is passed through getUrlWithExportServerName before it is
					// returned.
					returnValue = WorkEngineUtil.getUrlWithExportServerName(returnValue,clientObj);
					return returnValue;
				}
				return null;
			}
			case 1407: {
				
				Row strFieldExprRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_System_DO_Vars");
				
				Long dobjExprID = (Long) strFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
				
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
				
				Hashtable fieldAttributes = new Hashtable();

				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");

				String nViewName = (String) nViewRow.get("NVIEW_NAME");
				Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");

				Long boolExpressionID = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				
				Row boolExpressionRow = new Row("Boolean_Expressions");
				boolExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);

				JoinDetail joinDetail = new JoinDetail();
				WorkEngineUtil.pushJoinDetail(joinDetail);
				
				Criteria cr = CriteriaUtil.formCriteria(boolExpressionRow, wfStruct, context, taskContext);
				cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
				WorkEngineUtil.popJoinDetail();

				String tableName = (String) strFieldExprRow.get("TABLE_NAME");
				String columnName = (String) strFieldExprRow.get("COLUMN_NAME");
				
				DataObject pathObj = null;
				
				List sortColumns = null;
				List orderIDs = new ArrayList();
				if (dataObject.containsTable("DO_Expr_Order")) {
					sortColumns = new ArrayList();
					SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					while (itr.hasNext()) {
						Row doExprOrderRow = itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
					}
					while (orderMap.size() > 0) {
						Object orderKey = orderMap.firstKey();
						Row orderRow = (Row) orderMap.remove(orderKey);
						String sortTableName = (String) orderRow.get("TABLE_NAME");
						Long pathID = (Long) orderRow.get("PATH_ID");
						if (pathID != null) {
							joinDetail.addPathID(pathID);
							DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
							sortTableName = WorkEngineUtil.getTableAlias(pathObject);
						}
						int operator = (Integer) orderRow.get("OPERATOR");
						if(operator == 1) {	
							boolean isAsc = (Boolean)orderRow.get("IS_ASCENDING");
							try {
								List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
								List usersList = new ArrayList(userIds);
								Column col = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								usersList.add(0,(Column)col);
								Column cc = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								Column column = cc;
								cc = Column.createFunction("field", usersList.toArray());
								SortColumn sortColumn = new SortColumn(cc, true);
								sortColumns.add(sortColumn);
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
						else {
							SortColumn sortColumn = new SortColumn(sortTableName, (String) orderRow.get("COLUMN_NAME"), ((Boolean) orderRow.get("IS_ASCENDING")).booleanValue());
							sortColumns.add(sortColumn);
						}						
					}
				}
				
				Range range = null;
				if (dataObject.containsTable("DO_Expr_Limit")) {
					Row crLimitRow = dataObject.getRow("DO_Expr_Limit");
					Long startRange = (Long) crLimitRow.get("START_RANGE");
					int startIndex = ((Long) getNumericExpression(startRange, context, wfStruct, taskContext, opndInfo)).intValue();
					range = new Range(startIndex, 1);
				} else {
					range = new Range(0, 1);
				}
		
				HashMap joinDetailsHash = wfStruct.getJoinDetailMap(stringExpID);
				
				if(joinDetailsHash == null){
					joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
					wfStruct.addJoinDetailMap(stringExpID,joinDetailsHash);
				}
				
				DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, range, joinDetailsHash, true, true, 0);
				
				Row theRow = null;

				if (resultant.containsTable(tableName)) {
					theRow = getRowFromNviewData(resultant, tableName, pathObj);
				}
				
				if (theRow == null) {
					return null;
				}

				// The column holds a user ID. Its screen name is returned, and a lookup failure is
				// printed and yields null.
				Long userId = (Long) theRow.get(columnName);
				try {
					return context.getMessage().getClientInterfaceObject().getScreenName(userId);	
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			case 27:
				break stringVariables;
			case 92: {
				Row startEndRow = wfStruct.getSpecificStringExpression(stringExpID, "String_Matcher_Group");
				Long booleanExpID = (Long)startEndRow.get("BOOLEAN_REG_EXPR_ID");
				int groupIndex = ((Integer)startEndRow.get("GROUP_INDEX")).intValue();
				
				Row booleanExpressionRow = new Row("Boolean_Expressions");
				booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpID);
				Row boolRegExpr  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Boolean_Reg_Expr");
		
				Long patternExprID = (Long)boolRegExpr.get("PATTERN_EXPR_ID");

				int operator1 = ((Integer)boolRegExpr.get("OPERATOR")).intValue();
				Long charSequenceID = (Long)boolRegExpr.get("CHAR_SEQUENCE_ID");

				String theInput = getStringExpression(charSequenceID, context, wfStruct, taskContext, opndInfo, null);
				int findIndex = ((Integer) boolRegExpr.get("FIND_INDEX")).intValue();

				String regex = getComposedPattern(patternExprID, context, wfStruct, taskContext, opndInfo);
				
				int selExpression2 = wfStruct.getPatternExpressionPersonality(patternExprID);

				boolean case_insensitive2 = false;
				boolean permit_comments2 = false;
				boolean dot_all2 = false;
				boolean is_multiline2 = false;

				int options2 = 0;

				// Only personality 86 carries regex flags. Every other pattern personality
				// compiles with no options.
				switch (selExpression2) {
				case 86:
					Row patternExpr2 = wfStruct.getSpecificPatternExpression(patternExprID, "Pattern_To_Char_Expr");
					case_insensitive2 = (Boolean) patternExpr2.get("CASE_INSENSITIVE");
					permit_comments2 = (Boolean) patternExpr2.get("PERMIT_COMMENTS");
					dot_all2 = (Boolean) patternExpr2.get("DOT_ALL");
					is_multiline2 = (Boolean) patternExpr2.get("IS_MULTILINE");

					if( case_insensitive2 ) options2 |= Pattern.CASE_INSENSITIVE;
					if( permit_comments2 ) options2 |= Pattern.COMMENTS;
					if( dot_all2 ) options2 |= Pattern.DOTALL;
					if( is_multiline2 ) options2 |= Pattern.MULTILINE;
					break;
				default:
					break;
				}

				// The Matcher is cached per pattern expression in the context. Later evaluations
				// reuse the input and pattern from the first call, and each find() continues after
				// the previous match, so successive calls step through successive matches.
				Matcher m = context.getMatcher(patternExprID);

				if( m == null )
				{
					Pattern p = Pattern.compile(regex, options2);
					m = p.matcher(theInput);

					context.addMatcher(patternExprID, m);
				}

				// The result of find() is not checked. With no further match, group() throws
				// IllegalStateException, which the outer catch wraps.
				m.find();
				// Group index 0 returns the whole match.
				if(groupIndex != 0){
					return m.group(groupIndex);
				}
				else{
					return m.group();
				}
			}
			case 139: {
				
				Row ssdv = wfStruct.getSpecificStringExpression(stringExpID, "String_System_DataObj_Vars");

				Long ssTemplateID = (Long) ssdv.get("TEMPLATE_ID");
				String ssVariableName = (String) ssdv.get("VARIABLE_NAME");
				String ssTableName = (String) ssdv.get("TABLE_NAME");
				String ssColumnName = (String) ssdv.get("COLUMN_NAME");
				Integer sstringIndex = (Integer) ssdv.get("TABLE_ARRAY_INDEX");
				Long userId = (Long) getDataObjectExpressionValue(context, wfStruct, stringExpID, ssTemplateID, ssVariableName, ssTableName, ssColumnName, sstringIndex, Expression.STRING.toString(), opndInfo, 0, null);
				try {
					return context.getMessage().getClientInterfaceObject().getScreenName(userId);
				}
				catch(Exception e) {
					e.printStackTrace();				
				}
				return null;
			}
			default:
				// An unknown personality returns null without an error.
				return null;
			}
			// system functions
			try {
				// Plain breaks from the switch arrive here. A function constant not listed returns
				// null.
				Row strFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Function");
				int functionID = ((Integer) strFunctionRow.get("FUNCTION_CONSTANT")).intValue();

				switch (functionID) {
				case 5000:
					return context.getMessage().getClientInterfaceObject().getAppLinkName();
				case 5001:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "CURRENT_IP_ADDRESS");
				case 5002:
					return context.getMessage().getClientInterfaceObject().getAppURI();
				case 5003:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMIN");
				case 5004:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMINMAILID");
				case 5005:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USER");
				case 5006:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USERMAILID");
				default:
					return null;
				}
			} catch (Exception e) {
				// A failure in the system-function lookup is only logged. Control then continues
				// into the list-function lookup below instead of returning.
				out.log(Level.INFO, "Error", e);
			}
			}
			// list functions
			Row strListFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_List_Functions");
			int operator = (Integer) strListFunctionRow.get("OPERATOR");
			Long listExpID = (Long) strListFunctionRow.get("LIST_EXPRESSION_ID");
			Long parameterID = (Long) strListFunctionRow.get("PARAMETER_ID");
			// Errors from evaluating the list expression are collected in a throwaway list, not in
			// opndInfo.
			List listValue = getListExpression(listExpID, context, wfStruct, taskContext, new ArrayList());
			Object value = WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID, wfStruct, context, taskContext);
			if (value == null) {
				return null;
			}

			return WorkEngineUtil.valueToString(value, context.getMessage().getClientInterfaceObject());
			}
			// collection variables
			DataObject scv = wfStruct.getStringCollVars(stringExpID);
			Row collVar = scv.getRow("String_Coll_Vars");
			Long templID = (Long) collVar.get("TEMPLATE_ID");
			String varName = (String) collVar.get("VARIABLE_NAME");
			String colName = (String) collVar.get("ATTRIBUTE_NAME");
			String tblName = PersistenceUtil.getCollectionTable(templID, varName);

			// Without an index expression, the value comes from the collection iterator's current
			// data object. A missing object or row returns null.
			if(!scv.containsTable("Str_Coll_Vars_Idx")){	
				DataObject numCollObjVal = taskContext.getCollIteratorDataObject(templID, varName);
				if(numCollObjVal!=null){
					Row valRow = numCollObjVal.getRow(tblName);
					if(valRow!=null){
						return (String) valRow.get(colName);
					}
				}
				return null;
			} else{
				// get corresponding value from the array based on index	
				Long IdxExprID = (Long) scv.getRow("Str_Coll_Vars_Idx").get("INDEX_EXPRESSION_ID");
				Object iVal = getNumericExpression(IdxExprID, context, wfStruct, taskContext, new ArrayList());
				
				// An index value that is neither Long nor Integer falls back to 0.
				int index = 0;
				if (iVal instanceof Long){
					index =  ((Long) iVal).intValue();
				}
				else if(iVal instanceof Integer) {
					index =  ((Integer) iVal).intValue();
				}				
				DataObject numCollObjVal = context.getMessage().fetchCollectionVars(templID,varName);
				Iterator strIterator = numCollObjVal.getRows(tblName);
				int collSize = numCollObjVal.size(tblName);
				// The index must satisfy 0 <= index < row count. Otherwise the evaluation throws
				// with MSG_NOT_CONFIGURED.
				if(numCollObjVal.size(tblName)>index && index >=0 ){
					Row idxRow=null;
					// The iterator is advanced index + 1 times. For example, index 2 reads three
					// rows and keeps the third.
					for(int collidx=0; collidx <= index;collidx++){
						idxRow = ((Row) strIterator.next());									
					}
					if(idxRow.get(colName) !=null){
						return (String)idxRow.get(colName);
					} else{
						// A null column at a valid index is recorded as an operand error and
						// returns null. It does not throw.
						opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
						return null;
					}
				}
				else{
					errorCode = ErrorCode.MSG_NOT_CONFIGURED ;
					throw new WorkFlowExecException();
				}
			}
			}
			// string variables
			Row btv = wfStruct.getSpecificStringExpression(stringExpID, "String_Variables");
			Long srelVarID = (Long) btv.get("RELVAR_ID");
			String attributeName = (String) btv.get("ATTRIBUTE_NAME");
			int relVarPersonality = wfStruct.getRelVarPersonality(srelVarID);
			switch (relVarPersonality) {
			case 36: {
				Object strResult = getResultForRelVarViews(context, taskContext, attributeName, srelVarID, wfStruct, opndInfo);
				if (strResult != null) {
					return (String) strResult;
				}
				return null;
			}
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(srelVarID);
				String destVarTableName = (String) relVarToTable.get("TABLE_NAME");
				context.addRelVarToTable(srelVarID, destVarTableName);
				Object endResult = getResultForRelVarTables(context, taskContext, srelVarID, destVarTableName, attributeName, wfStruct, opndInfo);
				if (endResult != null) {
					String dataType = null;
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(destVarTableName);
					dataType = td.getColumnDefinitionByName(attributeName).getDataType();
					// BLOB content is read byte by byte, and each byte becomes one char with the
					// same value from 0 to 255. No charset decoding is applied.
					if(dataType != null && dataType.equalsIgnoreCase("BLOB") ) {
						ByteArrayInputStream bStream = null;
						try {
							StringBuffer expData = new StringBuffer();
							bStream = (ByteArrayInputStream) endResult;
							int i;
							while((i= bStream.read()) != -1) {
								expData.append((char)i);
							}
							bStream.close();	
							return expData.toString();
						}
						catch(Exception ioe) {
							out.log(Level.INFO, "Error", ioe);
							errorCode=ErrorCode.MSG_NOT_CONFIGURED;
                			throw ioe;
						}
						finally { 
							try {
								bStream.close();
							}catch(Exception e1) {
							    out.log(Level.SEVERE, "IOException occured while closing input and output streams", e1);
				    		}     
				    	}
					}
					return (String) endResult;
				}
				return null;
			}
			default:
				out.log(Level.INFO, "No RelVar configuration found corresponding to this RelVar ID" + srelVarID);
				// Relvar personalities other than 36 and 37 are not supported and fail with
				// SOMETHING_WENT_WRONG.
				throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
			}
		}catch(Exception e)
		{
			// Every failure above ends here and is rethrown with the expression ID, personality,
			// errorCode and params. errorCode stays NONE unless a branch set it before throwing,
			// so set errorCode before each throw that needs a specific code.
			ExpressionEvalError error = new ExpressionEvalError(stringExpID, selectedExpression, wfStruct, errorCode, params);
			throw ErrorUtil.getWorkFlowExecException(e, error);
		}
	}

	/**
	 * Pads with spaces to a total width of parameter1, on the left when startFrom is true and on
	 * the right otherwise. Per commons-lang, null input stays null, and input already at least
	 * that long is returned unchanged.
	 */
	private static String padSpace(String inputVal, int parameter1, boolean startFrom) {
		String retVal = null;
		if (startFrom) {
			retVal = StringUtils.leftPad(inputVal, parameter1, " ");
		} else {
			retVal = StringUtils.rightPad(inputVal, parameter1, " ");
		}

		return retVal;
	}

}
