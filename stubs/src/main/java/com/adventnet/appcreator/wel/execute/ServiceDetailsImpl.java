// Stands in for the hosting application's service details: the host settings and callbacks the
// engine reaches through ClientServiceFactory (which loads this class by name). Settings come from
// system properties, with defaults pointing at this machine. Its forms are those of the data
// dictionary: a form's records are rows of t_ and the form's id, its fields that table's columns
// (a DECIMAL column is a decimal field), its other tables those of the personality named by its
// id; forms and fields have no names, and a field no component id of its own. This host has no
// file store, shared cache, page cache, app logs or mail API; where the engine asks about those
// it gets the answer such a host gives. The account is an unpaid one.
package com.adventnet.appcreator.wel.execute;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.Dictionary;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.workengine.service.ClientServiceInterface;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.workengine.services.connection.ConnectionInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServiceDetailsImpl implements ClientServiceInterface
{
	private static Logger out = Logger.getLogger(ServiceDetailsImpl.class.getName());

	static String setting(String name, String defaultValue)
	{
		return System.getProperty(name, defaultValue);
	}

	public void disablePageCache()
	{
	}

	public void addToLiveVariableList(String filedId)
	{
	}

	public String getUserDataSegmentName()
	{
		return setting("workengine.segment.userdata", "UserData");
	}

	public String getAggQuerySegmentName()
	{
		return setting("workengine.segment.aggquery", "AggQuery");
	}

	/**
	 * No shared cache: every read is a miss.
	 */
	public Object getFromCGCache(String key, Object defaultValue)
	{
		return null;
	}

	public void putToCGCache(String key, Object value, Object expireMillis)
	{
	}

	public String getZCPropValue(String key)
	{
		return System.getProperty(key);
	}

	/**
	 * The name of the workflow template with this id, or null when there is none.
	 */
	public String getWorkFlowName(Long wfid)
	{
		try
		{
			Persistence persistence = (Persistence) BeanUtil.lookup("Persistence");
			DataObject dobj = persistence.get("Workflow_Templates", new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), wfid, QueryConstants.EQUAL));
			if (dobj.containsTable("Workflow_Templates"))
			{
				return (String) dobj.getFirstValue("Workflow_Templates", "WORKFLOW_NAME");
			}
		}
		catch (Exception e)
		{
			out.log(Level.INFO, "Error", e);
		}
		return null;
	}

	/**
	 * The sign of an operator code; codes without one are given as the number.
	 */
	public String getOperaterString(int op)
	{
		switch (op)
		{
			case WorkEngineUtil.ARITH_OPR_PLUS: return "+";
			case WorkEngineUtil.ARITH_OPR_MINUS: return "-";
			case WorkEngineUtil.ARITH_OPR_MULTIPLY: return "*";
			case WorkEngineUtil.ARITH_OPR_DIVIDE: return "/";
			case WorkEngineUtil.ARITH_OPR_REMAINDER: return "%";
			case WorkEngineUtil.REL_OPR_LT: return "<";
			case WorkEngineUtil.REL_OPR_GT: return ">";
			case WorkEngineUtil.REL_OPR_LE: return "<=";
			case WorkEngineUtil.REL_OPR_GE: return ">=";
			case WorkEngineUtil.REL_OPR_EQ: return "==";
			case WorkEngineUtil.REL_OPR_NE: return "!=";
			case WorkEngineUtil.LOG_OPR_AND: return "&&";
			case WorkEngineUtil.LOG_OPR_OR: return "||";
			default: return String.valueOf(op);
		}
	}

	public String getFormName(String formId)
	{
		return null;
	}

	public String getPageCompName(Long pageCompId)
	{
		return null;
	}

	public String getFormCompName(String pageName, String globalPageName, String appName, DataObject dataObject)
	{
		return null;
	}

	/**
	 * One message a line, each indented one step more than the one before.
	 */
	public String getAlignedErrorMessage(List<String> messages)
	{
		StringBuilder aligned = new StringBuilder();
		String indent = "";
		for (String message : messages)
		{
			aligned.append(indent).append(message).append('\n');
			indent += "  ";
		}
		return aligned.toString();
	}

	public Long getFormComponentID(String tableName, String appName, String formName, DataObject dataObject) throws DataAccessException
	{
		return null;
	}

	/**
	 * 5 (a decimal field) for a DECIMAL column of the form's table (t_ and the form's id), as the
	 * data dictionary defines the column; 0 for any other field.
	 */
	public int getFormComponentType(String formId, String columnName)
	{
		return "DECIMAL".equals(Dictionary.get().type("t_" + formId, columnName)) ? 5 : 0;
	}

	public List getFileUploadFields(Long formId)
	{
		return new ArrayList();
	}

	/**
	 * The other tables of the personality the form (its id) names in the data dictionary, after its
	 * dominant table, in a new list; none when the dictionary has no such personality.
	 */
	public List<String> getRelatedTableList(String formId) throws DataAccessException
	{
		List<String> tables = Dictionary.get().personality(formId);
		return tables == null ? new ArrayList<>() : new ArrayList<>(tables.subList(1, tables.size()));
	}

	/**
	 * Creates the argument that an Upd_DataObj_Var_Task row (taskRow) lacks: an Arguments row and
	 * an Arguments_List row with the name asked for and, as the field's form component, the task's
	 * DATAOBJ_VAR_COLUMN_ID (a field is a column of the form's table); the argument's id is kept on
	 * the task's stored row, so it is created once. Answers the Arguments_List row.
	 */
	public Row updateDataObjVarTable(String formId, String argumentName, String tableName, String columnName, Row taskRow, DataObject pathObject) throws DataAccessException
	{
		Persistence persistence = PersistenceUtil.getPersistence();
		Row argument = new Row("Arguments");
		Row argumentList = new Row("Arguments_List");
		argumentList.set("ARGUMENT_ID", argument.get("ARGUMENT_ID"));
		argumentList.set("ARGUMENT_NAME", argumentName);
		argumentList.set("ARGUMENT_VALUE", String.valueOf(taskRow.get("DATAOBJ_VAR_COLUMN_ID")));
		DataObject data = persistence.constructDataObject();
		data.addRow(argument);
		data.addRow(argumentList);
		persistence.add(data);
		UpdateQuery query = new UpdateQueryImpl("Upd_DataObj_Var_Task");
		query.setCriteria(new Criteria(new Column("Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID"), taskRow.get("TASK_TEMPLATE_ID"), QueryConstants.EQUAL).and(new Column("Upd_DataObj_Var_Task", "SEQUENCE_NUMBER"), taskRow.get("SEQUENCE_NUMBER"), QueryConstants.EQUAL));
		query.setUpdateColumn("ARGUMENT_ID", argumentList.get("ARGUMENT_ID"));
		persistence.update(query);
		return argumentList;
	}

	public boolean isFileUploadField(int type) throws DataAccessException
	{
		return false;
	}

	public boolean isSystemLookupField(int type) throws DataAccessException
	{
		return false;
	}

	/**
	 * Each component id asked, with its type as getFormComponentType gives it for a form of that id
	 * and no column: 0, as the host knows a field by its form and column only.
	 */
	public Map<Long, Integer> getFormComponentType(Set<Long> wfIds) throws DataAccessException
	{
		Map<Long, Integer> types = new HashMap<>();
		for (Long id : wfIds)
		{
			types.put(id, getFormComponentType(String.valueOf(id), null));
		}
		return types;
	}

	public void updateFileCnt(String folderId, Long delta) throws Exception
	{
	}

	public Map getDuplicatedPath(String folderId, String folderPath) throws Exception
	{
		return new HashMap();
	}

	public Long getFileSize(String path, String fileName)
	{
		return 0L;
	}

	public void deleteFiles(String folderId, List<String> idsVector)
	{
	}

	public void raisePredictEvent(String eventName, Map<Object, Object> eventPImap)
	{
	}

	public String getExceptionMailFromAddress()
	{
		return setting("workengine.mail.exceptionfrom", "workengine@localhost");
	}

	public String getSendMailServerAddr()
	{
		return setting("workengine.mail.host", "localhost");
	}

	public String getExceptionMailID()
	{
		return setting("workengine.mail.exceptionto", getMailIdFromZuid(getAdminZuid()));
	}

	public String getMailServerDomain()
	{
		return setting("workengine.mail.domain", "localhost");
	}

	/**
	 * The notice is recorded in the host's log.
	 */
	public void notifyUsageLimitSendMail(String componentType, String usageLimitMail) throws DataAccessException
	{
		out.log(Level.WARNING, "Usage limit notice for account {0}: {1} the daily {2} limit reached", new Object[]{getAdminZuid(), componentType, usageLimitMail});
	}

	public void notifyUsageLimitSendMail(String ulmFlag, String type, int sentMailLimit, String toAddress)
	{
		out.log(Level.WARNING, "Usage limit notice to {0}: {1} {2} limit {3}", new Object[]{toAddress, ulmFlag, type, sentMailLimit});
	}

	public String filterXssInValAddedViaScript(int encodeType, String key)
	{
		return HostClientInterface.escapeHtml(key);
	}

	public String getCassandraClusterIps()
	{
		return setting("workengine.cassandra.hosts", "localhost:9160");
	}

	/**
	 * The admin's mail address for the admin's id; this host knows no other user.
	 */
	public String getMailIdFromZuid(String zuid)
	{
		return getAdminZuid().equals(zuid) ? setting("workengine.admin.mail", "admin@localhost") : null;
	}

	public String getAdminZuid()
	{
		return setting("workengine.admin.zuid", "1");
	}

	public Long getZohoSpaceId()
	{
		return Long.valueOf(setting("workengine.space.id", "1"));
	}

	public String getUserTimeZone()
	{
		return setting("workengine.user.timezone", TimeZone.getDefault().getID());
	}

	public String getCassandraClusterName()
	{
		return setting("workengine.cassandra.cluster", "WorkEngine");
	}

	public String getCassandraDCName()
	{
		return setting("workengine.cassandra.dc", "datacenter1");
	}

	public Boolean triggerCRMWF()
	{
		return Boolean.FALSE;
	}

	public Boolean useNewStringExprFetchCode()
	{
		return Boolean.FALSE;
	}

	public ConnectionInterface getConnectionMeta()
	{
		return new HostConnectionMeta();
	}

	/**
	 * No paid feature is enabled on an unpaid account.
	 */
	public Boolean isFeatureEnabled(int featureId) throws DataAccessException
	{
		return Boolean.FALSE;
	}

	public String getServiceName()
	{
		return setting("workengine.service.name", "WorkEngine");
	}

	public void trackScriptChange(Long id, Map<Long, Long> ChangedHM, int flag)
	{
	}

	public boolean makeUseAppLogs()
	{
		return false;
	}

	public boolean isWriteLog()
	{
		return false;
	}

	public void integrationLog(Long appId, JSONObject log)
	{
	}

	public String getConfigDirPath()
	{
		return SDDataManager.getInstance().getRootDir() + "conf" + File.separator;
	}

	public Boolean isReadOnlyMode()
	{
		return Boolean.FALSE;
	}

	public boolean isCacheEnabled()
	{
		return false;
	}

	/**
	 * The digits after the decimal point of the column of the form's table (t_ and the form's id),
	 * as the data dictionary defines the column (scale=n; 0 when it does not say).
	 */
	public int getDecimalLength(Long formComp, String appName) throws Exception
	{
		return Dictionary.get().scale(PersistenceUtil.getDominantTableofView(String.valueOf(formComp)), appName);
	}

	public Object getFromCache(String key, String subType) throws Exception
	{
		return null;
	}

	public void putToCache(String value, String key, Object subType) throws Exception
	{
	}

	public void invalidate(String key, String subType)
	{
	}

	public void addCustomLogs(String key, Object value)
	{
	}

	public void removeCustomLogs(String logType)
	{
	}
}
