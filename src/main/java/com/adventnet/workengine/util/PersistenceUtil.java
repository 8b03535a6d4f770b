/*
 * Static data-access helpers for the work engine's workflow metadata, expression configuration and
 * view data. Most methods build a SelectQuery or Criteria and run it through one of the
 * persistence beans kept in static fields, which the static initializer looks up once and the
 * getters look up again while a field is still null. Name lookups, configuration reads and
 * whole-table scans mostly go through the cached read-only bean, while fetches by id go through
 * the plain Persistence bean; the *_Pers methods fetch by personality, and many return a clone.
 * View reads flow from getForView or getCachedView through getForView_Internal and getForViewRange
 * into getDataObject. getDataObject builds the query on the view's t_-prefixed dominant table,
 * pages it by dominant-table keys when rows fan out, and can fold aliased tables back to their
 * real names.
 */
package com.adventnet.workengine.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.service.ServiceUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.service.WorkEngineService;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

public class PersistenceUtil
{
	private static Logger out;
	/**
	 * Receives the full diagnostic dump that getDataObject writes for a failed query before it
	 * rethrows.
	 */
	private static Logger selQueryLogger;
	/**
	 * Bean looked up as CreatorCachedPersistence and read only; it serves the name lookups,
	 * configuration reads and the cached view path.
	 */
	private static ReadOnlyPersistence cachedPersistenceNewCache;
	/**
	 * Looked up under CreatorPersistence but held as a ReadOnlyPersistence; only
	 * getCachedPersistenceNT hands it out.
	 */
	private static ReadOnlyPersistence cachedPersistenceNTNewCache;
	/**
	 * Starts null and is filled lazily by getTransactionManager from DataAccess.
	 */
	private static TransactionManager transactionManager;
	private static Persistence nonCacheFlavourPersistence;
	/**
	 * Defaults to true. It changes only through setIsLocal and is read back only through isLocal.
	 */
	private static boolean isLocal;
	/**
	 * This field and persistenceNewCache are both looked up under CreatorPersistence, the same
	 * name as the NT field, but each is initialised and retried separately.
	 */
	private static Persistence persistenceLiteNewCache;
	private static Persistence persistenceNewCache;
	/**
	 * Looked up through ServiceUtil rather than BeanUtil. getWorkEngine repeats the lookup while
	 * this is still null.
	 */
	private static WorkEngineService workEngineService;
	public static final String WORKFLOWSEGMENT = "WorkflowMetaData";
	/**
	 * Has three states: null means not yet known, so isMemCacheEnabled computes the value on first
	 * use and after any failed attempt.
	 */
	private static Boolean memCacheEnabled;
	/**
	 * Public cache for the SYSTEM_CONSTANTS template data, filled by the first successful
	 * getSystemVariables() call.
	 */
	public static DataObject systemDataObject;
	static {
		PersistenceUtil.out = Logger.getLogger(PersistenceUtil.class.getName());
		PersistenceUtil.selQueryLogger = Logger.getLogger("SelectQueryLogger");
		PersistenceUtil.cachedPersistenceNewCache = null;
		PersistenceUtil.cachedPersistenceNTNewCache = null;
		PersistenceUtil.transactionManager = null;
		PersistenceUtil.nonCacheFlavourPersistence = null;
		PersistenceUtil.isLocal = true;
		PersistenceUtil.persistenceLiteNewCache = null;
		PersistenceUtil.persistenceNewCache = null;
		// All lookups share one try, so an exception in one skips every later lookup. Failures are
		// only logged. The four persistence fields are looked up again by their getters, and
		// workEngineService is looked up again by getWorkEngine.
		try {
			initCachedPersistence();
			initCachedPersistenceNT();
			initPersistenceLite();
			initPersistence();
			lookUpWEService();
		}
		catch (Exception e) {
			PersistenceUtil.out.log(Level.INFO, "Error", e);
		}
		// Both caches are reset after the lookups, so each starts empty and is filled on demand by
		// its own method.
		PersistenceUtil.memCacheEnabled = null;
		PersistenceUtil.systemDataObject = null;
	}
	
	/**
	 * True only when the DelugeWorkFlowCacheProp value is anything other than the string false (a
	 * missing value counts as not false) and the client service is not in read-only mode. If
	 * either call throws, the error is logged, the field stays null and null is returned. Callers
	 * that unbox the result must allow for null, and the next call tries again.
	 */
	public static Boolean isMemCacheEnabled() {
			if(PersistenceUtil.memCacheEnabled==null) {
				try {
						PersistenceUtil.memCacheEnabled = !"false".equals(ClientServiceFactory.getInstance().getZCPropValue("DelugeWorkFlowCacheProp")) && !ClientServiceFactory.getInstance().isReadOnlyMode();
				}catch(Exception e) {
					out.log(Level.SEVERE,"ERROR OCCURED WHILE FETCHING NEW CAHCE ENABLED STATUS "+e.getMessage());
				}
		}
		return PersistenceUtil.memCacheEnabled;
	}
	/**
	 * Returns the TEMPLATE_ID of the Templates row whose NAME matches, read through the cached
	 * bean. The result is -1 when no row matches; when several match, the last one iterated wins.
	 */
	public static long getIDByNameForTemplate(final String name) throws DataAccessException {
		final Table tb = new Table("Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Templates", "TEMPLATE_ID");
		query.addSelectColumn(cc);
		final Column c = new Column("Templates", "NAME");
		final Criteria ct = new Criteria(c, name, 0);
		query.setCriteria(ct);
		Long idLong = new Long(-1L);
		final DataObject bv = getCachedPersistence().get(query);
		for (Iterator it = bv.getRows("Templates"); it.hasNext(); ) {
			final Row tempRow = (Row)it.next();
			idLong = (Long)tempRow.get("TEMPLATE_ID");
		}
		return idLong;
	}
	
	/**
	 * The join pairs Task_Templates.TASK_TEMPLATE_ID with Templates.TEMPLATE_ID, so a task
	 * template is found by the NAME of the Templates row that shares its id. The -1 default and
	 * last-row rule of getIDByNameForTemplate apply here too.
	 */
	public static long getIDByNameForTaskTemplate(final String name) throws DataAccessException {
		final Table tb = new Table("Task_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Task_Templates", "TASK_TEMPLATE_ID");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
		final String[] refTableColumns = { "TEMPLATE_ID" };
		final Join jon = new Join("Task_Templates", "Templates", baseTableColumns, refTableColumns, 1);
		query.addJoin(jon);
		final Column c = new Column("Templates", "NAME");
		final Criteria ct = new Criteria(c, name, 0);
		query.setCriteria(ct);
		Long idLong = new Long(-1L);
		final DataObject bv = getCachedPersistence().get(query);
		for (Iterator it = bv.getRows("Task_Templates"); it.hasNext(); ) {
			final Row tempRow = (Row)it.next();
			idLong = (Long)tempRow.get("TASK_TEMPLATE_ID");
		}
		return idLong;
	}
	
	/**
	 * Resolves a workflow name that may carry a dotted path. With a dot, the text before the last
	 * dot is matched against Workflow_Path PATH and the rest against WORKFLOW_NAME; for example
	 * a.b.c looks up path a.b and name c. Without a dot only WORKFLOW_NAME is matched, so
	 * templates with the same name under different paths all match and the last row read wins.
	 */
	public static long getIDByNameForWFTemplate(final String name) throws DataAccessException {
		final Table tb = new Table("Workflow_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Workflow_Templates", "*");
		query.addSelectColumn(cc);
		// Only the presence of a dot is tested here; the split itself uses lastIndexOf, so a name
		// with several dots keeps all but the last segment as the path.
		final int indx = name.indexOf(".");
		if (indx != -1) {
			final int lindx = name.lastIndexOf(".");
			final String wfpath = name.substring(0, lindx);
			final String wfname = name.substring(lindx + 1);
			final Column c1 = new Column("Workflow_Templates", "WORKFLOW_NAME");
			final Criteria ct1 = new Criteria(c1, wfname, 0);
			// An unknown path comes back as -1, and the query then filters on PATH_ID -1 instead
			// of failing.
			final Long pathid = new Long(getIDByNameForWorkflowPath(wfpath));
			final Column c2 = new Column("Workflow_Templates", "PATH_ID");
			final Criteria ct2 = new Criteria(c2, pathid, 0);
			final Criteria ct3 = ct1.and(ct2);
			query.setCriteria(ct3);
		}
		else {
			final Column c3 = new Column("Workflow_Templates", "WORKFLOW_NAME");
			final Criteria ct4 = new Criteria(c3, name, 0);
			query.setCriteria(ct4);
		}
		Long idLong = new Long(-1L);
		final DataObject bv = getCachedPersistence().get(query);
		for (Iterator it = bv.getRows("Workflow_Templates"); it.hasNext(); ) {
			final Row tempRow = (Row)it.next();
			idLong = (Long)tempRow.get("WORKFLOW_TEMPLATE_ID");
		}
		return idLong;
	}
	
	/**
	 * Reads the statements of one workflow template uncached, filtered on WORKFLOW_TEMPLATE_ID
	 * with the single-value comparator code 0.
	 */
	public static DataObject getWorkFlowStatements(final Long wfTemplateID) throws DataAccessException {
		final Table tb = new Table("Workflow_Statements");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Workflow_Statements", "*");
		query.addSelectColumn(cc);
		final Column ctColumn = new Column("Workflow_Statements", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(ctColumn, wfTemplateID, 0);
		query.setCriteria(ct);
		final DataObject wfStatements = getPersistence().get(query);
		return wfStatements;
	}
	
	/**
	 * Fetches Statements rows for a batch of ids in one query. The whole array goes into a single
	 * Criteria with comparator code 8, the code every id-array filter in this class uses.
	 */
	public static DataObject getStatements(final Long[] statementIDs) throws DataAccessException {
		final Table tb = new Table("Statements");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Statements", "*");
		query.addSelectColumn(cc);
		final Column ctColumn = new Column("Statements", "STATEMENT_ID");
		final Criteria ct = new Criteria(ctColumn, statementIDs, 8);
		query.setCriteria(ct);
		final DataObject statements = getPersistence().get(query);
		return statements;
	}
	
	/**
	 * Returns only an iterator over the Template_Variables rows, so the caller does not receive
	 * the DataObject itself.
	 */
	public static Iterator getTemplateVariables(final long templateID) throws DataAccessException {
		final Table tb = new Table("Template_Variables");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Template_Variables", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Template_Variables", "TEMPLATE_ID");
		final Criteria ct = new Criteria(c, new Long(templateID), 0);
		query.setCriteria(ct);
		final DataObject bv = getPersistence().get(query);
		return bv.getRows("Template_Variables");
	}
	
	/**
	 * The query has no criteria. It returns all workflow templates with their joined Workflow_Unit
	 * rows, paired on WORKFLOW_TEMPLATE_ID = WORKFLOW_UNIT_ID, through the cached bean.
	 */
	public static DataObject getAllWorkFlowTemplates(final String workEngineName) throws DataAccessException {
		final Table tb = new Table("Workflow_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Workflow_Templates", "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "WORKFLOW_TEMPLATE_ID" };
		final String[] refTableColumns = { "WORKFLOW_UNIT_ID" };
		final Join jon = new Join("Workflow_Templates", "Workflow_Unit", baseTableColumns, refTableColumns, 2);
		query.addJoin(jon);
		final DataObject wfTemplates = getCachedPersistence().get(query);
		return wfTemplates;
	}
	
	/**
	 * Fetches the template with TEMPLATE_ID 0 and NAME SYSTEM_CONSTANTS, together with its
	 * Template_Data, Template_Variables and Template_Constants rows. The first successful result
	 * is kept in systemDataObject, and every later call returns it without a query. Changes made
	 * to those rows afterwards are therefore not seen until the field is set back to null.
	 */
	public static DataObject getSystemVariables() throws DataAccessException {
		if (PersistenceUtil.systemDataObject != null) {
			return PersistenceUtil.systemDataObject;
		}
		final Table tb = new Table("Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "TEMPLATE_ID" };
		final String[] refTableColumns = { "TEMPLATE_ID" };
		final String[] refTableColumns2 = { "TEMPLATE_ID" };
		final String[] refTableColumns3 = { "TEMPLATE_ID" };
		final Join join1 = new Join("Templates", "Template_Data", baseTableColumns, refTableColumns, 1);
		final Join join2 = new Join("Templates", "Template_Variables", baseTableColumns, refTableColumns2, 1);
		final Join join3 = new Join("Templates", "Template_Constants", baseTableColumns, refTableColumns3, 1);
		query.addJoin(join1);
		query.addJoin(join2);
		query.addJoin(join3);
		final Criteria ct1 = new Criteria(new Column("Templates", "TEMPLATE_ID"), new Long(0L), 0);
		final Criteria ct2 = new Criteria(new Column("Templates", "NAME"), "SYSTEM_CONSTANTS", 0);
		query.setCriteria(ct1.and(ct2));
		// The result is cached and returned in one step. A failing get throws before the field is
		// assigned, so the next call queries again.
		return PersistenceUtil.systemDataObject = getCachedPersistence().get(query);
	}
	
	/**
	 * Any name other than SYSTEM_CONSTANTS is fetched on every call. It is matched by NAME only,
	 * without the TEMPLATE_ID 0 condition, and the result is not cached. templateName must not be
	 * null, since equals is called on it.
	 */
	public static DataObject getSystemVariables(final String templateName) throws DataAccessException {
		if (templateName.equals("SYSTEM_CONSTANTS")) {
			return getSystemVariables();
		}
		final Table tb = new Table("Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "TEMPLATE_ID" };
		final String[] refTableColumns = { "TEMPLATE_ID" };
		final String[] refTableColumns2 = { "TEMPLATE_ID" };
		final String[] refTableColumns3 = { "TEMPLATE_ID" };
		final Join join1 = new Join("Templates", "Template_Data", baseTableColumns, refTableColumns, 1);
		final Join join2 = new Join("Templates", "Template_Variables", baseTableColumns, refTableColumns2, 1);
		final Join join3 = new Join("Templates", "Template_Constants", baseTableColumns, refTableColumns3, 1);
		query.addJoin(join1);
		query.addJoin(join2);
		query.addJoin(join3);
		final Column critCol = new Column("Templates", "NAME");
		final Criteria ct = new Criteria(critCol, templateName, 0);
		query.setCriteria(ct);
		final DataObject retObject = getCachedPersistence().get(query);
		return retObject;
	}
	
	/**
	 * Batch form of getTemplateVariables: one query over all the given template ids, returning an
	 * iterator over the matching Template_Variables rows.
	 */
	public static Iterator getTemplateVariablesForList(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Template_Variables");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Template_Variables", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Template_Variables", "TEMPLATE_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject tempVarList = getPersistence().get(query);
		return tempVarList.getRows("Template_Variables");
	}
	
	/**
	 * Returns all task templates of one workflow template as plain rows. getTaskTemplate_Pers
	 * fetches the same set through personalities instead.
	 */
	public static DataObject getTaskTemplateList(final long wfTemplateID) throws DataAccessException {
		final Table tb = new Table("Task_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Task_Templates", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(c, new Long(wfTemplateID), 0);
		query.setCriteria(ct);
		final DataObject taskTemplate = getPersistence().get(query);
		return taskTemplate;
	}
	
	/**
	 * TaskConf_Pers is passed as both list arguments of getForPersonalities, and the filter is on
	 * Task_Conf.TASK_TEMPLATE_ID for the whole id batch.
	 */
	public static DataObject getTaskConf(final Long[] tempIDs) throws DataAccessException {
		final Column co2 = new Column("Task_Conf", "TASK_TEMPLATE_ID");
		final Criteria ct = new Criteria(co2, tempIDs, 8);
		final List tableList = new Vector();
		tableList.add("TaskConf_Pers");
		final DataObject taskConf = getPersistence().getForPersonalities(tableList, tableList, ct);
		return taskConf;
	}
	
	/**
	 * Clones the personality result before returning it, so a caller that edits the returned
	 * object leaves the one from the persistence call unchanged.
	 */
	public static DataObject getWorkFlow_Pers(final Long[] tempIDs) throws DataAccessException {
		final Column co2 = new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(co2, tempIDs, 8);
		final DataObject workFlowIDRelated = getPersistence().getForPersonality("WorkFlow_Pers", ct);
		return (DataObject)workFlowIDRelated.clone();
	}
	
	/**
	 * Follows the same clone pattern as getWorkFlow_Pers, keyed on Workflow_Unit ids.
	 */
	public static DataObject getWorkFlowUnits_Pers(final Long[] wfUnitIDs) throws DataAccessException {
		final Column co2 = new Column("Workflow_Unit", "WORKFLOW_UNIT_ID");
		final Criteria ct = new Criteria(co2, wfUnitIDs, 8);
		final DataObject workFlowUnitRelated = getPersistence().getForPersonality("WorkFlowUnit_Pers", ct);
		return (DataObject)workFlowUnitRelated.clone();
	}
	
	/**
	 * Fetches a workflow template's task templates through three personalities under one criteria,
	 * the third through getForPersonalities. It then merges clones of each result into a freshly
	 * constructed DataObject, so the caller gets all three results in one object. Unlike
	 * getNumericExp_Pers, the operations recorded by the merges are not cleared.
	 */
	public static DataObject getTaskTemplate_Pers(final long wfTemplateID) throws DataAccessException {
		final Column c = new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(c, new Long(wfTemplateID), 0);
		final DataObject taskTemplateIDRelated = getPersistence().getForPersonality("TaskTemplate_Pers", ct);
		final DataObject taskTemplateIDRelated2 = getPersistence().getForPersonality("TaskTemplate_Pers1", ct);
		final List list = new ArrayList();
		list.add("TaskTemplate_Pers2");
		final DataObject taskTemplateIDRelated3 = getPersistence().getForPersonalities(list, list, ct);
		final DataObject resultObject = getPersistence().constructDataObject();
		resultObject.merge((DataObject)taskTemplateIDRelated.clone());
		resultObject.merge((DataObject)taskTemplateIDRelated2.clone());
		resultObject.merge((DataObject)taskTemplateIDRelated3.clone());
		return resultObject;
	}
	
	/**
	 * Returned without cloning, unlike getWorkFlow_Pers and the other cloning _Pers methods.
	 */
	public static DataObject getDataObjVarTables_Pers(final long templateID) throws DataAccessException {
		final Column c = new Column("DataObj_Var_Tables", "TEMPLATE_ID");
		final Criteria ct = new Criteria(c, new Long(templateID), 0);
		final DataObject dataObjVarTablesRelated = getPersistence().getForPersonality("DataObj_Var_Tables_Pers", ct);
		return dataObjVarTablesRelated;
	}
	
	public static DataObject getMailServerDetails(final Long[] serverIDList) throws DataAccessException {
		final Table tb = new Table("Mail_Server");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Mail_Server", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Mail_Server", "SERVER_ID");
		final Criteria ct = new Criteria(c, serverIDList, 8);
		query.setCriteria(ct);
		final DataObject mailServer = getPersistence().get(query);
		return mailServer;
	}
	
	public static DataObject getAttachmentDetails(final Long[] attachmentIDList) throws DataAccessException {
		final Table tb = new Table("Attachment");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Attachment", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Attachment", "ATTACHMENT_ID");
		final Criteria ct = new Criteria(c, attachmentIDList, 8);
		query.setCriteria(ct);
		final DataObject attachmentObject = getPersistence().get(query);
		return attachmentObject;
	}
	
	public static DataObject getMessageDetails(final Long[] messageIDList) throws DataAccessException {
		final Table tb = new Table("Email_Message");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Email_Message", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Email_Message", "MESSAGE_ID");
		final Criteria ct = new Criteria(c, messageIDList, 8);
		query.setCriteria(ct);
		final DataObject message = getPersistence().get(query);
		return message;
	}
	
	/**
	 * Filters on one workflow template id with the single-value comparator code 0, unlike the
	 * id-array methods around it, and returns a clone.
	 */
	public static DataObject getRules_Pers(final Long wfTemplateID) throws DataAccessException {
		final Column co2 = new Column("Rules", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(co2, wfTemplateID, 0);
		final DataObject ruleRelated = getPersistence().getForPersonality("Rule_Pers", ct);
		return (DataObject)ruleRelated.clone();
	}
	
	public static DataObject getBooleanExp_Pers(final Long[] tempIDs) throws DataAccessException {
		final Column co2 = new Column("Boolean_Expressions", "BOOLEAN_EXPRESSION_ID");
		final Criteria ct = new Criteria(co2, tempIDs, 8);
		final DataObject booleanExpIDRelated = getPersistence().getForPersonality("BooleanExpressions_Pers", ct);
		return (DataObject)booleanExpIDRelated.clone();
	}
	
	public static DataObject getNullExp_Pers(final Long[] tempIDs) throws DataAccessException {
		final Column co2 = new Column("Null_Template_Vars", "NULL_EXPRESSION_ID");
		final Criteria ct = new Criteria(co2, tempIDs, 8);
		final DataObject nullExpIDRelated = getPersistence().getForPersonality("NullExpressions_pers", ct);
		return (DataObject)nullExpIDRelated.clone();
	}
	
	/**
	 * Merges clones of two numeric-expression personalities into a fresh object. It then clears
	 * the operations those merges recorded, so the result holds the rows without pending changes.
	 */
	public static DataObject getNumericExp_Pers(final Long[] numIDs) throws DataAccessException {
		final Column co3 = new Column("Numeric_Expressions", "NUMERIC_EXPRESSION_ID");
		final Criteria ct = new Criteria(co3, numIDs, 8);
		final DataObject numericExpIDRelated = getPersistence().getForPersonality("NumericExpressions_Pers", ct);
		final DataObject numericExpIDRelated2 = getPersistence().getForPersonality("NumericExpressions_Pers2", ct);
		final DataObject resultObject = getPersistence().constructDataObject();
		resultObject.merge((DataObject)numericExpIDRelated.clone());
		resultObject.merge((DataObject)numericExpIDRelated2.clone());
		((WritableDataObject)resultObject).clearOperations();
		return resultObject;
	}
	
	public static DataObject getStringExp_Pers(final Long[] stringIDs) throws DataAccessException {
		final Column co4 = new Column("String_Expressions", "STRING_EXPRESSION_ID");
		final Criteria ct = new Criteria(co4, stringIDs, 8);
		final DataObject stringExpIDRelated = getPersistence().getForPersonality("StringExpressions_Pers", ct);
		return (DataObject)stringExpIDRelated.clone();
	}
	
	public static DataObject getDateExp_Pers(final Long[] timeExpIDs) throws DataAccessException {
		final Column co = new Column("Time_Expressions", "TIME_EXPRESSION_ID");
		final Criteria ct = new Criteria(co, timeExpIDs, 8);
		final DataObject timeExpIDRelated = getPersistence().getForPersonality("TimeExpressions_Pers", ct);
		return (DataObject)timeExpIDRelated.clone();
	}
	
	/**
	 * Returned without cloning, as are the data-object, map, xml, pattern and character-class
	 * results below.
	 */
	public static DataObject getListExp_Pers(final Long[] listIDs) throws DataAccessException {
		final Column co4 = new Column("List_Expressions", "LIST_EXPRESSION_ID");
		final Criteria ct = new Criteria(co4, listIDs, 8);
		final DataObject collExpIDRelated = getPersistence().getForPersonality("List_Expr_Pers", ct);
		return collExpIDRelated;
	}
	
	public static DataObject getDataObjectExp_Pers(final Long[] doExpIDs) throws DataAccessException {
		final Column co = new Column("DataObj_Expressions", "DATAOBJ_EXPRESSION_ID");
		final Criteria ct = new Criteria(co, doExpIDs, 8);
		final DataObject doExpIDRelated = getPersistence().getForPersonality("DataObj_Expr_Pers", ct);
		return doExpIDRelated;
	}
	
	public static DataObject getMapExp_Pers(final Long[] mapIDs) throws DataAccessException {
		final Column co4 = new Column("Map_Expressions", "MAP_EXPRESSION_ID");
		final Criteria ct = new Criteria(co4, mapIDs, 8);
		final DataObject mapExpIDRelated = getPersistence().getForPersonality("Map_Expr_Pers", ct);
		return mapExpIDRelated;
	}
	
	public static DataObject getXmlExp_Pers(final Long[] xmlIDs) throws DataAccessException {
		final Column co4 = new Column("Xml_Node_Expressions", "XML_NODE_EXPRESSION_ID");
		final Criteria ct = new Criteria(co4, xmlIDs, 8);
		final DataObject xmlExpIDRelated = getPersistence().getForPersonality("Xml_Node_Expr_Pers", ct);
		return xmlExpIDRelated;
	}
	
	public static DataObject getRelVar_Pers(final Long[] relVarIDs) throws DataAccessException {
		final Column co5 = new Column("Relvars", "RELVAR_ID");
		final Criteria ct = new Criteria(co5, relVarIDs, 8);
		final DataObject relVarIDRelated = getPersistence().getForPersonality("RelVars_Pers", ct);
		return (DataObject)relVarIDRelated.clone();
	}
	
	/**
	 * Fetches in two dependent steps. First the UserPath_Pers personality for the path ids, then
	 * the Rename_Table_In_Path rows keyed by the TABLE_ALIAS_ID values found in the first result's
	 * Tables_In_Path rows. The second step reads the first step's merged rows, so their order
	 * cannot be swapped.
	 */
	public static DataObject getUserPath_Pers(final Long[] pathIDs) throws DataAccessException {
		final DataObject returnObject = getPersistence().constructDataObject();
		final Criteria cr = new Criteria(new Column("Path_Definition", "PATH_ID"), pathIDs, 8);
		returnObject.merge(getPersistence().getForPersonality("UserPath_Pers", cr));
		final Long[] tableAliasIDList = WorkEngineUtil.makeLongArrayFromTable(returnObject, "Tables_In_Path", "TABLE_ALIAS_ID");
		final Criteria cr2 = new Criteria(new Column("Rename_Table_In_Path", "TABLE_ALIAS_ID"), tableAliasIDList, 8);
		returnObject.merge(getPersistence().get("Rename_Table_In_Path", cr2));
		return returnObject;
	}
	
	/**
	 * The ids filter Views.VIEW_ID, and the personality result is cloned before it is returned.
	 */
	public static DataObject getViews_Pers(final Long[] relVarIDs) throws DataAccessException {
		final Column co5 = new Column("Views", "VIEW_ID");
		final Criteria ct = new Criteria(co5, relVarIDs, 8);
		final DataObject relVarIDRelated = getPersistence().getForPersonality("Views_Pers", ct);
		return (DataObject)relVarIDRelated.clone();
	}
	
	public static DataObject getExpression_pers(final Long[] tempIDs) throws DataAccessException {
		final Column co2 = new Column("Expressions", "EXPRESSION_ID");
		final Criteria ct = new Criteria(co2, tempIDs, 8);
		final DataObject booleanExpIDRelated = getPersistence().getForPersonality("Expressions_pers", ct);
		return (DataObject)booleanExpIDRelated.clone();
	}
	
	public static DataObject getPatternExpression_Pers(final Long[] patternExprIDs) throws DataAccessException {
		final Column co2 = new Column("Pattern_Expressions", "PATTERN_EXPR_ID");
		final Criteria ct = new Criteria(co2, patternExprIDs, 8);
		final DataObject patternExprRelated = getPersistence().getForPersonality("Pattern_Expr_Pers", ct);
		return patternExprRelated;
	}
	
	public static DataObject getParentClass_Pers(final Long[] parentClassIDs) throws DataAccessException {
		final Column co2 = new Column("Parent_Class_Expr", "PARENT_EXPR_ID");
		final Criteria ct = new Criteria(co2, parentClassIDs, 8);
		final DataObject parentClassRelated = getPersistence().getForPersonality("Parent_Class_Expression_Pers", ct);
		return parentClassRelated;
	}
	
	public static DataObject getCharachterClass_Pers(final Long[] charClassExpIDList) throws DataAccessException {
		final Column co2 = new Column("Char_Class_Expr", "CHAR_CLASS_EXPR_ID");
		final Criteria ct = new Criteria(co2, charClassExpIDList, 8);
		final DataObject charClassRelated = getPersistence().getForPersonality("CharClass_Expression_Pers", ct);
		return charClassRelated;
	}
	
	public static DataObject getUserDefinedCharClass_Pers(final Long[] userDefCharClassIDList) throws DataAccessException {
		final Column co2 = new Column("User_Def_Char_Class", "CHAR_CLASS_EXPR_ID");
		final Criteria ct = new Criteria(co2, userDefCharClassIDList, 8);
		final DataObject userDefClassRelated = getPersistence().getForPersonality("UserDefinedChar_Class_Pers", ct);
		return userDefClassRelated;
	}
	
	public static DataObject getUserDefinedCharClassExpr_Pers(final Long[] userDefCharClassIDList) throws DataAccessException {
		final Column co2 = new Column("Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID");
		final Criteria ct = new Criteria(co2, userDefCharClassIDList, 8);
		final DataObject userDefClassRelated = getPersistence().getForPersonality("UserDefinedCharClass_Expr_Pers", ct);
		return userDefClassRelated;
	}
	
	/**
	 * Returns every Fk_Pointers row joined to its Pointer_Fk_Attributes rows on POINTER_ID,
	 * unfiltered, through the cached bean.
	 */
	public static DataObject getAllPointerRelatedConfiguration() throws DataAccessException {
		final Table tb = new Table("Fk_Pointers");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "POINTER_ID" };
		final String[] refTableColumns = { "POINTER_ID" };
		final Join jon = new Join("Fk_Pointers", "Pointer_Fk_Attributes", baseTableColumns, refTableColumns, 1);
		query.addJoin(jon);
		return getCachedPersistence().get(query);
	}
	
	/**
	 * Reads the whole Reverse_Fk_Pointer table through the uncached bean.
	 */
	public static DataObject getReverseFkPointers() throws DataAccessException {
		final Table tb = new Table("Reverse_Fk_Pointer");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		return getPersistence().get(query);
	}
	
	/**
	 * Returns every Fk_Paths row with its Pointers_In_Path rows, joined on PATH_ID and read
	 * through the cached bean.
	 */
	public static DataObject getAllPathRelatedConfiguration() throws DataAccessException {
		final Criteria ct = null;
		final Table tb = new Table("Fk_Paths");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "PATH_ID" };
		final String[] refTableColumns = { "PATH_ID" };
		final Join jon = new Join("Fk_Paths", "Pointers_In_Path", baseTableColumns, refTableColumns, 1);
		query.addJoin(jon);
		return getCachedPersistence().get(query);
	}
	
	/**
	 * Returns an iterator over the Rules rows for a batch of RULE_ID values, read uncached.
	 */
	public static Iterator getRulesForList(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Rules");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Rules", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Rules", "RULE_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject rules = getPersistence().get(query);
		return rules.getRows("Rules");
	}
	
	/**
	 * Reads Bool_Expr_With_Terms rows keyed by BOOLEAN_EXPRESSION_ID for a batch of ids.
	 */
	public static Iterator getComExpWithTerms(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Bool_Expr_With_Terms");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Bool_Expr_With_Terms", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject rbt = getPersistence().get(query);
		return rbt.getRows("Bool_Expr_With_Terms");
	}
	
	/**
	 * Uses the same BOOLEAN_EXPRESSION_ID filter as getComExpWithTerms but reads Bool_Expr_Terms.
	 * getAllExpToCombine reads that whole table through the cached bean instead.
	 */
	public static Iterator getExpToCombine(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Bool_Expr_Terms");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Bool_Expr_Terms", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject rbt = getPersistence().get(query);
		return rbt.getRows("Bool_Expr_Terms");
	}
	
	public static Iterator getAllExpToCombine() throws DataAccessException {
		final Table tb = new Table("Bool_Expr_Terms");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Bool_Expr_Terms", "*");
		query.addSelectColumn(cc);
		final DataObject rbt = getCachedPersistence().get(query);
		return rbt.getRows("Bool_Expr_Terms");
	}
	
	/**
	 * Unfiltered and cached, unlike getExpressionComposedList, which filters the same table by id
	 * through the uncached bean.
	 */
	public static Iterator getAllComposedExp() throws DataAccessException {
		final Table tb = new Table("Bool_Composed_Expr");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Bool_Composed_Expr", "*");
		query.addSelectColumn(cc);
		final DataObject rbt = getCachedPersistence().get(query);
		return rbt.getRows("Bool_Composed_Expr");
	}
	
	/**
	 * Filters Rules_To_Statements by RULE_ID for a batch of rules and returns only the row
	 * iterator.
	 */
	public static Iterator getRulesBeforeTasksForList(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Rules_To_Statements");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Rules_To_Statements", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Rules_To_Statements", "RULE_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject rbt = getPersistence().get(query);
		return rbt.getRows("Rules_To_Statements");
	}
	
	public static Iterator getBooleanExpressionsList(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Boolean_Expressions");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Boolean_Expressions", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Boolean_Expressions", "BOOLEAN_EXPRESSION_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject bexp = getPersistence().get(query);
		return bexp.getRows("Boolean_Expressions");
	}
	
	public static Iterator getExpressionComposedList(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Bool_Composed_Expr");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Bool_Composed_Expr", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject exco = getPersistence().get(query);
		return exco.getRows("Bool_Composed_Expr");
	}
	
	public static DataObject getExpressionsList(final Long[] tempIDs) throws DataAccessException {
		final Table tb = new Table("Expressions");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Expressions", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Expressions", "EXPRESSION_ID");
		final Criteria ct = new Criteria(c, tempIDs, 8);
		query.setCriteria(ct);
		final DataObject el = getPersistence().get(query);
		return el;
	}
	
	public static DataObject getRule(final long ruleID) throws DataAccessException {
		final Table tb = new Table("Rules");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column co1 = new Column("Rules", "*");
		query.addSelectColumn(co1);
		final Column co2 = new Column("Rules", "RULE_ID");
		final Criteria ct1 = new Criteria(co2, new Long(ruleID), 0);
		query.setCriteria(ct1);
		final DataObject rule = getPersistence().get(query);
		return rule;
	}
	
	/**
	 * Returns the matching Expressions row, or null when none matches. If several rows matched,
	 * the last one iterated would be returned.
	 */
	public static Row getExpression(final long expressionid) throws DataAccessException {
		final Table tb = new Table("Expressions");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Expressions", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Expressions", "EXPRESSION_ID");
		final Long temp = new Long(expressionid);
		final Criteria ct = new Criteria(c, temp, 0);
		query.setCriteria(ct);
		final DataObject exp = getPersistence().get(query);
		Row expression = null;
		for (final Iterator it = exp.getRows("Expressions"); it.hasNext(); ) {
			expression = (Row)it.next();
		}
		return expression;
	}
	
	public static DataObject getExpressionComposed(final long expressionid) throws DataAccessException {
		final Table tb = new Table("Bool_Composed_Expr");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Bool_Composed_Expr", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID");
		final Long temp = new Long(expressionid);
		final Criteria ct = new Criteria(c, temp, 0);
		query.setCriteria(ct);
		final DataObject exc = getPersistence().get(query);
		return exc;
	}
	
	public static DataObject getBooleanExpression(final long varID) throws DataAccessException {
		final Table tb = new Table("Boolean_Expressions");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Boolean_Expressions", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Boolean_Expressions", "BOOLEAN_EXPRESSION_ID");
		final Long temp = new Long(varID);
		final Criteria ct = new Criteria(c, temp, 0);
		query.setCriteria(ct);
		final DataObject be = getPersistence().get(query);
		return be;
	}
	
	/**
	 * Returns the task template together with its Templates row, joined on TASK_TEMPLATE_ID =
	 * TEMPLATE_ID as in getIDByNameForTaskTemplate.
	 */
	public static DataObject getTaskTemplate(final long id) throws DataAccessException {
		final Table tb = new Table("Task_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "TASK_TEMPLATE_ID" };
		final String[] refTableColumns = { "TEMPLATE_ID" };
		final Join jon = new Join("Task_Templates", "Templates", baseTableColumns, refTableColumns, 2);
		query.addJoin(jon);
		final Column ccc = new Column("Task_Templates", "TASK_TEMPLATE_ID");
		final Long val = new Long(id);
		final Criteria ct = new Criteria(ccc, val, 0);
		query.setCriteria(ct);
		final DataObject tt = getPersistence().get(query);
		return tt;
	}
	
	/**
	 * Selects only NAME and TEMPLATE_ID and reads NAME from the first Templates row without a
	 * check, so the id must exist.
	 */
	public static String getTemplateName(final long id) throws DataAccessException {
		final Table tb = new Table("Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Templates", "NAME");
		final Column ccc = new Column("Templates", "TEMPLATE_ID");
		final List scList = new ArrayList();
		scList.add(cc);
		scList.add(ccc);
		query.addSelectColumns(scList);
		final Column idColumn = new Column("Templates", "TEMPLATE_ID");
		final Criteria ct = new Criteria(idColumn, new Long(id), 0);
		query.setCriteria(ct);
		final DataObject tt = getPersistence().get(query);
		final Row tempRow = tt.getFirstRow("Templates");
		return (String)tempRow.get("NAME");
	}
	
	/**
	 * Gives the same result through a primary-key Row lookup instead of a built query. The id must
	 * exist here as well, since the first row is read without a check.
	 */
	public static String getTemplateName(final Long templateID) throws DataAccessException {
		Row row = new Row("Templates");
		row.set("TEMPLATE_ID", templateID);
		final DataObject dObj = getPersistence().get("Templates", row);
		row = dObj.getFirstRow("Templates");
		final String wfName = (String)row.get("NAME");
		return wfName;
	}
	
	/**
	 * Returns the Concat_Task_List rows of one STATEMENT_ID in an order set by a sort on
	 * SEQUENCE_NUMBER.
	 */
	public static Iterator getConcatTaskTemplates(final long concTTID) throws DataAccessException {
		final Table tb = new Table("Concat_Task_List");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Concat_Task_List", "*");
		query.addSelectColumn(cc);
		final Column cc2 = new Column("Concat_Task_List", "STATEMENT_ID");
		final Long concTTid = new Long(concTTID);
		final Criteria ct = new Criteria(cc2, concTTid, 0);
		final Column co3 = new Column("Concat_Task_List", "SEQUENCE_NUMBER");
		final SortColumn sCol = new SortColumn(co3, true);
		query.setCriteria(ct);
		query.addSortColumn(sCol);
		final DataObject ctt = getPersistence().get(query);
		return ctt.getRows("Concat_Task_List");
	}
	
	/**
	 * Takes TASK_TEMPLATE_ID and WORKFLOW_TEMPLATE_ID from the given object's Task_Templates rows,
	 * keeping the last row's values, or -1 for both when there are none. It then fetches the
	 * workflow template joined to that task template and to its Templates row, pairing
	 * WORKFLOW_TEMPLATE_ID with TEMPLATE_ID, and filters on both ids.
	 */
	public static DataObject getWFTemplate(final DataObject t) throws DataAccessException {
		long templateID = -1L;
		long wfTemplateID = -1L;
		for (Iterator it = t.getRows("Task_Templates"); it.hasNext(); ) {
			final Row taskTemplateRow = (Row)it.next();
			templateID = (Long)taskTemplateRow.get("TASK_TEMPLATE_ID");
			wfTemplateID = (Long)taskTemplateRow.get("WORKFLOW_TEMPLATE_ID");
		}
		final Table tb = new Table("Workflow_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "WORKFLOW_TEMPLATE_ID" };
		final String[] refTableColumns = { "WORKFLOW_TEMPLATE_ID" };
		final String[] baseTableColumns2 = { "WORKFLOW_TEMPLATE_ID" };
		final String[] refTableColumns2 = { "TEMPLATE_ID" };
		final Join jon = new Join("Workflow_Templates", "Task_Templates", baseTableColumns, refTableColumns, 2);
		final Join jon2 = new Join("Workflow_Templates", "Templates", baseTableColumns2, refTableColumns2, 2);
		query.addJoin(jon);
		query.addJoin(jon2);
		final Long name = new Long(wfTemplateID);
		final Column c = new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(c, name, 0);
		final Column ccc = new Column("Task_Templates", "TASK_TEMPLATE_ID");
		final Long val = new Long(templateID);
		final Criteria ct2 = new Criteria(ccc, val, 0);
		final Criteria ct3 = ct2.and(ct);
		query.setCriteria(ct3);
		final DataObject wftemplate = getPersistence().get(query);
		return wftemplate;
	}
	
	public static DataObject getWFTemplateForID(final long wfTemplateID) throws DataAccessException {
		final Table tb = new Table("Workflow_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Workflow_Templates", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(c, new Long(wfTemplateID), 0);
		query.setCriteria(ct);
		final DataObject wftemplate = getPersistence().get(query);
		return wftemplate;
	}
	
	/**
	 * Reads the WorkEngine_Config row for a module name through the cached bean. The Long overload
	 * below matches MODULE_ID instead.
	 */
	public static DataObject getWorkEngineConfig(final String workEngineName) throws DataAccessException {
		final Table tb = new Table("WorkEngine_Config");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column co1 = new Column("WorkEngine_Config", "*");
		query.addSelectColumn(co1);
		final Column co2 = new Column("WorkEngine_Config", "MODULE_NAME");
		final Criteria ct = new Criteria(co2, workEngineName, 0);
		query.setCriteria(ct);
		final DataObject config = getCachedPersistence().get(query);
		return config;
	}
	
	public static DataObject getWorkEngineConfig(final Long workEngineID) throws DataAccessException {
		final Table tb = new Table("WorkEngine_Config");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column co1 = new Column("WorkEngine_Config", "*");
		query.addSelectColumn(co1);
		final Column co2 = new Column("WorkEngine_Config", "MODULE_ID");
		final Criteria ct = new Criteria(co2, workEngineID, 0);
		query.setCriteria(ct);
		final DataObject config = getCachedPersistence().get(query);
		return config;
	}
	
	/**
	 * Maps a module id to its MODULE_NAME, and getModuleID does the reverse. Both return null when
	 * no config row exists.
	 */
	public static String getModuleName(final Long workEngineID) throws DataAccessException {
		final DataObject moduleDO = getWorkEngineConfig(workEngineID);
		final Row row = moduleDO.getRow("WorkEngine_Config");
		if (row == null) {
			return null;
		}
		final String moduleName = (String)row.get("MODULE_NAME");
		return moduleName;
	}
	
	public static Long getModuleID(final String workEngineName) throws DataAccessException {
		final DataObject moduleDO = getWorkEngineConfig(workEngineName);
		final Row row = moduleDO.getRow("WorkEngine_Config");
		if (row == null) {
			return null;
		}
		final Long moduleID = (Long)row.get("MODULE_ID");
		return moduleID;
	}
	
	/**
	 * Returns the row itself, which is null for an unknown name, as the null checks in
	 * getModuleName and getModuleID show.
	 */
	public static Row getWorkEngineConfigRow(final String workEngineName) throws DataAccessException {
		final DataObject moduleDO = getWorkEngineConfig(workEngineName);
		final Row row = moduleDO.getRow("WorkEngine_Config");
		return row;
	}
	
	// The table name is not used; ids come from the random number generator.
	public static long getGeneratedID(final String tableName) {
		final long expectedVal = RandomNumberGenerator.getNextRandomNumber();
		return expectedVal;
	}
	
	/**
	 * Returns the templates of one TYPE, joined through WorkFlow_Type and Templates on
	 * WORKFLOW_TEMPLATE_ID and read through the cached bean.
	 */
	public static DataObject getWorkFlowTemplatesByType(final String type) throws DataAccessException {
		final Table tb = new Table("Workflow_Templates");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String baseTableName = "Workflow_Templates";
		final String referenceTableName = "WorkFlow_Type";
		final String baseTableName2 = "Workflow_Templates";
		final String referenceTableName2 = "Templates";
		final String[] baseTableColumns = { "WORKFLOW_TEMPLATE_ID" };
		final String[] referenceTableColumns = { "WORKFLOW_TEMPLATE_ID" };
		final String[] baseTableColumns2 = { "WORKFLOW_TEMPLATE_ID" };
		final String[] referenceTableColumns2 = { "TEMPLATE_ID" };
		final Join join = new Join(baseTableName, referenceTableName, baseTableColumns, referenceTableColumns, 1);
		final Join join2 = new Join(baseTableName2, referenceTableName2, baseTableColumns2, referenceTableColumns2, 1);
		query.addJoin(join);
		query.addJoin(join2);
		final Column c = new Column("WorkFlow_Type", "TYPE");
		final Criteria ct = new Criteria(c, type, 0);
		query.setCriteria(ct);
		final DataObject tempList = getCachedPersistence().get(query);
		return tempList;
	}
	
	/**
	 * Each init method wraps any lookup failure, including a failed cast, in DataAccessException.
	 * The static initializer only logs that exception, while the getters pass it to their callers.
	 */
	private static void initCachedPersistence() throws DataAccessException {
		try {
			PersistenceUtil.cachedPersistenceNewCache = (ReadOnlyPersistence)BeanUtil.lookup("CreatorCachedPersistence");
		}
		catch (Exception e) {
			throw new DataAccessException("Unable to lookup Persistence bean", e);
		}
	}
	
	/**
	 * Looks up CreatorPersistence but stores it as ReadOnlyPersistence, unlike initPersistenceLite
	 * and initPersistence, which store the same name as Persistence.
	 */
	private static void initCachedPersistenceNT() throws DataAccessException {
		try {
			PersistenceUtil.cachedPersistenceNTNewCache = (ReadOnlyPersistence)BeanUtil.lookup("CreatorPersistence");
		}
		catch (Exception e) {
			throw new DataAccessException("Unable to lookup Persistence bean", e);
		}
	}
	
	private static void initPersistenceLite() throws DataAccessException {
		try {
			PersistenceUtil.persistenceLiteNewCache = (Persistence)BeanUtil.lookup("CreatorPersistence");
		}
		catch (Exception e) {
			throw new DataAccessException("Unable to lookup Persistence bean", e);
		}
	}
	
	private static void initPersistence() throws DataAccessException {
		try {
			PersistenceUtil.persistenceNewCache = (Persistence)BeanUtil.lookup("CreatorPersistence");
		}
		catch (Exception e) {
			throw new DataAccessException("Unable to lookup Persistence bean", e);
		}
	}
	
	/**
	 * The four getters are lazy. While a field is null, each call repeats its lookup, so a failed
	 * startup lookup is retried on use, and a lookup that keeps failing throws DataAccessException
	 * on every call.
	 */
	public static ReadOnlyPersistence getCachedPersistence() throws DataAccessException {
		if (PersistenceUtil.cachedPersistenceNewCache == null) {
			initCachedPersistence();
		}
		return PersistenceUtil.cachedPersistenceNewCache;
	}
	
	public static Persistence getPersistenceLite() throws DataAccessException {
		if (PersistenceUtil.persistenceLiteNewCache == null) {
			initPersistenceLite();
		}
		return PersistenceUtil.persistenceLiteNewCache;
	}
	
	public static Persistence getPersistence() throws DataAccessException {
		if (PersistenceUtil.persistenceNewCache == null) {
			initPersistence();
		}
		return PersistenceUtil.persistenceNewCache;
	}
	
	public static ReadOnlyPersistence getCachedPersistenceNT() throws DataAccessException {
		if (PersistenceUtil.cachedPersistenceNTNewCache == null) {
			initCachedPersistenceNT();
		}
		return PersistenceUtil.cachedPersistenceNTNewCache;
	}
	
	/**
	 * Returns the stored manager, or obtains it from DataAccess on first use. A failed attempt
	 * leaves the field null, so the next call tries again.
	 */
	public static TransactionManager getTransactionManager() throws WorkEngineSystemException {
		if (PersistenceUtil.transactionManager != null) {
			return PersistenceUtil.transactionManager;
		}
		initTransactionManager();
		return PersistenceUtil.transactionManager;
	}
	
	/**
	 * Only stores the flag; within this class the flag is read back only by isLocal.
	 */
	public static void setIsLocal(final boolean isLocal) {
		PersistenceUtil.isLocal = isLocal;
	}
	
	public static boolean isLocal() {
		return PersistenceUtil.isLocal;
	}
	
	/**
	 * Logs the failure at INFO and rethrows it as WorkEngineSystemException with
	 * SOMETHING_WENT_WRONG, leaving the field null.
	 */
	private static void initTransactionManager() throws WorkEngineSystemException {
		try {
			PersistenceUtil.transactionManager = DataAccess.getTransactionManager();
		}
		catch (Exception ne) {
			PersistenceUtil.out.log(Level.INFO, "Exception when Initializing TransactionManager ", ne);
			throw new WorkEngineSystemException(ne, ErrorCode.SOMETHING_WENT_WRONG);
		}
	}
	
	/**
	 * Parses the TransactionTimeOut configuration value. A missing or non-numeric value makes the
	 * Integer constructor throw NumberFormatException.
	 */
	public static int getTransactionTimeOut() {
		final String timeOut = PersistenceInitializer.getConfigurationValue("TransactionTimeOut");
		return new Integer(timeOut);
	}
	
	/**
	 * Unlike the persistence lookups, this one logs at SEVERE before rethrowing. During static
	 * initialization the rethrown exception is caught and logged a second time.
	 */
	private static void lookUpWEService() throws WorkEngineSystemException {
		try {
			PersistenceUtil.workEngineService = (WorkEngineService)ServiceUtil.lookup("WorkEngineService");
		}
		catch (Exception excp) {
			PersistenceUtil.out.log(Level.SEVERE, "Exception when lookingup WorkEngine Service ", excp);
			throw new WorkEngineSystemException(excp, ErrorCode.SOMETHING_WENT_WRONG);
		}
	}
	
	/**
	 * Uses the service looked up in the static initializer. While the field is null, the lookup is
	 * retried here.
	 */
	public static WorkEngine getWorkEngine(final String moduleName) throws WorkEngineSystemException {
		if (PersistenceUtil.workEngineService == null) {
			lookUpWEService();
		}
		return PersistenceUtil.workEngineService.getWorkEngine(moduleName);
	}
	
	/**
	 * Returns an iterator over the Out_Template_Vars rows of one template, read uncached.
	 */
	public static Iterator getOut_Template_Vars(final Long templateID) throws DataAccessException {
		final Table tb = new Table("Out_Template_Vars");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Out_Template_Vars", "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Out_Template_Vars", "TEMPLATE_ID");
		final Criteria ct = new Criteria(c, templateID, 0);
		query.setCriteria(ct);
		final DataObject bv = getPersistence().get(query);
		return bv.getRows("Out_Template_Vars");
	}
	
	/**
	 * Loads every Trans_Closure_Operator row with its attribute, weight and weight-expression
	 * rows, all joined on VIEW_ID, through the cached bean. The same base column array serves all
	 * three joins.
	 */
	public static DataObject getTransClosureConfig() throws DataAccessException {
		final Table tb = new Table("Trans_Closure_Operator");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "VIEW_ID" };
		final String[] refTableColumns = { "VIEW_ID" };
		final Join jon = new Join("Trans_Closure_Operator", "Trans_Closure_Attributes", baseTableColumns, refTableColumns, 1);
		query.addJoin(jon);
		final String[] refTableColumns2 = { "VIEW_ID" };
		final Join jon2 = new Join("Trans_Closure_Operator", "Trans_Closure_Weights", baseTableColumns, refTableColumns2, 1);
		query.addJoin(jon2);
		final String[] refTableColumns3 = { "VIEW_ID" };
		final Join jon3 = new Join("Trans_Closure_Operator", "Trans_Closure_Weight_Expr", baseTableColumns, refTableColumns3, 1);
		query.addJoin(jon3);
		return getCachedPersistence().get(query);
	}
	
	/**
	 * Reads the attribute rows of one VIEW_ID through the uncached bean.
	 */
	public static DataObject getTransClosureAttributes(final Long viewid) throws DataAccessException {
		final Table tb = new Table("Trans_Closure_Attributes");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final Column c = new Column("Trans_Closure_Attributes", "VIEW_ID");
		final Criteria ct = new Criteria(c, viewid, 0);
		query.setCriteria(ct);
		return getPersistence().get(query);
	}
	
	/**
	 * Returns all Paths rows with their Relations_In_Path rows, joined on PATH_ID and read through
	 * the cached bean.
	 */
	public static DataObject getAllTransPathConfiguration() throws DataAccessException {
		final Table tb = new Table("Paths");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "PATH_ID" };
		final String[] refTableColumns = { "PATH_ID" };
		final Join jon = new Join("Paths", "Relations_In_Path", baseTableColumns, refTableColumns, 1);
		query.addJoin(jon);
		return getCachedPersistence().get(query);
	}
	
	/**
	 * Applies the caller's criteria unchanged to Paths through the cached bean.
	 * getAllTransRelationInPath does the same for Relations_In_Path, but uncached and sorted on
	 * PATH_INDEX.
	 */
	public static DataObject getAllTransPath(final Criteria ct) throws DataAccessException {
		final Table tb = new Table("Paths");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		query.setCriteria(ct);
		return getCachedPersistence().get(query);
	}
	
	public static DataObject getAllTransRelationInPath(final Criteria ct) throws DataAccessException {
		final Table tb = new Table("Relations_In_Path");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		query.setCriteria(ct);
		query.addSortColumn(new SortColumn(new Column("Relations_In_Path", "PATH_INDEX"), true));
		return getPersistence().get(query);
	}
	
	/**
	 * Relations is read through the cached bean either whole or, in getAllTransRelation, filtered
	 * by the caller's criteria.
	 */
	public static DataObject getAllTransRelationConfiguration() throws DataAccessException {
		final Table tb = new Table("Relations");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		return getCachedPersistence().get(query);
	}
	
	public static DataObject getAllTransRelation(final Criteria ct) throws DataAccessException {
		final Table tb = new Table("Relations");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column(null, "*");
		query.addSelectColumn(cc);
		query.setCriteria(ct);
		return getCachedPersistence().get(query);
	}
	
	/**
	 * Reads the Relvars row through getRow. Unlike the loop-based name lookups there is no -1
	 * fallback, so the name must exist.
	 */
	public static long getIDByNameForRelvar(final String name) throws DataAccessException {
		final Table tb = new Table("Relvars");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Relvars", "RELVAR_ID");
		query.addSelectColumn(cc);
		final Column c = new Column("Relvars", "RELVAR_NAME");
		final Criteria ct = new Criteria(c, name, 0);
		query.setCriteria(ct);
		Long idLong = new Long(-1L);
		final DataObject bv = getCachedPersistence().get(query);
		final Row tempRow = bv.getRow("Relvars");
		idLong = (Long)tempRow.get("RELVAR_ID");
		return idLong;
	}
	
	/**
	 * Matches PATH exactly and returns -1 when no row matches; getIDByNameForWFTemplate then
	 * filters on PATH_ID -1.
	 */
	public static long getIDByNameForWorkflowPath(final String name) throws DataAccessException {
		final Table tb = new Table("Workflow_Path");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Workflow_Path", "PATH_ID");
		query.addSelectColumn(cc);
		final Column c = new Column("Workflow_Path", "PATH");
		final Criteria ct = new Criteria(c, name, 0);
		query.setCriteria(ct);
		Long idLong = new Long(-1L);
		final DataObject bv = getCachedPersistence().get(query);
		for (Iterator it = bv.getRows("Workflow_Path"); it.hasNext(); ) {
			final Row tempRow = (Row)it.next();
			idLong = (Long)tempRow.get("PATH_ID");
		}
		return idLong;
	}
	
	/**
	 * Builds the full name as the PATH string followed directly by WORKFLOW_NAME, with no
	 * separator added; a path p/ and a name w give p/w. Both the template row and its
	 * Workflow_Path row must exist, since each first row is read without a check.
	 */
	public static String getWFTemplateName(final Long wfTemplateID) throws DataAccessException {
		Row row = new Row("Workflow_Templates");
		row.set("WORKFLOW_TEMPLATE_ID", wfTemplateID);
		final DataObject dObj = getPersistence().get("Workflow_Templates", row);
		row = dObj.getFirstRow("Workflow_Templates");
		final String wfName = (String)row.get("WORKFLOW_NAME");
		final Long pathid = (Long)row.get("PATH_ID");
		final Row pathrow = new Row("Workflow_Path");
		pathrow.set("PATH_ID", pathid);
		final DataObject pathdObj = getPersistence().get("Workflow_Path", pathrow);
		final Row pathrow2 = pathdObj.getFirstRow("Workflow_Path");
		final String path = (String)pathrow2.get("PATH");
		return path.concat(wfName);
	}
	
	/**
	 * Returns the TABLE_NAME of the Collection_Variables row that matches both the template id and
	 * the variable name. That row must exist, because its value is read without a null check.
	 */
	public static String getCollectionTable(final Long templateID, final String variableName) throws DataAccessException {
		Criteria ct = new Criteria(new Column("Collection_Variables", "TEMPLATE_ID"), templateID, 0);
		ct = ct.and(new Criteria(new Column("Collection_Variables", "VARIABLE_NAME"), variableName, 0));
		final DataObject tblDO = getPersistence().get("Collection_Variables", ct);
		final Row tblRow = tblDO.getRow("Collection_Variables");
		final String tblName = (String)tblRow.get("TABLE_NAME");
		return tblName;
	}
	
	/**
	 * The personality result is returned without cloning.
	 */
	public static DataObject getCollectionExp_Pers(final Long[] collIDs) throws DataAccessException {
		final Column co4 = new Column("Coll_Expressions", "COLL_EXPRESSION_ID");
		final Criteria ct = new Criteria(co4, collIDs, 8);
		final DataObject collExpIDRelated = getPersistence().getForPersonality("Coll_Expr_Pers", ct);
		return collExpIDRelated;
	}
	
	/**
	 * Lists the names of the template's variables whose Template_Data VARIABLE_TYPE is TABLECOL,
	 * taken from a query sorted on Template_Variables SEQUENCE_ID. The join matches on both
	 * TEMPLATE_ID and VARIABLE_NAME, so each data row pairs with its own variable. The list is
	 * empty when nothing matches.
	 */
	public static List getAnnotationTemplateVariables(final Long templateID) throws DataAccessException {
		final List varList = new ArrayList();
		final Table tb = new Table("Template_Data");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Template_Data", "*");
		query.addSelectColumn(cc);
		final String[] baseTableColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
		final String[] refTableColumns = { "TEMPLATE_ID", "VARIABLE_NAME" };
		final Join join1 = new Join("Template_Data", "Template_Variables", baseTableColumns, refTableColumns, 1);
		query.addJoin(join1);
		final Column c = new Column("Template_Data", "TEMPLATE_ID");
		final Criteria ct = new Criteria(c, templateID, 0);
		final Column c2 = new Column("Template_Data", "VARIABLE_TYPE");
		final Criteria ctd = ct.and(new Criteria(c2, "TABLECOL", 0));
		query.setCriteria(ctd);
		final Column c3 = new Column("Template_Variables", "SEQUENCE_ID");
		final SortColumn sCol = new SortColumn(c3, true);
		query.addSortColumn(sCol);
		final DataObject bv = getPersistence().get(query);
		final Iterator iter = bv.getRows("Template_Data");
		while (iter.hasNext()) {
			varList.add((String)((Row)iter.next()).get("VARIABLE_NAME"));
		}
		return varList;
	}
	
	public static DataObject getAnnotationObject(final Criteria ct) throws DataAccessException {
		return DataAccess.constructDataObject();
	}
	
	/**
	 * Goes through DataAccess directly instead of the persistence beans held in this class.
	 */
	public static DataObject getAnnoatationGroup(final long wfTemplateID) throws DataAccessException {
		final Column co2 = new Column("Annotation_Group", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct = new Criteria(co2, new Long(wfTemplateID), 0);
		final DataObject annotationObject = DataAccess.getForPersonality("Annotation_Group_Pers", ct);
		return annotationObject;
	}
	
	/**
	 * Cached view entry points: every getCachedView overload ends in getForView_Internal with
	 * useCachedPersistence true and convertAlias false. This seven-argument form passes null
	 * selCols.
	 */
	public static DataObject getCachedView(final String viewName, final Criteria condition, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final int level) throws DataAccessException {
		return getCachedView(viewName, condition, sortColumns, range, joinDetailsHash, isView, level, null);
	}
	
	public static DataObject getCachedView(final String viewName, final Criteria condition, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final int level, final List selCols) throws DataAccessException {
		return getForView_Internal(viewName, condition, sortColumns, range, joinDetailsHash, isView, true, false, level, selCols);
	}
	
	/**
	 * The Row overloads turn the row into a criteria with QueryConstructor.formCriteria before
	 * delegating.
	 */
	public static DataObject getCachedView(final String viewName, final Row row, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final int level) throws DataAccessException {
		return getForView_Internal(viewName, QueryConstructor.formCriteria(row), sortColumns, range, joinDetailsHash, isView, true, false, level);
	}
	
	/**
	 * The getForView overloads use the uncached bean. Only the ones that take convertAlias can ask
	 * for alias folding; the others pass false.
	 */
	public static DataObject getForView(final String viewName, final Criteria condition, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final int level) throws DataAccessException {
		return getForView_Internal(viewName, condition, sortColumns, range, joinDetailsHash, isView, false, false, level);
	}
	
	public static DataObject getForView(final String viewName, final Row row, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final int level) throws DataAccessException {
		return getForView_Internal(viewName, QueryConstructor.formCriteria(row), sortColumns, range, joinDetailsHash, isView, false, false, level);
	}
	
	public static DataObject getForView(final String viewName, final Criteria condition, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final boolean convertAlias, final int level) throws DataAccessException {
		return getForView_Internal(viewName, condition, sortColumns, range, joinDetailsHash, isView, false, convertAlias, level);
	}
	
	public static DataObject getForView(final String viewName, final Row row, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final boolean convertAlias, final int level) throws DataAccessException {
		return getForView_Internal(viewName, QueryConstructor.formCriteria(row), sortColumns, range, joinDetailsHash, isView, false, convertAlias, level);
	}
	
	/**
	 * Fetches Email_Attachment and File_Attachment together, with the filter placed on
	 * Email_Attachment.ATTACHMENT_ID.
	 */
	public static DataObject getFileAttachmentDetails(final Long[] attachmentIDList) throws DataAccessException {
		final List tableList = new ArrayList();
		tableList.add("Email_Attachment");
		tableList.add("File_Attachment");
		final Criteria cr = new Criteria(new Column("Email_Attachment", "ATTACHMENT_ID"), attachmentIDList, 8);
		final DataObject dataObject = getPersistence().get(tableList, cr);
		return dataObject;
	}
	
	/**
	 * Builds the view query. The base table is the t_-prefixed dominant table, and the select list
	 * becomes a single unqualified star. The joins from the joinlist entry are added in list order
	 * before QueryConstructor.reArrangeJoins produces the query that is kept. joinDetailsHash must
	 * not be null, since it is read without a check.
	 */
	public static SelectQuery getSelectQuery(final String viewName, final Criteria userCr, final List sortColumns, final HashMap joinDetailsHash, final Hashtable aliasHash, final int level) throws DataAccessException, MetaDataException {
		SelectQuery query = null;
		final String domTable = getDominantTableofView(viewName);
		query = new SelectQueryImpl(new Table(domTable));
		addSelectColumns(query);
		final List joinList = (List)joinDetailsHash.get("joinlist");
		if (joinList != null) {
			for (int i = 0; i < joinList.size(); ++i) {
				query.addJoin((Join)joinList.get(i));
			}
		}
		// The returned query replaces the local one, so the sort columns and the criteria below
		// are set on the rearranged query.
		query = QueryConstructor.reArrangeJoins(query);
		if (sortColumns != null && !sortColumns.isEmpty()) {
			// An empty or null sort list leaves the query unsorted rather than adding nothing
			// explicitly.
			query.addSortColumns(sortColumns);
		}
		// The caller's criteria replaces any criteria the built query carried.
		query.setCriteria(userCr);
		return query;
	}
	
	// Runs the query directly to fetch the distinct primary keys of the dominant table within the range.
	private static Criteria getDominantPkCriteria(SelectQuery query, final Range range, final String viewName) throws DataAccessException, MetaDataException {
		// Works on a clone, so the caller's query keeps its select columns and gets no range from
		// here.
		query = (SelectQuery)query.clone();
		final String tableName = getDominantTableofView(viewName);
		final List returnList = new ArrayList();
		final List selList = query.getSelectColumns();
		for (int i = 0; i < selList.size(); ++i) {
			query.removeSelectColumn((Column)selList.get(i));
		}
		// Only the first primary-key column is used, so with a composite key the page is matched
		// on that first column alone.
		final List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
		final String colName = (String)pkList.get(0);
		Column cc = new Column(tableName, colName);
		// Selecting the key distinct under the alias pk gives one value per dominant row even when
		// joins repeat it, so the range counts dominant rows. For example, a range of 10 over rows
		// that each join 3 children returns 10 keys, where a plain range would stop after about 3
		// dominant rows.
		cc = cc.distinct();
		cc.setColumnAlias("pk");
		query.addSelectColumn(cc);
		query.setRange(range);
		Connection conn = null;
		DataSet ds = null;
		int count = -1;
		// Runs on a connection from RelationalAPI and reads the aliased pk column straight from
		// the DataSet.
		try {
			final RelationalAPI relAPI = RelationalAPI.getInstance();
			conn = relAPI.getConnection();
			ds = relAPI.executeQuery(query, conn);
			while (ds.next()) {
				final Long pk = (Long)ds.getValue("pk");
				returnList.add(pk);
			}
		}
		catch (Exception e) {
			PersistenceUtil.out.log(Level.INFO, "Error", e);
			throw new DataAccessException("Unable to fetch dominant table keys", e);
		}
		finally {
			// Each close has its own try, so a failure closing the DataSet still lets the
			// connection close. If getting the connection or running the query failed, the close
			// on null throws and is only logged.
			try {
				ds.close();
			}
			catch (Exception cl) {
				PersistenceUtil.out.log(Level.INFO, "Error", cl);
			}
			try {
				conn.close();
			}
			catch (Exception cl) {
				PersistenceUtil.out.log(Level.INFO, "Error", cl);
			}
		}
		// The collected keys become one array filter on the dominant table's first key column.
		return new Criteria(new Column(tableName, colName), returnList.toArray(), 8);
	}
	
	public static HashMap getDominantPkCriteriaHash(final SelectQuery query, final Range range, final String viewName) throws DataAccessException, MetaDataException {
		return getDominantPkCriteriaHash(null, query, range, viewName);
	}
	
	/**
	 * Works like getDominantPkCriteria, but groups on the key column instead of selecting it
	 * distinct and fetches through the cached bean. It returns a map with two criteria:
	 * allRowPKcriteria over every key in the page and singleRowPKCrit on the first key. For keys 5
	 * and 9, the first filters the array [5, 9] and the second matches 5 only. A single key 5
	 * yields an equality filter for both.
	 */
	public static HashMap getDominantPkCriteriaHash(final Long workFlowID, SelectQuery query, final Range range, final String viewName) throws DataAccessException, MetaDataException {
		query = (SelectQuery)query.clone();
		final String tableName = getDominantTableofView(viewName);
		final List returnList = new ArrayList();
		final HashMap returnHash = new HashMap();
		final List selList = query.getSelectColumns();
		for (int i = 0; i < selList.size(); ++i) {
			query.removeSelectColumn((Column)selList.get(i));
		}
		final List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
		final String colName = (String)pkList.get(0);
		final Column cc = new Column(tableName, colName);
		query.addSelectColumn(cc);
		query.addGroupByColumn(cc);
		query.setRange(range);
		// The workflow id is used only in the log line below; it does not affect the query.
		final DataObject dobj = getCachedPersistence().get(query);
		for (final Iterator iter = dobj.getRows(tableName); iter.hasNext(); ) {
			final Row row = (Row)iter.next();
			returnList.add(row.get(colName));
		}
		// More than 500 keys is logged at SEVERE with the workflow id, table, count and query, but
		// the criteria is still built from all of them.
		if (returnList.size() > 500) {
			PersistenceUtil.out.log(Level.SEVERE, "User Data PK Values Access log \nWorkFlowID : {0} \nTableName : {1} \nSize : {2} \nQuery : {3}", new Object[] { workFlowID, tableName, returnList.size(), query });
		}
		Criteria ct = null;
		Criteria singleRowCt = null;
		if (!returnList.isEmpty()) {
			ct = (returnList.size() == 1) ? new Criteria(new Column(tableName, colName), returnList.get(0), 0) : new Criteria(new Column(tableName, colName), returnList.toArray(), 8);
			singleRowCt = new Criteria(new Column(tableName, colName), returnList.get(0), 0);
		}
		else {
			// No rows: a criteria that can never match
			ct = new Criteria(new Column(tableName, colName), null, 0);
			ct = ct.and(new Criteria(new Column(tableName, colName), null, 1));
			singleRowCt = ct;
		}
		returnHash.put("allRowPKcriteria", ct);
		returnHash.put("singleRowPKCrit", singleRowCt);
		return returnHash;
	}
	
	/**
	 * Core view fetch. It builds the query through getSelectQuery, refuses more than 61 tables,
	 * and applies the range either directly or, when hasOneToMany is set, by swapping in the
	 * dominant-key page. It can replace the star with selCols, fetches from the chosen bean, and
	 * folds aliased tables back when convertAlias is set and aliases exist.
	 */
	public static DataObject getDataObject(final String viewName, final Criteria userCr, final List sortColumns, final boolean useCachedPersistence, final Range range, final HashMap joinDetailsHash, final boolean hasOneToMany, final boolean convertAlias, final int level, final List selCols) throws DataAccessException, MetaDataException, DbException {
		Hashtable aliasHash = new Hashtable();
		SelectQuery query = null;
		try {
			// aliasHash starts empty, so alias folding is skipped when no join details are given.
			if (joinDetailsHash != null) {
				aliasHash = (Hashtable)joinDetailsHash.get("aliasHash");
			}
			query = getSelectQuery(viewName, userCr, sortColumns, joinDetailsHash, aliasHash, level);
			// More than 61 tables raises DbException with error code 1. getForViewRange catches it
			// and either retries at level 0 or turns it into DataAccessException.
			if (query.getTableList().size() > 61) {
				PersistenceUtil.out.log(Level.SEVERE, "Error!!! the no of joins is = {0}", query.getTableList().size());
				final DbException dbe = new DbException();
				dbe.setErrorCode(1);
				throw dbe;
			}
			if (range != null) {
				if (hasOneToMany) {
					final Criteria cr = getDominantPkCriteria(query, range, viewName);
					if (cr != null) {
						// userCr can be replaced here because the keys were selected with it in
						// place. The main query gets no range, so every joined row of the paged
						// keys comes back.
						query.setCriteria(cr);
					}
				}
				else {
					// Without one-to-many joins, the range applies to the joined rows directly.
					query.setRange(range);
				}
			}
			// selCols replaces the whole select list, including the star added by getSelectQuery.
			if (selCols != null) {
				final List<Column> selColList = query.getSelectColumns();
				for (int i = 0; i < selColList.size(); ++i) {
					query.removeSelectColumn(selColList.get(i));
				}
				query.addSelectColumns(selCols);
			}
			DataObject dataObject = null;
			if (useCachedPersistence) {
				dataObject = getCachedPersistence().get(query);
			}
			else {
				dataObject = getPersistence().get(query);
			}
			// Without aliases, or without convertAlias, the fetched object is returned as it is.
			if (aliasHash.size() <= 0 || !convertAlias) {
				return dataObject;
			}
			// Rows of aliased tables are copied back under their original table names
			final DataObject returnObject = getPersistence().constructDataObject();
			final List tablesInDO = dataObject.getTableNames();
			for (int i = 0; i < tablesInDO.size(); ++i) {
				final String tableName = (String)tablesInDO.get(i);
				final Iterator itr = dataObject.getRows(tableName);
				if (aliasHash.containsKey(tableName)) {
					while (itr.hasNext()) {
						final Row row = (Row)itr.next();
						// Each aliased row is copied into a new Row of its original table. findRow
						// skips rows already added, so a row reached through two aliases, for
						// example key 7 under Emp_1 and Emp_2, ends up once under Emp.
						final Row origRow = new Row(row.getOriginalTableName());
						origRow.setAll(row.getValues());
						if (returnObject.findRow(origRow) == null) {
							returnObject.addRow(origRow);
						}
					}
				}
				else {
					while (itr.hasNext()) {
						final Row row = (Row)itr.next();
						// Rows of tables that are not aliased go through the same findRow check,
						// so a row that an aliased copy already placed under that table is not
						// added twice.
						if (returnObject.findRow(row) == null) {
							returnObject.addRow(row);
						}
					}
				}
			}
			((WritableDataObject)returnObject).clearOperations();
			return returnObject;
		}
		catch (DataAccessException exp) {
			final String trace = WorkEngineUtil.getStackTraceAsString(exp);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "SelQuery Trace In GetDataObject :: {0}", trace);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "selectQuery Used : {0}", query);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "viewName : {0}", viewName);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "userCr: {0}", userCr);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "sortColumns : {0}", sortColumns);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "hasOneToMany : {0}", hasOneToMany);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "convertAlias : {0}", convertAlias);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "aliasHash : {0}", aliasHash);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "joinDetailsHash : {0}", joinDetailsHash);
			throw exp;
		}
		catch (MetaDataException exp2) {
			final String trace = WorkEngineUtil.getStackTraceAsString(exp2);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "SelQuery Trace In GetDataObject :: {0}", trace);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "selectQuery Used : {0}", query);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "viewName : {0}", viewName);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "userCr: {0}", userCr);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "sortColumns : {0}", sortColumns);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "hasOneToMany : {0}", hasOneToMany);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "convertAlias : {0}", convertAlias);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "aliasHash : {0}", aliasHash);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "joinDetailsHash : {0}", joinDetailsHash);
			throw exp2;
		}
		catch (DbException exp3) {
			final String trace = WorkEngineUtil.getStackTraceAsString(exp3);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "SelQuery Trace In GetDataObject :: {0}", trace);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "selectQuery Used : {0}", query);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "viewName : {0}", viewName);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "userCr: {0}", userCr);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "sortColumns : {0}", sortColumns);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "hasOneToMany : {0}", hasOneToMany);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "convertAlias : {0}", convertAlias);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "aliasHash : {0}", aliasHash);
			PersistenceUtil.selQueryLogger.log(Level.INFO, "joinDetailsHash : {0}", joinDetailsHash);
			throw exp3;
		}
		catch (IllegalArgumentException exp4) {
			final String trace = WorkEngineUtil.getStackTraceAsString(exp4);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "SelQuery Trace In GetDataObject :: {0}", trace);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "selectQuery Used : {0}", query);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "viewName : {0}", viewName);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "userCr: {0}", userCr);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "sortColumns : {0}", sortColumns);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "hasOneToMany : {0}", hasOneToMany);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "convertAlias : {0}", convertAlias);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "aliasHash : {0}", aliasHash);
			PersistenceUtil.selQueryLogger.log(Level.SEVERE, "joinDetailsHash : {0}", joinDetailsHash);
			final String errorMessage = "\nSelQuery Trace In GetDataObject :: " + trace + "\nselectQuery Used : " + query + "\nviewName : " + viewName + "\nuserCr: " + userCr + "\nsortColumns : " + sortColumns + "\nhasOneToMany : " + hasOneToMany + "\nconvertAlias : " + convertAlias + "\naliasHash : " + aliasHash + "\njoinDetailsHash : " + joinDetailsHash;
			throw exp4;
		}
	}
	
	/**
	 * Clears the current select list and selects the unqualified star in its place.
	 */
	private static void addSelectColumns(final SelectQuery query) {
		final List selList = query.getSelectColumns();
		for (int i = 0; i < selList.size(); ++i) {
			query.removeSelectColumn((Column)selList.get(i));
		}
		query.addSelectColumn(new Column(null, "*"));
	}
	
	/**
	 * Removes from both lists, in place, every TABLE_NAME found in the alias map's rows.
	 */
	private static void removeAliasableTables(final List constTableList, final List optionalTableList, final SortedMap renameTableAliasMap) {
		for (final Object value : renameTableAliasMap.values()) {
			final Row tableAliasMapRow = (Row)value;
			constTableList.remove(tableAliasMapRow.get("TABLE_NAME"));
			optionalTableList.remove(tableAliasMapRow.get("TABLE_NAME"));
		}
	}
	
	/**
	 * Delegates with null selCols, so the query keeps its full select list.
	 */
	public static DataObject getForViewRange(final String viewName, final Criteria condition, final List sortColumns, final boolean useCachedPersistence, final Range range, final HashMap joinDetailsHash, final boolean hasOneToMany, final boolean convertAlias, final int level) throws DataAccessException {
		final DataObject temp = getForViewRange(viewName, condition, sortColumns, useCachedPersistence, range, joinDetailsHash, hasOneToMany, convertAlias, level, null);
		return temp;
	}
	
	/**
	 * Turns the checked exceptions of getDataObject into DataAccessException. A DbException at a
	 * level above 0 is retried once at level 0; at level 0 or below it becomes a fixed-message
	 * DataAccessException. A MetaDataException is logged and becomes a DataAccessException that
	 * carries only its message.
	 */
	public static DataObject getForViewRange(final String viewName, final Criteria condition, final List sortColumns, final boolean useCachedPersistence, final Range range, final HashMap joinDetailsHash, final boolean hasOneToMany, final boolean convertAlias, final int level, final List selCols) throws DataAccessException {
		try {
			return getDataObject(viewName, condition, sortColumns, useCachedPersistence, range, joinDetailsHash, hasOneToMany, convertAlias, level, selCols);
		}
		catch (DbException e) {
			if (level <= 0) {
				throw new DataAccessException("Too many tables in the select query");
			}
			return getForViewRange(viewName, condition, sortColumns, useCachedPersistence, range, joinDetailsHash, hasOneToMany, convertAlias, 0, selCols);
		}
		catch (MetaDataException e2) {
			PersistenceUtil.out.log(Level.INFO, "Error", e2);
			throw new DataAccessException(e2.getMessage());
		}
	}
	
	public static DataObject getForView_Internal(final String viewName, final Criteria condition, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final boolean useCachedPersistence, final boolean convertAlias, final int level) throws DataAccessException {
		return getForView_Internal(viewName, condition, sortColumns, range, joinDetailsHash, isView, useCachedPersistence, convertAlias, level, null);
	}
	
	/**
	 * With isView set, the request takes the view path with hasOneToMany forced true, so any range
	 * pages by dominant keys. Otherwise the name is passed to getForPersonality, and the call is
	 * logged at SEVERE with a fresh exception that records its stack trace.
	 */
	public static DataObject getForView_Internal(final String viewName, final Criteria condition, final List sortColumns, final Range range, final HashMap joinDetailsHash, final boolean isView, final boolean useCachedPersistence, final boolean convertAlias, final int level, final List selCols) throws DataAccessException {
		if (isView) {
			return getForViewRange(viewName, condition, sortColumns, useCachedPersistence, range, joinDetailsHash, true, convertAlias, level, selCols);
		}
		PersistenceUtil.out.log(Level.SEVERE, "Personality dependent method getForPersonality use", new Exception("Personality dependent method getForPersonality use"));
		if (useCachedPersistence) {
			return getCachedPersistence().getForPersonality(viewName, condition);
		}
		return getPersistence().getForPersonality(viewName, condition);
	}
	
	public static DataObject getViewObject(final DataObject dataObject, final String personalityName, final Row row) {
		return null;
	}
	
	/**
	 * Walks from TableDetails to DominantTableConfig to PersonalityConfiguration to
	 * NviewConfiguration for the given table name, and returns the first VIEWNAME found.
	 */
	public static String getNViewNameForTheDominantTable(final String domTableName) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("TableDetails"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("TableDetails", "TABLE_NAME"), domTableName, 0);
		sq.setCriteria(cr);
		Table baseTable = new Table("TableDetails");
		Table refTable = new Table("DominantTableConfig");
		String[] baseCols = { "TABLE_ID" };
		String[] refCols = { "DOMINANTTABLEID" };
		Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
		sq.addJoin(join);
		baseTable = new Table("DominantTableConfig");
		refTable = new Table("PersonalityConfiguration");
		baseCols = new String[] { "DOMINANTTABLEID" };
		refCols = new String[] { "DOMINANTTABLEID" };
		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		sq.addJoin(join);
		baseTable = new Table("PersonalityConfiguration");
		refTable = new Table("NviewConfiguration");
		baseCols = new String[] { "PERSONALITYID" };
		refCols = new String[] { "DOMINANT_PERSONALITY_ID" };
		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		sq.addJoin(join);
		return (String)getCachedPersistence().get(sq).getFirstValue("NviewConfiguration", "VIEWNAME");
	}
	
	/**
	 * Both names map to tables by prefix alone, with no lookup, so Orders gives t_Orders.
	 * getSelectQuery and the key-page methods rely on this mapping to find the base table.
	 */
	public static String getDominantTableForPersonality(final String persName) throws DataAccessException {
		return "t_" + persName;
	}
	
	public static String getDominantTableofView(final String viewName) throws DataAccessException {
		return "t_" + viewName;
	}
	
	/**
	 * Puts the dominant table in front of the related tables reported by the client service; the
	 * list from the service is changed in place.
	 */
	public static List getConstituentTables(final String persName) throws DataAccessException {
		final String domTable = "t_" + persName;
		final List returnList = ClientServiceFactory.getInstance().getRelatedTableList(persName);
		returnList.add(0, domTable);
		return returnList;
	}
	
	/**
	 * Fetches NviewConfiguration and PersonalityConfiguration together for the view name and
	 * returns the first PERSONALITYNAME.
	 */
	public static String getDominantPersonality(final String viewName) throws DataAccessException {
		final List tableList = new ArrayList();
		tableList.add("NviewConfiguration");
		tableList.add("PersonalityConfiguration");
		final Criteria cr = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), viewName, 0);
		final DataObject dataObject = getCachedPersistence().get(tableList, cr);
		return (String)dataObject.getFirstValue("PersonalityConfiguration", "PERSONALITYNAME");
	}
	
	/**
	 * Collects every PERSONALITYNAME reached through ConstituentPersonality for the view, in the
	 * order the iterator yields them.
	 */
	public static List getConstituentPersonalites(final String viewName) throws DataAccessException {
		final List tableList = new ArrayList();
		tableList.add("NviewConfiguration");
		tableList.add("ConstituentPersonality");
		tableList.add("PersonalityConfiguration");
		final Criteria cr = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), viewName, 0);
		final DataObject dataObject = getCachedPersistence().get(tableList, cr);
		final Iterator itr = dataObject.get("PersonalityConfiguration", "PERSONALITYNAME");
		final List personalityNameList = new ArrayList();
		while (itr.hasNext()) {
			personalityNameList.add(itr.next());
		}
		return personalityNameList;
	}
	
	/**
	 * Joins NviewConfiguration to itself through ConstituentView and names the second copy Nview2.
	 * The VIEWNAME values read from Nview2 are therefore those of the constituent views, not of
	 * the view asked for.
	 */
	public static List getConstituentViews(final String viewName) throws DataAccessException {
		final SelectQuery query = new SelectQueryImpl(new Table("NviewConfiguration"));
		query.addSelectColumn(new Column("NviewConfiguration", "*"));
		query.addSelectColumn(new Column("ConstituentView", "*"));
		query.addSelectColumn(new Column("Nview2", "*"));
		final String[] baseCols1 = { "VIEWID" };
		final String[] refCols1 = { "VIEWID" };
		final Join j1 = new Join("NviewConfiguration", "ConstituentView", baseCols1, refCols1, 2);
		query.addJoin(j1);
		final String[] baseCols2 = { "CONSTITUENT_VIEW_ID" };
		final String[] refCols2 = { "VIEWID" };
		final Join j2 = new Join("ConstituentView", "NviewConfiguration", baseCols2, refCols2, "ConstituentView", "Nview2", 2);
		query.addJoin(j2);
		final Criteria cr = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), viewName, 0);
		query.setCriteria(cr);
		final DataObject dataObject = getCachedPersistence().get(query);
		final Iterator itr = dataObject.get("Nview2", "VIEWNAME");
		final List viewNames = new ArrayList();
		while (itr.hasNext()) {
			viewNames.add(itr.next());
		}
		return viewNames;
	}
	
	/**
	 * Returns the TEMPLATE_ID of the task's Workflow_Template_Task row, or -1 when the result
	 * holds no such table. taskId must not be null, since longValue is called on it.
	 */
	public static Long getTemplateIDFromWFTemplateTask(final Long taskId) throws Exception {
		final SelectQueryImpl query = new SelectQueryImpl(new Table("Workflow_Template_Task"));
		final Column cc = new Column("Workflow_Template_Task", "*");
		query.addSelectColumn(cc);
		final Column taskCol = new Column("Workflow_Template_Task", "TASK_ID");
		final Criteria cr = new Criteria(taskCol, new Long(taskId.longValue()), 0);
		query.setCriteria(cr);
		final DataObject dataObject = getPersistence().get(query);
		if (dataObject.containsTable("Workflow_Template_Task")) {
			final Long templateId = (Long)dataObject.getFirstRow("Workflow_Template_Task").get("TEMPLATE_ID");
			return templateId;
		}
		return new Long(-1L);
	}
	
	/**
	 * Reads the whole Task_Usage_Limit table through the uncached bean.
	 */
	public static DataObject getTaskUsageLimit_DO() throws DataAccessException {
		final Table tb = new Table("Task_Usage_Limit");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column col = new Column(null, "*");
		query.addSelectColumn(col);
		final DataObject limitationObject = getPersistence().get(query);
		return limitationObject;
	}
	
	/**
	 * A List value becomes an array filter, so [1, 2] matches either value; anything else becomes
	 * an equality filter on the given column. The table name comes from the caller and is used as
	 * given.
	 */
	public static DataObject getNViewTableData(final String viewTable, final String columnName, final Object value) throws DataAccessException {
		final Table tb = new Table(viewTable);
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column col = new Column(null, "*");
		query.addSelectColumn(col);
		Criteria cri = null;
		if (value instanceof List || value instanceof ArrayList) {
			cri = new Criteria(new Column(viewTable, columnName), ((List)value).toArray(), 8);
		}
		else {
			cri = new Criteria(new Column(viewTable, columnName), value, 0);
		}
		query.setCriteria(cri);
		final DataObject nViewData = getPersistence().get(query);
		return nViewData;
	}
	
	/**
	 * The Schedule row with this SCHEDULE_ID, for the old scheduler's ScheduleUtil.
	 */
	public static DataObject getSchedule(final Long id) throws DataAccessException {
		final Table tb = new Table("Schedule");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column cc = new Column("Schedule", "*");
		query.addSelectColumn(cc);
		final Column cc1 = new Column("Schedule", "SCHEDULE_ID");
		final Criteria ct = new Criteria(cc1, id, 0);
		query.setCriteria(ct);
		final DataObject sch = getCachedPersistence().get(query);
		return sch;
	}
	
	/**
	 * The Task_Input_Pers rows of one task input, for the old scheduler.
	 */
	public static DataObject getTaskInput(final long id) throws DataAccessException {
		final Column co2 = new Column("Task_Input", "INSTANCE_ID");
		final Criteria ct = new Criteria(co2, new Long(id), 0);
		final List tableList = new Vector();
		tableList.add("Task_Input_Pers");
		final DataObject taskInput = getCachedPersistence().getForPersonalities(tableList, tableList, ct);
		return taskInput;
	}
	
	/**
	 * The task inputs of a schedule and workflow template, each fetched with getTaskInput and merged;
	 * null, not an empty DataObject, when there are none.
	 */
	public static DataObject getAllTaskInput(final long scheduleID, final long wfTemplateID) throws DataAccessException {
		final Table tb = new Table("Task_Input");
		final SelectQuery query = new SelectQueryImpl(tb);
		final Column co1 = new Column("Task_Input", "*");
		query.addSelectColumn(co1);
		final Column co2 = new Column("Task_Input", "SCHEDULE_ID");
		final Column co3 = new Column("Task_Input", "WORKFLOW_TEMPLATE_ID");
		final Criteria ct1 = new Criteria(co2, new Long(scheduleID), 0);
		final Criteria ct2 = new Criteria(co3, new Long(wfTemplateID), 0);
		query.setCriteria(ct1.and(ct2));
		final DataObject taskInput = getCachedPersistence().get(query);
		DataObject taskInputDeep = null;
		// Each Task_Input row is expanded through getTaskInput. The first result becomes the
		// accumulator and later ones are merged into it, so that first object is changed by the
		// merges.
		for (Iterator itr = taskInput.getRows("Task_Input"); itr.hasNext(); ) {
			final Row row = (Row)itr.next();
			final DataObject tempDO = getTaskInput(((Long)row.get("INSTANCE_ID")).longValue());
			if (taskInputDeep == null) {
				taskInputDeep = tempDO;
			}
			else if (tempDO != null) {
				taskInputDeep.merge(tempDO);
			}
		}
		return taskInputDeep;
	}
}
