package com.adventnet.appcreator.wel.execute;

import static org.junit.Assert.assertTrue;

import com.adventnet.persistence.internal.DataFiles;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;

import stubs.cassandra.CassandraStandIn;

public class WorkEngineMainTest
{
	/**
	 * The start runs the example workflows through the service and prints what the engine gave
	 * back: the printed string, the computed return value, and the engine's error for an unknown
	 * name.
	 */
	@Test
	public void startRunsTheExampleWorkflows() throws Exception
	{
		int port = CassandraStandIn.start(0);
		String hosts = System.getProperty("workengine.cassandra.hosts");
		System.setProperty("workengine.cassandra.hosts", "localhost:" + port);
		DataFiles.reset();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(printed, true));
		try
		{
			WorkEngineMain.main(new String[]{"example/workflows.txt", "--", "printHello", "--", "calc", "x=7", "--", "noSuchWorkflow"});
		}
		finally
		{
			System.setOut(stdout);
			if (hosts == null)
			{
				System.clearProperty("workengine.cassandra.hosts");
			}
			else
			{
				System.setProperty("workengine.cassandra.hosts", hosts);
			}
		}
		String out = printed.toString();
		assertTrue(out, out.contains("  print: Hello world"));
		assertTrue(out, out.contains("  return value: 12"));
		assertTrue(out, out.contains("  variables: {result=12, x=7}"));
		assertTrue(out, out.contains("workflow noSuchWorkflow []\n  error: "));
	}

	/** The start prints a field's deselect all, and takes a personality input as the row key. */
	@Test
	public void startPrintsDeselectAllAndTakesARowKey() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/rows/shop.txt", "/rows/commit.txt", "/host/deselect.txt");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		WorkEngineMain.run(engine, "deselectAll", List.of(), new PrintStream(printed, true));
		WorkEngineMain.run(engine, "moveAndOrder", List.of("cust=3"), new PrintStream(printed, true));
		String out = printed.toString();
		assertTrue(out, out.contains("  deselect all: Order.sizes\n"));
		assertTrue(out, out.contains("workflow moveAndOrder [cust=3]\n  status: 0\n"));
	}
}
