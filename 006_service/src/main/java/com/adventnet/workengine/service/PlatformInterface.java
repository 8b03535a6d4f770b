/*
 * Declares platform operations keyed mostly by an organisation or user id, taking and returning
 * loosely typed maps and lists whose keys the interface does not fix. Only getNotificationMailID
 * declares a checked exception; every other method can report failure only through its return
 * value or an unchecked exception.
 */
package com.adventnet.workengine.service;

import java.util.List;
import java.util.Map;

public interface PlatformInterface {
  public List<Map<String, Object>> getPlatformPlanDetails(Long orgId, String appName);
  public List<Map<String, Object>> getPlatformFeatureDetails(Long orgId);
  public Map<String, Object> getPlatformCurrentAccountDetails(Long orgId);
  public List<Map<String, Object>> getPlatformCurrentAccountUserDetails(Long orgId, String sortCriteria);
  public Map<String, Object> addPlatformUser(Long orgId, Map<String, Object> params);
  public List<Map<String, Object>> getPlatformCurrentAccountCustomerDetails(Long orgId);
  public Map<String, Object> addPlatformCustomer(Long orgId, Map<String, Object> params);
  public String setCustomDomain(Long orgId, String domainName);
  public String changePortalName(Long orgId, String portalName);
  public String removeCustomDomain(Long orgId);
  public String updateUsers(Long orgId, List<String> userIds, String action);
  public String deleteUsers(Long orgId, List<String> userIds);
  /**
   * Overloaded on the second argument: this form takes a String apiName, the next takes an
   * explicit List of user ids; both carry extra data in params.
   */
  public String notifyUsers(Long orgId, String apiName, Map<String, Object> params);
  public String notifyUsers(Long orgId, List<String> userIds, Map<String, Object> params);
  public Map<String, String> createPaymentPage(Long orgId, Map<String, Object> params);
  public Object getSubscription(Long orgId);
  public List<Map<String, Object>> getPlatformWorkspaces(Long orgId, String moduleTypes);
  public Map<String, Long> getallOrgs(Long userId, Long mainOrgId);
  public String triggerEmail(Long userId, String templateName, Map<String, Object> params, String fromo);
  public Map<String, String> getUserInfo(String fromo);
/**
 * The Boolean flag is boxed, so callers can pass null; the second overload adds an untyped List of
 * params.
 */
public String changeDateTime(Long userId, String dateTimeFields, String serverToUser, Boolean usePlatformValues);
public String changeDateTime(Long userId, String dateTimeFields, String serverToUser, Boolean usePlatformValues, List params);
  public Map<String, String> getTransactionDetails(Long userId);
  public Map<String, String> revokeConnection(String params, String service);
  public String getNotificationMailID(Long userId, String details) throws Exception;
}
