/*
 * Local home that creates work engine beans from a schedule store string and a thread count.
 */
package com.adventnet.workengine.workflow.ejb;

import com.adventnet.workengine.WorkEngineException;

public interface WorkEngineLocalHome extends javax.ejb.EJBLocalHome 
{
	WorkEngineLocal create(String scheduleStore,int threadCount) throws javax.ejb.CreateException,WorkEngineException;
}
