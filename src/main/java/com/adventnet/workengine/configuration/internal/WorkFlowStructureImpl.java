/*
 * Loads the metadata of one workflow template from persistence into separate DataObject holders,
 * one per kind of record, and answers lookups against them. initWFFromDB runs a fixed sequence of
 * fetch steps. Each step reads ID columns from rows already loaded, fetches the referenced rows
 * through PersistenceUtil, merges them into a holder, and follows those rows' own references. In
 * this way expressions, relvars, views, paths and regular-expression parts are pulled in until a
 * level references nothing further. Afterwards the getters slice or search the holders, and the
 * personality methods classify an ID by the first table in a fixed list that holds it. Those
 * answers, and the rows kept by getSpecificRow, are remembered in Hashtables that nothing here
 * clears, so lookups assume loading has finished.
 */
package com.adventnet.workengine.configuration.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.ClassLoaderUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.WritableDataObject;
import java.util.Arrays;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;

/**
 * Holds the metadata of a workflow template loaded from the database.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure, Serializable {
    private static final long serialVersionUID = 0x2L;
    private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class.getName());
    /**
     * Sentinel -1 means the ID is not yet known. fetchWorkFlowStatements and fetchWorkFlow then
     * resolve it from wfTemplateName. Every later fetch keyed by template, such as
     * fetchTaskTemplates, fetchDataObjVarTables and fetchRulesToStatements, uses whatever value
     * this field holds at that moment.
     */
    private long wfTemplateID = -1L;
    /**
     * Read only while wfTemplateID is still -1, as the name passed to
     * PersistenceUtil.getIDByNameForWFTemplate.
     */
    private String wfTemplateName = "";
    /**
     * Workflow_Statements rows of this template. fetchWorkFlowStatements replaces the whole
     * object. fetchStatements, fetchWorkFlowUnits and the statement navigation methods
     * getWorkFlowUnitID, getNextStatementID and getStatementID all read from it.
     */
    private DataObject workFlow_Statements;
    /**
     * Task template and rule rows of the workflow units. getWorkFlowUnitPersonality tells the two
     * kinds apart by which table of this object holds a unit ID.
     */
    private DataObject workFlowUnit_PersDataObject;
    /**
     * Workflow rows plus the annotation group rows merged in by fetchWorkFlow. The getTemplate...
     * methods walk its Templates rows.
     */
    private DataObject workFlow_PersDataObject;
    /**
     * Task templates of the workflow plus everything merged in during loading: Task_Conf details,
     * DataObj_Var_Tables rows and the task subtables that the slice getters read.
     * fetchTaskTemplates assigns a new object, so every merge into it has to come after that step.
     */
    private DataObject taskTemplate_PersDataObject;
    /**
     * Rules and Rules_To_Statements rows. fetchRulesToStatements replaces it, and
     * fetchInitialExpressionsFromBoolean reads the rules' BOOLEAN_EXPRESSION_IDs from it.
     */
    private DataObject rule_PersDataObject;
    /**
     * The lookups below test table membership in numericExp_PersDataObject,
     * stringExp_PersDataObject and doExpPersDataObject, which getNViewDataObjRow also reads.
     */
    private DataObject expression_PersDataObject;
    /**
     * Boolean expression rows. They are merged only by fetchExpressionsRecursively, and
     * getBooleanPersonality, getBooleanExpToTerms and the boolean getters search them.
     */
    private DataObject booleanExp_PersDataObject;
    /**
     * Numeric expression rows from every branch of the recursive loaders. getNumericPersonality
     * and getExpressionPersonality test membership here.
     */
    private DataObject numericExp_PersDataObject;
    /**
     * String expression rows. fetchExpressionFromMapExpressions also merges the expressions that
     * map expressions reference into this object.
     */
    private DataObject stringExp_PersDataObject;
    /**
     * Date and time expression rows, read by getDatePersonality, the Time_ collection and
     * aggregate getters and getTimeDataObjVars.
     */
    private DataObject dateExp_PersDataObject;
    /**
     * Relvar rows merged by fetchViewsRecursively and fetchExpressionsRecursively.
     * getRelVarPersonality decides between view-backed and table-backed relvars from the
     * Relvars_To_Views and Relvars_To_Tables tables here.
     */
    private DataObject relVars_PersDataObject;
    /**
     * View operator rows (rename, projection, selection, inner join) merged by the same two
     * loaders as the relvars. getViewsPersonality and getSpecificViews read them.
     */
    private DataObject views_PersDataObject;
    /**
     * DataObject to hold all merged userPath DataObjects.
     */
    private DataObject userPath_PersDataObjec;
    /**
     * Index over userPath_PersDataObjec, created by getSpecificPathObject only while still null
     * and never replaced afterwards.
     */
    private IndexedDO userPath_IndexDO;
    /**
     * Per-path slices built by getSpecificPathObject, keyed by PATH_ID. Being a Hashtable, it
     * throws NullPointerException on a null path ID.
     */
    private Map<Long, DataObject> pathIDVsDataObjMap = new Hashtable<Long, DataObject>();
    /**
     * Mail_Server rows for the SERVER_IDs named by Email_Task. It stays the empty constructed
     * object when no email task names a server.
     */
    private DataObject mailServer_DataObject;
    /**
     * Attachment rows. fetchEmailTaskSubsidaries can assign it twice. When file attachments and a
     * message are both present, the second assignment, holding the file attachment rows, is the
     * one kept.
     */
    private DataObject attachment_DataObject;
    /**
     * Email_Message rows, searched by getEmailMessageDetails. Their subject and body expression
     * IDs are fetched into expression_PersDataObject.
     */
    private DataObject message_DataObject;
    /**
     * Statement rows for the STATEMENT_IDs in workFlow_Statements. It is left as the empty
     * constructed object when the template has no statements.
     */
    private DataObject statements;
    /**
     * Only created empty here and handed out by mergeAll and getDataObjectList. No code in this
     * class adds rows to it.
     */
    private DataObject metaData_DataObject;
    /**
     * Pattern expression rows of regular expressions. getPatternExpressionPersonality,
     * checkBoundaryMatchersExists and getPatternDataObjVars read it.
     */
    private DataObject patternExpr_PersDataObject;
    /**
     * Parent class rows of pattern parts, including the Quotation and quantifier tables that
     * checkQuotationExists, getQuantifierPersonality and getSpecificQuantifier search.
     */
    private DataObject parentClass_PersDataObject;
    /**
     * Character class rows, followed by user-defined class rows and their operator and range rows.
     * The three mutually recursive char class loaders fill them.
     */
    private DataObject charClass_PersDataObject;
    private DataObject userDef_CharClass_PersDataObject;
    private DataObject userDef_CharClassExpr_persDataObject;
    /**
     * Collection expression rows, searched by getCollectionPersonality, getCollectionExpression
     * and getSpecificCollectionExpression.
     */
    private DataObject collExp_PersDataObject;
    /**
     * Every Parameter_List row fetched by addToParameterObject, with its values and hash rows.
     * getParameterObject answers only from this accumulated object.
     */
    private DataObject parameterDataObject;
    /**
     * List, data object, map and XML expression rows. Each has a matching personality method that
     * tests table membership in it.
     */
    private DataObject listExpPersDataObject;
    private DataObject doExpPersDataObject;
    private DataObject mapExpPersDataObject;
    private DataObject xmlExpPersDataObject;
    // Holds Hashtable for caching the queries
    private Hashtable cachedRowData = new Hashtable();

    /**
     * Hidden flag per task template ID, filled on first use by isHiddenTask.
     */
    private Hashtable<Long, Boolean> hiddenTaskDetailMap = new Hashtable<Long, Boolean>();

    /**
     * Built by the first getDataObjectList call and returned unchanged afterwards.
     */
    private List dataObjectList = null;

    /**
     * Set only through setClassLoaderUtil. getClassForName dereferences it, so calling that method
     * first throws NullPointerException.
     */
    private ClassLoaderUtil tempClassLoaderUtil = null;

    /**
     * Only stored and returned through setAddedToCache and isAddedToCache. Nothing in this class
     * bases a decision on it.
     */
    private Boolean addedToMemCache = Boolean.FALSE;

    /**
     * Join detail maps keyed by an arbitrary query object, so lookups depend on that key's equals
     * and hashCode. As a Hashtable it rejects null keys and null values.
     */
    private Hashtable<Object, HashMap> joinDetailHashMaps = new Hashtable<Object, HashMap>();

    /**
     * Personality caches. Each maps an ID to the code its personality method computed, -1
     * included, so a repeat lookup skips every table test. Entries are added on first lookup and
     * never removed.
     */
    private Hashtable<Long, Integer> exprPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> numericPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> boolPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> stringPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> datePersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> dataObjectPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> listPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> mapPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> xmlPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> collPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> relVarPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> viewPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> taskTemplatePersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> attachmentPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> patternPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> parentClassPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> charClassPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> userDefCharClassPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> userDefExprPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> quantifierPersonalityMap = new Hashtable<Long, Integer>();
    private Hashtable<Long, Integer> workFlowUnitPersonalityMap = new Hashtable<Long, Integer>();
    /**
     * Existence answers of checkQuotationExists and checkBoundaryMatchersExists, keyed by the
     * tested ID, false answers included.
     */
    private Hashtable<Long, Boolean> quotationExistsMap = new Hashtable<Long, Boolean>();
    private Hashtable<Long, Boolean> boundaryMatchersExistsMap = new Hashtable<Long, Boolean>();
    /**
     * Keyed by value, table and column joined with a bar. See checkQuantifierExists.
     */
    private Hashtable<String, Boolean> quantifierExistsMap = new Hashtable<String, Boolean>();

    /**
     * Row cache for getSpecificRow. It is keyed by the primary key value alone and shared across
     * every table and holder that method serves, so one ID can hold only one row at a time.
     */
    private Hashtable<Long, Row> specificIDRowMap = new Hashtable<Long, Row>();
    /**
     * Cached answers of limitDataFetch by variable name.
     */
    private Hashtable<String, Boolean> applyLimit = new Hashtable<String, Boolean>();

    /**
     * Form component type by component ID. fetchArgumentsTables replaces the whole map, and
     * setCompIDVsType adds single entries to whichever map is current.
     */
    private Map<Long, Integer> compIDVsType = new HashMap<Long, Integer>();

    /**
     * Argument name-to-value maps keyed by argument ID, built by fetchArgumentsTables and replaced
     * entry by entry by setArgumentObject.
     */
    private Map<Long, Map<String, String>> taskArgIDVsArgListMap = new HashMap<Long, Map<String, String>>();

    private Long fileSize = 0L;

    private List<String> filePaths = new ArrayList<String>();

    /**
     * Every DataObject field starts as an empty object from the persistence layer. Loaders can
     * therefore merge into any holder, and lookups on a holder no step filled search an empty
     * object instead of failing on null. The fetch steps that assign a fresh object simply replace
     * these empty ones.
     */
    public WorkFlowStructureImpl() throws DataAccessException {
        this.workFlow_Statements = PersistenceUtil.getPersistence().constructDataObject();
        this.workFlowUnit_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.workFlow_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.taskTemplate_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.rule_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.expression_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.booleanExp_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.numericExp_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.stringExp_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.dateExp_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        listExpPersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        doExpPersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        mapExpPersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        xmlExpPersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.relVars_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.views_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.userPath_PersDataObjec = PersistenceUtil.getPersistence().constructDataObject();
        this.mailServer_DataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.attachment_DataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.message_DataObject = PersistenceUtil.getPersistence().constructDataObject();
        this.statements = PersistenceUtil.getPersistence().constructDataObject();
        this.patternExpr_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        parentClass_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        charClass_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        userDef_CharClass_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        userDef_CharClassExpr_persDataObject = PersistenceUtil.getPersistence().constructDataObject();
        metaData_DataObject = PersistenceUtil.getPersistence().constructDataObject();
        collExp_PersDataObject = PersistenceUtil.getPersistence().constructDataObject();
        parameterDataObject = PersistenceUtil.getPersistence().constructDataObject();

    }

    /**
     * Stores the join detail map for the given key.
     *
     * @param key   the query info
     * @param value the corresponding hashmap
     */
    @Override
    public void addJoinDetailMap(Object key, HashMap value) {
        // Hashtable put: a null key or value throws NullPointerException, and an existing key is
        // overwritten.
        this.joinDetailHashMaps.put(key, value);
    }

    /**
     * Gets the Map for the given query object.
     *
     * @param key the Query object
     * @return the corresponding HashMap
     */
    @Override
    public HashMap getJoinDetailMap(Object key) {
        // Null when nothing was stored under an equal key.
        return this.joinDetailHashMaps.get(key);
    }

    /**
     * @return the boolean value denotes addedToMemCache
     */
    @Override
    public Boolean isAddedToCache() {
        return this.addedToMemCache;
    }

    /**
     * Sets true or false to this object.
     *
     * @param addedToMemCache the boolean value
     */
    @Override
    public void setAddedToCache(Boolean addedToMemCache) {
        this.addedToMemCache = addedToMemCache;
    }

    /**
     * Sets the WorkFlowTemplateID.
     *
     * @param templateID
     */
    @Override
    public void setWorkFlowTemplateID(long templateID) {
        this.wfTemplateID = templateID;
    }

    /**
     * return the WorkFlowTemplateID.
     *
     * @return long
     */
    @Override
    public long getWorkFlowTemplateID() {
        return this.wfTemplateID;
    }

    /**
     * set system Variables RowObjects.
     *
     * @param sysVariables
     */
    @Override
    public void setSystemVariables(DataObject sysVariables) throws com.adventnet.persistence.DataAccessException {
        // Merges into whatever object the field holds now. fetchWorkFlow assigns a new object, so
        // rows merged here before initWFFromDB do not survive loading, and only a call made after
        // loading keeps them.
        this.workFlow_PersDataObject.merge(sysVariables);
    }

    /**
     * init the workflow metadata from the database.
     *
     * @throws DataAccessException
     */
    @Override
    public void initWFFromDB() throws DataAccessException {
        // A null message makes fetchEmailTaskSubsidaries skip the client interface calls for file
        // attachments. Only the database-side attachment, message and address expressions are then
        // loaded.
        this.initWFFromDB(null);
    }

    /**
     * init the workflow metadata from the database.
     *
     * @param message
     * @throws DataAccessException
     */
    @Override
    public void initWFFromDB(WorkFlowMessage message) throws DataAccessException {
        // Start time for the WorkEngineUtil.logTime call that closes the method.
        Long startTime = System.currentTimeMillis();
        // Runs first because it resolves wfTemplateID from the name when needed. The next two
        // steps read statement and unit IDs from its result.
        this.fetchWorkFlowStatements();
        this.fetchStatements();
        // Reads WORKFLOW_UNIT_ID from the statements loaded just before.
        this.fetchWorkFlowUnits();
        // Assigns a new workflow object, dropping any rows merged into the old one by
        // setSystemVariables.
        this.fetchWorkFlow();
        // Replaces the task template holder, so it has to precede every step that merges into or
        // reads it, fetchDataObjVarTables included.
        this.fetchTaskTemplates(message);
        // Merges DataObj_Var_Tables rows into the task template holder that the previous step
        // created.
        this.fetchDataObjVarTables();
        // The expression rows collected here are merged into expression_PersDataObject without
        // being expanded. Expansion happens when fetchInitialExpressionsFromBoolean passes the
        // whole expression holder to fetchInitialExpressions.
        this.fetchExpressionFromTaskTemplates();
        // Range expressions of Cr_DataObj_Limit are expanded at once through
        // fetchInitialExpressions.
        this.fetchNumericExpressionFromTaskTemplates();
        // Loop conditions and collection criteria are expanded through
        // fetchExpressionsRecursively.
        this.fetchBooleanExpressionFromTaskTemplates();
        // Rules have to be loaded before fetchInitialExpressionsFromBoolean, which reads their
        // BOOLEAN_EXPRESSION_IDs.
        this.fetchRulesToStatements();
        this.fetchPointers();
        // Loads the relvars named directly by task templates, then the views and paths behind
        // them.
        this.fetchInitialViews();
        // Also expands everything accumulated in expression_PersDataObject, including the message,
        // address and attachment expressions from the email step.
        this.fetchInitialExpressionsFromBoolean(this.rule_PersDataObject);
        // Runs after every expression step because it gathers PATH_IDs from the holders those
        // steps filled.
        this.fetchPathObjects();
        // Runs last: it reads Upd_DataObj_Var_Task rows from the task template holder and replaces
        // compIDVsType.
        this.fetchArgumentsTables();
        WorkEngineUtil.logTime(startTime, System.currentTimeMillis(), "WorkEngineUtil.initWFFromDB", "Fetch Workflow metaData");
    }

    /**
     * Records in list of path_id are gathered and send those all records to PersistenceUtil.
     *
     * @throws DataAccessException
     */
    private void fetchPathObjects() throws DataAccessException {
        // Collects the PATH_ID column of every data-object variable and aggregate table across the
        // task template and expression holders. A new kind of data-object variable needs its table
        // added to this list, or its path rows never reach userPath_PersDataObjec and
        // getSpecificPathObject finds nothing for them.
        Long[] pathIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "DataObj_Var_Tables", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(stringExp_PersDataObject, "String_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Integral_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Decimal_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(booleanExp_PersDataObject, "Boolean_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(dateExp_PersDataObject, "Time_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(patternExpr_PersDataObject, "Pattern_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(listExpPersDataObject, "List_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Order", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "InsertRow_NView_Expr_Task", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Integral_DOAgg_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Decimal_DOAgg_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(dateExp_PersDataObject, "Date_DOAgg_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(stringExp_PersDataObject, "Str_DO_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Int_DO_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Dec_DO_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(booleanExp_PersDataObject, "Bool_DO_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(dateExp_PersDataObject, "Date_DO_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(doExpPersDataObject, "DO_Expr_Order", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(listExpPersDataObject, "List_DO_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(doExpPersDataObject, "NView_DataObj_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(listExpPersDataObject, "List_DOAgg_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(doExpPersDataObject, "DataObj_DO_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Integral_DOExpr_Agg_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(numericExp_PersDataObject, "Decimal_DOExpr_Agg_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(dateExp_PersDataObject, "Time_DOExpr_Agg_Vars", "PATH_ID"),
                WorkEngineUtil.makeLongArrayFromTable(listExpPersDataObject, "List_DOExpr_Agg_Vars", "PATH_ID")
        );

        DataObject temp_userPath_PersDataObject = null;
        // With no path IDs no query is made, and the path holder keeps what fetchViewsRecursively
        // already merged.
        if (pathIDList.length > 0) {
            temp_userPath_PersDataObject = PersistenceUtil.getUserPath_Pers(pathIDList);
            this.userPath_PersDataObjec.merge(temp_userPath_PersDataObject);
        }
    }

    /**
     * StatementsIDs of the workFlow  are gathered and send those all records of those ID to PersistenceUtil.
     *
     * @throws DataAccessException
     */
    private void fetchWorkFlowStatements() throws DataAccessException {
        // Same name lookup as in fetchWorkFlow. Whichever runs first fixes the ID for the rest of
        // loading.
        if (this.wfTemplateID == -1) {
            this.wfTemplateID = PersistenceUtil.getIDByNameForWFTemplate(this.wfTemplateName);
        }
        // Replaces the holder outright, so rows from an earlier load are dropped.
        this.workFlow_Statements = PersistenceUtil.getWorkFlowStatements(new Long(this.wfTemplateID));
    }

    /**
     * StatementsIDs of the workFlow  are gathered and send those all records of those ID to PersistenceUtil.
     *
     * @throws DataAccessException
     */
    private void fetchStatements() throws DataAccessException {
        // STATEMENT_ID of every Workflow_Statements row. With none, statements keeps the empty
        // constructed object.
        Long[] statementID = WorkEngineUtil.makeLongArrayFromTable(this.workFlow_Statements, "Workflow_Statements", "STATEMENT_ID");
        if (statementID.length > 0) {
            this.statements = PersistenceUtil.getStatements(statementID);
        }
    }

    /**
     * Fetches the records of the workflow units referenced by the workflow statements.
     *
     * @throws DataAccessException
     */
    private void fetchWorkFlowUnits() throws DataAccessException {
        // With no unit IDs the empty holder stays, and getWorkFlowUnitPersonality then answers -1
        // for every unit.
        Long[] wfUnitIDList = WorkEngineUtil.makeLongArrayFromTable(this.workFlow_Statements, "Workflow_Statements", "WORKFLOW_UNIT_ID");
        if (wfUnitIDList.length > 0) {
            this.workFlowUnit_PersDataObject = PersistenceUtil.getWorkFlowUnits_Pers(wfUnitIDList);
        }
    }

    /***
     * Records of the taskTemplate and their related details with given WorkFlow ID are gathered and created.
     * @param message
     * @throws DataAccessException
     */
    private void fetchTaskTemplates(WorkFlowMessage message) throws DataAccessException {
        // Fetched by template ID and assigned before the two subsidiary steps, which read
        // Email_Task, Email_Attachment and Print_Task_Expr rows from this object.
        this.taskTemplate_PersDataObject = PersistenceUtil.getTaskTemplate_Pers(this.wfTemplateID);
        this.fetchEmailTaskSubsidaries(message);
        this.fetchPrintTaskSubsidaries();
        // The TASK_TEMPLATE_ID values of the Task_Conf rows already loaded choose which Task_Conf
        // details are fetched and merged back into the same holder.
        Long[] taskConfList = WorkEngineUtil.makeLongArrayFromTable(this.taskTemplate_PersDataObject, "Task_Conf", "TASK_TEMPLATE_ID");
        if (taskConfList.length > 0) {
            DataObject tempTaskConf = PersistenceUtil.getTaskConf(taskConfList);
            this.taskTemplate_PersDataObject.merge(tempTaskConf);
        }
    }

    /**
     * To fetch Argument tables List in taskTemplate record.
     */
    private void fetchArgumentsTables() throws DataAccessException {
        // Only Upd_DataObj_Var_Task rows selected by this criterion on ARGUMENT_ID contribute
        // argument IDs.
        Criteria crit = new Criteria(new Column("Upd_DataObj_Var_Task", "ARGUMENT_ID"), null, 1);
        Iterator<Row> it = this.taskTemplate_PersDataObject.getRows("Upd_DataObj_Var_Task", crit);
        ArrayList argIDList = new ArrayList();

        while (it.hasNext()) {
            Row updRow = it.next();
            argIDList.add(updRow.get("ARGUMENT_ID"));
        }

        SelectQuery query = new SelectQueryImpl(new Table("Arguments"));
        query.addSelectColumn(new Column(null, "*"));

        // The criterion covers the whole collected ID list, and the join brings each Arguments row
        // back with its Arguments_List rows.
        Criteria ct = new Criteria(new Column("Arguments", "ARGUMENT_ID"), argIDList.toArray(), 8);
        query.setCriteria(ct);

        Join join = new Join("Arguments", "Arguments_List", new String[]{"ARGUMENT_ID"}, new String[]{"ARGUMENT_ID"}, 1);
        query.addJoin(join);

        // One database query per load, made even when argIDList is empty.
        DataObject argObj = PersistenceUtil.getPersistence().get(query);

        // Each Arguments_List row adds one name and value to the map of its argument.
        it = argObj.getRows("Arguments_List");
        Set<Long> compIDs = new HashSet<Long>();

        while (it.hasNext()) {
            Row argRow = it.next();
            // The argument ID is read by column index 1 rather than by name.
            Long argumentID = (Long) argRow.get(1);

            // Creates the map the first time an argument ID is seen, so all rows of one argument
            // share it.
            if (!this.taskArgIDVsArgListMap.containsKey(argumentID)) {
                this.taskArgIDVsArgListMap.put(argumentID, new HashMap<String, String>());
            }
            // FORMCOMPONENTID values are also parsed as component IDs, so the value 42 adds 42L. A
            // value that is not a decimal long throws NumberFormatException and aborts loading,
            // and a null ARGUMENT_NAME fails the equals call with NullPointerException.
            if (argRow.get("ARGUMENT_NAME").equals("FORMCOMPONENTID")) {
                compIDs.add(Long.parseLong((String) argRow.get("ARGUMENT_VALUE")));
            }
            Map<String, String> argNameValue = this.taskArgIDVsArgListMap.get(argumentID);
            // A name repeated under one argument ID overwrites the earlier value.
            argNameValue.put((String) argRow.get("ARGUMENT_NAME"), (String) argRow.get("ARGUMENT_VALUE"));
        }

        // Replaces the map with the service's answer for the collected component IDs. getCompType
        // reads it.
        this.compIDVsType = ClientServiceFactory.getInstance().getFormComponentType(compIDs);
    }

    /**
     * To fetch DataObj_Var_Tables.
     *
     * @throws DataAccessException
     */
    private void fetchDataObjVarTables() throws DataAccessException {
        DataObject dataObj_Var_Tables_PersDataObject = PersistenceUtil.getDataObjVarTables_Pers(this.wfTemplateID);
        // The holder is merged only when the call returns an object, so a null result leaves the
        // task templates unchanged.
        if (dataObj_Var_Tables_PersDataObject != null) {
            this.taskTemplate_PersDataObject.merge(dataObj_Var_Tables_PersDataObject);
        }
    }

    /**
     * Fetches the expressions referenced by Print_Task_Expr.
     *
     * @throws DataAccessException
     */
    private void fetchPrintTaskSubsidaries() throws DataAccessException {

        // Print task expressions go into the general expression holder and are expanded later
        // together with it.
        Long[] expID = WorkEngineUtil.makeLongArrayFromTable(this.taskTemplate_PersDataObject, "Print_Task_Expr", "EXPRESSION_ID");
        if (expID.length > 0) {
            DataObject tempExpObject = this.getAllExpressions(expID);
            this.expression_PersDataObject.merge(tempExpObject);
        }
    }


    /**
     * Loads the mail server, message and attachment rows that email tasks name, then the
     * expressions those rows and the address tables reference, into the shared holders. The
     * message argument decides whether file attachments are resolved through the client interface.
     */
    private void fetchEmailTaskSubsidaries(WorkFlowMessage message) throws DataAccessException {
        DataObject temp_AttachmentDO = null;

        Long[] serverIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "SERVER_ID");

        Long[] messageIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "MESSAGE_ID");

        Long[] attachmentIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Attachments", "ATTACHMENT_ID");

        Long[] fileAttachmentIDList = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Attachment", "ATTACHMENT_ID");

        // Each holder is replaced only when its ID list is non-empty. Otherwise the constructed
        // empty object stays.
        if (serverIDList.length > 0) {
            mailServer_DataObject = PersistenceUtil.getMailServerDetails(serverIDList);
        }

        if (messageIDList.length > 0) {
            message_DataObject = PersistenceUtil.getMessageDetails(messageIDList);
        }

        if (attachmentIDList.length > 0) {
            attachment_DataObject = PersistenceUtil.getAttachmentDetails(attachmentIDList);
        }

        if (fileAttachmentIDList.length > 0) {
            // File attachment rows are loaded here but used only when a message is present.
            temp_AttachmentDO = PersistenceUtil.getFileAttachmentDetails(fileAttachmentIDList);
        }

        Long[] attachmentAttachExprIDs = null;
        Long[] attachmentStrExprIDs = null;
        Long[] attachmentReportExprIDs = null;

        if (fileAttachmentIDList.length > 0) {
            if (message != null) {
                // Only Email_Attachment reaches the client in getExternalDO, so this base table
                // gets the client's external rows, which are cloned before the merge.
                DataObject tempObj = getExternalDO(fileAttachmentIDList, "Email_Attachment", message);
                temp_AttachmentDO.merge((DataObject) tempObj.clone());

                // Replaces the Attachment rows loaded above with the file attachment rows. The
                // Attachment-table IDs read below therefore come from this object.
                attachment_DataObject = temp_AttachmentDO;
                // Attachment and report expression IDs come from the client interface, and the
                // string expression IDs from File_Attachment rows.
                attachmentAttachExprIDs = message.getClientInterfaceObject().getAttachmentExpr(attachment_DataObject);
                attachmentStrExprIDs = WorkEngineUtil.makeLongArrayFromTable(attachment_DataObject, "File_Attachment", "STRING_EXPRESSION_ID");
                attachmentReportExprIDs = message.getClientInterfaceObject().getReportAttachmentExpr(attachment_DataObject);
            } else {
                // Empty arrays keep the merge below free of null arrays in both no-client cases.
                attachmentAttachExprIDs = new Long[]{};
                attachmentStrExprIDs = new Long[]{};
                attachmentReportExprIDs = new Long[]{};
            }

        } else {
            attachmentAttachExprIDs = new Long[]{};
            attachmentStrExprIDs = new Long[]{};
            attachmentReportExprIDs = new Long[]{};
        }

        // Message subject and body, attachment file path and type, and the three attachment
        // expression lists all go into expression_PersDataObject in one fetch.
        Long[] messageExpID = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(message_DataObject, "Email_Message", "SUBJECT_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(message_DataObject, "Email_Message", "MESSAGE_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(attachment_DataObject, "Attachment", "FILE_PATH_ID"), WorkEngineUtil.makeLongArrayFromTable(attachment_DataObject, "Attachment", "FILE_TYPE_ID"), attachmentAttachExprIDs, attachmentStrExprIDs, attachmentReportExprIDs);

        if (messageExpID.length > 0) {
            DataObject tempExpObject = getAllExpressions(messageExpID);

            expression_PersDataObject.merge(tempExpObject);
        }

        // To, CC, BCC, reply-to and from address expressions of email tasks. FROM_ADDRESS_EXPR_ID
        // is collected again by fetchExpressionFromTaskTemplates.
        Long[] toCCID = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_To_Address", "TO_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_CC_Address", "CC_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_BCC_Address", "BCC_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID"));

        if (toCCID.length > 0) {
            DataObject toCCExpObject = getAllExpressions(toCCID);

            expression_PersDataObject.merge(toCCExpObject);
        }
    }          
    
    /**
     * Returns 2 for an attachment found in the File_Attachment rows of attachment_DataObject.
     * Otherwise it asks the client interface of the context's message and maps a null answer to 0.
     * The attachmentDob argument goes only to the client, while the first test reads the field.
     * Each answer is cached by attachment ID, so the client is asked once per ID.
     */
    @Override
     public int getAttachmentpersonality(DataObject attachmentDob, Long attachmentID, WorkFlowContext wfContext) throws DataAccessException, MetaDataException {
        Integer retVal = attachmentPersonalityMap.get(attachmentID);
        if (retVal == null) {
            if (checkCondition(attachment_DataObject, "File_Attachment", "ATTACHMENT_ID", attachmentID)) {
                retVal = 2;
            } else {
                retVal = wfContext.getMessage().getClientInterfaceObject().getAttachpersonality(attachmentDob, attachmentID);
                retVal = (retVal == null) ? 0 : retVal.intValue();
            }
            attachmentPersonalityMap.put(attachmentID,retVal);
        }
        return retVal;
    }    
    
    /**
     * Reads STRING_EXPRESSION_ID from the File_Attachment row of the given attachment. That row
     * exists only when loading ran with a message and the attachment is a file attachment.
     * Otherwise there is no row to read.
     */
    @Override
    public Long getFileStrExprID(Long attachmentID) throws DataAccessException {
        Row strExprRow = attachment_DataObject.getRow("File_Attachment", new Criteria(new Column("File_Attachment", "ATTACHMENT_ID"), attachmentID, 0));

        return (Long) strExprRow.get("STRING_EXPRESSION_ID");
    }  

    /**
     * Loads the workflow row for the template ID, resolving it from the name while still -1, and
     * adds the template's annotation group rows to the same holder.
     */
    private void fetchWorkFlow() throws DataAccessException {
        if (wfTemplateID == -1) {
            wfTemplateID = PersistenceUtil.getIDByNameForWFTemplate(wfTemplateName);
        }

        Long[] workFlowPersTempIDs = new Long[]{new Long(wfTemplateID)};

        workFlow_PersDataObject = PersistenceUtil.getWorkFlow_Pers(workFlowPersTempIDs);

        workFlow_PersDataObject.merge(PersistenceUtil.getAnnoatationGroup(wfTemplateID));
    }

    /**
     * Parameters of workflow tasks, and of list, map and URL tasks, are fetched in two groups so
     * that each group's parameter expression IDs are read from its own result.
     */
    private void fetchExpressionFromTaskTemplates() throws DataAccessException {
        Long[] parameterList1 = WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Workflow_Task", "PARAMETER_ID");
        DataObject parameterObject1 = addToParameterObject(parameterList1);

        Long[] parameterList2 = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Open_Url_Task", "PARAMETER_ID"));
        DataObject parameterObject2 = addToParameterObject(parameterList2);

        // Every expression column of the task subtables, plus the parameter expressions of both
        // groups, is fetched in one call.
        Long[] expressionIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Template_Vars", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "VALUE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_Table_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "CrRow_CollectionTask", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Coll_Var_Task", "COLL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "INDEX_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "COLL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "GenerateJS_SetValue", "VALUE_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Java_Api_Arguments", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "JSAlert_Task", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Iterate_List", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "MAP_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Html_Content_Task", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "InsertRow_NView_Expr_Task", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "ShareComponents_Task", "EMAIL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_DataObject_Task", "DATAOBJ_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "NView_Criteria_Task", "BOOLEAN_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(taskTemplate_PersDataObject, "Expression_Task", "EXPRESSION_ID"));

        if (expressionIDList.length > 0) {
            DataObject tempExpObject = getAllExpressions(expressionIDList);

            expression_PersDataObject.merge(tempExpObject);
        }
    }

    /**
     * Fetches Parameter_List rows with their values and hash rows through the cached persistence
     * layer and adds them to parameterDataObject. It returns only this call's rows, so each caller
     * reads the expression IDs of its own parameters.
     */
    private DataObject addToParameterObject(Long[] parameterList) throws DataAccessException {
        List tableList = new ArrayList();

        tableList.add("Parameter_List");
        tableList.add("Parameter_List_Values");
        tableList.add("Parameter_List_Hash");

        List optTableList = new ArrayList();
        optTableList.add("Parameter_List_Values");
        optTableList.add("Parameter_List_Hash");

        // The criterion covers the whole ID array, and an empty array still reaches the
        // persistence call.
        Criteria cr = new Criteria(new Column("Parameter_List", "PARAMETER_ID"), parameterList, 8);

        DataObject localObject = PersistenceUtil.getCachedPersistence().get(tableList,
                optTableList, cr);

        parameterDataObject.merge(localObject);

        return localObject;
    }

    /**
     * Loads the expressions that string expressions reference: parameter values and hashes,
     * matcher and replace patterns, index, input, list and data object operands, and conditional
     * branches. The rows join the string holder and are expanded through fetchInitialExpressions,
     * which can call back here for deeper string expressions. The recursion stops at a level that
     * references no further expressions.
     */
    private void fetchExpressionFromStringExpressions(DataObject tempPersDataObject) throws DataAccessException {

        Long[] commonparameterList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Parameter_List_Hash", "PARAMETER_ID"));
        DataObject parameterObject1 = addToParameterObject(commonparameterList);

        Long[] parameterList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "String_Url_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_FieldValue_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_WorkFlow_Expr", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "String_Static_Function", "PARAMETER_ID"));

        // The second parameter group covers list, URL, field value, workflow and static function
        // calls of string expressions.
        DataObject parameterObject2 = addToParameterObject(parameterList);

        Long[] expressionIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "String_Matcher_Group", "BOOLEAN_REG_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Replace_Reg_Expr_Str", "PATTERN_EXPR_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "INPUT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject1, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_XExpr_Opr_SExpr", "LEFT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject2, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_DO_Vars", "DATAOBJ_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_System_DO_Vars", "DATAOBJ_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "TRUE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "FALSE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Num_Expr_To_Str", "LEFT_EXPRESSION_ID"));

        if (expressionIDList.length > 0) {
            DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
            stringExp_PersDataObject.merge(temp_exp_PersDataObject);
            fetchInitialExpressions(temp_exp_PersDataObject);
        }
    }

    /**
     * Map counterpart: parameters of constructors and of URL, list, external, workflow and portal
     * calls, then map and conditional operands. The referenced expressions are merged into
     * stringExp_PersDataObject rather than the map holder, then expanded through
     * fetchInitialExpressions.
     */
    private void fetchExpressionFromMapExpressions(DataObject tempPersDataObject) throws DataAccessException {
        Long[] parameterList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Constructors", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Url_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cons_Key_Values", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_List_Functions", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_External_Function", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_WorkFlow_Expr", "PARAMETER_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Portal_Client_Functions", "PARAMETER_ID"));

        DataObject parameterObject = addToParameterObject(parameterList);

        Long[] expressionIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Expr_To_Map", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject, "Parameter_List_Values", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(parameterObject, "Parameter_List_Hash", "EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_List_Functions", "LIST_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cond_Expr", "CONDITIONAL_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cond_Expr", "TRUE_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(tempPersDataObject, "Map_Cond_Expr", "FALSE_EXPRESSION_ID"));

        if (expressionIDList.length > 0) {
            DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
            stringExp_PersDataObject.merge(temp_exp_PersDataObject);
            fetchInitialExpressions(temp_exp_PersDataObject);
        }
    }

// Collects expression and view IDs from task templates and from the expression tables,
// then loads and merges them.
    
	private void fetchExpressionFromXmlExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		// XML node list functions are the only parameter source for XML expressions.
		Long [] parameterList 		= WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Xml_Node_List_Functions", "PARAMETER_ID" );	
		DataObject localParameterObject	= addToParameterObject( parameterList );
        
		//first get expressions which are there in this particular xmlExpressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
					WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Xml_Expr_To_Xml", "EXPRESSION_ID" ),
					WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Xml_Node_List_Functions", "LIST_EXPRESSION_ID" ),
					WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Values"     , "EXPRESSION_ID" ),
					WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Hash"     , "EXPRESSION_ID" ));
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			// Expressions referenced by XML expressions go into the XML holder before being
			// expanded.
			xmlExpPersDataObject.merge(temp_exp_PersDataObject);
            
			//fetch all other expressions required 
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * Numeric counterpart: parameters of list, insert, workflow, string, numeric, time and static
	 * functions, then every operand, criterion and branch column of the numeric tables. Results
	 * join numericExp_PersDataObject and are expanded again.
	 */
	private void fetchExpressionFromNumericExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] parameterList 		= WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_List_Functions", "PARAMETER_ID" )	
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Dec_List_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_InsertRecord", "PARAMETER_ID" )		
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_WorkFlow_Expr", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Dec_WorkFlow_Expr", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_String_Function", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Num_Num_Function", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_Time_Function", "INPUT_EXPRESSION_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Int_Static_Function", "PARAMETER_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Decimal_Static_Function", "PARAMETER_ID" ) 		
		);
		DataObject localParameterObject	= addToParameterObject( parameterList );
		//first get expressions which are there in this particular numericExpressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Int_Expr_To_Int", "EXPRESSION_ID" ) 
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Start_End_Count", "BOOLEAN_REG_EXPR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Group_Count", "PATTERN_EXPR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Coll_Deriv_Int_Vars", "COLL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Int_Coll_Vars_Idx", "INDEX_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Decimal_Coll_Vars_Idx", "INDEX_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Integral_DOAgg_Crit", "CRITERIA_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Decimal_Expr_To_Dc", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Opr_Time", "LEFT_TIME_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Opr_Time", "RIGHT_TIME_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_List_Functions", "LIST_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_List_Functions", "LIST_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Decimal_DOAgg_Crit", "CRITERIA_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Int_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Dec_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Dec_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_String_Function", "INPUT_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Num_Num_Function",  "INPUT_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Function",  "INPUT_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Integral_DOExpr_Agg_Vars",  "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Decimal_DOExpr_Agg_Vars",  "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Values"     , "EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( localParameterObject    , "Parameter_List_Hash"     , "EXPRESSION_ID" )
		);
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			numericExp_PersDataObject.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * Date and time counterpart. Besides operands it follows the DATE_FORMAT_EXPRESSION and
	 * TIME_ZONE_EXPRESSION columns, whose values are treated as expression IDs.
	 */
	private void fetchExpressionFromTimeExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] parameterList 		= WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Date_List_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Time_WorkFlow_Expr", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Time_Time_Function", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"Time_Static_Function", "PARAMETER_ID" ) 
            );
		DataObject localParameterObject	= addToParameterObject( parameterList );
		//first get expressions which are there in this particular timeExpressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Time_Expr_To_Time", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Time_Coll_Vars_Idx", "INDEX_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Date_Expr_To_Date", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Date_List_Functions", "LIST_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Values"     , "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Date_Expr_To_Date", "DATE_FORMAT_EXPRESSION" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Time_Expr_To_Time", "DATE_FORMAT_EXPRESSION" )
			,WorkEngineUtil.makeLongArrayFromTable( localParameterObject	, "Parameter_List_Hash"     , "EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Time_Expr_To_Time", "TIME_ZONE_EXPRESSION" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Date_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Date_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Int_Time_Function", "INPUT_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject  , "Time_Time_Function", "INPUT_EXPRESSION_ID"  )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject	, "Time_DOExpr_Agg_Vars",  "DATAOBJ_EXPRESSION_ID" )
		);
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			dateExp_PersDataObject.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * Collections reference only sort and index expressions, so no parameters are fetched.
	 */
	private void fetchExpressionFromCollectionExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		//first get expressions which are there in this particular collection Expressions
		Long [] expressionIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject 	, "Coll_Temp_Vars_Idx", "INDEX_EXPRESSION_ID" )
		);
		if( expressionIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
			collExp_PersDataObject.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
	/**
	 * List counterpart. Its referenced expressions go into expression_PersDataObject rather than
	 * the list holder.
	 */
	private void fetchExpressionFromListExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] parameterList = WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_String_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_List_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Constructors", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Url_Functions", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_External_Function", "PARAMETER_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_WorkFlow_Expr", "PARAMETER_ID" )
		);
		DataObject localParameterObject	= addToParameterObject( parameterList );

		Long [] expressionList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( localParameterObject, "Parameter_List_Values", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject, "List_String_Functions", "STRING_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Cond_Expr", "CONDITIONAL_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Cond_Expr", "TRUE_EXPRESSION_ID" )
            ,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_Cond_Expr", "FALSE_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"List_DOExpr_Agg_Vars", "DATAOBJ_EXPRESSION_ID" )
		);
		if( expressionList.length > 0 ) {
			DataObject temp_commonExp_PersDataObject = getAllExpressions(expressionList);
			expression_PersDataObject.merge(temp_commonExp_PersDataObject);
			fetchInitialExpressions(temp_commonExp_PersDataObject);
		}
	}

	/**
	 * Data object expressions reference a criterion, the START_RANGE and END_RANGE of their limit,
	 * and nested data object expressions. The range values are used as expression IDs.
	 */
	private void fetchExpressionFromDataObjectExpressions( DataObject tempPersDataObject ) throws DataAccessException{
		Long [] expressionList = WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DataObj_Expr_Define", "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DO_Expr_Limit", "START_RANGE" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DO_Expr_Limit", "END_RANGE" )
			,WorkEngineUtil.makeLongArrayFromTable( tempPersDataObject,"DataObj_DO_Vars", "DATAOBJ_EXPRESSION_ID" )
		);
		if( expressionList.length > 0){
			DataObject temp_commonDOExp_PersDataObject = getAllExpressions(expressionList);
			doExpPersDataObject.merge(temp_commonDOExp_PersDataObject);
			fetchInitialExpressions(temp_commonDOExp_PersDataObject);
		}
	}
    
	/**
	 * The START_RANGE and END_RANGE columns of Cr_DataObj_Limit hold expression IDs, which are
	 * loaded into the numeric holder and expanded.
	 */
	private void fetchNumericExpressionFromTaskTemplates() throws DataAccessException{
		Long [] numericExpIDList =  WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"Cr_DataObj_Limit" , "START_RANGE" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"Cr_DataObj_Limit" , "END_RANGE" )
		);
		if( numericExpIDList.length > 0){
			DataObject temp_exp_PersDataObject = getAllExpressions( numericExpIDList );
			numericExp_PersDataObject.merge(temp_exp_PersDataObject);
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}

	//recursive call to the booleanExpressions table to get expressions till we get the leaf of the recursive call
	private void fetchBooleanExpressionFromTaskTemplates( ) throws DataAccessException{
		// Loop conditions and the criteria of collection create, iterate and delete tasks.
		Long [] booleanExpressionIDList =  WorkEngineUtil.mergeArray(
			WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"Cr_CollVars_Criteria"	, "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"IterRow_Coll_Crit"	, "BOOLEAN_EXPRESSION_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject,"DelRow_Coll_Criteria"	, "BOOLEAN_EXPRESSION_ID" )
		);
		if( booleanExpressionIDList.length > 0) {
			fetchExpressionsRecursively( booleanExpressionIDList );
		}
	}
	/**
	 * Rules of this template, fetched by wfTemplateID, which the earlier steps have already
	 * resolved.
	 */
	private void fetchRulesToStatements() throws DataAccessException{
		rule_PersDataObject = PersistenceUtil.getRules_Pers ( new Long ( wfTemplateID ) );
	}

	private void fetchPointers() throws DataAccessException{

	}

	//first level fetching of views from the task template tables
	private void fetchInitialViews() throws DataAccessException{
    
		// Relvars named directly by task template subtables.
		Long [] relVarIDList = WorkEngineUtil.mergeArray (
			WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars"	, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Iterat_Task_Template"		, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars"		, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Print_Task_Relvar"		, "RELVAR_ID" )
			,WorkEngineUtil.makeLongArrayFromTable( taskTemplate_PersDataObject, "Del_Row_Task_Template"	, "RELVAR_ID" )
		);
		// Called even with an empty list. fetchViewsRecursively then makes no relvar query.
		fetchViewsRecursively( relVarIDList );
	}


    /**
     * Walks from relvars to their paths and views, then to the relvars those views read, until
     * views reference no further relvars, and finally loads the boolean conditions of selection
     * views. For example, relvar 5 mapped to a projection view 8 over relvar 6 loads relvar 5, its
     * paths and view 8, then recurses with [6].
     */
    private void fetchViewsRecursively(final Long[] relVarIDList) throws DataAccessException {
        DataObject temp_relVars_PersDataObject = null;

        if(relVarIDList.length > 0) {
            temp_relVars_PersDataObject = PersistenceUtil.getRelVar_Pers(relVarIDList);
            // Each level merges its rows into the shared holder but reads the next IDs only from
            // this call's rows, so one level sees only what it fetched.
            relVars_PersDataObject.merge(temp_relVars_PersDataObject);
        }

        // Paths named by the fetched relvars join the shared path holder that
        // getSpecificPathObject reads.
        final Long[] pathIDList = WorkEngineUtil.makeLongArrayFromTable(temp_relVars_PersDataObject , "Path_For_Relvar" , "PATH_ID");

        DataObject temp_userPath_PersDataObject = null;

        if(pathIDList.length > 0) {
            temp_userPath_PersDataObject = PersistenceUtil.getUserPath_Pers(pathIDList);
            userPath_PersDataObjec.merge(temp_userPath_PersDataObject);
        }

        final Long[] viewIDList = WorkEngineUtil.makeLongArrayFromTable(temp_relVars_PersDataObject , "Relvars_To_Views" , "VIEW_ID");

        DataObject temp_views_PersDataObject = null;

        if(viewIDList.length > 0) {
            temp_views_PersDataObject = PersistenceUtil.getViews_Pers(viewIDList);
            views_PersDataObject.merge(temp_views_PersDataObject);
        }

        // Input relvars of selection and projection views, and both sides of inner joins, form the
        // next level.
        final Long[] nextRelVarIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Selection_Operator" , "INPUT_RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Projection_Operator" , "INPUT_RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Inner_Join_Tables" , "FIRST_RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject , "Inner_Join_Tables" , "SECOND_RELVAR_ID"));

        if(nextRelVarIDList.length > 0) {
            fetchViewsRecursively(nextRelVarIDList);
        }

        // Selection conditions are boolean expressions, and fetchExpressionsRecursively can in
        // turn call back here for the views those expressions use.
        final Long[] nextBooleanExpID = WorkEngineUtil.makeLongArrayFromTable(temp_views_PersDataObject ,"Selection_Operator" , "SELECTION_EXPRESSION_ID" );

        if(nextBooleanExpID.length > 0) {
            fetchExpressionsRecursively(nextBooleanExpID);
        }
    }

    /**
     * Expands the boolean expressions that rules attach to statements, then everything gathered so
     * far in the general expression holder.
     */
    private void fetchInitialExpressionsFromBoolean(final DataObject localRule_DataObject) throws DataAccessException {
        final Long[] booleanExpIDList = WorkEngineUtil.makeLongArrayFromTable(localRule_DataObject , "Rules_To_Statements" , "BOOLEAN_EXPRESSION_ID");

        fetchExpressionsRecursively(booleanExpIDList);

        // Passes the whole holder, so the expressions merged by the task template, print and email
        // steps are expanded here.
        fetchInitialExpressions(expression_PersDataObject);
    }

    /**
     * Expands a set of expressions. Every EXPRESSION_ID of the given object's Expressions table is
     * handed to each typed loader, and the result is merged into that type's holder. The typed
     * results are then scanned for relvars and for the expressions they reference, which returns
     * here through the fetchExpressionFrom methods. The recursion ends at a level whose lists are
     * empty.
     */
    public void fetchInitialExpressions(final DataObject localExp_DataObject) throws DataAccessException{

        DataObject temp_numericExp_PersDataObject = null;
        DataObject temp_stringExp_PersDataObject = null;
        DataObject temp_dateExp_PersDataObject = null;
        DataObject temp_patternExp_PersDataObject = null;
        DataObject temp_collExp_PersDataObject = null;
        DataObject temp_listExp_PersDataObject = null;
        DataObject temp_mapExp_PersDataObject = null;
        DataObject temp_xmlExp_PersDataObject = null;

        DataObject temp_doExp_PersDataObject = null;
        DataObject temp_expression_PersDataObject = null;

        // Every ID array below reads the same column. Each typed loader therefore receives every
        // expression ID of the object and keeps whatever rows its own tables hold for them.
        final Long[] booleanExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");
        Long[] numericExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(numericExpIDList.length >  0)
        {
            // Each loader's result is kept in a local so that the reference scans below see only
            // rows fetched by this call.
            temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
            numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
        }

        Long[] stringExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(stringExpIDList.length >  0)
        {
            temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
            stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
        }

        Long[] collExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(collExpIDList.length >  0)
        {
            temp_collExp_PersDataObject = getCollectionExpressionRecursively(collExpIDList);
            collExp_PersDataObject.merge(temp_collExp_PersDataObject);
        }

        final Long[] listExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(listExpIDList.length >  0)
        {
            temp_listExp_PersDataObject = getListExpressionRecursively(listExpIDList);
            listExpPersDataObject.merge(temp_listExp_PersDataObject);
        }

        final Long[] doExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(doExpIDList.length >  0)
        {
            temp_doExp_PersDataObject = getDataObjectExpressionRecursively(doExpIDList);
            doExpPersDataObject.merge(temp_doExp_PersDataObject);
        }

        final Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(mapExpIDList.length >  0)
        {
            temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
            mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
        }
        final Long[] xmlExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(xmlExpIDList.length >  0)
        {
            temp_xmlExp_PersDataObject = getXmlExpressionRecursively(xmlExpIDList);
            xmlExpPersDataObject.merge(temp_xmlExp_PersDataObject);
        }

        Long[] dateExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(dateExpIDList.length > 0) {
            temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
            dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
        }

        final Long[] patternExpIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(patternExpIDList.length > 0) {
            temp_patternExp_PersDataObject = fetchPatterns(patternExpIDList);
            patternExpr_PersDataObject.merge(temp_patternExp_PersDataObject);
        }

        final Long[] nullExpressionIDList = WorkEngineUtil.makeLongArrayFromTable(localExp_DataObject , "Expressions" , "EXPRESSION_ID");

        if(nullExpressionIDList.length > 0) {

            temp_expression_PersDataObject = getNullExpressions(nullExpressionIDList);

            expression_PersDataObject.merge(temp_expression_PersDataObject);
        }

        // Relvars used by variables, aggregates and rank variables in the new numeric, string,
        // date and pattern rows.
        final Long[] relVarIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Integral_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Integral_Agg_Vars" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Numeric_Rank_Vars" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_stringExp_PersDataObject , "String_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_stringExp_PersDataObject , "String_System_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_dateExp_PersDataObject , "Time_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_dateExp_PersDataObject , "Time_Agg_Vars" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_patternExp_PersDataObject , "Pattern_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Decimal_Variables" , "RELVAR_ID") ,
                WorkEngineUtil.makeLongArrayFromTable(temp_numericExp_PersDataObject , "Decimal_Agg_Vars" , "RELVAR_ID"));

        if(relVarIDList.length > 0) {
            fetchViewsRecursively(relVarIDList);
        }

        // Each typed result is scanned for referenced expressions only when its loader ran.
        if(temp_doExp_PersDataObject != null) {
            fetchExpressionFromDataObjectExpressions(temp_doExp_PersDataObject);
        }

        if(temp_stringExp_PersDataObject != null) {
            fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);
        }

        if(temp_numericExp_PersDataObject != null) {
            fetchExpressionFromNumericExpressions(temp_numericExp_PersDataObject);
        }

        if(temp_dateExp_PersDataObject != null) {
            fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);
        }

        if(temp_collExp_PersDataObject != null) {
            fetchExpressionFromCollectionExpressions(temp_collExp_PersDataObject);
        }

        if(temp_listExp_PersDataObject != null) {
            fetchExpressionFromListExpressions(temp_listExp_PersDataObject);
        }

        if(temp_doExp_PersDataObject != null) {
            fetchExpressionFromDataObjectExpressions(temp_doExp_PersDataObject);
        }

        if(temp_mapExp_PersDataObject != null) {
            fetchExpressionFromMapExpressions(temp_mapExp_PersDataObject);
        }

        if(temp_xmlExp_PersDataObject != null) {
            fetchExpressionFromXmlExpressions(temp_xmlExp_PersDataObject);
        }

        if(temp_patternExp_PersDataObject != null) {
            fetchExpressionFromPatternExpression(temp_patternExp_PersDataObject);
        }

        // Finally the same IDs are tried as boolean expressions, which also reaches views and
        // patterns.
        if(booleanExpIDList.length > 0)
        {
            fetchExpressionsRecursively(booleanExpIDList);
        }
    }

    /**
     * Fetches pattern rows, then the parent class tree under Pattern_To_Char_Expr. It returns the
     * pattern rows, or null for an empty list, for the caller to merge.
     */
    private DataObject fetchPatterns(final Long[] patternExprIDList) throws DataAccessException {

        if(patternExprIDList.length > 0) {
            final DataObject temp_PatternExpr_PersDataObject = PersistenceUtil.getPatternExpression_Pers(patternExprIDList);

            final Long[] parentExpIDList = WorkEngineUtil.makeLongArrayFromTable(temp_PatternExpr_PersDataObject , "Pattern_To_Char_Expr" , "PARENT_EXPR_ID");

            fetchParentClassExpressionsRecursively(parentExpIDList);

            return temp_PatternExpr_PersDataObject;
        }

        return null;
    }

    /**
     * Loads parent class rows and recurses into the left and right pattern operands of class
     * operator rows, then loads the character classes those rows name.
     */
    private void fetchParentClassExpressionsRecursively(final Long[] parentExprIDList) throws DataAccessException {

        if(parentExprIDList.length > 0) {
            final DataObject temp_ParentClass_PersDataObject = PersistenceUtil.getParentClass_Pers(parentExprIDList);

            parentClass_PersDataObject.merge(temp_ParentClass_PersDataObject);

            final Long[] exprOprExprList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_ParentClass_PersDataObject , "Class_Expr_Opr_Expr" , "LEFT_PATTERN_EXPR_ID") ,
                    WorkEngineUtil.makeLongArrayFromTable(temp_ParentClass_PersDataObject , "Class_Expr_Opr_Expr" , "RIGHT_PATTERN_EXPR_ID"));

            final Long[] charClassIDList = WorkEngineUtil.makeLongArrayFromTable(temp_ParentClass_PersDataObject , "Par_Char_Class_Expr" , "CHAR_CLASS_EXPR_ID");

            if(exprOprExprList.length > 0) {
                fetchParentClassExpressionsRecursively(exprOprExprList);
            }

            fetchCharachterClassExpressions(charClassIDList);
        }
    }

    /**
     * Character classes can be user-defined, which leads to fetchUserDefinedCharClass.
     */
    private void fetchCharachterClassExpressions(final Long[] charClassExpIDList) throws DataAccessException {

        if(charClassExpIDList.length > 0) {
            final DataObject temp_CharClass_PersDataObject =  PersistenceUtil.getCharachterClass_Pers(charClassExpIDList);

            charClass_PersDataObject.merge(temp_CharClass_PersDataObject);

            final Long[] userDefCharClassIDList = WorkEngineUtil.makeLongArrayFromTable(temp_CharClass_PersDataObject , "User_Def_Char_Class" , "CHAR_CLASS_EXPR_ID");

            fetchUserDefinedCharClass(userDefCharClassIDList);
        }
    }

    /**
     * User-defined classes built from an expression lead to the expression rows.
     */
    private void fetchUserDefinedCharClass(final Long[] userDefCharClassIDList) throws DataAccessException {
        if(userDefCharClassIDList.length > 0) {
            final DataObject temp_userDef_CharClass_PersDataObject = PersistenceUtil.getUserDefinedCharClass_Pers(userDefCharClassIDList);

            userDef_CharClass_PersDataObject.merge(temp_userDef_CharClass_PersDataObject);

            final Long[] userDefCharClassExpIDList = WorkEngineUtil.makeLongArrayFromTable(temp_userDef_CharClass_PersDataObject , "Udef_Char_Cls_Expr" , "CHAR_CLASS_EXPR_ID");

            fetchUserDefinedCharClassExpr(userDefCharClassExpIDList);
        }
    }

    /**
     * Range bounds lead back to user-defined classes, and operator operands lead back to character
     * classes. This mutual recursion stops at a level that has neither.
     */
    private void fetchUserDefinedCharClassExpr(final Long[] userDefCharClassIDList) throws DataAccessException {

        if(userDefCharClassIDList.length > 0) {
            final DataObject temp_UserDef_CharClassExpr_PersDataObject = PersistenceUtil.getUserDefinedCharClassExpr_Pers(userDefCharClassIDList);

            userDef_CharClassExpr_persDataObject.merge(temp_UserDef_CharClassExpr_PersDataObject);

            final Long[] charClassExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject , "Udef_Expr_Opr_Expr" , "LEFT_CLASS_EXPR_ID") ,
                    WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject ,"Udef_Expr_Opr_Expr" , "RIGHT_CLASS_EXPR_ID"));

            final Long[] rangeClassExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject , "Udef_Class_Range" , "LEFT_CLASS_EXPR_ID") ,
                    WorkEngineUtil.makeLongArrayFromTable(temp_UserDef_CharClassExpr_PersDataObject ,"Udef_Class_Range" , "RIGHT_CLASS_EXPR_ID"));

            if(rangeClassExpIDList.length > 0) {
                fetchUserDefinedCharClass(rangeClassExpIDList);
            }

            if(charClassExpIDList.length > 0) {
                fetchCharachterClassExpressions(charClassExpIDList);
            }
        }
    }



	/**
	 * Loads numeric expressions with all their sub-expressions. Each pass fetches the current ID
	 * list and appends the operand IDs found in its rows. It then loads the string, collection,
	 * date and map expressions those rows derive from, and recurses with the longer list until a
	 * pass finds nothing new. For example, [10] whose Num_Expr_Opr_Expr row has operands 11 and 12
	 * becomes [10, 11, 12], and the next pass over three IDs returns.
	 */
	private DataObject getNumericExpressionRecursively(Long[] numericExpID)
	throws DataAccessException {
		DataObject numericExpDataObject = null;

		// The list has to be non-empty. For an empty one numericExpDataObject stays null and
		// checkAndAppendID dereferences it.
		if (numericExpID.length > 0) {
			numericExpDataObject = PersistenceUtil.getNumericExp_Pers(numericExpID);
		}

		numericExp_PersDataObject.merge(numericExpDataObject);

		// Fetches Expression for all the InExpr opr values
		Object[] numericID = checkAndAppendID(numericExpID, numericExpDataObject, "Num_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
		// Each call keeps the IDs already present and appends only unseen values, so the list
		// grows only when a new operand appears.
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
		// Fetches Expression for all the InExpr opr Const values
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Decimal", "LEFT_EXPRESSION_ID");

		// Fetches Expression for all the InConst opr Expr values
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID");
		// Fetches Expression for all the Expr to Int values
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_To_Int", "EXPRESSION_ID");  
		// Fetches Expression for all the numeric and integral functions
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Num_Function", "INPUT_EXPRESSION_ID"); 
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Static_Function", "INTEGRAL_EXPRESSION_ID"); 
		
		// Identifying Derived Values to fetch String Expression
		Long[] stringExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "LEFT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "RIGHT_EXPRESSION_ID") , WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_String_Function", "INPUT_EXPRESSION_ID"));
		// Identifying Derived Values to fetch Collection Expression
		Long[] collExpIDList = WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Coll_Deriv_Int_Vars", "COLL_EXPRESSION_ID");

		// If string expression ID list size is greater than 0 only then execute getStringExpressionRecursively()
		DataObject temp_stringExp_PersDataObject = null;
		// The derived string, collection, date and map IDs are loaded by their own loaders, and
		// their references through the fetchExpressionFrom methods, on every pass including the
		// repeats.
		if (stringExpIDList.length > 0) {
			temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
			stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
		}
		// Getting all reference Expression from String Expressions
		fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);

		// If Collection expression ID list size is greater than 0 only then execute  getCollectionExpressionRecursively()
		DataObject temp_collExp_PersDataObject = null;
		if (collExpIDList.length > 0) {
			temp_collExp_PersDataObject = getCollectionExpressionRecursively(collExpIDList);
			collExp_PersDataObject.merge(temp_collExp_PersDataObject);
		}
		// Getting all reference Expression from Collection Expressions
		fetchExpressionFromCollectionExpressions(temp_collExp_PersDataObject);

		// If date expression ID list size is greater than 0 only then execute getDateExpressionRecursively()
		Long[] dateExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "LEFT_TIME_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "RIGHT_TIME_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_Time_Function", "INPUT_EXPRESSION_ID"));
		DataObject temp_dateExp_PersDataObject = null;
		if (dateExpIDList.length > 0) {
			temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
			dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
		}
		// Getting all reference Expression from Time Expressions
		fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);

		// If Map expression ID list size is greater than 0 only then execute getMapExpressionRecursively()
		Long[] mapExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID"));
		DataObject temp_mapExp_PersDataObject = null;
		if (mapExpIDList.length > 0) {
			temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
			mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
		}
		// Getting all reference Expression from Map Expressions
		fetchExpressionFromMapExpressions(temp_mapExp_PersDataObject);
		
		// Equal lengths mean no operand was appended, which ends the recursion. Otherwise every
		// ID, old and new, is fetched again.
		if (numericExpID.length == numericID.length) {
			return numericExpDataObject;
		// If new IDs were appended, fetch again with the extended ID array
		} else {
			Long[] numericExpID2 = makeLongObj(numericID);
			return getNumericExpressionRecursively(numericExpID2);
		}
	}
	
	/**
	 * Loads string expressions with their sub-expressions in one of two ways, chosen by
	 * ClientServiceFactory.useNewStringExprFetchCode.
	 */
	private DataObject getStringExpressionRecursively(Long[] stringExpID)
	throws DataAccessException {

		if (ClientServiceFactory.getInstance().useNewStringExprFetchCode()) {
			out.log(Level.INFO, "ALEX DEBUG EXECUGINT NEW CODE");
			// The newer way accumulates every round into this object and returns it.
			DataObject returnDO = new WritableDataObject();
			do {
				DataObject tempDO = PersistenceUtil.getStringExp_Pers(stringExpID);
				Set<Long> expressionIDs = new HashSet<Long>();
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "REPLACE_STRING_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_XExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"));

				// The next round fetches only the operand IDs found in this round's rows, and the
				// loop ends when a round finds none.
				stringExpID = expressionIDs.toArray(new Long[expressionIDs.size()]);
				returnDO.merge(tempDO);
				// Map operands on the left of Str_MExpr_Opr_SExpr rows are loaded into the map
				// holder each round.
				Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(tempDO, "Str_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
				if (mapExpIDList.length > 0) {
					DataObject temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
					mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
				}
			} while (stringExpID.length > 0);
			return returnDO;
		}
			// The older way follows getNumericExpressionRecursively: it refetches the growing list
			// until the list stops growing.
			DataObject stringExpDataObject = null;
			if (stringExpID.length > 0) {
				stringExpDataObject = PersistenceUtil.getStringExp_Pers(stringExpID);
			}
			
			// Fetches Expression for all the StrExpr opr values
			Object[] stringID = checkAndAppendID(stringExpID, stringExpDataObject, "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Replace_Reg_Expr_Str", "REPLACE_STRING_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_XExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
			// Fetches Expression for all the String Scalar functions
			stringID = checkAndAppendID(stringID, stringExpDataObject, "String_Static_Function", "STRING_EXPRESSION_ID");
			
			// Identifying Derived Values to fetch Map Expression
			Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(stringExpDataObject, "Str_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
			DataObject temp_mapExp_PersDataObject = null;
			if (mapExpIDList.length > 0) {
				temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
				mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
			}
			// Returns the final pass's rows, which cover every ID because the last pass fetched
			// the full list.
			if (stringExpID.length == stringID.length) {
				return stringExpDataObject;
			} else {
				Long[] stringExpID2 = makeLongObj(stringID);
				return getStringExpressionRecursively(stringExpID2);
			}
		}
	
	/**
	 * Collects the non-null values of one column from all rows of one table. Duplicates collapse
	 * in the set, and the set gives no order.
	 */
	private Set<Long> getChildExpressionIDs(final DataObject dataObj, final String tableName, final String columnName) throws DataAccessException {
		Set<Long> returnSet = new HashSet<Long>();
		Iterator<Row> iter = dataObj.getRows(tableName);
		while (iter.hasNext()) {
			final Row row = iter.next();
			Long expID = (Long) row.get(columnName);
			if (expID != null) {
				returnSet.add(expID);
			}
		}
		return returnSet;
	}

	/**
	 * Follows only the sort expressions of collections, refetching the growing list as the numeric
	 * loader does.
	 */
	private DataObject getCollectionExpressionRecursively(Long[] collExpID)
	throws DataAccessException {
		DataObject collExpDataObject = null;
		if (collExpID.length > 0) {
			collExpDataObject = PersistenceUtil.getCollectionExp_Pers(collExpID);
		}
		// Fetches Expression for all the sort collection values
		Object[] collID = checkAndAppendID(collExpID ,collExpDataObject, "Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID");
		
		if (collExpID.length == collID.length) {
			return collExpDataObject;
		} else {
			Long[] collExpID2 = makeLongObj(collID);
			return getCollectionExpressionRecursively(collExpID2);
		}		
	}

	/**
	 * Follows nested list inputs, loads the map and string operands of List_MExpr_Opr_SExpr rows,
	 * and refetches the growing list. Unlike the numeric loader, it calls the persistence layer
	 * even for an empty list.
	 */
	private DataObject getListExpressionRecursively(Long[] listExpID)
	throws DataAccessException {
		DataObject listExpDataObject = null;

		listExpDataObject = PersistenceUtil.getListExp_Pers(listExpID);

		// Fetches Expression for all the list function input values
		Object[] localListExpID = checkAndAppendID(listExpID ,listExpDataObject, "List_List_Functions", "INPUT_LIST_EXPRESSION");
		
		// Identifying Derived Values to fetch Map Expression
		Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
		DataObject temp_mapExp_PersDataObject = null;
		if (mapExpIDList.length > 0) {
			temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
			mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
		}
		
		// Identifying Derived Values to fetch String Expression
		Long[] stringExpIDList = WorkEngineUtil.makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
		DataObject temp_stringExp_PersDataObject = null;
		if (stringExpIDList.length > 0) {
			temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
			stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
		}
		
		if (listExpID.length == localListExpID.length) {
			return listExpDataObject;
		} else {
			Long[] localListExpID2 = makeLongObj(localListExpID);
			return getListExpressionRecursively(localListExpID2);
		}		
	}

	/**
	 * A single fetch. Data object expressions are followed afterwards by
	 * fetchExpressionFromDataObjectExpressions instead of by recursion here.
	 */
	private DataObject getDataObjectExpressionRecursively(Long[] doExpID)
	throws DataAccessException {
		DataObject doExpDataObject = null;

		doExpDataObject = PersistenceUtil.getDataObjectExp_Pers(doExpID);
		return doExpDataObject;
	}
	
	/**
	 * A single fetch. Map references are followed afterwards by fetchExpressionFromMapExpressions.
	 */
	private DataObject getMapExpressionRecursively(Long[] mapExpID)
	throws DataAccessException {
		DataObject mapExpDataObject = null;

		mapExpDataObject = PersistenceUtil.getMapExp_Pers(mapExpID);
		return mapExpDataObject;
	}

	/**
	 * A single fetch. XML references are followed afterwards by fetchExpressionFromXmlExpressions.
	 */
	private DataObject getXmlExpressionRecursively(Long[] mapExpID)
	throws DataAccessException {
		DataObject xmlExpDataObject = null;

		xmlExpDataObject = PersistenceUtil.getXmlExp_Pers(mapExpID);
		return xmlExpDataObject;
	}

	/**
	 * Date counterpart of the numeric loader. Date and numeric expressions load each other: the
	 * right operand of a Time_TExpr_Opr_IExpr row is numeric, and the operands of a numeric
	 * Int_Time_Opr_Time row are dates. The two recursions interleave until neither finds new IDs.
	 */
	private DataObject getDateExpressionRecursively(Long[] dateExpID)
	throws DataAccessException {

		DataObject dateExpDataObject = null;

		if (dateExpID.length > 0) {
			dateExpDataObject = PersistenceUtil.getDateExp_Pers(dateExpID);
		}
		// Fetches Expression for all the Operator Delta Date values
		Object[] dateID = checkAndAppendID(dateExpID, dateExpDataObject, "Time_Operator_Delta", "BASE_TIME_EXPRESSION_ID");
		// Fetches Expression for all the TExpr opr IExpr values
		dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_TExpr_Opr_IExpr", "LEFT_EXPRESSION_ID");  

		dateID = checkAndAppendID(dateID, dateExpDataObject, "Date_Expr_To_Date", "EXPRESSION_ID");  
		dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Expr_To_Time", "EXPRESSION_ID");
		// Fetches Expression for all the Time Scalar functions
		dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Static_Function", "TIME_EXPRESSION_ID");

		// Identifying Derived Values to fetch Numeric Expression
		Long[] numericExpIDList = WorkEngineUtil.makeLongArrayFromTable(dateExpDataObject, "Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID");
		DataObject temp_numericExp_PersDataObject = null;
		if (numericExpIDList.length > 0) {
			temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
			numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
		}
		if (dateID.length == dateExpID.length) {
			return dateExpDataObject;
		} else {
			Long[] dateExpID2 = makeLongObj(dateID);
			return getDateExpressionRecursively(dateExpID2);
		}
	}


	// Convertes array of Object to Array Long Type
	private Long[] makeLongObj(Object[] tempObject) {
		// Every element has to be a Long or null, or the cast throws ClassCastException.
		Long[] tempLongArray = new Long[tempObject.length];
		for (int i = 0; i < tempObject.length; i++) {
			tempLongArray[i] = (Long) tempObject[i];
		}
		return tempLongArray;
	}

	// Checks for new Derived Id in Expression and Appends it to the Array and returns array of Object
	private Object[] checkAndAppendID(Object[] booleanArray,DataObject db,String tbName,String columnName)
	throws DataAccessException
	{
		// Arrays.asList gives a fixed-size view, so the IDs are copied into an ArrayList before
		// anything is appended.
		List booleanList = Arrays.asList(booleanArray);
		ArrayList booleanArrayList = new ArrayList(booleanList);
		// db must not be null, and a table absent from it leaves the list unchanged. For example,
		// IDs [3, 4] with column values 4, 5, 5 give [3, 4, 5]: original order first, then each
		// new value once.
		if (db.containsTable(tbName)) {
			Iterator itr = db.getRows(tbName);

			while (itr.hasNext()) {
				Row rowTemp = (Row) itr.next();
				// A null column value is appended once like any other value.
				Long tempLong = (Long) rowTemp.get(columnName);
				// checks for booleanArrayList contains tempLong, If it doesnot exists it adds to the booleanArrayList
				if (!booleanArrayList.contains(tempLong)) {
					// contains is a linear scan, so the cost grows with list length times row
					// count.
					booleanArrayList.add(tempLong);
				}
			}
		}
		// Returns Object[], which callers turn back into Long[] with makeLongObj.
		return booleanArrayList.toArray();
	}

	private Row getRowForPkCriteria(DataObject dataObj, Row row)throws DataAccessException
	{
		// Finds the row whose key matches the values set in the given row. Callers treat a null
		// result as absent.
		return dataObj.findRow(row);
	}


	/**
	 * Returns the rows of one table whose column equals the criterion, or null when none match.
	 * The answer is remembered in cachedRowData under a key built from the column, the table and
	 * the criterion's text.
	 */
	private List getListForGivenCriteria(DataObject temp, String tbName,
			String coloumName, Object criteria) throws DataAccessException,
			MetaDataException {

		ArrayList tempList = new ArrayList();
		Row tempRow = null;

		// criteria has to be non-null, because its toString is part of the key.
		StringBuffer condition = new StringBuffer(300);
		condition.append(coloumName);
		condition.append(tbName);
		condition.append(criteria.toString());

		String cond = condition.toString();

		// A cached empty list stands for no match and is returned as null, like a fresh miss.
		if (cachedRowData.containsKey(cond)) {

			List tempObj = (List) cachedRowData.get(cond);
			if (tempObj.size() == 0) {
				return null;
			} else {
				return tempObj;
			}
		}

		if ((temp != null) && temp.containsTable(tbName)) {

			// The column is found by index from table metadata. Every row's value in it has to be
			// non-null, since equals is called on it.
			int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName)
					.getColumnIndex(coloumName, false);

			Iterator itr = temp.getRows(tbName);

			while (itr.hasNext()) {
				Row rowTemp = (Row) itr.next();
				if (rowTemp.get(columnIndex).equals(criteria)) {
					tempList.add(rowTemp);
				}
			}
		}
		// Storing the row in the ArrayList and putting it in the hash Table
		if (tempList.size() == 0) {
			// Misses are cached too, so rows merged into the DataObject later do not change the
			// answer for the same key.
			cachedRowData.put(cond, tempList);
			return null;
		} else {
			cachedRowData.put(cond, tempList);
			return tempList;
		}
	}

	/**
	 * Like getListForGivenCriteria, but it orders the matches by SEQUENCE_NUMBER and builds its
	 * cache key with the criterion first.
	 */
	private List getRTTListForGivenCriteria(DataObject temp , String tbName ,String coloumName ,Long criteria )throws DataAccessException,MetaDataException
	{

		ArrayList tempList = new ArrayList();
		Row tempRow = null;

		StringBuffer condition = new StringBuffer(300);
		condition.append(criteria.toString());
		condition.append(coloumName);
		condition.append(tbName);

		String cond = condition.toString();

		if (cachedRowData.containsKey(cond)) {

			List tempObj = (List) cachedRowData.get(cond);
			if (tempObj.size() == 0) {
				return null;
			} else {
				return tempObj;
			}
		}

		// Keyed by SEQUENCE_NUMBER, which has to be a Long. Two matching rows with the same number
		// leave only the later one.
		SortedMap tempSMap = Collections.synchronizedSortedMap(new TreeMap());
		if( (temp!=null) && temp.containsTable(tbName) )
		{

			int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName,false);

			Iterator itr = temp.getRows(tbName);

			while( itr.hasNext() )
			{
				Row rowTemp = (Row) itr.next();
				if(((Long) rowTemp.get(columnIndex)).equals(criteria))
				{
					tempSMap.put( (Long) rowTemp.get("SEQUENCE_NUMBER"), rowTemp );
				}

			}
		}

		// Drains the map in ascending SEQUENCE_NUMBER order
		Long temps = null;
		// Removing the first key each time yields the rows in ascending sequence order. Sequence
		// numbers 3, 1, 2 give rows ordered 1, 2, 3.
		int j = tempSMap.size();
		for( int i = 0 ; i < j ; i++ )
		{
			temps = (Long)tempSMap.firstKey();
			Row toAdd = (Row) tempSMap.remove(temps);
			tempList.add(toAdd);
		}
		// Storing the row in the ArrayList and putting it in the hash Table

		cachedRowData.put(cond, tempList);
		return tempList;
	}

	
        /**
         * True when any row of the table has the value in the given column. The personality
         * methods use it for tables where several rows can share the value, such as
         * Bool_Expr_Terms or Rename_Operator.
         */
        private static Boolean checkCondition(DataObject dataObj, String tableName, String colName, Long value) throws DataAccessException
	{
	    Criteria cr = new Criteria(new Column(tableName, colName), value, 0);
	    Row rowObt = dataObj.getRow(tableName, cr);
	    return rowObt!=null;
	}
	
           /**
            * Builds a row of the table with only the given column set and asks findRow for it. The
            * personality methods use this for most of their table tests.
            */
           private static Boolean checkPkCondition(DataObject dataObj, String tableName, String colName, Long value) throws DataAccessException
	{
	    Row row = new Row(tableName);
	    row.set(colName,value);
	    Row rowObt = dataObj.findRow(row);
	    return rowObt!=null;
	}
	
	   public DataObject getRelVars()
	   {
	       return relVars_PersDataObject;
	   }
        public DataObject getWorkFlowTemplate()
        {
            return workFlow_PersDataObject;
        }
         /**
          * Looks the rule up by RULE_ID in the rule holder, with no caching.
          */
         public Row getRule(Long ruleID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("Rules");
            row.set("RULE_ID", ruleID);
            Row rowObt = getRowForPkCriteria(rule_PersDataObject, row);
            return rowObt;
        }
	
	public Row getBooleanExpressions(Long bExpID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("Boolean_Expressions");
            row.set("BOOLEAN_EXPRESSION_ID", bExpID);
            Row rowObt = getRowForPkCriteria(booleanExp_PersDataObject, row);
            return rowObt;
        }
        
        // Rows are cached by primary key; a cached row of another table is fetched again
        private Row getSpecificRow(Long pkID,String tableName,DataObject dataObj) throws MetaDataException,DataAccessException
        {
        
            Row returnRow = specificIDRowMap.get(pkID);
           if(returnRow == null || !returnRow.getTableName().equals(tableName))
           {
               // A cached row of another table is logged at FINE with a stack trace, and the fresh
               // search then replaces the cache entry. This happens, for example, when ID 5 was
               // cached from String_Expressions and is now asked for in Str_Cond_Expr.
               if(returnRow != null)
               {
                   out.log(Level.FINE, "GET Specific Row ERROR,  Row : "+returnRow,new Exception("GET Specific Row ERROR"));
               }
            // The search key uses the first primary key column from table metadata, so the table's
            // key has to start with the ID column.
            String pkColumn =  (String)MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);        
            Row row = new Row(tableName);
            row.set(pkColumn, pkID);
            returnRow =  getRowForPkCriteria(dataObj,row);
                // Only hits are cached, so a missing row is searched for again on every call.
                if(returnRow != null)
                 {
                     specificIDRowMap.put(pkID,returnRow);
                 }
           }
           return returnRow;
        }
        
        @Deprecated
       public Row getSpecificBooleanExpression(Row booleanExp, String tableName) throws DataAccessException, MetaDataException
         {
             // Delegates to the ID-based lookup when given a Boolean_Expressions row. For any
             // other row it reports through WorkEngineUtil.sendErrorMail and falls back to the
             // first row of tableName related to that row.
             if(booleanExp.getTableName().equals("Boolean_Expressions"))
            {
             return getSpecificBooleanExpression((Long)booleanExp.get("BOOLEAN_EXPRESSION_ID"),tableName);
            }
             else
            {
              WorkEngineUtil.sendErrorMail("WorkEngine : Boolean Expression Optimization ISSUE", WorkEngineUtil.getStackTraceAsString(new Exception("Boolean Expression")));
            }                      
             return booleanExp_PersDataObject.getFirstRow(tableName, booleanExp);
         }
        
        /**
         * Cached lookup through getSpecificRow in the boolean holder. The pattern, parent class,
         * char class and user-defined lookups below do the same in their own holders.
         */
        public Row getSpecificBooleanExpression(Long booleanExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(booleanExpID,tableName,booleanExp_PersDataObject); 
        }
        
        
        public Row getSpecificPatternExpression(Long patternExprID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(patternExprID,tableName,patternExpr_PersDataObject);    
        }
        
         public Row getSpecificParentClassExpr(Long parentClassExprID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(parentClassExprID,tableName,parentClass_PersDataObject);    
        }
         
         public Row getSpecificCharachterClass(Long charClassID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(charClassID,tableName,charClass_PersDataObject);    
        }
         
          public Row getSpecificUserDefClass(Long userDefID,String tableName) throws DataAccessException, MetaDataException 
         {
              return getSpecificRow(userDefID,tableName,userDef_CharClass_PersDataObject);
         }
         
         public Row getSpecificUserDefClassExpr(Long userDefExprID,String tableName) throws DataAccessException,MetaDataException
         {
             return getSpecificRow(userDefExprID,tableName,userDef_CharClassExpr_persDataObject);
         }
         
          /**
           * Quantifier rows live in the parent class holder, the same one getQuantifierPersonality
           * tests.
           */
          public Row getSpecificQuantifier(Long quantExprID,String tableName) throws DataAccessException,MetaDataException
         {
             return getSpecificRow(quantExprID,tableName,parentClass_PersDataObject);
         }
          
          
          
            public boolean checkQuotationExists(Long value) throws DataAccessException,MetaDataException
        {
            // Remembered per parent expression ID, false answers included.
            Boolean retVal = quotationExistsMap.get(value);
            if(retVal == null)
            {
                retVal =  checkPkCondition(parentClass_PersDataObject,"Quotation","PARENT_EXPR_ID",value);
                quotationExistsMap.put(value,retVal);
            }
            return retVal;

        }
        
        public boolean checkBoundaryMatchersExists(Long value) throws DataAccessException,MetaDataException
        {
            Boolean retVal = boundaryMatchersExistsMap.get(value);
            if(retVal == null)
            {
                // Boundary matchers are keyed by PATTERN_EXPR_ID in the pattern holder.
                retVal =  checkPkCondition(patternExpr_PersDataObject,"Boundary_Matchers","PATTERN_EXPR_ID",value);
                boundaryMatchersExistsMap.put(value,retVal);
            }
            return retVal;
        }
        
         public boolean checkQuantifierExists(Long value,String table,String column) throws DataAccessException,MetaDataException
        {
            // Cached by value, table and column together, so each table and column pair keeps
            // its own answer.
            String quantifierKey = value + "|" + table + "|" + column;
            // Value 7, table Quantifier_Range and column PARENT_EXPR_ID give the key
            // 7|Quantifier_Range|PARENT_EXPR_ID.
            Boolean retVal = quantifierExistsMap.get(quantifierKey);
            if(retVal == null)
            {
                // This test matches any row with the value rather than doing a key lookup.
                retVal =  checkCondition(parentClass_PersDataObject,table,column,value);
                quantifierExistsMap.put(quantifierKey,retVal);
            }
            return retVal;
        }
         
         
        public Row getRelVarsToTablesRow(Long relVarID)throws DataAccessException, MetaDataException
	{
	    // Key lookup of a table-backed relvar. It gives null for view-backed ones.
	    Row row = new Row("Relvars_To_Tables");
            row.set("RELVAR_ID", relVarID);
            Row rowObt = getRowForPkCriteria(relVars_PersDataObject, row);
            return rowObt;
	}
        
        public Row getRelVarsToViewsRow(Long relVarID)throws DataAccessException, MetaDataException
	{
	    Row row = new Row("Relvars_To_Views");
            row.set("RELVAR_ID", relVarID);
            Row rowObt = getRowForPkCriteria(relVars_PersDataObject, row);
            return rowObt;
	}
      
        /**
         * Resolves a relvar to a table-level relvar ID in one step, using the codes of
         * getRelVarPersonality and getViewsPersonality. Code 37, a Relvars_To_Tables row, returns
         * the ID itself. Code 36, a Relvars_To_Views row, looks at the view, and code 41
         * (projection) or 39 (selection) returns that operator's INPUT_RELVAR_ID. Relvar 5 over
         * projection view 8 reading relvar 6 gives 6. Any other case gives null, and an input
         * relvar is not resolved further.
         */
        public Long getSpecificRelVarsToTableID(Long relVarID) throws DataAccessException, MetaDataException
        {
             int relVarPersonality = getRelVarPersonality(relVarID);
             switch(relVarPersonality)
            { 
                case 37:
                    return relVarID;
                case 36:
                    Row relVarToView = getRelVarsToViewsRow(relVarID);
                    // The view relvar's row has to be present, because its VIEW_ID is read
                    // directly.
                    Long viewID = (Long)relVarToView.get("VIEW_ID");
                    int viewPersonality = getViewsPersonality(viewID);
                    switch(viewPersonality)
                    {
                        case 41:
                            Row projOprRow = getSpecificViews(viewID, "Projection_Operator");
                            return (Long)projOprRow.get("INPUT_RELVAR_ID");
                        case 39:
                            Row selectionOprRow =  getSpecificViews(viewID, "Selection_Operator");
                            return (Long)selectionOprRow.get("INPUT_RELVAR_ID");
                    }
                  
            }
        
                 return null;
        }
        
        
            public Row getSpecificViews (Long viewID, String tableName) throws DataAccessException
        {
                Row viewRow = new Row("Views");
                viewRow.set("VIEW_ID",viewID);
                // Returns the first row of the named operator table that relates to view viewID.
                return views_PersDataObject.getFirstRow(tableName, viewRow);
        }
        
        /**
         * Returns the Path_Definition, Rename_Table_In_Path, Tables_In_Path and Path_For_Relvar
         * rows of one path. WorkEngineUtil.isUseOldPathFetchCode chooses between slicing the path
         * holder on every call and a cached index lookup.
         */
        public DataObject getSpecificPathObject(Long pathID) throws DataAccessException,MetaDataException 
        {
            Row pathRow = new Row("Path_Definition");
            pathRow.set("PATH_ID", pathID);
            List tableList = new ArrayList();
            tableList.add("Path_Definition");
            tableList.add("Rename_Table_In_Path");
            tableList.add("Tables_In_Path");
            tableList.add("Path_For_Relvar");
             DataObject returnDataObject  = null;
            if(WorkEngineUtil.isUseOldPathFetchCode())
                        {
            try
            {
                // Errors here are logged, and null is returned.
                returnDataObject = userPath_PersDataObjec.getDataObject(tableList, pathRow);
            }
            catch(DataAccessException da)
            {
                out.log(Level.SEVERE, "getSpecificPathObject ERROR", da);
            }
                        }
                        else
                        {
                               // A path built once is returned from the cache on later calls.
                               returnDataObject  = pathIDVsDataObjMap.get(pathID);
                               if(returnDataObject == null)
                               {
                                    try
                                    {
                                        if(userPath_IndexDO == null)
                                        {
                                           userPath_IndexDO =  new IndexedDO(userPath_PersDataObjec);
                                        }
                                        // If an exception is caught after this point, the rows
                                        // gathered so far are returned and the path is not cached,
                                        // so the next call builds it again.
                                        returnDataObject = new WritableDataObject();

                                       Iterator<Row> iter = userPath_IndexDO.getRows("Path_Definition", "PATH_ID",pathID);
                                       while(iter.hasNext())
                                       {
                                           returnDataObject.addRow(iter.next());
                                       }

                                       Iterator<Row> iter1 = userPath_IndexDO.getRows("Rename_Table_In_Path", "PATH_ID",pathID);
                                       while(iter1.hasNext())
                                       {
                                           returnDataObject.addRow(iter1.next());
                                       }

                                       Iterator<Row> iter2 = userPath_IndexDO.getRows("Tables_In_Path", "PATH_ID",pathID);
                                       while(iter2.hasNext())
                                       {
                                           returnDataObject.addRow(iter2.next());
                                       }

                                       Iterator<Row> iter3 = userPath_IndexDO.getRows("Path_For_Relvar", "PATH_ID",pathID);
                                       while(iter3.hasNext())
                                       {
                                           returnDataObject.addRow(iter3.next());
                                       }
                                       ((WritableDataObject)returnDataObject).clearOperations();
                                       // Cached after the add operations were cleared. Every later
                                       // caller gets this same object, so changing it changes
                                       // later answers.
                                       pathIDVsDataObjMap.put(pathID, returnDataObject);
                                    }
                                    catch(MetaDataException ex)
                                    {
                                         out.log(Level.SEVERE, "getSpecificPathObject ERROR", ex);    
                                    }
                                     catch(DataAccessException da)
                                    {
                                        out.log(Level.SEVERE, "getSpecificPathObject ERROR", da);
                                    }    
                                   
                               }
                                
                        }
                        
            return returnDataObject;
        }
        
        public DataObject getSpecificViewObject(Long viewID, String personalityName) throws DataAccessException
        {
            
            // The table list comes from the personality configuration named by personalityName.
            Row viewRow = new Row("Views");
            viewRow.set("VIEW_ID",viewID);
            List viewTables = PersonalityConfigurationUtil.getConstituentTables(personalityName);
            return views_PersDataObject.getDataObject(viewTables,viewRow);
        }
        
          public Row getSpecificTaskTemplate(Long templateID, String tableName) throws DataAccessException, MetaDataException
        {
              return getSpecificRow(templateID, tableName, taskTemplate_PersDataObject);
        
        }
        
        public Boolean isHiddenTask(Long taskTemplateID) throws DataAccessException
        {
            // Cached per template ID. The template row has to be in the holder, and its flag has
            // to be non-null, since a Hashtable cannot store a null value.
            if (hiddenTaskDetailMap.containsKey(taskTemplateID))
                return hiddenTaskDetailMap.get(taskTemplateID);
            
            Row fetchRow = new Row("Task_Templates");
            fetchRow.set("TASK_TEMPLATE_ID", taskTemplateID);
            // column index 5 holds the hidden flag of the task template
            Boolean hidden = (Boolean) taskTemplate_PersDataObject.findRow(fetchRow).get(5);
            hiddenTaskDetailMap.put(taskTemplateID, hidden);
            
            return hidden;
        }
        
          public Row getTerminateWfTaskTemplateRow(Long templateID) throws DataAccessException
        {
           // Key lookup of the terminate task's return value row.
           Row taskTemplateRow = new Row("Terminate_Wf_ReturnVal");
           taskTemplateRow.set("TASK_TEMPLATE_ID",templateID);
           Row rowObt = getRowForPkCriteria(taskTemplate_PersDataObject, taskTemplateRow);
            return rowObt;
        }
        
          public Row getIteratTaskSelectedRowTemplate (Long templateID)  throws DataAccessException
        {
           Row taskTemplateRow = new Row("Iterate_Selected_Row");
           taskTemplateRow.set("ITERATOR_TASK_TEMPLATE_ID",templateID);
           return taskTemplate_PersDataObject.findRow(taskTemplateRow);
        }
        
           public Row getWorkFlowTask (Long taskTemplateID)  throws DataAccessException
        {
           Row taskTemplateRow = new Row("Workflow_Task");
           taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           return taskTemplate_PersDataObject.findRow(taskTemplateRow);
        }
        
      /**
       * Returns the slice of the accumulated parameter rows for one PARAMETER_ID, or a new empty
       * DataObject when that parameter was never loaded.
       */
      public DataObject getParameterObject (Long parameterID) throws DataAccessException
       {
           Row parameterListRow = new Row("Parameter_List");
           parameterListRow.set("PARAMETER_ID",parameterID);
           List tabList = new ArrayList();
           tabList.add("Parameter_List");
           tabList.add("Parameter_List_Values");
           tabList.add("Parameter_List_Hash");
            if(parameterDataObject.getRow("Parameter_List", parameterListRow)!=null)
           {
           return parameterDataObject.getDataObject(tabList,parameterListRow);
           }
            else 
            {
             return PersistenceUtil.getPersistence().constructDataObject();
            
            }
       }
        
        
        
        /**
         * Slice of one email task template: its Task_Templates row, Email_Task, and every address
         * and attachment table.
         */
        public DataObject getStaticEmailTaskTemplate (Long taskTemplateID) throws DataAccessException
        {
          Row taskTemplateRow = new Row("Task_Templates");
           taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           List tabList = new ArrayList();
           tabList.add("Task_Templates");
           tabList.add("Email_Task");
           tabList.add("Email_To_Address");
           tabList.add("Email_CC_Address");
           tabList.add("Email_BCC_Address");
           tabList.add("Email_ReplyTo_Address");
           tabList.add("Email_Attachments");
           tabList.add("Email_Attachment");
           return taskTemplate_PersDataObject.getDataObject(tabList,taskTemplateRow);
        
        }
        
        public DataObject getAttachmentDO ( Iterator emailAttachRows, WorkFlowMessage message) throws DataAccessException {
        // The client interface builds the result from the attachment holder and the given email
        // attachment rows.
        DataObject returnDO = message.getClientInterfaceObject().getAttachmentDO(attachment_DataObject, emailAttachRows);
            return returnDO;
        }
        
        /**
         * Slice with the create data object task and its order and limit rows.
         */
        public DataObject getCrDataObjectTables (Long taskTemplateID) throws DataAccessException
        {
          Row taskTemplateRow = new Row("Task_Templates");
           taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           List tabList = new ArrayList();
           tabList.add("Task_Templates");
           tabList.add("Cr_DataObj_Task");
           tabList.add("Cr_DataObj_Order");
           tabList.add("Cr_DataObj_Limit");
           return taskTemplate_PersDataObject.getDataObject(tabList,taskTemplateRow);
        }
        
        /**
         * Slice with the print task and its expression and relvar rows.
         */
        public DataObject getPrintTaskTemplate (Long taskTemplateID)throws DataAccessException
        {
           Row printTemplateRow = new Row("Task_Templates");
           printTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           List tabList = new ArrayList();
           tabList.add("Task_Templates");
           tabList.add("Print_Task");
           tabList.add("Print_Task_Expr");
           tabList.add("Print_Task_Relvar");
           return taskTemplate_PersDataObject.getDataObject(tabList, printTemplateRow);
        
        }
        
        /**
         * Key lookup in the numeric holder, with no caching, unlike getSpecificNumericExpression.
         */
        public Row getNumericExpression(Long numExpID) throws MetaDataException, DataAccessException
        {
            Row row = new Row("Numeric_Expressions");
            row.set("NUMERIC_EXPRESSION_ID",numExpID);
            Row rowObt = getRowForPkCriteria(numericExp_PersDataObject, row);
			return rowObt;
        }
        
         public Row getSpecificNumericExpression(Long numericExpID,String tableName) throws DataAccessException,MetaDataException
        {
           return getSpecificRow(numericExpID,tableName,numericExp_PersDataObject);
        }
        
         public Row getStringExpression(Long stringExpID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("String_Expressions");
            row.set("STRING_EXPRESSION_ID",stringExpID);
            Row rowObt = getRowForPkCriteria(stringExp_PersDataObject, row);
            return rowObt;
        }
	
	public Row getXmlExpression(Long xmlExpID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("Xml_Node_Expressions");
            row.set("XML_NODE_EXPRESSION_ID",xmlExpID);
            Row rowObt = getRowForPkCriteria(xmlExpPersDataObject, row);
            return rowObt;
        }
		
		 public Row getCollectionExpression(Long collExpID) throws DataAccessException, MetaDataException
        {
			Row row = new Row("Coll_Expressions");
            row.set("COLL_EXPRESSION_ID",collExpID);
            Row rowObt = getRowForPkCriteria(collExp_PersDataObject, row);
            return rowObt;	
		}
		
		public Row getSpecificStringExpression(Long stringExpID,String tableName) throws DataAccessException,MetaDataException
        {
              return getSpecificRow(stringExpID,tableName,stringExp_PersDataObject);
        }
       		
        public Row getSpecificListExpression(Long listExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(listExpID,tableName,listExpPersDataObject);
        }
		
		// Map expression operations
       public Row getSpecificMapExpression(Long mapExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(mapExpID,tableName,mapExpPersDataObject);
        }
	   
       public Iterator getMapConsKeyValues(Long mapExpID) throws DataAccessException
       {
		   // All key-value rows of one map constructor expression.
		   Criteria cir = new Criteria(new Column("Map_Cons_Key_Values","MAP_EXPRESSION_ID"),mapExpID,0);
		   return mapExpPersDataObject.getRows("Map_Cons_Key_Values",cir);
	   }
       public Row getSpecificXmlExpression(Long xmlExpID,String tableName) throws DataAccessException, MetaDataException
        {
            return getSpecificRow(xmlExpID,tableName,xmlExpPersDataObject);
        }
		
       /**
        * Not cached. It returns the first row of tableName related to the collection expression,
        * or null when the holder lacks that table.
        */
       public Row getSpecificCollectionExpression(Long collExpID, String tableName) throws DataAccessException
	    {
		 Row collExpressionRow = new Row(tableName);
                 collExpressionRow.set("COLL_EXPRESSION_ID",collExpID);
                 if(collExp_PersDataObject.containsTable(tableName))
                 {
                     return collExp_PersDataObject.getFirstRow(tableName, collExpressionRow);
                 }
		 else
		  {
		    return null;
		   }
		}
        
        
        public Row getSpecificDateExpression(Long timeExpID,String tableName) throws DataAccessException,MetaDataException
        {
             return getSpecificRow(timeExpID,tableName,dateExp_PersDataObject);
        }
	
	public Row getSpecificDOExpression(Long doExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(doExpID,tableName,doExpPersDataObject);
        }

  
  /**
   * For every Templates row of the workflow holder, then of the task template holder, adds a slice
   * with its data and variable rows. The list therefore holds one DataObject per template,
   * workflow first.
   */
  public List getTemplateVariables()  throws DataAccessException
  {
    List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("Template_Variables");
 
    Iterator it = workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row) it.next();
      DataObject dob = workFlow_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    }

    Iterator its = taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row) its.next();
      DataObject dob = taskTemplate_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    } 
    return s;
  }
  
  /**
   * Same walk as getTemplateVariables, with Template_Constants instead of variables.
   */
  public List getTemplateConstants()  throws DataAccessException
  {
    List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("Template_Constants");
 
    Iterator it = workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row) it.next();
      DataObject dob = workFlow_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    }

    Iterator its = taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row) its.next();
      DataObject dob = taskTemplate_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    } 
    return s;
  } 

  /**
   * Same walk for data object, personality and NView variables. Each task template slice also gets
   * its DataObj_Var_Tables rows fetched from persistence again on every call.
   */
  public List getDataObjectVariables()  throws DataAccessException
  {
  	List s = new ArrayList();
    List s1 = new ArrayList();
    s1.add("Templates");
    s1.add("Template_Data");
    s1.add("DataObj_Variables");
    s1.add("Personality_Variables");
    s1.add("NView_Variables");
    
    List s3 = new ArrayList();
    List s4 = new ArrayList();
    s3.add("DataObj_Var_Tables");
    s4.add("DataObj_Var_Columns");
    
    Iterator it = workFlow_PersDataObject.getRows("Templates");
    while(it.hasNext()) {
      Row tempRow = (Row) it.next();
      DataObject dob = workFlow_PersDataObject.getDataObject(s1,tempRow);
      s.add(dob);
    }
    
    Iterator its = taskTemplate_PersDataObject.getRows("Templates");
    while(its.hasNext()) {
      Row tempRow = (Row) its.next();
      DataObject dob = taskTemplate_PersDataObject.getDataObject(s1,tempRow);
 			// TEMPLATE_ID has to be a Long, and one database call is made per task template.
 			Long templateID = (Long)tempRow.get("TEMPLATE_ID");
 			DataObject dob1 = PersistenceUtil.getDataObjVarTables_Pers(templateID);
      dob.merge(dob1);
      s.add(dob);
    } 
    return s;
  }

	public Row getDataObjectVariableColumnsRow(Row dataObj_Var_ColumnsRow)  throws DataAccessException
	{
			Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Columns",dataObj_Var_ColumnsRow);
			return row;
	}
	
	public Row getDataObjectVariableTablesRow(Row dataObj_Var_TablesRow)  throws DataAccessException
	{
			Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Tables",dataObj_Var_TablesRow);
			return row;
	}

  /**
   * Terms of one boolean expression, cached, or null when it has none.
   */
  public List getBooleanExpToTerms(Long booleanExpressionID) throws DataAccessException,MetaDataException
  {
    return getListForGivenCriteria(booleanExp_PersDataObject,"Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID" , booleanExpressionID);
  }

  /**
   * Statements of a rule in ascending SEQUENCE_NUMBER order, cached.
   */
  public List getRulesToStatements(Long ruleID) throws DataAccessException,MetaDataException
  {
    return getRTTListForGivenCriteria(rule_PersDataObject,"Rules_To_Statements", "RULE_ID" , ruleID);
  }  

  /**
   * Composite key of this structure's template ID and the statement. Gives null when the statement
   * is not in this template.
   */
  public Long getWorkFlowUnitID(Long statementID)  throws DataAccessException,MetaDataException 
  {
    Row row = new Row("Workflow_Statements");
    row.set("WORKFLOW_TEMPLATE_ID",wfTemplateID);
    row.set("STATEMENT_ID",statementID);

    Row wfStatementRow = getRowForPkCriteria(workFlow_Statements,row);     
    return (wfStatementRow!=null) ? (Long) wfStatementRow.get("WORKFLOW_UNIT_ID") :  null ;
  }
  
  /**
   * Uses the template ID passed in, not the field, so a template other than the loaded one yields
   * null.
   */
  public Long getNextStatementID(Long wfTemplateID,Long statementID)  throws DataAccessException,MetaDataException 
  {
    
    Row row = new Row("Workflow_Statements");
    row.set("WORKFLOW_TEMPLATE_ID",wfTemplateID);
    row.set("STATEMENT_ID",statementID);
    
    Row wfStatementRow = getRowForPkCriteria(workFlow_Statements,row); 
    return (wfStatementRow!=null) ? (Long) wfStatementRow.get("NEXT_STATEMENT_ID") :  null ;
  }

  /**
   * First statement of the template whose unit is wfUnitID, or null.
   */
  public Long getStatementID(Long wfTemplateID,Long wfUnitID)  throws DataAccessException
  {
    Criteria c1 = new Criteria(new Column("Workflow_Statements", "WORKFLOW_TEMPLATE_ID"),  wfTemplateID, 0);
    Criteria c2 = new Criteria(new Column("Workflow_Statements", "WORKFLOW_UNIT_ID"),  wfUnitID, 0);
    
    Row row = workFlow_Statements.getRow("Workflow_Statements",(c1.and(c2)));
    return  (row !=null)?(Long)row.get("STATEMENT_ID") : null ;
  }

  // PERSONALITY-----------------------------------------------------

  /**
   * Maps a workFlowUnitID to a number
   * 
   * @param wfUnitID
   * @return 56 if the workFlow Unit is a Task.<br>
   * @return 57 if the workFlow Unit is a Rule.<br>
   */
  public int getWorkFlowUnitPersonality(Long wfUnitID)  throws DataAccessException, MetaDataException
  {
    // The map result is assigned and tested in one expression. When a code is cached, retValInt
    // holds it and the initial -1 goes unused.
    int retVal = -1;
    Integer retValInt = retVal;
        
    // Task templates are tested before rules, so a unit ID present in both tables counts as a
    // task, 56. A miss is cached as -1.
    if ((retValInt = workFlowUnitPersonalityMap.get(wfUnitID)) == null) {
      if(checkPkCondition(workFlowUnit_PersDataObject,"Task_Templates", "TASK_TEMPLATE_ID" , wfUnitID))
      retVal = 56; else
      if(checkPkCondition(workFlowUnit_PersDataObject,"Rules", "RULE_ID" , wfUnitID))
      retVal = 57;
      else retVal = -1;
      workFlowUnitPersonalityMap.put(wfUnitID,retVal);
    } else {
      retVal = retValInt.intValue();
    }

    return retVal;
  }
  /**
   * Maps a patternExpressionID to a number
   * 
   * @param patternExprID
   * @return -1 if the pattern expression is not resolved.<br>
   * @return 86 if the pattern expression is template Chars.<br>
   * @return 87 if the pattern expression is template String.<br>
   * @return 88 if the pattern expression has a pattern variable.<br>
   * @return 89 if the pattern expression has a template Pattern template variable.<br>
   * @return 109 if the pattern expression has a data object variable.<br>
   */
  public int getPatternExpressionPersonality(Long patternExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    // Tables are tested in this order: Pattern_To_Char_Expr, Pattern_To_Str_Expr,
    // Pattern_Template_Vars, Pattern_Variables, Pattern_DataObj_Vars. Code 89 is therefore tested
    // before 88, and an ID in both of those tables gets 89.
    if ((retValInt = patternPersonalityMap.get(patternExprID)) == null) {
      if(checkPkCondition(patternExpr_PersDataObject,"Pattern_To_Char_Expr", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 86; else
      if(checkPkCondition(patternExpr_PersDataObject,"Pattern_To_Str_Expr", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 87; else
        if(checkPkCondition(patternExpr_PersDataObject,"Pattern_Template_Vars", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 89;else  if(checkPkCondition(patternExpr_PersDataObject,"Pattern_Variables", "PATTERN_EXPR_ID" , patternExprID))
        retVal = 88;
      else if(checkPkCondition(patternExpr_PersDataObject,"Pattern_DataObj_Vars", "PATTERN_EXPR_ID" , patternExprID))
      retVal = 109;
    else retVal = -1;
      patternPersonalityMap.put(patternExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }

    return retVal;
  }

 
	/**
	 * Tests Simple_Class_Expr, then Par_Char_Class_Expr, then Class_Expr_Opr_Expr in the parent
	 * class holder, each by its own key column. The first match wins, and a miss is cached as -1.
	 */
	public int getParentClassPersonality(Long parentClassID)  throws DataAccessException,MetaDataException
  {

    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = parentClassPersonalityMap.get(parentClassID)) == null) {
      if(checkPkCondition(parentClass_PersDataObject,"Simple_Class_Expr", "SIMPLE_EXPR_ID" , parentClassID)) retVal = 75; else
      if(checkPkCondition(parentClass_PersDataObject,"Par_Char_Class_Expr", "PARENT_CHAR_EXPR_ID" , parentClassID)) retVal = 77; else
      if(checkPkCondition(parentClass_PersDataObject,"Class_Expr_Opr_Expr", "CLASS_EXPR_ID" , parentClassID)) retVal = 76; else  retVal = -1;
      parentClassPersonalityMap.put(parentClassID,retVal);
    } else {
      retVal = retValInt.intValue();
    }

    return retVal;
  }
  
  /**
   * Predefined classes are tested before user-defined ones.
   */
  public int getCharachterClassPersonality(Long charClassExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = charClassPersonalityMap.get(charClassExprID)) == null) {
      if(checkPkCondition(charClass_PersDataObject,"Pre_Def_Char_Class", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 78; else
      if(checkPkCondition(charClass_PersDataObject,"User_Def_Char_Class", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 79; else retVal = -1;
      charClassPersonalityMap.put(charClassExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }
  
  /**
   * User-defined classes are either constant or expression based, and both are keyed by
   * CHAR_CLASS_EXPR_ID.
   */
  public int getUserDefPersonality(Long charClassExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = userDefCharClassPersonalityMap.get(charClassExprID)) == null) {
      if(checkPkCondition(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Const", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 80; else
      if(checkPkCondition(userDef_CharClass_PersDataObject,"Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 81; else retVal = -1;
      userDefCharClassPersonalityMap.put(charClassExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }

  /**
   * Operator and range forms of a user-defined class expression.
   */
  public int getUserDefExprPersonality(Long charClassExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = userDefExprPersonalityMap.get(charClassExprID)) == null) {
      if(checkPkCondition(userDef_CharClassExpr_persDataObject,"Udef_Expr_Opr_Expr", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 82; else
      if(checkPkCondition(userDef_CharClassExpr_persDataObject,"Udef_Class_Range", "CHAR_CLASS_EXPR_ID" , charClassExprID)) retVal = 83; else retVal = -1;
      userDefExprPersonalityMap.put(charClassExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }
  
   /**
    * Quantifier forms are tested in the parent class holder by PARENT_EXPR_ID.
    */
   public int getQuantifierPersonality(Long quantExprID)  throws DataAccessException,MetaDataException
  {
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = quantifierPersonalityMap.get(quantExprID)) == null) {
      if(checkPkCondition(parentClass_PersDataObject,"Quantifier_Operator", "PARENT_EXPR_ID" , quantExprID)) retVal = 84; else
      if(checkPkCondition(parentClass_PersDataObject,"Quantifier_Range", "PARENT_EXPR_ID" , quantExprID)) retVal = 85; else retVal = -1;
      quantifierPersonalityMap.put(quantExprID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }  
  
  //===================================================================================
  // Boolean Related Methods.
  //===================================================================================
  /**
   * Maps a booleanExpressionID to a number
   * 
   * @param expressionID
   * @return -1 if the boolean expression is not resolved.<br>
   * @return 9 if the boolean expression has template term and constant.<br>
   * @return 1 if the boolean expression has its terms defined and has some variables.<br>
   * @return 3 if the boolean expression is a set comparison expression.<br>
   * @return 4 if the boolean expression is a exists expression.<br>
   * @return 5 if the boolean expression is a numeric comparison expression.<br>
   * @return 6 if the boolean expression is a expression comparison expression.<br>
   * @return 7 if the boolean expression is a string comparison expression.<br>
   * @return 8 if the boolean expression is two string expression comparison.<br>
   * @return 2 if the boolean expression has variables and the terms are not defined.<br>
   * @return 10 if the boolean expression is a time to time comparison expression.<br>
   * @return 13 if the boolean expression is a compostion of two boolean expressions.<br>
   * @return 14 if the boolean expression is spacified arbitrarilly and contains some terms..<br>
   * @return 15 if the boolean expression has been resolved into a list of terms.<br>
   * @return 17 if the boolean expression expression format is defined as a custom expression.<br>
   * @return 16 if the boolean expression is a negated expression.<br>
   * @return 62 if the boolean expression is a time comparison expression.<br>
   * @return 72 if the boolean expression is a Regular expression.<br>
   * @return 64 string expression versus collection variable comparison.<br>
   * @return 65 numeric expression versus collection variable comparison.<br>
   * @return 66 if expression has a gardewire constant.<br>
   * @return 703 date comparison expression.<br>
   * @return 704 time comparison expression.<br>
   * @return 705 boolean version comparison expression.<br>
   * @return 105 if the boolean expression has data object variables.<br>
   * @return 119 if the boolean expression has collection variables.<br>
   * @return 221 decmial data object expression expression <br>
   * @return 220 decmial comparison numeric expression <br>
   * @return 226 expression opr expression format <br>
   * @return 358 if the boolean has task to boolean comparison format.<br>
   * @return 363 if the boolean has workflow expression.<br>
   * @return 1204 if the boolean has function to function comparison.<br>
   * @return 257 if the boolean has math expr to string expr.<br>
   * @return 1404 if the boolean has DataObject expression.<br>
   * @return 1414 if the boolean has Conditional expression.<br>
   * @return 302 if the boolean has String function expression.<br>
   * @return 331 if the boolean has Static function expression.<br>
   */
  public int getBooleanPersonality(Long expressionID)  throws DataAccessException,MetaDataException
  {
    // The first matching table in the chain decides the code. Bool_Expr_Terms is the only table
    // tested by value match, since one expression can have several term rows.
    int retVal = -1;
    Integer retValInt = retVal;
        
    if ((retValInt = boolPersonalityMap.get(expressionID)) == null) {
      if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Variables", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1; else
      if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Template_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 2; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 3; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Exists_Var", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 4; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Num_Comp_Const", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 5; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Expr_Comp_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 6; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Str_Comp_Const", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 7; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Str_Comp_Str", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 8; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Const_Comp_Str", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 9; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 10; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_Const", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 62;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 703;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Time_Comp_TimeConst", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 704;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Bool_Comp_Bool", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 705;else   
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 13;else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 14; else
      if(checkCondition(booleanExp_PersDataObject,"Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 15; else
      if(checkPkCondition(booleanExp_PersDataObject,"Custom_Bool_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 17; else
      if(checkPkCondition(booleanExp_PersDataObject,"Bool_Neg_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 16;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Str_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 64;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Num_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 65;
      else  if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Constants", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 66;
      else  if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Reg_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 72;
      else if(checkPkCondition(booleanExp_PersDataObject,"Boolean_DataObj_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 105;
      else  if(checkPkCondition(booleanExp_PersDataObject,"Boolean_Coll_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 119;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Num_Comp_Decimal", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 220;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Decimal_Dataobj_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 221;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 226;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Task_To_Bool", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 358;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_WorkFlow_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 363;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_List_Functions", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1204;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_MExpr_Opr_SExpr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 257;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1404;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Cond_Expr", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 1414;
      else if(checkPkCondition(booleanExp_PersDataObject,"Bool_String_Function", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 302; 
       else if(checkPkCondition(booleanExp_PersDataObject,"Bool_Static_Function", "BOOLEAN_EXPRESSION_ID" , expressionID)) retVal = 331; 
        else retVal = -1;
      // Misses are cached as -1 like any other code.
      boolPersonalityMap.put(expressionID,retVal);
    } else {
      retVal = retValInt.intValue();
    }
    return retVal;
  }

/*
 * Maps expression IDs to personality codes for numeric, string and data
 * object expressions, and builds a row for NView data object variables.
 * Results are cached per expression ID; -1 marks an unknown personality.
 */

    @Override
    public int getNumericPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        // The first table holding the ID gives the code. The key column differs by table
        // (INTEGRAL_EXPRESSION_ID, DECIMAL_EXPRESSION_ID, NUMERIC_EXPRESSION_ID or
        // INTEGRAL_EXPR_ID), so a table added here has to be tested with its own key column.
        Integer retVal = numericPersonalityMap.get(expressionID);
        if (retVal == null) {
            if (checkPkCondition(numericExp_PersDataObject, "Integral_Variables", // NO I18N
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 18;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Template_Vars", // NO I18N
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 19;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 20;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Agg_Vars", // No I18N
                    "DECIMAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 132;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_DOAgg_Vars", // No I18N
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 129;
            } else if (checkPkCondition(numericExp_PersDataObject, "Numeric_Rank_Vars", "NUMERIC_EXPRESSION_ID",// No
                    // I18N
                    expressionID)) {
                retVal = 21;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_Expr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 22;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Expr_Opr_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 133;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_Const", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 23;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Expr_Opr_Const", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 134;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Const_Opr_Expr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 24;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Const_Opr_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 135;
            } else if (checkPkCondition(numericExp_PersDataObject, "Str_Deriv_Int_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 26;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_DataObj_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 25;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Obj_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 54;
            } else if (checkPkCondition(numericExp_PersDataObject, "Start_End_Count", "INTEGRAL_EXPR_ID", // No I18N
                    expressionID)) {
                retVal = 90;
            } else if (checkPkCondition(numericExp_PersDataObject, "Group_Count", "INTEGRAL_EXPR_ID", // No I18N
                    expressionID)) {
                retVal = 91;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 68;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Expr_To_Dc", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 222;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 106;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Row_Count", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 110;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Time_Opr_Time", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 224;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_List_Functions", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1207;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Variables", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 214;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DataObj_Expr", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 216;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DataObj_Vars", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 217;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Template_Vars", // No I18N
                    "DECIMAL_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 215;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Decimal_Opr_Expr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 219;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_Decimal", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 218;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_Coll_Vars", "INTEGRAL_EXPRESSION_ID",// No
                    // I18N
                    expressionID)) {
                retVal = 118;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Coll_Vars", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 131;
            } else if (checkPkCondition(numericExp_PersDataObject, "Coll_Deriv_Int_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 125;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_Expr_Opr_IExpr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 500;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 360;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_WorkFlow_Expr", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 361;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Task_To_Int", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 355;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_Task_To_Dec", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 356;

            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_List_Functions", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1208;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 254;
            } else if (checkPkCondition(numericExp_PersDataObject, "Num_MExpr_Opr_SExpr", "NUMERIC_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 255;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_InsertRecord", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 230;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 136;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_DO_Vars", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1402;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_DO_Vars", "DECIMAL_EXPRESSION_ID", expressionID)) {// No
                                                                                                                           // I18N
                retVal = 1403;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Cond_Expr", "INTEGRAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1412;
            } else if (checkPkCondition(numericExp_PersDataObject, "Dec_Cond_Expr", "DECIMAL_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 1413;
            }
            else if (checkPkCondition(numericExp_PersDataObject, "Int_String_Function", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 303;
            }
            else if (checkPkCondition(numericExp_PersDataObject, "Num_Num_Function", //No I18n
                    "NUMERIC_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 305;
            }
            else if (checkPkCondition(numericExp_PersDataObject, "Int_Time_Function", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 306;
            } else if (checkPkCondition(numericExp_PersDataObject, "Int_Static_Function", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 328;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_Static_Function", //No I18n
                    "DECIMAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 332;
            } else if (checkPkCondition(numericExp_PersDataObject, "Integral_DOExpr_Agg_Vars", //No I18n
                    "INTEGRAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 141;
            } else if (checkPkCondition(numericExp_PersDataObject, "Decimal_DOExpr_Agg_Vars", //No I18n
                    "DECIMAL_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 142;
            }
            else {
                retVal = -1;
            }
            numericPersonalityMap.put(expressionID, retVal);
        }
        return retVal;
    }

    /**
     * Same first-match rule. String_Matcher_Group is keyed by STRING_EXPR_ID, and the rest by
     * STRING_EXPRESSION_ID.
     */
    @Override
    public int getStringPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = stringPersonalityMap.get(expressionID);
        if (retVal == null) {
            if (checkPkCondition(stringExp_PersDataObject, "String_Variables", // NO I18N
                    "STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 27;
            } else if (checkPkCondition(stringExp_PersDataObject,"String_System_Variables","STRING_EXPRESSION_ID",expressionID)) {//No I18N
                retVal = 140;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_Template_Vars", // NO I18N
                    "STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 42;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 28;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Const_Opr_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 30;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Expr_Opr_Const", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 29;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_DataObj_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 31;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Obj_Expr", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 55;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Expr_To_Str", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 67;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_Matcher_Group", "STRING_EXPR_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 92;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_DataObj_Vars", // NO I18N
                    "STRING_EXPRESSION_ID", expressionID)) {// No I18N
                retVal = 107;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_System_DataObj_Vars", "STRING_EXPRESSION_ID", // No
                    // I18N
                    expressionID)) {
                retVal = 139;
            } else if (checkPkCondition(stringExp_PersDataObject, "String_Coll_Vars", "STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 117;
            } else if (checkPkCondition(stringExp_PersDataObject, "Str_Task_To_Str", "STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 354;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_WorkFlow_Expr","STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 359;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_String_Function", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { // No I18n
                retVal = 301;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_Function","STRING_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 310;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_List_Functions", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1206;
            }
            else if (checkPkCondition(stringExp_PersDataObject,"Str_MExpr_Opr_SExpr","STRING_EXPRESSION_ID",expressionID)) { //No I18N
                retVal = 244;
            }
            else if (checkPkCondition(stringExp_PersDataObject,"Str_XExpr_Opr_SExpr","STRING_EXPRESSION_ID",expressionID)) { //No I18N
                retVal = 274;
            }
            else if (checkPkCondition(stringExp_PersDataObject,"Str_Message_Const","STRING_EXPRESSION_ID",expressionID)) { //No I18N
                retVal = 311;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "String_Url_Functions", "STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 285;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_FieldValue_Functions","STRING_EXPRESSION_ID",expressionID)) { // No I18N
                retVal = 1312;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Num_Expr_To_Str", "STRING_EXPRESSION_ID", //No I18n
                    expressionID)) { //No I18n
                retVal = 2000;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_DO_Vars", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1401;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_System_DO_Vars", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1407;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "Str_Cond_Expr", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 1411;
            }
            else if (checkPkCondition(stringExp_PersDataObject, "String_Static_Function", //No I18n
                    "STRING_EXPRESSION_ID", expressionID)) { //No I18n
                retVal = 330;
            }
            else {
                retVal = -1;
            }
            stringPersonalityMap.put(expressionID, retVal);
        }
        return retVal;
    }

    /**
     * DataObj_DO_Vars is matched on RETURN_EXPRESSION_ID, and the others on DATAOBJ_EXPRESSION_ID.
     */
    @Override
    public int getDataObjectPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = dataObjectPersonalityMap.get(expressionID);
        if (retVal == null) {
            if (checkPkCondition(doExpPersDataObject, "DataObj_Expr_Var", // No I18N
                    "DATAOBJ_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 291;
            } else if (checkPkCondition(doExpPersDataObject, "DataObj_Expr_Define", // No I18N
                    "DATAOBJ_EXPRESSION_ID", expressionID)) { // No I18N
                retVal = 292;
            } else if (checkPkCondition(doExpPersDataObject, "NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID", expressionID)) { // No I18n
                retVal = 293;
            } else if (checkPkCondition(doExpPersDataObject, "DataObj_DO_Vars", // No I18N
                    "RETURN_EXPRESSION_ID", expressionID)) {// No I18N
                retVal = 294;
            } else  {
                retVal = -1;
            }
            dataObjectPersonalityMap.put(expressionID, retVal);
        }
        return retVal;
    }

    /**
     * Builds a key row for NView_DataObj_Vars from expressionID and returns what
     * getRowForPkCriteria finds for it in doExpPersDataObject. Nothing here is cached, so
     * each call repeats the search.
     */
    @Override
    public Row getNViewDataObjRow(Long expressionID) throws DataAccessException, MetaDataException {
        Row row = new Row("NView_DataObj_Vars"); //No I18n
        row.set("DATAOBJ_EXPRESSION_ID", expressionID);//No I18n
        // The search runs against doExpPersDataObject, where getDataObjectPersonality also tests
        // NView_DataObj_Vars membership.
        return getRowForPkCriteria(doExpPersDataObject, row);
    }


    // Each personality lookup caches its result per ID; -1 means no matching table was found.
    @Override
    public int getListPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        // Code values are unique only within one method. 294 here is also a code of
        // getDataObjectPersonality, and 290 also one of getExpressionPersonality, so a caller has
        // to know which method produced a code.
        Integer retVal = listPersonalityMap.get(expressionID);
        if (retVal == null) {
			if (this.checkPkCondition(listExpPersDataObject, "List_Constructors", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1202;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Template_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1201;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_String_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1210;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_List_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1205;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_MExpr_Opr_SExpr", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 256;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_DataObj_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1212;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Task_To_List", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1214;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_WorkFlow_Expr", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1216;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_FormFields_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1313;
			}			
			else if (this.checkPkCondition(listExpPersDataObject, "List_Url_Functions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 290;
			}             
			else if (this.checkPkCondition(listExpPersDataObject, "List_External_Function", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 294;
			}             
			else if (this.checkPkCondition(listExpPersDataObject, "List_DO_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1406;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Cond_Expr", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1417;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_DOAgg_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 138;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_DOExpr_Agg_Vars", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 144;
			}
			else {
				retVal = -1;
			}
            this.listPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    /**
     * 293 here is also a code of getDataObjectPersonality, so compare map codes only with others
     * from this method.
     */
    @Override
    public int getMapPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = mapPersonalityMap.get(expressionID);
        if (retVal == null) {
			if (this.checkPkCondition(mapExpPersDataObject, "Map_Constructors", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 243;
			}
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Template_Vars", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 245;
			}
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Url_Functions", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 270;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Expr_To_Map", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 273;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Task_To_Map", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 279;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_List_Functions", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 1215;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_WorkFlow_Expr", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 364;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_External_Function", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 293;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Cond_Expr", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 1416;
			}             
			else if (this.checkPkCondition(mapExpPersDataObject, "Portal_Client_Functions", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 1418;
			}
			else {
				retVal = -1;
			}
            this.mapPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    /**
     * Only template variables and expression-to-XML conversions are recognized.
     */
    @Override
    public int getXmlPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = xmlPersonalityMap.get(expressionID);
        if (retVal == null) {
			if (this.checkPkCondition(xmlExpPersDataObject, "Xml_Node_Template_Vars", "XML_NODE_EXPRESSION_ID", expressionID)) {
				retVal = 277;
			}       
			else if (this.checkPkCondition(xmlExpPersDataObject, "Xml_Expr_To_Xml", "XML_NODE_EXPRESSION_ID", expressionID)) {
				retVal = 275; 
			}       
			else {
				retVal = -1;
			}
            this.xmlPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    /**
     * 122 and 127 are also task template codes, so collection codes are meaningful only with this
     * method.
     */
    @Override
    public int getCollectionPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = collPersonalityMap.get(expressionID);
        if (retVal == null) {
			if (this.checkPkCondition(collExp_PersDataObject, "Coll_Template_Vars", "COLL_EXPRESSION_ID", expressionID)) {
				retVal = 122;
			}
			else if (this.checkPkCondition(collExp_PersDataObject, "Coll_Sort_Expr", "COLL_EXPRESSION_ID", expressionID)) {
				retVal = 127;
			}
			else {
				retVal = -1;
			}
            this.collPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    /**
     * Decides which kind of expression an ID is by the holder and table that holds it. It tests
     * boolean, numeric, string, date, pattern, collection, null, list, data object, map and XML,
     * in that order.
     */
    @Override
    public int getExpressionPersonality(Long expressionID) throws DataAccessException, MetaDataException {
        Integer retVal = exprPersonalityMap.get(expressionID);
        if (retVal == null) {
			if (this.checkPkCondition(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", expressionID)) {
				retVal = 32;
			}
			else if (this.checkPkCondition(numericExp_PersDataObject, "Numeric_Expressions", "NUMERIC_EXPRESSION_ID", expressionID)) {
				retVal = 34;
			}
			else if (this.checkPkCondition(stringExp_PersDataObject, "String_Expressions", "STRING_EXPRESSION_ID", expressionID)) {
				retVal = 33;
			}
			else if (this.checkPkCondition(dateExp_PersDataObject, "Time_Expressions", "TIME_EXPRESSION_ID", expressionID)) {
				retVal = 35;
			}
			else if (this.checkPkCondition(patternExpr_PersDataObject, "Pattern_Expressions", "PATTERN_EXPR_ID", expressionID)) {
				retVal = 73;
			}
			else if (this.checkPkCondition(collExp_PersDataObject, "Coll_Expressions", "COLL_EXPRESSION_ID", expressionID)) {
				retVal = 121;
			}
			else if (this.checkPkCondition(expression_PersDataObject, "Null_Template_Vars", "NULL_EXPRESSION_ID", expressionID)) {
				retVal = 225;
			}
			else if (this.checkPkCondition(listExpPersDataObject, "List_Expressions", "LIST_EXPRESSION_ID", expressionID)) {
				retVal = 1200;
			}
			else if (this.checkPkCondition(doExpPersDataObject, "DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", expressionID)) {
				retVal = 290;
			}
			else if (this.checkPkCondition(mapExpPersDataObject, "Map_Expressions", "MAP_EXPRESSION_ID", expressionID)) {
				retVal = 502;
			}
			else if (this.checkPkCondition(xmlExpPersDataObject, "Xml_Node_Expressions", "XML_NODE_EXPRESSION_ID", expressionID)) {
				retVal = 278;
			}
			else {
				retVal = -1;
			}
            this.exprPersonalityMap.put(expressionID, retVal);
        }
        return retVal.intValue();
    }

    /**
     * Relvars_To_Views wins over Relvars_To_Tables, and getSpecificRelVarsToTableID relies on
     * these two codes.
     */
    @Override
    public int getRelVarPersonality(Long relVarID) throws DataAccessException, MetaDataException {
        Integer retVal = relVarPersonalityMap.get(relVarID);
        if (retVal == null) {
			if (this.checkPkCondition(relVars_PersDataObject, "Relvars_To_Views", "RELVAR_ID", relVarID)) {
				retVal = 36;
			}
			else if (this.checkPkCondition(relVars_PersDataObject, "Relvars_To_Tables", "RELVAR_ID", relVarID)) {
				retVal = 37;
			}
			else {
				retVal = -1;
			}
            this.relVarPersonalityMap.put(relVarID, retVal);
        }
        return retVal.intValue();
    }

    /**
     * Rename and projection are tested by value match, since a view can have several of those
     * rows. Inner join and selection are tested by key.
     */
    @Override
    public int getViewsPersonality(Long viewID) throws DataAccessException, MetaDataException {
        Integer retVal = viewPersonalityMap.get(viewID);
        if (retVal == null) {
			if (this.checkCondition(views_PersDataObject, "Rename_Operator", "VIEW_ID", viewID)) {
				retVal = 38;
			}
			else if (this.checkPkCondition(views_PersDataObject, "Inner_Join", "VIEW_ID", viewID)) {
				retVal = 96;
			}
			else if (this.checkCondition(views_PersDataObject, "Projection_Operator", "VIEW_ID", viewID)) {
				retVal = 41;
			}
			else if (this.checkPkCondition(views_PersDataObject, "Selection_Operator", "VIEW_ID", viewID)) {
				retVal = 39;
			}
			else {
				retVal = -1;
			}
            this.viewPersonalityMap.put(viewID, retVal);
        }
        return retVal.intValue();
    }

    /**
     * Tested in the order written, so a template present in several subtables takes the first
     * code. The key columns vary (CONCAT_TASK_TEMPLATE_ID, ITERATOR_TASK_TEMPLATE_ID,
     * WHILE_TASK_TEMPLATE_ID, COLL_TEMPLATE_ID, GENERATE_TASK_ID), and the subtables that can hold
     * several rows per template use checkCondition.
     */
    @Override
    public int getTaskTemplatePersonality(Long taskTemplateID) throws DataAccessException, MetaDataException {
        Integer retVal = taskTemplatePersonalityMap.get(taskTemplateID);
        if (retVal == null) {
			if (this.checkPkCondition(taskTemplate_PersDataObject, "NView_Criteria_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 122;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Concat_Task_Template", "CONCAT_TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 43;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Iterat_Task_Template", "ITERATOR_TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 44;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Loop_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 45;
			}
			else if (this.checkCondition(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 46;
			}
			else if (this.checkCondition(taskTemplate_PersDataObject, "Del_Row_Task_Template", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 48;
			}
			else if (this.checkCondition(taskTemplate_PersDataObject, "Update_Template_Vars", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 49;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Terminate_Workflow", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 130;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Java_Api", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 52;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "While_Loop_Tasks", "WHILE_TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 53;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Coll_Iterat_Template", "COLL_TEMPLATE_ID", taskTemplateID)) {
				retVal = 50;
			}      
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Email_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 51;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Print_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 71;
			}
			else if (this.checkPkCondition(taskTemplate_PersDataObject, "Workflow_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 97;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Cr_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 98;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Commit_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 99;
			}
			else if  (this.checkCondition(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 101;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_DataObj_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 103;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_DataObject_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 121;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_Table_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 104;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Cr_Coll_Vars_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 112;
			}
			else if  (this.checkCondition(taskTemplate_PersDataObject, "CrRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 113;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "DelRow_Coll_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 115;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iter_Collection_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 116;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Update_Coll_Var_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 126;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "UpRow_CollectionTask", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 128;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Generatejs_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1300;
			}
			else if  (this.checkCondition(taskTemplate_PersDataObject, "GenerateJS_SetValue", "GENERATE_TASK_ID", taskTemplateID)) {
				retVal = 1301;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "JSAlert_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1302;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Task_List_Functions", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1203;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Iterate_List", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1211;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Task_Map_Functions", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 253;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Open_Url_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 280;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Html_Content_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 281;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "InsertRow_NView_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 287;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 288;
			}
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "ShareComponents_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 289;
			} 
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Form_Js_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 1314;
			} 
			else if  (this.checkPkCondition(taskTemplate_PersDataObject, "Expression_Task", "TASK_TEMPLATE_ID", taskTemplateID)) {
				retVal = 124;
			}			
			else {
				retVal = -1;
			}
            this.taskTemplatePersonalityMap.put(taskTemplateID, retVal);
        }
        return retVal.intValue();
    }


	/**
	 * Resolves the personality code of a date expression from the table
	 * that holds it, caching the result; -1 if no table holds it.
	 */
	public int getDatePersonality(Long dateExpID) throws DataAccessException, MetaDataException {
		// 311 from Time_Function equals the code of Str_Message_Const in getStringPersonality,
		// which shows that codes repeat across methods.
		Integer retVal = (Integer) datePersonalityMap.get(dateExpID);
		if (retVal == null) {
			if (checkPkCondition(dateExp_PersDataObject, "Time_Variables",
					"TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 58;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Template_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 59;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Operator_Delta", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 60;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Constants", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 63;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Date_Constants", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 701;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Date_Time_Constants", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 702;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Expr_To_Time", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 69;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Date_Expr_To_Date", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 227;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_DataObj_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 108;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Agg_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 111;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Coll_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 120;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Task_To_Time", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 357;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 362;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Date_List_Functions", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 1209;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_TExpr_Opr_IExpr", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 501;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Date_DOAgg_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 137;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Date_DO_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 1405;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Date_Cond_Expr", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 1415;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Time_Function", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 304;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Function", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 311;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_Static_Function", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 329;
			} else if (checkPkCondition(dateExp_PersDataObject,
					"Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID", dateExpID)) {
				retVal = 143;
			} else {
				retVal = -1;
			}
			datePersonalityMap.put(dateExpID, retVal);
		}
		return retVal;
	}

	
	/**
	 * Iterator over all rows of one table of the relvar holder.
	 */
	public Iterator getAllRelVars(String tableName) throws DataAccessException {
		return relVars_PersDataObject.getRows(tableName);
	}
	
	public Row getRelVar(String tableName, Row pkRow) throws DataAccessException {
		return relVars_PersDataObject.getFirstRow(tableName, pkRow);
	}

	

	/**
	 * Key lookup of a mail server loaded for email tasks.
	 */
	public Row getMailServerDetails(Long serverID) throws DataAccessException,
			MetaDataException {
		Row row = new Row("Mail_Server");
		row.set("SERVER_ID", serverID);
		return getRowForPkCriteria(mailServer_DataObject, row);
	}

	public Row getEmailMessageDetails(Long messageID)
			throws DataAccessException, MetaDataException {
		Row row = new Row("Email_Message");
		row.set("MESSAGE_ID", messageID);
		return getRowForPkCriteria(message_DataObject, row);
	}

	public Iterator getRelVars(String tableName, Row pkRow)
			throws DataAccessException {
		return relVars_PersDataObject.getRows(tableName, pkRow);
	}

	/**
	 * Gets the Templates_To_Relvars rows matching the criteria from the task
	 * template DataObject.
	 * 
	 * @param pkRow criteria the rows must match
	 * @throws DataAccessException 
	 */
	public Iterator getTemplatesToRelVars(Criteria pkRow)
			throws DataAccessException {
		return taskTemplate_PersDataObject.getRows("Templates_To_Relvars",
				pkRow);
	}

	/**
	 * Gets the InsertRow_NView_Expr_Task rows of a task template.
	 * 
	 * @param templateID Task Template Id
	 * @return map of the rows keyed by their sequence number
	 * @throws DataAccessException 
	 * 
	 */
	public SortedMap getInsertRowNViewCExprRows(Long templateID)
			throws DataAccessException {
		// The TreeMap orders rows by their Integer SEQUENCE_NUMBER.
		SortedMap map = new TreeMap();
		Criteria cri = new Criteria(new Column("InsertRow_NView_Expr_Task",
				"TASK_TEMPLATE_ID"), templateID, 0);
		Iterator rows = taskTemplate_PersDataObject.getRows(
				"InsertRow_NView_Expr_Task", cri);
		while (rows.hasNext()) {
			Row tempRow = (Row) rows.next();
			// A repeated sequence number keeps only the later row.
			map.put(((Integer) tempRow.get("SEQUENCE_NUMBER")), tempRow);
		}
		return map;
	}

	/**
	 * Gets the Row for corresponding Implementation Task table.
	 * Task Template Id and tableName is passed to get the corresponding row
	 * 
	 * @throws DataAccessException 
	 * @param templateID Task Template Id
	 * @return the matching row of the given table
	 */
	public Row getSpecificShareCompImplTaskRow(Long templateID, String tableName)
			throws DataAccessException {
		// The key row belongs to ShareComponents_Task, while the returned row comes from
		// tableName, the related implementation table.
		Row shareCompTaskRow = new Row("ShareComponents_Task");
		shareCompTaskRow.set("TASK_TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getRow(tableName, shareCompTaskRow);
	}

	/**
	 * Slice of one template with its concatenated task list rows.
	 */
	public DataObject getConcatenatedTaskTemplate(Long templateID)
			throws DataAccessException {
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
		List attachList = new ArrayList();
		attachList.add("Attachment");
		Row attachRow = new Row("Attachment");
		attachRow.set("ATTACHMENT_ID", attachmentID);
		return attachment_DataObject.getDataObject(attachList, attachRow);
	}

	public DataObject getCreateTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Cr_Row_Task_Template");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getCreateCollectionTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("CrRow_CollectionTask");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getDeleteTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Del_Row_Task_Template");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getDeleteCollectionTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("DelRow_Coll_Task");
		ccList.add("DelRow_Coll_Criteria");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	/**
	 * Only the Templates and Task_Templates rows. getUpdateCollectionTaskTemplate and
	 * getInsertCollectionToTableTaskTemplate return the same slice.
	 */
	public DataObject getUpdateTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getUpdDataObjTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Upd_DataObj_Var_Task");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getUpdateCollectionTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getUpdateCollectionRowTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("UpRow_CollectionTask");

		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getIteratCollectionTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Iter_Collection_Task");
		ccList.add("IterRow_Coll_Crit");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getInsertCollectionToTableTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getUpdateTemplateVariableTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Update_Template_Vars");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getGeneratejsTaskTemplate(Long templateID)
			throws DataAccessException {
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Generatejs_Task");
		ccList.add("GenerateJS_SetValue");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	/**
	 * Asks the cached persistence layer for Fk_Paths rows from originTable to destinationTable on
	 * every call and answers whether any came back.
	 */
	public boolean doesPathExist(String originTable, String destinationTable)
			throws DataAccessException {
		Column c = new Column("Fk_Paths",
				"PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c, originTable, 0);
		Criteria ct2 = ct.and(new Column("Fk_Paths",
				"PATH_DESTINATION_TABLE"), destinationTable,
				0);
		DataObject path_PersDataObject = PersistenceUtil.getCachedPersistence()
				.get("Fk_Paths", ct2);
		Iterator returnIterator = path_PersDataObject
				.getRows("Fk_Paths");
		return returnIterator.hasNext();
	}

	/**
	 * Keeps the first row met for each PATH_LENGTH and sorts by length, so the first key is the
	 * shortest path. Rows of length 3, 2, 3 give {2: second row, 3: first row}.
	 */
	public SortedMap getPathBasedOnLength(String originTable,
			String destinationTable) throws DataAccessException {
		SortedMap pathsWithLength = Collections.synchronizedSortedMap(new TreeMap());
		
		Column c = new Column("Fk_Paths",
				"PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c, originTable, 0);
		Criteria ct2 = ct.and(new Column("Fk_Paths",
				"PATH_DESTINATION_TABLE"), destinationTable,
				0);
		DataObject path_PersDataObject = PersistenceUtil.getCachedPersistence()
				.get("Fk_Paths", ct2);
		Iterator returnIterator = path_PersDataObject.getRows(
				"Fk_Paths", ct2);

		Iterator its = returnIterator;

		Row nextRow;
		Integer pathLength;
		while (its.hasNext()) {
			nextRow = (Row) its.next();
			pathLength = (Integer) nextRow.get("PATH_LENGTH");
			if (pathsWithLength.get(pathLength) == null) {
				pathsWithLength.put(pathLength, nextRow);
			}
		}

		return pathsWithLength;
	}

	/**
	 * Pointer rows of one path, fetched on every call.
	 */
	public Iterator getAllPointersInPath(Row pathRow)
			throws DataAccessException {
		DataObject path_PersDataObject = PersistenceUtil.getCachedPersistence()
				.get("Pointers_In_Path", pathRow);

		Iterator it = path_PersDataObject.getRows(
				"Pointers_In_Path", pathRow);
		return it;
	}

	/**
	 * Foreign key pointer and its attribute rows for the given pointer key row.
	 */
	public DataObject getPointerConfiguration(Row pointerID)
			throws DataAccessException {

		java.util.List s = new ArrayList();
		s.add("Fk_Pointers");
		s.add("Pointer_Fk_Attributes");
		return PersistenceUtil.getCachedPersistence().get(s, pointerID);
	}

	public Class getClassForName(String className) throws ClassNotFoundException {
		return tempClassLoaderUtil.getClass(className);
	}

	public void setClassLoaderUtil(ClassLoaderUtil temp) {
		tempClassLoaderUtil = temp;
	}

	public ClassLoaderUtil getClassLoaderUtil() {
		return tempClassLoaderUtil;
	}

	/**
	 * Merges all held DataObjects into a new one, in a fixed order, and
	 * clears its pending operations.
	 */
	public DataObject mergeAll() throws DataAccessException {
		// Merge order matters only for rows present in several holders. The WritableDataObject
		// cast at the end assumes constructDataObject returns that type.
		DataObject convertedObject = PersistenceUtil.getPersistence().constructDataObject();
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
		convertedObject.merge(listExpPersDataObject);
		convertedObject.merge(mapExpPersDataObject);
		convertedObject.merge(xmlExpPersDataObject);
		convertedObject.merge(rule_PersDataObject);
		convertedObject.merge(relVars_PersDataObject);
		convertedObject.merge(views_PersDataObject);
		convertedObject.merge(mailServer_DataObject);
		convertedObject.merge(attachment_DataObject);
		convertedObject.merge(message_DataObject);
		convertedObject.merge(parameterDataObject);
		convertedObject.merge(parentClass_PersDataObject);
		convertedObject.merge(charClass_PersDataObject);
		convertedObject.merge(userDef_CharClass_PersDataObject);
		convertedObject.merge(userDef_CharClassExpr_persDataObject);
		convertedObject.merge(patternExpr_PersDataObject);
		convertedObject.merge(metaData_DataObject);
		convertedObject.merge(collExp_PersDataObject);
		convertedObject.merge(userPath_PersDataObjec);
		convertedObject.merge(doExpPersDataObject);
		((WritableDataObject) convertedObject).clearOperations();
		return convertedObject;
	}

	/**
	 * Builds the list once and holds the holder objects current at that call. A list built before
	 * initWFFromDB keeps the empty objects that loading later replaces. It omits the XML and path
	 * holders, which mergeAll includes.
	 */
	public List getDataObjectList() {
		if (dataObjectList != null) {
			return dataObjectList;
		} else {
			dataObjectList = new ArrayList();
		}

		dataObjectList.add(booleanExp_PersDataObject);
		dataObjectList.add(expression_PersDataObject);
		dataObjectList.add(numericExp_PersDataObject);
		dataObjectList.add(relVars_PersDataObject);
		dataObjectList.add(rule_PersDataObject);
		dataObjectList.add(stringExp_PersDataObject);
		dataObjectList.add(listExpPersDataObject);
		dataObjectList.add(mapExpPersDataObject);
		dataObjectList.add(taskTemplate_PersDataObject);
		dataObjectList.add(views_PersDataObject);
		dataObjectList.add(workFlow_PersDataObject);
		dataObjectList.add(workFlow_Statements);
		dataObjectList.add(workFlowUnit_PersDataObject);
		dataObjectList.add(dateExp_PersDataObject);
		dataObjectList.add(mailServer_DataObject);
		dataObjectList.add(attachment_DataObject);
		dataObjectList.add(message_DataObject);
		dataObjectList.add(parameterDataObject);
		dataObjectList.add(statements);
		dataObjectList.add(metaData_DataObject);
		dataObjectList.add(parentClass_PersDataObject);
		dataObjectList.add(charClass_PersDataObject);
		dataObjectList.add(userDef_CharClass_PersDataObject);
		dataObjectList.add(userDef_CharClassExpr_persDataObject);
		dataObjectList.add(patternExpr_PersDataObject);
		dataObjectList.add(collExp_PersDataObject);
		dataObjectList.add(doExpPersDataObject);
		return dataObjectList;
	}


    /**
     * Slice of one string expression with its collection variable and index rows.
     */
    @Override
    public DataObject getStringCollVars(Long stringExpID) throws DataAccessException {
        Row stringExpressionRow = new Row("String_Expressions");
        stringExpressionRow.set("STRING_EXPRESSION_ID", stringExpID);
        List tabList = new ArrayList();
        tabList.add("String_Expressions");
        tabList.add("String_Coll_Vars");
        tabList.add("Str_Coll_Vars_Idx");
        return stringExp_PersDataObject.getDataObject(tabList, stringExpressionRow);
    }


    /**
     * Integral and decimal counterparts of the string slice, both drawn from the numeric holder.
     */
    @Override
    public DataObject getIntegralCollVars(Long numericExpID) throws DataAccessException {
        Row numericExpressionRow = new Row("Numeric_Expressions");
        numericExpressionRow.set("NUMERIC_EXPRESSION_ID", numericExpID);
        List tabList = new ArrayList();
        tabList.add("Numeric_Expressions");
        tabList.add("Integral_Expressions");
        tabList.add("Integral_Coll_Vars");
        tabList.add("Int_Coll_Vars_Idx");
        return numericExp_PersDataObject.getDataObject(tabList, numericExpressionRow);
    }

    @Override
    public DataObject getDecimalCollVars(Long numericExpID) throws DataAccessException {
        Row numericExpressionRow = new Row("Numeric_Expressions");
        numericExpressionRow.set("NUMERIC_EXPRESSION_ID", numericExpID);
        List tabList = new ArrayList();
        tabList.add("Numeric_Expressions");
        tabList.add("Decimal_Expressions");
        tabList.add("Decimal_Coll_Vars");
        tabList.add("Decimal_Coll_Vars_Idx");
        return numericExp_PersDataObject.getDataObject(tabList, numericExpressionRow);
    }

    /**
     * Define, order and limit rows of one data object expression, related through
     * DataObj_Expressions.
     */
    @Override
    public DataObject getDataObjExprVars(Long dobjExprID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("DataObj_Expr_Define");
        tableList.add("NViewObj_Expr_Define");
        tableList.add("DO_Expr_Order");
        tableList.add("DO_Expr_Limit");
        Row expressionRow = new Row("DataObj_Expressions");
        expressionRow.set("DATAOBJ_EXPRESSION_ID", dobjExprID);
        return doExpPersDataObject.getDataObject(tableList, expressionRow);
    }

    /**
     * Integral aggregate slice, including criteria and expression-based aggregate rows. The
     * decimal, date and list versions below follow the same layout.
     */
    @Override
    public DataObject getIntegralDOAggExpression(Long nExpressionID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("Numeric_Expressions");
        tableList.add("Integral_Expressions");
        tableList.add("Integral_DOAgg_Vars");
        tableList.add("Integral_DOAgg_Crit");
        tableList.add("Integral_DOExpr_Agg_Vars");
        Row expressionRow = new Row("Numeric_Expressions");
        expressionRow.set("NUMERIC_EXPRESSION_ID", nExpressionID);
        return numericExp_PersDataObject.getDataObject(tableList, expressionRow);
    }

    @Override
    public DataObject getDecimalDOAggExpression(Long nExpressionID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("Numeric_Expressions");
        tableList.add("Decimal_Expressions");
        tableList.add("Decimal_DOAgg_Vars");
        tableList.add("Decimal_DOAgg_Crit");
        tableList.add("Decimal_DOExpr_Agg_Vars");
        Row expressionRow = new Row("Numeric_Expressions");
        expressionRow.set("NUMERIC_EXPRESSION_ID", nExpressionID);
        return numericExp_PersDataObject.getDataObject(tableList, expressionRow);
    }

    @Override
    public DataObject getDateDOAggExpression(Long nExpressionID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("Time_Expressions");
        tableList.add("Date_DOAgg_Vars");
        tableList.add("Date_DOAgg_Crit");
        tableList.add("Time_DOExpr_Agg_Vars");

        Row expressionRow = new Row("Time_Expressions");
        expressionRow.set("TIME_EXPRESSION_ID", nExpressionID);
        return dateExp_PersDataObject.getDataObject(tableList, expressionRow);
    }

    @Override
    public DataObject getListDOAggExpression(Long nExpressionID) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("List_Expressions");
        tableList.add("List_DOAgg_Vars");
        tableList.add("List_DOAgg_Crit");
        tableList.add("List_DOExpr_Agg_Vars");

        Row expressionRow = new Row("List_Expressions");
        expressionRow.set("LIST_EXPRESSION_ID", nExpressionID);
        return listExpPersDataObject.getDataObject(tableList, expressionRow);
    }




    @Override
    public DataObject getBooleanCollVars(Long booleanExpID) throws DataAccessException {
        Row booleanExpressionRow = new Row("Boolean_Expressions");
        booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpID);
        List tabList = new ArrayList();
        tabList.add("Boolean_Expressions");
        tabList.add("Boolean_Coll_Vars");
        tabList.add("Bool_Coll_Vars_Idx");
        return booleanExp_PersDataObject.getDataObject(tabList, booleanExpressionRow);
    }

    @Override
    public DataObject getTimeCollVars(Long timeExpID) throws DataAccessException {
        Row timeExpressionRow = new Row("Time_Expressions");
        timeExpressionRow.set("TIME_EXPRESSION_ID", timeExpID);
        List tabList = new ArrayList();
        tabList.add("Time_Expressions");
        tabList.add("Time_Coll_Vars");
        tabList.add("Time_Coll_Vars_Idx");
        return dateExp_PersDataObject.getDataObject(tabList, timeExpressionRow);
    }


    @Override
    public DataObject getNumericExpressionDataObject() {
        return numericExp_PersDataObject;
    }

    @Override
    public DataObject getStringExpressionDataObject() {
        return stringExp_PersDataObject;
    }
    
    public DataObject return_listExp_PersDataObject(){
    	return listExpPersDataObject;
    }
    
    public DataObject getMapExp_PersDataObject()
    {
    	return mapExpPersDataObject;
    }

    @Override
    public DataObject getBooleanExpressionDataObject() {
        return booleanExp_PersDataObject;
    }

    @Override
    public DataObject getDateExpressionDataObject() {
        return dateExp_PersDataObject;
    }

    @Override
    public DataObject getTaskTemplateDataObject() {
        return taskTemplate_PersDataObject;
    }
    
    /**
     * Unboxing throws NullPointerException for a component ID with no recorded type.
     */
    @Override
    public int getCompType(Long compID){
        return compIDVsType.get(compID);
    }

    @Override
    public void setCompIDVsType(Long compID, int compType){
        compIDVsType.put(compID, compType);
    }

    /**
     * expressionID is ignored. With a null template or name the result is null rather than an
     * empty iterator.
     */
    @Override
    public Iterator getDataObjVarTables(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("DataObj_Var_Tables", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("DataObj_Var_Tables", "VARIABLE_NAME"), variableName, 0));
            retValue = taskTemplate_PersDataObject.getRows("DataObj_Var_Tables", cr);
        }
        return retValue;
    }

    /**
     * A non-null expressionID takes priority over the template and variable name, and with
     * neither, null is returned. The integral, decimal, boolean, time, list and NView versions
     * below keep this rule in their own holders.
     */
    @Override
    public Iterator getStringDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("String_DataObj_Vars", "STRING_EXPRESSION_ID"), expressionID, 0);
            retValue = stringExp_PersDataObject.getRows("String_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("String_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("String_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = stringExp_PersDataObject.getRows("String_DataObj_Vars", cr);
        }
        return retValue;
    }

    @Override
    public Iterator getStringSystemDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("String_System_DataObj_Vars", "STRING_EXPRESSION_ID"), expressionID, 0);
            retValue = stringExp_PersDataObject.getRows("String_System_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("String_System_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("String_System_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = stringExp_PersDataObject.getRows("String_System_DataObj_Vars", cr);
        }
        return retValue;
    }

    @Override
    public Iterator getIntegralDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("Integral_DataObj_Vars", "INTEGRAL_EXPRESSION_ID"), expressionID, 0);
            retValue = numericExp_PersDataObject.getRows("Integral_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("Integral_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("Integral_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = numericExp_PersDataObject.getRows("Integral_DataObj_Vars", cr);
        }
        return retValue;
    }

    @Override
    public Iterator getDecimalDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("Decimal_DataObj_Vars", "DECIMAL_EXPRESSION_ID"), expressionID, 0);
            retValue = numericExp_PersDataObject.getRows("Decimal_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("Decimal_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("Decimal_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = numericExp_PersDataObject.getRows("Decimal_DataObj_Vars", cr);
        }
        return retValue;
    }

    @Override
    public Iterator getBooleanDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("Boolean_DataObj_Vars", "BOOLEAN_EXPRESSION_ID"), expressionID, 0);
            retValue = booleanExp_PersDataObject.getRows("Boolean_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("Boolean_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("Boolean_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = booleanExp_PersDataObject.getRows("Boolean_DataObj_Vars", cr);
        }
        return retValue;
    }

    @Override
    public Iterator getTimeDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("Time_DataObj_Vars", "TIME_EXPRESSION_ID"), expressionID, 0);
            retValue = dateExp_PersDataObject.getRows("Time_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("Time_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("Time_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = dateExp_PersDataObject.getRows("Time_DataObj_Vars", cr);
        }
        return retValue;
    }

    /**
     * Pattern variables are looked up by template and name only.
     */
    @Override
    public Iterator getPatternDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("Pattern_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("Pattern_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = patternExpr_PersDataObject.getRows("Pattern_DataObj_Vars", cr);
        }
        return retValue;
    }

    @Override
    public Iterator getListDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("List_DataObj_Vars", "LIST_EXPRESSION_ID"), expressionID, 0);
            retValue = listExpPersDataObject.getRows("List_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("List_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("List_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = listExpPersDataObject.getRows("List_DataObj_Vars", cr);
        }
        return retValue;
    }

    @Override
    public Iterator getNViewDataObjVars(Long templatesID, String variableName, Long expressionID) throws DataAccessException {
        Iterator retValue = null;
        if (expressionID != null) {
            Criteria cr = new Criteria(new Column("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID"), expressionID, 0);
            retValue = doExpPersDataObject.getRows("NView_DataObj_Vars", cr);
        } else if (templatesID != null && variableName != null) {
            Criteria cr = new Criteria(new Column("NView_DataObj_Vars", "TEMPLATE_ID"), templatesID, 0);
            cr = cr.and(new Criteria(new Column("NView_DataObj_Vars", "VARIABLE_NAME"), variableName, 0));
            retValue = doExpPersDataObject.getRows("NView_DataObj_Vars", cr);
        }
        return retValue;
    }

    /**
     * Key row of template and variable name, searched in the task template holder.
     */
    @Override
    public Row getNViewVariablesRow(Long templatesID, String variableName) throws DataAccessException, MetaDataException {
        Row row = new Row("NView_Variables");
        row.set("TEMPLATE_ID", templatesID);
        row.set("VARIABLE_NAME", variableName);
        return getRowForPkCriteria(taskTemplate_PersDataObject, row);
    }

    /**
     * Unlike the other variable lookups, there is no null check on the arguments.
     */
    @Override
    public Iterator getIterDataobjTaskTable(Long templatesID, String variableName) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Iter_DataObj_Task", "TEMPLATE_ID"), templatesID, 0);
        cr = cr.and(new Column("Iter_DataObj_Task", "VARIABLE_NAME"), variableName, 0);
        return taskTemplate_PersDataObject.getRows("Iter_DataObj_Task", cr);
    }

    /**
     * Only Email_Attachment is handled, and other base tables return null.
     */
    public DataObject getExternalDO (Long[] criteriaList, String baseTableName, WorkFlowMessage message) throws DataAccessException {
        if(baseTableName.equals("Email_Attachment"))
        {
            return message.getClientInterfaceObject().getExternalDO(criteriaList, baseTableName);
        }
        return null;
    }

    /**
     * Fetching can be limited unless the variable is iterated by Iter_DataObj_Task, appears in a
     * List_DataObj_Vars row with OPERATOR 2, or is defined by DataObj_Expr_Var. The && chain skips
     * the later searches after the first hit, so a variable found in Iter_DataObj_Task gives false
     * without the other two.
     */
    @Override
    public Boolean limitDataFetch(String variableName) throws DataAccessException {
        Boolean limitDataFetch = Boolean.TRUE;

        // returns whether data fetch from db can be limited or not
        if (applyLimit.containsKey(variableName)) {
            // applyLimit is a Hashtable, so a null variableName throws NullPointerException at the
            // containsKey test.
            limitDataFetch = applyLimit.get(variableName);
        } else {
            Criteria cr = new Criteria(new Column("Iter_DataObj_Task", "VARIABLE_NAME"), variableName, 0);
            limitDataFetch = limitDataFetch && taskTemplate_PersDataObject.getRow("Iter_DataObj_Task", cr) == null;

            cr = new Criteria(new Column("List_DataObj_Vars", "VARIABLE_NAME"), variableName, 0);
            cr = cr.and(new Criteria(new Column("List_DataObj_Vars", "OPERATOR"), Integer.valueOf(2), 0));
            limitDataFetch = limitDataFetch && listExpPersDataObject.getRow("List_DataObj_Vars", cr) == null;

            cr = new Criteria(new Column("DataObj_Expr_Var", "VARIABLE_NAME"), variableName, 0);
            limitDataFetch = limitDataFetch && doExpPersDataObject.getRow("DataObj_Expr_Var", cr) == null;

            applyLimit.put(variableName, limitDataFetch);
        }
        return limitDataFetch;
    }

    // Returns the argument name-to-value map stored for the given argument ID.
    @Override
    public Map<String, String> getArgumentObject(Long argID) throws DataAccessException {
        return taskArgIDVsArgListMap.get(argID);
    }

    /**
     * Replaces any map stored for argID with a one-entry map, dropping the names loaded by
     * fetchArgumentsTables. argID 4 holding {A=1, B=2} holds only {C=3} after C is set to 3.
     */
    @Override
    public void setArgumentObject(Long argID, String argName, String argValue) throws DataAccessException {
        Map<String, String> argNameVsValue = new HashMap<String, String>();
        argNameVsValue.put(argName, argValue);
        taskArgIDVsArgListMap.put(argID, argNameVsValue);
    }



  /**
   * Loads boolean expressions and everything they reach. The boolean tree comes first. Its rows
   * give numeric, string and date operand IDs, and the numeric rows add more string IDs. All of
   * them then give relvars, views, selection conditions and pattern IDs, before each typed result
   * is scanned for referenced expressions.
   */
  private void fetchExpressionsRecursively(Long[] booleanExpIDList) throws DataAccessException {
    DataObject temp_booleanExp_PersDataObject = null;
    if(booleanExpIDList.length > 0) {
      temp_booleanExp_PersDataObject = getBooleanExpressionRecursively(booleanExpIDList);
      booleanExp_PersDataObject.merge(temp_booleanExp_PersDataObject);
    }
    // The local makeLongArrayFromTable accepts a null object, and the local mergeArray keeps
    // duplicates, so an empty level simply yields empty lists.
    Long[] numericExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Num_Comp_Const", "LEFT_EXPRESSION_ID");
    Long[] numericExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Expr_Comp_Expr", "LEFT_EXPRESSION_ID");
    Long[] numericExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID");
    Long[] numericExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Num_Dataobj_Expr", "NUMERIC_EXPRESSION_ID");
    // BOOLEAN_INDEX of template variables is followed as a numeric expression ID.
    Long[] numericExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Boolean_Template_Vars", "BOOLEAN_INDEX");
    Long[] numericExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(numericExpIDList1, numericExpIDList2), numericExpIDList3), numericExpIDList4), numericExpIDList5);
    DataObject temp_numericExp_PersDataObject = null;
    if(numericExpIDList.length > 0) {
      temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
      numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
    }
    Long[] stringFromBoolean = null;
    Long[] stringExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Comp_Const", "LEFT_EXPRESSION_ID");
    Long[] stringExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Comp_Str", "LEFT_EXPRESSION_ID");
    Long[] stringExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Const_Comp_Str", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Str_Dataobj_Expr", "STRING_EXPRESSION_ID");
    Long[] stringExpIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Boolean_Reg_Expr", "CHAR_SEQUENCE_ID");
    // String IDs derived from numeric rows depend on the numeric step above having run first.
    Long[] stringExpIDList7 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Str_Deriv_Num_Vars", "LEFT_EXPRESSION_ID");
    Long[] stringExpIDList8 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Str_Deriv_Num_Vars", "RIGHT_EXPRESSION_ID");
    Long[] stringExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(stringExpIDList1, stringExpIDList2), stringExpIDList3), stringExpIDList4), stringExpIDList5), stringExpIDList6), stringExpIDList7), stringExpIDList8);
    DataObject temp_stringExp_PersDataObject = null;
    if(stringExpIDList.length > 0) {
      temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
      stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
    }
    Long[] dateExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID");
    Long[] dateExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID");
    Long[] dateExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_Time_Comp_Const", "LEFT_TIME_EXPRESSION_ID");
    Long[] dateExpIDList = mergeArray(mergeArray(dateExpIDList1, dateExpIDList2), dateExpIDList3);
    DataObject temp_dateExp_PersDataObject = null;
    if(dateExpIDList.length > 0) {
      temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
      dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
    }
    // Relvar IDs come only from the boolean, numeric, string and date rows fetched at this level.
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
    // The relvar, view and selection steps repeat the first level of fetchViewsRecursively inline,
    // then hand the next level to it.
    if(relVarIDList.length > 0) {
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
    if(nextBooleanExpID.length > 0) {
      // Selection conditions recurse back into this method.
      fetchExpressionsRecursively(nextBooleanExpID);
    }
    Long[] patternID1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Boolean_Reg_Expr", "PATTERN_EXPR_ID");
    Long[] patternID2 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "Group_Count", "PATTERN_EXPR_ID");
    Long[] patternID3 = makeLongArrayFromTable(temp_stringExp_PersDataObject, "Replace_Reg_Expr_Str", "PATTERN_EXPR_ID");
    Long[] patternIDList = mergeArray(mergeArray(patternID1, patternID2), patternID3);
    DataObject temp_PatternExpr_DataObject = null;
    if (patternIDList.length > 0) {
      temp_PatternExpr_DataObject = fetchPatterns(patternIDList);
      patternExpr_PersDataObject.merge(temp_PatternExpr_DataObject);
    }
    fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);
    fetchExpressionFromNumericExpressions(temp_numericExp_PersDataObject);
    fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);
    // The pattern and boolean scans read with the local makeLongArrayFromTable, so a null result
    // only yields empty lists there.
    fetchExpressionFromPatternExpression(temp_PatternExpr_DataObject);
    fetchExpressionFromBooleanExpressions(temp_booleanExp_PersDataObject);
  }

  /**
   * For example [1], where expression 1 is composed of 2 and 3 and expression 3 negates 4, grows
   * to [1, 2, 3] on the first pass and [1, 2, 3, 4] on the second. The third pass appends nothing,
   * and its rows are returned. The list has to be non-empty, or checkAndAppendID receives null.
   */
  private DataObject getBooleanExpressionRecursively(Long[] booleanExpID) throws DataAccessException {
    DataObject booleanExpDataObject = null;
    if(booleanExpID.length > 0) {
      booleanExpDataObject = PersistenceUtil.getBooleanExp_Pers(booleanExpID);
    }
    Object[] booleanID = checkAndAppendID(booleanExpID, booleanExpDataObject, "Bool_Composed_Expr", "LEFT_EXPRESSION_ID");
    booleanID = checkAndAppendID(booleanID, booleanExpDataObject, "Bool_Composed_Expr", "RIGHT_EXPRESSION_ID");
    booleanID = checkAndAppendID(booleanID, booleanExpDataObject, "Bool_Neg_Expr", "EXP_TO_BE_NEGATED");
    booleanID = checkAndAppendID(booleanID, booleanExpDataObject, "Bool_Expr_Terms", "TERM_EXP_ID");
    // Repeat the fetch until no new sub-expression IDs are found.
    if(booleanExpID.length == booleanID.length) {
      return booleanExpDataObject;
    } else {
      Long[] booleanExpID2 = makeLongObj(booleanID);
      return getBooleanExpressionRecursively(booleanExpID2);
    }
  }

  /**
   * Returns null for an empty list without querying.
   */
  private DataObject getAllExpressions(Long[] expID) throws DataAccessException {
    DataObject expDataObject = null;
    if(expID.length > 0) {
      expDataObject = PersistenceUtil.getExpression_pers(expID);
    }
    return expDataObject;
  }

  /**
   * Fetches the null-expression rows of the given IDs; like getAllExpressions, an empty list
   * fetches nothing and gives null.
   */
  private DataObject getNullExpressions(Long[] expID) throws DataAccessException {
    DataObject expDataObject = null;
    if(expID.length > 0) {
      expDataObject = PersistenceUtil.getNullExp_Pers(expID);
    }
    return expDataObject;
  }

  /**
   * The string expressions that patterns are taken from (Pattern_To_Str_Expr) are fetched with
   * everything they reach.
   */
  private void fetchExpressionFromPatternExpression(DataObject temp_PatternExpr_DataObject) throws DataAccessException {
    // The local reader returns an empty array for a null pattern object, so callers can pass a
    // missing result.
    Long[] expressionIDList = makeLongArrayFromTable(temp_PatternExpr_DataObject, "Pattern_To_Str_Expr", "STRING_EXPRESSION_ID");
    if (expressionIDList.length > 0) {
      fetchInitialExpressions(getAllExpressions(expressionIDList));
    }
  }

  /**
   * The parameters, list and map operands and branch expressions of the static function, list
   * function, map and conditional boolean kinds, and the parameters and operands of the string
   * function, workflow call, null test, boolean comparison, date and date-time constant
   * comparison, decimal comparison, indexed collection and decimal data object kinds, are fetched
   * with everything they reach, as the string and map loaders fetch theirs.
   */
  private void fetchExpressionFromBooleanExpressions(DataObject tempPersDataObject) throws DataAccessException {
    // Parameters of the five function-like boolean kinds are fetched in one batch, and the
    // persistence call is made even when none are found.
    DataObject parameterObject = addToParameterObject(WorkEngineUtil.mergeArray(makeLongArrayFromTable(tempPersDataObject, "Bool_Static_Function", "PARAMETER_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_List_Functions", "PARAMETER_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_MExpr_Opr_SExpr", "PARAMETER_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_String_Function", "PARAMETER_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_WorkFlow_Expr", "PARAMETER_ID")));
    Long[] expressionIDList = WorkEngineUtil.mergeArray(makeLongArrayFromTable(parameterObject, "Parameter_List_Values", "EXPRESSION_ID"), makeLongArrayFromTable(parameterObject, "Parameter_List_Hash", "EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_List_Functions", "LIST_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Cond_Expr", "CONDITIONAL_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Cond_Expr", "TRUE_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Cond_Expr", "FALSE_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_String_Function", "INPUT_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Boolean_Bool_Comp_Bool", "LEFT_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Boolean_Bool_Comp_Bool", "RIGHT_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Time_Comp_TimeConst", "LEFT_TIME_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Num_Comp_Decimal", "LEFT_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Coll_Vars_Idx", "INDEX_EXPRESSION_ID"), makeLongArrayFromTable(tempPersDataObject, "Bool_Decimal_Dataobj_Expr", "NUMERIC_EXPRESSION_ID"));
    if (expressionIDList.length > 0) {
      fetchInitialExpressions(getAllExpressions(expressionIDList));
    }
  }

  /**
   * Concatenates without removing duplicates, so [1, 2] and [2, 3] give [1, 2, 2, 3]. A null
   * argument throws NullPointerException on its length.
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
   * Returns the distinct values of one column in no fixed order, because they pass through a
   * HashSet. A null db or a missing table yields an empty array, which callers use to skip a
   * fetch. The values must be Long. Otherwise the cast fails inside the try, and the error is
   * thrown on as an unchecked exception.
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
      throw new RuntimeException(e);
    }
    return createLongArray(temphashset);
  }

  /**
   * Copies the set into an array in the set's iteration order, so the result has no defined order.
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
}
