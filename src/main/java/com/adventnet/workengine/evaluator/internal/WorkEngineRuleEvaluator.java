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
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.workengine.value.DataObjectValue;
import java.util.Map;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.util.TaskToExpressionUtil;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.XMLTemplateData;
import java.io.ByteArrayInputStream;
import java.util.regex.PatternSyntaxException;
import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.persistence.DataAccess;
import java.util.Enumeration;
import com.adventnet.workengine.util.InvokeAPI;
import com.zoho.workengine.services.connection.ConnectionInterface;
import java.text.ParseException;
import java.util.TimeZone;

public class WorkEngineRuleEvaluator
{
 private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());

 /**
  * The client service is fetched once, when the class loads. It serves the aggregate cache and
  * the decimal length lookups.
  * One client service instance is obtained at class load and shared by all calls.
  * A single client service instance is shared by all evaluations for the aggregate-query cache.
  */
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

// Routines that turn pattern, character-class, quantifier and quotation expressions
// into regular expression text.

	/**
	 * Builds the regex text for one pattern expression, dispatching on its personality. Only the
	 * parent-class form (86) gets boundary matchers; the other forms return their value as it is.
	 * An unknown personality returns null and adds nothing to opndInfo.
	 */
	public static String getComposedPattern(Long patternExprID, WorkFlowContext context, 
								WorkFlowStructure wfStruct, TaskContext taskContext, 
								List opndInfo) throws
			MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException
	{
		ErrorCode errorCode 				= ErrorCode.NONE;
		
		int selectedExpression = wfStruct.getPatternExpressionPersonality(patternExprID);
		
		Object[] params = new Object[0];
		
		switch(selectedExpression){
			// pattern built from a parent class expression
			case 86:
				Row  patternExpr 	= wfStruct.getSpecificPatternExpression
								(patternExprID, "Pattern_To_Char_Expr");
				Long parentClassExprID  =(Long)patternExpr.get("PARENT_EXPR_ID");
				
				String parentClassString  =getComposedParentClass
												(parentClassExprID, context, wfStruct, taskContext);
				
				parentClassString =appendBoundaryMatchers(parentClassString, patternExprID, wfStruct);
				
				return parentClassString;
				
			// pattern taken from a string expression
			case 87:
				
				Row strPatternExpr =wfStruct.getSpecificPatternExpression
									(patternExprID, "Pattern_To_Str_Expr");
				Long stringExprID = (Long) strPatternExpr.get("STRING_EXPRESSION_ID");
				
				String patternString =getStringExpression(stringExprID, context, 
										wfStruct, taskContext, opndInfo, null);
				
				return patternString;
		
			// pattern taken from a relvar attribute
			case 88:
				Row btv= wfStruct.getSpecificPatternExpression(patternExprID, 
																"Pattern_Variables");
				Long srelVarID = (Long)btv.get("RELVAR_ID");
				String attributeName =(String)btv.get("ATTRIBUTE_NAME");
				
				int relVarPersonality =wfStruct.getRelVarPersonality(srelVarID);
				
				switch(relVarPersonality){
					
					// relvar backed by a view
					case 36:
						Object strResult =getResultForRelVarViews
											(context, taskContext, attributeName, srelVarID,
														wfStruct, opndInfo);
						if(strResult!=null){
							return (String)strResult;
						}
						return null;
						
					// relvar backed by a table
					case 37:
						
						Row relVarToTable =wfStruct.getRelVarsToTablesRow(srelVarID);
						String destVarTableName = (String)relVarToTable.get("TABLE_NAME");
						
						// The relvar-to-table mapping is recorded in the context before the result
						// is fetched.
						context.addRelVarToTable(srelVarID, destVarTableName);
						
						Object endResult =getResultForRelVarTables
								(context, taskContext, srelVarID, destVarTableName, 
										attributeName, wfStruct, opndInfo);
						if(endResult!=null){
							return (String)endResult;
						}
						return null;
						
					default: 
						throw new WorkEngineSystemException(ErrorCode.MSG_NOT_CONFIGURED);
				}
				
			// pattern taken from a template variable
			case 89:
				
				Row    stv 		 =wfStruct.getSpecificPatternExpression
									(patternExprID, "Pattern_Template_Vars");
				Long    templateID  =(Long)stv.get("TEMPLATE_ID");
				String variableName = (String)stv.get("VARIABLE_NAME");
				Long patternIndex =new Long(-1);
				
				Object newValue = null;
				
				// When the template has no name registered in the message, the value is read from
				// the task template data instead. An index of -1 is passed to both lookups.
				if(context.getMessage().getNameByID(templateID)==null){
					newValue = context.getMessage().getWFTaskTemplateData(templateID, 
																variableName, patternIndex);
				}
				else{
					newValue = context.getMessage().getTemplateData(templateID, variableName, patternIndex);
				}
				
				if(newValue!=null){
					String value = (String)newValue;
					return value;
				}

				// A null result is reported only through opndInfo, so callers must check that list
				// as well as the null return.
				opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
				return null;
				
			// pattern taken from a data object variable
			case 109:
				Row    pDobjVar 	 =wfStruct.getSpecificPatternExpression
									(patternExprID, "Pattern_DataObj_Vars");
				Long    pTemplateID  =(Long)pDobjVar.get("TEMPLATE_ID");
				String pVariableName = (String)pDobjVar.get("VARIABLE_NAME");
				String pTableName 	   =(String)pDobjVar.get("TABLE_NAME");
				String pColumnName     =(String)pDobjVar.get("COLUMN_NAME");
				Integer pattIndex      =(Integer)pDobjVar.get("TABLE_ARRAY_INDEX");
				Long    pathID =(Long)pDobjVar.get("PATH_ID");
				DataObject pathObject =null;
				
				// The path object is optional and stays null when no PATH_ID is set.
				if(pathID!=null){
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}
				return (String)getDataObjectExpressionValue(context, wfStruct, patternExprID,
								pTemplateID, pVariableName, pTableName, pColumnName, pattIndex,
										Expression.PATTERN.toString(), opndInfo, 0, pathObject);
				}
		
		return null;
	}
		
	private static String appendQuantifier(String origString, Long parClassID, 
								WorkFlowStructure wfStruct) throws MetaDataException, DataAccessException{
		
		// Nothing is appended unless a Quantifier row exists for this parent class. A range and an
		// operator can both be present, and the range is always written before the operator.
		if(wfStruct.checkQuantifierExists(parClassID, "Quantifier","PARENT_EXPR_ID")){
			
			StringBuffer buff =new StringBuffer();
			
			buff.append(origString);
			
			if(wfStruct.checkQuantifierExists(parClassID, "Quantifier_Range","PARENT_EXPR_ID")){
				
				Row quantRangeExpr = wfStruct.getSpecificQuantifier(parClassID, 
													"Quantifier_Range");
				// MIN_REPEAT_TIMES must be non-null because it is unboxed. MAX_REPEAT_TIMES may be
				// null.
				int leftRepeat = (Integer)quantRangeExpr.get("MIN_REPEAT_TIMES");
				
				Integer rightRepeatInt =(Integer)quantRangeExpr.get("MAX_REPEAT_TIMES");
				
				//'{X}'
				
				buff.append("{");
				
				buff.append(leftRepeat);
				
				// With min 2, a null max gives "{2}", -1 gives "{2,}" and 5 gives "{2,5}".
				if(rightRepeatInt!=null){
					
					int rightRepeat = rightRepeatInt.intValue();
					
					//' {X,}' 
					if(rightRepeat==-1){
						buff.append(",");
					}
					
					//' {X,Y}'
					else{
						buff.append(",");
						
						buff.append(rightRepeat);
					}
				}
				
				buff.append("}");
			}
			
			if(wfStruct.checkQuantifierExists(parClassID, "Quantifier_Operator","PARENT_EXPR_ID")){
				
			
				Row quantExpr = wfStruct.getSpecificQuantifier(parClassID, 
												"Quantifier_Operator");
				
				int quantOperator = (Integer)quantExpr.get("OPERATOR");
				
				// Codes 111-113 give the reluctant forms and 114-116 the possessive forms. An
				// unknown code appends nothing.
				switch(quantOperator){
					case 108: 
						buff.append("*");
						break;
					case 109: 
						buff.append("+");
						break;
					case 110: 
						buff.append("?");
						break;
					case 111:
						buff.append("??");
						break;
					case 112:
						buff.append("+?");
						break;
					case 113:
						buff.append("*?");
						break;
					case 114:
						buff.append("?+");
						break;
					case 115: 
						buff.append("++");
						break;
					case 116:
						buff.append("*+");
					
				}
			}
			
			return buff.toString();		
		}
		
		return origString;
	}
	
	/**
	 * Applied after the quantifier, so any quotation also covers the quantifier text.
	 */
	private static String appendQuotation(String parentClassString, Long parentClassExprID, 
								WorkFlowStructure wfStruct) throws MetaDataException, DataAccessException{
		
		boolean isExists = wfStruct.checkQuotationExists(parentClassExprID);
		
		if(isExists){
			
			Row quotExpr = wfStruct.getSpecificParentClassExpr(parentClassExprID, 
												"Quotation");
			
			int operator = (Integer)quotExpr.get("OPERATOR");
			
			StringBuffer buff =new StringBuffer();
			
			switch(operator){
				
				// escape a single character
				case 117:
						buff.append("\\");
						buff.append(parentClassString);
					return buff.toString();
					
				// quote the whole text
				case 118:
					
						buff.append("\\Q");
						buff.append(parentClassString);
						buff.append("\\E");
					return buff.toString();
					
				// An unknown operator returns null rather than the unquoted input.
				default:
					return null;
			}
			
		}
		
		return parentClassString;
		
	}
	
	/**
	 * START_OPERATOR and END_OPERATOR must both be non-null because both are unboxed. Each side
	 * uses the same code table, and an unknown code adds nothing on that side. For example, start
	 * 121 and end 122 turn "abc" into "^abc$".
	 */
	private static String appendBoundaryMatchers(String returnString, Long patternExprID, 
						WorkFlowStructure wfStruct) throws MetaDataException, DataAccessException{
		
		boolean isExists = wfStruct.checkBoundaryMatchersExists(patternExprID);
		
		if(isExists){
			
			Row boundaryExpr = wfStruct.getSpecificPatternExpression(patternExprID, 
											"Boundary_Matchers");
			
			int startOperator =(Integer)boundaryExpr.get("START_OPERATOR");
			int endOperator   =(Integer)boundaryExpr.get("END_OPERATOR");
			
			StringBuffer buff =new StringBuffer();
			
			switch(startOperator){
				
				case 119:
					buff.append("\\b");
					break;
					
				case 120:
					buff.append("\\B");
					break;
					
				case 121:
					buff.append("^");
					break;
					
				case 122:
					buff.append("$");
					break;
			}
			
			buff.append(returnString);
			
			switch(endOperator){
				case 119:
					buff.append("\\b");
					break;
					
				case 120:
					buff.append("\\B");
					break;
					
				case 121:
					buff.append("^");
					break;
					
				case 122:
					buff.append("$");
					break;
			}
			
			return buff.toString();
		}
		
		return returnString;
		
	}
	
	private static String getComposedParentClass(Long parentClassExprID, WorkFlowContext context, 
								WorkFlowStructure wfStruct, TaskContext taskContext) 
								throws MetaDataException, DataAccessException{
		
		int selectedExpression =wfStruct.getParentClassPersonality(parentClassExprID);
		
		Row parExpr           =wfStruct.getSpecificParentClassExpr(parentClassExprID, 
																	"Parent_Class_Expr");
		// Unboxing means IS_GROUP must be non-null, otherwise a NullPointerException is thrown.
		boolean isGroup 		 =(Boolean)parExpr.get("IS_GROUP");
		
		StringBuffer buff =new StringBuffer();
		
		switch (selectedExpression){
			
			// plain string constant
			case 75:
						
						Row simpExpr = wfStruct.getSpecificParentClassExpr(parentClassExprID, 
															"Simple_Class_Expr");
						
						String simpReturnVal =(String)simpExpr.get("STRING_CONSTANT");
						
						buff.append(simpReturnVal);
						break;
						
			// two parent classes joined by an operator
			case 76:
		
						Row charClsExprOpExpr = wfStruct.getSpecificParentClassExpr
									(parentClassExprID, "Class_Expr_Opr_Expr");
						
						Long leftCharClassID =(Long)charClsExprOpExpr.get("LEFT_PATTERN_EXPR_ID");
						Long rightCharClassID = (Long)charClsExprOpExpr.get("RIGHT_PATTERN_EXPR_ID");
						
						int charOperator =(Integer)charClsExprOpExpr.get("OPERATOR");
						
						String leftCharClassStr =	getComposedParentClass(leftCharClassID, context,
																 wfStruct, taskContext);
						
						String rightCharClassStr= getComposedParentClass(rightCharClassID, context, 
															 wfStruct, taskContext);
								
						// Any other operator leaves the buffer empty, although both sides have
						// already been composed.
						switch (charOperator){
							// alternation
							case 22:
								buff.append(leftCharClassStr);
								buff.append('|');
								buff.append(rightCharClassStr);
								
								break;
							// concatenation
							case 100:
								buff.append(leftCharClassStr);
								buff.append(rightCharClassStr);
								
								break;
						}
				
				break;
				
			// character class
			case 77:
				
						Row parentCharExpr = wfStruct.getSpecificParentClassExpr
									(parentClassExprID, "Par_Char_Class_Expr");
						Long charClassID = (Long)parentCharExpr.get("CHAR_CLASS_EXPR_ID");
						
						String charClassStr =getCharachterClass(charClassID, context, wfStruct, taskContext);
						
						buff.append(charClassStr);
					
				break;
		}
		
		
		String parentClassString =null;
		// Without IS_GROUP an alternation binds loosely. Left "a", right "b" and operator "+" give
		// "a|b+", while grouping gives "(a|b)+".
		if(isGroup){
			StringBuffer newBuff =new StringBuffer();
			newBuff.append('(');
			newBuff.append(buff.toString());
			newBuff.append(')');
			
			parentClassString =newBuff.toString();
		}
		else{
			parentClassString =buff.toString();
		}
		
		// The order matters. Grouping comes first so a quantifier covers the whole group, and
		// quotation comes last so it wraps the quantifier too. For example, "ab" grouped with
		// range {2,3} and operator 118 gives "\Q(ab){2,3}\E".
		parentClassString = appendQuantifier
								(parentClassString, parentClassExprID, wfStruct);
		parentClassString = appendQuotation
							(parentClassString, parentClassExprID, wfStruct);
		
		return parentClassString;
	}
	
	private static String getCharachterClass
				(Long charClassID, WorkFlowContext context, WorkFlowStructure wfStruct, 
											TaskContext taskContext) 
										throws MetaDataException, DataAccessException{
		
		int selectedExpression = wfStruct.getCharachterClassPersonality(charClassID);
		
		Row charClassRow	   = wfStruct.getSpecificCharachterClass
									(charClassID, "Char_Class_Expr");
		
		// SHOULD_NEGATE and GENERATE_BRACE must both be non-null because they are unboxed.
		boolean shouldNegate 	   = (Boolean)charClassRow.get("SHOULD_NEGATE");
		boolean generateBrace      = (Boolean)charClassRow.get("GENERATE_BRACE");
		
		
		StringBuffer buff =new StringBuffer();
		
		// The bracket must come before the caret so the caret reads as negation, as in "[^\d]".
		if(generateBrace){
			buff.append('[');
		}
		
	   if(shouldNegate){
			buff.append('^');
		}
		
		switch(selectedExpression){
			// predefined character class
			case 78:
				
				Row preDefRow = wfStruct.getSpecificCharachterClass
									(charClassID, "Pre_Def_Char_Class");
				
				int preDefConstant = (Integer)preDefRow.get("CHAR_CLASS_CONSTANT");
				
				// An unknown constant adds nothing, so with a brace the result is just "[" and "]"
				// around any negation.
				switch(preDefConstant){
					
					case 101: 
						buff.append("\\d");   
						break;
							
					case 102:
						buff.append("\\D"); 
						break;
							
					case 103: 
						buff.append(".");     
						break;
							
					case 104: 
						buff.append("\\s");   
						break;
								
					case 105: 
						buff.append("\\S");   
						break;
							
					case 106: 
						buff.append("\\w"); 
						break;
							
					case 107: 
						buff.append("\\W");   
						break;
						
				}
				
					
					break;
				
			// user defined character class
			case 79:
				
					String result =getUserDefinedCharClass(charClassID, context, wfStruct, taskContext);
					buff.append(result);
					
				break;
		}
		
		if(generateBrace){
			buff.append(']');
		}
		
		return buff.toString();
		
		
	}
	
	private static String getUserDefinedCharClass
						(Long charClassID, WorkFlowContext context, WorkFlowStructure wfStruct, 
											TaskContext taskContext) 
										throws MetaDataException, DataAccessException{
		
		StringBuffer buff = new StringBuffer();
		
		// The User_Def_Char_Class row is found by charClassID. Dispatch then uses the referenced
		// CHAR_CLASS_EXPR_ID.
		Row userDefRow 			=wfStruct.getSpecificUserDefClass
									(charClassID, "User_Def_Char_Class");
		Long userDefID 			=(Long)userDefRow.get("CHAR_CLASS_EXPR_ID");
		
		int selectExpr =wfStruct.getUserDefPersonality(userDefID);
		
		// An unknown personality yields an empty string.
		switch(selectExpr){
		
			// constant characters
			case 80:
				
							Row userDefConstRow = wfStruct.getSpecificUserDefClass
										(userDefID, "Udef_Char_Cls_Const");
							
							String userDefConst =(String)userDefConstRow.get("CHAR_CLASS_CONSTANT");
							
							buff.append(userDefConst);
					
					break;
					
			// nested user defined expression
			case 81:
				
									
							String returnVal = getUserDefinedExpression(userDefID, context, wfStruct, taskContext);
							
							buff.append(returnVal);
						
					break;
		}
		
		return buff.toString();
		
	}
	
	private static String getUserDefinedExpression
				(Long userDefID, WorkFlowContext context, WorkFlowStructure wfStruct, 
						TaskContext taskContext) throws MetaDataException, DataAccessException{
		

		int selectedExpression = wfStruct.getUserDefExprPersonality(userDefID);
		
		switch(selectedExpression){
		
		// two character classes joined by an operator
		case 82:
		
							 Row udefExprOprExprRow = wfStruct.getSpecificUserDefClassExpr
									 (userDefID, "Udef_Expr_Opr_Expr");
							 
							 Long leftClassExprID = (Long)udefExprOprExprRow.get("LEFT_CLASS_EXPR_ID");
							 Long rightClassExprID = (Long)udefExprOprExprRow.get("RIGHT_CLASS_EXPR_ID");
							 
							 int operator = (Integer)udefExprOprExprRow.get("OPERATOR");
							 
							 // Both sides are full character classes, each with its own brace and
							 // negation settings.
							 String leftClassConst = getCharachterClass(leftClassExprID, context,
											 		wfStruct, taskContext);
							 String rightClassConst = getCharachterClass(rightClassExprID, context, 
							 					wfStruct, taskContext);
							
							 StringBuffer resultBuffer =new StringBuffer();
							 
							 switch(operator){
							 	// intersection
							 	case 21: 
							 		resultBuffer.append(leftClassConst);
							 		resultBuffer.append("&&");
							 		resultBuffer.append(rightClassConst);
							 		return resultBuffer.toString();
									
								// union
								case 100: 
									resultBuffer.append(leftClassConst);
							 		resultBuffer.append(rightClassConst);
							 		return resultBuffer.toString();
									
							 }
				
					// An unknown operator falls through to the final return, which returns null.
					break;
		
		// character range
		case 83:
				
				Row udefRangeRow = wfStruct.getSpecificUserDefClassExpr
									 	(userDefID, "Udef_Class_Range");
				
				Long leftClassRangeID = (Long)udefRangeRow.get("LEFT_CLASS_EXPR_ID");
				Long rightClassRangeID = (Long)udefRangeRow.get("RIGHT_CLASS_EXPR_ID");
				
				// Each end is resolved as a user-defined class, so constants "a" and "z" give
				// "a-z".
				String leftRangeConst = getUserDefinedCharClass(leftClassRangeID, context, 
										wfStruct, taskContext);
				String rightRangeConst = getUserDefinedCharClass
											(rightClassRangeID, context, wfStruct, taskContext);
				
				StringBuffer modString = new StringBuffer();
				
				modString.append(leftRangeConst);
				modString.append('-');
				modString.append(rightRangeConst); 
				
				return modString.toString();
				
				
				
		}
		
		
		
		
		return null;
	}

/**
 * Resolves a data object expression into a DataObjectValue, which holds a named view with either
 * resolved primary key criteria or the raw criteria, sort and range. The kind of expression is
 * chosen by the personality codes 291 to 294.
 */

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

/**
 * Static evaluator for numeric workflow expressions. Apart from the logger and the client service,
 * all state comes from the context, structure and task context passed in.
 */

    /**
     * Evaluates the numeric expression numericExpID by its personality and recurses into
     * sub-expressions. The result type depends on the branch: Integer, Long, Double, BigDecimal or
     * null. Some null operands, such as an unset template variable, do not throw: they are added
     * to opndInfo as an EvalError and null is returned, so the enclosing operator can decide what
     * a missing operand means.
     */
    public static Object getNumericExpression(Long numericExpID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException
    {
        // Extract personality of expression
        int selectedExpression = wfStruct.getNumericPersonality(numericExpID);

        // A case sets errorCode and params just before it rethrows, and the outer catch passes
        // both into the ExpressionEvalError. An exception thrown without setting them is reported
        // as ErrorCode.NONE with no parameters, so a new failure path should set them first.
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};

        try
        {
            // Three jumps leave the switch early. "break integralDOAggVars" (case 129, and case
            // 136 when ISPERSONALITY is set) skips to the integral view aggregate at the end of
            // the method. "break integralDOExprAggVars" (case 141) runs the integral data object
            // expression aggregate. A plain break (cases 328 and 332) runs the decimal static
            // function code right after the switch.
            integralDOAggVars:
            {
                // Decimal static function operators that match no branch fall out of this block
                // too, so they continue into the integral data object expression aggregate that
                // follows it.
                integralDOExprAggVars:
                {
                    switch(selectedExpression)
                    {
                        case 18 : {
                        // Integral relational variable
                            Row btv = wfStruct.getSpecificNumericExpression(numericExpID,"Integral_Variables");
                            Long nrelVarID = (Long)btv.get("RELVAR_ID");
                            String attributeName = (String)btv.get("ATTRIBUTE_NAME");

                            // RelVar personality 36 is read through views, 37 through a table. Any
                            // other value is logged and ends in SOMETHING_WENT_WRONG.
                            int relVarPersonality = wfStruct.getRelVarPersonality(nrelVarID);

                            switch(relVarPersonality)
                            {
                                case 36:
                                    Object longResult = getResultForRelVarViews(context, taskContext, attributeName, nrelVarID, wfStruct,opndInfo);
                                    return longResult;

                                case 37:
                                    Row relVarToTable = wfStruct.getRelVarsToTablesRow(nrelVarID);
                                    String destVarTableName = (String)relVarToTable.get("TABLE_NAME");
                                    // The table is registered on the context before the value is
                                    // read.
                                    context.addRelVarToTable(nrelVarID, destVarTableName);
                                    Object endResult = getResultForRelVarTables(context, taskContext, nrelVarID, destVarTableName, attributeName, wfStruct,opndInfo);
                                    return endResult;

                            }
                            out.log(Level.INFO, "No RelVar configuration found corresponding to this RelVar ID {0}", nrelVarID);
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        case 19 : {
                        // Template variable
                            Row btv = wfStruct.getSpecificNumericExpression(numericExpID,"Integral_Template_Vars");
                            Long templateID = (Long)btv.get("TEMPLATE_ID");
                            String variableName = (String)btv.get("VARIABLE_NAME");

                            // -1: no array index
                            Long integerIndex = new Long(-1);

                            Object value = null;

                            // If the message has no name for templateID, the value is read as
                            // workflow task template data; otherwise as template data.
                            if(context.getMessage().getNameByID(templateID)==null){
                                value = context.getMessage().getWFTaskTemplateData(templateID,variableName,integerIndex);
                            }
                            else {
                                value = context.getMessage().getTemplateData(templateID,variableName,integerIndex);
                            }

                            if(value != null)
                            {
                                return value;
                            }
                            else
                            {
                                // A null template variable is not an exception. It is recorded in
                                // opndInfo and null is returned, so the enclosing operator
                                // decides.
                                opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
                                return null;
                            }
                        }
                        case 20 : {
                        // Integral Aggregate Rel Vars Variable
                            Row nav = wfStruct.getSpecificNumericExpression(numericExpID,"Integral_Agg_Vars");
                            Long numRelVarID = (Long)nav.get("RELVAR_ID");
                            String aggColumnName = (String)nav.get("ATTRIBUTE_NAME");
                            DataObject aggView = null;
                            int aggOperator = ((Integer)nav.get("AGGREGATE_OPERATOR")).intValue();
                            aggView = CriteriaUtil.getViews(wfStruct, context, numRelVarID, taskContext);
                            // Without view data an empty DataObject is used, so the loop sees no
                            // tables and the aggregate is evaluated over an empty list.
                            if(aggView == null){
                                aggView = PersistenceUtil.getPersistence().constructDataObject();
                            }
                            List<String> a = aggView.getTableNames();
                            List value = new ArrayList();
                            List primValue = new ArrayList();

                            for(Iterator it = a.iterator(); it.hasNext();)
                            {
                                String tableName = (String)it.next();
                                //special case for COUNT as column name need not exist in the table for this case.
                                if(aggOperator == 59){
                                    for(Iterator itss = aggView.getRows(tableName); itss.hasNext();){
                                        primValue.add(itss.next());
                                    }
                                    return new Long(primValue.size());
                                }
                                TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
                                ColumnDefinition cd = td.getColumnDefinitionByName(aggColumnName);
                                // Only the first table that defines aggColumnName is aggregated,
                                // and its null values are skipped. Values 4, null, 6 are
                                // aggregated as [4, 6].
                                if(cd != null && cd.getColumnName().equals(aggColumnName))
                                {
                                    for(Iterator itss = aggView.getRows(tableName); itss.hasNext();)
                                    {
                                        Row nextRow = (Row)itss.next();
                                        Object rowVal = nextRow.get(aggColumnName);
                                        if(rowVal!=null) {
                                            value.add(rowVal);
                                        }
                                    }
                                    break;
                                }
                            }
                            return WorkEngineUtil.evaluateIntegralAggOperator(aggOperator, value);
                        }
                        case 21 : {
                            // Personality 21 yields null without any lookup.
                            return null;
                        }
                        case 22 : {
                        // Expression Opr Expression

                            Row neoe = wfStruct.getSpecificNumericExpression(numericExpID,"Num_Expr_Opr_Expr");
                            Long leftExpID = ((Long)neoe.get("LEFT_EXPRESSION_ID"));
                            Long rightExpID = ((Long)neoe.get("RIGHT_EXPRESSION_ID"));
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();


                            int operator = ((Integer)neoe.get("OPERATOR")).intValue();

                            Object leftNumVal = getNumericExpression(leftExpID, context, wfStruct, taskContext, leftOpndInfo);

                            // Unary built-in functions use only the left value. The right
                            // expression is never evaluated, so its errors and side effects do not
                            // happen.
                            if(WorkEngineUtil.isNumericUnaryBuiltInFunction(operator)){
                                try
                                {
                                    return WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftNumVal, operator);
                                }
                                catch(Exception e)
                                {
                                    errorCode = ErrorCode.ERROR;
                                    throw e;
                                }
                            }

                            // Each side collects into its own info list, so
                            // evaluateNumericExpression can tell which operand was missing.
                            Object rightNumVal = getNumericExpression(rightExpID, context, wfStruct, taskContext, rightOpndInfo);

                            try
                            {
                                out.log(Level.INFO, ":::: WORK ENGINE RULE EVALUATOR -- GET NUM EXPR -- LEFT NUM VAL :::: {0}", leftNumVal);
                                out.log(Level.INFO, ":::: WORK ENGINE RULE EVALUATOR -- GET NUM EXPR -- RIGHT NUM VAL :::: {0}", rightNumVal);
                                out.log(Level.INFO, ":::: WORK ENGINE RULE EVALUATOR -- GET NUM EXPR -- OPERATOR :::: {0} ", new Integer(operator));
                                out.log(Level.INFO, ":::: WORK ENGINE RULE EVALUATOR -- GET NUM EXPR -- LEFT OPND INFO :::: {0}", leftOpndInfo);
                                out.log(Level.INFO, ":::: WORK ENGINE RULE EVALUATOR -- GET NUM EXPR -- RIGHT OPND INFO :::: {0}", rightOpndInfo);

                                return WorkEngineUtil.evaluateNumericExpression(leftNumVal, operator, rightNumVal, leftOpndInfo, rightOpndInfo, false);
                            }
                            catch(Exception e)
                            {
                                // The operator text and both operand values go into params, so the
                                // wrapped error shows what was combined.
                                String operatorStr = ClientServiceFactory.getInstance().getOperaterString(operator);
                                errorCode = ErrorCode.UNABLE_TO_PERM_OPR_OVER_BINARY_OPERAND;
                                params = new Object[]{operatorStr, leftNumVal, rightNumVal};
                                throw e;
                            }
                        }
                        case 23 : {
                        // Expression Opr Constant
                            Row neoc = wfStruct.getSpecificNumericExpression(numericExpID,"Num_Expr_Opr_Const");
                            Long leftExpIDConst = (Long)neoc.get("LEFT_EXPRESSION_ID");
                            Object expConstant = neoc.get("CONSTANT");
                            List leftOpndInfo = new ArrayList();
                            // rightOpndInfo stays empty because the right operand is a constant.
                            List rightOpndInfo = new ArrayList();
                            int operatorConstant = ((Integer)neoc.get("OPERATOR")).intValue();
                            Object leftExpVal = getNumericExpression(leftExpIDConst,context, wfStruct, taskContext, leftOpndInfo);

                            return WorkEngineUtil.evaluateNumericExpression(leftExpVal, operatorConstant, expConstant, leftOpndInfo, rightOpndInfo, false);
                        }
                        case 24 : {
                        // Constant Opr Expression
                            Row ncoe = wfStruct.getSpecificNumericExpression(numericExpID,"Num_Const_Opr_Expr");
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();

                            Long rightConstID = (Long)ncoe.get("RIGHT_EXPRESSION_ID");
                            Object constantExp = ncoe.get("CONSTANT");
                            int constantOperator = ((Integer)ncoe.get("OPERATOR")).intValue();

                            // Operators 51 and 52 work on the constant alone. The right expression
                            // is not evaluated and null is passed in its place.
                            if(constantOperator == 51 || constantOperator == 52){
                                return WorkEngineUtil.evaluateNumericExpression(constantExp, constantOperator, null, leftOpndInfo, rightOpndInfo, false);
                            }

                            // Unary built-in functions also take only the constant, without
                            // evaluating the right expression.
                            if(WorkEngineUtil.isNumericUnaryBuiltInFunction(constantOperator)){
                                return WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(constantExp, constantOperator);
                            }

                            Object rightConstantVal = getNumericExpression(rightConstID,context, wfStruct, taskContext, rightOpndInfo);
                            return WorkEngineUtil.evaluateNumericExpression(constantExp, constantOperator, rightConstantVal, leftOpndInfo, rightOpndInfo, false);
                        }
                        case 25 : {
                        // Data Object expression

                             Row nde = wfStruct.getSpecificNumericExpression(numericExpID, "Int_DataObj_Expr");
                             String objName = (String)nde.get("OBJECT_NAME");
                             DataObject compObj  = (DataObject)context.getMessage().getObjectStore().getObject(objName);
                             String tableName = (String)nde.get("TABLE_NAME");
                             String columnName = (String)nde.get("COLUMN_NAME");
                             boolean isOriginal = ((Boolean)nde.get("IS_ORIGINAL")).booleanValue();
                             // The loop keeps the last row of the table. With no rows compRow
                             // stays null and null is returned. With IS_ORIGINAL set,
                             // getOriginalValue is read instead of the current value.
                             Iterator it = compObj.getRows(tableName);
                             Row compRow  = null;
                             while(it.hasNext()){
                                 compRow = (Row)it.next();
                             }
                             Object returnVal = null;
                             if(compRow != null){
                                 if(isOriginal==false)
                                 {
                                     returnVal = compRow.get(columnName);
                                     return returnVal;
                                 }
                                 else
                                 {
                                     returnVal = compRow.getOriginalValue(columnName);
                                     return returnVal;
                                 }
                             }
                             return returnVal;

                        }
                        case 26 : {
                        // String expression derived Integral numeric expression

                            Row sdnv = wfStruct.getSpecificNumericExpression(numericExpID, "Str_Deriv_Int_Vars");
                            Long leftStringExpID = (Long)sdnv.get("LEFT_EXPRESSION_ID");
                            Long rightStringExpID = (Long)sdnv.get("RIGHT_EXPRESSION_ID");
                            int stringOperator = ((Integer)sdnv.get("OPERATOR")).intValue();
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            String leftStringVal = getStringExpression(leftStringExpID, context, wfStruct, taskContext, leftOpndInfo, null);
                            String rightStringVal = null;
                            // The right string expression is optional; without it null is passed
                            // as the right value.
                            if(rightStringExpID != null) {
                                rightStringVal = getStringExpression(rightStringExpID, context, wfStruct, taskContext, rightOpndInfo, null);
                            }
                            return WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, stringOperator, rightStringVal, leftOpndInfo, rightOpndInfo);
                        }
                        case 54 : {
                            Row noe = wfStruct.getSpecificNumericExpression(numericExpID, "Int_Obj_Expr");
                            String nobjName = (String)noe.get("OBJECT_NAME");
                            String nattribName = (String)noe.get("ATTRIBUTE_NAME");
                            boolean isHashMap = ((Boolean)noe.get("IS_HASHMAP")).booleanValue();
                            ObjectStore objStore = taskContext.getObjectStore();
                            Object obj = objStore.getObject(nobjName);

                            if(obj != null){

                                if(isHashMap) {
                                    Object returnObject = null;
                                    HashMap map = (HashMap)obj;
                                    // A missing key, or one mapped to null, throws
                                    // DataAccessException without setting errorCode, so it is
                                    // reported with ErrorCode.NONE.
                                    returnObject = map.get(nattribName);
                                    if(returnObject == null){
                                        throw new DataAccessException("Object Not Found");
                                    }
                                    return returnObject;
                                }
                                else{
                                    try
                                    {
                                        Method c1 = null;
                                        Class c = obj.getClass();
                                        String attribuName = convertFirstCharToUpper(nattribName);
                                        // Calls the public no-argument getter named "get" plus the
                                        // attribute name after convertFirstCharToUpper. Any lookup
                                        // or invocation failure is logged and reported as
                                        // MSG_NOT_CONFIGURED.
                                        c1 = c.getMethod("get"+attribuName, null);
                                        Object[] args = new Object[]{};
                                        Object temp = c1.invoke(obj,args);
                                        return temp;
                                    }
                                    catch(Exception e)
                                    {
                                        out.log(Level.INFO, "Error", e);
                                        errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                        throw e;
                                    }
                                }
                            }
                            else  {
                                // An object missing from the task's object store is reported as
                                // MSG_NOT_CONFIGURED.
                                errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                throw new WorkFlowExecException();
                            }
                        }
                        case 68 : {
                        // Expression to integral conversion

                            Row nce = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Expr_To_Int");
                            Long expID = ((Long)nce.get("EXPRESSION_ID"));
                            // The inner expression is evaluated and converted by
                            // convertToIntegral, which receives the same opndInfo.
                            return convertToIntegral(expID, context, wfStruct, taskContext, opndInfo);
                        }
                        case 90 : {
                            Row startEndRow = wfStruct.getSpecificNumericExpression(numericExpID,"Start_End_Count");
                            Long booleanExpID = (Long)startEndRow.get("BOOLEAN_REG_EXPR_ID");
                            int intOperator = ((Integer)startEndRow.get("OPERATION")).intValue();
                            int startEndIndex = ((Integer)startEndRow.get("START_END_INDEX")).intValue();

                            Row booleanExpressionRow = new Row("Boolean_Expressions");
                            booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpID);
                            Row boolRegExpr = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Reg_Expr");
                            Long patternExprID = (Long)boolRegExpr.get("PATTERN_EXPR_ID");
                            int boolOperator = ((Integer)boolRegExpr.get("OPERATOR")).intValue();
                            Long charSequenceID = (Long)boolRegExpr.get("CHAR_SEQUENCE_ID");
                            String theInput = getStringExpression(charSequenceID, context, wfStruct, taskContext, opndInfo, null);
                            int findIndex = ((Integer)boolRegExpr.get("FIND_INDEX")).intValue();
                            String regex = getComposedPattern(patternExprID, context, wfStruct, taskContext, opndInfo);

                            // Pattern expression personality
                            int selExpression = wfStruct.getPatternExpressionPersonality(patternExprID);

                            boolean case_insensitive=false;
                            boolean permit_comments=false;
                            boolean dot_all=false;
                            boolean is_multiline=false;
                            Matcher m = null;
                            int options = 0;

                            // Only pattern personality 86 (Pattern_To_Char_Expr) carries flag
                            // columns. Every other personality compiles with no flags.
                            switch(selExpression) {
                                case 86:
                                    Row patternExpr = wfStruct.getSpecificPatternExpression(patternExprID,"Pattern_To_Char_Expr");
                                    case_insensitive = ((Boolean)patternExpr.get("CASE_INSENSITIVE")).booleanValue();
                                    permit_comments = ((Boolean)patternExpr.get("PERMIT_COMMENTS")).booleanValue();
                                    dot_all = ((Boolean)patternExpr.get("DOT_ALL")).booleanValue();
                                    is_multiline = ((Boolean)patternExpr.get("IS_MULTILINE")).booleanValue();

                                    if (case_insensitive) {
                                        options |= Pattern.CASE_INSENSITIVE;
                                    }

                                    if (permit_comments){
                                        options |= Pattern.COMMENTS;
                                    }

                                    if (dot_all) {
                                        options |= Pattern.DOTALL;
                                    }

                                    if (is_multiline) {
                                        options |= Pattern.MULTILINE;
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // A matcher already stored on the context for this pattern id is
                            // reused as it is. The regex and flags computed above only take effect
                            // when a new Pattern has to be compiled.
                            m = context.getMatcher(patternExprID);
                            if (m == null)
                            {
                                Pattern p = Pattern.compile(regex, options);
                                m = p.matcher(theInput);
                            }
                            // The result of find() is not checked. If nothing matches, start() and
                            // end() throw IllegalStateException, which the outer catch wraps.
                            boolean b = m.find();

                            switch(intOperator)
                            {
                                // Operation 26 returns a start offset and 27 an end offset.
                                // START_END_INDEX 0 means the whole match, any other value a
                                // capture group. E.g. regex "a(b)" on "xab" gives start 1, and
                                // start of group 1 is 2.
                                case 26:
                                    if (startEndIndex != 0)
                                    {
                                        return new Integer(m.start(startEndIndex));
                                    }
                                    else
                                    {
                                        return new Integer(m.start());
                                    }
                                case 27:
                                    if (startEndIndex != 0)
                                    {
                                        return new Integer(m.end(startEndIndex));
                                    }
                                    else
                                    {
                                        return new Integer(m.end());
                                    }
                                default:
                                    // Any operation other than 26 or 27 is a configuration error.
                                    throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                            }
                        }
                        case 91 : {
                            Row groupRow = wfStruct.getSpecificNumericExpression(numericExpID,"Group_Count");
                            Long patternExpressionID = (Long)groupRow.get("PATTERN_EXPR_ID");
                            String anotherRegex = getComposedPattern(patternExpressionID, context, wfStruct, taskContext, opndInfo);

                            // Pattern expression personality
                            int selExpression1 = wfStruct.getPatternExpressionPersonality(patternExpressionID);

                            boolean case_insensitive1=false;
                            boolean permit_comments1=false;
                            boolean dot_all1=false;
                            boolean is_multiline1=false;
                            Matcher matcher = null;
                            int options1 = 0;

                            switch(selExpression1) {
                                case 86:
                                    Row patternExpr1 = wfStruct.getSpecificPatternExpression(patternExpressionID,"Pattern_To_Char_Expr");
                                    case_insensitive1 = ((Boolean)patternExpr1.get("CASE_INSENSITIVE")).booleanValue();
                                    permit_comments1 = ((Boolean)patternExpr1.get("PERMIT_COMMENTS")).booleanValue();
                                    dot_all1 = ((Boolean)patternExpr1.get("DOT_ALL")).booleanValue();
                                    is_multiline1 = ((Boolean)patternExpr1.get("IS_MULTILINE")).booleanValue();

                                    if (case_insensitive1) {
                                        options1 |= Pattern.CASE_INSENSITIVE;
                                    }

                                    if (permit_comments1){
                                        options1 |= Pattern.COMMENTS;
                                    }

                                    if (dot_all1) {
                                        options1 |= Pattern.DOTALL;
                                    }

                                    if (is_multiline1) {
                                        options1 |= Pattern.MULTILINE;
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // A matcher stored on the context is reused, so its pattern decides
                            // the count even when the composed regex differs.
                            matcher = context.getMatcher(patternExpressionID);
                            if (matcher==null) {
                                Pattern pat = Pattern.compile(anotherRegex, options1);
                                // groupCount depends only on the pattern, so the input "xyz" has
                                // no effect: "(a)(b)" gives 2 on any input.
                                matcher = pat.matcher("xyz");
                            }

                            return new Integer(matcher.groupCount());
                        }
                        case 106 : {
                        // Data Object data
                            Row nDobjVar =  wfStruct.getSpecificNumericExpression(numericExpID, "Integral_DataObj_Vars");
                            Long nTemplateID = (Long)nDobjVar.get("TEMPLATE_ID");
                            String nVariableName = (String)nDobjVar.get("VARIABLE_NAME");
                            String nTableName = (String)nDobjVar.get("TABLE_NAME");
                            String nColumnName = (String)nDobjVar.get("COLUMN_NAME");
                            Integer numIndex  = (Integer)nDobjVar.get("TABLE_ARRAY_INDEX");
                            Long pathID = (Long)nDobjVar.get("PATH_ID");
                            DataObject pathObject = null;
                            if(pathID != null){
                                 pathObject = wfStruct.getSpecificPathObject(pathID);
                            }

                            Object returnVal = getDataObjectExpressionValue(context, wfStruct, numericExpID, nTemplateID, nVariableName, nTableName, nColumnName, numIndex, Expression.NUMERIC.toString(), opndInfo, 0, pathObject);
                            // A UniqueValueHolder read from the data object is reported as null
                            // instead of being returned to the caller.
                            return (returnVal instanceof UniqueValueHolder) ? null : returnVal;
                        }
                        case 110 : {
                            Row rowDobjVar =  wfStruct.getSpecificNumericExpression(numericExpID, "Integral_Row_Count");
                            Long rowTemplateID = (Long)rowDobjVar.get("TEMPLATE_ID");
                            String rowVariableName = (String)rowDobjVar.get("VARIABLE_NAME");
                            String rowTableName = (String)rowDobjVar.get("TABLE_NAME");
                            DataObject resultant = null;

                            boolean isDONew=false;
                            // A data object that is still new yields a count of 0 without any
                            // query.
                            isDONew = context.getMessage().isDataObjectNew(rowTemplateID,rowVariableName);

                            if(isDONew==false){
                                Criteria ct = context.getMessage().getDOCriteriaExpression(rowTemplateID, rowVariableName);
                                List sortColumns = context.getMessage().getDOSortColumns(rowTemplateID,rowVariableName);
                                Range range = context.getMessage().getDORange(rowTemplateID, rowVariableName);
                                HashMap joinDetailsHash = context.getMessage().getDORelAndSortJoinDetails(rowTemplateID, rowVariableName);

                                // With a criteria the rows are refetched: from the cached
                                // persistence for Personality_Variables, from the cached view
                                // otherwise. Without a criteria, the temporary data object is used
                                // when present.
                                if(ct != null) {
                                    Row dataObjRow = context.getMessage().getDataObjectVariable(rowTemplateID,rowVariableName);

                                    if(dataObjRow.getTableName().equals("Personality_Variables")){
                                        String persName = (String)dataObjRow.get("PERSONALITY_NAME");
                                        resultant = PersistenceUtil.getCachedPersistence().get(persName, ct);
                                    }
                                    else {
                                        String viewName = (String)dataObjRow.get("VIEW_NAME");
                                        resultant = PersistenceUtil.getCachedView(viewName, ct, sortColumns, range, joinDetailsHash, true, 0);
                                    }
                                    return new Integer(resultant.size(rowTableName));
                                }
                                else {
                                    resultant = context.getMessage().getTempDataObject(rowTemplateID,rowVariableName);
                                    if(resultant != null) {

                                        Row dataObjRow = context.getMessage().getDataObjectVariable(rowTemplateID,rowVariableName);

                                        if(dataObjRow.getTableName().equals("Personality_Variables")) {
                                            return new Integer(resultant.size(rowTableName));
                                        }
                                        else {
                                            String viewName = (String)dataObjRow.get("VIEW_NAME");
                                            // For views, the temporary data object only supplies
                                            // the dominant table's row. The view is refetched
                                            // using that row as the criteria, and no dominant row
                                            // counts as 0.
                                            Row dominantRow = resultant.getRow(PersistenceUtil.getDominantTableofView(viewName));
                                            if(dominantRow == null) {
                                                return 0;
                                            }
                                            else {
                                                resultant = PersistenceUtil.getCachedView(viewName, QueryConstructor.formCriteria(dominantRow), sortColumns, range, joinDetailsHash, true, 0);
                                                return new Integer(resultant.size(rowTableName));
                                            }
                                        }
                                    }
                                    else {
                                        // With neither criteria nor temporary data, the whole
                                        // personality or view is fetched with null criteria and
                                        // counted.
                                        Row dataObjRow = context.getMessage().getDataObjectVariable(rowTemplateID,rowVariableName);
                                         ct = null;
                                        if(dataObjRow.getTableName().equals("Personality_Variables")){
                                            String persName = (String)dataObjRow.get("PERSONALITY_NAME");
                                            resultant = PersistenceUtil.getCachedPersistence().get(persName, ct);
                                        }
                                        else {
                                            String viewName = (String)dataObjRow.get("VIEW_NAME");
                                            resultant = PersistenceUtil.getCachedView(viewName, ct, sortColumns, range, joinDetailsHash, true, 0);
                                        }
                                        return new Integer(resultant.size(rowTableName));
                                    }
                                }
                            }
                            return 0;
                        }
                        case 118 : {
                            DataObject ncv = wfStruct.getIntegralCollVars(numericExpID);
                            Row collVar = (Row) ncv.getRow("Integral_Coll_Vars");
                            Long templID = (Long)collVar.get("TEMPLATE_ID");

                            String varName =(String)collVar.get("VARIABLE_NAME");
                            String colName = (String)collVar.get("ATTRIBUTE_NAME");
                            String tblName = PersistenceUtil.getCollectionTable(templID, varName);
                            // Without an index table, the value comes from the row currently held
                            // by the task's collection iterator. A missing iterator or row gives
                            // null.
                            if(!ncv.containsTable("Int_Coll_Vars_Idx")) {
                                DataObject numCollObjVal = taskContext.getCollIteratorDataObject(templID, varName);
                                if(numCollObjVal != null) {

                                    Row valRow = numCollObjVal.getRow(tblName);
                                    if(valRow != null)
                                    {
                                        return valRow.get(colName);
                                    }
                                    else {
                                        return null;
                                    }
                                }
                                else {
                                    return null;
                                }
                            }

                            Long IdxExprID = (Long)((Row)ncv.getRow("Int_Coll_Vars_Idx")).get("INDEX_EXPRESSION_ID");
                            Object iVal = getNumericExpression(IdxExprID, context, wfStruct, taskContext, opndInfo);
                            int index = 0;
                            // The index may be a Long, truncated to int, or an Integer. Any other
                            // type, including null, leaves index 0.
                            if(iVal instanceof Long) {
                                index = (int)((Long)iVal).longValue();
                            }
                            else if(iVal instanceof Integer) {
                                index = ((Integer)iVal).intValue();
                            }
                            DataObject numCollObjVal = context.getMessage().fetchCollectionVars(templID, varName);
                            Iterator strIterator = numCollObjVal.getRows(tblName);
                            int totalSize = numCollObjVal.size(tblName);
                            // Valid indexes are 0 to size-1, e.g. size 3 accepts 0, 1 or 2.
                            // Anything else is reported as MSG_NOT_CONFIGURED.
                            if(numCollObjVal.size(tblName) <= index || index<0) {
                                errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                throw new WorkFlowExecException();
                            }
                            Row idxRow = null;
                            // The iterator is advanced index+1 times, so index 2 returns the third
                            // row.
                            for(int collidx=0;collidx<=index;collidx++) {
                                idxRow =(Row) strIterator.next();
                            }
                            return (Object)idxRow.get(colName);
                        }
                        case 125 : {
                        // Row count of a collection expression
                            Row cdnv = wfStruct.getSpecificNumericExpression(numericExpID, "Coll_Deriv_Int_Vars");
                            Long leftCollExpID = (Long)cdnv.get("COLL_EXPRESSION_ID");
                            DataObject leftCollVal = getCollectionExpression(leftCollExpID, context, wfStruct, taskContext, opndInfo);
                            String tName = getCollectionTable(leftCollExpID, wfStruct);
                            // A null collection value is reported as MSG_NOT_CONFIGURED rather
                            // than counted as empty.
                            if(leftCollVal == null) {
                                errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                throw new WorkFlowExecException();
                            }
                            int noOfRows = leftCollVal.size(tName);
                            // A size of -1 means the collection has no such table, and it is
                            // counted as zero rows.
                            if(noOfRows == -1) {
                                return new Long(0);
                            }
                            return new Long(noOfRows);
                        }
                        case 129 : {
                            break integralDOAggVars;
                        }
                        case 131 : {
                            DataObject ncv = wfStruct.getDecimalCollVars(numericExpID);
                            Row collVar = (Row) ncv.getRow("Decimal_Coll_Vars");
                            Long templID = (Long)collVar.get("TEMPLATE_ID");
                            String varName =(String)collVar.get("VARIABLE_NAME");
                            String colName = (String)collVar.get("ATTRIBUTE_NAME");
                            String tblName = PersistenceUtil.getCollectionTable(templID, varName);
                            // Same as case 118: without an index table the collection iterator's
                            // current row is read, and a missing row gives null.
                            if(!ncv.containsTable("Decimal_Coll_Vars_Idx")) {
                                DataObject numCollObjVal = taskContext.getCollIteratorDataObject(templID, varName);
                                if(numCollObjVal != null) {

                                    Row valRow = numCollObjVal.getRow(tblName);
                                    if(valRow != null)
                                    {
                                        return valRow.get(colName);
                                    }
                                    else {
                                        return null;
                                    }
                                }
                                else {
                                    return null;
                                }
                            }
                            Long IdxExprID = (Long)((Row)ncv.getRow("Decimal_Coll_Vars_Idx")).get("INDEX_EXPRESSION_ID");
                            Object iVal = getNumericExpression(IdxExprID, context, wfStruct, taskContext, opndInfo);
                            int index = 0;
                            // Long indexes are truncated to int. Any other type leaves index 0.
                            if(iVal instanceof Long) {
                                index = (int)((Long)iVal).longValue();
                            }
                            else if(iVal instanceof Integer) {
                                index = ((Integer)iVal).intValue();
                            }
                            DataObject numCollObjVal = context.getMessage().fetchCollectionVars(templID, varName);
                            Iterator strIterator = numCollObjVal.getRows(tblName);
                            int totalSize = numCollObjVal.size(tblName);
                            // Indexes outside 0 to size-1 are reported as MSG_NOT_CONFIGURED. An
                            // empty collection rejects every index.
                            if(numCollObjVal.size(tblName) <= index || index<0) {
                                errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                throw new WorkFlowExecException();
                            }
                            Row idxRow = null;
                            // Advancing index+1 times makes index 0 the first row.
                            for(int collidx=0;collidx<=index;collidx++) {
                                idxRow =(Row) strIterator.next();
                            }
                            return (Object)idxRow.get(colName);
                        }
                        case 132 : {
                        // Decimal Aggregate Rel Vars Variable
                            Row nav = wfStruct.getSpecificNumericExpression(numericExpID,"Decimal_Agg_Vars");
                            Long numRelVarID = (Long)nav.get("RELVAR_ID");
                            String aggColumnName = (String)nav.get("ATTRIBUTE_NAME");
                            DataObject aggView = null;
                            int aggOperator = ((Integer)nav.get("AGGREGATE_OPERATOR")).intValue();
                            aggView = CriteriaUtil.getViews(wfStruct, context, numRelVarID, taskContext);
                            // Same fallback as case 20: no view data means an empty list is
                            // aggregated.
                            if(aggView == null){
                                aggView = PersistenceUtil.getPersistence().constructDataObject();
                            }
                            List<String> a = aggView.getTableNames();
                            List value = new ArrayList();

                            for(Iterator it = a.iterator(); it.hasNext();)
                            {
                                String tableName = (String)it.next();
                                TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
                                ColumnDefinition cd = td.getColumnDefinitionByName(aggColumnName);
                                // Only the first table defining the column contributes, and nulls
                                // are skipped before evaluateDecimalAggOperator sees the list.
                                if(cd != null && cd.getColumnName().equals(aggColumnName))
                                {
                                    for(Iterator itss = aggView.getRows(tableName); itss.hasNext();)
                                    {
                                        Row nextRow = (Row)itss.next();
                                        Object rowVal = nextRow.get(aggColumnName);
                                        if(rowVal!=null) {
                                            value.add(rowVal);
                                        }
                                    }
                                    break;
                                }
                            }
                            return WorkEngineUtil.evaluateDecimalAggOperator(aggOperator, value);
                        }
                        // Same as case 22 except that the last argument to
                        // evaluateNumericExpression is true, and the operands are not logged.
                        case 133 : {
                        // Expression Opr Expression with integral result

                            Row neoe = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Expr_Opr_Expr");
                            Long leftExpID = ((Long)neoe.get("LEFT_EXPRESSION_ID"));
                            Long rightExpID = ((Long)neoe.get("RIGHT_EXPRESSION_ID"));
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();

                            int operator = ((Integer)neoe.get("OPERATOR")).intValue();

                            Object leftNumVal = getNumericExpression(leftExpID, context, wfStruct, taskContext, leftOpndInfo);

                            if(WorkEngineUtil.isNumericUnaryBuiltInFunction(operator)){
                                try
                                {
                                    return WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftNumVal, operator);
                                }
                                catch(Exception e)
                                {
                                    errorCode = ErrorCode.ERROR;
                                    throw e;
                                }
                            }

                            Object rightNumVal = getNumericExpression(rightExpID, context, wfStruct, taskContext, rightOpndInfo);

                            try
                            {
                                return WorkEngineUtil.evaluateNumericExpression(leftNumVal, operator, rightNumVal, leftOpndInfo, rightOpndInfo, true);
                            }
                            catch(Exception e)
                            {
                                String operatorStr = ClientServiceFactory.getInstance().getOperaterString(operator);
                                errorCode = ErrorCode.UNABLE_TO_PERM_OPR_OVER_BINARY_OPERAND;
                                params = new Object[]{operatorStr, leftNumVal, rightNumVal};
                                throw e;
                            }
                        }
                        case 134 : {
                        // Expression Opr Constant
                            Row neoc = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Expr_Opr_Const");
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            Long leftExpIDConst = (Long)neoc.get("LEFT_EXPRESSION_ID");
                            Object expConstant = neoc.get("CONSTANT");
                            int operatorConstant = ((Integer)neoc.get("OPERATOR")).intValue();
                            Object leftExpVal = getNumericExpression(leftExpIDConst,context, wfStruct, taskContext, leftOpndInfo);

                            return WorkEngineUtil.evaluateNumericExpression(leftExpVal, operatorConstant, expConstant, leftOpndInfo, rightOpndInfo, true);

                        }
                        case 135 : {
                        // Constant Opr Expression

                            Row ncoe = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Const_Opr_Expr");
                            Long rightConstID = (Long)ncoe.get("RIGHT_EXPRESSION_ID");
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            Object constantExp = ncoe.get("CONSTANT");
                            int constantOperator = ((Integer)ncoe.get("OPERATOR")).intValue();
                            // Only operators 51 and 52 skip the right expression here; there is no
                            // unary built-in shortcut as in case 24.
                            if(constantOperator == 51 || constantOperator == 52){
                                return WorkEngineUtil.evaluateNumericExpression(constantExp, constantOperator, null, leftOpndInfo, rightOpndInfo, true);
                            }
                            else {
                                Object rightConstantVal = getNumericExpression(rightConstID,context, wfStruct, taskContext, rightOpndInfo);
                                return WorkEngineUtil.evaluateNumericExpression(constantExp, constantOperator, rightConstantVal, leftOpndInfo, rightOpndInfo, true);
                            }
                        }
                        case 136 : {
                            // Decimal aggregate over a view. With ISPERSONALITY set, the integral
                            // view aggregate at the end of the method is used instead.
                            DataObject dataObject = wfStruct.getDecimalDOAggExpression(numericExpID);
                            Row ndav = dataObject.getRow("Decimal_DOAgg_Vars");
                            boolean isPersonality = ((Boolean)ndav.get("ISPERSONALITY")).booleanValue();
                            if(isPersonality)
                            {
                                // Personality aggregates take the integral aggregate path
                                break integralDOAggVars;
                            }
                            String nViewName = (String)ndav.get("NAME");
                            String tableName = (String)ndav.get("TABLE_NAME");
                            String columnName = (String)ndav.get("ATTRIBUTE_NAME");
                            int operator = ((Integer)ndav.get("AGGREGATE_OPERATOR")).intValue();
                            Criteria cr = null;
                            JoinDetail joinDetail = new JoinDetail();
                            if(dataObject.containsTable("Decimal_DOAgg_Crit"))
                            {
                                Row criteriaRow = (Row)dataObject.getRow("Decimal_DOAgg_Crit");
                                Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
                                Row booleanExpressionRow = new Row("Boolean_Expressions");
                                booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
                                // joinDetail is pushed for the duration of formCriteria and popped
                                // right after. The same object is later passed to
                                // JoinUtil.addJoinDetails, so anything added to it while pushed
                                // feeds the joins of the query.
                                WorkEngineUtil.pushJoinDetail(joinDetail);
                                cr = CriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, context, taskContext);
                                cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
                                WorkEngineUtil.popJoinDetail();
                            }
                            String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
                            String relTableName = tableName;
                            Long pathID =  (Long) ndav.get("PATH_ID");
                            DataObject pathObject = null;
                            String aliasTableName = tableName;

                            if(pathID != null){
                                 joinDetail.addPathID(pathID);
                                 pathObject = wfStruct.getSpecificPathObject(pathID);
                            }

                            if(pathObject!=null){

                                // With a path, the aggregated column is read through the alias the
                                // path gives tableName. relTableName becomes the alias of the path
                                // row with SEQUENCE_ID 1, which the median uses to reach the
                                // aliased rows.
                                Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
                                Criteria cri = new Criteria(col,tableName,0);
                                Row pRow =   pathObject.getRow("Rename_Table_In_Path",cri);
                                aliasTableName = (String)pRow.get("TABLE_ALIAS");
                                cri = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(1),0);
                                pRow =   pathObject.getRow("Rename_Table_In_Path",cri);
                                relTableName = (String)pRow.get("TABLE_ALIAS");
                            }


                            // Join details are built once per expression id and kept on wfStruct.
                            // Later evaluations reuse them, so they reflect the path and criteria
                            // joins recorded on the first run.
                            HashMap joinDetailsHash = wfStruct.getJoinDetailMap(numericExpID);
                            if(joinDetailsHash == null)
                            {
                                joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
                                wfStruct.addJoinDetailMap(numericExpID,joinDetailsHash);
                            }
                            List joinList = (List) joinDetailsHash.get("joinlist");

                            Connection connection = null;
                            DataSet ds = null;
                            Table table = new Table(dominantTable);
                            Double returnValue  = null;
                            try
                            {
                                RelationalAPI   relationalAPI  = RelationalAPI.getInstance();
                                connection = relationalAPI.getConnection();

                                SelectQuery selectQuery = new SelectQueryImpl(table);

                                Column c = new Column(aliasTableName,columnName);

                                switch(operator) {
                                    case 63:
                                        selectQuery.addSelectColumn(c.summation());
                                        break;
                                    case 64:
                                        selectQuery.addSelectColumn(c.average());
                                        break;
                                    case 65:
                                        selectQuery.addSelectColumn(c.maximum());
                                        break;
                                    case 66:
                                        selectQuery.addSelectColumn(c.minimum());
                                        break;
                                    case 69: {
                                        // median of the non-null values
                                        selectQuery.addSelectColumn(c.count());
                                        for(int i=0;i< joinList.size();i++)
                                        {
                                            Join join = (Join)joinList.get(i);
                                            selectQuery.addJoin(join);
                                        }
                                        // The non-null filter is ANDed onto any existing criteria,
                                        // so the count and the later row window cover exactly the
                                        // same rows.
                                        cr =  cr==null ? new Criteria(c,null,1) : cr.and(new Criteria(c,null,1));
                                        selectQuery.setCriteria(cr);
                                        DataSet dataset = relationalAPI.executeQuery(selectQuery,connection);
                                        int rowCount = 0;
                                        if(dataset.next()){
                                            rowCount = ((Integer)dataset.getValue(1)).intValue();
                                        }
                                        // Worked median window: 5 non-null values give start 3 and
                                        // one row. 4 values give start 2 and two rows, whose mean
                                        // is returned. With no values the null return below avoids
                                        // a division.
                                        Boolean isEven = (rowCount%2)==0;
                                        int startIndex =  (rowCount/2) + (isEven ? 0 : 1);
                                        int noOfObject = isEven ? 2 : 1 ;
                                        selectQuery = new SelectQueryImpl(table);
                                        // The second query sorts ascending by the column, so the
                                        // window that begins at startIndex holds the one or two
                                        // middle values.
                                        selectQuery.addSelectColumn(new Column(null,"*"));
                                        selectQuery.addSortColumn(new SortColumn(c,true));
                                        selectQuery.setRange(new Range(startIndex,noOfObject));
                                        selectQuery.setCriteria(cr);
                                        for(int i = 0;i < joinList.size();i++)
                                        {
                                            Join join = (Join) joinList.get(i);
                                            selectQuery.addJoin(join);
                                        }
                                        DataObject dataObj = PersistenceUtil.getPersistence().get(selectQuery);
                                        double sum = 0D;
                                        // If the column lives in the dominant table, its rows are
                                        // read directly. Otherwise each row of relTableName, the
                                        // first path hop, is followed to its row in the aliased
                                        // table.
                                        if(dominantTable.equals(aliasTableName))
                                        {
                                            for(Iterator<Row> iter = dataObj.getRows(aliasTableName);iter.hasNext(); ) {
                                                 sum = (sum + ((Number)iter.next().get(columnName)).doubleValue());
                                            }
                                        }
                                        else
                                        {
                                            for(Iterator<Row> relIter = dataObj.getRows(relTableName);relIter.hasNext(); )
                                            {
                                                Row rel = relIter.next();
                                                Row row = dataObj.getRow(aliasTableName,rel);
                                                sum = (sum + ((Number)row.get(columnName)).doubleValue());
                                            }
                                        }
                                        // Mean of the one or two middle values, e.g. 4 and 6 give
                                        // 5.0. This returns from inside the try, so the finally
                                        // block still closes ds and connection.
                                        return rowCount== 0 ? null : sum/noOfObject;
                                    }
                                    default:
                                        break;
                                }
                                if(joinList !=null){
                                    for(int i=0;i< joinList.size();i++)
                                    {
                                        Join join = (Join)joinList.get(i);
                                        selectQuery.addJoin(join);
                                    }
                                    //selectQuery is rearranged
                                    selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
                                }
                                if(cr != null) {
                                    selectQuery.setCriteria(cr);
                                }
                                // The aggregate cache is keyed by the finished query, so every
                                // join and the criteria must be on selectQuery before this lookup.
                                // A hit skips the database entirely.
                                returnValue = (Double)clientService.getFromCGCache(clientService.getAggQuerySegmentName(), selectQuery);
                                out.log(Level.INFO, "\nValue from CGCache : {0}", returnValue);
                                if(returnValue == null){
                                    ds = relationalAPI.executeQuery(selectQuery,connection);
                                    returnValue = ds.next() ? (Double)ds.getValue(1) : null;
                                    // An aggregate over no matching rows comes back null. Only SUM
                                    // is turned into 0.0; MAX, MIN and AVG stay null.
                                    if(returnValue == null && operator == 63) {
                                        returnValue = 0.0;
                                    }
                                    out.log(Level.INFO, "\nValue from DataBase : {0}", returnValue);
                                    if(returnValue != null){
                                        // nViewName has to parse as a long for the decimal length
                                        // lookup. If it does not, parseLong throws, the catch
                                        // below logs it, and the value read above is returned
                                        // unrounded and uncached.
                                        int len = clientService.getDecimalLength(Long.parseLong(nViewName), columnName);
                                        BigDecimal decimalVal = new BigDecimal(returnValue.doubleValue());
                                        // Rounds to the column's decimal places with HALF_DOWN,
                                        // e.g. 7.126 with len 2 gives 7.13. The rounded value is
                                        // also what goes into the cache, so later hits return the
                                        // same digits.
                                        String val = decimalVal.setScale(len, BigDecimal.ROUND_HALF_DOWN).toString();
                                        returnValue = Double.parseDouble(val);
                                        clientService.putToCGCache(clientService.getAggQuerySegmentName(), selectQuery, returnValue);
                                    }
                                }
                            }
                            catch(Exception e){
                                // Failures while building or running the query are only logged.
                                // The case then returns whatever returnValue held, usually null,
                                // instead of raising an evaluation error.
                                out.log(Level.INFO , "Error",e);
                            }
                            finally{
                                // Each close has its own try, so a failure closing ds does not
                                // keep the connection open.
                                try{
                                    if(ds!=null){
                                        ds.close();
                                    }
                                }
                                catch(Exception eds){
                                    out.log(Level.INFO , "Error",eds);
                                }
                                try{
                                    if(connection!=null){
                                        connection.close();
                                    }
                                }
                                catch(Exception econn){
                                    out.log(Level.INFO , "Error",econn);
                                }
                            }
                            return returnValue;
                        }
                        case 141 : {
                            break integralDOExprAggVars;
                        }
                        case 142 : {
                            DataObject dataObject = wfStruct.getDecimalDOAggExpression(numericExpID);
                            Row ndav = dataObject.getRow("Decimal_DOExpr_Agg_Vars");

                            Criteria cr = null;
                            String columnName = (String)ndav.get("ATTRIBUTE_NAME");
                            int operator = ((Integer)ndav.get("AGGREGATE_OPERATOR")).intValue();
                            Long dobjID = (Long) ndav.get("DATAOBJ_EXPRESSION_ID");
                            JoinDetail joinDetail = new JoinDetail();

                            // The variable is looked up in the current workflow template. Its view
                            // name and the message's criteria for that variable drive the
                            // aggregate.
                            long tempID = wfStruct.getWorkFlowTemplateID();
                            Row varObj = wfStruct.getSpecificDOExpression(dobjID,"DataObj_Expr_Var");
                            String variableName=(String)varObj.get("VARIABLE_NAME");
                            Row dobjRow = wfStruct.getNViewVariablesRow(tempID, variableName);
                            String nViewName = (String) dobjRow.get("VIEW_NAME");
                            // The view's table is addressed as "t_" plus the view name, e.g. view
                            // "1234" gives "t_1234". That is also the TABLE_NAME looked up among
                            // the path's rename rows.
                            String tableName = "t_" + nViewName;
                            String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
                            String relTableName = tableName;
                            Long pathID =  (Long) ndav.get("PATH_ID");
                            DataObject pathObject = null;
                            String aliasTableName = tableName;
                            if(pathID != null){
                                 joinDetail.addPathID(pathID);
                                 pathObject = wfStruct.getSpecificPathObject(pathID);
                            }
                            if(pathObject!=null){
                                Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
                                Criteria cri = new Criteria(col,tableName,0);
                                Row pRow =   pathObject.getRow("Rename_Table_In_Path",cri);
                                aliasTableName = (String)pRow.get("TABLE_ALIAS");
                                cri = new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),new Integer(1),0);
                                pRow =   pathObject.getRow("Rename_Table_In_Path",cri);
                                relTableName = (String)pRow.get("TABLE_ALIAS");
                            }
                            HashMap joinDetailsHash = wfStruct.getJoinDetailMap(numericExpID);
                            if(joinDetailsHash == null)
                            {
                                 joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
                                 wfStruct.addJoinDetailMap(numericExpID,joinDetailsHash);
                            }
                            List joinList = (List) joinDetailsHash.get("joinlist");
                            Criteria ct = context.getMessage().getDOCriteriaExpression(tempID, variableName);
                            Connection connection = null;
                            DataSet ds = null;
                            Table table = new Table(dominantTable);
                            Double returnValue  = null;
                            try {
                                RelationalAPI   relationalAPI  = RelationalAPI.getInstance();
                                connection = relationalAPI.getConnection();
                                SelectQuery selectQuery = new SelectQueryImpl(table);
                                Column c = new Column(aliasTableName,columnName);
                                switch(operator) {
                                    case 63:
                                        selectQuery.addSelectColumn(c.summation());
                                        break;
                                    case 64:
                                        selectQuery.addSelectColumn(c.average());
                                        break;
                                    case 65:
                                        selectQuery.addSelectColumn(c.maximum());
                                        break;
                                    case 66:
                                        selectQuery.addSelectColumn(c.minimum());
                                        break;
                                    case 69: {
                                        // median of the non-null values
                                        selectQuery.addSelectColumn(c.count());
                                        for(int i=0;i< joinList.size();i++){
                                            Join join = (Join)joinList.get(i);
                                            selectQuery.addJoin(join);
                                        }
                                        // Same median window as case 136: the non-null filter, a
                                        // count, then one or two middle rows sorted ascending.
                                        // With 3 values the start is 2 and one row is read.
                                        cr =  cr==null ? new Criteria(c,null,1) : cr.and(new Criteria(c,null,1));
                                        selectQuery.setCriteria(cr);
                                        DataSet dataset = relationalAPI.executeQuery(selectQuery,connection);
                                        int rowCount = 0;
                                        if(dataset.next()){
                                            rowCount = ((Integer)dataset.getValue(1)).intValue();
                                        }
                                        // Worked: 6 values give start 3 and the mean of rows 3 and
                                        // 4. 0 values return null.
                                        Boolean isEven = (rowCount%2)==0;
                                        int startIndex =  (rowCount/2) + (isEven ? 0 : 1);
                                        int noOfObject = isEven ? 2 : 1 ;
                                        selectQuery = new SelectQueryImpl(table);
                                        selectQuery.addSelectColumn(new Column(null,"*"));
                                        selectQuery.addSortColumn(new SortColumn(c,true));
                                        selectQuery.setRange(new Range(startIndex,noOfObject));
                                        selectQuery.setCriteria(cr);
                                        for(int i = 0;i < joinList.size();i++){
                                            Join join = (Join) joinList.get(i);
                                            selectQuery.addJoin(join);
                                        }
                                        DataObject dataObj = PersistenceUtil.getPersistence().get(selectQuery);
                                        double sum = 0D;
                                        if(dominantTable.equals(aliasTableName))
                                        {
                                            for(Iterator<Row> iter = dataObj.getRows(aliasTableName);iter.hasNext(); ) {
                                                 sum = (sum + ((Number)iter.next().get(columnName)).doubleValue());
                                            }
                                        }
                                        else
                                        {
                                            for(Iterator<Row> relIter = dataObj.getRows(relTableName);relIter.hasNext(); )
                                            {
                                                Row rel = relIter.next();
                                                Row row = dataObj.getRow(aliasTableName,rel);
                                                sum = (sum + ((Number)row.get(columnName)).doubleValue());
                                            }
                                        }
                                        return rowCount== 0 ? null : sum/noOfObject;
                                    }
                                    default:
                                        break;
                                }

                                if(joinList !=null){
                                    for(int i=0;i< joinList.size();i++) {
                                        Join join = (Join)joinList.get(i);
                                        selectQuery.addJoin(join);
                                    }
                                    selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
                                }
                                if(ct != null) {
                                    selectQuery.setCriteria(ct);
                                }
                                // Only the data object criteria ct from the message filters the
                                // cached query. A cache miss runs the query, and unlike case 136
                                // the value is cached without rounding.
                                returnValue = (Double)clientService.getFromCGCache(clientService.getAggQuerySegmentName(), selectQuery);
                                out.log(Level.INFO, "\nValue from CGCache : {0}", returnValue);
                                if(returnValue == null){
                                    ds = relationalAPI.executeQuery(selectQuery,connection);
                                    returnValue = ds.next() ? (Double)ds.getValue(1) : null;
                                    // SUM over no rows becomes 0.0; the other aggregates stay
                                    // null.
                                    if(returnValue == null && operator == 63) {
                                        returnValue = 0.0;
                                    }
                                    out.log(Level.INFO, "\nValue from DataBase : {0}", returnValue);
                                    if(returnValue != null) {
                                        clientService.putToCGCache(clientService.getAggQuerySegmentName(), selectQuery, returnValue);
                                    }
                                }
                            }
                            catch(Exception e){
                                // As in case 136, a failure is logged and the case returns the
                                // value held so far, usually null.
                                out.log(Level.INFO , "Error",e);
                            }
                            finally{
                                try{
                                    if(ds!=null){
                                        ds.close();
                                    }
                                }
                                catch(Exception eds){
                                    out.log(Level.INFO , "Error",eds);
                                }
                                try{
                                    if(connection!=null){
                                        connection.close();
                                    }
                                }
                                catch(Exception econn){
                                    out.log(Level.INFO , "Error",econn);
                                }
                            }
                            return returnValue;
                        }
                        case 150:
                        case 151:
                        case 152:
                        case 153:
                        case 154:
                        case 601:
                        case 602:
                        case 603:
                        case 604: {
                            Row ntot = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Time_Opr_Time");
                            Long leftExprID = (Long)ntot.get("LEFT_TIME_EXPRESSION_ID");
                            int constantOperator = ((Integer)ntot.get("OPERATOR")).intValue();
                            // All these personalities read Int_Time_Opr_Time and apply the unary
                            // date operator to the left date only.
                            Date baseDate = getDateExpression(leftExprID, context, wfStruct, taskContext, opndInfo);
                            return WorkEngineUtil.evaluateUnaryDateExpression(baseDate, constantOperator);
                        }
                        case 214 : {
                        // Decimal relational variable
                            Row btv = wfStruct.getSpecificNumericExpression(numericExpID,"Decimal_Variables");
                            Long nrelVarID = (Long)btv.get("RELVAR_ID");
                            String attributeName = (String)btv.get("ATTRIBUTE_NAME");

                            // Same dispatch as case 18: 36 reads through views, 37 registers the
                            // table and reads it, anything else fails.
                            int relVarPersonality = wfStruct.getRelVarPersonality(nrelVarID);

                            switch(relVarPersonality)
                            {
                                case 36:
                                    Object longResult = getResultForRelVarViews(context, taskContext, attributeName, nrelVarID, wfStruct,opndInfo);
                                    return longResult;

                                case 37:
                                    Row relVarToTable = wfStruct.getRelVarsToTablesRow(nrelVarID);
                                    String destVarTableName = (String)relVarToTable.get("TABLE_NAME");
                                    context.addRelVarToTable(nrelVarID, destVarTableName);
                                    Object endResult = getResultForRelVarTables(context, taskContext, nrelVarID, destVarTableName, attributeName, wfStruct,opndInfo);
                                    return endResult;

                            }
                            out.log(Level.INFO, "No RelVar configuration found corresponding to this RelVar ID {0}", nrelVarID);
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                        }
                        case 215 : {
                        // Template variable
                            Row ntv = wfStruct.getSpecificNumericExpression(numericExpID,"Decimal_Template_Vars");
                            Long templateID = (Long)ntv.get("TEMPLATE_ID");
                            String variableName = (String)ntv.get("VARIABLE_NAME");
                            // -1: no array index
                            Long integerIndex = new Long(-1);
                            Object value = null;

                            if(context.getMessage().getNameByID(templateID)==null){
                                value = context.getMessage().getWFTaskTemplateData(templateID,variableName,integerIndex);
                            }
                            else {
                                value = context.getMessage().getTemplateData(templateID,variableName,integerIndex);
                            }

                            if(value != null)
                            {
                                return value;
                            }
                            else
                            {
                                // As in case 19, a null value is recorded in opndInfo rather than
                                // thrown.
                                opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
                                return null;
                            }
                        }
                        case 216 : {
                        // Data Object expression

                             Row nde = wfStruct.getSpecificNumericExpression(numericExpID, "Decimal_DataObj_Expr");
                             String objName = (String)nde.get("OBJECT_NAME");
                             DataObject compObj  = (DataObject)context.getMessage().getObjectStore().getObject(objName);
                             String tableName = (String)nde.get("TABLE_NAME");
                             String columnName = (String)nde.get("COLUMN_NAME");
                             boolean isOriginal = ((Boolean)nde.get("IS_ORIGINAL")).booleanValue();
                             // Same rule as case 25: the last row of the table is used, and an
                             // empty table gives null.
                             Iterator it = compObj.getRows(tableName);
                             Row compRow  = null;
                             while(it.hasNext()){
                                 compRow = (Row)it.next();
                             }
                             Object returnVal = null;
                             if(compRow != null){
                                 if(!isOriginal)
                                 {
                                     returnVal = compRow.get(columnName);
                                     return returnVal;
                                 }
                                 else
                                 {
                                     returnVal = compRow.getOriginalValue(columnName);
                                     return returnVal;
                                 }
                             }
                             return returnVal;

                        }
                        case 217 : {
                        // Numeric Data Object data
                            Row nDobjVar =  wfStruct.getSpecificNumericExpression(numericExpID, "Decimal_DataObj_Vars");
                            Long nTemplateID = (Long)nDobjVar.get("TEMPLATE_ID");
                            String nVariableName = (String)nDobjVar.get("VARIABLE_NAME");
                            String nTableName = (String)nDobjVar.get("TABLE_NAME");
                            String nColumnName = (String)nDobjVar.get("COLUMN_NAME");
                            Integer numIndex  = (Integer)nDobjVar.get("TABLE_ARRAY_INDEX");
                            Long pathID = (Long)nDobjVar.get("PATH_ID");
                            DataObject pathObject = null;
                            if(pathID != null){
                                 pathObject = wfStruct.getSpecificPathObject(pathID);
                            }
                            return getDataObjectExpressionValue(context, wfStruct, numericExpID, nTemplateID, nVariableName, nTableName, nColumnName, numIndex, Expression.NUMERIC.toString(), opndInfo, 0, pathObject);
                        }
                        case 218 : {
                        // Expression Opr Constant
                            Row neoc = wfStruct.getSpecificNumericExpression(numericExpID,"Num_Expr_Opr_Decimal");
                            Long leftExpIDConst = (Long)neoc.get("LEFT_EXPRESSION_ID");
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            Object expConstant = neoc.get("CONSTANT");
                            int operatorConstant = ((Integer)neoc.get("OPERATOR")).intValue();
                            Object leftExpVal = getNumericExpression(leftExpIDConst,context, wfStruct, taskContext, leftOpndInfo);

                            return WorkEngineUtil.evaluateNumericExpression(leftExpVal, operatorConstant, expConstant, leftOpndInfo, rightOpndInfo, false);
                        }
                        case 219 : {
                        // Constant Opr Expression
                            Row ncoe = wfStruct.getSpecificNumericExpression(numericExpID,"Num_Decimal_Opr_Expr");
                            Long rightConstID = (Long)ncoe.get("RIGHT_EXPRESSION_ID");
                            Object constantExp = ncoe.get("CONSTANT");
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            int constantOperator = ((Integer)ncoe.get("OPERATOR")).intValue();

                            // Operators 51 and 52 use only the constant. Unary built-ins below
                            // also leave the right expression unevaluated.
                            if(constantOperator == 51 || constantOperator == 52){
                                return WorkEngineUtil.evaluateNumericExpression(constantExp, constantOperator, null, leftOpndInfo, rightOpndInfo, false);
                            }

                            if(WorkEngineUtil.isNumericUnaryBuiltInFunction(constantOperator)){
                                return WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(constantExp, constantOperator);
                            }

                            Object rightConstantVal = getNumericExpression(rightConstID,context, wfStruct, taskContext, rightOpndInfo);
                            return WorkEngineUtil.evaluateNumericExpression(constantExp, constantOperator, rightConstantVal, leftOpndInfo, rightOpndInfo, false);
                        }
                        case 222 : {
                            Row nce = wfStruct.getSpecificNumericExpression(numericExpID,"Decimal_Expr_To_Dc");
                            Long expID = ((Long)nce.get("EXPRESSION_ID"));
                            // The inner expression is evaluated and converted by convertToDecimal.
                            return convertToDecimal(expID, context, wfStruct, taskContext, opndInfo);
                        }
                        case 223 : {
                        // Object expression
                            Row noe = wfStruct.getSpecificNumericExpression(numericExpID, "Decimal_Obj_Expr");
                            String nobjName = (String)noe.get("OBJECT_NAME");
                            String nattribName = (String)noe.get("ATTRIBUTE_NAME");
                            boolean isHashMap = ((Boolean)noe.get("IS_HASHMAP")).booleanValue();
                            ObjectStore objStore = taskContext.getObjectStore();
                            Object obj = objStore.getObject(nobjName);

                            if(obj != null){

                                if(isHashMap) {
                                    Object returnObject = null;
                                    HashMap map = (HashMap)obj;
                                    returnObject = map.get(nattribName);
                                    // Here a missing key is reported as MSG_NOT_CONFIGURED through
                                    // WorkFlowExecException.
                                    if(returnObject != null){
                                        return returnObject;
                                    }
                                    else{
                                        errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                        throw new WorkFlowExecException();
                                    }
                                }
                                else{
                                    try
                                    {
                                        Method c1 = null;
                                        Class c = obj.getClass();
                                        String attribuName = convertFirstCharToUpper(nattribName);
                                        // Same getter lookup as case 54. Failures here are not
                                        // logged before the rethrow.
                                        c1 = c.getMethod("get"+attribuName, null);
                                        Object[] args = new Object[]{};
                                        Object temp = c1.invoke(obj,args);
                                        return temp;
                                    }
                                    catch(Exception e)
                                    {
                                        errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                        throw e;
                                    }
                                }
                            }
                            else  {
                                errorCode = ErrorCode.MSG_NOT_CONFIGURED;
                                throw new WorkFlowExecException();
                            }
                        }
                        case 224 : {
                            Row ntot = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Time_Opr_Time");
                            Long leftExprID = (Long)ntot.get("LEFT_TIME_EXPRESSION_ID");
                            Long rightExprID = (Long)ntot.get("RIGHT_TIME_EXPRESSION_ID");

                            // Without a right expression this is a unary date function of the left
                            // date.
                            if(rightExprID == null) {
                                int constantOperator = ((Integer)ntot.get("OPERATOR")).intValue();
                                Date baseDate = getDateExpression(leftExprID, context, wfStruct, taskContext, opndInfo);
                                return WorkEngineUtil.evaluateUnaryDateExpression(baseDate, constantOperator);
                            }

                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();

                            int constantOperator = ((Integer)ntot.get("OPERATOR")).intValue();

                            Date leftExprValue = getDateExpression(leftExprID, context, wfStruct, taskContext, leftOpndInfo);
                            Date rightExprValue = getDateExpression(rightExprID,	context, wfStruct, taskContext, rightOpndInfo);

                            // Both dates must pass isValidOperand, otherwise null is returned. The
                            // result is left minus right in milliseconds: 10:00:05 minus 10:00:00
                            // gives 5000, and it is negative when the right date is later.
                            if(WorkEngineUtil.isValidOperand(leftExprValue, leftOpndInfo, constantOperator) && WorkEngineUtil.isValidOperand(rightExprValue, rightOpndInfo, constantOperator)) {
                                return (leftExprValue.getTime() - rightExprValue.getTime());
                            }
                            return null;
                        }
                        case 230 : {
                            Row bece = wfStruct.getSpecificNumericExpression(numericExpID,"Int_InsertRecord");
                            Long parameterID = (Long)bece.get("PARAMETER_ID");
                            String nViewName = (String)bece.get("NVIEW_NAME");
                            String formName = context.getMessage().getClientInterfaceObject().getFormNameForNView(nViewName, new Hashtable());
                            List listValues = WorkEngineUtil.getAllValues(parameterID, wfStruct, context, taskContext);
                            // The form name goes in front, so index 0 is the form and index 1 is
                            // the first value from getAllValues, which must be a HashMap.
                            listValues.add(0, formName);
                            try {
                                Long returnValue = context.getMessage().getClientInterfaceObject().addRecordFunction(wfStruct, (String)listValues.get(0), (HashMap)listValues.get(1), context.getMessage().getWfSystemVarHash());
                                return returnValue;
                            }
                            catch(Exception e) {
                                out.log(Level.INFO , "Error",e);
                                // params and errorCode are set before the rethrow so the wrapped
                                // error names the form.
                                params = new Object[]{formName};
                                errorCode = ErrorCode.ERR_ADDING_RECORD_TO_FORM;
                                throw e;
                            }
                        }
                        case 254 : {
                            Row bece = wfStruct.getSpecificNumericExpression(numericExpID,"Int_MExpr_Opr_SExpr");
                            Long leftExpID = (Long)bece.get("LEFT_EXPRESSION_ID");
                            Long rightExpID = (Long)bece.get("RIGHT_EXPRESSION_ID");
                            Object leftValue = getMapExpression(leftExpID, context, taskContext, wfStruct, opndInfo);
                            int operator = ((Integer)bece.get("OPERATOR")).intValue();
                            Object rightValue = null;
                            if(rightExpID != null) {
                                // The right expression is optional, and its value must be a
                                // String.
                                rightValue =  (String) getExpression(rightExpID, context, taskContext, wfStruct, opndInfo);
                            }

                            // The result is cast to Integer here and to Double in case 255. A map
                            // result of another type fails with ClassCastException and is wrapped.
                            return (Integer)WorkEngineUtil.evaluateMapExpression(leftValue, operator, rightValue, context.getMessage().getClientInterfaceObject());
                        }
                        case 255 : {
                            Row bece = wfStruct.getSpecificNumericExpression(numericExpID,"Num_MExpr_Opr_SExpr");
                            Long leftExpID = (Long)bece.get("LEFT_EXPRESSION_ID");
                            Long rightExpID = (Long)bece.get("RIGHT_EXPRESSION_ID");
                            Object leftValue = getMapExpression(leftExpID, context, taskContext, wfStruct, opndInfo);
                            int operator = ((Integer)bece.get("OPERATOR")).intValue();
                            Object rightValue = null;
                            if(rightExpID != null) {
                                rightValue =  (String) getExpression(rightExpID, context, taskContext, wfStruct, opndInfo);
                            }
                            return (Double)WorkEngineUtil.evaluateMapExpression(leftValue, operator, rightValue, context.getMessage().getClientInterfaceObject());
                        }
                        case 303 : {
                            Row intStringFunctionRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_String_Function");
                            Long inputExpID = (Long)intStringFunctionRow.get("INPUT_EXPRESSION_ID");
                            int operator = ((Integer)intStringFunctionRow.get("OPERATOR")).intValue();
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            String leftStrValue = getStringExpression(inputExpID, context, wfStruct, taskContext, leftOpndInfo, null);
                            String rightVal = "";
                            // Operators 44, 45 and 47 read a second string from the parameter at
                            // SEQUENCE_ID 0. For the others rightVal stays "" rather than null.
                            if(operator == 44 || operator == 45 || operator == 47) {
                                Long parameterID = (Long)intStringFunctionRow.get("PARAMETER_ID");
                                DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);
                                Row parameterListValuesRow = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID = (Long)parameterListValuesRow.get("EXPRESSION_ID");
                                rightVal = getStringExpression(expID, context, wfStruct, taskContext, leftOpndInfo, null);
                            }

                            return WorkEngineUtil.evaluateNumericExpressionFromString(leftStrValue, operator, rightVal, leftOpndInfo, rightOpndInfo);
                        }
                        case 305 : {
                            Row numNumFunctionRow = wfStruct.getSpecificNumericExpression(numericExpID,"Num_Num_Function");
                            Long inputExpID = (Long)numNumFunctionRow.get("INPUT_EXPRESSION_ID");
                            int operator = ((Integer)numNumFunctionRow.get("OPERATOR")).intValue();
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            Object leftVal = getNumericExpression(inputExpID, context, wfStruct, taskContext, leftOpndInfo);

                            if(WorkEngineUtil.isNumericUnaryBuiltInFunction(operator)){
                                return WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, operator);
                            }

                            // Operators 200 to 203 read a second numeric argument from the
                            // parameter at SEQUENCE_ID 0. Any other non-unary operator yields
                            // null.
                            if(operator == 202 || operator == 203 || operator == 201 || operator == 200) {
                                Long parameterID = (Long)numNumFunctionRow.get("PARAMETER_ID");
                                DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);
                                Row parameterListValuesRow = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID = (Long)parameterListValuesRow.get("EXPRESSION_ID");
                                Object rightVal = getNumericExpression(expID, context, wfStruct, taskContext, leftOpndInfo);
                                return WorkEngineUtil.evaluateNumericExpression(leftVal, operator, rightVal, leftOpndInfo, rightOpndInfo, false);
                            }

                            return null;
                        }
                        case 306 : {
                            Row intTimeFunctionRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Time_Function");
                            Long inputExpID = (Long)intTimeFunctionRow.get("INPUT_EXPRESSION_ID");
                            int operator = ((Integer)intTimeFunctionRow.get("OPERATOR")).intValue();
                            Date baseDate = getDateExpression(inputExpID, context, wfStruct, taskContext, opndInfo);
                            return WorkEngineUtil.evaluateUnaryDateExpression(baseDate, operator);
                        }
                        case 328 : {
                            Row intStaticFunctionRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Static_Function");

                            int operator = ((Integer)intStaticFunctionRow.get("OPERATOR")).intValue();
                            Long parameterID = (Long)intStaticFunctionRow.get("PARAMETER_ID");
                            DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);

                            // Arguments are Parameter_List_Values rows keyed by SEQUENCE_ID: 0 for
                            // the first argument, 1 for the second.
                            if(operator == 368) {
                                Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                return convertToIntegral(expID1, context, wfStruct, taskContext, opndInfo);
                            }
                            else if(operator == 399 || operator == 243 || operator == 244) {
                                Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                Date strDate = getDateExpression(expID1, context, wfStruct, taskContext, opndInfo);

                                Row parameterValueRow2 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
                                Long expID2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
                                Date endDate = getDateExpression(expID2, context, wfStruct, taskContext, opndInfo);
                               return evaluateIntStaticDateExpression(strDate, endDate, operator);
                            }
                            else if(operator == 398 || operator == 405 || operator == 406 || operator == 407 || operator == 314 || operator == 315 || operator == 404 || operator == 403 || operator == 402) {

                                Date strDate = null;
                                int iNo = 0;
                                Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                strDate = getDateExpression(expID1, context, wfStruct, taskContext, opndInfo);
                                return evaluateIntStaticDateExpression(strDate, null, operator);
                            }
                            else if(operator == 341 || operator == 342 || operator == 343 || operator == 417) {
                                Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                String leftStringVal = getStringExpression(expID1, context, wfStruct, taskContext, opndInfo, null);
                                String rightStringVal = "";
                                List leftOpndInfo = new ArrayList();
                                List rightOpndInfo = new ArrayList();

                                // Operator 417 takes one string. The others in this group read a
                                // second string from SEQUENCE_ID 1.
                                if(operator != 417) {
                                    parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
                                    expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                    rightStringVal = getStringExpression(expID1, context, wfStruct, taskContext, opndInfo, null);
                                }

                                return evaluateNumericExpressionFromString(leftStringVal, operator, rightStringVal, leftOpndInfo, rightOpndInfo);
                            }
                            else if(operator == 355 || operator == 358 || operator == 357 || operator == 364 || operator == 363 || operator == 356 || operator == 365 || operator == 368 || operator == 415 || operator == 416) {
                                Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                Object leftVal = getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
                                return evaluateUnaryNumericBuiltInFunction(leftVal, operator);
                            }
                            else if(operator == 359 || operator == 360 || operator == 361 || operator == 362) {
                                List leftOpndInfo = new ArrayList();
                                List rightOpndInfo = new ArrayList();

                                Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                                Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                Object leftVal = getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
                                parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
                                expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                                Object rightValue = getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
                                return evaluateNumericExpression(leftVal, operator, rightValue, leftOpndInfo, rightOpndInfo, false);
                            }
                            // other operators continue with the decimal static function evaluation
                            break;
                        }
                        case 332 : {
                            break;
                        }
                        case 355 : {
                            Row intTaskRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Task_To_Int");
                            Long taskTemplateID = (Long)intTaskRow.get("TASK_TEMPLATE_ID");
                            int personality = wfStruct.getTaskTemplatePersonality(taskTemplateID);
                            // Personality 97 runs the task as a workflow call and personality 287
                            // as an insert-record task.
                            if(personality == 97) {
                                try{
                                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, taskTemplateID, context, taskContext, opndInfo);
                                    Object returnValue = message.getReturnValue();
                                    if(returnValue == null) {
                                        return null;
                                    }
                                    // Return values are normalised: Integer and Long keep their
                                    // type, and anything else is parsed as a long. "42" gives 42,
                                    // while "4.2" throws NumberFormatException.
                                    if(returnValue instanceof Integer) {
                                        return ((Integer)returnValue).intValue();
                                    }
                                    else if(returnValue instanceof Long) {
                                        return ((Long)returnValue).longValue();
                                    }
                                    else {
                                        return Long.parseLong(returnValue.toString());
                                    }
                                }
                                catch(Exception e) {
                                    out.log(Level.INFO , "Error",e);
                                    throw e;
                                }
                            }
                            else if( personality == 287) {
                                try {
                                    return TaskToExpressionUtil.executeInsertRecordTask(taskTemplateID, context, taskContext, wfStruct, opndInfo);
                                }
                                catch(Exception e) {
                                    out.log(Level.INFO , "Error",e);
                                    Row insertRowNView = wfStruct.getSpecificTaskTemplate(taskTemplateID, "InsertRow_NView_Task");
                                    String nViewName = (String)insertRowNView.get("NVIEW_NAME");
                                    String formName = ClientServiceFactory.getInstance().getFormName(nViewName);
                                    params = new Object[]{formName};
                                    // The form name for the NView goes into params so the error
                                    // names the form the record was meant for.
                                    errorCode = ErrorCode.ERR_ADDING_RECORD_TO_FORM;
                                    throw e;
                                }
                            }
                        }
                        case 360 : {
                            HashMap info = new HashMap();
                            Row intFuncRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_WorkFlow_Expr");
                            Long wfTemplateID = (Long)intFuncRow.get("WORKFLOW_TEMPLATE_ID");
                            Long parameterID = (Long)intFuncRow.get("PARAMETER_ID");
                            // The parameter id reaches the called workflow through the info map
                            // under "paramID".
                            info.put("paramID", parameterID);
                            try {
                                WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, wfTemplateID, context, taskContext, opndInfo, info);
                                Object returnValue = message.getReturnValue();
                                if(returnValue == null) {
                                    return null;
                                }
                                // Same normalisation as case 355: Integer and Long kept, anything
                                // else parsed as a long.
                                if(returnValue instanceof Integer) {
                                    return ((Integer)returnValue).intValue();
                                }
                                else if(returnValue instanceof Long) {
                                    return ((Long)returnValue).longValue();
                                }
                                else {
                                    return Long.parseLong(returnValue.toString());
                                }
                            }
                            catch(Exception e) {
                                out.log(Level.INFO , "Error",e);
                                throw e;
                            }
                        }
                        case 356 : {
                            Row decimalTaskRow = wfStruct.getSpecificNumericExpression(numericExpID,"Dec_Task_To_Dec");
                            Long taskTemplateID = (Long)decimalTaskRow.get("TASK_TEMPLATE_ID");
                            try{
                                WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, taskTemplateID, context, taskContext, opndInfo);
                                Object returnValue = message.getReturnValue();
                                if(returnValue == null) {
                                    return null;
                                }
                                // Results go through toString into BigDecimal, so any value whose
                                // text is a number is accepted: Double 2.5 becomes 2.5.
                                return new BigDecimal(returnValue.toString());
                            }
                            catch(Exception e) {
                                out.log(Level.INFO , "Error",e);
                                throw e;
                            }
                        }
                        case 361 : {
                            HashMap info = new HashMap();
                            Row decimalFuncRow = wfStruct.getSpecificNumericExpression(numericExpID,"Dec_WorkFlow_Expr");
                            Long wfTemplateID = (Long)decimalFuncRow.get("WORKFLOW_TEMPLATE_ID");
                            Long parameterID = (Long)decimalFuncRow.get("PARAMETER_ID");
                            info.put("paramID", parameterID);
                            try {
                                WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, wfTemplateID, context, taskContext, opndInfo, info);
                                Object returnValue = message.getReturnValue();
                                if(returnValue == null) {
                                    return null;
                                }
                                // As in case 356, the text of the returned value becomes a
                                // BigDecimal; non-numeric text throws NumberFormatException.
                                return new BigDecimal(returnValue.toString());
                            }
                            catch(Exception e) {
                                out.log(Level.INFO , "Error",e);
                                throw e;
                            }
                        }
                        case 500 : {
                        // Expression Opr Expression
                            Row neoe = wfStruct.getSpecificNumericExpression(numericExpID,"Num_Expr_Opr_IExpr");
                            Long leftExpID = ((Long)neoe.get("LEFT_EXPRESSION_ID"));
                            Long rightExpID = ((Long)neoe.get("RIGHT_EXPRESSION_ID"));
                            List leftOpndInfo = new ArrayList();
                            List rightOpndInfo = new ArrayList();
                            int operator = ((Integer)neoe.get("OPERATOR")).intValue();
                            // Both sides are always evaluated here; there is no unary shortcut.
                            Object leftNumVal = getNumericExpression(leftExpID, context, wfStruct, taskContext, leftOpndInfo);
                            Object rightNumVal = getNumericExpression(rightExpID, context, wfStruct, taskContext, rightOpndInfo);
                            return WorkEngineUtil.evaluateNumericExpression(leftNumVal, operator, rightNumVal, leftOpndInfo, rightOpndInfo, false);
                        }
                        case 1207 : {
                            Row intListFunctionRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_List_Functions");
                            Long listExprID = (Long) intListFunctionRow.get("LIST_EXPRESSION_ID");
                            int operator = ((Integer) intListFunctionRow.get("OPERATOR")).intValue();
                            Long parameterID = (Long) intListFunctionRow.get("PARAMETER_ID");
                            // The list is evaluated with a throwaway info list, so problems noted
                            // while building it never reach opndInfo.
                            List listValue = getListExpression(listExprID, context, wfStruct, taskContext, new ArrayList());
                            return WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID, wfStruct, context, taskContext);
                        }
                        case 1208 : {
                            Row decListFunctionRow = wfStruct.getSpecificNumericExpression(numericExpID,"Dec_List_Functions");
                            Long listExprID = (Long) decListFunctionRow.get("LIST_EXPRESSION_ID");
                            int operator = ((Integer) decListFunctionRow.get("OPERATOR")).intValue();
                            Long parameterID = (Long) decListFunctionRow.get("PARAMETER_ID");
                            List listValue = getListExpression(listExprID, context, wfStruct, taskContext, new ArrayList());
                            return WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID, wfStruct, context, taskContext);
                        }
                        case 1402 :
                        {
                            Row intFieldExprRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_DO_Vars");
                            Long dobjExprID = (Long)intFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
                            DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
                            Hashtable dateHash = new Hashtable();

                            Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
                            String nViewName = (String)nViewRow.get("NVIEW_NAME");

                            Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
                            Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
                            Row booleanExpressionRow = new Row("Boolean_Expressions");
                            booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
                            JoinDetail joinDetail = new JoinDetail();
                            // joinDetail is pushed only while the criteria is formed. The same
                            // object later builds the joins, together with any path ids added
                            // below.
                            WorkEngineUtil.pushJoinDetail(joinDetail);
                            Criteria cr = CriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, context, taskContext);
                            cr= WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
                            WorkEngineUtil.popJoinDetail();

                            String tableName = (String)intFieldExprRow.get("TABLE_NAME");
                            String columnName = (String)intFieldExprRow.get("COLUMN_NAME");
                            Long path =  (Long)intFieldExprRow.get("PATH_ID");
                            DataObject pathObj = null;

                            if(path != null){
                                 joinDetail.addPathID(path);
                                 pathObj = wfStruct.getSpecificPathObject(path);
                            }


                            List sortColumns = null;
                            // Order rows are keyed by POSITION and taken lowest first, so the sort
                            // columns follow POSITION. Two rows with the same POSITION keep only
                            // the later one.
                            if(dataObject.containsTable("DO_Expr_Order")){
                                sortColumns = new ArrayList();
                                SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
                                Row doExprOrderRow = null;
                                for(Iterator<Row> itr = dataObject.getRows("DO_Expr_Order"); itr.hasNext(); ) {
                                    doExprOrderRow = itr.next();
                                    orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
                                }
                                while(orderMap.size() > 0) {
                                    Object orderKey = orderMap.firstKey();
                                    Row orderRow = (Row)orderMap.remove(orderKey);
                                    String sortTableName = (String)orderRow.get("TABLE_NAME");
                                    Long pathID =  (Long)orderRow.get("PATH_ID");
                                    if(pathID != null){
                                         joinDetail.addPathID(pathID);
                                         DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
                                         sortTableName = WorkEngineUtil.getTableAlias(pathObject);
                                    }

                                    int operator = ((Integer)orderRow.get("OPERATOR")).intValue();
                                    // Operator 1 sorts by a "field" function: the first argument
                                    // is the column, the rest are the user ids in the client's
                                    // order. Rows therefore follow the position of their user id
                                    // in that list. A failure here is printed and this sort column
                                    // is dropped.
                                    if(operator == 1) {
                                        // sort by the user id order given by the client
                                        boolean isAsc = ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue();
                                        try {
                                            List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
                                            List usersList = new ArrayList(userIds);
                                            Column col = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
                                            usersList.add(0,col);
                                            Column cc = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
                                            Column column = cc;
                                            cc = Column.createFunction("field", usersList.toArray());
                                            SortColumn sortColumn = new SortColumn(cc, true);
                                            sortColumns.add(sortColumn);
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        SortColumn sortColumn = new SortColumn(sortTableName, (String)orderRow.get("COLUMN_NAME"), ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue());
                                        sortColumns.add(sortColumn);
                                    }
                                }
                            }
                            int range = 1;
                            int startRange = 0;
                            Range rangeObject = null;
                            // Exactly one row is fetched: the first row, or with a limit the row
                            // at START_RANGE. That expression must return a Long for the cast to
                            // succeed.
                            if(dataObject.containsTable("DO_Expr_Limit")) {
                                Row crLimitRow = (Row)dataObject.getRow("DO_Expr_Limit");
                                int startIndex = ((Long)getNumericExpression((Long)crLimitRow.get("START_RANGE"), context, wfStruct, taskContext, opndInfo)).intValue();
                                rangeObject = new Range(startIndex, 1 );
                            }
                            else {
                                rangeObject = new Range(startRange, range);
                            }
                            HashMap joinDetailsHash = wfStruct.getJoinDetailMap(numericExpID);
                            if(joinDetailsHash == null) {
                                joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
                                wfStruct.addJoinDetailMap(numericExpID, joinDetailsHash);
                            }
                            DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, rangeObject, joinDetailsHash, true, true, 0);
                            Row theRow = null;
                            // The row for tableName is taken through getRowFromNviewData, with the
                            // path object when one was given. A missing table or row gives null.
                            if(resultant.containsTable(tableName)) {
                                theRow = getRowFromNviewData(resultant, tableName, pathObj);
                            }
                            if(theRow == null) {
                                return null;
                            }
                            Object returnValue = theRow.get(columnName);
                            // Values are normalised like the task results: Long and Integer kept,
                            // anything else parsed as a long.
                            if(returnValue != null) {
                                if(returnValue instanceof Long) {
                                    return ((Long)returnValue).longValue();
                                }
                                else if(returnValue instanceof Integer) {
                                    return ((Integer)returnValue).intValue();
                                }
                                else {
                                    return Long.parseLong(returnValue.toString());
                                }
                            }
                            return null;

                        }
                        case 1403 :
                        {
                             Row decFieldExprRow = wfStruct.getSpecificNumericExpression(numericExpID,"Dec_DO_Vars");
                             Long dobjExprID = (Long)decFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
                             DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
                             Hashtable dateHash = new Hashtable();

                             Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
                             String nViewName = (String)nViewRow.get("NVIEW_NAME");

                             Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
                             Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
                             Row booleanExpressionRow = new Row("Boolean_Expressions");
                             booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
                             JoinDetail joinDetail = new JoinDetail();
                             // Same push and pop around formCriteria as case 1402, so the
                             // criteria's joins land in joinDetail.
                             WorkEngineUtil.pushJoinDetail(joinDetail);
                             Criteria cr = CriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, context, taskContext);
                             cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
                             WorkEngineUtil.popJoinDetail();

                             String tableName = (String)decFieldExprRow.get("TABLE_NAME");
                             String columnName = (String)decFieldExprRow.get("COLUMN_NAME");
                             Long path =  (Long)decFieldExprRow.get("PATH_ID");
                             DataObject pathObj = null;

                             if(path != null){
                                 joinDetail.addPathID(path);
                                 pathObj = wfStruct.getSpecificPathObject(path);
                             }

                             List sortColumns = null;
                             // Sort columns follow POSITION, lowest first; a duplicate POSITION
                             // keeps only the later row.
                             if(dataObject.containsTable("DO_Expr_Order")){
                                 sortColumns = new ArrayList();
                                 SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
                                 Row doExprOrderRow = null;
                                 for(Iterator<Row> itr = dataObject.getRows("DO_Expr_Order"); itr.hasNext(); ) {
                                        doExprOrderRow = itr.next();
                                        orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
                                }
                                 while(orderMap.size() > 0) {
                                    Object orderKey = orderMap.firstKey();
                                    Row orderRow = (Row)orderMap.remove(orderKey);
                                    String sortTableName = (String)orderRow.get("TABLE_NAME");
                                    Long pathID =  (Long)orderRow.get("PATH_ID");
                                    if(pathID != null){
                                         joinDetail.addPathID(pathID);
                                         DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
                                         sortTableName = WorkEngineUtil.getTableAlias(pathObject);
                                    }

                                    int operator = ((Integer)orderRow.get("OPERATOR")).intValue();
                                    // Operator 1 orders by the client's user id list through the
                                    // "field" function. Failures are printed and that sort column
                                    // is skipped.
                                    if(operator == 1) {
                                        // sort by the user id order given by the client
                                        boolean isAsc = ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue();
                                        try {
                                            List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
                                            List usersList = new ArrayList(userIds);
                                            Column col = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
                                            usersList.add(0,col);
                                            Column cc = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
                                            Column column = cc;
                                            cc = Column.createFunction("field", usersList.toArray());
                                            SortColumn sortColumn = new SortColumn(cc, true);
                                            sortColumns.add(sortColumn);
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    else {
                                        SortColumn sortColumn = new SortColumn(sortTableName, (String)orderRow.get("COLUMN_NAME"), ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue());
                                        sortColumns.add(sortColumn);
                                    }
                                }
                             }

                             int range = 1;
                             int startRange = 0;
                             Range rangeObject = null;
                             // With a limit, the single row at START_RANGE is fetched, and its
                             // expression must yield a Long. Without one, the first row is
                             // fetched.
                             if(dataObject.containsTable("DO_Expr_Limit")) {
                                Row crLimitRow = (Row)dataObject.getRow("DO_Expr_Limit");
                                int startIndex = ((Long)getNumericExpression((Long)crLimitRow.get("START_RANGE"), context, wfStruct, taskContext, opndInfo)).intValue();
                                rangeObject = new Range(startIndex, 1 );
                             }
                             else {
                                rangeObject = new Range(startRange, range);
                             }

                             HashMap joinDetailsHash = wfStruct.getJoinDetailMap(numericExpID);
                             if(joinDetailsHash == null) {
                                joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
                                wfStruct.addJoinDetailMap(numericExpID, joinDetailsHash);
                             }

                             DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, rangeObject, joinDetailsHash, true, true, 0);
                             Row theRow = null;
                             if(resultant.containsTable(tableName)) {
                                theRow = getRowFromNviewData(resultant, tableName, pathObj);
                             }

                             if(theRow == null) {
                                return null;
                             }

                             Object returnValue = theRow.get(columnName);
                             try
                             {
                                // The value is rounded to the view column's decimal places only
                                // when that length is positive, e.g. 3.14159 with len 3 gives
                                // 3.142. If this fails it is logged and the unrounded value is
                                // returned.
                                int len = clientService.getDecimalLength(Long.parseLong(nViewName), columnName);
                                if(len > 0 && returnValue != null)
                                {
                                    returnValue = new BigDecimal(returnValue.toString()).setScale(len,BigDecimal.ROUND_HALF_DOWN);
                                }
                             }
                             catch(Exception ex)
                             {
                                out.log(Level.SEVERE, "Error while converting decimal to specified decimal length", ex);
                             }
                             if(returnValue != null) {
                                    return new BigDecimal(returnValue.toString());
                            }
                            return null;
                        }
                        case 1412 : {
                            Row intCondExprRow = wfStruct.getSpecificNumericExpression(numericExpID,"Int_Cond_Expr");
                            Long boolExpID = (Long)intCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                            Long trueExpID = (Long)intCondExprRow.get("TRUE_EXPRESSION_ID");
                            Long falseExpID = (Long)intCondExprRow.get("FALSE_EXPRESSION_ID");
                            Object returnValue = null;
                            Boolean boolExp = evaluateRule(boolExpID, wfStruct, context, taskContext, opndInfo);
                            // A null or false condition selects the false expression.
                            if(boolExp != null && (boolExp.booleanValue() == true) ) {
                                returnValue = (Object)getNumericExpression(trueExpID, context, wfStruct, taskContext, opndInfo);
                            }
                            else{
                                returnValue = (Object)getNumericExpression(falseExpID, context, wfStruct, taskContext, opndInfo);
                            }
                            if(returnValue != null) {
                                // Integer and Long results keep their type; anything else is
                                // parsed as a long.
                                if(returnValue instanceof Integer) {
                                    return ((Integer)returnValue).intValue();
                                }
                                else if(returnValue instanceof Long) {
                                    return ((Long)returnValue).longValue();
                                }
                                else {
                                    return Long.parseLong(returnValue.toString());
                                }
                            }
                            return returnValue;
                        }
                        case 1413 : {
                            Row decCondExprRow = wfStruct.getSpecificNumericExpression(numericExpID,"Dec_Cond_Expr");
                            Long boolExpID = (Long)decCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                            Long trueExpID = (Long)decCondExprRow.get("TRUE_EXPRESSION_ID");
                            Long falseExpID = (Long)decCondExprRow.get("FALSE_EXPRESSION_ID");
                            Object returnValue = null;
                            Boolean boolExp = evaluateRule(boolExpID, wfStruct, context, taskContext, opndInfo);
                            if(boolExp != null && (boolExp.booleanValue() == true) ) {
                                returnValue = (Object)getNumericExpression(trueExpID, context, wfStruct, taskContext, opndInfo);
                            }
                            else{
                                returnValue = (Object)getNumericExpression(falseExpID, context, wfStruct, taskContext, opndInfo);
                            }
                            // Whatever the branch returned is converted to BigDecimal through its
                            // text.
                            if(returnValue != null){
                                return new BigDecimal(returnValue.toString());
                            }
                            return null;
                        }
                        default:
                            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
                    }

                    // Decimal static function (also reached by unmatched integral static function operators)
                    Row decStaticFunctionRow = wfStruct.getSpecificNumericExpression(numericExpID,"Decimal_Static_Function");
                    int operator = ((Integer)decStaticFunctionRow.get("OPERATOR")).intValue();
                    Long parameterID = (Long)decStaticFunctionRow.get("PARAMETER_ID");
                    DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);

                    List leftOpndInfo = new ArrayList();
                    List rightOpndInfo = new ArrayList();

                    // The first argument always comes from SEQUENCE_ID 0. The binary operators
                    // below also read SEQUENCE_ID 1.
                    Row parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
                    Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");

                    // Operator 369 converts the first argument to a decimal.
                    if(operator == 369) {
                        return convertToDecimal(expID1, context, wfStruct, taskContext, opndInfo);
                    }
                    else if(operator == 355 || operator == 358 || operator == 357 || operator == 364 || operator == 363 || operator == 356 || operator == 365 || operator == 416 || operator == 415) {
                        Object leftVal = getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
                        return evaluateUnaryNumericBuiltInFunction(leftVal, operator);
                    }
                    else if(operator == 359 || operator == 360 || operator == 361 || operator == 362) {
                        Object leftVal = getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
                        parameterValueRow1 = (Row)subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
                        expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
                        Object rightValue = getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
                        return evaluateNumericExpression(leftVal, operator, rightValue, leftOpndInfo, rightOpndInfo, false);
                    }
                }

                // Integral aggregate over a data object expression (also reached by unmatched decimal static function operators)
                DataObject dataObject = wfStruct.getIntegralDOAggExpression(numericExpID);
                Row ndav = dataObject.getRow("Integral_DOExpr_Agg_Vars");
                Object returnValue = null;

                String columnName = (String)ndav.get("ATTRIBUTE_NAME");
                int operator = ((Integer)ndav.get("AGGREGATE_OPERATOR")).intValue();
                Long dobjID = (Long) ndav.get("DATAOBJ_EXPRESSION_ID");
                JoinDetail joinDetail = new JoinDetail();
                Long pathID =  (Long) ndav.get("PATH_ID");
                DataObject pathObject = null;

                long tempID = wfStruct.getWorkFlowTemplateID();
                Row varObj = wfStruct.getSpecificDOExpression(dobjID,"DataObj_Expr_Var");
                String variableName=(String)varObj.get("VARIABLE_NAME");
                Row dobjRow = wfStruct.getNViewVariablesRow(tempID, variableName);
                String nViewName = (String) dobjRow.get("VIEW_NAME");
                // The table is "t_" plus the view name, e.g. "t_1234" for view "1234". Only the
                // TABLE_ALIAS of the matching rename row is used here, not a first-hop alias.
                String tableName = "t_" + nViewName;
                String aliasTableName = tableName;
                if(pathID != null){
                     joinDetail.addPathID(pathID);
                     pathObject = wfStruct.getSpecificPathObject(pathID);
                }
                if(pathObject!=null){
                    Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
                    Criteria cri = new Criteria(col,tableName,0);
                    Row pRow =   pathObject.getRow("Rename_Table_In_Path",cri);
                    aliasTableName = (String)pRow.get("TABLE_ALIAS");
                }
                HashMap joinDetailsHash = wfStruct.getJoinDetailMap(numericExpID);
                if(joinDetailsHash == null)
                {
                     joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
                     wfStruct.addJoinDetailMap(numericExpID,joinDetailsHash);
                }
                List joinList = (List) joinDetailsHash.get("joinlist");
                String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
                // The filter is the message's data object criteria for this template and variable,
                // not a criteria expression of its own.
                Criteria ct = context.getMessage().getDOCriteriaExpression(tempID, variableName);
                Connection connection = null;
                DataSet ds = null;
                Table table = new Table(dominantTable);
                try {
                    RelationalAPI   relationalAPI  = RelationalAPI.getInstance();
                    connection = relationalAPI.getConnection();
                    SelectQuery selectQuery = new SelectQueryImpl(table);
                    Column c = new Column(aliasTableName,columnName);
                    // This aggregate supports SUM, MAX, MIN and COUNT. Any other operator adds no
                    // select column.
                    switch(operator) {
                        case 63:
                             selectQuery.addSelectColumn(c.summation());
                             break;
                        case 65:
                             selectQuery.addSelectColumn(c.maximum());
                             break;
                        case 66:
                             selectQuery.addSelectColumn(c.minimum());
                             break;
                        case 67:
                             selectQuery.addSelectColumn(c.count());
                             break;
                        default:
                             break;
                    }
                    if(joinList !=null){
                        for(int i=0;i< joinList.size();i++)
                        {
                            Join join = (Join)joinList.get(i);
                            selectQuery.addJoin(join);
                        }
                        selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
                    }
                    if(ct != null) {
                        selectQuery.setCriteria(ct);
                    }
                    returnValue = clientService.getFromCGCache(clientService.getAggQuerySegmentName(), selectQuery);
                    out.log(Level.INFO, "\nValue from CGCache : {0}", returnValue);
                    if(returnValue == null){
                        ds = relationalAPI.executeQuery(selectQuery,connection);
                        if(ds.next()){
                            returnValue = ds.getValue(1);
                            // SUM over no rows becomes Integer 0. No result row at all leaves
                            // null, and null is never cached.
                            if(returnValue == null && operator == 63) {
                                returnValue = new Integer(0);
                            }
                            if(returnValue != null){
                                clientService.putToCGCache(clientService.getAggQuerySegmentName(), selectQuery, returnValue);
                            }
                        }
                    }
                }
                catch(Exception e){
                    // Failures are only logged; the method returns whatever returnValue held.
                    out.log(Level.INFO , "Error",e);
                }
                finally{
                    try{
                        if(ds!=null){
                            ds.close();
                        }
                    }
                    catch(Exception eds){
                         out.log(Level.INFO , "Error",eds);
                    }
                    try{
                        if(connection!=null){
                            connection.close();
                        }
                    }
                    catch(Exception econn){
                         out.log(Level.INFO , "Error",econn);
                    }
                }
                return returnValue;
            }

            // Integral aggregate over a view (also reached by personality based decimal aggregates)
            DataObject dataObject = wfStruct.getIntegralDOAggExpression(numericExpID);
            Row ndav = dataObject.getRow("Integral_DOAgg_Vars");
            Object returnValue = null;
            boolean isPersonality = ((Boolean)ndav.get("ISPERSONALITY")).booleanValue();
            String nViewName = (String)ndav.get("NAME");
            String tableName = (String)ndav.get("TABLE_NAME");
            String columnName = (String)ndav.get("ATTRIBUTE_NAME");
            int operator = ((Integer)ndav.get("AGGREGATE_OPERATOR")).intValue();
            JoinDetail joinDetail = new JoinDetail();
            Criteria cr = null;
            if(dataObject.containsTable("Integral_DOAgg_Crit"))
            {
                Row criteriaRow = (Row)dataObject.getRow("Integral_DOAgg_Crit");
                Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
                Row booleanExpressionRow = new Row("Boolean_Expressions");
                booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
                WorkEngineUtil.pushJoinDetail(joinDetail);
                cr = CriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, context, taskContext);
                cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
                WorkEngineUtil.popJoinDetail();
            }
            Long pathID =  (Long) ndav.get("PATH_ID");
            DataObject pathObject = null;
            String aliasTableName = tableName;

            if(pathID != null){
                 joinDetail.addPathID(pathID);
                 pathObject = wfStruct.getSpecificPathObject(pathID);
            }

            if(pathObject!=null){

                Column col = new Column("Rename_Table_In_Path","TABLE_NAME");
                Criteria cri = new Criteria(col,tableName,0);
                Row pRow =   pathObject.getRow("Rename_Table_In_Path",cri);
                aliasTableName = (String)pRow.get("TABLE_ALIAS");
            }


            HashMap joinDetailsHash = wfStruct.getJoinDetailMap(numericExpID);
            if(joinDetailsHash == null)
            {
                joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
                wfStruct.addJoinDetailMap(numericExpID,joinDetailsHash);
            }
            List joinList = (List) joinDetailsHash.get("joinlist");

            String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
            Connection connection = null;
            DataSet ds = null;
            Table table = new Table(dominantTable);

            try
            {
                RelationalAPI   relationalAPI  = RelationalAPI.getInstance();
                connection = relationalAPI.getConnection();

                SelectQuery selectQuery = new SelectQueryImpl(table);

                Column c = new Column(aliasTableName,columnName);

                // Operators 62 and 67 both select COUNT here.
                switch(operator) {
                    case 62:
                    case 67:
                        selectQuery.addSelectColumn(c.count());
                        break;
                    case 63:
                        selectQuery.addSelectColumn(c.summation());
                        break;
                    case 65:
                        selectQuery.addSelectColumn(c.maximum());
                        break;
                    case 66:
                        selectQuery.addSelectColumn(c.minimum());
                        break;
                    case 69: {
                        // median of the non-null values
                        selectQuery.addSelectColumn(c.count());
                        for(int i=0;i< joinList.size();i++)
                        {
                            Join join = (Join)joinList.get(i);
                            selectQuery.addJoin(join);
                        }
                        cr =  cr==null ? new Criteria(c,null,1) : cr.and(new Criteria(c,null,1));
                        selectQuery.setCriteria(cr);
                        DataSet dataset = relationalAPI.executeQuery(selectQuery,connection);
                        int rowCount = 0;
                        if(dataset.next()){
                            rowCount = ((Integer)dataset.getValue(1)).intValue();
                        }

                        // Worked: 4 values give start 2 and two rows, 5 values give start 3 and
                        // one row.
                        Boolean isEven = (rowCount%2)==0;
                        int startIndex =  (rowCount/2) + (isEven ? 0 : 1);
                        int noOfObject = isEven ? 2 : 1 ;
                        selectQuery = new SelectQueryImpl(table);
                        selectQuery.addSelectColumn(new Column(null,"*"));
                        selectQuery.addSortColumn(new SortColumn(c,true));
                        selectQuery.setRange(new Range(startIndex,noOfObject));
                        selectQuery.setCriteria(cr);
                        for(int i = 0;i < joinList.size();i++)
                        {
                          Join join = (Join) joinList.get(i);
                          selectQuery.addJoin(join);
                        }
                        DataObject dataObj = PersistenceUtil.getPersistence().get(selectQuery);
                        Long sum = 0L;
                        if(dominantTable.equals(aliasTableName))
                        {
                            for(Iterator<Row> iter = dataObj.getRows(aliasTableName);iter.hasNext(); ) {
                                     sum = sum + (Long)iter.next().get(columnName);
                            }
                        }
                        else
                        {
                            for(Iterator<Row> relIter = dataObj.getRows(aliasTableName);relIter.hasNext(); )
                            {
                                Row rel = relIter.next();
                                Row row = dataObj.getRow(aliasTableName,rel);
                                sum = sum + (Long)row.get(columnName);
                            }
                        }
                        // The sum is a Long and the division is integer, so middle values 3 and 6
                        // give 9 / 2 = 4, not 4.5. The column values must be Long for the casts
                        // above to succeed.
                        return rowCount== 0 ? null : Long.valueOf(sum.longValue()/noOfObject);
                    }
                    default:
                        break;
                }

                if(joinList !=null){

                    for(int i=0;i< joinList.size();i++)
                    {
                        Join join = (Join)joinList.get(i);
                        selectQuery.addJoin(join);
                    }
                    //selectQuery is rearranged
                    selectQuery = QueryConstructor.reArrangeJoins(selectQuery);
                }

                if(cr != null) {
                    selectQuery.setCriteria(cr);
                }

                // Same cache rule as the decimal aggregates: only the finished query, with its
                // joins and criteria, is the key, and only non-null results are stored.
                returnValue = clientService.getFromCGCache(clientService.getAggQuerySegmentName(), selectQuery);
                out.log(Level.INFO, "\nValue from CGCache : {0}", returnValue);

                if(returnValue == null){
                    ds = relationalAPI.executeQuery(selectQuery,connection);
                    if(ds.next()){
                        returnValue = ds.getValue(1);
                        // SUM over no rows becomes Integer 0. An empty result set, where next() is
                        // false, leaves returnValue null.
                        if(returnValue == null && operator == 63) {
                            returnValue = new Integer(0);
                        }
                        if(returnValue != null){
                            clientService.putToCGCache(clientService.getAggQuerySegmentName(), selectQuery, returnValue);
                        }
                    }
                }
            }
            catch(Exception e){
                // Query failures are logged and the method returns null or the cached value, not
                // an error.
                out.log(Level.INFO , "Error",e);
            }
            finally{
                try{
                    if(ds!=null){
                        ds.close();
                    }
                }
                catch(Exception eds){
                    out.log(Level.INFO , "Error",eds);
                }
                try{
                    if(connection!=null){
                        connection.close();
                    }
                }
                catch(Exception econn){
                    out.log(Level.INFO , "Error",econn);
                }
            }
            return returnValue;
        }
        catch(Exception e)
        {
            // Every exception from any branch ends here, even one already logged. It is wrapped
            // with the expression id, its personality and the errorCode and params recorded so
            // far, and thrown again as a WorkFlowExecException.
            EvalError error = new ExpressionEvalError(numericExpID,selectedExpression, wfStruct,errorCode,params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
    }

    /**
     * Checks the add-record counters held under key 6 of limitationMap. All four entries must be
     * present, or unboxing a missing one throws NullPointerException.
     */
    public static Integer validateLimitation(HashMap limitationMap) throws WorkEngineSystemException
    {
    	HashMap addRowLimitationMap = (HashMap)limitationMap.get(new Integer(6));
    	Integer currentLimit = (Integer)addRowLimitationMap.get("CURRENT");
        Integer previousDone = (Integer)addRowLimitationMap.get("PREVIOUS_DONE");
        Integer overflowTask = (Integer)addRowLimitationMap.get("OVERFLOW");
        Integer maximunTask = (Integer)addRowLimitationMap.get("MAXIMUM");
        // Fails once CURRENT plus PREVIOUS_DONE reaches MAXIMUM. CURRENT 40, PREVIOUS_DONE 60 and
        // MAXIMUM 100 give 100 >= 100, so the call fails.
        if(currentLimit.intValue() + previousDone.intValue() >= maximunTask.intValue())
        {
            overflowTask = overflowTask + 1;
            out.log(Level.INFO, "The maximum number of records that can be added per day is reached.");
            // OVERFLOW is increased in the caller's map before the exception, so the count of
            // refused attempts survives the throw: 0 becomes 1.
            addRowLimitationMap.put("OVERFLOW", overflowTask);
            throw new WorkEngineSystemException(ErrorCode.ADD_RECORD_LIMITATION_OVERFLOW);
        }
        // Below the limit, CURRENT is returned unchanged and the map is not modified.
        return currentLimit;
    }

/**
 * Evaluates persisted rule expressions by personality, reading each definition from
 * WorkFlowStructure and the runtime values from the workflow and task contexts.
 */


	/**
	 * Returns the String Expression for the given Expression ID by evaluating the String Expression tree
	 */

	public static String getStringExpression(Long stringExpID, WorkFlowContext context, WorkFlowStructure wfStruct,TaskContext taskContext, List opndInfo,XMLTemplateData xmlData) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException {
		ErrorCode errorCode = ErrorCode.NONE;
		Object[] params = new Object[] {};
		
		// A null ID returns null and records no error.
		if ( stringExpID == null ) {
			return null;
		}
		
		// This is read outside the try, so a failure here is not wrapped in ExpressionEvalError.
		// The catch also needs the value.
		int selectedExpression = wfStruct.getStringPersonality(stringExpID);

		try
		{
			ClientInterface clientObj = context.getMessage().getClientInterfaceObject();
			Long adminZuid = clientObj.getAdminZUID();
			clientObj.isNewPricingEnabled(adminZuid.toString());

			// Some personalities leave the switch through these labels and are evaluated below it
			stringVariables: {
			collectionVariables: {
			listFunctions: {
			// Each personality returns from its case, or leaves the switch in one of four ways. A
			// plain break goes to the Str_Function lookup. "break listFunctions" goes to
			// Str_List_Functions, "break collectionVariables" to String_Coll_Vars, and "break
			// stringVariables" to String_Variables. All four lookups use this same stringExpID.
			switch (selectedExpression) {
			case 31: {
				Row sde = wfStruct.getSpecificStringExpression(stringExpID, "Str_DataObj_Expr");

				String strObjName = (String) sde.get("OBJECT_NAME");

				DataObject strCompObj = (DataObject) context.getMessage().getObjectStore().getObject(strObjName);

				String strTableName = (String) sde.get("TABLE_NAME");
				String strColumnName = (String) sde.get("COLUMN_NAME");
				boolean isOriginal = ((Boolean) sde.get("IS_ORIGINAL")).booleanValue();

				Iterator it = strCompObj.getRows(strTableName);

				Row compRow = null;
				// Only the last row of the table is kept. An empty table returns null with no
				// error recorded.
				while (it.hasNext()) {
					compRow = (Row) it.next();
				}

				String returnVal = null;
				Object tempVal = null;

				if (compRow != null) {

					if (!isOriginal) {
						tempVal = compRow.get(strColumnName);

					} else {
						tempVal = compRow.getOriginalValue(strColumnName);

					}
					if (tempVal instanceof String) {
						returnVal = (String) tempVal;
					} else {
						// String.valueOf turns a null column value into the text "null".
						returnVal = String.valueOf(tempVal);
					}
					if (returnVal == null) {
						opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
					}
					return returnVal;
				}
				return null;
			}
			case 28: {
				Row seoe = wfStruct.getSpecificStringExpression(stringExpID, "Str_Expr_Opr_Expr");

				int opr;
				Long leftExpID = (Long) seoe.get("LEFT_EXPRESSION_ID");
				Long rightExpID = (Long) seoe.get("RIGHT_EXPRESSION_ID");
				opr = ((Integer) seoe.get("OPERATOR")).intValue();

				// Each side collects its own errors, so evaluateStringExpression can tell which
				// operand failed. The caller's opndInfo is not filled here.
				List leftOpndInfo = new ArrayList();
				List rightOpndInfo = new ArrayList();

				String leftVal = null;
				// operator 276 takes the left operand in XML form
				if (opr == 276) {
					XMLTemplateData leftXMLTemplateData = new XMLTemplateData();
					leftVal = getStringExpression(leftExpID, context, wfStruct, taskContext, leftOpndInfo,leftXMLTemplateData);
					String temp = leftXMLTemplateData.getParsedXMLContent();
					// If the left sub-expression did not provide parsed XML, its plain string
					// value is converted to XML form.
					if (temp == null) {
						XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(leftVal);
						leftVal = xmlTemplateData.getParsedXMLContent();
					}else {
						leftVal = temp;
					}
				} else {
					leftVal = getStringExpression(leftExpID, context, wfStruct, taskContext, leftOpndInfo,null);
				}

				String rightVal = getStringExpression(rightExpID, context, wfStruct, taskContext, rightOpndInfo,null);
				
				return WorkEngineUtil.evaluateStringExpression(leftVal, opr, rightVal, leftOpndInfo,rightOpndInfo,xmlData);
			}
			case 29: {
				Row seoc = wfStruct.getSpecificStringExpression(stringExpID, "Str_Expr_Opr_Const");

				Long leftConstID = (Long) seoc.get("LEFT_EXPRESSION_ID");
				int constantOperator = ((Integer) seoc.get("OPERATOR")).intValue();
				// The stored leading and trailing space settings are applied around the constant.
				String constant = getSpace(((Integer) seoc.get("LEADING_SPACE"))) + (String) seoc.get("STRING_CONSTANT") + getSpace((Integer) seoc.get("TRAILING_SPACE"));
				
				List leftOpndInfo = new ArrayList();
				// The right side is a constant, so its error list stays empty.
				List rightOpndInfo = new ArrayList();
				
				String leftExpVal = null;
				if (constantOperator == 276) {
					XMLTemplateData leftOperatorXMLData = new XMLTemplateData();
					leftExpVal = getStringExpression(leftConstID, context, wfStruct, taskContext, leftOpndInfo,leftOperatorXMLData);
					String temp = leftOperatorXMLData.getParsedXMLContent();
					if (temp == null) {
						XMLTemplateData xmlTemplateData = WorkEngineUtil.convertToXMLFormat(leftExpVal);
						leftExpVal = xmlTemplateData.getParsedXMLContent();
					}else {
						leftExpVal = temp;
					}
				} else {
					leftExpVal = getStringExpression(leftConstID, context, wfStruct, taskContext, leftOpndInfo,null);
				}
				
				return WorkEngineUtil.evaluateStringExpression(leftExpVal, constantOperator, constant, leftOpndInfo,rightOpndInfo,xmlData);
			}
			case 30: {
				Row scoe = wfStruct.getSpecificStringExpression(stringExpID, "Str_Const_Opr_Expr");

				Long rightConstID = (Long) scoe.get("RIGHT_EXPRESSION_ID");
				int operatorConstant = ((Integer) scoe.get("OPERATOR")).intValue();
				String constantVal = getSpace(((Integer) scoe.get("LEADING_SPACE"))) + (String) scoe.get("STRING_CONSTANT") + getSpace((Integer) scoe.get("TRAILING_SPACE"));
				
				List leftOpndInfo = new ArrayList();
				List rightOpndInfo = new ArrayList();
				
				// For a unary operator the right expression is never evaluated, and null is passed
				// in its place.
				if (WorkEngineUtil.isUnaryOperator(operatorConstant)) {
					return WorkEngineUtil.evaluateStringExpression(constantVal, operatorConstant, null, leftOpndInfo, rightOpndInfo,xmlData);
				} else {
					String rightValue = getStringExpression(rightConstID, context, wfStruct, taskContext, rightOpndInfo,null);
					return WorkEngineUtil.evaluateStringExpression(constantVal, operatorConstant, rightValue, leftOpndInfo, rightOpndInfo,xmlData);

				}
			}
			case 311: {
				// message constant
				Row strMessageConstRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Message_Const");
				String constVal = (String) (String) strMessageConstRow.get("STRING_CONSTANT");
				constVal = getSpace(((Integer) strMessageConstRow.get("LEADING_SPACE"))) + constVal + getSpace(((Integer) strMessageConstRow.get("TRAILING_SPACE")));
				return constVal;
			}
			case 354: {
				// process Task.
				Row stringTaskRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Task_To_Str");
				Long taskTemplateID = (Long) stringTaskRow.get("TASK_TEMPLATE_ID");
				WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, taskTemplateID, context, taskContext, opndInfo);
				Object returnValue = message.getReturnValue();
				if (returnValue == null) {
					return null;
				}
				return returnValue.toString();
			}
			case 359: {
				// process workflow.
				HashMap info = new HashMap();
				Row strFuncRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_WorkFlow_Expr");
				Long wfTemplateID = (Long) strFuncRow.get("WORKFLOW_TEMPLATE_ID");
				Long parameterID = (Long) strFuncRow.get("PARAMETER_ID");
				info.put("paramID",parameterID);		
				WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, wfTemplateID, context, taskContext, opndInfo, info);
				Object returnValue = message.getReturnValue();
				if (returnValue == null) {
					return null;
				}
				return returnValue.toString();	
			}
			case 42: {
				Row stv = wfStruct.getSpecificStringExpression(stringExpID, "String_Template_Vars");

				Long templateID = (Long) stv.get("TEMPLATE_ID");
				String variableName = (String) stv.get("VARIABLE_NAME");
				Long strIndex = new Long(-1);

				Object newValue = null;

				// A template ID with no registered name is read as workflow task template data.
				// Index -1 is used in both lookups.
				if (context.getMessage().getNameByID(templateID) == null) {
					newValue = context.getMessage().getWFTaskTemplateData(templateID, variableName, strIndex);
				} else {
					newValue = context.getMessage().getTemplateData(templateID, variableName, strIndex);
					// When the caller supplied xmlData and the variable has valid XML, the raw
					// value is also handed over as parsed XML content.
					if((xmlData != null) && (newValue != null)) {
						String validXml = context.getMessage().getValidXmlForString(variableName);
						if (validXml != null){
							xmlData.setParsedXMLContent(((String)newValue));
						}
					}
				}
				if (newValue != null) {
					// A non-String value fails this cast and is wrapped by the outer catch.
					String value = (String) newValue;
					return value;
				}

				// A missing template value is recorded as an operand error and returns null. It
				// does not throw.
				opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
				return null;
			}
			case 55: {
				Row soe = wfStruct.getSpecificStringExpression(stringExpID, "Str_Obj_Expr");

				String sobjName = (String) soe.get("OBJECT_NAME");
				String sattribName = (String) soe.get("ATTRIBUTE_NAME");
				boolean isHashMap = ((Boolean) soe.get("IS_HASHMAP")).booleanValue();

				ObjectStore objStore = taskContext.getObjectStore();
				Object obj = objStore.getObject(sobjName);

				if (obj != null) {
					if (!isHashMap) {
						try {
							// form method name from attribute name. set first character to upper case.
							Method getMethod = null;

							Class objClass = obj.getClass();
							String attribName = convertFirstCharToUpper(sattribName);
							// The getter name is "get" plus the attribute name with its first
							// character in upper case, and it takes no arguments.
							getMethod = objClass.getMethod("get" + attribName, null);
							Object[] args = new Object[0];

							Object temp = getMethod.invoke(obj, args);
							if (temp != null) {
								if (temp instanceof String) {
									return (String) temp;
								} else {
									return String.valueOf(temp);
								}
							}
							// A null getter result leaves the switch and goes on to the
							// collection-variable lookup below for this same expression ID. This
							// break does not trigger the catch.
							break collectionVariables;
						} catch (Exception e) {
							out.log(Level.INFO, "Error", e);
							// errorCode is set before the rethrow so that the outer catch reports
							// MSG_NOT_CONFIGURED for any reflection failure, including a missing
							// getter.
							errorCode = ErrorCode.MSG_NOT_CONFIGURED;
							throw e;
						}
					} else {
						// case of hashmap
						String returnObject = null;
						HashMap map = (HashMap) obj;
						// The stored value must be a String, otherwise the cast fails. A missing
						// key throws MSG_NOT_CONFIGURED.
						returnObject = (String) map.get(sattribName);

						if (returnObject != null) {
							return returnObject;
						}
						errorCode = ErrorCode.MSG_NOT_CONFIGURED;
						throw new WorkFlowExecException();
					}
				}
				errorCode = ErrorCode.MSG_NOT_CONFIGURED;
				throw new WorkFlowExecException();
			}
			case 301: {
				Row strStringFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_String_Function");
				Long expID = (Long) strStringFunctionRow.get("INPUT_EXPRESSION_ID");
				Integer operator = (Integer) strStringFunctionRow.get("OPERATOR");
				Long parameterID = (Long) strStringFunctionRow.get("PARAMETER_ID");

				List inputOpndInfo = new ArrayList();
				List firstParaOpndInfo = new ArrayList();
				List secondParaOpndInfo = new ArrayList();

				// The input is evaluated for every operator, including those that never use
				// inputVal.
				String inputVal = getStringExpression(expID, context, wfStruct, taskContext, inputOpndInfo,null);
				DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);

				if (operator.intValue() == 40 || operator.intValue() == 39 || operator.intValue() == 42 || operator.intValue() == 41 || (operator.intValue() == 33 | operator.intValue() == 34)
						|| operator.intValue() == 32 || operator.intValue() == 126 || operator.intValue() == 38 || operator.intValue() == 37 || operator.intValue() == 35
						|| operator.intValue() == 36) 
				{
					
					// This evaluates the same input expression a second time, now passing xmlData.
					// Any side effects of that expression therefore happen twice for these
					// operators.
					String leftVal = getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					String rightVal = "";
					List leftOpndInfo = new ArrayList();
					List rightOpndInfo = new ArrayList();
					// Only these operators take a parameter, read from sequence 0. Parameter
					// errors go into firstParaOpndInfo, and empty operand lists are passed on.
					if (operator.intValue() == 32 || operator.intValue() == 33 || operator.intValue() == 34 || operator.intValue() == 35 || operator.intValue() == 36) {
						Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						rightVal = getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					}
					
					return WorkEngineUtil.evaluateStringExpression(leftVal, operator, rightVal, leftOpndInfo, rightOpndInfo,xmlData);
				}

				else if (operator.intValue() == 127) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
					Long parameter1 = null;
					Long parameter2 = null;

					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					parameter1 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo);

					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));

					// -1 is passed as the end when the sequence 1 parameter row is absent.
					parameter2 = new Long(-1);

					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						parameter2 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, secondParaOpndInfo);
					}

					return getSubString(inputVal, parameter1, parameter2);
				} else if (operator.intValue() == 129|| operator.intValue() == 130) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String findString=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String replaceString=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					// The third parameter (sequence 2) is optional. Without it the find string is
					// used as a regular expression.
					Boolean escapeRegEx=false;
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(2), 0));
					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						escapeRegEx = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expID), context, wfStruct,taskContext,firstParaOpndInfo);
					}
					if(operator.intValue() == 129){
						if(!escapeRegEx){
							try{
								// Only PatternSyntaxException is caught, and an invalid pattern
								// returns the input unchanged. A bad group reference such as "$9"
								// in replaceString still throws and is wrapped.
								return inputVal.replaceFirst(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							// Literal replacement of the first occurrence. For example, input
							// "a.b.c" with find "." and replace "-" gives "a-b.c". An empty find
							// string gives indexOf 0, so replaceString is prepended.
							int indexOf=inputVal.indexOf(findString);
							if(indexOf!=-1){
								String preString=inputVal.substring(0,indexOf);
								String postString=inputVal.substring((findString.length()+indexOf));
								return preString+replaceString+postString;
							}
							return inputVal;
						}
					}
					else if(operator.intValue() == 130){
						if(!escapeRegEx){
							try{
								return inputVal.replaceAll(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							// String.replace is literal and replaces every occurrence. An empty
							// find string inserts replaceString between all characters and at both
							// ends.
							return inputVal.replace(findString, replaceString);
						}
					}
				}
				else if(operator.intValue() == 600) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
					// The input expression is the JSON text, and the sequence 0 parameter is the
					// key.
					String leftString=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String Key=getStringExpression(expID, context, wfStruct, taskContext, firstParaOpndInfo,xmlData);
					try {
						JSONObject jsonObj = new JSONObject(leftString);
						// org.json also throws JSONException for a missing key, so that case gets
						// ERR_JSON_FORMAT_STRING as well.
						return jsonObj.get(Key).toString();
					}
					catch (JSONException jsonEx) {
						out.log(Level.INFO, " WorkEngineRuleEvaluator Orginal message for Invalid JSON Format String ", jsonEx);
						errorCode = ErrorCode.ERR_JSON_FORMAT_STRING;
						throw jsonEx;
					}
					
				}
				// Operators not handled above reach this break. Control then falls through to the
				// Str_Function lookup for this ID.
				break;
			}
			case 330: {
				Row strStaticFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "String_Static_Function");
				int operator = (Integer) strStaticFunctionRow.get("OPERATOR");
				Long parameterID = (Long) strStaticFunctionRow.get("PARAMETER_ID");

				DataObject subStrParameterObject = wfStruct.getParameterObject(parameterID);
				
				// The second parameter (sequence 1) is optional. A null expID2 is passed on when
				// it is absent.
				if(operator == 367){
					Long expID1=null,expID2=null;
					Row parameterValueRow1 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(0),0));
					expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
					
					Row parameterValueRow2 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(1),0));
					if(parameterValueRow2!=null){
						expID2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
					}		
					return convertToString(expID1, expID2, context, wfStruct, taskContext, opndInfo);
				}
				else if(operator == 372){
					Row parameterValueRow1 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(0),0));
					Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
					Long expValue = (Long)getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
					return (String)convertToHex(expValue);
				}
				else if(operator == 325) {
					String exprValue=null;
					Row parameterValueRow1 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(0),0));
					Long expID1 = (Long)parameterValueRow1.get("EXPRESSION_ID");
					int paramType = wfStruct.getExpressionPersonality(expID1);
					Row parameterValueRow2 =subStrParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"),new Integer(1),0));
					Long expID2 = (Long)parameterValueRow2.get("EXPRESSION_ID");
					// The format string (sequence 1) is evaluated before the value (sequence 0).
					String secParam = getStringExpression(expID2, context, wfStruct, taskContext, opndInfo,null);
					Object firstParam = null;
					switch (paramType) {
					// numeric expression
					case 34:
						firstParam = (Object)getNumericExpression(expID1, context, wfStruct, taskContext, opndInfo);
						try {
							if(firstParam instanceof Long) {					
								exprValue = WorkEngineUtil.formatNumber(BigDecimal.valueOf((Long)firstParam), secParam);
							}
							else{
								exprValue =  WorkEngineUtil.formatNumber((BigDecimal)firstParam, secParam);
							}
						}catch(Throwable e) {
							e.printStackTrace();
						}
						break;
						
					// date expression
					case 35:
						firstParam = (Object)getDateExpression(expID1, context, wfStruct, taskContext, opndInfo);
						exprValue = context.getMessage().getClientInterfaceObject().ConvertDateToString((Date)firstParam, secParam, null);
						break;
					}					
					return exprValue;
				}
				
				// For the remaining operators the sequence 0 parameter is the input string. Errors
				// from here on go to the caller's opndInfo.
				Row parameterValueRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(0), 0));
				Long expID = (Long) parameterValueRow.get("EXPRESSION_ID");

				String inputVal = getStringExpression(expID, context, wfStruct, taskContext, opndInfo,null);
			
				if (operator == 330 || operator == 331 || operator == 335 || operator == 331 || (operator == 337 | operator == 338) || operator == 334 || operator == 329 || operator== 428
						||operator == 427||operator== 332
						|| operator == 333 || operator == 336
						|| operator == 375) {
					String rightVal = "";
					List leftOpndInfo = new ArrayList();
					List rightOpndInfo = new ArrayList();
					// These operators take a second operand at sequence 1. The rest pass an empty
					// string.
					if (operator == 334 || operator == 337 || operator == 338 || operator == 332 || operator == 333) {
						Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						rightVal = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, xmlData);
					}
					return evaluateStringStaticExpression(inputVal, operator, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
				}
				else if(operator == 326 || operator == 373 || operator == 374){
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					Long parameter1 = null;
					Long parameter2 = null;
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					parameter1 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
					
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(2), 0));
					// -1 is passed as the end when the sequence 2 parameter is absent.
					parameter2 = new Long(-1);
					
	
					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						parameter2 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
					}
					if (operator == 373) {
						return getSubString(inputVal, new Long(0), parameter1);
					} else if (operator == 374) {
						// This passes the last parameter1 characters. For "abcdef" and 2, the
						// bounds passed are 4 and 6.
						return getSubString(inputVal, inputVal.length() - parameter1, new Long(inputVal.length()));
					} else {
						return getSubString(inputVal, parameter1, parameter2);
					}
				}
				else if (operator == 423 || operator == 424) {
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					Long parameter1 = null;
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					parameter1 = (Long) getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);

					boolean startFrom;
					startFrom = ((operator == 423) ? true : false);
					// Operator 423 pads on the left and 424 on the right, to a total width of
					// parameter1. For "ab" and 5, operator 423 gives "   ab". Longer input is
					// returned unchanged.
					return padSpace(inputVal, parameter1.intValue(), startFrom);

				}
				else if (operator == 340 || operator == 339) {
					// The layout is the same as operators 129 and 130 of the string function,
					// shifted by one: sequence 0 is the input, 1 the find string, 2 the
					// replacement, 3 the optional escape flag.
					Row parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(1), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String findString=getStringExpression(expID, context, wfStruct, taskContext, opndInfo,xmlData);
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(2), 0));
					expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
					String replaceString=getStringExpression(expID, context, wfStruct, taskContext, opndInfo,xmlData);
					Boolean escapeRegEx=false;
					parameterListValuesRow = subStrParameterObject.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "SEQUENCE_ID"), new Integer(3), 0));
					if (parameterListValuesRow != null) {
						expID = (Long) parameterListValuesRow.get("EXPRESSION_ID");
						escapeRegEx = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expID), context, wfStruct,taskContext,opndInfo);
					}
					if(operator == 340){
						if(!escapeRegEx){
							try{
								return inputVal.replaceFirst(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							int indexOf=inputVal.indexOf(findString);
							if(indexOf!=-1){
								String preString=inputVal.substring(0,indexOf);
								String postString=inputVal.substring((findString.length()+indexOf));
								return preString+replaceString+postString;
							}
							return inputVal;
						}
					}
					else if(operator == 339){
						if(!escapeRegEx){
							try{
								return inputVal.replaceAll(findString,replaceString);
							}
							catch(PatternSyntaxException pex){
								return inputVal;
							}
						}
						else{
							return inputVal.replace(findString, replaceString);
						}
					}
					return null;
				}
				return null;
			}
			case 244: {
				Row bece = wfStruct.getSpecificStringExpression(stringExpID, "Str_MExpr_Opr_SExpr");

				Long leftExpID = (Long) bece.get("LEFT_EXPRESSION_ID");
				Long rightExpID = (Long) bece.get("RIGHT_EXPRESSION_ID");
				Object leftValue = getMapExpression(leftExpID, context, taskContext, wfStruct, opndInfo);
				int opr = ((Integer) bece.get("OPERATOR")).intValue();
				Object rightValue = null;
				if (rightExpID != null) {
					rightValue = (String) getExpression(rightExpID, context, taskContext, wfStruct, opndInfo);
				}
				String result = (String) WorkEngineUtil.evaluateMapExpression(leftValue, opr, rightValue, context.getMessage().getClientInterfaceObject());
				return result;
			}
			case 274: {
				Row bece = wfStruct.getSpecificStringExpression(stringExpID, "Str_XExpr_Opr_SExpr");
				Long leftExpID = (Long) bece.get("LEFT_EXPRESSION_ID");
				Long rightExpID = (Long) bece.get("RIGHT_EXPRESSION_ID");
				XMLTemplateData xmlTemplateData = getXmlExpression(leftExpID, context, wfStruct, taskContext, opndInfo);
				Object leftValue = xmlTemplateData.getParsedXMLContent();
				int opr = ((Integer) bece.get("OPERATOR")).intValue();
				Object rightValue = null;
				if (rightExpID != null) {
					rightValue = (String) getExpression(rightExpID, context, taskContext, wfStruct, opndInfo);
				}
				String result = (String) WorkEngineUtil.evaluateXmlExpression(leftValue, opr, rightValue,xmlData);
				return result;
			}
			case 285: {
				String responseString = "";
				new HashMap();
				Row bece = wfStruct.getSpecificStringExpression(stringExpID, "String_Url_Functions");
				int operator = ((Long) bece.get("URL_OPERATOR")).intValue();
				Long parameterID = (Long) bece.get("PARAMETER_ID");
				SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
				List parameterResult = new ArrayList();
				int parameterSize = parameterMap.size();
				for (int i = 0; i < parameterSize; i++) {
					// Parameters are evaluated in ascending key order. Each entry is removed from
					// parameterMap as it is read.
					Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
					Object objValue1 = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);
					parameterResult.add(objValue1);
				}
				switch (operator) {
				case 281:
					try {
						HashMap getWebDataLimitationMap = null;
						Boolean webhookLimitExceeded = false;
						ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
						// task type 12 is the webhook task
						ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
						// With a nonzero maximum, checkAndIncrementTaskLimit decides whether the
						// limit is exceeded. With a zero maximum, the count is only incremented
						// while current plus instance count is at most 500, and the flag stays
						// false.
						if (webhooks.getMaxCount() != 0) {
							webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
						} else if (webhooks.getCurCount() + webhooks.getInstanceCount() <= 500) {
							execLimit.incrementLimit(12);
						}
						// The call proceeds only when the limit was not exceeded and the override
						// count is below 500. Otherwise the request details are logged and the
						// evaluation fails.
						if (!webhookLimitExceeded && webhooks.getOvrCount() < 500) {
							responseString = WorkEngineUtil.evaluateStringUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
							// This break leaves only the inner operator switch. The
							// INVOKEURLFUNCTIONS check below still runs for this operator.
							break;
						}
						// limit reached: log the task details and fail
						JSONObject jsonObject = new JSONObject();
						// The URL is logged only when at least one parameter exists.
						if (parameterResult.size() > 0) {
							jsonObject = jsonObject.put("Url", (String) parameterResult.get(0));
						}
						int loggingKeyTaskType = 12;
						String loggingKeyFailureReason = "The maximum number of times the webhook task can be executed in one day is reached.";
						ErrorCode limitationOverFlow = ErrorCode.WEBHOOK_LIMITATION_OVERFLOW;
						HashMap taskLoggingMap = new HashMap();
						taskLoggingMap.put("Task Data", jsonObject.toString());
						taskLoggingMap.put("Task Type", loggingKeyTaskType);
						taskLoggingMap.put("Failure Reason", loggingKeyFailureReason);
						taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
						context.addLoggingInfo(taskLoggingMap);
						// The catch below also catches this exception. So the error record carries
						// ERR_EVAL_GET_URL_FUNCTION, while the wrapped exception keeps
						// WEBHOOK_LIMITATION_OVERFLOW.
						throw new WorkEngineSystemException(limitationOverFlow);
					} catch (Exception ex) {
						out.log(Level.INFO, "Error", ex);
						errorCode = ErrorCode.ERR_EVAL_GET_URL_FUNCTION;
						throw ex;
					}
				case 282:
				case 283:
				case 300:
					try {
						HashMap getWebDataLimitationMap = null;
						Boolean webhookLimitExceeded = false;
						ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
						ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
						if (webhooks.getMaxCount() != 0) {
							webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
						} else if (webhooks.getCurCount() + webhooks.getInstanceCount() <= 500) {
							execLimit.incrementLimit(12);
						}
						if (!webhookLimitExceeded && webhooks.getOvrCount() < 500) {
							responseString = WorkEngineUtil.evaluateStringUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
							break;
						}
						JSONObject jsonObject = new JSONObject();
						// Parameter layout: 0 is the URL. For 282 and 300, 1 is the parameter map.
						// For 283, 1 is the file name, 2 the file content and 3 the parameter map.
						jsonObject = jsonObject.put("Url", (String) parameterResult.get(0));
						JSONObject paramJSON = new JSONObject();
						HashMap paramMap = new HashMap();
						if (operator == 282) {
							paramMap = (HashMap) parameterResult.get(1);
						}
						if (operator == 300) {
							paramMap = (HashMap) parameterResult.get(1);
						} else if (operator == 283) {
							jsonObject.put("File name", (String) parameterResult.get(1));
							jsonObject.put("File content", (String) parameterResult.get(2));
							paramMap = (HashMap) parameterResult.get(3);
						}
						Iterator keys = paramMap.keySet().iterator();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							paramJSON = paramJSON.put(key, paramMap.get(key));
						}
						jsonObject.put("Parameter", paramJSON);
						int loggingKeyTaskType = 12;
						String loggingKeyFailureReason = "TThe maximum number of times the webhook task can be executed in one day is reached.";
						ErrorCode limitationOverFlow = ErrorCode.WEBHOOK_LIMITATION_OVERFLOW;
						HashMap taskLoggingMap = new HashMap();
						taskLoggingMap.put("Task Data", jsonObject.toString());
						taskLoggingMap.put("Task Type", loggingKeyTaskType);
						taskLoggingMap.put("Failure Reason", loggingKeyFailureReason);
						taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
						context.addLoggingInfo(taskLoggingMap);
						throw new WorkEngineSystemException(limitationOverFlow);
					} catch (Exception ex) {
						out.log(Level.INFO, "Error", ex);
						errorCode = ErrorCode.ERR_EVAL_POST_URL_FUNCTION;
						throw ex;
					}
				case 286:
				case 333:
				case 334:
				case 335:
				case 336:
				case 432:
				case 433:
				case 434:
				case 435:
					responseString = WorkEngineUtil.evaluateStringUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
					break;
				default:
					break;
				}
				HashMap<Integer,Object[]> invokeUrlFunDetails = WorkEngineUtil.INVOKEURLFUNCTIONS;
				Object[] invokeUrlDet = invokeUrlFunDetails.get(operator);
			
				// containsKey is tested first, so invokeUrlDet is only dereferenced for registered
				// operators. For those, the result of callInvokeUrlFunction replaces any
				// responseString computed above.
				if(invokeUrlFunDetails.containsKey(operator) && new Integer(invokeUrlDet[0].toString()).intValue() == 33){
					
					try{
						responseString = (String)callInvokeUrlFunction(operator, parameterResult, context);
						return responseString;
					}catch(Exception ex){
						out.log(Level.INFO, "Error", ex);
						errorCode=ErrorCode.ERR_EVAL_INVOKE_API_TASK;
						params = new Object[]{ invokeUrlDet[1] };
						out.log(Level.SEVERE, "Invoke API error trace ZUID {0} Task Details {1}", new Object[]{ adminZuid, params[0].toString() });
						throw ex;
					}
				}
				// Operators matched by no case return an empty string, not null.
				return responseString;
			}
			case 1206:
				break listFunctions;
			case 310:
				break;
			case 140: {
				Row sstv = wfStruct.getSpecificStringExpression(stringExpID, "String_System_Variables");
				String leftColumnName = (String) sstv.get("ATTRIBUTE_NAME");
				Long sRelVarID = (Long) sstv.get("RELVAR_ID");
				int sysRelVarPersonality = wfStruct.getRelVarPersonality(sRelVarID);
				switch (sysRelVarPersonality) {
				case 37: {
					Row sRelVarToTable = wfStruct.getRelVarsToTablesRow(sRelVarID);
					String leftOriginalTableName = (String) sRelVarToTable.get("TABLE_NAME");
					context.addRelVarToTable(sRelVarID, leftOriginalTableName);
					Object sysVarResult = getResultForRelVarTables(context, taskContext, sRelVarID, leftOriginalTableName, leftColumnName, wfStruct, opndInfo);
					if (sysVarResult != null) {
						// The table value must parse as a numeric user ID, and it is returned as
						// that user's name. A non-numeric value throws NumberFormatException.
						Long userID = Long.parseLong(sysVarResult.toString());
						String sConstant = context.getMessage().getClientInterfaceObject().getUserName(userID);
						return sConstant;
					}
					return null;
				}
				default:
					// Other relvar personalities are resolved through the String_Variables lookup
					// below.
					break stringVariables;
				}
			}
			case 67: {//datatype conversion
                    Row sce = wfStruct.getSpecificStringExpression(stringExpID, "Str_Expr_To_Str");
                    Long leftStringExpID = (Long) sce.get("EXPRESSION_ID");
                    Long UsrFormatID = (Long)sce.get("PARAMETER_ID");
                    
                    return convertToString(leftStringExpID,UsrFormatID,context,wfStruct,taskContext,opndInfo);
			}
			case 107: {
				Row bDobjVar = wfStruct.getSpecificStringExpression(stringExpID, "String_DataObj_Vars");

				Long sTemplateID = (Long) bDobjVar.get("TEMPLATE_ID");
				String sVariableName = (String) bDobjVar.get("VARIABLE_NAME");
				String sTableName = (String) bDobjVar.get("TABLE_NAME");
				String sColumnName = (String) bDobjVar.get("COLUMN_NAME");
				Integer stringIndex = (Integer)bDobjVar.get("TABLE_ARRAY_INDEX"); 
				
                Long pathID = (Long)bDobjVar.get("PATH_ID"); 
                DataObject pathObject = null;
                if (pathID != null ) {
                	   pathObject =  wfStruct.getSpecificPathObject(pathID);
                }          	
                

				return (String) getDataObjectExpressionValue(context, wfStruct, stringExpID, sTemplateID, sVariableName, sTableName, sColumnName, stringIndex, Expression.STRING.toString(),opndInfo,0,pathObject);
			}
			case 117:
				break collectionVariables;
			case 1411: {
                Row strCondExprRow = wfStruct.getSpecificStringExpression(stringExpID,"Str_Cond_Expr");
                Long boolExpID = (Long) strCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                Long trueExpID = (Long) strCondExprRow.get("TRUE_EXPRESSION_ID");
                Long falseExpID = (Long) strCondExprRow.get("FALSE_EXPRESSION_ID");
                String returnValue = null;

                Boolean boolExp = evaluateRule(boolExpID,wfStruct,context,taskContext,opndInfo);
                // A null rule result takes the false branch.
                if (boolExp != null && boolExp.booleanValue() == true) {
                    returnValue = getStringExpression(trueExpID,context,wfStruct,taskContext,opndInfo,null);
                    return returnValue;
                } else {

                    returnValue = getStringExpression(falseExpID,context,wfStruct,taskContext,opndInfo,null);
                    return returnValue;
                }
			}
			case 2000: {
			    Row numExp = wfStruct.getSpecificStringExpression(stringExpID, "Num_Expr_To_Str");
                
			    Long leftExprID = (Long) numExp.get("LEFT_EXPRESSION_ID");
			    int usrFormat = ((Integer)numExp.get("OPERATOR")).intValue();

                List leftOpndInfo = new ArrayList();
                Long expValue = (Long)getNumericExpression(leftExprID,context,wfStruct,taskContext,leftOpndInfo);
                return (String)convertToHex(expValue);
			}
            case 1312: {
                Row bece1 = wfStruct.getSpecificStringExpression(stringExpID, "Str_FieldValue_Functions");

                int formdataopr = ((Long) bece1.get("FORMDATA_OPERATOR")).intValue();
                Long parameterID = (Long) bece1.get("PARAMETER_ID");

                SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);

                List parameterResult = new ArrayList();

                int parameterSize = parameterMap.size();

                for (int i = 0; i < parameterSize; i++) {

                	Object objValue;
                	
                	Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());    			    
                	
            		objValue = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);         		
            		
                    parameterResult.add(objValue);
                }
                Object value = null;
                Long pageID= context.getMessage().getClientInterfaceObject().getPageComponentId();
                String fieldName = (String) parameterResult.get(0);                

                boolean isField = false;
                try{
                    isField = context.getMessage().getClientInterfaceObject().isFormField(pageID,fieldName); 
                }catch(Exception ex){
                    out.log(Level.SEVERE, "Error", ex);
                }
                // A failed form-field check is logged and treated as "not a field".
                if(isField == false){
                	errorCode = ErrorCode.ERR_EVAL_FIELDVALUE_FUNCTION_NOT_A_FIELD;
        			params = new Object[] { fieldName };
                	throw new WorkFlowExecException();
                }
                int actionType = context.getMessage().getClientInterfaceObject().getActionScriptType(); 
                // For action script types other than 10, 2, 13 and 15, the value comes from the
                // workflow template data. For those four it is read from the view.
                if(actionType != 10 && actionType != 2 && actionType != 13 && actionType != 15 ){
                	value = context.getMessage().getValueFromWFTemplate(wfStruct.getWorkFlowTemplateID(),fieldName);
                } else {       
                	HashMap map = null;
                	try{
                	    map = context.getMessage().getClientInterfaceObject().getSymbolName(pageID,fieldName);
                	}catch(Exception ex){
                		out.log(Level.INFO, "Error", ex);
                	}
                    String tableName_t = (String)map.get("tableName");
                    String columnName_t = (String)map.get("columnName");
                    DataObject pathObject_t = (DataObject)map.get("pathObject");
                    String tableAlias = null;
                    // The path object is kept only when it renames the field's table. Otherwise it
                    // is dropped and no alias is used.
                    if(pathObject_t != null){
                        Criteria ctr = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"),tableName_t, 0);
                        Row row = pathObject_t.getRow("Rename_Table_In_Path",ctr);
                        if(row != null){
                            tableAlias = (String) row.get("TABLE_ALIAS");
                        } else {
                            pathObject_t = null;
                        }

                    }
                    if(tableName_t == null){
                    	errorCode = ErrorCode.ERR_EVAL_FIELDVALUE_FUNCTION_NOT_A_FIELD;
            			params = new Object[] { fieldName };
                    	throw new WorkFlowExecException();
                    }
                    int limit_task = 0;
                    HashMap joinDetailsHash = wfStruct.getJoinDetailMap(stringExpID);
                    Row dataObjRow = context.getMessage().getDataObjectVariable(Long.valueOf(wfStruct.getWorkFlowTemplateID()),"this");
                    String viewName = (String) dataObjRow.get("VIEW_NAME");
                    String dominantTable = PersistenceUtil.getDominantTableofView(viewName);
                    // limit_task becomes 1 only for a multi-select field on a table other than the
                    // view's dominant table.
                    if (!dominantTable.equals(tableName_t) && (context.getMessage().getClientInterfaceObject().isMultiSelect(pageID,fieldName))) {
                      limit_task = 1;
                    }
                    // Join details are computed once per expression ID and cached in wfStruct.
                    // Later evaluations reuse them unchanged.
                    if(joinDetailsHash == null){
                            joinDetailsHash = context.getMessage().getDOOneToOneRelJoinDetails(wfStruct.getWorkFlowTemplateID(), "this");
                            if(pathObject_t != null && !pathObject_t.isEmpty() ) {
                                HashMap exprJoinDetail =  JoinUtil.addJoinsFromPathObject(pathObject_t,new JoinDetail());
                                // The one-to-one joins are kept when isSubsetJoin holds for the
                                // two join lists. Otherwise the joins built from the path object
                                // are used.
                                joinDetailsHash = JoinUtil.isSubsetJoin((List)joinDetailsHash.get("joinlist"), (List)exprJoinDetail.get("joinlist"))? joinDetailsHash:exprJoinDetail;
                            }
                            wfStruct.addJoinDetailMap(stringExpID,joinDetailsHash);
                        }                           
						value = getNViewExpressionValue(context, wfStruct, stringExpID, wfStruct.getWorkFlowTemplateID(), "this", tableName_t,columnName_t, -1, Expression.STRING.toString(),opndInfo,limit_task,pathObject_t);

                }
                if(value != null){
                	// Date values are rendered with the client's date format before toString.
                	value = ((value) instanceof Date)?WorkEngineUtil.getDateString((Date)value, context.getMessage().getClientInterfaceObject()) : (value);
                	return (value).toString();
                }              
                return null;		
            }
			case 1401: {
				
				Row strFieldExprRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_DO_Vars");

				Long dobjExprID = (Long) strFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
        		
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
        		
				Hashtable fieldAttributes = new Hashtable();

				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");

				String nViewName = (String) nViewRow.get("NVIEW_NAME");
				Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");

				Long boolExpressionID = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				
				Row boolExpressionRow = new Row("Boolean_Expressions");
				boolExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);

				JoinDetail joinDetail = new JoinDetail();
				// The pushed JoinDetail collects the joins that formCriteria needs, and it is
				// popped right after.
				WorkEngineUtil.pushJoinDetail(joinDetail);
				
				Criteria cr = CriteriaUtil.formCriteria(boolExpressionRow, wfStruct, context, taskContext);
				cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
				WorkEngineUtil.popJoinDetail();

				String tableName = (String) strFieldExprRow.get("TABLE_NAME");
				String columnName = (String) strFieldExprRow.get("COLUMN_NAME");
				Long path = ((Long) strFieldExprRow.get("PATH_ID"));
				
				DataObject pathObj = null;
				if (path != null) {
					// Path IDs added after the pop still reach addJoinDetails below, because the
					// same JoinDetail is passed to it.
					joinDetail.addPathID(path);
					pathObj = wfStruct.getSpecificPathObject(path);
				}
		
				
				List sortColumns = null;
				List orderIDs = new ArrayList();
				if (dataObject.containsTable("DO_Expr_Order")) {
					sortColumns = new ArrayList();
					// Order rows are applied by ascending POSITION. Two rows with the same
					// POSITION keep only the later one.
					SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					while (itr.hasNext()) {
						Row doExprOrderRow = itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
					}
					while (orderMap.size() > 0) {
						Object orderKey = orderMap.firstKey();
						Row orderRow = (Row) orderMap.remove(orderKey);
						String sortTableName = (String) orderRow.get("TABLE_NAME");
						Long pathID = (Long) orderRow.get("PATH_ID");
						if (pathID != null) {
							joinDetail.addPathID(pathID);
							DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
							sortTableName = WorkEngineUtil.getTableAlias(pathObject);
						}
						int operator = (Integer) orderRow.get("OPERATOR");
						// operator 1 orders by the users' sort order
						if(operator == 1) {	
							boolean isAsc = (Boolean)orderRow.get("IS_ASCENDING");
							try {
								List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
								List usersList = new ArrayList(userIds);
								Column col = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								usersList.add(0,(Column)col);
								Column cc = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								Column column = cc;
								// This builds field(column, id1, id2, ...) and sorts ascending by
								// it. The direction is already encoded in the order of the
								// returned user IDs.
								cc = Column.createFunction("field", usersList.toArray());
								SortColumn sortColumn = new SortColumn(cc, true);
								sortColumns.add(sortColumn);
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
						else {
							SortColumn sortColumn = new SortColumn(sortTableName, (String) orderRow.get("COLUMN_NAME"), ((Boolean) orderRow.get("IS_ASCENDING")).booleanValue());
							sortColumns.add(sortColumn);
						}						
					}
				}

				
				Range range = null;
				if (dataObject.containsTable("DO_Expr_Limit")) {
					Row crLimitRow = dataObject.getRow("DO_Expr_Limit");
					Long startRange = (Long) crLimitRow.get("START_RANGE");
					int startIndex = ((Long) getNumericExpression(startRange, context, wfStruct, taskContext, opndInfo)).intValue();
					// Exactly one row is fetched, starting at the evaluated index or at 0 when no
					// limit is configured.
					range = new Range(startIndex, 1);
				} else {
					range = new Range(0, 1);
				}
		
				HashMap joinDetailsHash = wfStruct.getJoinDetailMap(stringExpID);
				
				// The first evaluation's joins, including path IDs added above, are cached for
				// this expression ID.
				if(joinDetailsHash == null){
					joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
					wfStruct.addJoinDetailMap(stringExpID,joinDetailsHash);
				}
				
				DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, range, joinDetailsHash, true, true, 0);
				
				Row theRow = null;

				if (resultant.containsTable(tableName)) {
					theRow = getRowFromNviewData(resultant, tableName, pathObj);
				}
				
				if (theRow == null) {
					return null;
				}

                String returnValue = (String) theRow.get(columnName);

				if (returnValue != null) {
					// A non-null value is passed through getUrlWithExportServerName before it is
					// returned.
					returnValue = WorkEngineUtil.getUrlWithExportServerName(returnValue,clientObj);
					return returnValue;
				}
				return null;
			}
			case 1407: {
				
				Row strFieldExprRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_System_DO_Vars");
				
				Long dobjExprID = (Long) strFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
				
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
				
				Hashtable fieldAttributes = new Hashtable();

				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");

				String nViewName = (String) nViewRow.get("NVIEW_NAME");
				Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");

				Long boolExpressionID = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				
				Row boolExpressionRow = new Row("Boolean_Expressions");
				boolExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);

				JoinDetail joinDetail = new JoinDetail();
				WorkEngineUtil.pushJoinDetail(joinDetail);
				
				Criteria cr = CriteriaUtil.formCriteria(boolExpressionRow, wfStruct, context, taskContext);
				cr = WorkEngineUtil.eliminateDefaultCriteria(nViewName, cr);
				WorkEngineUtil.popJoinDetail();

				String tableName = (String) strFieldExprRow.get("TABLE_NAME");
				String columnName = (String) strFieldExprRow.get("COLUMN_NAME");
				
				DataObject pathObj = null;
				
				List sortColumns = null;
				List orderIDs = new ArrayList();
				if (dataObject.containsTable("DO_Expr_Order")) {
					sortColumns = new ArrayList();
					SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					while (itr.hasNext()) {
						Row doExprOrderRow = itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
					}
					while (orderMap.size() > 0) {
						Object orderKey = orderMap.firstKey();
						Row orderRow = (Row) orderMap.remove(orderKey);
						String sortTableName = (String) orderRow.get("TABLE_NAME");
						Long pathID = (Long) orderRow.get("PATH_ID");
						if (pathID != null) {
							joinDetail.addPathID(pathID);
							DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
							sortTableName = WorkEngineUtil.getTableAlias(pathObject);
						}
						int operator = (Integer) orderRow.get("OPERATOR");
						if(operator == 1) {	
							boolean isAsc = (Boolean)orderRow.get("IS_ASCENDING");
							try {
								List<Long> userIds = context.getMessage().getClientInterfaceObject().getUserIdsBySortOrder(isAsc);
								List usersList = new ArrayList(userIds);
								Column col = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								usersList.add(0,(Column)col);
								Column cc = new Column(sortTableName, (String)orderRow.get("COLUMN_NAME"));
								Column column = cc;
								cc = Column.createFunction("field", usersList.toArray());
								SortColumn sortColumn = new SortColumn(cc, true);
								sortColumns.add(sortColumn);
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
						else {
							SortColumn sortColumn = new SortColumn(sortTableName, (String) orderRow.get("COLUMN_NAME"), ((Boolean) orderRow.get("IS_ASCENDING")).booleanValue());
							sortColumns.add(sortColumn);
						}						
					}
				}
				
				Range range = null;
				if (dataObject.containsTable("DO_Expr_Limit")) {
					Row crLimitRow = dataObject.getRow("DO_Expr_Limit");
					Long startRange = (Long) crLimitRow.get("START_RANGE");
					int startIndex = ((Long) getNumericExpression(startRange, context, wfStruct, taskContext, opndInfo)).intValue();
					range = new Range(startIndex, 1);
				} else {
					range = new Range(0, 1);
				}
		
				HashMap joinDetailsHash = wfStruct.getJoinDetailMap(stringExpID);
				
				if(joinDetailsHash == null){
					joinDetailsHash = JoinUtil.addJoinDetails(wfStruct,nViewName,joinDetail);
					wfStruct.addJoinDetailMap(stringExpID,joinDetailsHash);
				}
				
				DataObject resultant = PersistenceUtil.getForViewRange(nViewName, cr, sortColumns, true, range, joinDetailsHash, true, true, 0);
				
				Row theRow = null;

				if (resultant.containsTable(tableName)) {
					theRow = getRowFromNviewData(resultant, tableName, pathObj);
				}
				
				if (theRow == null) {
					return null;
				}

				// The column holds a user ID. Its screen name is returned, and a lookup failure is
				// printed and yields null.
				Long userId = (Long) theRow.get(columnName);
				try {
					return context.getMessage().getClientInterfaceObject().getScreenName(userId);	
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			case 27:
				break stringVariables;
			case 92: {
				Row startEndRow = wfStruct.getSpecificStringExpression(stringExpID, "String_Matcher_Group");
				Long booleanExpID = (Long)startEndRow.get("BOOLEAN_REG_EXPR_ID");
				int groupIndex = ((Integer)startEndRow.get("GROUP_INDEX")).intValue();
				
				Row booleanExpressionRow = new Row("Boolean_Expressions");
				booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpID);
				Row boolRegExpr  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Boolean_Reg_Expr");
		
				Long patternExprID = (Long)boolRegExpr.get("PATTERN_EXPR_ID");

				int operator1 = ((Integer)boolRegExpr.get("OPERATOR")).intValue();
				Long charSequenceID = (Long)boolRegExpr.get("CHAR_SEQUENCE_ID");

				String theInput = getStringExpression(charSequenceID, context, wfStruct, taskContext, opndInfo, null);
				int findIndex = ((Integer) boolRegExpr.get("FIND_INDEX")).intValue();

				String regex = getComposedPattern(patternExprID, context, wfStruct, taskContext, opndInfo);
				
				int selExpression2 = wfStruct.getPatternExpressionPersonality(patternExprID);

				boolean case_insensitive2 = false;
				boolean permit_comments2 = false;
				boolean dot_all2 = false;
				boolean is_multiline2 = false;

				int options2 = 0;

				// Only personality 86 carries regex flags. Every other pattern personality
				// compiles with no options.
				switch (selExpression2) {
				case 86:
					Row patternExpr2 = wfStruct.getSpecificPatternExpression(patternExprID, "Pattern_To_Char_Expr");
					case_insensitive2 = (Boolean) patternExpr2.get("CASE_INSENSITIVE");
					permit_comments2 = (Boolean) patternExpr2.get("PERMIT_COMMENTS");
					dot_all2 = (Boolean) patternExpr2.get("DOT_ALL");
					is_multiline2 = (Boolean) patternExpr2.get("IS_MULTILINE");

					if( case_insensitive2 ) options2 |= Pattern.CASE_INSENSITIVE;
					if( permit_comments2 ) options2 |= Pattern.COMMENTS;
					if( dot_all2 ) options2 |= Pattern.DOTALL;
					if( is_multiline2 ) options2 |= Pattern.MULTILINE;
					break;
				default:
					break;
				}

				// The Matcher is cached per pattern expression in the context. Later evaluations
				// reuse the input and pattern from the first call, and each find() continues after
				// the previous match, so successive calls step through successive matches.
				Matcher m = context.getMatcher(patternExprID);

				if( m == null )
				{
					Pattern p = Pattern.compile(regex, options2);
					m = p.matcher(theInput);

					context.addMatcher(patternExprID, m);
				}

				// The result of find() is not checked. With no further match, group() throws
				// IllegalStateException, which the outer catch wraps.
				m.find();
				// Group index 0 returns the whole match.
				if(groupIndex != 0){
					return m.group(groupIndex);
				}
				else{
					return m.group();
				}
			}
			case 139: {
				
				Row ssdv = wfStruct.getSpecificStringExpression(stringExpID, "String_System_DataObj_Vars");

				Long ssTemplateID = (Long) ssdv.get("TEMPLATE_ID");
				String ssVariableName = (String) ssdv.get("VARIABLE_NAME");
				String ssTableName = (String) ssdv.get("TABLE_NAME");
				String ssColumnName = (String) ssdv.get("COLUMN_NAME");
				Integer sstringIndex = (Integer) ssdv.get("TABLE_ARRAY_INDEX");
				Long userId = (Long) getDataObjectExpressionValue(context, wfStruct, stringExpID, ssTemplateID, ssVariableName, ssTableName, ssColumnName, sstringIndex, Expression.STRING.toString(), opndInfo, 0, null);
				try {
					return context.getMessage().getClientInterfaceObject().getScreenName(userId);
				}
				catch(Exception e) {
					e.printStackTrace();				
				}
				return null;
			}
			default:
				// An unknown personality returns null without an error.
				return null;
			}
			// system functions
			try {
				// Plain breaks from the switch arrive here. A function constant not listed returns
				// null.
				Row strFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Function");
				int functionID = ((Integer) strFunctionRow.get("FUNCTION_CONSTANT")).intValue();

				switch (functionID) {
				case 5000:
					return context.getMessage().getClientInterfaceObject().getAppLinkName();
				case 5001:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "CURRENT_IP_ADDRESS");
				case 5002:
					return context.getMessage().getClientInterfaceObject().getAppURI();
				case 5003:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMIN");
				case 5004:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_ADMINMAILID");
				case 5005:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USER");
				case 5006:
					return (String) context.getMessage().getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USERMAILID");
				default:
					return null;
				}
			} catch (Exception e) {
				// A failure in the system-function lookup is only logged. Control then continues
				// into the list-function lookup below instead of returning.
				out.log(Level.INFO, "Error", e);
			}
			}
			// list functions
			Row strListFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_List_Functions");
			int operator = (Integer) strListFunctionRow.get("OPERATOR");
			Long listExpID = (Long) strListFunctionRow.get("LIST_EXPRESSION_ID");
			Long parameterID = (Long) strListFunctionRow.get("PARAMETER_ID");
			// Errors from evaluating the list expression are collected in a throwaway list, not in
			// opndInfo.
			List listValue = getListExpression(listExpID, context, wfStruct, taskContext, new ArrayList());
			Object value = WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID, wfStruct, context, taskContext);
			if (value == null) {
				return null;
			}

			return WorkEngineUtil.valueToString(value, context.getMessage().getClientInterfaceObject());
			}
			// collection variables
			DataObject scv = wfStruct.getStringCollVars(stringExpID);
			Row collVar = scv.getRow("String_Coll_Vars");
			Long templID = (Long) collVar.get("TEMPLATE_ID");
			String varName = (String) collVar.get("VARIABLE_NAME");
			String colName = (String) collVar.get("ATTRIBUTE_NAME");
			String tblName = PersistenceUtil.getCollectionTable(templID, varName);

			// Without an index expression, the value comes from the collection iterator's current
			// data object. A missing object or row returns null.
			if(!scv.containsTable("Str_Coll_Vars_Idx")){	
				DataObject numCollObjVal = taskContext.getCollIteratorDataObject(templID, varName);
				if(numCollObjVal!=null){
					Row valRow = numCollObjVal.getRow(tblName);
					if(valRow!=null){
						return (String) valRow.get(colName);
					}
				}
				return null;
			} else{
				// get corresponding value from the array based on index	
				Long IdxExprID = (Long) scv.getRow("Str_Coll_Vars_Idx").get("INDEX_EXPRESSION_ID");
				Object iVal = getNumericExpression(IdxExprID, context, wfStruct, taskContext, new ArrayList());
				
				// An index value that is neither Long nor Integer falls back to 0.
				int index = 0;
				if (iVal instanceof Long){
					index =  ((Long) iVal).intValue();
				}
				else if(iVal instanceof Integer) {
					index =  ((Integer) iVal).intValue();
				}				
				DataObject numCollObjVal = context.getMessage().fetchCollectionVars(templID,varName);
				Iterator strIterator = numCollObjVal.getRows(tblName);
				int collSize = numCollObjVal.size(tblName);
				// The index must satisfy 0 <= index < row count. Otherwise the evaluation throws
				// with MSG_NOT_CONFIGURED.
				if(numCollObjVal.size(tblName)>index && index >=0 ){
					Row idxRow=null;
					// The iterator is advanced index + 1 times. For example, index 2 reads three
					// rows and keeps the third.
					for(int collidx=0; collidx <= index;collidx++){
						idxRow = ((Row) strIterator.next());									
					}
					if(idxRow.get(colName) !=null){
						return (String)idxRow.get(colName);
					} else{
						// A null column at a valid index is recorded as an operand error and
						// returns null. It does not throw.
						opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
						return null;
					}
				}
				else{
					errorCode = ErrorCode.MSG_NOT_CONFIGURED ;
					throw new WorkFlowExecException();
				}
			}
			}
			// string variables
			Row btv = wfStruct.getSpecificStringExpression(stringExpID, "String_Variables");
			Long srelVarID = (Long) btv.get("RELVAR_ID");
			String attributeName = (String) btv.get("ATTRIBUTE_NAME");
			int relVarPersonality = wfStruct.getRelVarPersonality(srelVarID);
			switch (relVarPersonality) {
			case 36: {
				Object strResult = getResultForRelVarViews(context, taskContext, attributeName, srelVarID, wfStruct, opndInfo);
				if (strResult != null) {
					return (String) strResult;
				}
				return null;
			}
			case 37: {
				Row relVarToTable = wfStruct.getRelVarsToTablesRow(srelVarID);
				String destVarTableName = (String) relVarToTable.get("TABLE_NAME");
				context.addRelVarToTable(srelVarID, destVarTableName);
				Object endResult = getResultForRelVarTables(context, taskContext, srelVarID, destVarTableName, attributeName, wfStruct, opndInfo);
				if (endResult != null) {
					String dataType = null;
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(destVarTableName);
					dataType = td.getColumnDefinitionByName(attributeName).getDataType();
					// BLOB content is read byte by byte, and each byte becomes one char with the
					// same value from 0 to 255. No charset decoding is applied.
					if(dataType != null && dataType.equalsIgnoreCase("BLOB") ) {
						ByteArrayInputStream bStream = null;
						try {
							StringBuffer expData = new StringBuffer();
							bStream = (ByteArrayInputStream) endResult;
							int i;
							while((i= bStream.read()) != -1) {
								expData.append((char)i);
							}
							bStream.close();	
							return expData.toString();
						}
						catch(Exception ioe) {
							out.log(Level.INFO, "Error", ioe);
							errorCode=ErrorCode.MSG_NOT_CONFIGURED;
                			throw ioe;
						}
						finally { 
							try {
								bStream.close();
							}catch(Exception e1) {
							    out.log(Level.SEVERE, "IOException occured while closing input and output streams", e1);
				    		}     
				    	}
					}
					return (String) endResult;
				}
				return null;
			}
			default:
				out.log(Level.INFO, "No RelVar configuration found corresponding to this RelVar ID" + srelVarID);
				// Relvar personalities other than 36 and 37 are not supported and fail with
				// SOMETHING_WENT_WRONG.
				throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
			}
		}catch(Exception e)
		{
			// Every failure above ends here and is rethrown with the expression ID, personality,
			// errorCode and params. errorCode stays NONE unless a branch set it before throwing,
			// so set errorCode before each throw that needs a specific code.
			ExpressionEvalError error = new ExpressionEvalError(stringExpID, selectedExpression, wfStruct, errorCode, params);
			throw ErrorUtil.getWorkFlowExecException(e, error);
		}
	}

	/**
	 * Pads with spaces to a total width of parameter1, on the left when startFrom is true and on
	 * the right otherwise. Per commons-lang, null input stays null, and input already at least
	 * that long is returned unchanged.
	 */
	private static String padSpace(String inputVal, int parameter1, boolean startFrom) {
		String retVal = null;
		if (startFrom) {
			retVal = StringUtils.leftPad(inputVal, parameter1, " ");
		} else {
			retVal = StringUtils.rightPad(inputVal, parameter1, " ");
		}

		return retVal;
	}

/**
 * Evaluates date and date-time expressions of a workflow structure by dispatching on each
 * expression's date personality. Branches recurse through getDateExpression for nested
 * expressions.
 */
    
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

// Evaluates workflow rules: sets data-object variables from expressions and
// builds display strings for data-object expressions.
  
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

/**
 * Evaluates map and XML expressions stored as workflow structure rows. Each expression ID maps to
 * a personality code, and that code decides which table holds its definition.
 */

    /* To evaluate Map Expression and return the HashMap 
     * 
     */
    public static HashMap getMapExpression(Long mapExpID, WorkFlowContext context, TaskContext taskContext,
            WorkFlowStructure wfStruct, List opndInfo)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        // The personality code picks the table the definition is read from. Codes not handled
        // below return null, except the conditional code, which falls through to the Map_Cond_Expr
        // lookup after the switch. Any exception is wrapped into a WorkFlowExecException that
        // carries this expression ID and personality.
        int selectedExpression = wfStruct.getMapPersonality(mapExpID);
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[] {};
        try {
            ClientInterface clientObj = context.getMessage().getClientInterfaceObject();
            Long adminZuid = clientObj.getAdminZUID();
            clientObj.isNewPricingEnabled(adminZuid.toString());
            switch (selectedExpression) {

                case 273: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Expr_To_Map");
                    Long expID = (Long) bece.get("EXPRESSION_ID");
                    String expStringValue = (String) getExpression(expID, context, taskContext, wfStruct, opndInfo);

                    return WorkEngineUtil.exprToMap(expStringValue);
                }

                case 293: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_External_Function");
                    // Stays null when the row has no PARAMETER_ID, and the external task then
                    // receives null rather than an empty list.
                    List parameterResult = null;
                    if (bece.get("PARAMETER_ID") != null) {
                        Long parameterID = (Long) bece.get("PARAMETER_ID");
                        SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                        parameterResult = new ArrayList();
                        int parameterSize = parameterMap.size();
                        for (int i = 0; i < parameterSize; i++) {
                            // Removing the first key each pass consumes the sorted map in
                            // ascending key order, so parameters are evaluated and collected in
                            // that order. The size is read before the loop because the map shrinks
                            // as it runs.
                            Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
                            Object objValue1 = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);
                            parameterResult.add(objValue1);
                        }
                    }
                    // OPERATOR is read as a Long here and narrowed to int, while the list-function
                    // case reads it as an Integer. A null value would throw during unboxing.
                    int operator = (int) (long) (Long) bece.get("OPERATOR");
                    try {
                        return context.getMessage().getClientInterfaceObject().executeMapExternalTask(operator, parameterResult);
                    } catch (Exception ex) {
                        // Failure is logged and not rethrown, so evaluation continues after the
                        // switch instead of failing the expression.
                        out.log(Level.INFO, "Error", ex);
                    }
                    break;

                }
                case 279: {
                    Row mapTaskRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Task_To_Map");
                    Long taskTemplateID = (Long) mapTaskRow.get("TASK_TEMPLATE_ID");

                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, taskTemplateID,
                            context, taskContext, opndInfo);

                    Object returnValue = message.getReturnValue();
                    if (returnValue == null) {
                        return null;
                    } else {
                        // A non-null return value that is not a HashMap throws ClassCastException,
                        // which the outer catch wraps.
                        return (HashMap) returnValue;
                    }

                }
                case 245: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Template_Vars");
                    Long templateID = (Long) bece.get("TEMPLATE_ID");
                    String variableName = (String) bece.get("VARIABLE_NAME");

                    Long strIndex = -1L;
                    Object newValue = null;
                    // A template ID with no registered name is looked up as workflow task template
                    // data. Otherwise it is read as ordinary template data.
                    if (context.getMessage().getNameByID(templateID) == null) {
                        newValue = context.getMessage().getWFTaskTemplateData(templateID, variableName, strIndex);
                    } else {
                        newValue = context.getMessage().getTemplateData(templateID, variableName, strIndex);
                    }
                    if (newValue != null) {
                        HashMap value = (HashMap) newValue;
                        return value;
                    } else {
                        // A missing variable does not throw. The error is recorded in opndInfo and
                        // null is returned, so callers must check both.
                        opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
                        return null;
                    }

                }

                case 364: {
                    HashMap info = new HashMap();
                    Row mapFuncRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_WorkFlow_Expr");
                    Long wfTemplateID = (Long) mapFuncRow.get("WORKFLOW_TEMPLATE_ID");

                    Long parameterID = (Long) mapFuncRow.get("PARAMETER_ID");
                    // The parameter ID reaches the called workflow only through this map, under
                    // the "paramID" key.
                    info.put("paramID", parameterID);
                    WorkFlowMessage message = TaskManagerImpl.callWorkflowTask(null, wfStruct, wfTemplateID, context,
                            taskContext, opndInfo, info);

                    Object returnValue = message.getReturnValue();
                    if (returnValue == null) {
                        return null;

                    } else {
                        return (HashMap) returnValue;
                    }
                }

                case 1215: {
                    Row mapListFunctionRow = wfStruct.getSpecificMapExpression(mapExpID,
                            "Map_List_Functions");
                    int operator = (Integer) mapListFunctionRow.get("OPERATOR");
                    Long listExpID = (Long) mapListFunctionRow.get("LIST_EXPRESSION_ID");
                    Long parameterID = (Long) mapListFunctionRow.get("PARAMETER_ID");
                    // The list is evaluated with its own fresh error list, so operand errors from
                    // it never reach the caller's opndInfo.
                    List listValue = getListExpression(listExpID, context, wfStruct, taskContext, new ArrayList());
                    return (HashMap) WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID, wfStruct,
                            context, taskContext);
                }

                case 243: {
                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Constructors");
                    // Type 2 builds from another map expression and uses only the first parameter.
                    // Type 3 builds from key/value rows. Any other type is passed to
                    // evaluateMapConstructor with a null source map.
                    int type = ((Long) bece.get("TYPE")).intValue();
                    SortedMap parameterObject = null;
                    if (type == 2) {
                        Long parameterID = (Long) bece.get("PARAMETER_ID");
                        parameterObject = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                        // An empty parameter map makes firstKey throw NoSuchElementException,
                        // which ends up wrapped by the outer catch.
                        Long expressionID = (Long) parameterObject.remove(parameterObject.firstKey());
                        HashMap tempMap = getMapExpression(expressionID, context, taskContext, wfStruct, opndInfo);

                        return (HashMap) WorkEngineUtil.evaluateMapConstructor(type, tempMap);
                    } else if (type == 3) {
                        Iterator it = wfStruct.getMapConsKeyValues(mapExpID);
                        HashMap map = new HashMap();
                        while (it.hasNext()) {
                            Row mapConsKeyValuesRow = (Row) it.next();
                            Long parameterID = (Long) mapConsKeyValuesRow.get("PARAMETER_ID");
                            DataObject parameterDO = wfStruct.getParameterObject(parameterID);
                            // Each parameter object must hold at least two Parameter_List_Values
                            // rows. The first row is the key expression and the second is the
                            // value expression, and fewer rows throw NoSuchElementException.
                            Iterator it2 = parameterDO.getRows("Parameter_List_Values");
                            Row keyRow = (Row) it2.next();
                            Row valueRow = (Row) it2.next();
                            Long keyExpID = (Long) keyRow.get("EXPRESSION_ID");
                            Long valueExpID = (Long) valueRow.get("EXPRESSION_ID");
                            Object key = getExpression(keyExpID, context, taskContext, wfStruct, opndInfo);
                            Object value = getExpression(valueExpID, context, taskContext, wfStruct, opndInfo);
                            // A repeated key keeps the value from the later row.
                            map.put(key, value);
                        }
                        return map;
                    }

                    return (HashMap) WorkEngineUtil.evaluateMapConstructor(type, null);
                }
                case 270: {
                    HashMap getwebDataHashMap = new HashMap();

                    Row bece = wfStruct.getSpecificMapExpression(mapExpID, "Map_Url_Functions");
                    int operator = (int) (long) (Long) bece.get("URL_OPERATOR");
                    Long parameterID = (Long) bece.get("PARAMETER_ID");
                    SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                    List parameterResult = new ArrayList();
                    int parameterSize = parameterMap.size();
                    for (int i = 0; i < parameterSize; i++) {
                        Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
                        Object objValue1 = getExpression(expressionID, context, taskContext, wfStruct, opndInfo);
                        parameterResult.add(objValue1);
                    }

                    switch (operator) {
                        case 281:
                            try {
                                Integer curCount = 0;
                                Integer maxCount = 0;
                                Integer instanceCount = 0;
                                Integer overallCount = 0;
                                HashMap getWebDataLimitationMap=null;
                                Boolean webhookLimitExceeded = false;
                                ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
                                // With a nonzero max count, checkAndIncrementTaskLimit decides
                                // whether the limit is exceeded. With a zero max count, the
                                // counter is only incremented while current plus instance count is
                                // at most 500, and the exceeded flag stays false. Example: 300 +
                                // 200 = 500 increments, 301 + 200 does not.
                                ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
                                if(webhooks.getMaxCount() != 0){
                                    webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
                                } else{
                                    if(webhooks.getCurCount()+webhooks.getInstanceCount()<=500){
                                        execLimit.incrementLimit(12);
                                    }
                                }
                                // Even when not flagged as exceeded, the call is skipped once the
                                // overall count reaches 500.
                                if(!webhookLimitExceeded && webhooks.getOvrCount()<500){
                                    getwebDataHashMap = WorkEngineUtil.evaluateMapUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
                                } else{
                                    JSONObject jsonObject = new JSONObject();
                                    if(parameterResult.size()>0) {
                                        jsonObject = jsonObject.put("Url", (String)parameterResult.get(0));
                                    }
                                    HashMap taskLoggingMap = new HashMap();
                                    taskLoggingMap.put("Task Data", jsonObject.toString());
                                    taskLoggingMap.put("Task Type", 12);
                                    taskLoggingMap.put("Failure Reason", "The maximum number of times the webhook task can be executed in one day is reached.");
                                    taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
                                    context.addLoggingInfo(taskLoggingMap);
                                    return new HashMap();
                                }
                            } catch (Exception ex) {
                                out.log(Level.INFO, "Error", ex);
                                // The error code is set before rethrowing so the outer catch
                                // builds its ExpressionEvalError with it. Outside these two URL
                                // branches the code stays NONE.
                                errorCode = ErrorCode.ERR_EVAL_GET_URL_FUNCTION;
                                throw ex;
                            }
                            break;
                        case 282:
                        case 283:
                        case 300:
                            try {
                                Integer curCount = 0;
                                Integer maxCount = 0;
                                Integer instanceCount = 0;
                                Integer overallCount = 0;
                                HashMap getWebDataLimitationMap=null;
                                Boolean webhookLimitExceeded = false;
                                ExecutionLimit execLimit = context.getMessage().getClientInterfaceObject().getExecutionLimit();
                                ExecutionLimit.TaskDetails webhooks = execLimit.getTaskDetails(12);
                                if(webhooks.getMaxCount() != 0){
                                    webhookLimitExceeded = execLimit.checkAndIncrementTaskLimit(12);
                                } else{
                                    if(webhooks.getCurCount()+webhooks.getInstanceCount()<=500){
                                        execLimit.incrementLimit(12);
                                    }
                                }
                                if(!webhookLimitExceeded && webhooks.getOvrCount()<500){
                                    getwebDataHashMap = WorkEngineUtil.evaluateMapUrlFunction(operator, parameterResult, context.getMessage().getClientInterfaceObject());
                                } else{
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject = jsonObject.put("Url", (String)parameterResult.get(0));
                                    JSONObject paramJSON = new JSONObject();
                                    HashMap paramMap = new HashMap();
                                    // Parameter positions depend on the operator. For 282 and 300
                                    // the parameter map is at index 1. For 283 the file name is at
                                    // 1, the content at 2 and the map at 3.
                                    if(operator==282) {
                                        paramMap=(HashMap)parameterResult.get(1);
                                    } else if(operator==300) {
                                        paramMap=(HashMap)parameterResult.get(1);
                                    } else if(operator==283) {
                                        jsonObject.put("File name",(String)parameterResult.get(1));
                                        jsonObject.put("File content",(String)parameterResult.get(2));
                                        paramMap=(HashMap)parameterResult.get(3);
                                    }
                                    // Map keys are cast to String, so a non-string key throws and
                                    // the outer catch wraps it.
                                    Iterator keys = paramMap.keySet().iterator();
                                    String key = null;
                                    while(keys.hasNext()){
                                        key = (String)keys.next();
                                        paramJSON = paramJSON.put(key,paramMap.get(key));
                                    }
                                    jsonObject.put("Parameter",paramJSON);
                                    HashMap taskLoggingMap = new HashMap();
                                    taskLoggingMap.put("Task Data", jsonObject.toString());
                                    taskLoggingMap.put("Task Type", 12);
                                    taskLoggingMap.put("Failure Reason", "The maximum number of times the webhook task can be executed in one day is reached.");
                                    taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
                                    context.addLoggingInfo(taskLoggingMap);
                                    return new HashMap();
                                }
                            } catch (Exception ex) {
                                out.log(Level.INFO, "Error", ex);
                                errorCode = ErrorCode.ERR_EVAL_POST_URL_FUNCTION;
                                throw ex;
                            }
                            break;
                        default:
                            break;
                    }

                    // Operators registered in INVOKEURLFUNCTIONS whose first entry is 502 are
                    // dispatched to callInvokeUrlFunction, and that result replaces any map built
                    // above.
                    HashMap<Integer, Object[]> invokeUrlFunDetails = WorkEngineUtil.INVOKEURLFUNCTIONS;
                    Object[] invokeUrlDet = invokeUrlFunDetails.get(operator);
                    // containsKey is tested first, so a null invokeUrlDet is never dereferenced.
                    // Comparing the boxed Integer with an int literal unboxes it, so this is a
                    // numeric comparison.
                    if(invokeUrlFunDetails.containsKey(operator) && (new Integer(invokeUrlDet[0].toString()) == 502)){
                        try {
                        getwebDataHashMap = (HashMap) callInvokeUrlFunction(operator, parameterResult, context);
                        } catch(Exception ex) {
                            // The second entry of the registration array is logged as the task
                            // description alongside the admin ZUID.
                            out.log(Level.SEVERE, "Invoke API error trace ZUID {0} Task Details {1}", new Object[]{adminZuid,invokeUrlDet[1].toString()});
                            out.log(Level.INFO, "Error", ex);
                            throw ex;
                        }
                    }
                    return getwebDataHashMap;
                }
                case 1418: {
                    Row portalRow = wfStruct.getSpecificMapExpression(mapExpID,
                            "Portal_Client_Functions");
                    int operator = (Integer) portalRow.get("URL_OPERATOR");
                    Long parameterID = (Long) portalRow.get("PARAMETER_ID");
                    SortedMap parameterMap = WorkEngineUtil.getParameterMap(parameterID, wfStruct);
                    HashMap returnMap = null;
                    switch (operator) {

                        case 337: { // To add a new user in the organization portal
                            // Only the first parameter, the email ID, is evaluated. It is passed
                            // with the CURRENT_IP_ADDRESS system variable.
                            Long expressionID = (Long) parameterMap.remove(parameterMap.firstKey());
                            String emailID = (String) getExpression(expressionID, context, taskContext, wfStruct,
                                    opndInfo);
                            returnMap = context.getMessage().getClientInterfaceObject().addUserInOrg(emailID, (String)context.getMessage().getWfSystemVarHash().get("CURRENT_IP_ADDRESS"));
                            return returnMap;
                        }
                        default: {
                            // An unrecognised portal operator returns null.
                            return returnMap;
                        }

                    }
                }
                case 1416:
                    break;
                default:
                    return null;
            }
            // Conditional map expressions, and external functions that failed, are resolved here
            Row mapCondExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Cond_Expr");
            Long boolExpID = (Long) mapCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
            Long trueExpID = (Long) mapCondExprRow.get("TRUE_EXPRESSION_ID");
            Long falseExpID = (Long) mapCondExprRow.get("FALSE_EXPRESSION_ID");
            Object returnValue = null;
            // A null condition result counts as false and selects the false branch. Both branches
            // recurse, so each branch ID must itself be a map expression.
            Boolean boolExp = evaluateRule(boolExpID, wfStruct, context, taskContext, opndInfo);
            if (boolExp != null && boolExp) {
                returnValue = getMapExpression(trueExpID, context, taskContext, wfStruct, opndInfo);
            } else {
                returnValue = getMapExpression(falseExpID, context, taskContext, wfStruct, opndInfo);
            }
            return (HashMap) returnValue;
        } catch (Exception e) {
            // params is always empty here, and errorCode is NONE unless a URL branch set it.
            EvalError error = new ExpressionEvalError(mapExpID, selectedExpression, wfStruct, errorCode, params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
    }

    /* To evaluate Xml Expression and return the XMLTemplateData object 
     * 
     */
    public static XMLTemplateData getXmlExpression(Long xmlExpID, WorkFlowContext context, WorkFlowStructure wfStruct,
            TaskContext taskContext, List opndInfo)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        // Same personality dispatch as for map expressions. Codes not handled here fall to the
        // final return and yield null.
        int selectedExpression = wfStruct.getXmlPersonality(xmlExpID);
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[] {};
        try {
            switch (selectedExpression) {
                case 275: {
                    Row xmlRow = wfStruct.getSpecificXmlExpression(xmlExpID, "Xml_Expr_To_Xml");
                    Long expID = (Long) xmlRow.get("EXPRESSION_ID");
                    XMLTemplateData xmlData = new XMLTemplateData();
                    // getStringExpression may fill xmlData with parsed content as a side effect.
                    // When it does, that object is returned and the string result is not parsed
                    // again.
                    String exprStringVal = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, xmlData);
                    if (xmlData.getParsedXMLContent() != null) {
                        return xmlData;
                    } else {
                        return WorkEngineUtil.convertToXMLFormat(exprStringVal);
                    }
                }
                case 277: {
                    Row bece = wfStruct.getSpecificXmlExpression(xmlExpID, "Xml_Node_Template_Vars");
                    Long templateID = (Long) bece.get("TEMPLATE_ID");
                    String variableName = (String) bece.get("VARIABLE_NAME");

                    Long strIndex = -1L;
                    XMLTemplateData newValue = null;
                    if (context.getMessage().getNameByID(templateID) == null) {
                        newValue = (XMLTemplateData) context.getMessage().getWFTaskTemplateData(templateID, variableName,
                                strIndex);
                    } else {
                        newValue = (XMLTemplateData) context.getMessage().getTemplateData(templateID, variableName,
                                strIndex);
                    }
                    if (newValue != null) {
                        return newValue;
                    } else {
                        // As with map template variables, a missing value is reported through
                        // opndInfo and not thrown.
                        opndInfo.add(new EvalError(ErrorCode.TEMPLATE_VAR_NULL, variableName));
                        return null;
                    }
                }
                case 1213: {
                    Row xmlListFunctionRow = wfStruct.getSpecificXmlExpression(xmlExpID,
                            "Xml_Node_List_Functions");
                    Long listExprID = (Long) xmlListFunctionRow.get("LIST_EXPRESSION_ID");
                    int operator = (Integer) xmlListFunctionRow.get("OPERATOR");
                    Long parameterID = (Long) xmlListFunctionRow.get("PARAMETER_ID");
                    List listValue = getListExpression(listExprID, context, wfStruct, taskContext, new ArrayList());
                    return (XMLTemplateData) WorkEngineUtil.getListBasedFunctions(listValue, operator, parameterID,
                            wfStruct, context, taskContext);
                }
            }
        } catch (Exception e) {
            EvalError error = new ExpressionEvalError(xmlExpID, selectedExpression, wfStruct, errorCode, params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
        return null;
    }

/**
 * Resolves list-valued workflow expressions. Each list expression id maps to one kind, and
 * getListExpression reads that kind's row from the WorkFlowStructure and evaluates it against the
 * current message and task context.
 */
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

/**
 * Resolves operand values for rule expressions from the data object variables held in the workflow
 * message.
 */

  /**
   * The variable's defining row picks the source: rows from Personality_Variables go to the
   * personality lookup, and every other row is treated as a view (NView) variable.
   */
  private static Object getDataObjectExpressionValue(WorkFlowContext context, WorkFlowStructure wfStruct, Long expressionID, Long templateID, String variableName, String tableName, String columnName, Integer expIndex, String expressionType, List opndInfo, int fetchMethod, DataObject pathObject) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
    Row dataObjRow = context.getMessage().getDataObjectVariable(templateID, variableName);
    if (dataObjRow.getTableName().equals("Personality_Variables")) {
      return getPersonalityExpressionValue(context, expressionID, templateID, variableName, tableName, columnName, expIndex, expressionType, opndInfo, fetchMethod);
    }
    else {
      return getNViewExpressionValue(context, wfStruct, expressionID, templateID, variableName, tableName, columnName, expIndex, expressionType, opndInfo, fetchMethod, pathObject);
    }
  }

  private static Object getNViewExpressionValue(WorkFlowContext context, WorkFlowStructure wfStruct, Long expressionID, Long templateID, String variableName, String tableName, String columnName, Integer expIndex, String expressionType, List opndInfo, int fetchMethod, DataObject pathObject) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
    
    // These stay NONE and empty unless a read on the view's dominant table fails; the outer catch
    // builds its EvalError from whatever they hold at that moment.
    ErrorCode errorCode = ErrorCode.NONE;
    Object[] params = new Object[0];
    
    try {
      ClientInterface clientObj = context.getMessage().getClientInterfaceObject();
      Criteria ct = context.getMessage().getDOCriteriaExpression(templateID, variableName);
      Criteria singleRowCt = context.getMessage().getDOSingleRowCriteria(templateID, variableName);
      boolean isSingleRowPkCt = context.getMessage().isSingleRowPkCriteria(templateID, variableName);
      List sortColumns = context.getMessage().getDOSortColumns(templateID, variableName);
      Range range = context.getMessage().getDORange(templateID, variableName);
      boolean isTempDO = context.getMessage().isTempDO(templateID, variableName);
      Row nViewVariableRow = context.getMessage().getDataObjectVariable(templateID, variableName);
      String viewName = (String) nViewVariableRow.get("VIEW_NAME");
      // The merged join map is cached on wfStruct per expressionID, so it is built only on the
      // first evaluation and reused afterwards.
      HashMap joinDetailsHash = wfStruct.getJoinDetailMap(expressionID);
      if (joinDetailsHash == null) {
        HashMap joinDetailHash_Rel;
        // Fetch methods 1 and 2 return collections, so they need the one-to-many relation joins.
        // Single-value fetches use only the one-to-one joins.
        switch (fetchMethod) {
          case 1: case 2:
            joinDetailHash_Rel = JoinUtil.addOneToManyRelJoins(viewName, templateID, variableName, expressionID, wfStruct, new JoinDetail());
            break;
          default:
            if (isTempDO) {
              joinDetailHash_Rel = context.getMessage().getTempDOOneToOneJoinDetails(templateID, variableName);
            }
            else {
              joinDetailHash_Rel = context.getMessage().getDOOneToOneRelJoinDetails(templateID, variableName);
            }
            break;
        }
        HashMap joinDetailHash_Sort;
        if (isTempDO) {
          joinDetailHash_Sort = context.getMessage().getTempDOSortJoinDetails(templateID, variableName);
        }
        else {
          joinDetailHash_Sort = context.getMessage().getDOSortJoinDetails(templateID, variableName);
        }
        joinDetailsHash = JoinUtil.mergeJoinDetailsHash(new HashMap[]{joinDetailHash_Rel, joinDetailHash_Sort});
        wfStruct.addJoinDetailMap(expressionID, joinDetailsHash);
      }
      boolean isNew = context.getMessage().isDataObjectNew(templateID, variableName);
      if (!isTempDO) {
        DataObject resultant = null;
        switch (fetchMethod) {
          case 1:
            // A new data object is read from the message's template data rather than queried.
            // Method 1 passes isAll=false, so only the first dominant row's values are collected.
            if (isNew) {
              resultant = (DataObject) context.getMessage().getTemplateData(templateID, variableName);
              return (WorkEngineRuleEvaluator.constructListFromNewNview(resultant, tableName, columnName, pathObject, false));
            }
            // A single-row primary key criteria needs no range. Otherwise Range(1, 1) keeps only
            // the first row in sort order.
            if (isSingleRowPkCt) {
              resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
            }
            else {
              resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
            }
            return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
          case 2:
            if (isNew) {
              resultant = (DataObject) context.getMessage().getTemplateData(templateID, variableName);
              return (WorkEngineRuleEvaluator.constructListFromNewNview(resultant, tableName, columnName, pathObject, true));
            }
            // Method 2 applies the variable's own configured range instead of a one-row limit.
            resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, range, joinDetailsHash, true, false, 0);
            return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
          default:
            if (isNew) {
              resultant = (DataObject) context.getMessage().getTemplateData(templateID, variableName);
            }
            else {
              if (isSingleRowPkCt) {
                resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
              }
              else {
                resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
              }
            }
            Row theRow = null;
            try {
              theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, tableName, pathObject, false);
	      // A missing row yields null without recording an EvalError, unlike a missing column
	      // value further down.
	      if(theRow == null) {
		return null;
	      }
            }
            catch (Exception e) {
              out.log(Level.INFO, "Error", e);
              // A failure on the view's dominant table is fatal: errorCode and params are set
              // before throwing so the outer catch reports the variable and form component name.
              // Failures on other tables only add a soft error to opndInfo.
              if (PersistenceUtil.getDominantTableofView(viewName).equals(tableName)) {
                errorCode = ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION;
                params = new Object[]{variableName, ClientServiceFactory.getInstance().getFormCompName(viewName, tableName, columnName, pathObject)};
                throw new WorkFlowExecException();
              }
              opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
              return null;
            }
            // Each entry of a group component pairs a JSON key (index 0) with a column (index 1).
            // For example, [["city","CITY_COL"]] gives {"city": <CITY_COL value>}. org.json drops
            // a key whose value is null.
            if(context.getMessage().getClientInterfaceObject().isGroupComponent(viewName, columnName)){ 
            	List<List<String>> columnList = context.getMessage().getClientInterfaceObject().getGroupColumnList(viewName, columnName);
            	JSONObject obj = new JSONObject();
            	for(int i=0;i<columnList.size();i++){
            		obj.put(columnList.get(i).get(0), theRow.get(columnList.get(i).get(1)));
            	}
            	return obj.toString();
            }
            else if (theRow.get(columnName) != null) {
            	// Values of component type 20 are cast to String and rewritten through
            	// getUrlWithExportServerName before being returned.
            	if(ClientServiceFactory.getInstance().getFormComponentType(viewName, columnName) == 20){
           		String returnValue =  (String) theRow.get(columnName);
            		returnValue = WorkEngineUtil.getUrlWithExportServerName(returnValue,clientObj);
            		return returnValue;
           	}
	    	else if(clientService.getFormComponentType(viewName,columnName)==5){
		    	Object returnValue =  theRow.get(columnName);
		    	try {
		    		int len = clientService.getDecimalLength(Long.parseLong(viewName),columnName);
		    		if(len > 0){
		    			returnValue = new BigDecimal(returnValue.toString()).setScale(len,BigDecimal.ROUND_HALF_DOWN);
		    		}
		    		return returnValue;
		    	}catch(Exception ex) {
		    		out.log(Level.SEVERE, "Error while converting decimal to specified decimal length", ex);
		    		return returnValue;
		    	}
                }         	
            	return theRow.get(columnName);
            }
            else {
              opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
              return null;
            }
        }
      }
      else {
        // A temporary data object is taken from the message along with its dominant table row,
        // which anchors any re-query.
        DataObject resultant = context.getMessage().getTempDataObject(templateID, variableName);
        Row dominantRow = context.getMessage().getTempDataObjectDomTableRow(templateID, variableName);
        if (resultant != null) {
          Row theRow = null;
           switch (fetchMethod) {
             case 1:
               PersistenceUtil.getDominantTableofView(viewName);
               if (isNew) {
                 return (WorkEngineRuleEvaluator.constructListFromNewNview(resultant, tableName, columnName, pathObject, dominantRow));
               }
               // Re-queries the view limited to the dominant row's criteria so the joined
               // one-to-many rows are loaded.
               resultant = PersistenceUtil.getForViewRange(viewName, QueryConstructor.formCriteria(dominantRow), sortColumns, true, null, joinDetailsHash, true, false, 0);
               return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
             case 2:
               // Method 2 returns the temporary data object as it is, without re-querying.
               return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
             default:
               PersistenceUtil.getDominantTableofView(viewName);
               if (!isNew) {
                 resultant = PersistenceUtil.getForViewRange(viewName, QueryConstructor.formCriteria(dominantRow), sortColumns, true, null, joinDetailsHash, true, false, 0);
               }
               try {
                 if (isNew) {
                   // For a new temporary object, the row is looked up relative to the dominant row
                   // instead of by table alone.
                   theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, dominantRow, tableName, pathObject, false);
                 }
                 else {
                   theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, tableName, pathObject, false);
                 }
	         if(theRow == null) {
		   return null;
	         }
               }
               catch (Exception e) {
                 out.log(Level.INFO, "Error", e);
                 if (PersistenceUtil.getDominantTableofView(viewName).equals(tableName)) {
                   errorCode = ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION;
                   params = new Object[]{variableName, ClientServiceFactory.getInstance().getFormCompName(viewName, tableName, columnName, pathObject)};
                   throw new WorkFlowExecException();
                 }
                 opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                 return null;
               }
               // Only decimal rounding is applied in this branch. There is no group or type 20
               // handling here.
               if (theRow.get(columnName) != null) {
                  if(clientService.getFormComponentType(viewName,columnName)==5){
				    	Object returnValue =  theRow.get(columnName);
				    	try {
				    		int len = clientService.getDecimalLength(Long.parseLong(viewName),columnName);
				    		if(len > 0){
				    			returnValue = new BigDecimal(returnValue.toString()).setScale(len,BigDecimal.ROUND_HALF_DOWN);
				    		}
				    		return returnValue;
				    	}catch(Exception ex) {
				    		out.log(Level.SEVERE, "Error while converting decimal to specified decimal length", ex);
				    		return returnValue;
				    	}
                   } 
                 return theRow.get(columnName);
                 }
               else {
                 opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                 return null;
              }
          }
        }
        else {
          // With no temporary data yet, ct is cleared. The non primary key fetches below then run
          // with no criteria, limited only by the range.
          ct = null;
          switch (fetchMethod) {
            case 1:
              if (isSingleRowPkCt) {
                resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
              }
              else {
                resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
              }
              return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
            case 2:
              resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, range, joinDetailsHash, true, false, 0);
              return WorkEngineRuleEvaluator.constructListFromNview(context, resultant, tableName, columnName, pathObject, false);
            default:
              if (isSingleRowPkCt) {
                resultant = PersistenceUtil.getForViewRange(viewName, singleRowCt, sortColumns, true, null, joinDetailsHash, true, false, 0);
              }
              else {
                resultant = PersistenceUtil.getForViewRange(viewName, ct, sortColumns, true, new Range(1, 1), joinDetailsHash, true, false, 0);
              }
              Row theRow = null;
              try {
                theRow = WorkEngineRuleEvaluator.getRowFromNviewData(resultant, tableName, pathObject, false);
	        if(theRow == null) {
		  return null;
	        }
              }
              catch (Exception e) {
                out.log(Level.INFO, "Error", e);
                if (PersistenceUtil.getDominantTableofView(viewName).equals(tableName)) {
                  errorCode = ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION;
                  params = new Object[]{variableName, ClientServiceFactory.getInstance().getFormCompName(viewName, tableName, columnName, pathObject)};
                  throw new WorkFlowExecException();
                }
                opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                return null;
              }
              // Values here are returned raw, with no decimal rounding.
              if (theRow.get(columnName) != null) {
                return theRow.get(columnName);
              }
              else {
                opndInfo.add(new EvalError(ErrorCode.ERR_ACCESSING_FIELD_FROM_THE_COLLECTION, variableName));
                return null;
              }
          }
        }
      }
    }
    catch (Exception e) {
      out.log(Level.INFO, "Error", e);
      EvalError error = new EvalError(errorCode, params);
      throw ErrorUtil.getWorkFlowExecException(e, error);
    }
  }

  // Path rows: sequence 0 is the dominant table, 1 the relation table, 2 the referenced table.
  // Criteria comparator 0 is an equality match, 8 an "in list" match.
  private static List constructListFromNewNview(DataObject resultant, String tableName, String columnName, DataObject pathObject, boolean isAll) throws DataAccessException, MetaDataException {
    List valueList = new ArrayList<>();
    // Without a path, values come straight from tableName rows. With isAll false, the list holds
    // at most one value. It is empty when there are no rows.
    if (pathObject == null) {
      Iterator<Row> iter = resultant.getRows(tableName);
      while (iter.hasNext()) {
        Row tableRow = iter.next();
        valueList.add(tableRow.get(columnName));
        if (!isAll) {
          return valueList;
        }
      }
    }
    else {
      // tableName is replaced by the path's sequence 2 table, so the argument only matters when
      // pathObject is null.
      Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(0), 0);
      String domTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
      // Only the first primary key column is used, for both the dominant and the referenced table.
      String domTablePK = (String) MetaDataUtil.getTableDefinitionByName(domTable).getPrimaryKey().getColumnList().get(0);
      cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(1), 0);
      String relTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
      cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0);
      tableName = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
      String tableNamePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
      String tableAlias = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_ALIAS");
      Iterator<Row> iter = resultant.getRows(domTable);
      while (iter.hasNext()) {
        Row domTableRow = iter.next();
        // This relies on the relation table having a column named like the dominant table's key
        // and one named like the referenced table's key.
        cr = new Criteria(new Column(relTable, domTablePK), domTableRow.get(domTablePK), 0);
        Iterator<Row> relRows = resultant.getRows(relTable, cr);
        List refPKList = new ArrayList<>();
        while (relRows.hasNext()) {
          refPKList.add(relRows.next().get(tableNamePK));
        }
        // Referenced rows are read under the path's alias, not under the table name.
        cr = new Criteria(new Column(tableAlias, tableNamePK), refPKList.toArray(), 8);
        Iterator<Row> refTableRows = resultant.getRows(tableAlias, cr);
        while (refTableRows.hasNext()) {
          valueList.add(refTableRows.next().get(columnName));
        }
        // isAll false stops after the first dominant row, but that row can still contribute
        // several values.
        if (!isAll) {
          return valueList;
        }
      }
    }
    return valueList;
  }

  // Same path lookup as above, limited to the given dominant table row.
  private static List constructListFromNewNview(DataObject resultant, String tableName, String columnName, DataObject pathObject, Row domTableRow) throws DataAccessException, MetaDataException {
    Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(0), 0);
    String domTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
    String domTablePK = (String) MetaDataUtil.getTableDefinitionByName(domTable).getPrimaryKey().getColumnList().get(0);
    cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(1), 0);
    String relTable = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
    cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0);
    tableName = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_NAME");
    String tableNamePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
    String tableAlias = (String) pathObject.getRow("Rename_Table_In_Path", cr).get("TABLE_ALIAS");
    cr = new Criteria(new Column(relTable, domTablePK), domTableRow.get(domTablePK), 0);
    Iterator<Row> relRows = resultant.getRows(relTable, cr);
    List refPKList = new ArrayList<>();
    while (relRows.hasNext()) {
      refPKList.add(relRows.next().get(tableNamePK));
    }
    cr = new Criteria(new Column(tableAlias, tableNamePK), refPKList.toArray(), 8);
    Iterator<Row> refTableRows = resultant.getRows(tableAlias, cr);
    List valueList = new ArrayList<>();
    while (refTableRows.hasNext()) {
      valueList.add(refTableRows.next().get(columnName));
    }
    return valueList;
  }

  /**
   * Defaults isAll to true.
   */
  private static List constructListFromNview(WorkFlowContext context, DataObject resultant, String tableName, String columnName, DataObject pathObject) throws DataAccessException {
    return constructListFromNview(context, resultant, tableName, columnName, pathObject, true);
  }

/**
 * Static helpers that resolve rule operands from N-View data and relationship-variable paths.
 */

   /**
     * Helper method to construct a List based on a N-View value
     * 
     */
    private static List constructListFromNview(WorkFlowContext context,DataObject resultant, String tableName, String columnName, DataObject pathObject, boolean aliasNameReplaced) throws DataAccessException {
        // Need to have this check here to handle the DECIMAL data type issues. A capping on the decimal digits is mandatory in order to 
        // get the exact results, especially for the cases, which needs to compare the values
        boolean isNumber   = false;
        int len = 0;
        String nViewName = PersistenceUtil.getNViewNameForTheDominantTable(tableName);
        // component type 5 denotes a decimal field
        if ( clientService.getFormComponentType(nViewName,columnName) ==  5 ) {
         isNumber = true;
         try {
              // The N-View name must parse as a long. A failure is only logged, leaving len at 0.
              len = clientService.getDecimalLength(Long.parseLong(nViewName),columnName);
         } catch ( Exception ex ) {
             out.log(Level.SEVERE, "Error while converting decimal to specified decimal length", ex);
         }
        }
        List returnList = new ArrayList();
        if(pathObject == null ){
            //Eg. n-view table is 00002_WO and rel var table name is Workorders. We are retrieving column value Severity_ID from column 
            // name Severity and table name Workorders
            Iterator theRowItr = resultant.getRows(tableName);
            while(theRowItr.hasNext()){
                Row theRow = (Row)theRowItr.next();
                Object value = theRow.get(columnName);
                // DATETIME values are shifted into the client's time zone. Null values are passed
                // through unchanged.
                if ( value != null && theRow.getColumnType(columnName).equalsIgnoreCase("DATETIME")){
                    java.sql.Timestamp val = (java.sql.Timestamp)value;
                    value = (java.sql.Timestamp)context.getMessage().getClientInterfaceObject().getConvertedTimeZone(val, false);
                }
                if ( isNumber && len > 0 && value != null ) {
                    // Decimal values are cut to the configured scale so comparisons match exactly.
                    // For example, with len 2, 2.345 becomes 2.34 and 2.346 becomes 2.35. If the
                    // length lookup failed, len stays 0 and values are left as read.
                    value = new BigDecimal( value.toString() ).setScale(len,BigDecimal.ROUND_HALF_DOWN);
                }
                // User id columns are shown as screen names. If the lookup throws, the raw id
                // stays in the list.
                if (columnName.equals("ADDED_USER_ID") || columnName.equals("MODIFIED_USER_ID")) {
                    try {
                        value = context.getMessage().getClientInterfaceObject().getScreenName((Long) value);
                    } catch (Exception ex) {
                        out.log(Level.INFO, "Converting USER_ID to USER_NAME fails", ex);
                    }
                }
               returnList.add(value);
            }
        } else {
            Criteria cr;
            boolean secondlevel = true;
            // A path with a sequence-3 row is treated as second level: the relation table is at
            // sequence 3 and the target alias at 4. Otherwise the relation table is at 1 and the
            // target at 2.
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , 3, 0 );
            Row relTableRow = pathObject.getRow("Rename_Table_In_Path",cr);
            if(relTableRow == null){
                cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , 1, 0 );
                relTableRow = pathObject.getRow("Rename_Table_In_Path",cr);
                secondlevel = false;
            }

            if(aliasNameReplaced) {
                String relTable = (String) relTableRow.get ("TABLE_NAME");
                Iterator theRelRowItr = resultant.getRows(relTable); //NO I18N
                while(theRelRowItr.hasNext()){
                Row theRelRow = (Row)theRelRowItr.next();
                // One value is added per relation row, in row order, so duplicates are kept.
                // Values in the path branches are added as stored, without the time-zone, decimal
                // or user-name handling above.
                Row theRow = resultant.getRow( tableName , theRelRow);
                Object value = theRow.get(columnName);
                returnList.add(value);
                }
            }
            
            else {
                String relTableAlias = (String) relTableRow.get ("TABLE_ALIAS");
                // The target alias sits one sequence after the relation table: 4 for a
                // second-level path, 2 otherwise.
                cr = new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), (secondlevel ? 4 : 2), 0); //NO I18N
                String tableNameAlias = (String) pathObject.getValue("Rename_Table_In_Path" ,"TABLE_ALIAS" ,cr ) ; //NO I18N

                Iterator theRelRowItr = resultant.getRows(relTableAlias); //NO I18N
                while(theRelRowItr.hasNext()){
                Row theRelRow = (Row)theRelRowItr.next();
                Row theRow = resultant.getRow( tableNameAlias , theRelRow); //NO I18N
                Object value = theRow.get(columnName);
                returnList.add(value);
                }
            }
        }
        return returnList;
    }
    
    
   
    
   /**
     * Helper method to get a Row from a N-View data object along the given
     * path, with alias names replaced by table names
     * @param resultant the N-View data object
     * @param tableName the name of the table whose row is required
     * @param pathObject the user defined path for this table
     * @return the matching row
     */
    private static Row getRowFromNviewData( DataObject resultant, String tableName, DataObject pathObject ) throws DataAccessException , MetaDataException, WorkFlowExecException , WorkEngineSystemException {
        // Assumes the data object uses table names, not aliases.
        return getRowFromNviewData(resultant,tableName,pathObject,true);
    }
 /**
     * Helper method to get a Row from a N-View data object along the given
     * path
     * @param resultant the N-View data object
     * @param tableName the name of the table whose row is required
     * @param pathObject the user defined path for this table
     * @param aliasNameReplaced whether the data object uses table names instead of aliases
     * @return the matching row
     */
    private static Row getRowFromNviewData( DataObject resultant, String tableName, DataObject pathObject, boolean aliasNameReplaced) throws DataAccessException , MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        Row returnRow;
        if(pathObject == null) {
            returnRow = resultant.getRow(tableName);
            return returnRow;
        }
        Row theRow;
        int seqno = 1;
        int count = 0;
        Iterator r = pathObject.getRows("Rename_Table_In_Path");
        while(r.hasNext()) {
            count += 1;
            r.next();
        }
        if(count > 3) {
            // The path row count picks the sequence of the relation table. Up to 3 rows gives 1;
            // otherwise it is the third-last row, so 5 rows give 3 and the target is expected at
            // 4. For 4 rows the result is 2.
            seqno = count - 2;
        }

        Criteria cr;
         if(aliasNameReplaced){
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
            String relTable = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");
            Row relRow = resultant.getFirstRow(relTable);
            theRow = resultant.getFirstRow( tableName , relRow);
            return theRow;
         } else{
             cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
             String relTableAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS");
             String relTableAliasID = pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS_ID").toString();
             cr=new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),relTableAliasID,0);

		 	 // This is the path attribute of the relation alias itself. The first matching
		 	 // Tables_In_Path row is used.
		 	 String tablePk = (String) pathObject.getRow("Tables_In_Path",cr).get("ATTRIBUTE_NAME");
             //The sequence_id of predecessor table is +1 to the current sequence

            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , (seqno + 1), 0 );
            // When no row follows the relation table, the lookup runs backwards instead. The join
            // column value is read from the first row of the predecessor alias (seqno - 1). Then
            // the relation alias row whose path attribute equals that value, as a string, is
            // returned.
            if(pathObject.getRow("Rename_Table_In_Path",cr) == null) {
				cr=new Criteria( new Column("Rename_Table_In_Path", "SEQUENCE_ID"), seqno-1, 0 );
            	String tableAlias=(String)pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS");
            	relTableAliasID = pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS_ID").toString();
            	cr=new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),relTableAliasID,0);
            	String col=(String)pathObject.getRow("Tables_In_Path",cr).get("ATTRIBUTE_NAME");

             	Row formRow=resultant.getFirstRow(tableAlias);
             	String pkValue=formRow.get(col).toString();
             	cr=new Criteria(new Column(relTableAlias,tablePk),pkValue,0);
             	returnRow=resultant.getRow(relTableAlias,cr);
            } else {
            	String tableNameAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS"); //NO I18N
            	// Only the first primary-key column of the target table is used. The relation row
            	// must carry a column of the same name holding the matching value.
            	String tablePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
                
            	Row relRow = resultant.getFirstRow(relTableAlias);
            	Criteria rowCr = new Criteria(new Column(tableNameAlias, tablePK), relRow.get(tablePK), 0);
            	returnRow = resultant.getRow(tableNameAlias, rowCr);
            }
             
            // Only the alias branch turns a missing row into ERR_NO_MATCHING_RECORD. The
            // table-name branch above returns whatever getFirstRow yields.
            if ( returnRow == null ) {
              throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(), new EvalError(ErrorCode.ERR_NO_MATCHING_RECORD));
            }
            return returnRow;
         }
    }

   /**
     * Helper method to construct a Row based on a N-View data object, relvar table and
     * a path object
     */
    private static Row getRowFromNviewData( DataObject resultant, Row dominantRow, String tableName, DataObject pathObject, boolean aliasNameReplaced) throws DataAccessException , MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        Row returnRow;
        if(pathObject == null) {
           // Without a path the dominant row itself is returned, whatever tableName names.
           returnRow = dominantRow;
           return returnRow;
         }
         Row theRow;
           int seqno = 1;
         int count = 0;
         Iterator r = pathObject.getRows("Rename_Table_In_Path");
         while(r.hasNext()) {
            count += 1;
            r.next();
         }
         // Same sequence choice as the overload above, but here the target alias must always
         // follow the relation table. There is no backward fallback.
         if(count > 3) {
             seqno = count - 2;
         }
          Criteria cr;
         if(aliasNameReplaced) {
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
            String relTable = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_NAME");
            Row relRow = resultant.getFirstRow(relTable,dominantRow);
            theRow = resultant.getFirstRow( tableName , relRow);
            return theRow;
         } else {
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , seqno, 0 );
            String relTableAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS");

            // Rows are looked up relative to the given dominant row, not the first row of the data
            // object.
            Row relRow = resultant.getFirstRow(relTableAlias, dominantRow);
            cr = new Criteria ( new Column ("Rename_Table_In_Path","SEQUENCE_ID") , (seqno + 1), 0 );
            String tableNameAlias = (String) pathObject.getRow("Rename_Table_In_Path",cr).get("TABLE_ALIAS"); //NO I18N
            String tablePK = (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
            Criteria rowCr = new Criteria(new Column(tableNameAlias, tablePK), relRow.get(tablePK), 0);
            returnRow = resultant.getRow(tableNameAlias, rowCr);
            if ( returnRow == null ) {
               throw ErrorUtil.getWorkFlowExecException(new WorkFlowExecException(), new EvalError(ErrorCode.ERR_NO_MATCHING_RECORD));
            }
            return returnRow;
         }
    }
    
    /**
     * Helper method to get the value of personality expression variable
     * @param context WorkFlowContext for the current work flow instance
     * @param expressionID the ID of the expression
     * @param templateID the ID of the template 
     * @param variableName Name of the variable
     * @param tableName the  name of the table 
     * @param columnName the name of the column
     * @param expIndex the index in the expression (which serves as an operand)
     * @param expressionType the type of the expression - this is either RULE_OPERAND , ACTION_FIELD
     * @param opndInfo an array list which holds the errors if any
     * @return value of the personality variable
     */

    private static Object getPersonalityExpressionValue(WorkFlowContext context, Long expressionID, Long templateID , String variableName , String tableName , String columnName , Integer expIndex, String expressionType , List opndInfo, int fetchMethod) throws DataAccessException, WorkFlowExecException, WorkEngineSystemException {

        boolean isDataObjectNew = false;
        isDataObjectNew = context.getMessage().isDataObjectNew( templateID ,variableName );
        // A new data object is read from the template data. If no value is there,
        // MSG_NOT_CONFIGURED is recorded and null is returned.
        if(isDataObjectNew) {
            Object boolDataObjVal = context.getMessage().getTemplateData(templateID ,variableName ,tableName,expIndex,columnName);
            if(boolDataObjVal != null) {
                return boolDataObjVal;
            }
            opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
            return null;
        }
        
        Criteria ct = context.getMessage().getDOCriteriaExpression(templateID, variableName);
        context.getMessage().getDOSortColumns(templateID, variableName);
        context.getMessage().getDORange(templateID, variableName);
         if ( ct != null ){
            Row dataObjRow = context.getMessage().getDataObjectVariable( templateID , variableName );
            String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
            DataObject resultant = null;
            // With a criteria expression, the personality is fetched afresh and the first row of
            // the table is used.
            resultant = PersistenceUtil.getCachedPersistence().getForPersonality( personalityName, ct );
              
            Row theRow = resultant.getFirstRow( tableName ) ;
            // A null column value is reported through opndInfo as MSG_NOT_CONFIGURED, not thrown.
            if ( theRow.get(columnName) != null ) {
            return theRow.get( columnName ) ;
            }
            opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
            return null;
         }
         // if criteria is not present
         else {
            DataObject resultant = context.getMessage().getTempDataObject( templateID , variableName );
            // A temporary data object takes precedence. Its column value is returned even when
            // null, and no error is recorded.
            if ( resultant != null ) {
                Row theRow = resultant.getFirstRow( tableName ) ;
                return          theRow.get( columnName );
            }
            else {
                Row dataObjRow = context.getMessage().getDataObjectVariable( templateID , variableName );
                String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
                // Without criteria the whole personality is fetched.
                ct = null;
                resultant = PersistenceUtil.getCachedPersistence().getForPersonality( personalityName, ct );
                Row theRow = resultant.getFirstRow( tableName ) ;
                if ( theRow.get(columnName) != null ) {
                    return theRow.get( columnName );
                }
                opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
                return null;
            }
         }
    }

   /**
     * Gets the value for a relationship variable in the Work Flow Structure
     * @param originTableName the name of the origin table
     * @param relvarID the ID of the relationship variable
     * @return DataObject of the relationship variable value
     */
    public static DataObject obtainValue(String originTableName, Long relvarID, WorkFlowStructure wfStruct,DataObject views) throws DataAccessException, MetaDataException, WorkFlowExecException {
        Row relvarsToTableRow   = wfStruct.getRelVarsToTablesRow(relvarID);
        Iterator pathForRelvarItr             = wfStruct.getRelVars("Path_For_Relvar",relvarsToTableRow);
        // A relationship variable with a configured path is resolved by that path. Otherwise only
        // its destination table is looked up and chasePointer is used.
        if ( pathForRelvarItr.hasNext() ) {
            try {
                return obtainByUserPath( originTableName,relvarID,wfStruct,views);
            } catch ( MetaDataException m ) {
                // Metadata failures from the path query are passed on as DataAccessException.
                throw new DataAccessException(m);
            }
        }
        else {
            Criteria cr;
            cr = new Criteria( new Column("Relvars_To_Tables", "RELVAR_ID" ), relvarID, 0 );                  
            String destTableName    = (String) PersistenceUtil.getCachedPersistence().get("Relvars_To_Tables",cr).getRow("Relvars_To_Tables").get("TABLE_NAME");
            return chasePointer(originTableName,destTableName,wfStruct,views);
        }
    }


    /**
     * The <code>obtainByUserPath</code> obtains the data from the database
     * based on the path information present in the WE configuration.
     * <br><br>For example , if <code>Users</code> and
     * <code>Sites</code> are joined using the columns
     * for <code>User_ID</code> and <code>Site_ID</code>, these are noted in
     * the configuration and the data is retrieved accordingly.
     * @param originTableName the name of the origin table from which the data
     * retrieval has to start.
     * @return resulted data object.
     */
    public static DataObject obtainByUserPath(String originTableName,Long relvarID, WorkFlowStructure wfStruct,DataObject views1) throws DataAccessException  ,MetaDataException {
        DataObject views = (DataObject)views1.clone();
        Row relvarsToTableRow     		= wfStruct.getRelVarsToTablesRow(relvarID);
        Row pathForRelvar       	    = (Row)wfStruct.getRelVars("Path_For_Relvar",relvarsToTableRow).next();
        String originTableAlias = null;
        String destTableAlias   = null;
        String leftTableName          = null;
        String leftTableAlias         = null;
        Long leftTableAliasID       = null;
        String rightTableName         = null;
        String rightTableAlias        = null;
        Long rightTableAliasID      = null;
        String destTableName    = (String) wfStruct.getRelVarsToTablesRow(relvarID).get("TABLE_NAME");
        DataObject userPathObject	= wfStruct.getSpecificPathObject((Long)pathForRelvar.get("PATH_ID"));
        SortedMap   renameTableAliasMap = Collections.synchronizedSortedMap(new TreeMap());
        Iterator    tableAliasItr;
        Row         tableAliasRow;
        Object      key;
        Row renameTableAliasRow, nextRenameTableAliasRow;
        Object secondKey;
        List leftAttribList;
        List rightAttribList;
        Iterator leftAttributesItr, rightAttributesItr;
        String[] leftJoinAttribs, rightJoinAttribs;

        tableAliasItr       = userPathObject.getRows("Rename_Table_In_Path");
        while ( tableAliasItr.hasNext() ) {
            tableAliasRow   = (Row) tableAliasItr.next();
            // The TreeMap orders path rows by SEQUENCE_ID, so first and last keys are the path
            // ends.
            renameTableAliasMap.put ( tableAliasRow.get("SEQUENCE_ID") , tableAliasRow);
        }
        // The first row is usually the originTable's alias
        while ( renameTableAliasMap.size() > 0 ) {
            key                             = renameTableAliasMap.firstKey();
            Row  aliasRow                    = (Row) renameTableAliasMap.get( key);
            if ( originTableName.equals( (String) aliasRow.get("TABLE_NAME")  ) ) {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        // Last row is usually the desired table's alias.
        while ( renameTableAliasMap.size() > 0 ) {
            key                             = renameTableAliasMap.lastKey();
            Row  aliasRow                    = (Row) renameTableAliasMap.get( key);
            if ( destTableName.equals( (String) aliasRow.get("TABLE_NAME")  ) ) {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        SelectQuery query = null;
        // An empty map means the origin or the destination table was not found in the path.
        if ( renameTableAliasMap.size() == 0 ) {
            out.log(Level.WARNING,"No join found between the tables {0} and {1} in the Path:{2}", new Object[] { originTableName,destTableName,userPathObject.getRow("PATH_NAME") } );
        }   
        else {
            originTableAlias        = (String) ((Row)renameTableAliasMap.get(renameTableAliasMap.firstKey())).get("TABLE_ALIAS"); 
            destTableAlias          = (String) ((Row)renameTableAliasMap.get(renameTableAliasMap.lastKey())).get("TABLE_ALIAS"); 
            query                   = new SelectQueryImpl (new Table(originTableName,originTableAlias));
            // Only the destination alias's columns are selected. The intermediate tables serve
            // only as joins.
            query.addSelectColumn(new Column(destTableAlias,"*"));

            // Each pass joins the current first alias to the next one and removes the first. The
            // loop ends when a single alias, the destination, remains.
            while ( renameTableAliasMap.size() > 0 && ! renameTableAliasMap.firstKey().equals(renameTableAliasMap.lastKey()) ) {
                key                     = renameTableAliasMap.firstKey();
                renameTableAliasRow     = (Row) renameTableAliasMap.remove( key);
                secondKey               = renameTableAliasMap.firstKey(); 
                nextRenameTableAliasRow = (Row) renameTableAliasMap.get( secondKey);

                leftTableName           = (String) renameTableAliasRow.get("TABLE_NAME"); 
                leftTableAlias          = (String) renameTableAliasRow.get("TABLE_ALIAS"); 
                leftTableAliasID        = (Long) renameTableAliasRow.get("TABLE_ALIAS_ID"); 
                rightTableName          = (String) nextRenameTableAliasRow.get("TABLE_NAME"); 
                rightTableAlias         = (String) nextRenameTableAliasRow.get("TABLE_ALIAS"); 
                rightTableAliasID       = (Long) nextRenameTableAliasRow.get("TABLE_ALIAS_ID"); 
                Criteria leftCriteria   = new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),leftTableAliasID,0);
                // Within one link, the left table's join attributes carry ATTRIBUTE_ORDER 0 and
                // the right table's carry 1.
                leftCriteria            = leftCriteria.and(new Criteria(new Column("Tables_In_Path","ATTRIBUTE_ORDER"),0,0));
                Criteria rightCriteria  = new Criteria(new Column("Tables_In_Path","TABLE_ALIAS_ID"),rightTableAliasID,0);
                rightCriteria           = rightCriteria.and(new Criteria(new Column("Tables_In_Path","ATTRIBUTE_ORDER"),1,0));
                leftAttributesItr       = userPathObject.getRows("Tables_In_Path",leftCriteria);
                rightAttributesItr      = userPathObject.getRows("Tables_In_Path",rightCriteria);
                leftAttribList          = new ArrayList();
                rightAttribList         = new ArrayList();
                // A link with no attributes on either side adds no join, and the loop moves on to
                // the next pair.
                if ( leftAttributesItr.hasNext()  && rightAttributesItr.hasNext() ) {
                    while ( leftAttributesItr.hasNext() ) {
                        leftAttribList.add( ((Row)leftAttributesItr.next()).get("ATTRIBUTE_NAME") );
                    }
                    while ( rightAttributesItr.hasNext() ) {
                        rightAttribList.add( ((Row)rightAttributesItr.next()).get("ATTRIBUTE_NAME") );
                    }
                    Hashtable matchingHash  = getMatchingAttributes(leftTableName,rightTableName,leftAttribList,rightAttribList);
                    // The matched attribute arrays are keyed by table name.
                    leftJoinAttribs         = (String[])(String[])matchingHash.get(leftTableName);
                    rightJoinAttribs        = (String[])(String[])matchingHash.get(rightTableName);
                    Join j                  = new Join(leftTableName,rightTableName,leftJoinAttribs,rightJoinAttribs,leftTableAlias,rightTableAlias,2);
                    query.addJoin(j);
                }
           }
        }

        Criteria cr = null;
        // Every primary-key column of the first row of each table in views is ANDed into one
        // criteria. The columns are named by table name, not by path alias.
        for (int i = 0; i < views.getTableNames().size(); i++) {
            Row tableRow = views.getRow((String) views.getTableNames().get(i));
            List pkList = MetaDataUtil.getTableDefinitionByName((String) views.getTableNames().get(i)).getPrimaryKey().getColumnList();
            Iterator itr = pkList.iterator();
            while(itr.hasNext()) {
                Object value = null; //No I18N
                String colName = (String) itr.next();
                value = tableRow.get(colName);

                if (cr == null) {
                    cr = new Criteria(new Column((String) views.getTableNames().get(i), colName), value, 0);
                } else {
                    cr = cr.and(new Criteria(new Column((String) views.getTableNames().get(i), colName), value, 0));
                }
            }
        }
        // When views holds no tables, no criteria is set and all joined rows are fetched.
        if (cr != null) {
            query.setCriteria(cr);
        }
        return PersistenceUtil.getCachedPersistence().get(query);
    }


	/**
	 * Uses the non-master table as the FK side and the attribute list given for that side. Returns
	 * the first foreign key whose FK columns contain every given attribute. The result maps the
	 * base table to its FK columns and the master table to the referenced columns, in the key's
	 * own order. If no key qualifies, a MetaDataException is thrown.
	 */
	public static Hashtable getMatchingAttributes (String leftTableName,String rightTableName,List leftAttribList,List rightAttribList ) throws MetaDataException
	{
		String masterTableName = MetaDataUtil.getMasterTableName (leftTableName,rightTableName);
		String baseTableName = "";
		List attributes = null;
		if ( leftTableName.equals (masterTableName) )
		{
			baseTableName = rightTableName;
			attributes = rightAttribList;
		}
		else 
		{
			baseTableName = leftTableName;
			attributes = leftAttribList;
		}	
		
		List foreignKeyList =  MetaDataUtil.getForeignKeys ( masterTableName , baseTableName );
		//Check Each FK whether its columns are matching the given attribute list.
		for ( int i = 0 ; i < foreignKeyList.size() ; i++ )
		{
			ForeignKeyDefinition fkd = ( ForeignKeyDefinition ) foreignKeyList.get ( i );
			// An empty attribute list matches the first foreign key, since isSubList is then true.
			List originalAttribList =  fkd.getFkColumns();
			if ( isSubList ( originalAttribList , attributes ) )
			{
				Hashtable returnHash = new Hashtable();
				returnHash.put ( baseTableName , (String[])((fkd.getFkColumns()).toArray(new String[0])) );
				returnHash.put ( masterTableName , (String[])(fkd.getFkRefColumns().toArray(new String[0])) );
				return returnHash;
			}
		}
		throw new MetaDataException ("Unable to do a key based join between the tables "+ leftTableName+" and "+rightTableName+" with the given attributes "+attributes );
	}
	
	/**
	 * True when every element of subList occurs in masterList, in any order; duplicates in subList
	 * are fine and an empty subList gives true.
	 */
	private static boolean isSubList( List masterList , List subList )
	{
		for ( int i = 0 ; i < subList.size() ; i++ )
		{
			if ( ! masterList.contains (subList.get (i) ) )
			{
				return false;
			}
		}	
		return true;
	}	
	
	//for pointer chaining
	public static DataObject chasePointer (String originTableName , String destTableName , WorkFlowStructure wfStruct , DataObject views1 ) throws DataAccessException
	{	
		// Check whether the pointer should be followed in the reverse direction or in the forward direction.
		DataObject views = (DataObject)views1.clone();
		// Work on a clone so the rows merged while walking the path do not change the caller's
		// views1.
		boolean pathExists = false;
		// A configured path from dest to origin means the pointers are followed backwards;
		// otherwise the origin-to-dest direction is tried. If neither path exists, null is
		// returned.
		pathExists = wfStruct.doesPathExist(destTableName,originTableName); 
		if(pathExists)
		{
			List result = fetchValuesInReverse(destTableName,originTableName,wfStruct,views);
			if(result.size() == 1)
			{	
				return (DataObject)result.get(0);
			}
			else if(result.size() > 1)
			{
				// Several matching rows are merged into one fresh DataObject; a single match is
				// returned as is, and no match gives null.
				DataObject returnObject = null;
				returnObject = PersistenceUtil.getPersistence().constructDataObject();
				Iterator ik = result.iterator();
				while(ik.hasNext())
				{
				   DataObject tempObject = (DataObject)ik.next();
				   returnObject.merge(tempObject);
				}
				return returnObject;
			}
			else
			{
				return null;
			}
		}//end of if #pathExists
		else
		{
			boolean reversePathExists = false;
			reversePathExists = wfStruct.doesPathExist(originTableName,destTableName); 
			if(reversePathExists)
			{

				//fetch the values in forward direction.
				List reverseResult = null;
				reverseResult = fetchValuesInForward(originTableName,destTableName,wfStruct,views);
				if(reverseResult.size() == 1)
				{	
					return (DataObject)reverseResult.get(0);
				}
				else if(reverseResult.size() > 1)
				{
					DataObject returnObject = null;
					returnObject = PersistenceUtil.getPersistence().constructDataObject();
					Iterator ikk = reverseResult.iterator();
					while(ikk.hasNext())
					{
					   DataObject tempObject = (DataObject)ikk.next();
					   returnObject.merge(tempObject);
					}
					return returnObject;
				}
				else
				{
					return null;
				}
			}//end of if checking path in reverse direction
		}	
		return null;
	   }	
		
	/**
	 * Walks the shortest configured path (lowest length key) from argoriginTableName to
	 * argdestinationTableName, starting at the destination end. It fills views with rows of each
	 * table on the way and returns one DataObject per argoriginTableName row. If no path is
	 * configured, only the rows already in views are returned.
	 */
	private static List fetchValuesInReverse(String argoriginTableName,String argdestinationTableName,WorkFlowStructure wfStruct, DataObject views) throws DataAccessException  
	{
		SortedMap tempMap = null;
		tempMap = wfStruct.getPathBasedOnLength(argoriginTableName,argdestinationTableName);
		if(tempMap.size() > 0) 
		{
			Integer key = (Integer)tempMap.firstKey();
			Row tempRow = (Row)tempMap.remove(key);
			SortedMap pointerWithIndex = Collections.synchronizedSortedMap(new TreeMap()); 
			Iterator iter = null;
			iter = wfStruct.getAllPointersInPath(tempRow);
			Iterator itn = iter;			
			while(itn.hasNext())
			{
				Row pointerInPath = (Row)(itn.next()); 
				Long pointerID = (Long)pointerInPath.get("POINTER_ID");
				Integer index = (Integer)pointerInPath.get("PATH_INDEX");
				pointerWithIndex.put(index,pointerID);
			}
			while(pointerWithIndex.size() > 0)
			{
				// The reverse walk takes pointers from the highest PATH_INDEX down, so each step's
				// destination rows were merged in by the previous step. With indexes 0,1,2 the
				// order is 2,1,0.
				Integer pointerKey = (Integer)pointerWithIndex.lastKey();
				Long pointerTempID = (Long)pointerWithIndex.remove(pointerKey);
				Row newRow = new Row("Fk_Pointers");
				newRow.set("POINTER_ID",pointerTempID);
				DataObject pointerDataObject = null;
				pointerDataObject = wfStruct.getPointerConfiguration(newRow);
				Row pointerRow = pointerDataObject.getFirstRow("Fk_Pointers");
				String orgTableName  = (String)pointerRow.get("POINTER_ORIGIN_TABLE");
				String destTableName  = (String)pointerRow.get("POINTER_DESTINATION_TABLE");
				List fkList = new ArrayList();
				List refFKList = new ArrayList();
				Hashtable fkVsRefFk = new Hashtable();
				Iterator ptfk = pointerDataObject.getRows("Pointer_Fk_Attributes");
				
				while(ptfk.hasNext())
				{
					Row nextPTFKRow = (Row)ptfk.next();
					String fk_attribute = (String)nextPTFKRow.get("FK_ATTRIBUTE");
					String ref_fk_attribute = (String)nextPTFKRow.get("FK_REF_ATTRIBUTE");
					fkList.add(fk_attribute);
					refFKList.add(ref_fk_attribute);
					// Keyed by the referenced attribute because, in reverse, values are read from
					// the destination row and matched against the origin table's FK columns.
					fkVsRefFk.put(ref_fk_attribute,fk_attribute);
				}// end of Iterator ptfk
				Iterator relVarList = views.getRows(destTableName);
				while(relVarList.hasNext())
				{
					Row originRow = (Row)relVarList.next();
					SelectQuery query = new SelectQueryImpl(new Table(orgTableName)); 
					Column cc = new Column(orgTableName,"*");
					query.addSelectColumn(cc);
					Hashtable attribList = new Hashtable();
					Iterator itsf = refFKList.iterator();
					while(itsf.hasNext())
					{
						String fkName = (String)itsf.next();
						// Every referenced column in each row must be non-null, because Hashtable
						// rejects null values and put would throw NullPointerException.
						Object fkValue =  originRow.get(fkName);
						Object actualAttribute = fkVsRefFk.get(fkName);
						attribList.put(actualAttribute,fkValue);
					}	
					List ctList = new ArrayList();
					// Hashtable enumeration order is unspecified, so the AND chain may be built in
					// any order; the combined criteria select the same rows.
					Enumeration en = attribList.keys();
					while(en.hasMoreElements())
					{
						String tempKey = (String)en.nextElement();
						Object value = attribList.get(tempKey);
						Column c = new Column(orgTableName,tempKey);	
						Criteria ctl = new Criteria(c,value,0);
						ctList.add(ctl);
					}
					Criteria ct = (Criteria)ctList.get(0);
					for(int s = 1; s < ctList.size(); s++)
					{
						ct = ct.and((Criteria)ctList.get(s)); 
					}	
		query.setCriteria(ct);
		DataObject result = DataAccess.get(query); 
		// Merging into views is what feeds the next pointer, whose loop reads this step's table
		// from views.
		views.merge(result); 
				
				}
			}
		}
		List returnList = new ArrayList();
		Iterator finalResult = views.getRows(argoriginTableName);
		while(finalResult.hasNext())
	    {	
			Row nextResult = (Row)finalResult.next();
			List s = new ArrayList();
			s.add(argoriginTableName);
			DataObject theObj = views.getDataObject(s,nextResult);
			returnList.add(theObj);
	     }
		return returnList;
	}

	/**
	 * Same walk as fetchValuesInReverse, but runs from the origin end, lowest PATH_INDEX first.
	 * Each origin row's FK values select the matching rows of the pointer's destination table.
	 */
	private static List fetchValuesInForward(String originTableName,String destinationTableName, WorkFlowStructure wfStruct, DataObject views ) throws DataAccessException
	{
		SortedMap tempMap = null;
		tempMap = wfStruct.getPathBasedOnLength(originTableName,destinationTableName);
		if(tempMap.size() > 0) 
		{
			Integer key = (Integer)tempMap.firstKey();
			Row tempRow = (Row)tempMap.remove(key);
			SortedMap pointerWithIndex = Collections.synchronizedSortedMap(new TreeMap()); 
			Iterator iter = null;
			iter = wfStruct.getAllPointersInPath(tempRow);
			Iterator itn = iter;			

			while(itn.hasNext())
			{
				Row pointerInPath = (Row)(itn.next()); 
				Long pointerID = (Long)pointerInPath.get("POINTER_ID");
				Integer index = (Integer)pointerInPath.get("PATH_INDEX");
				pointerWithIndex.put(index,pointerID);
			}
			while(pointerWithIndex.size() > 0)
			{
				// Ascending order: indexes 0,1,2 are followed as 0,1,2, so each origin table is
				// already populated in views.
				Integer pointerKey = (Integer)pointerWithIndex.firstKey();
				Long pointerTempID = (Long)pointerWithIndex.remove(pointerKey);
				Row newRow = new Row("Fk_Pointers");
				newRow.set("POINTER_ID",pointerTempID);
				DataObject pointerDataObject = null;
				pointerDataObject = wfStruct.getPointerConfiguration(newRow);
				Row pointerRow = pointerDataObject.getFirstRow("Fk_Pointers");
				String orgTableName  = (String)pointerRow.get("POINTER_ORIGIN_TABLE");
				String destTableName  = (String)pointerRow.get("POINTER_DESTINATION_TABLE");
				List fkList = new ArrayList();
				List refFKList = new ArrayList();
				Hashtable fkVsRefFk = new Hashtable();
				Iterator ptfk = pointerDataObject.getRows("Pointer_Fk_Attributes");
				
				while(ptfk.hasNext())
				{
					Row nextPTFKRow = (Row)ptfk.next();
					String fk_attribute = (String)nextPTFKRow.get("FK_ATTRIBUTE");
					String ref_fk_attribute = (String)nextPTFKRow.get("FK_REF_ATTRIBUTE");
					fkList.add(fk_attribute);
					refFKList.add(ref_fk_attribute);
					// Keyed by the FK attribute, so each origin-row value is placed under the
					// referenced column of the destination table.
					fkVsRefFk.put(fk_attribute,ref_fk_attribute);
				}// end of Iterator ptfk
				Iterator relVarList = views.getRows(orgTableName);
				while(relVarList.hasNext())
				{
					Row originRow = (Row)relVarList.next();
					SelectQuery query = new SelectQueryImpl(new Table(destTableName)); 
					Column cc = new Column(destTableName,"*");
					query.addSelectColumn(cc);
					Hashtable attribList = new Hashtable();
					Iterator itsf = fkList.iterator();
					while(itsf.hasNext())
					{
						String fkName = (String)itsf.next();
						Object fkValue =  originRow.get(fkName);
						Object actualAttribute = fkVsRefFk.get(fkName);
						attribList.put(actualAttribute,fkValue);
					}	//end of attrbuteList
				
				List ctList = new ArrayList();
				Enumeration en = attribList.keys();
				while(en.hasMoreElements())
				{
					String tempKey = (String)en.nextElement();
					Object value = attribList.get(tempKey);
					Column c = new Column(destTableName,tempKey);	
					Criteria ctl = new Criteria(c,value,0);
					ctList.add(ctl);
				}
				Criteria ct = (Criteria)ctList.get(0);
				for(int s = 1; s < ctList.size(); s++)
				{
					ct = ct.and((Criteria)ctList.get(s)); 
				}	
				query.setCriteria(ct);
				DataObject result = null;
				result = PersistenceUtil.getCachedPersistence().get(query);
				views.merge(result); 
				}//end of while(relVarList.hasNext())
			}//end of pointerWithIndex.size() > 0)
		}//end of if(tempMap.size() > 0) 
		List returnList = new ArrayList();
		Iterator finalResult = views.getRows(destinationTableName);
		while(finalResult.hasNext())
		{	
			Row nextResult = (Row)finalResult.next();
			List s = new ArrayList();
			s.add(destinationTableName);
			DataObject theObj = views.getDataObject(s,nextResult);
			returnList.add(theObj);
		}
		return returnList;
	}
	
	private static boolean compareViews (DataObject view, int operator, DataObject subView) throws DataAccessException
	{
		switch (operator)
		{
			case 15 : 
				
				List tableNames = view.getTableNames();
				Iterator it = tableNames.iterator();
				while(it.hasNext())
				{
					String tableName = (String)it.next();
					Iterator its = view.getRows(tableName);
					while(its.hasNext())
					{
						Row row = (Row)its.next();
					}//end of while its
				
				}//end of while it	
				return true;
		}//end of swtich
		return false;
	}
	
	/**
	 * For example, "status" becomes "Status". An empty string makes substring(0,1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private static String convertFirstCharToUpper(String inputStr){
		String firstStr = inputStr.substring(0,1);
		String remStr = inputStr.substring(1);
		String upperFirst = firstStr.toUpperCase();
		String retStr = upperFirst + remStr;
		return retStr;
	}//end of convertFirstCharToUpper

	
   /**
    * Looks the attribute up first in the task's current iterator row, then in the views already
    * assigned to the task. Only the first table and first row of each DataObject are consulted. A
    * null from the iterator step falls through to the views.
    */
   private static Object getResultForRelVarTables (WorkFlowContext context, TaskContext taskContext,Long relvarID, String destVarTableName, String attributeName, WorkFlowStructure wfStruct, List opndInfo) throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
   {
	   	//if taskContext is not null and if the current iterator points a row which is one of the tables of the relvar , then get that value
		if( taskContext != null && taskContext.getIteratorDataObject() != null )
		{
			Object endResult = null;
			DataObject obj = taskContext.getIteratorDataObject();
			List s = obj.getTableNames();
			String tabName = (String)s.get(0);
			Row itRow =(Row) obj.getFirstRow(tabName);
			
			// Table names are compared ignoring case, so a row of the variable's own table is read
			// directly.
			if( tabName.equalsIgnoreCase(destVarTableName) )//get value from this row.
			{
				endResult = itRow.get(attributeName);
			}
			else
			{
				DataObject pontObject = null;
				pontObject = obtainValue ( tabName, relvarID, wfStruct, obj );
				if(pontObject != null && pontObject.containsTable(destVarTableName))
				{
					List s1 = pontObject.getTableNames();
					String tName = (String)s1.get(0);
					Row pontRow = pontObject.getFirstRow(tName);
					endResult = pontRow.get(attributeName);
				}
			}
			if(endResult != null)
			{
				return endResult;
			}
		}
		 
		 //check in all the relvars that have been assigned till now to the rule
		 DataObject views = null;
		 if( taskContext != null )
		 {
			views = taskContext.getAllViews();
		 }
		 if(views != null)
		 {
			List tableNameList = views.getTableNames();
			Iterator it = tableNameList.iterator();
			while(it.hasNext())
			{
				String originTableName = (String)it.next();
				Object endResult = null;
				if(originTableName.equalsIgnoreCase(destVarTableName))
				{
					Row firstRow = views.getFirstRow(originTableName);
					endResult = firstRow.get(attributeName);
				}
				else
				{	
					DataObject pointerObject = null;
					pointerObject = obtainValue (originTableName , relvarID , wfStruct , views );
					// In the views pass, a pointer chase that yields nothing aborts the evaluation
					// instead of trying the next table.
					if(pointerObject == null || pointerObject.isEmpty())
					{
						throw ErrorUtil.getWorkFlowExecException ( new WorkFlowExecException(),new EvalError(ErrorCode.MSG_NOT_CONFIGURED));				
					}
					List s = pointerObject.getTableNames();
					String tName = (String)s.get(0);
					Row pointerRow = pointerObject.getFirstRow(tName);
					endResult = pointerRow.get(attributeName);
				}
				if(endResult != null)
				{
					return endResult;
				}
			}
			// Every views table gave a null value: the error is recorded for the operand and null
			// is returned. With no task context or no views, null is returned without an error
			// entry.
			opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
			return null;
		 }
		 //while iterating if no relvar table views are assigned yet.
		 return null;
	 }
	 
	 /**
	  * Returns the attribute from the first view table whose definition has a column named exactly
	  * attributeName. A null value there records MSG_NOT_CONFIGURED rather than checking later
	  * tables.
	  */
	 private static Object getResultForRelVarViews(WorkFlowContext context, TaskContext taskContext, String attributeName, Long relVarID, WorkFlowStructure wfStruct, List opndInfo  ) throws MetaDataException,DataAccessException,WorkFlowExecException,WorkEngineSystemException
	 {
		 DataObject dobj = null;
		 dobj = CriteriaUtil.getViews(wfStruct,context, relVarID, taskContext );
		 if(dobj != null)
		 {
				List tableNames = dobj.getTableNames();
				String tablName = "";
				Iterator its  = tableNames.iterator();
				while(its.hasNext())
				{	
					tablName = (String)its.next();
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(tablName);
					ColumnDefinition cd = td.getColumnDefinitionByName(attributeName);
					if(cd != null)
					{
						// The definition's name must equal attributeName exactly, case included,
						// before the row is read.
						if(cd.getColumnName().equals(attributeName))
						{
							Row theRow = dobj.getFirstRow(tablName);
							if ( theRow.get(attributeName) != null )
							{
								return theRow.get(attributeName);
							}	
								opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
								return null;
						}
					}
				}
				opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
				return null;
		}
		// No views for the relvar: null is returned with nothing added to opndInfo.
		return null;
	}//end of getResultForRelVarViews

/**
 * Evaluates workflow rules and expressions: collection lookups and sorting, expression dispatch by personality,
 * invoke-URL limit handling, and static helper evaluations for strings, dates and numbers.
 */

	/* Collection expression related routines */
	public static DataObject getCollectionExpression(Long collExpID, WorkFlowContext context, WorkFlowStructure pInfo, TaskContext taskContext, List opndInfo) throws MetaDataException,
			DataAccessException, WorkFlowExecException, WorkEngineSystemException
	{
		// Resolves a collection expression to a DataObject by its personality. 122 reads a
		// template variable, optionally one row chosen by an index expression. 127 sorts another
		// collection expression, which can itself be nested. A null ID, or a personality with no
		// case, returns null.
		ErrorCode errorCode = ErrorCode.NONE;
		Object[] params = new Object[0];
		if (collExpID != null)
		{
			int selectedExpression = pInfo.getCollectionPersonality(collExpID);
			try
			{
				DataObject sortValue = null;
				switch (selectedExpression)
				{
				case 122:
				{
					Row stv = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Template_Vars");
					Long templateID = (Long) stv.get("TEMPLATE_ID");
					String vname = (String) stv.get("VARIABLE_NAME");
					String tblName = PersistenceUtil.getCollectionTable(templateID, vname);
					// -1 selects all rows of the collection
					Long collIndex = new Long(-1L);
					Row collIndexRow = null;
					collIndexRow = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Temp_Vars_Idx");
					if (collIndexRow != null)
					{ // Template Variable with Index Expression was evaluated for this collection expr
						Long collIndexID = (Long) collIndexRow.get("INDEX_EXPRESSION_ID");
						collIndex = (Long) getNumericExpression(collIndexID, context, pInfo, taskContext, opndInfo);
					}
					// /////////Now get the row/////////
					Object newValue = null;
					// A template ID with no name in the message is read as task-template data
					// instead.
					if (context.getMessage().getNameByID(templateID) == null)
					{
						newValue = context.getMessage().getWFTaskTemplateData(templateID, vname, collIndex);
					}
					else
					{
						newValue = context.getMessage().getTemplateData(templateID, vname, collIndex);
					}
					if (newValue != null)
					{ // There could be an object from template even if there was no data specified in template configuration
						DataObject value = (DataObject) newValue;
						// An index of -1 returns the whole template DataObject without copying any
						// row.
						long index = collIndex.longValue();
						if (index == -1L)
						{
							return value;
						}
						Iterator iter = value.getRows(tblName);
						// Walks the rows in iteration order until the position equals the
						// requested index.
						long i = 0;
						Row updateRow = null;
						while (iter.hasNext())
						{
							updateRow = (Row) iter.next();
							if (i == index)
							{
								break;
							}
							i++;
						}
						// An empty collection table leaves updateRow null, which is reported as
						// MSG_NOT_CONFIGURED.
						if (updateRow == null)
						{
							// The code is set before throwing so the catch below builds the
							// ExpressionEvalError with it. Every exception in this block,
							// including this one, leaves through that catch.
							errorCode = ErrorCode.MSG_NOT_CONFIGURED;
							throw new WorkFlowExecException();
						}
						DataObject dObject = PersistenceUtil.getPersistenceLite().constructDataObject();
						dObject.addRow(updateRow);
						return dObject;
					}
					else
					{
						errorCode = ErrorCode.MSG_NOT_CONFIGURED;
						throw new WorkFlowExecException();
					}
				}
				case 127:
				{
					Row cse = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Sort_Expr");
					Long sortCollExpID = (Long) cse.get("SORT_COLL_EXPRESSION_ID");
					String sortColName = (String) cse.get("ATTRIBUTE_NAME");
					Boolean isAscending = (Boolean) cse.get("ISASCENDING");
					DataObject sortCollVal = getCollectionExpression(sortCollExpID, context, pInfo, taskContext, opndInfo);

					// The table name comes from the inner expression's Coll_Template_Vars row.
					// sortCollExpID must therefore point directly at a template-variable
					// collection.
					String tblName = getCollectionTable(sortCollExpID, pInfo);

					// The TreeMap keeps one entry per distinct value of the sort column, so rows
					// with equal values overwrite each other here. The output loops below then
					// fetch every row for each key again through a Criteria on that column. A null
					// column value or values that cannot be compared with each other throw inside
					// put(), and the catch at the end wraps that error.
					SortedMap sortedRows = Collections.synchronizedSortedMap(new TreeMap());
					Iterator sortValIterator = sortCollVal.getRows(tblName);
					Iterator its = sortValIterator;
					Row nextRow;
					while(its.hasNext()){
						nextRow = (Row) its.next();
						Object sortCol = nextRow.get(sortColName);
						sortedRows.put(sortCol, nextRow);
					}

					sortValue = null;
					sortValue = PersistenceUtil.getPersistence().constructDataObject();
					Column c ;
					Iterator sortIter;
					Object key;
					// ISASCENDING is unboxed here, so a null value throws and is reported through
					// the catch below.
					if (isAscending)
					{
						c = new Column(tblName, sortColName);
						while(sortedRows.size() > 0){
							key = sortedRows.firstKey();
							sortedRows.remove(key); 
							// Each key is taken from the map before its rows are copied, so the
							// loop ends once every distinct value has been used. Rows with equal
							// values come out in the order getRows gives them, not in any sorted
							// order.
							sortIter = sortCollVal.getRows(tblName, new Criteria(c, key, 0));
							while(sortIter.hasNext()){
								nextRow = (Row) sortIter.next();
								sortValue.addRow(nextRow);
							}
						}

					}
					else
					{
						c = new Column(tblName, sortColName);
						while(sortedRows.size() > 0){
							key = sortedRows.lastKey();
							sortedRows.remove(key); 
							sortIter = sortCollVal.getRows(tblName, new Criteria(c, key, 0));
							while(sortIter.hasNext()){
								nextRow = (Row) sortIter.next();
								sortValue.addRow(nextRow);
							}
						}
					}
					return sortValue;
				}
				}
			}
			catch (Exception e)
			{
				ExpressionEvalError error = new ExpressionEvalError(collExpID, selectedExpression, pInfo, errorCode, params);
				throw ErrorUtil.getWorkFlowExecException(e, error);
			}
		}
		// Reached only for a null collExpID or a personality that has no case above.
		return null;
	}

	/**
	 * Reads the collection table of a template-variable expression. The expression must have a
	 * Coll_Template_Vars row.
	 */
	private static String getCollectionTable(Long collExpID, WorkFlowStructure pInfo) throws DataAccessException
	{
		String vname;
		String tblName;
		Long templateID;
		Row stv = pInfo.getSpecificCollectionExpression(collExpID, "Coll_Template_Vars");
		templateID = (Long) stv.get("TEMPLATE_ID");
		vname = (String) stv.get("VARIABLE_NAME");
		tblName = PersistenceUtil.getCollectionTable(templateID, vname);
		return tblName;
	}

	private static String getSpace(int noSpaces)
	{
		// Returns noSpaces blanks, or an empty string when noSpaces is zero or negative.
		String buffer = "";
		for (int i = 0; i < noSpaces; i++)
		{
			buffer += " ";
		}
		return buffer;
	}

	public static Object getExpression(Long expID, WorkFlowContext wfContext, TaskContext context, WorkFlowStructure wfStruct, List opndInfo) throws MetaDataException, DataAccessException,
			WorkFlowExecException, WorkEngineSystemException
	{
		// Each helper takes wfContext, context and wfStruct in a different order, so keep the
		// arguments in the order each one declares. Personality 225 yields null, and any unknown
		// personality throws SOMETHING_WENT_WRONG.
		int expPersonality = wfStruct.getExpressionPersonality(expID);
		switch (expPersonality)
		{
		case 32:
			return evaluateRule(expID, wfStruct,wfContext, context, opndInfo);
		case 33:
			return getStringExpression(expID, wfContext, wfStruct, context, opndInfo, null);
		case 34:
			return getNumericExpression(expID, wfContext, wfStruct, context, opndInfo);
		case 35:
			return getDateExpression(expID, wfContext, wfStruct, context, opndInfo);
		case 225:
			return null;
		case 278:
			return getXmlExpression(expID, wfContext, wfStruct, context,opndInfo);
		case 502:
			return getMapExpression(expID, wfContext, context, wfStruct, opndInfo);
		case 1200:
			return getListExpression(expID, wfContext, wfStruct, context, opndInfo);
		case 73:
			return getComposedPattern(expID, wfContext, wfStruct, context, opndInfo);
		default:
			out.log(Level.INFO,"Configuration error: Unknown expression type specified");
			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
		}
	}

	public static Object callInvokeUrlFunction(int operator,List parameterResult, WorkFlowContext context) throws Exception 
	{
		int loggingKey ;
		ErrorCode errorCode = ErrorCode.NONE;
		HashMap taskLoggingMap;
		JSONObject jsonObject;
		Integer maxcountInvokeApiTask = 0;
		Integer maxcountInvokeExternalCallTask = 0;
		Integer maxcountSalesIQAPITask = 0;
		Integer maxAppTriggeredWorkAPITasks = 0;
		HashMap getWebDataLimitationMap=null ;	
		Long adminZUID =context.getMessage().getClientInterfaceObject().getAdminZUID();
		ConnectionInterface connectionMeta = ClientServiceFactory.getInstance().getConnectionMeta();
		String planVersion = connectionMeta.getPlanVersion(adminZUID);
		// The "v3" plan counts against limit key 12 and always reports the external-call overflow.
		// Other plans use key 7, and the error code depends on whether the operator is an internal
		// service. planVersion must be non-null.
		if(planVersion.equals("v3")){
			int limitKey =12; 
			// The limit check runs before executeTask, so a call over the limit is never made.
			// Only a logging entry is added before the exception.
			Boolean limitExceeded = context.getMessage().getClientInterfaceObject().getExecutionLimit().checkAndIncrementTaskLimit(limitKey);
			if(limitExceeded)			
			{ 	
				jsonObject = new JSONObject();
				// The first parameter is taken as the URL and must be a String. An empty list logs
				// an empty JSON object.
				if (parameterResult.size() > 0) jsonObject = jsonObject.put("Url",(String) parameterResult.get(0));
				errorCode = ErrorCode.EXTERNALCALL_LIMITATION_OVERFLOW;
				loggingKey =12;
				taskLoggingMap = new HashMap();
				taskLoggingMap.put( "Task Data", jsonObject.toString());
				taskLoggingMap.put("Task Type", loggingKey);
				taskLoggingMap.put("Failure Reason", "The maximum number of times the external call task can be executed in one day is reached.");
				taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
				context.addLoggingInfo(taskLoggingMap);
				throw new WorkEngineSystemException(errorCode);
			}
		}else{

		int limitKey = 7;

		Boolean limitExceeded = context.getMessage().getClientInterfaceObject().getExecutionLimit().checkAndIncrementTaskLimit(limitKey);
		if(limitExceeded)			
		{ 	
			jsonObject = new JSONObject();
			if (parameterResult.size() > 0) jsonObject = jsonObject.put("Url",(String) parameterResult.get(0));
			loggingKey =7;
			errorCode = ErrorCode.INVOKE_API_LIMITATION_OVERFLOW;
			if(!(InvokeAPI.isInternalService(operator)))	{	//If limit exceeded in external call flow convert the error code to external call limit exceeded error
				errorCode = ErrorCode.INVOKE_EXTERNAL_API_LIMITATION_OVERFLOW;
			}
			taskLoggingMap = new HashMap();
			taskLoggingMap.put( "Task Data", jsonObject.toString());
			taskLoggingMap.put("Task Type", loggingKey);
			taskLoggingMap.put("Failure Reason", "The maximum number of times the invoke api data task can be executed in one day is reached.");
			taskLoggingMap.put("Executed Time", WorkEngineUtil.getCurrentUserTime(context.getMessage().getClientInterfaceObject().getUserTimeZone()));
			context.addLoggingInfo(taskLoggingMap);
			throw new WorkEngineSystemException(errorCode);
		}
		}
		return InvokeAPI.executeTask(operator, parameterResult, context);
	}
	public static String evaluateStringStaticExpression(String leftVal, int operator, String rightVal, List leftOpndInfo, List rightOpndInfo, XMLTemplateData xmlData) throws WorkFlowExecException, WorkEngineSystemException
	{
		String retVal = null;
		try
		// Maps the intermediate operator codes to the string operations of WorkEngineUtil
		{
			// An operator with no branch returns null. Exceptions are logged at INFO and also
			// return null, so callers cannot tell a failure from an unmatched operator.
			if (operator == 329)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 126, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 428)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 37, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 427)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 38, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 375){
                retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 140, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
            }
			else if (operator == 330)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 40, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 331)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 39, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 332)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 36, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 333)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 35, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 334)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 32, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 335)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 42, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 336)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 41, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 337)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 33, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
			else if (operator == 338)
			{
				retVal = WorkEngineUtil.evaluateStringExpression(leftVal, 34, rightVal, leftOpndInfo, rightOpndInfo, xmlData);
			}
		}
		catch (Exception e)
		{
			out.log(Level.INFO, " WorkEngineUtil String related exception ",e);
		}
		return retVal;
	}

	public static int evaluateIntStaticDateExpression(Date strDate, Date endDate, int constantOperator)
	{
		long retVal = 0;
		try
		{
			// Difference between the two dates in days, months or years
			if (constantOperator == 399 || constantOperator == 243 || constantOperator == 244)
			{
				// 24 * 3600 * 1000 = 86,400,000, which fits in int arithmetic before widening to
				// long.
				long MILLIS_PER_DAY = 24 * 3600 * 1000; // Milliseconds in a day
				long msDiff = endDate.getTime() - strDate.getTime();
				// Rounds to the nearest whole day, so 36 hours (1.5 days) gives 2. A 23-hour day
				// across a clock change still counts as 1.
				retVal = Math.round(msDiff / ((double) MILLIS_PER_DAY));
				if (constantOperator == 243)
				{
					// Long division truncates before rounding, so 59 days gives 1 month and 364
					// days gives 0 years at the next branch.
					retVal = Math.round((retVal / 30));
				}
				else if (constantOperator == 244)
				{
					retVal = Math.round((retVal / 365));
				}
			}
			else if (constantOperator == 398)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 150);
			}
			else if (constantOperator == 405)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 151);
			}
			else if (constantOperator == 406)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 152);
			}
			else if (constantOperator == 407)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 153);
			}
			else if (constantOperator == 314)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 154);
			}
			else if (constantOperator == 315)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 604);
			}
			else if (constantOperator == 404)
			{
				retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 601);
			}
			else if (constantOperator == 403)
			{
				 retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 602);
			}
			else if (constantOperator == 402)
			{
				 retVal = WorkEngineUtil.evaluateUnaryDateExpression(strDate, 603);
			}
			
		}
		catch (Exception e)
		{
			out.log(Level.INFO, " WorkEngineUtil Date related exception ",e);
		}
		// Null dates or failures from WorkEngineUtil are logged and give 0, as does an unmatched
		// operator.
		return (int)retVal;
	}

	public static Date evaluateTimeStaticExpression(Date strDate, Long count, int operator)
	{
		Date retVal = null;
		try
		{
			// An unmatched operator, a null date or a failure inside WorkEngineUtil all return
			// null after logging.
			if (operator == 316)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 231, count);
			}
			else if (operator == 317)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 230, count);
			}
			else if (operator == 400)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 229, count);
			}
			else if (operator == 319)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 228, count);
			}
			else if (operator == 320)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 238, count);
			}
			else if (operator == 321)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 237, count);
			}
			else if (operator == 323)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 235, count);
			}
			else if (operator == 408)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 242, count);
			}
			else if (operator == 401)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 340, count);
			}
			else if (operator == 411)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 341, count);
			}
			else if (operator == 410)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 342, count);
			}
			else if (operator == 412)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 232, count);
			}
			else if (operator == 413)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 233, count);
			}
			else if (operator == 414)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 234, count);
			}
			else if (operator == 429)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 239, count);
			}
			else if (operator == 430)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 240, count);
			}
			else if (operator == 431)
			{
				retVal = WorkEngineUtil.evaluateTimeManipulatedOperation(strDate, 241, count);
			}
		}
		catch (Exception e)
		{
			out.log(Level.INFO, " WorkEngineUtil Date related exception ",e);
		}
		return retVal;
	}

	public static Long evaluateNumericExpressionFromString(String leftStringVal, int operator, String rightStringVal, List leftOpndInfo, List rightOpndInfo) throws WorkFlowExecException,
			WorkEngineSystemException
	{
		Long retVal = null;
		// This method has no catch, so exceptions from WorkEngineUtil reach the caller. An
		// unmatched operator returns null.
		if (operator == 341)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 44, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		else if (operator == 342)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 45, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		else if (operator == 343)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 47, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		else if (operator == 417)
		{
			retVal = WorkEngineUtil.evaluateNumericExpressionFromString(leftStringVal, 43, rightStringVal, leftOpndInfo, rightOpndInfo);
		}
		return retVal;
	}

/**
 * Static helpers that map rule operator codes onto WorkEngineUtil operator codes and convert
 * expression results between string, integer, decimal, date and time forms.
 */

    // Maps the rule's operator code to the operator code used by WorkEngineUtil.
    private static boolean evaluateBooleanExpression(String leftValue, int operator, String rightValue, List leftOpndInfo, List rightOpndInfo) throws WorkFlowExecException, WorkEngineSystemException {
        // Any operator code not listed below leaves the result false.
        boolean retVal = false;
        if (operator == 345) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 18, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 346) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 62, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 347) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 22, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 348) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 23, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 349) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 21, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 426) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 28, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 421) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 29, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 419) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 31, rightValue, leftOpndInfo, rightOpndInfo);
        } else if (operator == 420) {
            retVal = WorkEngineUtil.evaluateBooleanExpression(leftValue, 19, rightValue, leftOpndInfo, rightOpndInfo);
        }
        return retVal;
    }

    private static boolean evaluateUnaryBooleanExpression(String leftValue, int operator) {
        boolean flag = false;
        if (operator == 350) {
            // isBlank is true for null, empty and whitespace-only values.
            flag = StringUtils.isBlank(leftValue);
        } else if (operator == 352) {
            // The literal text "null" is treated the same as a real null or an empty string.
            // Whitespace-only text is not, unlike code 350. The null check must stay ahead of
            // equalsIgnoreCase to avoid a NullPointerException.
            if ("null".equals(leftValue) || leftValue == null || leftValue.equalsIgnoreCase("")) {
                flag = true;
            }
        } else if (operator == 353) {
            // Accepts an optional leading "-" and digits with an optional fraction, such as "12",
            // "-5", "3.14", ".5" or "-.5". It rejects "+1", "1." and "1e3". The pattern also
            // matches the empty string, so the empty check is needed to keep "" from counting as
            // numeric. A null value is not numeric.
            flag = leftValue != null && leftValue.matches("^([-]\\.?\\d)?(\\d+)?(\\.\\d+)?$") && !(leftValue.equals(""));
        } else if (operator == 354) {
            // This is the exact complement of code 353, so the empty string counts as non-numeric
            // here, as does a null value.
            flag = leftValue == null || !leftValue.matches("^([-]\\.?\\d)?(\\d+)?(\\.\\d+)?$") || (leftValue.equals(""));
        }
        return flag;
    }

    private static Object evaluateUnaryNumericBuiltInFunction(Object leftVal, int operator) throws WorkFlowExecException, WorkEngineSystemException {
        // Any operator code not listed below returns null.
        Object retVal = null;
        if (operator == 355) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 204);
        } else if (operator == 357) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 209);
        } else if (operator == 358) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 205);
        } else if (operator == 364) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 206);
        } else if (operator == 363) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 210);
        } else if (operator == 356) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 211);
        } else if (operator == 365) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 212);
        } else if (operator == 415) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 213);
        } else if (operator == 416) {
            retVal = WorkEngineUtil.evaluateUnaryNumericBuiltInFunction(leftVal, 214);
        }
        return retVal;
    }

    private static Object evaluateNumericExpression(Object leftValue, int operator, Object rightValue, List leftOpndInfo, List rightOpndInfo, boolean isToLong) throws WorkFlowExecException, WorkEngineSystemException {
        // Any operator code not listed below returns null.
        Object retVal = null;
        if (operator == 360) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 203, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        } else if (operator == 359) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 202, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        } else if (operator == 362) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 200, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        } else if (operator == 361) {
            retVal = WorkEngineUtil.evaluateNumericExpression(leftValue, 201, rightValue, leftOpndInfo, rightOpndInfo, isToLong);
        }
        return retVal;
    }

    /**
     * Renders an expression of any handled personality as text. The meaning of usrFormatID depends
     * on the personality: format and time zone parameters for dates, a separator for lists. It is
     * ignored otherwise. An unhandled personality yields null.
     */
    public static String convertToString(Long leftStringExpID, Long usrFormatID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        int leftExpPers = wfStruct.getExpressionPersonality(leftStringExpID);
        String leftConcatVal = null;
        switch (leftExpPers) {
            case 32:
                Boolean boolVal = evaluateRule(leftStringExpID, wfStruct, context, taskContext, opndInfo);
                leftConcatVal = String.valueOf(boolVal);
                break;
            case 33:
                leftConcatVal = getStringExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo, null);
                break;
            case 34:
                Object val = getNumericExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                if (val != null) {
                    leftConcatVal = val.toString();
                }
                break;
            case 35:
                Date datVal = null;
                String AppFormat = "";
                String UserFormat = "";
                datVal = getDateExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                if (datVal == null) {
                    // A null date becomes the literal text "null", while a null numeric result
                    // leaves the value null.
                    leftConcatVal = "null";
                    break;
                }
                // A Parameter_List_Hash table supplies only the format. With
                // Parameter_List_Values, the first row is the format and the second row is the
                // time zone, and any further rows are ignored. If neither table is present, the
                // format stays "" and the zone stays null.
                if (usrFormatID != null) {
                    DataObject ParamObj = wfStruct.getParameterObject(usrFormatID);
                    Row ParamRow1 = null;
                    Row ParamRow2 = null;
                    Long param_exprID1 = null;
                    Long param_exprID2 = null;
                    String timeZone = null;
                    if (ParamObj.containsTable("Parameter_List_Hash")) {
                        ParamRow1 = ParamObj.getRow("Parameter_List_Hash");
                        param_exprID1 = (Long) ParamRow1.get("EXPRESSION_ID");
                        UserFormat = getStringExpression(param_exprID1, context, wfStruct, taskContext, opndInfo, null);
                    } else if (ParamObj.containsTable("Parameter_List_Values")) {
                        Iterator iterator = ParamObj.getRows("Parameter_List_Values");
                        if (iterator.hasNext()) {
                            ParamRow1 = (Row) iterator.next();
                            param_exprID1 = (Long) ParamRow1.get("EXPRESSION_ID");
                            UserFormat = getStringExpression(param_exprID1, context, wfStruct, taskContext, opndInfo, null);
                        }
                        if (iterator.hasNext()) {
                            ParamRow2 = (Row) iterator.next();
                            param_exprID2 = (Long) ParamRow2.get("EXPRESSION_ID");
                            timeZone = getStringExpression(param_exprID2, context, wfStruct, taskContext, opndInfo, null);
                        }
                    }
                    leftConcatVal = context.getMessage().getClientInterfaceObject().ConvertDateToString(datVal, UserFormat, timeZone);
                    break;
                }
                // Timestamp is a subclass of Date, so this test separates date-time values from
                // plain dates. For example, an application format "dd/MM/yyyy" becomes "dd/MM/yyyy
                // HH:mm:ss".
                if (datVal instanceof Timestamp) {
                    AppFormat = context.getMessage().getClientInterfaceObject().getApplicationDateFormat() + " " + "HH:mm:ss";
                } else {
                    AppFormat = context.getMessage().getClientInterfaceObject().getApplicationDateFormat();
                }
                leftConcatVal = context.getMessage().getClientInterfaceObject().newConvertDateToString(datVal, AppFormat);
                break;
            case 278:
                XMLTemplateData tempObject = getXmlExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                leftConcatVal = tempObject.getParsedXMLContent();
                break;
            case 290:
                leftConcatVal = getDataObjectExpressionString(leftStringExpID, context, wfStruct);
                break;
            case 502:
                HashMap mapValue = getMapExpression(leftStringExpID, context, taskContext, wfStruct, opndInfo);
                leftConcatVal = WorkEngineUtil.mapToString(mapValue, context.getMessage().getClientInterfaceObject().isNestedMapEnabled());
                break;
            case 1200:
                List listValue = getListExpression(leftStringExpID, context, wfStruct, taskContext, opndInfo);
                String separator = null;
                // Only the first Parameter_List_Values row is read as the separator. Without it,
                // null is passed to listToString.
                if (usrFormatID != null) {//separator
                    DataObject ParamObj = wfStruct.getParameterObject(usrFormatID);
                    Row ParamRow1 = null;
                    Long param_exprID1 = null;
                    if (ParamObj.containsTable("Parameter_List_Values")) {
                        Iterator iterator = ParamObj.getRows("Parameter_List_Values");
                        if (iterator.hasNext()) {
                            ParamRow1 = (Row) iterator.next();
                            param_exprID1 = (Long) ParamRow1.get("EXPRESSION_ID");
                            separator = getStringExpression(param_exprID1, context, wfStruct, taskContext, opndInfo, null);
                        }
                    }
                }
                leftConcatVal = WorkEngineUtil.listToString(listValue, separator, context.getMessage().getClientInterfaceObject());
                break;
            default:
                leftConcatVal = null;
                break;
        }
        return leftConcatVal;
    }

    private static Object convertToHex(Long expValue) {
        String exprValue = null;
        // Only the low 32 bits are kept, so 255 gives "ff" and -1 gives "ffffffff".
        int x = expValue.intValue();
        exprValue = Integer.toHexString(x);
        return exprValue;
    }

    /**
     * Returns null for an unhandled personality or when the numeric or date expression yields
     * null.
     */
    private static Long convertToIntegral(Long expID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        int expPers = wfStruct.getExpressionPersonality(expID);
        Long convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                try {
                    // The hex prefix is tested first, so "0x1F" gives 31. Hex digits without the
                    // prefix fall through to the decimal parse and fail. Hex values beyond the
                    // long range throw NumberFormatException from parseLong.
                    if (tempString != null &&  tempString.matches("0[xX][A-Fa-f0-9]+")) {
                        convertVal = Long.parseLong(tempString.substring(2),16);
                    }
                    else if (tempString.contains(".")) {
                            // longValue truncates toward zero, so "12.9" gives 12 and "-12.9"
                            // gives -12.
                            BigDecimal d = new BigDecimal(tempString);
                            convertVal = d.longValue();
                    }
			        else {
                            convertVal = new Long(tempString);
                    }

                } catch (NumberFormatException ne) {
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_INTEGER;
                    params = new Object[]{tempString};
                    // The NumberFormatException reaches the caller unchanged.
                    throw ne;
                }
                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (val != null) {
                    // Going through toString keeps the exact printed value, so 7.8 gives 7 after
                    // truncation. BigDecimal also accepts exponent forms such as "1.0E10".
                    BigDecimal d = new BigDecimal(val.toString());
                    convertVal = d.longValue();
                }
                break;
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (datVal != null) {
                    // A date becomes its epoch time in milliseconds.
                    convertVal = new Long(datVal.getTime());
                }
                break;
            default:
                convertVal = null;
                break;
        }
        return convertVal;
    }

    private static BigDecimal convertToDecimal(Long expID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        int expPers = wfStruct.getExpressionPersonality(expID);
        BigDecimal convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                try {
                    // Accepts forms such as "1.5", "-2" or "1E3". Leading or trailing spaces cause
                    // a NumberFormatException.
                    convertVal = new BigDecimal(tempString);
                } catch (NumberFormatException ne) {
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_DECIMAL;
                    throw ne;
                }
                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (val != null) {
                    convertVal = new BigDecimal(val.toString());
                }
                break;
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (datVal != null) {
                    // A date becomes its epoch milliseconds as a whole decimal.
                    convertVal = new BigDecimal(datVal.getTime());
                }
                break;
            default:
                convertVal = null;
                break;
        }
        return convertVal;
    }

    /**
     * Produces a java.sql.Date with the time of day removed. dateFormatID is evaluated only for
     * string input.
     */
    private static Date convertToDate(Long expID, Long dateFormatID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException, ParseException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        int expPers = wfStruct.getExpressionPersonality(expID);

        java.sql.Date convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                String UsrDateFormat = getStringExpression(dateFormatID, context, wfStruct, taskContext, opndInfo, null);
                HashMap convertDetails = new HashMap(1, 1);
                try {
                    convertVal = WorkEngineUtil.removeTimeComponent(context.getMessage().getClientInterfaceObject().getDateObject(tempString, UsrDateFormat, convertDetails));
                } catch (IllegalArgumentException ie) {
                    out.log(Level.INFO, "Error", ie);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_DATE;
                    throw ie;
                } catch (ParseException je) {
                    out.log(Level.INFO, "Error", je);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_DATE;
                    throw je;
                }

                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                // Only Long and Integer values are converted, and any other numeric type leaves
                // the result null.
                if (val instanceof Long) {
                    long newVal = ((Long) val).longValue();
                    convertVal = WorkEngineUtil.removeTimeComponent(Long.valueOf(newVal));
                } else if (val instanceof Integer) {
                    Integer integerVal = (Integer) val;
                    long tempVal = integerVal.longValue();
                    convertVal = WorkEngineUtil.removeTimeComponent(Long.valueOf(tempVal));
                }
                break;
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                convertVal = WorkEngineUtil.removeTimeComponent(datVal);
                break;
            default:
                convertVal = null;
                break;
        }
        return convertVal;
    }

    /**
     * Produces a Timestamp. zoneID is evaluated before the switch because the numeric branch needs
     * it as well.
     */
    private static Timestamp convertToTime(Long expID, Long timeID, Long zoneID, WorkFlowContext context, WorkFlowStructure wfStruct, TaskContext taskContext, List opndInfo) throws WorkFlowExecException, WorkEngineSystemException, MetaDataException, DataAccessException, ParseException {
        ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};
        String timeZone = getStringExpression(zoneID, context, wfStruct, taskContext, opndInfo, null);
        int expPers = wfStruct.getExpressionPersonality(expID);

        Timestamp convertVal = null;
        switch (expPers) {
            case 33:
                String tempString = getStringExpression(expID, context, wfStruct, taskContext, opndInfo, null);
                String UsrTimeFormat = getStringExpression(timeID, context, wfStruct, taskContext, opndInfo, null);
                HashMap convertDetails = new HashMap(1, 1);
                try {
                    convertVal = context.getMessage().getClientInterfaceObject().getTimeObject(tempString, UsrTimeFormat, convertDetails);
                } catch (IllegalArgumentException ie) {
                    out.log(Level.INFO, "Error", ie);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_TIME;
                    throw ie;
                } catch (ParseException je) {
                    out.log(Level.INFO, "Error", je);
                    params = new Object[]{tempString};
                    errorCode = ErrorCode.UNABLE_TO_CONVERT_STR_TO_TIME;
                    throw je;
                }

                break;
            case 34:
                Object val = getNumericExpression(expID, context, wfStruct, taskContext, opndInfo);
                if (val instanceof Long) {
                    long newVal = ((Long) val).longValue();
                    convertVal = new Timestamp(newVal);
                } else if (val instanceof Integer) {
                    Integer integerVal = (Integer) val;
                    long tempVal = integerVal.longValue();
                    convertVal = new Timestamp(tempVal);
                }
                // Numeric values are taken as server time and shifted to the requested or application time zone.
                if (timeZone == null || timeZone.trim().equals("")) {
                    timeZone = context.getMessage().getClientInterfaceObject().getApplicationTimeZone();
                }
                TimeZone fromTimeZone = WorkEngineUtil.getServerTimeZone();
                // The numeric branch returns here so that the zone shift below is not applied a
                // second time.
                return context.getMessage().getClientInterfaceObject().convertTimeZone(convertVal, fromTimeZone.getID(), timeZone);
            case 35:
                Date datVal = getDateExpression(expID, context, wfStruct, taskContext, opndInfo);
                convertVal = new Timestamp(datVal.getTime());
                break;
            default:
                convertVal = null;
                break;
        }
        // String and date results are shifted only when a non-blank zone was supplied. Otherwise
        // they are returned as produced.
        if (convertVal != null) {
            if (timeZone != null && !timeZone.trim().equals("")) {
                convertVal = context.getMessage().getClientInterfaceObject().convertTimeZone(convertVal, timeZone);
            }
        }
        return convertVal;
    }

    // A parameter2 of -1 means "up to the end of the string".
	private static String getSubString(String inputVal, Long parameter1, Long parameter2)throws WorkFlowExecException
	{
		ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[]{};

				// Indices follow String.substring, with the end being exclusive. For example,
				// "workflow" with 2 and 5 gives "rkf", and equal indices give "".
				if(parameter2.longValue()!=-1L)
				{
					// An end index before the start is rejected, and so is an end index past the
					// length.
					if(parameter2 < parameter1)
					{
						errorCode = ErrorCode.ERR_EVAL_SUB_STRING_START_INDEX_G_END_INDEX;
						params = new Object[]{parameter1, parameter2};
						throw new WorkFlowExecException();
					}
					if(parameter2 > inputVal.length())
					{
						errorCode = ErrorCode.ERR_EVAL_SUB_STRING_END_INDEX_L_STR_LENGTH;
						params = new Object[]{parameter2, inputVal.length()};
						throw new WorkFlowExecException();
					}
					// A negative start is not checked above and surfaces as a
					// StringIndexOutOfBoundsException from substring.
					return inputVal.substring(parameter1.intValue(), parameter2.intValue());
				}
				else
				{
					// A start equal to the length is allowed and yields "". A start past the
					// length is rejected.
					if(parameter1 > inputVal.length())
					{
						errorCode = ErrorCode.ERR_EVAL_SUB_STRING_START_INDEX_L_STR_LENGTH;
						params = new Object[]{parameter1, inputVal.length()};
						throw new WorkFlowExecException();
					}
					return inputVal.substring(parameter1.intValue());
				}
	}
}
