package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.ExpressionEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.RuleEvaluator;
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
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorkEngineRuleEvaluator
{
 private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());

 private static ClientServiceInterface clientService = ClientServiceFactory.getInstance();

 /**
  * Patterns tried in order by the date check of case 331, operator 351. The first one that parses
  * ends the search. The check only yields true or false, so an input that fits several patterns
  * gives the same result whatever the order.
  */
 public static String[] dateFormatList = {
             "dd/MM/yyyy","dd-MM-yyyy","dd.MM.yyyy","dd/MM/yy","dd-MM-yy","dd.MM.yy",
             "MM/dd/yyyy","MM-dd-yyyy","MM.dd.yyyy","MM/dd/yy","MM-dd-yy","MM.dd.yy",
             "yyyy/MM/dd","yyyy-MM-dd","yyyy.MM.dd","yy/MM/dd","yy-MM-dd","yy.MM.dd",
             "dd-MMM-yyyy","dd-MMMM-yyyy","dd-MMM-yy","dd-MMMM-yy",
             "dd MMM yyyy","dd MMM,yyyy","dd MMMM yyyy","dd MMMM,yyyy","dd MMM yy","dd MMM,yy","dd MMMM yy","dd MMMM,yy",
             "MMM dd,yyyy","MMM dd yyyy","MMMM dd,yyyy","MMMM dd yyyy","MMM dd,yy","MMM dd yy","MMMM dd,yy","MMMM dd yy",
             "E,MMM dd,yyyy","E,MMMM dd,yyyy", "dd MM yyyy" };

 /** 
  * Evaluates Boolean Expression / Rule, which evaluates to an boolean value.  
  * @param bExpID Id of the Boolean Expression / Rule to be evaluated.
  * @param wfStruct WorkFlowStructure of the workflow to whom the rule belongs to.
  * @param context WorkFlowContext associated with the rule's execution.
  * @param opndInfo Used to update the warning details encountered during the rule's execution.
  * @throws WorkFlowExecException
  * @throws WorkEngineSystemException
  */
 public static Boolean evaluateRule(Long bExpID,WorkFlowStructure wfStruct,WorkFlowContext context,TaskContext taskContext,List opndInfo)throws WorkFlowExecException,WorkEngineSystemException
 {
        try
        {   
             // Every failure, including ones already wrapped by the inner evaluation, is wrapped
             // again with an ERR_EVAL_EXP error for a Boolean expression.
             return evaluateBooleanExpression(wfStruct.getBooleanExpressions(bExpID),context,wfStruct,taskContext,opndInfo);
        } catch(Exception e)
        {
            out.log(Level.INFO,"Error While executing the boolean expression booleanExprID :"+bExpID+", "+" +  WorkFlowID : "+wfStruct.getWorkFlowTemplateID(),e);
            throw ErrorUtil.getWorkFlowExecException(e,new EvalError(ErrorCode.ERR_EVAL_EXP,"Boolean"));
        } 
 }
 /**
  * Evaluates the Boolean Expression.
  * @param booleanExpressionRow Row of BOOLEAN_EXPRESSIONS table to be evaluated.
  * @throws MetaDataException
  * @throws DataAccessException
  * @throws WorkFlowExecException
  */
 private static Boolean evaluateBooleanExpression(Row booleanExpressionRow,WorkFlowContext context,WorkFlowStructure wfStruct,TaskContext taskContext,List opndInfo)throws MetaDataException,DataAccessException,WorkFlowExecException,WorkEngineSystemException
 {
           Long booleanExpressionID=null;
           String leftStrValue = null;
           String rightStrValue = null;
           booleanExpressionID=(Long)booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID");
           int selectedExpression=wfStruct.getBooleanPersonality(booleanExpressionID);
           // Cases that throw set errorCode first, because the catch at the end reads it to build
           // the ExpressionEvalError. An exception thrown without setting it is reported with
           // ErrorCode.NONE. errorParams is always empty here.
           ErrorCode errorCode=ErrorCode.NONE;
           Object errorParams[] = new Object[0];
           try
           {
            // Breaking out of this block goes on to the regular expression evaluation below it;
            // breaking out of the switch goes on to the numeric data object comparison.
            beforeRegExpr:
            {
            switch(selectedExpression)
            {
               case 1 :
               {
                   Row btv=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Variables");
                   Long brelVarID=(Long)btv.get("RELVAR_ID");
                   String attributeName=(String)btv.get("ATTRIBUTE_NAME");
                   int relVarPersonality=wfStruct.getRelVarPersonality(brelVarID);
                   String destVarTableName = null;
                   switch(relVarPersonality)
                   {
                      case 36 :
                            Object boolResult = getResultForRelVarViews(context,taskContext, attributeName,brelVarID,wfStruct,opndInfo);
                            // A null result from the relvar view or table is treated as false. Any
                            // relvar personality other than 36 or 37 is a system error.
                            if(boolResult!=null)
                               return ((Boolean)boolResult).booleanValue();
                            return false;
                      case 37 :
                            Row relVarToTable = wfStruct.getRelVarsToTablesRow(brelVarID);
                            destVarTableName = (String)relVarToTable.get("TABLE_NAME");
                            // The relvar's table is registered in the context before the value is
                            // fetched from it.
                            context.addRelVarToTable(brelVarID,destVarTableName);
                            Object endResult =  getResultForRelVarTables(context, taskContext, brelVarID, destVarTableName, attributeName, wfStruct, opndInfo);
                            if(endResult!=null)
                               return ((Boolean)endResult).booleanValue();
                            return false;
                      default :
                           out.log(Level.INFO,"Error While executing the boolean expression booleanExprID : {0}, WorkFlowID : {1}",new Object[]{booleanExpressionID,Long.valueOf(wfStruct.getWorkFlowTemplateID())});
                           throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                   }
               }

              case 2 :
              {
                   Row btev=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Template_Vars");
                   Long templateID=(Long)btev.get("TEMPLATE_ID");
                   String variableName=(String)btev.get("VARIABLE_NAME");
                   Long boolIndex = new Long(-1); 
                   Object boolValue=null;
                   // If the message has no name for this template ID, the variable is read from
                   // the workflow task template data instead of the template data.
                   if(context.getMessage().getNameByID(templateID)==null)
                        boolValue=context.getMessage().getWFTaskTemplateData(templateID,variableName,boolIndex);
                   else                         
                        boolValue=context.getMessage().getTemplateData(templateID,variableName,boolIndex);
                   Boolean newBoolValue=(Boolean)boolValue;
                   if(newBoolValue!=null)
                       return newBoolValue.booleanValue();
                   // A null variable value is recorded as TEMPLATE_VAR_NULL, and null is returned
                   // rather than false.
                   opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));   
                   return newBoolValue;
              }

              case 3 :
              {
                   Row bscv=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Set_Comp_Var");
                   Long relVarID=(Long)bscv.get("RELVAR_ID");
                   Long subRelVarID = (Long)bscv.get("SUB_RELVAR_ID");
                   int setOperator=(Integer)bscv.get("OPERATOR");
                   DataObject view = CriteriaUtil.getViews(wfStruct,context,relVarID,taskContext);
                   DataObject subView = CriteriaUtil.getViews(wfStruct,context,subRelVarID,taskContext);
                   return compareViews(view,setOperator,subView);
              }

              case 4 :
              case 5 :
              {
                   Row bncc=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Num_Comp_Const");
                   Long numExpID=(Long)bncc.get("LEFT_EXPRESSION_ID");
                   List leftOpndInfo = new ArrayList();
                   List RightOpndInfo = new ArrayList();
                   Object numConstant=bncc.get("CONSTANT");
                   Object numValue=getNumericExpression(numExpID,context,wfStruct,taskContext,leftOpndInfo);
                   int numOperator=(Integer)bncc.get("OPERATOR");
                   return WorkEngineUtil.evaluateBooleanExpression(numValue,numOperator,numConstant,leftOpndInfo,RightOpndInfo);
              }

              case 6 :
              {
                   Row bnce=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Expr_Comp_Expr");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Long leftExpID=(Long)bnce.get("LEFT_EXPRESSION_ID");
                   Long rightExpID=(Long)bnce.get("RIGHT_EXPRESSION_ID");
                   // The right operand is evaluated before the left one.
                   Object rightValue=getNumericExpression(rightExpID,context,wfStruct,taskContext,rightOpndInfo);
                   Object leftValue=getNumericExpression(leftExpID,context,wfStruct,taskContext,leftOpndInfo);
                   int numCompOperator=(Integer)bnce.get("OPERATOR");
                   return WorkEngineUtil.evaluateBooleanExpression(leftValue,numCompOperator,rightValue,leftOpndInfo,rightOpndInfo);
              }

             case 7 :
             {
                   Row bsce=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Str_Comp_Const");
                   Long leftExpID=(Long)bsce.get("LEFT_EXPRESSION_ID");
                   String strConstant=getSpace(((Integer)bsce.get("LEADING_SPACE")).intValue())+(String)bsce.get("CONSTANT")+getSpace(((Integer)bsce.get("TRAILING_SPACE")).intValue());
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   leftStrValue=getStringExpression(leftExpID,context,wfStruct,taskContext,leftOpndInfo,null);
                   int strOperator=(Integer)bsce.get("OPERATOR");
                   return WorkEngineUtil.evaluateBooleanExpression(leftStrValue,strOperator,strConstant,leftOpndInfo,rightOpndInfo);
             }

              case 8 :
              {
                   Row bsos=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Str_Comp_Str");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Long leftExpID=(Long)bsos.get("LEFT_EXPRESSION_ID");
                   Long rightExpID=(Long)bsos.get("RIGHT_EXPRESSION_ID");
                   // As in case 6, the right operand is evaluated before the left one.
                   rightStrValue = getStringExpression(rightExpID,context,wfStruct,taskContext,rightOpndInfo,null);
                   leftStrValue=getStringExpression(leftExpID,context,wfStruct,taskContext,leftOpndInfo,null);
                   int strCompOperator=(Integer)bsos.get("OPERATOR");
                   return WorkEngineUtil.evaluateBooleanExpression(leftStrValue,strCompOperator,rightStrValue,leftOpndInfo,rightOpndInfo);
              }

             case 9 :
             {
                   Row bcse=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Const_Comp_Str");
                   Long rightExpID=(Long)bcse.get("RIGHT_EXPRESSION_ID");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   String constantStr=getSpace(((Integer)bcse.get("LEADING_SPACE")).intValue())+(String)bcse.get("CONSTANT")+getSpace(((Integer)bcse.get("TRAILING_SPACE")).intValue());
                   String rightStrConstValue=getStringExpression(rightExpID,context,wfStruct,taskContext,rightOpndInfo,null);
                   int constOperator=(Integer)bcse.get("OPERATOR");
                   return WorkEngineUtil.evaluateBooleanExpression(constantStr,constOperator,rightStrConstValue,leftOpndInfo,rightOpndInfo);
             }

            case 10 :
            {
                   Row btc=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Time_Comp_Time");
                   Long leftExpID=(Long)btc.get("LEFT_TIME_EXPRESSION_ID");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Date leftTimeVal = getDateExpression(leftExpID,context,wfStruct,taskContext,leftOpndInfo);
                   Long rightExpID=(Long)btc.get("RIGHT_TIME_EXPRESSION_ID");
                   int timeConstOperator=(Integer)btc.get("OPERATOR");
                   Date rightTimeVal = getDateExpression(rightExpID,context,wfStruct,taskContext,rightOpndInfo);
                   return WorkEngineUtil.evaluateBooleanExpression(leftTimeVal,timeConstOperator,rightTimeVal,leftOpndInfo,rightOpndInfo);
            }

             case 13 :
             {
                  Row ce=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Composed_Expr");
                  Long leftExpressionID=(Long)ce.get("LEFT_EXPRESSION_ID");
                  int operator=((Integer)ce.get("OPERATOR")).intValue();
                  Long rightExpressionID=(Long)ce.get("RIGHT_EXPRESSION_ID");
                  List leftOpndInfo = new ArrayList();
                  List rightOpndInfo = new ArrayList();
                  Boolean leftBooleanValue =evaluateBooleanExpression(wfStruct.getBooleanExpressions(leftExpressionID),context,wfStruct,taskContext,leftOpndInfo);
                  // 21 is AND, 22 is OR: skip the right side when the left side decides the result
                  if((operator==21 && !leftBooleanValue) || (operator==22 && leftBooleanValue))
                  {
                     return leftBooleanValue;
                  }
                  // The right side is reached only when the left side does not decide, so its
                  // value is the result of the whole expression.
                  Boolean rightBooleanValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(rightExpressionID),context,wfStruct,taskContext,rightOpndInfo);
                  return rightBooleanValue;
             }

            case 14 :
            {
                   Row beftRow=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Expr_With_Terms");
                   int expOperator=((Integer)beftRow.get("TERM_CONJUG_OPERATOR")).intValue();
                   List ex=wfStruct.getBooleanExpToTerms(booleanExpressionID);
                   Row[] bv1=new Row[ex.size()];
                   boolean shoudnegate[]=new boolean[ex.size()];
                   int j=0;
                   for(Iterator itt=ex.iterator();itt.hasNext();)
                   {
                      Row bettRow=(Row)itt.next();
                      Long expressionID= (Long)bettRow.get("TERM_EXP_ID");
                      shoudnegate[j]=((Boolean)bettRow.get("NEGATE_TERM")).booleanValue();
                      bv1[j]=wfStruct.getBooleanExpressions(expressionID);
                      j++;
                   }

                   if(expOperator==21)
                   {
                        boolean resul = true;
                        for(int i = 0; i < bv1.length; i++)
                        {
                          Row bvObject=bv1[i];
                          boolean shouldNegate=shoudnegate[i];
                          // The term is negated after evaluation, so NEGATE_TERM applies to that
                          // single term, not to the running result.
                          Boolean tempResult= evaluateBooleanExpression(bvObject,context,wfStruct,taskContext,opndInfo);
                          if(shouldNegate)
                               tempResult= !tempResult;
                          resul=resul&&tempResult;   
                          if(resul==false)
                              break;
                        }
                        return resul;
                   }
                   else if(expOperator==22)
                   {
                        boolean  defaultResult=false;
                        for(int i = 0; i < bv1.length; ++i)
                        {
                          Row bvObject=bv1[i];
                          boolean  shouldyNegate=shoudnegate[i];
                          Boolean tempResult= evaluateBooleanExpression(bvObject,context,wfStruct,taskContext,opndInfo);
                          if(shouldyNegate)
                              tempResult=!tempResult;
                          defaultResult=defaultResult||tempResult;
                          if(defaultResult==true)
                              break;
                        }
                        return defaultResult;
                   }
                   // A TERM_CONJUG_OPERATOR other than 21 or 22 leaves this block, so the row is
                   // then evaluated as a regular expression.
                   break beforeRegExpr;
            }

             case 16 :
             {
                  Row bne=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Neg_Expr");
                  Long expID=(Long)bne.get("EXP_TO_BE_NEGATED");
                  Boolean val=evaluateBooleanExpression(wfStruct.getBooleanExpressions(expID),context,wfStruct,taskContext,opndInfo);
                  // A null inner result gives false, not true.
                  return val!=null?!val.booleanValue():false;
             }

            case 17 :
            {
                 Row cbe=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Custom_Bool_Expr");
                 String className=(String)cbe.get("CLASS_NAME");
                 Class customRule=null;
                 RuleEvaluator r = null;
                 try
                 {
                     // A missing class, or one that cannot be instantiated or cast to
                     // RuleEvaluator, is reported as MSG_NOT_CONFIGURED. A new RuleEvaluator
                     // instance is created on every evaluation and is given the message's object
                     // store.
                     customRule=wfStruct.getClassForName(className);
                 }catch(ClassNotFoundException ce)
                  {
                         out.log(Level.INFO,"Error",ce);
                         errorCode=ErrorCode.MSG_NOT_CONFIGURED;
                         throw ce;
                  }
                 try
                 {
                     r=(RuleEvaluator)customRule.newInstance();
                 }
                  catch(Exception ie)
                  {
                         out.log(Level.INFO,"Error",ie);
                         errorCode=ErrorCode.MSG_NOT_CONFIGURED;
                         throw ie;
                  }
                  return r.evaluateRule(context.getMessage().getObjectStore());
            }

            case 62 :  
            {
                   Row leftTimeExpr = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Time_Comp_Const");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Long leftExpID=(Long)leftTimeExpr.get("LEFT_TIME_EXPRESSION_ID");
                   Date leftValConst = getDateExpression(leftExpID,context,wfStruct,taskContext,leftOpndInfo);
                   int timeCompOperator=(Integer)leftTimeExpr.get("OPERATOR");                    
                   Timestamp rightValConst = (Timestamp)leftTimeExpr.get("CONSTANT");
                   if(!WorkEngineUtil.isDate(rightValConst))
                   {
                     // The constant is moved to the client time zone only when
                     // WorkEngineUtil.isDate reports that it is not a plain date.
                     rightValConst=(Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(rightValConst,false);
                   }
                   return WorkEngineUtil.evaluateBooleanExpression(leftValConst,timeCompOperator,rightValConst,leftOpndInfo,rightOpndInfo);
            }

             case 64 :
             {
                   Row objRow=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Str_Dataobj_Expr");
                   Long stringExpID=(Long)objRow.get("STRING_EXPRESSION_ID");
                   Row strExpression=wfStruct.getSpecificStringExpression(stringExpID,"Str_DataObj_Expr");
                   if(strExpression!=null)
                   {
                     String objectName= (String)strExpression.get("OBJECT_NAME");
                     String tableName= (String)strExpression.get("TABLE_NAME");
                     String columnName= (String)strExpression.get("COLUMN_NAME");
                     int dOperator=((Integer)objRow.get("OPERATOR")).intValue();
                     String dConstant = (String)objRow.get("CONSTANT");
                     DataObject resultant = (DataObject)context.getMessage().getObjectStore().getObject(objectName);
                     switch(dOperator)
                     {
                        case 200:
                            Row tempRow= resultant.getFirstRow(tableName);
                            boolean isInstanceOfPers = false;
                            
                            // Operators 200 to 202 test personality or table membership in the
                            // named data object. Other operators compare the string expression's
                            // value with the constant.
                            isInstanceOfPers = PersistenceUtil.getCachedPersistence().isInstanceOf(tempRow,dConstant);
                                                        
                            return isInstanceOfPers;

                        case 201:
                            Row tempsRow= resultant.getFirstRow(tableName);
                            List persList = null;
                            
                            persList = PersistenceUtil.getCachedPersistence().getDominantPersonalities(tempsRow);
                                                        
                            // More than one dominant personality is an error. Exactly one is
                            // compared with the constant ignoring case, and none gives false.
                            if(persList.size()>1)
                            {
                              errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                              throw new WorkFlowExecException();
                            }
                            else if(persList.size() == 1)
                            {
                              String compPersonality = (String)persList.get(0);
                              return compPersonality.equalsIgnoreCase(dConstant);
                            }
                            
                            return false;

                        case 202  :
                            boolean result = resultant.containsTable(dConstant);
                            return result;
                        
                        default   :
                            String sVal=getStringExpression(stringExpID,context,wfStruct,taskContext,opndInfo,null);
                            boolean compResult = WorkEngineUtil.evaluateBooleanExpression(sVal,dOperator,dConstant,opndInfo,new ArrayList());
                            return compResult;

                    }
                   }
                   // Reached only when the string expression has no Str_DataObj_Expr row. The
                   // switch is left, so the row goes on to the numeric data object comparison.
                   break;
             }

             case 65 :
                   // Case 65 has no handling of its own and always goes to the numeric data object
                   // comparison.
                   break;

            case 66  : 
            {
                   Row boolConst=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Constants") ;
                   return (Boolean)boolConst.get("BOOLEAN_CONSTANT");
            }

             case 72 :
                   // Case 72 skips the numeric comparison and goes straight to the regular
                   // expression evaluation.
                   break beforeRegExpr;

             case 105 :
             {
                   Row bDobjVar = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_DataObj_Vars");
                   Long bTemplateID = (Long)bDobjVar.get("TEMPLATE_ID");
                   String bVariableName  = (String)bDobjVar.get("VARIABLE_NAME");
                   String bTableName = (String)bDobjVar.get("TABLE_NAME");
                   String bColumnName = (String)bDobjVar.get("COLUMN_NAME");
                   Integer booleanIndex = (Integer)bDobjVar.get("TABLE_ARRAY_INDEX");
                   Long pathID = (Long)bDobjVar.get("PATH_ID");
                   DataObject pathObject = null;
                   if(pathID!=null)
                   {
                      pathObject = wfStruct.getSpecificPathObject(pathID);
                   }
                   return (Boolean)getDataObjectExpressionValue(context,wfStruct,booleanExpressionID,bTemplateID,bVariableName,bTableName,bColumnName,booleanIndex,Expression.BOOLEAN.toString(),opndInfo,0,pathObject);
             }

             case 119 :
             {
                   DataObject bcv = wfStruct.getBooleanCollVars(booleanExpressionID);
                   Row collVar = bcv.getRow("Boolean_Coll_Vars");
                   Long templID = (Long)collVar.get("TEMPLATE_ID");
                   String varName = (String)collVar.get("VARIABLE_NAME");
                   String colName = (String)collVar.get("ATTRIBUTE_NAME");
                   String tblName = PersistenceUtil.getCollectionTable(templID, varName);
                   // Without an index expression, the value comes from the row the task context is
                   // currently iterating. If there is no such row or value table, the result is
                   // false.
                   if(!bcv.containsTable("Bool_Coll_Vars_Idx"))
                   {
                     DataObject numCollObjVal = taskContext.getCollIteratorDataObject(templID,varName);
                     if(numCollObjVal!=null)
                     {
                      Row valRow = numCollObjVal.getRow(tblName);
                      if(valRow!=null)
                      {
                         return ( (Boolean) valRow.get(colName)).booleanValue();
                      }
                     }
                     return false;
                   }             
                   Long IdxExprID=(Long)bcv.getRow("Bool_Coll_Vars_Idx").get("INDEX_EXPRESSION_ID");
                   // Only a Long or Integer result is used as the index. Any other type, including
                   // null, leaves the index at 0.
                   Object iVal=getNumericExpression(IdxExprID,context,wfStruct,taskContext,opndInfo);
                   int index=0;
                   if(iVal instanceof Long)
                       index=((Long)iVal).intValue();
                   else if(iVal instanceof Integer)
                       index=((Integer)iVal).intValue();
                   DataObject numCollObjVal = context.getMessage().fetchCollectionVars(templID,varName);
                   Iterator strIterator = numCollObjVal.getRows(tblName);
                   // This call does not change anything; the bounds check on the next line repeats
                   // it.
                   numCollObjVal.size(tblName);
                   // The index must be in [0, size). For example, with 3 collection rows, index 2
                   // makes three next() calls and uses the third row, while index 3 or -1 throws
                   // with MSG_NOT_CONFIGURED.
                   if(numCollObjVal.size(tblName)>index && index>=0)
                   {
                      Row idxRow=null;
                      for(int collidx=0 ; collidx<=index ; collidx++)
                      {
                         idxRow=(Row)strIterator.next();
                      }
                      if(idxRow.get(colName)!=null)
                      {
                         return ((Boolean)idxRow.get(colName)).booleanValue();
                      }
                      else
                      {
                         // A null column value in the selected row is recorded as a warning, and
                         // null is returned rather than false.
                         opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
                         return null;    
                      }
                    }
                    errorCode=ErrorCode.MSG_NOT_CONFIGURED;
                    throw new WorkFlowExecException();
             }

              case 220  :
              {
                   Row bncc=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Num_Comp_Decimal");
                   Long numExpID=(Long)bncc.get("LEFT_EXPRESSION_ID");
                   Object numConstant=bncc.get("CONSTANT");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Object numValue=getNumericExpression(numExpID,context,wfStruct,taskContext,leftOpndInfo);
                   int numOperator=(Integer)bncc.get("OPERATOR");
                   return WorkEngineUtil.evaluateBooleanExpression(numValue,numOperator,numConstant,leftOpndInfo,rightOpndInfo);
              }

              case 221  : 
              {
                   Row nobjRow=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Decimal_Dataobj_Expr");

                   Long numericExpID=(Long)nobjRow.get("NUMERIC_EXPRESSION_ID");
                   Row numExpression=wfStruct.getSpecificNumericExpression(numericExpID,"Int_DataObj_Expr");
                   // The numeric expression is looked up as an integer data object expression
                   // first, then as a decimal one. If it is neither, the result is false.
                   if(numExpression==null)
                        numExpression=wfStruct.getSpecificNumericExpression(numericExpID,"Decimal_DataObj_Expr");
                   List leftOpndInfo = new ArrayList();
                   List rightOpndInfo = new ArrayList();
                   if(numExpression!=null)
                   {
                     int nOperator=((Integer)nobjRow.get("OPERATOR")).intValue();
                     Object nConstant = nobjRow.get("CONSTANT");
                     Object numericValue=getNumericExpression(numericExpID,context,wfStruct,taskContext,leftOpndInfo);
                     return WorkEngineUtil.evaluateBooleanExpression(numericValue,nOperator,nConstant,leftOpndInfo,rightOpndInfo);
                   }
                   return false;
              }

           case 226  :
           {
                   Row bece=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Expr_Opr_Expr");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Long leftExpID=(Long)bece.get("LEFT_EXPRESSION_ID");
                   Object leftValue=getExpression(leftExpID,context,taskContext,wfStruct,opndInfo);
                   int operator=(Integer)bece.get("OPERATOR");
                   return WorkEngineUtil.evaluateNullBooleanExpression(leftValue,operator);
           }

            case 257 :
            {
                   Row bece=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_MExpr_Opr_SExpr");
                   Long leftExpID = (Long)bece.get("LEFT_EXPRESSION_ID");
                   Long parameterListID = (Long)bece.get("PARAMETER_ID");
                   Object leftValue = getMapExpression(leftExpID,context,taskContext,wfStruct,opndInfo);
                   int operator = (Integer) bece.get("OPERATOR");
                   Object rightValue = null;
                   if(parameterListID!=null)
                   {
                       SortedMap parameterObject = WorkEngineUtil.getParameterMap(parameterListID,wfStruct);
                       // Only the entry with the lowest key in the parameter map is used as the
                       // right operand. An empty map makes firstKey throw NoSuchElementException,
                       // which the catch below wraps. Without a PARAMETER_ID the right operand is
                       // null.
                       Long expressionID = (Long)parameterObject.remove(parameterObject.firstKey());
                       rightValue = getExpression(expressionID,context,taskContext,wfStruct,opndInfo);
                   }
                   return (Boolean)WorkEngineUtil.evaluateMapExpression(leftValue,operator,rightValue,context.getMessage().getClientInterfaceObject());
            }

            case 302 :
            {
                  Row boolFuncRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_String_Function");
                  Long boolExpID = (Long)boolFuncRow.get("BOOLEAN_EXPRESSION_ID");
                  Long inputExpID = (Long)boolFuncRow.get("INPUT_EXPRESSION_ID");
                  Long parameterID = (Long)boolFuncRow.get("PARAMETER_ID");
                  int operator = ((Integer)boolFuncRow.get("OPERATOR")).intValue();
                  List leftOpndInfo = new ArrayList();
                  List rightOpndInfo = new ArrayList();
                  leftStrValue=getStringExpression(inputExpID,context,wfStruct,taskContext,leftOpndInfo,null);
                  DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);
                  // Only the parameter with SEQUENCE_ID 0 is used as the right operand.
                  Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"), new Integer(0),0 ));
                  Long expID=(Long)parameterListValuesRow.get("EXPRESSION_ID");
                  String rightStrVal=getStringExpression(expID,context,wfStruct,taskContext,rightOpndInfo,null);
                  return WorkEngineUtil.evaluateBooleanExpression(leftStrValue,operator,rightStrVal,leftOpndInfo,rightOpndInfo);
            }

             case 331 :
             {
                  Row boolFuncRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Static_Function");
                  Long parameterID = (Long)boolFuncRow.get("PARAMETER_ID");
                  int operator = ((Integer)boolFuncRow.get("OPERATOR")).intValue();
                  List leftOpndInfo = new ArrayList(), rightOpndInfo = new ArrayList();
                  DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);
                  // Binary string functions read two parameters. Operator 351 and operators 350,
                  // 352 to 354 read only the SEQUENCE_ID 0 parameter. Any other operator returns
                  // false.
                  if(operator == 345 || operator == 346 || operator == 347 || operator == 348 || operator == 349 || operator == 419 || operator == 420 || operator == 426 || operator == 421)
                  {
                       Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"), new Integer(0),0 ));
                       Long expID=(Long)parameterListValuesRow.get("EXPRESSION_ID");
                       String leftStrVal=getStringExpression(expID,context,wfStruct,taskContext,leftOpndInfo,null);
                       parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"), new Integer(1),0 ));
                       expID=(Long)parameterListValuesRow.get("EXPRESSION_ID");
                       String rightStrVal=getStringExpression(expID,context,wfStruct,taskContext,rightOpndInfo,null);

                       // Unqualified call: it goes to this class's evaluateBooleanExpression that
                       // takes two strings, not the WorkEngineUtil method used by the other cases.
                       // The operands are the parameters with SEQUENCE_ID 0 and 1.
                       return evaluateBooleanExpression(leftStrVal,operator,rightStrVal,leftOpndInfo,rightOpndInfo);
                  }
                  else if(operator == 351)
                  {
                       // true when the value parses with one of the known date formats
                       Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"), new Integer(0),0 ));
                       Long expID=(Long)parameterListValuesRow.get("EXPRESSION_ID");
                       int paramType = wfStruct.getExpressionPersonality(expID);
                       String paramVal = null;
                       // Only string (33) and date (35) parameters are checked. Any other
                       // parameter type leaves paramVal null, so the check returns false.
                       switch(paramType)
                       {
                        case 33 :
                             paramVal = getStringExpression(expID,context,wfStruct,taskContext,leftOpndInfo,null);
                             break;
                        case 35 :
                             // A date operand is tested in its Date.toString() form. If the date
                             // is null, paramVal stays null and the result is false.
                             Date leftStrVal = getDateExpression(expID,context,wfStruct,taskContext,leftOpndInfo);
                             if(leftStrVal!=null)
                                 paramVal=leftStrVal.toString();
                             break;
                        default :
                             break;
                       }
                       // Parsing is strict, so day or month values outside the calendar are
                       // rejected instead of rolled over. parse with a ParsePosition returns null
                       // on failure instead of throwing. It also accepts a match that uses only
                       // the start of the text, so trailing characters do not stop a match.
                       SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
                       simpleDateFormat.setLenient(false);
                       String[] dateTypeList = dateFormatList;
                       boolean flag = false;
                       if(dateTypeList!=null && paramVal!=null)
                       {
                          for(int i=0 ; i<dateTypeList.length ; i++)
                          {
                             String datePatternStr = dateTypeList[i];
                             if(datePatternStr!=null)
                             {
                                simpleDateFormat.applyPattern(datePatternStr);
                                Date parsedDate = simpleDateFormat.parse(paramVal, new ParsePosition(0));
                                if(parsedDate!=null)
                                {
                                   flag = true;
                                   break;
                                }
                             }
                          }
                       }
                       return flag;
                  }
                  else if(operator == 350 || operator == 352 || operator == 353 || operator == 354)
                  {
                       Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"), new Integer(0),0 ));
                       Long expID=(Long)parameterListValuesRow.get("EXPRESSION_ID");
                       int paramType = wfStruct.getExpressionPersonality(expID);
                       switch(paramType)
                       {
                        case 33 :
                        {
                             String leftStrVal=getStringExpression(expID,context,wfStruct,taskContext,leftOpndInfo,null);
                             return evaluateUnaryBooleanExpression(leftStrVal,operator);
                        }
                        case 34 :
                        {
                             Object leftStrVal = getNumericExpression(expID,context,wfStruct,taskContext,leftOpndInfo);
                             // Concatenation turns a null numeric value into the four-letter text
                             // "null", not a null reference, whereas a null date below is passed
                             // as null.
                             return evaluateUnaryBooleanExpression(""+leftStrVal+"",operator);
                        }
                        case 35 :
                        {
                             Date leftStrVal = getDateExpression(expID,context,wfStruct,taskContext,leftOpndInfo);
                             if(leftStrVal==null)
                                 return evaluateUnaryBooleanExpression(null,operator);
                             return evaluateUnaryBooleanExpression(leftStrVal.toString(),operator);
                        }
                        default :
                             return false;
                       }
                  }
                  return false;
             }

             case 358 :
             {
                  Row boolTaskRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Task_To_Bool");
                  Long taskTemplateID = (Long)boolTaskRow.get("TASK_TEMPLATE_ID");
                  WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null,wfStruct,taskTemplateID,context,taskContext,opndInfo);
                  Object returnValue = message.getReturnValue();
                  // The called task's return value is cast straight to Boolean, so a null return
                  // value is passed on as null.
                  return (Boolean)returnValue;
             }

             case 363 :   
             {
                  HashMap info = new HashMap();
                  Row boolFuncRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_WorkFlow_Expr");
                  Long wfTemplateID = (Long)boolFuncRow.get("WORKFLOW_TEMPLATE_ID");
                  Long parameterID = (Long)boolFuncRow.get("PARAMETER_ID");
                  info.put("paramID", parameterID);
                  WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null,wfStruct,wfTemplateID,context,taskContext,opndInfo,info);
                  Object returnValue = message.getReturnValue();
                  return (Boolean)returnValue;
             }

          case 703 :  
          {
                   Row leftTimeExpr = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Time_Comp_DateConst");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Long leftExpID=(Long)leftTimeExpr.get("LEFT_TIME_EXPRESSION_ID");
                   Date leftValConst = getDateExpression(leftExpID,context,wfStruct,taskContext,leftOpndInfo);
                   int timeCompOperator=(Integer)leftTimeExpr.get("OPERATOR");
                   // The date constant is only turned into a Timestamp, with no time zone
                   // conversion, unlike case 704.
                   Timestamp rightValConst = WorkEngineUtil.getTimestamp((Date)leftTimeExpr.get("DATE_CONSTANT"));
                   return WorkEngineUtil.evaluateBooleanExpression(leftValConst,timeCompOperator,rightValConst,leftOpndInfo,rightOpndInfo);
          }

          case 704 :  
          {
                   Row leftTimeExpr = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Time_Comp_TimeConst");
                   List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
                   Long leftExpID=(Long)leftTimeExpr.get("LEFT_TIME_EXPRESSION_ID");
                   Date leftValConst = getDateExpression(leftExpID,context,wfStruct,taskContext,leftOpndInfo);
                   int timeCompOperator=(Integer)leftTimeExpr.get("OPERATOR");
                   Timestamp rightValConst = (Timestamp)leftTimeExpr.get("DATE_TIME_CONSTANT");
                   // A date-time constant is always moved to the client time zone before the
                   // comparison.
                   rightValConst=(Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(rightValConst,false);
                   return WorkEngineUtil.evaluateBooleanExpression(leftValConst,timeCompOperator,rightValConst,leftOpndInfo,rightOpndInfo);
          }

              case 705  :
              {
                   Row boolCompRow=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Bool_Comp_Bool");
                   Long leftExprID = (Long)boolCompRow.get("LEFT_EXPRESSION_ID");
                   Long rightExprID = (Long)boolCompRow.get("RIGHT_EXPRESSION_ID");
                   int operator = (Integer) boolCompRow.get("OPERATOR");
                   List leftOpndInfo = new ArrayList();
                   List rightOpndInfo = new ArrayList();
                   Boolean leftBooleanValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(leftExprID),context,wfStruct,taskContext,leftOpndInfo);
                   Boolean rightBooleanValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(rightExprID),context,wfStruct,taskContext,rightOpndInfo);
                   switch (operator)
                   {
                     case 15 : 
                           // Both sides are always evaluated, without short-circuiting. Operator
                           // 15 tests equality and 16 inequality; any other operator gives false.
                           return leftBooleanValue==rightBooleanValue;
                     case 16 :
                           return leftBooleanValue!=rightBooleanValue;
                     default :
                           return false;
                   }
              }

             case 1204 :
             {
                  Row boolListRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_List_Functions");
                  int listoperator = ((Integer)boolListRow.get("OPERATOR")).intValue();
                  Long parameterID = (Long)boolListRow.get("PARAMETER_ID");
                  Long listExpressionID = (Long)boolListRow.get("LIST_EXPRESSION_ID");
                  List listValue = getListExpression(listExpressionID,context,wfStruct,taskContext,new ArrayList());
                  return (Boolean)WorkEngineUtil.getListBasedFunctions(listValue,listoperator,parameterID,wfStruct,context,taskContext);
             }

               case 1404 :
               {
                  Row boolFieldExprRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_DO_Vars");
                  Long dobjExprID = (Long)boolFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
                  DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
                  Hashtable relVarNampSpaceHash = new Hashtable();  
                  Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
                  String nViewName = (String)nViewRow.get("NVIEW_NAME");
                  Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
                  Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
                  Row boolExpressionRow=new Row("Boolean_Expressions");
                  boolExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
                  JoinDetail joinDetail = new JoinDetail();
                  // The join detail is pushed before the criteria is formed and popped right
                  // after. Joins collected meanwhile, plus the path IDs added below, go into this
                  // joinDetail. It is used only when no join map is cached for the expression.
                  WorkEngineUtil.pushJoinDetail(joinDetail);
                  Criteria cr = CriteriaUtil.formCriteria(boolExpressionRow,wfStruct,context,taskContext);
                  cr =  WorkEngineUtil.eliminateDefaultCriteria(nViewName,cr);
                  WorkEngineUtil.popJoinDetail();
                  String tableName = (String)boolFieldExprRow.get("TABLE_NAME");
                  String columnName = (String)boolFieldExprRow.get("COLUMN_NAME");
                  Long path= (Long)boolFieldExprRow.get("PATH_ID");
                  DataObject pathObj=null;
                  if(path !=null)
                  {
                    joinDetail.addPathID(path);
                    pathObj=wfStruct.getSpecificPathObject(path);
                  }
                  List sortColumns = null;
                  Range range = null;
                  List _relVarsList = new ArrayList();
                  if(dataObject.containsTable("DO_Expr_Order"))
                  {
                     sortColumns = new ArrayList();
                     SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
                     for(Iterator itr = dataObject.getRows("DO_Expr_Order");itr.hasNext();)
                     {
                        Row doExprOrderRow = (Row)itr.next();
                        // Rows are ordered by POSITION. Two order rows with the same POSITION keep
                        // only the later one, since put replaces the earlier entry.
                        orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
                     }
                     while(orderMap.size()>0)
                     {
                         Object orderKey = orderMap.firstKey();
                         Row orderRow = (Row)orderMap.remove(orderKey);
                         String sortTableName = (String)orderRow.get("TABLE_NAME");
                         Long pathID= (Long)orderRow.get("PATH_ID");
                         if(pathID !=null)
                         {
                            joinDetail.addPathID(pathID);
                            DataObject pathObject=wfStruct.getSpecificPathObject(pathID);
                            sortTableName=WorkEngineUtil.getTableAlias(pathObject);
                         }
                         int operator = ((Integer)orderRow.get("OPERATOR")).intValue();
                         // order by the client's user ordering
                         if(operator == 1)
                         {
                            boolean isAsc = ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue();
                            try {
                                List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
                                List usersList = new ArrayList(userIds);
                                Column col=new Column(sortTableName,(String)orderRow.get("COLUMN_NAME"));
                                usersList.add(0,col);
                                Column cc = new Column(sortTableName,(String)orderRow.get("COLUMN_NAME"));
                                Column column = cc;
                                cc = Column.createFunction("field",usersList.toArray());
                                SortColumn sortColumn = new SortColumn(cc,true);
                                sortColumns.add(sortColumn);                                
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            continue;
                         }
                         SortColumn sortColumn = null;
                         sortColumn = new SortColumn(sortTableName,(String)orderRow.get("COLUMN_NAME"),((Boolean)orderRow.get("IS_ASCENDING")).booleanValue());
                         sortColumns.add(sortColumn);
                     }
                  }
                  if(dataObject.containsTable("DO_Expr_Limit"))
                  {
                     Row crLimitRow = dataObject.getRow("DO_Expr_Limit");
                     // The START_RANGE expression must evaluate to a Long because of the cast. The
                     // range always fetches one row, starting at that index, or at 0 when there is
                     // no limit row.
                     int startIndex = ((Long)getNumericExpression((Long)crLimitRow.get("START_RANGE"),context,wfStruct,taskContext,opndInfo)).intValue();
                     range = new Range(startIndex,1);
                  }
                  else
                  {
                     range = new Range(0,1);
                  }
                  HashMap joinDetailsHash = wfStruct.getJoinDetailMap(booleanExpressionID);

                  if(joinDetailsHash==null)
                  {
                      joinDetailsHash=JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
                  }
                  DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, range, joinDetailsHash, true, true, 0);
                  Row theRow = null;
                  if(resultant.containsTable(tableName))
                  {
                       theRow = getRowFromNviewData(resultant,tableName,pathObj);
                  }
                  // No matching table, row or column value gives null rather than false.
                  if(theRow == null)
                       return null;
                  Object returnValue = theRow.get(columnName);
                  if(returnValue !=null)
                   return (Boolean)returnValue;
                  return null;
               }

            case 1414 :
            {
                   Row boolCondExprRow=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Cond_Expr");
                   Long boolExpID = (Long)boolCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                   Long trueExpID = (Long)boolCondExprRow.get("TRUE_EXPRESSION_ID");
                   Long falseExpID = (Long)boolCondExprRow.get("FALSE_EXPRESSION_ID");
                   Object returnValue = null;
                   // The condition goes through evaluateRule, so its failures arrive already
                   // wrapped. A null condition selects the false branch.
                   Boolean boolExp = evaluateRule(boolExpID,wfStruct,context,taskContext,opndInfo);
                   if(boolExp!=null && boolExp)
                    returnValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(trueExpID),context,wfStruct,taskContext,opndInfo);
                   else
                    returnValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(falseExpID),context,wfStruct,taskContext,opndInfo);
                   if(returnValue!=null)
                   {
                      return (Boolean)returnValue;
                   }
                   // A null result from the chosen branch gives false.
                   return false;
            }

            default :  
                   // An unknown expression personality gives false rather than an error.
                   return false;
            }
            // numeric data object comparison
            Row nobjRow=wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Num_Dataobj_Expr");
            Long numericExpID=(Long)nobjRow.get("NUMERIC_EXPRESSION_ID");
            Row numExpression=wfStruct.getSpecificNumericExpression(numericExpID,"Int_DataObj_Expr");
            if(numExpression==null)
                 numExpression=wfStruct.getSpecificNumericExpression(numericExpID,"Decimal_DataObj_Expr");
            if(numExpression!=null)
            {
              List leftOpndInfo = new ArrayList();
              List rightOpndInfo = new ArrayList();
              int nOperator=((Integer)nobjRow.get("OPERATOR")).intValue();
              Object nConstant = nobjRow.get("CONSTANT");
              Object numericValue=getNumericExpression(numericExpID,context,wfStruct,taskContext,leftOpndInfo);
              return WorkEngineUtil.evaluateBooleanExpression(numericValue,nOperator,nConstant,leftOpndInfo,rightOpndInfo);
            }
            return false;
            }
            // regular expression evaluation
            Row boolRegExpr = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Reg_Expr");
            Long patternExprID = (Long)boolRegExpr.get("PATTERN_EXPR_ID");
            List leftOpndInfo = new ArrayList(),rightOpndInfo = new ArrayList();
            int oper = (Integer)boolRegExpr.get("OPERATOR");
            Long charSequenceID = (Long)boolRegExpr.get("CHAR_SEQUENCE_ID");
            String theInput = getStringExpression(charSequenceID,context,wfStruct,taskContext,leftOpndInfo,null);
            int findIndex = (Integer)boolRegExpr.get("FIND_INDEX");
            String regex = getComposedPattern(patternExprID,context,wfStruct,taskContext,rightOpndInfo);
            int selExpression = wfStruct.getPatternExpressionPersonality(patternExprID);
            boolean case_insensitive = false;
            boolean permit_comments = false;
            boolean dot_all = false;
            boolean is_multiline = false;
            int options = 0;
            // The four flag columns are read only for pattern personality 86. Any other
            // personality compiles the regex with no options.
            switch(selExpression)
            {
               case 86 :
                     Row patternExpr = wfStruct.getSpecificPatternExpression(patternExprID,"Pattern_To_Char_Expr");
                     case_insensitive = (Boolean)patternExpr.get("CASE_INSENSITIVE");
                     permit_comments = (Boolean)patternExpr.get("PERMIT_COMMENTS");
                     dot_all = (Boolean)patternExpr.get("DOT_ALL");
                     is_multiline = (Boolean)patternExpr.get("IS_MULTILINE");
                     if(case_insensitive)
                      options |= Pattern.CASE_INSENSITIVE;
                     if(permit_comments)
                       options |= Pattern.COMMENTS;
                     if(dot_all)
                       options |= Pattern.DOTALL;
                     if(is_multiline)
                       options |= Pattern.MULTILINE;
                     break;
               default :
                     break;
            }
            switch(oper)    
            {
               case 24 :
                    // Case 24 needs the whole input to match the pattern, not just a substring. A
                    // fresh Pattern is compiled on every evaluation.
                    Pattern ps = Pattern.compile(regex,options);
                    Matcher m = ps.matcher(theInput);
                    boolean returnVal = m.matches();  
                    return returnVal;

              case 25 :
                    // The matcher is cached in the context per pattern expression ID. Later
                    // evaluations of the same pattern reuse the first matcher and its first input,
                    // so theInput and regex computed on those calls are not used. find(findIndex)
                    // resets the matcher and searches from that character index.
                    Matcher mm = context.getMatcher(patternExprID);
                    if(mm==null)
                    {
                      Pattern pp = Pattern.compile(regex,options);
                      mm = pp.matcher(theInput); 
                      context.addMatcher(patternExprID,mm);
                    }
                    return mm.find(findIndex);

              default : 
                    out.log(Level.INFO,"No operator defined for the boolean regular expression {0}",booleanExpressionID);
                    throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
            }  
           }catch(Exception e)
            {
                 out.log(Level.INFO,"Error",e);
                 EvalError error = new ExpressionEvalError(booleanExpressionID,selectedExpression,wfStruct,errorCode,errorParams);
                 throw ErrorUtil.getWorkFlowExecException(e,error);
            }
 }
	
}
