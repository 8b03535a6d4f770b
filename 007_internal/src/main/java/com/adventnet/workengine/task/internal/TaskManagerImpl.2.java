/*
 * Provides work-engine task helpers: turning values into strings, running another workflow as a
 * sub-task, resolving relVars to table names or query results, deleting collection rows by
 * criteria, stopping the running task and inserting rows. callWorkflowTask builds a fresh
 * WorkFlowMessage from the caller's message, fills the called template's variables by evaluating
 * each parameter expression in the caller's context, executes it, and then copies counters, the
 * limitation map and the JS buffer back into the caller. stopTask relies on the instance state
 * currentTaskList, currentTaskTemplateRow, taskStatus and globalStatus. addObject gathers
 * attribute values into one row per table and persists them all in a single add call.
 */
package com.adventnet.workengine.task.internal;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.ExceptionTask;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances carry per-run task state in the fields below, so one instance tracks one current task
 * at a time, while the static helpers need no instance.
 */
public class TaskManagerImpl implements TaskManager {

    private static Logger logger = Logger.getLogger(TaskManagerImpl.class
            .getName());

    /**
     * Polled by stopTask, which keeps waiting only while this is true.
     */
    private boolean taskStatus = false;

    /**
     * Cleared by stopTask once it has finished waiting, or at once when there is no current task.
     */
    private boolean globalStatus = false;

    /**
     * stopTask reads the running task from this table under the key "CURRENTTASK"; the value may
     * be a Task or an ExceptionTask.
     */
    private Hashtable currentTaskList = new Hashtable();

    /**
     * Supplies WAIT_TIME to stopTask, so it must be non-null whenever a current task is present.
     */
    private Row currentTaskTemplateRow = null;


    /**
     * Renders a value as text: numbers use toString, dates and timestamps are formatted through
     * WorkEngineUtil with the client object, and a HashMap is flattened by mapToString. For
     * example, Long 42 gives "42" and Boolean true gives "true"; any other type falls back to
     * toString.
     */
    private static String convertToString(Object value, ClientInterface clientObject) {
        if (value == null) {
            return null;
        } else if (value instanceof BigDecimal || value instanceof Double || value instanceof Float || value instanceof Integer || value instanceof Long) {
            return value.toString();
        } else if (value instanceof java.sql.Date) {
            return WorkEngineUtil.getDateString((java.sql.Date) value, clientObject);
        } else if (value instanceof Timestamp) {
            return WorkEngineUtil.getDateString((Timestamp) value, clientObject);
        } else if (value instanceof Boolean) {
            return String.valueOf((Boolean) value);
        } else if (value instanceof String) {
            return (String) value;
        } else if (value instanceof HashMap) {
        	// For a HashMap value clientObject must be non-null, because its nested-map flag
        	// decides how the map is rendered.
        	return WorkEngineUtil.mapToString((HashMap) value, clientObject.isNestedMapEnabled());
        }
        return value.toString();
    }
    /**
     * The function to get the tableAlias corresponding to the RenameTablePath
     * sequenceID which is the second element in the RenameTablePath object
     *
     * @param pathObject - The DataObject containing the tablePath to be checked for Renamable tables
     * @return TableAlias for the renamable table Index
     */
    private String getTableAlias(DataObject pathObject) throws DataAccessException {
        // Matches Rename_Table_In_Path rows on SEQUENCE_ID against 2, the second element of the
        // rename path as the method comment describes.
        Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 2, 0);
        Row renameRow = pathObject.getRow("Rename_Table_In_Path", cr);
        // Needs such a row to exist; when getRow finds none, renameRow is null and the get call
        // fails.
        return (String) renameRow.get("TABLE_ALIAS");
    }

    private void getTablesList(DataObject pathObject) throws DataAccessException {

    }

    /**
     * Copies the system variables from the source message into the destination message
     */
    public static void copySystemVariables(WorkFlowMessage source, WorkFlowMessage dest) {
        // Both messages must have non-null system-variable tables; dest is updated in place.
        Hashtable sourceSystemVarHash = source.getWfSystemVarHash();
        Hashtable destSystemVarHash = dest.getWfSystemVarHash();
        // The client and connection objects are copied unconditionally, so dest shares the same
        // objects as source.
        dest.setClientInterfaceObject(source.getClientInterfaceObject());
        dest.setConnectionInterface(source.getConnectionInterface());
        // Only these five keys are copied, and only when present in source. A key that source
        // lacks is left as it is in dest rather than removed. Since a Hashtable cannot hold null
        // values, any key found here has a non-null value, so the put cannot fail on null.
        if (sourceSystemVarHash.containsKey("MICKEY_ADMIN")) {
            destSystemVarHash.put("MICKEY_ADMIN", (String) sourceSystemVarHash.get("MICKEY_ADMIN"));
        }
        if (sourceSystemVarHash.containsKey("MICKEY_ADMINMAILID")) {
            destSystemVarHash.put("MICKEY_ADMINMAILID", (String) sourceSystemVarHash.get("MICKEY_ADMINMAILID"));
        }


        if (sourceSystemVarHash.containsKey("MICKEY_USER")) {
            destSystemVarHash.put("MICKEY_USER", (String) sourceSystemVarHash.get("MICKEY_USER"));
        }

        if (sourceSystemVarHash.containsKey("MICKEY_USERMAILID")) {
            destSystemVarHash.put("MICKEY_USERMAILID", (String) sourceSystemVarHash.get("MICKEY_USERMAILID"));
        }


        if (sourceSystemVarHash.containsKey("CURRENT_IP_ADDRESS")) {
            destSystemVarHash.put("CURRENT_IP_ADDRESS", (String) sourceSystemVarHash.get("CURRENT_IP_ADDRESS"));
        }
    }



    /**
     * To call the workflow task executed for the specified taskTemplateID
     */
    public static WorkFlowMessage callWorkflowTask(Long wfInstanceID,
            WorkFlowStructure wfStruct, Long taskTemplateID,
            WorkFlowContext wfContext, TaskContext context, List opndInfo)
    throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        // Passes null externalInfo, so both the workflow template ID and the parameter ID are read
        // from the workflow task row for taskTemplateID.
        return callWorkflowTask(wfInstanceID, wfStruct, taskTemplateID, wfContext, context, opndInfo, null);
    }
    /**
     * To call a workflow as a task. When externalInfo is given, taskTemplateID
     * is used as the workflow template ID and the parameter ID is read from
     * externalInfo ("paramID").
     */
    public static WorkFlowMessage callWorkflowTask(Long wfInstanceID,
            WorkFlowStructure wfStruct, Long taskTemplateID,
            WorkFlowContext wfContext, TaskContext context, List opndInfo, HashMap externalInfo)
    throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        Long wfTemplateID = null;
        Long parameterID = null;
        // Two ways to find the IDs: from the stored workflow task row, or, with externalInfo,
        // treating taskTemplateID itself as the workflow template ID and reading "paramID" from
        // the map.
        if (externalInfo == null) {
            Row wfTaskRow = wfStruct.getWorkFlowTask(taskTemplateID);
            wfTemplateID = (Long) wfTaskRow.get("WORKFLOW_TEMPLATE_ID");
            parameterID = (Long) wfTaskRow.get("PARAMETER_ID");
        } else {
            wfTemplateID = taskTemplateID;
            parameterID = (Long) externalInfo.get("paramID");
        }
        DataObject wfParameterObject = wfStruct.getParameterObject(parameterID);
        WorkEngine we = PersistenceUtil.getWorkEngine("WorkEngine");
        WorkFlowMessage tempMessage = new WorkFlowMessage();
        //setting the PRINT_LOG_EXPR expressions to tempMessage
        HashMap<String , List> printLogListMap=wfContext.getMessage().getPrintLogMap();
        tempMessage.setPrintLogList(printLogListMap.get("PRINT_LOG_EXPR"), printLogListMap.get("PRINT_LOG_RELVARS"));
        // The statement and match counters start from the caller's values, so the sub-workflow
        // continues the same running totals that are copied back after execution.
        tempMessage.setWorkFlowStatementExecuted(wfContext.getMessage().getWorkFlowStatementExecuted());
        tempMessage.setMatchesCountExecuted(wfContext.getMessage().getMatchesCountExecuted());
        tempMessage.setClientInterfaceObject(wfContext.getMessage().getClientInterfaceObject());
        tempMessage.setConnectionInterface(wfContext.getMessage().getConnectionInterface());

        copySystemVariables(wfContext.getMessage(), tempMessage);
        // The message is initialised for wfTemplateID before the parameter loop, which resolves
        // variable and template names on this message.
        we.initWorkFlowMessage(wfTemplateID, tempMessage);
        // Each Parameter_List_Values row binds one variable of the called template, found by
        // SEQUENCE_ID, to an expression evaluated against the caller's wfContext, context and
        // opndInfo, so the values reflect the caller's state at call time.
        Iterator wfParameters = wfParameterObject.getRows("Parameter_List_Values");
        while (wfParameters.hasNext()) {
            Row nextVarRow = (Row) wfParameters.next();
            Integer seqID = (Integer) nextVarRow.get("SEQUENCE_ID");
            String variableName =tempMessage.getVariableName(wfTemplateID, seqID);
            Long varExpressionID = (Long) nextVarRow.get("EXPRESSION_ID");
            int expPersonality = wfStruct.getExpressionPersonality(varExpressionID);
            // The expression personality picks the evaluator and the setTemplateVariable overload;
            // a personality not listed falls to default and leaves that variable unset.
            switch (expPersonality) {
            case 32:
                Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(varExpressionID, wfStruct, wfContext, context, opndInfo);
                String bName = tempMessage.getNameByID(wfTemplateID);
                tempMessage.setTemplateVariable(bName, variableName, booleanValue);
                break;
            case 33:
                String result = WorkEngineRuleEvaluator.getStringExpression(varExpressionID, wfContext, wfStruct, context,opndInfo, null);
                String sName = tempMessage.getNameByID(wfTemplateID);
                tempMessage.setTemplateVariable(sName, variableName, result);
                break;
            case 34:
                Object objValue = WorkEngineRuleEvaluator.getNumericExpression(varExpressionID, wfContext, wfStruct,  context, opndInfo);
                String nName = tempMessage.getNameByID(wfTemplateID);
                // Long and Integer results are stored as primitives and BigDecimal as is. A Double
                // is rebuilt from its decimal string, so 0.1 becomes exactly 0.1 instead of the
                // long binary expansion new BigDecimal(double) would give. Any other numeric type,
                // or null, stores nothing.
                if (objValue instanceof Long) {
                    Long longValue = (Long) objValue;
                    tempMessage.setTemplateVariable(nName, variableName, longValue.longValue());
                } else if (objValue instanceof Integer) {
                    Integer intValue = (Integer) objValue;
                    tempMessage.setTemplateVariable(nName, variableName, intValue.intValue());
                } else if (objValue instanceof BigDecimal) {
                    tempMessage.setTemplateVariable(nName, variableName, (BigDecimal)objValue);
                } else if (objValue instanceof Double) {
                    tempMessage.setTemplateVariable(nName, variableName, new BigDecimal(objValue.toString()));
                }
                break;
            case 35:
                Date datResult = WorkEngineRuleEvaluator.getDateExpression(varExpressionID,  wfContext, wfStruct, context, opndInfo);
                String dName = tempMessage.getNameByID(wfTemplateID);
                // Timestamp and java.sql.Date results are stored with their own overloads, and
                // null goes through the java.sql.Date overload by cast. Any other Date type raises
                // a WorkFlowExecException with SOMETHING_WENT_WRONG.
                if (datResult instanceof Timestamp) {
                    tempMessage.setTemplateVariable(dName, variableName, (Timestamp) datResult);
                } else if (datResult instanceof java.sql.Date) {
                    tempMessage.setTemplateVariable(dName, variableName, (java.sql.Date)datResult);
                } else if (datResult == null) {
                    tempMessage.setTemplateVariable(dName, variableName, (java.sql.Date)datResult);
                } else {
                    throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(), new EvalError(ErrorCode.SOMETHING_WENT_WRONG));
                }


                break;
            case 73:
                String patternResult = WorkEngineRuleEvaluator.getComposedPattern(varExpressionID, wfContext, wfStruct, context, opndInfo);
                String pName = tempMessage.getNameByID(wfTemplateID);
                tempMessage.setTemplateVariable(pName, variableName, patternResult);
                break;
            case 121:
                DataObject collresult = WorkEngineRuleEvaluator.getCollectionExpression(varExpressionID, wfContext, wfStruct,  context, opndInfo);
                String cName = tempMessage.getNameByID(wfTemplateID);
                // Stores a clone rather than the evaluated DataObject instance itself; the
                // evaluator must not return null here, or clone fails.
                tempMessage.setTemplateVariable(cName, variableName, (DataObject) collresult.clone());
                break;
            case 1200:
            	 List listResult = WorkEngineRuleEvaluator.getListExpression(varExpressionID, wfContext, wfStruct,  context, opndInfo);
            	 String lName = tempMessage.getNameByID(wfTemplateID);
            	 tempMessage.setTemplateVariable(lName, variableName, listResult);
            	 break;
            case 502:
            	 HashMap mapResult = WorkEngineRuleEvaluator.getMapExpression(varExpressionID, wfContext, context, wfStruct, opndInfo);
            	 String mName = tempMessage.getNameByID(wfTemplateID);
            	 tempMessage.setTemplateVariable(mName, variableName, mapResult);
            	 break;
           



            case 290:
                // This personality writes straight into tempMessage inside the evaluator, passing
                // the template ID, the variable name and a true flag, instead of returning a
                // value.
                WorkEngineRuleEvaluator.setDataObjectVariable(varExpressionID, wfStruct, wfContext, context, tempMessage, wfTemplateID, variableName, true);
                break;
            default :
                break;

            }
        }
        // Runs the called workflow synchronously; everything below merges its outcome back into
        // the caller.
        WorkFlowMessage returnMessage = we.executeWorkFlow(tempMessage);
        // The caller's counters are overwritten with the returned totals, which already include
        // the caller's starting values copied in before execution.
        wfContext.getMessage().setWorkFlowStatementExecuted(returnMessage.getWorkFlowStatementExecuted());
        wfContext.getMessage().setMatchesCountExecuted(returnMessage.getMatchesCountExecuted());
        // The limitation map is replaced rather than merged, and the JS buffer is appended, so
        // output produced earlier by the caller is kept.
        wfContext.setLimitationMap(returnMessage.getLimitationMap());
        wfContext.getMessage().appendjsBuffer(returnMessage.getJSBufferString());
        fetchWFTaskTemplateVariables(wfContext, returnMessage);
        return returnMessage;
    }



    /**
     * Converts a numeric value to the Java type of the named column's SQL type by parsing
     * value.toString() as a BigDecimal. For example, "42.9" for an INTEGER column yields 42,
     * because intValue truncates. value must parse as a number or BigDecimal throws
     * NumberFormatException, and for other column types the original value is returned unchanged.
     */
    private Object getProperNumValueByType(String tableName, String columnName, Object value) throws MetaDataException {
        TableDefinition tableDfn = MetaDataUtil.getTableDefinitionByName(tableName);
        ColumnDefinition colDfn = tableDfn.getColumnDefinitionByName(columnName);
        String colDataType = colDfn.getDataType();
        BigDecimal d = new BigDecimal(value.toString());
        if (colDataType.equals("BIGINT")) {
            return d.longValue();
        } else if (colDataType.equals("DOUBLE")) {
            return d.doubleValue();
        } else if (colDataType.equals("FLOAT")) {
            return d.floatValue();
        } else if (colDataType.equals("INTEGER")) {
            return d.intValue();
        }
        return value;
    }




    /**
     * The function to get the table_name from the RelVar. For views, the table
     * name represented by the view is found.
     *
     *
     * @param relVarID - the RelVarID for which table_name is to be found
     * @param wfStruct - work flow structure representing the workflow
     * @return - the table Name represented by the relVar
     */
    private String getTableName(Long relVarID, WorkFlowStructure wfStruct)
    throws DataAccessException, MetaDataException {
        // A view-backed relVar (personality 36) is unwrapped one level through its selection (39)
        // or projection (41) view to the input relVar. Any other view personality keeps the
        // original relVarID for the table lookup below.
        int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
        if (relVarPersonality == 36) {
            Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
            Long viewID = (Long) relVarToView.get("VIEW_ID");
            int viewPersonality = wfStruct.getViewsPersonality(viewID);
            switch (viewPersonality) {
            case 39:
                Row selectionOprRow = wfStruct.getSpecificViews(viewID, "Selection_Operator");
                relVarID = (Long) selectionOprRow.get("INPUT_RELVAR_ID");
                break;
            case 41:
                Row projOprRow = wfStruct.getSpecificViews(viewID, "Projection_Operator");
                relVarID = (Long) projOprRow.get("INPUT_RELVAR_ID");
                break;
            }
        }
        // Needs a table mapping for the final relVarID; a missing row makes the get call fail.
        Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
        return (String) relVarToTable.get("TABLE_NAME");
    }

    /**
     * Private method to delete the rows from the collection variable based on the
     * DelRow_Coll_Criteria criteria of the template, if there is one.
     *
     * @param wfStruct
     * @param wfContext
     * @param context
     * @param curTemplate
     * @param variableName
     * @param tID
     */
    private void deleteRowBasedOnCriteria(WorkFlowStructure wfStruct,
            WorkFlowContext wfContext, TaskContext context,
            DataObject curTemplate, String variableName, Long tID)
    throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {
        // With no DelRow_Coll_Criteria row, ct stays null and is passed to deleteCollectionVar as
        // is.
        Criteria ct = null;
        Row boolRow = curTemplate.getRow("DelRow_Coll_Criteria");
        if (boolRow != null) {
            Long booleanExprID = (Long) boolRow.get("BOOLEAN_EXPRESSION_ID");
            Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
            // The criteria is built from the boolean expression using the current workflow and
            // task context, so it can depend on runtime values.
            ct = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
        }
        wfContext.getMessage().deleteCollectionVar(tID, variableName, ct);
    }
    /**
     * Private method to return the Result for the relVar to view the dataobject corresponding to the
     * view object . In case Table_Name is returned, then the corresponding data from the table is
     * fetched.. The calls to this method should be used to fetch the data from tables/views.
     *
     * @param relVarID the relVarID
     * @param wfStruct WorkFlowStructure representing the workflow
     * @param wfContext WfContext for the work flow
     * @return DataObject
     */
    private Object getResultForRelVars(Long relVarID,
            WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext context)
    throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {
        // Returns the rows behind a relVar. A view relVar runs its selection or projection query,
        // a table relVar (37) runs a select of all columns, and any other personality, or an
        // unlisted view personality, gives null.
        int relVarPersonality =wfStruct.getRelVarPersonality(relVarID);
        Object result = null;
        switch (relVarPersonality) {
        case 36 :
            Row relVarToView =wfStruct.getRelVarsToViewsRow(relVarID);
            Long viewID = (Long) relVarToView.get("VIEW_ID");
            int viewPersonality = wfStruct.getViewsPersonality(viewID);
            wfStruct.getSpecificViews(viewID, "Views");
            switch (viewPersonality) {
            case (39) : {
                SelectQuery query = CriteriaUtil.getQueryForSelection(wfStruct,
                    wfContext, viewID, null, context);
                // A null selection query yields an empty column list, so no table alias is found
                // and the result stays null.
                List selectColumns = (query == null) ? new ArrayList() : query.getSelectColumns();
                String tabName = null;
                // The query is run only when its first select column carries a table alias;
                // otherwise null is returned without querying.
                if (selectColumns.size() > 0) {
                    Column col = (Column) selectColumns.get(0);
                    tabName = col.getTableAlias();
                }
                if (tabName != null ) {
                    result = PersistenceUtil.getCachedPersistence().get(query);
                }

                return result ;
            }
            case (41) : {
                SelectQuery outQuery = CriteriaUtil.getQueryForProjection(wfStruct,
                    wfContext, viewID, null, context);
                List selectedColumns = outQuery.getSelectColumns();
                String tabsName = null;
                if (selectedColumns.size() > 0) {
                    Column cols = (Column) selectedColumns.get(0);
                    tabsName = cols.getTableAlias();
                }

                 if (tabsName != null ) {
                     result = PersistenceUtil.getCachedPersistence().get(outQuery);
                 }


                return result;
            }
            }
            break;
        case 37:

            Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
            String tableName = (String) relVarToTable
            .get("TABLE_NAME");
            // Builds the equivalent of selecting tableName.* and runs it through the cached
            // persistence layer.
            SelectQuery query = new SelectQueryImpl(new Table(tableName));
            Column cc = new Column(tableName, "*");
            query.addSelectColumn(cc);
            result = PersistenceUtil.getCachedPersistence().get(query);
            return result;
        }
        return null;
    }



    /**
     * To stop the currently running Task and wait, up to the task's wait time,
     * while the task is still marked as running
     */
    public void stopTask()
    throws WorkFlowExecException {

        try {

            // Without a current task there is nothing to wait for, so globalStatus is cleared at
            // once.
            Object currentTask = (Object) currentTaskList.get("CURRENTTASK");
            // With no current task there is nothing to wait for, so globalStatus is cleared at once.
            if (currentTask == null) {
                globalStatus = false;
                return;
            }
            if (currentTask instanceof Task) {
                Task curt = (Task) currentTask;
                // A Task is asked to stop, but the method still waits below, because stopping may
                // not take effect immediately.
                curt.stopTask();
            } else if (currentTask instanceof ExceptionTask) {
                ExceptionTask task = (ExceptionTask) currentTask;
            }
            // WAIT_TIME is in milliseconds and must be non-null, or unboxing fails and the outer
            // catch skips clearing globalStatus.
            long currentTaskWaitTime = (Long) currentTaskTemplateRow.get("WAIT_TIME");

            // The wait is counted in whole seconds. For example, 5500 ms gives 5 polls of one
            // second each, and any WAIT_TIME under 1000 gives 0, so there is no waiting at all.
            long wait = currentTaskWaitTime / 1000L;
            // Ends early as soon as taskStatus turns false, otherwise after the computed number of
            // seconds.
            while (taskStatus && wait > 0) {

                try {
                    Thread.sleep(1000);
                    wait--;
                } catch (Exception io) {
                    logger.log(Level.INFO, "Error", io);
                    wait--;
                }
            }
            globalStatus = false;
        } catch (Exception io) {
            logger.log(Level.INFO, "Error", io);
        }
    }

    /**
     * To get the concatenated statementList from ConcatenatedStatement DataObject
     */
    private Hashtable getConcatenatedStatementList(DataObject ccTaskTemplate)
    throws DataAccessException {
        // Maps each SEQUENCE_NUMBER to its STATEMENT_ID. The Hashtable keeps no order, so callers
        // must look statements up by sequence number. A repeated sequence number keeps the last
        // row read, and a null number or ID throws, because Hashtable rejects nulls.
        Hashtable sortedTable = new Hashtable();
        Iterator it = ccTaskTemplate.getRows("Concat_Task_List");
        while (it.hasNext()) {
            Row nextRow = (Row) it.next();
            Integer sequenceNumber = (Integer) nextRow
            .get("SEQUENCE_NUMBER");
            Long statementID = (Long) nextRow.get("STATEMENT_ID");
            sortedTable.put(sequenceNumber, statementID);
        }
        return sortedTable;
    }

    /**
     * To Execute ADD Task [Adding new records to Database]
     */
    private void addObject(TaskContext context, List tableNameList,
            Hashtable attributeMap, WorkFlowStructure wfStruct)
    throws DataAccessException, MetaDataException {
        // Keeps one DataObject per table, each holding a single row that collects every attribute
        // of that table.
        HashMap addMap = new HashMap();
        Iterator it = tableNameList.iterator();
        while (it.hasNext()) {
            String tableName = (String) it.next();

            // attributeMap must hold an entry for every name in tableNameList, or iterating its
            // keys fails.
            Hashtable attributeValueMap = (Hashtable) attributeMap.get(tableName);
            Enumeration en = attributeValueMap.keys();
            while (en.hasMoreElements()) {
                String attribute = (String) en.nextElement();
                Object value = attributeValueMap.get(attribute);
                DataObject dob = (DataObject) addMap.get(tableName);
                Row myRow = null;
                if (dob != null) {
                    // Reuses the table's first row, so all attributes of one table end up in one
                    // new record.
                    myRow = (Row) dob.getFirstRow(tableName);
                } else {
                    dob = PersistenceUtil.getPersistence().constructDataObject();
                }
                if (myRow == null) {
                    myRow = new Row(tableName);

                    dob.addRow(myRow);
                }
                // The "WENULL" marker means no literal value: addForeignKey fills the attribute
                // from another table's row in addMap instead, so tables that are referenced should
                // come earlier in tableNameList.
                if (value != "WENULL") {
                    myRow.set(attribute, value);
                    dob.updateRow(myRow);
                } else {
                    addForeignKey(addMap, tableName, attribute, myRow);
                    dob.updateRow(myRow);
                }
                addMap.put(tableName, dob);
            }
        }

        // Tables are merged in list order, and a listed table with no attributes has no DataObject
        // and is skipped. All rows are then inserted with one add call.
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



}
