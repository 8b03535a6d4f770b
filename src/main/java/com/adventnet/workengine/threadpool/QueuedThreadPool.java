/*
 * Queues jobs in front of a ThreadPool and feeds them to it in arrival order. addJob stores each
 * job under a random ID, in runableToRun for order and in runnableMap for lookup, and wakes the
 * ThreadPooler thread. That thread takes the oldest ID through getNextRunnable and passes its job
 * to ThreadPool.execute, which blocks while the pool's slot is full. shutDown stops the pool and
 * then the feeder.
 */
package com.adventnet.workengine.threadpool;

import com.adventnet.workengine.util.RandomNumberGenerator;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class QueuedThreadPool
{
	// informations
    private ThreadPooler threadPooler;
	private ThreadPool threadPool;
	private List runableToRun = new Vector();
	private Hashtable runnableMap = new Hashtable();

    // lock
    private Object objectLock = new Object();

	/**
     * To intialize
     */
	public QueuedThreadPool( ThreadPool tp )
	{
		threadPool = tp;
        threadPooler = new ThreadPooler( this, threadPool );
	}

	public void startThreadPool()
	{
        threadPooler.start();
		threadPool.startThreadPool();
	}

    public QueuedThreadPool( int threadPoolCount, String name )
                                                throws ThreadPoolConfigurationException {
        // The count is used as the minimum and count + 1 as the maximum, so a count of 4 builds
        // exactly 4 workers and passes the pool's check.
        threadPool = new ThreadPool( Thread.NORM_PRIORITY, threadPoolCount,
                                                threadPoolCount + 1, name );
        threadPooler = new ThreadPooler( this, threadPool );
    }

    public void shutDown() {
        threadPooler.stopThreadPooler();
        synchronized( objectLock ) {
            objectLock.notifyAll();
        }
    }

	public long addJob( TaskRunnable tr )
	{
		long val = -1;

		synchronized( objectLock )
		{
			if( tr != null )
			{
				val = RandomNumberGenerator.getNextRandomNumber();
				Long value = new Long( val );

				runableToRun.add( value );
				runnableMap.put( value, tr );

				objectLock.notifyAll();
			}
		}

		return val;
	}

	public void removeJob( long id )
	{
		// The ID stays in runableToRun; when it reaches the head of the queue the map returns null
		// and the pooler skips it.
		runnableMap.remove( new Long( id ) );
	}

	// returns null if woken up without a queued job
	private TaskRunnable getNextRunnable() throws InterruptedException
	{
		TaskRunnable toRun = null;
		synchronized( objectLock )
		{
			if( runableToRun.size() > 0 )
			{
				Long value = (Long)runableToRun.remove( 0 ); 
				toRun = (TaskRunnable)runnableMap.remove( value );
			} else if( !threadPooler.stopThread ) {
				// The wait happens once, not in a loop, so a wake from shutDown with nothing
				// queued returns null, which run ignores.
				objectLock.wait();
				
				if( runableToRun.size() > 0 )
				{
					Long value = (Long)runableToRun.remove( 0 ); 
					toRun = (TaskRunnable)runnableMap.remove( value );
				}
			}
		}
		return toRun;
	}


	static class ThreadPooler extends Thread
	{
		private ThreadPool tp =  null;
        private boolean stopThread;
        private final QueuedThreadPool queuedThreadPool;

		public ThreadPooler( QueuedThreadPool queuedThreadPool, ThreadPool threadPool )
		{
            this.queuedThreadPool = queuedThreadPool;
            tp = null;
			stopThread = false;
			tp = threadPool;
		}

		public void run()
		{
			while( !stopThread )
			{
				try
				{
					TaskRunnable r = queuedThreadPool.getNextRunnable();
					if( r != null )
					{
						tp.execute(r);
					}
                }
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}

		public void stopThreadPooler()
		{
            // The pool is stopped first so that a feeder blocked in execute returns before the
            // flag ends its loop.
            tp.stopThreadPool();

			stopThread = true;
		}
	}
}
