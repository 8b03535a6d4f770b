/*
 * Database-backed task input store for one work engine. Adds, updates, reads and deletes go
 * straight through PersistenceUtil and the cached persistence, and deletes also drop the matching
 * entries from TimeMap. Queuing does not poll this store: RefreshController selects due rows for
 * all DBStores in one query, and refreshSchedule(DataObject) queues a single task input directly,
 * so refreshSchedule(int) is unsupported.
 */
package com.adventnet.workengine.scheduler.datastore;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.scheduler.ScheduleException;
import com.adventnet.workengine.scheduler.internal.TaskInputWrapper;
import com.adventnet.workengine.scheduler.internal.TimeMap;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBStore extends AbstractStore {
    
    private Object waitLock = new Object();
    private Logger logger   = Logger.getLogger(getClass().getName());
    private long timeLimit = System.currentTimeMillis() + 15 * 60 * 1000;
    
    public DBStore (String workEngineName){
        super(workEngineName);
    }

    public DataObject addTaskInput(DataObject taskInput, SegmentationParameters seg) throws Exception{
        // The record is written with the given segmentation parameters, and the returned
        // DataObject, not the argument, is handed back.
        taskInput  = PersistenceUtil.getConfigurationRecord().addRecord(seg, taskInput);
        return taskInput;
    }

    public void removeTaskInput(Long instanceID) throws Exception{
        logger.log(Level.FINE, "When removing TaskInput with InstanceId {0}", instanceID);
        // A Row holding only INSTANCE_ID identifies the record to delete; the TimeMap entry is
        // removed only after the delete succeeds, since an exception skips that step.
        Row tiRow = new Row("Task_Input");
        tiRow.set("INSTANCE_ID", instanceID);
        PersistenceUtil.getCachedPersistence().delete(tiRow);
        TimeMap.removeFromTimeMap(instanceID);
    }
        
    /**
     * Nothing is cleared here; task inputs stay in the database.
     */
    public void clearDB() throws Exception{
    }
    public void removeTaskInput(Long scheduleID, Long wfTemplateID) throws ScheduleException{
        try{
            // TimeMap entries go first, then the workflow is unscheduled in persistence; any
            // failure is rethrown as ScheduleException with the cause kept.
            TimeMap.removeFromTimeMap(scheduleID, wfTemplateID);
            PersistenceUtil.unscheduleWorkFlow(scheduleID,wfTemplateID);
        }catch(Exception io){
            throw new ScheduleException("Error when Unscheduling the WorkFlow ", io);
        }
    }
        
    public DataObject getTaskInput(Long instanceID) throws Exception {
        return PersistenceUtil.getTaskInput(instanceID);
    }

    public DataObject updateTaskInput(DataObject ti) throws Exception {
        Row tempRow = ti.getFirstRow("Task_Input");
        // The instance ID is read only for the log line; the DataObject must hold a Task_Input
        // row.
        Long instanceID = (Long)tempRow.get("INSTANCE_ID");
        logger.log(Level.FINE, "Updating TaskInput with Instance ID as {0}", instanceID);
        return PersistenceUtil.getCachedPersistence().update(ti);
    }
        
    public void refreshSchedule(int refreshLimit) throws Exception{
        // Always throws; RefreshController never calls it for a DBStore.
        throw new UnsupportedOperationException();
    }

    public void refreshSchedule(DataObject taskInput) throws Exception{
        // Queues one task input immediately, outside the periodic bulk refresh, with this store as
        // its owner.
        TaskInputWrapper wrapper = new TaskInputWrapper(taskInput.getRow("Task_Input"),false, this);
        TimeMap.addToTimeMap(wrapper);
    }
        
    public List getAllTaskInput(String scheduleName, String workFlowName) throws Exception{
        DataObject taskInput =PersistenceUtil.getAllTaskInput(scheduleName,workFlowName);
        List returnList = new ArrayList();
        Row tempRow;
        Iterator it = taskInput.getRows("Task_Input");
        while(it.hasNext()){
            tempRow = (Row)it.next();
            String tableName = "Task_Input";
            List s = new ArrayList();
            s.add(tableName);
            // Builds one DataObject per Task_Input row, cut from the combined result by
            // getDataObject over the Task_Input table; an empty result gives an empty list.
            DataObject newObject = taskInput.getDataObject(s,tempRow);
            newObject.updateRow(tempRow);
            returnList.add(newObject);
        }
        return returnList;
    }

    public List getAllTaskInput(Long scheduleID,Long workFlowTemplateID)  throws Exception{
        // Splits rows the same way as the name-based overload, with the lookup done by IDs.
        DataObject taskInput =PersistenceUtil.getAllTaskInput(scheduleID.longValue(),workFlowTemplateID.longValue());
        List returnList = new ArrayList();
        Row tempRow;
        Iterator it = taskInput.getRows("Task_Input");
        while(it.hasNext()){
            tempRow = (Row)it.next();
            String tableName = "Task_Input";
            List s = new ArrayList();
            s.add(tableName);
            DataObject newObject = taskInput.getDataObject(s,tempRow);
            newObject.updateRow(tempRow);
            returnList.add(newObject);
        }
        return returnList;
    }
}
