/*
 * Management interface for the thread pool: JNDI name, pool name, thread count, and execute, which
 * hands one task to the pool.
 */
package com.adventnet.workengine.service;

import com.adventnet.service.ServiceMBean;
import com.adventnet.workengine.threadpool.TaskRunnable;

public interface ThreadPoolServiceMBean extends ServiceMBean {
	public void setJndiName(String jndiName);
	public String getJndiName();
	public String getThreadPoolName();
	public void setThreadPoolName(String threadPoolName);
	public void setThreadCount(int threadCount);
	public int getThreadCount();
	public void execute(TaskRunnable runnable);
}
