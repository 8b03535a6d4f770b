package com.adventnet.workengine.evaluator.internal;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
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
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.service.ClientServiceInterface;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Evaluates date and date-time expressions of a workflow structure by dispatching on each
 * expression's date personality. Branches recurse through getDateExpression for nested
 * expressions.
 */
public class WorkEngineRuleEvaluator {
    
    private static Logger out = Logger.getLogger( WorkEngineRuleEvaluator.class.getName() );  
    
    /**
     * A single client service instance is shared by all evaluations for the aggregate-query cache.
     */
    private static ClientServiceInterface clientService = ClientServiceFactory.getInstance();
    
    /**
     * This method takes the date expression ID as the argument.It returns the evaluated date or date-time value.
     */
    public static Date getDateExpression (Long dateExpID,WorkFlowContext context,WorkFlowStructure wfStruct,TaskContext taskContext,List opndInfo) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException
    {
        // The personality selects the branch below. Several branches recurse with other expression
        // IDs and share the same opndInfo.
        int selectedExpression = wfStruct.getDatePersonality(dateExpID);      
        // These stay NONE and empty, and they are used only to build the error in the outer catch.
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[0];

        try{
            switch (selectedExpression)
            {
                case 701 :
                {
                    Row dateRow = wfStruct.getSpecificDateExpression(dateExpID,"Date_Constants");
                    Date dateConstant = (java.sql.Date)dateRow.get("DATE_CONSTANT");
                    // Date constants are returned without time-zone conversion, unlike the
                    // date-time constants below.
                    return dateConstant;
                }

                case 702 :
                {
                    Row ctv = wfStruct.getSpecificDateExpression(dateExpID, "Date_Time_Constants");
                    Timestamp timeConstant = (Timestamp)ctv.get("DATE_TIME_CONSTANT");               
                    // The stored timestamp is passed through the client interface's time-zone
                    // conversion before it is returned.
                    timeConstant = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeConstant, false);
                    return timeConstant;               
                }

                case 63 :
                {
                    Row ctv = wfStruct.getSpecificDateExpression(dateExpID, "Time_Constants");
                    Timestamp timeConstant = (Timestamp)ctv.get("TIME_CONSTANT");               
                    // A time constant that carries only a date has its time part removed and skips
                    // the time-zone conversion applied to full timestamps.
                    if(WorkEngineUtil.isDate(timeConstant)){
                        return WorkEngineUtil.removeTimeComponent(timeConstant);
                    }
                    else{
                        timeConstant = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeConstant, false);
                    }
                    return timeConstant;
                }
                case 58 :
                {
                    Row dtv = wfStruct.getSpecificDateExpression(dateExpID, "Time_Variables");
                    Long drelVarID = (Long)dtv.get("RELVAR_ID");
                    String attributeName = (String)dtv.get("ATTRIBUTE_NAME");
                    int relVarPersonality = wfStruct.getRelVarPersonality(drelVarID);
                    switch (relVarPersonality)
                    {
                        case 36 :
                        {
                            Object dateResult = getResultForRelVarViews(context, taskContext, attributeName, drelVarID, wfStruct, opndInfo);
                            if(dateResult != null)
                                return WorkEngineUtil.convertIfDate((Date)dateResult);
                            else
                                return null;
                        }
                        case 37 :
                        {
                            Row relVarToTable = wfStruct.getRelVarsToTablesRow(drelVarID);
                            String destVarTableName = (String) relVarToTable.get("TABLE_NAME");
                            // The relvar-to-table mapping is registered in the context before the
                            // table lookup that may depend on it.
                            context.addRelVarToTable(drelVarID, destVarTableName);
                            Object endResult = getResultForRelVarTables(context, taskContext, drelVarID, destVarTableName, attributeName, wfStruct, opndInfo);
                            if(endResult != null)
                                return  WorkEngineUtil.convertIfDate((Date)endResult);
                            else
                                return null;
                        }
                        // Any other relvar personality is rejected here and then wrapped by the
                        // outer catch.
                        default:
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);     
                    }
                }
                case 59 :
                {
                        Row stv = wfStruct.getSpecificDateExpression(dateExpID, "Time_Template_Vars");
                        Long templateID = (Long)stv.get("TEMPLATE_ID");
                        String variableName = (String)stv.get("VARIABLE_NAME");
                        Long timeIndex = new Long (-1);
                        Object newValue = null;
                        // When the template ID has no registered name, the value is read from
                        // workflow task template data. Time index -1 is used on both paths.
                        if(context.getMessage().getNameByID(templateID)==null){
                             newValue = context.getMessage().getWFTaskTemplateData(templateID,variableName,timeIndex);
                        }
                        else{
                                newValue = context.getMessage().getTemplateData(templateID,variableName,timeIndex);
                        }
                        if(newValue != null){
                            Date value = (Date)newValue;
                            return value;
                        }
                        else{
                            // A missing template value is recorded as TEMPLATE_VAR_NULL in
                            // opndInfo and returns null instead of throwing.
                            opndInfo.add((Object)new EvalError(ErrorCode.TEMPLATE_VAR_NULL,variableName));
                            return null;
                        }
                }

                case 60 :
                {
                    Row tdo = wfStruct.getSpecificDateExpression(dateExpID, "Time_Operator_Delta");
                    Long expressionID = (Long)tdo.get("BASE_TIME_EXPRESSION_ID");
                    int operator = ((Integer)tdo.get("OPERATOR")).intValue();
                    int deltaDate = ((Integer)tdo.get("DELTA_TIME")).intValue();
                    int unit = ((Integer)tdo.get("TIME_UNIT")).intValue();
                    // The base date is evaluated recursively, so a null base date reaches
                    // evaluateDateExpression unchanged.
                    Date baseDate = getDateExpression(expressionID, context, wfStruct, taskContext, opndInfo);
                    return WorkEngineUtil.evaluateDateExpression(baseDate, operator, unit, deltaDate, opndInfo, new ArrayList());
                }

                case 137 :
                dooAggregate:
                {
                    DataObject dataObject = wfStruct.getDateDOAggExpression(dateExpID);
                    Row ndav = dataObject.getRow("Date_DOAgg_Vars");
                    boolean isPersonality = ((Boolean)ndav.get("ISPERSONALITY")).booleanValue();
                    // A true ISPERSONALITY leaves only the labelled block, not the switch, so
                    // execution continues into the case 1405 statements with the same dateExpID
                    // and reads the Date_DO_Vars row for it.
                    if(isPersonality == true)
                    {
                        String s="";
                        // continues with the data object date variable evaluation below
                        break dooAggregate;
                    }
                    String nViewName = (String)ndav.get("NAME");
                    String tableName = (String)ndav.get("TABLE_NAME");
                    String columnName = (String)ndav.get("ATTRIBUTE_NAME");
                    int operator = ((Integer)ndav.get("AGGREGATE_OPERATOR")).intValue();
                    
                    JoinDetail joinDetail = new JoinDetail();
                    Criteria cr = null;
                    
                    if(dataObject.containsTable("Date_DOAgg_Crit")){
                        Row criteriaRow = dataObject.getRow("Date_DOAgg_Crit");
                        Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
                        Row booleanExpressionRow = new Row("Boolean_Expressions");
                        booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
                        // Criteria formation records its joins into the pushed JoinDetail, so the
                        // push has to come before formCriteria and the pop right after it.
                        WorkEngineUtil.pushJoinDetail(joinDetail);
                        cr = CriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, context, taskContext);
                        cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName,cr);

                        WorkEngineUtil.popJoinDetail();
                    }

                    Long pathID = (Long)ndav.get("PATH_ID");
                    DataObject pathObject = null;
                    String aliasTableName = tableName;
                    if(pathID != null){
                        joinDetail.addPathID(pathID);
                        pathObject = wfStruct.getSpecificPathObject(pathID);
                    }
                    if( pathObject != null ) {
                        // The path's Rename_Table_In_Path row for tableName supplies the alias
                        // that the aggregated column is qualified with. Without a path, the plain
                        // table name is used.
                        Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
                        Criteria cri = new Criteria(col,tableName,0);
                        Row  pRow = pathObject.getRow("Rename_Table_In_Path",cri);
                        aliasTableName = (String) pRow.get("TABLE_ALIAS") ;
                    }
                    // Join details are built once per date expression and then reused from
                    // wfStruct. The path IDs recorded in joinDetail therefore matter only on the
                    // first evaluation.
                    HashMap joinDetailsHash = wfStruct.getJoinDetailMap(dateExpID);
                    if(joinDetailsHash == null){
                        joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
                        wfStruct.addJoinDetailMap(dateExpID, joinDetailsHash);
                    }
                    
                    String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
                    List joinList = (List) joinDetailsHash.get("joinlist");
                    Connection connection = null;
                    DataSet ds = null;
                    Table table = new Table(dominantTable);
                    Date returnValue = null;
                    try{
                        RelationalAPI relationalAPI = RelationalAPI.getInstance();
                        connection = relationalAPI.getConnection();
                        SelectQuery selectQuery = new SelectQueryImpl(table);
                        Column c = new Column(aliasTableName, columnName);
                        
                        // Only operators 66 and 65 add a select column. The value read back from
                        // column 1 is that MIN or MAX aggregate.
                        switch(operator) {
                            case 66:
                                selectQuery.addSelectColumn(c.minimum());
                                break;
                            case 65 :
                                selectQuery.addSelectColumn(c.maximum());
                                break;
                        }
                        if( joinList != null ) {
                            for(int i = 0; i < joinList.size(); i++) {
                                selectQuery.addJoin((Join) joinList.get(i));
                            }
                            // The joins are reordered after all of them are added, because
                            // reArrangeJoins works on the complete query.
                            selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
                        }
                        if(cr != null){
                            selectQuery.setCriteria(cr);
                        }

                        // The cache is keyed by the built query and holds the raw database value.
                        // Time-zone conversion is applied again on every read, both on a hit and
                        // after a fresh query.
                        returnValue = (Date) clientService.getFromCGCache(clientService.getAggQuerySegmentName(), selectQuery);
                        out.log( Level.INFO, "\nValue from CGCache : {0}", returnValue);
                        if(returnValue != null) {
                            if(returnValue instanceof Timestamp){
                                returnValue = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone((Timestamp)returnValue, false);
                            }
                            return returnValue;
                        }
                        ds = relationalAPI.executeQuery(selectQuery, connection);
                        if (ds.next()) {
                            returnValue = (Date)ds.getValue(1);
                            if(returnValue != null ) {
                                // Only non-null aggregates are cached, so an empty result queries
                                // the database again on every evaluation.
                                clientService.putToCGCache(clientService.getAggQuerySegmentName(), selectQuery, returnValue);
                            }
                        }
                        if(returnValue instanceof Timestamp){
                            returnValue = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone((Timestamp)returnValue, false);
                        }
                        return returnValue;
                    }
                    catch ( Exception e ) {
                        out.log( Level.INFO, "Error", e );
                    }
                    finally{
                        try{
                            if ( ds != null ) {
                                ds.close();
                            }
                        }
                        catch (Exception eds) {
                            out.log( Level.INFO, "Error", eds );
                        }
                        try{
                            if(connection != null){
                                connection.close();
                            }
                        }
                        catch (Exception econn) {
                            out.log( Level.INFO, "Error", econn );
                        }
                    }
                    return returnValue;   
                }

                case 1405 :
                {
                    Row dateFieldExprRow = wfStruct.getSpecificDateExpression(dateExpID, "Date_DO_Vars");
                    Long dobjExprID = (Long)dateFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
                    DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
                    Hashtable valueTable = new Hashtable();
                    Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
                    String nViewName = (String)nViewRow.get("NVIEW_NAME");
                    Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
                    Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
                    Row boolExpressionRow = new Row("Boolean_Expressions");
                    boolExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
                    JoinDetail joinDetail = new JoinDetail();
                    WorkEngineUtil.pushJoinDetail(joinDetail);
                    Criteria cr = CriteriaUtil.formCriteria(boolExpressionRow, wfStruct, context, taskContext);
                    cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName,cr);
                    WorkEngineUtil.popJoinDetail();
                    String tableName = (String)dateFieldExprRow.get("TABLE_NAME");
                    String columnName = (String)dateFieldExprRow.get("COLUMN_NAME");
                    Long path = (Long)dateFieldExprRow.get("PATH_ID");
                    DataObject pathObj = null;
                    if(path != null){
                        joinDetail.addPathID(path);
                        pathObj = wfStruct.getSpecificPathObject(path);
                    }
                    List sortColumns = null;
                    if(dataObject.containsTable("DO_Expr_Order")){
                        sortColumns = new ArrayList();
                        SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
                        Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
                        while(itr.hasNext()){
                            Row doExprOrderRow = itr.next();
                            // The TreeMap is keyed by POSITION, so rows that share a POSITION
                            // collapse to the last one iterated, and only that row becomes a sort
                            // column.
                            orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
                        }
                        // sort columns are added in the order of their position
                        while(orderMap.size() > 0){
                            Object orderKey = orderMap.firstKey();
                            Row orderRow = (Row)orderMap.remove(orderKey);
                            String sortTableName = (String)orderRow.get("TABLE_NAME");
                            Long pathID = (Long)orderRow.get("PATH_ID");
                            if(pathID != null){
                                joinDetail.addPathID(pathID);
                                DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
                                sortTableName = WorkEngineUtil.getTableAlias(pathObject);
                            }
                            int operator = ((Integer)orderRow.get("OPERATOR")).intValue();
                            if(operator == 1){
                                // order the column by the client's user sort order
                                boolean isAsc = ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue();
                                try{
                                    List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
                                    List usersList = new ArrayList(userIds);
                                    Column col = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
                                    usersList.add(0, col);
                                    Column cc = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
                                    Column column = cc;
                                    // The function arguments are the column followed by the ids.
                                    // For example, userIds [7, 3] gives field(col, 7, 3).
                                    cc = Column.createFunction("field", usersList.toArray());
                                    // The sort is always ascending. The requested direction is
                                    // already encoded in the order of userIds, so field() ranks
                                    // each row by where its column value sits in that list.
                                    SortColumn sortColumn = new SortColumn(cc, true);
                                    sortColumns.add(sortColumn);
                                    continue;
                                }
                                catch(Exception e){
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            SortColumn sortColumn = new SortColumn(sortTableName, (String)orderRow.get("COLUMN_NAME"), ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue());
                            sortColumns.add(sortColumn);
                        }
                    }
                    Range range = null;
                    if(dataObject.containsTable("DO_Expr_Limit")){
                        Row crLimitRow = dataObject.getRow("DO_Expr_Limit");
                        // START_RANGE is evaluated as a numeric expression and must yield a Long.
                        // It gives the offset of the single row fetched.
                        int startIndex = ((Long)getNumericExpression((Long)crLimitRow.get("START_RANGE"),context,wfStruct,taskContext,opndInfo)).intValue();
                        range = new Range(startIndex, 1);
                    }
                    else{
                        // Without DO_Expr_Limit, the first row in sort order is used.
                        range = new Range(0, 1);
                    }
                    HashMap joinDetailsHash = wfStruct.getJoinDetailMap(dateExpID);
                    if(joinDetailsHash == null){
                        joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
                        wfStruct.addJoinDetailMap(dateExpID, joinDetailsHash);
                    }
                    // Only one row is requested, so the returned DataObject holds at most the row
                    // at the chosen offset.
                    DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, range, joinDetailsHash, true, true, 0);
                    Row theRow = null;
                    if(resultant.containsTable(tableName)){
                        // When a path is configured, getRowFromNviewData receives that path object
                        // so it can pick out the row for that path's table.
                        theRow = getRowFromNviewData(resultant, tableName, pathObj);
                    }
                    if(theRow == null){
                        return null;
                    }
                    Object returnValue = theRow.get(columnName);
                    // Only Timestamps are time-zone converted. A java.sql.Date value is returned
                    // unchanged.
                    if(returnValue instanceof Timestamp){
                        returnValue = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone((Timestamp)returnValue, false);
                    }
                    if(returnValue != null){
                        return (Date)returnValue;
                    }
                    return null;
                }

                case 311 :
                    try{
                        Row timeFunctionRow = wfStruct.getSpecificDateExpression(dateExpID,"Time_Function");
                        int functionID = ((Integer)timeFunctionRow.get("FUNCTION_CONSTANT")).intValue();
                        Date dateVal = null;
                        switch (functionID) 
                        {
                            // Both function IDs return the current instant after the client
                            // time-zone conversion, with the time part kept.
                            case 5008 :
                            case 5009 :
                                return (Timestamp) context.getMessage().getClientInterfaceObject().getConvertedTimeZone(new Timestamp(System.currentTimeMillis()), false);
                            // These return today's date in the client's zone, with the time part
                            // removed.
                            case 5007 :
                            case 5010 :
                                Timestamp dateObj =(Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(new Timestamp(System.currentTimeMillis()), false);
                                dateVal = WorkEngineUtil.removeTimeComponent(dateObj);
                                return dateVal;
                            case 5011 :
                                dateObj = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(new Timestamp(System.currentTimeMillis()), false);
                                // The converted current time is shifted by one step of operation
                                // 231 before the time part is removed.
                                dateObj = (Timestamp)WorkEngineUtil.evaluateTimeManipulatedOperation(dateObj, 231,new Long(1));
                                dateVal = WorkEngineUtil.removeTimeComponent(dateObj);
                                return dateVal;
                            case 5012 :
                                dateObj = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(new Timestamp(System.currentTimeMillis()), false);
                                // The same as above, but the shift uses operation 238.
                                dateObj = (Timestamp)WorkEngineUtil.evaluateTimeManipulatedOperation(dateObj, 238,new Long(1));
                                dateVal = WorkEngineUtil.removeTimeComponent(dateObj);
                                return dateVal;
                            default :
                                return null;
                        }
                    }
                    catch(Exception ex){
                        // Only an exception reaches this point, and it then falls into case 329,
                        // which reads a Time_Static_Function row for the same dateExpID. An
                        // unknown FUNCTION_CONSTANT returns null instead and never falls through.
                        out.log( Level.INFO, "Error", ex );
                    }
                    // on error, falls through to the static time function evaluation

                case 329 :
                {
                    Row timeStaticFunctionRow = wfStruct.getSpecificDateExpression(dateExpID, "Time_Static_Function");
                    int operator = ((Integer)timeStaticFunctionRow.get("OPERATOR")).intValue();
                    Long parameterID = (Long)timeStaticFunctionRow.get("PARAMETER_ID");
                    DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);
                    if(operator == 371)
                    {
                        Long timeExpr2 = null;
                        Long timeExpr3 = null;
                        Long timeExpr1 = null;
                        // SEQUENCE_ID 0 is required for this operator. The parameter at sequence 2
                        // is read only when the one at sequence 1 exists.
                        Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(0),0));
                        timeExpr1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                        Row parameterValueRow2 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(1),0));
                        if(parameterValueRow2 != null){
                            timeExpr2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
                            Row parameterValueRow3 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(2),0));
                            if(parameterValueRow3 != null){
                                timeExpr3 = (Long)parameterValueRow3.get("EXPRESSION_ID");
                            }
                        }
                       return convertToTime(timeExpr1, timeExpr2, timeExpr3, context, wfStruct, taskContext, opndInfo);
                    }
                    else if(operator == 397)
                    {
                        Long timeExpr2 = null;
                        Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(0),0));
                        Long timeExpr1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                        Row parameterValueRow2 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(1),0));
                        if(parameterValueRow2 != null){
                            timeExpr2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
                        }
                       // The second parameter is optional and is passed as null when absent.
                       return convertToDate(timeExpr1, timeExpr2,context, wfStruct, taskContext, opndInfo);
                    }
                    else if( (operator == 410) || ( operator == 411) )
                    {
                        Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(0),0));
                        Long timeExpr1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                        Date strDate = (Date)getDateExpression(timeExpr1, context, wfStruct, taskContext, opndInfo);
                        // These two operators take only the date parameter and use a count of 0.
                        return (Date)evaluateTimeStaticExpression(strDate, new Long(0), operator);
                    }
                    else if ((operator == 401) || (operator == 316) || (operator == 317) || (operator == 400) || (operator == 319) || (operator == 320) || (operator == 321) || (operator == 323) || (operator == 408) || (operator == 412) || (operator == 413) || (operator == 414) || (operator == 429) || (operator == 430) || (operator == 431))
                    {
                        Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(0),0));
                        Long timeExpr1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                        Date strDate = (Date)getDateExpression(timeExpr1, context, wfStruct, taskContext, opndInfo);
                        Row parameterValueRow2 = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(1),0));
                        Long timeExpr2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
                        // The count must evaluate to a Long.
                        Long count = (Long)getNumericExpression(timeExpr2, context, wfStruct, taskContext, opndInfo);
                        return (Date)evaluateTimeStaticExpression(strDate, count, operator);
                    }
                    // other operators fall through to the data object expression aggregate
                }

                case 143 :
                {
                    DataObject dataObject = wfStruct.getDateDOAggExpression(dateExpID);
                    Row ndav = dataObject.getRow("Time_DOExpr_Agg_Vars");
                    String columnName = (String)ndav.get("ATTRIBUTE_NAME");
                    int operator = ((Integer)ndav.get("AGGREGATE_OPERATOR")).intValue();
                    
                    Long dobjID = (Long)ndav.get("DATAOBJ_EXPRESSION_ID");
                    
                    JoinDetail joinDetail = new JoinDetail();
                    
                    // The view comes from the workflow template's NView variable, and its table is
                    // addressed as "t_" followed by the view name.
                    long tempID = wfStruct.getWorkFlowTemplateID();
                    Row varObj = wfStruct.getSpecificDOExpression(dobjID,"DataObj_Expr_Var");
                    String variableName = (String)varObj.get("VARIABLE_NAME");
                    Row dobjRow = wfStruct.getNViewVariablesRow(tempID,variableName);
                    String nViewName = (String)dobjRow.get("VIEW_NAME");
                    String tableName = "t_"+nViewName;
                    Long pathID = (Long)ndav.get("PATH_ID");
                    DataObject pathObject = null;
                    String aliasTableName  = tableName;
                    if(pathID != null){
                        joinDetail.addPathID(pathID);
                        pathObject = wfStruct.getSpecificPathObject(pathID);
                    }
                    if( pathObject != null ) {
                        Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
                        Criteria cri = new Criteria(col,tableName,0);
                        Row  pRow = pathObject.getRow("Rename_Table_In_Path",cri);
                        aliasTableName = (String) pRow.get("TABLE_ALIAS");
                    }
                    HashMap joinDetailsHash = wfStruct.getJoinDetailMap(dateExpID);
                    if(joinDetailsHash == null){
                        joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
                        wfStruct.addJoinDetailMap(dateExpID, joinDetailsHash);
                    }
                    String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
                    List joinList = (List) joinDetailsHash.get("joinlist");
                    // The filter is the message's criteria for that data object variable, not a
                    // boolean expression row.
                    Criteria ct = context.getMessage().getDOCriteriaExpression(tempID, variableName);
                    Connection connection = null;
                    DataSet ds = null;
                    Table table = new Table(dominantTable);
                    Date returnValue = null;
                    try{
                        RelationalAPI relationalAPI = RelationalAPI.getInstance();
                        connection = relationalAPI.getConnection();
                        SelectQuery selectQuery = new SelectQueryImpl(table);
                        Column c = new Column(aliasTableName, columnName);
                        
                        switch(operator) {
                            case 66:
                                selectQuery.addSelectColumn(c.minimum());
                                break;
                            case 65 :
                                selectQuery.addSelectColumn(c.maximum());
                                break;
                        }
                        if( joinList != null ) {
                            for(int i = 0; i < joinList.size(); i++) {
                                selectQuery.addJoin((Join) joinList.get(i));
                            }
                            selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
                        }
                        if(ct != null){
                            selectQuery.setCriteria(ct);
                        }

                        returnValue = (Date) clientService.getFromCGCache(clientService.getAggQuerySegmentName(), selectQuery);
                        out.log( Level.INFO, "\nValue from CGCache : {0}", returnValue);
                        if(returnValue != null) {
                            if(returnValue instanceof Timestamp){
                                returnValue = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone((Timestamp)returnValue, false);
                            }
                            return returnValue;
                        }
                        ds = relationalAPI.executeQuery(selectQuery, connection);
                        if (ds.next()) {
                            returnValue = (Date)ds.getValue(1);
                            // This branch caches the raw value, including null, before the
                            // time-zone conversion below.
                            clientService.putToCGCache(clientService.getAggQuerySegmentName(), selectQuery, returnValue);
                        }
                        if(returnValue instanceof Timestamp){
                            returnValue = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone((Timestamp)returnValue, false);
                        }
                        return returnValue;
                    }
                    catch ( Exception e ) {
                        out.log( Level.INFO, "Error", e );
                    }
                    finally{
                        try{
                            if ( ds != null ) {
                                ds.close();
                            }
                        }
                        catch (Exception eds) {
                            out.log( Level.INFO, "Error", eds );
                        }
                        try{
                            if(connection != null){
                                connection.close();
                            }
                        }
                        catch (Exception econn) {
                            out.log( Level.INFO, "Error", econn );
                        }
                    }
                    return returnValue;
                }
                    
                case 108 :
                {
                    Row tDobjVar = wfStruct.getSpecificDateExpression(dateExpID, "Time_DataObj_Vars");
                    Long tTemplateID = (Long)tDobjVar.get("TEMPLATE_ID");
                    String tVariableName  = (String)tDobjVar.get("VARIABLE_NAME");
                    String tTableName  = (String)tDobjVar.get("TABLE_NAME");
                    String tColumnName  = (String)tDobjVar.get("COLUMN_NAME");
                    Integer timesIndex  = (Integer)tDobjVar.get("TABLE_ARRAY_INDEX");
                    Long pathID  = (Long)tDobjVar.get("PATH_ID");
                    DataObject pathObject = null;
                    if(pathID != null)
                        pathObject = wfStruct.getSpecificPathObject(pathID);
                    Date value = (Date)getDataObjectExpressionValue(
                    context,wfStruct,dateExpID,tTemplateID,
                    tVariableName,tTableName,
                    tColumnName,timesIndex,
                    String.valueOf(Expression.DATETIME),
                    opndInfo,0,pathObject);
                    // The declared column type, not the runtime type of value, decides the result.
                    // DATE becomes java.sql.Date, DATETIME becomes a time-zone converted
                    // Timestamp, and any other type is returned as fetched.
                    String colType = MetaDataUtil.getTableDefinitionByName(tTableName).getColumnType(tColumnName);
                    if (value == null){
                        return value;
                    }
                    else{
                        if(colType.equals("DATE")){
                            return new java.sql.Date(value.getTime());
                        }
                        else if(colType.equals("DATETIME")){
                            Timestamp timeValue = new Timestamp(value.getTime());
                            timeValue = (Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeValue, false);
                            return timeValue;
                        }
                        else{
                            return value;
                        }
                    }
                }
                case 111 :
                {
                    Row tav = wfStruct.getSpecificDateExpression(dateExpID, "Time_Agg_Vars");
                    Long timeRelVarID = (Long)tav.get("RELVAR_ID");
                    String aggColumnName  = (String)tav.get("ATTRIBUTE_NAME");
                    DataObject aggView = null;
                    int aggOperator  = ((Integer)tav.get("AGGREGATE_OPERATOR")).intValue();
                    aggView = (DataObject)CriteriaUtil.getViews(wfStruct, context, timeRelVarID ,taskContext);
                    if(aggView != null)
                    {
                        List a = aggView.getTableNames() ;
                        List value1 = new ArrayList();
                        List timeList = new ArrayList();
                        Iterator itss ;
                        boolean isTimeStamp = true;
                        Iterator it = a.iterator();
                        // Only the first view table that defines the attribute is read. The loop
                        // breaks after that table.
                        while(it.hasNext())
                        {
                            String tableName1 = (String)it.next();
                            TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName1);
                            ColumnDefinition cd = td.getColumnDefinitionByName(aggColumnName);
                            if(cd != null && cd.getColumnName().equals(aggColumnName))
                            {
                                // The type of that first matching column decides whether the
                                // aggregate is built as a date or as a timestamp. If no table
                                // matches, isTimeStamp stays true and the list stays empty.
                                if( "DATE".equals(cd.getDataType()))
                                {
                                    isTimeStamp = false;
                                }
                                itss = aggView.getRows(tableName1);
                                while(itss.hasNext())
                                {
                                    Row nextRow = (Row)itss.next() ;
                                    Object rowVal = nextRow.get(aggColumnName) ;
                                    if(rowVal != null)
                                    {
                                        Date timeVal1 = (Date)(nextRow.get(aggColumnName)) ;
                                        // Values are collected as epoch milliseconds, and null
                                        // cells are skipped. For example, two rows at 1000 ms and
                                        // 2000 ms give [1000, 2000].
                                        value1.add(new Long(timeVal1.getTime())) ;
                                    }
                                }
                                break;                            
                            }
                        }
                        return (WorkEngineUtil.convertIfDate(WorkEngineUtil.evaluateTimeAggregateOperator(aggOperator,value1,isTimeStamp)));               
                    }
                    return null;
                }
                case 120 :
                {
                    DataObject tcv = wfStruct.getTimeCollVars(dateExpID);
                    Row collVar = tcv.getRow("Time_Coll_Vars");
                    Long templID = (Long)collVar.get("TEMPLATE_ID");
                    String varName = (String)collVar.get("VARIABLE_NAME");
                    String colName = (String)collVar.get("ATTRIBUTE_NAME");
                    String tblName = PersistenceUtil.getCollectionTable(templID, varName);
                    if(!tcv.containsTable("Time_Coll_Vars_Idx"))
                    {
                        // without an index, the current row of the collection iterator is used
                        DataObject numCollObjVal = taskContext.getCollIteratorDataObject(templID, varName);
                        if(numCollObjVal != null)
                        {
                            Row valRow = numCollObjVal.getRow(tblName);
                            if(valRow != null){
                                return WorkEngineUtil.convertIfDate((Date)valRow.get(colName));
                            }
                            opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
                            return null;
                        }
                        opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
                        return null;
                    }
                    Long idxExprID = (Long)tcv.getRow("Time_Coll_Vars_Idx").get("INDEX_EXPRESSION_ID");
                    Object iVal = getNumericExpression(idxExprID,context,wfStruct,taskContext,opndInfo);
                    int index = 0;
                    if(iVal instanceof Long)
                        index = ((Long)iVal).intValue();
                    else if(iVal instanceof Integer)
                        index = ((Integer)iVal).intValue();
                    DataObject numCollObjVal = context.getMessage().fetchCollectionVars(templID, varName);
                    Iterator strIterator = numCollObjVal.getRows(tblName);
                    numCollObjVal.size(tblName);
                    // The index must satisfy 0 <= index < size. A non-numeric index result leaves
                    // the index at 0.
                    if(numCollObjVal.size(tblName) > index && index >= 0)
                    {
                        Row idxRow = null;
                        // The iterator is advanced index + 1 times, so index 2 lands on the third
                        // row.
                        for(int collidx = 0; collidx <= index; collidx++){
                            idxRow = (Row)strIterator.next();
                        }
                        // A null column value is reported as MSG_NOT_CONFIGURED, the same as a
                        // missing row.
                        if(idxRow.get(colName) != null){
                            return WorkEngineUtil.convertIfDate((Date)idxRow.get(colName));
                        }
                        opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
                        return null;
                    }
                    opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
                    return null;
                }
                case 357:
                {
                    Row timeTaskRow = wfStruct.getSpecificDateExpression(dateExpID,"Time_Task_To_Time");
                    Long taskTemplateID = (Long)timeTaskRow.get("TASK_TEMPLATE_ID");
                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null,wfStruct,taskTemplateID,context,taskContext,opndInfo);
                    Object returnValue = message.getReturnValue();
                    if(returnValue ==  null){
                        return null;
                    }
                    else{
                        // A Timestamp returned by the task is passed back without time-zone
                        // conversion. Any non-Timestamp value must be a java.sql.Date, or the cast
                        // fails and the outer catch wraps it.
                        if(returnValue instanceof Timestamp){
                            return (Timestamp)returnValue;
                        }
                        else{
                            return (java.sql.Date)returnValue;
                        }
                    }
                }
                    
                case 362:
                {
                    HashMap info = new HashMap();
                    Row timeFuncRow = wfStruct.getSpecificDateExpression(dateExpID,"Time_WorkFlow_Expr");
                    Long wfTemplateID = (Long)timeFuncRow.get("WORKFLOW_TEMPLATE_ID");
                    Long parameterID = (Long)timeFuncRow.get("PARAMETER_ID");
                    info.put("paramID",parameterID);
                    // The parameter ID travels to the called workflow through the info map under
                    // the key "paramID".
                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null,wfStruct,wfTemplateID,context,taskContext,opndInfo,info);
                    Object returnValue = message.getReturnValue();
                    if(returnValue ==  null){
                        return null;
                    }
                    else{
                        if(returnValue instanceof Timestamp){
                            return (Timestamp)returnValue;
                        }
                        else{
                            return (java.sql.Date)returnValue;
                        }
                    }
                }

                case 227 :
                {
                    Row nce = wfStruct.getSpecificDateExpression(dateExpID, "Date_Expr_To_Date");
                    Long expID         = (Long)nce.get("EXPRESSION_ID");
                    Long DateFormatID    = (Long)nce.get("DATE_FORMAT_EXPRESSION");        //Date Format Expression ID
                    return convertToDate(expID,DateFormatID,context,wfStruct,taskContext,opndInfo);
                }

                case 69 :
                {
                    Row nce = wfStruct.getSpecificDateExpression(dateExpID, "Time_Expr_To_Time");
                    Long expID           = (Long)nce.get("EXPRESSION_ID");
                    Long TimeID           = (Long)nce.get("DATE_FORMAT_EXPRESSION");
                    Long ZoneID           = (Long)nce.get("TIME_ZONE_EXPRESSION");
                    return convertToTime(expID,TimeID,ZoneID,context,wfStruct,taskContext,opndInfo);
                }

                case 501 :
                {
                    Row timeTExpOprIExprRow = wfStruct.getSpecificDateExpression(dateExpID, "Time_TExpr_Opr_IExpr");
                    int operator1 = ((Integer)timeTExpOprIExprRow.get("OPERATOR")).intValue();
                    Long leftExpID = (Long)timeTExpOprIExprRow.get("LEFT_EXPRESSION_ID");
                    Long rightExpID = (Long)timeTExpOprIExprRow.get("RIGHT_EXPRESSION_ID");
                    Date leftVal = (Date)getDateExpression(leftExpID, context, wfStruct, taskContext, opndInfo);
                    // The numeric right operand may come back as any number type, so it is
                    // normalised to a Long before use.
                    Object value = (Object)getNumericExpression(rightExpID,context,wfStruct,taskContext,opndInfo);
                    return (Date)WorkEngineUtil.evaluateTimeManipulatedOperation(leftVal,operator1,WorkEngineUtil.getLongValueFromObject(value));
                }

                case 1415:
                {
                    Row dateCondExprRow = wfStruct.getSpecificDateExpression(dateExpID,"Date_Cond_Expr");        
                    Long boolExpID = (Long)dateCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                    Long trueExpID = (Long)dateCondExprRow.get("TRUE_EXPRESSION_ID");
                    Long falseExpID = (Long)dateCondExprRow.get("FALSE_EXPRESSION_ID");
                    Date returnValue1 = null;
                    Boolean boolExp = (Boolean)evaluateRule(boolExpID, wfStruct, context, taskContext, opndInfo);
                    // A null condition result is treated as false, so the false expression is
                    // evaluated.
                    if ((boolExp != null) && (boolExp.booleanValue()))
                    {
                        returnValue1 = (Date)getDateExpression(trueExpID, context, wfStruct, taskContext, opndInfo);
                        return returnValue1;
                    }
                    else
                    {
                        returnValue1 = (Date)getDateExpression(falseExpID, context, wfStruct, taskContext, opndInfo);
                        return returnValue1;
                    }
                }
                    
                case 1209:
                {
                    Row dateListFunctionRow = wfStruct.getSpecificDateExpression(dateExpID,"Date_List_Functions");
                    int operator = ((Integer)dateListFunctionRow.get("OPERATOR")).intValue();
                    Long listExpID = (Long)dateListFunctionRow.get("LIST_EXPRESSION_ID");
                    Long parameterID = (Long)dateListFunctionRow.get("PARAMETER_ID");
                    // List evaluation errors go into a fresh list and are not added to the
                    // caller's opndInfo.
                    List listValue = getListExpression(listExpID,context,wfStruct,taskContext,new ArrayList());
                    Object returnValue2 = WorkEngineUtil.getListBasedFunctions(listValue,operator,parameterID,wfStruct,context,taskContext);
                    // A Timestamp result is rebuilt from its string form. Any other result must be
                    // a java.sql.Date.
                    return returnValue2 instanceof Timestamp ? Timestamp.valueOf(returnValue2.toString()) : (java.sql.Date)returnValue2;
                }

                case 304 :
                {
                    Row timeTimeFunctionRow = wfStruct.getSpecificDateExpression(dateExpID,"Time_Time_Function");
                    Long inputExpID = (Long)timeTimeFunctionRow.get("INPUT_EXPRESSION_ID");
                    int operator1 = ((Integer)timeTimeFunctionRow.get("OPERATOR")).intValue();
                    Long parameterID1 = (Long)timeTimeFunctionRow.get("PARAMETER_ID");
                    Date leftVal1 = getDateExpression(inputExpID,context,wfStruct,taskContext,opndInfo);
                    DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID1);
                    // Errors from evaluating the numeric parameter go to this local list, not to
                    // the caller's opndInfo.
                    List leftOpndInfo = new ArrayList();
                    
                    Row parameterListValuesRow = (Row)subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),new Integer(0),0));
                    
                    Long expID = (Long)parameterListValuesRow.get("EXPRESSION_ID");
                    Object val = getNumericExpression(expID,context,wfStruct,taskContext,leftOpndInfo);
                    Long rightVal1 = null;
                    // Only Long and Integer results are accepted as the amount. Any other result
                    // leaves rightVal1 null.
                    if (val instanceof Long)
                        rightVal1 = (Long)val;
                    else if (val instanceof Integer)
                    {
                        Integer integerVal = (Integer)val;
                        rightVal1 = new Long(integerVal.longValue());
                    }
                    return (Date)WorkEngineUtil.evaluateTimeManipulatedOperation(leftVal1,operator1,rightVal1);
                }
                    
                // An unrecognised date personality yields null without raising an error.
                default :
                    return null;
                    
            }
            
        }
        catch(Exception e){
            // Every failure from any branch is wrapped here, including the
            // WorkEngineSystemException thrown for an unknown relvar personality. The wrapper
            // carries dateExpID and the personality that was being evaluated.
            out.log( Level.INFO, "Error", e );
            EvalError error = new ExpressionEvalError(dateExpID, selectedExpression, wfStruct, errorCode, params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
    }
}
