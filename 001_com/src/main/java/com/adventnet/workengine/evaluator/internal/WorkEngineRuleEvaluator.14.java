package com.adventnet.workengine.evaluator.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

/**
 * Static helpers that map rule operator codes onto WorkEngineUtil operator codes and convert
 * expression results between string, integer, decimal, date and time forms.
 */
public class WorkEngineRuleEvaluator {

    private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());

    // Maps the rule's operator code to the operator code used by WorkEngineUtil.
    private static boolean evaluateBooleanExpression(String leftValue, int operator, String rightValue, List leftOpndInfo, List rightOpndInfo) throws WorkFlowExecException, WorkEngineSystemException {
        // Any operator code not listed below leaves the result false.
        boolean retVal = false;
        if (operator == 345) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 18, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 346) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 62, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 347) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 22, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 348) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 23, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 349) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 21, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 426) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 28, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 421) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 29, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 419) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 31, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 420) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 19, rightValue, leftOpndInfo, rightOpndInfo);
        }
        return retVal;
    }

    private static boolean evaluateUnaryBooleanExpression(String leftValue, int operator) {
        boolean flag = false;
        if (operator == 350) {
            // isBlank is true for null, empty and whitespace-only values.
            flag = StringUtils.isBlank(leftValue);
        } else if (operator == 352) {
            // The literal text "null" is treated the same as a real null or an empty string.
            // Whitespace-only text is not, unlike code 350. The null check must stay ahead of
            // equalsIgnoreCase to avoid a NullPointerException.
            if ("null".equals(leftValue) || leftValue == null || leftValue.equalsIgnoreCase("")) {
                flag = true;
            }
        } else if (operator == 353) {
            // Accepts an optional leading "-" and digits with an optional fraction, such as "12",
            // "-5", "3.14", ".5" or "-.5". It rejects "+1", "1." and "1e3". The pattern also
            // matches the empty string, so the empty check is needed to keep "" from counting as
            // numeric.
            flag = leftValue.matches("^([-]\\.?\\d)?(\\d+)?(\\.\\d+)?$") && !(leftValue.equals(""));
        } else if (operator == 354) {
            // This is the exact complement of code 353, so the empty string counts as non-numeric
            // here.
            flag = !leftValue.matches("^([-]\\.?\\d)?(\\d+)?(\\.\\d+)?$") || (leftValue.equals(""));
        }
        return flag;
    }

    private static Object evaluateUnaryNumericBuiltInFunction(Object leftVal, int operator) throws WorkFlowExecException, WorkEngineSystemException {
        // Any operator code not listed below returns null.
        Object retVal = null;
        if (operator == 355) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 204);
        } else if (operator == 357) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 209);
        } else if (operator == 358) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 205);
        } else if (operator == 364) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 206);
        } else if (operator == 363) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 210);
        } else if (operator == 356) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 211);
        } else if (operator == 365) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 212);
        } else if (operator == 415) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 213);
        } else if (operator == 416) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 214);
        }
        return retVal;
    }

    private static Object evaluateNumericExpression(Object leftValue, int operator, Object rightValue, List leftOpndInfo, List rightOpndInfo, boolean isToLong) throws WorkFlowExecException, WorkEngineSystemException {
        // Any operator code not listed below returns null.
        Object retVal = null;
        if (operator == 360) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 203, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        } else if (operator == 359) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 202, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        } else if (operator == 362) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 200, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        } else if (operator == 361) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 201, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        }
        return retVal;
    }

    /**
     * Renders an expression of any handled personality as text. The meaning of usrFormatID depends
     * on the personality: format and time zone parameters for dates, a separator for lists. It is
     * ignored otherwise. An unhandled personality yields null.
     */
    public static String convertToString(Long leftStringExpID, Long usrFormatID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        int leftExpPers = wfStruct.getExpressionPersonality(leftStringExpID);
        String leftConcatVal = null;
        switch (leftExpPers) {
            case 32:
                Boolean boolVal = evaluateRule(leftStringExpID, wfStruct, context, taskContext, opndInfo);
                leftConcatVal = String.valueOf(boolVal);
                break;
            case 33:
                leftConcatVal = getStringExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo, null);
                break;
            case 34:
                Object val = getNumericExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                if (val != null) {
                    leftConcatVal = val.toString();
                }
                break;
            case 35:
                Date datVal = null;
                String AppFormat = "";
                String UserFormat = "";
                datVal = getDateExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                if (datVal == null) {
                    // A null date becomes the literal text "null", while a null numeric result
                    // leaves the value null.
                    leftConcatVal = "null";
                    break;
                }
                // A Parameter_List_Hash table supplies only the format. With
                // Parameter_List_Values, the first row is the format and the second row is the
                // time zone, and any further rows are ignored. If neither table is present, the
                // format stays "" and the zone stays null.
                if (usrFormatID != null) {
                    DataObject ParamObj = wfStruct.getParameterObject(usrFormatID);
                    Row ParamRow1 = null;
                    Row ParamRow2 = null;
                    Long param_exprID1 = null;
                    Long param_exprID2 = null;
                    String timeZone = null;
                    if (ParamObj.containsTable("Parameter_List_Hash")) {
                        ParamRow1 = ParamObj.getRow("Parameter_List_Hash");
                        param_exprID1 = (Long) ParamRow1.get("EXPRESSION_ID");
                        UserFormat = getStringExpression(param_exprID1, context, wfStruct, taskContext, opndInfo, null);
                    } else if (ParamObj.containsTable("Parameter_List_Values")) {
                        Iterator iterator = ParamObj.getRows("Parameter_List_Values");
                        if (iterator.hasNext()) {
                            ParamRow1 = (Row) iterator.next();
                            param_exprID1 = (Long) ParamRow1.get("EXPRESSION_ID");
                            UserFormat = getStringExpression(param_exprID1, context, wfStruct, taskContext, opndInfo, null);
                        }
                        if (iterator.hasNext()) {
                            ParamRow2 = (Row) iterator.next();
                            param_exprID2 = (Long) ParamRow2.get("EXPRESSION_ID");
                            timeZone = getStringExpression(param_exprID2, context, wfStruct, taskContext, opndInfo, null);
                        }
                    }
                    leftConcatVal = context.getMessage().getClientInterfaceObject().ConvertDateToString(datVal, UserFormat, timeZone);
                    break;
                }
                // Timestamp is a subclass of Date, so this test separates date-time values from
                // plain dates. For example, an application format "dd/MM/yyyy" becomes "dd/MM/yyyy
                // HH:mm:ss".
                if (datVal instanceof Timestamp) {
                    AppFormat = context.getMessage().getClientInterfaceObject().getApplicationDateFormat() + " " + "HH:mm:ss";
                } else {
                    AppFormat = context.getMessage().getClientInterfaceObject().getApplicationDateFormat();
                }
                leftConcatVal = context.getMessage().getClientInterfaceObject().newConvertDateToString(datVal, AppFormat);
                break;
            case 278:
                XMLTemplateData tempObject = getXmlExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                leftConcatVal = tempObject.getParsedXMLContent();
                break;
            case 290:
                leftConcatVal = getDataObjectExpressionString(leftStringExpID, context, wfStruct);
                break;
            case 502:
                HashMap mapValue = getMapExpression(leftStringExpID, context, taskContext, wfStruct, opndInfo);
                leftConcatVal = WorkEngineUtil.mapToString(mapValue, context.getMessage().getClientInterfaceObject().isNestedMapEnabled());
                break;
            case 1200:
                List listValue = getListExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                String separator = null;
                // Only the first Parameter_List_Values row is read as the separator. Without it,
                // null is passed to listToString.
                if (usrFormatID != null) {//separator
                    DataObject ParamObj = wfStruct.getParameterObject(usrFormatID);
                    Row ParamRow1 = null;
                    Long param_exprID1 = null;
                    if (ParamObj.containsTable("Parameter_List_Values")) {
                        Iterator iterator = ParamObj.getRows("Parameter_List_Values");
                        if (iterator.hasNext()) {
                            ParamRow1 = (Row) iterator.next();
                            param_exprID1 = (Long) ParamRow1.get("EXPRESSION_ID");
                            separator = getStringExpression(param_exprID1, context, wfStruct, taskContext, opndInfo, null);
                        }
                    }
                }
                leftConcatVal = WorkEngineUtil.listToString(listValue, separator, context.getMessage().getClientInterfaceObject());
                break;
            default:
                leftConcatVal = null;
                break;
        }
        return leftConcatVal;
    }

    private static Object convertToHex(Long expValue) {
        String exprValue = null;
        // Only the low 32 bits are kept, so 255 gives "ff" and -1 gives "ffffffff".
        int x = expValue.intValue();
        exprValue = Integer.toHexString(x);
        return exprValue;
    }

    /**
     * Returns null for an unhandled personality or when the numeric or date expression yields
     * null.
     */
    private static Long convertToIntegral(Long expID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        int expPers = wfStruct.getExpressionPersonality(expID);
        Long convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                try {
                    // The hex prefix is tested first, so "0x1F" gives 31. Hex digits without the
                    // prefix fall through to the decimal parse and fail. Hex values beyond the
                    // long range throw NumberFormatException from parseLong.
                    if (tempString != null &&  tempString.matches("0[xX][A-Fa-f0-9]+")) {
                        convertVal = Long.parseLong(tempString.substring(2),16);
                    }
                    else if (tempString.contains(".")) {
                            // longValue truncates toward zero, so "12.9" gives 12 and "-12.9"
                            // gives -12.
                            BigDecimal d = new BigDecimal(tempString);
                            convertVal = d.longValue();
                    }
			        else {
                            convertVal = new Long(tempString);
                    }

                } catch (NumberFormatException ne) {
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_INTEGER;
                    params = new Object[]{tempString};
                    // The NumberFormatException reaches the caller unchanged.
                    throw ne;
                }
                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (val != null) {
                    // Going through toString keeps the exact printed value, so 7.8 gives 7 after
                    // truncation. BigDecimal also accepts exponent forms such as "1.0E10".
                    BigDecimal d = new BigDecimal(val.toString());
                    convertVal = d.longValue();
                }
                break;
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (datVal != null) {
                    // A date becomes its epoch time in milliseconds.
                    convertVal = new Long(datVal.getTime());
                }
                break;
            default:
                convertVal = null;
                break;
        }
        return convertVal;
    }

    private static BigDecimal convertToDecimal(Long expID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        int expPers = wfStruct.getExpressionPersonality(expID);
        BigDecimal convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                try {
                    // Accepts forms such as "1.5", "-2" or "1E3". Leading or trailing spaces cause
                    // a NumberFormatException.
                    convertVal = new BigDecimal(tempString);
                } catch (NumberFormatException ne) {
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_DECIMAL;
                    throw ne;
                }
                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (val != null) {
                    convertVal = new BigDecimal(val.toString());
                }
                break;
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (datVal != null) {
                    // A date becomes its epoch milliseconds as a whole decimal.
                    convertVal = new BigDecimal(datVal.getTime());
                }
                break;
            default:
                convertVal = null;
                break;
        }
        return convertVal;
    }

    /**
     * Produces a java.sql.Date with the time of day removed. dateFormatID is evaluated only for
     * string input.
     */
    private static Date convertToDate(Long expID, Long dateFormatID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException, ParseException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        int expPers = wfStruct.getExpressionPersonality(expID);

        java.sql.Date convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                String UsrDateFormat = getStringExpression(dateFormatID, context, wfStruct, taskContext, opndInfo, null);
                HashMap convertDetails = new HashMap(1, 1);
                try {
                    convertVal = WorkEngineUtil.removeTimeComponent(context.getMessage().getClientInterfaceObject().getDateObject(tempString, UsrDateFormat, convertDetails));
                } catch (IllegalArgumentException ie) {
                    out.log(Level.INFO, "Error", ie);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_DATE;
                    throw ie;
                } catch (ParseException je) {
                    out.log(Level.INFO, "Error", je);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_DATE;
                    throw je;
                }

                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                // Only Long and Integer values are converted, and any other numeric type leaves
                // the result null.
                if (val instanceof Long) {
                    long newVal = ((Long) val).longValue();
                    convertVal = WorkEngineUtil.removeTimeComponent(Long.valueOf(newVal));
                } else if (val instanceof Integer) {
                    Integer integerVal = (Integer) val;
                    long tempVal = integerVal.longValue();
                    convertVal = WorkEngineUtil.removeTimeComponent(Long.valueOf(tempVal));
                }
                break;
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                convertVal = WorkEngineUtil.removeTimeComponent(datVal);
                break;
            default:
                convertVal = null;
                break;
        }
        return convertVal;
    }

    /**
     * Produces a Timestamp. zoneID is evaluated before the switch because the numeric branch needs
     * it as well.
     */
    private static Timestamp convertToTime(Long expID, Long timeID, Long zoneID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException, ParseException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        String timeZone = getStringExpression(zoneID, context, wfStruct, taskContext, opndInfo, null);
        int expPers = wfStruct.getExpressionPersonality(expID);

        Timestamp convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                String UsrTimeFormat = getStringExpression(timeID, context, wfStruct, taskContext, opndInfo, null);
                HashMap convertDetails = new HashMap(1, 1);
                try {
                    convertVal = context.getMessage().getClientInterfaceObject().getTimeObject(tempString, UsrTimeFormat, convertDetails);
                } catch (IllegalArgumentException ie) {
                    out.log(Level.INFO, "Error", ie);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_TIME;
                    throw ie;
                } catch (ParseException je) {
                    out.log(Level.INFO, "Error", je);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_TIME;
                    throw je;
                }

                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (val instanceof Long) {
                    long newVal = ((Long) val).longValue();
                    convertVal = new Timestamp(newVal);
                } else if (val instanceof Integer) {
                    Integer integerVal = (Integer) val;
                    long tempVal = integerVal.longValue();
                    convertVal = new Timestamp(tempVal);
                }
                // Numeric values are taken as server time and shifted to the requested or application time zone.
                if (timeZone == null || timeZone.trim().equals("")) {
                    timeZone = context.getMessage().getClientInterfaceObject().getApplicationTimeZone();
                }
                TimeZone fromTimeZone = WorkEngineUtil.getServerTimeZone();
                // The numeric branch returns here so that the zone shift below is not applied a
                // second time.
                return context.getMessage().getClientInterfaceObject().convertTimeZone(convertVal, fromTimeZone.getID(), timeZone);
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                convertVal = new Timestamp(datVal.getTime());
                break;
            default:
                convertVal = null;
                break;
        }
        // String and date results are shifted only when a non-blank zone was supplied. Otherwise
        // they are returned as produced.
        if (convertVal != null) {
            if (timeZone != null && !timeZone.trim().equals("")) {
                convertVal = context.getMessage().getClientInterfaceObject().convertTimeZone(convertVal, timeZone);
            }
        }
        return convertVal;
    }

    // A parameter2 of -1 means "up to the end of the string".
	private static String getSubString(String inputVal, Long parameter1, Long parameter2)throws WorkFlowExecException
	{
		ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};

				// Indices follow String.substring, with the end being exclusive. For example,
				// "workflow" with 2 and 5 gives "rkf", and equal indices give "".
				if(parameter2.longValue()!=-1L)
				{
					// An end index before the start is rejected, and so is an end index past the
					// length.
					if(parameter2 < parameter1)
					{
						errorCode = ErrorCode.ERR_EVAL_SUB_STRING_START_INDEX_G_END_INDEX;
						params = new Object[]{parameter1, parameter2};
						throw new WorkFlowExecException();
					}
					if(parameter2 > inputVal.length())
					{
						errorCode = ErrorCode.ERR_EVAL_SUB_STRING_END_INDEX_L_STR_LENGTH;
						params = new Object[]{parameter2, inputVal.length()};
						throw new WorkFlowExecException();
					}
					// A negative start is not checked above and surfaces as a
					// StringIndexOutOfBoundsException from substring.
					return inputVal.substring(parameter1.intValue(), parameter2.intValue());
				}
				else
				{
					// A start equal to the length is allowed and yields "". A start past the
					// length is rejected.
					if(parameter1 > inputVal.length())
					{
						errorCode = ErrorCode.ERR_EVAL_SUB_STRING_START_INDEX_L_STR_LENGTH;
						params = new Object[]{parameter1, inputVal.length()};
						throw new WorkFlowExecException();
					}
					return inputVal.substring(parameter1.intValue());
				}
	}

}
