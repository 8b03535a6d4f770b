package com.adventnet.workengine.task.internal;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.ExceptionTask;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskManagerImpl implements TaskManager {

    private static Logger out = Logger.getLogger(TaskManagerImpl.class.getName());
    /**
     * stopTask keeps waiting only while this flag is true.
     */
    private boolean          taskStatus =  false;
    private boolean          globalStatus =  false;
    /**
     * Holds the running task under the key "CURRENTTASK". stopTask returns at once when that key
     * is absent.
     */
    private Hashtable        currentTaskList = new Hashtable();
    private Row              currentTaskTemplateRow = null;

    
    /**
     * Returns null for a null value. clientObject is dereferenced directly for HashMap values, so
     * it must be non-null whenever a map can reach this method. Types not listed use toString.
     */
    private static String convertToString(Object value, ClientInterface clientObject){

        if( value == null){
            return null;
        }
 
        if( value instanceof  BigDecimal  ||  
            value instanceof  Double      || 
            value instanceof  Float       ||
            value instanceof  Integer     ||
            value instanceof  Long ){

            return value.toString();
        }

        if( value instanceof java.sql.Date   ){

           return WorkEngineUtil.getDateString(( java.sql.Date ) value,clientObject);
        }

        if( value instanceof Timestamp ){

           return WorkEngineUtil.getDateString(( Timestamp ) value, clientObject);
        }

        if( value instanceof Boolean  ){
      
           return String.valueOf((Boolean)value);
        }

        if( value instanceof String  ){
           return (String)value;
        }

        if( value instanceof HashMap ){
          return WorkEngineUtil.mapToString((HashMap)value,clientObject.isNestedMapEnabled());
        }
       
        return value.toString();
    }

    private String getTableAlias(DataObject pathObject)throws DataAccessException{

       // Reads TABLE_ALIAS from the Rename_Table_In_Path row matched on SEQUENCE_ID 2.
       Criteria cr = new Criteria( new Column("Rename_Table_In_Path",
                                                          "SEQUENCE_ID"),
                                                          Integer.valueOf(2),
                                                          0);

       Row  renameRow = pathObject.getRow( "Rename_Table_In_Path",cr);
       return (String)renameRow.get("TABLE_ALIAS");
    }

    private void getTablesList(DataObject pathObject)throws DataAccessException{
    }

    /**
     * Copies the client interface and only the five keys listed below, and only when they are
     * present in the source. Other keys in dest are never touched or removed. Both messages must
     * return non-null Hashtables.
     */
    public static void copySystemVariables (WorkFlowMessage source, WorkFlowMessage dest){

       Hashtable sourceSystemVarHash = (Hashtable) source.getWfSystemVarHash();
       Hashtable destSystemVarHash = (Hashtable) dest.getWfSystemVarHash();
       dest.setClientInterfaceObject(source.getClientInterfaceObject());

       if ( sourceSystemVarHash.containsKey("MICKEY_ADMIN")){
           destSystemVarHash.put("MICKEY_ADMIN", (String) sourceSystemVarHash.get("MICKEY_ADMIN"));
       }
       if ( sourceSystemVarHash.containsKey("MICKEY_ADMINMAILID")){
           destSystemVarHash.put("MICKEY_ADMINMAILID", (String) sourceSystemVarHash.get("MICKEY_ADMINMAILID"));
       }
       if ( sourceSystemVarHash.containsKey("MICKEY_USER")){
           destSystemVarHash.put("MICKEY_USER", (String) sourceSystemVarHash.get("MICKEY_USER"));
       }
       if ( sourceSystemVarHash.containsKey("MICKEY_USERMAILID")){
           destSystemVarHash.put("MICKEY_USERMAILID", (String) sourceSystemVarHash.get("MICKEY_USERMAILID"));
       }
       if ( sourceSystemVarHash.containsKey("CURRENT_IP_ADDRESS")){
           destSystemVarHash.put("CURRENT_IP_ADDRESS", (String) sourceSystemVarHash.get( "CURRENT_IP_ADDRESS"));
       }    
       
    }

    public static WorkFlowMessage callWorkflowTask(Long wfInstanceID, 
                                                   WorkFlowStructure wfStruct,
                                                   Long taskTemplateID, 
                                                   WorkFlowContext wfContext, 
                                                   TaskContext context,
                                                   List opndInfo)throws DataAccessException,
                                                                       MetaDataException,
                                                                       WorkFlowExecException, WorkEngineSystemException{
        return  callWorkflowTask(wfInstanceID, wfStruct,taskTemplateID,wfContext,context,opndInfo,null);
    } 

    /* @param externalInfo when given, holds the parameter ID under "paramID"; taskTemplateID
     * is then taken as the workflow template ID to call
     */

    public static WorkFlowMessage callWorkflowTask(Long wfInstanceID, 
                                                   WorkFlowStructure wfStruct,
                                                   Long taskTemplateID, 
                                                   WorkFlowContext wfContext, 
                                                   TaskContext context,
                                                   List opndInfo,HashMap externalInfo)throws DataAccessException,
                                                                       MetaDataException,
                                                                       WorkFlowExecException, WorkEngineSystemException{

        Long wfTemplateID = null;
        Long parameterID  = null;
        // Without externalInfo, both IDs come from the task's workflow-task row. With it,
        // taskTemplateID is already the target workflow template ID.
        if( externalInfo == null){
            Row wfTaskRow = wfStruct.getWorkFlowTask(taskTemplateID);
            wfTemplateID = (Long)wfTaskRow.get( "WORKFLOW_TEMPLATE_ID" );
            parameterID = (Long)wfTaskRow.get( "PARAMETER_ID" );            
        }
        else{
            wfTemplateID= taskTemplateID;
            parameterID =(Long)externalInfo.get( "paramID");
        }
        DataObject wfParameterObject = wfStruct.getParameterObject(parameterID);

        WorkEngine we = PersistenceUtil.getWorkEngine("WorkEngine");
        WorkFlowMessage tempMessage = new WorkFlowMessage();

        // Print-log lists and the executed-statement count are handed to the called workflow. The
        // count is read back into the caller at 262, so it accumulates across nested calls.
        HashMap<String, List> printLogListMap = wfContext.getMessage().getPrintLogMap();
        tempMessage.setPrintLogList(printLogListMap.get("PRINT_LOG_EXPR"), printLogListMap.get("PRINT_LOG_RELVARS"));
        tempMessage.setWorkFlowStatementExecuted(wfContext.getMessage().getWorkFlowStatementExecuted());
        
        tempMessage.setClientInterfaceObject(wfContext.getMessage().getClientInterfaceObject());
                
        
        copySystemVariables(wfContext.getMessage(),tempMessage);

        wfContext.getMessage().getClientInterfaceObject().getPropertyValue("DelugeWorkFlowCacheProp");
        
        // Must run before the parameter loop, which looks up variable and template names on
        // tempMessage by wfTemplateID.
        we.initWorkFlowMessage(wfTemplateID, tempMessage);
       
        Iterator wfParameters = wfParameterObject.getRows("Parameter_List_Values");
        while(wfParameters.hasNext()){

            Row nextVarRow = (Row) wfParameters.next();
            // SEQUENCE_ID gives the parameter's position, which maps to the variable name in the
            // called template.
            Integer seqID = (Integer)nextVarRow.get( "SEQUENCE_ID");
            String variableName = tempMessage.getVariableName(wfTemplateID, seqID);
            Long varExpressionID = (Long)nextVarRow.get("EXPRESSION_ID");

            // evaluate each parameter expression by its personality and bind it into the called workflow
            int expPersonality = wfStruct.getExpressionPersonality(varExpressionID);
            // Personality codes not listed here are skipped without error, so that parameter is
            // never bound in the called workflow.
            switch(expPersonality){

                case 32   :   Boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(varExpressionID,wfStruct,wfContext,context,opndInfo);
                              String bName = tempMessage.getNameByID(wfTemplateID);
                              tempMessage.setTemplateVariable(bName,variableName,booleanValue);
                              break;

                case 33   :   String result = WorkEngineRuleEvaluator.getStringExpression(varExpressionID,wfContext,wfStruct,context,opndInfo,null);
                              String sName = tempMessage.getNameByID(wfTemplateID);
                              tempMessage.setTemplateVariable(sName,variableName,result);
                              break;

                case 34   :   Object objValue=WorkEngineRuleEvaluator.getNumericExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String nName = tempMessage.getNameByID(wfTemplateID);
                              if( objValue instanceof Long){
                                  Long longValue = (Long)objValue;
                                  tempMessage.setTemplateVariable(nName,variableName,longValue);                        
                              }else if (objValue instanceof Integer){
                                  Integer intValue = (Integer)objValue;
                                  tempMessage.setTemplateVariable(nName,variableName,intValue);
                              }else if(objValue instanceof BigDecimal){
                                  tempMessage.setTemplateVariable(nName,variableName,(BigDecimal)objValue);
                              }else if( objValue instanceof Double){
                                  // Converts through toString so the decimal digits are kept: a
                                  // Double 0.1 becomes BigDecimal 0.1, not the binary expansion
                                  // 0.1000000000000000055511151231257827... that new
                                  // BigDecimal(double) would give. Numeric results of any other
                                  // type fall through all four checks, so that variable is left
                                  // unset.
                                  BigDecimal dblValue = new BigDecimal(objValue.toString()) ;
                                  tempMessage.setTemplateVariable(nName,variableName,dblValue);
                              }                                                              
                              break;

                case 35   :   Date datResult = WorkEngineRuleEvaluator.getDateExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String dName = tempMessage.getNameByID(wfTemplateID);
                              if( datResult instanceof Timestamp ){
                                  tempMessage.setTemplateVariable(dName,variableName,(Timestamp)datResult);
                              }else if( datResult instanceof java.sql.Date){
                                  tempMessage.setTemplateVariable(dName,variableName,(java.sql.Date)datResult);
                              }else if( datResult == null ){
                                  tempMessage.setTemplateVariable(dName,variableName,(java.sql.Date)datResult);
                              } else{
                                  throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(),new EvalError(ErrorCode.SOMETHING_WENT_WRONG));
                              }
                              break;

                case 73   :   String patternResult = WorkEngineRuleEvaluator.getComposedPattern(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String pName = tempMessage.getNameByID(wfTemplateID);   
                              tempMessage.setTemplateVariable(pName,variableName,patternResult);
                              break;

                case 290  :   WorkEngineRuleEvaluator.setDataObjectVariable(varExpressionID, wfStruct, wfContext, context, tempMessage, wfTemplateID,variableName, true);
                              break;

                case 502  :   HashMap mapResult = WorkEngineRuleEvaluator.getMapExpression(varExpressionID,wfContext,context,wfStruct, opndInfo);
                              String mName = tempMessage.getNameByID(wfTemplateID); 
                              tempMessage.setTemplateVariable(mName,variableName,mapResult);
                              break;

                case 121  :   DataObject collresult = WorkEngineRuleEvaluator.getCollectionExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String cName = tempMessage.getNameByID(wfTemplateID);
                              // Binds a clone rather than the evaluated DataObject itself. A null
                              // collection result throws NullPointerException here.
                              tempMessage.setTemplateVariable(cName,variableName,(DataObject)collresult.clone());

                              break;
                                                            
                case 1200 :   List listResult = WorkEngineRuleEvaluator.getListExpression(varExpressionID,wfContext,wfStruct,context,opndInfo);
                              String lName = tempMessage.getNameByID(wfTemplateID);
                              tempMessage.setTemplateVariable(lName,variableName,listResult);
                              break;
            }        
        }

        // After the call, the caller's statement count and JS buffer are updated from the called
        // workflow. The caller's limitation map is replaced by the returned one, not merged with
        // it.
        WorkFlowMessage returnMessage = we.executeWorkFlow(tempMessage); 
        wfContext.getMessage().setWorkFlowStatementExecuted(returnMessage.getWorkFlowStatementExecuted());
        wfContext.setLimitationMap(returnMessage.getLimitationMap());
        wfContext.getMessage().appendjsBuffer(returnMessage.getJSBufferString());

        fetchWFTaskTemplateVariables(wfContext, returnMessage);        
        return returnMessage;
    } 

    /**
     * Parses value through toString into a BigDecimal before looking at the column type, so even a
     * column type that is returned unchanged needs a parseable number. A null value throws
     * NullPointerException. Conversion narrows silently: "3.9" for an INTEGER column gives 3, and
     * longValue keeps only the low 64 bits of a value too large for BIGINT.
     */
    private Object getProperNumValueByType(String tableName, String columnName, Object value) throws MetaDataException {
        TableDefinition tableDfn = MetaDataUtil.getTableDefinitionByName(tableName);
        ColumnDefinition colDfn = tableDfn.getColumnDefinitionByName(columnName);

        String colDataType = colDfn.getDataType();
        BigDecimal d  = new BigDecimal( value.toString());
        if( colDataType.equals( "BIGINT") ) {

           return d.longValue();
        }

        if( colDataType.equals( "DOUBLE" )) {
              return d.doubleValue();
        } 

        if( colDataType.equals( "FLOAT" ) ) {

            return d.floatValue();
        }

        if( colDataType.equals( "INTEGER" ) ) {

            return d.intValue();
        }

        return value;
    }

    /**
     * Resolves a view relvar only one level down, to the input relvar of its selection or
     * projection. Any other view personality keeps the original relvar ID for the table lookup.
     */
    private String getTableName( Long relVarID, WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException {

       int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
       // a view relvar is resolved to the input relvar of its selection or projection
       if( relVarPersonality == 36){
           Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
           Long viewID1 = (Long)relVarToView.get("VIEW_ID");
           int viewPersonality = wfStruct.getViewsPersonality(viewID1);

           switch (viewPersonality) {

               case 39: 
                    Row selectionOprRow = wfStruct.getSpecificViews(viewID1,"Selection_Operator");
                    relVarID = (Long)selectionOprRow.get("INPUT_RELVAR_ID");
                    break;

               case 41:
                    Row projOprRow = wfStruct.getSpecificViews(viewID1,"Projection_Operator");
                    relVarID = (Long)projOprRow.get("INPUT_RELVAR_ID");
                    break;
              }
            }

        Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
        return (String) relVarToTable.get("TABLE_NAME");
    }

    /**
     * When the template has no DelRow_Coll_Criteria row, null is passed as the criteria.
     */
    private void deleteRowBasedOnCriteria( WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext context,
                                       DataObject curTemplate, String variableName, Long tID) throws MetaDataException, DataAccessException
                                                                                                                ,WorkFlowExecException, WorkEngineSystemException{
        Criteria ct = null;
        Row boolRow = curTemplate.getRow("DelRow_Coll_Criteria");
        if(boolRow != null){
            Long booleanExprID = (Long)boolRow.get("BOOLEAN_EXPRESSION_ID");
            Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
            ct = CriteriaUtil.formCriteria(booleanExpRow, wfStruct, wfContext, context);
        }
        wfContext.getMessage().deleteCollectionVar(tID,variableName,ct);        
    }

    /**
     * Returns null when the relvar or view personality is not handled. It also returns null when
     * the view query has no select columns or its first column has no table alias.
     */
    private Object getResultForRelVars( Long relVarID, WorkFlowStructure wfStruct, WorkFlowContext wfContext, TaskContext context)
                                                                                        throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{
       int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
       Object result = null;

       switch (relVarPersonality) {

           case 36 : 

                Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID);
                Long viewID1 = (Long)relVarToView.get("VIEW_ID");
                int viewPersonality = wfStruct.getViewsPersonality(viewID1);
                wfStruct.getSpecificViews(viewID1,"Views");
 
                switch (viewPersonality) {
                
                      case 39     : SelectQuery query = CriteriaUtil.getQueryForSelection(wfStruct, wfContext, viewID1,null, context);
                                    List selectColumns = query.getSelectColumns();
                                    String tabName = null;
                                    if( selectColumns.size() > 0){
                                       Column col = (Column)selectColumns.get(0);
                                       tabName=col.getTableAlias();
                                    }
                                    if( tabName != null){
                                         result = PersistenceUtil.getCachedPersistence().get(query);
                                    }
                                    break;
     
                      case 41     : SelectQuery outQuery = CriteriaUtil.getQueryForProjection( wfStruct, wfContext, viewID1,null, context);
                                    List selectedColumns = outQuery.getSelectColumns();
                                    String tabsName = null;
                                    if( selectedColumns.size() > 0)
                                    {
                                       Column cols = (Column) selectedColumns.get(0);
                                       tabsName=cols.getTableAlias();
                                    } 
                                    if( tabsName != null ){
                                         result = PersistenceUtil.getCachedPersistence().get(outQuery);   
                                    }
                }
                break;
                
           case 37     :

                Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
                String tableName = (String) relVarToTable.get("TABLE_NAME");

                // Reads every column and every row of the mapped table, with no criteria.
                SelectQuery query1 =  new SelectQueryImpl(new Table( tableName ));
                Column cc = new Column(tableName,"*");                
                query1.addSelectColumn(cc);  
                result = PersistenceUtil.getCachedPersistence().get(query1);       
       } 
       return result;
    }
        
    @Override
    public void stopTask() throws WorkFlowExecException  {

        try{
             Object currentTask = currentTaskList.get("CURRENTTASK");
             if( currentTask == null ){
                 return;
             }

             if( currentTask instanceof Task  ){
                   Task curt = (Task)currentTask;
                   curt.stopTask();
             }else if( currentTask instanceof ExceptionTask ) {
                   ExceptionTask task = (ExceptionTask)currentTask;
             }

             // Polls once per second for at most WAIT_TIME/1000 seconds, with integer division.
             // For example, 4500 ms gives 4 polls, and anything below 1000 ms gives no wait at
             // all. An interrupted sleep still counts as one second.
             long currentTaskWaitTime = (Long)currentTaskTemplateRow.get("WAIT_TIME");
             long wait = currentTaskWaitTime/1000;

             // wait up to the task's configured wait time for it to finish
             while( (taskStatus) && (wait > 0) ){
                     try {
                          Thread.sleep(1000);    
                          wait--;
                     } catch( Exception io ){
                         out.log( Level.INFO, "Error", io );
                         wait--;
                     }
             }

             globalStatus = false;
        } catch ( Exception io ) {
               out.log( Level.INFO, "Error", io );
        }
    }


    /**
     * Keys are SEQUENCE_NUMBER values, so a repeated number keeps only the last row read.
     * Hashtable iteration has no order, so callers must read entries by key to follow the
     * sequence.
     */
    private Hashtable getConcatenatedStatementList(DataObject ccTaskTemplate) throws DataAccessException{

        Hashtable sortedTable = new Hashtable();
        Iterator it = ccTaskTemplate.getRows("Concat_Task_List");
        while( it.hasNext()){
            Row nextRow = (Row)it.next();
            Integer sequenceNumber = (Integer)nextRow.get("SEQUENCE_NUMBER");
            Long statementID = (Long)nextRow.get("STATEMENT_ID");
            sortedTable.put( sequenceNumber, statementID);
        }
        return sortedTable;
    }
}
