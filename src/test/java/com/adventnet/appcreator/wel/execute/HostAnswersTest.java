package com.adventnet.appcreator.wel.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.List;

import org.junit.Test;

/**
 * What the jobs get from the host: its date formats, its form components' types, its columns'
 * decimal places, its forms' other tables and the arguments it makes, and its database's refusal
 * of a value that is not of its column's type.
 */
public class HostAnswersTest
{
	/** A printed time is in the application's format with the time; dates become strings in a given or the application's format. */
	@Test
	public void datesAsTheHostFormatsThem() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/dates.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "dates");
		msg.setTemplateVariable("dates", "t", Timestamp.valueOf("2031-03-14 10:00:00"));
		msg = engine.executeWorkFlow(msg);
		assertEquals("2031-03-14 11:30:00", ((HostClientInterface) msg.getClientInterfaceObject()).getHolderClass().getPrintTaskList().get(0).getValue());
		assertEquals("14/03/2031", msg.getTemplateData("dates", "s"));
		assertEquals("2031-03-14", msg.getTemplateData("dates", "a"));
	}

	/** A string column of a fetched view variable is set (its form component's type asked of the host). */
	@Test
	public void setAStringColumnOfAViewVariable() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/host/status.txt");
		engine.executeWorkFlow(EngineFixture.message(engine, "markBiggestOrder"));
		assertEquals("cut", PersistenceUtil.getPersistence().get("t_1002", new Criteria(new Column("t_1002", "ID"), 4L, QueryConstants.EQUAL)).getFirstValue("t_1002", "STATUS"));
	}

	/** A created row whose BIGINT column is given a string is refused by the database, and the run fails. */
	@Test
	public void aValueNotOfItsColumnsTypeIsRefused() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/host/lots.txt");
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "orderLots"));
			fail("the run should fail");
		}
		catch (WorkFlowExecException e)
		{
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof DataAccessException);
		}
	}

	/** The average of a DECIMAL column is rounded to the column's decimal places (scale=2 in the data dictionary). */
	@Test
	public void anAverageKeepsTheColumnsDecimalPlaces() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/host/prices.txt");
		assertEquals(new BigDecimal("11.25"), engine.executeWorkFlow(EngineFixture.message(engine, "avgPrice")).getTemplateData("avgPrice", "avg"));
	}

	/** A count of the students with criteria on a course column joins the courses through the enrolments (the other tables of the form's personality): 2 take Math. */
	@Test
	public void aCountWithCriteriaOnACourseOfTheStudents() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/school.txt");
		assertEquals(2L, engine.executeWorkFlow(EngineFixture.message(engine, "mathStudents")).getTemplateData("mathStudents", "n"));
	}

	/** A student committed with a new course and a new enrolment: the enrolment is stored with the new course's id. */
	@Test
	public void aNewEnrolmentIsStoredWithItsNewCourse() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/school.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "enrol");
		msg.setTemplateVariable("enrol", "st", 21003L);
		engine.executeWorkFlow(msg);
		assertEquals(21003L, PersistenceUtil.getPersistence().get("t_3002", new Criteria(new Column("t_3002", "STUDENT_ID"), 21003L, QueryConstants.EQUAL)).getFirstValue("t_3002", "COURSE_ID"));
	}

	/** A field of a view variable whose update task names no argument is written, twice, the argument for its form component made once. */
	@Test
	public void aFieldIsWrittenOnceItsArgumentIsMade() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/school.txt");
		engine.executeWorkFlow(EngineFixture.message(engine, "rename"));
		engine.executeWorkFlow(EngineFixture.message(engine, "rename"));
		assertEquals("Rob", PersistenceUtil.getPersistence().get("t_3001", new Criteria(new Column("t_3001", "ID"), 21002L, QueryConstants.EQUAL)).getFirstValue("t_3001", "NAME"));
		assertEquals(1, PersistenceUtil.getPersistence().get("Arguments_List", new Criteria(new Column("Arguments_List", "ARGUMENT_NAME"), "FORMCOMPONENTID", QueryConstants.EQUAL)).size("Arguments_List"));
	}

	/** A decimal field of a view variable is read with its column's decimal places (scale=2): 3.5 as 3.50. */
	@Test
	public void aDecimalFieldIsReadWithItsPlaces() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/school.txt");
		assertEquals(new BigDecimal("3.50"), engine.executeWorkFlow(EngineFixture.message(engine, "average")).getTemplateData("average", "avg"));
	}

	/** Text becomes a date in its format or the application's, and back with function 325 (none for no text); 31/02/2031 does not fit. */
	@Test
	public void textBecomesADate() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/textdates.txt");
		WorkFlowMessage msg = run(engine, "toDate", "14/03/2031", "dd/MM/yyyy");
		assertEquals(Date.valueOf("2031-03-14"), msg.getTemplateData("toDate", "d"));
		assertEquals("14/03/2031", msg.getTemplateData("toDate", "s"));
		assertEquals(Date.valueOf("2031-03-15"), run(engine, "toDate", "2031-03-15", null).getTemplateData("toDate", "d"));
		assertNull(run(engine, "toDate", null, null).getTemplateData("toDate", "s"));
		doesNotFit(engine, "toDate", "31/02/2031", "dd/MM/yyyy");
	}

	/** Text becomes a time in its format or the application's (hello does not fit); a number, in the application's zone, the user's. */
	@Test
	public void textOrANumberBecomesATime() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/textdates.txt");
		assertEquals(Timestamp.valueOf("2031-03-14 09:26:53"), run(engine, "toTime", "2031-03-14 09:26:53", "yyyy-MM-dd HH:mm:ss").getTemplateData("toTime", "t"));
		assertEquals(Timestamp.valueOf("2031-03-15 23:59:00"), run(engine, "toTime", "2031-03-15 23:59:00", null).getTemplateData("toTime", "t"));
		doesNotFit(engine, "toTime", "hello", null);
		WorkFlowMessage msg = EngineFixture.message(engine, "numToTime");
		msg.setTemplateVariable("numToTime", "n", 1000L);
		assertEquals(new Timestamp(1000), engine.executeWorkFlow(msg).getTemplateData("numToTime", "t"));
		System.setProperty("workengine.user.timezone", "Asia/Tokyo");
		try
		{
			msg = EngineFixture.message(engine, "numToTime");
			msg.setTemplateVariable("numToTime", "n", 0L);
			assertEquals(Timestamp.valueOf("1970-01-01 09:00:00"), engine.executeWorkFlow(msg).getTemplateData("numToTime", "t"));
		}
		finally
		{
			System.clearProperty("workengine.user.timezone");
		}
	}

	/** Runs a workflow of textdates.txt with its text and format (each set only when not null). */
	private static WorkFlowMessage run(WorkEngine engine, String workflowName, String text, String format) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, workflowName);
		if (text != null)
		{
			msg.setTemplateVariable(workflowName, "text", text);
		}
		if (format != null)
		{
			msg.setTemplateVariable(workflowName, "fmt", format);
		}
		return engine.executeWorkFlow(msg);
	}

	/** The run fails with the engine's error for a text that does not fit its format. */
	private static void doesNotFit(WorkEngine engine, String workflowName, String text, String format) throws Exception
	{
		try
		{
			run(engine, workflowName, text, format);
			fail(text + " should not fit");
		}
		catch (WorkFlowExecException e)
		{
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ParseException);
		}
	}

	/** A fetch sorted by a user column (operator 1) puts the records of the admin, the one user, after the others. */
	@Test
	public void aFetchSortedByAUserColumnPutsTheAdminsRecordsLast() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/host/users.txt");
		assertEquals(2L, engine.executeWorkFlow(EngineFixture.message(engine, "lastOrderByUser")).getReturnValue());
		System.setProperty("workengine.admin.zuid", "2");
		try
		{
			assertEquals(3L, engine.executeWorkFlow(EngineFixture.message(engine, "lastOrderByUser")).getReturnValue());
		}
		finally
		{
			System.clearProperty("workengine.admin.zuid");
		}
	}

	/** Criteria on a user field take the admin's name or mail address for the admin's ZUID, which reads back as the name; other names match no one. */
	@Test
	public void aUserFieldIsTheAdminByNameOrMail() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/host/users.txt");
		assertEquals("admin", userOfOrders(engine, "admin"));
		assertEquals("admin", userOfOrders(engine, "admin@localhost"));
		assertNull(userOfOrders(engine, "Zoe"));
	}

	private static Object userOfOrders(WorkEngine engine, String who) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "userOfOrders");
		msg.setTemplateVariable("userOfOrders", "who", who);
		return engine.executeWorkFlow(msg).getReturnValue();
	}

	/** Insert record adds the map's fields to the form's table as columns and gives the record's ID; a field that is no column fails the add. */
	@Test
	public void anInsertedRecordIsAddedToTheFormsTable() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/host/users.txt");
		Object pia = addCustomer(engine, "Pia", "CITY", "Metz");
		Object lea = addCustomer(engine, "Lea", "CITY", "Nancy");
		assertEquals(pia, customer("CITY", "Metz").getFirstValue("t_1001", "ID"));
		assertEquals("Lea", customer("ID", lea).getFirstValue("t_1001", "NAME"));
		try
		{
			addCustomer(engine, "Pia", "TOWN", "Metz");
			fail("the add should fail");
		}
		catch (WorkFlowExecException e)
		{
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalArgumentException);
		}
		assertEquals(1, customer("NAME", "Pia").size("t_1001"));
	}

	private static Object addCustomer(WorkEngine engine, String name, String field, String town) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "addCustomer");
		msg.setTemplateVariable("addCustomer", "name", name);
		msg.setTemplateVariable("addCustomer", "field", field);
		msg.setTemplateVariable("addCustomer", "town", town);
		return engine.executeWorkFlow(msg).getReturnValue();
	}

	private static DataObject customer(String column, Object value) throws Exception
	{
		return PersistenceUtil.getPersistence().get("t_1001", new Criteria(new Column("t_1001", column), value, QueryConstants.EQUAL));
	}

	/** The start gives each message the admin's name and mail (the user's too) and this machine's address; the app's link name and URI come from the settings; 5007 is no system function. */
	@Test
	public void theStartsSystemVariablesAndTheAppsSettings() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/constants.txt");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try
		{
			System.setProperty("workengine.admin.name", "ann");
			System.setProperty("workengine.admin.mail", "ann@example.org");
			System.setProperty("workengine.app.linkname", "shop");
			WorkEngineMain.run(engine, "hostConstants", List.of(), new PrintStream(printed, true));
			System.setProperty("workengine.admin.name", "bob");
			System.setProperty("workengine.admin.mail", "bob@example.org");
			System.setProperty("workengine.app.uri", "/bob/shop");
			WorkEngineMain.run(engine, "hostConstants", List.of(), new PrintStream(printed, true));
		}
		finally
		{
			System.clearProperty("workengine.admin.name");
			System.clearProperty("workengine.admin.mail");
			System.clearProperty("workengine.app.linkname");
			System.clearProperty("workengine.app.uri");
		}
		String out = printed.toString();
		String ip = InetAddress.getLoopbackAddress().getHostAddress();
		assertTrue(out, out.contains("  print: shop\n  print: " + ip + "\n  print: /shop\n  print: ann\n  print: ann@example.org\n  print: ann\n  print: ann@example.org\n  print: null\n"));
		assertTrue(out, out.contains("  print: shop\n  print: " + ip + "\n  print: /bob/shop\n  print: bob\n  print: bob@example.org\n  print: bob\n  print: bob@example.org\n  print: null\n"));
	}

	/** The init workflow is the one the setting names: its list for the parameter; a name no workflow has fails the run. */
	@Test
	public void theInitWorkflowTheSettingNames() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/init.txt");
		try
		{
			System.setProperty("workengine.app.initworkflow", "initA");
			assertEquals(List.of("A", "x"), engine.executeWorkFlow(EngineFixture.message(engine, "askInit")).getReturnValue());
			System.setProperty("workengine.app.initworkflow", "initB");
			assertEquals(List.of("B", "x"), engine.executeWorkFlow(EngineFixture.message(engine, "askInit")).getReturnValue());
			System.setProperty("workengine.app.initworkflow", "initC");
			try
			{
				engine.executeWorkFlow(EngineFixture.message(engine, "askInit"));
				fail("the run should fail");
			}
			catch (WorkFlowExecException e)
			{
			}
		}
		finally
		{
			System.clearProperty("workengine.app.initworkflow");
		}
	}

	private static Object fieldValue(WorkEngine engine, String field) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "fieldValue");
		msg.setTemplateVariable("fieldValue", "field", field);
		msg.setTemplateVariable("fieldValue", "NAME", "Ann");
		msg.setTemplateVariable("fieldValue", "CITY", "Rome");
		return engine.executeWorkFlow(msg).getReturnValue();
	}

	/** The value of a field of the request's form (its id a host setting) is, on a plain request, the workflow's variable of that name; a name that is not a column of the form's table is not a field. */
	@Test
	public void aFieldValueOfTheRequestsForm() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/form.txt");
		System.setProperty("workengine.client.formid", "1001");
		try
		{
			assertEquals("Ann", fieldValue(engine, "NAME"));
			assertEquals("Rome", fieldValue(engine, "CITY"));
			try
			{
				fieldValue(engine, "AMOUNT");
				fail("AMOUNT is not a field of form 1001");
			}
			catch (WorkFlowExecException e)
			{
				// expected
			}
		}
		finally
		{
			System.clearProperty("workengine.client.formid");
		}
	}

	/** The fields of the request's form are its table's columns. */
	@Test
	public void theFieldsOfTheRequestsForm() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/host/form.txt");
		try
		{
			System.setProperty("workengine.client.formid", "1001");
			assertEquals(List.of("ID", "NAME", "CITY", "MODIFIED_USER", "MODIFIED_TIME", "MODIFIED_USER_IP_ADDRESS"), engine.executeWorkFlow(EngineFixture.message(engine, "formFields")).getReturnValue());
			System.setProperty("workengine.client.formid", "1002");
			assertEquals(List.of("ID", "CUSTOMER_ID", "AMOUNT", "STATUS", "MODIFIED_USER", "MODIFIED_TIME", "MODIFIED_USER_IP_ADDRESS"), engine.executeWorkFlow(EngineFixture.message(engine, "formFields")).getReturnValue());
		}
		finally
		{
			System.clearProperty("workengine.client.formid");
		}
	}
}
