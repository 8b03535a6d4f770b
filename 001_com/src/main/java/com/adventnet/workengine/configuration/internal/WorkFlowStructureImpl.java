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

/**
 * Holds the metadata of a workflow template loaded from the database.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure, Serializable {
    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 0x2L;
    private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class.getName());
    /**
     * -1 means no template ID has been set yet, and fetchWorkFlowStatements then looks the ID up
     * by wfTemplateName.
     */
    private long wfTemplateID = -1L;
    private String wfTemplateName = "";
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
    /**
     * DataObject to hold all merged userPath DataObjects.
     */
    private DataObject userPath_PersDataObjec;
    private IndexedDO userPath_IndexDO;
    /**
     * Hashtable rejects null keys and values, so a null path ID or DataObject put here throws
     * NullPointerException.
     */
    private Map<Long, DataObject> pathIDVsDataObjMap = new Hashtable<Long, DataObject>();
    private DataObject mailServer_DataObject;
    private DataObject attachment_DataObject;
    private DataObject message_DataObject;
    private DataObject statements;
    private DataObject metaData_DataObject;
    private DataObject patternExpr_PersDataObject;
    private DataObject parentClass_PersDataObject;
    private DataObject charClass_PersDataObject;
    private DataObject userDef_CharClass_PersDataObject;
    private DataObject userDef_CharClassExpr_persDataObject;
    private DataObject collExp_PersDataObject;
    private DataObject parameterDataObject;
    private DataObject listExpPersDataObject;
    private DataObject doExpPersDataObject;
    private DataObject mapExpPersDataObject;
    private DataObject xmlExpPersDataObject;
    private Hashtable cachedRowData = new Hashtable();

    private Hashtable<Long, Boolean> hiddenTaskDetailMap = new Hashtable<Long, Boolean>();

    private List dataObjectList = null;

    private ClassLoaderUtil tempClassLoaderUtil = null;

    /**
     * This is a Boolean object rather than a primitive, so setAddedToCache can store null and
     * isAddedToCache then returns null.
     */
    private Boolean addedToMemCache = Boolean.FALSE;

    /**
     * Hashtable rejects null, so addJoinDetailMap with a null key or a null map throws
     * NullPointerException.
     */
    private Hashtable<Object, HashMap> joinDetailHashMaps = new Hashtable<Object, HashMap>();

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
    private Hashtable<Long, Boolean> quotationExistsMap = new Hashtable<Long, Boolean>();
    private Hashtable<Long, Boolean> boundaryMatchersExistsMap = new Hashtable<Long, Boolean>();
    private Hashtable<Long, Boolean> quantifierExistsMap = new Hashtable<Long, Boolean>();

    private Hashtable<Long, Row> specificIDRowMap = new Hashtable<Long, Row>();
    private Hashtable<String, Boolean> applyLimit = new Hashtable<String, Boolean>();

    private Map<Long, Integer> compIDVsType = new HashMap<Long, Integer>();

    private Map<Long, Map<String, String>> taskArgIDVsArgListMap = new HashMap<Long, Map<String, String>>();

    private Long fileSize = 0L;

    private List<String> filePaths = new ArrayList<String>();

    /**
     * Every DataObject starts empty so the fetch methods always have something to merge into. A
     * fetch that skips its query because it found no IDs leaves the empty object in place rather
     * than null.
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
        // A second map for an equal key replaces the first.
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
        // Returns null when no map was stored for this key.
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
        // Merges rather than assigns, so repeated calls add rows to workFlow_PersDataObject
        // instead of replacing them.
        this.workFlow_PersDataObject.merge(sysVariables);
    }

    /**
     * init the workflow metadata from the database.
     *
     * @throws DataAccessException
     */
    @Override
    public void initWFFromDB() throws DataAccessException {
        // Passes a null message through to fetchTaskTemplates.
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
        // The order matters. Workflow statements come first because they resolve the template ID
        // and supply the statement and unit IDs. Task templates must be fetched before
        // fetchDataObjVarTables, because fetchTaskTemplates replaces taskTemplate_PersDataObject
        // and would discard anything merged earlier. fetchPathObjects runs after every expression
        // fetch because it reads PATH_IDs from their DataObjects. fetchArgumentsTables runs last
        // because it reads Upd_DataObj_Var_Task from the task template data.
        Long startTime = System.currentTimeMillis();
        this.fetchWorkFlowStatements();
        this.fetchStatements();
        this.fetchWorkFlowUnits();
        this.fetchWorkFlow();
        this.fetchTaskTemplates(message);
        this.fetchDataObjVarTables();
        this.fetchExpressionFromTaskTemplates();
        this.fetchNumericExpressionFromTaskTemplates();
        this.fetchBooleanExpressionFromTaskTemplates();
        this.fetchRulesToStatements();
        this.fetchPointers();
        this.fetchInitialViews();
        this.fetchInitialExpressionsFromBoolean(this.rule_PersDataObject);
        this.fetchPathObjects();
        this.fetchArgumentsTables();
        WorkEngineUtil.logTime(startTime, System.currentTimeMillis(), "WorkEngineUtil.initWFFromDB", "Fetch Workflow metaData");
    }

    /**
     * Records in list of path_id are gathered and send those all records to PersistenceUtil.
     *
     * @throws DataAccessException
     */
    private void fetchPathObjects() throws DataAccessException {
        // Gathers PATH_ID values from every task and expression table that can refer to a user
        // path. A table added to any of these DataObjects with a PATH_ID column has to be listed
        // here too, or its paths are never loaded.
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
        // The query runs only when at least one path ID was found, so an empty list leaves
        // userPath_PersDataObjec unchanged.
        if (pathIDList.length > 0) {
            temp_userPath_PersDataObject = PersistenceUtil.getUserPath_Pers(pathIDList);
            // Merges rather than assigns, so rows already in userPath_PersDataObjec are kept.
            this.userPath_PersDataObjec.merge(temp_userPath_PersDataObject);
        }
    }

    /**
     * StatementsIDs of the workFlow  are gathered and send those all records of those ID to PersistenceUtil.
     *
     * @throws DataAccessException
     */
    private void fetchWorkFlowStatements() throws DataAccessException {
        if (this.wfTemplateID == -1) {
            // Resolves the ID from the template name only when no ID was set explicitly.
            this.wfTemplateID = PersistenceUtil.getIDByNameForWFTemplate(this.wfTemplateName);
        }
        // This replaces the empty DataObject created in the constructor.
        this.workFlow_Statements = PersistenceUtil.getWorkFlowStatements(new Long(this.wfTemplateID));
    }

    /**
     * StatementsIDs of the workFlow  are gathered and send those all records of those ID to PersistenceUtil.
     *
     * @throws DataAccessException
     */
    private void fetchStatements() throws DataAccessException {
        Long[] statementID = WorkEngineUtil.makeLongArrayFromTable(this.workFlow_Statements, "Workflow_Statements", "STATEMENT_ID");
        // With no statement IDs, the empty DataObject from the constructor remains in place.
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
        Long[] wfUnitIDList = WorkEngineUtil.makeLongArrayFromTable(this.workFlow_Statements, "Workflow_Statements", "WORKFLOW_UNIT_ID");
        // With no unit IDs, the empty DataObject from the constructor remains in place.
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
        // This assignment discards the previous contents, so every later merge into
        // taskTemplate_PersDataObject must happen after this line.
        this.taskTemplate_PersDataObject = PersistenceUtil.getTaskTemplate_Pers(this.wfTemplateID);
        this.fetchEmailTaskSubsidaries(message);
        this.fetchPrintTaskSubsidaries();
        // Task_Conf IDs are read from the freshly loaded task templates, and the matching
        // configuration is merged into the same DataObject.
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
        // Only Upd_DataObj_Var_Task rows that match this criterion on ARGUMENT_ID supply argument
        // IDs.
        Criteria crit = new Criteria(new Column("Upd_DataObj_Var_Task", "ARGUMENT_ID"), null, 1);
        Iterator<Row> it = this.taskTemplate_PersDataObject.getRows("Upd_DataObj_Var_Task", crit);
        ArrayList argIDList = new ArrayList();

        while (it.hasNext()) {
            Row updRow = it.next();
            argIDList.add(updRow.get("ARGUMENT_ID"));
        }

        SelectQuery query = new SelectQueryImpl(new Table("Arguments"));
        query.addSelectColumn(new Column(null, "*"));

        // The Arguments query is limited to the argument IDs collected above.
        Criteria ct = new Criteria(new Column("Arguments", "ARGUMENT_ID"), argIDList.toArray(), 8);
        query.setCriteria(ct);

        Join join = new Join("Arguments", "Arguments_List", new String[]{"ARGUMENT_ID"}, new String[]{"ARGUMENT_ID"}, 1);
        query.addJoin(join);

        DataObject argObj = PersistenceUtil.getPersistence().get(query);

        // Only the joined Arguments_List rows are read, and each one is one name/value pair of an
        // argument.
        it = argObj.getRows("Arguments_List");
        Set<Long> compIDs = new HashSet<Long>();

        while (it.hasNext()) {
            Row argRow = it.next();
            // The argument ID is read by column position 1, so this relies on the column order of
            // Arguments_List and on that column holding a Long.
            Long argumentID = (Long) argRow.get(1);

            // Pairs are grouped by argument ID. Each argument gets its own name-to-value map on
            // first sight.
            if (!this.taskArgIDVsArgListMap.containsKey(argumentID)) {
                this.taskArgIDVsArgListMap.put(argumentID, new HashMap<String, String>());
            }
            // A FORMCOMPONENTID value must parse as a long, otherwise NumberFormatException stops
            // the whole load. For example, the value "42" adds 42L to compIDs.
            if (argRow.get("ARGUMENT_NAME").equals("FORMCOMPONENTID")) {
                compIDs.add(Long.parseLong((String) argRow.get("ARGUMENT_VALUE")));
            }
            Map<String, String> argNameValue = this.taskArgIDVsArgListMap.get(argumentID);
            // If the same name appears twice for one argument, the later row overwrites the
            // earlier value.
            argNameValue.put((String) argRow.get("ARGUMENT_NAME"), (String) argRow.get("ARGUMENT_VALUE"));
        }

        // The result replaces compIDVsType, so it holds types only for the component IDs collected
        // in this call.
        this.compIDVsType = ClientServiceFactory.getInstance().getFormComponentType(compIDs);
    }

    /**
     * To fetch DataObj_Var_Tables.
     *
     * @throws DataAccessException
     */
    private void fetchDataObjVarTables() throws DataAccessException {
        DataObject dataObj_Var_Tables_PersDataObject = PersistenceUtil.getDataObjVarTables_Pers(this.wfTemplateID);
        // The fetch can return null, and the merge is skipped in that case.
        if (dataObj_Var_Tables_PersDataObject != null) {
            // Merged into the task template data, so fetchPathObjects and the other readers find
            // DataObj_Var_Tables there.
            this.taskTemplate_PersDataObject.merge(dataObj_Var_Tables_PersDataObject);
        }
    }

    /**
     * Fetches the expressions referenced by Print_Task_Expr.
     *
     * @throws DataAccessException
     */
    private void fetchPrintTaskSubsidaries() throws DataAccessException {

        Long[] expID = WorkEngineUtil.makeLongArrayFromTable(this.taskTemplate_PersDataObject, "Print_Task_Expr", "EXPRESSION_ID");
        // Expressions are loaded only when some Print_Task_Expr row refers to one.
        if (expID.length > 0) {
            DataObject tempExpObject = this.getAllExpressions(expID);
            // Merges so that expressions loaded by other fetches are kept alongside the print task
            // ones.
            this.expression_PersDataObject.merge(tempExpObject);
        }
    }
}
