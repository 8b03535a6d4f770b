/*
 * Runs one stored workflow template for one message. It records a new workflow instance with its
 * variable and constant values, validates the template's annotated inputs against database tables,
 * and loads the relvar views the template declares. It then runs the template's starting task and
 * walks the statement chain, handing tasks to a TaskManager and rules to a recursive evaluator.
 * executeWorkFlow is the entry point, and setWorkFlowStructure, setContext and
 * maximumWorkflowAllowed must be set before it, because every step reads wfStruct and wfContext.
 * Per-run state (instance rows, workflow view, template ID, instance ID, statement count) lives in
 * fields, and the executor passes itself to the TaskManager on every task. A statement limit is
 * enforced while walking, and the final count is written back to the message and logged when the
 * run ends.
 */
package com.adventnet.workengine.executor.internal;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.RuleEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.task.internal.TaskManagerImpl;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.LoggingUtil;
import com.adventnet.workengine.util.PersistenceUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps per-run state in instance fields that every method reads and writes without locking, so
 * two runs on one instance would overwrite each other's instance rows and template ID.
 */
public class WorkFlowExecutor implements WorkFlowExec{

    /**
     * Parsed template that every lookup of statements, units, rules, relvars and annotation groups
     * goes through; must be set before executeWorkFlow.
     */
    private WorkFlowStructure wfStruct;
    /**
     * Created in the constructor and reused for the starting task and every task statement; the
     * executor passes itself to it on each executeTask call.
     */
    private TaskManager taskManager;
    /**
     * Loop flag for controlWorkFlow: starts true, and once set false through setAlive every active
     * statement loop, including outer loops waiting on a rule block, stops at its next check.
     */
    private boolean alive = false;
    /**
     * Set true in the constructor and at the start of executeWorkFlow, and set false only after
     * executeWorkFlowTemplate returns normally, so an exception leaves it true.
     */
    private boolean globalAlive = false;
    private static Logger out = Logger.getLogger(WorkFlowExecutor.class.getName());
    /**
     * Run context that carries the message (variables, constants, user view, statement counter)
     * and collects relvar views and finished task contexts; must be set before executeWorkFlow.
     */
    private WorkFlowContext wfContext = null;
    /**
     * Per-run DataObject holding the Instances, Workflow_Instances and Instance_Data rows of the
     * workflow instance; rebuilt by executeWorkFlow and merged into each task's instance data in
     * initializeTaskContext.
     */
    private DataObject wfInstanceList = null;
    /**
     * Relvar views of the workflow template, handed to every TaskContext as its workflow view;
     * refreshed in executeStartingTask and reinitializeWorkFlowRelVar, or replaced through
     * resetWorkFlowView.
     */
    private Hashtable wfView = null;
    /**
     * Template ID of the running workflow, -1 until executeWorkFlow runs; used to find the next
     * statement, so nested rule blocks walk the same template's chain.
     */
    private long templateID = -1;
    /**
     * INSTANCE_ID of the workflow's Instances row, set in initializeWorkFlowInstance and stamped
     * as the workflow instance ID on every task context and exception-log row.
     */
    private Object wfTempInstanceID = null;
    /**
     * Read from the template's PRINT_FLAG column and passed to the TaskManager before the starting
     * task runs.
     */
    private boolean printFlag = false;

    /**
     * Count of non-hidden task statements run so far; reloaded from the message at the top of each
     * controlWorkFlow pass so nested loops share one count, and written back to the message when
     * the run ends.
     */
    public Integer noOfTask=0;
    /**
     * Upper bound on noOfTask; must be set above zero before running, because at the default 0
     * controlWorkFlow throws on the first non-empty statement ID.
     */
    public Integer maximumWorkflowAllowed=0;

    /**
     * Builds a fresh TaskManagerImpl and marks the executor alive; structure, context and limit
     * still have to be set by the caller.
     */
    public WorkFlowExecutor(){
        taskManager = new TaskManagerImpl();
        alive = true;
        globalAlive = true;
    }

    public WorkFlowStructure getWorkFlowStructure(){
        return wfStruct;
    }

    public void setWorkFlowStructure(WorkFlowStructure wfStruct){
        this.wfStruct = wfStruct;
    }

    @Override
    public WorkFlowContext getContext(){
        return wfContext;
    }

    @Override
    public void setContext(WorkFlowContext wfContext){
        this.wfContext = wfContext;
    }

    /**
     * Looks up a workflow template's ID from its name through PersistenceUtil without touching
     * this executor's state.
     */
    @Override
    public long getIDByName(String wfTemplateName) throws DataAccessException{
        return PersistenceUtil.getIDByNameForWFTemplate(wfTemplateName);
    }

    /**
     * Entry point: runs the template held by wfStruct and returns the context; globalAlive is
     * reset only after a normal return.
     */
    @Override
    public WorkFlowContext executeWorkFlow() throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{
        globalAlive = true;
        templateID = wfStruct.getWorkFlowTemplateID();
        // A fresh DataObject per call keeps instance rows from a previous run on this executor out
        // of this one.
        wfInstanceList = PersistenceUtil.getPersistence().constructDataObject();
        WorkFlowContext wfc = executeWorkFlowTemplate(templateID);  
        globalAlive = false;        
        return wfc;
    }

    /**
     * Order matters: the instance rows must exist before input checks, whose exception-log rows
     * carry wfTempInstanceID, and before any task instance links to them. Data-object variables
     * are fetched only after the inputs pass. The finally block reports the statement count
     * whether the run completes, stops at invalid inputs, or throws.
     */
    private WorkFlowContext executeWorkFlowTemplate(long wTemplateID) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{ 
    	wfContext.getMessage().getClientInterfaceObject();
    	// Read before the try so the finally block can tag its log entry with the admin ZUID even
    	// when the body fails.
    	String sharedBy = wfContext.getMessage().getClientInterfaceObject().getAdminZUID().toString();
    	Long wfTemplateID=new Long(wTemplateID);
    	try{	
    	DataObject wfTemplate = wfStruct.getWorkFlowTemplate();
        Row wfRow = wfTemplate.getFirstRow("Workflow_Templates");    
        // Unboxed directly, so a null PRINT_FLAG throws a NullPointerException before any instance
        // is created.
        printFlag = (Boolean)wfRow.get("PRINT_FLAG");
        // Uses the templateID field set by executeWorkFlow rather than the boxed argument; both
        // hold the same value on this path.
        initializeWorkFlowInstance(templateID);
        // Failed inputs stop the run with no statement executed; checkWFInputs has already stored
        // the failures in Exception_Log_Table, and the message is flagged for the caller.
        if(!checkWFInputs(wfTemplateID)){
            wfContext.getMessage().setWorkFlowInputsStatus(false);
            return wfContext;
        } 
        // Runs only after the inputs pass, so data-object variables are fetched only for a
        // validated message.
        wfContext.getMessage().fetchDataObjectVars(wfContext,wfStruct);
        // The object store is passed down into each TaskContext, so all tasks in this run work on
        // the same store.
        executeStartingTask(wfTemplateID, wfContext.getMessage().getObjectStore());           
    	return wfContext;
    	}
    	finally{
	    	String adminUser = (String)wfContext.getMessage().getWfSystemVarHash().get("MICKEY_ADMIN");
	        boolean taskExceeds = false;
	   		boolean taskLimitUpdateNeeded = false;
			HashMap limitationMap = null; 
			// With both counters still at their initial 0 this is true; otherwise it becomes true
			// once noOfTask reaches the limit, e.g. limit 50 with 50 counted statements.
			if( noOfTask >= maximumWorkflowAllowed){
				taskExceeds = true;
			}
			// Sets the message's limitation map to null.
			wfContext.getMessage().setLimitationMap(limitationMap);
			// Writes the final count back so the caller sees how many non-hidden task statements
			// ran, including those inside rule blocks.
			wfContext.getMessage().setWorkFlowStatementExecuted(noOfTask);
		        try{
		            String tempUserTimeZone = wfContext.getMessage().getClientInterfaceObject().getUserTimeZone();
		            // The JSON is logged at SEVERE whenever it is non-empty, whether or not
		            // taskExceeds is set; taskExceeds only feeds its construction.
		            String jsonString = LoggingUtil.constructJSONString(wfContext,taskExceeds,tempUserTimeZone);           
		            if(!(jsonString == null) && !jsonString.equals("")){
		                out.log(Level.SEVERE, "TASK LIMIT EXCEEDS LOG :::::::::: SHARED BY : {0}, JSON : {1}",new Object[]{sharedBy, jsonString});
		            }
		        }catch(Exception ex){
		            // Logging failures are caught and logged at INFO so they do not replace the
		            // run's own result or exception.
		            out.log(Level.INFO, "Error", ex);
		        }
    	}    	 
    }

    /**
     * Replaces the workflow view handed to task contexts built after this call.
     */
    @Override
    public void resetWorkFlowView(Hashtable view){
        wfView = view;
    }

    /**
     * Starts the statement walk. The workflow template itself runs first as a task, using a
     * context whose instance ID and workflow instance ID both point at the workflow instance and
     * whose task view is null. controlWorkFlow then takes over from the statement that follows the
     * template's own statement.
     */
    public void executeStartingTask(Long wfTemplateID, ObjectStore store) throws DataAccessException, MetaDataException,WorkFlowExecException, WorkEngineSystemException{
        // Views are loaded before wfView is read below, since getRelVarViews returns what
        // initializeWorkFlowRelVar added to wfContext.
        initializeWorkFlowRelVar(wfTemplateID);
        taskManager.setWorkFlowTemplateID(wfTemplateID);
        taskManager.setPrintFlag(printFlag);
        wfView = wfContext.getRelVarViews(wfTemplateID);
        DataObject userView = wfContext.getMessage().getUserView();        
        // The task view is null because this context belongs to the workflow itself;
        // wfInstanceList is passed unmerged as its instance data.
        TaskContext currentContext = new TaskContext(store, wfView, null, userView, wfInstanceList);            
        currentContext.setTaskTemplateID(wfTemplateID);   
        currentContext.setInstanceID(wfTempInstanceID);
        currentContext.setWorkFlowInstanceID(wfTempInstanceID);
        currentContext.setWorkFlowTemplateID(new Long(templateID));
        // The template's own statement, looked up with its ID as both arguments; the chain
        // continues from the statement after it.
        Long statementID = wfStruct.getStatementID(wfTemplateID, wfTemplateID);
        // A new empty list is passed on every call, so nothing carries over between tasks through
        // that argument.
        taskManager.executeTask(wfTemplateID, wfContext, currentContext, this.getWorkFlowStructure(), 
                                this, new ArrayList());
        // The next statement is looked up in the template set by executeWorkFlow, which equals
        // wfTemplateID when reached from executeWorkFlowTemplate.
        Long nextStatementID = wfStruct.getNextStatementID(new Long(templateID), statementID);        
        this.controlWorkFlow(nextStatementID, store, currentContext);       
    }

    //Executes the statements one after another; rule blocks call this method recursively
    @Override
    public TaskContext controlWorkFlow(Long statementID, ObjectStore store, TaskContext prevContext)throws DataAccessException, MetaDataException,WorkEngineSystemException, WorkFlowExecException{        
        // Holds the latest task context; it starts as the caller's so the first task can inherit
        // its iterator data object and collection hash.
        TaskContext executionContext = prevContext;
        // A setAlive(false) from a task ends this loop and every outer loop at their next check; a
        // null or 0 statement ID ends only this chain.
        while(alive){
            //Checking the validity of the statementID
            if(statementID == null || statementID == 0){
                break;
            }
            // Reloaded from the message each pass because rule blocks run nested loops that
            // advance the same message counter.
            noOfTask = wfContext.getMessage().getWorkFlowStatementExecuted();	
			// Checked before the statement runs, so with a limit of 3 the statements at counts 0,
			// 1 and 2 run and the next valid statement throws. Rules and hidden tasks also pass
			// this check, though only visible tasks raise the count.
			if(maximumWorkflowAllowed <= noOfTask){
	            throw new WorkEngineSystemException(ErrorCode.NO_OF_DELUGE_STAT_EXEC_LIMIT_EXCEEDED_MAX_LIMIT);	
	        }
            // Each statement maps to a work-flow unit, and the unit's personality decides how it
            // runs.
            Long wfUnitID = wfStruct.getWorkFlowUnitID(statementID);
            int personality = wfStruct.getWorkFlowUnitPersonality(wfUnitID);
            //detecting type of the statement using personality of the respective Unit and executing the task (or) rule
            switch(personality){
                // Personality 56 runs the unit as a task; hidden tasks run but are not counted
                // toward the limit.
                case 56:                     
                    if(!wfStruct.isHiddenTask(wfUnitID)){
	                    	noOfTask = noOfTask + 1;
	                    	wfContext.getMessage().setWorkFlowStatementExecuted(noOfTask);
                    	}
                    // The returned context becomes the previous context for the next task,
                    // chaining iterator data and collection hash along the statement chain.
                    executionContext = executeTask(wfUnitID, store, executionContext);
                    break;                
                case 57:
                 	// Personality 57 evaluates a rule. Its blocks run in nested loops whose
                 	// contexts are not returned here, so the next task still inherits from the
                 	// context before the rule. Other personalities are skipped without counting.
                 	this.evaluateRule(wfUnitID, executionContext);                                 	                 	
                    break;                
            }
            // The next statement is found in the same template chain whatever nesting level this
            // loop runs at.
            statementID = wfStruct.getNextStatementID(new Long(templateID), statementID);            
        }
        // Returns prevContext unchanged when the chain holds no task statement.
        return executionContext;
    }


    //Evaluate the Rules and execute the Block of code assigned to the corresponding rule
    private void evaluateRule(Long wfUnitID, TaskContext currentContext) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{
    	// errorCode and params are set just before each rethrow so the outer catch can say which
    	// part failed; an exception from any other step is wrapped with ErrorCode.NONE and no
    	// parameters.
    	ErrorCode errorCode = ErrorCode.NONE;
        Object[] params = new Object[0];
    	try{
	        if(wfUnitID != null){
	            Row curRule=wfStruct.getRule(wfUnitID);        
	            // When EVALUATE_SEQ is true the rows act as an if/else-if chain that stops at the
	            // first true condition; when false every row's condition is tested and each true
	            // one runs its block. A null flag throws on unboxing.
	            boolean evaluateSeq = (Boolean)curRule.get("EVALUATE_SEQ");
	            // Rows are processed in list order; SEQUENCE_NUMBER is read only to label errors,
	            // not to sort.
	            List rttList = wfStruct.getRulesToStatements(wfUnitID);
	            Iterator itr = rttList.iterator();
	            while(itr.hasNext()){
	                Row curRtt = (Row)itr.next();
	                Long rttRuleID = (Long)curRtt.get("RULE_ID");
	                Long booleanExpressionID = (Long)curRtt.get("BOOLEAN_EXPRESSION_ID");
	                Long trueStatementID = (Long)curRtt.get("TRUE_STATEMENT_ID");
	                Long seqNo = (Long)curRtt.get("SEQUENCE_NUMBER");
	                ObjectStore store = currentContext.getObjectStore();
	                String ruleType = "If";
	                //Evaluating the respective boolean expression under BooleanExpression Table using boolean expression id
	                Boolean isEvaluated = null;
	                try {
						// A new empty list is passed each time; any exception is tagged as a
						// condition failure before being rethrown.
						isEvaluated = WorkEngineRuleEvaluator.evaluateRule(booleanExpressionID, wfStruct, wfContext, currentContext, new ArrayList());
	                } catch(Exception e){
	                	// The first row, sequence 1, is reported as "If"; a later row failing, say
	                	// sequence 2, is reported as "Else If" with ERR_EXEC_CONDITION.
	                	if(seqNo > 1){
	                		ruleType = "Else If";
	                	}
	                	errorCode = ErrorCode.ERR_EXEC_CONDITION;
	                	params = new Object[] { ruleType };
	                	throw e;
	                }
	                //If the result of the boolean expression is true then executes the corresponding true block, otherwise
	                //executes the false block of code
	                if(isEvaluated != null && isEvaluated){
	                    try {
	                    	// Runs the true block as a nested statement chain with the same store
	                    	// and context; its failures are tagged ERR_EXEC_BLOCK with the same If
	                    	// or Else If label.
	                    	controlWorkFlow(trueStatementID, store, currentContext);
	                	} catch(Exception e){
	                		if(seqNo > 1) {
		                		ruleType = "Else If";
		                	}
		                	errorCode = ErrorCode.ERR_EXEC_BLOCK;
		                	params = new Object[] { ruleType };
		                	throw e;
	                	}
	                    // Only a true result can stop the scan: with EVALUATE_SEQ set and three
	                    // rows where the second is true, the third is never evaluated.
	                    if(evaluateSeq){
	                         break;
	                    }
	                } else {
	                    try {
	                    	// A false or null result is labelled "Else" for errors whatever the
	                    	// row's sequence number.
	                    	ruleType = "Else";
	                    	Long falseStatementID = (Long)curRtt.get("FALSE_STATEMENT_ID");
		                    // A row without FALSE_STATEMENT_ID just moves on to the next row.
		                    if(falseStatementID != null) {
		                        controlWorkFlow(falseStatementID, store, currentContext);
	                		}
	                    } catch(Exception e){
	                    	errorCode = ErrorCode.ERR_EXEC_BLOCK;
		                	params = new Object[] { ruleType };
		                	throw e;
	                	}
	                }
	            }
	        }else{
	            // A null unit ends the rule quietly; alive is set true and the caller's loop
	            // continues with its next statement.
	            out.fine("RuleAfterTask is null. Ending WorkFlow");
	            alive = true;
	        }
    	} catch(Exception e){
    		// ErrorUtil builds the thrown exception from the cause and a RuleEvalError carrying
    		// the unit ID, the recorded code and the If, Else If or Else label.
    		RuleEvalError error = new RuleEvalError(wfUnitID, errorCode, params);
    		throw ErrorUtil.getWorkFlowExecException(e, error);
    	}
    }

    @Override
    public void suspendWorkFlow(){
    }

    @Override
    public void resumeWorkFlow(){
    }

    @Override
    public void stopWorkFlow(){
        out.finer("Inside StopWorkFlow ");
    }

    /**
     * Builds a task context from a new task instance with its own Instance_Data rows, merged with
     * the workflow instance rows so the task sees both, plus the workflow view from the field and
     * the task's relvar views from wfContext.
     */
    @Override
    public TaskContext initializeTaskContext(Long taskTemplateID, ObjectStore store, DataObject userView) throws DataAccessException{
        DataObject templateList = initializeTaskInstance(taskTemplateID);
        // The INSTANCE_ID is read from the new Instances row before merging, so it belongs to the
        // task, not the workflow.
        Row r = templateList.getFirstRow("Instances");
        Object instanceID = r.get("INSTANCE_ID");
        // Merged only after the ID is read, because afterwards the Instances table also holds the
        // workflow's row.
        templateList.merge(wfInstanceList);          
         // Filled by initializeRelVar, which executeTask runs before this method.
         Hashtable taskView = wfContext.getRelVarViews(taskTemplateID);
        TaskContext taskContext = new TaskContext(store, wfView, taskView, userView, templateList);   
        taskContext.setTaskTemplateID(taskTemplateID);    
        taskContext.setInstanceID(instanceID);
        taskContext.setWorkFlowInstanceID(wfTempInstanceID);
        taskContext.setWorkFlowTemplateID(new Long(templateID));
        return taskContext;
    }

    //Prepares the task context and executes the task through the TaskManager
    private TaskContext executeTask(Long taskTemplateID, ObjectStore store, TaskContext prevContext) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{
        // Pushes current message values into the workflow Instance_Data rows before the new task
        // instance is merged with them, so each task starts from the values left by earlier tasks.
        updateWFInstanceData(templateID,wfTempInstanceID);
        // Must run before initializeTaskContext, which reads the task's relvar views from
        // wfContext.
        initializeRelVar(taskTemplateID);
        //"initializeTaskInstance" method invoked to generate taskInstances and also initializes Intance_Data table for Task Instances       
        TaskContext currentContext = initializeTaskContext(taskTemplateID, store, wfContext.getMessage().getUserView());
        // Null only when controlWorkFlow was started with a null context; the task then starts
        // without inherited iterator data or collection hash.
        if(prevContext != null) {
            currentContext.setIteratorDataObject(prevContext.getIteratorDataObject());
            currentContext.setCollectionHash(prevContext.getCollectionHash());            
        }
        // Start and finish times bracket only the TaskManager call, not the instance and view
        // setup.
        currentContext.updateStartTime();
        taskManager.executeTask(taskTemplateID, wfContext, currentContext,this.getWorkFlowStructure(), this, new ArrayList());
        currentContext.updateFinishTime();
        // Registered with wfContext under its task template ID after it finishes; a failing task
        // is never registered, because the exception leaves before this line.
        wfContext.addTaskContext(taskTemplateID, currentContext);
        return currentContext;
    }

    /**
     * Rebuilds the workflow views. The passed context is cleared and reread, but
     * initializeWorkFlowRelVar writes into this executor's own wfContext field, so callers should
     * pass that same context for the new views to be found.
     */
    @Override
    public void reinitializeWorkFlowRelVar(Long wfTemplateID, WorkFlowContext wfContext) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{
        wfContext.dropWorkflowViewContext();
        initializeWorkFlowRelVar(wfTemplateID);
        wfView = wfContext.getRelVarViews(wfTemplateID);
    }


    /**
     * Loads the relvars tied to a template into wfContext in two passes: first every relvar backed
     * by a whole table (personality 37), then every relvar backed by a view (personality 36),
     * whose view personality picks the query builder.
     */
    @Override
    public void initializeWorkFlowRelVar(Long wfTemplateID) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{

        // Groups the template-to-relvar rows by TEMPLATE_ID, one Vector per template, in the order
        // the rows arrive.
        Hashtable relVarToTemplates = new Hashtable();
        Column cl = new Column("Templates_To_Relvars","TEMPLATE_ID");
		// Matches Templates_To_Relvars rows on TEMPLATE_ID against the given ID.
		Criteria ct = new Criteria(cl , wfTemplateID , 0);
        Iterator relVars = wfStruct.getTemplatesToRelVars(ct);
        while(relVars.hasNext()){
            Row relVarRow = (Row)relVars.next();            
            Long templateID = (Long)relVarRow.get("TEMPLATE_ID");
            Vector vec = (Vector)relVarToTemplates.get(templateID);
            if(vec != null){
                vec.add(relVarRow);
            }else{
                vec = new Vector();
                vec.add(relVarRow);
                relVarToTemplates.put(templateID, vec);
            }
        }
        // The local templateID shadows the field of the same name inside these loops. The view
        // pass below sits inside this loop, so it repeats over every grouped template once per
        // key.
        Enumeration it = relVarToTemplates.keys();        
        while(it.hasMoreElements()){
            Long templateID = (Long)it.nextElement();                        
            Vector relVarVec = (Vector)relVarToTemplates.get(templateID);
            Iterator its = relVarVec.iterator();            
            while(its.hasNext()){
                Row relVarRow = (Row)its.next();                               
                Long relVarID = (Long)relVarRow.get("RELVAR_ID");
                int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
                switch(relVarPersonality){
                    // A table relvar maps to the table name from its relvars-to-tables row and is
                    // loaded with every column and no criteria, that is, the whole table.
                    case 37:
                        Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
                        String tableName  = (String)relVarToTable.get("TABLE_NAME");
                        // The relvar-to-table mapping is recorded even when the table turns out
                        // empty.
                        wfContext.addRelVarToTable(relVarID, templateID, tableName);
                        SelectQuery query1 = new SelectQueryImpl(new Table(tableName));
                        Column cc = new Column(tableName, "*");
                        query1.addSelectColumn(cc);
                        DataObject result = PersistenceUtil.getPersistence().get(query1);
                        // An empty result holds no such table, so empty tables add no view.
                        if(result.containsTable(tableName)){                                
                        wfContext.addRelVarView(templateID, result, relVarID);
                        }
                        break;
                    default:
                        break;
                }
            }

            // The table pass has already run for this key, so table mappings and views are in
            // wfContext when CriteriaUtil builds the view queries from it.
            Enumeration it1 = relVarToTemplates.keys();
            while(it1.hasMoreElements()){
                Long templateID1 = (Long)it1.nextElement();
                Vector relVarVec1 = (Vector)relVarToTemplates.get(templateID1);
                Iterator its1 = relVarVec1.iterator();
                while(its1.hasNext()){
                    Row relVarRow = (Row)its1.next();
                    Long relVarID1 = (Long)relVarRow.get("RELVAR_ID");
                    int relVarPersonality = wfStruct.getRelVarPersonality(relVarID1);
                    switch(relVarPersonality){
                        // View relvars resolve to a view row whose personality picks the builder:
                        // 39 uses getQueryForSelection, 41 getQueryForProjection, 96
                        // getQueryForJoin; any other view personality is skipped.
                        case 36:
                            Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID1);
                            Long viewID1 = (Long)relVarToView.get("VIEW_ID");
                            int viewPersonality = wfStruct.getViewsPersonality(viewID1);
                            wfStruct.getSpecificViews(viewID1, "Views");
                            switch(viewPersonality){
                                case 39:
                                    SelectQuery query = CriteriaUtil.getQueryForSelection(wfStruct, wfContext, viewID1, templateID1, null);  
                                    // A null selection query yields an empty column list, leaving
                                    // tabName null so no query runs.
                                    List selectColumns = (query == null) ? new ArrayList() : query.getSelectColumns();
                                    String tabName = null;
                                    if(selectColumns.size() > 0){
                                    	// The first select column's table alias names the table
                                    	// expected in the result; the view is added only when the
                                    	// result holds rows for it.
                                    	Column col = (Column)selectColumns.get(0);
                                    	tabName = col.getTableAlias();
                                    }
                                    if(tabName != null){
                                        DataObject result = PersistenceUtil.getPersistence().get(query);
                                        if(result.containsTable(tabName)){                                
                                            wfContext.addRelVarView(templateID1, result, relVarID1);
                                        }
                                    }
                                    break;
                                // Same alias check as the selection case, applied to the
                                // projection query.
                                case 41:
                                    SelectQuery outQuery = CriteriaUtil.getQueryForProjection(wfStruct, wfContext, viewID1, templateID1, null);
                                    List selectedColumns = outQuery.getSelectColumns();
                                    String tabsName = null;
                                    if(selectedColumns.size() > 0){
                                    	Column col = (Column)selectedColumns.get(0);
                                    	tabsName = col.getTableAlias();
                                    }
                                    if(tabsName != null){
                                        DataObject results = PersistenceUtil.getPersistence().get(outQuery);
                                        if(results.containsTable(tabsName)){                                
                                            wfContext.addRelVarView(templateID1, results, relVarID1);
                                            
                                        }
                                    }
                                    break;

                                case 96:

                                    // The join result is checked against the table alias of its
                                    // first select column.
                                    SelectQuery joinQuery = CriteriaUtil.getQueryForJoin(wfStruct, wfContext, viewID1, templateID1,  null);
                                    List selecColumns = joinQuery.getSelectColumns();
                                    String tablesName = null;
                                    if(selecColumns.size() > 0){
                                    	Column cols = (Column)selecColumns.get(0);
                                    	tablesName = cols.getTableAlias();
                                    }
                                    DataObject joinResults = PersistenceUtil.getPersistence().get(joinQuery);
                                    if(joinResults.containsTable(tablesName)){
                                        wfContext.addRelVarView(templateID1, joinResults, relVarID1);
                                    }
                                    break;
                                default:
                                    break;
                            }
                    }
                }
            }
        }
    }

    /**
     * Same two-pass loading as initializeWorkFlowRelVar, but for a task template; executeTask
     * calls it before each task, so the task's views reflect the current table contents.
     */
    @Override
    public void initializeRelVar(Long taskTemplateID) throws MetaDataException, DataAccessException, WorkFlowExecException, WorkEngineSystemException{

        Hashtable relVarToTemplates = new Hashtable();
        Column cl = new Column("Templates_To_Relvars","TEMPLATE_ID");
        Criteria ct = new Criteria(cl , taskTemplateID , 0);
        Iterator relVars =wfStruct.getTemplatesToRelVars(ct);
        while(relVars.hasNext()){
            Row relVarRow = (Row)relVars.next();            
            Long templateID = (Long)relVarRow.get("TEMPLATE_ID");
            Vector vec = (Vector)relVarToTemplates.get(templateID);
            if(vec != null){
                vec.add(relVarRow);
            }else{
                vec = new Vector();
                vec.add(relVarRow);
                relVarToTemplates.put(templateID, vec);
            }
        }

        Enumeration it = relVarToTemplates.keys();        
        while(it.hasMoreElements()){
            Long templateID = (Long)it.nextElement();                        
            Vector relVarVec = (Vector)relVarToTemplates.get(templateID);
            Iterator its = relVarVec.iterator();            
            while(its.hasNext()){
                Row relVarRow = (Row)its.next();                               
                Long relVarID = (Long)relVarRow.get("RELVAR_ID");
                int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
                switch(relVarPersonality){
                    case 37:
                        Row relVarToTable = wfStruct.getRelVarsToTablesRow(relVarID);
                        String tableName  = (String)relVarToTable.get("TABLE_NAME");
                        wfContext.addRelVarToTable(relVarID, templateID, tableName);
                        SelectQuery query1 = new SelectQueryImpl(new Table(tableName));
                        Column cc = new Column(tableName, "*");
                        query1.addSelectColumn(cc);
                        DataObject result = PersistenceUtil.getPersistence().get(query1);                        
                        if(result.containsTable(tableName)){                                
                            wfContext.addRelVarView(templateID, result, relVarID);
                        }
                        break;
                    default:
                        break;
                }
            }

            // As in the workflow version, this view pass repeats inside the outer loop for each
            // grouped template ID.
            Enumeration it1 = relVarToTemplates.keys();
            
            while(it1.hasMoreElements()){
                Long templateID1 = (Long)it1.nextElement();
                Vector relVarVec1 = (Vector)relVarToTemplates.get(templateID1);
                Iterator its1 = relVarVec1.iterator();
                while(its1.hasNext()){
                    Row relVarRow = (Row)its1.next();
                    Long relVarID1 = (Long)relVarRow.get("RELVAR_ID");
                    int relVarPersonality = wfStruct.getRelVarPersonality(relVarID1);
                    switch(relVarPersonality){
                        case 36:
                            Row relVarToView = wfStruct.getRelVarsToViewsRow(relVarID1);
                            Long viewID1 = (Long)relVarToView.get("VIEW_ID");
                            int viewPersonality = wfStruct.getViewsPersonality(viewID1);
                            wfStruct.getSpecificViews(viewID1, "Views");
                            switch(viewPersonality){
                                case 39:
                                    SelectQuery query = CriteriaUtil.getQueryForSelection(wfStruct, wfContext, viewID1, templateID1,  null);
                                    List selectColumns = (query == null) ? new ArrayList() : query.getSelectColumns();
                                    String tabName = null;
                                    if(selectColumns.size() > 0){
                                    	Column col = (Column)selectColumns.get(0);
                                    	tabName = col.getTableAlias();
                                    }
                                    if(tabName != null){
                                        DataObject result = PersistenceUtil.getPersistence().get(query);
                                        if(result.containsTable(tabName)){                                
                                            wfContext.addRelVarView(templateID1, result, relVarID1);
                                        }
                                    }
                                    break;
                                case 41:
                                    SelectQuery outQuery = CriteriaUtil.getQueryForProjection(wfStruct, wfContext, viewID1, templateID1, null);
                                    List selectedColumns = outQuery.getSelectColumns();
                                    String tabsName = null;
                                    if(selectedColumns.size() > 0){
                                    	Column col = (Column)selectedColumns.get(0);
                                    	tabsName = col.getTableAlias();
                                    }
                                    if(tabsName != null){
                                        DataObject results = PersistenceUtil.getPersistence().get(outQuery);
                                        if(results.containsTable(tabsName)){                                
                                            wfContext.addRelVarView(templateID1, results, relVarID1);
                                        }
                                    }
                                    break;

                                case 96:

                                    SelectQuery joinQuery = CriteriaUtil.getQueryForJoin(wfStruct, wfContext, viewID1, templateID1, null);
                                    List selecColumns = joinQuery.getSelectColumns();
                                    String tablesName = null;
                                    if(selecColumns.size() > 0){
                                    	Column cols = (Column)selecColumns.get(0);
                                    	tablesName = cols.getTableAlias();
                                    }
                                    // Here the join query runs only when its first column's alias
                                    // is non-null.
                                    if(tablesName != null){	
	                                    DataObject joinResults = PersistenceUtil.getPersistence().get(joinQuery);
	                                    if(joinResults.containsTable(tablesName)){
	                                        wfContext.addRelVarView(templateID1, joinResults, relVarID1);
	                                    }
                                    }
                                    break;
                                default:
                                    break;
                            }
                    }
                }       
            }
        }
    }

    /*
     * WorkFlowInstanceList stores the instances
     */
    private void initializeWorkFlowInstance(long templateID) throws DataAccessException{

        // Creates the workflow instance: an Instances row for the template and a
        // Workflow_Instances row sharing its INSTANCE_ID, both added to wfInstanceList, then
        // Instance_Data rows for every message variable and constant. initializeTaskInstance later
        // reads the Workflow_Instances row, so this must run first.
        DataObject instanceObject = PersistenceUtil.getPersistence().constructDataObject();
        Row instanceRow = new Row("Instances");
        instanceRow.set("TEMPLATE_ID", new Long(templateID));
        instanceObject.addRow(instanceRow);
        Row wfInstanceRow = new Row("Workflow_Instances");
        // Copies whatever INSTANCE_ID value the Instances row holds, so both rows are linked by
        // the same value.
        wfInstanceRow.set("WF_INSTANCE_ID", instanceRow.get("INSTANCE_ID"));
        // The creation date is the current wall-clock time wrapped in a Timestamp.
        wfInstanceRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
        instanceObject.addRow(wfInstanceRow);
        wfInstanceList.addRow(instanceRow);
        wfInstanceList.addRow(wfInstanceRow);
        // Kept in a field so task contexts and exception-log rows can reference the workflow
        // instance.
        wfTempInstanceID = instanceRow.get("INSTANCE_ID");
        //wfInstanceList merges with template instances when the task context is initialized
        //Instance_data table is populated along with Workflow_Instances and Instances tables
        initializeWFInstanceData(templateID, instanceRow.get("INSTANCE_ID"));
    }



	//initializes "Task_Instances" table and returns the task instance data
    private DataObject initializeTaskInstance(Long templateID) throws DataAccessException{

        // Builds a task instance in its own DataObject: an Instances row for the task template and
        // a Task_Instances row linked to the workflow instance in CREATED state.
        DataObject taskInstanceList = PersistenceUtil.getPersistence().constructDataObject();
        Row instanceRow = new Row("Instances");
        instanceRow.set("TEMPLATE_ID", templateID);
        // Requires the Workflow_Instances row added by initializeWorkFlowInstance; its
        // WF_INSTANCE_ID ties the task instance to the workflow instance.
        Row wfInstanceRow = wfInstanceList.getFirstRow("Workflow_Instances");
        Row taskInstanceRow = new Row("Task_Instances");
        taskInstanceRow.set("TASK_INSTANCE_ID",instanceRow.get("INSTANCE_ID"));
        taskInstanceRow.set("WF_INSTANCE_ID",wfInstanceRow.get("WF_INSTANCE_ID"));
        // CREATION_TIME is a Long of epoch milliseconds, unlike the workflow's Timestamp
        // CREATION_DATE.
        taskInstanceRow.set("CREATION_TIME",new Long(System.currentTimeMillis()));
        taskInstanceRow.set("TASK_STATE","CREATED");
		
		taskInstanceList.addRow(instanceRow);
        taskInstanceList.addRow(taskInstanceRow);
        
        // The same Instances INSTANCE_ID keys the task's Instance_Data rows.
        return initializeTaskInstanceData(taskInstanceList,templateID,instanceRow.get("INSTANCE_ID"));
    }

	/*
	 * updates the latest data, if any , in wfInstanceList
	 */
    @Override
    public void updateWFInstanceData(long templateID,Object instanceID) throws DataAccessException{

        // Syncs every named Instance_Data row in wfInstanceList with the message: a variable's
        // value wins, a constant is used only when no variable value exists, and a name with
        // neither keeps its old value. Rows are matched by name only, so a name stored as both
        // variable 5 and constant 1 ends with 5 in both rows.
        Hashtable wfVariables = wfContext.getMessage().getTemplateVariables(new Long(templateID));
        Hashtable wfConstants = wfContext.getMessage().getTemplateConstants(new Long(templateID));
        Iterator it = wfInstanceList.getRows("Instance_Data");
        while(it.hasNext()){
            Row nextData = (Row)it.next();
            String variableName = (String)nextData.get("VARIABLE_NAME");
            if(variableName!= null){
                Object variableValue = (wfVariables != null) ? wfVariables.get(variableName) : null;
                if(variableValue != null){
                    nextData.set("VARIABLE_VALUE",variableValue );
                }else{
                    if(wfConstants != null){
                        variableValue = wfConstants.get(variableName);
                        if(variableValue != null){
                            nextData.set("VARIABLE_VALUE",variableValue );
                        }
                    }
                }
                // The row is written back even when no value changed.
                wfInstanceList.updateRow(nextData);
            }
        }
    }

	//This is invoked in the "initializeWorkFlowInstance()" method
	//Retrievs the variable values from the WorkFlowMessage Object and appends them to the Instance_data table
    private void initializeWFInstanceData(long templateID,Object instanceID) throws DataAccessException{

		// One Instance_Data row per variable, keyed by the workflow instance ID; a null variables
		// table adds none. Hashtable enumeration order is unspecified, so the row order is too.
		Hashtable wfVariables = wfContext.getMessage().getTemplateVariables(new Long(templateID));        
		if(wfVariables != null){
            Enumeration en = wfVariables.keys();
            while(en.hasMoreElements()){
                String variableName = (String)en.nextElement();
                Object variableValue = wfVariables.get(variableName);
                Row instanceData = new Row("Instance_Data");
                instanceData.set("INSTANCE_ID", instanceID);
                instanceData.set("TEMPLATE_ID", new Long(templateID));
                instanceData.set("VARIABLE_NAME",variableName);
                instanceData.set("VARIABLE_VALUE", variableValue);
                wfInstanceList.addRow(instanceData);
            }
        }
        // Constants get rows of their own in the same table, so a name that is both variable and
        // constant appears twice.
        Hashtable wfConstants = wfContext.getMessage().getTemplateConstants(new Long(templateID));
        if(wfConstants != null){
            Enumeration en = wfConstants.keys();
            while(en.hasMoreElements()){
                String constantName = (String)en.nextElement();
                Object variableValue = wfConstants.get(constantName);
                Row wfInstanceData = new Row("Instance_Data");
                wfInstanceData.set("INSTANCE_ID", instanceID);
                wfInstanceData.set("TEMPLATE_ID", new Long(templateID));
                wfInstanceData.set("VARIABLE_NAME",constantName);
                wfInstanceData.set("VARIABLE_VALUE", variableValue);
                wfInstanceList.addRow(wfInstanceData);
            }
         }
        
	}

    //returns the data about the variables and their values for Task Instances with the instanceID(instance of task)
    private DataObject initializeTaskInstanceData(DataObject taskInstanceList,Long templateID,Object instanceID) throws DataAccessException{

        // Mirrors initializeWFInstanceData for the task template, but adds rows to the task's own
        // DataObject instead of wfInstanceList, keyed by the task instance ID.
        Hashtable wfVariables = wfContext.getMessage().getTemplateVariables(templateID);
        if(wfVariables != null){
            Enumeration en = wfVariables.keys();
            while(en.hasMoreElements()){
                String variableName = (String)en.nextElement();
                Object variableValue = wfVariables.get(variableName);
                Row instanceData = new Row("Instance_Data");
                instanceData.set("INSTANCE_ID", instanceID);
                instanceData.set("TEMPLATE_ID", templateID);
                instanceData.set("VARIABLE_NAME",variableName);
                instanceData.set("VARIABLE_VALUE", variableValue);
                taskInstanceList.addRow(instanceData);
            }
        }
		 
		Hashtable wfConstants = wfContext.getMessage().getTemplateConstants(templateID);
		if(wfConstants != null){
            Enumeration en = wfConstants.keys();
            while(en.hasMoreElements()){
                String constantName = (String)en.nextElement();
                Object variableValue = wfConstants.get(constantName);
                Row wfInstanceData = new Row("Instance_Data");
                wfInstanceData.set("INSTANCE_ID", instanceID);
                wfInstanceData.set("TEMPLATE_ID", templateID);
                wfInstanceData.set("VARIABLE_NAME",constantName);
                wfInstanceData.set("VARIABLE_VALUE", variableValue);
                taskInstanceList.addRow(wfInstanceData);
            }
		}
        // Returned holding only this task's rows; initializeTaskContext merges in the workflow
        // rows.
        return taskInstanceList;
    }

    /**
     * Validates the workflow's annotated inputs group by group and records one Exception_Log_Table
     * row per group, stored only when some check failed. FETCH groups must find matching rows,
     * optionally unique, related to an earlier group's table, and added to the context; INSERT
     * groups must respect unique keys, foreign keys and allowed values. Data-access and metadata
     * errors count as invalid input and are only logged.
     */
    private boolean checkWFInputs(Long templateID) throws WorkFlowExecException{

        boolean isValidInput = true;
        Long relvarID = null;
        try{
            DataObject expnDO = PersistenceUtil.getPersistence().constructDataObject();
            // Groups are read from the template DataObject and keyed by the smallest SEQUENCE_ID
            // among their variables, so they are checked in the order their first variable
            // appears.
            Iterator annotationObjectItr = wfStruct.getWorkFlowTemplate().getRows("Annotation_Group");
            SortedMap annotationGroupMap = Collections.synchronizedSortedMap(new TreeMap());
            //Arranges the annotation group based on the variable sequence (that comes first in the sequential criteria
            // comes first in the sequence)
            while(annotationObjectItr.hasNext()){
                Row annotationObjectRow = (Row)annotationObjectItr.next();
                Iterator itr = wfStruct.getWorkFlowTemplate().getRows("Annotate_Grp_Temp_Var",annotationObjectRow);
                List seqList = new ArrayList();
                while(itr.hasNext()){
                    Row annotationGrpTempVarsRow = (Row)itr.next();
                    Criteria cr =new Criteria(new Column("Template_Variables","TEMPLATE_ID"), annotationGrpTempVarsRow.get("TEMPLATE_ID"), 0);    
                	cr = cr.and(new Criteria(new Column("Template_Variables","VARIABLE_NAME"), annotationGrpTempVarsRow.get("VARIABLE_NAME"), 0));
                	Row templateVarRow = wfStruct.getWorkFlowTemplate().getRow("Template_Variables",cr);
                    // Each variable's SEQUENCE_ID comes from its Template_Variables row matched on
                    // template ID and variable name.
                    seqList.add(templateVarRow.get("SEQUENCE_ID"));
                }
                Object[] seqArray = seqList.toArray();
                Arrays.sort(seqArray);
                // Every group must list at least one variable for seqArray[0] to exist. Two groups
                // with the same smallest sequence share a key, and the later replaces the earlier.
                // Example: groups with sequences {4, 2} and {3} get keys 2 and 3 and are checked
                // in that order.
                annotationGroupMap.put(seqArray[0],annotationObjectRow);
            }
            Hashtable wfVariables = wfContext.getMessage().getTemplateVariables(templateID);
            List oldTableList = new ArrayList();
            Hashtable oldTableVarColHash = new Hashtable();
            // Groups are removed smallest key first, so each group can rely on tables recorded by
            // groups already checked.
            while(!annotationGroupMap.isEmpty()){
                Object key = annotationGroupMap.firstKey();
                //Gives the annotation group    
                Row annotationGroupRow = (Row)annotationGroupMap.remove(key);
                Hashtable varColHash = new Hashtable();
                List varList = new ArrayList();
                List qryTableList = new ArrayList();
                qryTableList.add("Annotation_Group");
                qryTableList.add("Annotate_Grp_Temp_Var");
                qryTableList.add("Annotation_Type_Fetch");
                qryTableList.add("Annotation_Type_Introduce");
                // Pulls the group together with its variable links and its FETCH and INSERT
                // settings in one DataObject.
                DataObject annotateObject = wfStruct.getWorkFlowTemplate().getDataObject(qryTableList,annotationGroupRow);
                Iterator annotatationGrpTempVarItr = annotateObject.getRows("Annotate_Grp_Temp_Var");
                String tblName = null;
                while(annotatationGrpTempVarItr.hasNext()){
                    Row annotationGrpTempVarRow = (Row)annotatationGrpTempVarItr.next();
                    Row extendedTemplateDataRow = wfStruct.getWorkFlowTemplate().getRow("Extended_Template_Data", annotationGrpTempVarRow);
                    // Maps each variable to its column; the table name is taken from the last
                    // variable's row, so all variables of a group are expected to share one table.
                    varColHash.put(extendedTemplateDataRow.get("VARIABLE_NAME"),extendedTemplateDataRow.get("COLUMN_NAME"));
                    varList.add(extendedTemplateDataRow.get("VARIABLE_NAME"));                    
                    tblName = (String)extendedTemplateDataRow.get("TABLE_NAME");
                }
                // Inserted at the front, so getTableHavingRelation tries the newest tables first,
                // starting with the current group's own table.
                oldTableList.add(0, tblName);
                oldTableVarColHash.put(tblName, varColHash);
                String fetchType = (String)annotateObject.getRow("Annotation_Group").get("ANNOTATION_TYPE");
                // One log row per group, filled in by the checks below; it is added to expnDO once
                // and afterwards only updated.
                Row expnRow = new Row("Exception_Log_Table");
                expnRow.set("WORKFLOW_INSTANCE_ID", wfTempInstanceID);
                expnRow.set("WORKFLOW_TEMPLATE_ID", templateID);
                expnRow.set("VARIABLE_GROUP_ID", annotationGroupRow.get("VARIABLE_GROUP_ID"));               
               
                // The annotation type is compared ignoring case; a type other than FETCH or INSERT
                // ends the whole check at once with false and stores no log rows.
                if(fetchType.equalsIgnoreCase("FETCH")){
                    DataObject dob = null;
                    DataObject chasedDO = null;
                    String depTblName = null;
                    Hashtable depVarColHash = null;
                    List depVarList = null;
                    Criteria depColCrit = null;
                	int rowCount = 0;
                    Table tb = new Table(tblName);
                    SelectQuery query = new SelectQueryImpl(tb);
                    Column cc = new Column(tblName,"*");
                    query.addSelectColumn(cc);
                    // All group variables are ANDed as column equals message value; see
                    // getCriteria.
                    Criteria ct = getCriteria(tblName, varList, varColHash, wfVariables);
                    query.setCriteria(ct);
                    dob = PersistenceUtil.getPersistence().get(query);
                    int rowsInFetchedDO = dob.size(tblName);
                    // A size of -1 is treated as no rows for the table; the failure is logged and
                    // the remaining FETCH checks for this group are skipped.
                    if(rowsInFetchedDO == -1){                        
                        isValidInput = false;
                        expnRow.set("SUCCESS_STATUS", new Boolean(false));
                        expnRow.set("EXCEPTION_MESSAGE", "Fetch Failed : No rows exist for the table "+ tblName+" where "+getCriteriaString(varList, varColHash, wfVariables));
                        expnDO.addRow(expnRow);
                        continue;                        
                    }else{
                        expnRow.set("SUCCESS_STATUS", new Boolean(true));
                        expnDO.addRow(expnRow);
                    }
                    // These flags are unboxed, so each must be non-null in Annotation_Type_Fetch.
                    boolean isUnique = (Boolean)annotateObject.getRow("Annotation_Type_Fetch").get("ASSUMED_UNIQUE");
                    boolean isDependant = (Boolean)annotateObject.getRow("Annotation_Type_Fetch").get("DEPENDENT");
                    boolean isAddContext = (Boolean)annotateObject.getRow("Annotation_Type_Fetch").get("ADD_TO_CONTEXT");
                    // For a unique, independent group exactly one row must match; e.g. two
                    // matching rows fail with "is 2".
                    if(isUnique && !isDependant){
                        if(rowsInFetchedDO != 1){
                            isValidInput = false;
                            expnRow.set("SUCCESS_STATUS", new Boolean(false));
                            expnRow.set("EXCEPTION_MESSAGE", "Unique Constraint Failed : No. of  rows available for the table "+ tblName+" where "+getCriteriaString(varList, varColHash, wfVariables)+" is "+rowsInFetchedDO);                            
                            expnDO.updateRow(expnRow);
                        }else{
                            expnRow.set("SUCCESS_STATUS", new Boolean(true));
                            expnDO.updateRow(expnRow);
                        }
                    }                 
                    // A dependent group must relate to an earlier group's table: that table's rows
                    // are fetched using its own variables and followed to this table, and this
                    // group's criteria are then applied to the reached rows.
                    if(isDependant){                        
                        depTblName = getTableHavingRelation(tblName,oldTableList);
                        depVarColHash = (Hashtable)oldTableVarColHash.get(depTblName);
                        depVarList = new ArrayList();
                        Enumeration enu = depVarColHash.keys();
                        while(enu.hasMoreElements()){
                            depVarList.add(enu.nextElement());
                        }
                        depColCrit = getCriteria(depTblName,depVarList,depVarColHash,wfVariables);   
                        // The related table is filtered with the values of its own group's
                        // variables, taken from oldTableVarColHash.
                        DataObject views = PersistenceUtil.getPersistence().get(depTblName, depColCrit);
                        // WorkEngineRuleEvaluator.chasePointer returns the rows of this table
                        // reached from the related rows; a null result is logged as Matching
                        // Failed.
                        chasedDO = WorkEngineRuleEvaluator.chasePointer(depTblName, tblName, wfStruct, views);                        							                        
                        if(chasedDO != null){                            
                            Criteria depCrit = getCriteria(tblName,varList,varColHash,wfVariables);
                            Row row=chasedDO.getRow(tblName,depCrit);							
							// Counts every matching chased row; rowCount also drives the
							// add-to-context check below.
							Iterator deprowIter=chasedDO.getRows(tblName, depCrit);
							while(deprowIter.hasNext())
							{
								deprowIter.next();
								rowCount++;
							}
                            // No match fails; a match under isUnique must be exactly one row, so a
                            // rowCount of 3 fails with "norows = 3"; any match passes otherwise.
                            if(row == null){
                                isValidInput = false;
                                expnRow.set("SUCCESS_STATUS", new Boolean(false));
                                expnRow.set("EXCEPTION_MESSAGE", "Matching Failed : no related rows available in table  " +tblName+" ["+getCriteriaString(varList, varColHash, wfVariables)+"] for the table "+depTblName+" ["+getCriteriaString(depVarList,depVarColHash, wfVariables)+"]");
                                expnDO.updateRow(expnRow);
                            }else if(row != null && isUnique){
								if(rowCount!=1){
									isValidInput = false;
									expnRow.set("SUCCESS_STATUS", new Boolean(false));
									expnRow.set("EXCEPTION_MESSAGE", "Unique Matching Failed : number of  related rows in table "+tblName+" ["+getCriteriaString(varList, varColHash, wfVariables)+"] for the table "+depTblName+" ["+getCriteriaString(depVarList, depVarColHash, wfVariables)+"] is not unique(norows = "+rowCount+")" );
									expnDO.updateRow(expnRow);
								}
								else
								{
									expnRow.set("SUCCESS_STATUS", new Boolean(true));
									expnDO.updateRow(expnRow);
								}								
							}                                                       
                            else{
                                expnRow.set("SUCCESS_STATUS", new Boolean(true));
                                expnDO.updateRow(expnRow);
                            }
                        }else{
                            isValidInput = false;
                            expnRow.set("SUCCESS_STATUS", new Boolean(false));
                            expnRow.set("EXCEPTION_MESSAGE", "Matching Failed : no related rows available in table "+tblName+" ["+getCriteriaString(varList, varColHash, wfVariables)+"] for the table "+depTblName+" ["+getCriteriaString(depVarList, depVarColHash,wfVariables)+"]" );
                            expnDO.updateRow(expnRow);
                        }
                    }
                    // An independent group adds the whole fetched DataObject as a new relvar view,
                    // but only when exactly one row matched.
                    if(isAddContext && !isDependant){
                        if(dob.size(tblName)==1){
                            // The first context relvar in this check takes the current batch end
                            // of the RELVAR_ID sequence generator from SeqGenState; later ones add
                            // one each, e.g. 500, then 501, then 502.
                            if(relvarID == null){
                                String relvarGenName = MetaDataUtil.getTableDefinitionByName("Relvars").getColumnDefinitionByName("RELVAR_ID").getUniqueValueGeneration().getGeneratorName();
                                Table tb1 = new Table("SeqGenState");
                                SelectQuery query1 = new SelectQueryImpl(tb1);
                                Column cc1 = new Column("SeqGenState", "*");
                                query1.addSelectColumn(cc1);
                                Column c1 = new Column("SeqGenState", "SEQNAME");
                                Criteria ct1 = new Criteria(c1, relvarGenName, 0);
                                query1.setCriteria(ct1);
                                DataObject dob1 = PersistenceUtil.getPersistence().get(query1);
                                relvarID = (Long)dob1.getRow("SeqGenState").get("CURRENTBATCHEND");
                            }else{
                                relvarID = new Long(relvarID.longValue() + 1);
                            }
                            wfContext.addRelVarView(templateID, dob, relvarID);
                            expnRow.set("SUCCESS_STATUS", new Boolean(true));
                            expnDO.updateRow(expnRow);
                        }else{
                            isValidInput = false;
                            expnRow.set("SUCCESS_STATUS", new Boolean(false));
                            expnRow.set("EXCEPTION_MESSAGE", "Context Addition Failed : rowcount not equal to 1 for the table "+tblName+" where "+getCriteriaString(varList, varColHash, wfVariables));
                            expnDO.updateRow(expnRow);
                        }
                    }else if(isAddContext && isDependant){

                        // For a dependent group rowCount comes from the chased rows and stays 0
                        // when no chased data was found; exactly one matching row is wrapped in
                        // its own DataObject and added as a view.
                        if(rowCount == 1){
							if(relvarID == null){
								String relvarGenName = MetaDataUtil.getTableDefinitionByName("Relvars").getColumnDefinitionByName("RELVAR_ID").getUniqueValueGeneration().getGeneratorName();
								Table tb1 = new Table("SeqGenState");
								SelectQuery query1 = new SelectQueryImpl(tb1);
								Column cc1 = new Column("SeqGenState", "*");
								query1.addSelectColumn(cc1);
								Column c1 = new Column("SeqGenState", "SEQNAME");
								Criteria ct1 = new Criteria(c1, relvarGenName, 0);
								query1.setCriteria(ct1);
		                        DataObject dob1 = PersistenceUtil.getPersistence().get(query1);
		                        relvarID = (Long)dob1.getRow("SeqGenState").get("CURRENTBATCHEND");
							}else{
								relvarID = new Long(relvarID.longValue() + 1);
							}
							Criteria tempCrit = getCriteria(tblName,varList,varColHash,wfVariables);
							Row temprow=chasedDO.getRow(tblName,tempCrit);
							DataObject contextDO = PersistenceUtil.getPersistence().constructDataObject();
							contextDO.addRow(temprow);
							wfContext.addRelVarView(templateID,contextDO,relvarID);
                            expnRow.set("SUCCESS_STATUS", new Boolean(true));
                            expnDO.updateRow(expnRow);
                        }else{
                            isValidInput = false;
                            expnRow.set("SUCCESS_STATUS", new Boolean(false));
							if(rowCount<1)
							{
								 expnRow.set("EXCEPTION_MESSAGE", "Context Addition Failed : no related rows available in table "+tblName+" ["+getCriteriaString(varList, varColHash, wfVariables)+"] for the table "+depTblName+" ["+getCriteriaString(depVarList, depVarColHash,wfVariables)+"]" );
							}
							else
							{
								expnRow.set("EXCEPTION_MESSAGE", "Context Addition Failed : more than one related row available in table "+tblName+" ["+getCriteriaString(varList, varColHash, wfVariables)+"] for the table "+depTblName+" ["+getCriteriaString(depVarList, depVarColHash,wfVariables)+"]" );
							}
                            expnDO.updateRow(expnRow);
                        }
                    }
                }else if(fetchType.equalsIgnoreCase("INSERT")){

                    // For INSERT groups the checks test whether the message values could be
                    // inserted into the group's table.
                    TableDefinition tblDef = MetaDataUtil.getTableDefinitionByName(tblName);
                    // checks the unique keys when the inserted values have to be unique
                    boolean ensureUnique = (Boolean)annotateObject.getRow("Annotation_Type_Introduce").get("ENSURE_UNIQUE");
                    boolean uniqueEnsured = true;
                    String uniqueConstraintMessage = "";
                    // Only unique keys, and the primary key, whose columns are all supplied by the
                    // group are checked; the loop stops at the first key that already has a row.
                    if(ensureUnique && tblDef.getUniqueKeys() != null){
                    	List colList = new ArrayList();
                    	Hashtable colVarHash = new Hashtable();
                    	for(int i=0;i<varList.size();i++){
                    		colList.add(varColHash.get(varList.get(i)));
                    		colVarHash.put(varColHash.get(varList.get(i)), varList.get(i));
                    	}
                    	List validUniqueKeys = getValidUniqueKeys(tblDef, colList);
                    	for(int i=0;i<validUniqueKeys.size() && uniqueEnsured;i++){
                    		List localColList = (List)validUniqueKeys.get(i);
                    		List localVarList = new ArrayList();
                    		for(int j=0;j<localColList.size();j++){
                    			localVarList.add(colVarHash.get(localColList.get(j)));
                    		}
                            // The key's columns are mapped back to variables so the existing-row
                            // query uses the message values.
                            Criteria colCrit = getCriteria(tblName, localVarList, varColHash, wfVariables);                            
                            DataObject insertDO = PersistenceUtil.getPersistence().get(tblName, colCrit);
                            if(insertDO.containsTable(tblName)){
                            	uniqueConstraintMessage = "Unique Constraint Failed : Row already exist for the table "+tblName+" where "+getCriteriaString(localVarList, varColHash, wfVariables);
                                uniqueEnsured = false;
                            }
                    	}
                    }                    
                    // A unique-key clash is logged and skips the foreign key and allowed value
                    // checks.
                    if(ensureUnique && !uniqueEnsured){
                        isValidInput = false;
                        expnRow.set("SUCCESS_STATUS", new Boolean(false));
                        expnRow.set("EXCEPTION_MESSAGE", uniqueConstraintMessage);
                        expnDO.addRow(expnRow);
                    }else{
                        int i = 0;
                        for(i=0;i<varList.size();i++){
                            String varName = (String)varList.get(i);
                            String colName = (String)varColHash.get(varName);                            
                            // Every variable is checked; a later failure overwrites the message of
                            // an earlier one, so the log keeps the last failure.
                            boolean isFKey = isValidForeignKey(tblDef, colName, varName, wfVariables.get(varName));							
                            AllowedValues allowVal = tblDef.getColumnDefinitionByName(colName).getAllowedValues();
                            // A non-null SUCCESS_STATUS means the log row was already added, so it
                            // must be updated instead of added again.
                            boolean expnRowAdded = expnRow.get("SUCCESS_STATUS") != null;

                            // The foreign key check comes first; the allowed values check runs
                            // only when the foreign key holds.
                            if(isFKey == false){                                                                
                                isValidInput = false;
                                expnRow.set("SUCCESS_STATUS", new Boolean(false));
                                expnRow.set("EXCEPTION_MESSAGE", "ForeignKey Constraint Failed : Row for condition "+tblName+"."+colName+" = "+wfVariables.get(varName)+" doesn't exist in table parent table");
                                if(expnRowAdded){
                                    expnDO.updateRow(expnRow);
                                }else{
                                    expnDO.addRow(expnRow);
                                }
                            }else if(allowVal != null && allowVal.getValueList().contains(wfVariables.get(varName)) != true){
                                isValidInput = false;
                                expnRow.set("SUCCESS_STATUS", new Boolean(false));
                                expnRow.set("EXCEPTION_MESSAGE", "Allowed Values Constraint Failed : The input value for the column  "+tblName+"."+colName+" = "+wfVariables.get(varName)+" in no in the allowed range");
                                if(expnRowAdded){
                                    expnDO.updateRow(expnRow);
                                }else{
                                    expnDO.addRow(expnRow);
                                }
                            }
                        }
                        // No failure set SUCCESS_STATUS, so the group is logged as passed.
                        if(expnRow.get("SUCCESS_STATUS") == null){
                            expnRow.set("SUCCESS_STATUS", new Boolean(true));
                            expnDO.addRow(expnRow);
                        }
                    }
                }else{
                    isValidInput = false;
                    return isValidInput;
                }
            }
            // Log rows, passing groups included, are stored only when at least one group failed.
            if(!isValidInput){
                PersistenceUtil.getPersistence().add(expnDO);
            }
            return isValidInput;
        }catch(DataAccessException dae){
            // A data-access failure makes the inputs invalid, and nothing collected in expnDO is
            // stored.
            isValidInput = false;
            out.log(Level.INFO, "Error", dae);
            return isValidInput;
        }catch(MetaDataException mde){
            isValidInput = false;
            out.log(Level.INFO, "Error", mde);
            return isValidInput;
        }
    }

    /**
     * Builds a readable condition for log messages: variables A and B on columns COL_A and COL_B
     * with values 1 and x give "COL_A = '1' and COL_B = 'x'"; an empty list gives an empty string.
     */
    private String getCriteriaString(List varList, Hashtable varColHash,Hashtable wfVariables){
        String returnString = "";  		
        for(int i=0;i<varList.size();i++){
            if(i > 0){
                returnString = returnString+" and ";
            }
            returnString = returnString+varColHash.get(varList.get(i))+" = '"+wfVariables.get(varList.get(i))+"'";
        }
        return returnString;
    }
    /**
     * Returns each unique key, plus the primary key, whose columns all appear in colList, as lists
     * of column names. Example: colList [A, B], unique keys [A] and [A, C], primary key [B] give
     * [[A], [B]]. The caller checks getUniqueKeys() for null before calling.
     */
    private List getValidUniqueKeys(TableDefinition tblDef,List colList){
    	List validUniqueKeys = new ArrayList();
    	List uniqueKeys = tblDef.getUniqueKeys();
    	for(int i=0;i<uniqueKeys.size();i++){
    		UniqueKeyDefinition ukd = (UniqueKeyDefinition)uniqueKeys.get(i);
    		if(ukd.getColumns() != null){
    			List localColList = ukd.getColumns();
    			int j = 0;
    			// Stops at the first key column missing from colList; reaching the end means the
    			// whole key is covered.
    			while(j<localColList.size() && colList.contains(localColList.get(j))){
    				j++;
    			}
    			if(j == localColList.size()){
    				validUniqueKeys.add(ukd.getColumns());
    			}
    		}
    	}
		//Check for primary key. It is also unique by default.
		PrimaryKeyDefinition pdDefn = tblDef.getPrimaryKey();
		// Same coverage test for the primary key; a primary key with an empty column list counts
		// as covered and is added.
		int i = 0;
		while(i < pdDefn.getColumnList().size() && colList.contains(pdDefn.getColumnList().get(i))){
			i++;
		}
		if(i == pdDefn.getColumnList().size()){
			validUniqueKeys.add(pdDefn.getColumnList());
		}
    	return validUniqueKeys;
    }
    /**
     * Returns the first table in oldTableList to which wfStruct finds a path from tblName, or null
     * when none does; the list is newest first and holds tblName itself at index 0.
     */
    private String getTableHavingRelation(String tblName,List oldTableList)throws DataAccessException{

        for(int i=0;i<oldTableList.size();i++){
            if(wfStruct.doesPathExist(tblName,(String)oldTableList.get(i))){
                return (String)oldTableList.get(i);
                }
            }
        return null;
    }

    /**
     * ANDs one criteria per variable, comparing its mapped column with the message value; an empty
     * list returns null.
     */
    private Criteria getCriteria(String tblName,List varList,Hashtable varColHash,Hashtable wfVariables){
        Criteria criteria = null;
        for(int i=0;i<varList.size();i++){
            String varName = (String)varList.get(i);
            String colName = (String)varColHash.get(varName);
            Column c = new Column(tblName,colName);
            Criteria ct = new Criteria(c,wfVariables.get(varName),0);
            if(criteria == null){
                criteria = ct;
            }else{
                criteria = criteria.and(ct);
            }
        }
        return criteria;
    }

    /**
     * True only when some unique key consists of exactly this one column, compared
     * case-sensitively; a null key list gives false.
     */
    private boolean isColumnUnique(TableDefinition td,String colName){

        List l = td.getUniqueKeys();

        if(l != null){
            for(int i=0; i < l.size(); i++){
                UniqueKeyDefinition ukd = (UniqueKeyDefinition)l.get(i);
                if(ukd.getColumns() != null){
                    List colList = ukd.getColumns();
                    if(colList.size() == 1 && colName.equals((String)(colList.get(0)))){                                       
                        return true;
                        }
                    }
                }
            }
        return false;
    }

    /**
     * Finds the first foreign key column whose local name matches colName, ignoring case, and
     * checks that the master table holds a row whose referenced column equals value.
     */
    private boolean isValidForeignKey(TableDefinition td,String colName,String varName,Object value)throws MetaDataException,DataAccessException{

        List fkList = td.getForeignKeyList();
        if((fkList != null) && (fkList.size() > 0)){
            Iterator fks = fkList.iterator();
            while(fks.hasNext()){                
                ForeignKeyDefinition fkd = (ForeignKeyDefinition)fks.next();
                List fkColumnList = fkd.getForeignKeyColumns();
                Iterator fkss = fkColumnList.iterator();
    			while(fkss.hasNext()){
    				ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)fkss.next();
    				ColumnDefinition localCD = fkcd.getLocalColumnDefinition();
    				String columnName = localCD.getColumnName();
    				if (columnName.equalsIgnoreCase(colName)){
                        ColumnDefinition refCD	= fkcd.getReferencedColumnDefinition();
                        String refColumnName 	= refCD.getColumnName();
                        String masterTableName 	= fkd.getMasterTableName();
                        Column col = new Column(masterTableName,refColumnName);
                        Criteria colCrit = new Criteria(col, value, 0);
                        DataObject insertDO = PersistenceUtil.getPersistence().get(masterTableName, colCrit);
                        // As elsewhere, size -1 is treated as no matching row in the master table.
                        if(!(insertDO.size(masterTableName)==-1)){
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        // No foreign key on the table, or none covering this column, counts as valid.
        return true;
    }

    /**
     * Reports the loop flag; it is true from construction unless setAlive(false) was called.
     */
    @Override
    public boolean isAlive(){
        return alive;
    }

    /**
     * Setting false stops running statement loops at their next check; setting true does not
     * restart a loop that already ended.
     */
    @Override
    public void setAlive(boolean alive) {
        this.alive = alive;
    }

}
