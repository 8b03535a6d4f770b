package com.adventnet.workengine.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.transaction.TransactionManager;

import org.junit.Before;
import org.junit.Test;

/**
 * Each way of running calc (result = x + 5, returned) gives 12 for x = 7: synchronously, or to a
 * listener. A failed run in a transaction leaves none of the rows it wrote.
 */
public class WaysOfRunningTest
{
	private WorkEngine engine;
	private final BlockingQueue<WorkFlowEvent> events = new LinkedBlockingQueue<>();

	@Before
	public void start() throws Exception
	{
		engine = EngineFixture.start("/running/workflows.txt");
	}

	private WorkFlowMessage calc() throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "calc");
		msg.setTemplateVariable("calc", "x", 7L);
		return msg;
	}

	private WorkFlowEvent event() throws InterruptedException
	{
		WorkFlowEvent event = events.poll(10, TimeUnit.SECONDS);
		assertNotNull("no event reached the listener", event);
		return event;
	}

	private void assertReturned12(WorkFlowEvent event)
	{
		assertEquals(-1L, event.getErrorCode());
		assertEquals(12L, event.getWorkFlowMessage().getReturnValue());
	}

	/** Whether the Workflow_Info row writeThenFail adds is in the store. */
	private boolean written() throws Exception
	{
		return PersistenceUtil.getPersistence().get("Workflow_Info", (Criteria) null).containsTable("Workflow_Info");
	}

	/** The pool thread tells the listener of a failure before it rolls back: waits up to ten seconds for that. */
	private boolean writtenAfterRollback() throws Exception
	{
		for (int i = 0; i < 100 && written(); i++)
		{
			Thread.sleep(100);
		}
		return written();
	}

	@Test
	public void executeWorkFlow() throws Exception
	{
		assertEquals(12L, engine.executeWorkFlow(calc()).getReturnValue());
	}

	@Test
	public void executeWorkFlowInNewTransaction() throws Exception
	{
		assertEquals(12L, engine.executeWorkFlowInNewTransaction(calc()).getReturnValue());
	}

	@Test
	public void executeWorkFlowWithoutTransaction() throws Exception
	{
		assertEquals(12L, engine.executeWorkFlowWithoutTransaction(calc()).getReturnValue());
	}

	@Test
	public void executeWorkFlowToAListener() throws Exception
	{
		engine.executeWorkFlow(calc(), events::add);
		assertReturned12(event());
	}

	@Test
	public void executeWorkFlowInNewTransactionToAListener() throws Exception
	{
		engine.executeWorkFlowInNewTransaction(calc(), events::add);
		assertReturned12(event());
	}

	@Test
	public void executeWorkFlowWithoutTransactionToAListener() throws Exception
	{
		engine.executeWorkFlowWithoutTransaction(calc(), events::add);
		assertReturned12(event());
	}

	@Test
	public void executeWorkFlowWithUserTransactionToAListener() throws Exception
	{
		engine.executeWorkFlowWithUserTransaction(calc(), events::add, 30);
		assertReturned12(event());
	}

	/** A transaction time of zero runs without a transaction. */
	@Test
	public void executeWorkFlowWithUserTransactionOfZeroToAListener() throws Exception
	{
		engine.executeWorkFlowWithUserTransaction(calc(), events::add, 0);
		assertReturned12(event());
	}

	/** Run without a transaction, the row added before the failure stays. */
	@Test
	public void aFailedRunWithoutTransactionKeepsItsRows() throws Exception
	{
		try
		{
			engine.executeWorkFlowWithoutTransaction(EngineFixture.message(engine, "writeThenFail"));
			fail("the run should fail");
		}
		catch (WorkEngineException e)
		{
			// expected
		}
		assertTrue(written());
	}

	@Test
	public void aFailedRunInANewTransactionIsRolledBack() throws Exception
	{
		try
		{
			engine.executeWorkFlowInNewTransaction(EngineFixture.message(engine, "writeThenFail"));
			fail("the run should fail");
		}
		catch (WorkEngineException e)
		{
			// expected
		}
		assertFalse(written());
	}

	/** The run's own transaction (a positive time) is rolled back; the listener hears of the failure. */
	@Test
	public void aFailedRunWithUserTransactionIsRolledBack() throws Exception
	{
		engine.executeWorkFlowWithUserTransaction(EngineFixture.message(engine, "writeThenFail"), events::add, 30);
		assertEquals(10L, event().getErrorCode());
		assertFalse(writtenAfterRollback());
	}

	/**
	 * A run that fails in the caller's transaction hands it back: the pool thread it ran on keeps
	 * no transaction, so the failed runs that thread takes later are still rolled back. Six runs
	 * reach every thread of the engine's pool of five.
	 */
	@Test
	public void aFailedRunInTheCallersTransactionLeavesNoneOnThePoolThread() throws Exception
	{
		TransactionManager tm = DataAccess.getTransactionManager();
		tm.begin();
		try
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "writeThenFail"), events::add);
			assertEquals(10L, event().getErrorCode());
		}
		finally
		{
			tm.rollback();
		}
		for (int i = 0; i < 6; i++)
		{
			engine.executeWorkFlow(EngineFixture.message(engine, "writeThenFail"), events::add);
			assertEquals(10L, event().getErrorCode());
		}
		assertFalse(writtenAfterRollback());
	}
}
