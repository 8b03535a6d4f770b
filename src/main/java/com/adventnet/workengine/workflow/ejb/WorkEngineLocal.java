/*
 * Local EJB view of the work engine: it schedules, unschedules and lists task inputs of workflows,
 * reads and sets their status, admin status and operational status, controls the scheduler, and
 * runs workflows. Several operations come in pairs that address a schedule either by workflow and
 * task input names or by numeric ids. Scheduling and status calls may throw ScheduleException
 * besides WorkEngineException. A workflow runs either synchronously, returning a WorkFlowMessage,
 * or with a WorkFlowResultListener and no return value.
 */
package com.adventnet.workengine.workflow.ejb;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.ScheduleException;

public interface WorkEngineLocal extends javax.ejb.EJBLocalObject
{
	public DataObject scheduleWorkFlow(String workFlowName,String taskInputName,WorkFlowMessage message,DataObject constraints,SegmentationParameters params) throws WorkEngineException,ScheduleException;
	/**
	 * Same as the overload above but also takes int startTime and interval values.
	 */
	public DataObject scheduleWorkFlow(String workFlowName,String taskInputName,WorkFlowMessage message,DataObject constraints,int startTime,int interval,SegmentationParameters params) throws WorkEngineException,ScheduleException;
	public void unscheduleWorkFlow(String workFlowName,String taskInputName)throws WorkEngineException,ScheduleException;
	/**
	 * Id-based form of the name-based unschedule above.
	 */
	public void unscheduleWorkFlow(long workFlowId,long taskinputId)throws WorkEngineException,ScheduleException;
	public void updateTaskInput(DataObject taskInputRow)throws WorkEngineException,ScheduleException;
	public void unscheduleTaskInput(long taskInputId)throws WorkEngineException,ScheduleException;
	/**
	 * A task input can be unscheduled by its id or by passing its row as a DataObject.
	 */
	public void unscheduleTaskInput(DataObject taskInputRow)throws WorkEngineException,ScheduleException;
	public java.util.List getAllTaskInput(String workFlowName,String taskInputName)throws WorkEngineException, ScheduleException;
	/**
	 * Sets status and admin status together in one call; the two methods below do the same for a
	 * schedule named or numbered by workflow and task input.
	 */
	public void setTaskInputStatus(long taskInputId, int status, int adminStatus) throws WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowStatus(String workFlowName,String taskInputName, int status, int adminStatus) throws WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowStatus(long workFlowId,long taskinputId, int status, int adminStatus) throws WorkEngineException, ScheduleException;
	public void setTaskInputAdminStatus(long taskInputId, int adminStatus) throws WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowAdminStatus(String workFlowName,String taskInputName, int adminStatus) throws WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowAdminStatus(long workFlowId,long taskinputId, int adminStatus) throws WorkEngineException, ScheduleException;
	public void setTaskInputOperationalStatus(long taskInputId, int operationalStatus) throws WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowOperationalStatus(String workFlowName,String taskInputName, int operationalStatus) throws WorkEngineException, ScheduleException;
	public void setScheduledWorkFlowOperationalStatus(long workFlowId,long taskinputId, int operationalStatus) throws WorkEngineException, ScheduleException;
	/**
	 * Status getters return the int codes the setters take.
	 */
	public int getTaskInputAdminStatus(long taskInputId) throws WorkEngineException, ScheduleException;
	public int getScheduledWorkFlowAdminStatus(String workFlowName,String taskInputName) throws WorkEngineException, ScheduleException;
	public int getTaskInputOperationalStatus(long taskInputId) throws WorkEngineException, ScheduleException;
	public int getScheduledWorkFlowOperationalStatus(String workFlowName,String taskInputName) throws WorkEngineException, ScheduleException;
	/**
	 * Scheduler-wide controls: stop, suspend and resume, each with no arguments.
	 */
	public void stopScheduler() throws ScheduleException, WorkEngineException;
	public void suspendScheduler() throws ScheduleException, WorkEngineException;
	public void resumeScheduler() throws ScheduleException, WorkEngineException;
	/**
	 * Prepares a caller-supplied message for a workflow given by id or name; nothing is returned,
	 * so the caller keeps using the message it passed in.
	 */
	public void initWorkFlowMessage(long w, WorkFlowMessage msg) throws WorkEngineException;
	public void initWorkFlowMessage(String workFlowName,WorkFlowMessage msg)throws WorkEngineException;
	public WorkFlowMessage executeWorkFlow(WorkFlowMessage message)throws WorkEngineException;
	/**
	 * Listener form: returns at once with no result object; the WorkFlowResultListener is the only
	 * result path shown.
	 */
	public void executeWorkFlow(WorkFlowMessage message,WorkFlowResultListener rl) throws WorkEngineException;
}
