// Stand-in for the host platform's managed-service base class (outside code, not served by any registry).
package com.adventnet.service;

/**
 * Base of a managed service: each life cycle call runs the matching hook, which a service
 * overrides to do its work.
 */
public class ServiceMBeanSupport implements ServiceMBean
{
	public ServiceMBeanSupport()
	{
	}

	public void create() throws Exception
	{
		createService();
	}

	public void start() throws Exception
	{
		startService();
	}

	public void stop() throws Exception
	{
		stopService();
	}

	public void destroy() throws Exception
	{
		destroyService();
	}

	protected void createService() throws Exception
	{
	}

	protected void startService() throws Exception
	{
	}

	protected void stopService() throws Exception
	{
	}

	protected void destroyService() throws Exception
	{
	}
}
