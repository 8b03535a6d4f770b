// Stands in for the hosting application's connection and mail settings, handed to the engine by
// ServiceDetailsImpl.getConnectionMeta(). Mail goes by SMTP, or through the mail API when the
// setting workengine.mail.api is true; the account is an unpaid one.
package com.adventnet.appcreator.wel.execute;

import com.adventnet.workengine.util.TransMail;
import com.zoho.workengine.services.connection.ConnectionInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class HostConnectionMeta implements ConnectionInterface
{
	private static final Logger out = Logger.getLogger(HostConnectionMeta.class.getName());

	public String getPlanVersion(Long adminZUID)
	{
		return "free";
	}

	public String getCreatorPropertyValue(String propertyName)
	{
		return System.getProperty(propertyName);
	}

	public String getPropertyValue(String propertyName)
	{
		return System.getProperty(propertyName);
	}

	public boolean isTransMailEnabled()
	{
		return Boolean.getBoolean("workengine.mail.api");
	}

	/**
	 * "Name <address>" gives both parts; a bare address gives an empty name.
	 */
	public JSONObject getNameAndMailId(String mailAddress)
	{
		JSONObject nameAndMail = new JSONObject();
		int open = mailAddress.indexOf('<');
		int close = mailAddress.lastIndexOf('>');
		if (open >= 0 && close > open)
		{
			nameAndMail.put("name", mailAddress.substring(0, open).trim());
			nameAndMail.put("address", mailAddress.substring(open + 1, close).trim());
		}
		else
		{
			nameAndMail.put("name", "");
			nameAndMail.put("address", mailAddress.trim());
		}
		return nameAndMail;
	}

	/**
	 * True when the mail API took the mail (its answer has "data"). Otherwise the failure is
	 * logged and false makes the mail task send the mail by SMTP.
	 */
	public boolean sendErrorTransmail(TransMail transMail, JSONObject response, String adminUser, String appLinkName, String formName, String actionType)
	{
		if (response != null && response.has("data"))
		{
			return true;
		}
		out.log(Level.WARNING, "Mail API did not send the mail of {0} (app {1}, form {2}, action {3}) to {4}: {5}", new Object[]{adminUser, appLinkName, formName, actionType, transMail.getToAddress(), response});
		return false;
	}
}
