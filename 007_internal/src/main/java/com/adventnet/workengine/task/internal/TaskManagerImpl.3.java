/*
 * Reads and writes the rows behind workflow relation variables and data-object variables for task
 * execution. The delete and update helpers fetch rows through CriteriaUtil.getViews, change them
 * through the shared persistence layer, and then call reinitializeWorkFlowRelVar with the
 * wfTemplateID field. The foreign-key helpers copy referenced column values from a master-table
 * row into a local row. The print helpers map sequence numbers to IDs. evaluateExpression turns
 * any supported expression type into a string, and updatePersonalityVariableTask evaluates a value
 * and writes it into a data-object variable, either in the message or in the database.
 */
package com.adventnet.workengine.task.internal;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * All work is done through the WorkFlowContext, TaskContext and WorkFlowStructure arguments. The
 * only instance state is wfTemplateID, which the delete and update paths pass on when they ask the
 * executor to reinitialize relation variables.
 */
public class TaskManagerImpl implements TaskManager 
 {
    //workflowTemplateID
    private Long wfTemplateID=null;

    /**
     * Deletes every row of tableName that the relation variable relvarID resolves to for this
     * context. If getViews returns null, nothing is deleted and nothing is reinitialized.
     */
    private void deleteObject(WorkFlowContext wfContext,TaskContext context,Long relvarID,String tableName ,WorkFlowStructure wfStruct,WorkFlowExec spWfExec ) throws WorkFlowExecException, DataAccessException, MetaDataException, WorkEngineSystemException
    {
        DataObject resultObject =   CriteriaUtil.getViews(wfStruct,wfContext,relvarID,context);
        if(resultObject != null)
        {
            // The presence of rows is checked on a separate iterator before the delete loop runs,
            // because the loop exhausts its own iterator. Reinitialization then happens only when
            // at least one row existed.
            boolean reinit = resultObject.getRows(tableName).hasNext();
            Iterator iterRow = resultObject.getRows(tableName);
            while(iterRow.hasNext())
            {
                Row resultRow = (Row)iterRow.next();
                // Each row is deleted with its own persistence call, so the deletes are not sent
                // as one batch.
                PersistenceUtil.getPersistence().delete(resultRow);
            }
            if(reinit)
            {
                // Reloads the relation variables after deletion so that later steps do not see the
                // deleted rows.
                spWfExec.reinitializeWorkFlowRelVar(wfTemplateID,wfContext);
            }
        }
    }

    /**
     * For each relation variable ID, sets the given column values on every row of that variable's
     * table and persists the result. Both relvarToTableNameHash and attributeMap are keyed by
     * relvar ID. attributeMap must hold a Hashtable of column name to value for every ID that
     * yields rows.
     */
    private void updateObject(WorkFlowContext wfContext,TaskContext context,List relvarIDList ,Hashtable relvarToTableNameHash ,Hashtable attributeMap , WorkFlowStructure wfStruct,WorkFlowExec spWfExec  ) throws WorkFlowExecException, DataAccessException, MetaDataException, WorkEngineSystemException
    {
        Iterator it = relvarIDList.iterator();
        while(it.hasNext())
        {
            Long relvarID = (Long)it.next();
            // The fetched rows are merged into a fresh DataObject, and updateRow is called on that
            // object. As a result, the changes are recorded as operations that can be checked and
            // sent together in one update.
            DataObject resultObject = PersistenceUtil.getPersistence().constructDataObject();
            DataObject tempObject = CriteriaUtil.getViews(wfStruct,wfContext,relvarID,context);

            if(tempObject!=null)
            {
                resultObject.merge(tempObject);
                Iterator iterRow = resultObject.getRows((String)relvarToTableNameHash.get(relvarID));
                while(iterRow.hasNext())
                {
                    Row resultRow = (Row)iterRow.next();
                    // The same column-to-value table applies to every row of the relvar. For
                    // example, with IDs [7], a table name of "T" for 7, and {STATUS=Done}, each
                    // row of T gets STATUS set to Done.
                    Hashtable attributeValueMap = (Hashtable)attributeMap.get(relvarID);
                    Enumeration en = attributeValueMap.keys();
                    while(en.hasMoreElements())
                    {
                        String attribute = (String)en.nextElement();
                        Object value = attributeValueMap.get(attribute);
                        resultRow.set(attribute,value);
                    }
                    resultObject.updateRow(resultRow);
                }
                // Persistence and reinitialization are skipped when no row was updated, for
                // example when the relvar's table had no rows in the fetched result.
                if(resultObject.getOperations().size() > 0)
                {
                    PersistenceUtil.getPersistence().update(resultObject);
                    spWfExec.reinitializeWorkFlowRelVar(wfTemplateID, wfContext);
                }
            }
        }
    }

    //ArrayCollection task relations

    private String getCollectionName(Long templateID ,TaskContext context)throws DataAccessException

    {
        // The collection name is read from the task's template variable with this fixed key.
        String tvarName = "CollectionName"; // No i18n
        String variableValue =(String)context.getTaskTemplateVariable(tvarName);
        return variableValue;
    }

    private String getCollectionObjectName(Long templateID ,TaskContext context )throws DataAccessException
    {
        // Reads the name under which the current collection element is known, from the task
        // template variable with this key.
        String tvarName =  "CollectionObjectName";// No i18n
        String variableValue =(String)context.getTaskTemplateVariable(tvarName);
        return variableValue;

    }

    private Collection getCollection( TaskContext context,String collName) throws DataAccessException
    {

        // The collection is looked up by name in the task's ObjectStore. The stored object must be
        // a Collection, or the cast throws.
        ObjectStore oStore =context.getObjectStore();
        Collection coll =(Collection)oStore.getObject(collName);
        return coll;

    }

    private String getBreakCondition(Long templateID ,TaskContext context)throws DataAccessException

    {
        // The loop's break condition is taken from the task template variable with this key and
        // returned as stored.
        String tvarName = "BreakCondition"; // No i18n
        String variableValue =(String)context.getTaskTemplateVariable(tvarName);
        return variableValue;
    }

    /**
     * Scans the foreign keys of tableName for a local column whose name matches attribute,
     * ignoring case. At the first match, it copies the referenced column's value from the first
     * master-table row in loopObj into itRow and returns. If nothing matches, or if loopObj is
     * null or has no master row, itRow is left unchanged.
     */
    private void updateForeignKey(DataObject loopObj, String tableName, String attribute ,Row itRow) throws MetaDataException, DataAccessException
    {

        TableDefinition td= MetaDataUtil.getTableDefinitionByName(tableName);
        List fkList = td.getForeignKeyList();

        Iterator fks = fkList.iterator();

        while(fks.hasNext())
        {
            ForeignKeyDefinition fkd = (ForeignKeyDefinition)fks.next();
            List fkColumnList = fkd.getForeignKeyColumns();
            Iterator fkss = fkColumnList.iterator();
            while(fkss.hasNext())
            {
                ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)fkss.next();
                ColumnDefinition localCD = fkcd.getLocalColumnDefinition();
                String columnName = localCD.getColumnName();
                if(columnName.equalsIgnoreCase(attribute)  )
                {
                    ColumnDefinition refCD = fkcd.getReferencedColumnDefinition();
                    String refColumnName = refCD.getColumnName();
                    String masterTableName = fkd.getMasterTableName();
                    if(loopObj != null)
                    {
                        Row nextRow = loopObj.getFirstRow(masterTableName);
                        // A match whose master table has no row in loopObj does not end the
                        // search, so a later foreign key on the same column can still supply the
                        // value.
                        if(nextRow != null)
                        {
                            itRow.set(attribute, nextRow.get(refColumnName));
                            return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Does the same as updateForeignKey, except that the master row comes from addMap, keyed by
     * master table name, instead of from a single DataObject.
     */
    private void addForeignKey(HashMap addMap, String tableName, String attribute ,Row itRow) throws MetaDataException, DataAccessException
    {

        TableDefinition td= MetaDataUtil.getTableDefinitionByName(tableName);
        List fkList = td.getForeignKeyList();
        // Tables with foreign keys only try to fill the attribute from a master entry in addMap.
        if(fkList != null && fkList.size() > 0)
        {
            Iterator fks = fkList.iterator();

            while(fks.hasNext())
            {
                ForeignKeyDefinition fkd = (ForeignKeyDefinition)fks.next();
                List fkColumnList = fkd.getForeignKeyColumns();
                Iterator fkss = fkColumnList.iterator();
                while(fkss.hasNext())
                {
                    ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)fkss.next();
                    ColumnDefinition localCD = fkcd.getLocalColumnDefinition();
                    String columnName = localCD.getColumnName();
                    if(columnName.equalsIgnoreCase(attribute)  )
                    {
                        ColumnDefinition refCD = fkcd.getReferencedColumnDefinition();
                        String refColumnName = refCD.getColumnName();
                        String masterTableName = fkd.getMasterTableName();
                        DataObject resultObject = (DataObject)addMap.get(masterTableName);
                        if(resultObject != null)
                        {
                            Row nextRow = resultObject.getFirstRow(masterTableName);
                            if(nextRow != null)
                            {
                                itRow.set(attribute, nextRow.get(refColumnName));
                                return;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // A table with no foreign keys is treated as a master: a new row for it is wrapped in
            // a DataObject and stored in addMap under its own name. This lets later calls for
            // tables that reference it find a master row. Any earlier entry for the same table is
            // replaced.
            Row newRow = new Row(tableName);
            DataObject newObject = PersistenceUtil.getPersistence().constructDataObject();
            newObject.addRow(newRow);
            addMap.put(tableName,newObject);

        }
    }

    /**
     * Fills two tables keyed by SEQUENCE_NUMBER. printTable gets the expression or relvar ID, and
     * typeTable gets 0 for an expression step or 1 for a relvar step. For example, an expression
     * row with sequence 1 and ID 10 plus a relvar row with sequence 2 and ID 20 give typeTable
     * {1=0, 2=1} and printTable {1=10, 2=20}.
     */
    private void sortPrintTaskSeq(DataObject printTask, Hashtable typeTable, Hashtable printTable) throws DataAccessException
    {
        Iterator it = printTask.getRows("Print_Task_Expr"); // No i18n
        while(it.hasNext())
        {
            Row nextRow = (Row)it.next();
            Integer sequenceNumber = (Integer)nextRow.get("SEQUENCE_NUMBER");
            Long expressionID = (Long)nextRow.get("EXPRESSION_ID");
            typeTable.put(sequenceNumber,new Integer(0));
            printTable.put(sequenceNumber,expressionID);
        }
        // Relvar rows are stored after expression rows. If both share a sequence number, the
        // relvar entry overwrites the expression entry in both tables.
        Iterator itt = printTask.getRows("Print_Task_Relvar"); // No i18n
        while(itt.hasNext())
        {
            Row relvarRow = (Row)itt.next();
            Integer seqNo = (Integer)relvarRow.get("SEQUENCE_NUMBER");
            Long relVarID = (Long)relvarRow.get("RELVAR_ID");
            printTable.put(seqNo,relVarID);
            typeTable.put(seqNo,new Integer(1));
        }
    }

    /**
     * Returns the ID stored for seqNo. It returns null when the table is null or has no entry for
     * that number.
     */
    private Long getPrintToLog(Hashtable table, int seqNo)
    {
        Integer sequenceNumber = new Integer(seqNo);
        if(table != null)
        {
            if(table.containsKey(sequenceNumber))
            {
                Long id = (Long)table.get(sequenceNumber);
                return id;
            }
        }
        else
        {
            return null;
        }
        return null;
    }

    /**
     * Looks up the statement ID for seqNo in the same way, returning null for a null table or an
     * absent number.
     */
    private Long getStatementToConcatenateBySeqNo( Hashtable taskList, int seqNo)
    {
        Integer sequenceNo = new Integer(seqNo);
        if(taskList != null)
        {
            if(taskList.containsKey(sequenceNo))
            {
                Long statementID = (Long)taskList.get(sequenceNo);
                return statementID;
            }
        }
        else
        {
            return null;
        }
        return null;
    }
    
    /**
     * Evaluates an expression by its personality code and returns the result as a string. Null
     * results from the string, numeric, date, xml, map and list branches become the literal
     * "null". A null Boolean also prints as "null" through String.valueOf. A code not listed here
     * returns a Java null, not the string.
     */
    public static String evaluateExpression(Long expressionID,WorkFlowStructure wfStruct,WorkFlowContext wfContext,TaskContext taskContext,List opndInfo) throws MetaDataException,DataAccessException, WorkFlowExecException, WorkEngineSystemException 
   {
                    
                    int expPersonality = wfStruct.getExpressionPersonality(expressionID);
                    switch(expPersonality)
                    {
                                        case 32     :{                     // boolean
                                                                                    Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expressionID, wfStruct, wfContext,taskContext,opndInfo);                                
                                                                                    return String.valueOf(booleanValue);							}
                                        case 33      :{                     // string
                                                        
                                                            String result =  WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct,taskContext,opndInfo,null );
                                                            if(result == null){
                                                                return "null"; // No i18n
                                                            }
                                                    return result;				}
                                        case 34     :{                     // numeric
                                                        Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);
                                                        if(objValue == null){
                                                            return "null"; // No i18n
                                                        }
                                                        return objValue.toString();					  }
                                        case 35        :{                     // date
                                                    Date datResult = WorkEngineRuleEvaluator.getDateExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);
                                                    if(datResult == null){
                                                        return "null";// No i18n
                                                    }
                                                    // Dates are formatted with the message's client
                                                    // interface object, so the output depends on that
                                                    // client's settings.
                                                    return WorkEngineUtil.getDateString(datResult,wfContext.getMessage().getClientInterfaceObject());           }	
                                        case 278     :{ // xml
                                                        XMLTemplateData xmlTemplateData = WorkEngineRuleEvaluator.getXmlExpression(expressionID,wfContext,wfStruct,taskContext, opndInfo);
                                                        String xmlResult = xmlTemplateData.getParsedXMLContent();
                                                         if(xmlResult == null){
                                                            return "null"; // No i18n
                                                        }
                                                        return xmlResult;      } 
                    
                                        case 290     :{ // data object
                                                        // The data object branch returns the evaluator's
                                                        // string directly, with no "null" substitution.
                                                        return  WorkEngineRuleEvaluator.getDataObjectExpressionString(expressionID, wfContext, wfStruct);
						}
                     case 502	  : {      HashMap mapResult = WorkEngineRuleEvaluator.getMapExpression(expressionID,wfContext,taskContext,wfStruct,opndInfo); // map
                                                                                        if(mapResult == null){
                                                                                            return "null"; // No i18n
                                                                                        }
                                                                                      // Whether nested maps are rendered as nested depends
                                                                                      // on the client interface setting carried by the
                                                                                      // message.
                                                                                      return WorkEngineUtil.mapToString(mapResult,wfContext.getMessage().getClientInterfaceObject().isNestedMapEnabled());                                
                                      }

                     case 1200 :         {    List listResult = WorkEngineRuleEvaluator.getListExpression(expressionID,wfContext,wfStruct,taskContext,opndInfo); // list
                                                                            if(listResult ==  null){
                                                                                return "null"; // No i18n
                                                                            }
                                                                        return WorkEngineUtil.listToString(listResult,null,wfContext.getMessage().getClientInterfaceObject());

                                                                     }


                    }
                  return null;
     }

    public static void fetchWFTaskTemplateVariables(WorkFlowContext wfContext,WorkFlowMessage message) throws DataAccessException
    {
        // Iterates over the output template-variable rows registered for the message's template
        // ID.
        Iterator itr=PersistenceUtil.getOut_Template_Vars(new Long(message.getTemplateID()));

        while(itr.hasNext()){
            Row row=(Row) itr.next();
            Long templateID=(Long) row.get("TEMPLATE_ID");
            String variableName=(String) row.get("VARIABLE_NAME");
            // Each value is looked up by the row's own TEMPLATE_ID and variable name, then copied
            // into the context message under the same pair.
            Object value=message.getTemplateData(templateID,variableName);
            wfContext.getMessage().setWFTaskTemplateVariable(templateID,variableName,value);
        }
    }

    
    /**
     * Evaluates the value expression in updVarDO and writes the result into one column of one
     * table of a data-object variable. The target is described by dOVarTables and dOVarColumns.
     * Depending on the variable's state, the value is written either into the message or into the
     * database.
     */
    public void updatePersonalityVariableTask(Long taskTemplateID,WorkFlowContext wfContext,TaskContext context,WorkFlowStructure wfStruct,WorkFlowExec spWfExec,List opndInfo,Row updVarDO,Row dOVarTables,Row dOVarColumns) throws DataAccessException,MetaDataException,WorkFlowExecException, WorkEngineSystemException
    {
        Long columnValExpr = (Long)updVarDO.get("VALUE_EXPRESSION_ID"); // No i18n
        String columnName = (String) dOVarColumns.get("COLUMN_NAME");// No i18n
        //Values for QUEUE_INS_DO_VARIABLE_TABLE
        Long updTemplateID=(Long)dOVarTables.get("TEMPLATE_ID"); // No i18n
        String updVariableName=(String)dOVarTables.get("VARIABLE_NAME"); // No i18n
        String updTableName=(String)dOVarTables.get("TABLE_NAME");// No i18n
        Integer updTableIndex=(Integer)dOVarTables.get("TABLE_ARRAY_INDEX"); // No i18n
		String updTemplateName = wfContext.getMessage().getNameByID(updTemplateID);
               
        //Fetch value
        int updExpPersonality= wfStruct.getExpressionPersonality(columnValExpr);
        // A personality code not handled below leaves value as null, and that null is still
        // written to the column.
        Object value=null;
        switch(updExpPersonality)
        {
            case 32:          value = WorkEngineRuleEvaluator.evaluateRule(columnValExpr, wfStruct, wfContext,context,opndInfo);
															   		break;
			case 33:           value = WorkEngineRuleEvaluator.getStringExpression(columnValExpr, wfContext, wfStruct,context,opndInfo,null );
																	break;
            case 34:          value = WorkEngineRuleEvaluator.getNumericExpression(columnValExpr, wfContext, wfStruct, context,opndInfo); 
                                                         		    break;
            case 35:             value = WorkEngineRuleEvaluator.getDateExpression(columnValExpr, wfContext, wfStruct, context,opndInfo);
                                                               		break;
            // Composed patterns are accepted here but are not handled by evaluateExpression.
            case 73: value = WorkEngineRuleEvaluator.getComposedPattern(columnValExpr,wfContext,wfStruct,context,opndInfo);
                                                                    break;
            default:break;
        }
		// A data-object variable that is still new exists only in the message, so the value is
		// stored there and nothing is persisted.
		if(wfContext.getMessage().isDataObjectNew (updTemplateID, updVariableName)){
			wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,value);
			return;
		}
	
		DataObject resultant=null;
		// The criteria, sort columns, join details and range stored for this variable are reused
		// to rebuild its view from the database.
		Criteria ct =  wfContext.getMessage().getDOCriteriaExpression (updTemplateID, updVariableName);
		List sortColumns =  wfContext.getMessage().getDOSortColumns(updTemplateID, updVariableName);
		HashMap joinDetailsHash=wfContext.getMessage().getDORelAndSortJoinDetails(updTemplateID, updVariableName);
		Range range =  wfContext.getMessage().getDORange(updTemplateID, updVariableName);
		if(ct != null){
			// When an array index other than -1 is given, the value goes into that indexed table
			// entry in the message instead of the database.
			if(updTableIndex.intValue() != -1){ // Set the indexed table's column.
				wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,value);
				return;
			}else{ // Try updating the view
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
				String personalityName=(String)dataObjRow.get("PERSONALITY_NAME"); // No i18n
				// Rebuilds the view from the variable's PERSONALITY_NAME using the stored
				// criteria, then updates only the first row of the target table.
				resultant=PersistenceUtil.getForView(personalityName,ct,sortColumns,range,joinDetailsHash,false,0);
				// If the view has no rows for the target table, the value is kept in the message
				// instead, and nothing is persisted.
				if(!resultant.containsTable(updTableName)){
					wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,value);
				}else{
					Row theRow = resultant.getFirstRow(updTableName);
					theRow.set(columnName,value);
					resultant.updateRow(theRow);
					PersistenceUtil.getPersistence().update(resultant);
					return;
				}
			}
		}else{
			// Without criteria, a temporary data object held by the message for this variable is
			// preferred. Only its first row of the target table is updated and persisted.
			resultant = wfContext.getMessage().getTempDataObject(updTemplateID,updVariableName);
			if (resultant != null )
			{
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName,value);
				resultant.updateRow(theRow);
				PersistenceUtil.getPersistence().update(resultant);
				return ;
			}else{
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
				String personalityName=(String)dataObjRow.get("PERSONALITY_NAME"); // No i18n
				ct = null;
				// With no temporary object, the view is fetched without any criteria. The first
				// row of the target table, in the view's sort order and range, is the one changed.
				resultant=PersistenceUtil.getForView(personalityName,ct,sortColumns,range,joinDetailsHash,false,0);
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName,value);
				resultant.updateRow(theRow);
				PersistenceUtil.getPersistence().update(resultant);
				return ;
			}
		}
	}
	
	
	
	/**
	 * Calls the fuller overload with the same arguments and false as its final flag.
	 */
	private void handleRelationShipInView(WorkFlowStructure wfStruct,WorkFlowContext wfContext,WorkFlowMessage message,DataObject resultant,String dominantTable,String updTableName,String columnName,Object value, DataObject pathObject,Row domTableRow,boolean isNew, boolean isFileUpload, boolean isGroupField, Long formCompID) throws DataAccessException, MetaDataException,WorkFlowExecException, WorkEngineSystemException{
		handleRelationShipInView(wfStruct,wfContext,message,resultant,dominantTable,updTableName,columnName,value,pathObject,domTableRow,isNew,isFileUpload, isGroupField, formCompID,false);
	}

   }
