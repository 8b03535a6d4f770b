/*
 * Wraps one Task_Input row with a memory-store flag, a result listener, a string-keyed attribute
 * map and a work engine name. Equality and hashing both come from getID(), which reads the value
 * at column index 1 of the row, so two wrappers holding different Row objects with the same ID
 * compare equal. getNewInstance builds a bare row holding only INSTANCE_ID, so the wrapper can
 * serve as a lookup key.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkFlowResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskInputWrapper {

    private static Logger logger = Logger.getLogger(TaskInputWrapper.class.getName());

    public boolean isMemoryStore;

    public Row taskInputRow;

    public WorkFlowResultListener listener;

    /**
     * Extra attributes attached through set/get; putting an existing key replaces its earlier
     * value.
     */
    private Map map = new HashMap();

    private String workEngineName;

    public Long getID() throws Exception
    {
        return getID(taskInputRow);
    }

    public TaskInputWrapper(Row taskInputRow, boolean isMemoryStore, WorkFlowResultListener listener)
    {
        this.listener = listener;
        this.isMemoryStore = isMemoryStore;
        this.taskInputRow = taskInputRow;
    }

    public Row getRow() throws Exception
    {
        return taskInputRow;
    }

    /**
     * Any exception from either getID call, including a null ID on this side of the comparison, is
     * logged and rethrown as a RuntimeException rather than returning false.
     */
    public boolean equals(Object obj)
    {
        try {
            boolean isEqual = false;
            if (obj instanceof TaskInputWrapper)
            {
                TaskInputWrapper wrapper = (TaskInputWrapper) obj;
                Object thatID = wrapper.getID();
                Object thisID = getID();
                isEqual = thatID.equals(thisID);
            }
            return isEqual;
        } catch (Exception excp) {
            logger.log(Level.SEVERE, "", excp);
            throw new RuntimeException(excp);
        }
    }

    /**
     * Agrees with equals because both rely on getID().
     */
    public int hashCode() {
        try {
            return (getID()).hashCode();
        } catch (Exception excp) {
            logger.log(Level.SEVERE, "", excp);
            throw new RuntimeException(excp);
        }
    }

    public void set(String key, Object value) {
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    /**
     * Reads by column name from the first Task_Input row, whereas the Row overload reads by
     * position.
     */
    public static Long getID(DataObject taskInput) throws Exception
    {
        Row row = (taskInput.getFirstRow("Task_Input"));
        Long obj = (Long)row.get("INSTANCE_ID");
        return obj;
    }

    public static Long getID(Row taskInputRow) throws Exception
    {
        return ((Long)taskInputRow.get(1));
    }

    public static TaskInputWrapper getNewInstance(Long taskInputID) throws Exception {
        Row row = new Row("Task_Input");
        row.set("INSTANCE_ID", taskInputID);
        // Not a memory store and no listener.
        return new TaskInputWrapper(row, false, null);
    }

    public void setWorkEngineName(String name) {
        this.workEngineName = name;
    }

    public String getWorkEngineName() {
        return this.workEngineName;
    }
}
