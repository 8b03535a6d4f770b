package com.adventnet.workengine.task.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.TaskEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.message.XMLTemplateData;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.util.ActionUtil;
import com.adventnet.workengine.util.ClientXMLResponse;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.SmtpMailer;
import com.adventnet.workengine.util.TaskToExpressionUtil;
import com.adventnet.workengine.util.TransMail;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.workengine.services.connection.ConnectionInterface;
import com.zoho.workengine.services.connection.Connections;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.task.ExceptionTask;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import java.util.Enumeration;
import com.adventnet.ds.query.Join;
import com.adventnet.persistence.WritableDataObject;
import java.util.HashSet;
import java.util.Set;

/**
 * Every call on one instance shares the fields below, so the template id, print flag, status flags
 * and last client interface set by one task are still in place for the next task run on the same
 * instance.
 */
public class TaskManagerImpl implements TaskManager {

    private static Logger out = Logger.getLogger(TaskManagerImpl.class.getName());

    private static Logger selQueryLogger = Logger.getLogger("SelectQueryLogger");

    private DataObject curTT = null;
    /**
     * Raised at the start of executeTask and lowered in its finally block on every exit. stopTask
     * polls it to decide whether to keep waiting for the running task.
     */
    private boolean          taskStatus =  false;
    private boolean          globalStatus =  false;
    /**
     * Holds the running task under the key "CURRENTTASK". When that key is absent, stopTask only
     * clears globalStatus.
     */
    private Hashtable        currentTaskList = new Hashtable();
    /**
     * stopTask reads WAIT_TIME from this row as milliseconds and turns it into a count of
     * one-second waits.
     */
    private Row              currentTaskTemplateRow = null;
    /**
     * Set through setWorkFlowTemplateID. The while-loop branch passes it to updateWFInstanceData,
     * the print branch records it in each log map, and deleteObject and updateObject pass it when
     * the workflow relvars are reinitialised.
     */
    private Long wfTemplateID = null;
    /**
     * Personality 71 prints only when this is true and throws SOMETHING_WENT_WRONG when it is
     * false.
     */
    private boolean printFlag = false;
    /**
     * Holds the variable name of the update-template-variable task in a field, so the catch block
     * of that branch can put it into the error parameters after a failure.
     */
    private String varName = "";
    /**
     * Reassigned from the message's client interface by the print, generate-script, form-script,
     * open-URL and alert branches right before they use it. It keeps the last assigned value until
     * another branch replaces it.
     */
    ClientInterface clientInterface=null;

    public TaskManagerImpl() {
        // globalStatus guards the concatenated-statement and collection loops. stopTask clears it,
        // which ends those loops before their next step.
        globalStatus = true;
    }

    /**
     * Sets the workflow template id.
     *
     * @param wfTemplateID workFlowTemplateId
     */
    @Override
    public void setWorkFlowTemplateID(Long wfTemplateID) {
        this.wfTemplateID = wfTemplateID;
    }

    @Override
    public void setPrintFlag(boolean printFlag) {
        this.printFlag = printFlag;
    }

    /**
     * Executes the task configured by taskTemplateID, dispatching on the personality of the task template.
     * Any failure is wrapped into a WorkFlowExecException carrying a TaskEvalError.
     *
     * @param taskTemplateID - TaskTemplateID.
     * @param wfContext      - The workflow context.
     * @param context        - TaskContext
     * @param wfStruct       - The workflow structure.
     * @param spWfExec       - The executor used to run nested statements.
     * @param opndInfo       - Operand information passed to the expression evaluators.
     */
    @Override
    public void executeTask(Long taskTemplateID, WorkFlowContext wfContext, TaskContext context ,WorkFlowStructure wfStruct ,WorkFlowExec spWfExec, List opndInfo) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {

        // errorCode and params describe the failure. Branches assign them just before throwing so
        // the outer catch can build the TaskEvalError from them; an exception from deeper code
        // leaves them at NONE and an empty array.
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};

        // The finally block clears this again on every exit, including the early returns inside
        // the switch and the exceptions caught below.
        taskStatus = true;
        // Stays -1 when getTaskTemplatePersonality itself throws, and -1 is then the personality
        // the error reports.
        int personality = -1;
        // The map-function branch stores its operator here and switches on it; the list-function
        // branch stores the operator too but switches on the local value.
        int subTaskType = -1;
        String csvTaskDumpString = "";
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        HashMap taskLoggingMap = null;

        boolean a =  true;
        try {
            // the personality of the given task
            personality = wfStruct.getTaskTemplatePersonality(taskTemplateID);
            // Each case ends with its own return or throw, so no case falls through into the next
            // one. A personality without a case reaches default and returns without doing
            // anything.
            switch (personality) {
                case 43: {

                    DataObject ccTaskTemplate = wfStruct.getConcatenatedTaskTemplate(taskTemplateID);
                    Row ccTaskTemplateRow = ccTaskTemplate.getFirstRow("Concat_Task_Template");
                    // IS_SEQUENTIAL is unboxed directly, so a null column value throws and is
                    // reported through the outer catch. When it is false the branch returns
                    // without running any statement.
                    boolean isSequential = (Boolean) ccTaskTemplateRow.get("IS_SEQUENTIAL");
                    if (isSequential) {
                        //execute the statements sequentially
                        Hashtable statList = getConcatenatedStatementList(ccTaskTemplate);
                        int numTasks = statList.size();

                        //execute all the tasks in the statementList in a loop
                        for (int i = 0; i <= numTasks && (globalStatus); i++) {
                            //get the statement id to execute the task
                            Long ccStatementID = getStatementToConcatenateBySeqNo(statList, i);
                            if (ccStatementID != null) {
                                //call controlWorkFlow of WorkFlowExec with statementID
                                spWfExec.controlWorkFlow(ccStatementID, context.getObjectStore(), context);
                            }
                        }
                    }
                    return;
                }

                case 44: {

                    // Reads the relvar to iterate, whether only matching rows are used, and TYPE,
                    // which decides how many rows the nested statement runs for. ITERATE_SERIALLY
                    // false makes the branch return without running anything.
                    Row iteratedTaskTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iterat_Task_Template");
                    Long iteratedStatementID = (Long) iteratedTaskTemplate.get("STATEMENT_ID");
                    boolean sequential = ((Boolean) iteratedTaskTemplate.get("ITERATE_SERIALLY")).booleanValue();
                    Long relVarID = (Long) iteratedTaskTemplate.get("RELVAR_ID");
                    boolean ismatchedRow = ((Boolean) iteratedTaskTemplate.get("ITERATE_MATCHING_ROW")).booleanValue();
                    Integer typeOfTask = (Integer) iteratedTaskTemplate.get("TYPE");
                    if (sequential == true) {
                        String tableName = null;
                        Row tempRelVarRow;
                        Row selRow;
                        DataObject object = null;
                        // ITERATE_MATCHING_ROW selects getMatchingViews, otherwise getViews
                        // supplies the relvar's data; a null result skips the whole iteration.
                        if (ismatchedRow == true) {
                            object = (DataObject) CriteriaUtil.getMatchingViews(wfStruct, wfContext, relVarID, context);//to get the intial data object
                        } else {
                            object = (DataObject) CriteriaUtil.getViews(wfStruct, wfContext, relVarID, context);//to get the intial data object
                        }
                        if (object != null) {
                            List tableList = object.getTableNames();//all the tables are got from the  returned data object
                            // A result with one table is iterated on that table. With several
                            // tables the table comes from the relvar definition: for relvar
                            // personality 36 it is the table of the input relvar of the view's
                            // Selection_Operator, for 37 the relvar's own table, and any other
                            // personality leaves tableName null.
                            if (tableList.size() == 1) //If it contains only one table ..
                            {
                                tableName = (String) tableList.get(0);
                            } else {
                                // An empty table list means there is nothing to iterate, so the
                                // branch returns before touching the iterator data object.
                                if (tableList.size() <= 0) {
                                    return;
                                }
                                int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
                                switch (relVarPersonality) {
                                    case 36:
                                        Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
                                        Long viewID = (Long) relVarToView.get("VIEW_ID");
                                        selRow = wfStruct.getSpecificViews(viewID, "Selection_Operator");
                                        Long tempRelVarID = (Long) selRow.get("INPUT_RELVAR_ID");
                                        tempRelVarRow = wfStruct.getRelVarsToTablesRow(tempRelVarID);
                                        tableName = (String) tempRelVarRow.get("TABLE_NAME");
                                        break;
                                    case 37:
                                        Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
                                        tableName = (String) relVarToTable.get("TABLE_NAME");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The iterator data object the caller had is saved here and put back
                            // after the rows are processed, so a nested iteration does not leave
                            // its own last row behind for the enclosing statement.
                            DataObject prevIteratorDataObject = context.getIteratorDataObject();
                            int size = object.size(tableName);
                            // TYPE 1 runs the statement at most once, on the first row.
                            // NO_OF_TIMES 0 runs it only when the result has exactly one row, 1
                            // runs it when there is a row, and any other value runs nothing.
                            // Every other TYPE runs the statement once per row.
                            if (typeOfTask.intValue() == 1) {
                                Row iteratSelectedRowTemplate = wfStruct.getIteratTaskSelectedRowTemplate(taskTemplateID);
                                int noOfRows = (Integer) iteratSelectedRowTemplate.get("NO_OF_TIMES");

                                if (noOfRows == 0) {
                                    if (size == 1) {
                                        // getRow returns the first row of the table. getDataObject
                                        // with a one-table list narrows the result to that row,
                                        // and this narrowed object is what the nested statement
                                        // sees as its iterator data object.
                                        Row nextRow = object.getRow(tableName);
                                        List s = new ArrayList();
                                        s.add(nextRow.getTableName());
                                        DataObject nextObject = object.getDataObject(s, nextRow);
                                        context.setIteratorDataObject(nextObject);
                                        spWfExec.controlWorkFlow(iteratedStatementID, context.getObjectStore(), context);
                                    }
                                } else if (noOfRows == 1 && size > 0) {
                                    Row nextRow = object.getRow(tableName);
                                    List s = new ArrayList();
                                    s.add(nextRow.getTableName());
                                    DataObject nextObject = object.getDataObject(s, nextRow);
                                    context.setIteratorDataObject(nextObject);
                                    spWfExec.controlWorkFlow(iteratedStatementID, context.getObjectStore(), context);
                                }
                            } else {
                                // Every row is exposed alone, the statement runs, and the iterator
                                // object is cleared before the next row is taken.
                                Iterator its = object.getRows(tableName);
                                while (its.hasNext()) {

                                    /* To get to execute the statement iteratively through all the rows */
                                    Row nextRow = (Row) its.next();
                                    List s = new ArrayList();
                                    s.add(nextRow.getTableName());
                                    DataObject nextObject = object.getDataObject(s, nextRow);
                                    context.setIteratorDataObject(nextObject);
                                    spWfExec.controlWorkFlow(iteratedStatementID, context.getObjectStore(), context);
                                    context.setIteratorDataObject(null);
                                }
                            }
                            context.setIteratorDataObject(prevIteratorDataObject);
                        }
                    }
                    return;
                }
                case 45: {

                    // Runs STATEMENT_ID exactly REPEAT_COUNT times when SEQUENTIAL is true. A
                    // count of zero or less runs nothing, and SEQUENTIAL false also runs nothing.
                    Row loopTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Loop_Task_Template");
                    Long loopStatementID = (Long) loopTemplate.get("STATEMENT_ID");
                    int repeatCount = (Integer) loopTemplate.get("REPEAT_COUNT");
                    boolean isSeq = ((Boolean) loopTemplate.get("SEQUENTIAL")).booleanValue();
                    if (isSeq) {
                        for (int i = 0; i < repeatCount; i++) {
                            spWfExec.controlWorkFlow(loopStatementID, context.getObjectStore(), context);
                        }
                    }
                    return;
                }


                case 46: {

                    // Builds rows to insert. Each Cr_Row_Task_Template row names a table, an
                    // attribute and an optional expression; the TreeMap orders the rows by
                    // SEQUENCE_NUMBER, and a later row with the same number replaces the earlier
                    // one.
                    DataObject curTaskTemplate = wfStruct.getCreateTaskTemplate(taskTemplateID);
                    SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
                    Iterator ctts = curTaskTemplate.getRows("Cr_Row_Task_Template");
                    while (ctts.hasNext()) {
                        Row curRow = (Row) ctts.next();
                        Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
                        sortedTasks.put(seqNumber, curRow);
                    }

                    // tableNameList keeps the order in which tables are first seen, which is the
                    // order addObject builds and merges rows in. attributeToTable maps each table
                    // name to its attribute-to-value Hashtable.
                    List tableNameList = new ArrayList();
                    Hashtable attributeToTable = new Hashtable();
                    Hashtable attributeMap = new Hashtable();

                    // Removing firstKey on every pass drains the map in ascending order. Example:
                    // rows with sequence numbers 3, 1 and 2 are handled as 1, 2, 3.
                    while (sortedTasks.size() > 0) {
                        Object key = (Object) sortedTasks.firstKey();
                        Row nextRow = (Row) sortedTasks.remove(key);
                        String tableName = (String) nextRow.get("TABLE_NAME");
                        String attributeName = (String) nextRow.get("ATTRIBUTE_NAME");
                        if (!(tableNameList.contains(tableName))) {
                            tableNameList.add(tableName);
                        }

                        // The table's existing attribute map is reused, so several attributes of
                        // one table collect into the single row built for it later.
                        attributeMap = (Hashtable) attributeToTable.get(tableName);
                        if (attributeMap == null) {
                            attributeMap = new Hashtable();
                        }
                        // A missing EXPRESSION_ID, an id of 0, an expression that evaluates to
                        // null, and an expression personality other than 32 to 35 all store the
                        // marker "WENULL" instead of a value. addObject treats that marker as a
                        // request to fill the attribute from a foreign key.
                        Object addID = (Object) nextRow.get("EXPRESSION_ID");
                        if (addID != null) {
                            Long expID = (Long) addID;
                            if (expID.longValue() != 0) {
                                Object value = null;
                                int expPersonality = wfStruct.getExpressionPersonality(expID);
                                switch (expPersonality) {

                                    case 32:
                                        value = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);//Evaluates the BooleanExpression based on the expressionID.
                                        break;

                                    case 33:
                                        value = WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo, null);
                                        break;

                                    case 34:
                                        value = WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
                                        // The numeric result is converted to the Java type of the
                                        // target column through getProperNumValueByType before it
                                        // is stored.
                                        value = getProperNumValueByType(tableName, attributeName, value);
                                        break;

                                    case 35:
                                        value = WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
                                        break;

                                    default:
                                        break;
                                }

                                // Hashtable rejects null values, so a null result is replaced by
                                // the marker before it is put.
                                if (value == null) {
                                    value = "WENULL";
                                    attributeMap.put(attributeName, value);
                                    attributeToTable.put(tableName, attributeMap);
                                } else {
                                    attributeMap.put(attributeName, value);
                                    attributeToTable.put(tableName, attributeMap);
                                }
                            } else {
                                String value = "WENULL";
                                attributeMap.put(attributeName, value);
                                attributeToTable.put(tableName, attributeMap);
                            }
                        } else {
                            String value = "WENULL";
                            attributeMap.put(attributeName, value);
                            attributeToTable.put(tableName, attributeMap);
                        }
                    }

                    // Nothing is written until every attribute has been collected; addObject then
                    // inserts all tables in one add call.
                    addObject(context, tableNameList, attributeToTable, wfStruct);

                    return;
                }

                case 48: {
                    // Takes the relvar of the first Del_Row_Task_Template row, resolves its table
                    // through the relvar-to-table id, and lets deleteObject delete every row of
                    // that table found in the relvar's current view.
                    DataObject deleteTaskTemplate = wfStruct.getDeleteTaskTemplate(taskTemplateID);
                    Row firstRow = (Row) deleteTaskTemplate.getFirstRow("Del_Row_Task_Template");
                    Long deleteRelvarID = (Long) firstRow.get("RELVAR_ID");
                    Long dRelVarToTableID = wfStruct.getSpecificRelVarsToTableID(deleteRelvarID);
                    Row deleteRelVarToTable = wfStruct.getRelVarsToTablesRow(dRelVarToTableID);
                    String deleteTableName = (String) deleteRelVarToTable.get("TABLE_NAME");
                    deleteObject(wfContext, context, deleteRelvarID, deleteTableName, wfStruct, spWfExec);
                    return;
                }

                case 49:
                    try {
                        // The first Update_Template_Vars row supplies the variable's template id
                        // and name. getRows is called with that row as its second argument to
                        // gather the expression rows, which are then ordered by SEQUENCE_NUMBER.
                        DataObject upTaskTemplate = wfStruct.getUpdateTemplateVariableTaskTemplate(taskTemplateID);
                        SortedMap sortedVarTasks = Collections.synchronizedSortedMap(new TreeMap());
                        Row varRow = (Row) upTaskTemplate.getFirstRow("Update_Template_Vars");
                        Long templateID = (Long) varRow.get("VARIABLE_TEMPLATE_ID");
                        varName = (String) varRow.get("VARIABLE_NAME");
                        Iterator upVar = upTaskTemplate.getRows("Update_Template_Vars",varRow);
                        while (upVar.hasNext()) {
                            Row updTempVarsRow = (Row) upVar.next();
                            Long expressionID = (Long) updTempVarsRow.get("EXPRESSION_ID");
                            Integer seqNumber = (Integer) updTempVarsRow.get("SEQUENCE_NUMBER");
                            sortedVarTasks.put(seqNumber, expressionID);
                        }
                        // Each expression is evaluated by its personality and written to the same
                        // variable, so with several rows the one with the highest sequence number
                        // decides the final value. A personality without a case is skipped.
                        while (sortedVarTasks.size() > 0) 
                        {
                            XMLTemplateData xmlData;
                            Object key = (Object) sortedVarTasks.firstKey();
                            Long expID = (Long) sortedVarTasks.remove(key);
                            int expPersonality = wfStruct.getExpressionPersonality(expID);
                            switch (expPersonality)
                            {
                                case 32: 
                                {
                                    Boolean result = (Boolean) WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);//Evaluates the BooleanExpression based on the expressionID.
                                    // getNameByID turns the template id into the template name
                                    // that setTemplateVariable expects.
                                    String bName = wfContext.getMessage().getNameByID(templateID);
                                    wfContext.getMessage().setTemplateVariable(bName, varName, result);
                                }
                                break;

                                case 33: 
                                {
                                    // A fresh XMLTemplateData is passed in for every string
                                    // expression. When the evaluator leaves parsed XML content in
                                    // it, that content is also recorded for the variable through
                                    // setValidXmlForString.
                                    xmlData = new XMLTemplateData();
                                    String result = (String) WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo,xmlData);
                                    String sName = wfContext.getMessage().getNameByID(templateID);
                                    wfContext.getMessage().setTemplateVariable(sName, varName, result);
                                    if(xmlData.getParsedXMLContent() != null)
                                    {
                                        wfContext.getMessage().setValidXmlForString(varName,xmlData.getParsedXMLContent());
                                    }
                                }
                                break;

                                case 34:
                                {
                                    Object objValue = (Object) WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
                                    String nName = wfContext.getMessage().getNameByID(templateID);
                                    // Integer results are widened to Long. BIGINT variables
                                    // receive the Long and INTEGER variables its int value, and a
                                    // result of any other class, or null, reaches them as null.
                                    // DECIMAL builds a BigDecimal from the text form and keeps
                                    // null as null. Any other declared type throws
                                    // SOMETHING_WENT_WRONG.
                                    String type = (String) wfContext.getMessage().getTemplateVariableType(nName, varName);
                                    Long longValue = null;
                                    if (objValue instanceof Long) {
                                        longValue = (Long) objValue;
                                    } else if (objValue instanceof Integer) {
                                        longValue = new Long(((Integer) objValue).intValue());
                                    }
                                    if (type.equals("BIGINT")) {
                                        wfContext.getMessage().setTemplateVariable(nName, varName, (Long) longValue);
                                    } else if (type.equals("INTEGER")) {
                                        wfContext.getMessage().setTemplateVariable(nName, varName, longValue == null ? null : longValue.intValue());
                                    } else if (type.equals("DECIMAL")) {
                                        if (objValue == null) {
                                            wfContext.getMessage().setTemplateVariable(nName, varName, (BigDecimal) null);
                                        } else {
                                            wfContext.getMessage().setTemplateVariable(nName, varName, new BigDecimal(objValue.toString()));
                                        }
                                    } else {
                                        throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                                    }
                                }
                                break;

                                case 35:
                                    Date datResult = (Date) WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);//Evaluates the DateExpression based on the expressionID.
                                    String dName = wfContext.getMessage().getNameByID(templateID);
                                    // A Timestamp keeps its type. Every other result, including
                                    // null, is cast to java.sql.Date, so a null result is stored
                                    // as null.
                                    if (datResult instanceof Timestamp) {
                                        wfContext.getMessage().setTemplateVariable(dName, varName, (Timestamp) datResult);
                                    } else {
                                        wfContext.getMessage().setTemplateVariable(dName, varName, (java.sql.Date) datResult);
                                    }
                                    break;

                                case 73:
                                    String patternResult = (String) WorkEngineRuleEvaluator.getComposedPattern(expID, wfContext, wfStruct, context, opndInfo);
                                    String pName = wfContext.getMessage().getNameByID(templateID);
                                    wfContext.getMessage().setTemplateVariable(pName, varName, patternResult);
                                    break;

                                // Personality 225 evaluates nothing and removes the variable from
                                // the template.
                                case 225:
                                    String nuName = wfContext.getMessage().getNameByID(templateID);
                                    wfContext.getMessage().removeTemplateVariable(nuName, varName);
                                    break;

                                case 290:
                                    // The false flag goes through to setDataObjectVariable;
                                    // callWorkflowTask makes the same call with true when it binds
                                    // parameters of a called workflow.
                                    WorkEngineRuleEvaluator.setDataObjectVariable(expID, wfStruct, wfContext, context, wfContext.getMessage(), templateID, varName, false);
                                    break;
                                case 1200:
                                    List listResult = (List) WorkEngineRuleEvaluator.getListExpression(expID, wfContext, wfStruct, context, opndInfo);//Evaluates the list Expression based on the expressionID.
                                    String lName = wfContext.getMessage().getNameByID(templateID);
                                    wfContext.getMessage().setTemplateVariable(lName, varName, listResult); 
                                    break;
                              
                                case 278:
                                    XMLTemplateData xmlResult = (XMLTemplateData) WorkEngineRuleEvaluator.getXmlExpression(expID, wfContext, wfStruct, context, opndInfo);//Evaluates the XML Expression based on the expressionID.
                                    String lName1 = wfContext.getMessage().getNameByID(templateID);
                                    wfContext.getMessage().setTemplateVariable(lName1, varName, xmlResult);
                                    break;
                                case 502:
                                    HashMap mapResult = (HashMap) WorkEngineRuleEvaluator.getMapExpression(expID, wfContext, context, wfStruct, opndInfo);//Evaluates the Map Expression based on the expressionID.
                                    String lName2 = wfContext.getMessage().getNameByID(templateID);
                                    wfContext.getMessage().setTemplateVariable(lName2, varName, mapResult);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Whatever failed, the error carries the variable name as its parameter;
                        // rethrowing hands it to the outer catch, which wraps it.
                        errorCode = ErrorCode.UNABLE_TO_UPDATE_TEMPLATE_VARIABLE;
                        params = new Object[]{varName};
                        throw e;
                    }
                    return;

                    case 50: {

                        // Iterates a Collection held in the task's ObjectStore. The collection's
                        // name and the name under which each element is stored come from the task
                        // template variables CollectionName and CollectionObjectName, and a
                        // missing name or collection raises MSG_NOT_CONFIGURED.
                        Row iterRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Coll_Iterat_Template");
                        Long iterStatementID = (Long) iterRow.get("STATEMENT_ID");
                        boolean isSeqIter = ((Boolean) iterRow.get("SEQUENTIAL")).booleanValue();
                        String collName = getCollectionName(taskTemplateID, context);
                        if (collName == null) {
                            errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                            throw new WorkFlowExecException();
                        }
                        Collection coll = getCollection(context, collName);
                        if (coll == null) {
                            errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                            throw new WorkFlowExecException();
                        }
                        Iterator itr = coll.iterator();
                        String collectionObjectName = getCollectionObjectName(taskTemplateID, context);
                        if (collectionObjectName == null) {
                            errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                            throw new WorkFlowExecException();
                        }
                        // The loop also stops before taking the next element once stopTask clears
                        // globalStatus.
                        while (itr.hasNext() && (globalStatus == true)) {
                            Object element = null;
                            Long iterTemplateID = null;
                            // The BreakCondition task template variable is read again before every
                            // element; the value true, in any letter case, ends the branch before
                            // the next element is taken. A null value lets the loop continue.
                            String condition = getBreakCondition(iterTemplateID, context);
                            if (condition != null && condition.equalsIgnoreCase("true")) {
                                return;
                            }
                            element = itr.next();
                            ObjectStore store = context.getObjectStore();
                            // Each element replaces the previous one under the same name, so the
                            // nested statement always sees the current element.
                            store.addObject(collectionObjectName, element);
                            spWfExec.controlWorkFlow(iterStatementID, store, context);
                        }
                        return;
                    }

                case 51: {
                    // Sends one email. Addresses, subject and body come from template expressions;
                    // optional runtime input in Email_Task_Input can override subject, body,
                    // sender and recipients; and the mail leaves through the TransMail sender, the
                    // SMTP mailer, or both.
                    ClientServiceFactory.getInstance().disablePageCache();
                    taskLoggingMap = new HashMap();
                    jsonObject = new JSONObject();
                    String adminId = wfContext.getMessage().getClientInterfaceObject().getAdminZUID().toString();
                    
                    DataObject staticEmailDob = wfStruct.getStaticEmailTaskTemplate(taskTemplateID);//to get the data object for the configured sendMail
                    DataObject attachmentDob = null;
                    // Attachment definitions are fetched only when the template has
                    // Email_Attachment rows; otherwise attachmentDob stays null.
                    if (staticEmailDob.containsTable("Email_Attachment")) {
                        attachmentDob = wfStruct.getAttachmentDO(staticEmailDob.getRows("Email_Attachment"), wfContext.getMessage());
                    }

                    Row emailTask = staticEmailDob.getFirstRow("Email_Task");//to get the required attributes of the sendMail from the dataObject
                    String fromAddress = null;
                    String mailFrom = null;
                    Hashtable wfSystemVarHash = new Hashtable();
                    HashMap paramsMap = new HashMap();
                    String adminMailID = (String) wfContext.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMINMAILID");
                    Long fromAddExprID = (Long) emailTask.get("FROM_ADDRESS_EXPR_ID");
                    // Without a FROM_ADDRESS expression, fromAddress stays null unless runtime
                    // input supplies one, and the branch then ends with FROM_ADDRESS_NULL.
                    // wfSystemVarHash is replaced by the message's hash only in this case, so the
                    // MICKEY_ADMIN value read next is null when there is no sender expression.
                    if (fromAddExprID != null) {
                        fromAddress = (String) WorkEngineRuleEvaluator.getStringExpression(fromAddExprID, wfContext, wfStruct, context, opndInfo, null);
                        wfSystemVarHash = wfContext.getMessage().getWfSystemVarHash();
                        mailFrom = (String) wfContext.getMessage().getClientInterfaceObject().getMailServerDomain("mailserverdomain");
                    }

                    String zohoUsername = (String) wfSystemVarHash.get("MICKEY_ADMIN");
                    Long serverID = (Long) emailTask.get("SERVER_ID");
                    Long messageID = (Long) emailTask.get("MESSAGE_ID");
                    Row emailMessage = wfStruct.getEmailMessageDetails(messageID);
                    String language = (String) emailTask.get("LANGUAGE");

                    String subject = null;
                    String message = null;

                    Long subjectExpID = (Long) emailMessage.get("SUBJECT_EXPR_ID");
                    Long messageExpID = (Long) emailMessage.get("MESSAGE_EXPR_ID");
                    // The CONTENT_TYPE number decides both the MIME type string and whether HTML
                    // tags are trimmed for plain-text mail.
                    String conttype = WorkEngineUtil.getContTypeStr((Integer) emailMessage.get("CONTENT_TYPE"));
                    boolean trimTags = WorkEngineUtil.needTagTriming((Integer) emailMessage.get("CONTENT_TYPE"));
                    if (subjectExpID != null) {
                        subject = (String) WorkEngineRuleEvaluator.getStringExpression(subjectExpID, wfContext, wfStruct, context, opndInfo, null);
                    }
                    if (messageExpID != null) {
                        message = (String) WorkEngineRuleEvaluator.getStringExpression(messageExpID, wfContext, wfStruct, context, opndInfo, null);
                    }

                    // Only PORT, USER_NAME and PASSWORD come from the template's mail server row.
                    // The server address comes from the service factory, and a default mail
                    // connection can replace all of these further down.
                    Row serverAddressRow = wfStruct.getMailServerDetails(serverID);//to get the mailserver details through which the mail has to be send
                    String serverAddress=ClientServiceFactory.getInstance().getSendMailServerAddr();
                    Integer port = (Integer) serverAddressRow.get("PORT");
                    String userName = (String) serverAddressRow.get("USER_NAME");
                    String passWord = (String) serverAddressRow.get("PASSWORD");
                    Properties props = new Properties();

                    Vector toAdd = new Vector();
                    Vector ccAdd = new Vector();
                    Vector bccAdd = new Vector();
                    Vector replytoAdd = new Vector();

                    StringBuffer toAddSB = new StringBuffer();
                    StringBuffer ccAddSB = new StringBuffer();
                    StringBuffer bccAddSB = new StringBuffer();
                    StringBuffer replytoAddSB = new StringBuffer();

                    // Each To row holds an expression that yields a comma-separated list. A row
                    // without an expression id throws SOMETHING_WENT_WRONG, and a null result
                    // throws TO_ADDRESS_NULL.
                    Iterator it = staticEmailDob.getRows("Email_To_Address");
                    while (it.hasNext()) {
                        Row toRow = (Row) it.next();
                        String toAddress = null;
                        Long toAddressID = (Long) toRow.get("TO_ADDRESS_EXPR_ID");
                        if (toAddressID == null) {
                            throw (new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG));
                        }
                        toAddress = (String) WorkEngineRuleEvaluator.getStringExpression(toAddressID, wfContext, wfStruct, context, opndInfo, null);
                        if (toAddress == null) {
                            errorCode = ErrorCode.TO_ADDRESS_NULL;
                            throw (new WorkFlowExecException());
                        }
                        // Entries are split on commas without trimming, and one leading and one
                        // trailing double quote are stripped from each. Example: the text
                        // "first",second gives first and second. One fixed placeholder entry is
                        // left out, for To addresses only.
                        String[] toAdds = toAddress.split(",");
                        for (int tolen = 0; tolen < toAdds.length; tolen++) {
                            if (!toAdds[tolen].equals("yourname@domain.com")) {
                                String toMailId = toAdds[tolen];
                                if (toMailId.startsWith("\"")) {
                                    toMailId = toMailId.substring(1);
                                }
                                if (toMailId.endsWith("\"")) {
                                    toMailId = toMailId.substring(0, toMailId.length() - 1);
                                }
                                // toAddSB collects the same entries joined with trailing commas;
                                // the Vector is what the mail senders receive.
                                toAddSB.append(toMailId+",");
                                toAdd.add(toMailId);
                            }
                        }
                    }

                    Iterator its = staticEmailDob.getRows("Email_CC_Address");
                    while (its.hasNext()) {
                        Row ccRow = (Row) its.next();
                        String ccAddress = null;
                        Long ccAddressID = (Long) ccRow.get("CC_ADDRESS_EXPR_ID");
                        if (ccAddressID == null) {
                            throw (new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG));
                        }
                        ccAddress = (String) WorkEngineRuleEvaluator.getStringExpression(ccAddressID, wfContext, wfStruct, context, opndInfo, null);
                        if (ccAddress == null) {
                            errorCode = ErrorCode.CC_ADDRESS_NULL;
                            throw (new WorkFlowExecException());
                        }
                        // CC addresses follow the same split-and-unquote rule as To, without the
                        // placeholder check. BCC and reply-to below follow it too, and each list
                        // has its own error code for a null result.
                        String[] ccAdds = ccAddress.split(",");
                        for (int cclen = 0; cclen < ccAdds.length; cclen++) {
                            String ccMailId = ccAdds[cclen];
                            if (ccMailId.startsWith("\"")) {
                                ccMailId = ccMailId.substring(1);
                            }
                            if (ccMailId.endsWith("\"")) {
                                ccMailId = ccMailId.substring(0, ccMailId.length() - 1);
                            }
                            ccAddSB.append(ccMailId+",");
                            ccAdd.add(ccMailId);
                        }
                    }

                    Iterator its1 = staticEmailDob.getRows("Email_BCC_Address");
                    while (its1.hasNext()) {
                        Row bccRow = (Row) its1.next();
                        String bccAddress = null;
                        Long bccAddressID = (Long) bccRow.get("BCC_ADDRESS_EXPR_ID");
                        if (bccAddressID == null) {
                            throw (new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG));
                        }
                        bccAddress = (String) WorkEngineRuleEvaluator.getStringExpression(bccAddressID, wfContext, wfStruct, context, opndInfo, null);
                        if (bccAddress == null) {
                            errorCode = ErrorCode.BCC_ADDRESS_NULL;
                            throw (new WorkFlowExecException());
                        }
                        String[] bccAdds = bccAddress.split(",");
                        for (int bcclen = 0; bcclen < bccAdds.length; bcclen++) {
                            String bccMailId = bccAdds[bcclen];
                            if (bccMailId.startsWith("\"")) {
                                bccMailId = bccMailId.substring(1);
                            }
                            if (bccMailId.endsWith("\"")) {
                                bccMailId = bccMailId.substring(0, bccMailId.length() - 1);
                            }
                            bccAddSB.append(bccMailId+",");
                            bccAdd.add(bccMailId);
                        }
                    }

                    Iterator its2 = staticEmailDob.getRows("Email_ReplyTo_Address");
                    while (its2.hasNext()) {
                        Row replytoRow = (Row) its2.next();
                        String replytoAddress = null;
                        Long replytoAddressID = (Long) replytoRow.get("REPLYTO_ADDRESS_EXPR_ID");
                        if (replytoAddressID == null) {
                            throw (new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG));
                        }
                        replytoAddress = (String) WorkEngineRuleEvaluator.getStringExpression(replytoAddressID, wfContext, wfStruct, context, opndInfo, null);
                        if (replytoAddress == null) {
                            errorCode = ErrorCode.REPLY_TO_ADDRESS_NULL;
                            throw (new WorkFlowExecException());
                        }
                        String[] replytoAdds = replytoAddress.split(",");
                        for (int replytolen = 0; replytolen < replytoAdds.length; replytolen++) {
                            String replyToMailId = replytoAdds[replytolen];
                            if (replyToMailId.startsWith("\"")) {
                                replyToMailId = replyToMailId.substring(1);
                            }
                            if (replyToMailId.endsWith("\"")) {
                                replyToMailId = replyToMailId.substring(0, replyToMailId.length() - 1);
                            }
                            replytoAddSB.append(replyToMailId+",");
                            replytoAdd.add(replyToMailId);
                        }
                    }

                    // attachmentList gathers mixed entries: content objects or maps from the
                    // client interface, report content, template maps and plain path strings. The
                    // TransMail path reads only the Map entries, while SmtpMailer receives the
                    // whole list.
                    Vector attachmentList = new Vector();
                    Iterator attachIter = staticEmailDob.getRows("Email_Attachment");
                    while (attachIter.hasNext()) {
                        Row attachRow = (Row) attachIter.next();
                        Long attachmentID = (Long) attachRow.get("ATTACHMENT_ID");
                        // Attachment personality 0 is skipped. 1 calls getAttachmentFilePaths with
                        // a criteria formed from an optional boolean expression, 3 calls
                        // getReportContent with a criteria formed the same way, 4 looks up
                        // template details for the record behind the workflow's this variable, and
                        // any other value reads file content from a path given by a string
                        // expression.
                        int attachmentType = wfStruct.getAttachmentpersonality(attachmentDob, attachmentID,wfContext);
                        if(attachmentType == 0)
                        {
                           continue;
                        }        
                        else if(attachmentType == 1)
                        {
                            Long booleanExprID = wfContext.getMessage().getClientInterfaceObject().getViewCriteriaExprID(attachmentDob, attachmentID);
                            Criteria viewCriteria = null;
                            if (booleanExprID != null) {
                                Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                                viewCriteria = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                            }
                            attachmentList.add(wfContext.getMessage().getClientInterfaceObject().getAttachmentFilePaths(attachmentID, viewCriteria,attachmentDob,(String)wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN"),(String)wfContext.getMessage().getWfSystemVarHash().get("MICKEY_USER"),booleanExprID));
                        } 
                         else if(attachmentType == 3)
                         {
                             HashMap returnMap = wfContext.getMessage().getClientInterfaceObject().getReportDetails(attachmentDob,attachmentID);
                             Long booleanExprID = (Long)returnMap.get("criExprId");
                             Long reportId = (Long)returnMap.get("reportId");
                             
                             Criteria viewCriteria = null;
                             if (booleanExprID != null) {
                                Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                                viewCriteria = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                            }
                            attachmentList.add(wfContext.getMessage().getClientInterfaceObject().getReportContent(reportId, viewCriteria));
                            
                         }
                         else if(attachmentType == 4)
                         {
                             // The record behind the this variable is looked up in the dominant
                             // table of its view, whose key column is the table name followed by
                             // _PK; its RECORD_LINK_ID selects the template details. A null key or
                             // missing details raise INVALID_TEMPLATE_IN_ATTACHMENT.
                             Long recPK = (Long) wfContext.getMessage().getValueFromWFTemplate(wfStruct.getWorkFlowTemplateID(), "this");
                             String nviewName = wfContext.getMessage().getNViewForVariables(wfStruct.getWorkFlowTemplateID(), "this");
                             nviewName = PersistenceUtil.getDominantTableofView(nviewName);
                             if (recPK == null) {
                                 errorCode = ErrorCode.INVALID_TEMPLATE_IN_ATTACHMENT;
                                 throw new WorkFlowExecException();
                             }
                             String dominantTablePK = nviewName + "_PK";
                             SelectQuery query = new SelectQueryImpl(new Table(nviewName));
                             query.addSelectColumn(new Column(null, "*"));
                             query.setCriteria(new Criteria(new Column(nviewName, dominantTablePK), recPK, 0));
                             DataObject relTableDetail = PersistenceUtil.getPersistence().get(query);
                             Long recID = (Long) relTableDetail.getRow(nviewName).get("RECORD_LINK_ID");
                             Hashtable templateDetail = wfContext.getMessage().getClientInterfaceObject().getTemplateDetails(attachRow,recID,attachmentDob);
                             if(templateDetail == null)
                             {
                                 errorCode = ErrorCode.INVALID_TEMPLATE_IN_ATTACHMENT;
                                 throw new WorkFlowExecException();
                             }
                             int fileType = Integer.valueOf(String.valueOf(templateDetail.get("fileType")));
                             // fileType 6 appends the template's content to the message body
                             // instead of attaching it, and queues its inline images as one map
                             // flagged with the inlineImagesHash key. Any other file type is
                             // attached as a map marked pdf.
                             if (fileType == 6) {
                                 message = message + "\n" + (String)templateDetail.get("filecontent");
                                 if(templateDetail.containsKey("inlineImagesHash"))
                                 {
                                     Hashtable imageTable = (Hashtable)templateDetail.get("inlineImagesHash");
                                     imageTable.put("inlineImagesHash","true");
                                     attachmentList.add(imageTable);
                                 }
                             } else {
                                 templateDetail.put("filetype", "pdf");
                                 attachmentList.add(templateDetail);
                             }
                         }
                         else
                        {          
                            Long strExprID = wfStruct.getFileStrExprID(attachmentID);
                            String filePath = (String) WorkEngineRuleEvaluator.getStringExpression(strExprID, wfContext, wfStruct, context, opndInfo, null);
                            // An empty or null path adds nothing to the list.
                            if(filePath!=null && !filePath.equals(""))
                            attachmentList.add(wfContext.getMessage().getClientInterfaceObject().getFileContent("/" + filePath, (String)wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN")));
                        } 
                    }
                    
                    // Email_Attachments rows add plain path strings, one for each Attachment row,
                    // evaluated from its FILE_PATH_ID expression.
                    Iterator attachIter1 = staticEmailDob.getRows("Email_Attachments");
                    while (attachIter1.hasNext()) 
                    {
                         Row attachRow = (Row)attachIter1.next();
                         Long attachmentID =(Long) attachRow.get("ATTACHMENT_ID");
                         DataObject attachmentObject = wfStruct.getEmailAttachments(attachmentID);
                         Iterator attachmentIter = attachmentObject.getRows("Attachment");
                         while(attachmentIter.hasNext())
                         {
                             Row attachmentRow = (Row)attachmentIter.next();
                             Long fileLocationID = (Long) attachmentRow.get("FILE_PATH_ID");
                             String filePath = (String) WorkEngineRuleEvaluator.getStringExpression(fileLocationID, wfContext, wfStruct, context, opndInfo, null);
                             attachmentList.add(filePath);
                         }
                    }
                     if (attachmentList != null) {
                         paramsMap.put("attachments", attachmentList);
                     }
                    // Runtime input: when the task's views hold an Email_Task_Input row, its
                    // non-null SUBJECT, MESSAGE and FROM_ADDRESS replace the template values, and
                    // its address tables collect recipients that later replace all template
                    // recipients.
                    DataObject mailViews = (DataObject) context.getAllViews();

                    Vector tempToAdd = new Vector();
                    Vector tempCCAdd = new Vector();
                    Vector tempBCCAdd = new Vector();

                    if (mailViews != null && mailViews.containsTable("Email_Task_Input")) {
                        Row mailInput = mailViews.getFirstRow("Email_Task_Input");
                        if (mailInput != null) {
                            if (mailInput.get("SUBJECT") != null) {
                                subject = (String) mailInput.get("SUBJECT");
                            }
                            if (mailInput.get("MESSAGE") != null) {
                                message = (String) mailInput.get("MESSAGE");
                            }
                            if (mailInput.get("FROM_ADDRESS") != null) {
                                fromAddress = (String) mailInput.get("FROM_ADDRESS");
                            }

                            // The input row and its related rows from whichever of the optional
                            // tables exist are gathered into one data object, so the iterators
                            // below read only rows belonging to this input.
                            List addressTable = new ArrayList();
                            addressTable.add("Email_Task_Input");

                            if (mailViews.containsTable("To_Address")) {
                                addressTable.add("To_Address");
                            }
                            if (mailViews.containsTable("CC_Address")) {
                                addressTable.add("CC_Address");
                            }
                            if (mailViews.containsTable("BCC_Address")) {
                                addressTable.add("BCC_Address");
                            }
                            if (mailViews.containsTable("Message_Keys")) {
                                addressTable.add("Message_Keys");
                            }
                            if (mailViews.containsTable("Subject_Keys")) {
                                addressTable.add("Subject_Keys");
                            }
                            if (mailViews.containsTable("Attachment_Input")) {
                                addressTable.add("Attachment_Input");
                            }

                            DataObject addresses = (DataObject) mailViews.getDataObject(addressTable, mailInput);

                            Properties messageProps = new Properties();
                            Properties subjectProps = new Properties();

                            Iterator itt = addresses.getRows("To_Address");
                            while (itt.hasNext()) {
                                Row toInputRow = (Row) itt.next();
                                String toAddress = (String) toInputRow.get("TO_ADDRESS");

                                tempToAdd.add(toAddress);
                            }

                            Iterator itst = addresses.getRows("CC_Address");
                            while (itst.hasNext()) {
                                Row ccInputRow = (Row) itst.next();
                                String ccAddress = (String) ccInputRow.get("CC_ADDRESS");

                                tempCCAdd.add(ccAddress);
                            }

                            Iterator itst1 = addresses.getRows("BCC_Address");
                            while (itst1.hasNext()) {
                                Row bccInputRow = (Row) itst1.next();
                                String bccAddress = (String) bccInputRow.get("BCC_ADDRESS");

                                tempBCCAdd.add(bccAddress);
                            }

                            Iterator msgKeys = addresses.getRows("Message_Keys");
                            while (msgKeys.hasNext()) {
                                Row msgRow = (Row) msgKeys.next();
                                String msgKey = (String) msgRow.get("KEY_NAME");
                                String msgValue = (String) msgRow.get("KEY_VALUE");

                                messageProps.put(msgKey, msgValue);
                            }

                            Iterator subKeys = addresses.getRows("Subject_Keys");
                            while (subKeys.hasNext()) {
                                Row subRow = (Row) subKeys.next();
                                String subKey = (String) subRow.get("KEY_NAME");
                                String subValue = (String) subRow.get("KEY_VALUE");

                                subjectProps.put(subKey, subValue);
                            }

                            // Runtime attachment paths are appended as strings after the template
                            // attachments.
                            Iterator attachList = addresses.getRows("Attachment_Input");
                            while (attachList.hasNext()) {
                                Row attachRow = (Row) attachList.next();
                                String attachPath = (String) attachRow.get("FILE_PATH");

                                attachmentList.add(attachPath);
                            }

                            // The key-value pairs gathered from Message_Keys and Subject_Keys are
                            // applied to the body and the subject separately by
                            // replaceDollarTokens.
                            message = (String) ActionUtil.replaceDollarTokens(message, messageProps);
                            subject = (String) ActionUtil.replaceDollarTokens(subject, subjectProps);
                        }
                    }
                    if (fromAddress != null) {
                        // The sender address must be a valid address, and
                        // validateMailAddressAndPlan must accept it together with the template To
                        // list; the two failures raise FROM_ADDRESS_INVALID and
                        // INVALID_TO_SINCE_FROM_NOT_ADMIN.
                        if (!WorkEngineUtil.isValidEmailID(fromAddress)) {
                            errorCode = ErrorCode.FROM_ADDRESS_INVALID;
                            throw (new WorkFlowExecException());
                        }
                        props.setProperty("FROMADDRESS", fromAddress);
                        String smtpPort=String.valueOf(port.intValue());

                        Connections connections = Connections.getInstance();
                        // A configured default MAIL connection marks the mail for that
                        // connection's SMTP settings, which are applied further down.
                        Long defaultEmailConnectionId = connections.getDefaultConnectionId("MAIL");
                        boolean isEmailOtherService = (defaultEmailConnectionId!=null);
                        
                        ConnectionInterface connectionMeta = ClientServiceFactory.getInstance().getConnectionMeta();
                        boolean canAllow = wfContext.getMessage().getClientInterfaceObject().validateMailAddressAndPlan(fromAddress,toAdd);

                        if (!canAllow) {
                        errorCode = ErrorCode.INVALID_TO_SINCE_FROM_NOT_ADMIN;
                        throw (new WorkFlowExecException());
                        }

                        // Both senders need a non-null subject, and Properties rejects null
                        // values.
                        subject = (subject == null) ? "" : subject;
                        boolean isTransMailEnabled = connectionMeta.isTransMailEnabled();
                        // The TransMail object is built whether or not that sender is enabled; the
                        // send step checks the flag again before using it.
                        TransMail transmailer = new TransMail(fromAddress, new ArrayList(toAdd), subject);
                        if (isTransMailEnabled) {
                            String propertyValue = connectionMeta.getPropertyValue("isTransmailPGSQL");
                            Boolean isTransmailPGSQL = (propertyValue != null && !"".equals(propertyValue)) ? Boolean.parseBoolean(propertyValue) : false;
                            String projectKey = null;
                            // isTransmailPGSQL chooses which key property and which sender address
                            // are used. An absent or empty property counts as false.
                            if(isTransmailPGSQL){
                                projectKey = connectionMeta.getCreatorPropertyValue("tm_usermailkey_PGSQL");
                                transmailer.setMailFromAddress(connectionMeta.getPropertyValue("tm_usermailfrom"));
                            } else {
                                projectKey = connectionMeta.getCreatorPropertyValue("tm_usermailkey");
                                transmailer.setMailFromAddress("systemgenerated@usermail.example");
                            }

                            transmailer.setMessage(message, conttype);
                            transmailer.setProjectKey(projectKey);

                            transmailer.setCCAddress(new ArrayList(ccAdd));
                            transmailer.setBCCAddress(new ArrayList(bccAdd));
                            transmailer.setReplyToAddress(new ArrayList(replytoAdd));
                            transmailer.setTag("Deluge-Script");
                               // On this path file path entries (Strings) are skipped, and every
                               // other attachmentList entry is cast to a Map. An
                               // inline image map loses its marker key first, so every remaining
                               // entry is an image carrying contentStream and contentType. Any
                               // other map must carry filecontent, filename and filetype.
                               if(!attachmentList.isEmpty()){
                                   Map attach = new HashMap();
                                   for (int i = 0; i < attachmentList.size(); i++) {
                                       if(!(attachmentList.get(i) instanceof Map)){
                                           continue;
                                       }
                                       attach=(Map)attachmentList.get(i);
                                       if(attach.containsKey("inlineImagesHash"))
                                       {
                                           attach.remove("inlineImagesHash");
                                           for(Object key : attach.keySet())
                                           {
                                               Map<String,Object> contentMap = (Map<String,Object>)attach.get(key);
                                               // IOUtils.toByteArray reads each inline image stream
                                               // to its end before the bytes are handed to the
                                               // sender.
                                               byte[] imgByte = IOUtils.toByteArray((InputStream)contentMap.get("contentStream"));
                                               String contentType = (String)contentMap.get("contentType");
                                               transmailer.setInlineImage(key.toString(), imgByte,contentType);
                                           }
                                         }
                                       else
                                       {
                                           byte[] content = (byte[])attach.get("filecontent");
                                           transmailer.setAttachment(attach.get("filename").toString(), content, attach.get("filetype").toString());
                                       }
                                   }
                               }
                        }

                    // Server, port, user name, password and protocol from the default connection
                    // override the template values; tls adds TLSENABLE. Every key except fromemail
                    // must be present, since JSONObject.get throws on a missing key. mailFrom
                    // follows the sender address in this case.
                    if(isEmailOtherService)
                    {
                        JSONObject credintialDetails = connections.getParamValues(defaultEmailConnectionId);
                        serverAddress = credintialDetails.get("smtpserver").toString();
                        smtpPort = credintialDetails.get("smtpport").toString();
                        userName= credintialDetails.get("username").toString();
                        passWord=credintialDetails.get("password").toString();
                        String protocol = credintialDetails.get("protocol").toString();
                        if (credintialDetails.has("fromemail")) {
                        fromAddress=credintialDetails.get("fromemail").toString();
                        props.setProperty("FROMADDRESS", fromAddress);
                        }
                        mailFrom=fromAddress;
                        if (protocol != null && "tls".equals(protocol)) {
                            props.setProperty("TLSENABLE", "true");
                        }
                        props.setProperty("SETTIMEOUT", "true");
                    }

                        // Properties rejects null values. A missing subject was made empty above,
                        // and language must be non-null by this point or setProperty throws.
                        props.setProperty("SERVERADDRESS", serverAddress);
                        props.setProperty("SUBJECT", subject);
                        props.setProperty("CHARSET", language);
                        props.setProperty("PORT", smtpPort);
                        SmtpMailer mailer = new SmtpMailer();
                        mailer.setProperties(props);
                        mailer.setMailFromAddress(mailFrom);

                        // The MICKEY_ADMIN value read earlier is passed as the additional header
                        // value and may be null.
                        mailer.setAdditionalHeader(zohoUsername);
                        // Runtime recipients, if there are any, replace every template recipient,
                        // and reply-to is then not set on the mailer at all.
                        if (tempToAdd.size() > 0 || tempCCAdd.size() > 0 || tempBCCAdd.size() > 0) {
                            mailer.setBCCAddress(tempBCCAdd);
                            mailer.setCCAddress(tempCCAdd);
                            mailer.setToAddress(tempToAdd);
                        } else {
                            mailer.setBCCAddress(bccAdd);
                            mailer.setCCAddress(ccAdd);
                            mailer.setToAddress(toAdd);
                            mailer.setReplyToAddress(replytoAdd);
                        }
                        try {
                            String msgType = "HTML";
                            // Plain-text mail is sent as TEXT; tags are trimmed only when the
                            // content type asks for it, and HTML characters are then replaced in
                            // the body.
                            if (conttype.equalsIgnoreCase("text/plain")) {
                                msgType = "TEXT";
                                if (message != null && message != "") {
                                    if (trimTags) {
                                        message = WorkEngineUtil.trimHTMLTags(message);
                                    }
                                }
                                if (message != null && message != "") {
                                    message = WorkEngineUtil.replaceHTMLCharacters(message);
                                }
                            }
                            Integer noOfAttachments = Integer.valueOf(0);
                            Integer noOfSubjects = Integer.valueOf(0);
                            Integer noOfBodys = Integer.valueOf(0);
                            Integer noOfUsers = Integer.valueOf(0);
                            HashMap emailLimitationMap = null;
                            
                            // checkAndIncrementTaskLimit is called with 1 for this mail. When it
                            // returns true nothing is sent: the sender, recipients, subject, body,
                            // type, charset and attachments are logged as a failed task with the
                            // local time, and SENDMAIL_LIMITATION_OVERFLOW is thrown.
                            Boolean limitExceeded = (Boolean)wfContext.getMessage().getClientInterfaceObject().getExecutionLimit().checkAndIncrementTaskLimit(Integer.valueOf(1));
                            if (limitExceeded) {
                                if(fromAddress != null){
                                    jsonObject.put("From", fromAddress);
                                }
                                // Logged recipients prefer the runtime lists, matching the lists
                                // the SMTP mailer was given; subList(0, size) covers the whole
                                // Vector.
                                if (tempToAdd.size() > 0) {
                                    jsonArray = new JSONArray(tempToAdd);
                                    jsonObject.put("To", jsonArray.toString());
                                }
                                else
                                {
                                    if(toAdd != null )
                                    {
                                        List toAddressArray = toAdd.subList(0, toAdd.size());
                                        jsonArray = new JSONArray(toAddressArray);
                                        jsonObject.put("To", jsonArray.toString());
                                    }
                                    else
                                    {
                                        jsonObject.put("To","");
                                    }
                                }
                                if(tempCCAdd.size () > 0){
                                    jsonArray = new JSONArray(tempCCAdd);
                                    jsonObject.put("CC", jsonArray.toString());
                                }
                                else
                                {
                                    if(ccAdd != null )
                                    {
                                        List ccAddressArray = ccAdd.subList(0, ccAdd.size());
                                        jsonArray = new JSONArray(ccAddressArray);
                                        jsonObject.put("CC", jsonArray.toString());
                                    }
                                    else
                                    {
                                        jsonObject.put("CC","");
                                    }
                                }
                                if(tempBCCAdd.size () > 0){
                                    jsonArray = new JSONArray(tempBCCAdd);
                                    jsonObject.put("BCC", jsonArray.toString());
                                }
                                else
                                {
                                    if(bccAdd != null )
                                    {
                                        List bccAddressArray = bccAdd.subList(0, bccAdd.size());
                                        jsonArray = new JSONArray(bccAddressArray);
                                        jsonObject.put("BCC", jsonArray.toString());
                                    }
                                    else
                                    {
                                        jsonObject.put("BCC","");
                                    }
                                }
                                jsonObject.put("Subject", subject);
                                jsonObject.put("Message", message);
                                jsonObject.put("Message Type", msgType);
                                jsonObject.put("CharSet", language);
                                if (attachmentList.size() > 0) {
                                    jsonArray = new JSONArray(attachmentList);
                                    jsonObject.put("Attachment List", jsonArray.toString());
                                }
                                taskLoggingMap.put("Task Data", jsonObject.toString());
                                taskLoggingMap.put("Task Type", 1);
                                taskLoggingMap.put("Failure Reason", "The maximum number of emails that can be sent in one day is reached.");
                                taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(wfContext.getMessage().getClientInterfaceObject().getUserTimeZone()));
                                wfContext.addLoggingInfo(taskLoggingMap);
                                throw (new WorkEngineSystemException(ErrorCode.SENDMAIL_LIMITATION_OVERFLOW));
                            }
                            // The TransMail sender goes first. sendErrorTransmail returns the flag
                            // that is checked next, so a false result also sends the mail through
                            // the SMTP mailer.
                            if (isTransMailEnabled) {
                                ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
                                String actionType = "" + clientInterface.getActionScriptType();
                                String appLinkName = "" + clientInterface.getAppLinkName();
                                String formName = "" + clientInterface.getFormLinkName();
                                String adminUser = "" + clientInterface.getAdminZUID();
                                JSONObject response = transmailer.send();
                                isTransMailEnabled = ClientServiceFactory.getInstance().getConnectionMeta().sendErrorTransmail(transmailer,response, adminUser, appLinkName, formName, actionType);
                            }
                            if(!isTransMailEnabled){
                                mailer.sendMessage(message, userName, passWord, attachmentList, msgType);
                            }
                            return;
                        } catch (IOException io) {
                            // An IOException keeps the default error code, while a
                            // MessagingException is reported as INVALID_EMAIL_ADDR_FOUND.
                            throw (io);
                        } catch (MessagingException me) {
                            errorCode = ErrorCode.INVALID_EMAIL_ADDR_FOUND;
                            throw (me);
                        }
                    } else {
                        errorCode = ErrorCode.FROM_ADDRESS_NULL;
                        throw (new WorkFlowExecException());
                    }
                }


            case 52: {

                // Runs a Task class named in the Java_Api row. Each argument expression is
                // evaluated by personality and stored in valueHash under its external name; null
                // results are left out because Hashtable rejects them, and an unknown personality
                // yields null.
                Row nextRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Java_Api");
                String className = (String) nextRow.get("CLASS_NAME");
                try {
                    Hashtable valueHash = new Hashtable();
                    Iterator<Row> variablesItr = wfStruct.getTaskTemplateDataObject().getRows("Java_Api_Arguments", nextRow);
                    while (variablesItr.hasNext()) {
                        Row variableRow = variablesItr.next();
                        Long ExtVarExpressionID = (Long) variableRow.get("EXPRESSION_ID");
                        String externalVarName = (String) variableRow.get("EXTERNAL_VARIABLE_NAME");
                        Object externalVarValue = null;

                        int expPersonality = wfStruct.getExpressionPersonality(ExtVarExpressionID);
                        switch (expPersonality) {
                            case 32:
                                externalVarValue = (Boolean) WorkEngineRuleEvaluator.evaluateRule(ExtVarExpressionID, wfStruct, wfContext, context, opndInfo);
                                break;
                            case 33:
                                externalVarValue = (String) WorkEngineRuleEvaluator.getStringExpression(ExtVarExpressionID, wfContext, wfStruct, context, opndInfo, null);
                                break;
                            case 34:
                                externalVarValue = (Object) WorkEngineRuleEvaluator.getNumericExpression(ExtVarExpressionID, wfContext, wfStruct, context, opndInfo);
                                break;
                            case 35:
                                externalVarValue = (Date) WorkEngineRuleEvaluator.getDateExpression(ExtVarExpressionID, wfContext, wfStruct, context, opndInfo);
                                break;
                            case 73:
                                externalVarValue = (String) WorkEngineRuleEvaluator.getComposedPattern(ExtVarExpressionID, wfContext, wfStruct, context, opndInfo);
                                break;
                            case 121:
                                externalVarValue = WorkEngineRuleEvaluator.getCollectionExpression(ExtVarExpressionID, wfContext, wfStruct, context, opndInfo);                                
                                break;
                            case 1200:                                
                                externalVarValue = (List) WorkEngineRuleEvaluator.getListExpression(ExtVarExpressionID, wfContext, wfStruct, context, opndInfo);
                                break;    
                            default:
                                break;
                        }

                        if (externalVarValue != null) {
                            valueHash.put(externalVarName, externalVarValue);
                        }
                    }
                    
                    out.log(Level.INFO, "java_api_argument correction... begin...");
                    WorkEngineUtil.checkProcessAndUpdateFCDetail(taskTemplateID, valueHash);
                    out.log(Level.INFO, "java_api_argument correction... end...");
                    
                    // The class comes from the workflow structure and is instantiated through its
                    // no-argument constructor; it must implement Task or the cast throws.
                    Class c = wfStruct.getClassForName(className);
                    //To create an instance for the given className.
                    Task instance = (Task) c.newInstance();
                    // The message is attached to the context only around the task call. If the
                    // task throws, the reset to null is skipped and the context keeps the message.
                    context.setMessage(wfContext.getMessage());
                    instance.executeTask(context, valueHash);
                    context.setMessage(null);
                } catch (ClassNotFoundException cfe) {
                    // Class lookup and instantiation failures become MSG_NOT_CONFIGURED;
                    // exceptions thrown by the task itself reach the outer catch as they are.
                    out.log(Level.INFO, "Error", cfe);
                    throw new WorkEngineSystemException(cfe, ErrorCode.MSG_NOT_CONFIGURED);
                } catch (InstantiationException ie) {
                    out.log(Level.INFO, "Error", ie);
                    throw new WorkEngineSystemException(ie, ErrorCode.MSG_NOT_CONFIGURED);
                } catch (IllegalAccessException le) {
                    out.log(Level.INFO, "Error", le);
                    throw new WorkEngineSystemException(le, ErrorCode.MSG_NOT_CONFIGURED);
                }

                return;
            }

            case 53: {

                // CHECK_CONDITION_FIRST false selects the do-while form, where the body runs once
                // before the condition is first checked.
                Row whileTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID, "While_Loop_Tasks");
                Long whileLoopStatementID = (Long) whileTemplate.get("STATEMENT_ID");
                Long booleanExpressionID = (Long) whileTemplate.get("BOOLEAN_EXPRESSION_ID");
                Boolean isDoWhile = (Boolean) whileTemplate.get("CHECK_CONDITION_FIRST");
                if (!isDoWhile) {
                    // the body runs once before the condition is checked
                    TaskContext latestContext = null;
                    // After every pass the instance data and relvars are refreshed and a new
                    // TaskContext is built, so the next pass sees what the body wrote; the old
                    // context's iterator data object is copied onto the new one. The do-while
                    // condition is evaluated with the context returned by controlWorkFlow, not the
                    // rebuilt one.
                    do {
                        latestContext = spWfExec.controlWorkFlow(whileLoopStatementID, context.getObjectStore(), context);
                        DataObject prevContextIterator = context.getIteratorDataObject();
                        spWfExec.updateWFInstanceData(wfTemplateID, null);
                        spWfExec.initializeWorkFlowRelVar(new Long(wfContext.getTemplateID()));
                        spWfExec.initializeRelVar(taskTemplateID);
                        Hashtable wfView = wfContext.getRelVarViews(new Long(wfContext.getTemplateID()));
                        spWfExec.resetWorkFlowView(wfView);
                        context = spWfExec.initializeTaskContext(taskTemplateID, wfContext.getMessage().getObjectStore(), wfContext.getMessage().getUserView());
                        if (context != null) {
                            context.setIteratorDataObject(prevContextIterator);
                        }
                    } while (WorkEngineRuleEvaluator.evaluateRule(booleanExpressionID, wfStruct, wfContext, latestContext, opndInfo));
                    return;
                }
                // In the checked-first form the condition uses the context rebuilt at the end of
                // the previous pass, so it sees the refreshed relvars.
                while (WorkEngineRuleEvaluator.evaluateRule(booleanExpressionID, wfStruct, wfContext, context, opndInfo)) {
                    spWfExec.controlWorkFlow(whileLoopStatementID, context.getObjectStore(), context);
                    DataObject prevContextIterator = context.getIteratorDataObject();
                    spWfExec.updateWFInstanceData(wfTemplateID, null);
                    spWfExec.initializeWorkFlowRelVar(new Long(wfContext.getTemplateID()));
                    spWfExec.initializeRelVar(taskTemplateID);
                    Hashtable wfView = wfContext.getRelVarViews(new Long(wfContext.getTemplateID()));
                    spWfExec.resetWorkFlowView(wfView);
                    context = spWfExec.initializeTaskContext(taskTemplateID, wfContext.getMessage().getObjectStore(), wfContext.getMessage().getUserView());
                    if (context != null) {
                        context.setIteratorDataObject(prevContextIterator);
                    }
                }
                return;
            }

            // Personality 70 does nothing.
            case 70:
                return;

            case 71:
                if (printFlag) {
                    this.clientInterface = wfContext.getMessage().getClientInterfaceObject();

                    DataObject printTask = wfStruct.getPrintTaskTemplate(taskTemplateID);
                    Hashtable printTable = new Hashtable();				// For each PrintTask within a 'Print' Task Group this contains its sequence number and Expression ID as key value pair
                    Hashtable typeTable = new Hashtable();				// For each PrintTask within a 'Print' Task Group this contains its sequence number and Task type (Expression/RelVar) as key value pair

                    sortPrintTaskSeq(printTask, typeTable, printTable);	//sort print Task according to the  sequence number.

                    int numTasks = typeTable.size();					// Total number of sequential PrintTasks. Used to iterate through all the Tasks in the Task Group.
                    Long id = null;
                    Integer type;
                    int types;
                    Object value;
                    HashMap printLogExprMap = null;
                    HashMap newPrintLogExprMap = new HashMap();
                    HashMap printLogRelvarMap = null;
                    Integer printTaskType = (Integer) printTask.getRow("Print_Task").get("TYPE");

                    // execute all the tasks in the TaskGroup in a loop
                    for (int i = 0; i <= numTasks; i++) {
                        id = getPrintToLog(printTable, i);
                        if (id != null) {
                            type = (Integer) typeTable.get(new Integer(i));
                            types = type.intValue();
                            value = null;
                            // With a holder class every entry is evaluated as an expression and
                            // queued there as a print task of the template's TYPE, and nothing is
                            // logged.
                            if (this.clientInterface.getHolderClass() != null) {
                                this.clientInterface.getHolderClass().addTask(null, 71, new ClientTaskHolder.PrintTask(printTaskType, evaluateExpression(id, wfStruct, wfContext, context, opndInfo)));
                            } 
                            else if (types == 0) {			// Verify that the ID is an expression
                                printLogExprMap = new HashMap();
                                printLogExprMap.put("WORKFLOW_TEMPLATE_ID", wfTemplateID);						// PrintTask Workflow-Template id
                                printLogExprMap.put("TASK_TEMPLATE_ID", taskTemplateID); 	// PrintTask Task-Template id
                                printLogExprMap.put("TASK_TYPE", printTaskType);
                                printLogExprMap.put("SEQUENCE_NUMBER", new Integer(i));	// PrintTask Sequence Number
                                printLogExprMap.put("EXPRESSION_ID", id); 					// PrintTask Expression ID
                                value = evaluateExpression(id, wfStruct, wfContext, context, opndInfo);
                                printLogExprMap.put("EXPRESSION_DATA", value);	// PrintTask Data
                                newPrintLogExprMap.put(new Integer(i), printLogExprMap);			// To Add each PrintTask within a Task Group
                            } else if (types == 1) {	// Verify that the ID is an relVar
                                // printLogRelvarMap is replaced for each relvar entry, so only the
                                // last relvar entry reaches addToPrintLog, while every expression
                                // entry is kept in newPrintLogExprMap keyed by its number.
                                printLogRelvarMap = new HashMap();
                                printLogRelvarMap.put("WORKFLOW_TEMPLATE_ID", wfTemplateID);						// PrintTask Workflow-Template id
                                printLogRelvarMap.put("TASK_TEMPLATE_ID", taskTemplateID); 	// PrintTask Task-Template id
                                printLogRelvarMap.put("TASK_TYPE", printTaskType);
                                printLogRelvarMap.put("SEQUENCE_NUMBER", new Integer(i));	// PrintTask Sequence Number
                                printLogRelvarMap.put("RELVAR_ID", id); 					// PrintTask RelVar ID
                                value = getResultForRelVars(id, wfStruct, wfContext, context);
                                printLogRelvarMap.put("RELVAR_DATA", value);	// PrintTask Data
                            }
                        }

                    }
                    // To Log the each individual PrintTask within a TaskGroup
                    if (this.clientInterface.getHolderClass() == null) {
                    wfContext.getMessage().addToPrintLog(newPrintLogExprMap, printLogRelvarMap);
                } 
                } 
                else {
                    throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                return;

            case 124: {
          
            
                // Evaluates an expression for its side effects and discards the result. Only the
                // string, map and list personalities are evaluated; any other personality does
                // nothing.
                Row expressionTask = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Expression_Task");
                Long expressionID = (Long) expressionTask.get("EXPRESSION_ID");
                int exprPersonality = wfStruct.getExpressionPersonality(expressionID);
                switch(exprPersonality){
                    case 33:
                        WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo,null);
                        break;
                    case 502:
                        WorkEngineRuleEvaluator.getMapExpression(expressionID, wfContext, context, wfStruct, opndInfo);
                        break;
                    case 1200:    
                        WorkEngineRuleEvaluator.getListExpression(expressionID, wfContext, wfStruct, context, opndInfo);
                        break;
                    default:
                        break;
                    }

                return;
            }
            case 97:

                // Calls another workflow through callWorkflowTask with no instance id; the
                // returned message is not used here.
                callWorkflowTask(null, wfStruct, taskTemplateID, wfContext, context, opndInfo);
                return;

            case 112: {

                // IS_NEW false looks up an optional Cr_CollVars_Criteria row for this task
                // template and forms its criteria; IS_NEW true passes a null criteria. IS_NEW is
                // unboxed by the comparison, so a null column value throws.
                Row crRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Cr_Coll_Vars_Task");
                Long templatesID = (Long) crRow.get("TEMPLATE_ID");
                String variableName = (String) crRow.get("VARIABLE_NAME");
                Boolean isNew = (Boolean) crRow.get("IS_NEW");
                Criteria ct = null;
                if (isNew == false) {
                    DataObject boolDO = (DataObject) PersistenceUtil.getCachedPersistence().get("Cr_CollVars_Criteria", new Criteria(new Column("Cr_CollVars_Criteria", "TASK_TEMPLATE_ID"), taskTemplateID, 0));
                    Row boolRow = boolDO.getRow("Cr_CollVars_Criteria");
                    if (boolRow != null) {
                        Long booleanExprID = (Long) boolRow.get("BOOLEAN_EXPRESSION_ID");
                        Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                        ct = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                    }
                } 
                wfContext.getMessage().createCollectionVar(templatesID, variableName,ct,isNew);
                return;
            }

            case 113: {

                // Adds one row to a collection variable: the attribute rows are evaluated in
                // SEQUENCE_NUMBER order and set on one new row of the variable's collection table.
                DataObject curTaskTemplate = wfStruct.getCreateCollectionTaskTemplate(taskTemplateID);
                Long tID = (Long) curTaskTemplate.getRow("CrRow_CollectionTask").get("TEMPLATE_ID");
                String variableNam = (String) curTaskTemplate.getRow("CrRow_CollectionTask").get("VARIABLE_NAME");
                String tblName = PersistenceUtil.getCollectionTable(tID, variableNam);
                SortedMap sortedCollTasks = Collections.synchronizedSortedMap(new TreeMap());
                Iterator ctts = curTaskTemplate.getRows("CrRow_CollectionTask");

                while (ctts.hasNext()) {
                    Row curRow = (Row) ctts.next();
                    Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
                    sortedCollTasks.put(seqNumber, curRow);
                }

                // A variable that holds no data yet starts from an empty data object.
                DataObject collDO = wfContext.getMessage().fetchCollectionVars(tID, variableNam);
                if(collDO == null){
                    collDO = PersistenceUtil.getPersistence().constructDataObject();
                }
                Row collVarRow = new Row(tblName);


                while (sortedCollTasks.size() > 0) {
                    Object key = (Object) sortedCollTasks.firstKey();
                    Row nRow = (Row) sortedCollTasks.remove(key);
                    String attributeName = (String) nRow.get("ATTRIBUTE_NAME");
                    Long expID = (Long) nRow.get("EXPRESSION_ID");
                    // An attribute without an expression, or with expression id 0, is left unset
                    // on the new row.
                    if (expID == null || expID.longValue() == 0) {
                        continue;
                    }
                    Object value = null;

                     int expPersonality = wfStruct.getExpressionPersonality(expID);
                     switch (expPersonality) {
                         case 32:
                             value = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);//Evaluates the BooleanExpression based on the expressionID.
                             break;
                         case 33:
                             value = (String) WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo,null);//Evaluates the StringExpression based on the expressionID.
                             break;
                         case 34:
                             value = (Object) WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);//Evaluates the NumericExpression based on the expressionID.
                             break;
                         case 35:
                             value = (Object) WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);//Evaluates the DateExpression based on the expressionID.
                             break;
                         default:
                             break;
                     }
                    // An expression personality other than 32 to 35 sets the attribute to null.
                    collVarRow.set(attributeName,value);
                }

                collDO.addRow(collVarRow);
                // The variable is replaced by the data object that now holds the new row.
                wfContext.getMessage().updateCollectionVar(tID,variableNam,collDO);
               
                return;
            }

            case 115: {

                // Deletes the rows of a collection variable that match an optional
                // DelRow_Coll_Criteria criteria; deleteRowBasedOnCriteria forms the criteria and
                // passes it to the message.
                DataObject curTaskTemplate = wfStruct.getDeleteCollectionTaskTemplate(taskTemplateID);
                Long tID = (Long) curTaskTemplate.getRow("DelRow_Coll_Task").get("TEMPLATE_ID");
                String variableName = (String) curTaskTemplate.getRow("DelRow_Coll_Task").get("VARIABLE_NAME");
                deleteRowBasedOnCriteria(wfStruct, wfContext, context, curTaskTemplate, variableName, tID);
                return;
            }

            case 116: {

                // Runs STATEMENT_ID once for each row of a collection variable that matches the
                // optional IterRow_Coll_Crit criteria. A variable that holds no data ends the
                // branch without running anything.
                DataObject curTaskTemplate = wfStruct.getIteratCollectionTaskTemplate(taskTemplateID);
                Row iterDataObj = curTaskTemplate.getRow("Iter_Collection_Task");
                Long inTemplateID = (Long) iterDataObj.get("TEMPLATE_ID");
                String inVariableName = (String) iterDataObj.get("VARIABLE_NAME");
                Long statementID = (Long) iterDataObj.get("STATEMENT_ID");

                String tblName = PersistenceUtil.getCollectionTable(inTemplateID, inVariableName);
                Criteria ct = null;
                Row boolRow= curTaskTemplate.getRow("IterRow_Coll_Crit");
                if (boolRow != null) {
                    Long booleanExprID = (Long) boolRow.get("BOOLEAN_EXPRESSION_ID");
                    Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                    ct = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                }

                DataObject collDO = wfContext.getMessage().fetchCollectionVars(inTemplateID, inVariableName);
                if(collDO == null) {
                    return;
                }

                Iterator its = collDO.getRows(tblName,ct);
                while(its.hasNext()) {
                    Row nextsRow = (Row) its.next();
                    // Each row is exposed together with its related rows from every table of the
                    // collection, and set as that variable's iterator data object before the
                    // statement runs.
                    DataObject nextObject = collDO.getDataObject(collDO.getTableNames(), nextsRow);
                    context.setCollIteratorDataObject(inTemplateID, inVariableName, nextObject);
                    spWfExec.controlWorkFlow(statementID, context.getObjectStore(), context);
                }

           
                return;
            }

            case 126: {

                // Replaces the whole collection variable with the data object returned by
                // COLL_EXPRESSION_ID.
                Row curTemplateRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Update_Coll_Var_Task");
                Long tID = (Long) curTemplateRow.get("TEMPLATE_ID");
                String variableName = (String) curTemplateRow.get("VARIABLE_NAME");
                Long updExpID = (Long) curTemplateRow.get("COLL_EXPRESSION_ID");
                DataObject updCollection = WorkEngineRuleEvaluator.getCollectionExpression(updExpID, wfContext, wfStruct, context, opndInfo);
                wfContext.getMessage().updateCollectionVar(tID, variableName, updCollection);
                return;
            }

            case 128: {

                // Overwrites one row of a collection variable, chosen by a zero-based index, with
                // the first row of a collection expression's result.
                DataObject curTemplate = wfStruct.getUpdateCollectionRowTaskTemplate(taskTemplateID);
                Long tempID = (Long) curTemplate.getRow("UpRow_CollectionTask").get("TEMPLATE_ID");
                String variableName = (String) curTemplate.getRow("UpRow_CollectionTask").get("VARIABLE_NAME");
                String tblName = PersistenceUtil.getCollectionTable(tempID, variableName);
                Row taskRow = curTemplate.getRow("UpRow_CollectionTask");
                Long numericExprID = (Long) taskRow.get("INDEX_EXPRESSION_ID");
                // The index expression's result is cast straight to Long, so it must evaluate to a
                // Long.
                Long intValue = (Long) WorkEngineRuleEvaluator.getNumericExpression(numericExprID, wfContext, wfStruct, context, opndInfo);
                DataObject leftCollectionDO = wfContext.getMessage().fetchCollectionVars(tempID, variableName);
                if (leftCollectionDO == null) {
                    return;
                }
                Long updExpID = (Long) taskRow.get("COLL_EXPRESSION_ID");
                DataObject rightCollectionDO = WorkEngineRuleEvaluator.getCollectionExpression(updExpID, wfContext, wfStruct, context, opndInfo);
                Row fRow = rightCollectionDO.getFirstRow(tblName);
                long index1 = intValue;
                Iterator iter = leftCollectionDO.getRows(tblName);
                long i = 0L;
                Row updateRow = null;
                // find the row at the given index
                while (iter.hasNext()) {
                    Row currentRow = (Row) iter.next();
                    // Example: index 2 passes two rows and picks the third. An index past the last
                    // row, or a negative one, leaves updateRow null and raises MSG_NOT_CONFIGURED.
                    if (i == index1) {
                        updateRow = currentRow;
                        break;
                    }
                    i += 1L;
                }
                if (updateRow == null) {
                    errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                    throw new WorkFlowExecException();
                }
                String updateRowTableName = updateRow.getOriginalTableName();
                String firstRowTableName = fRow.getOriginalTableName();
                // Both rows must come from the same original table; otherwise MSG_NOT_CONFIGURED
                // is raised and nothing changes.
                if (!updateRowTableName.equals(firstRowTableName)) {
                    errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                    throw new WorkFlowExecException();
                }
                // copy every non primary key column
                List colNames = fRow.getColumns();
                List pkColNames = fRow.getPKColumns();
                for (int j = 0; j < colNames.size(); j++) {
                    String colName = (String) colNames.get(j);
                    // Primary key columns are left as they are, so the updated row still
                    // identifies the same record.
                    if (!pkColNames.contains(colName)) {
                        updateRow.set(colName, fRow.get(colName));
                    }
                }
                leftCollectionDO.updateRow(updateRow);
                wfContext.getMessage().updateCollectionVar(tempID, variableName, leftCollectionDO);
                return;
            }

            case 130: {

                // Sets the message status from STATUS. With STATUS 0 and a return-value row, the
                // return expression is evaluated and must match the workflow's RETURN_TYPE, or
                // SOMETHING_WENT_WRONG is thrown. The executor is told to stop through
                // setAlive(false) whatever the status.
                Row terminateWorkflowRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Terminate_Workflow");
                wfContext.getMessage().setStatus((Integer) terminateWorkflowRow.get("STATUS"));
                int status = (Integer) terminateWorkflowRow.get("STATUS");
                Row returnValueRow = wfStruct.getTerminateWfTaskTemplateRow(taskTemplateID);
                if (returnValueRow != null && status == 0) {
                    Object returnValue = null;
                    Long expID = (Long) returnValueRow.get("RETURN_EXPRESSION_ID");
                    int expPersonality = wfStruct.getExpressionPersonality(expID);
                    // RETURN_TYPE must match exactly, except for lists, which accept any type
                    // whose upper-case form contains LIST.
                    String type = (String) wfStruct.getWorkFlowTemplate().getRow("Workflow_Templates").get("RETURN_TYPE");
                    switch (expPersonality) {
                        case 32:
                            returnValue = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);
                            if (!type.equals("BOOLEAN")) {
                                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                            break;
                        case 33:
                            returnValue = WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo, null);
                            if (!type.equals("STRING")) {
                                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                            break;
                        // A null number is returned as null for any type. Integer results widen to
                        // Long, BIGINT returns the long, INTEGER the int, and DECIMAL parses the
                        // result's text. Example: Integer 7 with INTEGER returns 7, and Long 7
                        // with DECIMAL returns BigDecimal 7.
                        case 34: {
                            Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
                            Long longValue = null;
                            if (objValue == null) {
                                returnValue = null;
                                break;
                            }
                            if (objValue instanceof Long) {
                                longValue = (Long) objValue;
                            } else if (objValue instanceof Integer) {
                                longValue = new Long(((Integer) objValue).longValue());
                            }
                            if (type.equals("BIGINT")) {
                                returnValue = longValue.longValue();
                                break;
                            }
                            if (type.equals("INTEGER")) {
                                returnValue = longValue.intValue();
                                break;
                            }
                            if (type.equals("DECIMAL")) {
                                returnValue = new BigDecimal(objValue.toString());
                                break;
                            }
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        case 35:
                            returnValue = WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
                            if (!type.equals("TIMESTAMP")) {
                                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                            break;
                        case 73:
                            returnValue = WorkEngineRuleEvaluator.getComposedPattern(expID, wfContext, wfStruct, context, opndInfo);
                            if (!type.equals("PATTERN")) {
                                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                            break;
                        case 502:
                            returnValue = WorkEngineRuleEvaluator.getMapExpression(expID, wfContext, context, wfStruct, opndInfo);
                            if (!type.equals("MAP")) {
                                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                            break;
                        case 1200:
                            returnValue = WorkEngineRuleEvaluator.getListExpression(expID, wfContext, wfStruct, context, opndInfo);
                            if (!type.toUpperCase().contains("LIST")) {
                                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                            break;
                        default:
                            break;
                    }
                    wfContext.getMessage().setReturnValue(returnValue);
                }
                spWfExec.setAlive(false);
                return;
            }

            case 98: {
                // Defines a data object variable as a query. The branch builds sort columns, an
                // optional fetch range, the criteria from BOOLEAN_EXPRESSION_ID and the joins
                // these need, turns the match into primary key criteria, and registers the result
                // on the message with addDataObject.
                DataObject taskDataObject = wfStruct.getCrDataObjectTables(taskTemplateID);
                Row crRow2 = taskDataObject.getRow("Cr_DataObj_Task");
                Long templatesID2 = (Long) crRow2.get("TEMPLATE_ID");
                String variableName2 = (String) crRow2.get("VARIABLE_NAME");
                Long booleanExprID2 = (Long) crRow2.get("BOOLEAN_EXPRESSION_ID");
                Boolean isNew2 = (Boolean) crRow2.get("IS_NEW");
                JoinDetail sortJoin = new JoinDetail();
                JoinDetail oneToOneRelJoin = new JoinDetail();
                JoinDetail crJoin = new JoinDetail();
                JoinDetail iterOutDomJoin = new JoinDetail();
                try
                {
                List sortColumns = null;
                List unsupportedColumns = new ArrayList();
                // Cr_DataObj_Order rows apply in POSITION order. A row with a PATH_ID sorts on the
                // alias of that path's table and adds the path to the sort joins; other rows sort
                // on their TABLE_NAME and add that table.
                if (taskDataObject.containsTable("Cr_DataObj_Order")) {
                    sortColumns = new ArrayList();
                    SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
                    Iterator itr = taskDataObject.getRows("Cr_DataObj_Order");
                    while (itr.hasNext()) {
                        Row crDataObjectOrder = (Row) itr.next();
                        orderMap.put(crDataObjectOrder.get("POSITION"), crDataObjectOrder);
                    }
                    while (orderMap.size() > 0) {
                        Object orderKey = (Object) orderMap.firstKey();
                        Row orderRow = (Row) orderMap.remove(orderKey);

                        String tableName = (String) orderRow.get("TABLE_NAME");
                        Long pathID = (Long) orderRow.get("PATH_ID");
                        if(pathID != null)
                        {   
                          DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
                          tableName = getTableAlias(pathObject);
                          sortJoin.addPathID(pathID);
                        }
                        else 
                        {
                          sortJoin.addTableName(tableName);
                        }
                            int operator = (Integer) orderRow.get("OPERATOR");
                            // OPERATOR 1 sorts through a field function column whose arguments are
                            // the column followed by the user ids in the order
                            // getUserIdsBySortOrder gives; that column is always sorted ascending
                            // because the id list already carries the direction.
                            if (operator == 1) {
                                // sort by the order of the users returned for this column
                                String columnName = (String) orderRow.get("COLUMN_NAME");
                                boolean isAsc = ((Boolean) orderRow.get("IS_ASCENDING")).booleanValue();
                                List<Long> userIds = wfContext.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
                                List usersList = new ArrayList(userIds);
                                Column col = new Column(tableName,columnName);
                                usersList.add(0, col);
                                Column cc = new Column(tableName,columnName);
                                cc = Column.createFunction("field", usersList.toArray());
                                SortColumn sortColumn = new SortColumn(cc, true);
                                sortColumns.add(sortColumn);
                            } else {
                                SortColumn sortColumn = new SortColumn(tableName, (String) orderRow.get("COLUMN_NAME"), ((Boolean) orderRow.get("IS_ASCENDING")).booleanValue());
                                 sortColumns.add(sortColumn);
                            }
                        }
                   }
                   // Range example: START_RANGE 3 and END_RANGE 7 give Range(3, 5), and with
                   // limitDataFetch true the count becomes 1, giving Range(3, 1). Without
                   // END_RANGE the count is 0. Without a limit row, limitDataFetch alone gives
                   // Range(0, 1) and otherwise range stays null. Both range expressions are cast
                   // to Long.
                   Boolean limitFetch = wfStruct.limitDataFetch(variableName2);
                   Range range = null;
                   if (taskDataObject.containsTable("Cr_DataObj_Limit")) {
                       Row crLimitRow = taskDataObject.getRow("Cr_DataObj_Limit");
                       int startIndex = ((Long) WorkEngineRuleEvaluator.getNumericExpression((Long) crLimitRow.get("START_RANGE"), wfContext, wfStruct, context, opndInfo)).intValue();
                       int noOfObjects = 0;
                       if (crLimitRow.get("END_RANGE") != null) {
                            int endIndex = ((Long) WorkEngineRuleEvaluator.getNumericExpression((Long) crLimitRow.get("END_RANGE"), wfContext, wfStruct, context, opndInfo)).intValue();
                               noOfObjects = ((endIndex - startIndex) + 1);
                      } 
                       range = new Range(startIndex, (limitFetch) ? 1 : noOfObjects);
                   } else {
                       if (limitFetch) {
                           range = new Range(0, 1);
                        }
                   }
                   out.log(Level.INFO, "FETCH RANGE : {0}", new Object[]{range});
                   Row inDataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID2, variableName2);
                   String viewName = (String) inDataObjRow.get("VIEW_NAME");
                   // When getIterDataobjTaskTable returns a row for this variable, the dominant
                   // table of its out variable's view is added to a separate join detail that is
                   // used only for fetching data.
                   Iterator iterDataObjTaskItr = wfStruct.getIterDataobjTaskTable(templatesID2, variableName2);
                   if (iterDataObjTaskItr.hasNext()) {
                       Row iterDobjTaskRow = (Row) iterDataObjTaskItr.next();
                       Long outTemplateID = (Long) iterDobjTaskRow.get("OUT_TEMPLATE_ID");
                       String outVariableName = (String) iterDobjTaskRow.get("OUT_VARIABLE_NAME");
                       Row outDataObjRow = wfContext.getMessage().getDataObjectVariable(outTemplateID, outVariableName);
                       String outPersonalityName = (String) outDataObjRow.get("VIEW_NAME");
                       String outDominantTable = PersistenceUtil.getDominantTableofView(outPersonalityName);
                       iterOutDomJoin.addTableName(outDominantTable);
                   }
                   
                   Criteria ct = null;
                   Criteria singleRowPkCt = null;
                   boolean isPkCriteria = false;
                   // crJoin is pushed so that joins needed while the criteria is formed can be
                   // collected in it, and it is popped right after, with or without a criteria.
                   WorkEngineUtil.pushJoinDetail(crJoin);
                   if (booleanExprID2 != null) {
                       Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID2);
                       ct = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                       ct = (Criteria) WorkEngineUtil.eliminateDefaultCriteria(viewName,ct);
                   }
                   WorkEngineUtil.popJoinDetail();
                   
                   // join details are computed only when they are not cached yet
                    HashMap joinDetailHashForPKFetch = wfStruct.getJoinDetailMap(taskTemplateID+"_PKFetch");
                    HashMap joinDetailHashForDataFetch = wfStruct.getJoinDetailMap(taskTemplateID+"_DataFetch");
                    if( joinDetailHashForPKFetch == null || joinDetailHashForDataFetch == null )
                    {
                    HashMap sortJoinDetailHash = JoinUtil.addJoinDetails(wfStruct, viewName, sortJoin);
                    HashMap crJoinDetailHash = JoinUtil.addJoinDetails(wfStruct, viewName, crJoin);
                    HashMap iterOutDomJoinDetailHash = JoinUtil.addJoinDetails(wfStruct, viewName, iterOutDomJoin);
                    HashMap oneToOneRelJoinDetailHash=JoinUtil.addOneToOneRelJoins(viewName, templatesID2,variableName2,null,wfStruct, oneToOneRelJoin);
                    // joins used to fetch the primary keys
                    joinDetailHashForPKFetch = JoinUtil.mergeJoinDetailsHash(new HashMap[]{sortJoinDetailHash,crJoinDetailHash});
                    // joins used to fetch the data
                          joinDetailHashForDataFetch = new HashMap();
                          joinDetailHashForDataFetch.put("joindetails_oneToOne", JoinUtil.mergeJoinDetailsHash(new HashMap[]{iterOutDomJoinDetailHash,oneToOneRelJoinDetailHash}));
                          joinDetailHashForDataFetch.put("joindetails_Sort",sortJoinDetailHash);
                             
                     }

                    // The query selects the dominant rows with the criteria, sort columns and the
                    // joins for key fetching. getDominantPkCriteriaHash turns it into a criteria
                    // over all selected keys and one for a single row, and these replace the
                    // original criteria before the variable is registered.
                    SelectQuery query = PersistenceUtil.getSelectQuery(viewName, ct, sortColumns, joinDetailHashForPKFetch,new Hashtable(),0);
                    HashMap pkCritHash=PersistenceUtil.getDominantPkCriteriaHash(Long.valueOf(wfStruct.getWorkFlowTemplateID()),query,range,viewName);
                   ct =(Criteria)pkCritHash.get("allRowPKcriteria");
                   singleRowPkCt =(Criteria)(pkCritHash.get("singleRowPKCrit"));
                   isPkCriteria = true;
                   wfContext.getMessage().addDataObject(templatesID2, variableName2, ct, isPkCriteria, singleRowPkCt, true, sortColumns, range, joinDetailHashForDataFetch);
                   }
                catch (Exception re) {
                      // Any failure reports ERR_FETCH_RECORDS with two parameters: the page
                      // component name, found by parsing the variable's VIEW_NAME as a number, and
                      // the variable name.
                      errorCode = ErrorCode.ERR_FETCH_RECORDS;
                      Row inDataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID2, variableName2);
                      String viewName = (String) inDataObjRow.get("VIEW_NAME");
                      String formname = ClientServiceFactory.getInstance().getPageCompName(new Long(viewName));
                      params = new Object[]{formname, variableName2};
                      throw re;
                 }
                return;
            }
            case 99: {

                // Writes a data object variable to persistence. A new variable's in-memory data is
                // added, then the variable is registered again with a criteria on the added
                // dominant rows. An existing variable is reloaded with its stored criteria, sort,
                // range and joins, merged with the in-memory changes and updated.
                Row cdo = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Commit_DataObj_Task");
                Long templatesID3 = (Long) cdo.get("TEMPLATE_ID");
                String variableName3 = (String) cdo.get("VARIABLE_NAME");
                if (wfContext.getMessage().isDataObjectNew(templatesID3, variableName3)) {
                    DataObject newDO = wfContext.getMessage().getInMemoryDO(templatesID3, variableName3);
                    // The output list is cleared only after getInMemoryDO has taken the pending
                    // changes.
                    wfContext.getMessage().clearTemplateVariableOutputList(templatesID3, variableName3);
                    DataObject addedDO = PersistenceUtil.getPersistence().add(newDO);
                    Row dataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID3, variableName3);
                    String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
                    Criteria ct = (Criteria) CriteriaUtil.getCriteriaForDominantTable(addedDO, personalityName, templatesID3, variableName3);
                    boolean isPkCriteria = false;
                    // isPkCriteria is true only when a criteria for the added dominant rows could
                    // be built.
                    if (ct != null) {
                        isPkCriteria = true;
                    }
                    wfContext.getMessage().addDataObject(templatesID3, variableName3, ct, isPkCriteria, null,false,null,null,null);
                } 
                else {
                Criteria ct = wfContext.getMessage().getDOCriteriaExpression(templatesID3, variableName3);
                List sortColumns=wfContext.getMessage().getDOSortColumns(templatesID3, variableName3);
                Range range=wfContext.getMessage().getDORange(templatesID3, variableName3);
                HashMap joinDetailsHash = wfContext.getMessage().getDORelAndSortJoinDetails(templatesID3, variableName3);
                Row dataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID3, variableName3);
                String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
                DataObject resultant = PersistenceUtil.getForView(personalityName, ct, sortColumns, range, joinDetailsHash,false,0);
                DataObject newDO = wfContext.getMessage().getInMemoryDO(templatesID3, variableName3, resultant);
                wfContext.getMessage().clearTemplateVariableOutputList(templatesID3, variableName3);
                  resultant.merge(newDO);
                PersistenceUtil.getPersistence().update(resultant);
                }
                return;
            }

            case 101: {
                String nViewName = null;
                String tableName = null;
                String columnName = null;
                String updVariableName = null;
                DataObject pathObject = null;
                try {
                    // Applies each Upd_DataObj_Var_Task row in SEQUENCE_NUMBER order. The row's
                    // column id leads to its DataObj_Var_Columns row, and that to its
                    // DataObj_Var_Tables row, which gives the variable, table and optional path.
                    // Variables stored in Personality_Variables go to
                    // updatePersonalityVariableTask and all others to updateNviewVariableTask.
                    DataObject updDataObjTaskTemplate = wfStruct.getUpdDataObjTaskTemplate(taskTemplateID);
                    SortedMap sortedDataObjTasks = Collections.synchronizedSortedMap(new TreeMap());
                    Iterator ctts = updDataObjTaskTemplate.getRows("Upd_DataObj_Var_Task");
                    while (ctts.hasNext()) {
                        Row curRow = (Row) ctts.next();
                        Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
                        sortedDataObjTasks.put(seqNumber, curRow);
                    }
                    while (sortedDataObjTasks.size() > 0) {
                        Object key = (Object) sortedDataObjTasks.firstKey();
                        Row updVarDO = (Row) sortedDataObjTasks.remove(key);

                        // A Row holding only the id is the lookup key that
                        // getDataObjectVariableColumnsRow takes; the same pattern is used for the
                        // tables row next.
                        Row dOVarColumnsTemp = new Row("DataObj_Var_Columns");
                        dOVarColumnsTemp.set("DATAOBJ_VAR_COLUMN_ID", updVarDO.get("DATAOBJ_VAR_COLUMN_ID"));
                        Row dOVarColumns = wfStruct.getDataObjectVariableColumnsRow(dOVarColumnsTemp);

                        Row dOVarTablesTemp = new Row("DataObj_Var_Tables");
                        dOVarTablesTemp.set("DATAOBJ_VAR_TABLE_ID", dOVarColumns.get("DATAOBJ_VAR_TABLE_ID"));
                        Row dOVarTables = wfStruct.getDataObjectVariableTablesRow(dOVarTablesTemp);

                        Long updTemplateID = (Long) dOVarTables.get("TEMPLATE_ID");
                        updVariableName = (String) dOVarTables.get("VARIABLE_NAME");
                        tableName =  (String) dOVarTables.get("TABLE_NAME");
                        Long pathID = (Long) dOVarTables.get("PATH_ID");                       
                        Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
                        columnName = (String)dOVarColumns.get("COLUMN_NAME");
                        nViewName = (String) dataObjRow.get("VIEW_NAME");
                        if(pathID != null)
                        {    
                            pathObject = wfStruct.getSpecificPathObject(pathID);
                        }
                        if (dataObjRow.getTableName().equals("Personality_Variables")) {
                            updatePersonalityVariableTask(taskTemplateID, wfContext, context, wfStruct, spWfExec, opndInfo, updVarDO, dOVarTables, dOVarColumns);
                        } else {
                            updateNviewVariableTask(taskTemplateID, wfContext, context, wfStruct, spWfExec, opndInfo, updVarDO, dOVarTables, dOVarColumns);
                        }
                    }
                } catch (Exception re) {
                    // The failing field's form component name, prefixed by the variable name and a
                    // dot, becomes the ERR_UPDATE_NVIEWVAR parameter. The name variables hold the
                    // values of the row that was being handled when the failure happened.
                    String componentName = ClientServiceFactory.getInstance().getFormCompName(nViewName,tableName,columnName,pathObject);
                    componentName = updVariableName +"."+ componentName;  
                    errorCode = ErrorCode.ERR_UPDATE_NVIEWVAR;
                    params = new Object[]{componentName};
                    throw re;
                }
                return;
            }

            case 103: {

                // Runs STATEMENT_ID once per dominant row of an input data object variable,
                // putting each row into a temporary data object for the out variable. Nview
                // variables and personality variables differ in the column their names come from
                // and in how the dominant table is found.
                Row iterDataObj1 = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObj_Task");
                Long inTemplateID1 = (Long) iterDataObj1.get("TEMPLATE_ID");
                String inVariableName1 = (String) iterDataObj1.get("VARIABLE_NAME");
                Long outTemplateID1 = (Long) iterDataObj1.get("OUT_TEMPLATE_ID");
                String outVariableName1 = (String) iterDataObj1.get("OUT_VARIABLE_NAME");
                Long statementID1 = (Long) iterDataObj1.get("STATEMENT_ID");
                Row inDataObjRow1 = wfContext.getMessage().getDataObjectVariable(inTemplateID1, inVariableName1);
                Row outDataObjRow1 = wfContext.getMessage().getDataObjectVariable(outTemplateID1, outVariableName1);
                boolean isNView = true;
                String personalityName1 = null;
                String outPersonalityName1 = null;
                if (inDataObjRow1.getTableName().equals("Personality_Variables")) {
                    isNView = false;
                    personalityName1 = (String) inDataObjRow1.get("PERSONALITY_NAME");
                    outPersonalityName1 = (String) outDataObjRow1.get("PERSONALITY_NAME");
                } else {
                    isNView = true;
                    personalityName1 = (String) inDataObjRow1.get("VIEW_NAME");
                    outPersonalityName1 = (String) outDataObjRow1.get("VIEW_NAME");
                }
                String outDominantTable1 = (isNView) ? PersistenceUtil.getDominantTableofView(outPersonalityName1) : PersistenceUtil.getDominantTableForPersonality(outPersonalityName1);
                DataObject iterResult = null;
                // A new input variable is read from memory. A stored one is queried with its
                // criteria, sort, range and joins; a temporary one uses its temp data object,
                // refetched by the dominant row's criteria for nviews, or is queried with no
                // criteria when there is none.
                boolean isNew = wfContext.getMessage().isDataObjectNew(inTemplateID1, inVariableName1);
                if (isNew) {
                    if (isNView) {
                        iterResult = (DataObject) wfContext.getMessage().getTemplateData(inTemplateID1, inVariableName1);
                    } else {
                        iterResult = (DataObject) wfContext.getMessage().getInMemoryDO(inTemplateID1, inVariableName1);
                    }
                } 
                else {
                    Criteria ct = wfContext.getMessage().getDOCriteriaExpression(inTemplateID1, inVariableName1);
                    List sortColumns=wfContext.getMessage().getDOSortColumns(inTemplateID1, inVariableName1);
                    boolean isTempDO = wfContext.getMessage().isTempDO(inTemplateID1, inVariableName1);
                    HashMap joinDetailsHash=(isTempDO)?wfContext.getMessage().getTempDORelAndSortJoinDetails(inTemplateID1, inVariableName1):wfContext.getMessage().getDORelAndSortJoinDetails(inTemplateID1, inVariableName1);
                    Range range=wfContext.getMessage().getDORange(inTemplateID1, inVariableName1);
                       
                        // For a stored variable only the first primary key column of the out
                        // dominant table is selected.
                        if(!isTempDO) {
                        String pkColumn = (String) MetaDataUtil.getTableDefinitionByName(outDominantTable1).getPrimaryKey().getColumnList().get(0);
                        List selCols = new ArrayList();
                        selCols.add(new Column(outDominantTable1, pkColumn));
                        iterResult = PersistenceUtil.getCachedView(personalityName1, ct, sortColumns, range,joinDetailsHash,isNView,0,selCols);
                        }
                        else
                        {	iterResult=wfContext.getMessage().getTempDataObject(inTemplateID1, inVariableName1);
                  	if(iterResult == null){
                            ct = null;
                          iterResult = PersistenceUtil.getCachedView(personalityName1, ct, sortColumns, range,joinDetailsHash,isNView,0);
                          } else if (isNView){
                              String dominantTable = PersistenceUtil.getDominantTableofView(personalityName1);
                              Row dominantRow = iterResult.getFirstRow(dominantTable);
                              iterResult = PersistenceUtil.getCachedView(personalityName1,QueryConstructor.formCriteria(dominantRow),sortColumns, range,joinDetailsHash,true,0);
                          }
                        }
                }
                // For nviews each row is narrowed to the out dominant table; for personalities all
                // tables of the result are kept.
                List sList = new ArrayList();
                if (isNView) {
                    sList.add(outDominantTable1);
                } else {
                    sList = iterResult.getTableNames();
                }
                JoinDetail joinDetail = new JoinDetail();
                Iterator iterDataObjTaskItr = wfStruct.getIterDataobjTaskTable(outTemplateID1, outVariableName1);
                if (iterDataObjTaskItr.hasNext()) {
                    Row iterDobjTaskRow = (Row) iterDataObjTaskItr.next();
                    Long oTemplateID = (Long) iterDobjTaskRow.get("OUT_TEMPLATE_ID");
                    String oVariableName = (String) iterDobjTaskRow.get("OUT_VARIABLE_NAME");
                    Row oDataObjRow = wfContext.getMessage().getDataObjectVariable(oTemplateID, oVariableName);
                    String oPersonalityName = (String) oDataObjRow.get("VIEW_NAME");
                    String oDominantTable = PersistenceUtil.getDominantTableofView(oPersonalityName);
                    joinDetail.addTableName(oDominantTable);
                }
                // The out variable's joins are built once per task template and then cached in the
                // workflow structure under that template id.
                HashMap outVarJoinDetailsHash = wfStruct.getJoinDetailMap(taskTemplateID);
	        if(outVarJoinDetailsHash ==null){
                JoinUtil.addOneToOneRelJoins(outPersonalityName1,outTemplateID1,outVariableName1,null,wfStruct,joinDetail);
                HashMap joinMap1 =JoinUtil.addJoinDetails(wfStruct,outPersonalityName1,joinDetail);
                outVarJoinDetailsHash = new HashMap();
                outVarJoinDetailsHash.put("joindetails_oneToOne",joinMap1);
                outVarJoinDetailsHash.put("joindetails_Sort",new JoinDetail().getJoinDetailHash());
                wfStruct.addJoinDetailMap(taskTemplateID,outVarJoinDetailsHash);
		}
                Iterator its = iterResult.getRows(outDominantTable1);
                while (its.hasNext()) {
                    Row nextsRow = (Row) its.next();
                    // A new input variable hands the whole data object to every iteration rather
                    // than a narrowed one.
                    DataObject nextObject = (isNew) ? iterResult : iterResult.getDataObject(sList, nextsRow);
                    wfContext.getMessage().addTempDataObject(outTemplateID1, outVariableName1, nextObject,outVarJoinDetailsHash,nextsRow);
                    spWfExec.controlWorkFlow(statementID1, context.getObjectStore(), context);
                }
                return;
            }

            case 104: {

                // Runs STATEMENT_ID once per row of one table of a data object variable, filtered
                // by an optional criteria. The temp data object is used when present; otherwise
                // the personality view is queried with no criteria and empty joins.
                Row iterTableDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_Table_Task");
                Long iterTemplateID = (Long) iterTableDataObj.get("TEMPLATE_ID");
                String iterVariableName = (String) iterTableDataObj.get("VARIABLE_NAME");
                String iterTableName = (String) iterTableDataObj.get("TABLE_NAME");
                Long iterStatementID = (Long) iterTableDataObj.get("STATEMENT_ID");
                Long iterCritID = (Long) iterTableDataObj.get("BOOLEAN_EXPRESSION_ID");
                Row iterObjRow = wfContext.getMessage().getDataObjectVariable(iterTemplateID, iterVariableName);
                String iterPersonalityName = (String) iterObjRow.get("PERSONALITY_NAME");
                DataObject iterTableResult = null;
                iterTableResult = (DataObject) wfContext.getMessage().getTempDataObject(iterTemplateID, iterVariableName);
                if (iterTableResult == null) {
                    Criteria ct = null;
                    HashMap joinDetailsHash = new JoinDetail().getJoinDetailHash();
                    iterTableResult = (DataObject) PersistenceUtil.getCachedView(iterPersonalityName, ct, null, null, joinDetailsHash,false,0);
                }
                Criteria crit = null;

                if (iterCritID != null) {
                    Row booleanExprRow = wfStruct.getBooleanExpressions(iterCritID);
                    crit = CriteriaUtil.formCriteria(booleanExprRow, wfStruct, wfContext, context);
                }

                DataObject prevIteratorDataObject = context.getIteratorDataObject();
                Iterator its = iterTableResult.getRows(iterTableName, crit);
                while (its.hasNext()) {
                    Row nexttRow = (Row) its.next();
                    // Each row is recorded on the variable and set as the iterator object before
                    // the statement runs. The previous iterator object is restored after the loop.
                    wfContext.getMessage().addTempTableRowInDO(iterTemplateID, iterVariableName, iterTableName, nexttRow);
                    List tempList = new ArrayList();
                    tempList.add(iterTableName);
                    DataObject nexttObject = iterTableResult.getDataObject(tempList, nexttRow);
                    context.setIteratorDataObject(nexttObject);
                    spWfExec.controlWorkFlow(iterStatementID, context.getObjectStore(), context);
                }
                context.setIteratorDataObject(prevIteratorDataObject);
                return;
            }

            case 121: {
                // Iterates the rows reached through a path from a data object expression. The
                // expression's nview variable is queried with its single-row criteria, or one
                // formed from its temp dominant row, using one-to-many joins along the path; each
                // row of the path's last table becomes the out variable's temp data object before
                // STATEMENT_ID runs.
                Row iterDataObj2 = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObject_Task");
                Long inDataObjExprID = (Long) iterDataObj2.get("DATAOBJ_EXPRESSION_ID");
                Row nViewDataObjRow = wfStruct.getSpecificDOExpression(inDataObjExprID, "NView_DataObj_Vars");
                Long inTemplateID1 = (Long) nViewDataObjRow.get("TEMPLATE_ID");
                String inVariableName1 = (String) nViewDataObjRow.get("VARIABLE_NAME");
                Row inNViewVarsRow = wfStruct.getNViewVariablesRow((Long) nViewDataObjRow.get("TEMPLATE_ID"), (String) nViewDataObjRow.get("VARIABLE_NAME"));
                String inViewName = (String) inNViewVarsRow.get("VIEW_NAME");
                Long outTemplateID1 = (Long) iterDataObj2.get("OUT_TEMPLATE_ID");
                String outVariableName1 = (String) iterDataObj2.get("OUT_VARIABLE_NAME");
                Long statementID1 = (Long) iterDataObj2.get("STATEMENT_ID");
                Criteria ct = wfContext.getMessage().getDOSingleRowCriteria(inTemplateID1, inVariableName1);
                // A missing single-row criteria marks the variable as temporary, so the criteria
                // is rebuilt from its temp dominant row and the temp sort joins are used.
                boolean isTempDO = (ct == null) ? true : false;
                if (isTempDO) {
                    Row dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(inTemplateID1, inVariableName1);
                    ct = QueryConstructor.formCriteria(dominantRow);
                }
                // Join details are cached in the workflow structure under the expression id and
                // built only on the first use.
                HashMap joinDetailsHash = wfStruct.getJoinDetailMap(inDataObjExprID);
                if (joinDetailsHash == null) {
                    HashMap joinOneToMany = JoinUtil.addOneToManyRelJoins(inViewName, inTemplateID1, inVariableName1, inDataObjExprID, wfStruct, new JoinDetail());
                    HashMap joinSort = (isTempDO) ? wfContext.getMessage().getTempDOSortJoinDetails(inTemplateID1, inVariableName1) : wfContext.getMessage().getDOSortJoinDetails(inTemplateID1, inVariableName1);
                    joinDetailsHash = JoinUtil.mergeJoinDetailsHash(new HashMap[]{joinOneToMany, joinSort});
                    wfStruct.addJoinDetailMap(inDataObjExprID, joinDetailsHash);
                }
                List sortColumns = wfContext.getMessage().getDOSortColumns(inTemplateID1, inVariableName1);
                Range range = wfContext.getMessage().getDORange(inTemplateID1, inVariableName1);
                DataObject pathObject = wfStruct.getSpecificPathObject((Long)nViewDataObjRow.get("PATH_ID"));
                // the last table in the path is the one being iterated
                int count = -1;
                Iterator itr = pathObject.getRows("Rename_Table_In_Path");
                // count ends as the number of path rows minus one. With three Rename_Table_In_Path
                // rows it is 2, and the row with SEQUENCE_ID 2 supplies the table and alias; an
                // empty path leaves -1.
                while(itr.hasNext()){
                  count++;
                  itr.next();
                }
                Criteria crForSelCol = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(count),0);
                String tableName = (String) pathObject.getValue("Rename_Table_In_Path","TABLE_NAME",crForSelCol);
                String pkColumn = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
                String outTableAlias = (String)pathObject.getValue("Rename_Table_In_Path","TABLE_ALIAS",crForSelCol);
                List selCols = new ArrayList();
                // Only the primary key column under the table's alias is selected, and each
                // iteration is narrowed to that alias.
                selCols.add(new Column(outTableAlias, pkColumn));
                DataObject iterResult = PersistenceUtil.getCachedView(inViewName, ct,sortColumns, range, joinDetailsHash, true, 0, selCols);
                Row outNViewRow = wfStruct.getNViewVariablesRow(outTemplateID1, outVariableName1);
                String outNView = (String) outNViewRow.get("VIEW_NAME");
                List sList = new ArrayList();
                String outDominantTable = (String) nViewDataObjRow.get("TABLE_NAME");
                sList.add(outTableAlias);
                HashMap outVarJoinDetailHash = wfStruct.getJoinDetailMap(taskTemplateID);
                if(outVarJoinDetailHash == null){
                   outVarJoinDetailHash = new HashMap();
                   outVarJoinDetailHash.put("joindetails_oneToOne",JoinUtil.addOneToOneRelJoins(outNView,outTemplateID1,outVariableName1,null,wfStruct, new JoinDetail()));
                   outVarJoinDetailHash.put("joindetails_Sort",new JoinDetail().getJoinDetailHash());
                   wfStruct.addJoinDetailMap(taskTemplateID,outVarJoinDetailHash);
                }
                Iterator its = iterResult.getRows(outTableAlias);
                while (its.hasNext()) {
                    Row nextsRow = (Row) its.next();
                    DataObject nextObject = iterResult.getDataObject(sList, nextsRow);
                    wfContext.getMessage().addTempDataObject(outTemplateID1,outVariableName1, nextObject, outVarJoinDetailHash,nextsRow);
                    spWfExec.controlWorkFlow(statementID1,context.getObjectStore(), context);
                }
                return;
            }

            case 122: {
                // Forms a criteria from the boolean expression while a fresh JoinDetail collects
                // its joins, completes those joins through addJoinDetails with a null view name,
                // and stores the criteria and the join map on the message.
                Row taskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "NView_Criteria_Task");
                Long boolExpressionID = (Long) taskRow.get("BOOLEAN_EXPRESSION_ID");
                Row booleanExpRow = wfStruct.getBooleanExpressions(boolExpressionID);
                WorkEngineUtil.pushJoinDetail(new JoinDetail());
                Criteria criteria = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                JoinDetail joinDetail=WorkEngineUtil.popJoinDetail();
                JoinUtil.addJoinDetails(wfStruct,null,joinDetail);
                wfContext.getMessage().addCrAndJoinMap(criteria, joinDetail.getJoinDetailHash());
                return;
            }

            case 253: {

                // The map returned by the map expression is changed in place; nothing is written
                // back to a variable here.
                Row taskMapFunctionsRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Task_Map_Functions");
                Long mapExpID = (Long) taskMapFunctionsRow.get("MAP_EXPRESSION_ID");
                HashMap mapValue = WorkEngineRuleEvaluator.getMapExpression(mapExpID, wfContext, context, wfStruct, opndInfo);
                int operator = (Integer) taskMapFunctionsRow.get("OPERATOR");
                Long parameterID = (Long) taskMapFunctionsRow.get("PARAMETER_ID");
                SortedMap parameters = null;
                if (parameterID != null) {
                    parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                }
                subTaskType = operator;
                // Parameters are consumed in ascending key order through remove(firstKey): the
                // first is the key and, for 252, the second is the value. In 248 a null key skips
                // the removal. Any operator without a case does nothing.
                switch (subTaskType) {
                    case 248:
                        // remove a key
                        if (parameters.size() > 0) {
                            Long expressionID = (Long) parameters.remove(parameters.firstKey());
                            String objValue1 = WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo, null);
                            if (objValue1 != null) {
                                mapValue.remove(objValue1);
                            }
                        }
                        return;
                    case 252:
                        // put a key and its value
                        if (parameters.size() > 0) {
                            Long expressionID = (Long) parameters.remove(parameters.firstKey());
                            String objValue1 = WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo, null);
                            expressionID = (Long) parameters.remove(parameters.firstKey());
                            Object objValue2 = WorkEngineRuleEvaluator.getExpression(expressionID, wfContext, context, wfStruct, opndInfo);
                            mapValue.put(objValue1, objValue2);
                        }
                        return;
                    case 259:
                        mapValue.clear();
                        return;
                    case 261:
                        // put all entries of another map
                        if (parameters.size() > 0) {
                            Long expressionID = (Long) parameters.remove(parameters.firstKey());
                            HashMap objValue1 = (HashMap) WorkEngineRuleEvaluator.getExpression(expressionID, wfContext, context, wfStruct, opndInfo);
                            mapValue.putAll(objValue1);
                        }
                        return;
                    default:
                        return;
                }
            }
                
            case 1300: {
                // Produces one field action for the client. With a holder class the action is
                // queued there as a typed task; without one a script call or an XML response
                // string is built and appended to the message's script buffer.
                WorkFlowMessage wfmessage = wfContext.getMessage();
                this.clientInterface=wfmessage.getClientInterfaceObject();
                if (this.clientInterface.getHolderClass() != null) {
                        DataObject genjsObject = wfStruct.getGeneratejsTaskTemplate(taskTemplateID);
                        Row generatejsTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Generatejs_Task");
                        String formName = (String) generatejsTaskRow.get("FORM_NAME");
                        String fieldName = (String) generatejsTaskRow.get("FIELD_NAME");
                        String subFormFieldName = (String) generatejsTaskRow.get("SUB_FORM_FIELD_NAME");
                        int type = (Integer) generatejsTaskRow.get("TYPE");

                        // A non-empty SUB_FORM_FIELD_NAME marks a subform field: the
                        // GenerateJS_SetValue row with ARG_NAME 2 gives the expression for the
                        // record link id and the row with ARG_NAME 1 the value. On the holder path
                        // the record link id is mapped through getNewNViewRowID.
                        if(!subFormFieldName.equals("")){
                            Criteria nViewCr = new Criteria(new Column("GenerateJS_SetValue","ARG_NAME"), Integer.valueOf(2),0);
                            Long NViewExprID = (Long)genjsObject.getValue("GenerateJS_SetValue","VALUE_ID", nViewCr);
                            Object recLinkID = null;
                            if(NViewExprID != null)
                            {
                               recLinkID = TaskToExpressionUtil.getNViewRecLinkID(NViewExprID, wfStruct,wfContext);
                               recLinkID = (recLinkID == null) ? null : this.clientInterface.getNewNViewRowID(recLinkID);
                            }
                            Criteria valueCr = new Criteria(new Column("GenerateJS_SetValue","ARG_NAME"), Integer.valueOf(1),0);
                            Long valueExprID = (Long)genjsObject.getValue("GenerateJS_SetValue","VALUE_ID", valueCr);
                            Object value = null;
                            if(valueExprID != null)
                            {
                               value =  WorkEngineRuleEvaluator.getExpression(valueExprID, wfContext, context, wfStruct, opndInfo);
                            }
                            this.clientInterface.getHolderClass().addTask(new FieldDetails(formName,fieldName,subFormFieldName,recLinkID),type,value);
                            return;
                        }
                        Object valObj = null;
                        // Types 12, 13, 1001, 1002 and 1005 carry a value from the first
                        // GenerateJS_SetValue row; all other types are queued with null.
                        if (type == 12 || type == 13 || type == 1005 || type == 1001 || type == 1002) {
                            Long expID = (Long) genjsObject.getRow("GenerateJS_SetValue").get("VALUE_ID");
                            valObj = WorkEngineRuleEvaluator.getExpression(expID, wfContext, context, wfStruct, opndInfo);
                        }
                        this.clientInterface.getHolderClass().addTask(new FieldDetails(formName, fieldName), type, valObj);
                        return;
                } 
                else
                {
                    // Script path: the same template rows are read, and a subform field is handed
                    // to addClientActionForNewNView with the record link id unmapped.
                    DataObject genjsObject = wfStruct.getGeneratejsTaskTemplate(taskTemplateID);
                    Row generatejsTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Generatejs_Task");
                    String formName = (String) generatejsTaskRow.get("FORM_NAME");
                    String fieldName = (String) generatejsTaskRow.get("FIELD_NAME");
                    String subFormFieldName = (String) generatejsTaskRow.get("SUB_FORM_FIELD_NAME");
                    int type = (Integer) generatejsTaskRow.get("TYPE");
                    if(!subFormFieldName.equals("")){
                       Criteria nViewCr = new Criteria(new Column("GenerateJS_SetValue","ARG_NAME"), Integer.valueOf(2),0);
                       Long NViewExprID = (Long)genjsObject.getValue("GenerateJS_SetValue","VALUE_ID", nViewCr);
                       Object recLinkID = null;
                       if(NViewExprID != null)
                       {
                          recLinkID = TaskToExpressionUtil.getNViewRecLinkID(NViewExprID, wfStruct,wfContext);
                       }  
                       Criteria valueCr = new Criteria(new Column("GenerateJS_SetValue","ARG_NAME"), Integer.valueOf(1),0);
                       Long valueExprID = (Long)genjsObject.getValue("GenerateJS_SetValue","VALUE_ID", valueCr);
                       Object value = null;
                       if(valueExprID != null){
                           value = WorkEngineRuleEvaluator.getExpression(valueExprID, wfContext, context, wfStruct, opndInfo);
                       } 
                       wfContext.getMessage().getClientInterfaceObject().addClientActionForNewNView(wfContext,type, formName, fieldName,subFormFieldName,recLinkID,value);
                       return;
                    }  
                    String typeString = "hide";
                    String functionString = "";
                    String combinedValue = "";
                    // Types that carry a value: the value is evaluated by personality into valObj
                    // and a display string val. An unknown personality gives null, and null
                    // becomes the empty string so the string building below never sees null.
                    if (type == 12 || type == 13 || type == 1001 || type == 1002 || type == 1005) {
                        Long expID = (Long) genjsObject.getRow("GenerateJS_SetValue").get("VALUE_ID");
                        int expPers = wfStruct.getExpressionPersonality(expID);
                        String val = null;
                        boolean isMultiSelect = false;
                        Object listVal = null;
                        Object valObj = null;
                        List listValue = new ArrayList();

                        switch (expPers) {
                            case 32:
                                valObj = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);
                                val = String.valueOf((Boolean) valObj);
                                break;
                            case 33:
                                valObj = WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo,null);
                                val = (String) valObj;
                                break;

                            case 34:
                                valObj = WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
                                if (valObj != null) {
                                    val = ((Object) valObj).toString();
                                }
                                break;
                            case 35:
                                valObj = WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
                                if (valObj != null) {
                                    val = WorkEngineUtil.getDateString((Date) valObj, wfContext.getMessage().getClientInterfaceObject());
                                }
                                break;
                            // A map becomes popup script through constructJSPopup, and that one
                            // string serves as both the value and its display form.
                            case 502: {
                                HashMap popupMap = (HashMap) WorkEngineRuleEvaluator.getMapExpression(expID, wfContext, context, wfStruct, opndInfo);
                                val = (String) WorkEngineUtil.constructJSPopup(formName, fieldName, popupMap);
                                valObj = val;
                                break;
                            }
                            case 1200:
                                valObj  = (List) WorkEngineRuleEvaluator.getListExpression(expID, wfContext, wfStruct, context, opndInfo);
                                listValue = (List) valObj;
                                // A list becomes a makeList(...) expression from convertToJsArray
                                // and is marked multi-select, so it is not quoted again below.
                                val = convertToJsArray(listValue, wfContext);
                                isMultiSelect = true;
                                break;
                            default:
                                val = null;
                                break;
                        }
                        
                        // no exception is thrown for a missing value
                        if (val == null) {
                            val = "";
                        }
                        if(valObj==null) {
                            valObj = "";
                        }
                        String formName1 = "\"" + formName + "\"";
                        String fieldName1 = "\"" + fieldName + "\"";
                        
                        if(!isMultiSelect){
                            val = val.replaceAll("\"", "\\\"");
                        }
                        
                        // Line breaks become the @@@NL@@@ marker: a \n\r pair becomes one marker,
                        // any remaining \r is dropped, and each \n becomes a marker. Example:
                        // a\r\nb loses the \r and ends as a@@@NL@@@b.
                        val = val.replaceAll("\n\r", "@@@NL@@@");
                        val = val.replaceAll("\r", "");
                        val = val.replaceAll("\n", "@@@NL@@@");
                        if (type == 12) {
                            if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                functionString = this.clientInterface.getFunctionString(wfContext, formName, fieldName, valObj,isMultiSelect);
                            } else {
                                functionString = this.clientInterface.getFunctionString(wfContext, formName, fieldName, valObj,isMultiSelect);
                            }
                        } else if (type != 13 && type != 1005) {
                            if (type == 1005) {
                                if (this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                    functionString = "fillPopup('" + val + "')";
                                } else {
                                    functionString = "fillPopup('" + val + "')";
                                }
                            } else if (type == 1001 || type == 1002) {
                                // Types 1001 and 1002 select or deselect a value. The script form
                                // filters the value through detectAndFilterXSS, turns double
                                // quotes in single values into @@@DQ@@@, and adds the combined
                                // lookup display value as a fifth argument when there is one; the
                                // XML form receives val.
                                String escFormName = "\"" + formName + "\"";
                                String escFieldName = "\"" + fieldName + "\"";
                                String escVal = val;
                                escVal = wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(escVal);
                                if (!isMultiSelect) {
                                    val = val.replaceAll("\"", "@@@DQ@@@");
                                    escVal = "\"" + wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(val) + "\"";
                                }
                                combinedValue = (String) this.clientInterface.getCombinedLookupDisplayValue(fieldName, null, false, valObj, wfContext);
                                String fncStr = type == 1001 ? "selectValue" : "deSelectValue";
                                if ("".equals(combinedValue)) {
                                    if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                        if (type == 1001) {
                                            functionString = ClientXMLResponse.selectValue(formName, fieldName, val);
                                        } else {
                                            functionString = ClientXMLResponse.deSelectValue(formName, fieldName, val);
                                        }
                                    } else {
                                        functionString = fncStr + "(" + escFormName + ", " + escFieldName + ", " + escVal + ", recType);\n";
                                    }
                                } else if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                    if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                        if (type == 1001) {
                                            functionString = ClientXMLResponse.selectValue(formName, fieldName, val);
                                        } else {
                                            functionString = ClientXMLResponse.deSelectValue(formName, fieldName, val);
                                        }
                                    }
                                } else {
                                    if (!isMultiSelect) {
                                        combinedValue = "\"" + combinedValue + "\"";
                                    }
                                    functionString = fncStr + "(" + escFormName + ", " + escFieldName + ", " + escVal + ", recType, " + combinedValue + ");\n";
                                }
                            }
                        } else {
                            // the field is cleared once before values are appended to it
                            if (type != 1005 && !wfmessage.getDeleteFormSelectElementList().contains(formName + ":" + fieldName)) {
                                String remElemFunctionString;
                                if (this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                    remElemFunctionString = ClientXMLResponse.taskString("clear", formName, fieldName);
                                } else {
                                    wfmessage.addToDeleteFormSelectElementList(formName + ":" + fieldName);
                                    remElemFunctionString = "clearComponent(" + formName1 + "," + fieldName1 + ",recType);\n";
                                }
                                wfmessage.appendjsBuffer(remElemFunctionString);
                            }
                            String escVal = val;
                            if(!isMultiSelect){
                                val = val.replaceAll("\"", "@@@DQ@@@");
                                escVal = "\"" + val + "\"";
                            }
                            escVal = this.clientInterface.detectAndFilterXSS(escVal, false);
                            combinedValue = (String) this.clientInterface.getCombinedLookupDisplayValue(fieldName, null, false, valObj, wfContext);
                            if("".equals(combinedValue)){
                                if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                    functionString = ClientXMLResponse.addValue(formName, fieldName, val);
                                } else {
                                    // The last argument is true for every type except 13.
                                    functionString = "addValueToTheFieldElem(" + formName1  + "," + fieldName1 + "," + escVal  + ",recType, null," + (type != 13) + ");\n";
                                }
                            } else {
                                combinedValue = (isMultiSelect) ? combinedValue : "\"" + combinedValue + "\"";
                                if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                    functionString = ClientXMLResponse.addValue(formName, fieldName, val);
                                } else {
                                    functionString = "addValueToTheFieldElem(" + formName1  + "," + fieldName1 + "," + escVal  + ",recType,"+combinedValue+"," + (type != 13) + ");\n";
                                }
                            }
                        }
                    } 
                    else {
                       // Types 1003 and 1004 select or deselect all values. Other types become a
                       // component action: 11 show, 9 clear, 14 enable, 15 disable, and any other
                       // type hide.
                       if (type == 1003 || type == 1004) {
                            String escFormName = "\"" + formName + "\"";
                            String escFieldName = "\"" + fieldName + "\"";
                            if (type == 1003) {
                                if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                    functionString = ClientXMLResponse.taskString("selectall", formName, fieldName);
                                } else {
                                    functionString = "selectAllValue(" + escFormName + ", " + escFieldName + ", recType);\n";
                                }
                            } else if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                functionString = ClientXMLResponse.taskString("deselectall", formName, fieldName);
                            } else {
                                functionString = "deSelectAllValue(" + escFormName + ", " + escFieldName + ", recType);\n";
                            }
                    } 
                       else {
                        if (type == 11) {
                            typeString = "show";
                        } else if (type == 9) {
                            typeString = "clear";
                        } else if (type == 14) {
                            typeString = "enable";
                        } else if (type == 15) {
                            typeString = "disable";
                        }
                        if (this.clientInterface != null && this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                            functionString = ClientXMLResponse.taskString(typeString, formName, fieldName);
                        } else {
                            formName = "\"" + formName + "\"";
                            functionString = typeString+"Component(" + formName + ",\"" + fieldName +"\",recType);\n";
                        }
                    }
                    }
                    wfContext.getMessage().appendjsBuffer(functionString);
                }
                
                return;
            }

            case 1314: {
                // TYPE 1 reloads the current form, through the holder or as script; any other type
                // does nothing.
                Row formJSTask = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Form_Js_Task");
                int taskType = (Integer) formJSTask.get("TYPE");
                WorkFlowMessage wfmessage = wfContext.getMessage();
                this.clientInterface = wfmessage.getClientInterfaceObject();
                switch (taskType) {
                    case 1:
                        // reload the form
                        if (this.clientInterface.getHolderClass() != null) {
                            this.clientInterface.getHolderClass().addTask(new FieldDetails(wfContext.getMessage().getClientInterfaceObject().getFormLinkName()), 1, null);
                        } else {
                            String functionString;
                            if (this.clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                functionString = ClientXMLResponse.reloadForm(wfContext.getMessage().getClientInterfaceObject().getFormLinkName());
                            } else {
                                functionString = "reloadForm('" + wfContext.getMessage().getClientInterfaceObject().getFormLinkName() + "',recType);";
                            }
                            wfContext.getMessage().appendjsBuffer(functionString);
                        }
                        break;
                    default:
                        break;
                }
                return;
            }

            case 280: {

                Row openUrlTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Open_Url_Task");
                Long parameterID = (Long) openUrlTaskRow.get("PARAMETER_ID");
                SortedMap parameters = null;
                Long expressionID;
                WorkFlowMessage wfmessage=wfContext.getMessage();
                this.clientInterface = wfmessage.getClientInterfaceObject();
                if(parameterID!=null){
                    parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                }
                // Parameters are consumed in ascending key order: URL, window type, then an
                // optional third argument. With no parameters nothing is opened.
                if(parameters.size()> 0) {
                    expressionID = (Long) parameters.remove(parameters.firstKey());
                    String urlString = (String)WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo, null);
                    expressionID = (Long) parameters.remove(parameters.firstKey());
                    String windowType = (String)WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo, null);
                    String windowSpecificArgument=null;
                    String successMessage=null;
                    if(parameters.size()!=0){
                        expressionID = (Long) parameters.remove(parameters.firstKey());
                        windowSpecificArgument = (String) WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo, null);
                    }
                    // The holder receives the raw values. The script path filters all three values
                    // and escapes single quotes in the URL and the window argument, because they
                    // are embedded in single-quoted strings, so it's becomes it\'s.
                    if(this.clientInterface.getHolderClass()!=null){
                        this.clientInterface.getHolderClass().openUrlTask(urlString,windowType,windowSpecificArgument);
                    } else {
                        urlString = wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(urlString, true);
                        urlString = urlString.replace("'", "\\'");
                        windowType = wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(windowType);
                        String functionString;
                        if (wfContext.getMessage().getClientInterfaceObject().clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                            // The XML response receives the third argument as evaluated; its
                            // filtering and quote escaping happen only on the script path.
                            functionString = ClientXMLResponse.openURLTask(urlString, windowType, windowSpecificArgument);
                        } else {
                            functionString = "openWindowTask('" + urlString + "','" + windowType + "',";
                            if (windowSpecificArgument != null) {
                                windowSpecificArgument = wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(windowSpecificArgument);
                                windowSpecificArgument = windowSpecificArgument.replace("'", "\\'");
                                functionString = functionString + "'" + windowSpecificArgument + "'";
                            } else {
                                functionString = functionString + "null";
                            }
                            functionString = functionString + ");";
                        }
                        wfContext.getMessage().appendjsBuffer(functionString);
                    }
                }
                return;
            }

            case 281: {

                // Appends HTML from an expression to the message's HTML buffer after XSS
                // filtering. Double quotes get a backslash, so a"b becomes a\"b; a \r\n pair
                // becomes one @@@NL@@@ marker, a lone \r is dropped and a lone \n becomes a
                // marker.
                Row insertHtmlTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Html_Content_Task");
                Long expID = (Long) insertHtmlTaskRow.get("EXPRESSION_ID");
                String value = evaluateExpression(expID, wfStruct, wfContext, context, opndInfo);
                value = wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(value);
                value = value.replaceAll("\"", "\\\\\"");
                value = (value).replaceAll("\r\n", "@@@NL@@@");
                value = (value).replaceAll("\r", "");
                value = (value).replaceAll("\n", "@@@NL@@@");
                String htmlViewString = value;
                WorkFlowMessage wfmessage=wfContext.getMessage();
                wfmessage.appendHtmlViewBuffer(htmlViewString);
                return;
            }

            case 287:
                TaskToExpressionUtil.executeInsertRecordTask(taskTemplateID, wfContext, context, wfStruct, opndInfo);
                return;

            case 288: {
                // Deletes the nview records matching a boolean expression. The dominant rows are
                // fetched with the joins the criteria needs, their keys and record link ids are
                // collected, and the records are deleted by a criteria on the keys; record
                // counters, report sync, change tracking, schedules and the file size total are
                // then updated.
                DataObject delDO = PersistenceUtil.getPersistence().constructDataObject();
                Row deleteDataObjRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "DeleteRow_DataObj_Var_Task");
                String NViewName = (String) deleteDataObjRow.get("NVIEW_NAME");
                String dominantTable = (String) PersistenceUtil.getDominantTableofView(NViewName);
                Long booleanExprID = (Long) deleteDataObjRow.get("BOOLEAN_EXPRESSION_ID");
                Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                JoinDetail joinDetail = new JoinDetail();
                WorkEngineUtil.pushJoinDetail(joinDetail);
                Criteria deleteCriteria = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                WorkEngineUtil.popJoinDetail();
                HashMap joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, NViewName, joinDetail);
                DataObject resultant = PersistenceUtil.getCachedView(NViewName, deleteCriteria, null, null, joinDetailsHash, true, 0);
                if(resultant.containsTable(dominantTable)) 
                {    
                   Iterator deletedRows = resultant.getRows(dominantTable);
                   if(deletedRows.hasNext())
                    {    
                     List idList=new ArrayList();  
                     List pkValueList=new ArrayList();
                     Map<Long,Long> pkRecordIdMap = new HashMap<Long,Long>();
			//Get primary key field name.
                     String pkColName = (String) MetaDataUtil.getTableDefinitionByName(dominantTable).getPrimaryKey().getColumnList().get(0);
                     // NViewName is parsed as a number here and in the calls after the delete, so
                     // it must be numeric.
                     List fileUploadField = ClientServiceFactory.getInstance().getFileUploadFields(Long.parseLong(NViewName));
                     Long fileSize=0L;
                     ClientInterface cntInterface = wfContext.getMessage().getClientInterfaceObject();   
                    while(deletedRows.hasNext())
                        {
                            Row deleteRow = (Row) deletedRows.next();
				//add to delete records ids referring as PK.
                            pkValueList.add((Long)deleteRow.get(pkColName));
				//add to delete records ids referring as record id
                            idList.add((Long)deleteRow.get("RECORD_LINK_ID"));
                            pkRecordIdMap.put((Long)deleteRow.get(pkColName),(Long)deleteRow.get("RECORD_LINK_ID"));
                            
                            // Sizes of files named in each deleted row's upload columns are
                            // summed, so the file size total can be reduced by that sum once the
                            // rows are gone.
                            for(int i=0;i<fileUploadField.size();i++)
                            {
                                String fileUploadFieldColumnName=(String)fileUploadField.get(i);
                                if(deleteRow.get(fileUploadFieldColumnName)!=null)
                                {
                                    String fileName = (String)deleteRow.get(fileUploadFieldColumnName);
                                    if(fileName!=null && !fileName.equals(""))
                                    {
                                        //fileSize of the deleted file
                                        fileSize+=ClientServiceFactory.getInstance().getFileSize(cntInterface.getAdminZUID().toString(),"/"+fileName);
                                    }
                                }
                            }
                        }

                  if (idList.size() > 0)
                  {
                    Criteria originalCriteria;
                     int comparator;
                     Object value1;
                            // One key uses comparator 0 with the key itself, several keys use
                            // comparator 8 with an array. Example: keys 5 and 9 give one criteria
                            // over both.
                            if(pkValueList.size() == 1){
                                comparator = 0;
                                value1 = pkValueList.get(0) ;
                            }
                            else {
                                comparator = 8;
                                value1 = pkValueList.toArray();          
                            }
                            originalCriteria = new Criteria( new Column(dominantTable, pkColName),value1, comparator );
                            out.log(Level.SEVERE, "DeleugeDeleteTaskForSpaceId- {0}  DELETED_FORMID - {1}  WORKFLOW TEMPLATE ID - {2} DELETE RECORD COUNT : {3}  DELETE RECORD ID's : {4}", new Object[]{ClientServiceFactory.getInstance().getZohoSpaceId(), NViewName, Long.valueOf(wfStruct.getWorkFlowTemplateID()), Integer.valueOf(pkValueList.size()), pkValueList});
                            // The delete uses the key criteria on the dominant table rather than
                            // the fetched rows.
                            PersistenceUtil.getPersistence().delete(originalCriteria);
                            
				    //update the record counter
                            ClientInterface client = wfContext.getMessage().getClientInterfaceObject();
                     client.deleteRowCounter(idList.size());	
                            
                            Hashtable wfTempVars = wfContext.getMessage().getWfSystemVarHash();
                            client.syncRecordsInZohoReports("DELETERECORD",idList,pkValueList,NViewName,wfTempVars);
                            ClientServiceFactory.getInstance().trackScriptChange(Long.parseLong(NViewName),pkRecordIdMap,602);
                            client.deleteType3DataSchedule(Long.parseLong(NViewName),null,idList);
                            cntInterface.getFileSizeLimit().updateFileSize(fileSize,false);		
                        }
                       
			
                    }
                 }
                return;
            }

            case 289: {
                // Shares components with the comma-separated addresses from an expression. Every
                // entry must pass isValidEmailString before it is trimmed; one bad entry stops the
                // task with INVALID_EMAIL_ADDR_FOUND before anything is shared.
                Row shareCompTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "ShareComponents_Task");
                Long emailExprID = (Long) shareCompTaskRow.get("EMAIL_EXPRESSION_ID");
                String emailExprStr = evaluateExpression(emailExprID, wfStruct, wfContext, context, opndInfo);
                List emailList = new ArrayList();
                ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
                String emailExprs[] = emailExprStr.split(",");
                // The array is empty only when the text consists of commas alone, for example
                // ",,"; an empty text still gives one empty entry, which isValidEmailString then
                // checks.
                if (emailExprs.length == 0) {
                    errorCode = ErrorCode.SHARE_TASK_ZERO_NUM_OF_EMAIL_ADDR;
                    throw (new WorkFlowExecException());
                }
                for (int len = 0; len < emailExprs.length; len++) {
                    if (!clientInterface.isValidEmailString(emailExprs[len])) {
                        errorCode = ErrorCode.INVALID_EMAIL_ADDR_FOUND;
                        throw (new WorkFlowExecException());
                    }
                    emailList.add(emailExprs[len].trim());
                }
                int shareAction = (Integer) shareCompTaskRow.get("SHARE_ACTION");
                Hashtable wfTempVars = wfContext.getMessage().getWfSystemVarHash();
                int msgCode;
                List returnList = clientInterface.executeShareTask(emailList, shareAction, wfStruct, taskTemplateID,clientInterface.getAdminZUID().toString());
                // A non-empty result list is reported as SHARE_TASK_USER_LIMT_EXCEEDS, unless it
                // contains the invalid-address message, which switches the code to
                // INVALID_EMAIL_ADDR_FOUND.
                if (returnList.size() != 0) {
                    errorCode = ErrorCode.SHARE_TASK_USER_LIMT_EXCEEDS;
                    msgCode = 1042;
                    if (returnList.contains("Invalid Email Address found")) {
                        errorCode = ErrorCode.INVALID_EMAIL_ADDR_FOUND;
                        msgCode = 106;
                    }
                    throw new WorkFlowExecException();
                }
                return;
            }
            case 1203: {

                // Changes a list in place according to OPERATOR. Each operator that needs a
                // parameter takes the first one in key order and throws SOMETHING_WENT_WRONG when
                // there is none. Operator 6 clears the list, and any unknown operator does
                // nothing.
                Row taskListFunctionsRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Task_List_Functions");
                Long listExpID = (Long) taskListFunctionsRow.get("LIST_EXPRESSION_ID");
                List listValue = (List) WorkEngineRuleEvaluator.getListExpression(listExpID, wfContext, wfStruct, context, opndInfo);
                int operator = (Integer) taskListFunctionsRow.get("OPERATOR");
                Long parameterID1 = (Long) taskListFunctionsRow.get("PARAMETER_ID");
                subTaskType = operator;

                switch (operator) {

                    case 1: {
                        // add one element
                        SortedMap parameters1 = WorkEngineUtil.getParameterMap(parameterID1, wfStruct);
                        if (parameters1.size() > 0) {
                            Long expressionID1 = (Long) parameters1.remove(parameters1.firstKey());
                            String elementType = (String)wfStruct.getSpecificListExpression(listExpID, "List_Expressions").get("ELEMENT_TYPE");
                            WorkEngineUtil.addValueToList(listValue, expressionID1,elementType,wfStruct,wfContext, context, opndInfo);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        break;
                    }

                    case 2: {
                        // remove the element at an index
                        SortedMap parameters2 = WorkEngineUtil.getParameterMap(parameterID1, wfStruct);
                        if (parameters2.size() > 0) {
                            Long expressionID2 = (Long) parameters2.remove(parameters2.firstKey());
                            Object objValue = (Object) WorkEngineRuleEvaluator.getNumericExpression(expressionID2, wfContext, wfStruct, context, opndInfo);
                            // A Long index is narrowed with intValue, so remove(int) removes by
                            // position, not by value. Any other numeric class throws
                            // SOMETHING_WENT_WRONG.
                            if (objValue instanceof Long) {
                                listValue.remove(((Long) objValue).intValue());
                            } else if (objValue instanceof Integer) {
                                listValue.remove(((Integer) objValue).intValue());
                            } else {
                                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        break;
                    }

                    case 3: {
                        // remove an element by value
                        SortedMap parameters3 = WorkEngineUtil.getParameterMap(parameterID1, wfStruct);
                        if (parameters3.size() > 0) {
                            Long expressionID3 = (Long) parameters3.remove(parameters3.firstKey());
                            Object value1 = WorkEngineUtil.getExpressionValue(expressionID3, wfStruct, wfContext, context, opndInfo);
                            // remove(Object) removes only the first equal element, and nothing
                            // when none matches.
                            listValue.remove(value1);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        break;
                    }

                    case 4: {
                        // add all elements of another list
                        SortedMap parameters4 = WorkEngineUtil.getParameterMap(parameterID1, wfStruct);
                        if (parameters4.size() > 0) {
                            Long expressionID4 = (Long) parameters4.remove(parameters4.firstKey());
                            List objValue = (List) WorkEngineRuleEvaluator.getListExpression(expressionID4, wfContext, wfStruct, context, opndInfo);
                            listValue.addAll(objValue);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        break;
                    }

                    case 5: {
                        // remove all elements of another list
                        SortedMap parameters5 = WorkEngineUtil.getParameterMap(parameterID1, wfStruct);
                        if (parameters5.size() > 0) {
                            Long expressionID5 = (Long) parameters5.remove(parameters5.firstKey());
                            List objValue = (List) WorkEngineRuleEvaluator.getListExpression(expressionID5, wfContext, wfStruct, context, opndInfo);
                            // removeAll drops every occurrence of each element found in the other
                            // list.
                            listValue.removeAll(objValue);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        break;
                    }

                    case 6:
                        listValue.clear();
                        break;

                    case 7: {
                        // sort, ascending unless the parameter says otherwise
                        SortedMap parameters6 = WorkEngineUtil.getParameterMap(parameterID1, wfStruct);
                        Boolean ascending = true;
                        if (parameters6.size() > 0) {
                            Long expressionID6 = (Long) parameters6.remove(parameters6.firstKey());
                            ascending = (Boolean) WorkEngineRuleEvaluator.evaluateRule(expressionID6, wfStruct, wfContext, context, opndInfo);
                        }
                        // Collections.sort needs mutually comparable elements, so a list of mixed
                        // types throws ClassCastException. A null ascending flag throws when it is
                        // unboxed.
                        if (ascending) {
                            Collections.sort(listValue);
                        } else {
                            Collections.sort(listValue, Collections.reverseOrder());
                        }
                        break;
                    }
                    default:
                        break;
                }
                return;
            }

            case 1211: {

                // Iterates a list. OPERATOR 1 binds each element to the out variable; any other
                // operator binds each index from 0 to size minus 1 as an Integer.
                Row iterListRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iterate_List");
                Long listExpID1 = (Long) iterListRow.get("LIST_EXPRESSION_ID");
                List listValue1 = (List) WorkEngineRuleEvaluator.getListExpression(listExpID1, wfContext, wfStruct, context, opndInfo);
                String iterVariableName = (String) iterListRow.get("OUT_VARIABLE_NAME");
                Long outTemplateID = (Long) iterListRow.get("OUT_TEMPLATE_ID");
                Long iterStatementID5 = (Long) iterListRow.get("STATEMENT_ID");
                int operator2 = (Integer)iterListRow.get("OPERATOR");
                String bName = wfContext.getMessage().getNameByID(outTemplateID);
                if(operator2 == 1){
                       // iterate over the elements; otherwise over the indexes
                       String type = (String)wfStruct.getSpecificListExpression(listExpID1, "List_Expressions").get("ELEMENT_TYPE");
                       List itrDupList = new ArrayList();
                       itrDupList.addAll(listValue1);
                       for (int i = 0; i < itrDupList.size(); i++) {
                      Object value = itrDupList.get(i);
                    // STRING and VOID lists bind the text from convertToString. Other element
                    // types bind the value under its own class, and a class not listed binds
                    // String.valueOf(value).
                    if(type.equalsIgnoreCase("STRING") || type.equalsIgnoreCase("VOID")){
                      String strVal = convertToString(value, wfContext.getMessage().getClientInterfaceObject());
                      wfContext.getMessage().setTemplateVariable(bName,iterVariableName,strVal);
                    } else {
                          if(value instanceof BigDecimal){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(BigDecimal)value);
                          } else if(value instanceof Double){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(Double)value);
                          } else if(value instanceof Float){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(Float)value);
                          } else if(value instanceof Integer){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(Integer)value);
                          } else if(value instanceof Long){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(Long)value);
                          } else if(value instanceof java.sql.Date){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(java.sql.Date)value);
                          } else if(value instanceof Timestamp){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(Timestamp)value);
                          } else if(value instanceof Boolean){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(Boolean)value);
                          } else if(value instanceof String){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(String)value);
                          } else if(value instanceof XMLTemplateData){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(XMLTemplateData)value);
                          } else if(value instanceof HashMap){
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,(HashMap)value);
                          }
                          else{
                              wfContext.getMessage().setTemplateVariable(bName,iterVariableName,String.valueOf(value));
                          }
                    }
                    // The element loop works on a copy, so the nested statement can change the
                    // list without disturbing this loop; the index loop reads the live size on
                    // every pass.
                    spWfExec.controlWorkFlow(iterStatementID5, context.getObjectStore(), context);
                    }
           } else{
                 for (int i = 0; i < listValue1.size(); i++) {
                   wfContext.getMessage().setTemplateVariable(bName,iterVariableName,Integer.valueOf(i));
                      spWfExec.controlWorkFlow(iterStatementID5, context.getObjectStore(), context);
                  }
           }
                return;
            }
                
            case 1302: {
            
           // Shows an alert with the evaluated text. The holder receives the raw text; otherwise
           // double quotes become @@@DQ@@@ and line breaks follow the marker rule before the
           // jsalert call or XML alert is built, and only the script form is XSS-filtered, after
           // wrapping.
           Row jsAlertTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "JSAlert_Task");
           Long expID = (Long) jsAlertTaskRow.get("EXPRESSION_ID");
           String value = evaluateExpression(expID, wfStruct, wfContext, context, opndInfo);
           WorkFlowMessage wfmessage = wfContext.getMessage();
           this.clientInterface=wfmessage.getClientInterfaceObject();
           if(this.clientInterface.getHolderClass()!=null){
                  this.clientInterface.getHolderClass().addTask(null, 1302, (String)value);
           }
           else
           {
              value = value.replaceAll("\"", "@@@DQ@@@");
              value = (value).replaceAll("\r\n", "@@@NL@@@");
              value = (value).replaceAll("\r", "");
              value = (value).replaceAll("\n", "@@@NL@@@");
              String alertString = "jsalert(\"" + value + "\");\n";
              if (wfContext.getMessage().getClientInterfaceObject().clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                  alertString = ClientXMLResponse.alertTask(value);
              } else {
                  alertString = wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(alertString);
              }
              wfmessage.appendjsBuffer(alertString);
           }
                return;
            }

            default:
                return;
        } //end of switch
    }//end of try
    catch(Exception ee) {
        // Every exception from any branch is logged and rethrown as a workflow exception built by
        // ErrorUtil from the original and a TaskEvalError holding the errorCode and params set
        // before the failure.
        out.log(Level.INFO, "Error", ee);
        taskStatus = false;
        EvalError error = new TaskEvalError(taskTemplateID, personality, errorCode, params);
        throw ErrorUtil.getWorkFlowExecException(ee, error);
    }
    finally {
    	taskStatus = false;
    }
}


    
    /**
     * Gives the text for one list element: numbers by toString, java.sql.Date and Timestamp
     * through getDateString with the client's settings, booleans and strings as they are, HashMap
     * through mapToString with the client's nested-map setting, null as null, and anything else by
     * toString.
     */
    private static String convertToString(Object value, ClientInterface clientObject){

        if( value == null){
            return null;
        }
 
        if( value instanceof  BigDecimal  ||  
            value instanceof  Double      || 
            value instanceof  Float       ||
            value instanceof  Integer     ||
            value instanceof  Long ){

            return value.toString();
        }

        if( value instanceof java.sql.Date   ){

           return WorkEngineUtil.getDateString(( java.sql.Date ) value,clientObject);
        }

        if( value instanceof Timestamp ){

           return WorkEngineUtil.getDateString(( Timestamp ) value, clientObject);
        }

        if( value instanceof Boolean  ){
      
           return String.valueOf((Boolean)value);
        }

        if( value instanceof String  ){
           return (String)value;
        }

        if( value instanceof HashMap ){
          return WorkEngineUtil.mapToString((HashMap)value,clientObject.isNestedMapEnabled());
        }
       
        return value.toString();
    }

    /**
     * Returns the TABLE_ALIAS of the path row whose SEQUENCE_ID is 2; the data-object query branch
     * uses it as the table of path-based sort columns.
     */
    private String getTableAlias(DataObject pathObject)throws DataAccessException{

       Criteria cr = new Criteria( new Column("Rename_Table_In_Path",
                                                          "SEQUENCE_ID"),
                                                          Integer.valueOf(2),
                                                          0);

       Row  renameRow = pathObject.getRow( "Rename_Table_In_Path",cr);
       return (String)renameRow.get("TABLE_ALIAS");
    }

    private void getTablesList(DataObject pathObject)throws DataAccessException{
    }

    /**
     * Copies the client interface and up to five system variables from one message to another. A
     * key absent from the source is left untouched in the destination rather than removed.
     */
    public static void copySystemVariables (WorkFlowMessage source, WorkFlowMessage dest){

       Hashtable sourceSystemVarHash = (Hashtable) source.getWfSystemVarHash();
       Hashtable destSystemVarHash = (Hashtable) dest.getWfSystemVarHash();
       dest.setClientInterfaceObject(source.getClientInterfaceObject());

       if ( sourceSystemVarHash.containsKey("MICKEY_ADMIN")){
           destSystemVarHash.put("MICKEY_ADMIN", (String) sourceSystemVarHash.get("MICKEY_ADMIN"));
       }
       if ( sourceSystemVarHash.containsKey("MICKEY_ADMINMAILID")){
           destSystemVarHash.put("MICKEY_ADMINMAILID", (String) sourceSystemVarHash.get("MICKEY_ADMINMAILID"));
       }
       if ( sourceSystemVarHash.containsKey("MICKEY_USER")){
           destSystemVarHash.put("MICKEY_USER", (String) sourceSystemVarHash.get("MICKEY_USER"));
       }
       if ( sourceSystemVarHash.containsKey("MICKEY_USERMAILID")){
           destSystemVarHash.put("MICKEY_USERMAILID", (String) sourceSystemVarHash.get("MICKEY_USERMAILID"));
       }
       if ( sourceSystemVarHash.containsKey("CURRENT_IP_ADDRESS")){
           destSystemVarHash.put("CURRENT_IP_ADDRESS", (String) sourceSystemVarHash.get( "CURRENT_IP_ADDRESS"));
       }    
       
    }

    /**
     * Calls another workflow by task template id, with no external info.
     */
    public static WorkFlowMessage callWorkflowTask(Long wfInstanceID, 
                                                   WorkFlowStructure wfStruct,
                                                   Long taskTemplateID, 
                                                   WorkFlowContext wfContext, 
                                                   TaskContext context,
                                                   List opndInfo)throws DataAccessException,
                                                                       MetaDataException,
                                                                       WorkFlowExecException, WorkEngineSystemException{
        return  callWorkflowTask(wfInstanceID, wfStruct,taskTemplateID,wfContext,context,opndInfo,null);
    } 

    /* @param externalInfo when given, holds the parameter ID under "paramID"; taskTemplateID
     * is then taken as the workflow template ID to call
     */

    public static WorkFlowMessage callWorkflowTask(Long wfInstanceID, 
                                                   WorkFlowStructure wfStruct,
                                                   Long taskTemplateID, 
                                                   WorkFlowContext wfContext, 
                                                   TaskContext context,
                                                   List opndInfo,HashMap externalInfo)throws DataAccessException,
                                                                       MetaDataException,
                                                                       WorkFlowExecException, WorkEngineSystemException{

        // Runs a child workflow synchronously. It resolves the called template and parameter list,
        // builds a fresh message that shares the print log, executed-statement state, client
        // interface and system variables, binds each parameter by expression personality, executes
        // it, then copies the executed state, limits, script buffer and output variables back to
        // the caller's message.
        Long wfTemplateID = null;
        Long parameterID  = null;
        if( externalInfo == null){
            Row wfTaskRow = wfStruct.getWorkFlowTask(taskTemplateID);
            wfTemplateID = (Long)wfTaskRow.get( "WORKFLOW_TEMPLATE_ID" );
            parameterID = (Long)wfTaskRow.get( "PARAMETER_ID" );            
        }
        else{
            wfTemplateID= taskTemplateID;
            parameterID =(Long)externalInfo.get( "paramID");
        }
        DataObject wfParameterObject = wfStruct.getParameterObject(parameterID);

        WorkEngine we = PersistenceUtil.getWorkEngine("WorkEngine");
        WorkFlowMessage tempMessage = new WorkFlowMessage();

        HashMap<String, List> printLogListMap = wfContext.getMessage().getPrintLogMap();
        // The caller's print log lists and executed-statement state are handed to the new message
        // before it is initialised.
        tempMessage.setPrintLogList(printLogListMap.get("PRINT_LOG_EXPR"), printLogListMap.get("PRINT_LOG_RELVARS"));
        tempMessage.setWorkFlowStatementExecuted(wfContext.getMessage().getWorkFlowStatementExecuted());
        
        tempMessage.setClientInterfaceObject(wfContext.getMessage().getClientInterfaceObject());
                
        
        copySystemVariables(wfContext.getMessage(),tempMessage);

        wfContext.getMessage().getClientInterfaceObject().getPropertyValue("DelugeWorkFlowCacheProp");
        
        // initWorkFlowMessage runs before the parameters are bound, and the binding loop then
        // resolves each variable name by SEQUENCE_ID through the new message.
        we.initWorkFlowMessage(wfTemplateID, tempMessage);
       
        Iterator wfParameters = wfParameterObject.getRows("Parameter_List_Values");
        while(wfParameters.hasNext()){

            Row nextVarRow = (Row) wfParameters.next();
            Integer seqID = (Integer)nextVarRow.get( "SEQUENCE_ID");
            String variableName = tempMessage.getVariableName(wfTemplateID, seqID);
            Long varExpressionID = (Long)nextVarRow.get("EXPRESSION_ID");

            // evaluate each parameter expression by its personality and bind it into the called workflow
            int expPersonality = wfStruct.getExpressionPersonality(varExpressionID);
            // A personality without a case binds nothing for that parameter.
            switch(expPersonality){

                case 32   :   Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(varExpressionID,wfStruct,wfContext,context,opndInfo);
                              String bName = tempMessage.getNameByID(wfTemplateID);
                              tempMessage.setTemplateVariable(bName,variableName,booleanValue);
                              break;

                case 33   :   String result = WorkEngineRuleEvaluator.getStringExpression(varExpressionID,wfContext,wfStruct,context,opndInfo,null);
                              String sName = tempMessage.getNameByID(wfTemplateID);
                              tempMessage.setTemplateVariable(sName,variableName,result);
                              break;

                // Numbers keep their class, except Double, which is bound as a BigDecimal built
                // from its text, so 0.1 stays 0.1. Any other class, and null, binds nothing.
                case 34   :   Object objValue=WorkEngineRuleEvaluator.getNumericExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String nName = tempMessage.getNameByID(wfTemplateID);
                              if( objValue instanceof Long){
                                  Long longValue = (Long)objValue;
                                  tempMessage.setTemplateVariable(nName,variableName,longValue);                        
                              }else if (objValue instanceof Integer){
                                  Integer intValue = (Integer)objValue;
                                  tempMessage.setTemplateVariable(nName,variableName,intValue);
                              }else if(objValue instanceof BigDecimal){
                                  tempMessage.setTemplateVariable(nName,variableName,(BigDecimal)objValue);
                              }else if( objValue instanceof Double){
                                  BigDecimal dblValue = new BigDecimal(objValue.toString()) ;
                                  tempMessage.setTemplateVariable(nName,variableName,dblValue);
                              }                                                              
                              break;

                case 35   :   Date datResult = WorkEngineRuleEvaluator.getDateExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String dName = tempMessage.getNameByID(wfTemplateID);
                              // Timestamps and java.sql.Date values keep their type, null is bound
                              // as a null java.sql.Date, and a plain java.util.Date throws
                              // SOMETHING_WENT_WRONG.
                              if( datResult instanceof Timestamp ){
                                  tempMessage.setTemplateVariable(dName,variableName,(Timestamp)datResult);
                              }else if( datResult instanceof java.sql.Date){
                                  tempMessage.setTemplateVariable(dName,variableName,(java.sql.Date)datResult);
                              }else if( datResult == null ){
                                  tempMessage.setTemplateVariable(dName,variableName,(java.sql.Date)datResult);
                              } else{
                                  throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(),new EvalError(ErrorCode.SOMETHING_WENT_WRONG));
                              }
                              break;

                case 73   :   String patternResult = WorkEngineRuleEvaluator.getComposedPattern(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String pName = tempMessage.getNameByID(wfTemplateID);   
                              tempMessage.setTemplateVariable(pName,variableName,patternResult);
                              break;

                case 290  :   WorkEngineRuleEvaluator.setDataObjectVariable(varExpressionID, wfStruct, wfContext, context, tempMessage, wfTemplateID,variableName, true);
                              break;

                case 502  :   HashMap mapResult = WorkEngineRuleEvaluator.getMapExpression(varExpressionID,wfContext,context,wfStruct, opndInfo);
                              String mName = tempMessage.getNameByID(wfTemplateID); 
                              tempMessage.setTemplateVariable(mName,variableName,mapResult);
                              break;

                case 121  :   DataObject collresult = WorkEngineRuleEvaluator.getCollectionExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String cName = tempMessage.getNameByID(wfTemplateID);
                              // A clone is bound rather than the caller's own data object.
                              tempMessage.setTemplateVariable(cName,variableName,(DataObject)collresult.clone());

                              break;
                                                            
                case 1200 :   List listResult = WorkEngineRuleEvaluator.getListExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String lName = tempMessage.getNameByID(wfTemplateID);
                              tempMessage.setTemplateVariable(lName,variableName,listResult);
                              break;
            }        
        }

        // The caller's message is updated only after the child returns; if executeWorkFlow throws,
        // none of these copies happen.
        WorkFlowMessage returnMessage = we.executeWorkFlow(tempMessage); 
        wfContext.getMessage().setWorkFlowStatementExecuted(returnMessage.getWorkFlowStatementExecuted());
        wfContext.setLimitationMap(returnMessage.getLimitationMap());
        wfContext.getMessage().appendjsBuffer(returnMessage.getJSBufferString());

        fetchWFTaskTemplateVariables(wfContext, returnMessage);        
        return returnMessage;
    } 

    /**
     * Converts an evaluated number to the Java type of the column. The value's text is parsed as a
     * BigDecimal and narrowed for BIGINT, DOUBLE, FLOAT and INTEGER, and any other type gets the
     * value unchanged. Narrowing truncates, so 12.7 becomes 12 for INTEGER and BIGINT.
     */
    private Object getProperNumValueByType(String tableName, String columnName, Object value) throws MetaDataException {
        TableDefinition tableDfn = MetaDataUtil.getTableDefinitionByName(tableName);
        ColumnDefinition colDfn = tableDfn.getColumnDefinitionByName(columnName);

        String colDataType = colDfn.getDataType();
        BigDecimal d  = new BigDecimal( value.toString());
        if( colDataType.equals( "BIGINT") ) {

           return d.longValue();
        }

        if( colDataType.equals( "DOUBLE" )) {
              return d.doubleValue();
        } 

        if( colDataType.equals( "FLOAT" ) ) {

            return d.floatValue();
        }

        if( colDataType.equals( "INTEGER" ) ) {

            return d.intValue();
        }

        return value;
    }

    private String getTableName( Long relVarID, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {

       int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
       // a view relvar is resolved to the input relvar of its selection or projection
       if( relVarPersonality == 36){
           Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
           Long viewID1 = (Long)relVarToView.get("VIEW_ID");
           int viewPersonality = wfStruct.getViewsPersonality(viewID1);

           switch (viewPersonality) {

               case 39: 
                    Row selectionOprRow = wfStruct.getSpecificViews(viewID1,"Selection_Operator");
                    relVarID = (Long)selectionOprRow.get("INPUT_RELVAR_ID");
                    break;

               case 41:
                    Row projOprRow = wfStruct.getSpecificViews(viewID1,"Projection_Operator");
                    relVarID = (Long)projOprRow.get("INPUT_RELVAR_ID");
                    break;
              }
            }

        // A view relvar whose view personality is neither 39 nor 41 keeps its own id and is looked
        // up here directly.
        Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
        return (String) relVarToTable.get("TABLE_NAME");
    }

    private void deleteRowBasedOnCriteria( WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext context,
                                       DataObject curTemplate, String variableName, Long tID) throws MetaDataException, DataAccessException
                                                                                                                ,WorkFlowExecException, WorkEngineSystemException{
        // Without a DelRow_Coll_Criteria row the criteria stays null and is passed to
        // deleteCollectionVar as null.
        Criteria ct = null;
        Row boolRow = curTemplate.getRow("DelRow_Coll_Criteria");
        if(boolRow != null){
            Long booleanExprID = (Long)boolRow.get("BOOLEAN_EXPRESSION_ID");
            Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
            ct = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
        }
        wfContext.getMessage().deleteCollectionVar(tID,variableName,ct);        
    }

    private Object getResultForRelVars( Long relVarID, WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext context)
                                                                                        throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{
       // Fetches the data behind a relvar for printing. For view personality 39 the query comes
       // from getQueryForSelection and for 41 from getQueryForProjection, and each runs only when
       // its first select column has a table alias; relvar personality 37 selects every column of
       // its table. Anything else returns null.
       int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
       Object result = null;

       switch (relVarPersonality) {

           case 36 : 

                Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
                Long viewID1 = (Long)relVarToView.get("VIEW_ID");
                int viewPersonality = wfStruct.getViewsPersonality(viewID1);
                wfStruct.getSpecificViews(viewID1,"Views");
 
                switch (viewPersonality) {
                
                      case 39     : SelectQuery query = CriteriaUtil.getQueryForSelection(wfStruct, wfContext, viewID1,null, context);
                                    List selectColumns = (query == null) ? new ArrayList() : query.getSelectColumns();
                                    String tabName = null;
                                    if( selectColumns.size() > 0){
                                       Column col = (Column)selectColumns.get(0);
                                       tabName=col.getTableAlias();
                                    }
                                    if( tabName != null){
                                         result = PersistenceUtil.getCachedPersistence().get(query);
                                    }
                                    break;
     
                      case 41     : SelectQuery outQuery = CriteriaUtil.getQueryForProjection( wfStruct, wfContext, viewID1,null, context);
                                    List selectedColumns = outQuery.getSelectColumns();
                                    String tabsName = null;
                                    if( selectedColumns.size() > 0)
                                    {
                                       Column cols = (Column) selectedColumns.get(0);
                                       tabsName=cols.getTableAlias();
                                    } 
                                    if( tabsName != null ){
                                         result = PersistenceUtil.getCachedPersistence().get(outQuery);   
                                    }
                }
                break;
                
           case 37     :

                Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
                String tableName = (String) relVarToTable.get("TABLE_NAME");

                SelectQuery query1 =  new SelectQueryImpl(new Table( tableName ));
                Column cc = new Column(tableName,"*");                
                query1.addSelectColumn(cc);  
                result = PersistenceUtil.getCachedPersistence().get(query1);       
       } 
       return result;
    }
        
    @Override
    public void stopTask() throws WorkFlowExecException  {

        // Stops the running task. With no task registered it only clears globalStatus. Otherwise a
        // Task gets stopTask, and the method waits in one-second steps while taskStatus is set,
        // for at most WAIT_TIME/1000 steps, before clearing globalStatus; an exception before that
        // is logged and leaves globalStatus unchanged.
        try{
             Object currentTask = currentTaskList.get("CURRENTTASK");
             if( currentTask == null ){
                 globalStatus = false;
                 return;
             }

             if( currentTask instanceof Task  ){
                   Task curt = (Task)currentTask;
                   curt.stopTask();
             }else if( currentTask instanceof ExceptionTask ) {
                   ExceptionTask task = (ExceptionTask)currentTask;
             }

             // Integer division gives the number of waits. Example: WAIT_TIME 5500 allows at most
             // five one-second waits, and any value below 1000 allows none.
             long currentTaskWaitTime = (Long)currentTaskTemplateRow.get("WAIT_TIME");
             long wait = currentTaskWaitTime/1000;

             // wait up to the task's configured wait time for it to finish
             while( (taskStatus) && (wait > 0) ){
                     try {
                          Thread.sleep(1000);    
                          // A failed sleep still counts down, so the wait stays bounded.
                          wait--;
                     } catch( Exception io ){
                         out.log( Level.INFO, "Error", io );
                         wait--;
                     }
             }

             globalStatus = false;
        } catch ( Exception io ) {
               out.log( Level.INFO, "Error", io );
        }
    }


    private Hashtable getConcatenatedStatementList(DataObject ccTaskTemplate) throws DataAccessException{

        // Maps each Concat_Task_List SEQUENCE_NUMBER to its STATEMENT_ID. The caller looks the
        // entries up by number, so the Hashtable's own order does not matter.
        Hashtable sortedTable = new Hashtable();
        Iterator it = ccTaskTemplate.getRows("Concat_Task_List");
        while( it.hasNext()){
            Row nextRow = (Row)it.next();
            Integer sequenceNumber = (Integer)nextRow.get("SEQUENCE_NUMBER");
            Long statementID = (Long)nextRow.get("STATEMENT_ID");
            sortedTable.put( sequenceNumber, statementID);
        }
        return sortedTable;
    }



    private void addObject(TaskContext context, List tableNameList, Hashtable attributeMap, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {
        // Builds one row per table from the collected attributes and inserts them all in a single
        // add. Tables are visited in tableNameList order, so an attribute marked "WENULL" can take
        // its value from a master table's row only when that table was listed earlier.
        HashMap addMap = new HashMap();

        Iterator it = tableNameList.iterator();
        while (it.hasNext()) {
            String tableName = (String) it.next();
            Hashtable attributeValueMap = (Hashtable) attributeMap.get(tableName);
            Enumeration en = attributeValueMap.keys();

            while (en.hasMoreElements()) {
                String attribute = (String) en.nextElement();
                Object value = (Object) attributeValueMap.get(attribute);


                // The first row of a table's data object is reused, so every attribute of a table
                // lands on one row.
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

                // Marked attributes are never set as data; addForeignKey copies the referenced
                // column from a master table row already in addMap, or leaves the attribute unset
                // when none is found.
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

        // The per-table data objects are merged in list order into one data object, and one add
        // call inserts it.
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
        // Deletes every row of the table in the relvar's current view, one delete per row, and
        // reinitialises the workflow relvars only when at least one row existed. A null view
        // result does nothing.
        DataObject resultObject = CriteriaUtil.getViews(wfStruct, wfContext, relvarID, context);
        if (resultObject != null) {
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
        // For each relvar, sets the values from attributeMap on every row of its table in the
        // relvar's view, then writes and reinitialises the relvars only when operations were
        // recorded. A relvar with no view result is skipped.
        Iterator it = relvarIDList.iterator();
        while (it.hasNext()) {
            Long relvarID = (Long) it.next();

            DataObject resultObject = PersistenceUtil.getPersistence().constructDataObject();
            DataObject tempObject = CriteriaUtil.getViews(wfStruct, wfContext, relvarID, context);
            if (tempObject != null) {

                resultObject.merge(tempObject);
            } else {
                continue;
            }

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

            if (resultObject.getOperations().size() > 0) {
            	PersistenceUtil.getPersistence().update(resultObject);
            	spWfExec.reinitializeWorkFlowRelVar(wfTemplateID, wfContext);
            }

        }
    }




    /**
     * These helpers read the task template variables CollectionName, CollectionObjectName and
     * BreakCondition and the collection object from the context. In the collection branch a null
     * name or collection raises MSG_NOT_CONFIGURED, while a null break condition lets the loop go
     * on.
     */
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
     * Sets attribute on itRow from the first row of the master table in loopObj, using a foreign
     * key whose local column matches the attribute ignoring case. It returns at the first match
     * that finds a master row, and otherwise leaves itRow unchanged.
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
    	// Looks for a foreign key whose local column matches the attribute ignoring case and
    	// copies the referenced column from the first row of the master table's data object in
    	// addMap. A table with no foreign keys gets a fresh Row stored in addMap under its own
    	// name, which addObject replaces with its data object right after this call.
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
    private void sortPrintTaskSeq(DataObject printTask, Hashtable typeTable, Hashtable printTable) throws DataAccessException {
		// Fills two tables keyed by sequence number: printTable with the expression or relvar id,
		// and typeTable with 0 for expressions and 1 for relvars. Relvar rows are read second, so
		// they replace expression rows with the same number.
		Iterator it = printTask.getRows("Print_Task_Expr");
		while (it.hasNext()) {
			Row nextRow = (Row) it.next();
			Integer sequenceNumber = (Integer) nextRow.get("SEQUENCE_NUMBER");

			Long expressionID = (Long) nextRow.get("EXPRESSION_ID");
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

	private Long getPrintToLog(Hashtable table, int seqNo) {
		// Returns the id stored under the sequence number, or null for a missing number or a null
		// table.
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

	private Long getStatementToConcatenateBySeqNo(Hashtable taskList, int seqNo) {
		// Returns the statement id stored under the sequence number, or null for a missing number
		// or a null table.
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
    public static String evaluateExpression(Long expressionID, WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext taskContext, List opndInfo) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {
    	// Evaluates an expression and returns its text for printing, alerts, HTML and sharing. A
    	// null result becomes the string "null", dates use the client's date format, and maps and
    	// lists go through their string helpers; an unknown personality returns null.
    	int expPersonality=wfStruct.getExpressionPersonality(expressionID);

    	switch(expPersonality)
    	{
    		case 32:
    		{
    			Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expressionID, wfStruct, wfContext, taskContext, opndInfo);

    			return String.valueOf(booleanValue);
    		}
    		case 33:
    		{
    			String result = WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, taskContext, opndInfo, null);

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
    		default:
    		{
    			return null;
    		}
    	}
    }
    public static void fetchWFTaskTemplateVariables(WorkFlowContext wfContext, WorkFlowMessage message) throws DataAccessException {
    	// Copies the output variables of the called workflow's template, as listed by
    	// getOut_Template_Vars, from the returned message into the caller's message.
    	Iterator itr = PersistenceUtil.getOut_Template_Vars(new Long(message.getTemplateID()));
    	while (itr.hasNext()) {
    		Row row = (Row) itr.next();
    		Long templateID = (Long) row.get("TEMPLATE_ID");
    		String variableName = (String) row.get("VARIABLE_NAME");
    		Object value = (Object) message.getTemplateData(templateID, variableName);
    		wfContext.getMessage().setWFTaskTemplateVariable(templateID, variableName, value);
    	}

    }
    public void updatePersonalityVariableTask(Long taskTemplateID, WorkFlowContext wfContext,
			TaskContext context, WorkFlowStructure wfStruct, WorkFlowExec spWfExec, List opndInfo,
			Row updVarDO, Row dOVarTables, Row dOVarColumns) throws DataAccessException,
			MetaDataException, WorkFlowExecException, WorkEngineSystemException {
    	// Updates one column of a personality data object variable. A new variable changes in
    	// memory. A stored one changes in memory when a table index is given; otherwise its first
    	// row of the table is read, changed and written at once. A temporary one updates its temp
    	// data object or, without one, the first row of a query with no criteria.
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
				// Personality 73 continues into default, which only breaks, so the composed
				// pattern is kept as the value.
				case 73:
					{
					value = WorkEngineRuleEvaluator.getComposedPattern(columnValExpr, wfContext, wfStruct, context, opndInfo);
					}
				default:
			break;
		}
		if (wfContext.getMessage().isDataObjectNew(updTemplateID, updVariableName)) {
									wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, value);
        } else {
			DataObject resultant = null;
			Criteria ct = wfContext.getMessage().getDOCriteriaExpression(updTemplateID, updVariableName);
            List sortColumns = wfContext.getMessage().getDOSortColumns(updTemplateID, updVariableName);
			HashMap joinDetailsHash = wfContext.getMessage().getDORelAndSortJoinDetails(updTemplateID, updVariableName);
			Range range = wfContext.getMessage().getDORange(updTemplateID, updVariableName);
			if (ct != null) {
                // TABLE_ARRAY_INDEX -1 selects the stored write; any other index goes through
                // setDataObjectVariable in memory.
                if (updTableIndex.intValue() != -1) {
                	wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, value);
                } else {
				    Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
					String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
							resultant = PersistenceUtil.getForView(personalityName, ct, sortColumns, range, joinDetailsHash, false, 0);
							// When the query result lacks the table, the value is set on the
							// in-memory variable instead.
							if (!resultant.containsTable(updTableName)) {
								wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, value);
                        } else {	Row theRow = resultant.getFirstRow(updTableName);
											theRow.set(columnName, value);
											resultant.updateRow(theRow);
											PersistenceUtil.getPersistence().update(resultant);
                        }
				}
            } else {
				resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
                if (resultant != null) {    	Row theRow = resultant.getFirstRow(updTableName);
									theRow.set(columnName, value);
									resultant.updateRow(theRow);
									PersistenceUtil.getPersistence().update(resultant);
                } else {            Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
					String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
                    // With no criteria and no temp data object, the whole personality is queried
                    // and the first row of the table is changed and written.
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
        // Passes false for the system lookup flag.
        handleRelationShipInView(wfStruct, wfContext, message, resultant, dominantTable, updTableName, columnName, value, pathObject, domTableRow, isNew, isFileUpload, isGroupField, false);
    }


    private void handleRelationShipInView(WorkFlowStructure wfStruct, WorkFlowContext wfContext,
                                          WorkFlowMessage message, DataObject resultant,
                                          String dominantTable, String updTableName,
                                          String columnName,
                                          Object value, DataObject pathObject, Row domTableRow,
                                          boolean isNew,boolean isFileUpload,boolean isGroupField, boolean isSystemLookupField)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {

        // Applies one column value to an nview's data object. The dominant table is updated
        // directly; a group table updates its row and stamps the dominant row; any other table is
        // reached through a relation table, whose rows for the dominant record are deleted and
        // re-added, one per value. Stored records are written as they change, new ones only change
        // in memory.
        String loginUser = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USER");
        String loginMailID = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USERMAILID");
        String ipAddress = (String) message.getTemplateData("SYSTEM_CONSTANTS", "CURRENT_IP_ADDRESS");


        // ERR_UPDATE_VALUE with the value is the default error. A value with no matching row
        // switches it to ERR_VALUE_NOT_FOUND, and the catch then keeps that parameter.
        ErrorCode errorCode = ErrorCode.ERR_UPDATE_VALUE;
        ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
        Object[] params = {value};
        try {
            Object initialRelObj = null;
            try {
                // The clone is used only in the diagnostic mail below; failing to clone is logged
                // and does not stop the update.
                initialRelObj = resultant.clone();
            } catch (Exception e) {
                out.log(Level.SEVERE, "Error", e);
            }


            if (dominantTable.equals(updTableName)) {

                // For a new record the given dominant row, when there is one, is used instead of
                // the row in the data object.
                Row theRow = isNew && domTableRow != null ? domTableRow : resultant.getRow(updTableName);
                
                // A replaced upload frees the old file's size from the file size limit
                if(isFileUpload) {
                    String oldPath= (String)theRow.get(columnName);
                    // Example: replacing a.pdf with b.pdf frees the size of a.pdf, while setting
                    // the same path again frees nothing.
                    if(oldPath!=null && !oldPath.equals("") && !oldPath.equals( value ) ) {
                        Long fileSize = ClientServiceFactory.getInstance().getFileSize( clientInterface.getAdminZUID().toString(),"/"+oldPath);
                        if(fileSize!=null) {
                            clientInterface.getFileSizeLimit().updateFileSize(fileSize, false);
                        }
                    }
                }

                if(isSystemLookupField) {
                    // A system lookup field stores the user id resolved from the text value
                    // instead of the text.
                    theRow.set(columnName, clientInterface.getUserId(String.valueOf(value)));
                }
                else {
                    theRow.set(columnName, value);
                }
                
                // Audit columns: older forms record the user name, and migrated ones also the user
                // id; new forms record only the user id. Modified time and IP address are stamped
                // in every case.
                boolean isNewForm = clientInterface.isNewForm(theRow.getTableName());
                if (!isNewForm) {
                    if (clientInterface.isMigratedForm(theRow.getTableName())){
                        theRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                    }
                    theRow.set("MODIFIED_USER", loginUser);
                } else {
                    theRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                }
                theRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
                theRow.set("MODIFIED_USER_IP_ADDRESS", ipAddress);
                
                resultant.updateRow(theRow);

                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }
            } else if (isGroupField) {
                // A group table updates its own row, and the dominant row, when present, gets the
                // same audit stamps.
                Row theRow = resultant.getRow(updTableName);
                theRow.set(columnName, value);
                if (resultant.getRow(dominantTable) != null) {
                    Row row = resultant.getRow(dominantTable);
                    boolean isNewForm = clientInterface.isNewForm(row.getTableName());
                    if (!isNewForm) {
                        row.set("MODIFIED_USER", loginUser);
                    } else {
                        row.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                    }
                    row.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
                    row.set("MODIFIED_USER_IP_ADDRESS", ipAddress);
                    resultant.updateRow(row);
                }
                resultant.updateRow(theRow);
                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }
            } else {
                // Relation path: the dominant row is stamped first, then its links through the
                // relation table are rebuilt for the new value.
                List updTableRowList = new ArrayList();
                List existingRelRowList = new ArrayList();

                Row dominantTableRow = isNew && domTableRow != null ? domTableRow : resultant.getRow(dominantTable);

                boolean isNewForm = clientInterface.isNewForm(dominantTableRow.getTableName());
                if (!isNewForm) {
                    if (clientInterface.isMigratedForm(dominantTableRow.getTableName())){
                        dominantTableRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                    }
                    dominantTableRow.set("MODIFIED_USER", loginUser);
                } else {
                    dominantTableRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                }               
                dominantTableRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
                dominantTableRow.set("MODIFIED_USER_IP_ADDRESS", ipAddress);
                resultant.updateRow(dominantTableRow);

                // relTable joins the dominant and target tables along the path. The target's alias
                // from the path is used in queries, falling back to the table name.
                String relTable = WorkEngineUtil.getConnectingTable(dominantTable, updTableName, pathObject);
                Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), updTableName, 0);
                Object updTableNameAliasObj = pathObject.getValue("Rename_Table_In_Path", "TABLE_ALIAS", cr);
                String updTableNameAlias = updTableNameAliasObj != null ? (String) updTableNameAliasObj : updTableName;

                Iterator rowItr = resultant.getRows(relTable, dominantTableRow);
                
                // Remove the existing relation rows of the dominant row
                List rowList = new ArrayList();
                // The rows are copied into a list first, so the deletes do not happen while the
                // data object's rows are being iterated.
                while (rowItr.hasNext()) {
                  rowList.add(rowItr.next());
                }
                for(int i=0; i<rowList.size(); i++)
                {
                    Row existingRelRow = (Row)rowList.get(i);
                    if(existingRelRow!=null)
                    {
                        resultant.deleteRow(existingRelRow);
                    }
                }

                // A stored record is written here, so the old links are gone before the new ones
                // are added.
                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }

                if (value != null) {
                    List valueList = null;
                    // An ArrayList value links several target rows and any other value links one.
                    // All matching target rows are fetched in one query and then picked out one
                    // value at a time.
                    if (value instanceof ArrayList) {
                        valueList = (List)value;
                    }
                    else {
                        valueList = new ArrayList();
                        valueList.add(value);
                    }

                    SelectQuery sq = new SelectQueryImpl(new Table(updTableName, updTableNameAlias));
                    sq.addSelectColumn(new Column(updTableNameAlias, "*"));
                    cr = new Criteria(new Column(updTableNameAlias, columnName), valueList.toArray(), 8);
                    sq.setCriteria(cr);
                    DataObject valueDataObj = PersistenceUtil.getPersistence().get(sq);

                    for (int i = 0; i < valueList.size(); i++) {
                        Object inst_value = valueList.get(i);
                        cr = new Criteria(new Column(updTableNameAlias, columnName), inst_value, 0);
                        Row updTableRow = valueDataObj.getRow(updTableNameAlias, cr);
                        
                        out.log(Level.SEVERE,"Duplicate Entry Issue::::updTableRow ::::: {0} :::columnName::: {1} ::::::inst_value:::: {2} :::updTableNameAlias::: {3}", new Object[]{updTableRow, columnName, inst_value, updTableNameAlias}); 
                        // A value with no matching target row: a new record gets a fresh target
                        // row holding the value. For a stored record, null, "-Select-" or an empty
                        // string ends the loop quietly, and any other value records
                        // ERR_VALUE_NOT_FOUND with that value as the error to report.
                        if (updTableRow == null) {
                            if (isNew) {
                                updTableRow = new Row(updTableNameAlias);
                                updTableRow.set(columnName, inst_value);
                            }
                            else {
                                out.log(Level.INFO, "Value {0} not found", inst_value);
                                if (inst_value == null || "-Select-".equals(inst_value) || "".equals(inst_value) ) {
                                    break;
                                }
                                out.log(Level.SEVERE, "SKIPUPDATEERROR : {0}", dominantTable);
                                errorCode = ErrorCode.ERR_VALUE_NOT_FOUND;
                                params = new Object[]{inst_value};
                            }
                        }

                        updTableRowList.add(updTableRow);

                        // The relation row refers to the first primary key column of both tables,
                        // through the foreign key columns that getConnectingColumn finds from the
                        // relation table to each.
                        String domPk = getFirstPkColumn(dominantTable);
                        String updTablePk = getFirstPkColumn(updTableName);

                        Row relRow = new Row(relTable);
                        String col1 = getConnectingColumn(relTable, dominantTable);
                        String col2 = getConnectingColumn(relTable, updTableName);
                        relRow.set(col1, dominantTableRow.get(domPk));
                        relRow.set(col2, updTableRow.get(updTablePk));

                        resultant.addRow(relRow);
                        
                        out.log(Level.SEVERE,"Duplicate Entry Issue::::dominantTable:: {0} ::::updTableName::: {1} ::relTable:: {2} ::updTablePk ::::: {3} :::::::::domPk:::::::: {4} ::::relRow::::", new Object[]{dominantTable, updTableName, relTable, updTablePk, domPk, relRow});                        
                    }

                    
                    if (!isNew) {
                    	// For a stored record the modified time is refreshed and the whole data
                    	// object written once. On a write failure for dominant tables whose name
                    	// starts with one fixed prefix, a diagnostic mail with the rows and path
                    	// is sent first, and the failure is then rethrown as ERROR.
                    	Timestamp modifiedTime = new Timestamp(System.currentTimeMillis());
                    	dominantTableRow.set("MODIFIED_TIME", modifiedTime);
                    	out.log(Level.SEVERE,"Duplicate Entry Issue::::dominantTableRow ::::: {0}", dominantTableRow);  
                        resultant.updateRow(dominantTableRow);
                        
                        try{
                            PersistenceUtil.getPersistence().update(resultant);
                            return;
                        }catch(Exception e){
                        	try{
                        		if( (dominantTable.startsWith("t_4153800") )){

                        			String dominantTablePK = dominantTable + "_PK";
                        			SelectQuery query = new SelectQueryImpl(new Table(relTable));
                        			query.addSelectColumn(new Column(null, "*"));
                        			query.setCriteria(new Criteria(new Column(relTable, dominantTablePK), dominantTableRow.get(dominantTablePK), 0));
                        			DataObject relTableDetail = PersistenceUtil.getPersistence().get(query);

                        			String trace = WorkEngineUtil.getStackTraceAsString(e);
                        			String errorMessage = "\nTrace :: " + trace;
                        			errorMessage +=  "\nini resultant Obj :: " + initialRelObj;
                        			errorMessage +=  "\n final resultant :: " + resultant;
                        			errorMessage +=  "\n existingRelRowList  :: " + rowList;
                        			errorMessage +=  "\n PathObject  :: " + pathObject;
                        			errorMessage +=  "\nrelTableDetail :: " + relTableDetail;

                        			WorkEngineUtil.sendErrorMail("WorkEngine : DataFetch Fail", errorMessage);
                        		}	 
                        	}catch(Throwable th){
                        		out.log(Level.SEVERE, "ERROR WHILE CONS ERROR MAIL", th);
                        	}
                        	throw ErrorUtil.getWorkFlowExecException(e, new EvalError(ErrorCode.ERROR));     
                        }
                    }
                    // For a new record the target rows collected above are merged into the data
                    // object without being written.
                    resultant.merge(new WritableDataObject(updTableRowList.iterator()));
                }
            }
        } catch (Exception e) {
            // For any other error the value is shown to the user: dates in the application format,
            // timestamps with time after time zone conversion, and other values cut to 20
            // characters plus "...". Example: a 25-character text shows its first 20 characters
            // and then "...".
            if (!errorCode.equals(ErrorCode.ERR_VALUE_NOT_FOUND)) {
                String displayValue = null;
                if (value instanceof Date) {
                    String appFormat = clientInterface.getApplicationDateFormat();
                    Date temp = (Date) value;
                    if (value instanceof Timestamp) {
                        temp = (Timestamp) clientInterface.getConvertedTimeZone((Timestamp) value, Boolean.FALSE);
                        appFormat = appFormat + " HH:mm:ss";
                    }
                    displayValue = clientInterface.newConvertDateToString(temp, appFormat);
                } else if ( value != null ) {
                    displayValue = value.toString();
                    displayValue = displayValue.length() > 20 ? displayValue.substring(0, 20) + "..." : displayValue;
                }
                params = new Object[]{displayValue};
            }
            EvalError error = new EvalError(errorCode, params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
    }

    private String getConnectingColumn(String baseTable, String refTable) throws MetaDataException {
        // Returns the first foreign key column of the first foreign key from baseTable to
        // refTable.
        ForeignKeyDefinition fkd = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(baseTable, refTable).get(0);
        return (String) fkd.getFkColumns().get(0);
    }

    private void updateNviewVariableValue(HashMap joinDetailsHash, WorkFlowContext wfContext, WorkFlowStructure wfStruct,
                                          String updTemplateName, Long updTemplateID, String updVariableName,
                                          String nViewName, Integer updTableIndex, String updTableName,
                                          String columnName, Object value, DataObject pathObject, boolean isFileUpload, boolean isGroupField)
            throws DataAccessException, MetaDataException, WorkEngineSystemException, WorkFlowExecException {
        // Passes false for the system lookup flag.
        updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, 
                nViewName, updTableIndex, updTableName, columnName, value, pathObject, isFileUpload, isGroupField, false);
    }
    
    private void updateNviewVariableValue(HashMap joinDetailsHash, WorkFlowContext wfContext, WorkFlowStructure wfStruct,
                                          String updTemplateName, Long updTemplateID, String updVariableName,
                                          String nViewName, Integer updTableIndex, String updTableName,
                                          String columnName, Object value, DataObject pathObject, boolean isFileUpload, boolean isGroupField, boolean isSystemLookupField)
            throws DataAccessException, MetaDataException, WorkEngineSystemException, WorkFlowExecException {

        // Finds the data object to change for an nview variable and hands it to
        // handleRelationShipInView. Group tables use the template data when new, else the out
        // variable's temp row or criteria. Stored variables use the template data when new, the
        // single-row criteria when set, else the full criteria with range. Temporary variables use
        // their temp data object refetched by its dominant row, or without one a fresh query
        // narrowed to its first dominant row.
        String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
        DataObject resultant = null;
        Row dominantRow = null;

        boolean isNew = wfContext.getMessage().isDataObjectNew(updTemplateID, updVariableName);
        Criteria ct = wfContext.getMessage().getDOCriteriaExpression(updTemplateID, updVariableName);
        Criteria singleRowCt = wfContext.getMessage().getDOSingleRowCriteria(updTemplateID, updVariableName);
        boolean isSingleRowCt = wfContext.getMessage().isSingleRowPkCriteria(updTemplateID, updVariableName);
        List sortColumns = wfContext.getMessage().getDOSortColumns(updTemplateID, updVariableName);
        Range range = wfContext.getMessage().getDORange(updTemplateID, updVariableName);

        // The field being updated is recorded in WorkEngineUtil.updateFieldDetail after its
        // previous content is cleared.
        WorkEngineUtil.updateFieldDetail.get().clear();
        WorkEngineUtil.updateFieldDetail.get().put("nviewname", nViewName);
        WorkEngineUtil.updateFieldDetail.get().put("updtablename", updTableName);
        WorkEngineUtil.updateFieldDetail.get().put("columnname", columnName);
        WorkEngineUtil.updateFieldDetail.get().put("pathobject", pathObject);

        if (isGroupField) {
            String outVarName = WorkEngineUtil.getOutVarName(updTemplateID, updVariableName);
            // A group variable that is new and has a criteria reads the template data from memory.
            if (ct != null && isNew) {
                resultant = (DataObject) wfContext.getMessage().getTemplateData(updTemplateID, updVariableName);
            } else {
                dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(updTemplateID, outVarName);
                if(dominantRow != null){
                  resultant = PersistenceUtil.getForView(nViewName, QueryConstructor.formCriteria(dominantRow), sortColumns, range, joinDetailsHash, true, 0);
                }
                else {
                  resultant = PersistenceUtil.getForView(nViewName, wfContext.getMessage().getDOCriteriaExpression(updTemplateID, outVarName), sortColumns, range, joinDetailsHash, true, 0);
                }
            }
            // A group table with no row gets one, and the dominant row's column from the first
            // join in joinlist takes the new row's value at column index 1.
            if (resultant.getRow(updTableName) == null) {
                Row row = new Row(updTableName);
                resultant.addRow(row);
                Row domRow = resultant.getRow(dominantTable);
                if (domRow != null) {
                    String column = ((Join) ((List) joinDetailsHash.get("joinlist")).get(0)).getBaseTableColumn(0);
                    domRow.set(column, row.get(1));
                    resultant.updateRow(domRow);
                }
                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }
            }
            handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null, isNew, isFileUpload, isGroupField);
        } else if (ct != null) {
            if (isNew) {
                resultant = (DataObject) wfContext.getMessage().getTemplateData(updTemplateID, updVariableName);
                dominantRow = resultant.getRow(dominantTable);
            } else if(isSingleRowCt){
                // The single-row criteria is used without a range.
                resultant = PersistenceUtil.getForView(nViewName, singleRowCt, sortColumns, null, joinDetailsHash, true, 0);
            } else {
                resultant = PersistenceUtil.getForView(nViewName, ct, sortColumns, range, joinDetailsHash, true, 0);
              }
            handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null, isNew, isFileUpload, isGroupField, isSystemLookupField);
        } else {
            // No criteria means a temporary variable, whose data object and dominant row are held
            // on the message.
            resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
            dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(updTemplateID, updVariableName);

            if (resultant != null) {
                if (!isNew) {
                    resultant = PersistenceUtil.getForView(nViewName, QueryConstructor.formCriteria(dominantRow), sortColumns, range, joinDetailsHash, true, 0);
                }
                handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, dominantRow, isNew, isFileUpload, isGroupField, isSystemLookupField);

            } else {
                ct = null;
                out.log(Level.SEVERE, "Update task info isSingleRowCt: {0} | nViewName: {1}", new Object[]{isSingleRowCt, nViewName});
                
                if(isSingleRowCt){
                  resultant = PersistenceUtil.getForView(nViewName, singleRowCt, sortColumns, null, joinDetailsHash, true, 0);
                } else {
                  resultant = PersistenceUtil.getForView(nViewName, ct, sortColumns, range, joinDetailsHash, true, 0);
                  // Two queries: the first finds the first dominant row with no criteria, and the
                  // second refetches that row alone with its joins.
                  resultant = PersistenceUtil.getForView(nViewName, QueryConstructor.formCriteria(resultant.getFirstRow(dominantTable)), sortColumns, range, joinDetailsHash, true, 0);
                }
                
                handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null, isNew, isFileUpload, isGroupField);
            }
        }
        if (isNew) {
            WorkFlowMessage wfmessage = wfContext.getMessage();
            clientInterface = wfmessage.getClientInterfaceObject();
        }
    }

    
   /**
    * Modifies the data object if the variable personality is Nview variable.
    * @param taskTemplateID The upd_DataObj_Var_Task Object template ID 
    * @param wfContext The wfContext which stores the Message Context
    * @param wfStruct The WorkFlowStructure instance
    * @param spWfExec The WorkFlowExec instance
    * @param opndInfo The List of Operand informations
    * @param updVarDO Upd_DataObj_Var_Task
    * @param dOVarTables Task_DataObject_Tables instance
    * @param dOVarColumns Task_DataObject_Columns instance 
    */
    public void updateNviewVariableTask(Long taskTemplateID, WorkFlowContext wfContext, TaskContext context, WorkFlowStructure wfStruct,
            WorkFlowExec spWfExec, List opndInfo, Row updVarDO, Row dOVarTables, Row dOVarColumns)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {

        // Get the value expression from Upd_DataObj_Var_Task
        Long columnValExpr = (Long) updVarDO.get("VALUE_EXPRESSION_ID");

        // Get column name from Task_DataObject_Columns
        String columnName = (String) dOVarColumns.get("COLUMN_NAME");

        Long updTemplateID = (Long) dOVarTables.get("TEMPLATE_ID");
        String updVariableName = (String) dOVarTables.get("VARIABLE_NAME");
        String updTableName = (String) dOVarTables.get("TABLE_NAME");
        Integer updTableIndex = (Integer) dOVarTables.get("TABLE_ARRAY_INDEX");
        // PATH_ID is optional; without it the table is joined by name and pathObject stays null.
        Long pathID = (Long) dOVarTables.get("PATH_ID");
        DataObject pathObject = null;
        if (pathID != null) {
            pathObject = wfStruct.getSpecificPathObject(pathID);
        }
        String updTemplateName = wfContext.getMessage().getNameByID(updTemplateID);
        Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
        String nViewName = (String) dataObjRow.get("VIEW_NAME");
        int updExpPersonality = wfStruct.getExpressionPersonality(columnValExpr);
        // The form component id is needed for string values. Without ARGUMENT_ID on the task row,
        // the task table is queried again; if still missing, updateDataObjVarTable creates the
        // argument, otherwise Arguments_List is read. The id is cached with setArgumentObject and
        // component types with setCompIDVsType. With ARGUMENT_ID present, the cached argument map
        // supplies the id.
        Long argID = (Long) updVarDO.get("ARGUMENT_ID");
        Long compID = null;
        if (argID == null) {
            // Look the argument up again in the database
            SelectQuery query = new SelectQueryImpl(new Table("Upd_DataObj_Var_Task"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria ct = new Criteria(new Column("Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0);
            query.setCriteria(ct);
            Row updRow = PersistenceUtil.getPersistence().get(query).getRow("Upd_DataObj_Var_Task");
            argID = (Long) updRow.get("ARGUMENT_ID");
            if (argID == null) {
                // column_name refers to the column name in nview , nview can have group field column
                Row argListRow = ClientServiceFactory.getInstance().updateDataObjVarTable(nViewName, "FORMCOMPONENTID", updTableName, columnName, updVarDO, pathObject);
                argID = (Long) argListRow.get("ARGUMENT_ID");
                // ARGUMENT_VALUE holds the component id as text and must parse as a long.
                compID = Long.parseLong((String) argListRow.get("ARGUMENT_VALUE"));
                wfStruct.setArgumentObject(argID, "FORMCOMPONENTID", (String) argListRow.get("ARGUMENT_VALUE"));
            } else {
                query = new SelectQueryImpl(new Table("Arguments_List"));
                query.addSelectColumn(new Column(null, "*"));
                ct = new Criteria(new Column("Arguments_List", "ARGUMENT_ID"), argID, 0);
                query.setCriteria(ct);
                Row argListRow = PersistenceUtil.getPersistence().get(query).getRow("Arguments_List");
                compID = Long.parseLong((String) argListRow.get("ARGUMENT_VALUE"));
                wfStruct.setArgumentObject(argID, "FORMCOMPONENTID", (String) argListRow.get("ARGUMENT_VALUE"));
            }
            Set<Long> compIDs = new HashSet<>();
            compIDs.add(compID);
            Map compMap = ClientServiceFactory.getInstance().getFormComponentType(compIDs);
            Iterator<Map.Entry<Long, Integer>> entries = compMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Long, Integer> entry = entries.next();
                wfStruct.setCompIDVsType(entry.getKey(), entry.getValue().intValue());
            }
        } else {
            Map argMap = wfStruct.getArgumentObject(argID);
            if (argMap.containsKey("FORMCOMPONENTID")) {
                compID = Long.valueOf((String) argMap.get("FORMCOMPONENTID"));
            }
        }
        boolean isTempDO = wfContext.getMessage().getDOCriteriaExpression(updTemplateID, updVariableName) == null;
        boolean isGroupField = wfContext.getMessage().getClientInterfaceObject().isGroupTable(updTableName);
        HashMap joinDetailsHash = wfStruct.getJoinDetailMap(taskTemplateID);
        // Joins are built once per task template and cached. Group tables get group joins on the
        // variable's column; others get joins for the path or the table.
        if (joinDetailsHash == null) {
            JoinDetail joinDetail = new JoinDetail();
            if (pathID != null) {
                joinDetail.addPathID(pathID);
            } else {
                joinDetail.addTableName(updTableName);
            }
            if (isGroupField) {
                String updColumnName = wfContext.getMessage().getClientInterfaceObject().getColumnName(nViewName, updVariableName);
                joinDetailsHash = JoinUtil.addGroupJoinDetails(nViewName, updColumnName, joinDetail);
            } else {
                joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
            }
            wfStruct.addJoinDetailMap(taskTemplateID, joinDetailsHash);
        }
        // If expression type is null, then set the column to null
        switch (updExpPersonality) {
            case 32: {
                Boolean value = WorkEngineRuleEvaluator.evaluateRule(columnValExpr, wfStruct, wfContext, context, opndInfo);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
            case 34: {
                Object value = WorkEngineRuleEvaluator.getNumericExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                try {
                    // A positive decimal length rounds the value with HALF_DOWN and turns it into
                    // a Double: length 2 makes 3.14159 into 3.14 and 2.345 into 2.34. A value that
                    // is not a BigDecimal makes the cast throw, which is logged, and the value
                    // then goes on unchanged.
                    int len = ClientServiceFactory.getInstance().getDecimalLength(Long.parseLong(nViewName), columnName);
                    if (len > 0) {
                        String val = ((BigDecimal) (value)).setScale(len, BigDecimal.ROUND_HALF_DOWN).toString();
                        value = Double.parseDouble(val);
                    }
                } catch (Exception e) {
                    out.log(Level.SEVERE, "Error while converting decimal to sepcified decimal length", e);
                }
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
            case 35: {
                Date value = WorkEngineRuleEvaluator.getDateExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                TableDefinition tab = MetaDataUtil.getTableDefinitionByName(updTableName);
                // DATE columns take the date as it is. DATETIME columns take a Timestamp converted
                // to the client's time zone, with null staying null. Any other column type leaves
                // the field untouched.
                String colType = tab.getColumnType(columnName);
                if (colType.equals("DATE")) {
                    updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                } else if (colType.equals("DATETIME")) {
                    Timestamp timeValue = null;;
                    if (value != null) {
                        timeValue = new Timestamp(value.getTime());
                        timeValue = (Timestamp) wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeValue, true);
                    }
                    updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, timeValue, pathObject, false, isGroupField);
                }
                break;
            }
            case 33: {
                String value = WorkEngineRuleEvaluator.getStringExpression(columnValExpr, wfContext, wfStruct, context, opndInfo, null);
                // String values are XSS-filtered according to the component type. For file upload
                // fields the new file's size is added to the file size total and its path
                // recorded; a failure there is logged and the update still happens.
                int compType = wfStruct.getCompType(compID);
                value = (value != null) ? ClientServiceFactory.getInstance().filterXssInValAddedViaScript(compType, value) : value;
                boolean isFileUpload = ClientServiceFactory.getInstance().isFileUploadField(compType);
                if (isFileUpload && (value != null)) {
                    String appOwner = (String) wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN");
                    try {
                        ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
                        Long fileSize = ClientServiceFactory.getInstance().getFileSize(clientInterface.getAdminZUID().toString(), "/" + value);
                        clientInterface.getFileSizeLimit().updateFileSize(fileSize, true);
                        clientInterface.getFileSizeLimit().addFilePath(value);
                    } catch (Exception ex) {
                        out.log(Level.INFO, "Error", ex);
                    }
                }
                boolean isSystemLookupField = ClientServiceFactory.getInstance().isSystemLookupField(compType);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, isFileUpload, isGroupField, isSystemLookupField);
                break;
            }
            case 73: {
                String value = WorkEngineRuleEvaluator.getComposedPattern(columnValExpr, wfContext, wfStruct, context, opndInfo);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
            case 225: {
                // Personality 225 writes null into the column.
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, null, pathObject, false, isGroupField);
                break;
            }
            default: {// rest for the case when value is a list
                List value = WorkEngineRuleEvaluator.getListExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
        }

    }
    
    private String getFirstPkColumn(String tableName)  throws MetaDataException{
        // Only the first column of the primary key is returned, so a composite key contributes
        // just its first column.
        return (String)(MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0));
    }
    
    /**
     * To construct a criteria with all the pk column values retrieved by using a search query
     * for updating template object variable which is bound to an nview/personality variable
     */
    private Criteria getStaticPKCriteriaForView(WorkFlowContext wfContext, Long templatesID, String variableName, Criteria ct, List sortColumns, Range range, HashMap joinDetailsHash)
    throws DataAccessException, MetaDataException
    {
        Row inDataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID, variableName);
        boolean isNView = true;
        DataObject dataObject = PersistenceUtil.getPersistence().constructDataObject ();
        Criteria returnCr = null;
        String criteriaTable = null;
        if(inDataObjRow.getTableName().equals("Personality_Variables"))
        {
            isNView = false;
            String persName = (String)inDataObjRow.get("PERSONALITY_NAME");
            dataObject = PersistenceUtil.getCachedView(persName, ct, sortColumns, range, joinDetailsHash, false,0);
            criteriaTable = PersistenceUtil.getDominantTableForPersonality(persName);
        }
        else
        {
            isNView = true;
            String viewName = (String)inDataObjRow.get("VIEW_NAME");
            dataObject = PersistenceUtil.getCachedView(viewName, ct, sortColumns, range, joinDetailsHash, true, 0);
            criteriaTable = PersistenceUtil.getDominantTableofView(viewName);
        }
        // Collects the first primary key value of every dominant row. With no rows the criteria
        // below cannot match anything; otherwise one array criteria covers all values. Example:
        // rows with keys 4 and 7 give a criteria on those two values.
        Iterator<Row> itr = dataObject.getRows(criteriaTable);
        String pkColumn = getFirstPkColumn(criteriaTable);
        List pkValueList = new ArrayList();
        while( itr.hasNext())
        {
            Row criteriaTableRow = (Row) itr.next();
            pkValueList.add(criteriaTableRow.get(pkColumn));
        }
        if( pkValueList.isEmpty())
        {
            // A criteria that matches no row
            returnCr = new Criteria(new Column(criteriaTable,pkColumn),null,0);
            returnCr = returnCr.and(new Criteria(new Column(criteriaTable,pkColumn),null,1));
        }
        else
        {
            Object [] pkColumnValues = pkValueList.toArray();
            returnCr = new Criteria(new Column(criteriaTable,pkColumn), (Object[])pkColumnValues,8);
        }
        return returnCr;
    }
    
    /**
     * Gives the array of string that can be embedded in js
     * @param inputList
     * @param wfContext
     * @return 
     */
    public static String convertToJsArray(List inputList, WorkFlowContext wfContext) {
        // Example: a list holding 1 and a"b gives new makeList("1", "a\"b"). A null element
        // becomes "null", dates use the client's date format, and an empty list gives new
        // makeList().
        StringBuffer returnStr = new StringBuffer("new makeList(");
        for (int i = 0; i < inputList.size(); i++) {
            if (i != 0) {
                returnStr.append(", ");
            }
            Object val = inputList.get(i);
            String inputlistValue = (val instanceof Date) ? WorkEngineUtil.getDateString((Date) val, wfContext.getMessage().getClientInterfaceObject()) : "" + val;
            // Backslashes, double quotes and line breaks are escaped so they cannot end the string
            // literal.
            returnStr.append("\"" + inputlistValue.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "\"");
        }
        returnStr.append(")");
        return returnStr.toString();
    }
}
