// Stands in for the hosting application's start-up and request handling: it starts what the host
// provides (Cassandra stand-in, module rows, beans, the WorkEngineService), then runs the named
// workflows as the host does for a request and prints what each run gives back.
// Command line: data files, then for each run: -- workflowName var=value ...
package com.adventnet.appcreator.wel.execute;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.TransactedBean;
import com.adventnet.mfw.service.ServiceUtil;
import com.adventnet.persistence.InMemoryPersistence;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.internal.DataFiles;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.WorkEngineService;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocal;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT;
import com.adventnet.workengine.workflow.bean.internal.WorkFlowExecutorBean;
import com.adventnet.workengine.workflow.bean.internal.WorkFlowExecutorNewTxnBean;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.cassandra.CassandraStandIn;

public class WorkEngineMain
{
	public static void main(String[] args) throws Exception
	{
		List<List<String>> parts = new ArrayList<>();
		parts.add(new ArrayList<>());
		for (String arg : args)
		{
			if (arg.equals("--"))
			{
				parts.add(new ArrayList<>());
			}
			else
			{
				parts.get(parts.size() - 1).add(arg);
			}
		}
		String hosts = new ServiceDetailsImpl().getCassandraClusterIps();
		CassandraStandIn.start(Integer.parseInt(hosts.substring(hosts.lastIndexOf(':') + 1)));
		for (String file : parts.get(0))
		{
			DataFiles.loadRows(Path.of(file));
		}
		WorkEngineService service = startService();
		WorkEngine engine = service.getWorkEngine("WorkEngine");
		for (List<String> run : parts.subList(1, parts.size()))
		{
			run(engine, run.get(0), run.subList(1, run.size()), System.out);
		}
		service.stop();
		service.destroy();
		CassandraStandIn.stop();
	}

	/**
	 * Registers the beans and the service the engine looks up, then creates and starts the
	 * service.
	 */
	public static WorkEngineService startService() throws Exception
	{
		Persistence persistence = new InMemoryPersistence();
		BeanUtil.register("Persistence", persistence);
		BeanUtil.register("CreatorPersistence", persistence);
		BeanUtil.register("CreatorCachedPersistence", persistence);
		BeanUtil.register("WorkFlowExecutor", TransactedBean.required(WorkFlowExecutorLocal.class, new WorkFlowExecutorBean()));
		BeanUtil.register("WorkFlowExecutorNT", TransactedBean.requiresNew(WorkFlowExecutorLocalNT.class, new WorkFlowExecutorNewTxnBean()));
		WorkEngineService service = new WorkEngineService();
		ServiceUtil.register("WorkEngineService", service);
		service.create(null);
		service.start();
		return service;
	}

	/**
	 * Runs one workflow with var=value inputs, each value converted to the variable's declared
	 * type, and prints the results, or the engine's error.
	 */
	public static void run(WorkEngine engine, String workflowName, List<String> inputs, PrintStream out)
	{
		out.println("workflow " + workflowName + " " + inputs);
		// workengine.client.response: holder (the default), script or xml; workengine.client.form:
		// the form the requests come from
		String response = ServiceDetailsImpl.setting("workengine.client.response", "holder");
		HostClientInterface client = new HostClientInterface(response.equals("holder") ? new ClientTaskHolder() : null, ServiceDetailsImpl.setting("workengine.client.form", null));
		client.setClientResponseType(response.equals("xml") ? WorkEngineUtil.XML_RESPONSE : 0);
		WorkFlowMessage msg = new WorkFlowMessage();
		try
		{
			msg.setClientInterfaceObject(client);
			setSystemVariables(msg);
			engine.initWorkFlowMessage(((WorkEngineImpl) engine).getIDByName(workflowName), msg);
			for (String input : inputs)
			{
				int eq = input.indexOf('=');
				setInput(msg, workflowName, input.substring(0, eq), input.substring(eq + 1));
			}
			msg = engine.executeWorkFlow(msg);
		}
		catch (Exception e)
		{
			out.println("  error: " + e + (e instanceof WorkEngineException ? " " + ErrorUtil.getErrorMessage((WorkEngineException) e) : ""));
			return;
		}
		// without a holder, the actions are in the JS buffer
		ClientTaskHolder holder = client.getHolderClass() == null ? new ClientTaskHolder() : client.getHolderClass();
		out.println("  status: " + msg.getStatus());
		out.println("  return value: " + msg.getReturnValue());
		out.println("  variables: " + (msg.getTemplateVariables(workflowName) == null ? "{}" : new TreeMap<>(msg.getTemplateVariables(workflowName))));
		out.println("  print log: " + msg.getPrintLogMap());
		for (ClientTaskHolder.PrintTask print : holder.getPrintTaskList())
		{
			out.println("  print: " + print.getValue());
		}
		for (String alert : holder.getAlert())
		{
			out.println("  alert: " + alert);
		}
		for (Map<String, String> url : holder.getOpenUrl())
		{
			out.println("  open url: " + url);
		}
		Map<String, Object> fieldActions = new LinkedHashMap<>();
		fieldActions.put("hide", holder.getHideComponent());
		fieldActions.put("show", holder.getShowComponent());
		fieldActions.put("enable", holder.getEnableComponent());
		fieldActions.put("disable", holder.getDisableComponent());
		fieldActions.put("clear", holder.getClearComponent());
		fieldActions.put("set value", holder.getSetValue());
		fieldActions.put("add value", holder.getAddValue());
		fieldActions.put("select", holder.getSelect());
		fieldActions.put("deselect", holder.getDeselect());
		fieldActions.put("select all", holder.getSelectAll());
		fieldActions.put("deselect all", holder.getDeSelectAll());
		for (Map.Entry<String, Object> action : fieldActions.entrySet())
		{
			Collection<?> fields = action.getValue() instanceof Map ? ((Map<?, ?>) action.getValue()).entrySet() : (Collection<?>) action.getValue();
			for (Object field : fields)
			{
				FieldDetails details = (FieldDetails) (field instanceof Map.Entry ? ((Map.Entry<?, ?>) field).getKey() : field);
				out.println("  " + action.getKey() + ": " + details.getFormName() + "." + details.getFieldName() + (field instanceof Map.Entry ? " " + ((Map.Entry<?, ?>) field).getValue() : ""));
			}
		}
		if (holder.getReload())
		{
			out.println("  reload form: " + holder.getReloadFormName());
		}
		if (!msg.getCriteriaAndJoinMap().isEmpty())
		{
			out.println("  lookup criteria: " + msg.getCriteriaAndJoinMap().get("criteria"));
		}
		out.println("  JS buffer: " + msg.getJSBufferString());
		out.println("  HTML buffer: " + msg.getHtmlViewString());
	}

	/**
	 * Sets the message's system variables from its client interface: the admin's name and mail
	 * address, the user's (the admin, the only user) and this machine's address for the request.
	 */
	public static void setSystemVariables(WorkFlowMessage msg) throws Exception
	{
		ClientInterface client = msg.getClientInterfaceObject();
		String name = client.getUserName(client.getAdminZUID());
		String mail = client.getUserEmailId();
		Hashtable<String, String> variables = new Hashtable<>();
		variables.put("MICKEY_ADMIN", name);
		variables.put("MICKEY_ADMINMAILID", mail);
		variables.put("MICKEY_USER", name);
		variables.put("MICKEY_USERMAILID", mail);
		variables.put("CURRENT_IP_ADDRESS", client.getRemoteUserIP());
		msg.setWfSystemVarHash(variables);
	}

	private static void setInput(WorkFlowMessage msg, String workflowName, String variable, String text) throws Exception
	{
		if (!msg.isTemplateVariable(workflowName, variable))
		{
			msg.setTemplateVariable(workflowName, variable, text);
			return;
		}
		String type = msg.getTemplateVariableType(workflowName, variable).toUpperCase();
		if (type.endsWith("LIST"))
		{
			List<Object> list = new ArrayList<>();
			for (String element : text.isEmpty() ? new String[0] : text.split(",", -1))
			{
				list.add(convert(type.substring(0, type.length() - 4), element));
			}
			msg.setTemplateVariable(workflowName, variable, list);
			return;
		}
		Object value = convert(type, text);
		if (value instanceof Long)
		{
			msg.setTemplateVariable(workflowName, variable, (Long) value);
		}
		else if (value instanceof Integer)
		{
			msg.setTemplateVariable(workflowName, variable, (Integer) value);
		}
		else if (value instanceof BigDecimal)
		{
			msg.setTemplateVariable(workflowName, variable, (BigDecimal) value);
		}
		else if (value instanceof Boolean)
		{
			msg.setTemplateVariable(workflowName, variable, (Boolean) value);
		}
		else if (value instanceof Timestamp)
		{
			msg.setTemplateVariable(workflowName, variable, (Timestamp) value);
		}
		else if (value instanceof Date)
		{
			msg.setTemplateVariable(workflowName, variable, (Date) value);
		}
		else
		{
			msg.setTemplateVariable(workflowName, variable, (String) value);
		}
	}

	/**
	 * BIGINT, INTEGER, DECIMAL, BOOLEAN, TIMESTAMP ("yyyy-MM-dd HH:mm:ss") and DATE ("yyyy-MM-dd")
	 * text is converted, PERSONALITY text (a row key) as BIGINT; any other type keeps the text. For
	 * lists the element type is the one before LIST (BIGINTLIST: BIGINT, BOOLLIST: BOOLEAN).
	 */
	private static Object convert(String type, String text)
	{
		switch (type)
		{
			case "BIGINT":
			case "PERSONALITY": return Long.valueOf(text);
			case "INTEGER": return Integer.valueOf(text);
			case "DECIMAL": return new BigDecimal(text);
			case "BOOLEAN":
			case "BOOL": return Boolean.valueOf(text);
			case "TIMESTAMP": return Timestamp.valueOf(text);
			case "DATE": return Date.valueOf(text);
			default: return text;
		}
	}
}
