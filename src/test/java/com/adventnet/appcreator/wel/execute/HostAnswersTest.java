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

import java.math.BigDecimal;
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
