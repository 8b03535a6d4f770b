package com.adventnet.workengine.stmts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CallsAndLimitsTest
{
	private static WorkEngine engine;

	@BeforeClass
	public static void start() throws Exception
	{
		engine = EngineFixture.start("/stmts/calls.txt");
	}

	/** A workflow task and a workflow-call expression pass their parameters by position; the
	 * called workflow's return value is the expression's value; terminate ends the caller. */
	@Test
	public void callAnotherWorkflowAndReturnItsValue() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "caller");
		msg.setWorkFlowTemplateVariable("x", 5L);
		msg = engine.executeWorkFlow(msg);
		assertEquals(12L, msg.getReturnValue());
		assertEquals(List.of("twice", "twice"), ControlFlowTest.printed(msg));
	}

	/** Runs the workflow, which must fail with a system error (the error messages are not
	 * configured in tests, so the error is told apart by its effects). */
	private static void assertFails(WorkFlowMessage msg) throws Exception
	{
		try
		{
			engine.executeWorkFlow(msg);
			fail("no error");
		}
		catch (WorkEngineSystemException e)
		{
		}
	}

	/** A workflow calling itself runs 75 times: the 76th call on the stack fails. */
	@Test
	public void callStackLimit() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "recurse");
		assertFails(msg);
		assertEquals(75, ControlFlowTest.printed(msg).size());
	}

	/** A run stops when the statements counted reach Task_Usage_Limit of type 0. */
	@Test
	public void statementCountLimit() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "spin");
		msg.setWorkFlowTemplateVariable("n", 0L);
		assertFails(msg);
		assertEquals(Integer.valueOf(200), msg.getWorkFlowStatementExecuted());
		assertEquals(199L, msg.getTemplateData("spin", "n"));
	}

	/** A return value of another kind than the workflow's RETURN_TYPE fails. */
	@Test
	public void returnValueMustMatchReturnType() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "badreturn");
		assertFails(msg);
		assertEquals(null, msg.getReturnValue());
	}
}
