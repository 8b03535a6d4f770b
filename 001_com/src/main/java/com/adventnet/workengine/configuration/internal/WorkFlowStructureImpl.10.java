package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.ClassLoaderUtil;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Each field holds the rows of one area of a workflow's configuration. Most lookups read from
 * these fields, but the Fk_Paths and pointer lookups query cached persistence on every call.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure,
		Serializable {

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

	private DataObject userPath_PersDataObjec;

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

	private List dataObjectList = null;

	private ClassLoaderUtil tempClassLoaderUtil = null;

	/**
	 * Caches personality codes by date expression ID, including the -1 result for unmatched IDs.
	 * It is never cleared, so changes to dateExp_PersDataObject after the first lookup of an ID
	 * are not seen. Hashtable rejects null keys, so a null dateExpID throws NullPointerException.
	 */
	private Hashtable<Long, Integer> datePersonalityMap = new Hashtable<Long, Integer>();

	/**
	 * Resolves the personality code of a date expression from the table
	 * that holds it, caching the result; -1 if no table holds it.
	 */
	public int getDatePersonality(Long dateExpID) throws DataAccessException, MetaDataException {
		// Two threads can both miss here and both compute the code. Because the result depends
		// only on the data object, they store the same value.
		Integer retVal = (Integer) datePersonalityMap.get(dateExpID);
		if (retVal == null) {
			// The tables are checked in this order and the first one holding the ID decides the
			// code. Reordering the branches changes the result for an ID found in more than one
			// table.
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
				// Not found in any table. This value is cached like a real code, so later calls
				// for the same ID skip all the table checks.
				retVal = -1;
			}
			datePersonalityMap.put(dateExpID, retVal);
		}
		return retVal;
	}

	
	public Iterator getAllRelVars(String tableName) throws DataAccessException {
		return relVars_PersDataObject.getRows(tableName);
	}
	
	public Row getRelVar(String tableName, Row pkRow) throws DataAccessException {
		return relVars_PersDataObject.getFirstRow(tableName, pkRow);
	}

	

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
		// The TreeMap returns rows in ascending SEQUENCE_NUMBER order. Two rows with the same
		// number keep only the later one. A null SEQUENCE_NUMBER throws NullPointerException, and
		// no matching rows gives an empty map.
		SortedMap map = new TreeMap();
		Criteria cri = new Criteria(new Column("InsertRow_NView_Expr_Task",
				"TASK_TEMPLATE_ID"), templateID, 0);
		Iterator rows = taskTemplate_PersDataObject.getRows(
				"InsertRow_NView_Expr_Task", cri);
		while (rows.hasNext()) {
			Row tempRow = (Row) rows.next();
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
		// Only TASK_TEMPLATE_ID is set on this row. It serves as the match condition against
		// tableName, not against ShareComponents_Task.
		Row shareCompTaskRow = new Row("ShareComponents_Task");
		shareCompTaskRow.set("TASK_TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getRow(tableName, shareCompTaskRow);
	}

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
	 * This fetches only Templates and Task_Templates, the same tables as
	 * getUpdateCollectionTaskTemplate and getInsertCollectionToTableTaskTemplate.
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
	 * True when cached persistence holds at least one Fk_Paths row from originTable to
	 * destinationTable.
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

	public SortedMap getPathBasedOnLength(String originTable,
			String destinationTable) throws DataAccessException {
		// Keyed by PATH_LENGTH in ascending order, so firstKey() is the shortest length. Only the
		// first row seen for each length is kept. For example, rows with lengths 3, 2, 3 give the
		// map {2, 3}, where 3 maps to the first of the two length-3 rows.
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
			// A null PATH_LENGTH makes this TreeMap lookup throw NullPointerException.
			if (pathsWithLength.get(pathLength) == null) {
				pathsWithLength.put(pathLength, nextRow);
			}
		}

		return pathsWithLength;
	}

	public Iterator getAllPointersInPath(Row pathRow)
			throws DataAccessException {
		// pathRow is used both to load Pointers_In_Path from cached persistence and to filter the
		// rows read back.
		DataObject path_PersDataObject = PersistenceUtil.getCachedPersistence()
				.get("Pointers_In_Path", pathRow);

		Iterator it = path_PersDataObject.getRows(
				"Pointers_In_Path", pathRow);
		return it;
	}

	/**
	 * Loads the Fk_Pointers and Pointer_Fk_Attributes rows that match pointerID.
	 */
	public DataObject getPointerConfiguration(Row pointerID)
			throws DataAccessException {

		java.util.List s = new ArrayList();
		s.add("Fk_Pointers");
		s.add("Pointer_Fk_Attributes");
		return PersistenceUtil.getCachedPersistence().get(s, pointerID);
	}

	/**
	 * Throws NullPointerException until setClassLoaderUtil has given a non-null loader.
	 */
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
	 * The list is built on the first call from the fields as they are then. Every later call
	 * returns that same list, so it does not reflect fields reassigned afterwards. The first call
	 * is not synchronized.
	 */
	public List getDataObjectList() {
		// The early return keeps the fields from being added to the list a second time.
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

	
}
