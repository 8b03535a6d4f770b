package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.ExpressionEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.util.InvokeAPI;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.workengine.services.connection.ConnectionInterface;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Evaluates workflow rules and expressions: collection lookups and sorting, expression dispatch by personality,
 * invoke-URL limit handling, and static helper evaluations for strings, dates and numbers.
 */
public class WorkEngineRuleEvaluator
{

	private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());

	/* Collection expression related routines */
	public static DataObject getCollectionExpression(Long collExpID, WorkFlowContext context, WorkFlowStructure pInfo, TaskContext taskContext, List opndInfo) throws MetaDataException,
			DataAccessException, WorkFlowExecException, WorkEngineSystemException
	{
		// Resolves a collection expression to a DataObject by its personality. 122 reads a
		// template variable, optionally one row chosen by an index expression. 127 sorts another
		// collection expression, which can itself be nested. A null ID, or a personality with no
		// case, returns null.
		ErrorCode errorCode = ErrorCode.NONE;
		Object[] params = new Object[0];
		if (collExpID != null)
		{
			int selectedExpression = pInfo.getCollectionPersonality(collExpID);
			try
			{
				DataObject sortValue = null;
				switch (selectedExpression)
				{
				case 122:
				{
					Row stv = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Template_Vars");
					Long templateID = (Long) stv.get("TEMPLATE_ID");
					String vname = (String) stv.get("VARIABLE_NAME");
					String tblName = PersistenceUtil.getCollectionTable(templateID, vname);
					// -1 selects all rows of the collection
					Long collIndex = new Long(-1L);
					Row collIndexRow = null;
					collIndexRow = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Temp_Vars_Idx");
					if (collIndexRow != null)
					{ // Template Variable with Index Expression was evaluated for this collection expr
						Long collIndexID = (Long) collIndexRow.get("INDEX_EXPRESSION_ID");
						collIndex = (Long) getNumericExpression(collIndexID, context, pInfo, taskContext, opndInfo);
					}
					// /////////Now get the row/////////
					Object newValue = null;
					// A template ID with no name in the message is read as task-template data
					// instead.
					if (context.getMessage().getNameByID(templateID) == null)
					{
						newValue = context.getMessage().getWFTaskTemplateData(templateID, vname, collIndex);
					}
					else
					{
						newValue = context.getMessage().getTemplateData(templateID, vname, collIndex);
					}
					if (newValue != null)
					{ // There could be an object from template even if there was no data specified in template configuration
						DataObject value = (DataObject) newValue;
						// An index of -1 returns the whole template DataObject without copying any
						// row.
						long index = collIndex.longValue();
						if (index == -1L)
						{
							return value;
						}
						Iterator iter = value.getRows(tblName);
						// Walks the rows in iteration order until the position equals the
						// requested index.
						long i = 0;
						Row updateRow = null;
						while (iter.hasNext())
						{
							updateRow = (Row) iter.next();
							if (i == index)
							{
								break;
							}
							i++;
						}
						// An empty collection table leaves updateRow null, which is reported as
						// MSG_NOT_CONFIGURED.
						if (updateRow == null)
						{
							// The code is set before throwing so the catch below builds the
							// ExpressionEvalError with it. Every exception in this block,
							// including this one, leaves through that catch.
							errorCode = ErrorCode.MSG_NOT_CONFIGURED;
							throw new WorkFlowExecException();
						}
						DataObject dObject = PersistenceUtil.getPersistenceLite().constructDataObject();
						dObject.addRow(updateRow);
						return dObject;
					}
					else
					{
						errorCode = ErrorCode.MSG_NOT_CONFIGURED;
						throw new WorkFlowExecException();
					}
				}
				case 127:
				{
					Row cse = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Sort_Expr");
					Long sortCollExpID = (Long) cse.get("SORT_COLL_EXPRESSION_ID");
					String sortColName = (String) cse.get("ATTRIBUTE_NAME");
					Boolean isAscending = (Boolean) cse.get("ISASCENDING");
					DataObject sortCollVal = getCollectionExpression(sortCollExpID, context, pInfo, taskContext, opndInfo);

					// The table name comes from the inner expression's Coll_Template_Vars row.
					// sortCollExpID must therefore point directly at a template-variable
					// collection.
					String tblName = getCollectionTable(sortCollExpID, pInfo);

					// The TreeMap keeps one entry per distinct value of the sort column, so rows
					// with equal values overwrite each other here. The output loops below then
					// fetch every row for each key again through a Criteria on that column. A null
					// column value or values that cannot be compared with each other throw inside
					// put(), and the catch at the end wraps that error.
					SortedMap sortedRows = Collections.synchronizedSortedMap(new TreeMap());
					Iterator sortValIterator = sortCollVal.getRows(tblName);
					Iterator its = sortValIterator;
					Row nextRow;
					while(its.hasNext()){
						nextRow = (Row) its.next();
						Object sortCol = nextRow.get(sortColName);
						sortedRows.put(sortCol, nextRow);
					}

					sortValue = null;
					sortValue = PersistenceUtil.getPersistence().constructDataObject();
					Column c ;
					Iterator sortIter;
					Object key;
					// ISASCENDING is unboxed here, so a null value throws and is reported through
					// the catch below.
					if (isAscending)
					{
						c = new Column(tblName, sortColName);
						while(sortedRows.size() > 0){
							key = sortedRows.firstKey();
							sortedRows.remove(key); 
							// Each key is taken from the map before its rows are copied, so the
							// loop ends once every distinct value has been used. Rows with equal
							// values come out in the order getRows gives them, not in any sorted
							// order.
							sortIter = sortCollVal.getRows(tblName, new Criteria(c, key, 0));
							while(sortIter.hasNext()){
								nextRow = (Row) sortIter.next();
								sortValue.addRow(nextRow);
							}
						}

					}
					else
					{
						c = new Column(tblName, sortColName);
						while(sortedRows.size() > 0){
							key = sortedRows.lastKey();
							sortedRows.remove(key); 
							sortIter = sortCollVal.getRows(tblName, new Criteria(c, key, 0));
							while(sortIter.hasNext()){
								nextRow = (Row) sortIter.next();
								sortValue.addRow(nextRow);
							}
						}
					}
					return sortValue;
				}
				}
			}
			catch (Exception e)
			{
				ExpressionEvalError error = new ExpressionEvalError(collExpID, selectedExpression, pInfo, errorCode, params);
				throw ErrorUtil.getWorkFlowExecException(e, error);
			}
		}
		// Reached only for a null collExpID or a personality that has no case above.
		return null;
	}

	/**
	 * Reads the collection table of a template-variable expression. The expression must have a
	 * Coll_Template_Vars row.
	 */
	private static String getCollectionTable(Long collExpID, WorkFlowStructure pInfo) throws DataAccessException
	{
		String vname;
		String tblName;
		Long templateID;
		Row stv = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Template_Vars");
		templateID = (Long) stv.get("TEMPLATE_ID");
		vname = (String) stv.get("VARIABLE_NAME");
		tblName = PersistenceUtil.getCollectionTable(templateID, vname);
		return tblName;
	}

	private static String getSpace(int noSpaces)
	{
		// Returns noSpaces blanks, or an empty string when noSpaces is zero or negative.
		String buffer = "";
		for (int i = 0; i < noSpaces; i++)
		{
			buffer += " ";
		}
		return buffer;
	}

	public static Object getExpression(Long expID, WorkFlowContext wfContext, TaskContext context, WorkFlowStructure wfStruct, List opndInfo) throws MetaDataException, DataAccessException,
			WorkFlowExecException, WorkEngineSystemException
	{
		// Each helper takes wfContext, context and wfStruct in a different order, so keep the
		// arguments in the order each one declares. Personality 225 yields null, and any unknown
		// personality throws SOMETHING_WENT_WRONG.
		int expPersonality = wfStruct.getExpressionPersonality(expID);
		switch (expPersonality)
		{
		case 32:
			return evaluateRule(expID, wfStruct,wfContext, context, opndInfo);
		case 33:
			return getStringExpression(expID, wfContext, wfStruct, context, opndInfo, null);
		case 34:
			return getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
		case 35:
			return getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
		case 225:
			return null;
		case 278:
			return getXmlExpression(expID, wfContext, wfStruct, context,opndInfo);
		case 502:
			return getMapExpression(expID, wfContext, context, wfStruct, opndInfo);
		case 1200:
			return getListExpression(expID, wfContext, wfStruct, context, opndInfo);
		case 73:
			return getComposedPattern(expID, wfContext, wfStruct, context, opndInfo);
		default:
			out.log(Level.INFO,"Configuration error: Unknown expression type specified");
			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
		}
	}

	public static Object callInvokeUrlFunction(int operator,List parameterResult, WorkFlowContext context) throws Exception 
	{
		int loggingKey ;
		ErrorCode errorCode = ErrorCode.NONE;
		HashMap taskLoggingMap;
		JSONObject jsonObject;
		Integer maxcountInvokeApiTask = 0;
		Integer maxcountInvokeExternalCallTask = 0;
		Integer maxcountSalesIQAPITask = 0;
		Integer maxAppTriggeredWorkAPITasks = 0;
		HashMap getWebDataLimitationMap=null ;	
		Long adminZUID =context.getMessage().getClientInterfaceObject().getAdminZUID();
		ConnectionInterface connectionMeta = ClientServiceFactory.getInstance().getConnectionMeta();
		String planVersion = connectionMeta.getPlanVersion(adminZUID);
		// The "v3" plan counts against limit key 12 and always reports the external-call overflow.
		// Other plans use key 7, and the error code depends on whether the operator is an internal
		// service. planVersion must be non-null.
		if(planVersion.equals("v3")){
			int limitKey =12; 
			// The limit check runs before executeTask, so a call over the limit is never made.
			// Only a logging entry is added before the exception.
			Boolean limitExceeded = context.getMessage().getClientInterfaceObject().getExecutionLimit().checkAndIncrementTaskLimit(limitKey);
			if(limitExceeded)			
			{ 	
				jsonObject = new JSONObject();
				// The first parameter is taken as the URL and must be a String. An empty list logs
				// an empty JSON object.
				if (parameterResult.size() > 0) jsonObject = jsonObject.put("Url",(String) parameterResult.get(0));
				errorCode = ErrorCode.EXTERNALCALL_LIMITATION_OVERFLOW;
				loggingKey =12;
				taskLoggingMap = new HashMap();
				taskLoggingMap.put( "Task Data", jsonObject.toString());
				taskLoggingMap.put("Task Type", loggingKey);
				taskLoggingMap.put("Failure Reason", "The maximum number of times the external call task can be executed in one day is reached.");
				taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
				context.addLoggingInfo(taskLoggingMap);
				throw new WorkEngineSystemException(errorCode);
			}
		}else{

		int limitKey = 7;

		Boolean limitExceeded = context.getMessage().getClientInterfaceObject().getExecutionLimit().checkAndIncrementTaskLimit(limitKey);
		if(limitExceeded)			
		{ 	
			jsonObject = new JSONObject();
			if (parameterResult.size() > 0) jsonObject = jsonObject.put("Url",(String) parameterResult.get(0));
			loggingKey =7;
			errorCode = ErrorCode.INVOKE_API_LIMITATION_OVERFLOW;
			if(!(InvokeAPI.isInternalService(operator)))	{	//If limit exceeded in external call flow convert the error code to external call limit exceeded error
				errorCode = ErrorCode.INVOKE_EXTERNAL_API_LIMITATION_OVERFLOW;
			}
			taskLoggingMap = new HashMap();
			taskLoggingMap.put( "Task Data", jsonObject.toString());
			taskLoggingMap.put("Task Type", loggingKey);
			taskLoggingMap.put("Failure Reason", "The maximum number of times the invoke api data task can be executed in one day is reached.");
			taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
			context.addLoggingInfo(taskLoggingMap);
			throw new WorkEngineSystemException(errorCode);
		}
		}
		return InvokeAPI.executeTask(operator, parameterResult, context);
	}
	public static String evaluateStringStaticExpression(String leftVal, int operator, String rightVal, List leftOpndInfo, List rightOpndInfo, XMLTemplateData xmlData) throws WorkFlowExecException, WorkEngineSystemException
	{
		String retVal = null;
		try
		// Maps the intermediate operator codes to the string operations of WorkEngineUtil
		{
			// An operator with no branch returns null. Exceptions are logged at INFO and also
			// return null, so callers cannot tell a failure from an unmatched operator.
			if (operator == 329)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 126, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 428)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 37, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 427)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 38, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 375){
                retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 140, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
            }
			else if (operator == 330)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 40, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 331)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 39, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 332)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 36, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 333)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 35, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 334)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 32, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 335)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 42, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 336)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 41, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 337)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 33, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 338)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 34, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
		}
		catch (Exception e)
		{
			out.log(Level.INFO, " WorkEngineUtil String related exception ",e);
		}
		return retVal;
	}

	public static int evaluateIntStaticDateExpression(Date strDate, Date endDate, int constantOperator)
	{
		long retVal = 0;
		try
		{
			// Difference between the two dates in days, months or years
			if (constantOperator == 399 || constantOperator == 243 || constantOperator == 244)
			{
				// 24 * 3600 * 1000 = 86,400,000, which fits in int arithmetic before widening to
				// long.
				long MILLIS_PER_DAY = 24 * 3600 * 1000; // Milliseconds in a day
				long msDiff = endDate.getTime() - strDate.getTime();
				// Rounds to the nearest whole day, so 36 hours (1.5 days) gives 2. A 23-hour day
				// across a clock change still counts as 1.
				retVal = Math.round(msDiff / ((double) MILLIS_PER_DAY));
				if (constantOperator == 243)
				{
					// Long division truncates before rounding, so 59 days gives 1 month and 364
					// days gives 0 years at the next branch.
					retVal = Math.round((retVal / 30));
				}
				else if (constantOperator == 244)
				{
					retVal = Math.round((retVal / 365));
				}
			}
			else if (constantOperator == 398)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 150);
			}
			else if (constantOperator == 405)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 151);
			}
			else if (constantOperator == 406)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 152);
			}
			else if (constantOperator == 407)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 153);
			}
			else if (constantOperator == 314)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 154);
			}
			else if (constantOperator == 315)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 604);
			}
			else if (constantOperator == 404)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 601);
			}
			else if (constantOperator == 403)
			{
				 retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 602);
			}
			else if (constantOperator == 402)
			{
				 retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 603);
			}
			
		}
		catch (Exception e)
		{
			out.log(Level.INFO, " WorkEngineUtil Date related exception ",e);
		}
		// Null dates or failures from WorkEngineUtil are logged and give 0, as does an unmatched
		// operator.
		return (int)retVal;
	}

	public static Date evaluateTimeStaticExpression(Date strDate, Long count, int operator)
	{
		Date retVal = null;
		try
		{
			// An unmatched operator, a null date or a failure inside WorkEngineUtil all return
			// null after logging.
			if (operator == 316)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 231, count);
			}
			else if (operator == 317)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 230, count);
			}
			else if (operator == 400)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 229, count);
			}
			else if (operator == 319)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 228, count);
			}
			else if (operator == 320)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 238, count);
			}
			else if (operator == 321)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 237, count);
			}
			else if (operator == 323)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 235, count);
			}
			else if (operator == 408)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 242, count);
			}
			else if (operator == 401)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 340, count);
			}
			else if (operator == 411)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 341, count);
			}
			else if (operator == 410)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 342, count);
			}
			else if (operator == 412)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 232, count);
			}
			else if (operator == 413)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 233, count);
			}
			else if (operator == 414)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 234, count);
			}
			else if (operator == 429)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 239, count);
			}
			else if (operator == 430)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 240, count);
			}
			else if (operator == 431)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 241, count);
			}
		}
		catch (Exception e)
		{
			out.log(Level.INFO, " WorkEngineUtil Date related exception ",e);
		}
		return retVal;
	}

	public static Long evaluateNumericExpressionFromString(String leftStringVal, int operator, String rightStringVal, List leftOpndInfo, List rightOpndInfo) throws WorkFlowExecException,
			WorkEngineSystemException
	{
		Long retVal = null;
		// This method has no catch, so exceptions from WorkEngineUtil reach the caller. An
		// unmatched operator returns null.
		if (operator == 341)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 44, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		else if (operator == 342)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 45, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		else if (operator == 343)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 47, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		else if (operator == 417)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 43, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		return retVal;
	}

}
