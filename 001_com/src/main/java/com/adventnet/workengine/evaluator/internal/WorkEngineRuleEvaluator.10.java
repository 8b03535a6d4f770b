package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.service.ClientServiceInterface;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Resolves operand values for rule expressions from the data object variables held in the workflow
 * message.
 */
public class WorkEngineRuleEvaluator {

  private static Logger out =
      Logger.getLogger(WorkEngineRuleEvaluator.class.getName());
  private static ClientServiceInterface clientService = ClientServiceFactory.getInstance();

  /**
   * The variable's defining row picks the source: rows from Personality_Variables go to the
   * personality lookup, and every other row is treated as a view (NView) variable.
   */
  private static Object getDataObjectExpressionValue(WorkFlowContext context, WorkFlowStructure wfStruct, Long expressionID, Long templateID, String variableName, String tableName, String columnName, Integer expIndex, String expressionType, List opndInfo, int fetchMethod, DataObject pathObject) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
    Row dataObjRow = context.getMessage().getDataObjectVariable(templateID, variableName);
    if (dataObjRow.getTableName().equals("Personality_Variables")) {
      return getPersonalityExpressionValue(context, expressionID, templateID, variableName, tableName, columnName, expIndex, expressionType, opndInfo, fetchMethod);
    }
    else {
      return getNViewExpressionValue(context, wfStruct, expressionID, templateID, variableName, tableName, columnName, expIndex, expressionType, opndInfo, fetchMethod, pathObject);
    }
  }

  private static Object getNViewExpressionValue(WorkFlowContext context, WorkFlowStructure wfStruct, Long expressionID, Long templateID, String variableName, String tableName, String columnName, Integer expIndex, String expressionType, List opndInfo, int fetchMethod, DataObject pathObject) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
    
    // These stay NONE and empty unless a read on the view's dominant table fails; the outer catch
    // builds its EvalError from whatever they hold at that moment.
    ErrorCode errorCode = ErrorCode.NONE;
    Object[] params = new Object[0];
    
    try {
      ClientInterface clientObj = context.getMessage().getClientInterfaceObject();
      Criteria ct = context.getMessage().getDOCriteriaExpression(templateID, variableName);
      Criteria singleRowCt = context.getMessage().getDOSingleRowCriteria(templateID, variableName);
      boolean isSingleRowPkCt = context.getMessage().isSingleRowPkCriteria(templateID, variableName);
      List sortColumns = context.getMessage().getDOSortColumns(templateID, variableName);
      Range range = context.getMessage().getDORange(templateID, variableName);
      boolean isTempDO = context.getMessage().isTempDO(templateID, variableName);
      Row nViewVariableRow = context.getMessage().getDataObjectVariable(templateID, variableName);
      String viewName = (String) nViewVariableRow.get("VIEW_NAME");
      // The merged join map is cached on wfStruct per expressionID, so it is built only on the
      // first evaluation and reused afterwards.
      HashMap joinDetailsHash = wfStruct.getJoinDetailMap(expressionID);
      if (joinDetailsHash == null) {
        HashMap joinDetailHash_Rel;
        // Fetch methods 1 and 2 return collections, so they need the one-to-many relation joins.
        // Single-value fetches use only the one-to-one joins.
        switch (fetchMethod) {
          case 1: case 2:
            joinDetailHash_Rel = JoinUtil.addOneToManyRelJoins(viewName, templateID, variableName, expressionID, wfStruct, new JoinDetail());
            break;
          default:
            if (isTempDO) {
              joinDetailHash_Rel = context.getMessage().getTempDOOneToOneJoinDetails(templateID, variableName);
            }
            else {
              joinDetailHash_Rel = context.getMessage().getDOOneToOneRelJoinDetails(templateID, variableName);
            }
            break;
        }
        HashMap joinDetailHash_Sort;
        if (isTempDO) {
          joinDetailHash_Sort = context.getMessage().getTempDOSortJoinDetails(templateID, variableName);
        }
        else {
          joinDetailHash_Sort = context.getMessage().getDOSortJoinDetails(templateID, variableName);
        }
        joinDetailsHash = JoinUtil.mergeJoinDetailsHash(new HashMap[]{joinDetailHash_Rel, joinDetailHash_Sort});
        wfStruct.addJoinDetailMap(expressionID, joinDetailsHash);
      }
      boolean isNew = context.getMessage().isDataObjectNew(templateID, variableName);
      if (!isTempDO) {
        DataObject resultant = null;
        switch (fetchMethod) {
          case 1:
            // A new data object is read from the message's template data rather than queried.
            // Method 1 passes isAll=false, so only the first dominant row's values are collected.
            if (isNew) {
              resultant = (DataObject) context.getMessage().getTemplateData(templateID, variableName);
              return (WorkEngineRuleEvaluator.constructListFromNewNview(resultant, tableName, columnName, pathObject, false));
            }
            // A single-row primary key criteria needs no range. Otherwise Range(1, 1) keeps only
            // the first row in sort order.
            if (isSingleRowPkCt) {
              resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
            }
            else {
              resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
            }
            return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
          case 2:
            if (isNew) {
              resultant = (DataObject) context.getMessage().getTemplateData(templateID, variableName);
              return (WorkEngineRuleEvaluator.constructListFromNewNview(resultant, tableName, columnName, pathObject, true));
            }
            // Method 2 applies the variable's own configured range instead of a one-row limit.
            resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, range, joinDetailsHash, true, false, 0);
            return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
          default:
            if (isNew) {
              resultant = (DataObject) context.getMessage().getTemplateData(templateID, variableName);
            }
            else {
              if (isSingleRowPkCt) {
                resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
              }
              else {
                resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
              }
            }
            Row theRow = null;
            try {
              theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, tableName, pathObject, false);
	      // A missing row yields null without recording an EvalError, unlike a missing column
	      // value further down.
	      if(theRow == null) {
		return null;
	      }
            }
            catch (Exception e) {
              out.log(Level.INFO, "Error", e);
              // A failure on the view's dominant table is fatal: errorCode and params are set
              // before throwing so the outer catch reports the variable and form component name.
              // Failures on other tables only add a soft error to opndInfo.
              if (PersistenceUtil.getDominantTableofView(viewName).equals(tableName)) {
                errorCode = ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION;
                params = new Object[]{variableName, ClientServiceFactory.getInstance().getFormCompName(viewName, tableName, columnName, pathObject)};
                throw new WorkFlowExecException();
              }
              opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
              return null;
            }
            // Each entry of a group component pairs a JSON key (index 0) with a column (index 1).
            // For example, [["city","CITY_COL"]] gives {"city": <CITY_COL value>}. org.json drops
            // a key whose value is null.
            if(context.getMessage().getClientInterfaceObject().isGroupComponent(viewName, columnName)){ 
            	List<List<String>> columnList = context.getMessage().getClientInterfaceObject().getGroupColumnList(viewName, columnName);
            	JSONObject obj = new JSONObject();
            	for(int i=0;i<columnList.size();i++){
            		obj.put(columnList.get(i).get(0), theRow.get(columnList.get(i).get(1)));
            	}
            	return obj.toString();
            }
            else if (theRow.get(columnName) != null) {
            	// Values of component type 20 are cast to String and rewritten through
            	// getUrlWithExportServerName before being returned.
            	if(ClientServiceFactory.getInstance().getFormComponentType(viewName, columnName) == 20){
           		String returnValue =  (String) theRow.get(columnName);
            		returnValue = WorkEngineUtil.getUrlWithExportServerName(returnValue,clientObj);
            		return returnValue;
           	}
	    	else if(clientService.getFormComponentType(viewName,columnName)==5){
		    	Object returnValue =  theRow.get(columnName);
		    	try {
		    		int len = clientService.getDecimalLength(Long.parseLong(viewName),columnName);
		    		if(len > 0){
		    			returnValue = new BigDecimal(returnValue.toString()).setScale(len,BigDecimal.ROUND_HALF_DOWN);
		    		}
		    		return returnValue;
		    	}catch(Exception ex) {
		    		out.log(Level.SEVERE, "Error while converting decimal to specified decimal length", ex);
		    		return returnValue;
		    	}
                }         	
            	return theRow.get(columnName);
            }
            else {
              opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
              return null;
            }
        }
      }
      else {
        // A temporary data object is taken from the message along with its dominant table row,
        // which anchors any re-query.
        DataObject resultant = context.getMessage().getTempDataObject(templateID, variableName);
        Row dominantRow = context.getMessage().getTempDataObjectDomTableRow(templateID, variableName);
        if (resultant != null) {
          Row theRow = null;
           switch (fetchMethod) {
             case 1:
               PersistenceUtil.getDominantTableofView(viewName);
               if (isNew) {
                 return (WorkEngineRuleEvaluator.constructListFromNewNview(resultant, tableName, columnName, pathObject, dominantRow));
               }
               // Re-queries the view limited to the dominant row's criteria so the joined
               // one-to-many rows are loaded.
               resultant = PersistenceUtil.getForViewRange(viewName, QueryConstructor.formCriteria(dominantRow), sortColumns, true, null, joinDetailsHash, true, false, 0);
               return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
             case 2:
               // Method 2 returns the temporary data object as it is, without re-querying.
               return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
             default:
               PersistenceUtil.getDominantTableofView(viewName);
               if (!isNew) {
                 resultant = PersistenceUtil.getForViewRange(viewName, QueryConstructor.formCriteria(dominantRow), sortColumns, true, null, joinDetailsHash, true, false, 0);
               }
               try {
                 if (isNew) {
                   // For a new temporary object, the row is looked up relative to the dominant row
                   // instead of by table alone.
                   theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, dominantRow, tableName, pathObject, false);
                 }
                 else {
                   theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, tableName, pathObject, false);
                 }
	         if(theRow == null) {
		   return null;
	         }
               }
               catch (Exception e) {
                 out.log(Level.INFO, "Error", e);
                 if (PersistenceUtil.getDominantTableofView(viewName).equals(tableName)) {
                   errorCode = ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION;
                   params = new Object[]{variableName, ClientServiceFactory.getInstance().getFormCompName(viewName, tableName, columnName, pathObject)};
                   throw new WorkFlowExecException();
                 }
                 opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                 return null;
               }
               // Only decimal rounding is applied in this branch. There is no group or type 20
               // handling here.
               if (theRow.get(columnName) != null) {
                  if(clientService.getFormComponentType(viewName,columnName)==5){
				    	Object returnValue =  theRow.get(columnName);
				    	try {
				    		int len = clientService.getDecimalLength(Long.parseLong(viewName),columnName);
				    		if(len > 0){
				    			returnValue = new BigDecimal(returnValue.toString()).setScale(len,BigDecimal.ROUND_HALF_DOWN);
				    		}
				    		return returnValue;
				    	}catch(Exception ex) {
				    		out.log(Level.SEVERE, "Error while converting decimal to specified decimal length", ex);
				    		return returnValue;
				    	}
                   } 
                 return theRow.get(columnName);
                 }
               else {
                 opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                 return null;
              }
          }
        }
        else {
          // With no temporary data yet, ct is cleared. The non primary key fetches below then run
          // with no criteria, limited only by the range.
          ct = null;
          switch (fetchMethod) {
            case 1:
              if (isSingleRowPkCt) {
                resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
              }
              else {
                resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
              }
              return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
            case 2:
              resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, range, joinDetailsHash, true, false, 0);
              return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
            default:
              if (isSingleRowPkCt) {
                resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
              }
              else {
                resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
              }
              Row theRow = null;
              try {
                theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, tableName, pathObject, false);
	        if(theRow == null) {
		  return null;
	        }
              }
              catch (Exception e) {
                out.log(Level.INFO, "Error", e);
                if (PersistenceUtil.getDominantTableofView(viewName).equals(tableName)) {
                  errorCode = ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION;
                  params = new Object[]{variableName, ClientServiceFactory.getInstance().getFormCompName(viewName, tableName, columnName, pathObject)};
                  throw new WorkFlowExecException();
                }
                opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                return null;
              }
              // Values here are returned raw, with no decimal rounding.
              if (theRow.get(columnName) != null) {
                return theRow.get(columnName);
              }
              else {
                opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                return null;
              }
          }
        }
      }
    }
    catch (Exception e) {
      out.log(Level.INFO, "Error", e);
      EvalError error = new EvalError(errorCode, params);
      throw ErrorUtil.getWorkFlowExecException(e, error);
    }
  }

  // Path rows: sequence 0 is the dominant table, 1 the relation table, 2 the referenced table.
  // Criteria comparator 0 is an equality match, 8 an "in list" match.
  private static List constructListFromNewNview(DataObject resultant, String tableName, String columnName, DataObject pathObject, boolean isAll) throws DataAccessException, MetaDataException {
    List valueList = new ArrayList<>();
    // Without a path, values come straight from tableName rows. With isAll false, the list holds
    // at most one value. It is empty when there are no rows.
    if (pathObject == null) {
      Iterator<Row> iter = resultant.getRows(tableName);
      while (iter.hasNext()) {
        Row tableRow = iter.next();
        valueList.add(tableRow.get(columnName));
        if (!isAll) {
          return valueList;
        }
      }
    }
    else {
      // tableName is replaced by the path's sequence 2 table, so the argument only matters when
      // pathObject is null.
      Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(0), 0);
      String domTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
      // Only the first primary key column is used, for both the dominant and the referenced table.
      String domTablePK = (String) MetaDataUtil.getTableDefinitionByName(domTable).getPrimaryKey().getColumnList().get(0);
      cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(1), 0);
      String relTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
      cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0);
      tableName = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
      String tableNamePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
      String tableAlias = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_ALIAS");
      Iterator<Row> iter = resultant.getRows(domTable);
      while (iter.hasNext()) {
        Row domTableRow = iter.next();
        // This relies on the relation table having a column named like the dominant table's key
        // and one named like the referenced table's key.
        cr = new Criteria(new Column(relTable, domTablePK), domTableRow.get(domTablePK), 0);
        Iterator<Row> relRows = resultant.getRows(relTable, cr);
        List refPKList = new ArrayList<>();
        while (relRows.hasNext()) {
          refPKList.add(relRows.next().get(tableNamePK));
        }
        // Referenced rows are read under the path's alias, not under the table name.
        cr = new Criteria(new Column(tableAlias, tableNamePK), refPKList.toArray(), 8);
        Iterator<Row> refTableRows = resultant.getRows(tableAlias, cr);
        while (refTableRows.hasNext()) {
          valueList.add(refTableRows.next().get(columnName));
        }
        // isAll false stops after the first dominant row, but that row can still contribute
        // several values.
        if (!isAll) {
          return valueList;
        }
      }
    }
    return valueList;
  }

  // Same path lookup as above, limited to the given dominant table row.
  private static List constructListFromNewNview(DataObject resultant, String tableName, String columnName, DataObject pathObject, Row domTableRow) throws DataAccessException, MetaDataException {
    Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(0), 0);
    String domTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
    String domTablePK = (String) MetaDataUtil.getTableDefinitionByName(domTable).getPrimaryKey().getColumnList().get(0);
    cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(1), 0);
    String relTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
    cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0);
    tableName = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
    String tableNamePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
    String tableAlias = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_ALIAS");
    cr = new Criteria(new Column(relTable, domTablePK), domTableRow.get(domTablePK), 0);
    Iterator<Row> relRows = resultant.getRows(relTable, cr);
    List refPKList = new ArrayList<>();
    while (relRows.hasNext()) {
      refPKList.add(relRows.next().get(tableNamePK));
    }
    cr = new Criteria(new Column(tableAlias, tableNamePK), refPKList.toArray(), 8);
    Iterator<Row> refTableRows = resultant.getRows(tableAlias, cr);
    List valueList = new ArrayList<>();
    while (refTableRows.hasNext()) {
      valueList.add(refTableRows.next().get(columnName));
    }
    return valueList;
  }

  /**
   * Defaults isAll to true.
   */
  private static List constructListFromNview(WorkFlowContext context, DataObject resultant, String tableName, String columnName, DataObject pathObject) throws DataAccessException {
    return constructListFromNview(context, resultant, tableName, columnName, pathObject, true);
  }
}
