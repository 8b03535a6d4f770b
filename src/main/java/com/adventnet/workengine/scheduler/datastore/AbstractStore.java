/*
 * Shared scheduling logic for data stores, built on addTaskInput, getTaskInput and the
 * one-argument updateTaskInput that subclasses provide. scheduleWorkFlow fills a TaskInput row
 * with IDs, next run time, engine and server before handing it to addTaskInput. When a run ends,
 * notifyListener stamps the finish time, calls reschedule and may write an audit row. reschedule
 * computes the next time, refreshes statuses from the stored copy, updates the row and re-adds it
 * to TimeMap when the scheduled workflow is enabled. The stopped flag set by stop keeps later
 * reschedules from re-adding tasks to TimeMap.
 */
package com.adventnet.workengine.scheduler.datastore;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.internal.ContextStore;
import com.adventnet.workengine.scheduler.internal.ScheduleUtil;
import com.adventnet.workengine.scheduler.internal.ServerDetail;
import com.adventnet.workengine.scheduler.internal.TaskInputWrapper;
import com.adventnet.workengine.scheduler.internal.TimeMap;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

public abstract class AbstractStore implements DataStore, Serializable {
    private Logger logger = Logger.getLogger(getClass().getName());
    private Hashtable offsetTable = new Hashtable();
    /**
     * Set by stop and read in reschedule; once true, rows are still updated but no longer re-added
     * to TimeMap.
     */
    boolean stopped;
    String workEngineName;

    public AbstractStore(String workEngineName) {
        this.workEngineName = workEngineName;
    }

    /**
     * True for MemoryStore and its subclasses; such stores also save the run's ObjectStore in
     * ContextStore in notifyListener.
     */
    public boolean isMemoryStore() {
        return (this instanceof MemoryStore);
    }
    
    /**
     * To update TaskInput status
     * @param reschedule whether to reschedule or not
     * @return the updated DataObject as in TaskInputTable
     * @throws Exception in case of any database or reschedule exception
     */
    public DataObject updateTaskInput(DataObject ti, boolean reschedule) throws Exception {
        // The row is written first; only then is the updated Task_Input row wrapped and added to
        // TimeMap, and the result of that add is only logged.
        DataObject dObj = updateTaskInput(ti);
        if (reschedule) {
            TaskInputWrapper wrapper = new TaskInputWrapper(dObj.getRow("Task_Input"), isMemoryStore(), this);
            boolean bool = TimeMap.addToTimeMap(wrapper);
            logger.log(Level.FINE, "Added To TimeMap Returned {0}", new Boolean(bool));
        }
        return dObj;
    }
    
    /**
     * Looks up the module ID for workEngineName on every call.
     */
    public Long getWorkEngineID() throws Exception {
        return PersistenceUtil.getModuleID(workEngineName);
    }
    
    /**
     * To schedule a ScheduledWorkFlow
     * @param scheduleName the name of the Schedule
     * @param workFlowTemplateName the name of the corresponding WorkFlowTemplate
     * @param wfc the WorkFlowMessage
     * @param taskInput the TaskInput to be scheduled
     * @param rescheduleMode the ScheduleMode
     * @param offset rescheduling offset
     * @param seg the SegmentationParameters
     * @return the TaskInput scheduled
     * @throws Exception in case of any error
     */
    public DataObject scheduleWorkFlow(String scheduleName, String workFlowTemplateName, WorkFlowMessage wfc, DataObject taskInput, int rescheduleMode, int offset, SegmentationParameters seg) throws Exception {
        // Both names are resolved to IDs before the ScheduledWorkFlow is checked and added with
        // the given mode and offset for this engine.
        Long scheduleID = new Long(PersistenceUtil.getIDByNameForSchedule(scheduleName));
        Long wfTemplateID = new Long(PersistenceUtil.getIDByNameForWFTemplate(workFlowTemplateName));
        DataObject scheduledWorkFlow = PersistenceUtil.checkAndAddScheduledWorkFlow(scheduleID, wfTemplateID, new Integer(rescheduleMode), new Integer(offset), getWorkEngineID());
        DataObject schedule = PersistenceUtil.getSchedule(scheduleID, true);
        Long timeObj = ScheduleUtil.calculateNextScheduleTime(schedule, ServerDetail.getLocalServerID(), false);
        Row scheduledWorkFlowRow = scheduledWorkFlow.getFirstRow("Scheduled_WorkFlow");
        long time = timeObj.longValue();
        // -1 from calculateNextScheduleTime means no next time; the offset is added only to a real
        // time, so -1 leads to a null SCHEDULE_TIME. Example: a next time T with an offset of 5000
        // gives SCHEDULE_TIME T + 5000.
        if (time != -1) {
            time += PersistenceUtil.getOffsetForScheduledWorkFlow(scheduledWorkFlowRow);
        }
        Row taskInputRow = taskInput.getFirstRow("Task_Input");
        taskInputRow.set("SCHEDULE_ID", scheduleID);
        taskInputRow.set("WORKFLOW_TEMPLATE_ID", wfTemplateID);
        
        if (time != -1) {
            taskInputRow.set("SCHEDULE_TIME", new Timestamp(time));
        } else {
            taskInputRow.set("SCHEDULE_TIME", null);
        }
        
        taskInputRow.set("WORKENGINE_ID", getWorkEngineID());
        taskInputRow.set("SERVER_ID", ServerDetail.getLocalServerID());
        // The caller's taskInput is changed in place, then stored through addTaskInput, whose
        // result is returned.
        taskInput.updateRow(taskInputRow);
        return addTaskInput(taskInput, seg);
    }
    
    /**
     * <br> To reschedule the TaskInput
     * <br> Inside it First Calculate for Next Schedule
     * <br> Based on AdminStatus and Operational Status , Decide whether to reschedule present TaskInput or not
     * @param taskInputDO The task input DataObject
     * @param isNewTransact whether the run ended with an error; if so the retry schedule is used and no new transaction is started
     * @throws Exception If there is a Problem in Scheduling or Updating
     */
    public void reschedule(DataObject taskInputDO, boolean isNewTransact) throws Exception {
        Row taskInputRow = taskInputDO.getFirstRow("Task_Input");
        Long instanceID = (Long) taskInputRow.get("INSTANCE_ID");
        logger.fine("reschedule called for TaskInput with INSTANCEID:" + instanceID);
        Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
        Long wfID = (Long) taskInputRow.get("WORKFLOW_TEMPLATE_ID");
        DataObject schedule = PersistenceUtil.getSchedule(scheduleID, true);
        DataObject scheduledWorkFlow = PersistenceUtil.getScheduledWorkFlow(scheduleID, wfID);
        
        // With no ScheduledWorkFlow row there is nothing to schedule from, so the TaskInput is
        // left unchanged.
        if (!scheduledWorkFlow.containsTable("Scheduled_WorkFlow")) {
            return;
        }
        
        Row scheduledWorkFlowRow =  scheduledWorkFlow.getFirstRow("Scheduled_WorkFlow");
        Integer adminStatus = (Integer) scheduledWorkFlowRow.get("ADMIN_STATUS");
        Integer operationalStatus = (Integer) scheduledWorkFlowRow.get("OPERATIONAL_STATUS");
        // Rescheduling needs both statuses to be 3, the value of Scheduler.ENABLE; for example,
        // ADMIN_STATUS 3 with OPERATIONAL_STATUS 4 gives false.
        boolean reschedule = isEqual(3, adminStatus, operationalStatus);
        int scheduleMode = ((Integer) scheduledWorkFlowRow.get("SCHEDULE_MODE")).intValue();
        // -1 stands for a run with no start time recorded; the finish time below uses the same
        // rule.
        Long executionStartTime = new Long(-1);
        
        if (taskInputRow.get("EXECUTION_START_TIME") != null) {
            executionStartTime = new Long(((Timestamp) taskInputRow.get("EXECUTION_START_TIME")).getTime());
        }
        
        Long executionFinishTime = new Long(-1);
        
        if (taskInputRow.get("EXECUTION_FINISH_TIME") != null) {
            executionFinishTime = new Long(((Timestamp) taskInputRow.get("EXECUTION_FINISH_TIME")).getTime());
        }
        
        Long temp = executionStartTime;
        
        // schedule mode 2: reschedule from the execution finish time
        if (scheduleMode == 2) {
            // Mode 2 is Scheduler.EXECUTION_FINISH_TIME; any other mode counts from the start
            // time.
            temp = executionFinishTime;
        }
        
        Long nextScheduleTime = null;
        // The normal path uses the main schedule; the error path uses RETRY_SCHEDULE_ID when it is
        // set and otherwise falls back to the main schedule.
        if (!isNewTransact) {
            nextScheduleTime = ScheduleUtil.calculateNextScheduleTime(schedule, temp, true);
        } else {
            Long retrySchedule = (Long) scheduledWorkFlowRow.get("RETRY_SCHEDULE_ID");
            
            if (retrySchedule != null) {
                DataObject retryScheduleDob = PersistenceUtil.getSchedule(retrySchedule, true);
                nextScheduleTime = ScheduleUtil.calculateNextScheduleTime(retryScheduleDob, temp, true);
            } else {
                nextScheduleTime = ScheduleUtil.calculateNextScheduleTime(schedule, temp, true);
            }
        }
        
        long nextSchTime = nextScheduleTime.longValue();
        
        if (nextSchTime != -1) {
            taskInputRow.set("SCHEDULE_TIME", new Timestamp(nextSchTime));
        } else {
            taskInputRow.set("SCHEDULE_TIME", null);
        }
        
        // The stored copy is read again so that a TaskInput removed during the run is not written
        // back; such a task is only dropped from executingTasks.
        DataObject tempDo = getTaskInput(instanceID);
        
        if (tempDo == null) {
            logger.log(Level.FINEST, "Not Updated for reschedule hence task input is removed");// No I18N
            TimeMap.executingTasks.remove(instanceID);
            return;
        }
        
        if (!tempDo.containsTable("Task_Input")) {
            logger.log(Level.FINEST, "Not Updated for reschedule hence task input is removed");// No I18N
            TimeMap.executingTasks.remove(instanceID);
            return;
        }
        
        Row tempRow = tempDo.getFirstRow("Task_Input");
        // Statuses come from the stored row, so changes made while the task ran are kept rather
        // than overwritten by the in-memory copy.
        taskInputRow.set("OPERATIONAL_STATUS", tempRow.get("OPERATIONAL_STATUS"));
        taskInputRow.set("ADMIN_STATUS", tempRow.get("ADMIN_STATUS"));
        taskInputDO.updateRow(taskInputRow);
        // A stopped store still saves the new SCHEDULE_TIME but does not re-add the task to
        // TimeMap.
        reschedule = reschedule && !stopped;
        logger.fine("Going to call updateTaskInput with reschedule as " + reschedule);
        
        // On the normal path the caller's transaction is suspended and the update runs in its own
        // UserTransaction. A failure is logged and rolled back without being rethrown, and the
        // suspended transaction is resumed in every case.
        if (!isNewTransact) {
            TransactionManager transactionManager = null;
            Transaction trans = null;
            UserTransaction temps = null;
            
            try {
                transactionManager = PersistenceUtil.getTransactionManager();
                trans = transactionManager.getTransaction();
                transactionManager.suspend();
                temps = PersistenceUtil.getUserTransaction();
                temps.begin();
                updateTaskInput(taskInputDO, reschedule);
                temps.commit();
            } catch (Exception we) {
                logger.log(Level.SEVERE, "Error while rescheduling TaskInput with INSTANCEID:" + instanceID, we);
                if (temps != null) {
                    temps.rollback();
                }
            } finally {
                transactionManager.resume(trans);
            }
        } else {
            // The error path updates within whatever transaction is current.
            updateTaskInput(taskInputDO, reschedule);
        }
        
        TimeMap.executingTasks.remove(instanceID);
    }
    
    /**
     * True only when num1 and num2 are equal and both equal number; num1 must not be null.
     */
    private boolean isEqual(int number, Integer num1, Integer num2) {
        Integer num3 = new Integer(number);
        return num1.equals(num2) && num2.equals(num3);
    }

    /**
     * Handles the end of a run whose ObjectStore carries a TaskInput entry; events without one are
     * ignored.
     */
    public void notifyListener(WorkFlowEvent wfe) {
        WorkFlowMessage msg = wfe.getWorkFlowMessage();
        ObjectStore store = msg.getObjectStore();
        
        if ((store == null) || (store.getObject("TaskInput") == null)) {
            return;
        }
        
        DataObject taskInput = (DataObject) store.getObject("TaskInput");
        
        try {
            Row taskInputRow = taskInput.getFirstRow("Task_Input");
            Long instanceID = (Long) taskInputRow.get("INSTANCE_ID");
            logger.log(Level.FINE, "The Instance ID in Notify Listener {0}", instanceID);
            TimeMap.executingTasks.remove(instanceID);
            // The same finish time is used both for the row and for the audit record.
            Long scheduleFinishTime = new Long(System.currentTimeMillis());
            taskInputRow.set("EXECUTION_FINISH_TIME", new Timestamp(scheduleFinishTime.longValue()));
            taskInput.updateRow(taskInputRow);
            if (isMemoryStore()) {
                ContextStore.storeObjectStore(instanceID, store);
            }
            
            // Error code -1 takes the normal path of reschedule with its own transaction; any
            // other code takes the retry-schedule path.
            if (wfe.getErrorCode() == -1) {
                reschedule(taskInput, false);
            } else {
                reschedule(taskInput, true);
            }
            
            Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
            Long wfTemplateID = (Long) taskInputRow.get("WORKFLOW_TEMPLATE_ID");
            DataObject schWorkFlow = PersistenceUtil.getScheduledWorkFlow(scheduleID, wfTemplateID);
            Row schRow = schWorkFlow.getFirstRow("Scheduled_WorkFlow");
            boolean auditFlag = ((Boolean) schRow.get("AUDIT_FLAG")).booleanValue();
            
            // Audit rows are written only when AUDIT_FLAG is true, and only after rescheduling; a
            // missing start time is stored as a timestamp built from -1.
            if (auditFlag) {
                Long scheduleStartTime = new Long(-1);
                
                if (taskInputRow.get("EXECUTION_START_TIME") != null) {
                    scheduleStartTime = new Long(((Timestamp) taskInputRow.get("EXECUTION_START_TIME")).getTime());
                }
                
                //inserting audit info in DB.
                DataObject auditObject = PersistenceUtil.getCachedPersistence().constructDataObject();
                Row auditRow = new Row("Schedule_Audit");
                auditRow.set("SCHEDULE_ID", scheduleID);
                auditRow.set("WORKFLOW_TEMPLATE_ID", wfTemplateID);
                auditRow.set("TASK_INPUT_ID", instanceID);
                auditRow.set("SCHEDULE_START_TIME", new Timestamp(scheduleStartTime.longValue()));
                auditRow.set("SCHEDULE_FINISH_TIME", new Timestamp(scheduleFinishTime.longValue()));
                auditObject.addRow(auditRow);
                PersistenceUtil.getCachedPersistence().add(auditObject);
            }
        } catch (Exception dae) {
            logger.log(Level.FINE, "Error in notify Listener {0}", dae);
        }
    }
    
    /**
     * Only sets the flag; reschedule checks it on later calls.
     */
    public void stop() throws Exception {
        stopped = true;
    }
}
