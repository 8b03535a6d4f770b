package com.adventnet.workengine.message;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.internal.WorkFlowContext;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;

public abstract class ClientInterfaceImpl implements ClientInterface {

	/**
	 * This method needs to be implemented by the client. This method returns function string based on the arguments.
	 */
	public String getFunctionString(WorkFlowContext wfContext, String functionId, String tableName, Object value, boolean appendFunction) throws Exception { return null; }
	/**
	 * This method shall implemented by the client. This method returns the App Link Name.
	 */
	public String getAppLinkName() throws Exception { return null; }
	/**
	 * This method shall implemented by the client. This method returns the App URI.
	 */
	public String getAppURI() throws Exception { return null; }
	/**
	 * This method shall implemented by the client.
	 * This method converts the time zone of the specified timestamp.
	 */
	public Object getConvertedTimeZone(Timestamp currentTime, boolean isToDefault) { return null; }
	/**
	 * This method shall implemented by the client. 
	 * This method returns the User Time Zone.
	 */
	public String getUserTimeZone() throws Exception { return null; }
	/**
	 * This method shall implemented by the client. 
	 * This method returns the Application Id.
	 */
	public Long getAppId() { return null; }
	/**
	 * This method shall implemented by the client. This method returns the Page Component Id.
	 */
	public Long getPageComponentId() { return null; }
	/**
	 * This method shall implemented by the client. This method returns the Action Script Type.
	 */
	public Integer getActionScriptType() { return null; }
	/**
	 * This method does nothing.
	 */
	public void setInvokedBy(String invokedBy) { }
	/**
	 * This method returns "NULL".
	 */
	public String getInvokedBy() { return null; }
	/**
	 * This method returns the Date Object
	 */
	public Timestamp getDateObject(String expressionValue,String usrDateFomart,HashMap evaluvateValuemap) throws ParseException { return null; }
	/**
	 * This method returns the Time  Object
	 */
	public Timestamp getTimeObject(String timeStr,String usrDateFomart,HashMap evaluvateMap) throws ParseException { return null; }
	/**
	 * This method shall implemeted by client. This method converts the time specified to the specified timeZoneName.
	 */
	public Timestamp convertTimeZone(Timestamp time, String timeZoneName) { return null;	}
	/**
	 * This method shall implemeted by client. This method converts the time specified from fromTimeZoneName to toTimeZoneName.
	 */
	public Timestamp convertTimeZone(Timestamp time, String fromTimeZoneName, String toTimeZoneName) { return null; }
	/**
	 * This method shall implemented by client. This method executes the Execute Sharing task.
	 */
	public List executeShareTask(List emailList,int shareAction, WorkFlowStructure wfStruct, Long taskTemplateID, String adminUser) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method adds a new Record.
	 */
	public Long addRecord(WorkFlowStructure wfStruct, Row taskRow, SortedMap attachmentMap, HashMap attachmentDetMap, Hashtable wfTemplateVars) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method validates the Email String.
	 */
	public boolean isValidEmailString(java.lang.String toList) { return false; }
	/**
	 * This method shall implemented by client. This method returns the date string after applying the application date format.
	 */
	public String getDateStringWithAppDateFormat(Date dateValue, boolean includeTime) { return null; }
	/**
	 * This method shall implemented by client. This method returns the list of forms fields.
	 */
	public List getFormFieldsList(Long appId) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method checks whether it is a form field or not.
	 */
	public boolean isFormField(Long appId, String value) throws Exception { return false; }
	/**
	 * This method shall implemented by client. This method returns the symbol name details for the given form field.
	 */
	public HashMap getSymbolName(Long appId,String value) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method returns the Nview name for the given view id.
	 */
	public String getNViewName(Long nViewId) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method returns the Form Link Name.
	 */
	public String getFormLinkName() throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method deletes the given number of rows.
	 */
	public void deleteRowCounter(int recordCountsToDelete) throws Exception { }
	/**
	 * This method shall implemented by client. This method filters  XSS
	 */
	public String detectAndFilterXSS(String valueToBeLoad) { return null; }
	/**
	 * This method shall implemented by client. This method filters  XSS
	 */
	public String detectAndFilterXSS(String value, boolean isOpenTask) { return null; }
	/**
	 * This method do nothing.
	 */
	public  void isRecordAddOnRequired(String invokedBy) throws Exception { }
	/**
	 * This method shall implemented by client. This method returns the application date format.
	 */
	public String getApplicationDateFormat() { return null; }
	/**
	 * This method shall implemented by client. This method returns the application time zone.
	 */
	public String getApplicationTimeZone() { return null; }
	/**
	 * This method shall implemented by client. 
	 */
	public String ConvertDateToString(Date dateConst,String usrDateFomart,String timeZone) { return null; }	
	/**
	 * This method shall implemented by client. This method returns the date string after applying the given date format.
	 */
	public String newConvertDateToString(Date dateConst, String usrDateFomart) { return null; }
	/**
	 * This method shall implemented by client. This method returns the Data Object.
	 */
	public DataObject getExternalDO(Long[] criteriaList, String tableName) throws DataAccessException { return null; }
	/**
	 * This method shall implemented by client. This method returns the Attachment Expression.
	 */
	public Long[] getAttachmentExpr(DataObject appDO) throws DataAccessException {	return null; }
	/**
	 * This method shall implemented by client. This method returns the Report Attachment Expression.
	 */	
	public Long[] getReportAttachmentExpr(DataObject appendDataObject) throws DataAccessException { return null; }
	/**
	 * This method shall implemented by client. This method returns the Report Criteria Id.
	 */
	public Long getViewCriteriaExprID(DataObject appendDataObject, Long attachmentID) throws DataAccessException { return null; }
	/**
	 * This method shall implemented by client. This method returns the Report Details.
	 */	
	public HashMap getReportDetails(DataObject appendDataObject, Long attachmentID) throws DataAccessException { return null; }
	/**
	 * This method shall implemented by client. 
	 */	
	public Hashtable getFileContent(String filePath, String adminUser) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method returns the hash table files details.
	 */	
	public Hashtable getAttachmentFilePaths(Long attachmentID, Criteria viewCriteria, DataObject dataObject, String adminUser, String loginUser,Long booleanExprID) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method returns the hashtable report files details.
	 */	
	public Hashtable getReportContent(Long reportId, Criteria viewCriteria) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method returns the personalize value for the Report attachment.
	 */	
	public Integer getAttachpersonality(DataObject attachmentDob,Long attachId) throws DataAccessException { return null; }
	/**
	 * This method shall implemented by client.  This method returns the Data Object
	 */	
	public DataObject getAttachmentDO(DataObject dataObject,Iterator emailAttachRows) throws DataAccessException { return null; }
	/**
	 * This method adds the record id to the report hash.
	 */	
	public void addRecordIdtoReportHash(String zcAction, Long formId, Long recordLinkId, Long pkValue, Hashtable workflowTemplateVars) { }
	/**
	 * This method shall implemented by client. This method will sync the newly created records in Zoho Reports. 
	 */	
	public void syncRecordsInZohoReports(String zcAction, List<Long> idList, List<Long> pkValueList,String nvName, Hashtable workflowTemplateVars) throws DataAccessException { }
	/**
	 * This method returns the form name for the given NView name.
	*/
	public String getFormNameForNView(String nvName,Hashtable returnHash) { return null; }
	/**
	 * This method returns the ISC Ticket
	 */
	public String getISCTicket(String userName,int serviceOperator) { return null; }
	/**
	 * This method returns the Authorization Details for the given Service Id
	 */
	public Map<String, String> getAuthorizationDetailsFromServiceID(int serviceID){ return null; }
	/**
	 * This method returns the API Key
	 */
	public String getAPIKey(){ return null; }
	/**
	 * This method returns the Service API URL for the given service
	 */
	public String getServiceAPIUrl(int serviceName){ return null; }
	/**
	 * This method returns the AdminZuid
	 */
	public Long getAdminZUID() { return null; }
	/**
	 * This method returns the LoginZuid
	 */
	public Long getLoginZUID() { return null; }
	/**
	 * This method returns the ISCZuid
	 */
	public Long getIscZuid() { return null; }
	/**
	 * This method shall implemented by client. This method returns the Page Component Id for the given NView Name.
	 */
	public Long getPageComponentId(String nViewName) throws DataAccessException { return null; }
	/**
	 * This method shall implemented by client. This method returns the added Record Id.
	 */
	public Long addRecordFunction(WorkFlowStructure wfStruct, String formName, HashMap evaluvateValueMap, Hashtable workflowTemplateVars) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method will execute the external tasks and it will return the value
	 */
	public HashMap executeMapExternalTask(int operator,List parameterList)throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method will execute the external tasks and return the result as a List
	 */
	public List executeListExternalTask(int operator,List parameterList)throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method shall set the requestObj
	 */
	public void setRequestObj(Object requestObj) { }
	/**
	 * This method shall implemented by client. This method will return the Initial Workflow Value
	 */
	public Long getInitWorkflow() throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method will return the Hashmap for the given NView Id
	 */
	public HashMap<String, String> getFormFieldsMap(Long nViewID) throws Exception{ return null; }
	/**
	 * This method shall implemented by client. This method will return whether the given field is of type Multi Select or not.
	 */
	public boolean isMultiSelect(Long formID, String labelName) { return false; }
	/**
	 * This method shall implemented by client. This method adds a client action for the new NView, so that it can be sent to client side and executed from there. 
	 */
	public void addClientActionForNewNView(WorkFlowContext wfContext,int actionType, String formName, String cmpName,String subFormCmpName,Object recLinkID,Object value) throws Exception { }
	/**
	 * This method shall implemented by client. This method will check whether the user is G Apps User or not
	 */
	public boolean isGAppUser(Long userId) { return false; }
	/**
	 * This method shall implemented by client. This method will return the combined lookup display value.
	 */
	public Object getCombinedLookupDisplayValue(String fieldName,String subfieldName,Boolean isSubForm,Object value,WorkFlowContext wfContext)throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method will return the Screen Name of the user for the given User Id
	 */
	public String getScreenName(Long userId) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method will return the User Id of the user for the given screen name.
	 */
	public Long getUserId(String screenName) { return null; }
	/**
	 * This method shall implemented by client. This method will return the User Ids
	 */
	public Long[] getUserIds(String var, int operator) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method is to get all the users in application based on sort column
	 */
	public List<Long> getUserIdsBySortOrder(boolean isAsc) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method will ge the client response type
	 */
	public Integer clientResponseType() { return null; }
	/**
	 * This method shall implemented by client.
	 */
	public void setClientResponseType(int responseType) { }
	/**
	 * This method shall implemented by client. This method returns the template details for the given attachment row.
	 */
	public Hashtable getTemplateDetails(Row attachRow, Long recordID, DataObject attachObj) throws Exception { return null; }
	/**
	 * This method shall implemented by client. This method will return the client task holder
	 */
	public ClientTaskHolder getHolderClass() { return null; }
	/**
	 * This method shall implemented by client.
	 */
	public String getNewNViewRowID(Object object) { return null; }
	/**
	 * This method shall implemented by client. This method will return zoho properties value for the given properties Id
	 */
	public String getZohoPropsValue(String propertiesID) { return null; }
	/**
	 * This method shall implemented by client. This method will return true if the New Live  is enabled
	 */
	public boolean isNewLiveEnabled(String zuid){ return false;}
	/**
	 * This method shall implemented by client. This method will add the new user in Org and will return the value in HashMap
	 */
	public HashMap addUserInOrg(String emailId,String ipAddress) throws Exception { return null; }
	/**
	 * This method will return true if the given form is a new form
	 */
	public boolean isNewForm(String tableName) throws DataAccessException { return false; }
	/**
	 * This method will return true if the new Pricing is enabled
	 */
	public boolean isNewPricingEnabled(String zuid) throws DataAccessException { return false; }
	/**
	 * This method will return true if the given form is a migrated form
	 */
	public boolean isMigratedForm(String tableName) throws DataAccessException { return false; }
	/**
	 * This method will return the execution limit.
	 */
	public ExecutionLimit getExecutionLimit() throws DataAccessException { return null; }
	/**
	 * This method will return the file size limit
	 */
	public FileSizeLimit getFileSizeLimit() { return null; }
	/**
	 * This method returns true if the given column is a group component else it returns false.
	 */
	public boolean isGroupComponent(String compId, String labelName) throws DataAccessException {return false;}
	/**
	 * This method will return the Group Column List.
	 */
	public List<List<String>> getGroupColumnList(String compId, String fieldName) throws DataAccessException {return null;}
	/**
	 * This method will return true if the given table is a group table else it returns false.
	 */
	public boolean isGroupTable(String compId) throws DataAccessException {return false;}
	/**
	 * This method returns the Column name of a component field.
	 */
	public String getColumnName(String compId, String fieldpath) throws DataAccessException {return null;}
	/**
	 * This method returns the form component name.
	 */
	public String getFormCompName(Long compId) throws Exception {return null;}
	/**
	 * This method will delete the Type 3 Schedule
	 */
	public void deleteType3DataSchedule(Long formID, DataObject formObject, List<Long> recordLinkIDs) throws Exception{ }
	/**
	 * This method will set whether the new CRM workflow is used.
	 */
	public void setNewCRMWF(boolean newCF) { }
	/**
	 * This method will validate the given email id.
	 */
	public boolean validateMailAddressAndPlan(String from, Vector toAddress) throws Exception { return false; }
	/**
	 * This method will return the user mail ID
	 */
	public String getUserEmailId() {return null;}
	/**
	 * This method will return the Action Details
	 */
	public Map<String,HashMap<String,HashMap<String,Map>>> getIntegrationActionDetails() {return null;}
	/**
	 * This method will return whether  invoke Url post formdata is enabled
	 */
	public boolean isInvokeUrlPostFormDataEnabled() { return false; }
	/**
	 * This method will return whether MapToStrConversion is Enabled
	 */
	public Boolean isMapToStrConversionEnabled() {return false; }
}
