// Stands in for the hosting application's per-request client object (its subclass of the engine's
// ClientInterfaceImpl), carried in each WorkFlowMessage: who runs the workflow (the admin of this
// host), the request's execution and file-size limits, the user's time zone, the form the request
// came from (its link name; its id, a host setting), and the holder that collects the client
// actions (prints, alerts, URLs to open, field actions; as script or XML, a sub-form's field is
// named sub-form field, dot, field). A form's records are rows of its table (t_ and the form's
// id), its fields the table's columns. Its integrations are
// the outside services at the URLs its settings give; it has no external tasks of its own, so
// those members keep ClientInterfaceImpl's answers. Dates are shown as text, and text is read as
// dates, in the application's date format, a host setting; times in the user's (the admin's) zone.
// The application's link name, URI and init workflow are host settings too.
package com.adventnet.appcreator.wel.execute;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ClientInterfaceImpl;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.adventnet.workengine.util.ClientXMLResponse;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.deluge.livedata.SystemProperties;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.Vector;

public class HostClientInterface extends ClientInterfaceImpl
{
	private final ServiceDetailsImpl host = new ServiceDetailsImpl();
	private final ClientTaskHolder holder;
	private final String formLinkName;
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

	public HostClientInterface()
	{
		this(new ClientTaskHolder(), null);
	}

	/**
	 * holder: collects the request's client actions; null for a request that takes them back as
	 * script or XML (by the response type). formLinkName: the form the request came from, or null.
	 */
	public HostClientInterface(ClientTaskHolder holder, String formLinkName)
	{
		this.holder = holder;
		this.formLinkName = formLinkName;
	}

	/**
	 * Removes what would run script on the client: script elements, event handler attributes in
	 * tags and javascript: links. Quotes, other markup and text are kept.
	 */
	static String filterXSS(String value)
	{
		if (value == null)
		{
			return null;
		}
		String filtered = value.replaceAll("(?is)<script\\b.*?(</script\\s*>|$)", "").replaceAll("(?i)javascript\\s*:", "");
		for (String previous = null; !filtered.equals(previous); )
		{
			previous = filtered;
			filtered = filtered.replaceAll("(?i)(<[^>]*?)\\son\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", "$1");
		}
		return filtered;
	}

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

	/**
	 * The account's users sorted by name, either way: its one user, the admin.
	 */
	public List<Long> getUserIdsBySortOrder(boolean isAsc) throws Exception
	{
		return List.of(getAdminZUID());
	}

	/**
	 * The admin's name for the admin's ZUID; null for any other ID.
	 */
	public String getScreenName(Long userId) throws Exception
	{
		return getUserName(userId);
	}

	/**
	 * The admin's ZUID for the admin's name or mail address; null for any other.
	 */
	public Long getUserId(String screenName)
	{
		try
		{
			return getUserName(getAdminZUID()).equals(screenName) ? getAdminZUID() : getUserIdFromMailID(screenName);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The NView name is the form's id, which is also the form's name here.
	 */
	public String getFormNameForNView(String nvName, Hashtable returnHash)
	{
		return nvName;
	}

	/**
	 * Adds a record to the form's table, each column set to the value of the field of its name in
	 * the map, and returns the record's ID. A field that is not a column of the table is refused.
	 */
	public Long addRecordFunction(WorkFlowStructure wfStruct, String formName, HashMap evaluvateValueMap, Hashtable workflowTemplateVars) throws Exception
	{
		Row record = new Row(PersistenceUtil.getDominantTableofView(formName));
		for (Object field : evaluvateValueMap.keySet())
		{
			record.set((String) field, evaluvateValueMap.get(field));
		}
		return addRow(record);
	}

	/**
	 * Adds the row to its table and returns its ID (its primary key).
	 */
	private static Long addRow(Row record) throws Exception
	{
		DataObject data = PersistenceUtil.getPersistence().constructDataObject();
		data.addRow(record);
		PersistenceUtil.getPersistence().add(data);
		return (Long) record.get((String) MetaDataUtil.getTableDefinitionByName(record.getTableName()).getPrimaryKey().getColumnList().get(0));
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

	/**
	 * The application's date format: setting workengine.date.format (by default yyyy-MM-dd).
	 */
	public String getApplicationDateFormat()
	{
		return ServiceDetailsImpl.setting("workengine.date.format", "yyyy-MM-dd");
	}

	/**
	 * The application's time zone: this account's is its admin's, the user's time zone.
	 */
	public String getApplicationTimeZone()
	{
		return host.getUserTimeZone();
	}

	/**
	 * A date in the application's format; with the time, as HH:mm:ss after it in the user's zone.
	 */
	public String getDateStringWithAppDateFormat(Date dateValue, boolean includeTime)
	{
		return includeTime ? ConvertDateToString(dateValue, getApplicationDateFormat() + " HH:mm:ss", host.getUserTimeZone()) : newConvertDateToString(dateValue, getApplicationDateFormat());
	}

	/**
	 * The date in the format, shown in the time zone when one is given.
	 */
	public String ConvertDateToString(Date dateConst, String usrDateFomart, String timeZone)
	{
		if (dateConst == null)
		{
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(usrDateFomart);
		if (timeZone != null)
		{
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		return format.format(dateConst);
	}

	public String newConvertDateToString(Date dateConst, String usrDateFomart)
	{
		return ConvertDateToString(dateConst, usrDateFomart, null);
	}

	/**
	 * The date the text gives in the format (none: the application's date format), read as dates
	 * are shown; null for no text.
	 */
	public Timestamp getDateObject(String expressionValue, String usrDateFomart, HashMap evaluvateValuemap) throws ParseException
	{
		return parse(expressionValue, usrDateFomart != null ? usrDateFomart : getApplicationDateFormat(), null);
	}

	/**
	 * The time the text gives in the format (none: the application's date format with HH:mm:ss),
	 * read in the user's time zone as times are shown; null for no text.
	 */
	public Timestamp getTimeObject(String timeStr, String usrDateFomart, HashMap evaluvateMap) throws ParseException
	{
		return parse(timeStr, usrDateFomart != null ? usrDateFomart : getApplicationDateFormat() + " HH:mm:ss", host.getUserTimeZone());
	}

	/**
	 * The whole text read in the format, in the time zone when one is given. A text that is not
	 * all a real date in it (31/02/2031, hello, trailing text) throws ParseException.
	 */
	private static Timestamp parse(String text, String usrDateFomart, String timeZone) throws ParseException
	{
		if (text == null)
		{
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(usrDateFomart);
		format.setLenient(false);
		if (timeZone != null)
		{
			format.setTimeZone(TimeZone.getTimeZone(timeZone));
		}
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(text, position);
		if (date == null || position.getIndex() != text.length())
		{
			throw new ParseException("Unparseable date: \"" + text + "\" (" + usrDateFomart + ")", Math.max(position.getErrorIndex(), position.getIndex()));
		}
		return new Timestamp(date.getTime());
	}

	public String detectAndFilterXSS(String valueToBeLoad)
	{
		return filterXSS(valueToBeLoad);
	}

	public String detectAndFilterXSS(String value, boolean isOpenTask)
	{
		return filterXSS(value);
	}

	public String getFormLinkName()
	{
		return formLinkName;
	}

	/**
	 * The id of the form the request comes from: setting workengine.client.formid (null when not
	 * set). Its records are rows of t_ and the id.
	 */
	public Long getPageComponentId()
	{
		String formId = ServiceDetailsImpl.setting("workengine.client.formid", null);
		return formId == null ? null : Long.valueOf(formId);
	}

	/**
	 * The id of the form of the NView (its name is the form id); for an empty name, as the form
	 * fields list passes, the form the request comes from.
	 */
	public Long getPageComponentId(String nViewName)
	{
		return nViewName.isEmpty() ? getPageComponentId() : Long.valueOf(nViewName);
	}

	/**
	 * This host's requests are plain ones (action type 0): a field's value is the workflow's
	 * variable of the field's name.
	 */
	public Integer getActionScriptType()
	{
		return 0;
	}

	/**
	 * The form's fields: the column names of its table, t_ and the form's id; an id without such a
	 * table names no form (MetaDataException).
	 */
	public List getFormFieldsList(Long appId) throws Exception
	{
		TableDefinition table = MetaDataUtil.getTableDefinitionByName("t_" + appId);
		if (table == null)
		{
			throw new MetaDataException("No form " + appId + ": no table t_" + appId);
		}
		return table.getColumnNames();
	}

	public boolean isFormField(Long appId, String value) throws Exception
	{
		return getFormFieldsList(appId).contains(value);
	}

	/**
	 * Writes an action on a field of a sub-form into the response, script or XML by the response
	 * type, as the engine writes one on a main-form field, the field named by the sub-form field
	 * (cmpName), a dot and its field in the sub-form (subFormCmpName): items.amount. Add value
	 * (13) clears the field first, once a request. This host gives a sub-form's rows no ids
	 * (getNewNViewRowID), so recLinkID is not used: an action is for the field in each row.
	 */
	public void addClientActionForNewNView(WorkFlowContext wfContext, int actionType, String formName, String cmpName, String subFormCmpName, Object recLinkID, Object value) throws Exception
	{
		String fieldName = cmpName + "." + subFormCmpName;
		boolean xml = responseType == WorkEngineUtil.XML_RESPONSE;
		boolean list = value instanceof List;
		String text = valueText(wfContext, value == null ? "" : value, list).replace("\r", "").replace("\n", "@@@NL@@@");
		String literal = list ? text : scriptString(text);
		String form = "\"" + formName + "\"";
		String field = "\"" + fieldName + "\"";
		WorkFlowMessage message = wfContext.getMessage();
		switch (actionType)
		{
			case 12:
				message.appendjsBuffer(getFunctionString(wfContext, formName, fieldName, value == null ? "" : value, list));
				return;
			case 13:
			case 1005:
				if (actionType == 13 && !message.getDeleteFormSelectElementList().contains(formName + ":" + fieldName))
				{
					message.addToDeleteFormSelectElementList(formName + ":" + fieldName);
					message.appendjsBuffer(xml ? ClientXMLResponse.taskString("clear", formName, fieldName) : "clearComponent(" + form + "," + field + ",recType);\n");
				}
				message.appendjsBuffer(xml ? ClientXMLResponse.addValue(formName, fieldName, text) : "addValueToTheFieldElem(" + form + "," + field + "," + literal + ",recType, null," + (actionType != 13) + ");\n");
				return;
			case 1001:
				message.appendjsBuffer(xml ? ClientXMLResponse.selectValue(formName, fieldName, text) : "selectValue(" + form + ", " + field + ", " + literal + ", recType);\n");
				return;
			case 1002:
				message.appendjsBuffer(xml ? ClientXMLResponse.deSelectValue(formName, fieldName, text) : "deSelectValue(" + form + ", " + field + ", " + literal + ", recType);\n");
				return;
			case 1003:
				message.appendjsBuffer(xml ? ClientXMLResponse.taskString("selectall", formName, fieldName) : "selectAllValue(" + form + ", " + field + ", recType);\n");
				return;
			case 1004:
				message.appendjsBuffer(xml ? ClientXMLResponse.taskString("deselectall", formName, fieldName) : "deSelectAllValue(" + form + ", " + field + ", recType);\n");
				return;
			default:
				String task = actionType == 9 ? "clear" : actionType == 11 ? "show" : actionType == 14 ? "enable" : actionType == 15 ? "disable" : "hide";
				message.appendjsBuffer(xml ? ClientXMLResponse.taskString(task, formName, fieldName) : task + "Component(" + form + "," + field + ",recType);\n");
		}
	}

	/**
	 * The set value action of the response type: XML, or a script call like the engine's other
	 * field actions (double quotes as @@@DQ@@@, line breaks as @@@NL@@@; a list as a script array).
	 */
	public String getFunctionString(WorkFlowContext wfContext, String formName, String fieldName, Object value, boolean multiSelect) throws Exception
	{
		String text = valueText(wfContext, value, multiSelect);
		if (responseType == WorkEngineUtil.XML_RESPONSE)
		{
			return ClientXMLResponse.setVariableTask(formName, fieldName, text);
		}
		String literal = multiSelect ? text : scriptString(text);
		return "setValue(\"" + formName + "\",\"" + fieldName + "\"," + literal + ",recType);\n";
	}

	/**
	 * A field's value as text: a list as a script array, a date as the application shows it.
	 */
	private String valueText(WorkFlowContext wfContext, Object value, boolean list) throws Exception
	{
		return list ? TaskManagerImpl.convertToJsArray((List) value, wfContext) : value instanceof Date ? WorkEngineUtil.getDateString((Date) value, this) : String.valueOf(value);
	}

	/**
	 * The text as a script string: double quotes as @@@DQ@@@, line breaks as @@@NL@@@, filtered.
	 */
	private static String scriptString(String text)
	{
		return "\"" + filterXSS(text.replace("\"", "@@@DQ@@@").replace("\r", "").replace("\n", "@@@NL@@@")) + "\"";
	}

	/**
	 * This host's fields show their own values; none has a combined lookup display value.
	 */
	public Object getCombinedLookupDisplayValue(String fieldName, String subfieldName, Boolean isSubForm, Object value, WorkFlowContext wfContext)
	{
		return "";
	}

	/**
	 * Adds a record to the form's table, each column set to the value with the sequence number of
	 * the expression row naming it, and returns the record's ID (its primary key).
	 */
	public Long addRecord(WorkFlowStructure wfStruct, Row taskRow, SortedMap exprRows, HashMap values, Hashtable wfTemplateVars) throws Exception
	{
		String table = PersistenceUtil.getDominantTableofView((String) taskRow.get("NVIEW_NAME"));
		Row record = new Row(table);
		for (Object seq : exprRows.keySet())
		{
			record.set((String) ((Row) exprRows.get(seq)).get("COLUMN_NAME"), values.get(seq));
		}
		return addRow(record);
	}

	/**
	 * An address is a name, @ and a domain, without spaces (around it they are ignored).
	 */
	public boolean isValidEmailString(String to)
	{
		return to.trim().matches("[^@\\s]+@[^@\\s]+");
	}

	/**
	 * Shares the application with the users of the addresses. The account has one user, its
	 * admin, and an unpaid account has no room for more: every other address comes back over the
	 * user limit.
	 */
	public List executeShareTask(List emailList, int shareAction, WorkFlowStructure wfStruct, Long taskTemplateID, String adminUser)
	{
		List<String> failed = new ArrayList<>();
		for (Object mail : emailList)
		{
			if (getUserIdFromMailID((String) mail) == null)
			{
				failed.add("User limit exceeded: " + mail);
			}
		}
		return failed;
	}

	public String getPropertyValue(String propertyName)
	{
		return System.getProperty(propertyName);
	}

	/**
	 * As for an unpaid account, mail goes out only from the admin's own address or from an
	 * address verified in Verified_Email_Address (STATUS 1), whatever the To addresses.
	 */
	public boolean validateMailAddressAndPlan(String from, Vector toAddress) throws Exception
	{
		if (from.equalsIgnoreCase(getUserEmailId()))
		{
			return true;
		}
		Criteria verified = new Criteria(new Column("Verified_Email_Address", "EMAIL_ADDRESS"), from, QueryConstants.EQUAL, false)
				.and(new Column("Verified_Email_Address", "STATUS"), 1, QueryConstants.EQUAL);
		return PersistenceUtil.getPersistence().get("Verified_Email_Address", verified).containsTable("Verified_Email_Address");
	}

	/**
	 * This host adds no attachment rows of its own to a workflow's mail attachments.
	 */
	public DataObject getExternalDO(Long[] criteriaList, String tableName) throws DataAccessException
	{
		return PersistenceUtil.getPersistence().constructDataObject();
	}

	/**
	 * No view or report attachments on this host, so none of their expressions.
	 */
	public Long[] getAttachmentExpr(DataObject appDO)
	{
		return new Long[0];
	}

	public Long[] getReportAttachmentExpr(DataObject appendDataObject)
	{
		return new Long[0];
	}

	/**
	 * The file at filePath in the host's file folder (setting workengine.files.dir, by default the
	 * working directory), as a mail attachment: filecontent, filename and filetype (the extension).
	 */
	public Hashtable getFileContent(String filePath, String adminUser) throws Exception
	{
		Path file = Path.of(ServiceDetailsImpl.setting("workengine.files.dir", "."), filePath);
		String name = file.getFileName().toString();
		Hashtable content = new Hashtable();
		content.put("filecontent", Files.readAllBytes(file));
		content.put("filename", name);
		content.put("filetype", name.substring(name.lastIndexOf('.') + 1));
		return content;
	}

	public String getMailServerDomain(String appDomainName)
	{
		return ServiceDetailsImpl.setting(appDomainName, host.getMailServerDomain());
	}

	public String getCurrentServiceName()
	{
		return host.getServiceName();
	}

	public Long getAppId()
	{
		return Long.valueOf(ServiceDetailsImpl.setting("workengine.app.id", "1"));
	}

	/**
	 * The application's link name: setting workengine.app.linkname (by default app).
	 */
	public String getAppLinkName()
	{
		return ServiceDetailsImpl.setting("workengine.app.linkname", "app");
	}

	/**
	 * The application's URI: setting workengine.app.uri (by default / and the link name).
	 */
	public String getAppURI()
	{
		return ServiceDetailsImpl.setting("workengine.app.uri", "/" + getAppLinkName());
	}

	/**
	 * The id of the workflow named by the setting workengine.app.initworkflow, as the engine looks
	 * it up by name (-1 when no workflow has the name); null when the setting is not given.
	 */
	public Long getInitWorkflow() throws Exception
	{
		String name = ServiceDetailsImpl.setting("workengine.app.initworkflow", null);
		return name == null ? null : ((WorkEngineImpl) PersistenceUtil.getWorkEngine("WorkEngine")).getIDByName(name);
	}

	/**
	 * The URL of an outside service's API, from the setting workengine.serviceapi.ID; null when
	 * the host has none for the id.
	 */
	public String getServiceAPIUrl(int serviceId)
	{
		return System.getProperty("workengine.serviceapi." + serviceId);
	}

	/**
	 * The ticket this service sends with its calls to other internal services: its signature.
	 */
	public String getISCTicket(String userName, int serviceOperator)
	{
		try
		{
			return SecurityUtil.sign();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public Long getIscZuid()
	{
		return getAdminZUID();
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
