package com.adventnet.workengine.stmts;

import static org.junit.Assert.assertEquals;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class BooleanKindsTest
{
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
		msg.setWorkFlowTemplateVariable("items", new ArrayList<>(List.of(items)));
		return engine.executeWorkFlow(msg);
	}

	private static List<Object> flags(WorkFlowMessage msg)
	{
		List<Object> values = new ArrayList<>();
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
		assertEquals(List.of(true, false, false, true), flags(run("bools", "ann", 3, 1L, 7L)));
		assertEquals(List.of(false, false, false, false), flags(run("bools", "bob", 7, 1L, 2L)));
		assertEquals(List.of("yes"), ControlFlowTest.printed(run("boolrule", "nina", 7, 1L, 7L)));
		assertEquals(List.of("no"), ControlFlowTest.printed(run("boolrule", "nina", 3, 1L, 7L)));
		assertEquals(List.of("yes"), ControlFlowTest.printed(run("boolrule", "ann", 3)));
		assertEquals(List.of("no"), ControlFlowTest.printed(run("boolrule", "bob", 3)));
	}
}
