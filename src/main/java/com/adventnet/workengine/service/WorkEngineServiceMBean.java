/*
 * Management interface declaring the JNDI name accessors and the module lookups that
 * WorkEngineService provides. Through WorkEngineService, getWorkEngine can create and start an
 * engine, not just look one up.
 */
package com.adventnet.workengine.service;

import com.adventnet.mfw.service.Service;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;

public interface WorkEngineServiceMBean extends Service
{
    
    public void setJndiName(String jndiName);
    public String getJndiName();
    
    public void setThreadPoolJndiName(String threadPoolJndiName);
    public String getThreadPoolJndiName();
    
    public WorkEngine getWorkEngine(String moduleName) throws WorkEngineSystemException;
    public String getWorkEngineName(Long workEngineId) throws WorkEngineSystemException;
  
}
