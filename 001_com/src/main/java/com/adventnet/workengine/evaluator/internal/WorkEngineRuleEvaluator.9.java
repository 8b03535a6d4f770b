package com.adventnet.workengine.evaluator.internal;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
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
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.message.XMLTemplateData;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Resolves list-valued workflow expressions. Each list expression id maps to one kind, and
 * getListExpression reads that kind's row from the WorkFlowStructure and evaluates it against the
 * current message and task context.
 */
public class WorkEngineRuleEvaluator {

    private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());

    private static ClientServiceInterface clientService = ClientServiceFactory.getInstance();
    /**
     * Evaluates the list expression with the given id.
     * @param  listExpID : The list expression id
     * @param  context : The Work Flow Context
     * @param  wfStruct : The Work Flow Structure
     * @param  taskContext : The Task Context
     * @param  opndInfo : Collects the evaluation errors of the operands
     */
    public static List getListExpression(Long listExpID,WorkFlowContext context,WorkFlowStructure wfStruct,TaskContext taskContext,List opndInfo) throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException {

      // The kind read here picks the case below. It is also passed into the ExpressionEvalError
      // built in the outer catch. An unknown kind returns null without any error.
      int selectedExpression = wfStruct.getListPersonality(listExpID);
      // Stays NONE unless a case sets it just before rethrowing. The outer catch wraps every
      // failure with whatever errorCode and params hold at that moment.
      ErrorCode errorCode = ErrorCode.NONE;
      Object[] params = new Object[0];
      try {
        List returnValue = null;
        ClientInterface clientObj = context.getMessage().getClientInterfaceObject();
        Long adminZuid = clientObj.getAdminZUID();

        switch(selectedExpression) {
        	case 1212:
            // Locals declared without braces in this case (operator, pathID, pathObject,
            // returnList and others) stay in scope for later cases. Those cases reuse them and
            // assign them before reading. Putting this case in braces would stop the later cases
            // from compiling.
            Row lDobjVar;
            Long lTemplateID;
            String lVariableName;
            String lTableName;
            String lColumnName;
            Long pathID;
            DataObject pathObject;
            Integer operator;
            lDobjVar = wfStruct.getSpecificListExpression(listExpID,"List_DataObj_Vars");
            lTemplateID     = (Long)lDobjVar.get("TEMPLATE_ID");
            lVariableName   = (String)lDobjVar.get("VARIABLE_NAME");
            lTableName      = (String)lDobjVar.get("TABLE_NAME");
            lColumnName     = (String)lDobjVar.get("COLUMN_NAME");
            operator        = (Integer)lDobjVar.get("OPERATOR");
            pathID          = (Long)lDobjVar.get("PATH_ID");
            pathObject = null;

            if(pathID != null) {
              pathObject = wfStruct.getSpecificPathObject(pathID);
            }

           // The time index -1 and the LIST type string go to the shared data object evaluator. A
           // path object is passed only when the row has a PATH_ID.
           List returnList = (List) getDataObjectExpressionValue(context,wfStruct,listExpID,lTemplateID,lVariableName,lTableName,lColumnName,-1,Expression.LIST.toString(),opndInfo, operator,pathObject);
           // Lists over 500 entries are only logged at SEVERE with the workflow and expression
           // ids. The full list is still returned.
           if (returnList != null && returnList.size() > 500) {
                out.log(Level.SEVERE, "List_DataObj_Vars value access log "+
                        "\nWorkflowID = {0} \nExpressionID : {1}",
                        new Object[]{wfStruct.getWorkFlowTemplateID(),listExpID});
            }
           return returnList;

           case 1210:
           	Row listStrFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_String_Functions");
            int operator1 = (Integer) listStrFunctionRow.get("OPERATOR");
            Long stringExpID = (Long) listStrFunctionRow.get("STRING_EXPRESSION_ID");
            Long parameterID = (Long) listStrFunctionRow.get("PARAMETER_ID");

            // Only this operator evaluates the string with an XMLTemplateData holder. If that
            // yields parsed XML content, the parsed data is passed on instead of the raw string.
            if(operator1 == 1310) {
            	    XMLTemplateData xmlData = new XMLTemplateData();
                  // Errors from the inner string expression go to a fresh list, not to opndInfo,
                  // so they never reach the caller's operand errors.
                  String strExpressionStr = getStringExpression(stringExpID, context, wfStruct, taskContext, new ArrayList(),xmlData);

                  if (xmlData.getParsedXMLContent() == null) {
                      return (List) WorkEngineUtil.getListBasedFunctions(strExpressionStr, operator1, parameterID, wfStruct, context, taskContext);
                  }
                  return (List) WorkEngineUtil.getListBasedFunctions(xmlData, operator1, parameterID, wfStruct, context, taskContext);
            }

            String strExpressionStr = getStringExpression(stringExpID, context, wfStruct, taskContext, new ArrayList(),null);
            return (List) WorkEngineUtil.getListBasedFunctions(strExpressionStr, operator1, parameterID, wfStruct, context, taskContext);

          case 256:
          	Row bece = wfStruct.getSpecificListExpression(listExpID, "List_MExpr_Opr_SExpr");

            Long leftExpID         = (Long) bece.get("LEFT_EXPRESSION_ID");
            Long rightExpID        = (Long) bece.get("RIGHT_EXPRESSION_ID");

            Object map1 = getMapExpression(leftExpID, context, taskContext, wfStruct, opndInfo);
            int mapOperator = (Integer)bece.get("OPERATOR");
            String key = null;

            // With no right expression the map operator gets a null key. getExpression's result is
            // cast to String, so a non-string key fails here.
            if (rightExpID != null) {
                key = (String) getExpression(rightExpID, context, taskContext, wfStruct, opndInfo);
            }

            return (List) WorkEngineUtil.evaluateMapExpression(map1, mapOperator, key, context.getMessage().getClientInterfaceObject());

          case 138:
            DataObject dataObject = wfStruct.getListDOAggExpression(listExpID);
            Row ndav = null;
            boolean isPersonality = false;
              ndav = dataObject.getRow("List_DOAgg_Vars");
              // A personality aggregate skips this block and falls into the next case.
              isPersonality = ((Boolean)ndav.get("ISPERSONALITY")).booleanValue();
              if(!isPersonality) {
            String nViewName     = (String)ndav.get("NAME");
            String tableName     = (String)ndav.get("TABLE_NAME");
            String columnName    = (String)ndav.get("ATTRIBUTE_NAME");
            operator             = (Integer)ndav.get("AGGREGATE_OPERATOR");

            JoinDetail joinDetail = new JoinDetail();

            Criteria cr = null;

            // Criteria come only from an optional List_DOAgg_Crit row. Without one, the query is
            // limited only by the not-null style criterion added further down.
            if(dataObject.containsTable("List_DOAgg_Crit")) {
            	Row criteriaRow      = dataObject.getRow("List_DOAgg_Crit");
              Row boolExpressionRow = null;
              Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
              boolExpressionRow = new Row("Boolean_Expressions");
              boolExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);

              // The push and pop must bracket formCriteria. That way the joinDetail is the current
              // one only while this expression's criteria are formed.
              WorkEngineUtil.pushJoinDetail(joinDetail);
              cr = CriteriaUtil.formCriteria(boolExpressionRow,wfStruct,context,taskContext);
              cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName,cr);
              WorkEngineUtil.popJoinDetail();

            }

            pathID = (Long)ndav.get("PATH_ID");
            pathObject = null;

            String aliasTableName = tableName;

            if(pathID != null) {
              // The path id must reach joinDetail before addJoinDetails below builds the join map
              // from it.
              joinDetail.addPathID(pathID);
              pathObject = wfStruct.getSpecificPathObject(pathID);
            }

            // With a path, the column is read through the alias that Rename_Table_In_Path gives
            // for this table name. Without one, the table name itself is used.
            if(pathObject != null) {
              Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
              Criteria cri = new Criteria(col, tableName,0);
              Row pRow = pathObject.getRow("Rename_Table_In_Path", cri);
              aliasTableName = (String)pRow.get("TABLE_ALIAS");
            }

            // The join map is built once per list expression id and kept in wfStruct. Later
            // evaluations reuse it, so any path added to joinDetail after the first run has no
            // effect.
            HashMap joinDetailsHash = wfStruct.getJoinDetailMap(listExpID);
            if(joinDetailsHash == null) {
              joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
              wfStruct.addJoinDetailMap(listExpID,joinDetailsHash);
            }

            String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
            List joinList = (List)joinDetailsHash.get("joinlist");
            Connection connection = null;
            DataSet ds = null;
            Table table = new Table(dominantTable);
            try {
               RelationalAPI relationalAPI = RelationalAPI.getInstance();

               connection = relationalAPI.getConnection();
               SelectQuery selectQuery = new SelectQueryImpl(table);

               Column c = new Column(aliasTableName,columnName);
               // The criterion on the selected column is ANDed onto any formed criteria, so it is
               // always present.
               cr = (cr == null) ? new Criteria(c,null,1):cr.and(new Criteria(c,null,1));
               // Only aggregate operator 68 adds a select column, a distinct one. Other operators
               // leave the select list as the query builds it.
               switch(operator) {
                 case 68:
                   selectQuery.addSelectColumn(c.distinct());
                   break;
               }
               if(joinList != null) {
                  for(int i=0; i< joinList.size();i++) {
                    selectQuery.addJoin((Join)joinList.get(i));
                  }
                  // Joins are rearranged only after all of them have been added.
                  selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
               }
               if(cr != null) {
                 selectQuery.setCriteria(cr);
               }
               // The cache is keyed by the finished query. Criteria and joins must be fully set
               // before this lookup and the put below, or different expressions would share
               // entries.
               returnValue = (List) clientService.getFromCGCache(clientService.getAggQuerySegmentName(),selectQuery);
               out.log(Level.INFO,"\nValue from CGCache : {0}",returnValue);
               if (returnValue != null) {
                  // A copy is returned so the caller can change the list without altering the
                  // cached one. The cached value must be an ArrayList for this cast.
                  return (List)((ArrayList)returnValue).clone();
               }
               returnValue = new ArrayList();
               ds = relationalAPI.executeQuery(selectQuery,connection);
               Object value = null;
               while(ds.next()) {
                 value = ds.getValue(1);
                 // Timestamps are shifted to the client's time zone before they are stored in the
                 // list and the cache.
                 if (value instanceof Timestamp) {
                   value = (Timestamp) context.getMessage().getClientInterfaceObject().getConvertedTimeZone((Timestamp)value,false);
                 }

                 // For these two columns the user id is replaced by a screen name. If the lookup
                 // fails, the raw id is kept and the loop continues.
                 if (columnName.equals("ADDED_USER_ID") || columnName.equals("MODIFIED_USER_ID")) {
                     try {
                         value = context.getMessage().getClientInterfaceObject().getScreenName((Long)value);
                     }catch (Exception ex) {
                         out.log(Level.INFO,"Converting USER_ID to USER_NAME fails",ex);
                     }
                  }
                  returnValue.add(value);
               }
               // The list is cached only after every row has been read. A failure during reading
               // leaves the cache untouched.
               clientService.putToCGCache(clientService.getAggQuerySegmentName(),selectQuery,returnValue);
            } catch (Exception e) {
              out.log(Level.INFO,"Error",e);
            }  finally {
               try {
                  if (ds != null) {
                     ds.close();
                  }
               } catch(Exception eds) {
                  out.log(Level.INFO,"Error",eds);
               }
               try {
                  if (connection != null) {
                     connection.close();
                  }
               } catch(Exception econn) {
                  out.log(Level.INFO,"Error",econn);
               }
            }
            return (List)((ArrayList)returnValue).clone();
              }
            // personality aggregates are evaluated as data object expression aggregates below

          case 144: {
          dataObject = wfStruct.getListDOAggExpression(listExpID);
          // The personality path from the case above enters here too and reads
          // List_DOExpr_Agg_Vars from a freshly fetched data object.
          ndav = dataObject.getRow("List_DOExpr_Agg_Vars");
          String columnName    = (String)ndav.get("ATTRIBUTE_NAME");
          operator             = (Integer)ndav.get("AGGREGATE_OPERATOR");

          JoinDetail joinDetail = new JoinDetail();

          Long dobjID = (Long)ndav.get("DATAOBJ_EXPRESSION_ID");

          long tempID = wfStruct.getWorkFlowTemplateID();

          Row varObj = wfStruct.getSpecificDOExpression(dobjID,"DataObj_Expr_Var");
          String variableName = (String)varObj.get("VARIABLE_NAME");
          Row dobjRow = wfStruct.getNViewVariablesRow(tempID,variableName);
          String nViewName = (String)dobjRow.get("VIEW_NAME");
          // The table name is derived from the view name, e.g. view Orders gives t_Orders. It is
          // used to find the path alias and as the column's table.
          String tableName = "t_"+nViewName;

          pathID = (Long)ndav.get("PATH_ID");
          pathObject = null;
          String aliasTableName = tableName;

          if(pathID != null) {
            joinDetail.addPathID(pathID);
            pathObject = wfStruct.getSpecificPathObject(pathID);
          }

          if(pathObject != null) {
            Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
            Criteria cri = new Criteria(col, tableName,0);
            Row pRow = pathObject.getRow("Rename_Table_In_Path", cri);
            aliasTableName = (String)pRow.get("TABLE_ALIAS");
          }

          HashMap joinDetailsHash = wfStruct.getJoinDetailMap(listExpID);
          if(joinDetailsHash == null) {
            joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
            wfStruct.addJoinDetailMap(listExpID,joinDetailsHash);
          }

          String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
          List joinList = (List)joinDetailsHash.get("joinlist");
          // The criteria come from the message's data object criteria for this template and
          // variable, and may be null. The column criterion below is then the only one.
          Criteria ct =  context.getMessage().getDOCriteriaExpression(tempID,variableName);
          Connection connection = null;
          DataSet ds = null;
          Table table = new Table(dominantTable);
          // Reset here because this case may be entered by falling through from the case above.
          returnValue = null;
          try {
             RelationalAPI relationalAPI = RelationalAPI.getInstance();

             connection = relationalAPI.getConnection();
             SelectQuery selectQuery = new SelectQueryImpl(table);

             Column c = new Column(aliasTableName,columnName);
             ct =  (ct == null) ? new Criteria(c,null,1):ct.and(new Criteria(c,null,1));
             switch(operator) {
               case 68:
                 selectQuery.addSelectColumn(c.distinct());
                 break;
             }
             if(joinList != null) {
                for(int i=0; i< joinList.size();i++) {
                  selectQuery.addJoin((Join)joinList.get(i));
                }
                selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
             }
             if(ct != null) {
               selectQuery.setCriteria(ct);
             }

             returnValue = (List) clientService.getFromCGCache(clientService.getAggQuerySegmentName(),selectQuery);
             out.log(Level.INFO,"\nValue from CGCache : {0}",returnValue);
             if (returnValue != null) {
                return (List)((ArrayList)returnValue).clone();
             }
             returnValue = new ArrayList();
             ds = relationalAPI.executeQuery(selectQuery,connection);
             Object value = null;
               while(ds.next()) {
                 value = ds.getValue(1);
                 if (value instanceof Timestamp) {
                   value = (Timestamp) context.getMessage().getClientInterfaceObject().getConvertedTimeZone((Timestamp)value,false);
                 }
                 if (columnName.equals("ADDED_USER_ID") || columnName.equals("MODIFIED_USER_ID")) {
                      try {
                          value = context.getMessage().getClientInterfaceObject().getScreenName((Long)value);
                      }catch (Exception ex) {
                          out.log(Level.INFO,"Converting USER_ID to USER_NAME fails",ex);
                      }
                  }
                  returnValue.add(value);
               }
               clientService.putToCGCache(clientService.getAggQuerySegmentName(),selectQuery,returnValue);
          } catch (Exception e) {
              out.log(Level.INFO,"Error",e);
          }  finally {
            try {
               if (ds != null) {
                  ds.close();
               }
            } catch(Exception eds) {
               out.log(Level.INFO,"Error",eds);
            }
            try {
               if (connection != null) {
                  connection.close();
               }
            } catch(Exception econn) {
               out.log(Level.INFO,"Error",econn);
            }
          }
          return (List)((ArrayList)returnValue).clone();
          }

        case 1205 :
            Row listFuncRow = wfStruct.getSpecificListExpression(listExpID, "List_List_Functions");
            int listFuncOperator = (Integer) listFuncRow.get("OPERATOR");
            Long inputListExpID = (Long) listFuncRow.get("INPUT_LIST_EXPRESSION");
            Long paramID = (Long) listFuncRow.get("PARAMETER_ID");

            // The input list's evaluation errors go to a fresh list, not to opndInfo.
            List listValue = getListExpression(inputListExpID, context, wfStruct, taskContext, new ArrayList());

            return (List)WorkEngineUtil.getListBasedFunctions(listValue, listFuncOperator, paramID, wfStruct, context, taskContext);
        
            case 290 :            
            HashMap<String,String> methodDet = new HashMap<String, String>();
            Row hidRow = wfStruct.getSpecificListExpression(listExpID,"List_Url_Functions");
            int listURLOperator = ((Long)hidRow.get("URL_OPERATOR")).intValue();
            paramID = (Long) hidRow.get("PARAMETER_ID");
            SortedMap parameterMap = WorkEngineUtil.getParameterMap(paramID,wfStruct);
            Long expressionID = null;
            Object objValue = null;
            // The size is taken before the loop because each pass removes the first key.
            // Parameters are therefore evaluated in ascending key order.
            int parameterSize = parameterMap.size();
            List parameterResult = new ArrayList();
            for(int i = 0 ; i < parameterSize ; ++i)
            {
                expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
                objValue = (Object) getExpression(expressionID, context, taskContext, wfStruct,opndInfo);
                parameterResult.add(objValue);
            }
            
            returnList = new ArrayList();
            HashMap<Integer, Object[]> invokeUrlFunDetails = WorkEngineUtil.INVOKEURLFUNCTIONS;
            Object[] invokeUrlDet = invokeUrlFunDetails.get(listURLOperator);
            // The containsKey check runs first, so invokeUrlDet is indexed only when the operator
            // has an entry. If it has none, or its type entry is not 1200, an empty list is
            // returned.
            if(invokeUrlFunDetails.containsKey(listURLOperator) && new Integer (invokeUrlDet[0].toString()) == 1200)
            {			
                try
                {
                    returnList = (List) callInvokeUrlFunction(listURLOperator,parameterResult,context);
                    return returnList;
                }catch(Exception ex)
                {
                    out.log(Level.INFO,"Error",ex);
                    // The error code and the task detail from invokeUrlDet are set before
                    // rethrowing so the outer catch reports them.
                    errorCode = ErrorCode.ERR_EVAL_INVOKE_API_TASK;
                    params = new Object[1];
                    params[0] = invokeUrlDet[1];  
                    out.log(Level.SEVERE,"Invoke API error trace ZUID {0} Task Details {1}", new Object[]{adminZuid,params[0].toString()});
                    throw ex;				
                }        
            }            
            return returnList;
            
         case 294 :    
            Row extFuncRow = wfStruct.getSpecificListExpression(listExpID,"List_External_Function");
            int extFuncOperator = ((Long)extFuncRow.get("OPERATOR")).intValue();
            paramID = (Long) extFuncRow.get("PARAMETER_ID");
            
            switch(extFuncOperator)
            {
                // Only operator 3 runs the init workflow with the parameter id. Any exception it
                // throws is logged and not rethrown.
                case 3:
                try
                {
                    Long wfID = context.getMessage().getClientInterfaceObject().getInitWorkflow();
                    HashMap externalInfo = new HashMap();
                    externalInfo.put("paramID",paramID);
                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct,wfID,context, taskContext, opndInfo,externalInfo);
                    List returnValue1 = (ArrayList)message.getReturnValue();
                    return returnValue1;
                }catch(Exception ex)
                {
                    out.log(Level.INFO,"Error",ex);
                    break;
                }
            }
            // other operators and failed calls continue with the data object variables below

	      case 1406:
	        Row listFieldExprRow = wfStruct.getSpecificListExpression(listExpID,"List_DO_Vars");
	        Long dobjExprID = (Long) listFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
	        operator = (Integer)listFieldExprRow.get("OPERATOR");
	        DataObject doObj = wfStruct.getDataObjExprVars(dobjExprID);
	        Hashtable defObjDet = new Hashtable();
              // The view name and the boolean expression come from the data object expression this
              // list field refers to.
              Row nViewRow = doObj.getRow("NViewObj_Expr_Define");
              String nViewName = (String)nViewRow.get("NVIEW_NAME");
              Row boolExprRow = doObj.getRow("DataObj_Expr_Define");
              Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
              Row boolExpressionRow = new Row("Boolean_Expressions");
              boolExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
              JoinDetail joinDetail = new JoinDetail();
              // Same push/pop bracket as above. The criteria joins are recorded on this joinDetail
              // before the join map is built.
              WorkEngineUtil.pushJoinDetail(joinDetail);
              Criteria cr = CriteriaUtil.formCriteria(boolExpressionRow,wfStruct,context,taskContext);
              cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName,cr);
              WorkEngineUtil.popJoinDetail();

	         String tableName = (String) listFieldExprRow.get("TABLE_NAME");
	         String columnName = (String) listFieldExprRow.get("COLUMN_NAME");

              pathID = (Long) listFieldExprRow.get("PATH_ID");
              pathObject = null;
              if(pathID != null) {
                joinDetail.addPathID(pathID);
                pathObject = wfStruct.getSpecificPathObject(pathID);
              }


            //sort columns
            List sortColumns = null;
            List sortROWS1 = new ArrayList();
            if(doObj.containsTable("DO_Expr_Order")) {
              sortColumns = new ArrayList();

              // The TreeMap orders sort rows by POSITION. Two rows with the same position keep
              // only the last one read.
              SortedMap orderMap  = Collections.synchronizedSortedMap(new TreeMap());
              Iterator<Row> itr = (Iterator<Row>)doObj.getRows("DO_Expr_Order");
              while(itr.hasNext()) {
                 Row doExprOrderRow = itr.next();
                 orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
              }

              while(orderMap.size() > 0) {
                 Object orderKey = (Object)orderMap.firstKey();
                 Row orderRow =  (Row)orderMap.remove(orderKey);
                 String sortTableName = (String) orderRow.get("TABLE_NAME");
                 Long sortPathID = (Long)orderRow.get("PATH_ID");
                 if(sortPathID != null) {
                    // Sort path ids are added before the join map is built further down. The sort
                    // table is then referred to by its path alias.
                    joinDetail.addPathID(sortPathID);
                    DataObject sortPathObject = wfStruct.getSpecificPathObject(sortPathID);
                    sortTableName = WorkEngineUtil.getTableAlias(sortPathObject);
                 }
                 int sortOperator = (Integer) orderRow.get("OPERATOR");
                 // Sort operator 1 orders by the list's own table and column, not the sort row's.
                 // It builds a "field" function with that column first and the user ids after, in
                 // the order isAsc asks for.
                 if(sortOperator ==  1) {
                   boolean isAsc = ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue();
                   try {
	                 List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
	                 sortROWS1 = new ArrayList(userIds) ;
	                 Column col = new Column(tableName,columnName);
	                 sortROWS1.add(0, col);
		             Column cc = new Column(tableName,columnName);
		             Column column = cc; 
                  	cc = Column.createFunction("field", sortROWS1.toArray());
             		// Always ascending, because the user id order already carries the direction.
             		SortColumn sortColumn = new SortColumn(cc, true) ;
                   sortColumns.add(sortColumn);
                   }catch(Exception e) {
                    e.printStackTrace();
                   }
                 }else {
                   SortColumn sortColumn = new SortColumn(sortTableName,(String)orderRow.get("COLUMN_NAME"),((Boolean)orderRow.get("IS_ASCENDING")).booleanValue());
                   sortColumns.add(sortColumn);
                 }
              }
            }
            //sort columns ends
            
            //range
            Range range = null;
            if(doObj.containsTable("DO_Expr_Limit")) {
              Row crLimitRow = doObj.getRow("DO_Expr_Limit");
              // The range bounds are numeric expressions cast to Long and cut to int. For example,
              // start 5 and end 14 give Range(5, 10), since the end is inclusive.
              int startIndex = ((Long)getNumericExpression((Long)crLimitRow.get("START_RANGE"),context,wfStruct,taskContext,opndInfo)).intValue();
              int noOfObjects = 0;
              // Without END_RANGE the count stays 0 and only the start index is set.
              if(crLimitRow.get("END_RANGE") != null) {
                int endIndex = 0;
                endIndex =  ((Long)getNumericExpression((Long)crLimitRow.get("END_RANGE"),context,wfStruct,taskContext,opndInfo)).intValue();
                noOfObjects = endIndex - startIndex + 1;
              }
              range = new Range(startIndex,noOfObjects);
            }

            // Operator 1 keeps any start index but always fetches exactly one row; with no range
            // it starts at 0.
            if(operator ==  1) {
                int startIndex = (range == null) ? 0 : range.getStartIndex();
                range = new Range(startIndex,1);
              }
            
            // The join map is built after every criteria, list-field and sort path id has been
            // added to joinDetail, on the first evaluation only.
            HashMap joinDetailsHash = wfStruct.getJoinDetailMap(listExpID);
            if(joinDetailsHash == null) {
              joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
              wfStruct.addJoinDetailMap(listExpID,joinDetailsHash);
            }

            DataObject resultant =  PersistenceUtil.getForViewRange(nViewName,cr, sortColumns, true,range,joinDetailsHash,true,true,0);
	        returnList = constructListFromNview(context,resultant,tableName,columnName,pathObject);
                if (returnList != null && returnList.size() > 500) {
                    out.log(Level.SEVERE, "List_DO_Vars value access log "+
                            "\nWorkflowID = {0} \nExpressionID : {1}",
                            new Object[]{wfStruct.getWorkFlowTemplateID(),listExpID});
                }
	        return returnList;

          case 1214 :
          	Row taskRow = wfStruct.getSpecificListExpression(listExpID,"List_Task_To_List");
            Long listTaskTempID = (Long) taskRow.get("TASK_TEMPLATE_ID");
            WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct,listTaskTempID,context, taskContext, opndInfo);
            Object returnValue1 = message.getReturnValue();
            // A null task result gives null, not an empty list. A non-list result fails the cast
            // and is wrapped by the outer catch.
            if(returnValue1 == null)
              return null;
            return (List)returnValue1;

          case 1216:
          	HashMap info = new HashMap();
            Row wfExprRow = wfStruct.getSpecificListExpression(listExpID,"List_WorkFlow_Expr");
            Long wfTempID = (Long)wfExprRow.get("WORKFLOW_TEMPLATE_ID");
            Long wfParamID = (Long)wfExprRow.get("PARAMETER_ID");
            info.put("paramID",wfParamID);
            message = TaskManagerImpl.callWorkflowTask(null, wfStruct,wfTempID,context, taskContext, opndInfo,info);
            returnValue1 = message.getReturnValue();
            if(returnValue1 == null)
              return null;
              return (List)returnValue1;

            case 1417:
          	Row listCondExprRow = wfStruct.getSpecificListExpression(listExpID,"List_Cond_Expr");
            Long boolExpID  = (Long)listCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
            Long trueExpID  = (Long)listCondExprRow.get("TRUE_EXPRESSION_ID");
            Long falseExpID = (Long)listCondExprRow.get("FALSE_EXPRESSION_ID");
            returnValue = new ArrayList();
            Boolean boolExp = evaluateRule(boolExpID,wfStruct,context,taskContext,opndInfo);
            // A null condition result is treated as false, so the false expression is evaluated.
            if(boolExp != null && boolExp.booleanValue()) {
              returnValue = getListExpression(trueExpID,context,wfStruct,taskContext,opndInfo);
            } else {
              returnValue = getListExpression(falseExpID,context,wfStruct,taskContext,opndInfo);
            }
            return returnValue;

          case 1201 : {
            Row ltv = wfStruct.getSpecificListExpression(listExpID,"List_Template_Vars");
            Long templateID = (Long) ltv.get("TEMPLATE_ID");
            String variableName = (String) ltv.get("VARIABLE_NAME");
            Long timeIndex = new Long(-1);

			Object newValue = null;
            // Ids with no template name are read as workflow task template data. All others are
            // read as template data by name.
            if (context.getMessage().getNameByID(templateID) == null) {
                newValue = context.getMessage().getWFTaskTemplateData(templateID,variableName,timeIndex);
                if(newValue == null) {
                    // A missing variable is created as an empty list and then read back through
                    // the same getter, so the caller gets the value held by the message.
                    context.getMessage().setWFTaskTemplateVariable(templateID,variableName,new ArrayList());
                    newValue = context.getMessage().getWFTaskTemplateData(templateID,variableName,timeIndex);
                }
			} else {
				newValue = context.getMessage().getTemplateData(templateID,variableName,timeIndex);
                if(newValue == null) {
					String tName = context.getMessage().getNameByID(templateID);
                    context.getMessage().setTemplateVariable(tName,variableName,new ArrayList());
                    newValue = context.getMessage().getTemplateData(templateID,variableName,timeIndex);
                }
			}

            if(newValue != null) {
				List value = (List)newValue;
				return value;
			} else {
                // Still null after creation: the error is recorded in opndInfo and null is
                // returned without throwing.
                opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
                return null;

            }
          }
            case 1202:
              Row listConstructor = wfStruct.getSpecificListExpression(listExpID,"List_Constructors");

              int constructorOperator = (Integer) listConstructor.get("OPERATOR");
              parameterID = (Long) listConstructor.get("PARAMETER_ID");

              return WorkEngineUtil.getListConstructors(constructorOperator, parameterID, wfStruct, context, taskContext);

             case 1313:
          	Row listFormFieldsRow = wfStruct.getSpecificListExpression(listExpID,"List_FormFields_Functions");
          	int fMadaOperator = ((Long)listFormFieldsRow.get("FORMDATA_OPERATOR")).intValue();
          	Long fParamID = null;
          	if((Long)listFormFieldsRow.get("PARAMETER_ID") != null)
          	fParamID = (Long) listFormFieldsRow.get("PARAMETER_ID");            
            // Only form data operator 1 returns a list; any other operator returns null. With a
            // PARAMETER_ID present, the page component id is looked up with an empty string
            // argument.
            if(fMadaOperator == 1)
            {            	
            	Long pageCompID = null;            	
            	if(fParamID != null)
            	pageCompID = context.getMessage().getClientInterfaceObject().getPageComponentId("");
            	else
            	pageCompID = context.getMessage().getClientInterfaceObject().getPageComponentId();
            	try
            	{
            		return (ArrayList) context.getMessage().getClientInterfaceObject().getFormFieldsList(pageCompID);
            	}
            	catch(Exception e){
            		out.log(Level.INFO,"Error",e);
            		// The form name is looked up only to report the failure. It is set as the
            		// error parameter before rethrowing.
            		String formName = ClientServiceFactory.getInstance().getPageCompName(pageCompID);
            		params = new Object[1];
            		params[0] = formName;
            		errorCode = ErrorCode.ERR_GETTING_FORM_FIELD_NAME_LIST;
            		throw e;
            		}
        	}
			
            return null;

        default:
            return null;
        }
      } catch (Exception e) {
        // Every failure in any case is logged and then rethrown as a WorkFlowExecException
        // carrying this expression's id and kind.
        out.log(Level.INFO,"Error",e);
        EvalError error = new ExpressionEvalError(listExpID,selectedExpression,wfStruct,errorCode,params);
        throw ErrorUtil.getWorkFlowExecException(e, error);
      }
    }
}
