/*
 * Exercises ThreadPool: tasks passed to execute run on worker threads, stopThreadPool calls
 * stopRunnable on running tasks and ends the workers, a caller blocked in execute is released by
 * the stop, and bad counts or priorities are refused at construction. BlockingTask shows when a
 * task has started and holds it until the pool stops it. assertWorkersEnd finds a pool's threads
 * by name and waits for them to die, and QueuedThreadPoolTest uses it too.
 */
package com.adventnet.workengine.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

  /** Runs until the pool stops it; counts its run and its stop. */
  static class BlockingTask implements TaskRunnable {
    /**
     * Counted down by run, so a test can wait until a worker has actually picked the task up.
     */
    final CountDownLatch started = new CountDownLatch(1);
    /**
     * Counted down by stopRunnable; run blocks on it, so the task keeps its worker busy until the
     * pool stops it.
     */
    final CountDownLatch stopped = new CountDownLatch(1);

    public void run() {
      started.countDown();
      try {
        stopped.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }

    public void stopRunnable() {
      stopped.countDown();
    }
  }

  /**
   * Matches the prefix "WorkerThread-" plus the pool name plus a space, so "PoolTest" does not
   * catch workers of a pool named "PoolTest2". Each matching thread gets up to five seconds to
   * end.
   */
  static void assertWorkersEnd(String poolName) throws InterruptedException {
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      if (t.getName().startsWith("WorkerThread-" + poolName + " ")) {
        t.join(5000);
        assertFalse(t.getName(), t.isAlive());
      }
    }
  }

  @Test
  public void runsSubmittedTasksAndStopsThemWithThePool() throws Exception {
    ThreadPool pool = new ThreadPool(Thread.NORM_PRIORITY, 2, 3, "PoolTest");
    pool.startThreadPool();
    BlockingTask first = new BlockingTask();
    BlockingTask second = new BlockingTask();
    pool.execute(first);
    pool.execute(second);
    assertTrue(first.started.await(5, TimeUnit.SECONDS));
    assertTrue(second.started.await(5, TimeUnit.SECONDS));

    pool.stopThreadPool();
    // These are checked as soon as stopThreadPool returns, with no wait, so the stop must already
    // have called stopRunnable on both running tasks.
    assertEquals(0, first.stopped.getCount());
    assertEquals(0, second.stopped.getCount());
    assertWorkersEnd("PoolTest");
  }

  @Test
  public void stoppingThePoolEndsAnExecuteWaitingForTheSlot() throws Exception {
    // With a thread count of one and a maximum of one, the first task occupies the only worker.
    ThreadPool pool = new ThreadPool(Thread.NORM_PRIORITY, 1, 1, "SlotTest");
    pool.startThreadPool();
    BlockingTask running = new BlockingTask();
    pool.execute(running);
    assertTrue(running.started.await(5, TimeUnit.SECONDS));
    // This task is accepted without blocking the test thread; the third execute, made from the
    // feeder, is the one expected to block waiting for the slot.
    pool.execute(new BlockingTask());
    Thread feeder = new Thread(() -> pool.execute(new BlockingTask()));
    // A daemon thread does not keep the JVM alive if the feeder stays blocked.
    feeder.setDaemon(true);
    feeder.start();
    // Polls until the feeder is parked in WAITING, which means it is blocked inside execute, so
    // the stop below really has a waiting caller to release.
    while (feeder.getState() != Thread.State.WAITING) {
      Thread.sleep(10);
    }

    pool.stopThreadPool();
    feeder.join(5000);
    assertFalse(feeder.isAlive());
    assertWorkersEnd("SlotTest");
  }

  @Test
  public void rejectsCountsAndPrioritiesOutOfRange() {
    try {
      // Arguments are priority, thread count and maximum count; a count of 4 against a maximum of
      // 3 gives the exact message checked below.
      new ThreadPool(Thread.NORM_PRIORITY, 4, 3, "TooMany");
      fail("count above the maximum");
    } catch (ThreadPoolConfigurationException e) {
      assertEquals("Thread Count must be Greater than 0 and Less than Equal to 3", e.getMessage());
    }
    try {
      new ThreadPool(Thread.NORM_PRIORITY, 0, 3, "None");
      fail("no threads");
    } catch (ThreadPoolConfigurationException e) {
      assertTrue(e.getMessage().startsWith("Thread Count"));
    }
    try {
      // Priority 10 is refused, so the accepted priorities end below Thread.MAX_PRIORITY.
      new ThreadPool(Thread.MAX_PRIORITY, 1, 3, "TooHigh");
      fail("priority 10");
    } catch (ThreadPoolConfigurationException e) {
      assertTrue(e.getMessage().startsWith("ThreadPriority"));
    }
  }

  @Test
  public void workersRunAtThePoolPriorityInThePoolGroup() throws Exception {
    ThreadPool pool = new ThreadPool(Thread.MIN_PRIORITY, 1, 1, "PrioTest");
    pool.startThreadPool();
    CountDownLatch ran = new CountDownLatch(1);
    String[] seen = new String[1];
    pool.execute(new TaskRunnable() {
      public void run() {
        // Read on the worker itself, so it shows the group and priority the pool gave its threads,
        // not those of the test thread.
        seen[0] = Thread.currentThread().getThreadGroup().getName() + " " + Thread.currentThread().getPriority();
        ran.countDown();
      }

      public void stopRunnable() {
      }
    });
    assertTrue(ran.await(5, TimeUnit.SECONDS));
    assertEquals("PrioTest " + Thread.MIN_PRIORITY, seen[0]);
    pool.stopThreadPool();
    assertWorkersEnd("PrioTest");
  }
}
