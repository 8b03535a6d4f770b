/*
 * Takes task inputs one at a time from TimeMap and runs their workflows on the matching
 * WorkEngine, found through a WorkEngineService obtained by JNDI. A task is skipped when its
 * scheduled workflow has an admin or operational status of 4. Otherwise its message is either a
 * clone of one cached in ContextStore or a freshly initialized message that is then cached.
 * Default_Task_Input values are copied into it as typed template variables, and it runs under a
 * user transaction when TRANSACTION_TIME is positive. Exceptions from a task are logged and the
 * loop moves to the next one until destroy is called.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.WorkEngineServiceMBean;
import com.adventnet.workengine.util.PersistenceUtil;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

public class ScheduleExecutor implements Runnable {

    /**
     * Per-instance flag, so destroy stops only this executor.
     */
    private volatile boolean running = true;
    /**
     * Static and shared by all executors; it stays null after a failed lookup and is looked up
     * again before the next task uses it.
     */
    private static WorkEngineServiceMBean workEngineService;
    private static Logger out = Logger.getLogger(ScheduleExecutor.class.getName());

    static {
        // Looked up when the class loads. If the JNDI lookup fails, the error is logged and
        // workEngineService stays null until a later task looks it up again.
        lookUpWEService();
    }

    public ScheduleExecutor() {
    }

    public void run() {
        out.info("Thread started");
        while (running) {
            try {
                executeNextTask();
            } catch (Exception excp) {
                out.log(Level.SEVERE, "", excp);
            }
        }
    }

    /**
     * A failure anywhere here abandons this one task; run logs it and continues.
     */
    private void executeNextTask() throws Exception {
        TaskInputWrapper wrapper = TimeMap.getNextTaskInput();
        Long instanceID = wrapper.getID();
        Row taskInputRow = wrapper.getRow();
        DataObject taskInput = wrapper.taskInputDO;
        WorkFlowResultListener listener = wrapper.listener;

        Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
        Long wfTemplateID = (Long) taskInputRow.get("WORKFLOW_TEMPLATE_ID");
        Long workEngineID = (Long) taskInputRow.get("WORKENGINE_ID");
        // If this second lookup also fails, the field is still null and the next line throws,
        // which run logs.
        if (workEngineService == null) {
            lookUpWEService();
        }
        String workEngineName = workEngineService.getWorkEngineName(workEngineID);


        // The start time is set on the row in memory but is pushed into the task input DataObject
        // only by updateRow near the end, so a task skipped for failed status never gets it there.
        taskInputRow.set("EXECUTION_START_TIME", new Timestamp(System.currentTimeMillis()));

        WorkEngine we = workEngineService.getWorkEngine(workEngineName);

        DataObject scheduledWorkFlow = PersistenceUtil.getScheduledWorkFlow(scheduleID, wfTemplateID);
        Row schWfRow = scheduledWorkFlow.getFirstRow("Scheduled_WorkFlow");
        Integer transactionTime = (Integer) schWfRow.get("TRANSACTION_TIME");
        if (((Integer) schWfRow.get("ADMIN_STATUS")).equals(new Integer(4))) //failed state		
        {
            out.log(Level.FINEST, "NOT Executed since  scheduledworkflow Adminstatus failed");
            return;
        }
        if (((Integer) schWfRow.get("OPERATIONAL_STATUS")).equals(new Integer(4))) //failed state		
        {
            out.log(Level.FINEST, "NOT Executed since scheduledworkflow operational status failed");
            return;
        }
        // ContextStore returns a clone, so variables set below for this task do not change the
        // cached message.
        WorkFlowMessage message = (WorkFlowMessage) ContextStore.getInitializedContext(scheduleID, wfTemplateID);
        if (message == null) {
            message = initializeMessage(we, scheduleID, wfTemplateID);
        }

        // For memory-backed task inputs, the ObjectStore saved under this instance ID replaces the
        // message's store; if none is saved, the message keeps its own.
        if (wrapper.isMemoryStore) {
            //taskinput store info is stored in memory 
            ObjectStore objectStore = ContextStore.getObjectStore(instanceID);

            if (objectStore != null) {
                message.setObjectStore(objectStore);
            }
        }


        Iterator st = taskInput.getRows("Default_Task_Input");

        while (st.hasNext()) {
            Row taskInputNewRow = (Row) st.next();

            Long templateID = (Long) taskInputNewRow.get("TEMPLATE_ID");
            String variableName = (String) taskInputNewRow.get("VARIABLE_NAME");
            String variableType = (String) taskInputNewRow.get("VARIABLE_TYPE");
            String variableValue = (String) taskInputNewRow.get("VARIABLE_VALUE");
            String templateName = message.getNameByID(templateID);

            // Types are matched ignoring case; an unrecognised type leaves the variable unset, and
            // a value that fails to parse throws and abandons the task.
            if (variableType.equalsIgnoreCase("STRING") || variableType.equalsIgnoreCase("PATTERN")) {
                message.setTemplateVariable(templateName, variableName, new Long(-1), variableValue);
            } else if (variableType.equalsIgnoreCase("BOOLEAN")) {
                boolean value = Boolean.valueOf(variableValue).booleanValue();
                message.setTemplateVariable(templateName, variableName, new Long(-1), value);

            } else if (variableType.equalsIgnoreCase("INTEGER")) {
                int intValue = Integer.parseInt(variableValue);
                message.setTemplateVariable(templateName, variableName, new Long(-1), intValue);

            } else if (variableType.equalsIgnoreCase("BIGINT")) {
                long longValue = Long.parseLong(variableValue);
                message.setTemplateVariable(templateName, variableName, new Long(-1), longValue);

            } else if (variableType.equalsIgnoreCase("TIMESTAMP")) {
                // Timestamp.valueOf needs the JDBC escape form yyyy-mm-dd hh:mm:ss[.fffffffff].
                Timestamp timeValue = java.sql.Timestamp.valueOf(variableValue);
                message.setTemplateVariable(templateName, variableName, new Long(-1), timeValue);

            }
        }

        ObjectStore store = message.getObjectStore();
        // Placed in the message's store under the key TaskInput before execution.
        store.addObject("TaskInput", taskInput);
        taskInput.updateRow(taskInputRow);
        if (transactionTime.intValue() > 0) {
            we.executeWorkFlowWithUserTransaction(message, listener, transactionTime);
        } else {
            we.executeWorkFlow(message, listener);
        }
    }

    /**
     * Initializes a new message for the template's workflow name and caches that same object, not
     * a copy, under the schedule and template pair.
     */
    private WorkFlowMessage initializeMessage(WorkEngine we, Long scheduleID, Long wfTemplateID) throws Exception {

        String wfName = PersistenceUtil.getTemplateName(wfTemplateID);

        WorkFlowMessage message = new WorkFlowMessage();
        we.initWorkFlowMessage(wfName, message);

        //store the initialized context for future reuse...
        ContextStore.storeInitializedContext(scheduleID, wfTemplateID, message);

        return message;
    }

    public void destroy() {
        running = false;
    }

    /**
     * Any lookup failure is only logged, leaving workEngineService unchanged.
     */
    private static void lookUpWEService() {
        try {
            InitialContext ic = new InitialContext();
            workEngineService = (WorkEngineServiceMBean) ic.lookup("WorkEngineService");
        } catch (Exception excp) {
            out.log(Level.SEVERE, "", excp);
        }
    }
}
