/*
 * Remote EJB view of the work engine, close to the local view but with every method declaring
 * RemoteException. It runs a workflow by name, taking a message plus two Hashtables, and adds
 * getAllSchedules, which returns every schedule as one DataObject. Unlike the local view it has no
 * id-based workflow overloads, no initWorkFlowMessage and no listener-based execution, so remote
 * callers address schedules by names or task input ids only. Arguments and results cross a remote
 * boundary, so a maintainer adding a method here must use types that can be passed remotely.
 */
package com.adventnet.workengine.workflow.ejb;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.ScheduleException;

import java.util.Hashtable;

public interface WorkEngineRemote extends javax.ejb.EJBObject 
{
	/**
	 * The only execute form here: the workflow is named directly and the result message is
	 * returned synchronously.
	 */
	public WorkFlowMessage executeWorkFlow(String workFlowName,WorkFlowMessage message,Hashtable globalViewObj,Hashtable context) throws java.rmi.RemoteException,WorkEngineException;
	public DataObject scheduleWorkFlow(String workFlowName,String taskInputName,WorkFlowMessage message,DataObject constraints,SegmentationParameters params) throws java.rmi.RemoteException,WorkEngineException,ScheduleException;
	/**
	 * Adds int startTime and interval to the scheduling call above.
	 */
	public DataObject scheduleWorkFlow(String workFlowName,String taskInputName,WorkFlowMessage message,DataObject constraints,int startTime,int interval,SegmentationParameters params) throws java.rmi.RemoteException,WorkEngineException,ScheduleException;
	public void unscheduleWorkFlow(String workFlowName,String taskInputName)throws java.rmi.RemoteException,WorkEngineException,ScheduleException;
	public void updateTaskInput(DataObject taskInputRow)throws java.rmi.RemoteException,WorkEngineException,ScheduleException;
        /**
         * A task input can be unscheduled by id or by its row passed as a DataObject.
         */
        public void unscheduleTaskInput(long taskInputId)throws java.rmi.RemoteException,WorkEngineException,ScheduleException;
        public void unscheduleTaskInput(DataObject taskInputRow)throws java.rmi.RemoteException,WorkEngineException,ScheduleException;
        public java.util.List getAllTaskInput(String workFlowName,String taskInputName)throws java.rmi.RemoteException,WorkEngineException,ScheduleException;
        /**
         * Sets status and admin status in one call for a single task input.
         */
        public void setTaskInputStatus(long taskInputId, int status, int adminStatus) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowStatus(String workFlowName,String taskInputName, int status, int adminStatus) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
        public void setTaskInputAdminStatus(long taskInputId, int adminStatus) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowAdminStatus(String workFlowName,String taskInputName, int adminStatus) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
        public void setTaskInputOperationalStatus(long taskInputId, int operationalStatus) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowOperationalStatus(String workFlowName,String taskInputName, int operationalStatus) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
        public int getTaskInputAdminStatus(long taskInputId) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
	public int getScheduledWorkFlowAdminStatus(String workFlowName,String taskInputName) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
        public int getTaskInputOperationalStatus(long taskInputId) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
	public int getScheduledWorkFlowOperationalStatus(String workFlowName,String taskInputName) throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
	/**
	 * Scheduler-wide controls, each with no arguments.
	 */
	public void stopScheduler() throws java.rmi.RemoteException,WorkEngineException, ScheduleException;
	public void suspendScheduler() throws ScheduleException, java.rmi.RemoteException, WorkEngineException;
	public void resumeScheduler() throws ScheduleException, java.rmi.RemoteException, WorkEngineException;
	/**
	 * Returns all schedules at once as a DataObject; the local view has no such method.
	 */
	public DataObject getAllSchedules() throws ScheduleException, WorkEngineException, java.rmi.RemoteException;
        
}
