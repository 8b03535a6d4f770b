package com.adventnet.workengine;

import com.adventnet.appcreator.wel.execute.HostClientInterface;
import com.adventnet.appcreator.wel.execute.WorkEngineMain;
import com.adventnet.persistence.internal.DataFiles;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.WorkEngineService;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import stubs.cassandra.CassandraStandIn;

/**
 * Starts the program as the host does (WorkEngineMain.startService) on row files from the test
 * resources, and prepares messages for its workflows. Workflow structures are not cached across
 * tests (DelugeWorkFlowCacheProp=false in the pom's surefire settings).
 */
public final class EngineFixture
{
	public static WorkEngineService service;

	private EngineFixture()
	{
	}

	/** Loads the given test resources (row files) into an emptied store and starts a new service. */
	public static WorkEngine start(String... rowResources) throws Exception
	{
		System.setProperty("workengine.cassandra.hosts", "localhost:" + CassandraStandIn.start(0));
		DataFiles.reset();
		for (String resource : rowResources)
		{
			try (Reader in = new InputStreamReader(EngineFixture.class.getResourceAsStream(resource), StandardCharsets.UTF_8))
			{
				DataFiles.loadRows(in, resource);
			}
		}
		service = WorkEngineMain.startService();
		return service.getWorkEngine("WorkEngine");
	}

	/** A message for the named workflow, prepared as the host does, with a new host client interface and its system variables. */
	public static WorkFlowMessage message(WorkEngine engine, String workflowName) throws Exception
	{
		WorkFlowMessage msg = new WorkFlowMessage();
		msg.setClientInterfaceObject(new HostClientInterface());
		WorkEngineMain.setSystemVariables(msg);
		engine.initWorkFlowMessage(((WorkEngineImpl) engine).getIDByName(workflowName), msg);
		return msg;
	}
}
