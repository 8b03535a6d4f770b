package com.adventnet.workengine.threadpool;

/**
 * Thrown when a thread pool is set up with a thread count or priority out of range.
 */
public class ThreadPoolConfigurationException extends Exception
{
	public ThreadPoolConfigurationException(String message)
	{
		super(message);
	}
}
