package com.adventnet.workengine.threadpool;

import com.adventnet.logging.util.FormatterUtil;

	public class ThreadPool
	{
		/** The number of worker threads */
		private int count = 4;
		private int maxCount=10;
		/** The priority for threads of this pool */
		private int prio = Thread.NORM_PRIORITY;
		/** The threads name of the scheduler */

		private String schedName = "DefaultThreadPool";

		/* The current runnable to run*/
		private TaskRunnable nextRunnable;
		/* Set by stopThreadPool; execute then no longer waits for the slot */
		private boolean stopped;
		/* The object to synchronize upon */
		private Object objectLock = new Object();
		/* The threads to run tasks*/
		private WorkerThread[] workers;

		/**
		 * Checks that 1 ≤ minThreadCount ≤ maxThreadCount and that the priority is 1 to 9,
		 * otherwise it throws. Workers are created here but only start in startThreadPool.
		 */
		public ThreadPool(int threadPriority,int minThreadCount,int maxThreadCount,String name)throws ThreadPoolConfigurationException
		{
			setThreadCount(minThreadCount);
      		setMaxThreadCount(maxThreadCount);
			setThreadPriority(threadPriority);
			setThreadPoolName(name);

			initialize();

		}
		public void startThreadPool()
		{
            System.out.println("Starting ThreadPool");
            for (int i=0;i<workers.length;i++)
            {
                workers[i].startThread();
            }
        }
		public void setThreadCount(int count){
			this.count = count;
		}

		public int getThreadCount(){
			return count;
		}
		public void setMaxThreadCount(int maxCount){
			this.maxCount = maxCount;
		}

		public int getMaxThreadCount(){
			return maxCount;
		}
		public void setThreadPriority(int prio){
			this.prio = prio;
		}

		public int getThreadPriority(){
			return prio;
		}
		public void setThreadPoolName(String name){
			schedName = name;
		}

		public String getThreadPoolName(){
			return schedName;
		}
		private void initialize()throws ThreadPoolConfigurationException
		{   
            // For example, a count of 4 with a maximum of 10 passes, while 0 or 11 throws.
            if((count <=0) || (count > maxCount))
			{
				String message=FormatterUtil.formatLogMsg("Thread Count must be Greater than 0 and Less than Equal to {0}",new Object[]{new Integer(maxCount)});
				throw  new ThreadPoolConfigurationException(message);
			}

			// Thread.MAX_PRIORITY, which is 10, is rejected here, although Thread itself would
			// accept it.
			if((prio <=0) || (prio > 9))
			{
				String message1="ThreadPriority must be Greater than 0 and Less than 9" ;
				throw  new ThreadPoolConfigurationException(message1);
			}
			//Creates a thread group for this pool under the current thread group.
			ThreadGroup tg =Thread.currentThread().getThreadGroup();
			tg = new ThreadGroup(tg, schedName);

			workers = new WorkerThread[count];

			for (int i = 0; i < count; ++i)
			{
				workers[i] = new WorkerThread(this, tg, "WorkerThread-"+schedName +" -"+i, prio);
			}
		}

		public void stopThreadPool()
		{
			int n = workers.length;
			while (n-- > 0)
			{
				workers[n].halt();
			}
			synchronized (objectLock)
			{
				// No worker empties the slot any more, so an execute waiting for it gives up.
				stopped = true;
				objectLock.notifyAll();
			}
		}

		/**
		 * Run a new task when a worker thread becomes available.
		 * @param runnable The tasks to run
		 */
		public void execute(TaskRunnable runnable)
		{
			synchronized (objectLock)
			{
				while (nextRunnable != null)
				{
					if (stopped)
					{
						return;
					}
					try
					{
						objectLock.wait();
					}
					catch (InterruptedException ignore)
					{
						Thread.currentThread().interrupt();
						return;
					}
				}
				nextRunnable = runnable;
				// notifyAll, because producers and workers wait on the same lock.
				objectLock.notifyAll();
			}
		}

		/**
		 * Called by the worker threads to get a new task to run.
		 *  @exception InterruptedException   if the thread is interrupted.
		 *  @return The task that needs to be processed
		 */
		private TaskRunnable getNextRunnable() throws InterruptedException
		{
			TaskRunnable toRun = null;
			synchronized (objectLock)
			{
				while (nextRunnable == null)
				{
					objectLock.wait();
				}
				toRun = nextRunnable;
				nextRunnable = null;
				// Wakes any execute call waiting for the slot to clear.
				objectLock.notifyAll();
			}
			return toRun;
		}

		/**
		 * A worker thread for this thread pool.
		 */
		class WorkerThread implements Runnable
		{
			private boolean run = true;
			private ThreadPool tp;
			private String status = "IDLE";
			private TaskRunnable runnable = null;
			private Thread t = null;

			WorkerThread(ThreadPool tp, ThreadGroup threadGroup,String name, int prio)
			{
				this.tp = tp;
                t = new Thread(threadGroup, this, name);
                t.setPriority(prio);

            }
            public void startThread()
            {
                System.out.println("Starting Thread in WorkerThread ");
                t.start();

            }
			/**
			 * Stops the task in progress, if any, and interrupts the thread so that it leaves a
			 * blocking wait.
			 */
			void halt()
			{
				run = false;
				TaskRunnable current = runnable;
				if (current != null)
				{
					current.stopRunnable();
				}
				t.interrupt();
			}

			/**
			 * Exceptions from a task are printed and the thread keeps polling. An interrupt only
			 * ends the loop once halt has cleared run.
			 */
			public void run()
			{
				while (run)
				{

					try
					{
                        System.out.println("Waiting to get the runnable ");
                        runnable = tp.getNextRunnable();
                        System.out.println("Got the runnable ");

						runnable.run();

						runnable = null;
					}
					catch (InterruptedException ie)
					{
						// exit the thread...
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
	}
