/*
 * Declares the operations the work flow engine asks of a client: function strings, record and
 * report handling, attachment lookups, date and time-zone conversion, user and account lookups,
 * integration settings and feature switches. ClientInterfaceImpl supplies default bodies that
 * return null, false or do nothing, so a client can extend it and override only what it uses.
 * Methods the default class leaves out, such as getUserName, sha and the later feature flags, must
 * still be written by any concrete subclass. Setter and getter pairs hold state only when an
 * implementation stores the value, since the default setters discard it.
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
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.SystemProperties;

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

/**
 * Client specific operations used by the work flow engine. Each client provides its own implementation.
 */
public interface ClientInterface {
    public String getFunctionString(WorkFlowContext wfContext,String formName,String tableName,Object dataObject,boolean appendFunction) throws Exception;
    public String getAppLinkName() throws Exception;
    public String getAppURI() throws Exception;
    /**
     * The result is typed Object, so callers must cast it; the default implementation returns null
     * for both directions of isToDefault.
     */
    public Object getConvertedTimeZone(Timestamp currentTime, boolean isToDefault);
    public String getUserTimeZone() throws Exception ;
    public Long getAppId();
    public Long getPageComponentId();
    public Integer getActionScriptType();
    /**
     * The default implementation ignores the value, so getInvokedBy keeps returning null unless a
     * subclass stores it here.
     */
    public void setInvokedBy(String invokedBy);
    public String getInvokedBy();
    public Timestamp getDateObject(String dateString,String userDateFormat,HashMap evaluvateValue) throws ParseException;
    public Timestamp getTimeObject(String timeString,String userTimeFormat,HashMap evaluvateValue) throws ParseException;
    /**
     * Both overloads default to null; the three-argument form converts between two named zones,
     * while this one takes a single target zone.
     */
    public Timestamp convertTimeZone(Timestamp time, String timeID);
    public Timestamp convertTimeZone(Timestamp datetime, String timeID, String selectedTimeID);
    public List executeShareTask(List paramList,int shareCount, WorkFlowStructure wfStruct, Long taskTemplateId, String adminUser) throws Exception;
    public Long addRecord(WorkFlowStructure wfStruct, Row insertTaskTemplate, SortedMap attachmentMap, HashMap attachmentDetMap, Hashtable wfTemplateVars) throws Exception;
    public boolean isValidEmailString(String to);
    public String getDateStringWithAppDateFormat(Date recordDate,boolean isDateTime);
    public List getFormFieldsList(Long recordId) throws Exception;
    public boolean isFormField(Long appId, String fieldValue) throws Exception ;
    public HashMap getSymbolName(Long appId, String fieldValue) throws Exception;
    public String getNViewName(Long nViewID) throws Exception;
    public String getFormLinkName() throws Exception;
    /**
     * The default is a no-op, so a client that counts rows per table must override it for
     * deletions to take effect.
     */
    public void deleteRowCounter(int tableNo) throws Exception;
    /**
     * Both overloads default to null rather than echoing the input, so a caller relying on the
     * default loses the value entirely.
     */
    public String detectAndFilterXSS(String name);
    public String detectAndFilterXSS(String name, boolean allowMultiLineAlt);
    public void isRecordAddOnRequired(String invokedBy) throws Exception ;
    public String getApplicationDateFormat();
    public String getApplicationTimeZone();
    public String ConvertDateToString(Date dateConst,String userDateFormat,String userTimeFormat);
    public String newConvertDateToString(Date dateConst, String userDateFormat);
    public DataObject getExternalDO(Long[] accountIDs, String serviceName) throws DataAccessException;
    public Long[] getAttachmentExpr(DataObject appDO) throws DataAccessException ;
    public Long[] getReportAttachmentExpr(DataObject appendDataObject) throws DataAccessException ;
    public Long getViewCriteriaExprID(DataObject appendDataObject, Long reportID) throws DataAccessException ;
    public HashMap getReportDetails(DataObject appendDataObject, Long reportID) throws DataAccessException ;
    public Hashtable getFileContent(String zohoServiceName, String fileSeparator) throws Exception;
    public Hashtable getAttachmentFilePaths(Long appId, Criteria Crit, DataObject appDo, String fileSeparator, String zohoServiceName,Long booleanExprId) throws Exception;
    public Hashtable getReportContent(Long appId, Criteria Crit) throws Exception;
    public Integer getAttachpersonality(DataObject attachmentDo,Long ownerID) throws DataAccessException;
    public DataObject getAttachmentDO(DataObject atdo,Iterator actionIterator) throws DataAccessException;
    public void addRecordIdtoReportHash(String zAction, Long formID, Long port,Long rowCounter,Hashtable insertMap);
    public void syncRecordsInZohoReports(String addedFormName, List<Long> camList, List<Long> criteriaList, String tableName,Hashtable insertMap) throws DataAccessException;
    public String getFormNameForNView(String tableName, Hashtable insertMap);
    public String getFormCompName(Long fcId) throws Exception;
    /**
     * Unlike the no-argument getPageComponentId, this lookup by view name can throw
     * DataAccessException.
     */
    public Long getPageComponentId(String nViewName) throws DataAccessException;
    public Long addRecordFunction(WorkFlowStructure wfStruct, String functionName, HashMap argsPair, Hashtable workFlowContext) throws Exception;
    public HashMap executeMapExternalTask(int wftaskID,List commonDetails)throws Exception;
    public List executeListExternalTask(int wftaskID,List commonDetails)throws Exception;
    public void setRequestObj(Object request);
    public Long getInitWorkflow() throws Exception;
    public HashMap<String, String> getFormFieldsMap(Long nViewId) throws Exception;
    public boolean isMultiSelect(Long appId, String fieldValue) ;
    public void addClientActionForNewNView(WorkFlowContext wfContext, int type, String nViewName, String functionString,String tableName,Object dataObject,Object fieldValue) throws Exception;
    public boolean isGAppUser(Long userId);
    public Object getCombinedLookupDisplayValue(String tableName, String nViewName, Boolean forDisplay, Object recordId,WorkFlowContext wfContext)throws Exception;
    public String getScreenName(Long userId) throws Exception;
    /**
     * Only getUserId has a default body; getUserIdFromMailID below must be written by each
     * concrete client.
     */
    public Long getUserId(String screenName);
    public Long getUserIdFromMailID(String emailId);

    /**
     * No default exists for this method in ClientInterfaceImpl, so every subclass supplies it.
     */
    public String getUserName(Long userId) throws Exception;
    public Long[] getUserIds(String var, int nViewID) throws Exception;
    public List<Long> getUserIdsBySortOrder(boolean ascending) throws Exception;
    /**
     * The getter returns a boxed Integer while the setter takes an int; the default getter returns
     * null, so unboxing it without a check throws NullPointerException.
     */
    public Integer clientResponseType();
    public void setClientResponseType(int no);
    public Hashtable getTemplateDetails(Row da, Long fileNameColID, DataObject eventVarsDO) throws Exception;
    /**
     * Returns the ClientTaskHolder for this client; the default gives null, so callers must handle
     * its absence.
     */
    public ClientTaskHolder getHolderClass();
    public String getNewNViewRowID(Object object);
    public String getZohoPropsValue(String propertiesID);
    /**
     * A client setting by name, such as "DelugeWorkFlowCacheProp"; null when it is not set.
     */
    public String getPropertyValue(String propertyName);
    /**
     * The mail server domain setting named by the argument ("mailserverdomain"). The mail task
     * uses the result as the SMTP envelope sender (MAIL FROM).
     */
    public String getMailServerDomain(String appDomainName);
    /**
     * These account and form checks all default to false, so features gated on them stay off until
     * a client overrides them.
     */
    public boolean isNewLiveEnabled(String zuid);
    public HashMap addUserInOrg(String emailId,String name) throws Exception;
    public boolean isNewForm(String tableName) throws DataAccessException;
    public boolean isNewPricingEnabled(String zuid) throws DataAccessException;
    public boolean isMigratedForm(String tableName) throws DataAccessException;
    /**
     * Both limit getters default to null; engine code that applies execution or file-size limits
     * gets no object from the default class.
     */
    public ExecutionLimit getExecutionLimit() throws DataAccessException;
    public FileSizeLimit getFileSizeLimit();
    public boolean isGroupComponent(String nviewName, String columnSchema) throws DataAccessException ;
    public List<List<String>> getGroupColumnList(String nviewName, String columnSchema) throws DataAccessException ;
    public boolean isGroupTable(String nviewName) throws DataAccessException ;
    public String getColumnName(String nviewName, String exactName) throws DataAccessException ;
    /**
     * The default is a no-op, so scheduled data events remain unless a client overrides it.
     */
    public void deleteType3DataSchedule(Long ownerId,DataObject dc,List<Long> eventIds) throws Exception;
    /**
     * The default setter discards the flag, so no shown code reads it back.
     */
    public void setNewCRMWF(boolean newCF);
    public boolean validateMailAddressAndPlan(String fieldValue, Vector ccaddress) throws Exception;
    public String getCurrentServiceName();
    /**
     * Has no default body; each concrete client must provide it.
     */
    public String sha(String request);
    public Long getIscZuid();
    public Long getLoginZUID();
    public Long getAdminZUID();
    /**
     * getAdminScope has no default, unlike the three ZUID getters above it, which return null.
     */
    public Long getAdminScope();
    public String getISCTicket(String servicePath, int clientType);
    public String getAPIKey();
    public String getServiceAPIUrl(int clientId);
    public Map<String,String>getAuthorizationDetailsFromServiceID(int serviceId);
    /**
     * Declares the deluge ExecutionException, so callers handle a failure here as a script
     * execution error rather than a data access error.
     */
    public List<Map<String,String>>getWhitelistedURLs() throws ExecutionException;
    public Map<String,Map> getServiceTeamIntegrationDetails();
    /**
     * This and the following getters, through getRemoteUserIP, have no defaults and must be
     * written by each concrete client.
     */
    public SystemProperties getSystemProperties();
    public Map <String, Object> getIntegrationObjects();
    public String getRemoteServiceIP();
    public String getRemoteUserIP();
    public String getUserEmailId();
    public Map<String, HashMap<String,HashMap<String,Map>>> getIntegrationActionDetails();
    /**
     * Default is false for this flag; the other boolean switches below have no default body.
     */
    public boolean isInvokeUrlPostFormDataEnabled();
    public boolean isNewLinePropertyEnabled();
    public boolean isTryCatchMapEnabled();
    /**
     * Unlike its neighbours this returns a boxed Boolean; the default gives false, but an override
     * returning null would throw NullPointerException where callers unbox it.
     */
    public Boolean isMapToStrConversionEnabled();
    public boolean isParseEscapeCharactersPropertyEnabled();
    /**
     * Has no default body; each concrete client decides whether nested maps are enabled.
     */
    public boolean isNestedMapEnabled();
    
}
