/*
 * Runs one workflow task. It reads the personality of the task template and dispatches to the
 * branch of one large switch that handles it. Each branch reads its template rows from the
 * WorkFlowStructure and evaluates expressions through WorkEngineRuleEvaluator against the
 * WorkFlowContext and TaskContext. It then does one of several things: writes results into the
 * workflow message, persists or deletes rows, builds client script text, sends mail, or calls
 * WorkFlowExec.controlWorkFlow again to run nested statements. Instance fields carry state between
 * calls: the template ID and the print flag must be set before the print and while-loop branches
 * use them, and the name of a template variable being updated is still available to the error
 * handler. Any exception is logged and rethrown, wrapped with the error code and parameters the
 * branch recorded before it failed.
 */
package com.adventnet.workengine.task.internal;

import com.adventnet.db.adapter.ResultSetAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import com.adventnet.workengine.util.TaskToExpressionUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.deluge.services.mail.Mail;
import com.zoho.deluge.limitation.ExecutionLimits;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task manager that keeps plain instance state with no synchronization. Concurrent executeTask
 * calls on one instance would share taskStatus, varName and clientInterface, so each instance
 * should drive one task at a time.
 */
public class TaskManagerImpl implements TaskManager {

  private static Logger logger = Logger.getLogger(TaskManagerImpl.class.getName());
  private static Logger selQueryLogger = Logger.getLogger("SelectQueryLogger");
  private DataObject curTT = null;
  /**
   * Set true when executeTask starts and set back to false in both the catch block and the finally
   * block, so it reads true only while a task is running on this instance.
   */
  private boolean taskStatus = false;
  /**
   * Set true by the constructor. The sequential concatenation loop and the collection iteration
   * loop keep going only while it stays true, and each checks it before every pass.
   */
  private boolean globalStatus = false;
  private Hashtable currentTaskList = new Hashtable();
  private Row currentTaskTemplateRow = null;
  /**
   * Supplied through setWorkFlowTemplateID. The print branch writes it into every log map, and
   * both while-loop variants pass it to updateWFInstanceData. It must be set before those tasks
   * run, or they will see null.
   */
  private Long wfTemplateID = null;
  /**
   * Gate for print tasks. When it is false, the print branch throws SOMETHING_WENT_WRONG instead
   * of evaluating or logging anything.
   */
  private boolean printFlag = false;
  /**
   * Name of the variable being updated by the template-variable branch. It is a field rather than
   * a local so the catch block of that branch can still add it to the error parameters after the
   * try has been left.
   */
  private String varName = "";
  /**
   * Reassigned from the workflow message by the print, open-URL, alert, form-script and
   * generate-script branches before each use. The share-components and mail branches declare their
   * own local variable of the same name, so they leave this field unchanged.
   */
  ClientInterface clientInterface = null;

  /**
   * Starts with globalStatus true so the guarded loops can run from the first task onward.
   */
  public TaskManagerImpl() {

    globalStatus = true;

  }

  @Override
  public void setWorkFlowTemplateID(Long wfTemplateID) {

    this.wfTemplateID = wfTemplateID;
  }

  @Override
  public void setPrintFlag(boolean printFlag) {
    this.printFlag = printFlag;

  }

  /**
   * Runs the task template identified by taskTemplateID. The personality read from wfStruct
   * selects a branch. Almost every branch ends with return, and an unknown personality reaches the
   * default case, which returns without work. opndInfo is passed unchanged to every expression
   * evaluation. errorCode and params start as NONE and empty, and a branch overwrites them just
   * before throwing, so the catch block can build a TaskEvalError that describes the failing step.
   */
  @Override
  public void executeTask(Long taskTemplateID, WorkFlowContext wfContext,
                          TaskContext context, WorkFlowStructure wfStruct, WorkFlowExec spWfExec, List opndInfo) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {


    ErrorCode errorCode = ErrorCode.NONE;
    Object[] params = {};

    taskStatus = true;
    // Stays -1 until the lookup succeeds, so a failure inside getTaskTemplatePersonality itself is
    // reported with personality -1 in the TaskEvalError.
    int personality = -1;
    // Set to the operator of the map-function and list-function tasks just before their inner
    // switch. It starts at -1 for every other branch.
    int subTaskType = -1;
    String csvTaskDumpString = "";
    JSONObject jsonObject = null;
    JSONArray jsonArray = null;

    // Created only by the mail branch. There it collects the log entry that is added to the
    // workflow context when the task limit is exceeded.
    HashMap taskLoggingMap = null;
    boolean started = true;
    try {

      // Every later step depends on this value. A personality with no matching case drops to
      // default and the method returns having done nothing.
      personality = wfStruct.getTaskTemplatePersonality(taskTemplateID);

      switch (personality) {

        case 43: {

          // Concatenated task. The template lists statements that are run one after another when
          // IS_SEQUENTIAL is true. When it is false nothing is executed and the branch simply
          // returns.
          DataObject ccTaskTemplate = wfStruct.getConcatenatedTaskTemplate(taskTemplateID);
          Row ccTaskTemplateRow = ccTaskTemplate.getFirstRow("Concat_Task_Template");
          boolean isSequential = (Boolean) ccTaskTemplateRow.get("IS_SEQUENTIAL");

          if (isSequential) {

            // statList maps sequence indexes to statement IDs. The loop asks for every index from
            // 0 up to and including its size, so with three entries it tries 0, 1, 2 and 3. An
            // index for which the lookup returns null is skipped, which lets the numbering begin
            // at either 0 or 1 without losing a statement.
            Hashtable statList = getConcatenatedStatementList(ccTaskTemplate);
            int numTasks = statList.size();

            // The globalStatus test is part of the loop condition, so the chain stops before the
            // next statement once globalStatus is false.
            for (int i = 0; (i <= numTasks) && (globalStatus); i++) {

              Long ccStatementID = getStatementToConcatenateBySeqNo(statList, i);

              if (ccStatementID != null) {

                // Each statement receives the same object store and the same context object, so
                // anything one statement leaves in them is there for the next.
                spWfExec.controlWorkFlow(ccStatementID, context.getObjectStore(),
                                         context);
              }

            }

          }
          return;
        }
        case 44: {

          // Iterated task. Reads the statement to repeat, the relation variable whose rows drive
          // the repetition, and flags for serial execution, matching-row filtering and the
          // iteration type.
          Row iteratedTaskTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID,
                                                                      "Iterat_Task_Template");
          Long iteratedStatementID = (Long) iteratedTaskTemplate.get("STATEMENT_ID");
          boolean sequential = (Boolean) iteratedTaskTemplate.get("ITERATE_SERIALLY");
          Long relVarID = (Long) iteratedTaskTemplate.get("RELVAR_ID");
          boolean ismatchedRow = (Boolean) iteratedTaskTemplate.get("ITERATE_MATCHING_ROW");
          Integer typeOfTask = (Integer) iteratedTaskTemplate.get("TYPE");
          // Only serial iteration is handled. When ITERATE_SERIALLY is false the branch returns
          // without running the statement at all.
          if (sequential) {

            String tableName = null;
            DataObject object = null;

            // ITERATE_MATCHING_ROW chooses between the rows that satisfy the relation variable's
            // criteria and all rows of its views.
            if (ismatchedRow) {
              object = CriteriaUtil.getMatchingViews(wfStruct, wfContext, relVarID, context);
            } else {
              object = CriteriaUtil.getViews(wfStruct, wfContext, relVarID, context);
            }

            // A null view result means there is nothing to iterate, and the branch returns with
            // the iterator data object untouched.
            if (object != null) {

              List tableList = object.getTableNames();

              // With exactly one table the rows come from it directly. With several, the table is
              // resolved from the relation variable's definition. With none, the branch returns
              // before any iteration or iterator change.
              if (tableList.size() == 1) {
                tableName = (String) tableList.get(0);
              } else if (tableList.size() > 0) {
                // For one personality the relation variable is defined through a selection view,
                // so the table name comes from the selection's input relation variable. For the
                // other it maps straight to a table. Any other personality leaves tableName null.
                int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);

                switch (relVarPersonality) {

                  case 36: {

                    Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
                    Long viewID = (Long) relVarToView.get("VIEW_ID");
                    Row selRow = wfStruct.getSpecificViews(viewID,
                                                           "Selection_Operator");
                    Long tempRelVarID = (Long) selRow.get("INPUT_RELVAR_ID");
                    Row relTableRow = wfStruct.getRelVarsToTablesRow(tempRelVarID);
                    tableName = (String) relTableRow.get("TABLE_NAME");
                    break;
                  }
                  case 37: {

                    Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
                    tableName = (String) relVarToTable.get("TABLE_NAME");
                    break;
                  }

                }

              } else {

                return;
              }

              // Saved before the loop and restored after it, so a nested iteration leaves the
              // outer iterator data object as it found it.
              DataObject prevIteratorDataObject = context.getIteratorDataObject();

              int size = object.size(tableName);

              // TYPE 1 runs the statement against one selected row only. Any other TYPE runs the
              // statement once for every row of the table.
              if (typeOfTask.intValue() == 1) {

                Row iteratSelectedRowTemplate = wfStruct.getIteratTaskSelectedRowTemplate(taskTemplateID);
                // NO_OF_TIMES 0 runs the statement only when the table has at most one row, using
                // that first row. NO_OF_TIMES 1 runs it once with the first row whatever the size.
                // Any other value runs nothing. For example, 3 rows with NO_OF_TIMES 0 run
                // nothing, and with NO_OF_TIMES 1 run once.
                int noOfRows = (Integer) iteratSelectedRowTemplate.get("NO_OF_TIMES");

                switch (noOfRows) {
                  case 0: {

                    if (size <= 1) {

                      // The first row is wrapped in a DataObject restricted to its own table, so
                      // the statement sees just that row as the iterator data object.
                      Row nextRow = object.getRow(tableName);
                      List s = new ArrayList();
                      s.add(nextRow.getTableName());
                      DataObject nextObject = object.getDataObject(s, nextRow);
                      context.setIteratorDataObject(nextObject);

                      spWfExec.controlWorkFlow(iteratedStatementID,
                                               context.getObjectStore(), context);

                    }

                    break;
                  }
                  case 1: {

                    Row nextRow = object.getRow(tableName);
                    List s = new ArrayList();
                    s.add(nextRow.getTableName());
                    DataObject nextObject = object.getDataObject(s, nextRow);
                    context.setIteratorDataObject(nextObject);
                    spWfExec.controlWorkFlow(iteratedStatementID,
                                             context.getObjectStore(), context);

                    break;
                  }

                }

              } else {

                // One execution per row. Each row is wrapped in a single-table DataObject, set as
                // the iterator data object for that run, and cleared to null afterwards so no row
                // leaks into the next pass.
                Iterator its = object.getRows(tableName);

                while (its.hasNext()) {

                  Row nextRow = (Row) its.next();
                  List s = new ArrayList();
                  s.add(nextRow.getTableName());
                  DataObject nextObject = object.getDataObject(s, nextRow);

                  context.setIteratorDataObject(nextObject);
                  spWfExec.controlWorkFlow(iteratedStatementID,
                                           context.getObjectStore(), context);
                  context.setIteratorDataObject(null);
                }
              }
              // Puts back whatever iterator data object was active before this task, including
              // null.
              context.setIteratorDataObject(prevIteratorDataObject);

            }
          }
          return;
        }
        case 45: {

          // Loop task. Runs the stored statement REPEAT_COUNT times when SEQUENTIAL is true. A
          // count of 0 or below runs it zero times, and a non-sequential template returns without
          // running it.
          Row loopTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID,
                                                              "Loop_Task_Template");
          Long loopStatementID = (Long) loopTemplate.get("STATEMENT_ID");
          int repeatCount = (Integer) loopTemplate.get("REPEAT_COUNT");
          boolean isSeq = (Boolean) loopTemplate.get("SEQUENTIAL");

          if (isSeq) {

            for (int i = 0; i < repeatCount; i++) {

              spWfExec.controlWorkFlow(loopStatementID, context.getObjectStore(),
                                       context);

            }

          }
          return;
        }
        case 46: {

          // Create-row task. Template rows are first ordered by SEQUENCE_NUMBER. Each row then
          // contributes one attribute value for one table. Finally addObject receives the table
          // order and the per-table attribute maps together.
          DataObject curTaskTemplate = wfStruct.getCreateTaskTemplate(taskTemplateID);
          // A TreeMap keyed by SEQUENCE_NUMBER does the ordering. Two rows with the same number
          // keep only the one put last.
          SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
          Iterator ctts = curTaskTemplate.getRows("Cr_Row_Task_Template");

          while (ctts.hasNext()) {
            Row curRow = (Row) ctts.next();
            Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
            sortedTasks.put(seqNumber, curRow);
          }

          List tableNameList = new ArrayList();
          Hashtable attributeToTable = new Hashtable();
          Hashtable exprHash = new Hashtable();

          // Drains the map from its smallest key, so attributes are processed in ascending
          // sequence. For example, rows numbered 3, 1 and 2 are handled as 1, 2, 3.
          while (sortedTasks.size() > 0) {

            Object key = sortedTasks.firstKey();
            Row nextRow = (Row) sortedTasks.remove(key);

            String tableName = (String) nextRow.get("TABLE_NAME");
            String attributeName = (String) nextRow.get("ATTRIBUTE_NAME");

            // tableNameList keeps each table once, in the order in which its first attribute
            // appeared.
            if (!tableNameList.contains(tableName)) {
              tableNameList.add(tableName);
            }

            // Per-table attribute map. It is created on first use and stored back into
            // attributeToTable after every put, so a new map is never lost.
            Hashtable attributeMap = (Hashtable) attributeToTable.get(tableName);

            if (attributeMap == null) {
              attributeMap = new Hashtable();
            }

            // A missing EXPRESSION_ID, a zero ID, or an expression that evaluates to null all
            // store the marker string WENULL instead of a value. Hashtable rejects null values,
            // and this way every configured attribute still appears in the map.
            Object addID = (Object) nextRow.get("EXPRESSION_ID");

            if (addID != null) {

              Long expID = (Long) addID;

              if (expID.longValue() != 0) {

                Object value = null;

                // The expression personality picks the evaluator: boolean rule, string, numeric or
                // date. Any other personality leaves value null, which then becomes WENULL.
                int expPersonality = wfStruct.getExpressionPersonality(expID);

                switch (expPersonality) {

                  case 32: {

                    value = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);
                    break;
                  }
                  case 33: {

                    value = WorkEngineRuleEvaluator.getStringExpression(expID,
                                                                        wfContext,
                                                                        wfStruct,
                                                                        context, opndInfo, null);
                    break;
                  }

                  case 34: {

                    value = WorkEngineRuleEvaluator.getNumericExpression(expID,
                                                                         wfContext,
                                                                         wfStruct,
                                                                         context, opndInfo);
                     // Numeric results are passed through getProperNumValueByType with the target
                     // table and attribute name before they are stored.
                     value = getProperNumValueByType(tableName,attributeName,value);
                    break;
                  }
                  case 35: {
                    value = WorkEngineRuleEvaluator.getDateExpression(expID,
                                                                      wfContext,
                                                                      wfStruct,
                                                                      context, opndInfo);
                    break;
                  }
                }
                if (value == null) {
                  value = "WENULL";
                  attributeMap.put(attributeName, value);
                  attributeToTable.put(tableName, attributeMap);
                } else {
                attributeMap.put(attributeName, value);
                attributeToTable.put(tableName, attributeMap);
                 }
              } else {
                Object value = "WENULL";
                attributeMap.put(attributeName, value);
                attributeToTable.put(tableName, attributeMap);
              }

            } else {

              Object value = "WENULL";
              attributeMap.put(attributeName, value);
              attributeToTable.put(tableName, attributeMap);

            }

          }

          // Called once, after every attribute has been evaluated, with the tables in first-seen
          // order.
          addObject(context, tableNameList, attributeToTable, wfStruct);

          return;

        }

        case 48: {
          // Delete task. Resolves the relation variable to its table through the
          // relation-variable-to-table mapping, then hands the work to deleteObject with the
          // contexts and the executor.
          DataObject deleteTaskTemplate = wfStruct.getDeleteTaskTemplate(taskTemplateID);
          Row firstRow = deleteTaskTemplate.getFirstRow("Del_Row_Task_Template");
          Long deleteRelvarID = (Long) firstRow.get("RELVAR_ID");
          Long relVarToTableID = wfStruct.getSpecificRelVarsToTableID(deleteRelvarID);
          Row relVarToTableRow = wfStruct.getRelVarsToTablesRow(relVarToTableID);
          String deleteTableName = (String) relVarToTableRow.get("TABLE_NAME");
          deleteObject(wfContext, context, deleteRelvarID, deleteTableName,
                       wfStruct, spWfExec);
          return;
        }
        case 49:
          // Template-variable update. The first Update_Template_Vars row names the template and
          // the variable. Expressions from the rows fetched for it run in SEQUENCE_NUMBER order,
          // and each writes to the same variable.
          try {

          DataObject upTaskTemplate = wfStruct.getUpdateTemplateVariableTaskTemplate(taskTemplateID);
          SortedMap sortedVarTasks = Collections.synchronizedSortedMap(new TreeMap());
          Row varRow=upTaskTemplate.getFirstRow("Update_Template_Vars");
          Long templateID = (Long) varRow.get("VARIABLE_TEMPLATE_ID");
          // Stored in the field before any evaluation, so the catch below can report which
          // variable failed even when the first expression throws.
          varName = (String) varRow.get("VARIABLE_NAME");
              Iterator upVar = upTaskTemplate.getRows("Update_Template_Vars", varRow);

                while (upVar.hasNext()) {
                  Row updTempVarsRow = (Row) upVar.next();
                  Long expressionID = (Long) updTempVarsRow.get("EXPRESSION_ID");
                  Integer seqNumber = (Integer) updTempVarsRow.get("SEQUENCE_NUMBER");
                  sortedVarTasks.put(seqNumber, expressionID);
                }

                // Each expression's personality decides how its value is typed before
                // setTemplateVariable stores it. With several rows, the row with the highest
                // sequence number leaves the final value.
                while (sortedVarTasks.size() > 0) {

                  Object key = sortedVarTasks.firstKey();
                  Long expID = (Long) sortedVarTasks.remove(key);

                  int expPersonality = wfStruct.getExpressionPersonality(expID);

                  switch (expPersonality) {

                    case 32: {

                      Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context,
                          opndInfo);
                      // Template variables are addressed by the template's name, looked up from
                      // its ID, together with the variable name.
                      String bName = wfContext.getMessage().getNameByID(templateID);
                      wfContext.getMessage().setTemplateVariable(bName, varName, booleanValue);

                      break;

                    }

                    case 33: {

                      // A fresh XMLTemplateData is handed to the string evaluator. If it comes
                      // back with parsed content, that content is also stored for the variable
                      // next to the plain string.
                      XMLTemplateData xmlData = new XMLTemplateData();
                      String result = WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context,
                          opndInfo, xmlData);
                      String sName = wfContext.getMessage().getNameByID(templateID);
                      wfContext.getMessage().setTemplateVariable(sName, varName, result);

                      if(xmlData.getParsedXMLContent()!=null){
                        wfContext.getMessage().setValidXmlForString(varName, xmlData.getParsedXMLContent());
                          }

                      break;

                    }

                    case 73: {

                      String patternResult = WorkEngineRuleEvaluator.getComposedPattern(expID, wfContext, wfStruct, context,
                          opndInfo);
                      String pName = wfContext.getMessage().getNameByID(templateID);
                      wfContext.getMessage().setTemplateVariable(pName, varName, patternResult);

                      break;

                    }

                    case 1200: {

                      List listResult = WorkEngineRuleEvaluator.getListExpression(expID, wfContext, wfStruct, context,
                          opndInfo);
                      String lName = wfContext.getMessage().getNameByID(templateID);
                      wfContext.getMessage().setTemplateVariable(lName, varName, listResult);

                      break;

                    }


                    case 290: {

                      // Data-object variables are assigned by the evaluator itself, which receives
                      // the message, the template ID and the variable name rather than returning a
                      // value here.
                      WorkEngineRuleEvaluator.setDataObjectVariable(expID, wfStruct, wfContext, context, wfContext.getMessage(), templateID,varName,false);

                      break;

                    }
                    case 502: {

                      HashMap mapResult = WorkEngineRuleEvaluator.getMapExpression(expID, wfContext, context, wfStruct,
                          opndInfo);
                      String lName = wfContext.getMessage().getNameByID(templateID);
                      wfContext.getMessage().setTemplateVariable(lName, varName, mapResult);

                      break;

                    }

                    case 34: {

                      Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context,
                          opndInfo);
                      String nName = wfContext.getMessage().getNameByID(templateID);
                      // The variable's declared type decides the numeric form that is stored.
                      String type = wfContext.getMessage().getTemplateVariableType(nName, varName);

                      Long longValue = null;

                      // Long and Integer results become Long, and any other numeric class leaves
                      // longValue null, which BIGINT and INTEGER then store. DECIMAL builds a
                      // BigDecimal from the text of the original value, so a Double 2.5 becomes
                      // BigDecimal 2.5, while a null result stores a null BigDecimal.
                      if (objValue instanceof Long) {
                        longValue = (Long) objValue;
                      } else if (objValue instanceof Integer) {
                        longValue = new Long(((Integer) objValue).intValue());
                      }

                      if (type.equals("BIGINT")) {

                        wfContext.getMessage().setTemplateVariable(nName, varName, longValue);

                      } else if (type.equals("INTEGER")) {

                        wfContext.getMessage().setTemplateVariable(nName, varName, longValue);

                      } else if (type.equals("DECIMAL")) {

                        if (objValue == null) {

                          wfContext.getMessage().setTemplateVariable(nName, varName, (BigDecimal) null);

                        } else {

                          wfContext.getMessage().setTemplateVariable(nName, varName, new BigDecimal(objValue.toString()));
                        }
                      } else {
                        // An undeclared numeric type aborts with SOMETHING_WENT_WRONG. The catch
                        // below then relabels it as UNABLE_TO_UPDATE_TEMPLATE_VARIABLE.
                        throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                      }

                      break;

                    }

                    case 35: {

                      Date datResult = WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context,
                          opndInfo);
                      String dName = wfContext.getMessage().getNameByID(templateID);

                      // Timestamp results keep their time part. Any other result is cast to
                      // java.sql.Date, so the evaluator must return one of those two classes for
                      // the cast to succeed.
                      if (datResult instanceof Timestamp) {
                        wfContext.getMessage().setTemplateVariable(dName, varName, (Timestamp) datResult);
                      } else {
                        wfContext.getMessage().setTemplateVariable(dName, varName, (java.sql.Date) datResult);
                      }
                      break;

                    }
                    case 278: {

                      XMLTemplateData xmlResult = WorkEngineRuleEvaluator.getXmlExpression(expID, wfContext, wfStruct,
                          context, opndInfo);
                      String lName = wfContext.getMessage().getNameByID(templateID);
                      wfContext.getMessage().setTemplateVariable(lName, varName, xmlResult);
                      break;

                    }
                    // This personality removes the variable from the template instead of assigning
                    // a value.
                    case 225: {
                      String nuName = wfContext.getMessage().getNameByID(templateID);
                      wfContext.getMessage().removeTemplateVariable(nuName, varName);
                      break;
                    }
                  }
                }
            return;

            } catch (Exception e) {
          // Every failure in this branch, including one thrown deliberately above, is reported as
          // UNABLE_TO_UPDATE_TEMPLATE_VARIABLE with the variable name as its only parameter before
          // being rethrown.
          errorCode = ErrorCode.UNABLE_TO_UPDATE_TEMPLATE_VARIABLE;
              params = new Object[]{varName};
          throw e;
        }
        case 50: {

          // Collection iteration. Each element of a named collection is added to the object store
          // under the collection object name, and the statement runs once for each element.
          Row iterRow = wfStruct.getSpecificTaskTemplate(taskTemplateID,
                                                         "Coll_Iterat_Template");
          Long iterStatementID = (Long) iterRow.get("STATEMENT_ID");
          boolean isSeq = (Boolean) iterRow.get("SEQUENTIAL");

          // A missing collection name, a missing collection, or a missing object name each throw
          // MSG_NOT_CONFIGURED before any element is processed.
          String collName = getCollectionName(taskTemplateID,context);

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
          String collectionObjectName = getCollectionObjectName(taskTemplateID,context);
          if (collectionObjectName == null) {
            errorCode = ErrorCode.MSG_NOT_CONFIGURED;
            throw new WorkFlowExecException();
          }

          // The loop ends when the elements run out, when globalStatus is false, or when the break
          // condition returns early.
          while (itr.hasNext() && globalStatus) {

            Long iterTemplateID = null;

            String condition = getBreakCondition(iterTemplateID, context);

            // A break condition equal to true, in any letter case, ends the branch before the next
            // element is taken. Any other text, or null, lets the iteration continue.
            if (condition != null) {
              if (condition.equalsIgnoreCase("true")) {
                return;
              }
            }

            Object element = itr.next();
            ObjectStore store = context.getObjectStore();
            // The current element is added under the same name on every pass, just before the
            // statement runs with that store.
            store.addObject(collectionObjectName, element);

            spWfExec.controlWorkFlow(iterStatementID, store, context);
          }

          return;
        }
                case 51: {

                    // Mail task. Builds sender, recipients, subject, body and attachments from the
                    // template and its expressions, and lets a task input view override some of
                    // them. It then checks the sender and the task limit and sends through the
                    // Mail service.
                    ClientServiceFactory.getInstance().disablePageCache();

                    String message = null;
                    taskLoggingMap = new HashMap();
                    jsonObject = new JSONObject();
                    wfContext.getMessage().getClientInterfaceObject().getAdminZUID().toString();
                    DataObject staticEmailDob = wfStruct.getStaticEmailTaskTemplate(taskTemplateID);
                    DataObject attachmentDob = null;

                    // Attachment definitions are loaded only when the template has an
                    // Email_Attachment table. Otherwise attachmentDob stays null and is passed as
                    // null to the attachment lookups.
                    if (staticEmailDob.containsTable("Email_Attachment")) {
                        attachmentDob = wfStruct.getAttachmentDO(staticEmailDob.getRows("Email_Attachment"), wfContext.getMessage());

                    }

                    Row emailTask = staticEmailDob.getFirstRow("Email_Task");

                    String fromAddress = null;
                    String subject = null;

                    Hashtable wfSystemVarHash=new Hashtable();
                    HashMap paramsMap = new HashMap();
                    String adminMailID = (String) wfContext.getMessage().getTemplateData("SYSTEM_CONSTANTS","MICKEY_ADMINMAILID");

                    Long fromAddExprID = (Long) emailTask.get("FROM_ADDRESS_EXPR_ID");
                    // The system variable table is read only when a from-address expression
                    // exists. Without one, wfSystemVarHash stays empty and the MICKEY_ADMIN lookup
                    // just below returns null.
                    if(fromAddExprID!=null) {
                        fromAddress = (String) WorkEngineRuleEvaluator.getStringExpression(fromAddExprID, wfContext, wfStruct, context, opndInfo,null);
                       wfSystemVarHash=wfContext.getMessage().getWfSystemVarHash();
                   }

                    String zohoUsername = (String) wfSystemVarHash.get("MICKEY_ADMIN");

                    Long serverID = (Long) emailTask.get("SERVER_ID");
                    Long messageID = (Long) emailTask.get("MESSAGE_ID");
                    Row emailMessage = wfStruct.getEmailMessageDetails(messageID);

                    String language = (String) emailTask.get("LANGUAGE");

                    String serverAddress = null;
                    Integer port = null;
                    String userName = null;
                    String passWord = null;

                    Properties props = new Properties();

                    Long subjectExpID = (Long) emailMessage.get("SUBJECT_EXPR_ID");
                    Long messageExpID = (Long) emailMessage.get("MESSAGE_EXPR_ID");
                    // CONTENT_TYPE is turned into two things: a content type string that later
                    // picks HTML or text, and a flag saying whether HTML tags are trimmed from
                    // plain-text bodies.
                    String  conttype = WorkEngineUtil.getContTypeStr((Integer) emailMessage.get("CONTENT_TYPE"));
                    boolean trimTags = WorkEngineUtil.needTagTriming((Integer) emailMessage.get("CONTENT_TYPE"));
                    if (subjectExpID != null) {
                        subject = (String) WorkEngineRuleEvaluator.getStringExpression(subjectExpID, wfContext, wfStruct, context, opndInfo,null);
                    }

                    // Port, user name and password come from the configured mail server row. The
                    // server address comes from the client service factory, not from that row.
                    Row serverAddressRow = wfStruct.getMailServerDetails(serverID);

                    serverAddress = ClientServiceFactory.getInstance().getSendMailServerAddr();
                    port = (Integer) serverAddressRow.get("PORT");
                    userName = (String) serverAddressRow.get("USER_NAME");
                    passWord = (String) serverAddressRow.get("PASSWORD");

                    Vector toAdd = new Vector();
                    Vector ccAdd = new Vector();
                    Vector bccAdd = new Vector();
                    Vector replytoAdd = new Vector();
                    StringBuffer toAddSB = new StringBuffer();
                    StringBuffer ccAddSB = new StringBuffer();
                    StringBuffer bccAddSB = new StringBuffer();
                    StringBuffer replytoAddSB = new StringBuffer();

                    // Each To row holds one expression that may yield several comma-separated
                    // addresses. A row without an expression throws SOMETHING_WENT_WRONG, and a
                    // null result throws TO_ADDRESS_NULL.
                    Iterator it = staticEmailDob.getRows("Email_To_Address");
                    while(it.hasNext()) {

                        Row toRow = (Row) it.next();
                        String toAddress = null;
                        Long toAddressID = (Long) toRow.get("TO_ADDRESS_EXPR_ID");

                        if (toAddressID != null) {
                            toAddress = (String) WorkEngineRuleEvaluator.getStringExpression(toAddressID, wfContext, wfStruct, context, opndInfo,null);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }

                        if (toAddress == null) {
                            errorCode = ErrorCode.TO_ADDRESS_NULL;
                            throw new WorkFlowExecException();
                        }

                        // The result is split on commas, and one leading and one trailing double
                        // quote are removed from each part, so "abc" becomes abc. Parts are not
                        // trimmed, so a space after a comma stays in the address.
                        String[] toAdds = toAddress.split(",");

                        for (int tolen = 0; tolen < toAdds.length; tolen++) {
                            // One fixed literal address is excluded here. The CC, BCC and reply-to
                            // loops below have no such exclusion.
                            if (!toAdds[tolen].equals("yourname@domain.com")) {
                                String toMailId = toAdds[tolen];
                                if (toMailId.startsWith("\"")) {
                                    toMailId = toMailId.substring(1);
                                }
                                if (toMailId.endsWith("\"")) {
                                    toMailId = toMailId.substring(0, toMailId.length() - 1);
                                }
                                // The StringBuffer receives each address followed by a comma, in
                                // parallel with the Vector that the Mail object is built from.
                                toAddSB.append(toMailId + ",");
                                toAdd.add(toMailId);
                            }
                        }
                    }
                    // CC, BCC and reply-to rows follow the same pattern as the To rows, each with
                    // its own null-address error code: CC_ADDRESS_NULL, BCC_ADDRESS_NULL and
                    // REPLY_TO_ADDRESS_NULL.
                    Iterator its = staticEmailDob.getRows("Email_CC_Address");
                    while(its.hasNext()) {

                        Row ccRow = (Row) its.next();
                        String ccAddress = null;
                        Long ccAddressID = (Long) ccRow.get("CC_ADDRESS_EXPR_ID");

                        if (ccAddressID != null) {
                            ccAddress = (String) WorkEngineRuleEvaluator.getStringExpression(ccAddressID, wfContext, wfStruct, context, opndInfo,null);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }

                        if (ccAddress == null) {
                            errorCode = ErrorCode.CC_ADDRESS_NULL;
                            throw new WorkFlowExecException();
                        }

                        String[] ccAdds = ccAddress.split(",");

                        for (int cclen = 0; cclen < ccAdds.length; cclen++) {
                            String  ccMailId = ccAdds[cclen];
                            if (ccMailId.startsWith("\"")) {
                                ccMailId = ccMailId.substring(1);
                            }
                            if (ccMailId.endsWith("\"")) {
                                ccMailId = ccMailId.substring(0, ccMailId.length() - 1);
                            }
                            ccAddSB.append( ccMailId + ",");
                            ccAdd.add(ccMailId);
                        }
                    }
                    Iterator its1 = staticEmailDob.getRows("Email_BCC_Address");
                    while(its1.hasNext()) {

                        Row bccRow = (Row) its1.next();
                        String bccAddress = null;
                        Long bccAddressID = (Long) bccRow.get("BCC_ADDRESS_EXPR_ID");

                        if (bccAddressID != null) {
                            bccAddress = (String) WorkEngineRuleEvaluator.getStringExpression(bccAddressID, wfContext, wfStruct, context, opndInfo,null);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }

                        if (bccAddress == null) {
                            errorCode = ErrorCode.BCC_ADDRESS_NULL;
                            throw new WorkFlowExecException();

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
                            bccAddSB.append(bccMailId + ",");
                            bccAdd.add(bccMailId);
                        }
                    }
                    Iterator its2 = staticEmailDob.getRows("Email_ReplyTo_Address");
                    while(its2.hasNext()) {

                        Row replytoRow = (Row) its2.next();
                        String replytoAddress = null;
                        Long replytoAddressID = (Long) replytoRow.get("REPLYTO_ADDRESS_EXPR_ID");

                        if (replytoAddressID != null) {
                            replytoAddress = (String) WorkEngineRuleEvaluator.getStringExpression(replytoAddressID, wfContext, wfStruct, context, opndInfo,null);
                        } else {
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }

                        if (replytoAddress == null) {
                            errorCode = ErrorCode.REPLY_TO_ADDRESS_NULL;
                            throw new WorkFlowExecException();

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
                            replytoAddSB.append(replyToMailId + ",");
                            replytoAdd.add(replyToMailId);
                        }
                    }


                    // The body expression is optional. Without it, message stays null until an
                    // attachment template or the task input view supplies text.
                    if (messageExpID != null) {
                        message = (String) WorkEngineRuleEvaluator.getStringExpression(messageExpID, wfContext, wfStruct, context, opndInfo,null);
                    }
                    Vector attachmentList = new Vector();
                    // attachmentLimitExceedStatus holds the result for the current attachment
                    // only. anyAttachmentLimitExceeded remembers whether any attachment was over
                    // the limit, so a note can be appended to the body after the loop.
                    boolean attachmentLimitExceedStatus = false;
                    boolean anyAttachmentLimitExceeded = false;
                    Iterator attachIter = staticEmailDob.getRows("Email_Attachment");
                    while (attachIter.hasNext()) {
                        Row attachRow = (Row) attachIter.next();
                        Long attachmentID = (Long) attachRow.get("ATTACHMENT_ID");
                        // The attachment personality selects the source. 0 skips the row. 1 calls
                        // getAttachmentFilePaths with optional criteria. 3 calls getReportContent
                        // for the report named by getReportDetails. 4 uses getTemplateDetails for
                        // the current record. Any other value reads a file whose path comes from a
                        // string expression.
                        int attachmentType = wfStruct.getAttachmentpersonality(attachmentDob,attachmentID, wfContext);
                        if (attachmentType == 0) {
                            continue;
                        }
                        if (attachmentType == 1) {

                            Long booleanExprID = wfContext.getMessage().getClientInterfaceObject().getViewCriteriaExprID(attachmentDob,attachmentID);
                            Criteria viewCriteria = null;

                            if (booleanExprID != null) {
                                Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                                viewCriteria = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                            }
                            Hashtable viewAttachment = wfContext.getMessage().getClientInterfaceObject().getAttachmentFilePaths(attachmentID, viewCriteria, attachmentDob,(String) wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN"),(String) wfContext.getMessage().getWfSystemVarHash().get("MICKEY_USER"),booleanExprID);
                            // Each source returns a Hashtable that may carry a status flag. A true
                            // status means this attachment exceeded the limit, so it is left out.
                            // No status key counts as within the limit.
                            attachmentLimitExceedStatus = viewAttachment.containsKey("status") ? ((Boolean) viewAttachment.get("status")).booleanValue() : false;
                            anyAttachmentLimitExceeded = anyAttachmentLimitExceeded || attachmentLimitExceedStatus;
                            if(!attachmentLimitExceedStatus){
                                attachmentList.add(viewAttachment);
                            }


                        } else if (attachmentType == 3) {

                            HashMap returnMap = wfContext.getMessage().getClientInterfaceObject().getReportDetails(attachmentDob,attachmentID);
                            Long booleanExprID = (Long) returnMap.get("criExprId");
                            Long reportId = (Long) returnMap.get("reportId");

                            Criteria viewCriteria = null;

                            if (booleanExprID != null) {
                                Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                                viewCriteria = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                            }
                            Hashtable reportAttachment = wfContext.getMessage().getClientInterfaceObject().getReportContent(reportId, viewCriteria);
                            attachmentLimitExceedStatus = reportAttachment.containsKey("status") ? ((Boolean) reportAttachment.get("status")).booleanValue() : false;
                            anyAttachmentLimitExceeded = anyAttachmentLimitExceeded || attachmentLimitExceedStatus;
                            if(!attachmentLimitExceedStatus){
                                attachmentList.add(reportAttachment);
                            }

                        } else if (attachmentType == 4) {

                            // Type 4 needs the record bound to the workflow's this variable. Its
                            // dominant-table row is fetched by key to obtain RECORD_LINK_ID for
                            // the template lookup. A null key throws
                            // INVALID_TEMPLATE_IN_ATTACHMENT.
                            Long recPK = (Long) wfContext.getMessage().getValueFromWFTemplate(wfStruct.getWorkFlowTemplateID(), "this");
                            String nviewName = (String) wfContext.getMessage().getNViewForVariables(wfStruct.getWorkFlowTemplateID(), "this");
                            nviewName = PersistenceUtil.getDominantTableofView(nviewName);
                            if (recPK == null) {
                                errorCode = ErrorCode.INVALID_TEMPLATE_IN_ATTACHMENT;
                                throw new WorkFlowExecException();
                            }
                            // The key column is the table name with _PK appended, so a dominant
                            // table T1 is filtered on T1_PK.
                            String dominantTablePK = nviewName + "_PK";

                            SelectQuery query = new SelectQueryImpl(new Table(nviewName));
                            query.addSelectColumn(new Column(null, "*"));

                            query.setCriteria(new Criteria(new Column(nviewName, dominantTablePK), recPK, 0));
                            DataObject relTableDetail = PersistenceUtil.getPersistence().get(query);
                            Long recID = (Long) relTableDetail.getRow(nviewName).get("RECORD_LINK_ID");

                            Hashtable templateDetail = wfContext.getMessage().getClientInterfaceObject().getTemplateDetails(attachRow, recID,attachmentDob);
                            // A null template result throws INVALID_TEMPLATE_IN_ATTACHMENT.
                            // Otherwise its status flag is checked like every other source.
                            if (templateDetail == null) {
                                errorCode = ErrorCode.INVALID_TEMPLATE_IN_ATTACHMENT;
                                throw new WorkFlowExecException();
                            } else {
                                attachmentLimitExceedStatus = templateDetail.containsKey("status") ? ((Boolean) templateDetail.get("status")).booleanValue() : false;
                                anyAttachmentLimitExceeded = anyAttachmentLimitExceeded || attachmentLimitExceedStatus;
                                if(!attachmentLimitExceedStatus){
                                // fileType 6 appends the template content to the body after a
                                // newline. If inline images are present, they are queued as a map
                                // tagged with the inlineImagesHash key. Every other file type is
                                // attached with filetype set to pdf.
                                int fileType = Integer.valueOf(String.valueOf(templateDetail.get("fileType")));
                                if (fileType == 6) {
                                    message = message + "\n"+(String) templateDetail.get("filecontent");
                                    if(templateDetail.containsKey("inlineImagesHash")){
                                        Hashtable imageTable =(Hashtable) templateDetail.get("inlineImagesHash");
                                        imageTable.put("inlineImagesHash", "true");
                                        attachmentList.add(imageTable);
                                    }
                                } else {
                                    templateDetail.put("filetype", "pdf");
                                    attachmentList.add(templateDetail);
                                }
                                }
                            }

                        } else {
                            Long strExprID = wfStruct.getFileStrExprID(attachmentID);
                            String filePath = (String) WorkEngineRuleEvaluator.getStringExpression(strExprID, wfContext, wfStruct, context, opndInfo,null);

                            // Null or empty paths are skipped without error. Otherwise the path is
                            // prefixed with a slash before the content is read.
                            if (filePath != null && !filePath.equals("")) {
                                Hashtable fileAttachment = wfContext.getMessage().getClientInterfaceObject().getFileContent("/" + filePath, (String) wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN"));
                                attachmentLimitExceedStatus = fileAttachment.containsKey("status") ? ((Boolean) fileAttachment.get("status")).booleanValue() : false;
                                anyAttachmentLimitExceeded = anyAttachmentLimitExceeded || attachmentLimitExceedStatus;
                                if(!attachmentLimitExceedStatus){
                                attachmentList.add(fileAttachment);
                                }
                            }
                        }
                    }
                        // The size note is added only when the template has a body expression and
                        // at least one attachment was dropped. HTML bodies get a break and a rule
                        // before it, and text bodies get two newlines. If the body evaluated to
                        // null, the note becomes the whole body.
                        if ((messageExpID != null) && (anyAttachmentLimitExceeded)) {
                            if (message != null) {
                               if(conttype.equalsIgnoreCase("text/html") || conttype.equalsIgnoreCase("html")){
                                    message = message + "<br><br><hr>";
                                }else{
                                    message = message + "\n\n";
                                }
                                message = message+ClientServiceFactory.getInstance().attachmentSizeExceed();
                            } else {
                               message ="<hr>"+ ClientServiceFactory.getInstance().attachmentSizeExceed();
                            }
                        }
                    // Email_Attachments rows add file path strings, evaluated from FILE_PATH_ID,
                    // to the same attachment list as the maps above.
                    Iterator attachIter1 = staticEmailDob.getRows("Email_Attachments");
                    while (attachIter1.hasNext()) {
                        Row attachRow = (Row) attachIter1.next();
                        Long attachmentID = (Long) attachRow.get("ATTACHMENT_ID");
                        DataObject attachmentObject = wfStruct.getEmailAttachments(attachmentID);
                        Iterator attachmentIter = attachmentObject.getRows("Attachment");
                        while (attachmentIter.hasNext()){
                            Row attachmentRow = (Row) attachmentIter.next();
                            Long fileLocationID = (Long) attachmentRow.get("FILE_PATH_ID");
                            String filePath = (String) WorkEngineRuleEvaluator.getStringExpression(fileLocationID, wfContext, wfStruct, context, opndInfo,null);
                            attachmentList.add(filePath);
                        }

                    }
                    if (attachmentList != null) {
                        paramsMap.put("attachments", attachmentList);
                    }

                    // When the context views contain an Email_Task_Input row, its non-null
                    // SUBJECT, MESSAGE and FROM_ADDRESS override the template values, and its
                    // related rows are read as well.
                    DataObject mailViews = context.getAllViews();

                    Vector tempToAdd = new Vector();
                    Vector tempCCAdd = new Vector();
                    Vector tempBCCAdd = new Vector();

                    if (mailViews != null) {
                        if (mailViews.containsTable("Email_Task_Input")) {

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
                                // Only tables present in the views are requested, so getDataObject
                                // receives Email_Task_Input plus whichever related tables exist.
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

                                DataObject addresses = mailViews.getDataObject(addressTable, mailInput);
                                Properties messageProps = new Properties();
                                Properties subjectProps = new Properties();

                                // Input To, CC and BCC addresses are collected into the separate
                                // temp lists. These lists are read only when the limit log entry
                                // is built, while the mail keeps the template recipients.
                                Iterator itt = addresses.getRows("To_Address");
                                while (itt.hasNext()) {
                                    Row toInputRow = (Row) itt.next();
                                    String  toAddress = (String) toInputRow.get("TO_ADDRESS");
                                    tempToAdd.add(toAddress);
                                }
                                Iterator itst = addresses.getRows("CC_Address");
                                while (itst.hasNext()) {
                                    Row ccInputRow = (Row) itst.next();
                                    String   ccAddress = (String) ccInputRow.get("CC_ADDRESS");
                                    tempCCAdd.add(ccAddress);

                                }
                                Iterator itst1 = addresses.getRows("BCC_Address");
                                while (itst1.hasNext()) {
                                    Row bccInputRow = (Row) itst1.next();
                                    String  bccAddress = (String) bccInputRow.get("BCC_ADDRESS");
                                    tempBCCAdd.add(bccAddress);

                                }

                                // KEY_NAME and KEY_VALUE pairs become Properties used to replace
                                // dollar tokens in the body and the subject.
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

                                // Input attachment paths are appended as strings to the shared
                                // attachment list.
                                Iterator attachList = addresses.getRows("Attachment_Input");
                                while (attachList.hasNext()) {
                                    Row attachRow = (Row) attachList.next();
                                    String attachPath = (String) attachRow.get("FILE_PATH");
                                    attachmentList.add(attachPath);
                                }
                                // Token replacement runs after the overrides, so it applies to
                                // input-supplied text as well as to template text.
                                message = ActionUtil.replaceDollarTokens(message, messageProps);
                                subject = ActionUtil.replaceDollarTokens(subject, subjectProps);
                            }
                        }
                    }
                    // A from address is required. A null address reaches the else at the end and
                    // throws FROM_ADDRESS_NULL, and an invalid one throws FROM_ADDRESS_INVALID.
                    if (fromAddress != null) {
                        if (!WorkEngineUtil.isValidEmailID(fromAddress)) {
                            errorCode = ErrorCode.FROM_ADDRESS_INVALID;
                            throw new WorkFlowExecException();
                        }

                        props.setProperty("FROMADDRESS", fromAddress);

                        // The mail server row must carry a port. It is kept as text for the PORT
                        // property.
                        String smtpPort=String.valueOf(port.intValue());
                        // validateMailAddressAndPlan decides whether this sender may mail these To
                        // addresses. A false result throws INVALID_TO_SINCE_FROM_NOT_ADMIN before
                        // any Mail object is created.
                        boolean canAllow = wfContext.getMessage().getClientInterfaceObject().validateMailAddressAndPlan(fromAddress, toAdd);
                        if(!canAllow){
                            errorCode = ErrorCode.INVALID_TO_SINCE_FROM_NOT_ADMIN;
                            throw new WorkFlowExecException();
                        }
                        // The subject defaults to an empty string, and every newline becomes a
                        // space, so "Line1\nLine2" is sent as "Line1 Line2".
                        subject = subject == null ? "" : (subject.contains("\n") ? subject.replace("\n", " ") : subject);
                        Mail mail = ClientServiceFactory.getInstance().getMailInstance(fromAddress,  new ArrayList(toAdd),subject);
                        mail.setMailType(3);

                        // HTML content is used when conttype is text/html or html, ignoring case.
                        // Everything else is sent as text.
                        mail.setMessage(message, ((!conttype.equalsIgnoreCase("text/html")) && (!conttype.equalsIgnoreCase("html")))?Mail.ContentType.TEXT:Mail.ContentType.HTML);
                        mail.setCCAddress(new ArrayList(ccAdd));
                        mail.setBCCAddress(new ArrayList(bccAdd));
                        mail.setReplyToAddress(new ArrayList(replytoAdd));
                        mail.setTag("Deluge");
                        // Only Map entries become mail parts. A map tagged with inlineImagesHash
                        // holds inline images keyed by name, each with a stream and a content
                        // type; the tag is removed first so the loop visits only image keys. Any
                        // other map is a regular attachment built from filename, filecontent and
                        // filetype.
                        if(!attachmentList.isEmpty()){
                        Map attach=new HashMap();
                        for(int i=0 ; i<attachmentList.size();i++){
                            if(!(attachmentList.get(i) instanceof Map)){
                                continue;
                            }
                            attach=(Map)attachmentList.get(i);
                            if(attach.containsKey("inlineImagesHash")){
                                attach.remove("inlineImagesHash");
                                  for(Object key : attach.keySet()){
                                  Map<String, Object> contentMap = (Map)attach.get(key);
                                  String contentType=(String)contentMap.get("contentType");
                                  mail.setInlineImage(key.toString(), (InputStream)contentMap.get("contentStream"),contentType);
                                  }
                            }else{
                                byte[] content =  (byte[]) (byte[]) attach.get("filecontent");
                                mail.setAttachment(attach.get("filename").toString(),content,attach.get("filetype").toString());
                            }
                    }
                    }
                    props.setProperty("SERVERADDRESS", serverAddress);
                    props.setProperty("SUBJECT", subject);
                    props.setProperty("CHARSET", language);
                    props.setProperty("PORT", smtpPort);

                        try {

                          String msgType = "HTML";
                          // For text/plain, msgType becomes TEXT and the body may be tag-trimmed
                          // and have HTML characters replaced. These edits come after setMessage,
                          // so they reach only the log entry written on the limit path.
                          if (conttype.equalsIgnoreCase("text/plain")) {

                            msgType = "TEXT";
                            if ((message != null) && (message != "")){
                            if (trimTags){
                                message = WorkEngineUtil.trimHTMLTags(message);
                            }
                            if ((message != null) && (message != "")){
                                message = WorkEngineUtil.replaceHTMLCharacters(message);
                            }
                            }
                          }

                          Integer apps = new Integer(0);
                          Integer orgs = new Integer(0);
                          Integer normalEmail = new Integer(0);
                          Integer customEmail = new Integer(0);

                          HashMap emailLimitationMap = null;
                          // Counts this mail against the execution task limit, and a true result
                          // means the limit is exceeded. In that case the mail is not sent.
                          // Instead a log entry holding sender, recipients, subject, body, type,
                          // charset and attachments goes to the workflow context, and
                          // SENDMAIL_LIMITATION_OVERFLOW is thrown.
                          boolean limitExceeded = wfContext.getMessage().getClientInterfaceObject().getExecutionLimit().checkAndIncrementTaskLimit(1);

                          if (limitExceeded) {

                              if (fromAddress != null) {
                                  jsonObject.put("From", fromAddress);
                              }
                              if (tempToAdd.size() > 0) {
                                  jsonArray = new JSONArray(tempToAdd);
                                  jsonObject.put("To", jsonArray.toString());
                              } else if (toAdd != null) {
                                  // Input addresses are preferred for the log. toAdd is always
                                  // created above, so this branch is taken whenever the input gave
                                  // no To addresses.
                                  List toAddressArray = toAdd.subList(0, toAdd.size());
                                  jsonArray = new JSONArray(toAddressArray);
                                  jsonObject.put("To", jsonArray.toString());
                              } else {
                                  jsonObject.put("To", "");
                              }

                              if (tempCCAdd.size() > 0) {
                                  jsonArray = new JSONArray(tempCCAdd);
                                  jsonObject.put("CC", jsonArray.toString());
                              } else if (ccAdd != null) {
                                  List ccAddressArray = ccAdd.subList(0, ccAdd.size());
                                  jsonArray = new JSONArray(ccAddressArray);
                                  jsonObject.put("CC", jsonArray.toString());
                              } else {
                                  jsonObject.put("CC", "");
                              }
                              if (tempBCCAdd.size() > 0) {
                                  jsonArray = new JSONArray(tempBCCAdd);
                                  jsonObject.put("BCC", jsonArray.toString());
                              } else if (bccAdd != null) {
                                  List bccAddressArray = bccAdd.subList(0, bccAdd.size());
                                  jsonArray = new JSONArray(bccAddressArray);
                                  jsonObject.put("BCC", jsonArray.toString());
                              } else {
                                  jsonObject.put("BCC", "");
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

                              throw new WorkEngineSystemException(ErrorCode.SENDMAIL_LIMITATION_OVERFLOW);
                          }
                            ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
                            String actionType = ""+clientInterface.getActionScriptType();
                            String appLinkName = ""+clientInterface.getAppLinkName();
                            String formName = ""+clientInterface.getFormLinkName();
                            String adminUser = ""+clientInterface.getAdminZUID();

                            // The send response and the app, form, action and admin details are
                            // passed to sendErrorTransmail. A false return is only logged at
                            // SEVERE together with the addresses.
                            JSONObject response = mail.send();

                            boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail,response, adminUser, appLinkName, formName, actionType);
                            if(!mailSent){
                                logger.severe("TRANSMAIL TRACKING CHECK ::: TASKMANAGERIMPL : 1682 : "+fromAddress+" :: "+toAdd+" :: "+ccAdd+" :: "+bccAdd);
                            }

                        } catch (IOException io) {
                            // IOException passes through unchanged. MessagingException is first
                            // tagged INVALID_EMAIL_ADDR_FOUND so the outer handler reports it that
                            // way.
                            throw io;
                        } catch (MessagingException me) {
                            errorCode = ErrorCode.INVALID_EMAIL_ADDR_FOUND;
                            throw me;
                        }

                    } else {
                        errorCode = ErrorCode.FROM_ADDRESS_NULL;
                        throw new WorkFlowExecException();
                    }

                    return;

                }




        case 52: {


          // Java API task. Evaluates each Java_Api_Arguments row into a named value, loads
          // CLASS_NAME through wfStruct, creates an instance as a Task, and calls its executeTask
          // with the collected values.
          Row nextRow = wfStruct.getSpecificTaskTemplate(taskTemplateID,
                                                         "Java_Api");
          String className = (String) nextRow.get("CLASS_NAME");

          try {

            Hashtable valueHash = new Hashtable();

            DataObject DO = wfStruct.getTaskTemplateDataObject();

            Iterator<Row> variablesItr = DO.getRows("Java_Api_Arguments", nextRow);
            while(variablesItr.hasNext())
            {
              Row variableRow = variablesItr.next();

              Long ExtVarExpressionID = (Long)variableRow.get("EXPRESSION_ID");
              String externalVarName = (String)variableRow.get("EXTERNAL_VARIABLE_NAME");
              Object externalVarValue = null;

              // Supported personalities are boolean, numeric, string, date, composed pattern, list
              // and collection. Any other leaves the argument value null.
              int expPersonality = wfStruct.getExpressionPersonality(ExtVarExpressionID);
              switch (expPersonality) {

                       case 32: {

                           externalVarValue = WorkEngineRuleEvaluator.evaluateRule(ExtVarExpressionID, wfStruct, wfContext, context,
                                   opndInfo);
                           break;

                       }

                       case 34: {

                           externalVarValue = WorkEngineRuleEvaluator.getNumericExpression(ExtVarExpressionID, wfContext, wfStruct, context,
                                   opndInfo);
                           break;

                       }
                       case 33: {

                           externalVarValue = WorkEngineRuleEvaluator.getStringExpression(ExtVarExpressionID, wfContext, wfStruct, context,
                                   opndInfo, null);
                           break;

                       }

                       case 35: {

                           externalVarValue = WorkEngineRuleEvaluator.getDateExpression(ExtVarExpressionID, wfContext, wfStruct, context,
                                   opndInfo);
                           break;

                       }
                       case 73: {

                           externalVarValue = WorkEngineRuleEvaluator.getComposedPattern(ExtVarExpressionID, wfContext, wfStruct, context,
                                   opndInfo);
                           break;

                       }

                       case 1200: {

                           externalVarValue = WorkEngineRuleEvaluator.getListExpression(ExtVarExpressionID, wfContext, wfStruct, context,
                                   opndInfo);
                           break;
                       }
                       case 121: {

                           externalVarValue = WorkEngineRuleEvaluator.getCollectionExpression(ExtVarExpressionID, wfContext, wfStruct, context,
                                   opndInfo);
                           break;

                       }

                }

              // Null values are left out because Hashtable rejects them, so the task sees such an
              // argument as absent rather than null.
              if (externalVarValue != null) {
                valueHash.put(externalVarName,externalVarValue);
              }
            }

            logger.log(Level.INFO,"java_api_argument correction... begin...");
            // The argument table passes through checkProcessAndUpdateFCDetail, with INFO log lines
            // around it, before the task class receives it.
            WorkEngineUtil.checkProcessAndUpdateFCDetail(taskTemplateID,valueHash);
            logger.log(Level.INFO,"java_api_argument correction... end...");

            Class c = wfStruct.getClassForName(className);
            // newInstance needs an accessible no-argument constructor. A class that is not a Task
            // fails the cast with ClassCastException, which is not one of the three exceptions
            // caught below and so goes to the outer handler.
            Task instance = (Task) c.newInstance();

            // The workflow message is attached to the task context for the call and set back to
            // null once executeTask returns normally.
            context.setMessage(wfContext.getMessage());
            instance.executeTask(context,valueHash);
            context.setMessage(null);
          }
          catch (ClassNotFoundException cfe) {

            // Class loading, instantiation and access failures are logged and rethrown as
            // WorkEngineSystemException with MSG_NOT_CONFIGURED.
            logger.log(Level.INFO,"Error",cfe);
            throw new WorkEngineSystemException(cfe, ErrorCode.MSG_NOT_CONFIGURED);
          }
          catch (InstantiationException ie) {

            logger.log(Level.INFO,"Error",ie);
            throw new WorkEngineSystemException(ie, ErrorCode.MSG_NOT_CONFIGURED);
          }
          catch (IllegalAccessException le) {

            logger.log(Level.INFO,"Error",le);
            throw new WorkEngineSystemException(le, ErrorCode.MSG_NOT_CONFIGURED);
          }

          return;
        }

        case 53: {

          // While task. A false CHECK_CONDITION_FIRST gives do-while behaviour, where the body
          // runs before the first test. A true value tests the condition first.
          Row whileTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID,
                                                               "While_Loop_Tasks");
          Long whileLoopStatementID = (Long) whileTemplate.get("STATEMENT_ID");
          Long booleanExpressionID = (Long) whileTemplate.get("BOOLEAN_EXPRESSION_ID");
          Boolean isDoWhile = (Boolean) whileTemplate.get("CHECK_CONDITION_FIRST");



          if (!isDoWhile) {

            TaskContext latestContext = null;
            // The do-while condition is evaluated against the context returned by controlWorkFlow
            // for the last run. The plain loop instead tests the freshly rebuilt context.
            do {
              // After each run the workflow instance data, workflow relation variables, task
              // relation variables and workflow view are reinitialised, and a new task context is
              // built. This is how the next condition check sees data changed by the body.
              latestContext = spWfExec.controlWorkFlow(whileLoopStatementID, context.getObjectStore(), context);
              DataObject prevContextIterator = context.getIteratorDataObject();
              spWfExec.updateWFInstanceData(this.wfTemplateID,null);
              spWfExec.initializeWorkFlowRelVar(new Long(wfContext.getTemplateID()));
              spWfExec.initializeRelVar(taskTemplateID);
              Hashtable wfView = wfContext.getRelVarViews(new Long(wfContext.getTemplateID()));
              spWfExec.resetWorkFlowView(wfView);
              context = spWfExec.initializeTaskContext(taskTemplateID, wfContext.getMessage().getObjectStore(), wfContext.getMessage().getUserView());
              // The iterator data object from before the rebuild is carried into the new context.
              // The null check covers initializeTaskContext returning nothing.
              if(context != null){
                context.setIteratorDataObject(prevContextIterator);
              }
            }while (WorkEngineRuleEvaluator.evaluateRule(booleanExpressionID, wfStruct, wfContext, latestContext, opndInfo));
          }
          else{
          // Condition-first form: a false condition on entry means the statement never runs.
          while (WorkEngineRuleEvaluator.evaluateRule(booleanExpressionID, wfStruct, wfContext, context, opndInfo)) {

            spWfExec.controlWorkFlow(whileLoopStatementID, context.getObjectStore(),
                                     context);
            DataObject prevContextIterator = context.getIteratorDataObject();
            spWfExec.updateWFInstanceData(this.wfTemplateID,null);
            spWfExec.initializeWorkFlowRelVar(new Long(wfContext.getTemplateID()));
            spWfExec.initializeRelVar(taskTemplateID);
            Hashtable wfView = wfContext.getRelVarViews(new Long(wfContext.getTemplateID()));
            spWfExec.resetWorkFlowView(wfView);
            context = spWfExec.initializeTaskContext(taskTemplateID, wfContext.getMessage().getObjectStore(), wfContext.getMessage().getUserView());
            if(context != null){
              context.setIteratorDataObject(prevContextIterator);
            }
          }
          }

          return;
        }

        case 71: {

          // Print task, which requires printFlag. sortPrintTaskSeq fills printTable and typeTable
          // keyed by sequence index. The loop visits indexes 0 through the number of entries
          // inclusive and skips any index with no ID.
          if (printFlag) {
            clientInterface = wfContext.getMessage().getClientInterfaceObject();
            DataObject printTask = wfStruct.getPrintTaskTemplate(taskTemplateID);
            Hashtable printTable = new Hashtable();
            Hashtable typeTable = new Hashtable();
            sortPrintTaskSeq(printTask, typeTable, printTable);

            int numTasks = typeTable.size();
            HashMap printLogExprMap = null;
            HashMap newPrintLogExprMap = new HashMap();

            HashMap printLogRelvarMap = null;
            Integer printTaskType = (Integer) printTask.getRow(
                "Print_Task").get("TYPE");

            for (int i = 0; i <= numTasks; i++) {
              Long id = getPrintToLog(printTable, i);
              if (id != null) {
                Integer type = (Integer) typeTable.get(new Integer(i));

                int types = type.intValue();
                Object value = null;

                // When a holder class is present, each evaluated value is queued as a PrintTask
                // and nothing is logged. Otherwise type 0 entries are evaluated as expressions and
                // type 1 entries resolved as relation variables.
                if (clientInterface.getHolderClass() != null) {
                  clientInterface.getHolderClass().addTask(null, 71,
                                                           new ClientTaskHolder.PrintTask(printTaskType,
                                                                          evaluateExpression(id, wfStruct,
                                                                                  wfContext, context, opndInfo)));
                } else if (types == 0) {
                  printLogExprMap = new HashMap();
                  printLogExprMap.put("WORKFLOW_TEMPLATE_ID", wfTemplateID);
                  printLogExprMap.put("TASK_TEMPLATE_ID", taskTemplateID);
                  printLogExprMap.put("TASK_TYPE", printTaskType);
                  printLogExprMap.put("SEQUENCE_NUMBER", new Integer(i));
                  printLogExprMap.put("EXPRESSION_ID", id);
                  value = evaluateExpression(id, wfStruct, wfContext, context, opndInfo);
                  printLogExprMap.put("EXPRESSION_DATA", value);
                  // Expression entries are kept per index in newPrintLogExprMap. printLogRelvarMap
                  // is replaced on every relation-variable entry, so it holds only the last one.
                  newPrintLogExprMap.put(new Integer(i), printLogExprMap);
                } else if (types == 1) {
                  printLogRelvarMap = new HashMap();
                  printLogRelvarMap.put("WORKFLOW_TEMPLATE_ID", wfTemplateID);
                  printLogRelvarMap.put("TASK_TEMPLATE_ID", taskTemplateID);
                  printLogRelvarMap.put("TASK_TYPE", printTaskType);
                  printLogRelvarMap.put("SEQUENCE_NUMBER", new Integer(i));
                  printLogRelvarMap.put("RELVAR_ID", id);
                  value = getResultForRelVars(id, wfStruct, wfContext, context);
                  printLogRelvarMap.put("RELVAR_DATA", value);
                }
              }
            }
            // The print log is written only when no holder class received the values.
            if (clientInterface.getHolderClass() == null)
              wfContext.getMessage().addToPrintLog(newPrintLogExprMap, printLogRelvarMap);
          } else {
            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
          }
          return;

        }
        // This personality returns at once without doing any work.
        case 70: {
          return;

        }
        // Runs another workflow through callWorkflowTask, passing null as the first argument.
        case 97: {
          callWorkflowTask(null,wfStruct,taskTemplateID,wfContext,context,opndInfo);
          return;
        }
        case 98: {

          // Create data-object task. Builds sort columns, a fetch range, criteria and join details
          // for a data-object variable, and runs a key query. The resulting key criteria, not the
          // rows, are stored on the message.
          DataObject taskDataObject = wfStruct.getCrDataObjectTables(taskTemplateID);

          Row crRow = taskDataObject.getRow("Cr_DataObj_Task");
          Long templatesID = (Long) crRow.get("TEMPLATE_ID");
          String variableName = (String) crRow.get("VARIABLE_NAME");
          Long booleanExprID = (Long) crRow.get("BOOLEAN_EXPRESSION_ID");
          Boolean isNew = (Boolean) crRow.get("IS_NEW");


          JoinDetail sortJoin = new JoinDetail();
          JoinDetail oneToOneRelJoin = new JoinDetail();
          JoinDetail crJoin = new JoinDetail();
          JoinDetail iterOutDomJoin = new JoinDetail();

          try {

              List sortColumns = null;
              List joinList = new ArrayList();
              Column col;
              Column column;

              // Cr_DataObj_Order rows are ordered by POSITION. A row with a PATH_ID sorts on the
              // alias of the path's table and adds the path to sortJoin. Any other row sorts on
              // TABLE_NAME and adds that table.
              if(taskDataObject.containsTable("Cr_DataObj_Order")) {
                sortColumns = new ArrayList();

                SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
                Iterator<Row> itr = taskDataObject.getRows("Cr_DataObj_Order");

                while(itr.hasNext()) {
                  Row crDataObjectOrder = itr.next();
                  orderMap.put(crDataObjectOrder.get("POSITION"), crDataObjectOrder);
                }

                while(orderMap.size() > 0) {

                 Object orderKey = orderMap.firstKey();
                 Row orderRow = (Row) orderMap.remove(orderKey);

                 String tableName = (String) orderRow.get("TABLE_NAME");
                  Long pathID = (Long) orderRow.get("PATH_ID");

                  if(pathID != null){
                    DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
                    tableName = getTableAlias(pathObject);
                    sortJoin.addPathID(pathID);
                  }
                  else{
                    sortJoin.addTableName(tableName);
                  }

                 int operator = (Integer) orderRow.get("OPERATOR");

                 // OPERATOR 1 sorts through a function named field. Its first argument is the
                 // column, followed by user IDs in the order returned by getUserIdsBySortOrder.
                 // The sort column itself is ascending because the direction is already in the ID
                 // list. Other operators sort on the column with IS_ASCENDING.
                 if (operator == 1) {
                   String columnName = (String)orderRow.get("COLUMN_NAME");
                   boolean isAsc = (Boolean) orderRow.get("IS_ASCENDING");
                   List<Long> userIds = wfContext.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
                   List usersList = new ArrayList(userIds);
                   col =  new Column(tableName, columnName);
                   usersList.add(0,col);

                   column = new Column(tableName, columnName);
                   column = Column.createFunction("field",usersList.toArray());
                   SortColumn sortColumn = new SortColumn(column,true);

                   sortColumns.add(sortColumn);
                 }else {
                 SortColumn sortColumn = new SortColumn(tableName,(String)orderRow.get("COLUMN_NAME"), ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue());
                 sortColumns.add(sortColumn);
                 }
                }
              }
              // When limitDataFetch is true the fetch is capped at one object, whether or not a
              // limit table exists.
              Boolean limitFetch = wfStruct.limitDataFetch(variableName);
              Range range = null;
              if(taskDataObject.containsTable("Cr_DataObj_Limit")) {
                Row crLimitRow = taskDataObject.getRow("Cr_DataObj_Limit");
                // START_RANGE must evaluate to a Long. With END_RANGE the count is end minus start
                // plus one, so start 10 and end 19 give 10 objects; without END_RANGE the count
                // stays 0. With no limit table, a limited fetch uses Range(0, 1) and an unlimited
                // one leaves range null.
                int startIndex = ((Long) WorkEngineRuleEvaluator.getNumericExpression(
                    (Long) crLimitRow.get("START_RANGE"), wfContext, wfStruct, context, opndInfo)).
                    intValue();
                int noOfObjects = 0;
                if(crLimitRow.get("END_RANGE") != null){
                  int endIndex = ((Long) WorkEngineRuleEvaluator.getNumericExpression((Long) crLimitRow.get("END_RANGE"), wfContext, wfStruct, context, opndInfo)).intValue();
                  noOfObjects = endIndex - startIndex + 1;
                }
                range = new Range(startIndex, (limitFetch.booleanValue()?1:noOfObjects));
              }else if(limitFetch) {
                range = new Range(0,1);
              }

              logger.log(Level.INFO,"FETCH RANGE : {0}",new Object[] {range});

              // The input variable's VIEW_NAME is the view that is queried.
              Row inDataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(templatesID, variableName);
              String viewName = (String) inDataObjRow.get("VIEW_NAME");

              // If an iterate-data-object task consumes this variable, the dominant table of its
              // output view is added to the joins used for data fetches.
              Iterator iterDataObjTaskItr = wfStruct.getIterDataobjTaskTable(templatesID, variableName);

              if (iterDataObjTaskItr.hasNext()) {
                Row iterDobjTaskRow = (Row) iterDataObjTaskItr.next();
                Long outTemplateID = (Long) iterDobjTaskRow.get("OUT_TEMPLATE_ID");
                String outVariableName = (String) iterDobjTaskRow.get("OUT_VARIABLE_NAME");
                Row outDataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(outTemplateID, outVariableName);
                String outPersonalityName = (String) outDataObjRow.get("VIEW_NAME");
                String outDominantTable = PersistenceUtil.getDominantTableofView(outPersonalityName);
                iterOutDomJoin.addTableName(outDominantTable);

              }

            com.adventnet.ds.query.Criteria ct = null;
            com.adventnet.ds.query.Criteria singleRowPkCt = null;

            boolean isPkCriteria = false;

              // crJoin is pushed for the duration of formCriteria and popped right after. Its
              // content later becomes crJoinDetailHash.
              WorkEngineUtil.pushJoinDetail(crJoin);
              if (booleanExprID != null) {
                Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
                ct = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
                ct = WorkEngineUtil.eliminateDefaultCriteria(viewName, ct);
              }
              WorkEngineUtil.popJoinDetail();

            // Join maps cached under the task ID with _PKFetch and _DataFetch suffixes are used
            // when both exist. If either is missing, both are rebuilt here from the four
            // JoinDetails.
            HashMap joinDetailHashForPKFetch = wfStruct.getJoinDetailMap(taskTemplateID+"_PKFetch");
            HashMap joinDetailHashForDataFetch = wfStruct.getJoinDetailMap(taskTemplateID+"_DataFetch");

            if(joinDetailHashForPKFetch == null || joinDetailHashForDataFetch == null){
              HashMap sortJoinDetailHash = JoinUtil.addJoinDetails(wfStruct,viewName, sortJoin);
              HashMap crJoinDetailHash = JoinUtil.addJoinDetails(wfStruct,viewName, crJoin);
              HashMap iterOutDomJoinDetailHash = JoinUtil.addJoinDetails(wfStruct,viewName, iterOutDomJoin);
              HashMap oneToOneRelJoinDetailHash = JoinUtil.addOneToOneRelJoins(viewName, templatesID, variableName, null, wfStruct, oneToOneRelJoin);
              // The key query joins the sort and criteria tables. The data fetch keeps the
              // one-to-one and output joins under joindetails_oneToOne and the sort joins under
              // joindetails_Sort.
              joinDetailHashForPKFetch = JoinUtil.mergeJoinDetailsHash(new HashMap[] {sortJoinDetailHash,crJoinDetailHash});
              joinDetailHashForDataFetch = new HashMap();
              joinDetailHashForDataFetch.put("joindetails_oneToOne",JoinUtil.mergeJoinDetailsHash(new HashMap[] {iterOutDomJoinDetailHash,oneToOneRelJoinDetailHash}));
              joinDetailHashForDataFetch.put("joindetails_Sort",sortJoinDetailHash);
            }

              SelectQuery query = PersistenceUtil.getSelectQuery(viewName, ct, sortColumns, joinDetailHashForPKFetch, new Hashtable(), 0);

              // The query is reduced to criteria over the dominant table's keys. allRowPKcriteria
              // replaces ct and singleRowPKCrit is kept for single-row access, so the variable
              // holds keys rather than rows.
              HashMap pkCritHash = PersistenceUtil.getDominantPkCriteriaHash(Long.valueOf(wfStruct.getWorkFlowTemplateID()), query, range, viewName);
                ct = (com.adventnet.ds.query.Criteria) pkCritHash.get("allRowPKcriteria");
                singleRowPkCt = (com.adventnet.ds.query.Criteria) pkCritHash.get("singleRowPKCrit");
                isPkCriteria = true;
              wfContext.getMessage().addDataObject(templatesID, variableName, ct, isPkCriteria, singleRowPkCt, true, sortColumns,range,joinDetailHashForDataFetch);

            return;
          }catch(Exception re) {

            // Any failure is reported as ERR_FETCH_RECORDS with the view's component name and the
            // variable name as parameters. The view name is parsed as a Long for that lookup.
            errorCode = ErrorCode.ERR_FETCH_RECORDS;
            Row inDataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(templatesID, variableName);
            String viewName = (String) inDataObjRow.get("VIEW_NAME");

            String formname = ClientServiceFactory.getInstance().getPageCompName(new Long(viewName));
            params = new Object[]{formname,variableName};
            throw re;
          }

        }
        case 99: {

          // Commit task. A new data object is inserted, and the variable then points at the
          // inserted dominant-table row through criteria. An existing one is re-read with its
          // stored criteria, sort, range and joins, merged with the in-memory changes, and
          // updated.
          Row cdo = wfStruct.getSpecificTaskTemplate(taskTemplateID,
                                                     "Commit_DataObj_Task");
          Long templatesID = (Long) cdo.get("TEMPLATE_ID");
          String variableName = (String) cdo.get("VARIABLE_NAME");
          if (wfContext.getMessage().isDataObjectNew(templatesID, variableName)) {
            DataObject newDO = wfContext.getMessage().getInMemoryDO(templatesID, variableName);
            // The in-memory object is taken before the variable's output list is cleared, so the
            // insert still sees the pending rows.
            wfContext.getMessage().clearTemplateVariableOutputList(templatesID, variableName);
            DataObject addedDO = PersistenceUtil.getPersistence().add(newDO);
            Row dataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(templatesID, variableName);
            String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
            com.adventnet.ds.query.Criteria ct = CriteriaUtil.getCriteriaForDominantTable(addedDO, personalityName, templatesID, variableName);
            boolean isPkCriteria = false;
            // isPkCriteria is true only when criteria for the inserted dominant-table row could be
            // formed.
            if(ct != null) {
              isPkCriteria = true;
            }
            wfContext.getMessage().addDataObject(templatesID, variableName,
                                                   ct, isPkCriteria,null,false,null,null,null);
          }
          else {
            com.adventnet.ds.query.Criteria ct = wfContext.getMessage().getDOCriteriaExpression(templatesID, variableName);
            List sortColumns = wfContext.getMessage().getDOSortColumns(templatesID, variableName);
            Range range = wfContext.getMessage().getDORange(templatesID, variableName);
            HashMap joinDetailsHash = wfContext.getMessage().getDORelAndSortJoinDetails(templatesID, variableName);
            Row dataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(templatesID, variableName);
            String personalityName = (String) dataObjRow.get("PERSONALITY_NAME");
            // The stored rows are read with the variable's saved criteria, sort columns, range and
            // join details before the in-memory changes are applied.
            DataObject resultant = PersistenceUtil.getForView(personalityName, ct, sortColumns, range, joinDetailsHash, false, 0);

            DataObject newDO = wfContext.getMessage().getInMemoryDO(templatesID, variableName, resultant);
            wfContext.getMessage().clearTemplateVariableOutputList(templatesID, variableName);

            // The in-memory object is merged onto the stored rows, and the merged result is what
            // update writes back.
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

                  // Update data-object task. Upd_DataObj_Var_Task rows are handled in
                  // SEQUENCE_NUMBER order. Each resolves its column and table rows and is passed
                  // to the personality or NView update method, depending on which table holds the
                  // variable.
                  try {
                      logger.log(Level.FINE, "::::deluge updatestmt : in old populdation::::");
                      DataObject updDataObjTaskTemplate = wfStruct.getUpdDataObjTaskTemplate(taskTemplateID);
                      SortedMap sortedDataObjTasks = Collections.synchronizedSortedMap(new TreeMap());
                      Iterator ctts = updDataObjTaskTemplate.getRows("Upd_DataObj_Var_Task");

                      while (ctts.hasNext()) {
                          Row curRow = (Row) ctts.next();
                          Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
                          sortedDataObjTasks.put(seqNumber, curRow);
                      }

                      while (sortedDataObjTasks.size() > 0) {
                          Object key = sortedDataObjTasks.firstKey();
                          Row updVarDO = (Row) sortedDataObjTasks.remove(key);

                          // A Row with only its ID column set is handed to wfStruct to fetch the
                          // full column row, and the same is done for the table row.
                          Row dOVarColumnsTemp = new Row("DataObj_Var_Columns");
                          dOVarColumnsTemp.set("DATAOBJ_VAR_COLUMN_ID", updVarDO.get("DATAOBJ_VAR_COLUMN_ID"));
                          Row dOVarColumns = wfStruct.getDataObjectVariableColumnsRow(dOVarColumnsTemp);

                          Row dOVarTablesTemp = new Row("DataObj_Var_Tables");
                          dOVarTablesTemp.set("DATAOBJ_VAR_TABLE_ID", dOVarColumns.get("DATAOBJ_VAR_TABLE_ID"));
                          Row dOVarTables = wfStruct.getDataObjectVariableTablesRow(dOVarTablesTemp);

                          // The latest view, table, column and variable names stay in the outer
                          // variables, so the catch can name the column that was being handled
                          // when it failed.
                          Long updTemplateID = (Long) dOVarTables.get("TEMPLATE_ID");
                          updVariableName = (String) dOVarTables.get("VARIABLE_NAME");
                          tableName = (String) dOVarTables.get("TABLE_NAME");
                          Long pathID = (Long) dOVarTables.get("PATH_ID");
                          Row dataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
                          columnName = (String) dOVarColumns.get("COLUMN_NAME");
                          nViewName = (String) dataObjRow.get("VIEW_NAME");

                          if (pathID != null) {
                              pathObject = wfStruct.getSpecificPathObject(pathID);
                          }
                          if (dataObjRow.getTableName().equals("Personality_Variables")) {
                              updatePersonalityVariableTask(taskTemplateID, wfContext, context, wfStruct, spWfExec, opndInfo, updVarDO, dOVarTables, dOVarColumns);
                          } else {
                              updateNviewVariableTask(taskTemplateID, wfContext, context, wfStruct, spWfExec, opndInfo, updVarDO, dOVarTables, dOVarColumns);
                          }
                      }
                      return;
                  } catch (Exception re) {
                      // Failures are reported as ERR_UPDATE_NVIEWVAR. The variable name and
                      // component name are joined by a dot, so variable rec and component Name
                      // give rec.Name.
                      String componentName = ClientServiceFactory.getInstance().getFormCompName(nViewName, tableName, columnName, pathObject);
                      componentName = updVariableName + "." + componentName;
                      errorCode = ErrorCode.ERR_UPDATE_NVIEWVAR;
                      params = new Object[]{componentName};
                      throw re;
                  }
              }
        case 103: {

          // Iterate data-object task. Loads the rows of an input data-object variable. For each
          // dominant-table row of the output it binds a temporary data object to the output
          // variable and runs the statement.
          Row iterDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObj_Task");
          Long inTemplateID = (Long) iterDataObj.get("TEMPLATE_ID");
          String inVariableName = (String) iterDataObj.get("VARIABLE_NAME");
          Long outTemplateID = (Long) iterDataObj.get("OUT_TEMPLATE_ID");
          String outVariableName = (String) iterDataObj.get("OUT_VARIABLE_NAME");
          Long statementID = (Long) iterDataObj.get("STATEMENT_ID");

          Row inDataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(inTemplateID, inVariableName);
          Row outDataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(outTemplateID, outVariableName);
          boolean isNView = true;
          String personalityName = null;
          String outPersonalityName = null;
          // Variables stored in Personality_Variables use PERSONALITY_NAME and the personality's
          // dominant table. All others are NView variables using VIEW_NAME and the view's dominant
          // table.
          if (inDataObjRow.getTableName().equals("Personality_Variables")) {
            isNView = false;
            personalityName = (String) inDataObjRow.get("PERSONALITY_NAME");
            outPersonalityName = (String) outDataObjRow.get("PERSONALITY_NAME");
          }
          else {
            isNView = true;
            personalityName = (String) inDataObjRow.get("VIEW_NAME");
            outPersonalityName = (String) outDataObjRow.get("VIEW_NAME");
          }

          String outDominantTable = isNView ? PersistenceUtil.getDominantTableofView(outPersonalityName) : PersistenceUtil.getDominantTableForPersonality(outPersonalityName);
          DataObject iterResult = null;
          // A new, unsaved input is taken from memory. A saved one is fetched with its stored
          // criteria, sort columns, join details and range.
          boolean isNew = wfContext.getMessage().isDataObjectNew(inTemplateID, inVariableName);
          if (isNew) {
            if (isNView) {
              iterResult = (DataObject) wfContext.getMessage().getTemplateData(inTemplateID, inVariableName);
            }
            else {
              iterResult = wfContext.getMessage().getInMemoryDO(inTemplateID, inVariableName);
            }
          }
          else {
            com.adventnet.ds.query.Criteria ct = wfContext.getMessage().getDOCriteriaExpression(inTemplateID, inVariableName);
            List sortColumns = wfContext.getMessage().getDOSortColumns(inTemplateID, inVariableName);
            boolean isTempDO = wfContext.getMessage().isTempDO(inTemplateID, inVariableName);
            HashMap joinDetailsHash = isTempDO ? wfContext.getMessage().getTempDORelAndSortJoinDetails(inTemplateID, inVariableName) : wfContext.getMessage().getDORelAndSortJoinDetails(inTemplateID, inVariableName);
            Range range = wfContext.getMessage().getDORange(inTemplateID, inVariableName);
            // For a saved, non-temporary input, only the first key column of the output dominant
            // table is selected.
            if (!isTempDO) {
              String pkColumn = (String)MetaDataUtil.getTableDefinitionByName(outDominantTable).getPrimaryKey().getColumnList().get(0);
              List selCols = new ArrayList();
              selCols.add(new Column(outDominantTable,pkColumn));
              iterResult = PersistenceUtil.getCachedView(personalityName, ct, sortColumns, range, joinDetailsHash, isNView, 0,selCols);
            }
            else {
              // A temporary input reuses its data object. If none exists, the view is read without
              // criteria. For an NView it is re-read by criteria formed from its first
              // dominant-table row.
              iterResult = wfContext.getMessage().getTempDataObject(inTemplateID,inVariableName);
              if (iterResult == null) {
                ct = null;
                iterResult = PersistenceUtil.getCachedView(personalityName, ct, sortColumns, range, joinDetailsHash, isNView, 0);
              }
              else if (isNView) {
                String dominantTable = PersistenceUtil.getDominantTableofView(personalityName);
                Row dominantRow = iterResult.getFirstRow(dominantTable);
                iterResult = PersistenceUtil.getCachedView(personalityName, QueryConstructor.formCriteria(dominantRow), sortColumns, range, joinDetailsHash, true, 0);
              }
            }
          }

          // sList names the tables each per-row data object keeps: only the output dominant table
          // for NViews, and every table of the result otherwise.
          List sList = new ArrayList();
          if (isNView) {
            sList.add(outDominantTable);
          }
          else {
            sList = iterResult.getTableNames();
          }

          JoinDetail joinDetail = new JoinDetail();
          Iterator iterDataObjTaskItr = wfStruct.getIterDataobjTaskTable(outTemplateID, outVariableName);
          if (iterDataObjTaskItr.hasNext()) {
            Row iterDobjTaskRow = (Row) iterDataObjTaskItr.next();
            Long oTemplateID = (Long) iterDobjTaskRow.get("OUT_TEMPLATE_ID");
            String oVariableName = (String) iterDobjTaskRow.get("OUT_VARIABLE_NAME");
            Row oDataObjRow = (Row) wfContext.getMessage().getDataObjectVariable(oTemplateID, oVariableName);
            String oPersonalityName = (String) oDataObjRow.get("VIEW_NAME");
            String oDominantTable = PersistenceUtil.getDominantTableofView(oPersonalityName);
            joinDetail.addTableName(oDominantTable);
          }

          // Output join details are built once per task template and cached on wfStruct under
          // taskTemplateID, so later runs of the task skip the rebuild.
          HashMap outVarJoinDetailsHash = wfStruct.getJoinDetailMap(taskTemplateID);
          if(outVarJoinDetailsHash == null){
            JoinUtil.addOneToOneRelJoins(outPersonalityName, outTemplateID, outVariableName, null, wfStruct, joinDetail);
            HashMap joinMap1 = JoinUtil.addJoinDetails(wfStruct,outPersonalityName,joinDetail);
            outVarJoinDetailsHash = new HashMap();
            outVarJoinDetailsHash.put("joindetails_oneToOne",joinMap1);
            outVarJoinDetailsHash.put("joindetails_Sort",new JoinDetail().getJoinDetailHash());
            wfStruct.addJoinDetailMap(taskTemplateID, outVarJoinDetailsHash);
          }
          Iterator its = iterResult.getRows(outDominantTable);

          while (its.hasNext()) {
            Row nextsRow = (Row) its.next();
            // For a new input the whole result is passed on every row, rather than a slice for
            // that row.
            DataObject nextObject = isNew ? iterResult : iterResult.getDataObject(sList, nextsRow);
            wfContext.getMessage().addTempDataObject(outTemplateID, outVariableName, nextObject, outVarJoinDetailsHash, nextsRow);
            spWfExec.controlWorkFlow(statementID, context.getObjectStore(), context);
          }
          return;
        }
        case 104: {

          // Iterate-table task. Reads one table of a personality variable, optionally filtered by
          // criteria, and runs the statement once per row. Before each run it records the current
          // row on the message and exposes a single-table data object as the iterator.
          Row iterTableDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_Table_Task");
          Long iterTemplateID = (Long) iterTableDataObj.get("TEMPLATE_ID");
          String iterVariableName = (String) iterTableDataObj.get("VARIABLE_NAME");
          String iterTableName = (String) iterTableDataObj.get("TABLE_NAME");
          Long iterStatementID = (Long) iterTableDataObj.get("STATEMENT_ID");
          Long iterCritID = (Long) iterTableDataObj.get("BOOLEAN_EXPRESSION_ID");

          Row iterObjRow = (Row) wfContext.getMessage().getDataObjectVariable(iterTemplateID, iterVariableName);
          String iterPersonalityName = (String) iterObjRow.get("PERSONALITY_NAME");


          DataObject iterTableResult = null;
          // A temporary data object for the variable is reused when present. Otherwise the
          // personality view is read without criteria, sort or range.
          iterTableResult = wfContext.getMessage().getTempDataObject(iterTemplateID,iterVariableName);
          if (iterTableResult == null) {

            com.adventnet.ds.query.Criteria ct = null;
            HashMap joinDetailsHash = new JoinDetail().getJoinDetailHash();

            iterTableResult = PersistenceUtil.getCachedView(iterPersonalityName, ct, null, null, joinDetailsHash, false, 0);
          }

          com.adventnet.ds.query.Criteria crit = null;

          if (iterCritID != null) {
            Row booleanExprRow = wfStruct.getBooleanExpressions(iterCritID);
            crit = CriteriaUtil.formCriteria(booleanExprRow, wfStruct, wfContext, context);
          }

          // The previous iterator data object is restored after the loop, so an enclosing
          // iteration keeps its own row.
          DataObject prevIteratorDataObject = context.getIteratorDataObject();
          Iterator its = iterTableResult.getRows(iterTableName, crit);

          while (its.hasNext()) {

            Row nexttRow = (Row) its.next();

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
        case 112: {

          // A new collection is created without criteria. An existing one takes criteria from this
          // task's Cr_CollVars_Criteria row when that row exists, and otherwise none.
          Row crRow = wfStruct.getSpecificTaskTemplate(taskTemplateID,"Cr_Coll_Vars_Task");
          Long templatesID = (Long) crRow.get("TEMPLATE_ID");
          String variableName = (String) crRow.get("VARIABLE_NAME");
          Boolean isNew = (Boolean) crRow.get("IS_NEW");
          com.adventnet.ds.query.Criteria ct = null;

          if(!isNew) {
            DataObject boolDO = (DataObject)PersistenceUtil.getCachedPersistence().get("Cr_CollVars_Criteria", new Criteria(new Column("Cr_CollVars_Criteria","TASK_TEMPLATE_ID"), taskTemplateID, 0));
            Row boolRow = boolDO.getRow("Cr_CollVars_Criteria");
            if(boolRow != null){
              Long booleanExprID = (Long) boolRow.get("BOOLEAN_EXPRESSION_ID");
              Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
              ct = CriteriaUtil.formCriteria(booleanExpRow,wfStruct,wfContext,context);
            }
          }

          wfContext.getMessage().createCollectionVar(templatesID,variableName,ct,isNew);

          return;
        }
        case 113: {

          // Builds one row for the collection's table from attributes evaluated in SEQUENCE_NUMBER
          // order. The row is added to the current collection data object, or to an empty new one,
          // and the result is stored back.
          DataObject curTemplate = wfStruct.getCreateCollectionTaskTemplate(taskTemplateID);
          Long tID = (Long)curTemplate.getRow("CrRow_CollectionTask").get("TEMPLATE_ID");
          String variableName = (String)curTemplate.getRow("CrRow_CollectionTask").get("VARIABLE_NAME");
          String tblName = PersistenceUtil.getCollectionTable(tID,variableName);

          SortedMap sortedCollTasks = Collections.synchronizedSortedMap(new TreeMap());
          Iterator ctts = curTemplate.getRows("CrRow_CollectionTask");

          while(ctts.hasNext()) {
            Row curRow = (Row) ctts.next();
            Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
            sortedCollTasks.put(seqNumber, curRow);
          }

          DataObject collDO = wfContext.getMessage().fetchCollectionVars(tID,variableName);

          if(collDO == null) {
            collDO = PersistenceUtil.getPersistence().constructDataObject();
          }

          Row collVarRow = new Row(tblName);

          while(sortedCollTasks.size() > 0) {

            Object key = sortedCollTasks.firstKey();
            Row nRow = (Row)sortedCollTasks.remove(key);

            String attributeName = (String)nRow.get("ATTRIBUTE_NAME");
            Long expID = (Long)nRow.get("EXPRESSION_ID");

            // Attributes with a null or zero expression ID are left unset. An unsupported
            // personality sets the attribute to null.
            if(expID != null && expID.longValue() != 0) {

              Object value = null;

             int expPersonality = wfStruct.getExpressionPersonality(expID);

    switch (expPersonality) {

                 case 32: {

                     value = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context,
                             opndInfo);
                     break;
                 }

                 case 34: {

                     value = WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
                     break;
                 }
                 case 33: {

                     value = WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo, null);
                     break;

                 }

                 case 35: {
                     value = WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
                     break;
                 }

    }
            collVarRow.set(attributeName, value);
            }
          }

          collDO.addRow(collVarRow);

          wfContext.getMessage().updateCollectionVar(tID,variableName,collDO);

          return;
        }

        case 126: {

          // Replaces the whole collection variable with the value of a collection expression.
          Row curTemplateRow = wfStruct.getSpecificTaskTemplate(taskTemplateID,"Update_Coll_Var_Task");
          Long tID = (Long)curTemplateRow.get("TEMPLATE_ID");
          String variableName = (String)curTemplateRow.get("VARIABLE_NAME");

          Long updExpID = (Long)curTemplateRow.get("COLL_EXPRESSION_ID");
          DataObject updCollection = WorkEngineRuleEvaluator.getCollectionExpression(updExpID,wfContext,wfStruct,context,opndInfo);

          wfContext.getMessage().updateCollectionVar(tID,variableName,updCollection);

          return;
        }
        case 128: {

          // Overwrites the row at a zero-based index in a collection with the first row of another
          // collection's value. Only non-key columns are copied.
          DataObject curTemplate = wfStruct.getUpdateCollectionRowTaskTemplate(taskTemplateID);
          Long tempID = (Long)curTemplate.getRow("UpRow_CollectionTask").get("TEMPLATE_ID");
          String variableName = (String)curTemplate.getRow("UpRow_CollectionTask").get("VARIABLE_NAME");
          String tblName = PersistenceUtil.getCollectionTable(tempID,variableName);

          Row taskRow = curTemplate.getRow("UpRow_CollectionTask");

          Long numericExprID = (Long)taskRow.get("INDEX_EXPRESSION_ID");
          // The index expression must return a Long. Index 2 selects the third row in the
          // collection's iteration order.
          Long intValue = (Long) WorkEngineRuleEvaluator.getNumericExpression(numericExprID, wfContext, wfStruct,context, opndInfo);

          DataObject leftCollectionDO = wfContext.getMessage().fetchCollectionVars(tempID,variableName);
          // A missing collection returns before the replacement expression is evaluated.
          if (leftCollectionDO == null) {
              return;
          }

          Long updExpID = (Long)taskRow.get("COLL_EXPRESSION_ID");
          DataObject rightCollectionDO = WorkEngineRuleEvaluator.getCollectionExpression(updExpID, wfContext, wfStruct, context, opndInfo);
          Row fRow = rightCollectionDO.getFirstRow(tblName);

          long index1 = intValue.longValue();
          Iterator iter = leftCollectionDO.getRows(tblName);

          long i = 0;
          Row updateRow = null;

          while (iter.hasNext()) {
            Row currentRow = (Row) iter.next();
            if (i == index1) {
              updateRow = currentRow;
              break;
            } else {
              i++;
            }
          }
          // An index past the end, or a negative one, leaves updateRow null and throws
          // MSG_NOT_CONFIGURED. Rows whose original table names differ are rejected the same way.
          if (updateRow == null) {
            errorCode = ErrorCode.MSG_NOT_CONFIGURED;
            throw new WorkFlowExecException();
          }

          String updateRowTableName = updateRow.getOriginalTableName();
          String firstRowTableName = fRow.getOriginalTableName();

          if (!updateRowTableName.equals(firstRowTableName)) {
            errorCode = ErrorCode.MSG_NOT_CONFIGURED;
            throw new WorkFlowExecException();
          }

          List colNames = fRow.getColumns();
          List pkColNames = fRow.getPKColumns();

          for (int j = 0; j < colNames.size(); j++) {

            String colName = (String) colNames.get(j);

            // Key columns keep the target row's values, so the row keeps its identity while every
            // other column takes the new value.
            if (!pkColNames.contains(colName)) {
              updateRow.set(colName, fRow.get(colName));
            }

          }

          leftCollectionDO.updateRow(updateRow);
          wfContext.getMessage().updateCollectionVar(tempID,variableName,leftCollectionDO);
        return;
        }

        case 116: {

          // Iterates the rows of a collection variable, optionally filtered by IterRow_Coll_Crit
          // criteria. Each row's data object is bound as the collection iterator for that variable
          // before the statement runs.
          DataObject curTemplate = wfStruct.getIteratCollectionTaskTemplate(taskTemplateID);
          Row iterDataObj = curTemplate.getRow("Iter_Collection_Task");
          Long inTemplateID = (Long) iterDataObj.get("TEMPLATE_ID");
          String inVariableName = (String) iterDataObj.get("VARIABLE_NAME");
          Long statementID = (Long) iterDataObj.get("STATEMENT_ID");
          DataObject iterCollectionDO = null;

          String tblName = PersistenceUtil.getCollectionTable(inTemplateID,inVariableName);
          Criteria ct = null;
          Row boolRow = curTemplate.getRow("IterRow_Coll_Crit");
          if(boolRow != null){
            Long booleanExprID = (Long) boolRow.get("BOOLEAN_EXPRESSION_ID");
            Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);

            ct = CriteriaUtil.formCriteria(booleanExpRow,wfStruct,wfContext,context);
          }

          DataObject collDO = wfContext.getMessage().fetchCollectionVars(inTemplateID,inVariableName);
          // A collection that was never filled returns without running the statement.
          if(collDO == null)
            return;

          iterCollectionDO = collDO;

          Iterator its = iterCollectionDO.getRows(tblName,ct);

          while (its.hasNext()) {

            Row nextsRow = (Row) its.next();
            DataObject nextObject = iterCollectionDO.getDataObject(iterCollectionDO.getTableNames(), nextsRow);

            context.setCollIteratorDataObject(inTemplateID,inVariableName,nextObject);
            spWfExec.controlWorkFlow(statementID, context.getObjectStore(), context);
          }
          return;
        }
        case 121: {

          // Iterates the rows reached through a path from a data-object expression, binding each
          // one as a temporary data object of the output variable before the statement runs.
          Row iterDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObject_Task");
          Long inDataObjExprID = (Long) iterDataObj.get("DATAOBJ_EXPRESSION_ID");

          Row nViewDataObjRow = wfStruct.getSpecificDOExpression(inDataObjExprID,"NView_DataObj_Vars");
          Long inTemplateID = (Long) nViewDataObjRow.get("TEMPLATE_ID");
          String inVariableName = (String) nViewDataObjRow.get("VARIABLE_NAME");

          Row inNViewVarsRow = wfStruct.getNViewVariablesRow((Long) nViewDataObjRow.get("TEMPLATE_ID"), (String) nViewDataObjRow.get("VARIABLE_NAME"));
          String inViewName = (String) inNViewVarsRow.get("VIEW_NAME");


          Long outTemplateID = (Long) iterDataObj.get("OUT_TEMPLATE_ID");
          String outVariableName = (String) iterDataObj.get("OUT_VARIABLE_NAME");
          Long statementID = (Long) iterDataObj.get("STATEMENT_ID");

          // A missing single-row criteria marks the input as a temporary data object. Its
          // dominant-table row then supplies the criteria.
          Criteria ct = wfContext.getMessage().getDOSingleRowCriteria(inTemplateID, inVariableName);

          boolean isTempDO = ct == null;

          if(isTempDO) {

            Row dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(inTemplateID,inVariableName);
            ct = QueryConstructor.formCriteria(dominantRow);

          }

           // Join details for the expression are built once and cached under the expression ID.
           HashMap joinDetailsHash = wfStruct.getJoinDetailMap(inDataObjExprID);
           if (joinDetailsHash == null){
             HashMap joinOneToMany = JoinUtil.addOneToManyRelJoins(inViewName, inTemplateID, inVariableName, inDataObjExprID, wfStruct, new JoinDetail());
             HashMap joinSort = isTempDO ? wfContext.getMessage().getTempDOSortJoinDetails(inTemplateID, inVariableName) : wfContext.getMessage().getDOSortJoinDetails(inTemplateID, inVariableName);
             joinDetailsHash = JoinUtil.mergeJoinDetailsHash(new HashMap[] {joinOneToMany,joinSort} );
             wfStruct.addJoinDetailMap(inDataObjExprID, joinDetailsHash);
           }

           List sortColumns = wfContext.getMessage().getDOSortColumns(inTemplateID, inVariableName);
           Range range = wfContext.getMessage().getDORange(inTemplateID, inVariableName);

          // the last table in the path is the one being iterated
          DataObject pathObj = wfStruct.getSpecificPathObject((Long) nViewDataObjRow.get("PATH_ID"));
          // Counting from -1 leaves count at the number of path rows minus one, so three rows give
          // 2. That value is matched against SEQUENCE_ID to pick the table and its alias.
          int count = -1;
          Iterator itr = pathObj.getRows("Rename_Table_In_Path");
          while (itr.hasNext()){
            count++;
            itr.next();
          }
          Criteria crForSelCol = new Criteria(new Column("Rename_Table_In_Path" , "SEQUENCE_ID"), Integer.valueOf(count), 0);
          String tableName = (String)pathObj.getValue("Rename_Table_In_Path", "TABLE_NAME", crForSelCol);
          String pkColumn = (String)MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
          String outTableAlias = (String)pathObj.getValue("Rename_Table_In_Path", "TABLE_ALIAS", crForSelCol);
          List selCols = new ArrayList();
          // Only the key column of that table, under its path alias, is selected.
          selCols.add(new Column(outTableAlias,pkColumn));
          DataObject iterResult = PersistenceUtil.getCachedView(inViewName, ct, sortColumns, range, joinDetailsHash, true, 0,selCols);
          Row outNViewRow = wfStruct.getNViewVariablesRow(outTemplateID, outVariableName);
          String outNView = (String) outNViewRow.get("VIEW_NAME");

          List sList = new ArrayList();
          String outDominantTable = (String) nViewDataObjRow.get("TABLE_NAME");
          sList.add(outTableAlias);

          HashMap outVarJoinDetailHash = wfStruct.getJoinDetailMap(taskTemplateID);
          if(outVarJoinDetailHash == null) {
              outVarJoinDetailHash = new HashMap();
              outVarJoinDetailHash.put("joindetails_oneToOne",JoinUtil.addOneToOneRelJoins(outNView, outTemplateID, outVariableName, null, wfStruct, new JoinDetail()));
              outVarJoinDetailHash.put("joindetails_Sort",new JoinDetail().getJoinDetailHash());
              wfStruct.addJoinDetailMap(taskTemplateID, outVarJoinDetailHash);
          }
          Iterator its = iterResult.getRows(outTableAlias);

          while (its.hasNext()) {
            Row nextsRow = (Row) its.next();
            DataObject nextObject = iterResult.getDataObject(sList, nextsRow);
            wfContext.getMessage().addTempDataObject(outTemplateID, outVariableName, nextObject,outVarJoinDetailHash,nextsRow);
            spWfExec.controlWorkFlow(statementID, context.getObjectStore(), context);
          }
          return;
        }
        case 122: {

          // Forms criteria from the task's boolean expression with a fresh JoinDetail pushed. It
          // then stores the criteria and that JoinDetail's join map on the message.
          Row taskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "NView_Criteria_Task");
          Long boolExpressionID = (Long)taskRow.get("BOOLEAN_EXPRESSION_ID");
          Row booleanExpRow = wfStruct.getBooleanExpressions(boolExpressionID);
          WorkEngineUtil.pushJoinDetail(new JoinDetail());
          Criteria criteria = CriteriaUtil.formCriteria(booleanExpRow,wfStruct,wfContext,context);
          JoinDetail joinDetail = WorkEngineUtil.popJoinDetail();
          HashMap joinMap = JoinUtil.addJoinDetails(wfStruct,null,joinDetail);
          wfContext.getMessage().addCrAndJoinMap(criteria,joinDetail.getJoinDetailHash());
          return;
        }
        case 124: {

          // Evaluates a string, map or list expression only for its side effects. The results are
          // discarded, and other personalities do nothing.
          Row expressionTask = wfStruct.getSpecificTaskTemplate(taskTemplateID,"Expression_Task");
          Long expressionID = (Long)expressionTask.get("EXPRESSION_ID");
          int exprPersonality  = wfStruct.getExpressionPersonality(expressionID);

          switch(exprPersonality) {

            case 33:{
              WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo,null);
              break;
            }
            case 502: {
                WorkEngineRuleEvaluator.getMapExpression(expressionID, wfContext, context, wfStruct, opndInfo);
                break;
            }
            case 1200: {
              WorkEngineRuleEvaluator.getListExpression(expressionID,wfContext,wfStruct,context,opndInfo);
              break;
            }

          }
          return;
        }
        case 130: {

          // Sets the message status from STATUS. Only status 0 with a return row evaluates and
          // stores a return value, whose personality must match the workflow's RETURN_TYPE or
          // SOMETHING_WENT_WRONG is thrown. setAlive(false) is called on the executor in every
          // path that returns normally.
          Row terminateWorkflowRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Terminate_Workflow");
          wfContext.getMessage().setStatus((Integer) terminateWorkflowRow.get("STATUS"));
          int status = (Integer) terminateWorkflowRow.get("STATUS");
          Row returnValueRow = wfStruct.getTerminateWfTaskTemplateRow(taskTemplateID);

          if (returnValueRow != null && status == 0) {

            Object returnValue = null;
            Long expID = (Long) returnValueRow.get("RETURN_EXPRESSION_ID");
            int expPersonality = wfStruct.getExpressionPersonality(expID);
            String type = (String) wfStruct.getWorkFlowTemplate().getRow("Workflow_Templates").get("RETURN_TYPE");

            switch (expPersonality) {

              case 32: {
                returnValue = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);
                // The value is evaluated before the type is checked, so side effects of the
                // expression happen even when the type check then throws.
                if (!type.equals("BOOLEAN")) {
                  throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                break;
              }
              case 33: {
                returnValue = WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo, null);
                if (!type.equals("STRING")) {
                  throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                break;
              }
              case 34: {
                Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
                Long longValue = null;

                // A null numeric result stores null whatever the type. BIGINT keeps the long, and
                // INTEGER narrows it with intValue, so 4294967297 becomes 1. DECIMAL builds from
                // the original value's text.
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
                } else if (type.equals("INTEGER")) {
                  returnValue = longValue.intValue();
                } else if (type.equals("DECIMAL")) {
                  returnValue = new BigDecimal(objValue.toString());
                } else {
                  throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                break;
              }
              case 35: {
                returnValue = WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
                if (!type.equals("TIMESTAMP")) {
                  throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                break;
              }
              case 73: {
                returnValue = WorkEngineRuleEvaluator.getComposedPattern(expID, wfContext, wfStruct, context, opndInfo);
                if (!type.equals("PATTERN")) {
                  throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                break;
              }
              case 502: {
                returnValue = WorkEngineRuleEvaluator.getMapExpression(expID, wfContext, context, wfStruct, opndInfo);
                if (!type.equals("MAP")) {
                  throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                break;
              }
              case 1200: {
                returnValue = WorkEngineRuleEvaluator.getListExpression(expID, wfContext, wfStruct, context, opndInfo);
                // List types are matched by containing LIST in any case, so every type name that
                // contains LIST passes.
                if (!type.toUpperCase().contains("LIST")) {
                  throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                }
                break;
              }
            }
            wfContext.getMessage().setReturnValue(returnValue);
          }
          spWfExec.setAlive(false);
          return;
        }
        case 280: {

          // Parameters are taken in key order: the URL first, then the window type, then an
          // optional window argument.
          Row openUrlTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Open_Url_Task");
          Long parameterID = (Long)openUrlTaskRow.get("PARAMETER_ID");
          SortedMap parameters = null;

          WorkFlowMessage wfmessage = wfContext.getMessage();
          clientInterface = wfmessage.getClientInterfaceObject();

          if (parameterID != null) {
            parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
          }

          if (parameters.size() > 0) {
            Long expressionID = (Long)parameters.remove(parameters.firstKey());
            String urlString = (String)WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo,null);
            // The URL is rewritten by the client interface before it is passed to a holder class
            // or put into script.
            urlString = wfContext.getMessage().getClientInterfaceObject().replaceWithCreatorAppDomain(urlString);
            expressionID = (Long)parameters.remove(parameters.firstKey());
            String windowType = (String)WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo,null);

            String windowSpecificArgument = null;
            String successMessage = null;

            if (parameters.size() != 0) {
              expressionID = (Long)parameters.remove(parameters.firstKey());
              windowSpecificArgument = (String)WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo,null);
            }

            // A holder class receives the unfiltered values and no script text is produced.
            if (clientInterface.getHolderClass() != null) {
                clientInterface.getHolderClass().openUrlTask(urlString,windowType, windowSpecificArgument);
                return;
            }

            // For script output each value goes through detectAndFilterXSS, and single quotes are
            // prefixed with a backslash because the values end up inside single-quoted JavaScript
            // strings.
            urlString =  wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(urlString, true);
            urlString = urlString.replace("'", "\\'");
            windowType =  wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(windowType);
            windowType = windowType.replace("'", "\\'");
            String functionString;
            // XML clients get the ClientXMLResponse form. Others get openWindowTask with URL,
            // window type and either the quoted argument or null, for example
            // openWindowTask('u','w',null);
            if (wfContext.getMessage().getClientInterfaceObject().clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                functionString = ClientXMLResponse.openURLTask(urlString, windowType, windowSpecificArgument);
            } else {
                functionString = "openWindowTask('" + urlString + "','" + windowType + "',";
                if (windowSpecificArgument != null) {
                    windowSpecificArgument =  wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(windowSpecificArgument);
                    windowSpecificArgument = windowSpecificArgument.replace("'", "\\'");
                    functionString = functionString + "'" + windowSpecificArgument + "'";
                } else {
                    functionString = functionString + "null";
                }
                functionString = functionString + ");";
            }
            wfmessage.appendjsBuffer(functionString);
          }
          return;
        }
        case 253: {

          // Map function task. Evaluates the map expression and changes the returned HashMap in
          // place according to OPERATOR.
          Row taskMapFunctionsRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Task_Map_Functions");
          Long mapExpID = (Long)taskMapFunctionsRow.get("MAP_EXPRESSION_ID");
          HashMap mapValue = WorkEngineRuleEvaluator.getMapExpression(mapExpID, wfContext, context, wfStruct, opndInfo);
          int operator = (Integer)taskMapFunctionsRow.get("OPERATOR");
          Long parameterID = (Long)taskMapFunctionsRow.get("PARAMETER_ID");
          SortedMap parameters = null;

          if(parameterID != null) {
            parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
          }

          subTaskType = operator;

          switch(subTaskType) {

       // 259 clears the map, 252 puts one key and value from two parameters, 248 removes the key
       // named by one string parameter, and 261 merges another map. Any other operator changes
       // nothing.
       case 259: {

           mapValue.clear();
           break;
       }
       case 252: {

           if (parameters.size() > 0) {

               Long expressionID = (Long) parameters.remove(parameters.firstKey());
               String objValue = (String) WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo,null);
               expressionID = (Long) parameters.remove(parameters.firstKey());

               Object objValue2 = WorkEngineRuleEvaluator.getExpression(expressionID, wfContext, context, wfStruct, opndInfo);
               mapValue.put(objValue, objValue2);
                mapLogger(mapValue);
                // After a put or a merge, the map size limit applies unless the client skips that
                // check. Exceeding it throws COLLECTION_OBJ_SIZE_EXCEEDED after the change has
                // already been made.
                if (!wfContext.getMessage().getClientInterfaceObject().isCollectionObjectSizeSkipNeeded() && ExecutionLimits.isCollectionObjectSizeLimitReached(mapValue)) {
                    throw new WorkEngineSystemException(ErrorCode.COLLECTION_OBJ_SIZE_EXCEEDED);
                }

           }
           break;

       }
       case 248: {

           if (parameters.size() > 0) {

               Long expressionID = (Long) parameters.remove(parameters.firstKey());
               String objValue = (String) WorkEngineRuleEvaluator.getStringExpression(expressionID, wfContext, wfStruct, context, opndInfo,null);
               if (objValue != null) {
                   mapValue.remove(objValue);
               }

           }

           break;

       }
       case 261: {

           if (parameters.size() > 0) {

               Long expressionID = (Long) parameters.remove(parameters.firstKey());
               HashMap objValue = (HashMap) WorkEngineRuleEvaluator.getExpression(expressionID, wfContext, context, wfStruct, opndInfo);
               mapValue.putAll(objValue);
               mapLogger(mapValue);
               if (!wfContext.getMessage().getClientInterfaceObject().isCollectionObjectSizeSkipNeeded() && ExecutionLimits.isCollectionObjectSizeLimitReached(mapValue)) {
                     throw new WorkEngineSystemException(ErrorCode.COLLECTION_OBJ_SIZE_EXCEEDED);
                }

           }
           break;

       }
        }
          return;
        }
        case 1302: {

          // Alert task. A holder class receives the raw evaluated text. Otherwise it is appended
          // to the script buffer.
          Row jsAlertTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "JSAlert_Task");
          Long expID = (Long)jsAlertTaskRow.get("EXPRESSION_ID");
          String value = (String)evaluateExpression(expID, wfStruct , wfContext, context, opndInfo);

          WorkFlowMessage wfmessage = wfContext.getMessage();
          clientInterface = wfmessage.getClientInterfaceObject();

          if (clientInterface.getHolderClass() != null) {
              clientInterface.getHolderClass().addTask(null,1302, value);
              return;
          }

          // jsalert does not accept double quotes in its argument

          value = value.replaceAll("\"" , "@@@DQ@@@");
          // Newlines become @@@NL@@@ tokens and lone carriage returns are dropped. CRLF is
          // replaced first, so a, CRLF, b becomes a@@@NL@@@b with one token.
          value = value.replaceAll("\r\n", "@@@NL@@@");
          value = value.replaceAll("\r", "");
          value = value.replaceAll("\n", "@@@NL@@@");

          String alertString =  "jsalert(\""+value+"\");\n";
          // XML clients get the substituted value wrapped by ClientXMLResponse. Script clients get
          // the whole jsalert call filtered.
          if (wfContext.getMessage().getClientInterfaceObject().clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
              alertString = ClientXMLResponse.alertTask(value);
          } else {
              alertString =  wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(alertString);
          }

          wfmessage.appendjsBuffer(alertString);
          return;
        }
        case 281: {

          // Filters the evaluated HTML, puts a backslash before each double quote, turns newlines
          // into @@@NL@@@ tokens the same way as the alert task, and appends the text to the HTML
          // view buffer.
          Row insertHtmlTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Html_Content_Task");
          Long expID = (Long)insertHtmlTaskRow.get("EXPRESSION_ID");
          String value = (String)evaluateExpression(expID, wfStruct , wfContext, context, opndInfo);
          value = wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(value);
          value = value.replaceAll("\"" , "\\\\\"");
          value = value.replaceAll("\r\n", "@@@NL@@@");
          value = value.replaceAll("\r", "");
          value = value.replaceAll("\n", "@@@NL@@@");
          String htmlViewString = value;
          WorkFlowMessage wfmessage = wfContext.getMessage();
          wfmessage.appendHtmlViewBuffer(htmlViewString);
          return;
        }
        case 287: {

          // Insert-record work is delegated entirely to TaskToExpressionUtil.
          TaskToExpressionUtil.executeInsertRecordTask(taskTemplateID,wfContext,context,wfStruct,opndInfo);
          return;
        }
        case 288: {

            PersistenceUtil.getPersistence().constructDataObject();
            // Delete-rows task. Selects the key, RECORD_LINK_ID and file-upload columns of the
            // view's dominant table that match the criteria, and sums the sizes of the referenced
            // files. It then deletes by the collected keys and updates counters, sync, change
            // tracking, schedules and file-size usage.
            Row deleteDataObjRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "DeleteRow_DataObj_Var_Task");
            String NViewName = (String)deleteDataObjRow.get("NVIEW_NAME");
            String dominantTable = PersistenceUtil.getDominantTableofView(NViewName);

            Long booleanExprID = (Long)deleteDataObjRow.get("BOOLEAN_EXPRESSION_ID");
            Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
            JoinDetail joinDetail = new JoinDetail();
            // joinDetail is pushed while the criteria are formed, and its content then supplies
            // the joins for the key query.
            WorkEngineUtil.pushJoinDetail(joinDetail);
            Criteria deleteCriteria = CriteriaUtil.formCriteria(booleanExpRow,wfStruct,wfContext,context);
            WorkEngineUtil.popJoinDetail();
            HashMap joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,NViewName,joinDetail);
            // The view name is numeric: it is parsed as a Long here and again for each client call
            // below.
            List fileUploadField = ClientServiceFactory.getInstance().getFileUploadFields(Long.parseLong(NViewName));
            String pkColName = (String)MetaDataUtil.getTableDefinitionByName(dominantTable).getPrimaryKey().getColumnList().get(0);
            List colsList = new ArrayList();
            String recordIDColName = "RECORD_LINK_ID";
            colsList.add(new Column(dominantTable, pkColName));
            colsList.add(new Column(dominantTable, recordIDColName));
            for (int i = 0; i < fileUploadField.size(); i++) {

                colsList.add(new Column(dominantTable, fileUploadField.get(i).toString()));
            }
            SelectQuery fetchPkQuery = new SelectQueryImpl(new Table(dominantTable));
            fetchPkQuery.addSelectColumns(colsList);
            fetchPkQuery.setCriteria(deleteCriteria);
            // Joins that already carry both table objects are added as they are. Others are
            // rebuilt from names, columns, aliases and join type, with a SEVERE log when the
            // rebuilt text differs. reArrangeJoins then reorders the joins on the query.
            if (joinDetailsHash != null && !joinDetailsHash.isEmpty()) {

              List joinList = (List) joinDetailsHash.get("joinlist");
              if (joinList != null) {
                  for (int i = 0; i < joinList.size(); i++) {

                      Join tempJoin = (Join) joinList.get(i);
                      if (tempJoin.getBaseTable() != null && tempJoin.getReferencedTable() != null) {
                          fetchPkQuery.addJoin(tempJoin);
                      } else {

                          Join join = new Join(tempJoin.getBaseTableName(), tempJoin.getReferencedTableName(), tempJoin.getBaseTableColumns(), tempJoin.getReferencedTableColumns(), tempJoin.getBaseTableAlias(), tempJoin.getReferencedTableAlias(), tempJoin.getJoinType());
                          if (!join.toString().equals(tempJoin.toString())) {
                              logger.log(Level.SEVERE, "SasMiletone Issue ActualJoin : {0} :: Created Join :: {1}", new String[]{join.toString(), tempJoin.toString()});
                          }
                          fetchPkQuery.addJoin(join);
                      }
                  }
              }

              fetchPkQuery = QueryConstructor.reArrangeJoins(fetchPkQuery);
            }

            List idList = new ArrayList();
            List pkValueList = new ArrayList();
            Long fileSize = 0L;

            Map<Long, Long> pkRecordIdMap = new HashMap<Long, Long>();

                ClientInterface cntInterface = wfContext.getMessage().getClientInterfaceObject();

                RelationalAPI relApi = RelationalAPI.getInstance();
                // Connection, statement and result set are closed by try-with-resources, and any
                // error is logged at SEVERE and rethrown.
                try (Connection con = relApi.getConnection();
                        Statement stmt = con.createStatement();) {
                    ResultSetAdapter rsa = relApi.getDBAdapter().executeQuery(stmt, relApi.getSelectSQL(fetchPkQuery));
                    List<Column> columns = fetchPkQuery.getSelectColumns();
                    int columnCount = columns.size();
                    try (ResultSet rs = rsa.getResultSet();) {
                        while (rs.next()) {
                            Long pk = null;
                            Long recordID = null;
                            // Columns are told apart by name: the key column, RECORD_LINK_ID, and
                            // otherwise a file field. A non-empty file field is a file name whose
                            // size is added to fileSize. Key and record ID are paired in
                            // pkRecordIdMap.
                            for (int i = 0; i < columnCount; i++) {

                                Column column = columns.get(i);
                                String columnname = column.getColumnName();
                                Object value = rs.getObject(columnname);
                                if (pkColName.equals(column.getColumnName())) {
                                    pkValueList.add(value);
                                    pk = (Long) value;
                                } else if (recordIDColName.equals(column.getColumnName())) {
                                    idList.add(value);
                                    recordID = (Long) value;
                                } else {
                                    String fileName = (String) value;
                                    if (fileName != null && !fileName.equals("")) {
                                        fileSize = fileSize + ClientServiceFactory.getInstance().getFileSize(cntInterface.getAdminZUID().toString(), "/" + fileName);
                                    }
                                }
                            }
                            pkRecordIdMap.put(pk, recordID);
                        }
                    } catch (Exception ex){
                      logger.log(Level.SEVERE, "Error During Deletion of Records :: ", ex);
                      throw ex;
                    }

                } catch (Exception exp) {
                    logger.log(Level.SEVERE, "Error During Deletion of Records :: ", exp);
                    throw exp;
                }

            // Deletion uses the key list gathered above, so rows are removed by key rather than by
            // running the joined criteria again.
            Criteria originalCriteria = new Criteria(new Column(dominantTable, pkColName), pkValueList.toArray(), 8);
            PersistenceUtil.getPersistence().delete(originalCriteria);

            ClientInterface client = wfContext.getMessage().getClientInterfaceObject();

            // The record ID count is passed on, so three matching rows pass 3, and the same ID and
            // key lists feed the sync, tracking and schedule calls.
            client.deleteRowCounter(idList.size(), Long.parseLong(NViewName));

            Hashtable wfTempVars =  wfContext.getMessage().getWfSystemVarHash();
            client.syncRecordsInZohoReports("DELETERECORD", idList, pkValueList, NViewName, wfTempVars);
            ClientServiceFactory.getInstance().trackScriptChange(Long.parseLong(NViewName), pkRecordIdMap, 602);
            client.deleteType3DataSchedule(Long.parseLong(NViewName), null, idList);

            // The summed size of the deleted files is passed to updateFileSize with false as the
            // second argument.
            cntInterface.getFileSizeLimit().updateFileSize(fileSize, false);

            return;
        }
        case 289: {

          // Share task. Splits the evaluated address string on commas, validates and trims each
          // part, and passes the list with SHARE_ACTION to executeShareTask. Any non-empty return
          // is treated as an error.
          Row shareCompTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "ShareComponents_Task");
          Long emailExprID = (Long)shareCompTaskRow.get("EMAIL_EXPRESSION_ID");
          String emailExprStr = (String)evaluateExpression(emailExprID, wfStruct , wfContext, context, opndInfo);
          List emailList = new ArrayList();

          ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();

          String[] emailExprs = emailExprStr.split(",");
          // A string made only of commas splits into an empty array and throws
          // SHARE_TASK_ZERO_NUM_OF_EMAIL_ADDR. An empty string gives one empty part, which then
          // goes through the validity check.
          if (emailExprs.length == 0) {
            errorCode = ErrorCode.SHARE_TASK_ZERO_NUM_OF_EMAIL_ADDR;
            throw new WorkFlowExecException();
          }

          for (int len = 0; len < emailExprs.length; len++) {
            // The untrimmed part is validated, while the trimmed part is what gets stored. Any
            // invalid part throws INVALID_EMAIL_ADDR_FOUND before sharing starts.
            if (clientInterface.isValidEmailString(emailExprs[len])) {
              emailList.add(emailExprs[len].trim());
            }
            else {
              errorCode = ErrorCode.INVALID_EMAIL_ADDR_FOUND;
              throw new WorkFlowExecException();
            }
          }

          int shareAction = (Integer)shareCompTaskRow.get("SHARE_ACTION");
          Hashtable wfTempVars =  wfContext.getMessage().getWfSystemVarHash();
          List returnList = clientInterface.executeShareTask(emailList, shareAction, wfStruct, taskTemplateID, clientInterface.getAdminZUID().toString());
          // A non-empty result reports SHARE_TASK_USER_LIMT_EXCEEDS, or INVALID_EMAIL_ADDR_FOUND
          // when the list contains that message text.
          if (returnList.size() != 0) {
            errorCode = ErrorCode.SHARE_TASK_USER_LIMT_EXCEEDS;
            int msgCode = 1042;
            if ((returnList.contains("Invalid Email Address found"))) {
              msgCode = 106;
              errorCode = ErrorCode.INVALID_EMAIL_ADDR_FOUND;
            }
            throw new WorkFlowExecException();
          }
          return;
        }

    case 1203: {
         // List function task. Evaluates the list expression and changes the returned List in
         // place according to OPERATOR. Operators 1 to 5 need at least one parameter and throw
         // SOMETHING_WENT_WRONG without one.
         Row taskListFunctionsRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Task_List_Functions");
         Long listExpID = (Long) taskListFunctionsRow.get("LIST_EXPRESSION_ID");
         List listValue = WorkEngineRuleEvaluator.getListExpression(listExpID, wfContext, wfStruct, context, opndInfo);
         int operator = (Integer) taskListFunctionsRow.get("OPERATOR");
         Long parameterID = (Long) taskListFunctionsRow.get("PARAMETER_ID");

         subTaskType = operator;

         switch (operator) {

             case 6: {

                 listValue.clear();
                 break;

             }
             // Adds one value, converted by addValueToList using the list's ELEMENT_TYPE, and then
             // applies the collection size limit.
             case 1: {

                 SortedMap parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

                 if (parameters.size() > 0) {

                     Long expressionID = (Long) parameters.remove(parameters.firstKey());
                     String type =(String) wfStruct.getSpecificListExpression(listExpID,"List_Expressions").get("ELEMENT_TYPE");
                     WorkEngineUtil.addValueToList(listValue,expressionID,type,wfStruct,wfContext,context,opndInfo);
                     listLogger(listValue);
                     if (!wfContext.getMessage().getClientInterfaceObject().isCollectionObjectSizeSkipNeeded() && ExecutionLimits.isCollectionObjectSizeLimitReached(listValue)) {
                         throw new WorkEngineSystemException(ErrorCode.COLLECTION_OBJ_SIZE_EXCEEDED);
                     }

                 } else {
                     throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                 }

                 break;
             }
             // Removes by position. The numeric result is narrowed to int and passed to
             // remove(int), so 2 removes the third element. A result that is neither Long nor
             // Integer throws.
             case 2: {

                 SortedMap parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

                 if (parameters.size() > 0) {

                     Long expressionID = (Long) parameters.remove(parameters.firstKey());
                     Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expressionID, wfContext, wfStruct, context, opndInfo);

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

             // Removes the first element equal to the value, using remove(Object), and does
             // nothing when no element matches.
             case 3: {

                 SortedMap parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

                 if (parameters.size() > 0) {

                     Long expressionID = (Long) parameters.remove(parameters.firstKey());
                     Object value = WorkEngineUtil.getExpressionValue(expressionID, wfStruct, wfContext, context, opndInfo);
                     listValue.remove(value);

                 } else {
                     throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                 }

                 break;

             }
             // Appends every element of another list and then applies the same size limit as a
             // single add.
             case 4: {

                 SortedMap parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

                 if (parameters.size() > 0) {

                     Long expressionID = (Long) parameters.remove(parameters.firstKey());
                     List objValue = WorkEngineRuleEvaluator.getListExpression(expressionID, wfContext, wfStruct, context, opndInfo);
                     listValue.addAll(objValue);
                     listLogger(listValue);
                     if (!wfContext.getMessage().getClientInterfaceObject().isCollectionObjectSizeSkipNeeded() && ExecutionLimits.isCollectionObjectSizeLimitReached(listValue)) {
                         throw new WorkEngineSystemException(ErrorCode.COLLECTION_OBJ_SIZE_EXCEEDED);
                     }

                 } else {
                     throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                 }

                 break;

             }
             // Removes every element that also occurs in the parameter list.
             case 5: {

                 SortedMap parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

                 if (parameters.size() > 0) {

                     Long expressionID = (Long) parameters.remove(parameters.firstKey());
                     List objValue = WorkEngineRuleEvaluator.getListExpression(expressionID, wfContext, wfStruct, context, opndInfo);
                     listValue.removeAll(objValue);

                 } else {
                     throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                 }
                 break;
             }
             // Sorts ascending unless a parameter rule evaluates to false. The elements must be
             // mutually comparable for Collections.sort to succeed.
             case 7: {

               SortedMap parameters = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

               Boolean ascending = true;

               if (parameters.size() > 0) {

                 Long expressionID = (Long) parameters.remove(parameters.firstKey());
                 ascending = WorkEngineRuleEvaluator.evaluateRule(expressionID, wfStruct, wfContext, context, opndInfo);

               }
               if (ascending.booleanValue()) {
                 Collections.sort(listValue);
               } else {
                 Collections.sort(listValue, Collections.reverseOrder());
               }
               break;
             }

         }

         return;
       }
    case 1211: {

    	// Iterate-list task. Operator 1 binds each element to the output variable and runs the
    	// statement. Any other operator binds the index 0 to size minus one instead.
    	Row iterListRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iterate_List");
        Long listExpID = (Long)iterListRow.get("LIST_EXPRESSION_ID");

        List listValue = WorkEngineRuleEvaluator.getListExpression(listExpID, wfContext, wfStruct, context, opndInfo);
        String iterVariableName = (String)iterListRow.get("OUT_VARIABLE_NAME");
        Long outTemplateID = (Long)iterListRow.get("OUT_TEMPLATE_ID");
        Long iterStatementID = (Long)iterListRow.get("STATEMENT_ID");
        int operator  = (Integer)iterListRow.get("OPERATOR");
        String bName =  wfContext.getMessage().getNameByID(outTemplateID);

        if (operator == 1) {

            String type = (String)wfStruct.getSpecificListExpression(listExpID,"List_Expressions").get("ELEMENT_TYPE");
            // The loop runs over a copy, so the statement may change the original list without
            // changing which elements are visited. In index mode the live list's size is read
            // again on every pass.
            List itrDupList = new ArrayList();
            itrDupList.addAll(listValue);

            for (int i = 0; i < itrDupList.size(); i++) {

              Object value = itrDupList.get(i);

              // STRING and VOID element types store convertToString of the value. Otherwise the
              // runtime class picks the setter overload, and unknown classes fall back to
              // String.valueOf.
              if (type.equalsIgnoreCase("STRING") || (type.equalsIgnoreCase("VOID"))) {
                  String strVal = convertToString(value, wfContext.getMessage().getClientInterfaceObject());
                  wfContext.getMessage().setTemplateVariable(bName, iterVariableName, strVal);
              }
              else if (value instanceof BigDecimal) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (BigDecimal) value);
              }
              else if (value instanceof  Double) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (Double) value);
              }
              else if (value instanceof Float) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (Float) value);
              }
              else if (value instanceof Integer) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (Integer) value);
              }
              else if (value instanceof Long) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (Long) value);
              }
              else if (value instanceof java.sql.Date) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (java.sql.Date) value);
              }
              else if (value instanceof Timestamp) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (Timestamp) value);
              }
              else if (value instanceof Boolean) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (Boolean) value);
              }
              else if (value instanceof String) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (String) value);
              }
              else if (value instanceof XMLTemplateData) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (XMLTemplateData) value);
              }
              else if (value instanceof HashMap) {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, (HashMap) value);
              }
              else {
                wfContext.getMessage().setTemplateVariable(bName, iterVariableName, String.valueOf(value));
              }
              spWfExec.controlWorkFlow(iterStatementID, context.getObjectStore(), context);
            }
    } else {
    	for (int i=0;i<listValue.size();i++) {
          wfContext.getMessage().setTemplateVariable(bName, iterVariableName, Integer.valueOf(i));
          spWfExec.controlWorkFlow(iterStatementID, context.getObjectStore(), context);
      }
    }
    return;
    }
     case 1314: {
        // Form script task. Only TYPE 1 produces output, a reload of the current form, through the
        // holder class, an XML response, or a reloadForm call. Other types do nothing.
        Row formJSTask = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Form_Js_Task");
        int taskType = (Integer) formJSTask.get("TYPE");
        WorkFlowMessage wfmessage = wfContext.getMessage();
        clientInterface = wfmessage.getClientInterfaceObject();

        switch (taskType) {
          case 1: {

              if (clientInterface.getHolderClass() != null) {
                  clientInterface.getHolderClass().addTask(new FieldDetails(wfContext.getMessage().getClientInterfaceObject().getFormLinkName()), 1, null);
                  return;
              }

              String functionString;
              if (clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                  functionString = ClientXMLResponse.reloadForm(wfContext.getMessage().getClientInterfaceObject().getFormLinkName());
              } else {
                  functionString = "reloadForm('" + wfContext.getMessage().getClientInterfaceObject().getFormLinkName() + "',recType);";
              }
              wfContext.getMessage().appendjsBuffer(functionString);
          }
        }
            return;
    }
          case 1300:
          {

            // Generate script task. With a holder class, the field action and its value are queued
            // as a task. Otherwise a script or XML string for the field action is built and
            // appended.
            WorkFlowMessage wfmessage = wfContext.getMessage();
            clientInterface = wfmessage.getClientInterfaceObject();


                  if (clientInterface.getHolderClass() != null) {

                      DataObject genjsObject = wfStruct.getGeneratejsTaskTemplate(taskTemplateID);
                      Row generatejsTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Generatejs_Task");
                      String formName = (String) generatejsTaskRow.get("FORM_NAME");
                      String fieldName = (String) generatejsTaskRow.get("FIELD_NAME");
                      String subFormFieldName = (String) generatejsTaskRow.get("SUB_FORM_FIELD_NAME");
                      int type = (Integer) generatejsTaskRow.get("TYPE");

                      // A non-empty SUB_FORM_FIELD_NAME targets a subform row. ARG_NAME 2 gives
                      // the expression for the row link, and ARG_NAME 1 the expression for the
                      // value.
                      if (!subFormFieldName.equals("")) {
                          Criteria nViewCr = new Criteria(new Column("GenerateJS_SetValue", "ARG_NAME"), Integer.valueOf(2), 0);
                          Long NViewExprID = (Long) genjsObject.getValue("GenerateJS_SetValue", "VALUE_ID", nViewCr);
                          Object recLinkID = null;
                          if (NViewExprID != null) {

                              Object recLink = TaskToExpressionUtil.getNViewRecLinkID(NViewExprID, wfStruct, wfContext);
                              // In the holder path the record link is converted with
                              // getNewNViewRowID. The script path passes it unconverted to
                              // addClientActionForNewNView.
                              recLinkID = (recLink==null)?null:clientInterface.getNewNViewRowID(recLink);

                          }

                          Criteria valueCr = new Criteria(new Column("GenerateJS_SetValue", "ARG_NAME"), Integer.valueOf(1), 0);
                          Long valueExprID = (Long) genjsObject.getValue("GenerateJS_SetValue", "VALUE_ID", valueCr);
                          Object value = null;
                          if (valueExprID != null) {
                              value = WorkEngineRuleEvaluator.getExpression(valueExprID, wfContext, context, wfStruct, opndInfo);
                          }
                          clientInterface.getHolderClass().addTask(new FieldDetails(formName, fieldName, subFormFieldName, recLinkID), type, value);

                      }
                      else {
                          Object valObj = null;

                          // Only types 12, 13, 1001, 1002 and 1005 carry a value expression. Every
                          // other type passes null.
                          if(type==12 ||type==13 || type==1005 || type==1001 || type==1002){
                            Long expID = (Long) genjsObject.getRow("GenerateJS_SetValue").get("VALUE_ID");
                            valObj = WorkEngineRuleEvaluator.getExpression(expID,wfContext,context,wfStruct,opndInfo);
                          }
                          clientInterface.getHolderClass().addTask(new FieldDetails(formName, fieldName), type, valObj);

                      }

                  } else {

                        DataObject genjsObject = wfStruct.getGeneratejsTaskTemplate(taskTemplateID);
                        Row generatejsTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Generatejs_Task");
                        String formName = (String) generatejsTaskRow.get("FORM_NAME");
                        String fieldName = (String) generatejsTaskRow.get("FIELD_NAME");
                        String subFormFieldName = (String) generatejsTaskRow.get("SUB_FORM_FIELD_NAME");
                        int type = (Integer) generatejsTaskRow.get("TYPE");

                        if (!subFormFieldName.equals("")) {
                            Criteria nViewCr = new Criteria(new Column("GenerateJS_SetValue", "ARG_NAME"), Integer.valueOf(2), 0);
                            Long NViewExprID = (Long) genjsObject.getValue("GenerateJS_SetValue", "VALUE_ID", nViewCr);
                            Object recLinkID = null;
                            if (NViewExprID != null) {

                                recLinkID = TaskToExpressionUtil.getNViewRecLinkID(NViewExprID, wfStruct, wfContext);

                            }

                            Criteria valueCr = new Criteria(new Column("GenerateJS_SetValue", "ARG_NAME"), Integer.valueOf(1), 0);
                            Long valueExprID = (Long) genjsObject.getValue("GenerateJS_SetValue", "VALUE_ID", valueCr);
                            Object value = null;
                            if (valueExprID != null) {
                                value = WorkEngineRuleEvaluator.getExpression(valueExprID, wfContext, context, wfStruct, opndInfo);
                            }
                            wfContext.getMessage().getClientInterfaceObject().addClientActionForNewNView(wfContext, type, formName, fieldName, subFormFieldName, recLinkID, value);
                            return;

                        }

                            // typeString starts as hide, so any type not mapped below (11 show, 9
                            // clear, 14 enable, 15 disable) produces a hide call.
                            String typeString = "hide";
                            String functionString = "";
                            String combinedValue = "";

                            // Types without a value follow: 1003 and 1004 become select-all and
                            // deselect-all calls, and the rest use the typeString component call.
                            // Types with a value go to the else branch.
                            if (type != 12 && type != 13 && type != 1001 && type != 1002 && type != 1005) {

                              if (type != 1003 && type != 1004) {

                                if (type == 11) {
                                  typeString = "show";
                                } else if (type == 9) {
                                  typeString = "clear";
                                } else if (type == 14) {
                                  typeString = "enable";
                                } else if (type == 15) {
                                  typeString = "disable";
                                }

                                if(clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE){
                                      functionString = ClientXMLResponse.taskString(typeString,formName,fieldName);
                                }else{
                                      // Form and field names are wrapped in double quotes, giving
                                      // for example hideComponent("F","fld",recType);
                                      formName = "\"" + formName + "\"";
                                       functionString = typeString + "Component("+formName+",\"" + fieldName + "\",recType);\n";
                                }

                              } else {

                                String escFormName = "\"" + formName + "\"";
                                String escFieldName = "\"" + fieldName + "\"";

                                if (type == 1003) {
                                  if ( clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE ){
                                        functionString = ClientXMLResponse.taskString("selectall",formName,fieldName);
                                    }else{
                                        functionString = "selectAllValue(" + escFormName + ", " + escFieldName + ", recType);\n";
                                    }
                                } else if ( clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE ){
                                    functionString = ClientXMLResponse.taskString("deselectall",formName,fieldName);
                                } else {
                                    functionString = "deSelectAllValue(" + escFormName + ", " + escFieldName + ", recType);\n";
                                }
                              }

                            } else {
                                  Long expID = (Long) genjsObject.getRow("GenerateJS_SetValue").get("VALUE_ID");
                                  int expPers = wfStruct.getExpressionPersonality(expID);
                                  String val = null;
                                  boolean isMultiSelect=false;
                                  Object listVal = null;
                                  Object valObj = null;
                                  List listValue = new ArrayList();
                                  // The value is turned into text by expression personality.
                                  // Boolean and number use their string form, date uses
                                  // getDateString, map uses constructJSPopup, and list uses
                                  // convertToJsArray with isMultiSelect set. Any other personality
                                  // yields empty text.
                                  switch (expPers) {
                                      case 32: {

                                          valObj = WorkEngineRuleEvaluator.evaluateRule(expID, wfStruct, wfContext, context, opndInfo);
                                          val = String.valueOf((Boolean) valObj);
                                          break;

                                      }
                                      case 33: {

                                          valObj = WorkEngineRuleEvaluator.getStringExpression(expID, wfContext, wfStruct, context, opndInfo,null);
                                          val = (String) valObj;
                                          break;

                                      }
                                      case 34: {

                                          valObj = WorkEngineRuleEvaluator.getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
                                          if (valObj != null) {
                                              val = valObj.toString();
                                          }
                                          break;

                                      }
                                      case 35: {

                                          valObj = WorkEngineRuleEvaluator.getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
                                          if (valObj != null) {
                                              val = WorkEngineUtil.getDateString((Date) valObj, wfContext.getMessage().getClientInterfaceObject());
                                          }
                                          break;

                                      }
                                      case 502: {

                                        HashMap popupMap = WorkEngineRuleEvaluator.getMapExpression(expID, wfContext, context, wfStruct, opndInfo);

                                        val = WorkEngineUtil.constructJSPopup(formName, fieldName, popupMap);
                                        valObj = val;
                                        break;

                                      }
                                      case 1200: {

                                          valObj = WorkEngineRuleEvaluator.getListExpression(expID, wfContext, wfStruct, context, opndInfo);
                                          listValue = (List) valObj;
                                          val = convertToJsArray(listValue, wfContext);
                                          isMultiSelect=true;
                                          break;
                                      }
                                      default: {
                                          val = null;
                                      }
                                  }
                                  // Null text and a null value object both become empty strings,
                                  // so the string calls below never receive null.
                                  if(val == null){
                                    val = "";
                                  }
                                  if(valObj == null){
                                    valObj = "";
                                  }
                                  String formName1 = "\"" + formName + "\"";
                                  String fieldName1 = "\"" + fieldName + "\"";
                                  // Quote handling is skipped for lists, whose text is already a
                                  // script array. Newlines then become @@@NL@@@ tokens: a CRLF
                                  // pair loses its CR in the second step and leaves one token.
                                  if(!isMultiSelect){  val = val.replaceAll("\"", "\\\""); }
                                  val = val.replaceAll("\n\r", "@@@NL@@@");
                                  val = val.replaceAll("\r", "");
                                  val = val.replaceAll("\n", "@@@NL@@@");

                                  // Type 12 leaves building the call to getFunctionString with the
                                  // raw value object and the multi-select flag.
                                  if (type == 12){

                                      if(clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE){
                                            functionString = clientInterface.getFunctionString(wfContext,formName,fieldName,valObj,isMultiSelect);
                                      }else{
                                            functionString = clientInterface.getFunctionString(wfContext,formName,fieldName,valObj,isMultiSelect);
                                      }
                                  }
                                  else if (type != 13 && type != 1005) {

                                    if (type == 1005) {
                                        if (clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
                                            functionString = "fillPopup('"+val+"')";
                                        } else {
                                            functionString = "fillPopup('"+val+"')";
                                        }
                                    }
                                    else if (type == 1001 || type == 1002){
                                    // 1001 selects and 1002 deselects a value. Single values have
                                    // double quotes replaced by @@@DQ@@@ and are wrapped in quotes
                                    // after filtering. When getCombinedLookupDisplayValue returns
                                    // non-empty text, it is added as an extra argument, quoted for
                                    // single values.
                                    String  escFormName = "\"" + formName + "\"";
                                    String  escFieldName = "\"" + fieldName + "\"";
                                    String  escVal = val;
                                    escVal =  wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(escVal);
                                    if(!isMultiSelect){
                                        val = val.replaceAll("\"", "@@@DQ@@@");
                                        escVal = "\""+wfContext.getMessage().getClientInterfaceObject().detectAndFilterXSS(val)+"\"";
                                    }
                                    combinedValue = (String)clientInterface.getCombinedLookupDisplayValue(fieldName,null,false,valObj, wfContext);
                                    String fncStr = type == 1001 ? "selectValue" : "deSelectValue";
                                    if("".equals(combinedValue)){
                                        if ( clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE ){
                                          if (type == 1001)
                                             functionString = ClientXMLResponse.selectValue(formName,fieldName,val);
                                              else
                                              functionString = ClientXMLResponse.deSelectValue(formName,fieldName,val);
                                        }else{
                                              functionString = fncStr+"("+escFormName+", "+escFieldName+", "+escVal+", recType);\n";
                                        }
                                    }
                                    else{
                                        if ( clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE ){
                                             if ( clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE ){
                                                       if (type == 1001)
                                             functionString = ClientXMLResponse.selectValue(formName,fieldName,val);
                                              else
                                              functionString = ClientXMLResponse.deSelectValue(formName,fieldName,val);
                                             }
                                            }else{
                                        if(!isMultiSelect){combinedValue = "\""+combinedValue+"\"";}
                                        functionString = fncStr+"("+escFormName+", "+escFieldName+", "+escVal+", recType, "+combinedValue+");\n";
                                    }
                                    }
                                   }
                                  }
                                  else {
                                        // Types 13 and 1005 add a value. For type 13 a clear call
                                        // comes first, once per form and field: the script path
                                        // records form:field, so later calls skip the clear, while
                                        // the XML path records nothing and repeats it.
                                        if (type != 1005 && !wfmessage.getDeleteFormSelectElementList().contains(formName + ":" + fieldName)) {
                                            String remElemFunctionString;
                                            if (clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE) {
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
                                           escVal = "\""+val+"\"";
                                        }
                                        escVal =  clientInterface.detectAndFilterXSS(escVal, false);
                                        combinedValue = (String)clientInterface.getCombinedLookupDisplayValue(fieldName, null, false, valObj, wfContext);
                                        if("".equals(combinedValue)){
                                          if ( clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE ){
                                            functionString = ClientXMLResponse.addValue(formName,fieldName,val);
                                          }else{
                                            // The final argument is false for type 13 and true for
                                            // 1005.
                                            functionString = "addValueToTheFieldElem(" + formName1 + "," + fieldName1 + "," + escVal + ",recType, null," + (type != 13) + ");\n";
                                          }
                                        }
                                        else {
                                            combinedValue = isMultiSelect?combinedValue : "\""+combinedValue+"\"";
                                            if ( clientInterface != null && clientInterface.clientResponseType() == WorkEngineUtil.XML_RESPONSE ){
                                                 functionString = ClientXMLResponse.addValue(formName,fieldName,val);
                                            }else{
                                             functionString = "addValueToTheFieldElem(" + formName1 + "," + fieldName1 + "," + escVal + ",recType," + combinedValue + "," + (type != 13) + ");\n";
                                            }
                                        }
                                  }
                            }

                      wfContext.getMessage().appendjsBuffer(functionString);
                  }

          return;
        }

        default:
          return;


      }

    }
    catch (Exception ee) {

      // Every failure, including one from expression evaluation, is logged at INFO and marks the
      // task as failed. It is then wrapped with a TaskEvalError carrying the template ID, the
      // personality and whatever errorCode and params the branch set; a branch that set none
      // reports NONE.
      logger.log(Level.INFO,"Error",ee);
      taskStatus = false;
      EvalError error = new TaskEvalError(taskTemplateID,personality,errorCode,params);
      throw ErrorUtil.getWorkFlowExecException(ee, error);
    }finally{
      // Runs after success and failure alike, so taskStatus is false once executeTask returns or
      // throws.
      taskStatus = false;
    }

  }

}
