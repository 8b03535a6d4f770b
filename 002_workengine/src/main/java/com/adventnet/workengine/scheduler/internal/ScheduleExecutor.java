/*
 * Worker loop that takes the next task input from TimeMap and starts its workflow on the matching
 * WorkEngine. For each task it reads the row's schedule, template and work engine IDs, and skips
 * the run when the Scheduled_WorkFlow row has status 4 in either status column. Otherwise it takes
 * a WorkFlowMessage cached in ContextStore or builds one, and copies the instance's
 * Default_Task_Input values into it as template variables. It then stamps EXECUTION_START_TIME and
 * places the task input in the message's ObjectStore under "TaskInput" before calling the engine.
 * Until that hand-off, a failure or skip removes the instance ID from TimeMap.executingTasks.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.service.WorkEngineServiceMBean;
import com.adventnet.workengine.util.PersistenceUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

public class ScheduleExecutor implements Runnable {

    /**
     * Per instance and volatile, so destroy() from another thread stops this executor's loop after
     * its current task attempt.
     */
    private volatile boolean running        = true;
    /**
     * Static, so every executor shares the one service reference set by lookUpWEService.
     */
    private static WorkEngineServiceMBean  workEngineService;
    private static Logger    out            = Logger.getLogger(ScheduleExecutor.class.getName());

    static{
	// The service is looked up at class load. On failure the error is logged and
	// workEngineService stays null until a later task looks it up again.
	lookUpWEService();
    }
       
    public void run() {
	out.info("Thread started");
	while(running){
	    try{
		// An exception from a task is logged and the loop moves straight to the next task with no
		// pause.
		executeNextTask();
	    }catch(Exception excp){
		out.log(Level.SEVERE, "", excp);
	    }
	}
    }

    private void executeNextTask() throws Exception{

	// Stays true until the task input is placed in the message's ObjectStore; the finally block
	// uses it so a skipped or failed task, such as one whose ADMIN_STATUS is 4, is dropped from
	// executingTasks.
	boolean toBeRemoved = true;
	TaskInputWrapper wrapper = TimeMap.getNextTaskInput();
	Long instanceID          = wrapper.getID();
	try{
	    Row taskInputRow = wrapper.getRow();
	    DataObject taskInput     = new WritableDataObject();
	    taskInput.addRow(taskInputRow); 
				
	    WorkFlowResultListener listener = wrapper.listener;
			
	    Long        scheduleID      = (Long)taskInputRow.get("SCHEDULE_ID");
	    Long        wfTemplateID    = (Long)taskInputRow.get("WORKFLOW_TEMPLATE_ID");
			
	    Long        workEngineID    = (Long)taskInputRow.get("WORKENGINE_ID");
	    // Retries the lookup when the class-load attempt failed; if it fails again the next line
	    // throws NullPointerException, and the finally block removes the instance ID.
	    if(workEngineService == null){
		lookUpWEService();
	    }
	    String workEngineName     = workEngineService.getWorkEngineName(workEngineID);
	    WorkEngine we             = workEngineService.getWorkEngine(workEngineName);
	   
   	    DataObject scheduledWorkFlow = PersistenceUtil.getScheduledWorkFlow(scheduleID,wfTemplateID);
	    Row schWfRow = scheduledWorkFlow.getFirstRow("Scheduled_WorkFlow");
	    // Read here but used only after the status checks, to choose the transaction mode.
	    Integer transactionTime =(Integer)schWfRow.get("TRANSACTION_TIME");
	    // status 4: failed
	    if(((Integer)schWfRow.get("ADMIN_STATUS")).equals(new Integer(4)) ){
		out.log(Level.FINEST,"NOT Executed since  scheduledworkflow Adminstatus failed");
		return;
	    }
	    // Operational status 4 skips the task the same way; returning leaves toBeRemoved true.
	    if (( (Integer)schWfRow.get("OPERATIONAL_STATUS")).equals(new Integer(4))){
		 out.log(Level.FINEST,"NOT Executed since scheduledworkflow operational status failed");
		return;
	    }
	
	    // Initialized messages are cached per schedule and workflow template pair; on a miss,
	    // initializeMessage builds one and stores it for later runs.
	    WorkFlowMessage message  = ContextStore.getInitializedContext(scheduleID,wfTemplateID);
	    if(message == null){
		message = initializeMessage(we,scheduleID, wfTemplateID);
	    }
	    
	    // Only wrappers flagged as memory-store inputs look up an ObjectStore kept in ContextStore
	    // under the instance ID; when none is found, the message keeps its own.
	    if(wrapper.isMemoryStore){
		ObjectStore objectStore = ContextStore.getObjectStore(instanceID);
		if(objectStore != null){
		    message.setObjectStore(objectStore);
		}
	    }
	    
	    
	    Criteria c = new Criteria(Column.getColumn("Default_Task_Input","INSTANCE_ID"),instanceID,0);
	    List list = new ArrayList();
	    list.add("Default_Task_Input");
	    
	    // The instance's Default_Task_Input rows are fetched through the cached persistence and
	    // appended to the same DataObject, then read back below.
	    taskInput.append(PersistenceUtil.getCachedPersistence().get(list,c));
	    
	 
	    Iterator st=taskInput.getRows("Default_Task_Input");
	    while(st.hasNext()){
		Row taskInputNewRow = (Row)st.next();
		Long templateID= (Long)taskInputNewRow.get("TEMPLATE_ID");
		String variableName = (String)taskInputNewRow.get("VARIABLE_NAME");
		String variableType = (String)taskInputNewRow.get("VARIABLE_TYPE");
		String variableValue = (String)taskInputNewRow.get("VARIABLE_VALUE");
		
		// The template name comes from the message by TEMPLATE_ID.
		String templateName = message.getNameByID(templateID);
		// BOOLEAN, INTEGER, BIGINT and TIMESTAMP values are parsed, and a parse error aborts the task.
		// Unknown types are ignored.
		if((variableType.equalsIgnoreCase("STRING")) || (variableType.equalsIgnoreCase("PATTERN"))){
		    // STRING and PATTERN values are passed through as text.
		    message.setTemplateVariable(templateName,variableName,new Long(-1),variableValue);
		}
		else if (variableType.equalsIgnoreCase("BOOLEAN")){
		    // Boolean.valueOf gives true only for "true" in any letter case; anything else, null
		    // included, gives false.
		    Boolean varibale = Boolean.valueOf(variableValue);
		    message.setTemplateVariable(templateName,variableName,new Long(-1),varibale); 
		}
		else if (variableType.equalsIgnoreCase("INTEGER")){
		    // For example, "42" becomes 42, while "4.2" throws NumberFormatException and the task
		    // is dropped from executingTasks.
		    int varibale = Integer.parseInt(variableValue);
		    message.setTemplateVariable(templateName,variableName,new Long(-1),varibale);
		    
		}
		else if (variableType.equalsIgnoreCase("BIGINT")){
		    long varibale = (Long.parseLong(variableValue));
		    message.setTemplateVariable(templateName,variableName,new Long(-1),varibale);
		}
		else if (variableType.equalsIgnoreCase("TIMESTAMP")){
		    // The value must be in JDBC timestamp form, yyyy-mm-dd hh:mm:ss with optional
		    // fractional seconds, or valueOf throws IllegalArgumentException.
		    Timestamp varibale = (Timestamp.valueOf(variableValue));
		    message.setTemplateVariable(templateName,variableName,new Long(-1),varibale);
		}		
	    }		
	    
	    ObjectStore store = message.getObjectStore();

            ((WritableDataObject)taskInput).clearOperations();
	    taskInputRow.set("EXECUTION_START_TIME",new Timestamp(System.currentTimeMillis()));
			
	    taskInput.updateRow(taskInputRow);
	    store.addObject("TaskInput",taskInput);
	    // From here on this method does not remove the instance ID, even if an engine call below
	    // throws.
	    toBeRemoved = false;
			
			
	    // TRANSACTION_TIME selects the mode: a positive value such as 30 runs in a user
	    // transaction given that value, 0 runs without a transaction, and a negative value uses
	    // executeWorkFlow.
	    if(transactionTime.intValue() > 0){
		we.executeWorkFlowWithUserTransaction(message, listener,transactionTime);
	    }else if(transactionTime.intValue() == 0){
		 we.executeWorkFlowWithoutTransaction(message, listener);
	    }else {
		 we.executeWorkFlow(message, listener);
	    }
	}finally{
	    if(toBeRemoved){
		TimeMap.executingTasks.remove(instanceID);
		out.log(Level.FINE, "Successfully removed the instanceID :: [{0}] from the TimeMap", instanceID);
	    }
	}
	
    }
        
    /**
     * Resolves the workflow name from its template ID, lets the engine initialize a fresh message
     * for it, and caches the message in ContextStore before returning it.
     */
    private WorkFlowMessage initializeMessage(WorkEngine we, Long scheduleID, Long wfTemplateID) throws Exception{
		
	String wfName       = PersistenceUtil.getTemplateName(wfTemplateID);
	WorkFlowMessage msg = new WorkFlowMessage();
			
	we.initWorkFlowMessage(wfName, msg);
		
	ContextStore.storeInitializedContext(scheduleID,wfTemplateID, msg);
	return msg;
    }
        
    public void destroy(){
	running = false;
    }
        

    private static void lookUpWEService(){
	try{
	    InitialContext ic = new InitialContext();
	    // On failure the previous value of workEngineService is kept and the error is only logged.
	    workEngineService = (WorkEngineServiceMBean)ic.lookup("WorkEngineService");
	}catch(Exception excp){
	    out.log(Level.SEVERE, "", excp);
	}
    }
}
