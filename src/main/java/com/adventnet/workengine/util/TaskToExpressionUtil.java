/*
 * Turns a stored insert-row task into one evaluated value per column and hands the values to the
 * client to add a record; it also reads the RECORD_LINK_ID of a data-object variable's
 * dominant-table row. executeInsertRecordTask drives the insert: it checks with the client, loads
 * the task's expression rows in sequence order, calls evaluateExpressionForInsertRow for each one,
 * adjusts DATETIME and decimal values, then passes the rows and their values together to
 * addRecord. All state comes from the WorkFlowStructure configuration and the message held by the
 * WorkFlowContext; the class itself keeps only a logger.
 */
package com.adventnet.workengine.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.task.internal.TaskContext;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class contains the method by which Structure Task can be converted to expression
 * and executed.
 */
public class TaskToExpressionUtil {

	/**
	 * Shared logger; exceptions caught in this class are logged here at INFO or SEVERE before they
	 * are wrapped, rethrown or passed over.
	 */
	private static java.util.logging.Logger out = Logger.getLogger(TaskToExpressionUtil.class.getName());
	/**
	 * This is the method to insert a row into the table by converting Structure
	 * Task into Expression
	 * @param taskTemplateID Long taskTemplateID
	 * @param wfContext  WorkFlowContext wfContext
	 * @param context  TaskContext context
	 * @param wfStruct WorkFlowStructure wfStruct
	 * @param opndInfo List opndInfo 
	 * @return Long the value returned by the client when adding the record
	 * @throws WorkFlowExecException 
	 */
	public static Long executeInsertRecordTask(Long taskTemplateID,WorkFlowContext wfContext,TaskContext context,WorkFlowStructure wfStruct,List opndInfo) throws WorkFlowExecException,DataAccessException,MetaDataException,WorkEngineSystemException{
		// The same client object serves both the pre-check below and the final addRecord call.
		ClientInterface client =  wfContext.getMessage().getClientInterfaceObject();	
		try{
			// Runs before any counting or evaluation, so a failure here leaves the insert-row
			// count untouched; the argument is a string read from the SYSTEM_CONSTANTS template
			// data.
			client.isRecordAddOnRequired((String) wfContext.getMessage().getTemplateData("SYSTEM_CONSTANTS","MICKEY_ADMIN"));
		}catch(Exception ex){
			out.log(Level.INFO,"Error",ex);
			// Any exception, checked or not, is logged and rewrapped with the generic ERROR code,
			// so callers see only a WorkFlowExecException from this step.
			throw ErrorUtil.getWorkFlowExecException(ex, new EvalError(ErrorCode.ERROR));
		}
		// Task configuration row; its NVIEW_NAME and TASK_TEMPLATE_ID drive the rest of the
		// method.
		Row insertRowNView = wfStruct.getSpecificTaskTemplate(taskTemplateID, "InsertRow_NView_Task");
	
		String NVName = (String)insertRowNView.get("NVIEW_NAME");
		// The count goes up before evaluation and before addRecord, so it rises even when a later
		// step throws.
		wfContext.getMessage().increaseInsertRowCount();
		PersistenceUtil.getPersistence().constructDataObject();
		// Keyed by Integer sequence, so the loop below evaluates columns in ascending sequence
		// order, e.g. keys 1, 2, 5 are visited in that order.
		SortedMap map = wfStruct.getInsertRowNViewCExprRows((Long)insertRowNView.get("TASK_TEMPLATE_ID"));
		
		String dominantTable = PersistenceUtil.getDominantTableofView(NVName);
		Iterator sequence = map.keySet().iterator();
		Row insRowExprRow = null;
		new Row(dominantTable);
		HashMap evaluvateValue = new HashMap();
		// Each pass evaluates one column's expression, then adjusts the value to what the target
		// column expects.
		while(sequence.hasNext()){
			Integer seq = (Integer)sequence.next();
			insRowExprRow = (Row)map.get(seq);
			String addTableName = (String)insRowExprRow.get("TABLE_NAME");
			String columnName = (String)insRowExprRow.get("COLUMN_NAME");
			Long exprID = (Long)insRowExprRow.get("EXPRESSION_ID");
			// May be null, either from the evaluator or from an unmatched personality; a null
			// skips both conversions and is stored as it is.
			Object value = evaluateExpressionForInsertRow(exprID, wfStruct, wfContext, context, opndInfo);	
			TableDefinition tab = MetaDataUtil.getTableDefinitionByName(addTableName);
			String colType = tab.getColumnType(columnName);
			// Only non-null values bound for a DATETIME column are converted; each must be a Date
			// or a List of Dates, and each Date becomes a Timestamp passed through the client's
			// time-zone conversion with the flag set to true.
			if( (value != null) && colType.equals("DATETIME") )	{
				if(value instanceof List){
					List oldValue = (List)value;
					List newValue = new ArrayList();
					for(int i=0;i<oldValue.size();i++){
						newValue.add(wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(new Timestamp(((Date)oldValue.get(i)).getTime()),true));
					}
					value = newValue;
				}else{
					value = wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(new Timestamp(((Date) value).getTime()),true);
				}
			}
			// form component type 5 is a decimal field
			if(ClientServiceFactory.getInstance().getFormComponentType(NVName,columnName) == 5){
				try{
					// NVName must parse as a long here; if it does not, or any lookup fails, the
					// exception is logged and the value goes in unscaled.
					int len = ClientServiceFactory.getInstance().getDecimalLength(Long.parseLong(NVName), columnName);
					if(value != null && len > 0){
						// Rounded through its string form, e.g. a length of 2 turns 3.145 into
						// 3.14 and 3.146 into 3.15, since exact halves round toward zero; a length
						// of 0 or less leaves the value unchanged.
						value = new BigDecimal(value.toString()).setScale(len, BigDecimal.ROUND_HALF_DOWN);
					}
				}catch(Exception ex){
					out.log(Level.SEVERE, "Error while converting decimal to specified decimal length",ex);
				}
			}
			// Values share the sequence keys of map, so addRecord can pair each expression row
			// with its evaluated value.
			evaluvateValue.put(seq, value);
		}
		try {
			// The client also receives the message's workflow system variables; the Long it
			// returns is passed straight back to the caller.
			Long returnValue =  client.addRecord(wfStruct, insertRowNView, map, evaluvateValue, wfContext.getMessage().getWfSystemVarHash());
			return  returnValue ;
		} catch (WorkFlowExecException te) {
			throw te;			
		}catch (WorkEngineSystemException e) {
			throw e;
		} catch (Exception ex) {
			out.log(Level.INFO,"Error");
			throw ErrorUtil.getWorkFlowExecException(ex, new EvalError(ErrorCode.ERR_HARD_CODED_MESSAGE, ex.getMessage()));
		} 
	}
	/**
	 * This is the method to return evaluated expression value of the rule during 
	 * insert row/nview task
	 * @param expressionID Long expressionID
	 * @param wfStruct WorkFlowStructure wfStruct
	 * @param wfContext WorkFlowContext wfContext
	 * @param taskContext TaskContext taskContext
	 * @param opndInfo List opndInfo 
	 * @return Object 
	 * @throws MetaDataException
	 * @throws DataAccessException
	 * @throws WorkFlowExecException 
	 * @throws WorkEngineSystemException 
	 */
	public static Object evaluateExpressionForInsertRow(Long expressionID,WorkFlowStructure wfStruct,WorkFlowContext wfContext,TaskContext taskContext,List opndInfo) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{
		
		
		// The expression's personality code picks the evaluator and so the result type: 32 gives a
		// Boolean, 33 a String, 34 a numeric Object, 35 a Date, 278 parsed XML content, 502 a
		// HashMap and 1200 a List; any other code falls through to null.
		int expPersonality = wfStruct.getExpressionPersonality(expressionID);
		switch(expPersonality)
	    {
		    case 32:
		    {
		    	Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expressionID, wfStruct, wfContext,taskContext,opndInfo);
				return booleanValue;
		    }
		    case 33:
		    {
		    	String strValue = WorkEngineRuleEvaluator.getStringExpression(expressionID,wfContext,wfStruct,taskContext,opndInfo, null);
		    	return strValue;
		    }
		    case 34:
		    {
		    	Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);
				return objValue;
		    }
		    case 35:
		    {
				Date datResult = WorkEngineRuleEvaluator.getDateExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);
		    	return datResult ;
		    }
		    case 278:
		    {
			   XMLTemplateData xmlTemplateData = WorkEngineRuleEvaluator.getXmlExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);
			   // Returns the parsed content rather than the XMLTemplateData wrapper itself.
			   return xmlTemplateData.getParsedXMLContent();				
		    }
		    case 502:
		    {
				HashMap mapResult = WorkEngineRuleEvaluator.getMapExpression(expressionID,wfContext, taskContext,wfStruct,opndInfo);
				return mapResult;
				
		    }case 1200:
		    {
				List listResult = WorkEngineRuleEvaluator.getListExpression(expressionID, wfContext, wfStruct, taskContext, opndInfo);
				return listResult;
				
		    }
	    }
		return null;	
	}
	/**
	 * This method is to get value of the column from the NView having only one Row.
	 * @param varExpressionID
	 * @param wfStruct
	 * @param wfContext
	 * @return Object (Long RecordLinkId)
	 * @throws DataAccessException
	 * @throws MetaDataException
	 */
	public static Object getNViewRecLinkID(Long varExpressionID,WorkFlowStructure wfStruct,WorkFlowContext wfContext)throws DataAccessException,MetaDataException{
		// VARIABLE_NAME and TEMPLATE_ID from this row together identify the variable in the
		// message.
		Row doExprVarRow = wfStruct.getSpecificDOExpression(varExpressionID,"DataObj_Expr_Var");
		String declVarName = (String)doExprVarRow.get("VARIABLE_NAME");
		Long declTempID = (Long)doExprVarRow.get("TEMPLATE_ID");
		// Temporary data objects are held apart from ordinary template data, so the two branches
		// read the dominant row from different stores.
		boolean isTempDO = wfContext.getMessage().isTempDO(declTempID,declVarName);
		if(!isTempDO)
		{
		Row nViewVariableRow = wfContext.getMessage().getDataObjectVariable(declTempID, declVarName);
		String viewName = (String)nViewVariableRow.get("VIEW_NAME");
		// The view's dominant table names the row whose RECORD_LINK_ID is returned.
		String tableName = PersistenceUtil.getDominantTableofView(viewName);
		DataObject resultant = (DataObject)wfContext.getMessage().getTemplateData(declTempID,declVarName);
		// Null when the stored data object has no row for that table.
		return (resultant.getRow(tableName) == null) ? null : (resultant.getRow(tableName)).get("RECORD_LINK_ID");
		}
	    else
		{
		    wfContext.getMessage().getTempDataObject(declTempID,declVarName);
		    // In the temporary branch the message supplies the dominant-table row directly; the
		    // result is null when it has none.
		    Row dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(declTempID,declVarName);
		return (dominantRow == null) ? null : dominantRow.get("RECORD_LINK_ID");
		}
		
	}
}
