/*
 * Holds static in-memory caches shared by the scheduler threads. Initialized workflow messages and
 * session IDs are keyed by the string scheduleID:wfTemplateID, and object stores are keyed by task
 * input instance ID. All three maps are Hashtables, so each single get, put or remove is
 * synchronized, and a null key or value throws NullPointerException.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.ScheduleException;
import com.adventnet.workengine.util.PersistenceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ContextStore {

    /**
     * Key example: schedule 12 and template 7 give "12:7".
     */
    private static Map contextMap = new Hashtable();
    private static Map sessionTable = new Hashtable();
    private static Map storeMap = new Hashtable();

    public static void storeInitializedContext(Long scheduleID,
            Long wfTemplateID,
            WorkFlowMessage ctx) {
        String key = scheduleID + ":" + wfTemplateID;
        contextMap.put(key, ctx);
    }

    /**
     * Returns a clone so each caller can fill in its own variables; returns null when nothing is
     * cached for the pair.
     */
    public static WorkFlowMessage getInitializedContext(Long scheduleID,
            Long wfTemplateID)
            throws Exception {
        String key = scheduleID + ":" + wfTemplateID;
        WorkFlowMessage ctx = (WorkFlowMessage) contextMap.get(key);
        if (ctx != null) {
            ctx = (WorkFlowMessage) ctx.clone();
        }
        return ctx;
    }

    /**
     * Returns the cached message itself, or null if none was stored.
     */
    public static WorkFlowMessage removeInitializedContext(Long scheduleID,
            Long wfTemplateID) {
        String key = scheduleID + ":" + wfTemplateID;
        return (WorkFlowMessage) contextMap.remove(key);
    }

    public static void storeObjectStore(Long taskInputID, ObjectStore store) {
        storeMap.put(taskInputID, store);
    }

    public static ObjectStore getObjectStore(Long taskInputID) {
        return (ObjectStore) storeMap.get(taskInputID);
    }

    public static ObjectStore removeObjectStore(Long taskInputID) {
        return (ObjectStore) storeMap.remove(taskInputID);
    }

    /**
     * Loads every Task_Input row for the pair and drops the ObjectStore saved for each instance
     * ID. Any exception is wrapped in ScheduleException, and stores already removed before the
     * failure stay removed.
     */
    public static void removeObjectStore(Long scheduleID, Long wfTemplateID)
            throws ScheduleException {
        try {
            DataObject taskInput = PersistenceUtil.getAllTaskInput(
                    scheduleID.longValue(), wfTemplateID.longValue());
            ArrayList tasks = new ArrayList();
            Iterator it = taskInput.getRows("Task_Input");
            while (it.hasNext()) {
                Row tempRow = (Row) it.next();
                Long instanceID = (Long) tempRow.get("INSTANCE_ID");
                removeObjectStore(instanceID);
            }
        } catch (Exception se) {
            throw new ScheduleException(
                    "Excetion while fetcing data for scheduleID=" + scheduleID +
                    "workflow id==" + wfTemplateID, se);
        }
    }

    public static void storeSessionID(long sessionID, Long scheduleID, Long wfTemplateID) {
        String key = scheduleID + ":" + wfTemplateID;
        sessionTable.put(key, new Long(sessionID));
    }

    /**
     * Returns -1 when no session ID is stored for the pair.
     */
    public static long getSessionID(Long scheduleID, Long wfTemplateID) {
        String key = scheduleID + ":" + wfTemplateID;
        Long sessionID = (Long) sessionTable.get(key);
        if (sessionID == null) {
            return -1;
        } else {
            return sessionID.longValue();
        }
    }

    public static void removeSessionID(Long scheduleID, Long wfTemplateID) {
        String key = scheduleID + ":" + wfTemplateID;
        sessionTable.remove(key);
    }
}
