/*
 * Remote home that creates work engine beans from a schedule store string and a thread count.
 */
package com.adventnet.workengine.workflow.ejb;

import com.adventnet.workengine.WorkEngineException;

public interface WorkEngineRemoteHome extends javax.ejb.EJBHome 
{
	WorkEngineRemote create(String scheduleStore,int threadCount) throws java.rmi.RemoteException,javax.ejb.CreateException,WorkEngineException;
}
