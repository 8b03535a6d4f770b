/*
 * Declares the contract through which work-engine code reaches its host environment: caching, form
 * and component metadata lookups, mail settings and sending, logging hooks, database type,
 * keystores, proxies and platform calls. The interface holds no behaviour of its own, only two
 * string constants and abstract methods that implementations must supply. Several lookups declare
 * DataAccessException or Exception, so callers must handle checked failures from whatever store
 * backs them. getPlatformInterface hands out the companion PlatformInterface, so platform
 * operations are reached through an instance of this type.
 */
package com.adventnet.workengine.service;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.deluge.mail.Mail;
import com.zoho.deluge.query.MYSQLQueryTemplate;
import com.zoho.workengine.services.connection.ConnectionInterface;
import com.zoho.workengine.services.integration.Proxy;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public interface ClientServiceInterface {
	/**
	 * Database-type labels exposed as constants; anything comparing a type name against them must
	 * match these exact lowercase strings.
	 */
	public static final String MYSQL = "mysql";
	public static final String POSTGRES = "postgres";

	public void disablePageCache();
	public void addToLiveVariableList(String varName);
	public String getUserDataSegmentName();
	public String getAggQuerySegmentName();
	/**
	 * The options argument is typed as Object, so what it may contain is left entirely to each
	 * implementation.
	 */
	public Object getFromCGCache(String key, Object options);
	public void putToCGCache(String key, Object value, Object options);
	public String getZCPropValue(String key);
	public String getWorkFlowName(Long wfId);
	public String getOperaterString(int caseType);
	public String getFormName(String formId);
	public String getPageCompName(Long compId);
	public String getFormCompName(String formName, String compLinkName, String componentType, DataObject form_data_comp_usrData);
	public String getAlignedErrorMessage(List<String> errMsgs);
	/**
	 * Declares DataAccessException, unlike the String-pair overload of getFormComponentType, so a
	 * failed lookup reaches the caller as a checked exception.
	 */
	public Long getFormComponentID(String formLinkName, String fieldLinkName, String module, DataObject form_data_comp_usrData) throws DataAccessException;
	public int getFormComponentType(String formName, String compLinkName);
	public List getFileUploadFields(Long formId);
	public List<String> getRelatedTableList(String tableName) throws DataAccessException ;
	public Row updateDataObjVarTable(String parentTable, String portNameValue, String entityName, String varName, Row dataObjVarsRow, DataObject dataObjVarDO) throws DataAccessException ;
	public boolean isFileUploadField(int fieldType) throws DataAccessException ;
	public boolean isImageField(int fieldType) ;
	public boolean isSystemLookupField(int fieldType) throws DataAccessException ;
	/**
	 * Batch form of getFormComponentType: one call takes a set of component ids and returns a map
	 * keyed by those ids, instead of one call per id.
	 */
	public Map<Long, Integer> getFormComponentType(Set<Long> comps) throws DataAccessException;
	public Map getDuplicatedPath(String path, String formName) throws Exception;
	public Long getFileSize(String zuid, String fileId);
	public void raisePredictEvent(String componentName, Map<Object, Object> map);
	public String getExceptionMailFromAddress();
	public String getSendMailServerAddr();
	public String getExceptionMailID();
	public void notifyUsageLimitSendMail(String userMailId, String message)  throws DataAccessException ;
	public String filterXssInValAddedViaScript(int encodeType, String key);
	public String getCassandraClusterIps();
	public String getMailIdFromZuid(String zuid);
	public Long getZohoSpaceId();
	public String getUserTimeZone();
	public String getCassandraClusterName();
	public String getCassandraDCName();
	public Boolean triggerCRMWF();
	public Boolean useNewStringExprFetchCode();
	public Boolean isFeatureEnabled(int featureType) throws DataAccessException;
	public void trackScriptChange(Long recordId, Map<Long, Long> functionIdentifiers, int type);
	public boolean makeUseAppLogs();
	public void integrationLog(Long scriptId, JSONObject logInfo);
	public Boolean isReadOnlyMode();
        /**
         * Written without public, which in an interface is still implicitly public and abstract,
         * the same as the other members.
         */
        boolean isCacheEnabled();
	int getDecimalLength(Long cmpRid, String linkName) throws Exception;
	
	public Long clientZAID();
	/**
	 * String-keyed access grouped by cache name; get and put declare Exception while invalidate
	 * declares none, so only the first two need checked handling.
	 */
	public Object getFromCache(String cacheName, String key) throws Exception;
	public void putToCache(String cacheName, String key, Object value) throws Exception ;
	public void invalidate(String cacheName, String key);
	public boolean useSafeRegexExecutor() throws DataAccessException;
	public String getDBType();
	public String getMailDomain(String accountName);
	public String attachmentSizeExceed();
	public String getCreatorDomain();
	public MYSQLQueryTemplate getMySqlQueryTemplate();
	public String getPlanVersion(Long accountId);
	public String getStaticDomainSuffix();
	public String getCreatorPropertyValue(String column);
	public JSONObject getPublishedDKIMSelector(String fromAddress);
	public void addCustomLogs(String key, Object value);
	public void removeCustomLogs(String key);
	public JSONObject getNameAndMailId(String zuid) throws JSONException;
	public boolean sendErrorTransmail(Mail mail, JSONObject scriptInfo, String toAddress, String fromAddress, String errorCode, String accountUrl);
	/**
	 * Unlike sendErrorTransmail, this only builds a Mail instance from the host, recipient list
	 * and sender; sending is a separate step.
	 */
	Mail getMailInstance(String host, List<String> toList, String fromAddr);

	ConnectionInterface getConnectionMeta();

	public Proxy getProxy();
	public InputStream getServerKeystore(String alias) throws Exception;
	public String getServerKeystorePass();
	public boolean isDRESpecific();
	public InputStream getInputStream(String name);
	public ClientInterface getClientServiceInfo();
	/**
	 * Takes the protocol as a String, so the set of accepted protocol names is left to the
	 * implementation.
	 */
	public boolean isProxyRequired(String proxyProtocol);
	/**
	 * Returns the companion interface for platform operations; this is the only route shown from
	 * this type to PlatformInterface.
	 */
	public PlatformInterface getPlatformInterface();
}
