/*
 * Contract the work engine uses to reach services of its host application: caches, property
 * values, form and workflow metadata, file handling, mail settings, Cassandra connection details,
 * feature flags and logging. ClientServiceFactory supplies the one implementation, loaded by
 * reflection. CassandraConnectionHandler reads the Cassandra name, hosts and data center from it
 * once, when that class loads.
 */
package com.adventnet.workengine.service;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.workengine.services.connection.ConnectionInterface;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface ClientServiceInterface
{

void disablePageCache();

void addToLiveVariableList(String filedId);

String getUserDataSegmentName();

String getAggQuerySegmentName();

/**
 * The caller supplies defaultValue, unlike getFromCache.
 */
Object getFromCGCache(String key, Object defaultValue);

void putToCGCache(String key, Object value, Object expireMillis);

String getZCPropValue(String key);

	String getWorkFlowName(Long wfid);

	String getOperaterString(int op);

	String getFormName(String formId);

	String getPageCompName(Long pageCompId);

	String getFormCompName(String pageName, String globalPageName,String appName, DataObject dataObject);

	String getAlignedErrorMessage(List<String> messages);

	Long getFormComponentID(String tableName, String appName, String formName, DataObject dataObject) throws DataAccessException;

	int getFormComponentType(String compId, String formId);

	List getFileUploadFields(Long formId);
	
	List<String> getRelatedTableList(String tableName) throws DataAccessException;
	
	Row updateDataObjVarTable(String tName, String appName, String pageCompName, String globalPage, Row nextwfRow,DataObject dataObj) throws DataAccessException;

	boolean isFileUploadField(int type) throws DataAccessException;

	boolean isSystemLookupField(int type) throws DataAccessException;

	/**
	 * Set-based overload of getFormComponentType that returns one type for each id key instead of
	 * a single int.
	 */
	Map<Long, Integer> getFormComponentType(Set<Long> wfIds) throws DataAccessException;

	void updateFileCnt(String folderId, Long delta) throws Exception;

	Map getDuplicatedPath(String folderId, String folderPath) throws Exception;

	Long getFileSize(String path, String fileName);

	void deleteFiles(String folderId, List<String> idsVector);

	void raisePredictEvent(String eventName, Map<Object, Object> eventPImap);

	String getExceptionMailFromAddress();

	String getSendMailServerAddr();

	String getExceptionMailID();

	String getMailServerDomain();

	void notifyUsageLimitSendMail(String componentType, String usageLimitMail) throws DataAccessException;

	void notifyUsageLimitSendMail(String ulmFlag, String type, int sentMailLimit, String toAddress);

	String filterXssInValAddedViaScript(int encodeType, String key);

	/**
	 * Must be a comma-separated host list. CassandraConnectionHandler hands it to Hector's host
	 * configurator and also splits it on commas to resolve addresses.
	 */
	String getCassandraClusterIps();

	String getMailIdFromZuid(String zuid) ;

	String getAdminZuid() ;

	Long getZohoSpaceId();

	String getUserTimeZone() ;

	/**
	 * Used as the name under which the shared Hector cluster is looked up or created.
	 */
	String getCassandraClusterName() ;

	/**
	 * Limits Hector's host auto-discovery to the nodes of this data center.
	 */
	String getCassandraDCName() ;
	
	Boolean triggerCRMWF();

	Boolean useNewStringExprFetchCode();

	ConnectionInterface getConnectionMeta();

	Boolean isFeatureEnabled(int featureId) throws DataAccessException;

	String getServiceName();

	void trackScriptChange(Long id, Map<Long,Long> ChangedHM, int flag);

	boolean makeUseAppLogs();

	boolean isWriteLog();

	void integrationLog(Long appId, JSONObject log);

	String getConfigDirPath();

	Boolean isReadOnlyMode();

	boolean isCacheEnabled();

	int getDecimalLength(Long formComp, String appName) throws Exception;

	/**
	 * Takes a sub-type string as well as the key, and has no default value, unlike getFromCGCache.
	 */
	Object getFromCache(String key, String subType) throws Exception;

	/**
	 * The value comes before the key here, the reverse of putToCGCache's key-then-value order.
	 */
	void putToCache(String value, String key, Object subType) throws Exception;

	void invalidate(String key, String subType);

	void addCustomLogs(String key, Object value);

	void removeCustomLogs(String logType);
	
}
