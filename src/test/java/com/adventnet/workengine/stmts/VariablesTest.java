/*
 * Runs workflows from /stmts/vars.txt on one engine started once for the class, reading template
 * variables back after each run. setvars sets one variable per expression kind, lists runs list,
 * map and expression tasks that change variables in place, and relpat matches a city against a
 * pattern held in a table column. Each assertion fixes both the value and its Java type, such as
 * Long for numbers, BigDecimal for decimals and XMLTemplateData for XML.
 */
package com.adventnet.workengine.stmts;

import static org.junit.Assert.assertEquals;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.message.XMLTemplateData;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class VariablesTest
{
	private static WorkEngine engine;

	@BeforeClass
	public static void start() throws Exception
	{
		engine = EngineFixture.start("/stmts/vars.txt");
	}

	/** Each kind of expression sets a variable of its type. */
	@Test
	public void setVariablesFromEachKindOfExpression() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "setvars");
		msg.setWorkFlowTemplateVariable("x", 7L);
		msg.setWorkFlowTemplateVariable("name", "ann");
		msg = engine.executeWorkFlow(msg);
		// With x = 7, num and dec both come out as 21, one as a Long and one as a BigDecimal;
		// BigDecimal equality also compares scale, so 21.0 would not match.
		assertEquals(21L, msg.getTemplateData("setvars", "num"));
		assertEquals(new BigDecimal("21"), msg.getTemplateData("setvars", "dec"));
		assertEquals("ann!", msg.getTemplateData("setvars", "str"));
		assertEquals(true, msg.getTemplateData("setvars", "flag"));
		assertEquals(Timestamp.valueOf("2024-02-01 10:00:00"), msg.getTemplateData("setvars", "when"));
		// items holds the value of x followed by the constant 2.
		assertEquals(List.of(7L, 2L), msg.getTemplateData("setvars", "items"));
		assertEquals(Map.of("k", "ann"), msg.getTemplateData("setvars", "info"));
		assertEquals("<a><b>1</b></a>", ((XMLTemplateData) msg.getTemplateData("setvars", "doc")).getParsedXMLContent());
		assertEquals("[a-z]+", msg.getTemplateData("setvars", "pat"));
		assertEquals(true, msg.getTemplateData("setvars", "matched"));
		assertEquals(1L, msg.getTemplateData("setvars", "size"));
	}

	/** List and map function tasks change the variables' values in place; an expression task
	 * reading an unset list variable leaves it an empty list. */
	@Test
	public void listMapAndExpressionTasks() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "lists");
		// Mutable copies are passed because the tasks change these collections in place, and
		// List.of or Map.of collections would throw on change.
		msg.setWorkFlowTemplateVariable("items", new ArrayList<>(List.of(5L, 9L, 1L)));
		msg.setWorkFlowTemplateVariable("info", new HashMap<>(Map.of("gone", 1L)));
		msg.setWorkFlowTemplateVariable("x", 3L);
		msg = engine.executeWorkFlow(msg);
		// The list is compared element by element, so order matters, while the map comparison
		// ignores order.
		assertEquals(List.of(1L, 3L, 9L), msg.getTemplateData("lists", "items"));
		assertEquals(Map.of("k", 3L), msg.getTemplateData("lists", "info"));
		// The test never sets fresh, yet it reads back as an empty list rather than null.
		assertEquals(List.of(), msg.getTemplateData("lists", "fresh"));
	}

	private static Object relpat(String city) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "relpat");
		msg.setWorkFlowTemplateVariable("city", city);
		return engine.executeWorkFlow(msg).getTemplateData("relpat", "matched");
	}

	/** A pattern can be taken from a column of the task's table variable (relvar). */
	@Test
	public void patternFromTableColumn() throws Exception
	{
		// One city gives true and the other false, so the result depends on the pattern read from
		// the table column.
		assertEquals(true, relpat("Oslo"));
		assertEquals(false, relpat("Bergen"));
	}
}
