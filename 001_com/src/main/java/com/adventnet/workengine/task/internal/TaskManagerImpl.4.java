package com.adventnet.workengine.task.internal;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskManagerImpl implements TaskManager {

    private static Logger out = Logger.getLogger(TaskManagerImpl.class.getName());

    ClientInterface clientInterface = null;

    /**
     * Writes value into columnName of updTableName within resultant and stamps the dominant row's
     * audit columns. When the column sits in a related table, the dominant row's relation rows are
     * replaced with one per value. Only existing records are written to the database here.
     */
    private void handleRelationShipInView(WorkFlowStructure wfStruct, WorkFlowContext wfContext,
                                          WorkFlowMessage message, DataObject resultant,
                                          String dominantTable, String updTableName,
                                          String columnName,
                                          Object value, DataObject pathObject, Row domTableRow,
                                          boolean isNew,boolean isFileUpload,boolean isGroupField, boolean isSystemLookupField)
            throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException {

        String loginUser = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USER");
        String loginMailID = (String) message.getTemplateData("SYSTEM_CONSTANTS", "MICKEY_USERMAILID");
        String ipAddress = (String) message.getTemplateData("SYSTEM_CONSTANTS", "CURRENT_IP_ADDRESS");


        // This stays ERR_UPDATE_VALUE unless a value row is missing on an existing record.
        ErrorCode errorCode = ErrorCode.ERR_UPDATE_VALUE;
        ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
        Object[] params = {value};
        try {
            Object initialRelObj = null;
            try {
                // This snapshot is used only in the failure mail. If cloning fails it stays null
                // and the update still goes ahead.
                initialRelObj = resultant.clone();
            } catch (Exception e) {
                out.log(Level.SEVERE, "Error", e);
            }


            if (dominantTable.equals(updTableName)) {

                // For a new record with a supplied dominant row, that row is edited rather than
                // the one looked up in resultant.
                Row theRow = isNew && domTableRow != null ? domTableRow : resultant.getRow(updTableName);
                
                // A replaced upload frees the old file's size from the file size limit
                if(isFileUpload) {
                    String oldPath= (String)theRow.get(columnName);
                    if(oldPath!=null && !oldPath.equals("") && !oldPath.equals( value ) ) {
                        Long fileSize = ClientServiceFactory.getInstance().getFileSize( clientInterface.getAdminZUID().toString(),"/"+oldPath);
                        if(fileSize!=null) {
                            clientInterface.getFileSizeLimit().updateFileSize(fileSize, false);
                        }
                    }
                }

                if(isSystemLookupField) {
                    // A system lookup field stores the user id resolved from the value's string
                    // form, not the value itself.
                    theRow.set(columnName, clientInterface.getUserId(String.valueOf(value)));
                }
                else {
                    theRow.set(columnName, value);
                }
                
                // Audit columns depend on the form kind. Older forms get MODIFIED_USER, plus
                // MODIFIED_USER_ID once migrated, and new forms get only MODIFIED_USER_ID.
                boolean isNewForm = clientInterface.isNewForm(theRow.getTableName());
                if (!isNewForm) {
                    if (clientInterface.isMigratedForm(theRow.getTableName())){
                        theRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                    }
                    theRow.set("MODIFIED_USER", loginUser);
                } else {
                    theRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                }
                theRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
                theRow.set("MODIFIED_USER_IP_ADDRESS", ipAddress);
                
                resultant.updateRow(theRow);

                // A new record is changed only in memory. Writing it is left to whoever saves the
                // new data object.
                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }
            } else if (isGroupField) {
                Row theRow = resultant.getRow(updTableName);
                theRow.set(columnName, value);
                // The dominant row is stamped only if resultant holds it. Here a migrated older
                // form gets no MODIFIED_USER_ID.
                if (resultant.getRow(dominantTable) != null) {
                    Row row = resultant.getRow(dominantTable);
                    boolean isNewForm = clientInterface.isNewForm(row.getTableName());
                    if (!isNewForm) {
                        row.set("MODIFIED_USER", loginUser);
                    } else {
                        row.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                    }
                    row.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
                    row.set("MODIFIED_USER_IP_ADDRESS", ipAddress);
                    resultant.updateRow(row);
                }
                resultant.updateRow(theRow);
                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }
            } else {
                List updTableRowList = new ArrayList();
                List existingRelRowList = new ArrayList();

                Row dominantTableRow = isNew && domTableRow != null ? domTableRow : resultant.getRow(dominantTable);

                boolean isNewForm = clientInterface.isNewForm(dominantTableRow.getTableName());
                if (!isNewForm) {
                    if (clientInterface.isMigratedForm(dominantTableRow.getTableName())){
                        dominantTableRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                    }
                    dominantTableRow.set("MODIFIED_USER", loginUser);
                } else {
                    dominantTableRow.set("MODIFIED_USER_ID", clientInterface.getUserId(loginUser));
                }               
                dominantTableRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
                dominantTableRow.set("MODIFIED_USER_IP_ADDRESS", ipAddress);
                resultant.updateRow(dominantTableRow);

                String relTable = WorkEngineUtil.getConnectingTable(dominantTable, updTableName, pathObject);
                Criteria cr = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), updTableName, 0);
                Object updTableNameAliasObj = pathObject.getValue("Rename_Table_In_Path", "TABLE_ALIAS", cr);
                // With no rename in the path, the table name serves as its own alias.
                String updTableNameAlias = updTableNameAliasObj != null ? (String) updTableNameAliasObj : updTableName;

                Iterator rowItr = resultant.getRows(relTable, dominantTableRow);
                
                // Remove the existing relation rows of the dominant row
                List rowList = new ArrayList();
                while (rowItr.hasNext()) {
                  rowList.add(rowItr.next());
                }
                for(int i=0; i<rowList.size(); i++)
                {
                    Row existingRelRow = (Row)rowList.get(i);
                    if(existingRelRow!=null)
                    {
                        resultant.deleteRow(existingRelRow);
                    }
                }

                // For an existing record the removals are written here, before any relation row is
                // added. The additions are written by the later update.
                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }

                // A null value leaves the dominant row with no relation rows at all.
                if (value != null) {
                    List valueList = null;
                    // Only an ArrayList is treated as several values. Any other object, including
                    // another List type, becomes a single value.
                    if (value instanceof ArrayList) {
                        valueList = (List)value;
                    }
                    else {
                        valueList = new ArrayList();
                        valueList.add(value);
                    }

                    // One query fetches the rows for all values, and the loop then picks each
                    // value's row out of that result.
                    SelectQuery sq = new SelectQueryImpl(new Table(updTableName, updTableNameAlias));
                    sq.addSelectColumn(new Column(updTableNameAlias, "*"));
                    cr = new Criteria(new Column(updTableNameAlias, columnName), valueList.toArray(), 8);
                    sq.setCriteria(cr);
                    DataObject valueDataObj = PersistenceUtil.getPersistence().get(sq);

                    for (int i = 0; i < valueList.size(); i++) {
                        Object inst_value = valueList.get(i);
                        cr = new Criteria(new Column(updTableNameAlias, columnName), inst_value, 0);
                        Row updTableRow = valueDataObj.getRow(updTableNameAlias, cr);
                        
                        out.log(Level.SEVERE,"Duplicate Entry Issue::::updTableRow ::::: {0} :::columnName::: {1} ::::::inst_value:::: {2} :::updTableNameAlias::: {3}", new Object[]{updTableRow, columnName, inst_value, updTableNameAlias}); 
                        // When no row holds this value, a new record gets a fresh row carrying
                        // only the column value. An existing record instead records
                        // ERR_VALUE_NOT_FOUND with the missing value, which the outer catch
                        // reports in place of the generic display value.
                        if (updTableRow == null) {
                            if (isNew) {
                                updTableRow = new Row(updTableNameAlias);
                                updTableRow.set(columnName, inst_value);
                            }
                            else {
                                out.log(Level.INFO, "Value {0} not found", inst_value);
                                // An empty, null or "-Select-" value on an existing record ends
                                // the loop without an error. Relation rows already added for
                                // earlier values are kept and saved below, and later values are
                                // ignored.
                                if (inst_value == null || "-Select-".equals(inst_value) || "".equals(inst_value) ) {
                                    break;
                                }
                                out.log(Level.SEVERE, "SKIPUPDATEERROR : {0}", dominantTable);
                                errorCode = ErrorCode.ERR_VALUE_NOT_FOUND;
                                params = new Object[]{inst_value};
                            }
                        }

                        updTableRowList.add(updTableRow);

                        String domPk = getFirstPkColumn(dominantTable);
                        String updTablePk = getFirstPkColumn(updTableName);

                        // The relation row links the dominant row's key to the value row's key,
                        // each through the first foreign key column from the relation table to
                        // that table.
                        Row relRow = new Row(relTable);
                        String col1 = getConnectingColumn(relTable, dominantTable);
                        String col2 = getConnectingColumn(relTable, updTableName);
                        relRow.set(col1, dominantTableRow.get(domPk));
                        relRow.set(col2, updTableRow.get(updTablePk));

                        resultant.addRow(relRow);
                        
                        out.log(Level.SEVERE,"Duplicate Entry Issue::::dominantTable:: {0} ::::updTableName::: {1} ::relTable:: {2} ::updTablePk ::::: {3} :::::::::domPk:::::::: {4} ::::relRow::::", new Object[]{dominantTable, updTableName, relTable, updTablePk, domPk, relRow});                        
                    }

                    
                    // An existing record is saved here and returns early, so the merge below runs
                    // only for new records.
                    if (!isNew) {
                    	Timestamp modifiedTime = new Timestamp(System.currentTimeMillis());
                    	dominantTableRow.set("MODIFIED_TIME", modifiedTime);
                    	out.log(Level.SEVERE,"Duplicate Entry Issue::::dominantTableRow ::::: {0}", dominantTableRow);  
                        resultant.updateRow(dominantTableRow);
                        
                        try{
                            PersistenceUtil.getPersistence().update(resultant);
                            return;
                        }catch(Exception e){
                        	// Diagnostics are gathered only for dominant tables with this name
                        	// prefix. A failure while building or sending the mail is logged and
                        	// dropped, so the original exception is the one rethrown.
                        	try{
                        		if( (dominantTable.startsWith("t_4153800") )){

                        			// This expects the relation table's key column to be named
                        			// after the dominant table plus "_PK".
                        			String dominantTablePK = dominantTable + "_PK";
                        			SelectQuery query = new SelectQueryImpl(new Table(relTable));
                        			query.addSelectColumn(new Column(null, "*"));
                        			query.setCriteria(new Criteria(new Column(relTable, dominantTablePK), dominantTableRow.get(dominantTablePK), 0));
                        			DataObject relTableDetail = PersistenceUtil.getPersistence().get(query);

                        			String trace = WorkEngineUtil.getStackTraceAsString(e);
                        			String errorMessage = "\nTrace :: " + trace;
                        			errorMessage +=  "\nini resultant Obj :: " + initialRelObj;
                        			errorMessage +=  "\n final resultant :: " + resultant;
                        			errorMessage +=  "\n existingRelRowList  :: " + rowList;
                        			errorMessage +=  "\n PathObject  :: " + pathObject;
                        			errorMessage +=  "\nrelTableDetail :: " + relTableDetail;

                        			WorkEngineUtil.sendErrorMail("WorkEngine : DataFetch Fail", errorMessage);
                        		}	 
                        	}catch(Throwable th){
                        		out.log(Level.SEVERE, "ERROR WHILE CONS ERROR MAIL", th);
                        	}
                        	throw ErrorUtil.getWorkFlowExecException(e, new EvalError(ErrorCode.ERROR));     
                        }
                    }
                    // For a new record the value rows, including ones created above, join the
                    // resultant so they are saved with it.
                    resultant.merge(new WritableDataObject(updTableRowList.iterator()));
                }
            }
        } catch (Exception e) {
            // ERR_VALUE_NOT_FOUND keeps the raw missing value. Any other error shows a display
            // value: dates use the application format, and timestamps are time zone converted with
            // " HH:mm:ss" appended. Other values are cut to 20 characters, so a 25-character
            // string shows its first 20 characters followed by "...".
            if (!errorCode.equals(ErrorCode.ERR_VALUE_NOT_FOUND)) {
                String displayValue = null;
                if (value instanceof Date) {
                    String appFormat = clientInterface.getApplicationDateFormat();
                    Date temp = (Date) value;
                    if (value instanceof Timestamp) {
                        temp = (Timestamp) clientInterface.getConvertedTimeZone((Timestamp) value, Boolean.FALSE);
                        appFormat = appFormat + " HH:mm:ss";
                    }
                    displayValue = clientInterface.newConvertDateToString(temp, appFormat);
                } else if ( value != null ) {
                    displayValue = value.toString();
                    displayValue = displayValue.length() > 20 ? displayValue.substring(0, 20) + "..." : displayValue;
                }
                params = new Object[]{displayValue};
            }
            EvalError error = new EvalError(errorCode, params);
            throw ErrorUtil.getWorkFlowExecException(e, error);
        }
    }

    /**
     * This takes the first foreign key between the two tables and only its first column. With no
     * such key, get(0) throws.
     */
    private String getConnectingColumn(String baseTable, String refTable) throws MetaDataException {
        ForeignKeyDefinition fkd = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(baseTable, refTable).get(0);
        return (String) fkd.getFkColumns().get(0);
    }

    /**
     * Same as the full overload with isSystemLookupField set to false.
     */
    private void updateNviewVariableValue(HashMap joinDetailsHash, WorkFlowContext wfContext, WorkFlowStructure wfStruct,
                                          String updTemplateName, Long updTemplateID, String updVariableName,
                                          String nViewName, Integer updTableIndex, String updTableName,
                                          String columnName, Object value, DataObject pathObject, boolean isFileUpload, boolean isGroupField)
            throws DataAccessException, MetaDataException, WorkEngineSystemException, WorkFlowExecException {
        updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, 
                nViewName, updTableIndex, updTableName, columnName, value, pathObject, isFileUpload, isGroupField, false);
    }
    
    /**
     * Picks where the view's data object comes from, then hands it to handleRelationShipInView.
     * The sources are the group field path, the stored criteria, the message's temporary data
     * object, or a criteria-less fetch.
     */
    private void updateNviewVariableValue(HashMap joinDetailsHash, WorkFlowContext wfContext, WorkFlowStructure wfStruct,
                                          String updTemplateName, Long updTemplateID, String updVariableName,
                                          String nViewName, Integer updTableIndex, String updTableName,
                                          String columnName, Object value, DataObject pathObject, boolean isFileUpload, boolean isGroupField, boolean isSystemLookupField)
            throws DataAccessException, MetaDataException, WorkEngineSystemException, WorkFlowExecException {

        String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
        DataObject resultant = null;
        Row dominantRow = null;

        boolean isNew = wfContext.getMessage().isDataObjectNew(updTemplateID, updVariableName);
        Criteria ct = wfContext.getMessage().getDOCriteriaExpression(updTemplateID, updVariableName);
        Criteria singleRowCt = wfContext.getMessage().getDOSingleRowCriteria(updTemplateID, updVariableName);
        boolean isSingleRowCt = wfContext.getMessage().isSingleRowPkCriteria(updTemplateID, updVariableName);
        List sortColumns = wfContext.getMessage().getDOSortColumns(updTemplateID, updVariableName);
        Range range = wfContext.getMessage().getDORange(updTemplateID, updVariableName);

        // The field detail map is cleared first so entries from an earlier call do not carry over
        // into this update.
        WorkEngineUtil.updateFieldDetail.get().clear();
        WorkEngineUtil.updateFieldDetail.get().put("nviewname", nViewName);
        WorkEngineUtil.updateFieldDetail.get().put("updtablename", updTableName);
        WorkEngineUtil.updateFieldDetail.get().put("columnname", columnName);
        WorkEngineUtil.updateFieldDetail.get().put("pathobject", pathObject);

        if (isGroupField) {
            String outVarName = WorkEngineUtil.getOutVarName(updTemplateID, updVariableName);
            // A new group field record with criteria uses the in-memory template data. Otherwise
            // the row is re-read through the out variable's dominant row, or through its criteria
            // when there is no such row.
            if (ct != null && isNew) {
                resultant = (DataObject) wfContext.getMessage().getTemplateData(updTemplateID, updVariableName);
            } else {
                dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(updTemplateID, outVarName);
                if(dominantRow != null){
                  resultant = PersistenceUtil.getForView(nViewName, QueryConstructor.formCriteria(dominantRow), sortColumns, range, joinDetailsHash, true, 0);
                }
                else {
                  resultant = PersistenceUtil.getForView(nViewName, wfContext.getMessage().getDOCriteriaExpression(updTemplateID, outVarName), sortColumns, range, joinDetailsHash, true, 0);
                }
            }
            // A missing group table row is added, and the dominant row is pointed at it through
            // the first join's base column. For an existing record this link is saved before the
            // value is written.
            if (resultant.getRow(updTableName) == null) {
                Row row = new Row(updTableName);
                resultant.addRow(row);
                Row domRow = resultant.getRow(dominantTable);
                if (domRow != null) {
                    String column = ((Join) ((List) joinDetailsHash.get("joinlist")).get(0)).getBaseTableColumn(0);
                    domRow.set(column, row.get(1));
                    resultant.updateRow(domRow);
                }
                if (!isNew) {
                    PersistenceUtil.getPersistence().update(resultant);
                }
            }
            handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null, isNew, isFileUpload, isGroupField);
        } else if (ct != null) {
            if (isNew) {
                resultant = (DataObject) wfContext.getMessage().getTemplateData(updTemplateID, updVariableName);
                dominantRow = resultant.getRow(dominantTable);
            } else if(isSingleRowCt){
                // A single-row criteria fetch ignores the stored range.
                resultant = PersistenceUtil.getForView(nViewName, singleRowCt, sortColumns, null, joinDetailsHash, true, 0);
            } else {
                resultant = PersistenceUtil.getForView(nViewName, ct, sortColumns, range, joinDetailsHash, true, 0);
              }
            handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null, isNew, isFileUpload, isGroupField, isSystemLookupField);
        } else {
            resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
            dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(updTemplateID, updVariableName);

            if (resultant != null) {
                if (!isNew) {
                    // An existing record is re-read by its dominant row's criteria, so the update
                    // works on stored rows rather than the temporary copy.
                    resultant = PersistenceUtil.getForView(nViewName, QueryConstructor.formCriteria(dominantRow), sortColumns, range, joinDetailsHash, true, 0);
                }
                handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, dominantRow, isNew, isFileUpload, isGroupField, isSystemLookupField);

            } else {
                // With no temporary data object, the view is read without criteria. It is then
                // read again for its first dominant row only, so the update applies to that row.
                ct = null;
                out.log(Level.SEVERE, "Update task info isSingleRowCt: {0} | nViewName: {1}", new Object[]{isSingleRowCt, nViewName});
                
                if(isSingleRowCt){
                  resultant = PersistenceUtil.getForView(nViewName, singleRowCt, sortColumns, null, joinDetailsHash, true, 0);
                } else {
                  resultant = PersistenceUtil.getForView(nViewName, ct, sortColumns, range, joinDetailsHash, true, 0);
                  resultant = PersistenceUtil.getForView(nViewName, QueryConstructor.formCriteria(resultant.getFirstRow(dominantTable)), sortColumns, range, joinDetailsHash, true, 0);
                }
                
                handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null, isNew, isFileUpload, isGroupField);
            }
        }
        if (isNew) {
            WorkFlowMessage wfmessage = wfContext.getMessage();
            clientInterface = wfmessage.getClientInterfaceObject();
        }
    }
}
