package com.adventnet.workengine.threadpool;

/**
 * A unit of work handed to a thread pool. stopRunnable is called when the pool is stopped while
 * the work is running.
 */
public interface TaskRunnable
{
	public void run();
	public void stopRunnable();
}
