/*
 * Declares the services the work engine asks of its host client: date, time and time-zone
 * conversion, app, form and report metadata, record and report operations, user and identity
 * lookups, service credentials and URLs, feature and property flags, and execution and file-size
 * limits. Workflow code holds an implementation and calls it, several methods taking a
 * WorkFlowContext or WorkFlowStructure. Set and get pairs such as user locale, action script type,
 * invoker, response type, holder class, file size limit and the new-CRM flag let callers store a
 * value on the implementing object and read it back.
 */
package com.adventnet.workengine.message;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.deluge.livedata.SystemProperties;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;

import org.json.JSONObject;

public interface ClientInterface
{
	/**
	 * Throws a bare Exception, so every caller must catch or declare Exception even for a simple
	 * format failure.
	 */
	public abstract String getStringforDateObject(String dateString, String clientDateFormat) throws Exception;

	public abstract String getFunctionString(WorkFlowContext workFlowContext, String param1, String param2,
			Object param3, boolean param4) throws Exception;

	public abstract String getAppLinkName() throws Exception;

	public abstract String getAppURI() throws Exception;

	/**
	 * Returns Object rather than Timestamp, so callers must cast the converted value.
	 */
	public abstract Object getConvertedTimeZone(Timestamp regTime, boolean appTimeZone);

	public abstract boolean isPublicApporPageComp();

	public abstract void setUserLocale(Locale userLocale);

	public abstract Locale getUserLocale() throws Exception;

	public abstract String getUserTimeZone() throws Exception;

	public abstract Long getAppId();

	public abstract Long getPageComponentId();

	public abstract void setActionScriptType(Integer actionScriptType);

	public abstract Integer getActionScriptType();

	public abstract void setFormComponentId(Long formComponentId);

	public abstract void setInvokedBy(String invokedByName);

	public abstract String getInvokedBy();

	/**
	 * Takes the locale as a raw HashMap and reports unparsable input through ParseException,
	 * unlike the bare Exception of getStringforDateObject.
	 */
	public abstract Timestamp getDateObject(String dateString, String clientDateFormat, HashMap locale) throws ParseException;

	public abstract Timestamp getTimeObject(String timeString, String clientTimeFormat, HashMap locale) throws ParseException;

	/**
	 * This overload and the next differ only by one extra String argument.
	 */
	public abstract Timestamp convertTimeZone(Timestamp componentTimeZone, String arg1);

	public abstract Timestamp convertTimeZone(Timestamp componentTimeZone, String arg1, String arg2);

	/**
	 * Criteria and result are raw Lists, so element types are unchecked and a wrong element
	 * surfaces only as a ClassCastException where it is read.
	 */
	public abstract List executeShareTask(List criterias, int viewType, WorkFlowStructure workflowStructure, Long adminZUID, String displayName)
			throws Exception;

	/**
	 * Takes keys, user ids and values as raw SortedMap, HashMap and Hashtable, and returns the new
	 * record's id as a Long.
	 */
	public abstract Long addRecord(WorkFlowStructure workflowStructure, Row optionRow, SortedMap keyVectorMap, HashMap userZUIDMap,
			Hashtable valueHashTable) throws Exception;

	public abstract boolean isValidEmailString(String emailString);

	public abstract String getErrorMessage(int errorCode, HashMap taskDetails) throws Exception;

	public abstract void setHtmlViewID(Long windowId);

	public abstract String getDateStringWithAppDateFormat(Date dateStringVal, boolean returnZeroLengthString);

	public abstract List getFormFieldsList(Long formId) throws Exception;

	public abstract boolean isFormField(Long formId, String optionTraversalPath) throws Exception;

	public abstract HashMap getSymbolName(Long formID, String optionTraversalPath) throws Exception;

	public abstract String getNViewName(Long formId) throws Exception;

	public abstract String getFormLinkName() throws Exception;
	
	public abstract void deleteRowCounter(int workflowID, Long recordId) throws Exception; 

	/**
	 * The overload below adds a boolean flag; this one takes only the script string.
	 */
	public abstract String detectAndFilterXSS(String addScript);

	public abstract String detectAndFilterXSS(String addScript, boolean isGetValue);
	
	public abstract void isRecordAddOnRequired(String dbMapName) throws Exception;

	public abstract String getPropertyValue(String propertyName);

	public abstract boolean isPropertyEnabled(String propertyName);

	public abstract String getApplicationDateFormat();

	public abstract String getApplicationTimeZone();

	/**
	 * Three date-to-string forms: this one takes a format, the next adds an explicit time zone,
	 * and newConvertDateToString is a separate name with the same parameters as this one.
	 */
	public abstract String ConvertDateToString(Date date, String userDateFormat); 

	public abstract String ConvertDateToString(Date date, String userDateFormat, String timeZone);

	public abstract String newConvertDateToString(Date dateComp, String dateFormat);

	/**
	 * From here the DataObject lookups declare only DataAccessException, while the file-path and
	 * report-content methods declare a bare Exception.
	 */
	public abstract DataObject getExternalDO(Long[] depList, String uitype) throws DataAccessException;

	public abstract Long[] getAttachmentExpr(DataObject formDo) throws DataAccessException;
	
	public abstract Long[] getReportAttachmentExpr(DataObject formDo) throws DataAccessException;

	public abstract Long getViewCriteriaExprID(DataObject formDo, Long userZuid) throws DataAccessException;

	public abstract HashMap getReportDetails(DataObject formDo, Long userZuid) throws DataAccessException;

	public abstract Hashtable getAttachmentFilePaths(Long userId, Criteria cr, DataObject attachmentDo, String parameter, String attValue,
			Long appId) throws Exception;

	public abstract Hashtable getReportContent(Long windowId, Criteria cr) throws Exception;

	public abstract Integer getAttachpersonality(DataObject appDo, Long windowId) throws DataAccessException;

	public abstract DataObject getAttachmentDO(DataObject formDo, Iterator itr) throws DataAccessException;

	/**
	 * Declares no exception and returns nothing, so results can come back only through the passed
	 * Hashtable.
	 */
	public abstract void addRecordIdtoReportHash(String formUrl, Long userZuid, Long formId, Long recId, Hashtable reportHash);

	public abstract void syncRecordsInZohoReports(String formUrl, List<Long> fieldAggValues, List<Long> recIds, String viewCriteria,
			Hashtable reportHash) throws DataAccessException;

	public abstract String getFormNameForNView(String viewName, Hashtable reportHash);

    public abstract String getISCTicket(String serviceName, int requestType);

    public abstract String getAPIKey();
	
	public abstract String getServiceAPIUrl(int serviceID);
	
	public abstract String getCurrentServiceName();

	public abstract Long getAdminZUID();
	
	public abstract Long getIscZuid();

	public abstract String getMailServerDomain(String appDomainName);

	/**
	 * Overloads the no-argument getPageComponentId; only this path-taking form can throw
	 * DataAccessException.
	 */
	public abstract Long getPageComponentId(String uriPath) throws DataAccessException;

	public abstract Long addRecordFunction(WorkFlowStructure workflowStructrure, String String, HashMap valueHashMap, Hashtable errorHash) throws Exception;

	/**
	 * Both external-task methods take the same int and raw List and differ only in returning a raw
	 * HashMap or a raw List.
	 */
	public abstract HashMap executeMapExternalTask(int taskUrlName, List valueParamList) throws Exception;

	public abstract List executeListExternalTask(int taskUrlName, List valueParamList) throws Exception;

	public abstract void setRequestObj(Object requestVal);

	public abstract Long getInitWorkflow() throws Exception;

	public abstract HashMap<String, String> getFormFieldsMap(Long implementationID) throws Exception;
	
	public abstract boolean isMultiSelect(Long formId, String comp_name);

	public abstract void addClientActionForNewNView(WorkFlowContext taskWfContext, int taskUrlName, String formName, String formtLinkName,
			String nViewLinkName, Object instanceDataObject,Object accessObject) throws Exception;

	public abstract boolean isGAppUser(Long appUserId);
	
	public abstract Object getCombinedLookupDisplayValue(String instDisplayName, String screenName, Boolean serviceID, Object isExpFlag, WorkFlowContext wfContext) throws Exception;

	public abstract String getScreenName(Long userId) throws Exception;

	public abstract String getScreenNameFromZUID(Long userId) throws Exception;
	
	public abstract Long getUserId(String loginName);

	public abstract Long getUserIdFromMailID(String userName);

	public abstract String getUserName(Long userId) throws Exception;
	
	public abstract Long[] getUserIds(String loginName,int type) throws Exception;
	
	public abstract List<Long> getUserIdsBySortOrder(boolean isInForm) throws Exception;

	/**
	 * The getter returns a boxed Integer while the setter takes an int, so a value that was never
	 * set can come back as null.
	 */
	public abstract Integer clientResponseType();
 
	public abstract void setClientResponseType(int responseType);

	public abstract Hashtable getTemplateDetails(Row templateRow, Long userId,DataObject emailTemplateDO) throws Exception;
	
	/**
	 * Setter and getter for the ClientTaskHolder held by the implementation.
	 */
	public abstract ClientTaskHolder getHolderClass();
	
	public abstract void setHolderClass(ClientTaskHolder holderClass);

	public abstract String getNewNViewRowID(Object reportTab);
	
	public abstract String getZohoPropsValue(String prop);
	
	public abstract boolean isNewLiveEnabled(String serviceName);
	
	public abstract boolean isFeatureEnabled(int featureId, String serviceName) throws DataAccessException;

	public abstract HashMap addUserInOrg(String string, String user_fname) throws Exception;
    
	public abstract boolean isNewForm(String formName) throws DataAccessException;

	public abstract boolean isNewPricingEnabled(String name) throws DataAccessException;

	public abstract boolean isMigratedForm(String formName) throws DataAccessException;

	public abstract String getISCScope(int provider);

	/**
	 * ExecutionLimit's constructors throw DataAccessException, and this signature passes that on
	 * to callers.
	 */
	public abstract ExecutionLimit getExecutionLimit() throws DataAccessException;

	/**
	 * Declared without public abstract; interface methods are implicitly both, so this behaves
	 * like its neighbours.
	 */
	FileSizeLimit getFileSizeLimit();
	
	/**
	 * Pairs with getFileSizeLimit to store and read a FileSizeLimit.
	 */
	void setFileSizeLimit(FileSizeLimit fileSizeLimit);
	
    public abstract boolean isGroupComponent(String formName, String compName) throws DataAccessException;
	
	public abstract List<List<String>> getGroupColumnList(String formName, String compName) throws DataAccessException;

	public abstract boolean isGroupTable(String tableName) throws DataAccessException;

	public abstract String getColumnName(String formtLinkName, String compName) throws DataAccessException;
	
	public abstract String getFormCompName(Long formComponentId) throws Exception;

	/**
	 * Setter and getter pair for a boolean, read back through getNewCRMWF.
	 */
	public abstract void setNewCRMWF(boolean newCRMWF);

	public abstract boolean getNewCRMWF();
	
	public abstract void deleteType3DataSchedule(Long implmentationId , DataObject type3DO  ,List<Long> fieldList) throws Exception;

	public abstract String getISCSignature() throws Exception;

	public abstract boolean validateMailAddressAndPlan(String mailId,Vector fromMails) throws Exception;

	public abstract String sha(String newInputPass);

	public abstract String md5(String oldInputPass);

	public abstract boolean isNestedMapEnabled();

	public abstract boolean getIsBidirectAndSingleSelect(Long implementationId) throws Exception;

	public abstract boolean isCollectionObjectSizeSkipNeeded();

	public abstract String replaceWithCreatorAppDomain(String requestedURL) throws Exception;

	public abstract DelugeFileSource getDelugeDataSource();

	public abstract String uploadTempFileToZFS(String source,int serviceId) throws Exception;

	/**
	 * Implicitly public and abstract like the other members, though written without those
	 * modifiers.
	 */
	String getModifiedIPColumnName(Long formComponentId);
	
	public String getSignedRemoteUserIP()throws Exception;
	
	/**
	 * Three lookups by the same int service id: this one returns a raw HashMap, the next two typed
	 * String maps.
	 */
	public HashMap getAuthorizationDetails(int serviceId);
	
	public Map<String, String> getAuthorizationDetailsFromServiceID(int serviceId);
	
	public Map<String, String> getServiceAuthorization(int serviceId);

	public Long getLoginZUID();
	
	public Long getAdminScope();

	public Map<String, String> getIntegrationExtraDetails();
	
	public Map<String, HashMap<String, HashMap<String, Map>>> getIntegrationActionDetails();
	
	public String getRemoteUserIP();
	
	public String getRemoteServiceIP();
	
	/**
	 * Declares the rule engine's ExecutionException rather than DataAccessException or a bare
	 * Exception, so callers handle it separately.
	 */
	public List<Map<String, String>> getWhitelistedURLs() throws ExecutionException;
	
	public Map<String, Map> getServiceTeamIntegrationDetails();
	
	public SystemProperties getSystemProperties();
	
	public String getUserEmailId();

	public boolean isInvokeUrlPostFormDataEnabled();

	/**
	 * Overloads the no-argument getUserEmailId with an explicit user id.
	 */
	public String getUserEmailId(Long userId);
	
	boolean isNewLinePropertyEnabled();

	boolean isTryCatchMapEnabled();
	
	/**
	 * Returns a boxed Boolean unlike its neighbours, so a null result would throw
	 * NullPointerException if unboxed in a condition.
	 */
	Boolean isMapToStrConversionEnabled();

	public boolean isParseEscapeCharactersPropertyEnabled();

	public boolean isInsertResetBehaviorEnabled();

    public Map<String,Object> getIntegrationObjects();

	public String getFilePath();
	
	/**
	 * Returns the type that ExecutionLimit's getTaskDetails, incrementLimit and
	 * checkAndIncrementTaskLimit take as their first argument.
	 */
	public UserExecutionDetails getUserExecutionDetails();
	
	public JSONObject getServiceTeamHeaders();

	/**
	 * Throws DataAccessException, so a lookup failure is reported to the caller rather than
	 * returned as false.
	 */
	public boolean isVerifiedEmailAddress(String screenName) throws DataAccessException;

}
