/*
 * Drives ThreadPoolService through create, start, stop and start again, with JNDI backed by a
 * map-based context factory that each test sets as a system property and that is cleared
 * afterwards. The first test checks that start binds the service itself under its JNDI name, that
 * a submitted TaskRunnable runs, and that stop calls stopRunnable on the running task and lets
 * every worker thread named after the pool end. The second test checks that a stopped service
 * starts again and runs tasks on a thread in a group named after the pool.
 */
package com.adventnet.workengine.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adventnet.workengine.threadpool.TaskRunnable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.Test;

import stubs.naming.MapContextFactory;

public class ThreadPoolServiceTest {

  @After
  public void clearNaming() {
    // Clearing the factory property keeps the map-based naming from reaching other test classes in
    // the same JVM.
    System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
  }

  @Test
  public void lifecycleBindsTheServiceRunsTasksAndStopsThem() throws Exception {
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MapContextFactory.class.getName());
    ThreadPoolService service = new ThreadPoolService();
    service.setJndiName("TestThreadPool");
    service.setThreadPoolName("ServiceTest");
    service.setThreadCount(2);
    service.create();
    service.start();

    ThreadPoolServiceMBean bound = (ThreadPoolServiceMBean) new InitialContext().lookup("TestThreadPool");
    assertSame(service, bound);
    // started shows the task began on a worker; only stopRunnable counts down stopped, so run
    // blocks until stop reaches the task.
    CountDownLatch started = new CountDownLatch(1);
    CountDownLatch stopped = new CountDownLatch(1);
    bound.execute(new TaskRunnable() {
      public void run() {
        started.countDown();
        try {
          stopped.await();
        } catch (InterruptedException e) {
          // Restores the interrupt flag so the worker thread still sees the interrupt after run
          // returns.
          Thread.currentThread().interrupt();
        }
      }

      public void stopRunnable() {
        stopped.countDown();
      }
    });
    assertTrue(started.await(5, TimeUnit.SECONDS));

    service.stop();
    // A count of zero right after stop returns shows that stop called stopRunnable before
    // returning.
    assertEquals(0, stopped.getCount());
    for (Thread t : Thread.getAllStackTraces().keySet()) {
      // Workers are found by name prefix; the trailing space keeps pools whose names merely begin
      // with ServiceTest from matching.
      if (t.getName().startsWith("WorkerThread-ServiceTest ")) {
        t.join(5000);
        assertFalse(t.getName(), t.isAlive());
      }
    }
  }

  @Test
  public void startsAgainAfterStopWithWorkersInThePoolGroup() throws Exception {
    System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MapContextFactory.class.getName());
    ThreadPoolService service = new ThreadPoolService();
    service.setJndiName("RestartThreadPool");
    service.setThreadPoolName("RestartTest");
    service.setThreadCount(1);
    service.create();
    service.start();
    service.stop();
    service.start();

    CountDownLatch ran = new CountDownLatch(1);
    String[] group = new String[1];
    service.execute(new TaskRunnable() {
      public void run() {
        group[0] = Thread.currentThread().getThreadGroup().getName();
        ran.countDown();
      }

      public void stopRunnable() {
      }
    });
    assertTrue(ran.await(5, TimeUnit.SECONDS));
    assertEquals("RestartTest", group[0]);
    service.stop();
  }
}
