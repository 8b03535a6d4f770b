/*
 * Wraps a task-input DataObject so it can serve as a key. Equality and hash come from the
 * INSTANCE_ID of its first Task_Input row. The memory-store flag, the listener and a string-keyed
 * attribute map are carried along without affecting identity. getNewInstance builds a bare wrapper
 * that holds only an ID, and it compares equal to any full wrapper with the same ID.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkFlowResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskInputWrapper
{
    private static Logger logger= Logger.getLogger(TaskInputWrapper.class.getName());

    public boolean isMemoryStore;
    public DataObject taskInputDO;
    public WorkFlowResultListener listener;
    /**
     * Per-instance attributes written by set and read by get; they play no part in equals or
     * hashCode.
     */
    private Map map = new HashMap();

    public Long getID()throws Exception
    {
        return getID(taskInputDO);
    }
    public TaskInputWrapper(DataObject taskInputDO,boolean isMemoryStore,WorkFlowResultListener listener)
    {
        this.listener = listener;
        this.taskInputDO=taskInputDO;
        this.isMemoryStore = isMemoryStore;
    }
    public Row getRow()throws Exception
    {
        Row row = this.taskInputDO.getFirstRow("Task_Input");
        return row;
    }
    /**
     * Two objects are equal when both are wrappers with equal INSTANCE_ID values. Any failure,
     * including a null ID on the other wrapper, is logged and rethrown as a RuntimeException.
     */
    public boolean equals(Object obj)
    {
        try
        {
            boolean isEqual = false;
            if(obj instanceof TaskInputWrapper)
            {
                TaskInputWrapper wrapper = (TaskInputWrapper)obj;
                Object thatID = wrapper.getID();
                Object thisID = this.getID();
                isEqual = thatID.equals(thisID);
            }
            return isEqual;
        }
        catch(Exception excp)
        {
            logger.log( Level.SEVERE, "", excp);
            throw new RuntimeException( excp);
        }
    }
    public int hashCode()
    {
        try
        {
            return this.getID().hashCode();
        }
        catch(Exception excp)
        {
            logger.log( Level.SEVERE, "", excp);
            throw new RuntimeException( excp);
        }
    }

    public void set(String key,Object value)
    {
        this.map.put(key,value);
    }

    public Object get(String key)
    {
        return this.map.get(key);
    }

    /**
     * Reads INSTANCE_ID from the first Task_Input row of the given DataObject; getID(), equals and
     * hashCode all rely on it.
     */
    public static Long getID( DataObject  taskInput )throws Exception
    {
        Row row = taskInput.getFirstRow("Task_Input");
        Long obj = (Long)row.get("INSTANCE_ID");

        return obj;
    }

    /**
     * Builds a one-row DataObject holding only the ID, marked as not memory-stored and with no
     * listener, so it can act as a lookup key that matches stored wrappers with the same ID.
     */
    public static TaskInputWrapper getNewInstance(Long taskInputID)throws Exception
    {
        DataObject dataObject =   DataAccess.constructDataObject();
        Row row = new Row("Task_Input");
        row.set("INSTANCE_ID",taskInputID);
        dataObject.addRow(row);
        return new TaskInputWrapper(dataObject,false,null);
    }
}
