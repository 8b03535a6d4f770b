// Stands in for the hosting application's per-request client object (its subclass of the engine's
// ClientInterfaceImpl), carried in each WorkFlowMessage: who runs the workflow (the admin of this
// host), the request's execution and file-size limits, the user's time zone, and the holder that
// collects the client actions (prints, alerts, URLs to open, field actions). This host has no forms
// or integrations; the members for those keep ClientInterfaceImpl's answers.
package com.adventnet.appcreator.wel.execute;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.message.ClientInterfaceImpl;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.zoho.deluge.livedata.SystemProperties;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class HostClientInterface extends ClientInterfaceImpl
{
	private final ServiceDetailsImpl host = new ServiceDetailsImpl();
	private final ClientTaskHolder holder = new ClientTaskHolder();
	private final FileSizeLimit fileSizeLimit = new FileSizeLimit();
	/**
	 * Made on first use and kept for the request, so its counts add up over the whole run.
	 */
	private ExecutionLimit executionLimit;
	/**
	 * 0: client actions are written as JavaScript (any value but WorkEngineUtil.XML_RESPONSE).
	 */
	private int responseType = 0;
	private String invokedBy;

	static String escapeHtml(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for (char c : value.toCharArray())
		{
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * The wall-clock time in one zone shown as the same instant's wall-clock time in another.
	 */
	private static Timestamp convert(Timestamp time, TimeZone from, TimeZone to)
	{
		if (time == null)
		{
			return null;
		}
		return Timestamp.valueOf(time.toLocalDateTime().atZone(from.toZoneId()).withZoneSameInstant(to.toZoneId()).toLocalDateTime());
	}

	public Long getAdminZUID()
	{
		return Long.valueOf(host.getAdminZuid());
	}

	public Long getLoginZUID()
	{
		return getAdminZUID();
	}

	public Long getAdminScope()
	{
		return host.getZohoSpaceId();
	}

	public String getUserEmailId()
	{
		return host.getMailIdFromZuid(host.getAdminZuid());
	}

	public Long getUserIdFromMailID(String emailId)
	{
		return getUserEmailId().equalsIgnoreCase(emailId) ? getAdminZUID() : null;
	}

	public String getUserName(Long userId) throws Exception
	{
		return getAdminZUID().equals(userId) ? ServiceDetailsImpl.setting("workengine.admin.name", "admin") : null;
	}

	public String getUserTimeZone() throws Exception
	{
		return host.getUserTimeZone();
	}

	public ExecutionLimit getExecutionLimit() throws DataAccessException
	{
		if (executionLimit == null)
		{
			executionLimit = new ExecutionLimit();
		}
		return executionLimit;
	}

	public FileSizeLimit getFileSizeLimit()
	{
		return fileSizeLimit;
	}

	public ClientTaskHolder getHolderClass()
	{
		return holder;
	}

	public Integer clientResponseType()
	{
		return responseType;
	}

	public void setClientResponseType(int responseType)
	{
		this.responseType = responseType;
	}

	public void setInvokedBy(String invokedBy)
	{
		this.invokedBy = invokedBy;
	}

	public String getInvokedBy()
	{
		return invokedBy;
	}

	/**
	 * isToDefault true: from the user's zone to this server's; false: the other way.
	 */
	public Object getConvertedTimeZone(Timestamp currentTime, boolean isToDefault)
	{
		TimeZone user = TimeZone.getTimeZone(host.getUserTimeZone());
		return isToDefault ? convert(currentTime, user, TimeZone.getDefault()) : convert(currentTime, TimeZone.getDefault(), user);
	}

	public Timestamp convertTimeZone(Timestamp time, String timeZoneName)
	{
		return convert(time, TimeZone.getDefault(), TimeZone.getTimeZone(timeZoneName));
	}

	public Timestamp convertTimeZone(Timestamp time, String fromTimeZoneName, String toTimeZoneName)
	{
		return convert(time, TimeZone.getTimeZone(fromTimeZoneName), TimeZone.getTimeZone(toTimeZoneName));
	}

	public String detectAndFilterXSS(String valueToBeLoad)
	{
		return escapeHtml(valueToBeLoad);
	}

	public String detectAndFilterXSS(String value, boolean isOpenTask)
	{
		return escapeHtml(value);
	}

	public String getPropertyValue(String propertyName)
	{
		return System.getProperty(propertyName);
	}

	public String getMailServerDomain(String appDomainName)
	{
		return ServiceDetailsImpl.setting(appDomainName, host.getMailServerDomain());
	}

	public String getCurrentServiceName()
	{
		return host.getServiceName();
	}

	/**
	 * The SHA-256 of the request, in hex.
	 */
	public String sha(String request)
	{
		try
		{
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(request.getBytes(StandardCharsets.UTF_8)));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public List<Map<String, String>> getWhitelistedURLs()
	{
		return new ArrayList<>();
	}

	public Map<String, Map> getServiceTeamIntegrationDetails()
	{
		return new HashMap<>();
	}

	public SystemProperties getSystemProperties()
	{
		return null;
	}

	public Map<String, Object> getIntegrationObjects()
	{
		return new HashMap<>();
	}

	/**
	 * Requests come from this machine.
	 */
	public String getRemoteServiceIP()
	{
		return InetAddress.getLoopbackAddress().getHostAddress();
	}

	public String getRemoteUserIP()
	{
		return InetAddress.getLoopbackAddress().getHostAddress();
	}

	public boolean isNewLinePropertyEnabled()
	{
		return false;
	}

	public boolean isTryCatchMapEnabled()
	{
		return false;
	}

	public boolean isParseEscapeCharactersPropertyEnabled()
	{
		return false;
	}

	public boolean isNestedMapEnabled()
	{
		return false;
	}
}
