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
 * Carries out task operations for the work engine. wfTemplateID is passed to
 * reinitializeWorkFlowRelVar after rows are deleted or updated.
 */
public class TaskManagerImpl implements TaskManager {

    /**
     * Passed as the template ID whenever relation variables are reinitialised.
     */
    private Long wfTemplateID = null;


    /**
     * Builds one single-row DataObject per table in addMap, keyed by table name, then merges them
     * in tableNameList order and adds them in one call. Each attribute goes into the first row of
     * its table, so every table yields exactly one new row.
     */
    private void addObject(TaskContext context, List tableNameList, Hashtable attributeMap, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
        HashMap addMap = new HashMap();

        Iterator it = tableNameList.iterator();
        while (it.hasNext()) {
            String tableName = (String) it.next();
            Hashtable attributeValueMap = (Hashtable) attributeMap.get(tableName);
            Enumeration en = attributeValueMap.keys();

            while (en.hasMoreElements()) {
                String attribute = (String) en.nextElement();
                Object value = (Object) attributeValueMap.get(attribute);


                DataObject dob = (DataObject) addMap.get(tableName);
                Row myRow = null;
                if (dob != null) {
                	myRow = dob.getFirstRow(tableName);
                } else {
                	dob = PersistenceUtil.getPersistence().constructDataObject();
                }
                if (myRow == null) {
                    myRow = new Row(tableName);
                    dob.addRow(myRow);
                }

                // A value equal to the "WENULL" marker is not stored as data. Instead the column
                // is filled from the foreign key's referenced column in the master table's row
                // already collected in addMap, so master tables must come before their dependent
                // tables in tableNameList.
                if (!(value == "WENULL")) {
                    myRow.set(attribute, value);
                    dob.updateRow(myRow);
                } else {
                	addForeignKey(addMap, tableName, attribute, myRow);
                	dob.updateRow(myRow);
                }

                addMap.put(tableName, dob);
            }
        }

        DataObject addObject = PersistenceUtil.getPersistence().constructDataObject();
        Iterator nextITT = tableNameList.iterator();
        while (nextITT.hasNext()) {
        	String tableName = (String) nextITT.next();
        	DataObject nextDO = (DataObject) addMap.get(tableName);
        	if (nextDO != null) {
        		addObject.merge(nextDO);
        	}
        }
        PersistenceUtil.getPersistence().add(addObject);
    }

    /**
     * Method to delete the DataObject from Persistence
     * @param wfContext
     * @param context
     * @param relvarID
     * @param tableName
     * @param wfStruct
     * @param spWfExec
     * @throws com.adventnet.persistence.DataAccessException
     * @throws MetaDataException
     */
    private void deleteObject(WorkFlowContext wfContext, TaskContext context, Long relvarID, String tableName, WorkFlowStructure wfStruct, WorkFlowExec spWfExec) throws WorkFlowExecException, DataAccessException, MetaDataException, WorkEngineSystemException {
        // Deletes every row of tableName found in the relvar's view, one row per delete call.
        DataObject resultObject = CriteriaUtil.getViews(wfStruct, wfContext, relvarID, context);
        if (resultObject != null) {
            // Checked before the delete loop, so the relation variable is reinitialised only when
            // at least one row of the table was actually deleted.
            boolean reinit = resultObject.getRows(tableName).hasNext();

            Iterator iterRow = resultObject.getRows(tableName);

            while (iterRow.hasNext()) {
                Row resultRow = (Row) iterRow.next();
                PersistenceUtil.getPersistence().delete(resultRow);
            }
            if (reinit) {
            	spWfExec.reinitializeWorkFlowRelVar(wfTemplateID, wfContext);
            }
        }
    }


    /**
     * Method to update the DataObject in the Persistence
     * @param wfContext
     * @param context
     * @param relvarIDList
     * @param relvarToTableNameHash
     * @param attributeMap
     * @param wfStruct
     * @param spWfExec
     * @throws com.adventnet.persistence.DataAccessException
     * @throws MetaDataException
     */
    private void updateObject(WorkFlowContext wfContext, TaskContext context, List relvarIDList, Hashtable relvarToTableNameHash, Hashtable attributeMap, WorkFlowStructure wfStruct, WorkFlowExec spWfExec) throws WorkFlowExecException, DataAccessException, MetaDataException, WorkEngineSystemException {
        Iterator it = relvarIDList.iterator();
        while (it.hasNext()) {
            Long relvarID = (Long) it.next();

            DataObject resultObject = PersistenceUtil.getPersistence().constructDataObject();
            DataObject tempObject = CriteriaUtil.getViews(wfStruct, wfContext, relvarID, context);
            // A relvar whose view cannot be built is skipped, and the remaining relvars are still
            // updated.
            if (tempObject != null) {

                resultObject.merge(tempObject);
            } else {
                continue;
            }

            // Every attribute listed for this relvar is written onto every row of its mapped table
            // in the view.
            Iterator iterRow = resultObject.getRows((String) relvarToTableNameHash.get(relvarID));
            while (iterRow.hasNext()) {
                Row resultRow = (Row) iterRow.next();
                Hashtable attributeValueMap = (Hashtable) attributeMap.get(relvarID);
                Enumeration en = attributeValueMap.keys();

                while (en.hasMoreElements()) {
                    String attribute = (String) en.nextElement();
                    Object value = (Object) attributeValueMap.get(attribute);
                    resultRow.set(attribute, value);
                }
                resultObject.updateRow(resultRow);
            }

            // A write and a reinitialisation happen only if the DataObject recorded operations. A
            // view with no rows for the mapped table therefore causes no database call.
            if (resultObject.getOperations().size() > 0) {
            	PersistenceUtil.getPersistence().update(resultObject);
            	spWfExec.reinitializeWorkFlowRelVar(wfTemplateID, wfContext);
            }

        }
    }




    private String getCollectionName(Long templateID, TaskContext context) throws DataAccessException {
        String tvarName = "CollectionName";
        String variableValue = (String) context.getTaskTemplateVariable(tvarName);
        return variableValue;
    }

    private String getCollectionObjectName(Long templateID, TaskContext context) throws DataAccessException {
        String tvarName = "CollectionObjectName";
        String variableValue = (String) context.getTaskTemplateVariable(tvarName);
        return variableValue;
    }

    /**
     * Reads the collection stored under collName in the task's object store.
     */
    private Collection getCollection(TaskContext context, String collName) throws DataAccessException {
        ObjectStore oStore = context.getObjectStore();
        Collection coll = (Collection) oStore.getObject(collName);
    	return coll;
    }
    private String getBreakCondition(Long templateID, TaskContext context) throws DataAccessException {
        String tvarName = "BreakCondition";
        String variableValue = (String) context.getTaskTemplateVariable(tvarName);
        return variableValue;
    }

    /**
     * Copies the referenced column value from the first row of the master table in loopObj into
     * itRow's column. It stops at the first foreign key that matches the attribute and has a
     * master row. Nothing is set when loopObj is null or the master table has no rows.
     */
    private void updateForeignKey(DataObject loopObj, String tableName, String attribute, Row itRow) throws MetaDataException, DataAccessException {
        TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
        List fkList = td.getForeignKeyList();
        Iterator fks = fkList.iterator();
        while (fks.hasNext()) {
            ForeignKeyDefinition fkd = (ForeignKeyDefinition) fks.next();
            List fkColumnList = fkd.getForeignKeyColumns();
            Iterator fkss = fkColumnList.iterator();
            while (fkss.hasNext()) {
                ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) fkss.next();
                ColumnDefinition localCD = fkcd.getLocalColumnDefinition();
                String columnName = localCD.getColumnName();
                if (columnName.equalsIgnoreCase(attribute)) {
                    ColumnDefinition refCD = fkcd.getReferencedColumnDefinition();
                    String refColumnName = refCD.getColumnName();
                    String masterTableName = fkd.getMasterTableName();
                    if (loopObj != null) {
                        Row nextRow = loopObj.getFirstRow(masterTableName);
                        if (nextRow != null) {
                            itRow.set(attribute, nextRow.get(refColumnName));
                            return;
                        }
                    }
                }
            }
        }
    }

    private void addForeignKey(HashMap addMap, String tableName, String attribute, Row itRow) throws MetaDataException, DataAccessException {
    	TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
    	List fkList = td.getForeignKeyList();
    	if (fkList != null && fkList.size() > 0) {
    		Iterator fks = fkList.iterator();
    		while (fks.hasNext()) {
    			ForeignKeyDefinition fkd = (ForeignKeyDefinition) fks.next();
    			List fkColumnList = fkd.getForeignKeyColumns();
    			Iterator fkss = fkColumnList.iterator();
    			while (fkss.hasNext()) {
    				ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) fkss.next();
    				ColumnDefinition localCD = fkcd.getLocalColumnDefinition();
    				String columnName = localCD.getColumnName();
    				if (columnName.equalsIgnoreCase(attribute)) {
    					ColumnDefinition refCD = fkcd.getReferencedColumnDefinition();
    					String refColumnName = refCD.getColumnName();
    					String masterTableName = fkd.getMasterTableName();
    					DataObject resultObject = (DataObject) addMap.get(masterTableName);
     					if (resultObject != null) {
    					Row nextRow = resultObject.getFirstRow(masterTableName);
    						if (nextRow != null) {
    							itRow.set(attribute, nextRow.get(refColumnName));
    							// Only the first foreign key column that matches the attribute and
    							// has a master row is used. If no master row is found, the column
    							// is left unset.
    							return;
    						}
    					}
    				}
    			}
    		}
    	} else {
    		Row newRow = new Row(tableName);
    		DataObject newObject = PersistenceUtil.getPersistence().constructDataObject();
 			newObject.addRow(newRow);
    		addMap.put(tableName, newRow);
    	}
    }
    /**
     * Fills typeTable and printTable keyed by SEQUENCE_NUMBER, so entries can later be looked up
     * in sequence order.
     */
    private void sortPrintTaskSeq(DataObject printTask, Hashtable typeTable, Hashtable printTable) throws DataAccessException {
		Iterator it = printTask.getRows("Print_Task_Expr");
		while (it.hasNext()) {
			Row nextRow = (Row) it.next();
			Integer sequenceNumber = (Integer) nextRow.get("SEQUENCE_NUMBER");

			Long expressionID = (Long) nextRow.get("EXPRESSION_ID");
			// typeTable marks each sequence number as 0 for an expression and 1 for a relation
			// variable. Relvar rows are read second, so if both kinds share a sequence number, the
			// relvar entry wins in both tables.
			typeTable.put(sequenceNumber, new Integer(0));
			printTable.put(sequenceNumber, expressionID);
		}

    	Iterator itt = printTask.getRows("Print_Task_Relvar");
    	while (itt.hasNext()) {
    		Row relvarRow = (Row) itt.next();
    		Integer seqNo = (Integer) relvarRow.get("SEQUENCE_NUMBER");
    		Long relVarID = (Long) relvarRow.get("RELVAR_ID");
    		printTable.put(seqNo, relVarID);
    		typeTable.put(seqNo, new Integer(1));
    	}
	}

	/**
	 * Returns null both when the table is null and when the sequence number has no entry.
	 */
	private Long getPrintToLog(Hashtable table, int seqNo) {
		Integer sequenceNumber = new Integer(seqNo);
		if (table != null) {
			if (table.containsKey(sequenceNumber)) {
				Long id = (Long) table.get(sequenceNumber);
				return id;
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Same lookup as getPrintToLog: null for a null table or a missing sequence number.
	 */
	private Long getStatementToConcatenateBySeqNo(Hashtable taskList, int seqNo) {
		Integer sequenceNo = new Integer(seqNo);
		if (taskList != null) {
			if (taskList.containsKey(sequenceNo)) {
				Long statementID = (Long) taskList.get(sequenceNo);
				return statementID;
			}
			return null;
		} else {
			return null;
		}
	}
    /**
     * Evaluates an expression according to its personality and returns its text form. Dates, maps
     * and lists are formatted using the message's client interface object.
     */
    public static String evaluateExpression(Long expressionID, WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext taskContext, List opndInfo) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {
    	int expPersonality=wfStruct.getExpressionPersonality(expressionID);

    	switch(expPersonality)
    	{
    		case 32:
    		{
    			// String.valueOf(Object) turns a null Boolean into "null", which matches the other
    			// cases.
    			Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expressionID, wfStruct, wfContext, taskContext, opndInfo);

    			return String.valueOf(booleanValue);
    		}
    		case 33:
    		{
    			String result = WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, taskContext, opndInfo, null);

    			// A null result from the evaluator is returned as the text "null", while an
    			// unknown personality returns a real null.
    			if(result==null)
    			{
    				return "null";
    			}
    			else
    			{
    				return result;
    			}
    		}
    		case 34:
    		{

    			Object objValue = (Object)WorkEngineRuleEvaluator.getNumericExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);


    			if(objValue==null)
    			{
    				return "null";
    			}
    			else
    			{
    				return objValue.toString();
    			}
    		}
    		case 35:
    		{
    			Date datResult = WorkEngineRuleEvaluator.getDateExpression(expressionID, wfContext, wfStruct, taskContext, opndInfo);


    			if(datResult==null)
    			{
    				return "null";
    			}
    			else
    			{
    				return WorkEngineUtil.getDateString(datResult,wfContext.getMessage().getClientInterfaceObject());
    			}
    		}

    		case 278:
    		{
    			 XMLTemplateData xmlTemplateData = WorkEngineRuleEvaluator.getXmlExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);

    			String xmlResult = xmlTemplateData.getParsedXMLContent();

    			if(xmlResult==null)
    			{
    				return "null";
    			}
    			else
    			{
    				return xmlResult;
    			}
    		}
    		case 290:
    		{
    			return WorkEngineRuleEvaluator.getDataObjectExpressionString(expressionID, wfContext, wfStruct);
    		}
    		case 502:
    		{
    			HashMap mapResult = WorkEngineRuleEvaluator.getMapExpression(expressionID, wfContext, taskContext, wfStruct,opndInfo);


    			if(mapResult==null)
    			{
    				return "null";
    			}
    			else
    			{
    				return WorkEngineUtil.mapToString(mapResult,wfContext.getMessage().getClientInterfaceObject().isNestedMapEnabled());
    			}
    		}
    		case 1200:
    		{
    			List listResult = WorkEngineRuleEvaluator.getListExpression(expressionID, wfContext, wfStruct, taskContext,opndInfo);


    			if(listResult==null)
    			{
    				return "null";
    			}
    			else
    			{
    				return WorkEngineUtil.listToString(listResult,null,wfContext.getMessage().getClientInterfaceObject());
    			}
    		}
    		// Personalities not handled here return null rather than "null", so callers can tell
    		// "no evaluator" apart from "evaluated to null".
    		default:
    		{
    			return null;
    		}
    	}
    }
    /**
     * Copies the value of each output template variable listed for the message's template from the
     * incoming message into the context's message, keyed by template ID and variable name.
     */
    public static void fetchWFTaskTemplateVariables(WorkFlowContext wfContext, WorkFlowMessage message) throws DataAccessException {
    	Iterator itr = PersistenceUtil.getOut_Template_Vars(new Long(message.getTemplateID()));
    	while (itr.hasNext()) {
    		Row row = (Row) itr.next();
    		Long templateID = (Long) row.get("TEMPLATE_ID");
    		String variableName = (String) row.get("VARIABLE_NAME");
    		Object value = (Object) message.getTemplateData(templateID, variableName);
    		wfContext.getMessage().setWFTaskTemplateVariable(templateID, variableName, value);
    	}

    }
    /**
     * Evaluates the value expression according to its personality and writes the result into one
     * column of a DataObject variable. The value goes either to the message or to persistence,
     * depending on whether the variable is new and has a criteria expression.
     */
    public void updatePersonalityVariableTask(Long taskTemplateID, WorkFlowContext wfContext,
			TaskContext context, WorkFlowStructure wfStruct, WorkFlowExec spWfExec, List opndInfo,
			Row updVarDO, Row dOVarTables, Row dOVarColumns) throws DataAccessException,
			MetaDataException, WorkFlowExecException, WorkEngineSystemException {
    	Long columnValExpr = (Long) updVarDO.get("VALUE_EXPRESSION_ID");
		String columnName = (String) dOVarColumns.get("COLUMN_NAME");

		Long updTemplateID = (Long) dOVarTables.get("TEMPLATE_ID");
		String updVariableName = (String) dOVarTables.get("VARIABLE_NAME");
		String updTableName = (String) dOVarTables.get("TABLE_NAME");
		Integer updTableIndex = (Integer) dOVarTables.get("TABLE_ARRAY_INDEX");

		String updTemplateName = wfContext.getMessage().getNameByID(updTemplateID);

		final int updExpPersonality = wfStruct.getExpressionPersonality(columnValExpr);
		Object value = null;
		switch (updExpPersonality)
			{
				case 32:
				{
					value = WorkEngineRuleEvaluator.evaluateRule(columnValExpr, wfStruct, wfContext, context, opndInfo);
				}
				break;
				case 33:
				{
					value = WorkEngineRuleEvaluator.getStringExpression(columnValExpr, wfContext, wfStruct, context, opndInfo, null);
				}
				break;
				case 34:
				{
					value = WorkEngineRuleEvaluator.getNumericExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
				}
				break;
				case 35:
				{
					value = WorkEngineRuleEvaluator.getDateExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
				}
				break;
				case 73:
					{
					value = WorkEngineRuleEvaluator.getComposedPattern(columnValExpr, wfContext, wfStruct, context, opndInfo);
					}
				// Personality 73 falls through to default, which only breaks, so its value is
				// kept. Any personality not listed leaves value null, and the column is then set
				// to null.
				default:
			break;
		}
		// A DataObject variable not yet persisted is updated in the message only, with no database
		// write.
		if (wfContext.getMessage().isDataObjectNew(updTemplateID, updVariableName)) {
									wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, value);
        } else {
			DataObject resultant = null;
			Criteria ct = wfContext.getMessage().getDOCriteriaExpression(updTemplateID, updVariableName);
            List sortColumns = wfContext.getMessage().getDOSortColumns(updTemplateID, updVariableName);
			HashMap joinDetailsHash = wfContext.getMessage().getDORelAndSortJoinDetails(updTemplateID, updVariableName);
			Range range = wfContext.getMessage().getDORange(updTemplateID, updVariableName);
			// With a criteria expression, an indexed table entry (index other than -1) is always
			// set on the message variable. Only index -1 reads the view and writes to persistence,
			// and only when the view contains the table.
			if (ct != null) {
                if (updTableIndex.intValue() != -1) {
                	wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, value);
                } else {
				    Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
					String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
							resultant = PersistenceUtil.getForView(personalityName, ct, sortColumns, range, joinDetailsHash, false, 0);
							if (!resultant.containsTable(updTableName)) {
								wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, value);
                        } else {	Row theRow = resultant.getFirstRow(updTableName);
											// Only the first row of the table is changed, even if
											// the view returns several.
											theRow.set(columnName, value);
											resultant.updateRow(theRow);
											PersistenceUtil.getPersistence().update(resultant);
                        }
				}
            } else {
				// Without a criteria expression, the temporary DataObject is preferred. Only when
				// it is absent is the whole view fetched with a null criteria, and its first row
				// of the table is updated.
				resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
                if (resultant != null) {    	Row theRow = resultant.getFirstRow(updTableName);
									theRow.set(columnName, value);
									resultant.updateRow(theRow);
									PersistenceUtil.getPersistence().update(resultant);
                } else {            Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
					String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
                    ct = null;
								resultant = PersistenceUtil.getForView(personalityName, ct, sortColumns, range, joinDetailsHash, false, 0);
								Row theRow = resultant.getFirstRow(updTableName);
								theRow.set(columnName, value);
								resultant.updateRow(theRow);
								PersistenceUtil.getPersistence().update(resultant);
				}
        }
}
	}

    private void handleRelationShipInView(WorkFlowStructure wfStruct, WorkFlowContext wfContext, WorkFlowMessage message, DataObject resultant, String dominantTable, String updTableName, String columnName, Object value, DataObject pathObject, Row domTableRow, boolean isNew, boolean isFileUpload, boolean isGroupField) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        // Delegates with the final flag set to false.
        handleRelationShipInView(wfStruct, wfContext, message, resultant, dominantTable, updTableName, columnName, value, pathObject, domTableRow, isNew, isFileUpload, isGroupField, false);
    }
}
