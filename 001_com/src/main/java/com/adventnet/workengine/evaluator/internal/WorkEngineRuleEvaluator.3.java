package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.ExpressionEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.workengine.value.DataObjectValue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resolves a data object expression into a DataObjectValue, which holds a named view with either
 * resolved primary key criteria or the raw criteria, sort and range. The kind of expression is
 * chosen by the personality codes 291 to 294.
 */
public class WorkEngineRuleEvaluator {
    private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());

    /**
     * Method which evaluates the data object expression and returns a
     * <code>DataObjectValue</code> Object, choosing the evaluation by the
     * personality of the expression.
     *
     * @param dataObjectExprID
     *            The data object expression ID
     * @param wfContext
     *            The WorkFlow execution Context
     * @param needPkCr
     *            true if need to create pk criteria
     * @throws MetaDataException
     * @throws DataAccessException
     * @throws WorkFlowExecException
     * @return <code>DataObjectValue</code> which contains the namedview name
     *         after processing and the pk-criteria or non-pk criteria, or
     *         null for an unknown personality.
     */
    public static DataObjectValue getDataObjectExpression(
            Long dataObjectExprID, WorkFlowContext wfContext,
            WorkFlowStructure wfStruct, TaskContext taskContext,
            boolean needPkCr) throws MetaDataException, DataAccessException,
            WorkFlowExecException, WorkEngineSystemException {
        // The personality picks the switch branch. Any other code falls through to the null return
        // at the end of the method.
        int expressionPersonality = wfStruct
                .getDataObjectPersonality(dataObjectExprID);
        DataObjectValue dataObjectValue = null;
        List opndInfo = new ArrayList();

        // Stays NONE unless a branch sets it before throwing. The catch block passes it into the
        // ExpressionEvalError.
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[0];

        try {
            switch (expressionPersonality) {
            // Data object held in a declared variable
            case 291: {
                Row doExprVarRow = wfStruct.getSpecificDOExpression(
                        dataObjectExprID, "DataObj_Expr_Var");
                String declVarName = (String) doExprVarRow.get("VARIABLE_NAME");
                Long declTempID = (Long) doExprVarRow.get("TEMPLATE_ID");
                Row nviewVarRow = wfContext.getMessage().getDataObjectVariable(
                        declTempID, declVarName);
                String nViewName = (String) nviewVarRow.get("VIEW_NAME");
                Boolean isNew = wfContext.getMessage().isDataObjectNew(
                		declTempID, declVarName);
                // A persisted variable is returned as criteria, to be queried later. A temporary
                // variable is returned with its in-memory DataObject and dominant row.
                if (!wfContext.getMessage().isTempDO(declTempID, declVarName)) {
                    Criteria pkCriteria = wfContext.getMessage()
                            .getDOCriteriaExpression(declTempID, declVarName);
                    Criteria singleRowCt = wfContext.getMessage()
                            .getDOSingleRowCriteria(declTempID, declVarName);
                    wfContext.getMessage()
                            .isSingleRowPkCriteria(declTempID, declVarName);
                    List<SortColumn> sortColumns = wfContext.getMessage().getDOSortColumns(
                    		declTempID, declVarName);
                    Range range = wfContext.getMessage().getDORange(declTempID,
                            declVarName);
                    HashMap<String, Map> sortJoinDetailHash = wfContext.getMessage()
                            .getDOSortJoinDetails(declTempID, declVarName);
                    // A new persisted variable carries its template data instead of criteria, so
                    // the stored pk criteria, sort and range are not used.
                    if (isNew) {
                        DataObject obj = (DataObject) wfContext
                                .getMessage()
                                .getTemplateData(
                                		declTempID,
                                        declVarName);
                        return DataObjectValue.createNewPkDataObjectValue(
                                nViewName, obj);
                    }
                    return DataObjectValue.createPkDataObjectValue(nViewName,
                            pkCriteria, singleRowCt, sortColumns, range,
                            sortJoinDetailHash);
                }
                DataObject resultant = wfContext
                        .getMessage()
                        .getTempDataObject(
                        		declTempID,
                                declVarName);
                Row domTableRow = wfContext
                        .getMessage()
                        .getTempDataObjectDomTableRow(
                        		declTempID,
                                declVarName);
                if (isNew) {
                    return DataObjectValue.createNewTempDataObjectValue(nViewName, resultant, domTableRow);
                }
                return DataObjectValue.createTempDataObjectValue( nViewName, resultant, domTableRow );
            }
            // Data object defined on a named view with criteria, order and limit
            case 292: {
                DataObject dataObject = wfStruct
                        .getDataObjExprVars(dataObjectExprID);
                Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
                String nViewName = (String) nViewRow.get("NVIEW_NAME");
                Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
                Long boolExpressionID = (Long) boolExprRow
                        .get("BOOLEAN_EXPRESSION_ID");
                Row boolExpressionRow = new Row("Boolean_Expressions");
                boolExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
                JoinDetail crJoinDetail = new JoinDetail();
                // The pushed JoinDetail gathers the joins that formCriteria needs. It must be
                // popped right after, so that later criteria do not add to crJoinDetail.
                WorkEngineUtil.pushJoinDetail(crJoinDetail);
                Criteria criteria = CriteriaUtil.formCriteria(
                        boolExpressionRow, wfStruct, wfContext, taskContext);
                WorkEngineUtil.popJoinDetail();
                List<SortColumn> sortColumns = null;
                JoinDetail sortJoinDetail = new JoinDetail();
                if (dataObject.containsTable("DO_Expr_Order")) {
                    sortColumns = new ArrayList<SortColumn>();
                    // The TreeMap orders rows by POSITION in ascending order. Rows that share a
                    // POSITION collapse into one, and the last row iterated wins.
                    SortedMap orderMap = Collections
                            .synchronizedSortedMap(new TreeMap());
                    Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
                    while (itr.hasNext()) {
                        Row doExprOrderRow = itr.next();
                        orderMap.put(doExprOrderRow.get("POSITION"),
                                doExprOrderRow);
                    }
                    // Draining by firstKey adds the sort columns in ascending POSITION order.
                    while (orderMap.size() > 0) {
                        Object orderKey = orderMap.firstKey() ;
                        Row orderRow = (Row)orderMap.remove( orderKey ) ;

                        String sortTableName = (String) orderRow
                                .get("TABLE_NAME");
                        Long pathID1 = (Long) orderRow.get("PATH_ID");
                        // With a path, the sort refers to the path's table alias. The path is also
                        // recorded so that its join goes into the sort join map.
                        if (pathID1 != null) {
                            sortJoinDetail.addPathID(pathID1);
                            DataObject pathObject1 = wfStruct
                                    .getSpecificPathObject(pathID1);
                            sortTableName = WorkEngineUtil
                                    .getTableAlias(pathObject1);
                        }
                        int operator = (Integer) orderRow.get("OPERATOR");
                        // The sort column is the "field" function, with the column as its first
                        // argument followed by the user ids in client order. For example,
                        // field(col, 7, 3, 9) puts rows with col 7 before 3 before 9. Ascending is
                        // fixed to true because the order comes from the list.
                        if (operator == 1) {
                            // Orders the column by the user id order given by the client interface
                            boolean isAsc = (Boolean) orderRow
                                    .get("IS_ASCENDING");
                            try {
                                List<Long> userIds = wfContext.getMessage()
                                        .getClientInterfaceObject()
                                        .getUserIdsBySortOrder(isAsc);
                                List usersList = new ArrayList(userIds);
                                Column col = new Column(sortTableName,
                                        (String) orderRow.get("COLUMN_NAME"));
                                usersList.add(0, col);
                                Column cc = new Column(sortTableName,
                                        (String) orderRow.get("COLUMN_NAME"));
                                cc = Column.createFunction("field",
                                        usersList.toArray());
                                SortColumn sortColumn = new SortColumn(cc, true);
                                sortColumns.add(sortColumn);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            SortColumn sortColumn = new SortColumn(
                                    sortTableName, (String) orderRow
                                            .get("COLUMN_NAME"),
                                    ((Boolean) orderRow.get("IS_ASCENDING"))
                                            .booleanValue());
                            sortColumns.add(sortColumn);
                        }
                    }
                }
                Range range = null;
                if (dataObject.containsTable("DO_Expr_Limit")) {
                    Row crLimitRow = dataObject.getRow("DO_Expr_Limit");
                    // START_RANGE and END_RANGE must evaluate to Long. The end index is inclusive:
                    // start 5 and end 14 give Range(5, 10). With no END_RANGE the count stays 0.
                    int startIndex = ((Long) getNumericExpression(
                            (Long) crLimitRow.get("START_RANGE"), wfContext,
                            wfStruct, taskContext, opndInfo)).intValue();
                    int noOfObjects = 0;
                    if (crLimitRow.get("END_RANGE") != null) {
                        int endIndex = ((Long) getNumericExpression(
                                (Long) crLimitRow.get("END_RANGE"), wfContext,
                                wfStruct, taskContext, opndInfo)).intValue();
                        noOfObjects = endIndex - startIndex + 1;
                    }
                    range = new Range(startIndex, noOfObjects);
                }
                // Join maps are cached on wfStruct under "<id>_CRJoins" and "<id>_SortJoins". If
                // either is missing, both are rebuilt from the JoinDetails gathered above and
                // stored again.
                HashMap criteriaJoinDetailHash = wfStruct
                        .getJoinDetailMap(dataObjectExprID + "_CRJoins");
                HashMap sortJoinDetailHash = wfStruct
                        .getJoinDetailMap(dataObjectExprID + "_SortJoins");
                if (criteriaJoinDetailHash == null
                        || sortJoinDetailHash == null) {
                    criteriaJoinDetailHash = JoinUtil.addJoinDetails(wfStruct,
                            nViewName, crJoinDetail);
                    wfStruct.addJoinDetailMap(dataObjectExprID + "_CRJoins",
                            criteriaJoinDetailHash);
                    sortJoinDetailHash = JoinUtil.addJoinDetails(wfStruct,
                            nViewName, sortJoinDetail);
                    wfStruct.addJoinDetailMap(dataObjectExprID + "_SortJoins",
                            sortJoinDetailHash);
                }
                // When pk criteria are needed, the query runs now and the selection is reduced to
                // primary key criteria. Otherwise the criteria, sort, range and both join maps are
                // returned for the caller to query.
                if (needPkCr) {
                    HashMap joinDetailsHash = JoinUtil
                            .mergeJoinDetailsHash(new HashMap[] {
                                    criteriaJoinDetailHash, sortJoinDetailHash });
                    SelectQuery query = PersistenceUtil.getSelectQuery(
                            nViewName, criteria, sortColumns, joinDetailsHash,
                            new Hashtable(), 0);
                    // The map is read by the keys "allRowPKcriteria" and "singleRowPKCrit". The
                    // range is applied while the keys are resolved.
                    HashMap pkCritHash = PersistenceUtil.getDominantPkCriteriaHash(query, range, nViewName);
                    Criteria pkCriteria = (Criteria) pkCritHash
                            .get("allRowPKcriteria");
                    Criteria singleRowPkCriteria = (Criteria) pkCritHash
                            .get("singleRowPKCrit");
                    return DataObjectValue.createPkDataObjectValue(nViewName,
                            pkCriteria, singleRowPkCriteria, sortColumns,
                            range, sortJoinDetailHash);
                }
                return DataObjectValue.createNonPkDataObjectValue(nViewName,
                        criteria, sortColumns, range, sortJoinDetailHash,
                        criteriaJoinDetailHash);
            }
            // Rows of one table of a data object variable
            case 293: {
                Row doExprVarRow = wfStruct.getSpecificDOExpression(
                        dataObjectExprID, "NView_DataObj_Vars");
                Long templateID = (Long) doExprVarRow.get("TEMPLATE_ID");
                String doVariableName = (String) doExprVarRow
                        .get("VARIABLE_NAME");
                String tableName = (String) doExprVarRow.get("TABLE_NAME");
                // Only the first primary key column is used to build the criteria below.
                List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
                String pkcolName = (String) pkList.get(0);
                Row nviewVarRow = wfContext.getMessage().getDataObjectVariable(
                        templateID, doVariableName);
                String nViewName = (String) nviewVarRow.get("VIEW_NAME");
                Criteria ct = wfContext.getMessage().getDOCriteriaExpression(
                        templateID, doVariableName);
                Boolean isTempDO = wfContext.getMessage().isTempDO(templateID, doVariableName);
                // This cache is keyed by the expression ID itself, not by a suffixed string as in
                // the branch above. It merges the one-to-many joins with the variable's sort
                // joins, taken from the temporary or the persisted variant.
                HashMap exprJoinDetailHash = wfStruct.getJoinDetailMap(dataObjectExprID);
                if(exprJoinDetailHash == null) {
                  HashMap joinOneToMany = JoinUtil.addOneToManyRelJoins(nViewName, templateID, doVariableName, dataObjectExprID, wfStruct, new JoinDetail());
                  HashMap joinSort = isTempDO.booleanValue() ? wfContext.getMessage().getTempDOSortJoinDetails(templateID, doVariableName) : wfContext.getMessage().getDOSortJoinDetails(templateID, doVariableName);
                  exprJoinDetailHash = JoinUtil.mergeJoinDetailsHash(new HashMap[]{joinOneToMany, joinSort});
                  wfStruct.addJoinDetailMap(dataObjectExprID, exprJoinDetailHash);
                }
                DataObject object;
                if(!isTempDO.booleanValue()) {
                	Criteria singleRowCt = wfContext.getMessage().getDOSingleRowCriteria(templateID, doVariableName);
                    boolean isSingleRowPkCt = wfContext.getMessage().isSingleRowPkCriteria(templateID, doVariableName);
                    List sortColumns1 = wfContext.getMessage().getDOSortColumns(templateID, doVariableName);
                    // A single-row pk criterion selects the row directly. Otherwise the variable's
                    // criteria are used with Range(1, 1), so only the first row is fetched.
                    if(isSingleRowPkCt) {
                    	object = PersistenceUtil.getForViewRange( nViewName, singleRowCt, sortColumns1, true, null, exprJoinDetailHash, true, false, 0 );
                    } else {
                    	object = PersistenceUtil.getForViewRange( nViewName, ct, sortColumns1, true, new Range(1, 1), exprJoinDetailHash, true, false, 0 );
                    }
                } else {
                	// A temporary variable is re-read by a criterion formed from its dominant row,
                	// with no sort.
                	Row dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(templateID, doVariableName);
                	object = PersistenceUtil.getForViewRange( nViewName, QueryConstructor.formCriteria( dominantRow ), new ArrayList(), true, null, exprJoinDetailHash, true, false, 0);
                }
                List pkValueList = new ArrayList();
                Iterator ite = object.getRows(tableName);
                while (ite.hasNext()) {
                    Row row = (Row) ite.next();
                    pkValueList.add(row.get(pkcolName));
                }
                // An array-valued criterion over every key collected from the table's rows.
                Criteria singleRowPkCriteria = new Criteria(new Column(tableName,
                        pkcolName), pkValueList.toArray(),
                        8);
                // A single-value criterion on the last collected key. It falls back to 0 when no
                // rows were found.
                Criteria pkCriteria = new Criteria(new Column(tableName,
                        pkcolName), pkValueList.size() == 0 ? 0 : pkValueList
                        .get(pkValueList.size() - 1),
                        0);
                return DataObjectValue.createPkDataObjectValue(tableName,
                        pkCriteria, singleRowPkCriteria, new ArrayList(),
                        new Range(1, 1), new JoinDetail().getJoinDetailHash());
            }
            // Related rows reached from another data object expression through a path
            case 294: {
                Row dataObjDOVarRow = wfStruct
                        .getSpecificDOExpression(dataObjectExprID,
                                "DataObj_DO_Vars");
                Long dataObjExprID = (Long) dataObjDOVarRow
                        .get("DATAOBJ_EXPRESSION_ID");
                // The source expression is evaluated with needPkCr false, so a 292 source returns
                // its criteria, sort, range and join maps unresolved.
                DataObjectValue dataObjValue = getDataObjectExpression(dataObjExprID, wfContext, wfStruct, taskContext, false);
                String nViewName = dataObjValue.getNViewName();
                String domTableName = PersistenceUtil.getDominantTableofView(nViewName);
                int operator = (Integer) dataObjDOVarRow.get("OPERATOR");

                // Related rows cannot be reached from a new data object. The error code is set
                // before throwing so that the catch block reports it.
                if (dataObjValue.isNewDataObjectValue()) {
                    out.log(Level.INFO,"Collection cannot be accessed from NEW Collection.");
                    errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                    throw new WorkFlowExecException() ;
                }
                String tableName = (String) dataObjDOVarRow.get("TABLE_NAME");
                String tablePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
                String returnNViewName = PersistenceUtil.getNViewNameForTheDominantTable(tableName);

                JoinDetail joinDetail = new JoinDetail();
                Long pathID = (Long) dataObjDOVarRow.get("PATH_ID");
                joinDetail.addPathID(pathID);
                DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
                // The alias at SEQUENCE_ID 2 is the table whose rows are collected when the
                // operator is 2. The alias at SEQUENCE_ID 1 is used for the related-row lookup
                // otherwise.
                Criteria cr = new Criteria(
                        new Column("Rename_Table_In_Path", "SEQUENCE_ID"),2,0);
                String tableAlias = (String)pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS") ;
                cr = new Criteria(
                        new Column("Rename_Table_In_Path", "SEQUENCE_ID"),1,0);
                String relTableName = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS")  ;
                HashMap joinDetailHash = JoinUtil.addJoinDetails(wfStruct,
                        nViewName, joinDetail);
                HashMap sortJoinDetailHash = dataObjValue.getSortJoinDetailHash();
                Range range = dataObjValue.getRange();
                HashMap criteriaJoinDetailHash = dataObjValue
                        .getCriteriaJoinDetailHash();
                // The path join is merged with the source's sort and criteria joins, so the query
                // reproduces the source selection with the related table attached.
                joinDetailHash = JoinUtil
                        .mergeJoinDetailsHash(new HashMap[] { joinDetailHash,
                                sortJoinDetailHash, criteriaJoinDetailHash });
                List sortColumns = dataObjValue.getSortColumns();
                Criteria criteria = dataObjValue.getCriteria();
                DataObject resultant = PersistenceUtil.getForViewRange(
                        nViewName, criteria, sortColumns, true, range,
                        joinDetailHash,true, false, 0);
                List pkList = new ArrayList();
                // Operator 2 collects keys from all rows of the aliased table. Any other operator
                // collects only the rows related to the dominant table's row returned by getRow.
                if (operator == 2) {
                    Iterator<Row> iter = resultant.getRows(tableAlias);
                    while (iter.hasNext())
                        pkList.add(iter.next().get(tablePK));
                } else {
                    Row domTableRow = resultant.getRow(domTableName);
                    Iterator<Row> iter = resultant.getRows(relTableName, domTableRow);
                    while (iter.hasNext())
                        pkList.add(iter.next().get(tablePK));
                }
                // An array-valued criterion on all collected keys. The single-row criterion uses
                // the last key, or 0 when none was found.
                Criteria pkCriteria = new Criteria(new Column(tableName, tablePK), pkList
                        .toArray(), 8);
                Criteria singleRowPkCriteria = new Criteria(new Column(tableName, tablePK),
                        (pkList.size() == 0) ? 0 : pkList.get(pkList.size() - 1),
                        0);
                // The result is a pk value on the named view of the target table, with no sort, no
                // range and an empty join map.
                dataObjectValue = DataObjectValue.createPkDataObjectValue(returnNViewName,
                        pkCriteria, singleRowPkCriteria, new ArrayList(), null, 
                        new JoinDetail().getJoinDetailHash()); 
                return dataObjectValue;
            }
            }
        } catch (Exception e) {
            EvalError error = new ExpressionEvalError(
                    dataObjectExprID, expressionPersonality, wfStruct, errorCode,params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
        return null;
    }

}
