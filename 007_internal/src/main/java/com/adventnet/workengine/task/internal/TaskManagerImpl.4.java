/*
 * Writes one field value from a workflow update into the records behind a view, then stamps audit
 * columns and, for stored records, persists the change. updateNviewVariableValue works out where
 * the data object comes from: template data, a temporary object held by the message, or a fresh
 * view fetch. It then hands that object to handleRelationShipInView. That method takes one of
 * three paths: a direct column update when the target table is the view's dominant table, a
 * group-field update, or a rewrite of the connecting-table rows that link the dominant row to the
 * referenced rows. New data objects are changed only in memory; existing ones are written through
 * PersistenceUtil. Failures surface as WorkFlowExecException carrying an EvalError.
 */
package com.adventnet.workengine.task.internal;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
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

public class TaskManagerImpl implements TaskManager
{
	
	private static Logger logger = Logger.getLogger(TaskManagerImpl.class.getName());
	
	/**
	 * Assigned only at the end of updateNviewVariableValue when the data object is new;
	 * handleRelationShipInView declares a local of the same name taken from the context, which
	 * shadows this field.
	 */
	ClientInterface clientInterface = null;
	
	/**
	 * Applies value to columnName of updTableName in resultant and stamps the dominant row's
	 * modified user, time and IP. domTableRow, when given for a new record, is updated in place of
	 * the row that resultant returns for the table. Every exception raised inside, including ones
	 * this method throws itself, ends in the outer catch and is rethrown with the current
	 * errorCode and params.
	 */
	private void handleRelationShipInView
	(
		final WorkFlowStructure wfStruct,
        final WorkFlowContext wfContext , 
        final WorkFlowMessage message ,
        DataObject resultant, 
        String dominantTable, 
        String updTableName, 
        String columnName, 
        Object value, 
        DataObject pathObject,
        Row domTableRow,
        boolean isNew,
        boolean isFileUpload,
        boolean isGroupField,
        Long formCompID,
        boolean isSystemLookupField
	) 
		throws DataAccessException, MetaDataException, WorkFlowExecException, WorkEngineSystemException 
		{
				// The login user, mail ID and client IP are read from the message's
				// SYSTEM_CONSTANTS template data; they feed the audit columns and a log line.
				String loginUser = (String)message.getTemplateData("SYSTEM_CONSTANTS","MICKEY_USER");
				String loginMailID = (String)message.getTemplateData("SYSTEM_CONSTANTS","MICKEY_USERMAILID");
				String ipAddress = (String)message.getTemplateData("SYSTEM_CONSTANTS", "CURRENT_IP_ADDRESS");
						
				// errorCode and params start as an update failure on the raw value; the
				// relationship branch switches them to ERR_VALUE_NOT_FOUND for a missing lookup
				// value, and the outer catch reads whichever is current.
				ErrorCode errorCode = ErrorCode.ERR_UPDATE_VALUE;
				ClientInterface clientInterface = wfContext.getMessage().getClientInterfaceObject();
				Object[] params = {value};
				try
				{
					// Snapshot of resultant before any change, used only in the failure dump
					// further down; a failed clone leaves it null and does not stop the update.
					Object initialRelObj = null;
					try{
						initialRelObj = resultant.clone();
					}
					catch(Exception e){
						logger.log( Level.SEVERE, "Error" , e);
					}
				if( dominantTable.equals(updTableName) ) // No relationship. Just update the row.
				{
					Row theRow = null;
					// For a new record with a passed dominant row, that row object is the one
					// modified and pushed back with updateRow.
					if(isNew && domTableRow != null) {
						theRow = domTableRow;
					}
					else {
						theRow = resultant.getRow(updTableName);
					}
					
					// When a file column gets a different path, the old file's size is fetched
					// using the admin ZUID and the old path prefixed with "/". That size is passed
					// with false to updateFileSize. A null, empty or unchanged old path skips this
					// step.
					if(isFileUpload){
						String oldPath = (String) theRow.get(columnName);
						if(oldPath != null && !oldPath.equals("") && !oldPath.equals(value)){
							Long fileSize = ClientServiceFactory.getInstance().getFileSize(clientInterface.getAdminZUID().toString(), "/"+oldPath);
							if(fileSize !=null){
								clientInterface.getFileSizeLimit().updateFileSize(fileSize, false);
							}
						}
					}
					
					// System lookup fields store the user id resolved from the value's string
					// form, not the value itself.
					if(isSystemLookupField) {
						theRow.set(columnName,clientInterface.getUserId(String.valueOf(value)));
					}
					else {
						theRow.set(columnName,value);
					}
					
					// Audit columns depend on the form kind. Forms not flagged new get
					// MODIFIED_USER, plus MODIFIED_USER_ID when the form is migrated. New forms
					// get only MODIFIED_USER_ID, and a null id is logged but still written.
					boolean isNewForm = clientInterface.isNewForm(theRow.getTableName());
					
					if(!isNewForm) {
						if(clientInterface.isMigratedForm(theRow.getTableName())) {
							Long userId = clientInterface.getUserId(loginUser); 
							theRow.set("MODIFIED_USER_ID",userId);
						}	
						theRow.set("MODIFIED_USER",loginUser);						
					}
					else {
						Long userId = clientInterface.getUserId(loginUser);
						if(userId == null){
							logger.severe("MODIFIED_USER_ID as null - DELUGE UPDATE RECORD  : 5383 : loginUser : "+loginUser+" : loginMailID : "+loginMailID);
						}
						theRow.set("MODIFIED_USER_ID",userId);
					}
					theRow.set("MODIFIED_TIME",new Timestamp( System.currentTimeMillis()));
					
					// The IP column is looked up by the table name minus its first two characters
					// parsed as a number, e.g. t_123 gives 123. The IP is set only when a column
					// name is returned and the row has that column.
					String modifiedIPColName = clientInterface.getModifiedIPColumnName(Long.valueOf(theRow.getTableName().substring(2)));
					if(modifiedIPColName != null && theRow.getColumns().contains(modifiedIPColName)){
						theRow.set(modifiedIPColName,ipAddress);
					}
					
					resultant.updateRow(theRow);
					
					// New data objects are only changed in memory here; existing ones are written
					// at once.
					if(!isNew) {
						PersistenceUtil.getPersistence().update(resultant);
					}
				}
				else if(isGroupField)
				{
					// Group fields write straight onto the target table's row. The dominant row,
					// if present, only receives the audit stamps, and this branch has no
					// migrated-form check.
					Row theRow = resultant.getRow(updTableName);
					theRow.set(columnName,value);
					
					if(resultant.getRow(dominantTable)!=null) {
					
						Row row = resultant.getRow(dominantTable);

						boolean isNewForm = clientInterface.isNewForm(row.getTableName());

						if(!isNewForm) {
							row.set("MODIFIED_USER",loginUser);
						}
						else {
							Long userId = clientInterface.getUserId(loginUser);
							row.set("MODIFIED_USER_ID",userId);
						}
						row.set("MODIFIED_TIME",new Timestamp( System.currentTimeMillis()));
						
						String modifiedIPColName = clientInterface.getModifiedIPColumnName(Long.valueOf(row.getTableName().substring(2)));
						if(modifiedIPColName != null && row.getColumns().contains(modifiedIPColName)){
							row.set(modifiedIPColName,ipAddress);
						}
												
						resultant.updateRow(row);
					}
					
					resultant.updateRow(theRow);
					
					if(!isNew) {
						PersistenceUtil.getPersistence().update(resultant);
					}
				}
				else 
				{
										
					// All the relations for this table from the parent table are deleted and added again.
					// valueList will never be null.
					
					List updTableRowList = new ArrayList();
					List pkList = new ArrayList();
										
					Row dominantTableRow = null;
					// The dominant row is chosen the same way as in the direct branch, then
					// stamped before the relations are rebuilt.
					if(isNew && domTableRow != null) {
						dominantTableRow = domTableRow;
					}
					else {
						dominantTableRow = resultant.getRow(dominantTable);
					}
					
					boolean isNewForm = clientInterface.isNewForm(dominantTableRow.getTableName());
					
					if(!isNewForm) {
						if(clientInterface.isMigratedForm(dominantTableRow.getTableName())) {
							Long userId = clientInterface.getUserId(loginUser);
							dominantTableRow.set("MODIFIED_USER_ID",userId);
						}
						dominantTableRow.set("MODIFIED_USER",loginUser);						
					}
					else {
						Long userId = clientInterface.getUserId(loginUser);
						dominantTableRow.set("MODIFIED_USER_ID",userId);
					}
					dominantTableRow.set("MODIFIED_TIME", new Timestamp(System.currentTimeMillis()));
					
					String modifiedIPColName = clientInterface.getModifiedIPColumnName(Long.valueOf(dominantTableRow.getTableName().substring(2)));
					if(modifiedIPColName != null && dominantTableRow.getColumns().contains(modifiedIPColName)){
						dominantTableRow.set(modifiedIPColName,ipAddress);
					}
					
					resultant.updateRow(dominantTableRow);
					// The connecting table is the one between the dominant and target tables in
					// the view path. If the path renames the target table, its alias is used for
					// the lookup query and the rows read from it.
					String relTable = WorkEngineUtil.getConnectingTable(dominantTable, updTableName, pathObject);
										
					Criteria cr = new Criteria ( new Column ( "Rename_Table_In_Path","TABLE_NAME" ),updTableName,QueryConstants.EQUAL);
					Object updTableNameAliasObj = pathObject.getValue("Rename_Table_In_Path","TABLE_ALIAS",cr);
					String updTableNameAlias = updTableNameAliasObj != null ? (String) updTableNameAliasObj : updTableName;
					
					// Remove existing relationship
					Iterator rowItr = resultant.getRows(relTable,dominantTableRow);
					List rowList = new ArrayList();
					
					while (rowItr.hasNext()){
						rowList.add(rowItr.next());
					}
					
					for(int i =0 ;i < rowList.size(); i++)  
					{
						Row existingRelRow = (Row)rowList.get(i);
						if(existingRelRow != null) 
						{
							resultant.deleteRow(existingRelRow);
						}
					}
					
					// Persist removal of existing relations
					if(!isNew) {
						PersistenceUtil.getPersistence().update(resultant);
					}
					
					// A null value leaves the relation cleared. An ArrayList is taken as several
					// values, and any other object as one.
					if ( value != null ) 
					{
						List valueList = null;
						if ( value instanceof ArrayList ){
							valueList = (List)value;	
						}
						else{
							valueList = new ArrayList();
							valueList.add(value);
						}
						
						// All referenced rows are fetched in one IN query on columnName, then
						// matched to each value in memory.
						SelectQuery sq  = new SelectQueryImpl(new Table(updTableName,updTableNameAlias));
						sq.addSelectColumn(new Column(updTableNameAlias, "*"));
						
						cr = new Criteria(new Column(updTableNameAlias,columnName), valueList.toArray(), QueryConstants.IN);
						sq.setCriteria(cr);
						DataObject valueDataObj = PersistenceUtil.getPersistence().get(sq);
										
						String domPk = getFirstPkColumn(dominantTable);
						
						for(int i = 0; i < valueList.size(); i++)		
						{
							Object inst_value = valueList.get(i);
							
							cr = new Criteria ( new Column ( updTableNameAlias, columnName ),inst_value,QueryConstants.EQUAL);
							Row updTableRow = valueDataObj.getRow(updTableNameAlias, cr);
							
							// For new requests a missing value gets a new row in the connected table.
							if(updTableRow == null) {
								if(isNew) {
									updTableRow = new Row(updTableNameAlias);
									updTableRow.set(columnName,inst_value);
								}
								else {
									// For an existing record, a null, empty or "-Select-" value
									// stops the loop and keeps the relations already added. Any
									// other missing value records ERR_VALUE_NOT_FOUND with that
									// value as the parameter. The null row then fails on the
									// following lines, and the outer catch reports it with that
									// error.
									logger.log( Level.INFO , "Value '"+inst_value+"' not found");
									if(inst_value == null || "-Select-".equals(inst_value) || "".equals(inst_value)) {
										break;
									}
									Object[] param = { dominantTable };
									logger.log( Level.SEVERE, "SKIPUPDATEERROR : " + (String) param[0] );
									errorCode = ErrorCode.ERR_VALUE_NOT_FOUND;
									params = new Object [] {inst_value};
								}
							}
							updTableRowList.add(updTableRow);
							String updTablePk = getFirstPkColumn(updTableName);
							// Each relation row pairs the dominant row's first PK with the
							// referenced row's first PK. Each pair is written through the
							// connecting table's foreign-key column toward that side.
							Row relRow = new Row(relTable);
							
							String col1 = getConnectingColumn(relTable, dominantTable);
							String col2 = getConnectingColumn(relTable, updTableName);
							
							relRow.set(col1, dominantTableRow.get(domPk));
							relRow.set(col2, updTableRow.get(updTablePk));
							resultant.addRow(relRow);
							pkList.add(updTableRow.get(updTablePk));
						}// add to connectingTable for all values in an instance
						
						if(!isNew) {
							// For bidirectional single-select fields, links from any other
							// dominant row to the chosen referenced rows are deleted, so each
							// referenced row keeps a single owner. For example, choosing
							// referenced row 7 for record 2 removes row 7's link to record 5.
							if(clientInterface.getIsBidirectAndSingleSelect(formCompID)) {
								Criteria crit = new Criteria(new Column(relTable, getConnectingColumn(relTable, updTableName)), pkList.toArray(), QueryConstants.IN);
								crit = crit.and(new Criteria(new Column(relTable, getConnectingColumn(relTable, dominantTable)), dominantTableRow.get(domPk), QueryConstants.NOT_EQUAL));
								PersistenceUtil.getPersistence().delete(crit);
							}
							
							// MODIFIED_TIME is stamped again just before the final write.
							Timestamp modifiedTime = new Timestamp(System.currentTimeMillis());
							dominantTableRow.set("MODIFIED_TIME",modifiedTime);
							resultant.updateRow(dominantTableRow);
							try
							{
								PersistenceUtil.getPersistence().update(resultant);
								// Returning here skips the merge below, so the merge only happens
								// for new data objects.
								return;
							}
							catch(Exception e){
								logger.log( Level.SEVERE, "Error while persisting dataobject ::: " + e);
								try{
									// Only for dominant tables with this name prefix, the
									// connecting rows for this dominant key are reloaded and
									// logged at FINE with both snapshots, the old links and the
									// path. Errors while building that dump are only logged, and
									// the persist failure is rethrown either way.
									if(dominantTable.startsWith("t_4153800")){
										String dominantTablePK = dominantTable+"_PK";
										
				    					SelectQuery query = new SelectQueryImpl(new Table(relTable));
				    					query.addSelectColumn(new Column(null, "*"));
				    					query.setCriteria(new Criteria(new Column(relTable, dominantTablePK), dominantTableRow.get(dominantTablePK), QueryConstants.EQUAL));
				    					DataObject relTableDetail = PersistenceUtil.getPersistence().get(query);
				    					
				    					String trace = WorkEngineUtil.getStackTraceAsString(e);
										String errorMessage = "\nTrace :: " + trace;
										errorMessage += "\nini resultant Obj :: " + initialRelObj;
										errorMessage += "\n final resultant :: " + resultant;
										errorMessage += "\n existingRelRowList  :: "+rowList;
										errorMessage += "\n PathObject  :: "+pathObject;
										errorMessage += "\nrelTableDetail :: "+relTableDetail;
										logger.log( Level.FINE, "WorkEngine : DataFetch Fail :: Error Messages :: {0}", new String[]{errorMessage});
									}
								}
								catch(Throwable th){
									logger.log( Level.SEVERE, "ERROR WHILE CONS ERROR MAIL", th);
								}
								throw ErrorUtil.getWorkFlowExecException(e, new EvalError( ErrorCode.ERROR));
							}
						}
						// Adding the value returned from database to the row set in template.
						resultant.merge(new  WritableDataObject(updTableRowList.iterator()));
					}
				}
				}
				
				catch(Exception e) 
				{
					// Unless the value was not found, params is rebuilt as a display form of
					// value. Dates use the application format; timestamps are first converted with
					// getConvertedTimeZone and get " HH:mm:ss" added. Other values are cut to 20
					// characters plus "...", so a 25-character string shows its first 20.
					logger.log( Level.SEVERE, "Error while updating value for old dropdown ::: ", e);
					
					if( ! errorCode.equals( ErrorCode.ERR_VALUE_NOT_FOUND ) )
					{
						String displayValue = null;
						if(value instanceof Date)
							{
								String appFormat = clientInterface.getApplicationDateFormat();
								Date temp = (Date)value;
								if(value instanceof Timestamp){
									temp = (Timestamp) clientInterface.getConvertedTimeZone((Timestamp)value,Boolean.FALSE);
									appFormat = appFormat+" HH:mm:ss";
								}
								displayValue = clientInterface.newConvertDateToString(temp,appFormat);			
							}
						else if ( value != null)
						{
							displayValue = value.toString();
							displayValue = displayValue.length() > 20 ? displayValue.substring(0,20)+"...":displayValue;
						}
						params = new Object[] {displayValue};
					}
					
					EvalError error = new EvalError( errorCode, params );

					throw ErrorUtil.getWorkFlowExecException(e, error);
				}
			}
	 
	/**
	 * Used by handleRelationShipInView to find which connecting-table column points at each side
	 * of a relation.
	 */
	private String getConnectingColumn(String baseTable, String refTable) throws MetaDataException{
		 // returns the column which connects the base table to reference table.
		 ForeignKeyDefinition fkd = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(baseTable, refTable).get(0);
		 // only the first foreign key between the two tables is used
		 
		 String colName = (String) fkd.getFkColumns().get(0);
		 
		 return colName;
	 }

	/**
	 * Same update with isSystemLookupField set to false.
	 */
	private void updateNviewVariableValue( HashMap  joinDetailsHash , WorkFlowContext wfContext,
            WorkFlowStructure wfStruct, String updTemplateName,Long updTemplateID, String updVariableName,
            String nViewName,Integer updTableIndex, String updTableName,
            String columnName, Object value, DataObject pathObject,boolean isFileUpload, boolean isGroupField, Long formCompID) throws DataAccessException, MetaDataException, WorkEngineSystemException, WorkFlowExecException 
    {
		updateNviewVariableValue(joinDetailsHash, wfContext, wfStruct, updTemplateName, updTemplateID, updVariableName, nViewName, updTableIndex, updTableName, columnName, value, pathObject, isFileUpload, isGroupField, formCompID, false);
    }
    
    /**
     * Finds the view's dominant table and reads the variable's criteria, single-row criteria, sort
     * and range from the message. It then obtains the data object along one of three paths, group
     * field, criteria-backed or temporary object, before calling handleRelationShipInView.
     */
    private void updateNviewVariableValue( HashMap  joinDetailsHash , WorkFlowContext wfContext,
            WorkFlowStructure wfStruct, String updTemplateName,Long updTemplateID, String updVariableName,
            String nViewName,Integer updTableIndex, String updTableName,
            String columnName, Object value, DataObject pathObject,boolean isFileUpload, boolean isGroupField, Long formCompID, boolean isSystemLookupField) throws DataAccessException, MetaDataException, WorkEngineSystemException, WorkFlowExecException 
    {
		String dominantTable = PersistenceUtil.getDominantTableofView(nViewName);
    	
    	DataObject resultant = null;
    	
		Row dominantRow=null;
			    boolean isNew  = wfContext.getMessage().isDataObjectNew(updTemplateID,updVariableName);
			    Criteria ct  = wfContext.getMessage().getDOCriteriaExpression(updTemplateID,updVariableName);
			    Criteria singleRowCt  = wfContext.getMessage().getDOSingleRowCriteria(updTemplateID,updVariableName);
			    boolean isSingleRowCt = wfContext.getMessage().isSingleRowPkCriteria(updTemplateID,updVariableName);
			    List sortColumns = wfContext.getMessage().getDOSortColumns(updTemplateID,updVariableName);
			    Range range  = wfContext.getMessage().getDORange(updTemplateID,updVariableName);
			    // The update-detail map is cleared and refilled so it describes only this update's
			    // view, table, column and path.
			    WorkEngineUtil.updateFieldDetail.get().clear();
			    WorkEngineUtil.updateFieldDetail.get().put("nviewname", nViewName);
			    WorkEngineUtil.updateFieldDetail.get().put("updtablename", updTableName);
			    WorkEngineUtil.updateFieldDetail.get().put("columnname", columnName);
			    WorkEngineUtil.updateFieldDetail.get().put("pathobject", pathObject);
			    
			    // For group fields, a new variable with criteria reuses its in-memory template
			    // data. Otherwise the view is fetched by the out-variable's dominant row, or by
			    // its criteria when that row is null.
			    if(isGroupField){
			    	String outVarName = WorkEngineUtil.getOutVarName(updTemplateID,updVariableName);
			    	if(ct!=null && isNew){
						resultant = (DataObject)wfContext.getMessage().getTemplateData(updTemplateID,updVariableName);
			    	}
					else{
						dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(updTemplateID,outVarName);
						if(dominantRow!=null){
							resultant = PersistenceUtil.getForView(nViewName,QueryConstructor.formCriteria(dominantRow),sortColumns,range,joinDetailsHash,true,0);
						}else{
							resultant = PersistenceUtil.getForView(nViewName,wfContext.getMessage().getDOCriteriaExpression(updTemplateID,outVarName),sortColumns,range,joinDetailsHash,true,0);
						}
					}
					
					// A missing group row is created and linked: the first join's base-table
					// column on the dominant row is set from index 1 of the new row. For existing
					// data this is written before the value update runs.
					if(resultant.getRow(updTableName)==null){
						Row row = new Row(updTableName);
						resultant.addRow(row);
						Row domRow = resultant.getRow(dominantTable);
						if(domRow!=null){
							String column = ((Join)((List)joinDetailsHash.get("joinlist")).get(0)).getBaseTableColumn(0);
							domRow.set(column,row.get(1));
							resultant.updateRow(domRow);
						}
						if(!isNew){
							PersistenceUtil.getPersistence().update(resultant);
						}
					}
					handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null,isNew,isFileUpload,isGroupField, formCompID);
				}else if(ct != null){
			    	if(isNew) {
						resultant = (DataObject)wfContext.getMessage().getTemplateData(updTemplateID,updVariableName);
						dominantRow=resultant.getRow(dominantTable);
					}
					else {
						if(isSingleRowCt) {
							resultant = PersistenceUtil.getForView(nViewName, singleRowCt, sortColumns, null, joinDetailsHash,true,0);
						}
						else{
							resultant = PersistenceUtil.getForView(nViewName, ct, sortColumns, range, joinDetailsHash,true,0);
						}
					}
					
			    	handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null,isNew,isFileUpload,isGroupField, formCompID, isSystemLookupField);
			    }
			    else
			    {

					// Without criteria, the message's temporary data object and dominant row are
					// used. For existing records the view is reloaded by that dominant row, so the
					// update runs against stored data.
					resultant = wfContext.getMessage().getTempDataObject(updTemplateID,updVariableName);
					dominantRow = wfContext.getMessage().getTempDataObjectDomTableRow(updTemplateID,updVariableName);
					
					if(resultant != null){
						
						if(isNew){
					        // No need to get for the data object.
						}
						else{
							resultant = PersistenceUtil.getForView(nViewName,QueryConstructor.formCriteria(dominantRow),sortColumns,range,joinDetailsHash,true,0); // get again from database for append operations.
						}
						handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, dominantRow,isNew,isFileUpload,isGroupField, formCompID, isSystemLookupField);
					}
					else{
						// With no temporary object, ct is cleared. The view is then read either by
						// single-row criteria, or with null criteria and Range(1,1) to take one
						// row, whose dominant row drives a second full fetch.
						ct  = null;
						logger.log( Level.SEVERE, "Update task info isSingleRowCt: " +isSingleRowCt + " | nViewName: "+ nViewName);
						
						if(isSingleRowCt)
						{
							resultant = PersistenceUtil.getForView(nViewName, singleRowCt, sortColumns, null, joinDetailsHash,true,0);
						}
						else 
						{
							Range temprange = new Range(1,1);
							
							logger.log( Level.SEVERE, "Performance issue hot-fix : nViewName: {0} Columnname : {1}" , new Object[]{nViewName, columnName});
							
							// Fetch a single row first, then reload the view by its dominant row.
							resultant = PersistenceUtil.getForView(nViewName, ct, sortColumns, temprange, joinDetailsHash,true,0);
							resultant = PersistenceUtil.getForView(nViewName,QueryConstructor.formCriteria(resultant.getFirstRow(dominantTable)),sortColumns,range,joinDetailsHash,true,0);
						}
						handleRelationShipInView(wfStruct, wfContext, wfContext.getMessage(), resultant, dominantTable, updTableName, columnName, value, pathObject, null,isNew,isFileUpload, isGroupField, formCompID);
					}
			    }
		// Only after a new data object is handled does the field take the message's client
		// interface.
		if(isNew){
		WorkFlowMessage wfmessage = wfContext.getMessage();
		clientInterface = wfmessage.getClientInterfaceObject();
		}
		
	}
    
}
