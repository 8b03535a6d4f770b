package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one DataObject per expression category and answers every lookup from those objects, plus
 * three in-memory maps for component types, task argument lists and fetch-limit decisions.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure , Serializable {

    private DataObject taskTemplate_PersDataObject;

    private DataObject booleanExp_PersDataObject;

    private DataObject numericExp_PersDataObject;

    private DataObject stringExp_PersDataObject;

    private DataObject dateExp_PersDataObject;

    private DataObject patternExpr_PersDataObject;

    private DataObject listExpPersDataObject;

    private DataObject doExpPersDataObject;

    private DataObject mapExpPersDataObject;

    /**
     * Caches the answers of limitDataFetch, keyed by variable name.
     */
    private Hashtable<String , Boolean> applyLimit   = new Hashtable<String , Boolean>();

    /**
     * Written only by setCompIDVsType and read by getCompType. A repeated compID overwrites the
     * earlier type.
     */
    private Map<Long, Integer> compIDVsType = new HashMap<Long, Integer>();

    /**
     * Maps a task argument ID to its argument name/value map. Each ID holds only what the last
     * setArgumentObject call stored.
     */
    private Map<Long, Map<String, String>> taskArgIDVsArgListMap = new HashMap<Long, Map<String, String>>();

    /**
     * The row identifies the expression by its ID. The list names the tables pulled from the
     * cached string-expression object for that expression.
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
     * Integral and decimal lookups share numericExp_PersDataObject and the NUMERIC_EXPRESSION_ID
     * key. Only the table list tells the two kinds apart, so the integral tables must not be mixed
     * into the decimal list.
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
     * Gathers the aggregate variables and criteria tables for one numeric expression on the
     * integral side.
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

    /**
     * Date and time expressions share dateExp_PersDataObject and are keyed by TIME_EXPRESSION_ID.
     * That is why a date aggregate starts from Time_Expressions.
     */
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

    /**
     * List aggregates are read from listExpPersDataObject and keyed by LIST_EXPRESSION_ID.
     */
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

    /**
     * Time collection variables are read from the same data object that the date getters use.
     */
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
     * compID must have been registered through setCompIDVsType first. An unknown ID yields null,
     * and unboxing that null to int throws NullPointerException.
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
     * expressionID is never used here. The result is null unless both templatesID and variableName
     * are non-null.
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
     * An expression ID takes precedence: when it is non-null, the template and variable name are
     * ignored. The template/name pair is used only when the ID is null and both parts are present.
     * Otherwise the result is null, not an empty iterator. The other getXDataObjVars lookups
     * follow the same rule, except the pattern lookup.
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
     * expressionID is never used here. The lookup needs both templatesID and variableName and
     * returns null if either is missing.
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
     * The row carries both TEMPLATE_ID and VARIABLE_NAME, so a match needs the full template and
     * variable pair.
     */
    @Override
    public Row getNViewVariablesRow(Long templatesID, String variableName) throws DataAccessException, MetaDataException {
        Row row = new Row("NView_Variables");
        row.set("TEMPLATE_ID", templatesID);
        row.set("VARIABLE_NAME", variableName);
        return getRowForPkCriteria(taskTemplate_PersDataObject, row);
    }

    /**
     * There is no null branch here, so this always queries with both values as given.
     */
    @Override
    public Iterator getIterDataobjTaskTable(Long templatesID, String variableName) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Iter_DataObj_Task", "TEMPLATE_ID"), templatesID, 0);
        cr = cr.and(new Column("Iter_DataObj_Task", "VARIABLE_NAME"), variableName, 0);
        return taskTemplate_PersDataObject.getRows("Iter_DataObj_Task", cr);
    }

    /**
     * Only the Email_Attachment table is served, through the message's client interface. Every
     * other table name yields null. baseTableName must be non-null because equals is called on it.
     */
    public DataObject getExternalDO (Long[] criteriaList, String baseTableName, WorkFlowMessage message) throws DataAccessException {
        if(baseTableName.equals("Email_Attachment"))
        {
            return message.getClientInterfaceObject().getExternalDO(criteriaList, baseTableName);
        }
        return null;
    }

    /**
     * A variable's fetch can be limited only when no Iter_DataObj_Task row, no List_DataObj_Vars
     * row with OPERATOR 2 and no DataObj_Expr_Var row names it. variableName must not be null,
     * because Hashtable throws NullPointerException on a null key.
     */
    @Override
    public Boolean limitDataFetch(String variableName) throws DataAccessException {
        Boolean limitDataFetch = Boolean.TRUE;

        // returns whether data fetch from db can be limited or not
        if (applyLimit.containsKey(variableName)) {
            limitDataFetch = applyLimit.get(variableName);
        } else {
            Criteria cr = new Criteria(new Column("Iter_DataObj_Task", "VARIABLE_NAME"), variableName, 0);
            // The && chain short-circuits, so once one lookup finds a row the later lookups are
            // skipped and the answer stays FALSE.
            limitDataFetch = limitDataFetch && taskTemplate_PersDataObject.getRow("Iter_DataObj_Task", cr) == null;

            cr = new Criteria(new Column("List_DataObj_Vars", "VARIABLE_NAME"), variableName, 0);
            // Only list rows whose OPERATOR equals 2 block the limit; list rows with any other
            // operator are ignored.
            cr = cr.and(new Criteria(new Column("List_DataObj_Vars", "OPERATOR"), Integer.valueOf(2), 0));
            limitDataFetch = limitDataFetch && listExpPersDataObject.getRow("List_DataObj_Vars", cr) == null;

            cr = new Criteria(new Column("DataObj_Expr_Var", "VARIABLE_NAME"), variableName, 0);
            limitDataFetch = limitDataFetch && doExpPersDataObject.getRow("DataObj_Expr_Var", cr) == null;

            // The result is cached per variable name for the life of this object and is never
            // refreshed. The key is the name alone, so the same name under two templates shares
            // one answer.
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
     * Each call replaces the whole map for argID, so it holds only the latest name/value pair and
     * earlier names for that ID are dropped.
     */
    @Override
    public void setArgumentObject(Long argID, String argName, String argValue) throws DataAccessException {
        Map<String, String> argNameVsValue = new HashMap<String, String>();
        argNameVsValue.put(argName, argValue);
        taskArgIDVsArgListMap.put(argID, argNameVsValue);
    }
}
