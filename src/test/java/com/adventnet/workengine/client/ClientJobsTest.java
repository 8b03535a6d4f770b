/*
 * Each test starts a fresh engine through EngineFixture on row files from the test resources, runs
 * one or more workflows on messages the fixture prepared, and checks what the client got. A client
 * built with a ClientTaskHolder collects actions as lists, sets and maps. A client from noHolder
 * has no holder, so the same actions come back as text in the message's JS buffer. Other tests
 * read the row a workflow wrote to table t_1001, a variable set by a Java task, alerts chosen by a
 * custom rule, and the exceptions thrown for missing classes.
 */
package com.adventnet.workengine.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.appcreator.wel.execute.HostClientInterface;
import com.adventnet.appcreator.wel.execute.WorkEngineMain;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Workflows answer the client that triggered them: into the host's holder, or, without one, as
 * script or XML by the host's response type. They also act on the host's application and call
 * its classes.
 */
public class ClientJobsTest
{
	/** A request from form Order whose client actions go back as script (or as XML). */
	private static HostClientInterface noHolder(boolean xml)
	{
		// The holder is null, so actions are written as text. Response type 0 gives script, and
		// XML_RESPONSE gives XML task elements.
		HostClientInterface client = new HostClientInterface(null, "Order");
		client.setClientResponseType(xml ? WorkEngineUtil.XML_RESPONSE : 0);
		return client;
	}

	/**
	 * Replaces the client the fixture attached with the given one before execution, so one
	 * workflow can be checked with a holder, as script and as XML. Returns the message after
	 * execution.
	 */
	private static WorkFlowMessage run(WorkEngine engine, String workflow, HostClientInterface client) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, workflow);
		msg.setClientInterfaceObject(client);
		return engine.executeWorkFlow(msg);
	}

	@Test
	public void anAlert() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		HostClientInterface client = new HostClientInterface(new ClientTaskHolder(), "Order");
		// With a holder, the alert goes to the holder's list with its quotes intact, and the JS
		// buffer stays empty.
		assertEquals("", run(engine, "alert", client).getJSBufferString());
		assertEquals(List.of("Saved \"order\" 7"), client.getHolderClass().getAlert());
		// Without a holder, a double quote in the text appears as @@@DQ@@@, both in the jsalert
		// call and inside the XML CDATA.
		assertEquals("jsalert(\"Saved @@@DQ@@@order@@@DQ@@@ 7\");\n", run(engine, "alert", noHolder(false)).getJSBufferString());
		assertEquals("<task type=\"alert\"><value><![CDATA[Saved @@@DQ@@@order@@@DQ@@@ 7]]></value></task>", run(engine, "alert", noHolder(true)).getJSBufferString());
	}

	@Test
	public void openingAUrl() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		HostClientInterface client = new HostClientInterface(new ClientTaskHolder(), "Order");
		run(engine, "openUrl", client);
		// The holder keeps the URL's apostrophe as it is. The script and XML forms escape it with
		// a backslash.
		assertEquals(List.of(Map.of(ClientTaskHolder.URL, "https://localhost/report?id=7&name=it's", ClientTaskHolder.WINDOW_TYPE, "new window", ClientTaskHolder.WINDOW_SPEC_ARG, "width=300")), client.getHolderClass().getOpenUrl());
		assertEquals("openWindowTask('https://localhost/report?id=7&name=it\\'s','new window','width=300');", run(engine, "openUrl", noHolder(false)).getJSBufferString());
		assertEquals("<task type=\"openurl\"><url><![CDATA[https://localhost/report?id=7&name=it\\'s]]></url><windowtype><![CDATA[new window]]></windowtype><parameters><![CDATA[width=300]]></parameters></task>", run(engine, "openUrl", noHolder(true)).getJSBufferString());
	}

	@Test
	public void htmlContent() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		// HTML goes to the HTML view string, not the JS buffer, and its double quotes come back
		// backslash-escaped.
		assertEquals("<b>Total</b>: \\\"7\\\"", run(engine, "html", noHolder(false)).getHtmlViewString());
	}

	@Test
	public void fieldActionsIntoTheHolder() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		HostClientInterface client = new HostClientInterface(new ClientTaskHolder(), "Order");
		run(engine, "fields", client);
		ClientTaskHolder holder = client.getHolderClass();
		// One workflow fills every field-action collection of the holder, keyed by form and field
		// name.
		assertEquals(Set.of(new FieldDetails("Order", "notes")), holder.getHideComponent());
		assertEquals(Set.of(new FieldDetails("Order", "city")), holder.getShowComponent());
		assertEquals(Set.of(new FieldDetails("Order", "amount")), holder.getEnableComponent());
		assertEquals(Set.of(new FieldDetails("Order", "status")), holder.getDisableComponent());
		// Colors is both cleared and given values. The added values keep their order, red before
		// blue, in a LinkedHashSet.
		assertEquals(Set.of(new FieldDetails("Order", "remarks"), new FieldDetails("Order", "colors")), holder.getClearComponent());
		assertEquals(Map.of(new FieldDetails("Order", "name"), "Ann \"A\""), holder.getSetValue());
		assertEquals(Map.of(new FieldDetails("Order", "colors"), new LinkedHashSet<>(List.of("red", "blue"))), holder.getAddValue());
		assertEquals(Map.of(new FieldDetails("Order", "tags"), Set.of("red")), holder.getSelect());
		assertEquals(Map.of(new FieldDetails("Order", "tags"), Set.of("blue")), holder.getDeselect());
		assertEquals(Set.of(new FieldDetails("Order", "sizes")), holder.getSelectAll());
	}

	@Test
	public void fieldActionsAsScript() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		// The script form has one line per action, in this order, each with recType. The clear of
		// colors comes before the addValue call that fills it.
		assertEquals("hideComponent(\"Order\",\"notes\",recType);\n"
				+ "showComponent(\"Order\",\"city\",recType);\n"
				+ "enableComponent(\"Order\",\"amount\",recType);\n"
				+ "disableComponent(\"Order\",\"status\",recType);\n"
				+ "clearComponent(\"Order\",\"remarks\",recType);\n"
				+ "setValue(\"Order\",\"name\",\"Ann @@@DQ@@@A@@@DQ@@@\",recType);\n"
				+ "clearComponent(\"Order\",\"colors\",recType);\n"
				+ "addValueToTheFieldElem(\"Order\",\"colors\",new makeList(\"red\", \"blue\"),recType, null,false);\n"
				+ "selectValue(\"Order\", \"tags\", \"red\", recType);\n"
				+ "deSelectValue(\"Order\", \"tags\", \"blue\", recType);\n"
				+ "selectAllValue(\"Order\", \"sizes\", recType);\n", run(engine, "fields", noHolder(false)).getJSBufferString());
	}

	@Test
	public void fieldActionsAsXml() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		// The XML form carries the same actions in the same order. Setvalue keeps raw quotes
		// inside CDATA, while addvalue carries the same makeList expression as the script.
		assertEquals("<task type=\"hide\" formname=\"Order\" fieldname=\"notes\"/>"
				+ "<task type=\"show\" formname=\"Order\" fieldname=\"city\"/>"
				+ "<task type=\"enable\" formname=\"Order\" fieldname=\"amount\"/>"
				+ "<task type=\"disable\" formname=\"Order\" fieldname=\"status\"/>"
				+ "<task type=\"clear\" formname=\"Order\" fieldname=\"remarks\"/>"
				+ "<task type=\"setvalue\" formname=\"Order\" fieldname=\"name\"><value><![CDATA[Ann \"A\"]]></value></task>"
				+ "<task type=\"clear\" formname=\"Order\" fieldname=\"colors\"/>"
				+ "<task type=\"addvalue\" formname=\"Order\" fieldname=\"colors\"><value><![CDATA[new makeList(\"red\", \"blue\")]]></value></task>"
				+ "<task type=\"select\" formname=\"Order\" fieldname=\"tags\"><value><![CDATA[red]]></value></task>"
				+ "<task type=\"deselect\" formname=\"Order\" fieldname=\"tags\"><value><![CDATA[blue]]></value></task>"
				+ "<task type=\"selectall\" formname=\"Order\" fieldname=\"sizes\"/>", run(engine, "fields", noHolder(true)).getJSBufferString());
	}

	@Test
	public void reloadingTheForm() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		HostClientInterface client = new HostClientInterface(new ClientTaskHolder(), "Order");
		run(engine, "reload", client);
		// The holder records both the reload flag and the name of the form to reload.
		assertTrue(client.getHolderClass().getReload());
		assertEquals("Order", client.getHolderClass().getReloadFormName());
		assertEquals("reloadForm('Order',recType);", run(engine, "reload", noHolder(false)).getJSBufferString());
		assertEquals("<task type=\"reloadform\" formname=\"Order\"></task>", run(engine, "reload", noHolder(true)).getJSBufferString());
	}

	@Test
	public void lookupCriteria() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		WorkFlowMessage msg = engine.executeWorkFlow(EngineFixture.message(engine, "criteria"));
		// The workflow's lookup criteria is stored in the message under the key "criteria". It
		// must equal a criteria built here on t_1001.CITY.
		assertEquals(new Criteria(new Column("t_1001", "CITY"), "Chennai", QueryConstants.EQUAL), msg.getCriteriaAndJoinMap().get("criteria"));
	}

	@Test
	public void addingARecordToAForm() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/records.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "addCustomer");
		// Only the name comes from the message. The CITY of Chennai checked below is not set by
		// the test.
		msg.setTemplateVariable("addCustomer", "name", "Ann");
		engine.executeWorkFlow(msg);
		// This reads through PersistenceUtil, the same persistence the workflow wrote to.
		DataObject customers = PersistenceUtil.getPersistence().get("t_1001", (Criteria) null);
		Row customer = customers.getRow("t_1001");
		assertEquals("Ann", customer.get("NAME"));
		assertEquals("Chennai", customer.get("CITY"));
	}

	/** This unpaid account has only its admin as user and no room for more. */
	@Test
	public void sharingTheApplication() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/records.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "share");
		msg.setTemplateVariable("share", "to", "admin@localhost");
		// Sharing with the admin's own address finishes with status 0. Adding a second address
		// throws WorkFlowExecException.
		assertEquals(0, engine.executeWorkFlow(msg).getStatus());
		msg = EngineFixture.message(engine, "share");
		msg.setTemplateVariable("share", "to", "admin@localhost, bob@example.com");
		try
		{
			engine.executeWorkFlow(msg);
			fail("a new user is over the unpaid account's user limit");
		}
		catch (WorkFlowExecException e)
		{
			// expected
		}
	}

	@Test
	public void aJavaApiTask() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/java.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "discount");
		// The amount must be a Long, because DiscountTask casts it. Worked: 1000 × 20 / 100 = 200,
		// the gold rate, so the workflow passes level gold.
		msg.setTemplateVariable("discount", "amount", 1000L);
		assertEquals(200L, engine.executeWorkFlow(msg).getTemplateData("discount", "discount"));
	}

	@Test
	public void aCustomRule() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/java.txt");
		// The rule holds over 1000, so 1500 alerts "big order" and 500 alerts "small order". Each
		// loop uses a new client so its alert list holds one entry.
		for (long amount : new long[]{1500, 500})
		{
			HostClientInterface client = new HostClientInterface(new ClientTaskHolder(), "Order");
			WorkFlowMessage msg = EngineFixture.message(engine, "bigOrder");
			msg.setClientInterfaceObject(client);
			// A long autoboxes to Long, which BigOrderRule casts to; an Integer would throw
			// ClassCastException there.
			msg.getObjectStore().addObject("orderAmount", amount);
			engine.executeWorkFlow(msg);
			assertEquals(List.of(amount > 1000 ? "big order" : "small order"), client.getHolderClass().getAlert());
		}
	}

	@Test
	public void unknownClasses() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/java.txt");
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "noSuchTask"));
			fail("the task's class does not exist");
		}
		catch (WorkEngineSystemException e)
		{
			// A missing task class surfaces as WorkEngineSystemException with
			// ClassNotFoundException as its cause.
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "noSuchRule"));
			fail("the rule's class does not exist");
		}
		catch (WorkFlowExecException e)
		{
			// A missing rule class surfaces as a different exception, WorkFlowExecException, with
			// the same cause type.
			assertTrue(e.getCause() instanceof ClassNotFoundException);
		}
	}

	/** The start prints the actions the holder got, and the lookup criteria. */
	@Test
	public void theStartPrintsWhatTheClientReceives() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/client/actions.txt");
		// System properties are global to the JVM, so this one is cleared in finally and later
		// tests never see it.
		System.setProperty("workengine.client.form", "Order");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try
		{
			for (String workflow : new String[]{"fields", "reload", "criteria"})
			{
				// All three runs print into one buffer, and the checks below search it for
				// substrings.
				WorkEngineMain.run(engine, workflow, List.of(), new PrintStream(printed, true));
			}
		}
		finally
		{
			System.clearProperty("workengine.client.form");
		}
		String out = printed.toString();
		assertTrue(out, out.contains("  hide: Order.notes\n"));
		assertTrue(out, out.contains("  set value: Order.name Ann \"A\"\n"));
		assertTrue(out, out.contains("  add value: Order.colors [red, blue]\n"));
		assertTrue(out, out.contains("  reload form: Order\n"));
		// The criteria is printed in its own text form.
		assertTrue(out, out.contains("  lookup criteria: (t_1001.CITY op0 Chennai)\n"));
	}

	/** Actions on fields of a sub-form come back as script or XML beside the main form's, the field named sub-form field, dot, field. */
	@Test
	public void subFormFieldActionsAsScriptAndXml() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/form.txt");
		String[] expected = {"hideComponent(\"Invoice\",\"status\",recType);\n"
				+ "hideComponent(\"Invoice\",\"items.amount\",recType);\n"
				+ "setValue(\"Invoice\",\"items.note\",\"Line @@@DQ@@@1@@@DQ@@@@@@NL@@@\",recType);\n"
				+ "clearComponent(\"Invoice\",\"items.tags\",recType);\n"
				+ "addValueToTheFieldElem(\"Invoice\",\"items.tags\",new makeList(\"red\", \"blue\"),recType, null,false);\n",
				"<task type=\"hide\" formname=\"Invoice\" fieldname=\"status\"/>"
				+ "<task type=\"hide\" formname=\"Invoice\" fieldname=\"items.amount\"/>"
				+ "<task type=\"setvalue\" formname=\"Invoice\" fieldname=\"items.note\"><value><![CDATA[Line \"1\"\n]]></value></task>"
				+ "<task type=\"clear\" formname=\"Invoice\" fieldname=\"items.tags\"/>"
				+ "<task type=\"addvalue\" formname=\"Invoice\" fieldname=\"items.tags\"><value><![CDATA[new makeList(\"red\", \"blue\")]]></value></task>"};
		// The same workflow runs once as script and once as XML. In the note, script writes the
		// quote as @@@DQ@@@ and the newline as @@@NL@@@, while XML keeps both raw inside CDATA.
		// Sub-form fields are named items.amount, items.note and items.tags.
		for (boolean xml : new boolean[]{false, true})
		{
			WorkFlowMessage msg = EngineFixture.message(engine, "invoice");
			msg.setClientInterfaceObject(noHolder(xml));
			msg.setTemplateVariable("invoice", "note", "Line \"1\"\n");
			assertEquals(expected[xml ? 1 : 0], engine.executeWorkFlow(msg).getJSBufferString());
		}
	}
}
