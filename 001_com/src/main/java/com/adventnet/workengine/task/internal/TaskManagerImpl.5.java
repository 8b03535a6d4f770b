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

/**
 * Task handling that writes evaluated expression values into data object variables bound to nviews
 * or personalities.
 */
public class TaskManagerImpl implements TaskManager
{
    private static Logger out = Logger.getLogger(TaskManagerImpl.class.getName());
    
    ClientInterface clientInterface = null;
    
   /**
    * Modifies the data object if the variable personality is Nview variable.
    * @param taskTemplateID The upd_DataObj_Var_Task Object template ID 
    * @param wfContext The wfContext which stores the Message Context
    * @param wfStruct The WorkFlowStructure instance
    * @param spWfExec The WorkFlowExec instance
    * @param opndInfo The List of Operand informations
    * @param updVarDO Upd_DataObj_Var_Task
    * @param dOVarTables Task_DataObject_Tables instance
    * @param dOVarColumns Task_DataObject_Columns instance 
    */
    public void updateNviewVariableTask(Long taskTemplateID, WorkFlowContext wfContext, TaskContext context, WorkFlowStructure wfStruct,
            WorkFlowExec spWfExec, List opndInfo, Row updVarDO, Row dOVarTables, Row dOVarColumns)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {

        // Get the value expression from Upd_DataObj_Var_Task
        Long columnValExpr = (Long) updVarDO.get("VALUE_EXPRESSION_ID");

        // Get column name from Task_DataObject_Columns
        String columnName = (String) dOVarColumns.get("COLUMN_NAME");

        // The target variable, table and array index come from Task_DataObject_Tables. pathObject
        // stays null unless a PATH_ID is set.
        Long updTemplateID = (Long) dOVarTables.get("TEMPLATE_ID");
        String updVariableName = (String) dOVarTables.get("VARIABLE_NAME");
        String updTableName = (String) dOVarTables.get("TABLE_NAME");
        Integer updTableIndex = (Integer) dOVarTables.get("TABLE_ARRAY_INDEX");
        Long pathID = (Long) dOVarTables.get("PATH_ID");
        DataObject pathObject = null;
        if (pathID != null) {
            pathObject = wfStruct.getSpecificPathObject(pathID);
        }
        String updTemplateName = wfContext.getMessage().getNameByID(updTemplateID);
        Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
        String nViewName = (String) dataObjRow.get("VIEW_NAME");
        // The expression personality selects the evaluator in the switch below.
        int updExpPersonality = wfStruct.getExpressionPersonality(columnValExpr);
        Long argID = (Long) updVarDO.get("ARGUMENT_ID");
        Long compID = null;
        // When the passed row has no argument ID, the stored row for this task template is read.
        // If that also has none, a new argument is created from the view column.
        if (argID == null) {
            // Look the argument up again in the database
            SelectQuery query = new SelectQueryImpl(new Table("Upd_DataObj_Var_Task"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria ct = new Criteria(new Column("Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID"), taskTemplateID, 0);
            query.setCriteria(ct);
            Row updRow = PersistenceUtil.getPersistence().get(query).getRow("Upd_DataObj_Var_Task");
            argID = (Long) updRow.get("ARGUMENT_ID");
            if (argID == null) {
                // column_name refers to the column name in nview , nview can have group field column
                Row argListRow = ClientServiceFactory.getInstance().updateDataObjVarTable(nViewName, "FORMCOMPONENTID", updTableName, columnName, updVarDO, pathObject);
                argID = (Long) argListRow.get("ARGUMENT_ID");
                // ARGUMENT_VALUE holds the component ID as a string, and Long.parseLong throws if
                // it is not a whole number.
                compID = Long.parseLong((String) argListRow.get("ARGUMENT_VALUE"));
                wfStruct.setArgumentObject(argID, "FORMCOMPONENTID", (String) argListRow.get("ARGUMENT_VALUE"));
            } else {
                query = new SelectQueryImpl(new Table("Arguments_List"));
                query.addSelectColumn(new Column(null, "*"));
                ct = new Criteria(new Column("Arguments_List", "ARGUMENT_ID"), argID, 0);
                query.setCriteria(ct);
                Row argListRow = PersistenceUtil.getPersistence().get(query).getRow("Arguments_List");
                compID = Long.parseLong((String) argListRow.get("ARGUMENT_VALUE"));
                wfStruct.setArgumentObject(argID, "FORMCOMPONENTID", (String) argListRow.get("ARGUMENT_VALUE"));
            }
            // Records each returned component type in wfStruct under its component ID.
            Set<Long> compIDs = new HashSet<>();
            compIDs.add(compID);
            Map compMap = ClientServiceFactory.getInstance().getFormComponentType(compIDs);
            Iterator<Map.Entry<Long, Integer>> entries = compMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Long, Integer> entry = entries.next();
                wfStruct.setCompIDVsType(entry.getKey(), entry.getValue().intValue());
            }
        } else {
            Map argMap = wfStruct.getArgumentObject(argID);
            // compID stays null when the cached argument has no FORMCOMPONENTID entry.
            if (argMap.containsKey("FORMCOMPONENTID")) {
                compID = Long.valueOf((String) argMap.get("FORMCOMPONENTID"));
            }
        }
        boolean isTempDO = wfContext.getMessage().getDOCriteriaExpression(updTemplateID, updVariableName) == null;
        boolean isGroupField = wfContext.getMessage().getClientInterfaceObject().isGroupTable(updTableName);
        // Join details are built once per task template and cached in wfStruct. Later calls for
        // the same template reuse the cached map without looking at pathID or the table name
        // again.
        HashMap joinDetailsHash = wfStruct.getJoinDetailMap(taskTemplateID);
        if (joinDetailsHash == null) {
            JoinDetail joinDetail = new JoinDetail();
            // A path, when given, takes precedence over the table name for the join.
            if (pathID != null) {
                joinDetail.addPathID(pathID);
            } else {
                joinDetail.addTableName(updTableName);
            }
            // Group tables join through the view column bound to the variable; other tables use
            // the view's join details.
            if (isGroupField) {
                String updColumnName = wfContext.getMessage().getClientInterfaceObject().getColumnName(nViewName, updVariableName);
                joinDetailsHash = JoinUtil.addGroupJoinDetails(nViewName, updColumnName, joinDetail);
            } else {
                joinDetailsHash = JoinUtil.addJoinDetails(wfStruct, nViewName, joinDetail);
            }
            wfStruct.addJoinDetailMap(taskTemplateID, joinDetailsHash);
        }
        // If expression type is null, then set the column to null
        switch (updExpPersonality) {
            case 32: {
                // This branch stores the Boolean result of a rule.
                Boolean value = WorkEngineRuleEvaluator.evaluateRule(columnValExpr, wfStruct, wfContext, context, opndInfo);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
            case 34: {
                Object value = WorkEngineRuleEvaluator.getNumericExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                try {
                    int len = ClientServiceFactory.getInstance().getDecimalLength(Long.parseLong(nViewName), columnName);
                    if (len > 0) {
                        // Rounds to the column's decimal length with half-down rounding and stores
                        // the result as a Double. With len 2, 2.345 becomes 2.34 and 2.346 becomes
                        // 2.35. If the value is not a BigDecimal, is null, or the view name is not
                        // numeric, the catch below takes over and the value is written unrounded.
                        String val = ((BigDecimal) (value)).setScale(len, BigDecimal.ROUND_HALF_DOWN).toString();
                        value = Double.parseDouble(val);
                    }
                } catch (Exception e) {
                    out.log(Level.SEVERE, "Error while converting decimal to sepcified decimal length", e);
                }
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
            case 35: {
                Date value = WorkEngineRuleEvaluator.getDateExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                TableDefinition tab = MetaDataUtil.getTableDefinitionByName(updTableName);
                String colType = tab.getColumnType(columnName);
                // Only DATE and DATETIME columns are written. For any other column type this
                // branch writes nothing.
                if (colType.equals("DATE")) {
                    updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                } else if (colType.equals("DATETIME")) {
                    Timestamp timeValue = null;;
                    if (value != null) {
                        timeValue = new Timestamp(value.getTime());
                        // DATETIME values go through the client's time-zone conversion, while DATE
                        // values are written as evaluated.
                        timeValue = (Timestamp) wfContext.getMessage().getClientInterfaceObject().getConvertedTimeZone(timeValue, true);
                    }
                    updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, timeValue, pathObject, false, isGroupField);
                }
                break;
            }
            case 33: {
                String value = WorkEngineRuleEvaluator.getStringExpression(columnValExpr, wfContext, wfStruct, context, opndInfo, null);
                int compType = wfStruct.getCompType(compID);
                // Filtering depends on the component type and is skipped for null, which is
                // written as is.
                value = (value != null) ? ClientServiceFactory.getInstance().filterXssInValAddedViaScript(compType, value) : value;
                boolean isFileUpload = ClientServiceFactory.getInstance().isFileUploadField(compType);
                // For uploaded files, the stored size is added to the client's size limit and the
                // path is recorded. A failure there is logged at INFO and the value is still
                // written.
                if (isFileUpload && (value != null)) {
                    String appOwner = (String) wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN");
                    try {
                        ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
                        // The file is looked up under the admin ZUID, with a leading slash added
                        // to the stored value.
                        Long fileSize = ClientServiceFactory.getInstance().getFileSize(clientInterface.getAdminZUID().toString(), "/" + value);
                        clientInterface.getFileSizeLimit().updateFileSize(fileSize, true);
                        clientInterface.getFileSizeLimit().addFilePath(value);
                    } catch (Exception ex) {
                        out.log(Level.INFO, "Error", ex);
                    }
                }
                boolean isSystemLookupField = ClientServiceFactory.getInstance().isSystemLookupField(compType);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, isFileUpload, isGroupField, isSystemLookupField);
                break;
            }
            case 73: {
                String value = WorkEngineRuleEvaluator.getComposedPattern(columnValExpr, wfContext, wfStruct, context, opndInfo);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
            case 225: {
                // Writes null to the column without evaluating the expression.
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, null, pathObject, false, isGroupField);
                break;
            }
            default: {// rest for the case when value is a list
                // Every personality not listed above is evaluated as a list.
                List value = WorkEngineRuleEvaluator.getListExpression(columnValExpr, wfContext, wfStruct, context, opndInfo);
                updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, false, isGroupField);
                break;
            }
        }

    }
    
    /**
     * Only the first primary-key column is returned, so for a composite key the criteria built
     * from it restricts on that column alone.
     */
    private String getFirstPkColumn(String tableName)  throws MetaDataException{
        return (String)(MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0));
    }
    
    /**
     * To construct a criteria with all the pk column values retrieved by using a search query
     * for updating template object variable which is bound to an nview/personality variable
     */
    private Criteria getStaticPKCriteriaForView(WorkFlowContext wfContext, Long templatesID, String variableName, Criteria ct, List sortColumns, Range range, HashMap joinDetailsHash)
    throws DataAccessException, MetaDataException
    {
        Row inDataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID, variableName);
        boolean isNView = true;
        DataObject dataObject = PersistenceUtil.getPersistence().constructDataObject ();
        Criteria returnCr = null;
        String criteriaTable = null;
        // Personality variables are fetched as a personality and keyed on its dominant table. Any
        // other row is treated as an nview named by VIEW_NAME.
        if(inDataObjRow.getTableName().equals("Personality_Variables"))
        {
            isNView = false;
            String persName = (String)inDataObjRow.get("PERSONALITY_NAME");
            dataObject = PersistenceUtil.getCachedView(persName, ct, sortColumns, range, joinDetailsHash, false,0);
            criteriaTable = PersistenceUtil.getDominantTableForPersonality(persName);
        }
        else
        {
            isNView = true;
            String viewName = (String)inDataObjRow.get("VIEW_NAME");
            dataObject = PersistenceUtil.getCachedView(viewName, ct, sortColumns, range, joinDetailsHash, true, 0);
            criteriaTable = PersistenceUtil.getDominantTableofView(viewName);
        }
        // Only rows of the dominant table contribute key values.
        Iterator<Row> itr = dataObject.getRows(criteriaTable);
        String pkColumn = getFirstPkColumn(criteriaTable);
        List pkValueList = new ArrayList();
        while( itr.hasNext())
        {
            Row criteriaTableRow = (Row) itr.next();
            pkValueList.add(criteriaTableRow.get(pkColumn));
        }
        if( pkValueList.isEmpty())
        {
            // A criteria that matches no row
            returnCr = new Criteria(new Column(criteriaTable,pkColumn),null,0);
            returnCr = returnCr.and(new Criteria(new Column(criteriaTable,pkColumn),null,1));
        }
        else
        {
            Object [] pkColumnValues = pkValueList.toArray();
            // A single IN criteria over every key value found, with duplicates kept as returned.
            returnCr = new Criteria(new Column(criteriaTable,pkColumn), (Object[])pkColumnValues,8);
        }
        return returnCr;
    }
    
    /**
     * Gives the array of string that can be embedded in js
     * @param inputList
     * @param wfContext
     * @return 
     */
    public static String convertToJsArray(List inputList, WorkFlowContext wfContext) {
        StringBuffer returnStr = new StringBuffer("new makeList(");
        for (int i = 0; i < inputList.size(); i++) {
            if (i != 0) {
                returnStr.append(", ");
            }
            Object val = inputList.get(i);
            String inputlistValue = (val instanceof Date) ? WorkEngineUtil.getDateString((Date) val, wfContext.getMessage().getClientInterfaceObject()) : "" + val;
            // Each double quote is escaped with a backslash so it cannot end the string literal.
            returnStr.append("\"" + (inputlistValue).replaceAll("\"", "\\\\\"") + "\"");
        }
        returnStr.append(")");
        return returnStr.toString();
    }
}
