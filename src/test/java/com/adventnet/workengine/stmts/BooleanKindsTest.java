/*
 * Runs workflows from /stmts/booleans.txt on one engine started once for the class and reads back
 * boolean results. Each run builds a fresh message: run sets name, x and a mutable items list;
 * more also sets a decimal and a timestamp and reads eight variables of boolmore; dataObjectKind
 * puts a DataObject with one t_1002 row in the object store under "order". The expected values
 * pair inputs that make each kind of expression true with inputs that make it false.
 */
package com.adventnet.workengine.stmts;

import static org.junit.Assert.assertEquals;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class BooleanKindsTest
{
	/**
	 * Built once for the class; each test creates its own messages from this engine.
	 */
	private static WorkEngine engine;

	@BeforeClass
	public static void start() throws Exception
	{
		engine = EngineFixture.start("/stmts/booleans.txt");
	}

	private static WorkFlowMessage run(String workflow, String name, long x, Long... items) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, workflow);
		msg.setWorkFlowTemplateVariable("name", name);
		msg.setWorkFlowTemplateVariable("x", x);
		// List.of gives an immutable list, so items is copied into an ArrayList before the
		// workflow receives it.
		msg.setWorkFlowTemplateVariable("items", new ArrayList<>(List.of(items)));
		return engine.executeWorkFlow(msg);
	}

	private static List<Object> flags(WorkFlowMessage msg)
	{
		List<Object> values = new ArrayList<>();
		// This order fixes the positions in the expected lists: static function, conditional, list
		// function, map.
		for (String variable : List.of("s", "c", "l", "m"))
		{
			values.add(msg.getTemplateData("bools", variable));
		}
		return values;
	}

	/** Static function, conditional, list function and map boolean expressions read their parameter
	 * lists, list and map operands and branches, both setting variables and as a rule's condition. */
	@Test
	public void staticConditionalListAndMapKinds() throws Exception
	{
		assertEquals(List.of(true, true, true, true), flags(run("bools", "ann", 7, 1L, 7L)));
		// Changing x from 7 to 3 flips only c and l, while changing the name and items in the next
		// line flips all four.
		assertEquals(List.of(true, false, false, true), flags(run("bools", "ann", 3, 1L, 7L)));
		assertEquals(List.of(false, false, false, false), flags(run("bools", "bob", 7, 1L, 2L)));
		assertEquals(List.of("yes"), ControlFlowTest.printed(run("boolrule", "nina", 7, 1L, 7L)));
		assertEquals(List.of("no"), ControlFlowTest.printed(run("boolrule", "nina", 3, 1L, 7L)));
		// Run with no items, the rule's outcome still follows the name: yes for one name, no for
		// the other.
		assertEquals(List.of("yes"), ControlFlowTest.printed(run("boolrule", "ann", 3)));
		assertEquals(List.of("no"), ControlFlowTest.printed(run("boolrule", "bob", 3)));
	}

	private static List<Object> more(String name, long x, String dec, String t) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "boolmore");
		msg.setWorkFlowTemplateVariable("name", name);
		msg.setWorkFlowTemplateVariable("x", x);
		msg.setWorkFlowTemplateVariable("dec", new BigDecimal(dec));
		// Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss form, and any other string throws
		// before the workflow runs.
		msg.setWorkFlowTemplateVariable("t", Timestamp.valueOf(t));
		msg = engine.executeWorkFlow(msg);
		List<Object> values = new ArrayList<>();
		for (String variable : List.of("sf", "eo", "bb", "dc", "tc", "nd", "wf", "ci"))
		{
			values.add(msg.getTemplateData("boolmore", variable));
		}
		return values;
	}

	/**
	 * The data object kind is true for an AMOUNT of 20 and false for 5.
	 */
	private static Object dataObjectKind(long amount) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "booldo");
		DataObject order = PersistenceUtil.getPersistence().constructDataObject();
		Row row = new Row("t_1002");
		row.set("AMOUNT", amount);
		order.addRow(row);
		// The workflow finds the DataObject in the message's object store under the key "order".
		msg.getObjectStore().addObject("order", order);
		return engine.executeWorkFlow(msg).getTemplateData("booldo", "do");
	}

	/** The string function, null test, boolean comparison, date and date-time constant, decimal,
	 * workflow call, indexed collection and decimal data object kinds read their operands. */
	@Test
	public void operandKinds() throws Exception
	{
		assertEquals(List.of(true, true, true, true, true, true, true, true), more("ann", 7, "3.5", "2024-03-01 10:00:00"));
		assertEquals(List.of(false, true, false, true, false, false, false, false), more("bob", 3, "2.5", "2024-07-01 10:00:00"));
		assertEquals(List.of(true, false), List.of(dataObjectKind(20), dataObjectKind(5)));
	}

	/** The is-numeric static function takes a null string as not numeric. */
	@Test
	public void isNumericOfNullString() throws Exception
	{
		List<Object> values = new ArrayList<>();
		// An array is used because List.of rejects null elements; the null entry checks is-numeric
		// on a null string.
		for (String name : new String[] {"12", null})
		{
			WorkFlowMessage msg = EngineFixture.message(engine, "isnum");
			msg.setWorkFlowTemplateVariable("name", name);
			values.add(engine.executeWorkFlow(msg).getTemplateData("isnum", "n"));
		}
		assertEquals(List.of(true, false), values);
	}

	/** A pattern of a class with the quantifier operator + and no range: 'a+'. */
	@Test
	public void quantifierOperatorWithoutRange() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "quant");
		msg.setWorkFlowTemplateVariable("name", "aaa");
		assertEquals(true, engine.executeWorkFlow(msg).getTemplateData("quant", "q"));
	}
}
