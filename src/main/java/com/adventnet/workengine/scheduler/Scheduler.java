package com.adventnet.workengine.scheduler;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.datastore.DataStore;

import java.util.List;

/**
 * This interface provides methods for scheduling WorkFlows and
 * managing the scheduled WorkFlows which are executed in a Work Engine.
 * <br> It has methods to create and delete schedules. 
 */

public interface Scheduler {

    /**
     * Creates new Schedule for WorkFlow
     * @param scheduleSet The schedule of DataObject with ScheduleSet
     * @return Returns Schedule ID of newly created schedule.
     * @throws ScheduleException If the WorkEngineID in the Schedule Description doesnot match this WorkEngineID.
     */
    public long createSchedule(DataObject scheduleSet, SegmentationParameters seg) throws ScheduleException;
    
    /**
     * Takes the schedule ID returned by createSchedule.
     */
    public void removeSchedule(long scheduleID) throws ScheduleException;

    /**
     * Both data store accessors declare a plain Exception, so callers must handle any checked
     * exception.
     */
    public void setDataStore(DataStore dataStore) throws Exception;

    public DataStore getDataStore() throws Exception;

    /**
     * Once stopped, the status setters and updateTaskInput are documented to throw
     * ScheduleException.
     */
    public void stopScheduler();

    public void suspendScheduler();

    public void resumeScheduler();

     /**
      * Two overloads: one is keyed by the TaskInput instance ID, the other by its DataObject.
      */
     public void unscheduleTaskInput(long instanceID) throws ScheduleException;
     public void unscheduleTaskInput(DataObject taskInput)  throws ScheduleException ;

    /**
     * @see #scheduleWorkFlow(String, String, WorkFlowMessage, DataObject, int, int, SegmentationParameters)
     */
     public DataObject scheduleWorkFlow(String scheduleName, String workFlowTemplateName, WorkFlowMessage wfc,DataObject taskInput, SegmentationParameters seg) throws ScheduleException ;

    /**
     * Adds a TaskInput for running
     * WorkFlow at the scheduled times. Care should be taken to see the taskConf passed should be XML serializable
     * @param scheduleName Name of the schedule
     * @param workFlowTemplateName Name of the workFlowTemplate
     * @param wfc WorkFlow to be executed
     * @param taskInput TaskConf passed to WorkFlow execution. For this taskConf should be XML serializable.
     * @param rescheduleMode Particular period or interval from schedule time or interval from finish time.
     * @param offSet time in seconds. Negative if it is before the time and positive if after
     * @throws ScheduleException If the schedule time is checked and the execution
     * will be started
     * @return DataObject which consists of ScheduledWorkFlow
     */
     public DataObject scheduleWorkFlow(String scheduleName, String workFlowTemplateName, WorkFlowMessage wfc,DataObject taskInput, int rescheduleMode, int offSet, SegmentationParameters seg) throws ScheduleException ;

    /**
     * Updates TaskInfo to be run
     * @param taskInput
     * @throws ScheduleException If Scheduler is stopped
     */
     public void updateTaskInput(DataObject taskInput) throws ScheduleException ;

    /**
     * To set Admin and Operational Status of a TaskInput
     * Sets Admin and Status of TaskInput
     * @param instanceID
     * @param adminStatus  see constants in WorkFlowConstants
     * @param operationalStatus see constants in WorkFlowConstants
     * @throws ScheduleException  if Scheduler is stopped
     */
    public void setTaskInputStatus(long instanceID, int adminStatus, int operationalStatus) throws ScheduleException;

    /**
     * To set Admin and Operational Status of a TaskInput
     *
     * @param scheduleName
     * @param workFlowTemplateName
     * @param adminStatus
     * @param operationalStatus
     * @throws ScheduleException  if Scheduler is stopped
     */
    public void setScheduledWorkFlowStatus(String scheduleName, String workFlowTemplateName, int adminStatus, int operationalStatus) throws ScheduleException;

    /**
     * ID-keyed form of the name-based overload above; it takes the schedule ID and
     * WorkFlowTemplate ID instead of names.
     */
    public void setScheduledWorkFlowStatus(long scheduleID, long wfTemplateID, int adminStatus, int operationalStatus) throws ScheduleException ;

    /**
     * To set Admin Status of ScheduledWorkFlow
     *
     * @param instanceID
     * @param adminStatus
     * @throws ScheduleException  if Scheduler is stopped
     */
    public void setTaskInputAdminStatus(long instanceID, int adminStatus) throws ScheduleException ;

    /**
     *To set Admin Status of a ScheduledWorkFlow
     *
     * @param scheduleName ScheduleName of ScheduledWorkFlow
     * @param workFlowTemplateName WorkFlowTemplateName of Scheduled WorkFlow
     * @param adminStatus
     * @throws ScheduleException  if Scheduler is stopped
     */
    public void setScheduledWorkFlowAdminStatus(String scheduleName, String workFlowTemplateName, int adminStatus) throws ScheduleException;

    /**
     * To set the admin status of the ScheduledWorkFlow
     * @param scheduleID the schedule ID of the ScheduledWorkFlow
     * @param wfTemplateID the WorkFlowTemplateID of the ScheduledWorkFlow
     * @param adminStatus the new admin status
     * @throws com.adventnet.workengine.scheduler.ScheduleException if there is an error
     */
    public void setScheduledWorkFlowAdminStatus(long scheduleID, long wfTemplateID, int adminStatus) throws ScheduleException;

    /**
     *To set Operational Status of a TaskInput
     *
     * @param instanceID
     * @param operationalStatus
     * @throws ScheduleException  if Scheduler is stopped
     */
    public void setTaskInputOperationalStatus(long instanceID, int operationalStatus) throws ScheduleException ;

    /**
     *To set Operational Status of a ScheduledWorkFlow
     *
     * @param scheduleName ScheduleName of ScheduledWorkFlow
     * @param workFlowTemplateName WorkFlowTemplateName of Scheduled WorkFlow
     * @param operationalStatus
     * @throws ScheduleException  if Scheduler is stopped
     */
    public void setScheduledWorkFlowOperationalStatus(String scheduleName, String workFlowTemplateName, int operationalStatus) throws ScheduleException;

    /**
     * To set the operational of the ScheduledWorkFlow
     * @param scheduleID the schedule ID of the ScheduledWorkFlow
     * @param wfTemplateID the WorkFlowTemplateID of the ScheduledWorkFlow
     * @param operationalStatus the new operational status
     * @throws com.adventnet.workengine.scheduler.ScheduleException if there is an error
     */
    public void setScheduledWorkFlowOperationalStatus(long scheduleID, long wfTemplateID, int operationalStatus) throws ScheduleException;

    /**
     * To get the admin status of the TaskInput
     * @param instanceID the instance ID of the TaskInput
     * @return the admin status of the TaskInput
     * @throws ScheduleException in case of error
     */
    public int getTaskInputAdminStatus(long instanceID) throws ScheduleException ;

    /**
     *To get Admin Status of Scheduled WorkFlow
     *
     * @param scheduleName
     * @param workFlowTemplateName
     * @return admin status ; see constants in WorkFlowConstants
     * @throws ScheduleException
     */
    public int getScheduledWorkFlowAdminStatus(String scheduleName, String workFlowTemplateName) throws ScheduleException;

    /**
     * To get the operational status of the TaskInput
     * @param instanceID the instance ID of the TaskInput
     * @return the operational status of the TaskInput
     * @throws ScheduleException in case of error
     */
    public int getTaskInputOperationalStatus(long instanceID) throws ScheduleException ;

    /**
     *To get Operational Status of Scheduled WorkFlow
     *
     * @param scheduleName
     * @param workFlowTemplateName
     * @return Operational status ; see constants in WorkFlowConstants
     * @throws ScheduleException
     */
    public int getScheduledWorkFlowOperationalStatus(String scheduleName, String workFlowTemplateName) throws ScheduleException;

    /**
     * To get the list of all available TaskInput scheduled for a given Schedule and WorkFlowTemplateID
     * @param scheduleName the name of the schedule
     * @param workFlowTemplateName the name of the WorkFlowTemplate
     * @return the list of DataObjects of TaskInput
     * @throws ScheduleException in case of error
     */
    public List getAllTaskInput(String scheduleName, String workFlowTemplateName) throws ScheduleException;

    /**
     *To delete a Scheduled WorkFlow
     *
     * @param scheduleName
     * @param workFlowTemplateName
     * @throws ScheduleException
     */
    public void unscheduleWorkFlow(String scheduleName, String workFlowTemplateName) throws ScheduleException;

    /**
     * ID-keyed form of the name-based unscheduleWorkFlow above.
     */
    public void unscheduleWorkFlow(long scheduleID, long wfTemplateID) throws ScheduleException ;

    /**
     * Returns every schedule in one DataObject, unlike getAllTaskInput, which returns a List.
     */
    public DataObject getAllSchedules() throws ScheduleException;

    /**
     * Adds a Series of Schedules specified in the Schedule Set DataObject
     * @param scheduleSet DataObject with ScheduleSet containing the Series of Schedules
     * @throws ScheduleException If there is an Error in Updating Schedule
     */
    public void updateSchedule(DataObject scheduleSet) throws ScheduleException ;

    /**
     * Reschedule the task depending on the Schedule time. If the startTime already passed then immediately executes.
     */
    public static final int SCHEDULE_TIME = 0;
    /**
     * Reschedule the task depending on the Task Execution Start time.
     * If the startTime already passed then immediately executes.
     * It Cannot be used to reschedule a ScheduledWorkFlow for the next time by server - used only as API Parameter.
     * ScheduledWorkFlow/TaskInput cannot have this as schedule mode they should either schedule time or only finish time.
     */
    public static final int EXECUTION_START_TIME = 1;
    /**
     * Reschedule the task depending on the Task Execution Finish time.
     * If the startTime already passed then immediately executes.
     * It Cannot be used to reschedule a ScheduledWorkFlow for the next time by server - used only as API Parameter.
     * ScheduledWorkFlow/TaskInput cannot have this as schedule mode they should either schedule time or only finish time.
     */
    public static final int EXECUTION_FINISH_TIME = 2;
    /**
     * Schedule is Enabled
     */
    public static final int ENABLE = 3;
    /**
     * Schedule is Disabled
     */
    public static final int DISABLE = 4;




}
