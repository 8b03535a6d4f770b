package com.adventnet.appcreator.wel.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;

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
		return PersistenceUtil.getPersistence().get("t_1001", new Criteria(new Column("t_1001", column), value, 0));
	}
}
