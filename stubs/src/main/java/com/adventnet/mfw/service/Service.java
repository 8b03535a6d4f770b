// Stands in for the application framework's service contract: the framework creates, starts,
// stops and destroys the services it hosts.
package com.adventnet.mfw.service;

import com.adventnet.persistence.DataObject;

public interface Service
{
	void create(DataObject serviceDO) throws Exception;

	void start() throws Exception;

	void stop() throws Exception;

	void destroy() throws Exception;
}
