/*
 * Loads one workflow template's configuration from persistence into a set of in-memory
 * DataObjects, one per kind of configuration, and answers lookups against them. initWFFromDB
 * drives the load. It resolves the template ID and reads the workflow statements, units, task
 * templates and rules. It then follows ID columns in each batch of loaded rows to fetch the
 * expressions, relational variables, views, pattern and character-class expressions, mail data and
 * table metadata they refer to, recursing until a round yields no further IDs. The public getters
 * read those DataObjects, several through memo tables whose entries are never removed, so lookups
 * belong after the load. The get...Personality methods classify an ID by the first table it is
 * found in and return an integer code, or -1.
 */
package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.ClassLoaderUtil;
import com.adventnet.workengine.util.PersistenceUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Every configuration area is a DataObject field that the constructor sets to an empty DataObject;
 * the fetch methods replace or merge into these. Getters called before the load therefore read
 * empty DataObjects rather than null fields.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure {
  /**
   * -1 marks an ID not yet resolved; fetchWorkFlowStatements and fetchWorkFlow then look it up
   * from wfTemplateName.
   */
  private long wfTemplateID = -1;
  private String wfTemplateName = "";
  /**
   * Workflow_Statements rows for the template; supplies the statement and unit IDs for the load
   * and backs getWorkFlowUnitID, getNextStatementID and getStatementID.
   */
  private DataObject workFlow_Statements;
  private DataObject workFlowUnit_PersDataObject;
  private DataObject workFlow_PersDataObject;
  private DataObject taskTemplate_PersDataObject;
  private DataObject rule_PersDataObject;
  private DataObject expression_PersDataObject;
  private DataObject booleanExp_PersDataObject;
  private DataObject numericExp_PersDataObject;
  private DataObject stringExp_PersDataObject;
  private DataObject dateExp_PersDataObject;
  private DataObject relVars_PersDataObject;
  private DataObject views_PersDataObject;
  private DataObject pointer_PersDataObject;
  private DataObject path_PersDataObject;
  private DataObject mailServer_DataObject;
  private DataObject attachment_DataObject;
  private DataObject message_DataObject;
  /**
   * Statement rows fetched by the STATEMENT_IDs listed in workFlow_Statements.
   */
  private DataObject statements;
  /**
   * Accumulates table, column and constraint definition rows from the metadata walk;
   * getConstDefinitionPersonality, getColumnRow, getTableRow and getMetaDataConfiguration read it.
   */
  private DataObject metaData_DataObject;
  private DataObject patternExpr_PersDataObject;
  private DataObject parentClass_PersDataObject;
  private DataObject charClass_PersDataObject;
  private DataObject userDef_CharClass_PersDataObject;
  private DataObject userDef_CharClassExpr_persDataObject;
  private Logger out = Logger.getLogger(this.getClass().getName());
  private Hashtable taskConfTable = new Hashtable();
  /**
   * Shared memo for getRowForGivenCriteria, getListForGivenCriteria and
   * getRTTListForGivenCriteria; a value is a Row, the string "NULL" for a miss, or a List of rows.
   * Keys are table name, column name and criteria text concatenated, in a different order for each
   * of the three methods.
   */
  private Hashtable cachedRowData = new Hashtable();
  /**
   * Memo of containsRow answers as Boolean, keyed by table name, column name and criteria text;
   * entries are never removed, so an answer reflects the data at the first lookup for that key.
   */
  private Hashtable cachedInstanceOfValue = new Hashtable();
  private Hashtable extendedTaskConf = new Hashtable();
  private Hashtable methodCache = new Hashtable();
  /**
   * Null until the first getDataObjectList call builds it; later calls return the same list.
   */
  private List dataObjectList = null;
  /**
   * Table definition IDs already requested; keepUnfetched adds each new ID here, so each
   * definition is fetched at most once per instance, and that is what ends the table, column and
   * constraint recursion.
   */
  private Set fetchedTableDefIDs = new HashSet();
  /**
   * Column definition IDs already requested, used by keepUnfetched in the same way as
   * fetchedTableDefIDs.
   */
  private Set fetchedColumnDefIDs = new HashSet();
  /**
   * Starts null; getClassForName needs setClassLoaderUtil to have been called first.
   */
  private ClassLoaderUtil tempClassLoaderUtil = null;

  /**
   * Gives every configuration area an empty DataObject from the cached persistence, so the merge
   * calls made during loading and any getter called before loading have a target.
   */
  public WorkFlowStructureImpl() throws DataAccessException {
    try {
      this.workFlow_Statements = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.workFlowUnit_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.workFlow_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.taskTemplate_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.rule_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.expression_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.booleanExp_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.numericExp_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.stringExp_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.dateExp_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.relVars_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.views_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.pointer_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.path_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.mailServer_DataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.attachment_DataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.message_DataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.statements = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.patternExpr_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.parentClass_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.charClass_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.userDef_CharClass_PersDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.userDef_CharClassExpr_persDataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
      this.metaData_DataObject = PersistenceUtil.getCachedPersistence().constructDataObject();
    }
    catch (RemoteException rme) {
      // A RemoteException from the persistence layer reaches callers wrapped in
      // DataAccessException.
      throw new DataAccessException(rme);
    }
  }

  /**
   * Setting an ID other than -1 before initWFFromDB makes the load skip the lookup by template
   * name.
   */
  public void setWorkFlowTemplateID(long templateID) {
    this.wfTemplateID = templateID;
  }

  public long getWorkFlowTemplateID() {
    return this.wfTemplateID;
  }

  /**
   * Merges into the workflow DataObject. fetchWorkFlow replaces that DataObject, so rows merged
   * before initWFFromDB are lost; call this after the load.
   */
  public void setSystemVariables(DataObject sysVariables) throws DataAccessException {
    this.workFlow_PersDataObject.merge(sysVariables);
  }

  /**
   * The order of these steps matters because each fetch reads DataObjects filled by earlier ones.
   * A second call refetches into replaced fields, but rows merged into the others are kept and the
   * memo tables still hold earlier answers.
   */
  public void initWFFromDB() throws DataAccessException {
    // Must run first: it resolves wfTemplateID and fills workFlow_Statements, which the next two
    // steps read.
    fetchWorkFlowStatements();
    fetchStatements();
    fetchWorkFlowUnits();
    fetchWorkFlow();
    // Fills taskTemplate_PersDataObject. Every later step except fetchRulesToStatements and
    // fetchPointers reads it, and fetchExpressionFromTaskTemplates, fetchInitialViews and the last
    // step also read expression or relvar IDs from it.
    fetchTaskTemplates();
    fetchDataObjVarTables();
    fetchExpressionFromTaskTemplates();
    fetchBooleanExpressionFromTaskTemplates();
    // Must come before the last call, whose argument rule_PersDataObject is only read when that
    // call is made.
    fetchRulesToStatements();
    fetchPointers();
    fetchInitialViews();
    // Runs last because, besides the rule conditions, it expands every row that earlier steps
    // merged into expression_PersDataObject.
    fetchInitialExpressionsFromBoolean(rule_PersDataObject);
  }

  private void fetchWorkFlowStatements() throws DataAccessException {
    // -1 means no ID was set, so the ID is resolved from the template name.
    if (this.wfTemplateID == -1) {
      this.wfTemplateID = PersistenceUtil.getIDByNameForWFTemplate(this.wfTemplateName);
    }
    // Replaces the empty DataObject from the constructor with the template's statement rows.
    this.workFlow_Statements = PersistenceUtil.getWorkFlowStatements(new Long(this.wfTemplateID));
  }

  private void fetchStatements() throws DataAccessException {
    // makeLongArrayFromTable removes duplicates. With no statements the fetch is skipped and the
    // constructor's empty DataObject stays.
    Long[] statementID = makeLongArrayFromTable(workFlow_Statements, "Workflow_Statements", "STATEMENT_ID");
    if (statementID.length > 0) {
      this.statements = PersistenceUtil.getStatements(statementID);
    }
  }

  private void fetchWorkFlowUnits() throws DataAccessException {
    // Unit IDs come from the same statement rows; a unit shared by several statements appears once
    // in the array.
    Long[] wfUnitIDList = makeLongArrayFromTable(workFlow_Statements, "Workflow_Statements", "WORKFLOW_UNIT_ID");
    if (wfUnitIDList.length > 0) {
      this.workFlowUnit_PersDataObject = PersistenceUtil.getWorkFlowUnits_Pers(wfUnitIDList);
    }
  }

  private void fetchTaskTemplates() throws DataAccessException {
    // Replaces the task template DataObject. The three subsidiary fetches read rows from it, so
    // they must follow this assignment.
    taskTemplate_PersDataObject = PersistenceUtil.getTaskTemplate_Pers(this.wfTemplateID);
    fetchEmailTaskSubsidaries();
    fetchPrintTaskSubsidaries();
    fetchMetaDataTaskSubsidaries();
    // The TASK_TEMPLATE_IDs come from Task_Conf rows already in the loaded task template data; the
    // rows fetched for them are merged into the same DataObject.
    Long[] taskConfList = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Conf", "TASK_TEMPLATE_ID");
    if (taskConfList.length > 0) {
      DataObject tempTaskConf = PersistenceUtil.getTaskConf(taskConfList);
      taskTemplate_PersDataObject.merge(tempTaskConf);
    }
  }

  private void fetchDataObjVarTables() throws DataAccessException {
    // A null result leaves taskTemplate_PersDataObject unchanged; otherwise the DataObj_Var_Tables
    // rows join the task template data that getDataObjectVariables and
    // getDataObjectVariableTablesRow read.
    DataObject dataObj_Var_Tables_PersDataObject = PersistenceUtil.getDataObjVarTables_Pers(this.wfTemplateID);
    if (dataObj_Var_Tables_PersDataObject != null) {
      taskTemplate_PersDataObject.merge(dataObj_Var_Tables_PersDataObject);
    }
  }

  private void fetchPrintTaskSubsidaries() throws DataAccessException {
    // Expressions printed by print tasks go into expression_PersDataObject, where the final step
    // of initWFFromDB expands them.
    Long[] expID = makeLongArrayFromTable(taskTemplate_PersDataObject, "Print_Task_Expr", "EXPRESSION_ID");
    if (expID.length > 0) {
      DataObject tempExpObject = getAllExpressions(expID);
      expression_PersDataObject.merge(tempExpObject);
    }
  }

  private void fetchEmailTaskSubsidaries() throws DataAccessException {
    // Server, message and attachment IDs are read from the task template rows. Each kind is
    // fetched only when at least one ID exists; otherwise the field keeps its empty DataObject and
    // the reads below yield empty arrays.
    Long[] serverIDList = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "SERVER_ID");
    Long[] messageIDList = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "MESSAGE_ID");
    Long[] attachmentIDList = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Attachments", "ATTACHMENT_ID");

    if (serverIDList.length > 0) {
      mailServer_DataObject = PersistenceUtil.getMailServerDetails(serverIDList);
    }
    if (messageIDList.length > 0) {
      message_DataObject = PersistenceUtil.getMessageDetails(messageIDList);
    }
    if (attachmentIDList.length > 0) {
      attachment_DataObject = PersistenceUtil.getAttachmentDetails(attachmentIDList);
    }
    // The subject, body, attachment file path and file type IDs name expressions, so they are read
    // from the message and attachment rows fetched just above; those fetches must come first.
    Long[] messageExpID1 = makeLongArrayFromTable(message_DataObject, "Email_Message", "SUBJECT_EXPR_ID");
    Long[] messageExpID2 = makeLongArrayFromTable(message_DataObject, "Email_Message", "MESSAGE_EXPR_ID");
    Long[] attachmentExpID1 = makeLongArrayFromTable(attachment_DataObject, "Attachment", "FILE_PATH_ID");
    Long[] attachmentExpID2 = makeLongArrayFromTable(attachment_DataObject, "Attachment", "FILE_TYPE_ID");
    // mergeArray concatenates without removing duplicates. Subject IDs [4] and body IDs [4, 6]
    // give [4, 4, 6], and the repeats are passed on to getAllExpressions.
    Long[] messageExpID = mergeArray(mergeArray(mergeArray(messageExpID1, messageExpID2), attachmentExpID1), attachmentExpID2);
    if (messageExpID.length > 0) {
      DataObject tempExpObject = getAllExpressions(messageExpID);
      expression_PersDataObject.merge(tempExpObject);
    }
    // To, CC and From address expressions are fetched in a second batch. FROM_ADDRESS_EXPR_ID is
    // requested again by fetchExpressionFromTaskTemplates, and both results merge into
    // expression_PersDataObject.
    Long[] toExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_To_Address", "TO_ADDRESS_EXPR_ID");
    Long[] ccExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_CC_Address", "CC_ADDRESS_EXPR_ID");
    Long[] fromExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID");
    Long[] toCCID = mergeArray(mergeArray(toExpID1, ccExpID1), fromExpID1);
    if (toCCID.length > 0) {
      DataObject tempExpObject = getAllExpressions(toCCID);
      expression_PersDataObject.merge(tempExpObject);
    }
  }

  private void fetchMetaDataTaskSubsidaries() throws DataAccessException {
    // The TABLE_DEF_IDs of table-creation tasks start the metadata walk through table, column and
    // constraint definitions.
    Long[] metaIDList = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_Table_Task", "TABLE_DEF_ID");
    fetchTableDetails(metaIDList);
  }

  private void fetchTableDetails(Long[] metaIDList) throws DataAccessException {
    // Drops IDs requested earlier. The column and constraint steps call back into this method, so
    // without this filter a foreign key cycle would recurse without end.
    metaIDList = keepUnfetched(metaIDList, fetchedTableDefIDs);
    if (metaIDList.length > 0) {
      DataObject tempMetaData_DataObject = PersistenceUtil.getMetaDataDetails(metaIDList);
      metaData_DataObject.merge(tempMetaData_DataObject);
      // Column IDs are read only from the batch just fetched, not from all of metaData_DataObject,
      // so each round handles only new definitions.
      Long[] columnIDList = makeLongArrayFromTable(tempMetaData_DataObject, "WE_Column_Details", "COLUMN_DEF_ID");
      fetchColumnDetails(columnIDList);
    }
  }

  private void fetchColumnDetails(Long[] columnIDList) throws DataAccessException {
    // Same filter for columns: a column reached both from its table and from a foreign key
    // reference is fetched once.
    columnIDList = keepUnfetched(columnIDList, fetchedColumnDefIDs);
    if (columnIDList.length > 0) {
      DataObject tempColumn_DataObject = PersistenceUtil.getMetaDataColumnDetails(columnIDList);
      metaData_DataObject.merge(tempColumn_DataObject);
      // The owning TABLE_DEF_IDs are read from the column batch and passed to
      // fetchConstraintDetails without filtering, so constraints are requested for every table in
      // the batch.
      Long[] tableIDList = makeLongArrayFromTable(tempColumn_DataObject, "WE_Table_Details", "TABLE_DEF_ID");
      fetchConstraintDetails(tableIDList);
    }
  }

  /**
   * Returns the IDs that are new to fetchedIDs and records them there. Set.add returns false for
   * an ID already present. With fetchedIDs = {5} and input [5, 7, 7], it adds nothing for 5, adds
   * 7, skips the second 7, and returns [7].
   */
  private Long[] keepUnfetched(Long[] idList, Set fetchedIDs) {
    HashSet newIDs = new HashSet();
    for (int i = 0; i < idList.length; i++) {
      if (fetchedIDs.add(idList[i])) {
        newIDs.add(idList[i]);
      }
    }
    return createLongArray(newIDs);
  }

  private void fetchConstraintDetails(Long[] tableIDList) throws DataAccessException {
    if (tableIDList.length > 0) {
      // Constraint rows come back keyed by table; foreign keys then supply further tables and
      // columns to walk.
      DataObject tempConstraint_DataObject = PersistenceUtil.getMetaDataConstraintDetails(tableIDList);
      metaData_DataObject.merge(tempConstraint_DataObject);
      Long[] refTableIDList = makeLongArrayFromTable(tempConstraint_DataObject, "WE_FK_Definition", "FK_REF_TABLE_DEF_ID");
      if (refTableIDList.length > 0) {
        // Referenced tables pass through keepUnfetched in fetchTableDetails. If table 1 refers to
        // table 2 and table 2 refers to table 1, the second visit to table 1 is filtered out and
        // the recursion stops.
        fetchTableDetails(refTableIDList);
      }
      Long[] refColumnIDList = makeLongArrayFromTable(tempConstraint_DataObject, "WE_FK_Definition_Col", "FK_REF_COL_ID");
      if (refColumnIDList.length > 0) {
        // Referenced columns are filtered the same way in fetchColumnDetails before anything is
        // fetched.
        fetchColumnDetails(refColumnIDList);
      }
    }
  }

  private void fetchWorkFlow() throws DataAccessException {
    // Repeats the lookup done in fetchWorkFlowStatements, so this step also works when called
    // alone.
    if (this.wfTemplateID == -1) {
      this.wfTemplateID = PersistenceUtil.getIDByNameForWFTemplate(this.wfTemplateName);
    }
    Long[] workFlowPersTempIDs = new Long[] {new Long(this.wfTemplateID)};
    // Replaces workFlow_PersDataObject, which drops anything merged earlier through
    // setSystemVariables.
    workFlow_PersDataObject = PersistenceUtil.getWorkFlow_Pers(workFlowPersTempIDs);
  }

  private void fetchExpressionFromTaskTemplates() throws DataAccessException {
    // Nine columns in the task template data hold expression IDs, including the VAR_INDEX of
    // Update_Index_Vars. Their union is fetched in one call and merged into
    // expression_PersDataObject for the final expansion step.
    Long[] expressionIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "EXPRESSION_ID");
    Long[] expressionIDList2 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Upd_Row_Task_Template", "EXPRESSION_ID");
    Long[] expressionIDList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Index_Vars", "EXPRESSION_ID");
    Long[] expressionIDList4 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID");
    Long[] expressionIDList5 = makeLongArrayFromTable(taskTemplate_PersDataObject, "WF_Task_Variables", "EXPRESSION_ID");
    Long[] expressionIDList6 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Task", "BOOLEAN_EXPRESSION_ID");
    Long[] expressionIDList7 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "VALUE_EXPRESSION_ID");
    Long[] expressionIDList8 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_Table_Task", "BOOLEAN_EXPRESSION_ID");
    Long[] expressionIDList9 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Index_Vars", "VAR_INDEX");
    // The union keeps duplicates across sources, because mergeArray only concatenates.
    Long[] expressionIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(expressionIDList1, expressionIDList2), expressionIDList3), expressionIDList4), expressionIDList5), expressionIDList6), expressionIDList7), expressionIDList8), expressionIDList9);
    if (expressionIDList.length > 0) {
      DataObject tempExpObject = getAllExpressions(expressionIDList);
      expression_PersDataObject.merge(tempExpObject);
    }
  }

  private void fetchExpressionFromStringExpressions(DataObject tempPersDataObject) throws DataAccessException {
    // Collects expression IDs referenced from a batch of string expression rows (conversions,
    // matcher groups, replacement patterns and template variable indexes). The fetched rows are
    // merged into stringExp_PersDataObject rather than expression_PersDataObject and then expanded
    // by fetchInitialExpressions. That forms a mutual recursion which ends when a batch references
    // no further expressions.
    Long[] expressionID1 = makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "EXPRESSION_ID");
    Long[] expressionID2 = makeLongArrayFromTable(tempPersDataObject, "String_Matcher_Group", "BOOLEAN_REG_EXPR_ID");
    Long[] expressionID3 = makeLongArrayFromTable(tempPersDataObject, "Replace_Reg_Expr_Str", "PATTERN_EXPR_ID");
    Long[] expressionID4 = makeLongArrayFromTable(tempPersDataObject, "String_Template_Vars", "STRING_INDEX");
    Long[] expressionIDList = mergeArray(mergeArray(mergeArray(expressionID1, expressionID2), expressionID3), expressionID4);
    if (expressionIDList.length > 0) {
      DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
      stringExp_PersDataObject.merge(temp_exp_PersDataObject);
      // Expands the newly fetched Expressions rows into their typed parts, which may call back
      // into this method for nested string expressions.
      fetchInitialExpressions(temp_exp_PersDataObject);
    }
  }

  private void fetchExpressionFromNumericExpressions(DataObject tempPersDataObject) throws DataAccessException {
    // Same as the string version for numeric expression rows: conversions, start/end counts, group
    // counts and template variable indexes. The fetched rows are merged into
    // numericExp_PersDataObject and then expanded.
    Long[] expressionID1 = makeLongArrayFromTable(tempPersDataObject, "Num_Expr_To_Num", "EXPRESSION_ID");
    Long[] expressionID2 = makeLongArrayFromTable(tempPersDataObject, "Start_End_Count", "BOOLEAN_REG_EXPR_ID");
    Long[] expressionID3 = makeLongArrayFromTable(tempPersDataObject, "Group_Count", "PATTERN_EXPR_ID");
    Long[] expressionID4 = makeLongArrayFromTable(tempPersDataObject, "Numeric_Template_Vars", "NUMERIC_INDEX");
    Long[] expressionIDList = mergeArray(mergeArray(mergeArray(expressionID1, expressionID2), expressionID3), expressionID4);
    if (expressionIDList.length > 0) {
      DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
      numericExp_PersDataObject.merge(temp_exp_PersDataObject);
      fetchInitialExpressions(temp_exp_PersDataObject);
    }
  }

  private void fetchExpressionFromTimeExpressions(DataObject tempPersDataObject) throws DataAccessException {
    // Time expressions refer to other expressions only through conversions and template variable
    // indexes; those rows go into dateExp_PersDataObject before expansion.
    Long[] expressionIDList1 = makeLongArrayFromTable(tempPersDataObject, "Time_Expr_To_Time", "EXPRESSION_ID");
    Long[] expressionIDList2 = makeLongArrayFromTable(tempPersDataObject, "Time_Template_Vars", "TIME_INDEX");
    Long[] expressionIDList = mergeArray(expressionIDList1, expressionIDList2);
    if (expressionIDList.length > 0) {
      DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
      dateExp_PersDataObject.merge(temp_exp_PersDataObject);
      fetchInitialExpressions(temp_exp_PersDataObject);
    }
  }

  private void fetchExpressionFromPatternExpression(DataObject temp_PatternExpr_DataObject) throws DataAccessException {
    // The PATTERN_INDEX values are used as numeric expression IDs and resolved through the
    // recursive numeric fetch.
    Long[] expressionIDList = makeLongArrayFromTable(temp_PatternExpr_DataObject, "Pattern_Template_Vars", "PATTERN_INDEX");
    if (expressionIDList.length > 0) {
      DataObject temp_numericExp_PersDataObject = getNumericExpressionRecursively(expressionIDList);
      numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
    }
  }

  private void fetchBooleanExpressionFromTaskTemplates() throws DataAccessException {
    // While-loop conditions are boolean expressions, so they go through the full boolean walk
    // rather than getAllExpressions.
    Long[] booleanExpIDList = makeLongArrayFromTable(taskTemplate_PersDataObject, "While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID");
    if(booleanExpIDList.length > 0) {
      fetchExpressionsRecursively(booleanExpIDList);
    }
  }

  private void fetchRulesToStatements() throws DataAccessException {
    // Replaces the rule DataObject with the template's rules; Rules_To_Statements rows in it give
    // the conditions that initWFFromDB expands last.
    rule_PersDataObject = PersistenceUtil.getRules_Pers(new Long(this.wfTemplateID));
  }

  private void fetchPointers() throws DataAccessException {
    // Pointer and path configuration is loaded whole, not filtered by template; doesPathExist,
    // getPathBasedOnLength, getAllPointersInPath and getPointerConfiguration read it.
    pointer_PersDataObject = PersistenceUtil.getAllPointerRelatedConfiguration();
    path_PersDataObject = PersistenceUtil.getAllPathRelatedConfiguration();
  }

  private void fetchInitialViews() throws DataAccessException {
    // The first and third reads use the same table and column, so every ID from
    // Templates_To_Relvars appears twice in the merged list passed on.
    Long[] relVarIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Templates_To_Relvars", "RELVAR_ID");
    Long[] relVarIDList2 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iterat_Task_Template", "RELVAR_ID");
    Long[] relVarIDList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Templates_To_Relvars", "RELVAR_ID");
    Long[] relVarIDList4 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Print_Task_Relvar", "RELVAR_ID");
    Long[] relVarIDList = mergeArray(mergeArray(mergeArray(relVarIDList1, relVarIDList2), relVarIDList3), relVarIDList4);
    fetchViewsRecursively(relVarIDList);
  }

  /**
   * Fetches relvars, then the views they map to, then the relvars those views take as input,
   * recursing depth first. There is no visited set, so a relvar used by several views is fetched
   * once per reference. The walk ends when a round finds no view or no input relvar.
   */
  private void fetchViewsRecursively(Long[] relVarIDList) throws DataAccessException {
    DataObject temp_relVars_PersDataObject = null;
    if(relVarIDList.length > 0) {
      temp_relVars_PersDataObject = PersistenceUtil.getRelVar_Pers(relVarIDList);
      relVars_PersDataObject.merge(temp_relVars_PersDataObject);
    }
    // When the list was empty the batch is null; makeLongArrayFromTable returns an empty array for
    // null, so the remaining steps do nothing.
    Long[] viewIDList = makeLongArrayFromTable(temp_relVars_PersDataObject, "Relvars_To_Views", "VIEW_ID");
    DataObject temp_views_PersDataObject = null;
    if(viewIDList.length > 0) {
      temp_views_PersDataObject = PersistenceUtil.getViews_Pers(viewIDList);
      views_PersDataObject.merge(temp_views_PersDataObject);
    }
    // Selection and projection inputs plus both sides of an inner join form the next round of
    // relvars.
    Long[] nextRelVarIDList1 = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "INPUT_RELVAR_ID");
    Long[] nextRelVarIDList2 = makeLongArrayFromTable(temp_views_PersDataObject, "Projection_Operator", "INPUT_RELVAR_ID");
    Long[] nextRelVarIDList3 = makeLongArrayFromTable(temp_views_PersDataObject, "Inner_Join_Tables", "FIRST_RELVAR_ID");
    Long[] nextRelVarIDList4 = makeLongArrayFromTable(temp_views_PersDataObject, "Inner_Join_Tables", "SECOND_RELVAR_ID");
    Long[] nextRelVarIDList = mergeArray(mergeArray(mergeArray(nextRelVarIDList1, nextRelVarIDList2), nextRelVarIDList3), nextRelVarIDList4);
    if(nextRelVarIDList.length > 0) {
      fetchViewsRecursively(nextRelVarIDList);
    }
    // Selection conditions are boolean expressions and are walked after the input relvars, so
    // their own relvars and views are fetched too.
    Long[] nextBooleanExpID = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "SELECTION_EXPRESSION_ID");
    if(nextBooleanExpID.length > 0) {
      fetchExpressionsRecursively(nextBooleanExpID);
    }
  }

  /**
   * Walks the boolean conditions attached to rule statements, then expands every row collected in
   * expression_PersDataObject by the task template and subsidiary fetches.
   */
  private void fetchInitialExpressionsFromBoolean(DataObject localRule_DataObject) throws DataAccessException {
    Long[] booleanExpIDList = makeLongArrayFromTable(localRule_DataObject, "Rules_To_Statements", "BOOLEAN_EXPRESSION_ID");
    fetchExpressionsRecursively(booleanExpIDList);
    fetchInitialExpressions(expression_PersDataObject);
  }

  /**
   * Takes a batch of Expressions rows and fetches the numeric, string, date and pattern
   * expressions for their IDs. It then fetches the relvars those expressions read and the
   * sub-expressions they embed, and finally walks the same IDs as boolean expressions.
   */
  private void fetchInitialExpressions(DataObject localExp_DataObject) throws DataAccessException {
    DataObject temp_numericExp_PersDataObject = null, temp_stringExp_PersDataObject = null,
        temp_dateExp_PersDataObject = null, temp_patternExp_PersDataObject = null;
    // All five ID lists come from the same Expressions.EXPRESSION_ID column, so one ID set is
    // offered to the numeric, string, date and pattern fetchers and finally to the boolean walk.
    Long[] booleanExpIDList = makeLongArrayFromTable(localExp_DataObject, "Expressions", "EXPRESSION_ID");
    Long[] numericExpIDList = makeLongArrayFromTable(localExp_DataObject, "Expressions", "EXPRESSION_ID");
    if(numericExpIDList.length > 0) {
      temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
      numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
    }
    Long[] stringExpIDList = makeLongArrayFromTable(localExp_DataObject, "Expressions", "EXPRESSION_ID");
    if(stringExpIDList.length > 0) {
      temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
      stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
    }
    Long[] dateExpIDList = makeLongArrayFromTable(localExp_DataObject, "Expressions", "EXPRESSION_ID");
    if(dateExpIDList.length > 0) {
      temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
      dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
    }
    Long[] patternExpIDList = makeLongArrayFromTable(localExp_DataObject, "Expressions", "EXPRESSION_ID");
    if(patternExpIDList.length > 0) {
      // fetchPatterns also walks the parent class expressions of the patterns before returning
      // them for merging here.
      temp_patternExp_PersDataObject = fetchPatterns(patternExpIDList);
      patternExpr_PersDataObject.merge(temp_patternExp_PersDataObject);
    }
    // The temporary batches may be null when their ID list was empty; makeLongArrayFromTable
    // yields an empty array for null, so only the kinds that were fetched contribute relvar IDs.
    Long[] relVarIDList1 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Numeric_Variables", "RELVAR_ID");
    Long[] relVarIDList2 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Numeric_Agg_Vars", "RELVAR_ID");
    Long[] relVarIDList3 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Numeric_Rank_Vars", "RELVAR_ID");
    Long[] relVarIDList4 = makeLongArrayFromTable(temp_stringExp_PersDataObject, "String_Variables", "RELVAR_ID");
    Long[] relVarIDList5 = makeLongArrayFromTable(temp_dateExp_PersDataObject, "Time_Variables", "RELVAR_ID");
    Long[] relVarIDList6 = makeLongArrayFromTable(temp_dateExp_PersDataObject, "Time_Agg_Vars", "RELVAR_ID");
    Long[] relVarIDList7 = makeLongArrayFromTable(temp_patternExp_PersDataObject, "Pattern_Variables", "RELVAR_ID");
    Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1, relVarIDList2), relVarIDList3), relVarIDList4), relVarIDList5), relVarIDList6), relVarIDList7);
    if (relVarIDList.length > 0) {
      fetchViewsRecursively(relVarIDList);
    }
    // Each expansion runs only for the kinds fetched above and may reenter this method through its
    // own fetched Expressions rows.
    if (temp_stringExp_PersDataObject != null) {
      fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);
    }
    if (temp_numericExp_PersDataObject != null) {
      fetchExpressionFromNumericExpressions(temp_numericExp_PersDataObject);
    }
    if (temp_dateExp_PersDataObject != null) {
      fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);
    }
    if(booleanExpIDList.length > 0) {
      // The boolean walk runs last, after the typed fetches for the same IDs.
      fetchExpressionsRecursively(booleanExpIDList);
    }
  }

  /**
   * Fetches pattern expressions and walks their parent class expressions, then returns the pattern
   * batch for the caller to merge into patternExpr_PersDataObject. Returns null for an empty list.
   */
  private DataObject fetchPatterns(Long[] patternExprIDList) throws DataAccessException {
    if (patternExprIDList.length > 0) {
      DataObject temp_PatternExpr_PersDataObject = PersistenceUtil.getPatternExpression_Pers(patternExprIDList);
      Long[] parentExpIDList = makeLongArrayFromTable(temp_PatternExpr_PersDataObject, "Pattern_To_Char_Expr", "PARENT_EXPR_ID");
      fetchParentClassExpressionsRecursively(parentExpIDList);
      return temp_PatternExpr_PersDataObject;
    }
    return null;
  }

  private void fetchParentClassExpressionsRecursively(Long[] parentExprIDList) throws DataAccessException {
    // Fetches parent class expressions and merges them. Both operands of Class_Expr_Opr_Expr are
    // themselves parent class expressions and recurse here; the character class expressions
    // referenced from Par_Char_Class_Expr are fetched after the operands.
    if (parentExprIDList.length > 0) {
      DataObject temp_ParentClass_PersDataObject = PersistenceUtil.getParentClass_Pers(parentExprIDList);
      parentClass_PersDataObject.merge(temp_ParentClass_PersDataObject);
      Long[] exprOprExprID1 = makeLongArrayFromTable(temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "LEFT_PATTERN_EXPR_ID");
      Long[] exprOprExprID2 = makeLongArrayFromTable(temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "RIGHT_PATTERN_EXPR_ID");
      Long[] exprOprExprList = mergeArray(exprOprExprID1, exprOprExprID2);
      Long[] charClassIDList = makeLongArrayFromTable(temp_ParentClass_PersDataObject, "Par_Char_Class_Expr", "CHAR_CLASS_EXPR_ID");
      if (exprOprExprList.length > 0) {
        fetchParentClassExpressionsRecursively(exprOprExprList);
      }
      // Called even when the array is empty; the callee checks the length itself.
      fetchCharachterClassExpressions(charClassIDList);
    }
  }

  private void fetchCharachterClassExpressions(Long[] charClassExpIDList) throws DataAccessException {
    // Fetches character class expressions; the user-defined ones among them continue to
    // fetchUserDefinedCharClass.
    if (charClassExpIDList.length > 0) {
      DataObject temp_CharClass_PersDataObject = PersistenceUtil.getCharachterClass_Pers(charClassExpIDList);
      charClass_PersDataObject.merge(temp_CharClass_PersDataObject);
      Long[] userDefCharClassIDList = makeLongArrayFromTable(temp_CharClass_PersDataObject, "User_Def_Char_Class", "CHAR_CLASS_EXPR_ID");
      fetchUserDefinedCharClass(userDefCharClassIDList);
    }
  }

  private void fetchUserDefinedCharClass(Long[] userDefCharClassIDList) throws DataAccessException {
    // Fetches user-defined character classes, then the expression rows from Udef_Char_Cls_Expr
    // that build them.
    if (userDefCharClassIDList.length > 0) {
      DataObject temp_userDef_CharClass_PersDataObject = PersistenceUtil.getUserDefinedCharClass_Pers(userDefCharClassIDList);
      userDef_CharClass_PersDataObject.merge(temp_userDef_CharClass_PersDataObject);
      Long[] userDefCharClassExpIDList = makeLongArrayFromTable(temp_userDef_CharClass_PersDataObject, "Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID");
      fetchUserDefinedCharClassExpr(userDefCharClassExpIDList);
    }
  }

  private void fetchUserDefinedCharClassExpr(Long[] userDefCharClassIDList) throws DataAccessException {
    // Fetches user-defined class expression rows. Range bounds go back to
    // fetchUserDefinedCharClass and operator operands go back to fetchCharachterClassExpressions.
    // These three methods recurse into one another until a level yields no IDs.
    if (userDefCharClassIDList.length > 0) {
      DataObject temp_UserDef_CharClassExpr_PersDataObject = PersistenceUtil.getUserDefinedCharClassExpr_Pers(userDefCharClassIDList);
      userDef_CharClassExpr_persDataObject.merge(temp_UserDef_CharClassExpr_PersDataObject);
      Long[] charClassExpID1 = makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject, "Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID");
      Long[] charClassExpID2 = makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject, "Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID");
      Long[] charClassExpIDList = mergeArray(charClassExpID1, charClassExpID2);
      Long[] rangeClassExpID1 = makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject, "Udef_Class_Range", "LEFT_CLASS_EXPR_ID");
      Long[] rangeClassExpID2 = makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject, "Udef_Class_Range", "RIGHT_CLASS_EXPR_ID");
      Long[] rangeClassExpIDList = mergeArray(rangeClassExpID1, rangeClassExpID2);
      if (rangeClassExpIDList.length > 0) {
        fetchUserDefinedCharClass(rangeClassExpIDList);
      }
      if (charClassExpIDList.length > 0) {
        fetchCharachterClassExpressions(charClassExpIDList);
      }
    }
  }

  /**
   * Fetches boolean expressions with all their boolean sub-expressions, then in order: numeric
   * operands, string operands (some read from the numeric batch), time operands, the relvars read
   * by all four batches with their views, and any regex patterns. It finishes by expanding the
   * Expressions rows the typed batches refer to. Selection conditions found in views reenter this
   * method.
   */
  private void fetchExpressionsRecursively(Long[] booleanExpIDList) throws DataAccessException {
    DataObject temp_booleanExp_PersDataObject = null;
    if(booleanExpIDList.length > 0) {
      // The recursive boolean fetch returns the whole closure over composed, negated and term
      // sub-expressions, so the tables read below cover nested expressions too.
      temp_booleanExp_PersDataObject = getBooleanExpressionRecursively(booleanExpIDList);
      booleanExp_PersDataObject.merge(temp_booleanExp_PersDataObject);
    }
    // Numeric operands come from numeric comparisons, expression-to-expression comparisons (both
    // sides), DataObject numeric conditions and BOOLEAN_INDEX of template variables.
    Long[] numericExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Num_Comp_Const", "LEFT_EXPRESSION_ID");
    Long[] numericExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID");
    Long[] numericExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID");
    Long[] numericExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Num_Dataobj_Expr", "NUMERIC_EXPRESSION_ID");
    Long[] numericExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Boolean_Template_Vars", "BOOLEAN_INDEX");
    Long[] numericExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(numericExpIDList1, numericExpIDList2), numericExpIDList3), numericExpIDList4), numericExpIDList5);
    DataObject temp_numericExp_PersDataObject = null;
    if(numericExpIDList.length > 0) {
      temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
      numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
    }
    Long[] stringFromBoolean = null;
    // Two string sources are read from the numeric batch, so the numeric fetch must come before
    // this step.
    Long[] stringExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID");
    Long[] stringExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID");
    Long[] stringExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID");
    Long[] stringExpIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Boolean_Reg_Expr", "CHAR_SEQUENCE_ID");
    Long[] stringExpIDList7 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Str_Deriv_Num_Vars", "LEFT_EXPRESSION_ID");
    Long[] stringExpIDList8 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Str_Deriv_Num_Vars", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(stringExpIDList1, stringExpIDList2), stringExpIDList3), stringExpIDList4), stringExpIDList5), stringExpIDList6), stringExpIDList7), stringExpIDList8);
    DataObject temp_stringExp_PersDataObject = null;
    if(stringExpIDList.length > 0) {
      temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
      stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
    }
    // Both sides of time-to-time comparisons and the left side of time-to-constant comparisons are
    // the time operands.
    Long[] dateExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID");
    Long[] dateExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID");
    Long[] dateExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Time_Comp_Const", "LEFT_TIME_EXPRESSION_ID");
    Long[] dateExpIDList = mergeArray(mergeArray(dateExpIDList1, dateExpIDList2), dateExpIDList3);
    DataObject temp_dateExp_PersDataObject = null;
    if(dateExpIDList.length > 0) {
      temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
      dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
    }
    // Relvar IDs are read from the numeric, boolean, string and date batches, so all four fetches
    // must precede this step; a kind that was not fetched contributes nothing because its batch is
    // null.
    Long[] relVarIDList1 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Numeric_Variables", "RELVAR_ID");
    Long[] relVarIDList2 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Numeric_Agg_Vars", "RELVAR_ID");
    Long[] relVarIDList3 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Numeric_Rank_Vars", "RELVAR_ID");
    Long[] relVarIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Boolean_Variables", "RELVAR_ID");
    Long[] relVarIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Set_Comp_Var", "RELVAR_ID");
    Long[] relVarIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Set_Comp_Var", "SUB_RELVAR_ID");
    Long[] relVarIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Exists_Var", "RELVAR_ID");
    Long[] relVarIDList8 = makeLongArrayFromTable(temp_stringExp_PersDataObject, "String_Variables", "RELVAR_ID");
    Long[] relVarIDList9 = makeLongArrayFromTable(temp_dateExp_PersDataObject, "Time_Variables", "RELVAR_ID");
    Long[] relVarIDList10 = makeLongArrayFromTable(temp_dateExp_PersDataObject, "Time_Agg_Vars", "RELVAR_ID");
    Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1, relVarIDList2), relVarIDList3), relVarIDList4), relVarIDList5), relVarIDList6), relVarIDList7), relVarIDList8), relVarIDList9), relVarIDList10);
    DataObject temp_relVars_PersDataObject = null;
    if(relVarIDList.length > 0) {
      // The first round of relvars and views is fetched inline here. Deeper input relvars go
      // through fetchViewsRecursively, which repeats these same steps.
      temp_relVars_PersDataObject = PersistenceUtil.getRelVar_Pers(relVarIDList);
      relVars_PersDataObject.merge(temp_relVars_PersDataObject);
    }
    Long[] viewIDList = makeLongArrayFromTable(temp_relVars_PersDataObject, "Relvars_To_Views", "VIEW_ID");
    DataObject temp_views_PersDataObject = null;
    if(viewIDList.length > 0) {
      temp_views_PersDataObject = PersistenceUtil.getViews_Pers(viewIDList);
      views_PersDataObject.merge(temp_views_PersDataObject);
    }
    Long[] nextRelVarIDList1 = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "INPUT_RELVAR_ID");
    Long[] nextRelVarIDList2 = makeLongArrayFromTable(temp_views_PersDataObject, "Projection_Operator", "INPUT_RELVAR_ID");
    Long[] nextRelVarIDList3 = makeLongArrayFromTable(temp_views_PersDataObject, "Inner_Join_Tables", "FIRST_RELVAR_ID");
    Long[] nextRelVarIDList4 = makeLongArrayFromTable(temp_views_PersDataObject, "Inner_Join_Tables", "SECOND_RELVAR_ID");
    Long[] nextRelVarIDList = mergeArray(mergeArray(mergeArray(nextRelVarIDList1, nextRelVarIDList2), nextRelVarIDList3), nextRelVarIDList4);
    if(nextRelVarIDList.length > 0) {
      fetchViewsRecursively(nextRelVarIDList);
    }
    Long[] nextBooleanExpID = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "SELECTION_EXPRESSION_ID");
    // Selection conditions of the views just fetched reenter this method, so the boolean walk and
    // the view walk nest inside each other.
    if(nextBooleanExpID.length > 0) {
      fetchExpressionsRecursively(nextBooleanExpID);
    }
    // Pattern IDs come from regex conditions, group counts and regex replacements in the three
    // batches.
    Long[] patternID1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Boolean_Reg_Expr", "PATTERN_EXPR_ID");
    Long[] patternID2 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Group_Count", "PATTERN_EXPR_ID");
    Long[] patternID3 = makeLongArrayFromTable(temp_stringExp_PersDataObject, "Replace_Reg_Expr_Str", "PATTERN_EXPR_ID");
    Long[] patternIDList = mergeArray(mergeArray(patternID1, patternID2), patternID3);
    DataObject temp_PatternExpr_DataObject = null;
    if (patternIDList.length > 0) {
      temp_PatternExpr_DataObject = fetchPatterns(patternIDList);
      patternExpr_PersDataObject.merge(temp_PatternExpr_DataObject);
    }
    // Each call tolerates a null batch, since makeLongArrayFromTable returns an empty array for
    // null, so kinds that were not fetched are skipped.
    fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);
    fetchExpressionFromNumericExpressions(temp_numericExp_PersDataObject);
    fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);
    fetchExpressionFromPatternExpression(temp_PatternExpr_DataObject);
  }

  /**
   * Fetches the boolean expressions for the IDs, appends every composed-operand, negated and term
   * sub-expression ID not already in the list, and repeats while the list grows. For [1] with a
   * Bool_Composed_Expr row whose left is 2 and right is 3, the list becomes [1, 2, 3]. The lengths
   * differ, so [1, 2, 3] is fetched; if that adds nothing new, the result is returned.
   */
  private DataObject getBooleanExpressionRecursively(Long[] booleanExpID) throws DataAccessException {
    DataObject booleanExpDataObject = null;
    if(booleanExpID.length > 0) {
      booleanExpDataObject = PersistenceUtil.getBooleanExp_Pers(booleanExpID);
    }
    // For an empty input the DataObject stays null; checkAndAppendID then catches the exception,
    // prints it and returns the IDs unchanged, so the lengths match and null is returned.
    Object[] booleanID = checkAndAppendID(booleanExpID, booleanExpDataObject, "Bool_Composed_Expr", "LEFT_EXPRESSION_ID");
    booleanID = checkAndAppendID(booleanID, booleanExpDataObject, "Bool_Composed_Expr", "RIGHT_EXPRESSION_ID");
    booleanID = checkAndAppendID(booleanID, booleanExpDataObject, "Bool_Neg_Expr", "EXP_TO_BE_NEGATED");
    booleanID = checkAndAppendID(booleanID, booleanExpDataObject, "Bool_Expr_Terms", "TERM_EXP_ID");
    // Repeat the fetch until no new sub-expression IDs are found.
    if(booleanExpID.length == booleanID.length) {
      return booleanExpDataObject;
    } else {
      // checkAndAppendID returns Object[]. It is converted back before the next round, which
      // fetches the whole grown list again, not only the new IDs.
      Long[] booleanExpID2 = makeLongObj(booleanID);
      return getBooleanExpressionRecursively(booleanExpID2);
    }
  }

  /**
   * Returns null for an empty array; callers either guard on the length or pass the null to merge.
   */
  private DataObject getAllExpressions(Long[] expID) throws DataAccessException {
    DataObject expDataObject = null;
    if(expID.length > 0) {
      expDataObject = PersistenceUtil.getExpression_pers(expID);
    }
    return expDataObject;
  }

  /**
   * Same fixed-point scheme as the boolean walk, over the operands of numeric operator
   * expressions. Each round's batch is merged into numericExp_PersDataObject immediately, and the
   * string operands of Str_Deriv_Num_Vars are fetched each round before deciding whether to
   * recurse.
   */
  private DataObject getNumericExpressionRecursively(Long[] numericExpID) throws DataAccessException {
    DataObject numericExpDataObject = null;
    if(numericExpID.length > 0) {
      numericExpDataObject = PersistenceUtil.getNumericExp_Pers(numericExpID);
    }
    numericExp_PersDataObject.merge(numericExpDataObject);
    Object[] numericID = checkAndAppendID(numericExpID, numericExpDataObject, "Num_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
    numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
    numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
    numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList1 = makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Num_Vars", "LEFT_EXPRESSION_ID");
    Long[] stringExpIDList2 = makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Num_Vars", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList = mergeArray(stringExpIDList1, stringExpIDList2);
    DataObject temp_stringExp_PersDataObject = null;
    if(stringExpIDList.length > 0) {
      temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
      stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
    }
    // Equal lengths mean no operand ID was new, so the last fetched batch already holds the full
    // closure.
    if(numericExpID.length == numericID.length) {
      return numericExpDataObject;
    } else {
      Long[] numericExpID2 = makeLongObj(numericID);
      return getNumericExpressionRecursively(numericExpID2);
    }
  }

  /**
   * Fixed-point fetch over string operator operands plus the character sequence and replacement
   * string of regex replacements. Each round requests the whole accumulated ID list until a round
   * adds nothing.
   */
  private DataObject getStringExpressionRecursively(Long[] stringExpID) throws DataAccessException {
    DataObject stringExpDataObject = null;
    if(stringExpID.length > 0) {
      stringExpDataObject = PersistenceUtil.getStringExp_Pers(stringExpID);
    }
    Object[] stringID = checkAndAppendID(stringExpID, stringExpDataObject, "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
    stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
    stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
    stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
    stringID = checkAndAppendID(stringID, stringExpDataObject, "Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID");
    stringID = checkAndAppendID(stringID, stringExpDataObject, "Replace_Reg_Expr_Str", "REPLACE_STRING_ID");
    if(stringExpID.length == stringID.length) {
      return stringExpDataObject;
    } else {
      Long[] stringExpID2 = makeLongObj(stringID);
      return getStringExpressionRecursively(stringExpID2);
    }
  }

  /**
   * Time expressions nest only through the base time of a delta, so that is the only column
   * followed; recursion stops when no new base IDs appear.
   */
  private DataObject getDateExpressionRecursively(Long[] dateExpID) throws DataAccessException {
    DataObject dateExpDataObject = null;
    if(dateExpID.length > 0) {
      dateExpDataObject = PersistenceUtil.getDateExp_Pers(dateExpID);
    }
    Object[] dateID = checkAndAppendID(dateExpID, dateExpDataObject, "Time_Operator_Delta", "BASE_TIME_EXPRESSION_ID");
    if(dateID.length == dateExpID.length) {
      return dateExpDataObject;
    } else {
      Long[] dateExpID2 = makeLongObj(dateID);
      return getDateExpressionRecursively(dateExpID2);
    }
  }

  /**
   * Casts each element back to Long; a non-Long element raises ClassCastException to the caller.
   */
  private Long[] makeLongObj(Object[] tempObject) {
    Long[] tempLongArray = new Long[tempObject.length];
    for(int i=0; i<tempObject.length; i++) {
      tempLongArray[i] = (Long)tempObject[i];
    }
    return tempLongArray;
  }

  /**
   * Returns a copy of the IDs followed by each value of the named column not yet in the list, in
   * row order. For [1] and rows with 2, 1, 3 the result is [1, 2, 3]. Each contains check scans
   * the list, so cost grows with the square of its length. Any exception, including a null
   * DataObject, is printed and the IDs seen so far are returned.
   */
  private Object[] checkAndAppendID(Object[] booleanArray, DataObject db, String tbName, String columnName) {
    List booleanList = Arrays.asList(booleanArray);
    ArrayList booleanArrayList = new ArrayList(booleanList);
    try {
      if (db.containsTable(tbName)) {
        Iterator itr = db.getRows(tbName);
        while (itr.hasNext()) {
          Row rowTemp = (Row) itr.next();
          Long tempLong = (Long)rowTemp.get(columnName);
          if(!booleanArrayList.contains(tempLong)) {
            booleanArrayList.add(tempLong);
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return booleanArrayList.toArray();
  }

  /**
   * Concatenates the two arrays, first then second, keeping duplicates: [1, 2] and [2] give [1, 2,
   * 2].
   */
  private Long[] mergeArray(Long[] ruleIDs1, Long[] ruleIDs2) {
      Long[] ruleID = new Long[((ruleIDs1.length) + (ruleIDs2.length))];
      for (int i = 0; i < ruleIDs1.length; i++) {
        ruleID[i] = ruleIDs1[i];
      }
      for (int i = ruleIDs1.length; i < (ruleIDs1.length + ruleIDs2.length); i++) {
        ruleID[i] = ruleIDs2[i - ruleIDs1.length];
      }
      return ruleID;
  }

  /**
   * Returns the distinct values of a column across all rows of a table, in HashSet order. A null
   * DataObject or a missing table gives an empty array; an exception is printed and the values
   * collected so far are returned.
   */
  private Long[] makeLongArrayFromTable(DataObject db, String tbName, String columnName) {
    HashSet temphashset = new HashSet();
    try {
      if (db != null && db.containsTable(tbName)) {
        Iterator itr = db.getRows(tbName);
        while (itr.hasNext()) {
          Row rowTemp = (Row) itr.next();
          temphashset.add((Long)rowTemp.get(columnName));
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return createLongArray(temphashset);
  }

  /**
   * Returns the first row of the table whose column equals criteria, memoised in cachedRowData
   * under table name, column name and criteria text. For Rules, RULE_ID and 5 the key is
   * "RulesRULE_ID5". Misses are memoised too, so the answer for a key never changes after its
   * first lookup.
   */
  private Row getRowForGivenCriteria(DataObject temp, String tbName, String coloumName, Object criteria) {
    Row tempRow = null;
    StringBuffer condition = new StringBuffer(300);
    condition.append(tbName);
    condition.append(coloumName);
    condition.append(criteria.toString());
    String cond = condition.toString();
    // Lookups without a match are cached with the "NULL" marker.
    if (cachedRowData.containsKey(cond)) {
      Object tempObj = cachedRowData.get(cond);
      if (tempObj.equals("NULL")) {
        return null;
      }
      else {
        tempRow = (Row) tempObj;
        return tempRow;
      }
    }
    else {
      try {
        if (temp != null) {
          if (temp.containsTable(tbName)) {
            // The column position comes from the table's metadata definition, so tbName must name
            // a defined table and coloumName one of its columns.
            int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
            Iterator itr = temp.getRows(tbName);
            while (itr.hasNext()) {
              Row rowTemp = (Row) itr.next();
              if (rowTemp.get(columnIndex).equals(criteria)) {
                tempRow = rowTemp;
                cachedRowData.put(cond, tempRow);
                return tempRow;
              }
            }
          }
          else {
            // A missing table is memoised as a miss right away.
            cachedRowData.put(cond, "NULL");
            return null;
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      // Reached when the DataObject is null, no row matched, or the scan threw; each case is
      // memoised as a miss and returns null.
      cachedRowData.put(cond, "NULL");
      return tempRow;
    }
  }

  /**
   * Collects every row whose column equals criteria, in the DataObject's iteration order, memoised
   * in cachedRowData under column name, table name and criteria text. No match returns null, on
   * the first call and from the memo alike. Callers get the memoised List object itself, so
   * changing it changes later results.
   */
  private List getListForGivenCriteria(DataObject temp, String tbName, String coloumName, Object criteria) {
    ArrayList tempList = new ArrayList();
    Row tempRow = null;
    StringBuffer condition = new StringBuffer(300);
    condition.append(coloumName);
    condition.append(tbName);
    condition.append(criteria.toString());
    String cond = condition.toString();
    if (cachedRowData.containsKey(cond)) {
      List tempObj = (List) (cachedRowData.get(cond));
      if (tempObj.size() == 0) {
        return null;
      }
      else {
        return tempObj;
      }
    }
    else {
      try {
        if (temp != null) {
          if (temp.containsTable(tbName)) {
            int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
            Iterator itr = temp.getRows(tbName);
            while (itr.hasNext()) {
              Row rowTemp = (Row) itr.next();
              if (rowTemp.get(columnIndex).equals(criteria)) {
                tempRow = rowTemp;
                tempList.add(tempRow);
              }
            }
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      if (tempList.size() == 0) {
        cachedRowData.put(cond, tempList);
        return null;
      }
      else {
        cachedRowData.put(cond, tempList);
        return tempList;
      }
    }
  }

  /**
   * Returns the matching rows sorted by ascending SEQUENCE_NUMBER, memoised under criteria text,
   * column name and table name. Rows with sequence numbers 3, 1, 2 come back as 1, 2, 3. Rows
   * sharing a sequence number overwrite each other in the map, so only the last one scanned is
   * kept. A first miss returns an empty list; later calls for that key find it empty and return
   * null.
   */
  private List getRTTListForGivenCriteria(DataObject temp, String tbName, String coloumName, Long criteria) {
    ArrayList tempList = new ArrayList();
    Row tempRow = null;
    StringBuffer condition = new StringBuffer(300);
    condition.append(criteria.toString());
    condition.append(coloumName);
    condition.append(tbName);
    String cond = condition.toString();
    if (cachedRowData.containsKey(cond)) {
      List tempObj = (List) (cachedRowData.get(cond));
      if (tempObj.size() == 0) {
        return null;
      }
      else {
        return tempObj;
      }
    }
    else {
      SortedMap tempSMap = Collections.synchronizedSortedMap(new TreeMap());
      try {
        if (temp != null) {
          if (temp.containsTable(tbName)) {
            int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
            Iterator itr = temp.getRows(tbName);
            while (itr.hasNext()) {
              Row rowTemp = (Row) itr.next();
              if (((Long)rowTemp.get(columnIndex)).equals(criteria)) {
                tempRow = rowTemp;
                tempSMap.put((Long)tempRow.get("SEQUENCE_NUMBER"), tempRow);
              }
            }
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      Long temps = null;
      // The size is taken before the loop because each removal shrinks the map; each pass moves
      // the smallest remaining key's row to the end of the list.
      int j = tempSMap.size();
      for (int i = 0; i < j; i++) {
        temps = (Long)tempSMap.firstKey();
        Row toAdd = (Row)tempSMap.remove(temps);
        tempList.add(toAdd);
      }
      cachedRowData.put(cond, tempList);
      return tempList;
    }
  }

  /**
   * Tells whether any row of the table has the given Long in the column, memoising the answer in
   * cachedInstanceOfValue under table name, column name and the ID text. A null DataObject, a
   * missing table or an exception during the scan all give false, and that false is memoised.
   */
  private boolean containsRow(DataObject temp, String tbName, String coloumName, Long criteria) {
    boolean result = false;
    StringBuffer condition = new StringBuffer(300);
    condition.append(tbName);
    condition.append(coloumName);
    condition.append(criteria.toString());
    String cond = condition.toString();
    if (cachedInstanceOfValue.containsKey(cond)) {
      Boolean tempObj = (Boolean) (cachedInstanceOfValue.get(cond));
      if (tempObj) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      try {
        if (temp != null) {
          if (temp.containsTable(tbName)) {
            int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
            Iterator itr = temp.getRows(tbName);
            while (itr.hasNext()) {
              Row rowTemp = (Row) itr.next();
              // Column values are cast to Long. A column holding another type throws inside the
              // try, and the memoised answer is false.
              if (((Long)rowTemp.get(columnIndex)).equals(criteria)) {
                result = true; break;
              }
            }
          }
          else {
            result = false;
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      cachedInstanceOfValue.put(cond, new Boolean(result));
      return result;
    }
  }

  /**
   * String overload of containsRow, used by getConstDefinitionPersonality; it shares
   * cachedInstanceOfValue and builds its key the same way.
   */
  private boolean containsRow(DataObject temp, String tbName, String coloumName, String criteria) {
    boolean result = false;
    StringBuffer condition = new StringBuffer(300);
    condition.append(tbName);
    condition.append(coloumName);
    condition.append(criteria);
    String cond = condition.toString();
    if (cachedInstanceOfValue.containsKey(cond)) {
      Boolean tempObj = (Boolean) (cachedInstanceOfValue.get(cond));
      if (tempObj) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      try {
        if (temp != null) {
          if (temp.containsTable(tbName)) {
            int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
            Iterator itr = temp.getRows(tbName);
            while (itr.hasNext()) {
              Row rowTemp = (Row) itr.next();
              // Column values are cast to String here, so this overload fits only text columns.
              if (((String)rowTemp.get(columnIndex)).equals(criteria)) {
                result = true; break;
              }
            }
          }
          else {
            result = false;
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      cachedInstanceOfValue.put(cond, new Boolean(result));
      return result;
    }
  }

  /**
   * Copies the set into an array in the set's iteration order; for a HashSet that order is
   * unspecified, so callers must not rely on ID order.
   */
  private Long[] createLongArray(Set set) {
    int numElems = set.size();
    int i = 0;
    Long[] tempIDs = new Long[numElems];
    Iterator itr = set.iterator();
    while (itr.hasNext()) {
      Long temp = (Long)itr.next();
      tempIDs[i] = (Long)temp;
      i++;
    }
    return tempIDs;
  }

  /**
   * String counterpart of createLongArray; the order is again the set's iteration order.
   */
  private String[] createStringArray(Set set) {
    int numElems = set.size();
    int i = 0;
    String[] tempIDs = new String[numElems];
    Iterator itr = set.iterator();
    while (itr.hasNext()) {
      String temp = (String)itr.next();
      tempIDs[i] = (String)temp;
      i++;
    }
    return tempIDs;
  }

  public DataObject getRelVars() {
    return this.relVars_PersDataObject;
  }

  public DataObject getWorkFlowTemplate() {
    return this.workFlow_PersDataObject;
  }

  /**
   * Memoised row lookup, so a rule missing at the first call stays missing for this instance.
   */
  public Row getRule(Long ruleID) {
    return getRowForGivenCriteria(rule_PersDataObject, "Rules", "RULE_ID", ruleID);
  }

  public Row getBooleanExpressions(Long bExpID) {
    return getRowForGivenCriteria(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", bExpID);
  }

  /**
   * Finds the first row of tableName in the boolean expression data that the passed row leads to,
   * leaving the matching to DataObject.getFirstRow.
   */
  public Row getSpecificBooleanExpression(Row booleanExp, String tableName) throws DataAccessException {
    return booleanExp_PersDataObject.getFirstRow(tableName, booleanExp);
  }

  /**
   * A Pattern_Expressions row carrying only the key serves as the criteria for the first row of
   * tableName in the pattern data.
   */
  public Row getSpecificPatternExpression(Long patternExprID, String tableName) throws DataAccessException {
    Row patternExpressionRow = new Row("Pattern_Expressions");
    patternExpressionRow.set("PATTERN_EXPR_ID", patternExprID);
    return patternExpr_PersDataObject.getFirstRow(tableName, patternExpressionRow);
  }

  public Row getSpecificParentClassExpr(Long parentClassExprID, String tableName) throws DataAccessException {
    // Same key-only row pattern, for parent class expressions.
    Row spClassExprRow = new Row("Parent_Class_Expr");
    spClassExprRow.set("PARENT_EXPR_ID", parentClassExprID);
    return parentClass_PersDataObject.getFirstRow(tableName, spClassExprRow);
  }

  public Row getSpecificCharachterClass(Long charClassID, String tableName) throws DataAccessException {
    // Same key-only row pattern, for character class expressions.
    Row spCharClassRow = new Row("Char_Class_Expr");
    spCharClassRow.set("CHAR_CLASS_EXPR_ID", charClassID);
    return charClass_PersDataObject.getFirstRow(tableName, spCharClassRow);
  }

  public Row getSpecificUserDefClass(Long userDefID, String tableName) throws DataAccessException {
    // Same key-only row pattern, for user-defined character classes.
    Row spUserDefClassRow = new Row("User_Def_Char_Class");
    spUserDefClassRow.set("CHAR_CLASS_EXPR_ID", userDefID);
    return userDef_CharClass_PersDataObject.getFirstRow(tableName, spUserDefClassRow);
  }

  public Row getSpecificUserDefClassExpr(Long userDefExprID, String tableName) throws DataAccessException {
    // Same key-only row pattern, for user-defined class expressions.
    Row spUserDefExprRow = new Row("Udef_Char_Cls_Expr");
    spUserDefExprRow.set("CHAR_CLASS_EXPR_ID", userDefExprID);
    return userDef_CharClassExpr_persDataObject.getFirstRow(tableName, spUserDefExprRow);
  }

  public Row getSpecificQuantifier(Long quantExprID, String tableName) throws DataAccessException {
    // Quantifier rows live in the parent class DataObject, which is why this lookup reads
    // parentClass_PersDataObject.
    Row spQuantRow = new Row("Quantifier");
    spQuantRow.set("PARENT_EXPR_ID", quantExprID);
    return parentClass_PersDataObject.getFirstRow(tableName, spQuantRow);
  }

  public boolean checkQuotationExists(Long value) throws DataAccessException {
    // Memoised through containsRow, so the answer is fixed after the first call for this ID.
    if(containsRow(parentClass_PersDataObject, "Quotation", "PARENT_EXPR_ID", value)) {
      return true;
    }
    return false;
  }

  public boolean checkBoundaryMatchersExists(Long value) throws DataAccessException {
    // Memoised the same way, against the pattern expression data.
    if(containsRow(patternExpr_PersDataObject, "Boundary_Matchers", "PATTERN_EXPR_ID", value)) {
      return true;
    }
    return false;
  }

  public boolean checkQuantifierExists(Long value, String table, String column) throws DataAccessException {
    // The table and column come from the caller and are part of the memo key, so different tables
    // get separate answers for the same ID.
    if(containsRow(parentClass_PersDataObject, table, column, value)) {
      return true;
    }
    return false;
  }

  public Row getSpecificRelVars(Long relVarID, String tableName) throws DataAccessException {
    // Same key-only row pattern against the relvar data.
    Row relVar = new Row("Relvars");
    relVar.set("RELVAR_ID", relVarID);
    return relVars_PersDataObject.getFirstRow(tableName, relVar);
  }

  public Row getSpecificViews(Long viewID, String tableName) throws DataAccessException {
    // Same key-only row pattern against the view data.
    Row viewRow = new Row("Views");
    viewRow.set("VIEW_ID", viewID);
    return views_PersDataObject.getFirstRow(tableName, viewRow);
  }

  public DataObject getSpecificViewObject(Long viewID, String personalityName) throws DataAccessException {
    Row viewRow = new Row("Views");
    viewRow.set("VIEW_ID", viewID);
    // The personality's constituent tables decide which tables the returned DataObject covers,
    // starting from the view's key row.
    List viewTables = PersonalityConfigurationUtil.getConstituentTables(personalityName);
    return views_PersDataObject.getDataObject(viewTables, viewRow);
  }

  public Row getSpecificTaskTemplate(Long templateID, String tableName) throws DataAccessException {
    Row taskTemplateRow = new Row("Task_Templates");
    taskTemplateRow.set("TASK_TEMPLATE_ID", templateID);
    return taskTemplate_PersDataObject.getFirstRow(tableName, taskTemplateRow);
  }

  public DataObject getWorkFlowTask(Long taskTemplateID) throws DataAccessException {
    // Builds a DataObject of the task template row with its workflow task and task variable rows,
    // taken from the loaded task template data rather than from the database.
    Row taskTemplateRow = new Row("Task_Templates");
    taskTemplateRow.set("TASK_TEMPLATE_ID", taskTemplateID);
    List tabList = new ArrayList();
    tabList.add("Task_Templates");
    tabList.add("Workflow_Task");
    tabList.add("WF_Task_Variables");
    return taskTemplate_PersDataObject.getDataObject(tabList, taskTemplateRow);
  }

  public DataObject getStaticEmailTaskTemplate(Long taskTemplateID) throws DataAccessException {
    // Collects the email task with its To, CC and attachment rows for one template; the mail
    // server, message and attachment details are read separately through getMailServerDetails,
    // getEmailMessageDetails and getEmailAttachments.
    Row taskTemplateRow = new Row("Task_Templates");
    taskTemplateRow.set("TASK_TEMPLATE_ID", taskTemplateID);
    List tabList = new ArrayList();
    tabList.add("Task_Templates");
    tabList.add("Email_Task");
    tabList.add("Email_To_Address");
    tabList.add("Email_CC_Address");
    tabList.add("Email_Attachments");
    return taskTemplate_PersDataObject.getDataObject(tabList, taskTemplateRow);
  }

  public DataObject getPrintTaskTemplate(Long taskTemplateID) throws DataAccessException {
    // Same sub-DataObject pattern for print tasks with their expression and relvar rows.
    Row printTemplateRow=new Row("Task_Templates");
    printTemplateRow.set("TASK_TEMPLATE_ID", taskTemplateID);
    List tabList = new ArrayList();
    tabList.add("Task_Templates");
    tabList.add("Print_Task");
    tabList.add("Print_Task_Expr");
    tabList.add("Print_Task_Relvar");
    return taskTemplate_PersDataObject.getDataObject(tabList, printTemplateRow);
  }

  public DataObject getTaskConstants(Long taskTemplateID) throws DataAccessException {
    // Returns null when the template has no Task_Conf row. Otherwise it returns a sub-DataObject
    // over every table in the task template data, reached from that row. The row lookup is
    // memoised, so a miss is permanent for the template ID.
    DataObject temp = null;
    Row tempTaskConst = getRowForGivenCriteria(taskTemplate_PersDataObject, "Task_Conf", "TASK_TEMPLATE_ID", taskTemplateID);
    if (tempTaskConst != null) {
     temp = taskTemplate_PersDataObject.getDataObject(taskTemplate_PersDataObject.getTableNames(), tempTaskConst);
    }
    return temp;
  }

  public Row getNumericExpression(Long numExpID) {
    // Memoised row lookup by NUMERIC_EXPRESSION_ID.
    return getRowForGivenCriteria(numericExp_PersDataObject, "Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numExpID);
  }

  public Row getSpecificNumericExpression(Long numericExpID, String tableName) throws DataAccessException {
    // Unlike getNumericExpression, this path is not memoised and can return rows of any numeric
    // sub-table.
    Row numericExpressionRow = new Row("Numeric_Expressions");
    numericExpressionRow.set("NUMERIC_EXPRESSION_ID", numericExpID);
    return numericExp_PersDataObject.getFirstRow(tableName, numericExpressionRow);
  }

  public Row getStringExpression(Long stringExpID) {
    // Memoised row lookup by STRING_EXPRESSION_ID.
    return getRowForGivenCriteria(stringExp_PersDataObject, "String_Expressions", "STRING_EXPRESSION_ID", stringExpID);
  }

  public Row getSpecificStringExpression(Long stringExpID, String tableName) throws DataAccessException {
    Row stringExpressionRow = new Row("String_Expressions");
    stringExpressionRow.set("STRING_EXPRESSION_ID", stringExpID);
    return stringExp_PersDataObject.getFirstRow(tableName, stringExpressionRow);
  }

  public Row getSpecificDateExpression(Long timeExpID, String tableName) throws DataAccessException {
    // Same key-only row pattern against the time expression data.
    Row dateExpressionRow = new Row("Time_Expressions");
    dateExpressionRow.set("TIME_EXPRESSION_ID", timeExpID);
    return dateExp_PersDataObject.getFirstRow(tableName, dateExpressionRow);
  }

  public List getTemplateVariables() throws DataAccessException {
    // Returns one DataObject per Templates row, covering its data and variables: first those from
    // the workflow DataObject, then those from the task template DataObject.
    List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("Template_Variables");
    Iterator it = this.workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row)it.next();
      DataObject dob = this.workFlow_PersDataObject.getDataObject(s1, tempRow);
      s.add(dob);
    }
    Iterator its = this.taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row)its.next();
      DataObject dob = this.taskTemplate_PersDataObject.getDataObject(s1, tempRow);
      s.add(dob);
    }
    return s;
  }

  public List getTemplateConstants() throws DataAccessException {
    // Same two-pass walk as getTemplateVariables, collecting constants instead of variables.
    List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("Template_Constants");
    Iterator it = this.workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row)it.next();
      DataObject dob = this.workFlow_PersDataObject.getDataObject(s1, tempRow);
      s.add(dob);
    }
    Iterator its = this.taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row)its.next();
      DataObject dob = this.taskTemplate_PersDataObject.getDataObject(s1, tempRow);
      s.add(dob);
    }
    return s;
  }

  public List getDataObjectVariables() throws DataAccessException {
    // Same two-pass walk, covering DataObject variables with their tables and columns.
    List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("DataObj_Variables");
    s1.add("DataObj_Var_Tables");
    s1.add("DataObj_Var_Columns");
    Iterator it = this.workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row)it.next();
      DataObject dob = this.workFlow_PersDataObject.getDataObject(s1, tempRow);
      s.add(dob);
    }
    Iterator its = this.taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row)its.next();
      DataObject dob = this.taskTemplate_PersDataObject.getDataObject(s1, tempRow);
      s.add(dob);
    }
    return s;
  }

  public Row getDataObjectVariableColumnsRow(Row dataObj_Var_ColumnsRow) throws DataAccessException {
      // Looks the row up directly in the task template data, with no memo.
      Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Columns", dataObj_Var_ColumnsRow);
      return row;
  }

  public Row getDataObjectVariableTablesRow(Row dataObj_Var_TablesRow) throws DataAccessException {
      Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Tables", dataObj_Var_TablesRow);
      return row;
  }

  public List getBooleanExpToTerms(Long booleanExpressionID) {
    // Returns every term row of the boolean expression, or null when it has none.
    return getListForGivenCriteria(booleanExp_PersDataObject, "Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID", booleanExpressionID);
  }

  public List getRulesToStatements(Long ruleID) {
    // Statements of a rule ordered by SEQUENCE_NUMBER; see getRTTListForGivenCriteria for how
    // duplicates and an empty result are handled.
    return getRTTListForGivenCriteria(rule_PersDataObject, "Rules_To_Statements", "RULE_ID", ruleID);
  }

  public long getIDByNameForTaskTemplate(String ttName) {
    // Matches the template NAME through the memoised row lookup and returns its TEMPLATE_ID, or -1
    // when no template has that name.
    Row tempRow = getRowForGivenCriteria(taskTemplate_PersDataObject, "Templates", "NAME", ttName);
    if (tempRow != null) {
      return ((Long) tempRow.get("TEMPLATE_ID")).longValue();
    }
    return -1;
  }

  public Long getWorkFlowUnitID(Long statementID) {
    // Returns null when the statement is not among the loaded workflow statements.
    Row wfStatementRow = getRowForGivenCriteria(workFlow_Statements, "Workflow_Statements", "STATEMENT_ID", statementID);
    if(wfStatementRow!=null) {
      return (Long)wfStatementRow.get("WORKFLOW_UNIT_ID");
    }
    return null;
  }

  public Long getNextStatementID(Long wfTemplateID, Long statementID)
      throws DataAccessException {
    // Matches the loaded workflow statements on both template ID and statement ID and returns
    // NEXT_STATEMENT_ID from the first match, or null; nothing is queried from the database.
    Column c = Column.getColumn("Workflow_Statements", "WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(c, wfTemplateID, 0);
    Column cc = Column.getColumn("Workflow_Statements", "STATEMENT_ID");
    Criteria ct1 = new Criteria(cc, statementID, 0);
    ct = ct.and(ct1);
    Iterator it = workFlow_Statements.getRows("Workflow_Statements", ct);
    Row wfStatementRow = null;
    if (it.hasNext()) {
      wfStatementRow = (Row) it.next();
    }
    if(wfStatementRow!=null) {
      return (Long)wfStatementRow.get("NEXT_STATEMENT_ID");
    }
    return null;
  }

  public Long getStatementID(Long wfTemplateID, Long wfUnitID)
      throws DataAccessException {
    // Finds the first loaded statement with both the template ID and the unit ID and returns its
    // STATEMENT_ID, or null.
    Column c = Column.getColumn("Workflow_Statements", "WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(c, wfTemplateID, 0);
    Column cc = Column.getColumn("Workflow_Statements", "WORKFLOW_UNIT_ID");
    Criteria ct1 = new Criteria(cc, wfUnitID, 0);
    ct = ct.and(ct1);
    Iterator it = workFlow_Statements.getRows("Workflow_Statements", ct);
    Row nextRow = null;
    if (it.hasNext()) {
      nextRow = (Row) (it.next());
    }
    if(nextRow!=null) {
      return (Long)nextRow.get("STATEMENT_ID");
    }
    return null;
  }

  public int getWorkFlowUnitPersonality(Long wfUnitID) {
    // A unit ID is checked as a task template first and as a rule second; the first table holding
    // the ID decides the code, and -1 means neither.
    if (containsRow(workFlowUnit_PersDataObject, "Task_Templates", "TASK_TEMPLATE_ID", wfUnitID)) {
      return 56;
    }
    if (containsRow(workFlowUnit_PersDataObject, "Rules", "RULE_ID", wfUnitID)) {
      return 57;
    }
    return -1;
  }

  public int getPatternExpressionPersonality(Long patternExprID) throws DataAccessException {
    // Tables are checked in a fixed order and the first match wins, so an ID present in several
    // tables gets the code of the earliest. The order is not that of the codes:
    // Pattern_Template_Vars is tested before Pattern_Variables.
    if(containsRow(patternExpr_PersDataObject, "Pattern_To_Char_Expr", "PATTERN_EXPR_ID", patternExprID)) {
      return 86;
    }
    if(containsRow(patternExpr_PersDataObject, "Pattern_To_Str_Expr", "PATTERN_EXPR_ID", patternExprID)) {
      return 87;
    }
    if(containsRow(patternExpr_PersDataObject, "Pattern_Template_Vars", "PATTERN_EXPR_ID", patternExprID)) {
      return 89;
    }
    if(containsRow(patternExpr_PersDataObject, "Pattern_Variables", "PATTERN_EXPR_ID", patternExprID)) {
      return 88;
    }
    if(containsRow(patternExpr_PersDataObject, "Pattern_DataObj_Vars", "PATTERN_EXPR_ID", patternExprID)) {
      return 109;
    }
    return -1;
  }

  public int getParentClassPersonality(Long parentClassID) throws DataAccessException {
    // The first table holding the ID decides the code; each check is memoised.
    if(containsRow(parentClass_PersDataObject, "Simple_Class_Expr", "SIMPLE_EXPR_ID", parentClassID)) {
      return 75;
    }
    if(containsRow(parentClass_PersDataObject, "Par_Char_Class_Expr", "PARENT_CHAR_EXPR_ID", parentClassID)) {
      return 77;
    }
    if(containsRow(parentClass_PersDataObject, "Class_Expr_Opr_Expr", "CLASS_EXPR_ID", parentClassID)) {
      return 76;
    }
    return -1;
  }

  public int getCharachterClassPersonality(Long charClassExprID) throws DataAccessException {
    // Predefined classes are checked before user-defined ones; -1 when the ID is in neither.
    if(containsRow(charClass_PersDataObject, "Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprID)){
      return 78;
    }
    if(containsRow(charClass_PersDataObject, "User_Def_Char_Class", "CHAR_CLASS_EXPR_ID", charClassExprID)) {
      return 79;
    }
    return -1;
  }

  public int getUserDefPersonality(Long charClassExprID) throws DataAccessException {
    // Constant-based classes are checked before expression-based ones.
    if(containsRow(userDef_CharClass_PersDataObject, "Udef_Char_Cls_Const", "CHAR_CLASS_EXPR_ID", charClassExprID)) {
      return 80;
    }
    if(containsRow(userDef_CharClass_PersDataObject, "Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID", charClassExprID)){
      return 81;
    }
    return -1;
  }

  public int getUserDefExprPersonality(Long charClassExprID) throws DataAccessException {
    // Operator expressions are checked before ranges; -1 when neither holds the ID.
    if(containsRow(userDef_CharClassExpr_persDataObject, "Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID", charClassExprID)) {
      return 82;
    }
    if(containsRow(userDef_CharClassExpr_persDataObject, "Udef_Class_Range", "CHAR_CLASS_EXPR_ID", charClassExprID)) {
      return 83;
    }
    return -1;
  }

  public int getQuantifierPersonality(Long quantExprID) throws DataAccessException {
    // Both quantifier kinds are read from the parent class DataObject, where
    // fetchParentClassExpressionsRecursively merged them.
    if(containsRow(parentClass_PersDataObject, "Quantifier_Operator", "PARENT_EXPR_ID", quantExprID)) {
      return 84;
    }
    if(containsRow(parentClass_PersDataObject, "Quantifier_Range", "PARENT_EXPR_ID", quantExprID)) {
      return 85;
    }
    return -1;
  }

  public int getBooleanPersonality(Long expressionID) {
    // Checks 21 tables in this order and returns the code of the first one holding the ID, or -1.
    // Every check is memoised in cachedInstanceOfValue, so repeated classification costs only map
    // lookups.
    if (containsRow(booleanExp_PersDataObject, "Boolean_Variables", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 1;
    }
    if (containsRow(booleanExp_PersDataObject, "Boolean_Template_Vars", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 2;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 3;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 4;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Num_Comp_Const", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 5;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 6;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 7;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 8;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 9;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 10;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Time_Comp_Const", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 62;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 13;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 14;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 15;
    }
    if (containsRow(booleanExp_PersDataObject, "Custom_Bool_Expr", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 17;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Neg_Expr", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 16;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 64;
    }
    if (containsRow(booleanExp_PersDataObject, "Bool_Num_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 65;
    }
    if (containsRow(booleanExp_PersDataObject, "Boolean_Constants", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 66;
    }
    if(containsRow(booleanExp_PersDataObject, "Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 72;
    }
    if(containsRow(booleanExp_PersDataObject, "Boolean_DataObj_Vars", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 105;
    }
    return -1;
  }

  public int getNumericPersonality(Long expressionID) {
    // Same first-match scheme for numeric expressions. The start/end count and group count tables
    // are keyed by NUMERIC_EXPR_ID rather than NUMERIC_EXPRESSION_ID.
    if (containsRow(numericExp_PersDataObject, "Numeric_Variables", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 18;
    }
    if (containsRow(numericExp_PersDataObject, "Numeric_Template_Vars", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 19;
    }
    if (containsRow(numericExp_PersDataObject, "Numeric_Agg_Vars", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 20;
    }
    if (containsRow(numericExp_PersDataObject, "Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 21;
    }
    if (containsRow(numericExp_PersDataObject, "Num_Expr_Opr_Expr", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 22;
    }
    if (containsRow(numericExp_PersDataObject, "Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 23;
    }
    if (containsRow(numericExp_PersDataObject, "Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 24;
    }
    if (containsRow(numericExp_PersDataObject, "Str_Deriv_Num_Vars", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 26;
    }
    if (containsRow(numericExp_PersDataObject, "Num_DataObj_Expr", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 25;
    }
    if (containsRow(numericExp_PersDataObject, "Num_Obj_Expr", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 54;
    }
    if (containsRow(numericExp_PersDataObject, "Start_End_Count", "NUMERIC_EXPR_ID", expressionID)) {
      return 90;
    }
    if (containsRow(numericExp_PersDataObject, "Group_Count", "NUMERIC_EXPR_ID", expressionID)) {
      return 91;
    }
    if(containsRow(numericExp_PersDataObject, "Num_Expr_To_Num", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 68;
    }
    if(containsRow(numericExp_PersDataObject, "Numeric_DataObj_Vars", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 106;
    }
    if(containsRow(numericExp_PersDataObject, "Numeric_Row_Count", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 110;
    }
    return -1;
  }

  public int getStringPersonality(Long expressionID) {
    // Same first-match scheme for string expressions; String_Matcher_Group is keyed by
    // STRING_EXPR_ID.
    if (containsRow(stringExp_PersDataObject, "String_Variables", "STRING_EXPRESSION_ID", expressionID)) {
      return 27;
    }
    if (containsRow(stringExp_PersDataObject, "String_Template_Vars", "STRING_EXPRESSION_ID", expressionID)) {
      return 42;
    }
    if (containsRow(stringExp_PersDataObject, "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", expressionID)) {
      return 28;
    }
    if (containsRow(stringExp_PersDataObject, "Str_Const_Opr_Expr", "STRING_EXPRESSION_ID", expressionID)) {
      return 30;
    }
    if (containsRow(stringExp_PersDataObject, "Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", expressionID)) {
      return 29;
    }
    if (containsRow(stringExp_PersDataObject, "Str_DataObj_Expr", "STRING_EXPRESSION_ID", expressionID)) {
      return 31;
    }
    if (containsRow(stringExp_PersDataObject, "Str_Obj_Expr", "STRING_EXPRESSION_ID", expressionID)) {
      return 55;
    }
    if(containsRow(stringExp_PersDataObject, "Str_Expr_To_Str", "STRING_EXPRESSION_ID", expressionID)) {
      return 67;
    }
    if (containsRow(stringExp_PersDataObject, "String_Matcher_Group", "STRING_EXPR_ID", expressionID)) {
      return 92;
    }
    if(containsRow(stringExp_PersDataObject, "String_DataObj_Vars", "STRING_EXPRESSION_ID", expressionID)) {
      return 107;
    }
    return -1;
  }

  public int getExpressionPersonality(Long expressionID) {
    // Decides the expression kind by which typed DataObject holds the ID: boolean, then numeric,
    // string, time and pattern. An ID present in two stores gets the earlier kind.
    if (containsRow(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", expressionID)) {
      return 32;
    }
    if (containsRow(numericExp_PersDataObject, "Numeric_Expressions", "NUMERIC_EXPRESSION_ID", expressionID)) {
      return 34;
    }
    if (containsRow(stringExp_PersDataObject, "String_Expressions", "STRING_EXPRESSION_ID", expressionID)) {
      return 33;
    }
    if (containsRow(dateExp_PersDataObject, "Time_Expressions", "TIME_EXPRESSION_ID", expressionID)) {
      return 35;
    }
    if (containsRow(patternExpr_PersDataObject, "Pattern_Expressions", "PATTERN_EXPR_ID", expressionID)) {
      return 73;
    }
    return -1;
  }

  public int getRelVarPersonality(Long relVarID) {
    // View-backed relvars are checked before table-backed ones.
    if (containsRow(relVars_PersDataObject, "Relvars_To_Views", "RELVAR_ID", relVarID)) {
      return 36;
    }
    if (containsRow(relVars_PersDataObject, "Relvars_To_Tables", "RELVAR_ID", relVarID)) {
      return 37;
    }
    return -1;
  }

  public int getViewsPersonality(Long viewID) {
    // Inner joins are checked between rename and projection; the first table holding the view ID
    // decides the code.
    if (containsRow(views_PersDataObject, "Rename_Operator", "VIEW_ID", viewID)) {
      return 38;
    }
    if (containsRow(views_PersDataObject, "Inner_Join", "VIEW_ID", viewID)) {
      return 96;
    }
    if (containsRow(views_PersDataObject, "Projection_Operator", "VIEW_ID", viewID)) {
      return 41;
    }
    if (containsRow(views_PersDataObject, "Selection_Operator", "VIEW_ID", viewID)) {
      return 39;
    }
    return -1;
  }

  public int getTaskTemplatePersonality(Long taskTemplateID) {
    // Checks 19 task template tables in this order; the key column differs for the concatenated,
    // iterator, while-loop and collection iterator tables.
    if (containsRow(taskTemplate_PersDataObject, "Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", taskTemplateID)) {
      return 43;
    }
    if (containsRow(taskTemplate_PersDataObject, "Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID", taskTemplateID)) {
      return 44;
    }
    if (containsRow(taskTemplate_PersDataObject, "Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 45;
    }
    if (containsRow(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 46;
    }
    if (containsRow(taskTemplate_PersDataObject, "Upd_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 47;
    }
    if (containsRow(taskTemplate_PersDataObject, "Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 48;
    }
    if (containsRow(taskTemplate_PersDataObject, "Update_Template_Vars", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 49;
    }
    if (containsRow(taskTemplate_PersDataObject, "Java_Api", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 52;
    }
    if (containsRow(taskTemplate_PersDataObject, "While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", taskTemplateID)) {
      return 53;
    }
    if (containsRow(taskTemplate_PersDataObject, "Coll_Iterat_Template", "COLL_TEMPLATE_ID", taskTemplateID)) {
      return 50;
    }
    if (containsRow(taskTemplate_PersDataObject, "Email_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 51;
    }
    if (containsRow(taskTemplate_PersDataObject, "Print_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 71;
    }
    if(containsRow(taskTemplate_PersDataObject, "Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 97;
    }
    if(containsRow(taskTemplate_PersDataObject, "Cr_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 98;
    }
    if(containsRow(taskTemplate_PersDataObject, "Commit_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 99;
    }
    if(containsRow(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 101;
    }
    if(containsRow(taskTemplate_PersDataObject, "Iter_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 103;
    }
    if(containsRow(taskTemplate_PersDataObject, "Iter_Table_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
      return 104;
    }
    return -1;
  }

  public int getDatePersonality(Long dateExpID) {
    // Same first-match scheme over the time expression tables.
    if (containsRow(dateExp_PersDataObject, "Time_Variables", "TIME_EXPRESSION_ID", dateExpID)) {
      return 58;
    }
    if (containsRow(dateExp_PersDataObject, "Time_Template_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
      return 59;
    }
    if (containsRow(dateExp_PersDataObject, "Time_Operator_Delta", "TIME_EXPRESSION_ID", dateExpID)) {
      return 60;
    }
    if (containsRow(dateExp_PersDataObject, "Time_Constants", "TIME_EXPRESSION_ID", dateExpID)) {
      return 63;
    }
    if(containsRow(dateExp_PersDataObject, "Time_Expr_To_Time", "TIME_EXPRESSION_ID", dateExpID)) {
      return 69;
    }
    if(containsRow(dateExp_PersDataObject, "Time_DataObj_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
      return 108;
    }
    if (containsRow(dateExp_PersDataObject, "Time_Agg_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
      return 111;
    }
    return -1;
  }

  public int getConstDefinitionPersonality(String defName) throws DataAccessException {
    // Uses the String overload of containsRow to classify a constraint name as primary key, unique
    // key or foreign key, in that order.
    if(containsRow(metaData_DataObject, "WE_PK_Definition", "PK_NAME", defName)) {
      return 93;
    }
    if(containsRow(metaData_DataObject, "WE_UK_Definition", "UK_NAME", defName)) {
      return 94;
    }
    if(containsRow(metaData_DataObject, "WE_FK_Definition", "FK_NAME", defName)) {
      return 95;
    }
    return -1;
  }

  ///API to work with the WorkFlowStructure. 
  public Row getColumnRow(Long pkRow) throws DataAccessException {
    // Key-only row used to find the first column definition with that COLUMN_DEF_ID in the loaded
    // metadata.
    Row col = new Row("WE_Column_Details");
    col.set("COLUMN_DEF_ID", pkRow);
    return metaData_DataObject.getFirstRow("WE_Column_Details", col);
  }
  public Row getTableRow(Long pkRow) throws DataAccessException {
    // Same key-only row pattern for table definitions.
    Row col = new Row("WE_Table_Details");
    col.set("TABLE_DEF_ID", pkRow);
    return metaData_DataObject.getFirstRow("WE_Table_Details", col);
  }
  public Iterator getAllRelVars(String tableName) throws DataAccessException {
    return relVars_PersDataObject.getRows(tableName);
  }
  public Row getRelVar(String tableName, Row pkRow) throws DataAccessException {
    return relVars_PersDataObject.getFirstRow(tableName, pkRow);
  }
  public Row getMailServerDetails(Long serverID) throws DataAccessException {
    // Memoised lookup in the mail server rows fetched by fetchEmailTaskSubsidaries.
    return getRowForGivenCriteria(mailServer_DataObject, "Mail_Server", "SERVER_ID", serverID);
  }
  public Row getEmailMessageDetails(Long messageID) throws DataAccessException {
    // Memoised lookup in the message rows fetched by fetchEmailTaskSubsidaries.
    return getRowForGivenCriteria(message_DataObject, "Email_Message", "MESSAGE_ID", messageID);
  }
  public Iterator getRelVars(String tableName, Row pkRow) throws DataAccessException {
    return relVars_PersDataObject.getRows(tableName, pkRow);
  }
  public Iterator getTemplatesToRelVars(Criteria pkRow) throws DataAccessException {
    // The caller supplies the Criteria, which filters the Templates_To_Relvars rows of the task
    // template data.
    return taskTemplate_PersDataObject.getRows("Templates_To_Relvars", pkRow);
  }
  public DataObject getConcatenatedTaskTemplate(Long templateID) throws DataAccessException {
    // The sub-DataObject starts from the Templates row and covers its task template, concatenation
    // and concatenated task list rows.
    List ccList = new ArrayList();
    ccList.add("Templates");
    ccList.add("Task_Templates");
    ccList.add("Concat_Task_Template");
    ccList.add("Concat_Task_List");
    Row taskRow = new Row("Templates");
    taskRow.set("TEMPLATE_ID", templateID);
    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
  }
  public DataObject getEmailAttachments(Long attachmentID) throws DataAccessException {
    // Covers only the Attachment table, starting from the attachment's key row.
    List attachList = new ArrayList();
    attachList.add("Attachment");
    Row attachRow = new Row("Attachment");
    attachRow.set("ATTACHMENT_ID", attachmentID);
    return attachment_DataObject.getDataObject(attachList, attachRow);
  }
  public DataObject getCreateTaskTemplate(Long templateID) throws DataAccessException {
    // The create-row, delete-row, update-row, DataObject-update and template-variable getters
    // share this shape and differ only in the task-specific tables listed.
    List ccList = new ArrayList();
    ccList.add("Templates");
    ccList.add("Task_Templates");
    ccList.add("Cr_Row_Task_Template");
    Row taskRow = new Row("Templates");
    taskRow.set("TEMPLATE_ID", templateID);
    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
  }
  public DataObject getDeleteTaskTemplate(Long templateID) throws DataAccessException {
    List ccList = new ArrayList();
    ccList.add("Templates");
    ccList.add("Task_Templates");
    ccList.add("Del_Row_Task_Template");
    Row taskRow = new Row("Templates");
    taskRow.set("TEMPLATE_ID", templateID);
    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
  }
  public DataObject getUpdateTaskTemplate(Long templateID) throws DataAccessException {
    List ccList = new ArrayList();
    ccList.add("Templates");
    ccList.add("Task_Templates");
    ccList.add("Upd_Row_Task_Template");
    Row taskRow = new Row("Templates");
    taskRow.set("TEMPLATE_ID", templateID);
    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
  }
  public DataObject getUpdDataObjTaskTemplate(Long templateID) throws DataAccessException {
    List ccList = new ArrayList();
    ccList.add("Templates");
    ccList.add("Task_Templates");
    ccList.add("Upd_DataObj_Var_Task");
    Row taskRow = new Row("Templates");
    taskRow.set("TEMPLATE_ID", templateID);
    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
  }
  public DataObject getUpdateTemplateVariableTaskTemplate(Long templateID) throws DataAccessException {
    List ccList = new ArrayList();
    ccList.add("Templates");
    ccList.add("Task_Templates");
    ccList.add("Update_Template_Vars");
    // Index variable rows are included along with the template variable rows.
    ccList.add("Update_Index_Vars");
    Row taskRow = new Row("Templates");
    taskRow.set("TEMPLATE_ID", templateID);
    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
  }
  public boolean doesPathExist(String originTable, String destinationTable) throws DataAccessException {
    // True when any loaded Fk_Paths row has both this origin and this destination table.
    Column c = Column.getColumn("Fk_Paths", "PATH_ORIGIN_TABLE");
    Criteria ct = new Criteria(c, originTable, 0);
    Criteria ct2 = ct.and(Column.getColumn("Fk_Paths", "PATH_DESTINATION_TABLE"), destinationTable, 0);
    Iterator returnIterator = path_PersDataObject.getRows("Fk_Paths", ct2);
    return returnIterator.hasNext();
  }
  public SortedMap getPathBasedOnLength(String originTable, String destinationTable) throws DataAccessException {
    // Groups the matching Fk_Paths rows by PATH_LENGTH in ascending order. Rows with lengths 2, 1,
    // 2 give {1: [second row], 2: [first row, third row]}, with rows of equal length kept in scan
    // order.
    SortedMap pathsWithLength = Collections.synchronizedSortedMap(new TreeMap());
    Column c = Column.getColumn("Fk_Paths", "PATH_ORIGIN_TABLE");
    Criteria ct = new Criteria(c, originTable, 0);
    Criteria ct2 = ct.and(Column.getColumn("Fk_Paths", "PATH_DESTINATION_TABLE"), destinationTable, 0);
    Iterator returnIterator = path_PersDataObject.getRows("Fk_Paths", ct2);
    Iterator its = returnIterator;
    while (its.hasNext()) {
      Row nextRow = (Row) its.next();
      Integer pathLength = (Integer) nextRow.get("PATH_LENGTH");
      // The stored lists are ArrayLists, so the cast holds for values this method put there.
      List nextRowList = (ArrayList) pathsWithLength.get(pathLength);
      if (nextRowList == null) {
        nextRowList = new ArrayList();
      }
      nextRowList.add(nextRow);
      pathsWithLength.put(pathLength, nextRowList);
    }
    return pathsWithLength;
  }
  public Iterator getAllPointersInPath(Row pathRow) throws DataAccessException {
    // Returns the Pointers_In_Path rows reached from the given path row.
    Iterator it = path_PersDataObject.getRows("Pointers_In_Path", pathRow);
    return it;
  }
  public DataObject getPointerConfiguration(Row pointerID) throws DataAccessException {
    List s = new ArrayList();
    s.add("Fk_Pointers");
    s.add("Pointer_Fk_Attributes");
    // The sub-DataObject covers the pointer and its foreign key attribute rows, starting from the
    // given row.
    return pointer_PersDataObject.getDataObject(s, pointerID);
  }
  public DataObject getMetaDataConfiguration(Long tableDefID) throws DataAccessException {
    List s = new ArrayList();
    s.add("WE_Table_Details");
    s.add("WE_Column_Details");
    s.add("WE_Const_Definition");
    s.add("WE_FK_Definition");
    // The sub-DataObject starts from the table definition and covers its columns, constraint
    // definitions and foreign keys.
    Row pkRow = new Row("WE_Table_Details");
    pkRow.set("TABLE_DEF_ID", tableDefID);
    return metaData_DataObject.getDataObject(s, pkRow);
  }
  public Class getClassForName(String className) throws ClassNotFoundException {
    // Delegates to the ClassLoaderUtil passed to setClassLoaderUtil.
    return tempClassLoaderUtil.getClass(className);
  }
  public void setClassLoaderUtil(ClassLoaderUtil temp) {
    this.tempClassLoaderUtil = temp;
  }
  public ClassLoaderUtil getClassLoaderUtil() {
     return tempClassLoaderUtil;
  }

  private DataObject mergeAll()
      throws DataAccessException, RemoteException {
    // Merges the configuration areas into one new DataObject in this order; the pointer and path
    // DataObjects are not included.
    DataObject convertedObject = PersistenceUtil.getCachedPersistence().
        constructDataObject();
    convertedObject.merge(statements);
    convertedObject.merge(workFlowUnit_PersDataObject);
    convertedObject.merge(workFlow_PersDataObject);
    convertedObject.merge(taskTemplate_PersDataObject);
    convertedObject.merge(workFlow_Statements);
    convertedObject.merge(expression_PersDataObject);
    convertedObject.merge(stringExp_PersDataObject);
    convertedObject.merge(numericExp_PersDataObject);
    convertedObject.merge(dateExp_PersDataObject);
    convertedObject.merge(booleanExp_PersDataObject);
    convertedObject.merge(rule_PersDataObject);
    convertedObject.merge(relVars_PersDataObject);
    convertedObject.merge(views_PersDataObject);
    convertedObject.merge(mailServer_DataObject);
    convertedObject.merge(attachment_DataObject);
    convertedObject.merge(message_DataObject);
    convertedObject.merge(parentClass_PersDataObject);
    convertedObject.merge(charClass_PersDataObject);
    convertedObject.merge(userDef_CharClass_PersDataObject);
    convertedObject.merge(userDef_CharClassExpr_persDataObject);
    convertedObject.merge(patternExpr_PersDataObject);
    convertedObject.merge(metaData_DataObject);
    return convertedObject;
  }

  public List getDataObjectList() {
    // The list is built once. It holds the field values current at that first call, so a call
    // before initWFFromDB keeps the empty DataObjects that the load later replaces.
    if(this.dataObjectList != null) {
      return dataObjectList;
    }
    dataObjectList = new ArrayList();
    dataObjectList.add(booleanExp_PersDataObject);
    dataObjectList.add(expression_PersDataObject);
    dataObjectList.add(numericExp_PersDataObject);
    dataObjectList.add(pointer_PersDataObject);
    dataObjectList.add(path_PersDataObject);
    dataObjectList.add(relVars_PersDataObject);
    dataObjectList.add(rule_PersDataObject);
    dataObjectList.add(stringExp_PersDataObject);
    dataObjectList.add(taskTemplate_PersDataObject);
    dataObjectList.add(views_PersDataObject);
    dataObjectList.add(workFlow_PersDataObject);
    dataObjectList.add(workFlow_Statements);
    dataObjectList.add(workFlowUnit_PersDataObject);
    dataObjectList.add(dateExp_PersDataObject);
    dataObjectList.add(mailServer_DataObject);
    dataObjectList.add(attachment_DataObject);
    dataObjectList.add(message_DataObject);
    dataObjectList.add(statements);
    dataObjectList.add(metaData_DataObject);
    dataObjectList.add(parentClass_PersDataObject);
    dataObjectList.add(charClass_PersDataObject);
    dataObjectList.add(userDef_CharClass_PersDataObject);
    dataObjectList.add(userDef_CharClassExpr_persDataObject);
    dataObjectList.add(patternExpr_PersDataObject);
    return dataObjectList;
  }
}
