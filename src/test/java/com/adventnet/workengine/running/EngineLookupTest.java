package com.adventnet.workengine.running;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.service.WorkEngineService;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

/** Engines of modules WorkEngine (1) and Shop (2, pointer chasing on); workflows by name, path and type. */
public class EngineLookupTest
{
	private WorkEngine engine;
	private WorkEngineService service;

	@Before
	public void start() throws Exception
	{
		engine = EngineFixture.start("/running/lookups.txt");
		service = EngineFixture.service;
	}

	/** A dotted name is looked up in its path (lib.math); a plain name in any path. */
	@Test
	public void getIDByName() throws Exception
	{
		WorkEngineImpl impl = (WorkEngineImpl) engine;
		assertEquals(1500L, impl.getIDByName("lib.math.double"));
		assertEquals(-1L, impl.getIDByName("lib.text.double"));
		assertEquals(1600L, impl.getIDByName("half"));
		assertEquals(-1L, impl.getIDByName("nothing"));
	}

	@Test
	public void getWorkFlowNamesByType() throws Exception
	{
		assertEquals(new HashSet<>(Arrays.asList("double", "half")), new HashSet<>(engine.getWorkFlowNamesByType("math")));
		assertTrue(engine.getWorkFlowNamesByType("none").isEmpty());
	}

	@Test
	public void workEngineNames() throws Exception
	{
		assertEquals("WorkEngine", engine.getWorkEngineName());
		assertEquals("Shop", service.getWorkEngineName(2L));
		assertNull(service.getWorkEngineName(9L));
	}

	/** An engine is made once per module with a configuration row; other modules have none. */
	@Test
	public void getWorkEngine() throws Exception
	{
		assertSame(engine, service.getWorkEngine("WorkEngine"));
		assertEquals("Shop", service.getWorkEngine("Shop").getWorkEngineName());
		assertNull(service.getWorkEngine("Nothing"));
	}

	/** The flag of the configuration row of the table's module. */
	@Test
	public void isPointerChasingEnabled() throws Exception
	{
		assertFalse(service.isPointerChasingEnabled("Workflow_Info"));
		assertTrue(service.isPointerChasingEnabled("t_1001"));
	}
}
