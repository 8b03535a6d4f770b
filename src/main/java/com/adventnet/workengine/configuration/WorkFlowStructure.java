/*
 * Declares the operations over one workflow's configuration, which is held as a DataObject. A
 * caller sets the template id, and the two initWFFromDB overloads, one of which also takes a
 * WorkFlowMessage, fill the object from the database. The caller then looks up Rows and
 * sub-DataObjects of rules, expressions, variables, task templates and paths by their Long ids.
 * Many lookups come in pairs: a get...Personality method returns an int for an id, next to a
 * getSpecific... method that takes the same kind of id plus a table name. The object also carries
 * its own state: a cache flag, join detail maps, a ClassLoaderUtil and an int type per component
 * id. Because the interface extends Serializable, every implementing class is Serializable by
 * type.
 */
package com.adventnet.workengine.configuration;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.ClassLoaderUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

/**
 * Interface that defines the basic operations on the DataObject that is used to 
 * store the complete work flow information.
 */
public interface WorkFlowStructure extends Serializable
{

	/**
	 * Returns the wrapper Boolean rather than a primitive, so unboxing it in a condition throws
	 * NullPointerException if it is null. It pairs with setAddedToCache below.
	 */
	public Boolean isAddedToCache();

	public void setAddedToCache(Boolean val);

	/**
	 * Both this method and getJoinDetailMap are keyed by Object and typed as raw HashMap. Nothing
	 * in the signatures checks that the key given to the getter matches the one used here, or what
	 * the map holds.
	 */
	public void addJoinDetailMap(Object tableName, HashMap ht);

	public HashMap getJoinDetailMap(java.lang.Object obj);

  /**
   * Get the Template ID of the WorkFlowTemplate
   * @return long
   */  
  public long getWorkFlowTemplateID();

  /**
   * This is the setter for the primitive long read by getWorkFlowTemplateID. Being primitive, it
   * cannot carry null, unlike the Long ids taken by the lookup methods below.
   */
  public void setWorkFlowTemplateID(long id);
	
	/** 
	 * Initialize this WorkFlowTemplate object from DataBase
	 */
	public void initWFFromDB()throws DataAccessException;
	/** 
	 * Initialize this WorkFlowTemplate object from DataBase
	 */
	public void initWFFromDB(WorkFlowMessage msg)throws DataAccessException;
	/**
	 * Get the Whole WorkFlow
	 * @return DataObject contains the whole WorkFlow
	 */
	public DataObject getWorkFlowTemplate();
	
	/**
	 * Get the Workflow_Rule Row
	 * @param templateId of Type Long
	 * @return Row 
	 */
	public Row getRule(Long templateId)throws DataAccessException,MetaDataException;

	/**
	 * Get the Row of DataObjectVariableColumns table
	 * @param rule Row of Type, Row
	 * @return Row, of DataObjectVariableColumns table
	 */
	public Row getDataObjectVariableColumnsRow(Row rule)throws DataAccessException;
	
	/**
	 * Get the DataObjectVariableTables Row
	 * @param rule the Rule Row
	 * @return Row of DataObjectVariableTables table
	 */
	public Row getDataObjectVariableTablesRow(Row rule)throws DataAccessException;
	
	/**
	 * Returns a raw List, so callers must cast its elements. This method and getRulesToStatements
	 * take the same kind of Long template id as getRule.
	 */
	public List getBooleanExpToTerms(Long templateId)throws DataAccessException,MetaDataException;

	public List getRulesToStatements(Long templateId)throws DataAccessException,MetaDataException;

	/**
	 * This lookup is keyed by an expression id rather than a template id, and it returns a whole
	 * DataObject instead of a single Row.
	 */
	public DataObject getConcatenatedTaskTemplate(Long exprId)throws DataAccessException;

	public Row getBooleanExpressions(Long bExprId) throws DataAccessException,MetaDataException;

	/**
	 * This overload takes an already-fetched Row and is marked deprecated. The overload on the
	 * next line takes the Long expression id instead and is the form not marked deprecated.
	 */
	@Deprecated
	public Row getSpecificBooleanExpression(Row BooleanExpression , String tableName) throws DataAccessException,MetaDataException;
	
	public Row getSpecificBooleanExpression(Long bExprId , String tableName) throws DataAccessException,MetaDataException;

	public Row getRelVarsToTablesRow(Long relVarId) throws DataAccessException,MetaDataException;

	public Row getRelVarsToViewsRow(Long relVarId) throws DataAccessException,MetaDataException;

	/**
	 * Returns a Long rather than a Row, unlike getRelVarsToTablesRow above, which takes the same
	 * relVarId.
	 */
	public Long getSpecificRelVarsToTableID(Long relVarId) throws DataAccessException,MetaDataException;

	/**
	 * The parameter name compositeIdentifer is spelled as declared, and getNViewVariablesRow uses
	 * the same spelling.
	 */
	public Row getSpecificViews(Long mapId , String compositeIdentifer)throws DataAccessException;

	public DataObject getSpecificPathObject(Long pathobj) throws DataAccessException,MetaDataException;

	/**
	 * Numeric and XML expressions each have a general lookup by id here, plus a getSpecific...
	 * lookup below that adds a table name String.
	 */
	public Row getNumericExpression(Long numExprId) throws MetaDataException,DataAccessException;
	
	public Row getXmlExpression(Long xmlExprId) throws MetaDataException,DataAccessException;

	public Row getSpecificNumericExpression(Long numExprId , String tableName)throws DataAccessException,MetaDataException;
	
	public Row getSpecificXmlExpression(Long xmlExprId , String tableName)throws DataAccessException,MetaDataException;

	public Row getStringExpression(Long strExprId) throws DataAccessException,MetaDataException;

	public Row getSpecificStringExpression(Long strExprId , String tableName)throws DataAccessException,MetaDataException;
	
	public Row getSpecificListExpression(Long relVarId , String tableName)throws DataAccessException,MetaDataException;
	
	public Row getSpecificMapExpression(Long relVarId , String tableName)throws DataAccessException,MetaDataException;
	
	/**
	 * Returns a raw Iterator over a map's key and value entries, so the caller must cast each
	 * element it reads.
	 */
	public Iterator getMapConsKeyValues(Long mapID)throws DataAccessException;

	public Row getSpecificDateExpression(Long relVarId , String tablename)throws DataAccessException,MetaDataException;

	public Row getSpecificDOExpression(Long relVarId , String tablename) throws DataAccessException,MetaDataException;

	public Row getSpecificTaskTemplate(Long relVarId , String tableName) throws DataAccessException,MetaDataException;

	/**
	 * Returns the wrapper Boolean, so unboxing it throws NullPointerException if null comes back.
	 */
	public Boolean isHiddenTask(Long relVarId) throws DataAccessException;

	public Row getTerminateWfTaskTemplateRow(Long relVarId) throws DataAccessException;

	public Row getIteratTaskSelectedRowTemplate(Long relVarId) throws DataAccessException;

	/**
	 * Every get...Personality method has this shape: a Long expression id goes in and a primitive
	 * int comes out. There is no null return to signal an unknown id.
	 */
	public int getBooleanPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getNumericPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getStringPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getListPersonality(Long expressionId) throws DataAccessException,MetaDataException;	

	public int getDataObjectPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getMapPersonality(Long expressionId) throws DataAccessException,MetaDataException;	
	
	public int getXmlPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getExpressionPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getRelVarPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getViewsPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getTaskTemplatePersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getWorkFlowUnitPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public int getDatePersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public List getTemplateVariables()throws DataAccessException;

	public List getTemplateConstants()throws DataAccessException;

	/**
	 * getAllRelVars filters by the type string alone, while getRelVars below also narrows the
	 * result by a table Row. Both return raw Iterators.
	 */
	public Iterator getAllRelVars(String relVarType)throws DataAccessException;

	public Iterator getRelVars(String relVarType , Row tableRow)throws DataAccessException;

	/**
	 * Returns a SortedMap, so iterating it yields entries in ascending key order, by natural order
	 * or by the map's comparator. doesPathExist takes the same two table-name Strings.
	 */
	public SortedMap getPathBasedOnLength(String dataObjTableName1 , String dataObjTableName2)throws DataAccessException;
	
	public Iterator getAllPointersInPath(Row dataObjVariableTablesRow)throws DataAccessException;

	public boolean doesPathExist(String dataObjTableName1 , String dataObjTableName2)throws DataAccessException;

	public DataObject getPointerConfiguration(Row pathRow)throws DataAccessException;

	/**
	 * Each task-type getter from here down to getGeneratejsTaskTemplate takes a Long template id
	 * and returns a whole DataObject, declaring only DataAccessException.
	 */
	public DataObject getCreateTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getCreateCollectionTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getUpdateTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getDeleteTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getDeleteCollectionTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getUpdDataObjTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getUpdateTemplateVariableTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getUpdateCollectionTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getUpdateCollectionRowTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getIteratCollectionTaskTemplate(Long templateId)throws DataAccessException;

	public DataObject getGeneratejsTaskTemplate(Long taskTemplateId) throws DataAccessException;

	public Iterator getTemplatesToRelVars(Criteria criteria)throws DataAccessException;

	public List getDataObjectList();

	public Long getWorkFlowUnitID(Long jumpToUnitExp)throws DataAccessException,MetaDataException;

	/**
	 * getNextStatementID also declares MetaDataException, while getStatementID, which takes the
	 * same two parameters, declares only DataAccessException.
	 */
	public Long getNextStatementID(Long stmtID , Long mfsExpID)throws DataAccessException,MetaDataException;

	public Long getStatementID(Long stmtID , Long mfsExpID)throws DataAccessException;

	public DataObject getSpecificViewObject(Long templateID , String viewName)throws DataAccessException;

	public DataObject getStaticEmailTaskTemplate(Long templateID)throws DataAccessException;	
    
	public DataObject getCrDataObjectTables(Long taskTemplateID)throws DataAccessException;

	public Row getMailServerDetails(Long mailServrID)throws DataAccessException,MetaDataException;

	public Row getEmailMessageDetails(Long msgID)throws DataAccessException,MetaDataException;

	public DataObject getEmailAttachments(Long msgID)throws DataAccessException;

	/**
	 * Class lookup goes through this object rather than through a bare Class.forName. The object
	 * also holds a ClassLoaderUtil through the setter and getter below.
	 */
	public Class getClassForName(String name) throws ClassNotFoundException;

	public void setClassLoaderUtil(ClassLoaderUtil clutil);

	public ClassLoaderUtil getClassLoaderUtil();

	public DataObject mergeAll() throws DataAccessException;

	/**
	 * Returns nothing, so its only effects are on the DataObject passed in or on state outside the
	 * signature.
	 */
	public void setSystemVariables(DataObject dataObject) throws DataAccessException;

	public DataObject getPrintTaskTemplate(Long templateID)throws DataAccessException;	
	// Pattern Expressions Functionality
	public int getPatternExpressionPersonality(Long expressionId) throws DataAccessException,MetaDataException;

    /**
     * Each pattern, class, quantifier and user-defined expression kind follows the same pairing:
     * an int from the personality method for the id, and a getSpecific... Row that takes the id
     * plus a table name.
     */
    public Row getSpecificPatternExpression(Long expressionId , String tableName) throws DataAccessException,MetaDataException;
	
	public int getParentClassPersonality(Long expressionId) throws DataAccessException,MetaDataException;
	
    public Row getSpecificParentClassExpr(Long expressionId , String tableName) throws DataAccessException,MetaDataException;

	public int getCharachterClassPersonality(Long expressionId) throws DataAccessException,MetaDataException;
	
	public Row getSpecificCharachterClass(Long expressionId , String tableName) throws DataAccessException,MetaDataException;
	
	public int getUserDefPersonality(Long expressionId) throws DataAccessException,MetaDataException;
	
	public Row getSpecificUserDefClass(Long expressionId , String tableName) throws DataAccessException,MetaDataException;
	
	public int getUserDefExprPersonality(Long expressionId) throws DataAccessException,MetaDataException;
	
	public Row getSpecificUserDefClassExpr(Long expressionId , String tableName) throws DataAccessException,MetaDataException;
	
	public int getQuantifierPersonality(Long expressionId) throws DataAccessException,MetaDataException;
	
	public Row getSpecificQuantifier(Long expressionId , String tableName) throws DataAccessException,MetaDataException;
	
	/**
	 * These checks return primitive booleans. checkQuantifierExists takes its min and max counts
	 * as Strings, not numbers, so callers pass them as text.
	 */
	public boolean checkQuotationExists(Long expressionId) throws DataAccessException,MetaDataException;
	
	public boolean checkBoundaryMatchersExists(Long expressionId) throws DataAccessException,MetaDataException;
	
	public boolean checkQuantifierExists(Long expressionId , String minCount , String maxCount) throws DataAccessException,MetaDataException;
	
	/**
	 * Declares only DataAccessException, unlike most single-Row lookups here, which also declare
	 * MetaDataException.
	 */
	public Row getWorkFlowTask(Long taskTemplateID) throws DataAccessException;
		
	public DataObject getParameterObject(Long parID)throws DataAccessException;
	
	public List getDataObjectVariables() throws DataAccessException;
   
	/**
	 * Unlike the other getSpecific... lookups, this one declares only DataAccessException. The
	 * general getCollectionExpression below adds MetaDataException.
	 */
	public Row getSpecificCollectionExpression(Long expressionId , String tableName) throws DataAccessException;
	
    public Row getCollectionExpression(Long expressionId) throws DataAccessException,MetaDataException;
	
	public int getCollectionPersonality(Long expressionId) throws DataAccessException,MetaDataException;

	public DataObject getInsertCollectionToTableTaskTemplate(Long templateId)throws DataAccessException;

	/**
	 * Every parameter from here through getDateDOAggExpression is named tableName yet typed Long,
	 * so callers pass a Long value, not a String table name.
	 */
	public DataObject getTimeCollVars(Long tableName)throws DataAccessException;
	
	public DataObject getBooleanCollVars(Long tableName)throws DataAccessException;
	
	public DataObject getStringCollVars(Long tableName)throws DataAccessException;

	public DataObject getIntegralCollVars(Long tableName)throws DataAccessException;

	public DataObject getDecimalCollVars(Long tableName)throws DataAccessException;
	
	public DataObject getDataObjExprVars(Long tableName)throws DataAccessException;
	
	public DataObject getIntegralDOAggExpression(Long tableName)throws DataAccessException;

	public DataObject getDecimalDOAggExpression(Long tableName)throws DataAccessException;
	
	public DataObject getDateDOAggExpression(Long tableName)throws DataAccessException;
    
	/**
	 * These no-argument getters return whole DataObjects and declare no checked exceptions.
	 */
	public DataObject getNumericExpressionDataObject( );
	
	public DataObject getStringExpressionDataObject( );
	
	public DataObject getBooleanExpressionDataObject( );
	
	public DataObject getDateExpressionDataObject( );
   
	public DataObject getTaskTemplateDataObject( );
	
	/**
	 * getCompType and setCompIDVsType read and write an int per Long component id. Because the
	 * getter returns a primitive int, its signature gives no way to mark an id that was never set.
	 */
	public int getCompType(Long id );
	
	public void setCompIDVsType(Long id , int type);
	
	/**
	 * Returns a SortedMap, iterated in key order, from a Long parameter named tableName.
	 */
	public SortedMap getInsertRowNViewCExprRows(Long tableName) throws DataAccessException;

	/**
	 * Gets the specific CompImplTaskTemplate row
	 * @param compImplTaskTemplate the map id.
	 * @param tableName the tableName.
	 * @return the Row
	 */
	public Row getSpecificShareCompImplTaskRow(Long compImplTaskTemplate, String tableName) throws DataAccessException;

	/**
	 * Every get...DataObjVars iterator from here to getNViewDataObjVars takes the same three
	 * arguments in the same order: a variable id, a table name String and a template id.
	 */
	public Iterator getDataObjVarTables(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	public Iterator getStringDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;
	
	public Iterator getStringSystemDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;
	
	public Iterator getIntegralDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	public Iterator getDecimalDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	public Iterator getBooleanDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	public Iterator getTimeDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	public Iterator getPatternDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	public Iterator getListDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	public Iterator getNViewDataObjVars(Long dataObjVarId ,String tableName ,Long templateId)throws DataAccessException;

	/**
	 * Spells compositeIdentifer the same way as getSpecificViews does.
	 */
	public Row getNViewVariablesRow(Long variablesTableId, String compositeIdentifer)throws DataAccessException,MetaDataException;

	public Iterator getIterDataobjTaskTable(Long relVarId , String tableName) throws DataAccessException;
	
	/**
	 * Takes a raw Iterator together with the WorkFlowMessage and returns a single DataObject built
	 * for that message.
	 */
	public DataObject getAttachmentDO(Iterator itr ,WorkFlowMessage msg)throws DataAccessException;

	/**
	 * Unlike the other personality methods, this one takes a DataObject and a WorkFlowContext
	 * alongside the Long id.
	 */
	public int getAttachmentpersonality(DataObject dataobj , Long id ,WorkFlowContext flowContext)throws DataAccessException,MetaDataException;
	
	public Long getFileStrExprID(Long attachmentID)throws DataAccessException;
	
	public Row getNViewDataObjRow(Long dataObjVarTableId) throws DataAccessException,MetaDataException;

	public DataObject getListDOAggExpression(Long expressionId)throws DataAccessException;

	/**
	 * Returns the wrapper Boolean for a table name String, so unboxing a null result throws
	 * NullPointerException.
	 */
	public Boolean limitDataFetch(String tableName) throws DataAccessException;
	
	/**
	 * Returns a typed Map of String to String, unlike the raw collections elsewhere in this
	 * interface. setArgumentObject below writes one key and value under the same argument id.
	 */
	public Map<String, String> getArgumentObject(Long argumentId) throws DataAccessException;

	public void setArgumentObject(Long argumentId, String key, String value) throws DataAccessException;

}
