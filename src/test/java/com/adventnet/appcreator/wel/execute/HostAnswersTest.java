package com.adventnet.appcreator.wel.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;

/**
 * What the jobs get from the host: its date formats, its form components' types, its columns'
 * decimal places, and its database's refusal of a value that is not of its column's type.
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
		assertEquals("cut", PersistenceUtil.getPersistence().get("t_1002", new Criteria(new Column("t_1002", "ID"), 4L, 0)).getFirstValue("t_1002", "STATUS"));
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
}
