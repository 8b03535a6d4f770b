/*
 * Declares read access to a workflow template held in tables. It carries a template id and a
 * loading method, and its lookups return rows, lists, iterators or DataObjects for rules,
 * statements, expressions, variables, relvars, views, table paths and task templates. Many lookups
 * pair a personality getter, which returns an int for a table id, with a getSpecific getter, which
 * returns a Row for a variable id and a name. Because it extends Serializable, an implementation's
 * non-transient fields must be serializable for its instances to serialize.
 */
package com.adventnet.workengine.configuration;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.util.ClassLoaderUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;

/**
 * <code>WorkFlowStructure</code> Interface is meant for reterieving the workflow 
 * from template table. After retrieving it, the structure is used for 
 * executing the workflow.
 */
public interface WorkFlowStructure extends Serializable
{
	/**
	 * The template id is a primitive long here, while most lookups below take boxed Long ids.
	 */
	public long getWorkFlowTemplateID();
	public void setWorkFlowTemplateID(long workflowID);
	/**
	 * This method retrieves the workflow from template tables
	 */
	public void initWFFromDB() throws DataAccessException, WorkEngineException;
	public DataObject getWorkFlowTemplate();
	public Row getRule(Long rTemplateID); 
	/**
	 * This method and the next take the same data-object variable row and return a column-related
	 * and a table-related Row for it.
	 */
	public Row getDataObjectVariableColumnsRow(Row dataObjectVariableRow) throws DataAccessException;
	public Row getDataObjectVariableTablesRow(Row dataObjectVariableRow) throws DataAccessException;
	public List getBooleanExpToTerms(Long bExprTemplateId);
	public List getRulesToStatements(Long rStatementTemplateId);
	public long getIDByNameForTaskTemplate(String taskName);
	public DataObject getConcatenatedTaskTemplate(Long templateID) throws DataAccessException; 
	public Row getBooleanExpressions(Long statementTemplateId);
	public Row getSpecificBooleanExpression(Row statementRow, String beName) throws DataAccessException;
	public Row getSpecificRelVars(Long varId, String relVarName)throws DataAccessException;
	public Row getSpecificViews(Long varId, String viewName)throws DataAccessException;
	public Row getNumericExpression(Long varId);
	public Row getSpecificNumericExpression(Long varId, String neName)throws DataAccessException;
	public Row getStringExpression(Long varId);
	public Row getSpecificStringExpression(Long varId, String neName)throws DataAccessException;
	public Row getSpecificDateExpression(Long varId, String neName)throws DataAccessException;
	public Row getSpecificTaskTemplate(Long varId, String ttName)throws DataAccessException;
	/**
	 * The personality getters from here through getDatePersonality declare no checked exception,
	 * unlike the later pattern-expression ones, which throw DataAccessException.
	 */
	public int getBooleanPersonality(Long tableId);
	public int getNumericPersonality(Long tableId);
	public int getStringPersonality(Long tableId);
	public int getExpressionPersonality(Long tableId);
	public int getRelVarPersonality(Long tableId);
	public int getViewsPersonality(Long tableId);
	public int getTaskTemplatePersonality(Long tableId);
	public int getWorkFlowUnitPersonality(Long tableID);
	public int getDatePersonality(Long tableId);
	public List getTemplateVariables() throws DataAccessException; 
	public List getTemplateConstants() throws DataAccessException;
	public Iterator getAllRelVars(String columnName) throws DataAccessException;
	public Iterator getRelVars(String columnName, Row relVarRow)throws DataAccessException;
	/**
	 * The result is a SortedMap, so iterating it follows key order rather than insertion order.
	 */
	public SortedMap getPathBasedOnLength(String localTable, String foreignTable) throws DataAccessException;
	public Iterator getAllPointersInPath(Row relVarRow)throws DataAccessException;
	public boolean doesPathExist(String localTable, String foreignTable) throws DataAccessException; 
	public DataObject getPointerConfiguration(Row relVarRow) throws DataAccessException;
	/**
	 * The five task-template lookups from here share one shape: a task-template id in, a
	 * DataObject out, each declaring DataAccessException.
	 */
	public DataObject getCreateTaskTemplate(Long ttID) throws DataAccessException;
	public DataObject getUpdateTaskTemplate(Long ttID) throws DataAccessException;
	public DataObject getDeleteTaskTemplate(Long ttID) throws DataAccessException; 
	public DataObject getUpdDataObjTaskTemplate(Long ttID) throws DataAccessException; 
	public DataObject getUpdateTemplateVariableTaskTemplate(Long ttID) throws DataAccessException; 
	public Iterator getTemplatesToRelVars(Criteria criteria) throws DataAccessException;
	public List getDataObjectList();
	public DataObject getTaskConstants(Long tableID) throws DataAccessException ;
	/**
	 * Unlike the two statement lookups after it, this one declares no checked exception.
	 */
	public Long getWorkFlowUnitID(Long tChainTempID); 
	public Long getNextStatementID(Long wFUnitTemplateID,Long curStatementID)throws DataAccessException; 
	public Long getStatementID(Long wFUnitTemplateID,Long curStatementID)throws DataAccessException;
	public DataObject getSpecificViewObject(Long wFUnitTemplateID,String viewName)throws DataAccessException;
	public DataObject getStaticEmailTaskTemplate(Long ttID) throws DataAccessException; 
	public Row getMailServerDetails(Long mailTempID) throws DataAccessException; 
	public Row getEmailMessageDetails(Long mailTempID) throws DataAccessException; 
	public DataObject getEmailAttachments(Long mailTempID) throws DataAccessException; 
	/**
	 * Declares ClassNotFoundException, so callers must handle a class name that cannot be
	 * resolved.
	 */
	public Class getClassForName(String className) throws ClassNotFoundException;
	public DataObject getWorkFlowTask(Long workFlowTemplateID) throws DataAccessException;
	public void setClassLoaderUtil(ClassLoaderUtil classLoaderUtil);
	public ClassLoaderUtil getClassLoaderUtil();
	/**
	 * Returns nothing, so any effect is seen only through the passed DataObject or the
	 * implementation's own state.
	 */
	public void setSystemVariables(DataObject MemoryDO) throws DataAccessException;
	public DataObject getMetaDataConfiguration(Long statementTempID) throws DataAccessException; 
	public DataObject getPrintTaskTemplate(Long ttID) throws DataAccessException; 
	/**
	 * From here the pattern-expression family pairs each personality getter with a getSpecific
	 * lookup by variable id and name, all declaring DataAccessException.
	 */
	public int getPatternExpressionPersonality(Long tableId) throws DataAccessException;
	public Row getSpecificPatternExpression(Long varId, String pExprName) throws DataAccessException; 
	public int getParentClassPersonality(Long tableId) throws DataAccessException;
	public Row getSpecificParentClassExpr(Long varId, String pExprName) throws DataAccessException; 
	public int getCharachterClassPersonality(Long tableId) throws DataAccessException;
	public Row getSpecificCharachterClass(Long varId, String pExprName) throws DataAccessException; 
	public int getUserDefPersonality(Long tableId) throws DataAccessException;
	public Row getSpecificUserDefClass(Long varId, String pExprName) throws DataAccessException; 
	public int getUserDefExprPersonality(Long tableId) throws DataAccessException;
	public Row getSpecificUserDefClassExpr(Long varId, String pExprName) throws DataAccessException;
	public int getQuantifierPersonality(Long tableId) throws DataAccessException; 
	public Row getSpecificQuantifier(Long varId, String pExprName) throws DataAccessException; 
	/**
	 * These three checks answer with a boolean; the quantifier check matches on type and value
	 * strings as well as the id.
	 */
	public boolean checkQuotationExists(Long quotationId) throws DataAccessException; 
	public boolean checkBoundaryMatchersExists(Long boundaryMatcherId) throws DataAccessException;
	public boolean checkQuantifierExists(Long quantifierId, String type, String value) throws DataAccessException;
	/**
	 * Unlike the other personality getters, this one is keyed by a name string rather than a Long
	 * id.
	 */
	public int getConstDefinitionPersonality(String constDetailName) throws DataAccessException;
	public Row getColumnRow(Long columnTemplateID) throws DataAccessException;
	public Row getTableRow(Long tableTemplateID) throws DataAccessException;
	/**
	 * Declares DataAccessException, unlike getDataObjectList, which has no throws clause.
	 */
	public List getDataObjectVariables() throws DataAccessException; 
}
