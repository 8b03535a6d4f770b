/*
 * Management interface for the work engine service: its own JNDI name, a thread pool JNDI name,
 * lookup of an engine by name and of a name by id.
 */
package com.adventnet.workengine.service;

import com.adventnet.service.ServiceMBean;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkEngineException;

public interface WorkEngineServiceMBean extends ServiceMBean
{
	public void setJndiName(String jndiName);
	
	public String getJndiName();
	
	public void setThreadPoolJndiName(String jndiName);
	
	public String getThreadPoolJndiName();
	
	public WorkEngine getWorkEngine(String name)throws WorkEngineException;

	public String getWorkEngineName(Long workEngineId)throws WorkEngineException;
}
