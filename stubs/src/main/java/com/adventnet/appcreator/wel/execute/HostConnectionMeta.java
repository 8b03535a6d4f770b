// Stands in for the hosting application's connection and mail settings, handed to the engine by
// ServiceDetailsImpl.getConnectionMeta(). This host has no mail API (mail goes by SMTP) and the
// account is an unpaid one.
package com.adventnet.appcreator.wel.execute;

import com.adventnet.workengine.util.TransMail;
import com.zoho.workengine.services.connection.ConnectionInterface;

import org.json.JSONObject;

public class HostConnectionMeta implements ConnectionInterface
{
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
		return false;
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
	 * Without a mail API nothing was sent through it, so the mail task sends by SMTP.
	 */
	public boolean sendErrorTransmail(TransMail transMail, JSONObject response, String adminUser, String appLinkName, String formName, String actionType)
	{
		return false;
	}
}
