package com.adventnet.workengine.stmts;

import static org.junit.Assert.assertEquals;

import com.adventnet.appcreator.wel.execute.HostClientInterface;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ControlFlowTest
{
	private static WorkEngine engine;

	@BeforeClass
	public static void start() throws Exception
	{
		engine = EngineFixture.start("/stmts/control.txt");
	}

	static List<Object> printed(WorkFlowMessage msg)
	{
		List<Object> values = new ArrayList<>();
		for (ClientTaskHolder.PrintTask print : msg.getClientInterfaceObject().getHolderClass().getPrintTaskList())
		{
			values.add(print.getValue());
		}
		return values;
	}

	private WorkFlowMessage run(String workflow, Long x) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, workflow);
		if (x != null)
		{
			msg.setWorkFlowTemplateVariable("x", x);
		}
		return engine.executeWorkFlow(msg);
	}

	/** The first true condition of an if / else-if chain runs its block; then the statement after the rule. */
	@Test
	public void ifElseIfElse() throws Exception
	{
		assertEquals(List.of("big", "done"), printed(run("ifelse", 11L)));
		assertEquals(List.of("mid", "done"), printed(run("ifelse", 6L)));
		assertEquals(List.of("small", "done"), printed(run("ifelse", 5L)));
	}

	/** Without EVALUATE_SEQ every condition of the rule is evaluated, each running its block. */
	@Test
	public void ruleWithoutElseIfChain() throws Exception
	{
		assertEquals(List.of("gt5", "gt1"), printed(run("every", 6L)));
		assertEquals(List.of("le1"), printed(run("every", 1L)));
	}

	/** A sequential statement block runs its statements in SEQUENCE_NUMBER order. */
	@Test
	public void statementBlock() throws Exception
	{
		assertEquals(List.of("a", "b"), printed(run("block", null)));
	}

	private Object loop(String kind, long n) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "loops");
		msg.setWorkFlowTemplateVariable("n", n);
		msg.setWorkFlowTemplateVariable("kind", kind);
		return engine.executeWorkFlow(msg).getReturnValue();
	}

	/** Loop N times; while checks first (no pass when false); do-while runs once before checking. */
	@Test
	public void loops() throws Exception
	{
		assertEquals(7L, loop("loop", 1));
		assertEquals(16L, loop("while", 1));
		assertEquals(20L, loop("while", 20));
		assertEquals(40L, loop("dowhile", 20));
	}

	/** Iterating a list sets the loop variable to each element in turn. */
	@Test
	public void iterateList() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "iterate");
		msg.setWorkFlowTemplateVariable("nums", new ArrayList<>(List.of(3L, 4L, 5L)));
		msg.setWorkFlowTemplateVariable("sum", 0L);
		assertEquals(12L, engine.executeWorkFlow(msg).getReturnValue());
	}

	/** A collection put in the ObjectStore is iterated, each element stored under the task's object name. */
	@Test
	public void iterateCollectionFromObjectStore() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "people");
		msg.getObjectStore().addObject("people", List.of(new HashMap<>(Map.of("name", "Ann")), new HashMap<>(Map.of("name", "Bo"))));
		assertEquals(List.of("Ann", "Bo"), printed(engine.executeWorkFlow(msg)));
	}

	/** Comparison codes the rules rest on: 30 is equality for numbers too, 32 tests empty or
	 * null, 33 null; a boolean variable is a condition. */
	@Test
	public void conditions() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "conds");
		msg.setWorkFlowTemplateVariable("x", 7L);
		msg.setWorkFlowTemplateVariable("name", "");
		msg = engine.executeWorkFlow(msg);
		assertEquals(List.of(true, true, false, "seven"), List.of(msg.getTemplateData("conds", "eq"), msg.getTemplateData("conds", "blank"),
				msg.getTemplateData("conds", "none"), msg.getTemplateData("conds", "label")));
		msg = EngineFixture.message(engine, "conds");
		msg.setWorkFlowTemplateVariable("x", 6L);
		msg = engine.executeWorkFlow(msg);
		assertEquals(Arrays.asList(false, true, true, null), Arrays.asList(msg.getTemplateData("conds", "eq"), msg.getTemplateData("conds", "blank"),
				msg.getTemplateData("conds", "none"), msg.getTemplateData("conds", "label")));
	}

	/** Without a holder for client actions, printed values go to the print log. */
	@Test
	public void printWithoutHolderGoesToThePrintLog() throws Exception
	{
		WorkFlowMessage msg = new WorkFlowMessage();
		msg.setClientInterfaceObject(new HostClientInterface(null, null));
		engine.initWorkFlowMessage(((WorkEngineImpl) engine).getIDByName("block"), msg);
		List<Object> logged = new ArrayList<>();
		for (Object entry : engine.executeWorkFlow(msg).getPrintLogMap().get("PRINT_LOG_EXPR"))
		{
			for (Object print : ((Map<?, ?>) entry).values())
			{
				logged.add(((Map<?, ?>) print).get("EXPRESSION_DATA"));
			}
		}
		assertEquals(List.of("a", "b"), logged);
	}

	/** A print task in a workflow without PRINT_FLAG fails. */
	@Test(expected = WorkEngineSystemException.class)
	public void printNeedsPrintFlag() throws Exception
	{
		run("silent", null);
	}
}
