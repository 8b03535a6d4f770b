package com.adventnet.workengine.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.WorkFlowEvalError;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.util.Stack;

import org.junit.Test;

/** Bad inputs and failed runs end in the engine's own exceptions. */
public class EngineErrorsTest
{
	@Test
	public void anUnknownWorkflow() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/running/workflows.txt");
		try
		{
			engine.initWorkFlowMessage(((WorkEngineImpl) engine).getIDByName("noSuchWorkflow"), new WorkFlowMessage());
			fail("an unknown workflow should be refused");
		}
		catch (WorkEngineSystemException e)
		{
			// expected
		}
	}

	@Test
	public void aValueOfTheWrongType() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/running/workflows.txt");
		try
		{
			EngineFixture.message(engine, "calc").setTemplateVariable("calc", "x", "seven");
			fail("a string for a BIGINT variable should be refused");
		}
		catch (WorkEngineSystemException e)
		{
			// expected
		}
	}

	/** x is not set, so x + 5 fails: the error stack names the workflow last. */
	@Test
	public void aFailedStatement() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/running/workflows.txt");
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "calc"));
			fail("the run should fail");
		}
		catch (WorkFlowExecException e)
		{
			assertTrue(e.getErrorStack().peek() instanceof WorkFlowEvalError);
		}
	}

	/** A system failure in a run (printing with the print flag off) carries the workflow's name. */
	@Test
	public void aSystemFailureNamesTheWorkflow() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/running/workflows.txt");
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "writeThenFail"));
			fail("the run should fail");
		}
		catch (WorkEngineSystemException e)
		{
			assertEquals("Error Executing the workflow writeThenFail", e.getWorkFlowDetail());
		}
	}

	/** With a limit of one statement, calc sets result and then stops at its return statement. */
	@Test
	public void theStatementLimit() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/running/workflows.txt", "/running/limit.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "calc");
		msg.setTemplateVariable("calc", "x", 7L);
		try
		{
			engine.executeWorkFlowWithoutTransaction(msg);
			fail("the second statement should be over the limit");
		}
		catch (WorkEngineSystemException e)
		{
			assertEquals(12L, msg.getTemplateData("calc", "result"));
			assertEquals(1, msg.getWorkFlowStatementExecuted().intValue());
		}
	}

	/** Seventy-five workflows deep, a further call is refused and the call stack is left as it was. */
	@Test
	public void theCallDepthLimit() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/running/workflows.txt");
		Stack<Long> calls = WorkEngineUtil.workFlowCallStack.get();
		for (int i = 0; i < 75; i++)
		{
			calls.push(1100L);
		}
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "calc"));
			fail("the call should be over the depth limit");
		}
		catch (WorkEngineSystemException e)
		{
			assertEquals(75, calls.size());
		}
		finally
		{
			calls.clear();
		}
	}
}
