package com.zoho.workengine.services.connection;

import com.adventnet.workengine.util.TransMail;

import org.json.JSONObject;

/**
 * Connection and mail settings of the host. The host hands its implementation to the engine through
 * ClientServiceInterface.getConnectionMeta().
 */
public interface ConnectionInterface {

    /**
     * The account's plan version for the admin user; "v3" makes invoke-URL calls count against
     * the external-call limit. Callers compare the result without a null check.
     */
    public String getPlanVersion(Long adminZUID);

    /**
     * A property of the host product, such as the mail API keys "tm_usermailkey",
     * "tm_usermailkey_PGSQL" and "transmail_authtoken".
     */
    public String getCreatorPropertyValue(String propertyName);

    /**
     * A host setting, such as "isTransmailPGSQL" (read as a boolean, null or empty meaning false)
     * and "tm_usermailfrom".
     */
    public String getPropertyValue(String propertyName);

    /**
     * Whether mail tasks send through the mail API (TransMail) rather than only through SMTP.
     */
    public boolean isTransMailEnabled();

    /**
     * The display name and address for a mail address: keys "name" and "address".
     */
    public JSONObject getNameAndMailId(String mailAddress);

    /**
     * Handles the mail API's response to a sent mail. A false result makes the mail task send the
     * same mail through SMTP as well.
     */
    public boolean sendErrorTransmail(TransMail transMail, JSONObject response, String adminUser, String appLinkName, String formName, String actionType);
}
