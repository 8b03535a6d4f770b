package com.adventnet.workengine.evaluator.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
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
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.workengine.value.DataObjectValue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

// Evaluates workflow rules: sets data-object variables from expressions and
// builds display strings for data-object expressions.
public class WorkEngineRuleEvaluator {
  
  /**
   * Evaluates the data object expression and binds the result to variableName in tempMessage. Any
   * exception is wrapped with an ExpressionEvalError that carries errorCode and params. Those stay
   * NONE and empty unless the new-collection check below sets them first.
   */
  public static void setDataObjectVariable(final Long varExpressionID, final WorkFlowStructure wfStruct, final WorkFlowContext wfContext, final TaskContext context, final WorkFlowMessage tempMessage, final Long wfTemplateID, final String variableName, final boolean isWorkflowCall) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException 
 {
  ErrorCode errorCode = ErrorCode.NONE;
  Object[] params = new Object[0];
  final int selectedExpression = wfStruct.getDataObjectPersonality(varExpressionID);
  try
   {
    HashMap exprJoinDetailHash=null;
    Criteria ct = null;
    Criteria singleRowPkCt = null;
    Criteria singleRowCt = null;
    boolean isSingleRowPkCt = true;
    exprJoinDetailHash = wfStruct.getJoinDetailMap(varExpressionID);
    // Key for the join map of the target variable. Template 5 and variable "orders" give
    // "5.orders".
    String joinKey = wfTemplateID + "."+variableName;
    WorkFlowStructure callWorkFlowStruct = tempMessage.getWfStruct();
    HashMap joinHash = callWorkFlowStruct.getJoinDetailMap(joinKey);
    Row nViewVarRow = null;
    String viewName  = null;
    List sortColumns = null;

    nViewVarRow=  callWorkFlowStruct.getNViewVariablesRow(wfTemplateID, variableName);
    viewName = (String)nViewVarRow.get("VIEW_NAME");  
    // No join map is stored for this key yet, so a default is built: empty sort joins plus the
    // one-to-one relationship joins of the variable's view.
    if(joinHash==null){
      joinHash= new HashMap();
      joinHash.put("joindetails_Sort", new JoinDetail().getJoinDetailHash());
      joinHash.put("joindetails_oneToOne",JoinUtil.addOneToOneRelJoins(viewName, wfTemplateID ,variableName, null , callWorkFlowStruct, new JoinDetail()));
    }
           
   switch ( selectedExpression )
    {
      case 291 :
		{
      //DataObj_Expr_Var
          Row doExprVarRow = wfStruct.getSpecificDOExpression( varExpressionID, "DataObj_Expr_Var");
          String declVarName = (String )doExprVarRow.get( "VARIABLE_NAME");
          Long declTemplateID = (Long)doExprVarRow.get( "TEMPLATE_ID");
          // A newly created data object cannot be passed to a workflow call
          Boolean isNew = wfContext.getMessage().isDataObjectNew(declTemplateID, declVarName);
          // The exception thrown here is caught at the bottom of the method, which reports the
          // errorCode and params set just before it.
          if(isWorkflowCall && isNew)
          {
              errorCode = ErrorCode.NEW_COLL_CANNOT_PASSED_AS_ARG_TO_FN;
              params = new Object [] { declVarName};
              throw new WorkFlowExecException();
          }
          ct= wfContext.getMessage().getDOCriteriaExpression( declTemplateID, declVarName);
          boolean isTempDO = wfContext.getMessage().isTempDO( declTemplateID, declVarName);
          if(!isTempDO)
          {
        	  singleRowPkCt = null;
        	  singleRowCt = wfContext.getMessage().getDOSingleRowCriteria( declTemplateID, declVarName);
        	  isSingleRowPkCt=wfContext.getMessage().isSingleRowPkCriteria( declTemplateID, declVarName);
        	  sortColumns =wfContext.getMessage().getDOSortColumns( declTemplateID, declVarName);
        	  Range range = wfContext.getMessage().getDORange( declTemplateID, declVarName);
        	  joinHash.put("joindetails_Sort",  wfContext.getMessage().getDOSortJoinDetails( declTemplateID, declVarName));
        	  // Only reached outside a workflow call when isNew is true, because the check above
        	  // throws in that case. The in-memory data object is bound directly instead of by
        	  // criteria.
        	  if ( isNew )
        	  {
        		  // Getting the new data object
        		  DataObject resultant = ( DataObject )wfContext.getMessage().getTemplateData( declTemplateID, declVarName);
        		  tempMessage.setWorkFlowTemplateVariable( variableName, resultant);
        	  }
        	  else
        	  {
        		  tempMessage.addDataObject( wfTemplateID, variableName, ct, isSingleRowPkCt, singleRowCt, true, sortColumns, range, joinHash);
        	  }
          }
          else
          {
        	  // A temp data object is passed on as the object itself together with its dominant
        	  // table row, not as criteria.
        	  DataObject resultant = wfContext.getMessage().getTempDataObject(declTemplateID, declVarName);
        	  Row dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(declTemplateID, declVarName);
        	  tempMessage.addTempDataObject( wfTemplateID, variableName, resultant, joinHash,dominantRow);
          }
          break;
		}
      case 292 :
		{
      //DataObj_Expr_Define
          Row doExprDefRow = wfStruct.getSpecificDOExpression( varExpressionID, "DataObj_Expr_Define");
          Long booleanExprID = (Long)doExprDefRow.get( "BOOLEAN_EXPRESSION_ID");
          ct = null;
          singleRowPkCt = null;
          // Every push must be matched by the pop below. The popped detail is used only when no
          // join map has been stored for this expression yet.
          WorkEngineUtil.pushJoinDetail( new JoinDetail());
          if ( booleanExprID != null )
          {
            Row booleanExpRow = wfStruct.getBooleanExpressions( booleanExprID);
            ct= CriteriaUtil.formCriteria( booleanExpRow, wfStruct, wfContext, context);
          }
          JoinDetail joinDetail = WorkEngineUtil.popJoinDetail();
          // The join map is built on the first evaluation of this expression and stored; later
          // evaluations reuse it.
          if(exprJoinDetailHash==null)
          {
            exprJoinDetailHash = JoinUtil.addJoinDetails(wfStruct, viewName, joinDetail);
            wfStruct.addJoinDetailMap(varExpressionID, exprJoinDetailHash);
          }
          SelectQuery query= PersistenceUtil.getSelectQuery(viewName,ct, null, exprJoinDetailHash,null,0);
          HashMap pkCritHash = PersistenceUtil.getDominantPkCriteriaHash(query,null,viewName);
          // The boolean criteria is replaced by primary-key criteria on the view's dominant table,
          // one for all rows and one for a single row.
          ct= (Criteria)pkCritHash.get("allRowPKcriteria");
          singleRowPkCt= (Criteria)pkCritHash.get("singleRowPKCrit");
          tempMessage.addDataObject( wfTemplateID, variableName, ct, true, singleRowPkCt, true, null, null,joinHash);
          break;
		}
     case 293 :
		{
      //NView_DataObj_Vars
			Row doExprVarRow = wfStruct.getSpecificDOExpression( varExpressionID, "NView_DataObj_Vars");
      Long templateID = (Long)doExprVarRow.get( "TEMPLATE_ID");
      String doVariableName = (String )doExprVarRow.get( "VARIABLE_NAME");
      Row collectionVarRow = wfStruct.getNViewVariablesRow(templateID, doVariableName);
      String doVarViewName = (String)collectionVarRow.get( "VIEW_NAME");
      String tableName = (String )doExprVarRow.get("TABLE_NAME");
      List pkList = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList();
      // Only the first primary-key column of the table is used to match rows.
      String pkcolName = (String)pkList.get(0);
      ct= wfContext.getMessage().getDOCriteriaExpression( templateID, doVariableName);
      Boolean isTempDO = wfContext.getMessage().isTempDO( templateID, doVariableName);
      DataObject resultant ;
      // The one-to-many joins and the source variable's sort joins are merged once and stored for
      // this expression.
      if(exprJoinDetailHash==null){
        //adding the one to many relationship joins
        JoinDetail oneToManyJoinDetail = new JoinDetail();
        HashMap joinOneToMany =  JoinUtil.addOneToManyRelJoins(doVarViewName, templateID , doVariableName, varExpressionID,wfStruct, oneToManyJoinDetail);
        HashMap joinSort = (isTempDO.booleanValue()?wfContext.getMessage().getTempDOSortJoinDetails( templateID, doVariableName):wfContext.getMessage().getDOSortJoinDetails( templateID, doVariableName));
        exprJoinDetailHash = JoinUtil.mergeJoinDetailsHash(new HashMap[]{joinOneToMany, joinSort});
        wfStruct.addJoinDetailMap(varExpressionID, exprJoinDetailHash);
      }
      
      if(!isTempDO){
        singleRowCt = wfContext.getMessage().getDOSingleRowCriteria( templateID, doVariableName);
        isSingleRowPkCt=wfContext.getMessage().isSingleRowPkCriteria( templateID, doVariableName);
        sortColumns =wfContext.getMessage().getDOSortColumns( templateID, doVariableName);
        // With single-row PK criteria, the fetch uses that criteria and no range. Otherwise it
        // uses the full criteria limited by Range(1,1).
        if(isSingleRowPkCt)
          resultant = PersistenceUtil.getForViewRange(doVarViewName, singleRowCt, sortColumns, true, null,  exprJoinDetailHash, true, false, 0);
        else
          resultant = PersistenceUtil.getForViewRange(doVarViewName, ct, sortColumns, true, new Range(1,1),  exprJoinDetailHash, true, false, 0);
      }
      else
      {
    	  Row dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(templateID, doVariableName);
    	  // A temp data object is located by its dominant row, so its criteria and sort columns
    	  // are not used.
    	  resultant = PersistenceUtil.getForViewRange(doVarViewName, QueryConstructor.formCriteria(dominantRow), new ArrayList(), true, null,  exprJoinDetailHash, true, false, 0);
      }
      // Collect the primary keys of the related rows to build the variable's criteria
      List pkValueList = new ArrayList();
      Iterator ite = resultant.getRows(tableName);
      while(ite.hasNext()){
        Row row = (Row)ite.next();
        pkValueList.add(row.get(pkcolName));
      }
      
      // The total criteria lists every collected primary-key value. It is built even when no rows
      // were found.
      Criteria totCt   = new Criteria(new Column(tableName,pkcolName), pkValueList.toArray(), 8);
      
      // The single-row criteria uses the last collected value. Values [4, 7, 9] give 9, and an
      // empty list gives Integer 0.
      Criteria sigCt   =  new Criteria(new Column(tableName,pkcolName),(pkValueList.size()==0?Integer.valueOf(0):pkValueList.get(pkValueList.size()-1)),0);
      tempMessage.addDataObject( wfTemplateID, variableName, totCt, true , sigCt, true, null, null,joinHash);
      break;
    }
      case 294 :
		{
		//DataObj_DO_Vars
        Row doExprVarRow = wfStruct.getSpecificDOExpression( varExpressionID, "DataObj_DO_Vars");
        DataObjectValue dataObjValue = getDataObjectExpression( (Long)doExprVarRow.get( "RETURN_EXPRESSION_ID"), wfContext,wfStruct,context,true);
      tempMessage.addDataObject( wfTemplateID, variableName,dataObjValue.getPkCriteria() , true, dataObjValue.getSingleRowPkCriteria() , true, null, null,joinHash);
      break;
    }
    default:
		{
		}
    }
    // The join map is stored for joinKey only the first time, so later calls keep the first map.
    if(callWorkFlowStruct.getJoinDetailMap(joinKey)==null)
      callWorkFlowStruct.addJoinDetailMap(joinKey, joinHash);
   }
  catch ( Exception e )
   {
    EvalError error = new ExpressionEvalError( varExpressionID,
     selectedExpression,
     wfStruct,
     errorCode,
     params );
    throw ErrorUtil.getWorkFlowExecException( e, error);
   }
  }
  
  /**
   * Builds a display string such as "Form[ ID in (3,8) ]" for a data object expression. Only
   * personality 291 gives text; every other value returns "".
   */
  public static String getDataObjectExpressionString( final Long expressionID, final WorkFlowContext wfContext, final WorkFlowStructure wfStruct) throws DataAccessException, MetaDataException 
   {
    final int selectedExpression = wfStruct.getDataObjectPersonality( expressionID);
    StringBuffer criteriaString = null;
    Criteria ct = null;
    Range range = null;
    DataObject resultant = null;
    List sortColumns = null;
    HashMap joinDetailsHash= null;

    switch ( selectedExpression )
     {
      case 291 :
		{
      Hashtable versionTable = new Hashtable();
     
      criteriaString = new StringBuffer();
      Row doExprVarRow = wfStruct.getSpecificDOExpression( expressionID, "DataObj_Expr_Var");
      String declVarName = (String )doExprVarRow.get( "VARIABLE_NAME");
      Long declTemplateID = (Long)doExprVarRow.get( "TEMPLATE_ID");

      ct= wfContext.getMessage().getDOCriteriaExpression( declTemplateID, declVarName);
      sortColumns =wfContext.getMessage().getDOSortColumns( declTemplateID, declVarName);
      boolean isTempDO = wfContext.getMessage().isTempDO( declTemplateID, declVarName);
      joinDetailsHash=(isTempDO?wfContext.getMessage().getTempDORelAndSortJoinDetails( declTemplateID, declVarName):wfContext.getMessage().getDORelAndSortJoinDetails( declTemplateID, declVarName));
      range = wfContext.getMessage().getDORange( declTemplateID, declVarName);
      Row dataObjRow =  wfContext.getMessage().getDataObjectVariable(declTemplateID, declVarName);
      String personalityName = (String )dataObjRow.get("VIEW_NAME");
      String tableName = PersistenceUtil.getDominantTableofView(personalityName);
      String formName =  wfContext.getMessage().getClientInterfaceObject().getFormNameForNView(personalityName,new Hashtable());
      // A temp data object is fetched by its dominant row, ignoring the stored criteria and range.
      if(isTempDO){
    	  Row dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(declTemplateID, declVarName);
    	  resultant = PersistenceUtil.getForViewRange(personalityName, QueryConstructor.formCriteria(dominantRow), sortColumns, true, null,  joinDetailsHash, true, false, 0);
      }
      else{
    	  resultant = PersistenceUtil.getForView(personalityName, ct, sortColumns, range,  joinDetailsHash, true, 0);
      }

      if(resultant != null){
        Iterator itr = resultant.getRows(tableName);
        int count = 0;
        while(itr.hasNext()){
          Row row = (Row)itr.next();
          count++;
          // The comma is appended before the limit check, so the eleventh row adds ",etc ...". IDs
          // 1 to 12 give "1,2,3,4,5,6,7,8,9,10,etc ...".
          if(criteriaString.length() > 0){
            criteriaString.append(",");
          }
          if(count>10){
            criteriaString.append("etc ...");
            break;
          }
          criteriaString.append((Long)row.get("RECORD_LINK_ID"));
        }
      }
      // An empty or null result produces "[ No Matching ]" after the form name.
      if ( criteriaString.length() > 0 )
       {
        return formName + "[ ID in (" + criteriaString.toString() + ") ]";
       }
       else
       {
        return formName + "[ No Matching ]";
       }
		}
      default:
		{
        return "";
		}

     }
   }

 }
