/*
 * Task input store that persists each record and also keeps its DataObject in a Hashtable keyed by
 * INSTANCE_ID. RefreshController calls refreshSchedule on every pass, which wraps each cached
 * input that is not currently executing and adds it to TimeMap flagged as a memory-store input.
 * Lookups by instance read the cache, while lookups by schedule find instance IDs in persistence
 * and map them back through the cache. Removals clear TimeMap, the database row and the cache.
 */
package com.adventnet.workengine.scheduler.datastore;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.scheduler.ScheduleException;
import com.adventnet.workengine.scheduler.internal.TaskInputWrapper;
import com.adventnet.workengine.scheduler.internal.TimeMap;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MemoryStore extends AbstractStore{

	/**
	 * Maps Long INSTANCE_ID to the task input DataObject; Hashtable synchronizes each call, and
	 * getAllTaskInput also locks the whole table.
	 */
	private Hashtable taskInputs = new Hashtable();
        private Logger logger   = Logger.getLogger(getClass().getName());

	public MemoryStore(String workEngineName){
            super(workEngineName);
	}

    public DataObject addTaskInput(DataObject taskInput, SegmentationParameters seg) throws Exception{
        // The record is persisted first; the cache entry uses the INSTANCE_ID of the returned
        // object, and adding the same ID again replaces the earlier entry.
        taskInput  = PersistenceUtil.getConfigurationRecord().addRecord(seg, taskInput);
        Row row = taskInput.getFirstRow("Task_Input");
        Long obj = (Long)row.get("INSTANCE_ID");
        taskInputs.put(obj,taskInput);
        return taskInput;
    }

    //clearDB is overridden to delete all taskInputs from this store
    public void clearDB() throws Exception{
        // The array is sized from the cache and filled from it, so with three cached inputs their
        // three IDs go into one IN delete of Task_Input rows.
        Long[] taskInputIDs = new Long[taskInputs.size()];
        int i=0;
        Enumeration itr = taskInputs.elements();
        while(itr.hasMoreElements()) {
            DataObject tempdo = (DataObject)itr.nextElement();
            Row temp = tempdo.getFirstRow("Task_Input");
            taskInputIDs[i] = (Long)temp.get("INSTANCE_ID");
            ++i;
        }
        Column c = Column.getColumn("Task_Input","INSTANCE_ID");
        // comparator 8: IN
        Criteria ct = new Criteria(c, taskInputIDs, 8);
        DataAccess.delete(ct);
    }

    public void removeTaskInput(Long instanceID)throws Exception{ 
        logger.log(Level.FINE, "Removing TaskInput with ID as {0}", new Object[]{ instanceID});

        // Order: TimeMap entry, then the database row by a Row holding only INSTANCE_ID, then the
        // cache entry; if the delete throws, the cache entry remains.
        TimeMap.removeFromTimeMap(instanceID);
        Row tiRow = new Row("Task_Input");
        tiRow.set("INSTANCE_ID",instanceID);
        DataAccess.delete(tiRow);
        taskInputs.remove(instanceID);
    }

    public DataObject updateTaskInput(DataObject ip) throws Exception{
        // Only the cache entry is replaced under the task input's ID; nothing is written to the
        // database here.
        Object id = TaskInputWrapper.getID(ip);
        taskInputs.put(id,ip);
        return ip;
    }
        
    public void removeTaskInput(Long scheduleID, Long wfTemplateID) throws ScheduleException{
        try{
            // Instance IDs come from persistence, and each goes through removeTaskInput before the
            // workflow is unscheduled; a failure midway leaves earlier removals in place and is
            // rethrown as ScheduleException.
            DataObject taskInput =PersistenceUtil.getAllTaskInput(scheduleID.longValue(),wfTemplateID.longValue());
            List iIDs = new ArrayList();
            Row tempRow;
            Long instanceID;
            Iterator it = taskInput.getRows("Task_Input");
            while(it.hasNext()){
                tempRow = (Row)it.next();
                instanceID = (Long)tempRow.get("INSTANCE_ID");
                removeTaskInput(instanceID);
            }
			
            PersistenceUtil.unscheduleWorkFlow(scheduleID,wfTemplateID);
        }catch(Exception io){
            throw new ScheduleException("Error when Unscheduling the WorkFlow ", io);
        }
    }
	
    public DataObject getTaskInput(Long  instanceID) throws Exception{
        // Returns null when the ID is not cached, even if the database holds the record.
        DataObject  obj = (DataObject)taskInputs.get(instanceID);
        return obj;
    }

    public List getAllTaskInput(Long scheduleID,Long workFlowTemplateID) throws Exception{
        synchronized(taskInputs){
            // Persisted rows supply the IDs and the cache supplies the objects, so an ID missing
            // from the cache adds a null entry to the list.
            DataObject taskInput =PersistenceUtil.getAllTaskInput(scheduleID.longValue(),workFlowTemplateID.longValue());
            List returnList = new ArrayList();
            Row tempRow;
            Long instanceID;
            DataObject newObject;
            Iterator it = taskInput.getRows("Task_Input");
            while(it.hasNext()){
                tempRow = (Row)it.next();
                instanceID = (Long)tempRow.get("INSTANCE_ID");
                newObject =getTaskInput(instanceID);
                returnList.add(newObject);
            }
            return returnList;
        }
    }

    public List getAllTaskInput(String scheduleName, String workFlowTemplateName) throws Exception{
        // Resolves the schedule and workflow template names to IDs, then uses the ID-based lookup.
        DataObject scheduleWF = PersistenceUtil.getScheduledWorkFlow(scheduleName, workFlowTemplateName);
        Row      scheduledWFRow = scheduleWF.getFirstRow("Scheduled_WorkFlow");
        Long      scheduleID = (Long)scheduledWFRow.get("SCHEDULE_ID");
        Long      wfTemplateID = (Long)scheduledWFRow.get("WORKFLOW_TEMPLATE_ID");
        return getAllTaskInput(scheduleID,wfTemplateID); 
    }

    public void refreshSchedule(int refreshLimit) throws Exception{
        TaskInputWrapper wrapper;
        // Works on a clone of the cache, so adds and removals during the walk don't affect it.
        Map  map = (Map)taskInputs.clone();
        Collection collection = map.values();
        Iterator iterator = collection.iterator();
        List executingTaskList;
        while(iterator.hasNext()){
            DataObject taskIP  = (DataObject)iterator.next();
            Row  taskInputRow = taskIP.getFirstRow("Task_Input");
            executingTaskList  = TimeMap.executingTasks;
            // Inputs already executing are skipped; every other cached input is wrapped and added
            // again on each call.
            if ( ! executingTaskList.contains( (Long)taskInputRow.get("INSTANCE_ID")) ) {
                wrapper = new TaskInputWrapper(taskInputRow,true,this);
                TimeMap.addToTimeMap(wrapper);
            }
        }
    }
}//end of MemoryStore
