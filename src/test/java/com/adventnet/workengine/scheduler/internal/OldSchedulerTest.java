/*
 * Exercises scheduler pieces against fixture data loaded by EngineFixture: next-run calculation
 * for schedules read through the Schedule_Pers personality, the TimeMap queue of due task inputs
 * with its listener, ContextStore's per-instance object stores, and the XML datetime value
 * handler. The helper next fetches one schedule by ID and asks ScheduleUtil for its next time.
 * TimeMap's listener and queue are static, so the queue test clears the listener after draining
 * and checks that the queue is empty, leaving nothing behind for other tests. Tests that read
 * schedules start the fixture first.
 */
package com.adventnet.workengine.scheduler.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.util.PersistenceUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class OldSchedulerTest
{
	// The parts of the old scheduler that build: next run times, the queue of due task inputs, the
	// per-task object stores and the XML date values.

	private static long next(long scheduleID, boolean isReschedule) throws Exception
	{
		// Loads the schedule by SCHEDULE_ID through the Schedule_Pers personality of the cached
		// persistence, so the calculation sees every row that personality brings with the
		// schedule.
		DataObject sch = PersistenceUtil.getCachedPersistence().getForPersonality("Schedule_Pers",
				new Criteria(new Column("Schedule", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL));
		// The result is unboxed with longValue, so a null return would throw here instead of
		// reaching the assertions.
		return ScheduleUtil.calculateNextScheduleTime(sch, -1L, isReschedule).longValue();
	}

	/** Periodic (from the start, or past missed periods when rescheduled), daily calendar and union runs. */
	@Test
	public void nextScheduleTimes() throws Exception
	{
		EngineFixture.start("/running/workflows.txt", "/scheduler/schedules.txt");
		long before = System.currentTimeMillis();
		// Without rescheduling, schedule 1 gives 0, while the rescheduling call below gives a time
		// after the start of the test.
		assertEquals(0L, next(1, false));
		long hourly = next(1, true);
		long daily = next(2, true);
		long after = System.currentTimeMillis();
		// Schedule 3 must run at whichever of schedules 1 and 2 comes first; for example, an
		// hourly time of 10:00 and a daily time of 06:00 the next day give 10:00.
		assertEquals(Math.min(hourly, daily), next(3, true));
		// The hourly time must fall on a whole hour in epoch milliseconds (3600000 ms), after the
		// test began and no more than one period after the calls ended.
		assertTrue(hourly % 3600000 == 0 && hourly > before && hourly <= after + 3600000);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(daily);
		// The daily time lies within one day of the test and, read in the default time zone, falls
		// at exactly 06:00:00.
		assertTrue(daily > before && daily <= after + 86400000);
		assertEquals(Arrays.asList(6, 0, 0), Arrays.asList(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
	}

	/** A union whose second schedule has ended still runs at the first one's next time. */
	@Test
	public void unionWithAnEndedScheduleRunsTheOther() throws Exception
	{
		EngineFixture.start("/running/workflows.txt", "/scheduler/schedules.txt");
		// Schedule 4 has ended, so the calculation returns -1, and the union schedule 5 then
		// matches schedule 1's next time.
		assertEquals(-1L, next(4, true));
		assertEquals(next(1, true), next(5, true));
	}

	/**
	 * Builds a Task_Input wrapper that is never stored; only the instance ID, schedule time and
	 * admin status vary between calls.
	 */
	private static TaskInputWrapper task(long id, long time, int adminStatus) throws Exception
	{
		Row row = new Row("Task_Input");
		row.set("INSTANCE_ID", id);
		row.set("SCHEDULE_TIME", new Timestamp(time));
		row.set("ADMIN_STATUS", adminStatus);
		row.set("OPERATIONAL_STATUS", 3);
		return new TaskInputWrapper(row, true, null);
	}

	/** Due task inputs are handed out earliest first; skipped and removed ones never are. */
	@Test
	public void timeMapHandsOutDueTasksEarliestFirst() throws Exception
	{
		final List<String> heard = new ArrayList<String>();
		// The listener records each callback in order, so the final list shows both which inputs
		// were accepted and the order they were handed out.
		TimeMap.setTimeMapListener(new TimeMapListener()
		{
			public void gotTaskForExecution(TaskInputWrapper task)
			{
				heard.add("got " + task.taskInputRow.get("INSTANCE_ID"));
			}

			public void taskAdded(TaskInputWrapper task)
			{
				heard.add("added " + task.taskInputRow.get("INSTANCE_ID"));
			}
		});
		long now = System.currentTimeMillis();
		assertTrue(TimeMap.addToTimeMap(task(41, now - 1000, 3)));
		assertTrue(TimeMap.addToTimeMap(task(42, now - 2000, 3)));
		assertTrue(TimeMap.addToTimeMap(task(43, now - 2000, 3)));
		assertTrue(TimeMap.addToTimeMap(task(44, now - 1500, 3)));
		// A second add for instance 42 is refused even with an earlier time, so the queue keeps at
		// most one entry per instance ID.
		assertFalse(TimeMap.addToTimeMap(task(42, now - 3000, 3)));
		// Admin status 4 is refused where 3 is accepted, even for a time that is already due.
		assertFalse(TimeMap.addToTimeMap(task(45, now - 3000, 4)));
		// A time 16 minutes ahead is refused, so each input accepted here is already due.
		assertFalse(TimeMap.addToTimeMap(task(46, now + 16 * 60000, 3)));
		// Removing 44 fires no callback, so three calls to getNextTaskInput drain the three inputs
		// that remain.
		TimeMap.removeFromTimeMap(44L);
		for (int i = 0; i < 3; i++)
		{
			// 42 and 43 share the earliest time and come out in the order they were added,
			// followed by 41.
			TimeMap.getNextTaskInput();
		}
		// Clearing the static listener keeps later queue operations in other tests from writing
		// into this test's list.
		TimeMap.setTimeMapListener(null);
		assertTrue(TimeMap.scheduleTimeMap.isEmpty());
		assertEquals(Arrays.asList("added 41", "added 42", "added 43", "added 44", "got 42", "got 43", "got 41"), heard);
	}

	/** Removing a scheduled workflow's object stores removes those of its task inputs only. */
	@Test
	public void objectStoresOfAScheduledWorkFlowAreRemovedTogether() throws Exception
	{
		EngineFixture.start("/running/workflows.txt", "/scheduler/schedules.txt");
		// One ObjectStore is registered under three instance IDs.
		ObjectStore store = new ObjectStore();
		for (long id = 31; id <= 33; id++)
		{
			ContextStore.storeObjectStore(id, store);
		}
		// Only instances 31 and 32 lose their store, and 33 still returns the same object, so
		// removal drops mappings but leaves the shared store usable.
		ContextStore.removeObjectStore(1L, 1100L);
		assertNull(ContextStore.getObjectStore(31L));
		assertNull(ContextStore.getObjectStore(32L));
		assertSame(store, ContextStore.getObjectStore(33L));
	}

	/** An XML attribute value becomes a timestamp from epoch milliseconds; -1 and "" give null. */
	@Test
	public void datetimeValueHandlerReadsEpochMillis()
	{
		SchedulerDatetimeValueHandler handler = new SchedulerDatetimeValueHandler();
		// A digit string is read as epoch milliseconds, while a formatted date string comes back
		// unchanged as a String; -1 and the empty string give null.
		assertEquals(new Timestamp(1000), handler.getColumnValue("Task_Input", "SCHEDULE_TIME", null, "1000"));
		assertEquals("2024-05-01 10:00:00", handler.getColumnValue("Task_Input", "SCHEDULE_TIME", null, "2024-05-01 10:00:00"));
		assertNull(handler.getColumnValue("Task_Input", "SCHEDULE_TIME", null, "-1"));
		assertNull(handler.getColumnValue("Task_Input", "SCHEDULE_TIME", null, ""));
	}
}
