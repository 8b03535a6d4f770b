/*
 * Runs TaskRunnable jobs on a fixed set of worker threads, managed as a server service.
 * createService binds the instance into JNDI and builds the workers, startService starts them and
 * stopService halts them, so createService must run before the pool is started. Callers and
 * workers meet at one slot, nextRunnable, guarded by objectLock: execute waits until the slot is
 * empty, fills it and wakes all waiters, and a worker in getNextRunnable waits until it is full,
 * empties it and wakes all waiters. At most one task is pending at a time.
 */
package com.adventnet.workengine.service;

import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.workengine.threadpool.TaskRunnable;
import com.adventnet.workengine.threadpool.ThreadPoolConfigurationException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.jboss.naming.NonSerializableFactory;

public class ThreadPoolService extends ServiceMBeanSupport implements ThreadPoolServiceMBean {
	/**
	 * The one-task handoff slot; null means empty, and it is only read or written while objectLock
	 * is held.
	 */
	private TaskRunnable nextRunnable;
	private Object objectLock = new Object();
	private WorkerThread[] workers;
	private int prio = Thread.NORM_PRIORITY;

	private String jndiName = "ThreadPoolService";
	private String threadPoolName = "WorkEngine";
	private int threadCount = 4;
  	private Logger out = Logger.getLogger(this.getClass().getName());
	public void setJndiName(String jndiName)
	{
		this.jndiName = jndiName;
	}

	public String getJndiName()
	{
		return this.jndiName;
	}

	public void setThreadCount(int threadCount)
	{
		this.threadCount = threadCount;
	}

	public int getThreadCount()
	{
		return this.threadCount;
	}

	public void setThreadPoolName(String threadPoolName)
	{
		this.threadPoolName = threadPoolName;
	}

	public String getThreadPoolName()
	{
		return this.threadPoolName;
	}


	public void execute(TaskRunnable runnable) {
		// Wait until a worker Thread is available
		synchronized (objectLock) {
			// A loop rather than an if, because another caller may refill the slot before this one
			// wakes; an interrupt is swallowed and the wait resumes.
			while (nextRunnable != null) {
				try {
					objectLock.wait();
				} catch (InterruptedException ignore) {
				}
			}

			nextRunnable = runnable;
			// notifyAll, because waiting submitters and idle workers share this monitor and a
			// single notify might wake only another submitter.
			objectLock.notifyAll();
		}
	}

	class WorkerThread implements Runnable {
		/**
		 * Volatile so that halt, called on another thread, is seen by this worker's loop.
		 */
		private volatile boolean run=true;
		private ThreadPoolService tp;
		private String status="IDLE";
		private volatile TaskRunnable runnable = null;
		private Thread t = null;
		private ThreadGroup group;

		WorkerThread(ThreadPoolService tp,ThreadGroup threadGroup,String name, int prio){
			this.tp = tp;
			this.group = threadGroup;
			t = new Thread(threadGroup,this,name);
			t.setPriority(prio);
		}

		public void startThread() {
			t.start();
		}

		/**
		 * Clears the flag, asks the running task to stop, then interrupts so a worker blocked in
		 * getNextRunnable leaves its wait and rechecks run.
		 */
		void halt(){
			run = false;
			TaskRunnable current = runnable;
			if(current != null) {
				current.stopRunnable();
			}
			t.interrupt();
		}

		public void run() {
			while (run) {
				try {
					runnable = tp.getNextRunnable();
					runnable.run();
					runnable = null;
				} catch (InterruptedException ie) {
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	private TaskRunnable getNextRunnable() throws InterruptedException {
		TaskRunnable toRun = null;
		synchronized (objectLock) {
			while (nextRunnable == null) {
				objectLock.wait();
			}

			toRun = nextRunnable;
			nextRunnable = null;
			objectLock.notifyAll();
		}
		return toRun;
	}

	public void createService() throws Exception {
		out.log(Level.INFO,"Entering ThreadPool CreateService ");
		rebind(jndiName);
		initialize();
	}

	/**
	 * Binds the live instance through NonSerializableFactory plus a Reference to that factory, so
	 * a JNDI lookup returns this object rather than a serialized copy.
	 */
	private void rebind(String jndiName) throws NamingException
	{
    		InitialContext ic = new InitialContext();
    		// Bind weak ref
                NonSerializableFactory.rebind(jndiName, this);

                // 2. Bind an object factory to a singleton instance
                StringRefAddr addr = new StringRefAddr("nns", jndiName);
                Reference ref = new Reference(this.getClass().getName(), addr,
                    NonSerializableFactory.class.getName(), null);
                ic.rebind(jndiName, ref);
	}

	public void destroyService() throws Exception {

	}

	private void initialize() throws ThreadPoolConfigurationException
	{
		// create group
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		tg = new ThreadGroup(tg,threadPoolName);
		// Sized from threadCount at create time; a later setThreadCount does not resize it.
		workers = new WorkerThread[ threadCount ];
		for (int i = 0; i < threadCount; i++) {
			workers[i] = new WorkerThread(this,tg, "WorkerThread-" + threadPoolName + " -" + i,prio);
            	}
	}

	public void startService() throws Exception {
		startThreadPool();
	}

	public void stopService() throws Exception {
		stopThreadPool();
	}

	private void startThreadPool()
	{
		for(int i=0;i<workers.length;i++) {
			WorkerThread w = workers[i];
			// A halted worker's Thread cannot be started twice, so stop followed by start replaces
			// it with a new worker of the same group and name.
			if (!w.run)
				workers[i] = new WorkerThread(this, w.group, w.t.getName(), prio);
			workers[i].startThread();
		}
	}

	private void stopThreadPool()
	{
		for(int i=workers.length;i-->0;)
			workers[i].halt();

	}
}
