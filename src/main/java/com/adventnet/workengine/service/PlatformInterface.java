/*
 * Declares the operations a platform backend offers the work engine: reading plan, feature,
 * account, user and customer data; adding, updating, notifying and deleting users; custom domain
 * and portal name changes; payment pages, subscriptions and transactions; sending email;
 * converting date-times; and resolving values for Deluge execution. Most methods take a Long
 * service id. Results come back as plain maps, lists or strings, so callers rely on whatever keys
 * an implementation puts in them.
 */
package com.adventnet.workengine.service;

import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.SpecialVariableFactory;

import java.util.List;
import java.util.Map;

/**
 * Only signatures are declared, so every behaviour is left to the implementing class, including
 * what an unknown service id returns.
 */
public interface PlatformInterface {
	
	public List<Map<String, Object>> getPlatformPlanDetails(Long serviceId, String currCode);
	public List<Map<String, Object>> getPlatformFeatureDetails(Long serviceId);
	public Map<String, Object> getPlatformCurrentAccountDetails(Long serviceId);
	public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long serviceId, String role);
	public Map<String, Object> addPlatformUser(Long serviceId, Map<String, Object> params);
	public List<Map<String, Object>> getPlatformCurrentAccountCustomerDetails(Long serviceId);
	public Map<String, Object> addPlatformCustomer(Long serviceId, Map<String, Object> params);
	public String setCustomDomain(Long serviceId, String customDomain);
	public String changePortalName(Long serviceId, String portalName);
	public String removeCustomDomain(Long serviceId);
	public String updateUsers(Long serviceId, List<String> zuids, String addons);
	public String deleteUsers(Long serviceId, List<String> zuids);
	public String notifyUsers(Long serviceId, List<String> zuids, Map<String, Object> ntfParams);
	public Map<String,String> createPaymentPage(Long serviceId, Map<String, Object> params);
	public Object getSubscription(Long serviceId);
	public List<Map<String, Object>> getPlatformWorkspaces(Long serviceId, String zuid);
	public Map<String, Long> getallOrgs(Long serviceId, Long zuid);
	public String triggerEmail(Long serviceId, String email, Map<String, Object> emailContent, String bulkTransId, Map<String, String> from);
	public Map<String, String> getUserInfo(String zuid);
	/**
	 * Two overloads share this name and differ in arity: this one takes four arguments including a
	 * user ZUID, and the next takes five including a List.
	 */
	public String changeDateTime(Long sericeId, String dateTime, String userZUID, Boolean isTimeIncluded);
	public String changeDateTime(Long serviceId,String dateTime,String matrix,Boolean stringConverter, List timeString);
	public Map<String,String> getTransactionDetails(Long serviceId);
	public Map<String, String> revokeConnection(String userZuid, String serviceFlag);
        /**
         * This method and the next are the only ones that declare a checked Exception, so callers
         * must catch or rethrow it.
         */
        public String getNotificationMailID(Long componentId, String data) throws Exception;
	public Map<Object, Object> getRecordIds(String fieldName, String variableName, Map recordContext, ExecutionReferencer referencer) throws Exception;
	/**
	 * userId is a primitive long, so unlike the boxed ids elsewhere it cannot be passed as null.
	 */
	public Object getVariableValue(long userId, String recordId, SpecialVariableFactory specialVariableObj);
	public Map<String, String> removeUserFromOrg(String zuid); 
        public List getWorkingHourTimeStamp(Map<String, Object> planOrAccountDetails, Long startTimeMillis, Long endTimeMillis, Long currUserZUID);
        public List getInBetweenTimeStamp(Long startTimeStamp, Long endTimeStamp, Long zuId);
        
	
}
