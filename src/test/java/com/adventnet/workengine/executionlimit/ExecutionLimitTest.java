/*
 * Checks ExecutionLimit's daily task counters against a maximum of 2 for task type 1, loaded as a
 * Task_Usage_Limit row. A run counts in memory through checkAndIncrementTaskLimit, which returns
 * true once the limit is reached. persistTaskExecLimit stores those counts, so a later
 * ExecutionLimit for the same day starts from them, while one a day later starts at zero.
 */
package com.adventnet.workengine.executionlimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.InMemoryPersistence;
import com.adventnet.persistence.internal.DataFiles;

import java.io.StringReader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.cassandra.CassandraStandIn;

public class ExecutionLimitTest {

  private static final long DAY = 24L * 3600 * 1000;
  /** Each test counts in its own day bucket, since the stand-in keeps its rows for the JVM. */
  private static long day = 10957L * DAY + DAY / 2; // 2000-01-01 12:00 UTC

  @BeforeClass
  public static void startHost() throws Exception {
    // Set once before all tests: the counter store's address goes into the hosts property before
    // any ExecutionLimit is built.
    BeanUtil.register("CreatorCachedPersistence", new InMemoryPersistence());
    System.setProperty("workengine.cassandra.hosts", "localhost:" + CassandraStandIn.start(0));
  }

  @Before
  public void nextDay() throws Exception {
    // Moving ten days per test keeps each test's day, and the day after it, apart from every other
    // test's days.
    day += 10 * DAY;
    DataFiles.reset();
    DataFiles.loadRows(new StringReader("Task_Usage_Limit TASK_TYPE=1 MAXIMUM_LIMIT=2\n"), "limits");
  }

  @Test
  public void countsOfARunAreKeptForLaterRunsOfTheSameDay() throws Exception {
    ExecutionLimit run = new ExecutionLimit(day);
    assertFalse(run.checkAndIncrementTaskLimit(1));
    run.persistTaskExecLimit();

    assertEquals(1, new ExecutionLimit(day + 60000).getTaskDetails(1).getCurCount());
    // 60000 ms later is the same day and reads 1. One DAY later reads 0.
    assertEquals(0, new ExecutionLimit(day + DAY).getTaskDetails(1).getCurCount());
  }

  @Test
  public void aTaskIsRefusedOnceTheDailyLimitIsReached() throws Exception {
    ExecutionLimit run = new ExecutionLimit(day);
    assertFalse(run.checkAndIncrementTaskLimit(1));
    assertFalse(run.checkAndIncrementTaskLimit(1));
    // With a limit of 2, the first two calls count 1 and 2. The third finds the limit reached and
    // returns true.
    assertTrue(run.checkAndIncrementTaskLimit(1));
    run.persistTaskExecLimit();

    assertTrue(new ExecutionLimit(day + 60000).checkAndIncrementTaskLimit(1));
  }

  @Test
  public void workflowsAndExternalWebhooksAreCountedApart() throws Exception {
    ExecutionLimit run = new ExecutionLimit(day);
    assertFalse(run.checkAndIncrementTaskLimit(0));
    // Each type keeps its own count, so each reads 1 after one call.
    assertFalse(run.checkAndIncrementTaskLimit(14));
    run.persistTaskExecLimit();

    ExecutionLimit later = new ExecutionLimit(day + 60000);
    assertEquals(1, later.getTaskDetails(0).getCurCount());
    assertEquals(1, later.getTaskDetails(14).getCurCount());
  }

  @Test
  public void persistingTwiceCountsTheRunOnce() throws Exception {
    ExecutionLimit run = new ExecutionLimit(day);
    assertFalse(run.checkAndIncrementTaskLimit(1));
    run.persistTaskExecLimit();
    run.persistTaskExecLimit();

    // After two persists the count is still 1, not 2.
    assertEquals(1, new ExecutionLimit(day + 60000).getTaskDetails(1).getCurCount());
  }
}
