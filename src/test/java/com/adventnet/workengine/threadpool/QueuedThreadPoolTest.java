/*
 * Checks that a queued pool with a single worker runs jobs in the order they were added and drops
 * a job that is removed while still queued. Each job adds its name to a shared list. It can block
 * on one latch before finishing and count down another when done, so the test controls when the
 * worker frees up and knows when the last job has run.
 */
package com.adventnet.workengine.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class QueuedThreadPoolTest {

  @Test
  public void runsQueuedJobsInOrderAndSkipsRemovedOnes() throws Exception {
    List<String> ran = new CopyOnWriteArrayList<>();
    CountDownLatch release = new CountDownLatch(1);
    CountDownLatch last = new CountDownLatch(1);
    QueuedThreadPool pool = new QueuedThreadPool(1, "QueueTest");
    pool.startThreadPool();
    // The one worker holds "a" until released, so "b" fills the pool's slot and the queue
    // feeder holds "x": "c" is still queued when it is removed.
    pool.addJob(job(ran, "a", release, null));
    pool.addJob(job(ran, "b", null, null));
    pool.addJob(job(ran, "x", null, null));
    // addJob returns the id that removeJob takes to drop this job before it runs.
    long c = pool.addJob(job(ran, "c", null, null));
    pool.addJob(job(ran, "d", null, last));
    pool.removeJob(c);
    release.countDown();

    // The list is read only after "d" has counted down, and the wait is bounded at five seconds
    // instead of sleeping for a fixed time.
    assertTrue(last.await(5, TimeUnit.SECONDS));
    assertEquals(Arrays.asList("a", "b", "x", "d"), ran);
    pool.shutDown();
    ThreadPoolTest.assertWorkersEnd("QueueTest");
  }

  /**
   * A waitFor latch makes the job hold its worker until the latch is released, and a done latch
   * signals that the job has finished; either may be null.
   */
  private static TaskRunnable job(List<String> ran, String name, CountDownLatch waitFor, CountDownLatch done) {
    return new TaskRunnable() {
      public void run() {
        ran.add(name);
        try {
          if (waitFor != null) {
            waitFor.await();
          }
        } catch (InterruptedException e) {
          // Restores the interrupt flag so the worker thread still sees the interruption after the
          // job returns.
          Thread.currentThread().interrupt();
        }
        if (done != null) {
          done.countDown();
        }
      }

      public void stopRunnable() {
      }
    };
  }
}
