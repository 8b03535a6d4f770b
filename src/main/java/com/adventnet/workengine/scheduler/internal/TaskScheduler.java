/*
 * Implements Scheduler by passing schedule records to PersistenceUtil and task-input work to a
 * DataStore, while keeping ContextStore, TimeMap and RefreshController in step. setDataStore must
 * run before any method that calls getDataStore(), since no store is set in the constructor.
 * Name-based methods resolve names to IDs and hand off to the ID-based overloads, and the
 * single-status setters read the other status first so the combined setter receives both. The
 * combined setters compare the old and new admin/operational pair against 3 to decide whether to
 * remove TimeMap entries or compute a fresh schedule time and push task inputs back to the store.
 * Checked failures reach callers wrapped in ScheduleException.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.logging.util.FormatterUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.ScheduleException;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.scheduler.datastore.DataStore;
import com.adventnet.workengine.scheduler.datastore.MemoryStore;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskScheduler implements Scheduler , Serializable 
{
    private WorkEngine we;
    private DataStore store ;
    private boolean isMemoryStore;
    private Long workEngineID;
    private static Logger out = Logger.getLogger(TaskScheduler.class.getName());

    /**
     * Keeps only the engine and its ID, so getDataStore() returns null until setDataStore is
     * called.
     */
    public TaskScheduler(WorkEngine we, Long workEngineID) throws ScheduleException {
        out.info("TaskScheduler instance created for workEngineID:"+workEngineID);
        this.we = we ;
        this.workEngineID = workEngineID;
    }


    /**
     * Once a MemoryStore has been passed in, isMemoryStore stays true for this instance;
     * scheduleWorkFlow then also keeps each message's object store in ContextStore. Every call
     * registers the given store with RefreshController through startScheduler.
     */
    public void setDataStore(DataStore store)
    {
        this.store = store;
        if(store instanceof MemoryStore) {
            isMemoryStore = true;
        }

        startScheduler();
    }

    public DataStore getDataStore()
    {
        return (DataStore)this.store;
    }

    public long createSchedule(DataObject sch, SegmentationParameters seg) throws ScheduleException
    {
        try
        {
            // Returns the ID produced by PersistenceUtil.addSchedule for the new schedule.
            long id = PersistenceUtil.addSchedule(sch, seg);
            return id;
        }
        catch(Exception op)
        {
            throw new ScheduleException(op);
        }
    }

    public void removeSchedule(long scheduleID) throws ScheduleException
    {
        try
        {
            PersistenceUtil.removeSchedule(scheduleID);
        }
        catch(Exception se)
        {
            throw new ScheduleException(se);
        }

    }

    public void updateSchedule(DataObject schedule) throws ScheduleException
    {
        try {
            PersistenceUtil.updateSchedule(schedule);
        } catch (Exception pe) {
            throw new ScheduleException(pe);
        }

    }

    public void unscheduleWorkFlow(String scheduleName,String workFlowName) throws ScheduleException
    {
        // Both names are checked before any lookup, so a null never reaches PersistenceUtil.
        if(workFlowName == null)
        {
            throw new ScheduleException("The WorkFlow Name is null");
        }

        if(scheduleName == null)
        {
            throw new ScheduleException("The ScheduleName is null ");
        }
        try
        {
            Long id = new Long(PersistenceUtil.getIDByNameForSchedule(scheduleName));
            Long id1 = new Long(PersistenceUtil.getIDByNameForWFTemplate(workFlowName));

            // A ScheduleException from the ID overload is caught below and wrapped again under the
            // same message.
            unscheduleWorkFlow(id.longValue(), id1.longValue());
        }
        catch(Exception io)
        {
            throw new ScheduleException("Error when Unscheduling the WorkFlow ",io);
        }
    }

    /**
     * Cleanup runs in this order: the ContextStore object store, the store's task inputs, the
     * persisted scheduled workflow, then the initialized context. A failure stops the remaining
     * steps, and the earlier ones are not undone.
     */
    public void unscheduleWorkFlow(long scheduleIDlng, long workFlowID) throws ScheduleException
    {
        try
        {
            Long scheduleID = new Long(scheduleIDlng);
            Long wfTemplateID = new Long(workFlowID);

            out.log (Level.FINE,"Unscheduling scheduled WorkFlow with ID's {0} and {1} ",new Object[]{scheduleID,wfTemplateID});
            
            ContextStore.removeObjectStore(scheduleID,wfTemplateID);

            getDataStore().removeTaskInput(scheduleID, wfTemplateID);

            PersistenceUtil.unscheduleWorkFlow(scheduleID, wfTemplateID);
            ContextStore.removeInitializedContext(scheduleID,wfTemplateID);
        }
        catch(Exception io)
        {
            out.log(Level.SEVERE,"",io);
            throw new ScheduleException("Error when Unscheduling the WorkFlow ",io);
        }
    }

    /**
     * Unregisters the store, re-resolves this engine's module ID from its name and stores it in
     * workEngineID, drops that engine's TimeMap entries, then clears the store. Exceptions are
     * only logged, so callers are not told that a step failed.
     */
    public void stopScheduler()
    {
        try {
            out.log(Level.INFO, "Stopping Scheduler ");
            RefreshController.removeDataStore(getDataStore());
	    String workEngineName = this.we.getWorkEngineName();
	    workEngineID = PersistenceUtil.getModuleID(workEngineName);
	    TimeMap.getInstance(workEngineName).removeFromTimeMapForWorkEngine(workEngineID);
	    
            store.clearDB();
            out.log(Level.INFO,"Completed Stop Scheduler "); 
        } catch (Exception excp) {
            out.log(Level.SEVERE, "",excp);
        }
    }

    public void startScheduler()
    {
            // Called from setDataStore, so it uses whichever store was set last.
            RefreshController.addDataStore(store);
    }

    /**
     * Empty; suspending and resuming change nothing here.
     */
    public void resumeScheduler()
    {
    }

    public void suspendScheduler()
    {
    }

    public void unscheduleTaskInput(long instanceID) throws ScheduleException
    {
    	// Removal from the data store happens first, so if it throws, the ContextStore entry is
    	// left in place.
    	Long taskInputID = new Long(instanceID);

        out.log(Level.FINE, "Unscheduling TaskInput with ID as {0}",new Long(instanceID));
    	try {
            this.getDataStore().removeTaskInput(taskInputID);
            ContextStore.removeObjectStore(taskInputID);
    	} catch (Exception de) {
            String msg = FormatterUtil.formatLogMsg("Unable to Unschedule the TaskInput with ID {0}",new Object[]{new Long(instanceID)});
            throw new ScheduleException(msg,de);
    	}
    }

    /**
     * Failures here are logged and rethrown as a ScheduleException.
     */
    public void unscheduleTaskInput(DataObject input) throws ScheduleException
    {
		if(input == null)
		{
			throw new ScheduleException("The TaskInput is null");
		}
		try
		{
    	    // Takes the ID from the first Task_Input row and then does the same two removals as
    	    // the long overload; a missing row fails inside the try and surfaces as a
    	    // ScheduleException.
    	    Row tiRow = input.getFirstRow("Task_Input");
    	    Long instanceID = (Long)tiRow.get("INSTANCE_ID");

            out.log(Level.FINE,"Unscheduling TaskInput with ID for Object as {0}",new Object[]{instanceID});

            this.getDataStore().removeTaskInput(instanceID);
            ContextStore.removeObjectStore(instanceID);
		}
		catch(Exception dae)
		{
            out.log(Level.SEVERE,"Error when UnScheduling TaskInput {0}",dae);
            throw new ScheduleException("Error when UnScheduling TaskInput ",dae);
		}
    }

    public DataObject scheduleWorkFlow(String scheduleName, String workFlowTemplateName, WorkFlowMessage wfc, DataObject input, SegmentationParameters seg) throws ScheduleException
    {
        // Fills in rescheduleMode 2 and offset 100 for callers that do not choose them.
        return scheduleWorkFlow(scheduleName, workFlowTemplateName, wfc, input, 2 ,100, seg);
    }

    public DataObject scheduleWorkFlow(String scheduleName, String workFlowTemplateName,WorkFlowMessage wfc, DataObject input,int rescheduleMode,int offset, SegmentationParameters seg) throws ScheduleException
    {
        if(scheduleName == null)
        {
            throw new ScheduleException("The Schedule Name is null");
        }
        if(workFlowTemplateName == null)
        {
            throw new ScheduleException("The WorkFlowTemplate Name is null");
        }
        if(input == null)
        {
            throw new ScheduleException("The TaskInput is null");
        }

        try
        {
             // A null message becomes an empty WorkFlowMessage, so the store call and
             // wfc.getObjectStore() below always receive an object.
             if(wfc == null)
             {
                  wfc = new WorkFlowMessage();
             }
             DataObject dObj = getDataStore().scheduleWorkFlow(scheduleName, workFlowTemplateName, wfc, input, rescheduleMode, offset, seg);

             // Only memory stores need this: the message's object store is kept in ContextStore,
             // keyed by the INSTANCE_ID of the task input the store returned.
             if(isMemoryStore){
                Row row = dObj.getFirstRow("Task_Input");
                Long taskInputID = (Long)row.get("INSTANCE_ID");
                ContextStore.storeObjectStore(taskInputID, wfc.getObjectStore());
             }
             return dObj;
        }
        catch(Exception pe)
        {
            throw new ScheduleException("Unable to schedule the TaskInput ",pe);
        }
   }


    public void updateTaskInput(DataObject taskInput) throws ScheduleException
    {
        try
        {
            getDataStore().updateTaskInput(taskInput);
        }
        catch(Exception des)
        {
            // The message formats the whole DataObject, not just its ID.
            String msg = FormatterUtil.formatLogMsg("Unable to Update the TaskInput with ID {0} ",new Object[]{taskInput});
            throw new ScheduleException(msg,des);
        }
    }

    public void setScheduledWorkFlowOperationalStatus(String scheduleName, String workFlowTemplateName, int operationalStatus)
    throws ScheduleException
    {
        // Reads the current admin status by name, and the combined setter then resolves the same
        // names again, so each name is looked up twice.
        int adminStatus = getScheduledWorkFlowAdminStatus(scheduleName, workFlowTemplateName);
        setScheduledWorkFlowStatus(scheduleName, workFlowTemplateName, adminStatus, operationalStatus);
    }

    public void setScheduledWorkFlowOperationalStatus(long scheduleID, long workFlowTemplateID, int operationalStatus)
    throws ScheduleException
    {
        try
        {
            // Reads the persisted ADMIN_STATUS so that it is written back unchanged next to the
            // new operational status.
            DataObject dObj = PersistenceUtil.getScheduledWorkFlow(new Long(scheduleID), new Long(workFlowTemplateID));
            Row row  = dObj.getFirstRow("Scheduled_WorkFlow");
            int adminStatus = ((Integer)row.get("ADMIN_STATUS")).intValue();
            setScheduledWorkFlowStatus(scheduleID, workFlowTemplateID, adminStatus, operationalStatus);
        }
        catch(Exception excp)
        {
            throw new ScheduleException(excp);
        }
    }

    public void setScheduledWorkFlowAdminStatus(String scheduleName, String workFlowTemplateName, int adminStatus)
    throws ScheduleException
    {
        int operationalStatus = getScheduledWorkFlowOperationalStatus(scheduleName, workFlowTemplateName);
        setScheduledWorkFlowStatus(scheduleName, workFlowTemplateName, adminStatus, operationalStatus);
    }

    public void setScheduledWorkFlowAdminStatus(long scheduleID, long workFlowTemplateID, int adminStatus)
    throws ScheduleException
    {
        try
        {
            DataObject dObj = PersistenceUtil.getScheduledWorkFlow(new Long(scheduleID), new Long(workFlowTemplateID));
            Row row  = dObj.getFirstRow("Scheduled_WorkFlow");
            // Keeps the persisted operational status while the admin status changes.
            int operationalStatus = ((Integer)row.get("OPERATIONAL_STATUS")).intValue();
            setScheduledWorkFlowStatus(scheduleID, workFlowTemplateID, adminStatus, operationalStatus);
        }
        catch(Exception excp)
        {
            throw new ScheduleException(excp);
        }
    }


    public void setScheduledWorkFlowStatus(String scheduleName, String workFlowTemplateName, int adminStatus, int operationalStatus)
    throws ScheduleException
    {
        try {
            // Turns both names into IDs for the long overload.
            long scheduleID = PersistenceUtil.getIDByNameForSchedule(scheduleName);
            long wfTemplateID = PersistenceUtil.getIDByNameForWFTemplate(workFlowTemplateName);
            setScheduledWorkFlowStatus(scheduleID,wfTemplateID, adminStatus, operationalStatus);
        }
        catch(Exception excp)
        {
            throw new ScheduleException(excp);
        }
    }


    /**
     * Persists the new status pair, then acts only on a change in whether the pair counts as
     * running (both equal to 3). For example, old (3,3) to new (3,1) takes the stop branch, old
     * (1,1) to new (3,3) takes the start branch, and (3,3) to (3,3) or (1,2) to (2,1) only
     * persists the row.
     */
    public void setScheduledWorkFlowStatus(long scheduleIDlng, long workFlowTemplateID, int adminStatus, int operationalStatus) throws ScheduleException
    {
        try
        {
			Integer newAdminStatus = new Integer(adminStatus);  //adminstatus - supplied
			Integer newOperationalStatus = new Integer(operationalStatus);
			Long scheduleID = new Long(scheduleIDlng); //supplied.
			Long wfTemplateID = new Long(workFlowTemplateID);
			out.log(Level.INFO,"setScheduledWorkFlowStatus called with scheduleID:{0} wfTemplateID:{1} "+
			    "adminStatus:{2} operationalStatus:{3}", 
			    new Object [] {scheduleID,wfTemplateID,newAdminStatus,newOperationalStatus});

			DataObject scheduledWorkFlow = PersistenceUtil.getScheduledWorkFlow(scheduleID,wfTemplateID);

			Row row = scheduledWorkFlow.getFirstRow("Scheduled_WorkFlow");

			Integer oldAdminStatus = (Integer)row.get("ADMIN_STATUS");		//previous admin status
			Integer oldOperationalStatus = (Integer)row.get("OPERATIONAL_STATUS");		//previous operational status

			row.set("ADMIN_STATUS",newAdminStatus);
			row.set("OPERATIONAL_STATUS",newOperationalStatus);
			
			// The row must be put back into the DataObject before it is persisted, or the new
			// values would not be written.
			scheduledWorkFlow.updateRow(row);
			//Set this new scheduledWorkFlow object to datastore.
			PersistenceUtil.updateScheduledWorkFlow(scheduledWorkFlow);
			
			// status 3 marks a running workflow
			boolean shouldRunNow = isEqual(3,newAdminStatus,newOperationalStatus);
			// Computed from the values read before the row was changed, so the comparison sees the
			// true previous state.
			boolean wasRunningPreviously = isEqual(3,oldAdminStatus, oldOperationalStatus);
			if(wasRunningPreviously && !shouldRunNow) {
				out.log(Level.INFO,"Stopping all tasks for scheduleID:{0} wfTemplateID:{1}",new Object [] {scheduleID,wfTemplateID});
				//stop all Task inputs in timemap.
				DataObject taskInputDO = PersistenceUtil.getAllTaskInput(scheduleID.longValue(), wfTemplateID.longValue());
				// Only the first task input row is used, and only to find the module name from its
				// column-index-7 value. The TimeMap removal itself is keyed by schedule and
				// template IDs. With no task input rows, nothing is removed.
				Row taskInputRow = taskInputDO.getFirstRow("Task_Input");
				if(taskInputRow != null) {
					Long weID = (Long)taskInputRow.get(7);
					String weName = PersistenceUtil.getModuleName(weID);
					TimeMap.getInstance(weName).removeFromTimeMap(scheduleID, wfTemplateID);
				}
			} else if(!wasRunningPreviously && shouldRunNow) {
				out.log(Level.INFO,"Starting all tasks for scheduleID:{0} wfTemplateID:{1}",new Object [] {scheduleID,wfTemplateID});
				//Update schedule time for all task inputs, so that these task inputs will be picked up for next
				// schedule
				DataObject schedule = PersistenceUtil.getSchedule(scheduleID, true);
				// A result of -1 is stored below as a null SCHEDULE_TIME instead of a timestamp.
				Long time = ScheduleUtil.calculateNextScheduleTime(schedule, Long.valueOf(-1), true);
				List taskInputList = getDataStore().getAllTaskInput(scheduleID,wfTemplateID);
				long schTime = time.longValue();
				Iterator it = taskInputList.iterator();
				while(it.hasNext()) {
					DataObject taskInput = (DataObject)it.next();
					Row taskInputRow = taskInput.getFirstRow("Task_Input");
					Integer tiAdminStatus = (Integer)taskInputRow.get("ADMIN_STATUS");             
					Integer tiOperationalStatus = (Integer)taskInputRow.get("OPERATIONAL_STATUS");
					// Each task input also carries its own status pair, and only inputs whose own
					// pair is (3,3) are given the new time; the others keep their rows untouched.
					boolean isTaskRunnable = isEqual(3,tiAdminStatus,tiOperationalStatus);
					if(!isTaskRunnable) {
						continue; //Skip this task
					}
					if(schTime != -1) 
						taskInputRow.set("SCHEDULE_TIME", new Timestamp(schTime));
					else
						taskInputRow.set("SCHEDULE_TIME",null);
					taskInput.updateRow(taskInputRow);
					// Passes true, the same flag setTaskInputStatus uses when a task input starts
					// running.
					getDataStore().updateTaskInput(taskInput,true);
				}
			}
        }
        catch(Exception des)
        {
            // Every failure in the try block is reported as "not found", including failures while
            // updating the store.
            out.log(Level.SEVERE, "Scheduled WorkFlowTemplate with ScheduleID {0} and workFlowTemplateID {1} not found",
            new Object[]{new Long(scheduleIDlng), new Long(workFlowTemplateID)});
            throw new ScheduleException("Scheduled WorkFlowTemplate with ScheduleID "+scheduleIDlng+" and workFlowTemplateID "+workFlowTemplateID+" not found",des);
        }
    }

	/**
	 * Checks whether the admin status and operational status is same as the number specified
	 */
	private boolean isEqual(int number, Integer num1, Integer num2) {
		Integer num3 = new Integer(number);
		// True only when both statuses equal each other and equal number. For example, (3, 3, 3)
		// gives true and (3, 3, 2) gives false.
		return (num1.equals(num2) && num2.equals(num3));
	}
    
    /**
     * Loads the task input from the store, writes the new pair, and handles the same
     * running/not-running transitions as the scheduled-workflow setter, but per instance. Starting
     * sets a fresh SCHEDULE_TIME and asks the store to reschedule; stopping removes this instance
     * from its engine's TimeMap. Other combinations only save the new statuses.
     */
    public void setTaskInputStatus(long id, int adminStatusInt, int operationalStatusInt) throws ScheduleException {
        Long instanceID = new Long(id);
        Integer adminStatus = new Integer(adminStatusInt);
        Integer operationalStatus = new Integer(operationalStatusInt);
    	out.log(Level.FINE,"Setting TaskInput Status with instance ID as {0}",instanceID);
    	try {
			DataObject taskInputDO = this.getDataStore().getTaskInput(instanceID);
			Row taskInputRow = taskInputDO.getFirstRow("Task_Input");
			Long scheduleInstanceID = (Long)taskInputRow.get("SCHEDULE_ID");
			Integer oldAdminStatus = (Integer)taskInputRow.get("ADMIN_STATUS");
            Integer oldOperationalStatus = (Integer)taskInputRow.get("OPERATIONAL_STATUS");
			
			// The module name is resolved before the branches, so a failed lookup aborts the
			// update even when no TimeMap removal follows.
			Long weID = (Long)taskInputRow.get(7);
			String weName = PersistenceUtil.getModuleName(weID);
			
			taskInputRow.set("ADMIN_STATUS",adminStatus);
			taskInputRow.set("OPERATIONAL_STATUS",operationalStatus);
			
			boolean shouldRunNow = isEqual(3,adminStatus,operationalStatus);
			boolean wasRunningPreviously = isEqual(3,oldAdminStatus, oldOperationalStatus);
			boolean reschedule = false;
			// Reuses the next-time calculation of the scheduled-workflow start path; a -1 result
			// leaves SCHEDULE_TIME null.
			if(!wasRunningPreviously && shouldRunNow) {
				DataObject schedule = PersistenceUtil.getSchedule(scheduleInstanceID, true);
				Long time = ScheduleUtil.calculateNextScheduleTime(schedule, Long.valueOf(-1), true);
				long schTime = time.longValue();
				if(schTime != -1) 
					taskInputRow.set("SCHEDULE_TIME", new Timestamp(schTime));
				else
					taskInputRow.set("SCHEDULE_TIME",null);
				reschedule = true;
			} else if(wasRunningPreviously && !shouldRunNow) {
				TimeMap.getInstance(weName).removeFromTimeMap(instanceID);
			}
			// Runs for every case, so the new statuses are saved even when the running state does
			// not change; reschedule stays false except on the start path.
			taskInputDO.updateRow(taskInputRow);
			getDataStore().updateTaskInput(taskInputDO,reschedule);
		} catch (Exception dee) {
			// Any failure is reported as "not scheduled", and the thrown exception carries only
			// this message, not the cause.
			String msg = FormatterUtil.formatLogMsg("The TaskInput with InstanceID {0} is not scheduled ",new Object[] { instanceID });
			throw new ScheduleException(msg);
		}
        
    }

    public void setTaskInputAdminStatus(long instanceID, int adminStatus) throws ScheduleException
    {
	// Reads, then writes: the current operational status is kept while the admin status is
	// replaced.
	int operationalStatus = getTaskInputOperationalStatus(instanceID);
	setTaskInputStatus(instanceID,adminStatus, operationalStatus);
    }

    public void setTaskInputOperationalStatus(long instanceID, int operationalStatus) throws ScheduleException
    {
	int adminStatus = getTaskInputAdminStatus(instanceID);
	setTaskInputStatus(instanceID, adminStatus, operationalStatus);
    }
    public int getTaskInputOperationalStatus(long instanceID) throws ScheduleException
    {
        return getTaskInputStatus(instanceID,"OPERATIONAL_STATUS");
    }

    public int getTaskInputAdminStatus(long instanceID) throws ScheduleException
    {
        return getTaskInputStatus(instanceID,"ADMIN_STATUS");
    }
    /**
     * statusName is the column to read, ADMIN_STATUS or OPERATIONAL_STATUS; a missing task input
     * or a null value fails and is reported as not configured.
     */
    private int getTaskInputStatus(long instanceID, String statusName) throws ScheduleException
    {
        try
        {
            DataObject ti = this.getDataStore().getTaskInput(new Long(instanceID));
            Row tiRow = ti.getFirstRow("Task_Input");
            int adminStatus = ((Integer)tiRow.get(statusName)).intValue();
            return adminStatus;
        }
        catch(Exception des)
        {
            String msg = FormatterUtil.formatLogMsg("The TaskInput with InstanceId {0} is not configured",new Object[]{new Long(instanceID)});
            throw new ScheduleException(msg,des);
        }
    }

    public int getScheduledWorkFlowAdminStatus(String scheduleName, String workFlowTemplateName) throws ScheduleException
    {
	return getScheduledWorkFlowStatus(scheduleName, workFlowTemplateName, "ADMIN_STATUS");
    }

    public int getScheduledWorkFlowOperationalStatus(String scheduleName, String workFlowTemplateName) throws ScheduleException
    {
	return getScheduledWorkFlowStatus(scheduleName,workFlowTemplateName, "OPERATIONAL_STATUS");
    }

    private int getScheduledWorkFlowStatus(String scheduleName, String workFlowTemplateName, String statusName) throws ScheduleException
    {
        try
        {
             // Looked up by names directly rather than through ID resolution.
             DataObject scheduledWorkFlow = PersistenceUtil.getScheduledWorkFlow(scheduleName, workFlowTemplateName);
             Row tempRow = scheduledWorkFlow.getFirstRow("Scheduled_WorkFlow");
             int operStatus = ((Integer)tempRow.get(statusName)).intValue();
            return operStatus;
        }
        catch(Exception daes)
        {
            String msg = FormatterUtil.formatLogMsg("The Scheduled WorkFlow with Schedule Name {0} and WorkFlowTemplateName {1} is not configured ",new Object[]{scheduleName,workFlowTemplateName});
            throw new ScheduleException(msg,daes);
        }
    }
    
    public List getAllTaskInput(String scheduleName, String workFlowTemplateName) throws ScheduleException
    {
			// Names are checked before the store is touched; errors from the store are wrapped
			// unchanged.
			if(scheduleName == null)
			{
				 throw new ScheduleException("The Schedule Name is null");
			}
			if(workFlowTemplateName == null)
			{
				 throw new ScheduleException("The WorkFlowTemplate Name is null");
			}
			try
			{
				 return getDataStore().getAllTaskInput(scheduleName,workFlowTemplateName);
			}
			catch(Exception se)
			{
				 throw new ScheduleException(se);
			}
    }

    public DataObject getAllSchedules()throws ScheduleException
    {
        try
        {
            // Read straight from PersistenceUtil, without going through the data store.
            return PersistenceUtil.getAllSchedules();
        }
        catch(Exception dse)
        {
            throw new ScheduleException(dse);
        }
    }

}
