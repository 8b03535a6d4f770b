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
import com.adventnet.persistence.internal.UniqueValueHolder;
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
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.service.ClientServiceInterface;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.TaskToExpressionUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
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

/**
 * Static evaluator for numeric workflow expressions. Apart from the logger and the client service,
 * all state comes from the context, structure and task context passed in.
 */
public class WorkEngineRuleEvaluator
{
    private static Logger out = Logger.getLogger(WorkEngineRuleEvaluator.class.getName());
    /**
     * The client service is fetched once, when the class loads. It serves the aggregate cache and
     * the decimal length lookups.
     */
    private static ClientServiceInterface clientService = ClientServiceFactory.getInstance();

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

}
