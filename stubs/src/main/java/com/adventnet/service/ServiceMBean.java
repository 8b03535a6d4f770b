// Stand-in for the host platform's managed-service interface (outside code, not served by any registry).
package com.adventnet.service;

/**
 * Life cycle of a managed service, called by the host in the order create, start, stop, destroy.
 */
public interface ServiceMBean
{
	public void create() throws Exception;
	public void start() throws Exception;
	public void stop() throws Exception;
	public void destroy() throws Exception;
}
