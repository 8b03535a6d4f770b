/*
 * Carries out the workflow step that assigns an evaluated expression to one column of an n-view
 * data object variable. It also holds helpers that build view criteria, render lists for the
 * client and log large collections. updateNviewVariableTask first resolves the form component
 * behind the target column, reading argument rows from the database only when the task row carries
 * no argument ID. It builds and caches join details per task template in the shared
 * WorkFlowStructure. It then evaluates the value expression according to its personality code,
 * adapts the result to the column (XSS filter, decimal scale, time zone) and passes it to
 * updateNviewVariableValue.
 */
package com.adventnet.workengine.task.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskManagerImpl implements TaskManager {
    
    private static Logger logger = Logger.getLogger(TaskManagerImpl.class.getName());
    /**
     * Instance field; the file-upload branch of updateNviewVariableTask declares a local variable
     * with the same name, so that branch never reads or writes this field.
     */
    ClientInterface clientInterface = null;
    /**
     * Executes the Update Variable task for an n-view data object variable.
     */
    public void updateNviewVariableTask(Long taskTemplateID, WorkFlowContext wfContext, TaskContext context, WorkFlowStructure wfStruct, WorkFlowExec spWfExec, List opndInfo, Row updVarDO, Row dOVarTables, Row dOVarColumns) throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {
        /*
         * Get necessary information from value expression id
         */
        Long columnValExpr = (Long) updVarDO.get("VALUE_EXPRESSION_ID");
        // The target column comes from the column row, and the target table, variable and optional
        // path come from the table row; PATH_ID may be null.
        String columnName = (String) dOVarColumns.get("COLUMN_NAME");
        Long updTemplateID = (Long) dOVarTables.get("TEMPLATE_ID");
        String updVariableName = (String) dOVarTables.get("VARIABLE_NAME");
        String updTableName = (String) dOVarTables.get("TABLE_NAME");
        Integer updTableIndex = (Integer) dOVarTables.get("TABLE_ARRAY_INDEX");
        Long pathID=(Long) dOVarTables.get("PATH_ID");
	DataObject pathObject=null;
		// With no path, pathObject stays null; it is still passed to the component lookup and to
		// every updateNviewVariableValue call below.
		if(pathID!=null)
		{
			pathObject=wfStruct.getSpecificPathObject(pathID);
		}
        String updTemplateName = wfContext.getMessage().getNameByID(updTemplateID);
        /*
         * Get the information about the VARIABLE_NAME
         */
        Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
        String nViewName = (String) dataObjRow.get("VIEW_NAME");
	// The personality code of the value expression selects the switch case below, and so which
	// evaluator produces the value.
	int updExpPersonality = wfStruct.getExpressionPersonality(columnValExpr);
        Long argID=(Long) updVarDO.get("ARGUMENT_ID"); 
        Long compID=null;
        // Without an argument ID on the task row, the component ID is resolved through the
        // database and client service and stored in wfStruct; with one, only the cached argument
        // map is consulted.
        if(argID==null)
        {
            SelectQuery query = new SelectQueryImpl(new Table("Upd_DataObj_Var_Task"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria ct = new Criteria(new Column("Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0);
            query.setCriteria(ct);
            // Reads the persisted Upd_DataObj_Var_Task row of this task template to look for an
            // ARGUMENT_ID there.
            Row updRow=PersistenceUtil.getPersistence().get(query).getRow("Upd_DataObj_Var_Task");
            argID=(Long) updRow.get("ARGUMENT_ID");
            if(argID==null)
            {
                // The client service returns a row whose ARGUMENT_VALUE holds the component ID as
                // a decimal string, so "1234" becomes 1234; a non-numeric value throws
                // NumberFormatException.
                Row argListRow=ClientServiceFactory.getInstance().updateDataObjVarTable(nViewName, "FORMCOMPONENTID", updTableName, columnName, updVarDO, pathObject);
                argID=(Long) argListRow.get("ARGUMENT_ID");
                compID=Long.parseLong((String)argListRow.get("ARGUMENT_VALUE"));
                // Caches the argument so getArgumentObject later finds FORMCOMPONENTID, which the
                // else branch below depends on.
                wfStruct.setArgumentObject(argID,"FORMCOMPONENTID", (String)argListRow.get("ARGUMENT_VALUE"));
                
            }
            else {
            
                query = new SelectQueryImpl(new Table("Arguments_List"));
                query.addSelectColumn(new Column(null, "*"));
                ct = new Criteria(new Column("Arguments_List", "ARGUMENT_ID"), argID, 0);
                query.setCriteria(ct);
                
                Row argListRow=PersistenceUtil.getPersistence().get(query).getRow("Arguments_List");
                compID=Long.parseLong((String)argListRow.get("ARGUMENT_VALUE"));
                wfStruct.setArgumentObject(argID,"FORMCOMPONENTID", (String)argListRow.get("ARGUMENT_VALUE"));
            }
            // Looks up the type of this one component and records each returned ID-to-type pair in
            // wfStruct, where getCompType reads it in the string case.
            Set<Long> compIDs = new HashSet<Long>();
            compIDs.add(compID);
            Map compMap = ClientServiceFactory.getInstance().getFormComponentType(compIDs);
            Iterator<Map.Entry<Long, Integer>> entries = compMap.entrySet().iterator();
            while (entries.hasNext()) {
              Map.Entry<Long, Integer> entry = entries.next();
              wfStruct.setCompIDVsType(entry.getKey(),entry.getValue());
            }
        }
        else
        {
            Map argMap = wfStruct.getArgumentObject(argID);
            // If the cached map has no FORMCOMPONENTID, compID stays null and is passed on as
            // null.
            if(argMap.containsKey("FORMCOMPONENTID"))
            {
                compID=Long.valueOf((String) argMap.get("FORMCOMPONENTID"));
            }
        }
        boolean isTempDO=(wfContext.getMessage().getDOCriteriaExpression(updTemplateID,updVariableName)==null);
        // Decides which JoinUtil builder is used below: group tables build joins from the view
        // column of the variable.
        boolean isGroupField = (wfContext.getMessage().getClientInterfaceObject()).isGroupTable(updTableName);
                    /*
                     * Calculate join details for this nview variable
                     */
         HashMap joinDetailsHash =wfStruct.getJoinDetailMap(taskTemplateID);
         // Join details are built only when none are cached for this task template, then stored,
         // so each template computes them once per WorkFlowStructure.
         if(joinDetailsHash==null)
         {
             JoinDetail joinDetail=new JoinDetail();
             // A stored path takes precedence; otherwise the join is seeded with the target table
             // name.
             if(pathID!=null)
             {
                 joinDetail.addPathID(pathID);
             }
             else
             {
                joinDetail.addTableName(updTableName);
             }
             if (isGroupField) {
                    
                    String updColumnName = wfContext.getMessage().getClientInterfaceObject().getColumnName(nViewName, updVariableName);
                    joinDetailsHash = JoinUtil.addGroupJoinDetails(nViewName, updColumnName, joinDetail);
                } else {
                    joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
                }
                
                
                
                wfStruct.addJoinDetailMap(taskTemplateID,joinDetailsHash);
         }
         
         // Each case evaluates the expression with the evaluator for its result type and hands the
         // value to updateNviewVariableValue; the default case sits between cases but still runs
         // only for codes other than 32, 33, 34, 35, 73 and 225.
         switch (updExpPersonality) {
            case 32:

                Boolean value = WorkEngineRuleEvaluator.evaluateRule(columnValExpr, wfStruct, wfContext, context, opndInfo);
 		updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField, compID);

                break;

            case 33:
                String value1 = WorkEngineRuleEvaluator.getStringExpression(columnValExpr, wfContext, wfStruct, context, opndInfo,null);
                int compType=wfStruct.getCompType(compID);
                // String values go through the client's XSS filter for this component type; a null
                // result skips the filter and is written as null.
                value1 = value1 != null ? ClientServiceFactory.getInstance().filterXssInValAddedViaScript(compType, value1) : value1;
                boolean isFileUpload = ClientServiceFactory.getInstance().isFileUploadField(compType);
                // For file-upload fields the value is treated as a file path: its size, looked up
                // under "/" plus the value, is passed to the client's file size limit and the path
                // recorded there; any failure is only logged and the update still goes ahead.
                if(isFileUpload && value1!=null)
		{
			String mickeyAdmin=(String) wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN");
			try
			{
				ClientInterface clientInterface= wfContext.getMessage().getClientInterfaceObject();
				Long fileSize= ClientServiceFactory.getInstance().getFileSize(clientInterface.getAdminZUID().toString(),"/"+value1);
				clientInterface.getFileSizeLimit().updateFileSize(fileSize,true);
				clientInterface.getFileSizeLimit().addFilePath(value1);
			}
			catch(Exception ex)
			{
				logger.log(Level.INFO,"Error",ex);
			}
		}
                boolean isSystemLookupField = ClientServiceFactory.getInstance().isSystemLookupField(compType);
                // Only this case calls the overload that also takes the system-lookup flag.
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value1, pathObject, isFileUpload,isGroupField, compID, isSystemLookupField);

                break;

            case 34:
                Object value2 = WorkEngineRuleEvaluator.getNumericExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                try {
                    // Rounds numeric results to the decimal length of the column with BigDecimal
                    // rounding mode 5 (ROUND_HALF_DOWN), then stores them as a Double; with length
                    // 2, 2.345 gives 2.34 and 2.346 gives 2.35. A length of zero or less skips
                    // rounding, and any exception (a non-numeric view name, a value that is not a
                    // BigDecimal) is logged and the value passes unrounded.
                    int len = ClientServiceFactory.getInstance().getDecimalLength(Long.parseLong(nViewName), columnName);
                    if (value2 != null && len > 0) {

                        logger.log(Level.SEVERE, "value for coversion in updateNviewVariableTask ::: " + value2 + "   length ::: " + len);
                        String val = ((BigDecimal) value2).setScale(len, 5).toString();
                        value2 = Double.parseDouble(val);

                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Error while converting decimal to sepcified decimal length", e);
                }
		updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value2, pathObject, false, isGroupField, compID);

                break;

            case 35:
                Date value3 = WorkEngineRuleEvaluator.getDateExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                // The SQL type of the column decides the form of the date: DATE columns take the
                // Date as is, DATETIME columns take a Timestamp converted by the client's time
                // zone conversion, and for any other type nothing is written.
                TableDefinition tab = MetaDataUtil.getTableDefinitionByName(updTableName);
                String colType = tab.getColumnType(columnName);
                if (colType.equals("DATE")) {
		    updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value3, pathObject, false, isGroupField, compID);
                } else if (colType.equals("DATETIME")) {
                    java.sql.Timestamp timeValue = null;
                    // A null date stays null instead of being converted.
                    if(value3 != null) {
                        timeValue = new Timestamp(value3.getTime());
                        timeValue = (Timestamp) ((wfContext.getMessage()).getClientInterfaceObject()).getConvertedTimeZone(timeValue, true);
                    }
		    updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, timeValue, pathObject, false, isGroupField, compID);
                }

                break;

            default:
                // Any personality without its own case is evaluated as a list expression.
                List value4 = WorkEngineRuleEvaluator.getListExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);	
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value4, pathObject, false, isGroupField, compID);
                break;
            case 73:
    		String value7 = WorkEngineRuleEvaluator.getComposedPattern(columnValExpr, wfContext, wfStruct, context, opndInfo);	
    		updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value7, pathObject, false, isGroupField, compID);
            break;
	    case 225:
		    // This code clears the column by writing null without evaluating the expression.
		    updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, null, pathObject, false, isGroupField, compID);

	    break;
        }
    }
    
    /**
     * Returns only the first column of the table's primary key; for a composite key the other key
     * columns play no part in the criteria built from it.
     */
    private String getFirstPkColumn(String tableName) throws MetaDataException {

        return (String) MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);
    }
    

    /**
     * Runs the variable's personality or n-view with the given criteria, sort columns, range and
     * join details, then reduces the result to a criteria on the first primary-key column of the
     * dominant table, over the keys found. A variable whose row comes from Personality_Variables
     * is read through PERSONALITY_NAME; any other is read through VIEW_NAME, and the boolean
     * passed to getCachedView differs between the two.
     */
    private Criteria getStaticPKCriteriaForView(WorkFlowContext wfContext, Long templatesID, String variableName, Criteria ct, List sortColumns, Range range, HashMap joinDetailsHash) throws DataAccessException, MetaDataException {

        Row inDataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID, variableName);


        boolean isNView = true;
        DataObject dataObject = PersistenceUtil.getPersistence().constructDataObject();
        Criteria returnCr = null;

        String criteriaTable = null;
        if (inDataObjRow.getTableName().equals("Personality_Variables")) {
            isNView = false;
            String persName = (String) inDataObjRow.get("PERSONALITY_NAME");
            dataObject = PersistenceUtil.getCachedView(persName, ct, sortColumns, range,joinDetailsHash, false, 0);
            criteriaTable = PersistenceUtil.getDominantTableForPersonality(persName);

        } else {
            isNView = true;
            String viewName = (String) inDataObjRow.get("VIEW_NAME");
            dataObject = PersistenceUtil.getCachedView(viewName, ct, sortColumns, range,joinDetailsHash, true, 0);
            criteriaTable = PersistenceUtil.getDominantTableofView(viewName);

        }


        // Collects the first key value of every dominant-table row in the result, in iteration
        // order; duplicates are kept.
        Iterator<Row> itr = dataObject.getRows(criteriaTable);
        String pkColumn = this.getFirstPkColumn(criteriaTable);
        List pkValueList = new ArrayList();

        while (itr.hasNext()) {
            Row criteriaTableRow = itr.next();
            pkValueList.add(criteriaTableRow.get(pkColumn));
        }

        if (pkValueList.isEmpty()) {
            // No rows: a criteria that can never match
            returnCr = new Criteria(new Column(criteriaTable, pkColumn), null, 0);
            returnCr = returnCr.and(new Criteria(new Column(criteriaTable, pkColumn), null, 1));
        } else {

            // Builds the criteria against an array of all collected key values, so rows with keys
            // 5 and 9 give a criteria over {5, 9}.
            returnCr = new Criteria(new Column(criteriaTable, pkColumn), pkValueList.toArray(), 8);
        }
        return returnCr;
    }
    
    /**
     * Renders the list as a JavaScript constructor call, quoting every element. Dates are
     * formatted for the client, and backslashes, double quotes and line breaks are escaped. For example, ["a",
     * 5] gives new makeList("a", "5"), and an empty list gives new makeList(). A null element is
     * rendered as "null".
     */
    public static String convertToJsArray(List inputList,WorkFlowContext wfContext){
		StringBuffer returnStr = new StringBuffer("new makeList(");
		for(int i=0 ;i<inputList.size(); i++){
			if(i!=0){
				returnStr.append(", ");
			}
                        Object val = inputList.get(i);
                        // Dates use the client's date formatting; every other value, null
                        // included, is turned into text by string concatenation.
                        String inputlistValue = val instanceof Date?WorkEngineUtil.getDateString((Date) val, wfContext.getMessage().getClientInterfaceObject()):""+val;
                            
			// Backslashes are escaped first so the backslashes added by the later replacements are
			// not doubled; U+2028 and U+2029 are escaped because JavaScript treats them as line
			// terminators inside string literals.
			returnStr.append("\"" + inputlistValue.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + "\"");
		}
		returnStr.append(")");
		return returnStr.toString();
	}


    /**
     * Logs a SEVERE performance warning with the size when the list holds more than 1000 elements;
     * exactly 1000 logs nothing. A null list throws NullPointerException, which is caught and
     * logged without a size.
     */
    public void listLogger(List list) {
        try {
            if (list.size() > 1000) {
                logger.log(Level.SEVERE, ":: Perf Max List size logger :: {0}", list.size());
            }
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Perf Max List size logger Excpetion");
        }
    }
    
    /**
     * Applies the listLogger check to the map's entry count, with the same threshold and message
     * text.
     */
    public void mapLogger(Map map) {
        try {
            if (map.size() > 1000) {
                logger.log(Level.SEVERE, ":: Perf Max List size logger :: {0}", map.size());
            }
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Perf Max List size logger Excpetion");
        }
    }
}
