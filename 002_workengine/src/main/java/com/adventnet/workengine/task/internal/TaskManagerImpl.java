/*
 * Executes one workflow task template per call and chooses its behaviour from the personality
 * number that WorkFlowStructure reports for the template ID. executeTask is the single entry
 * point. Control-flow personalities (concatenated, iterator, loop, while, collection and
 * DataObject iterators) call back into WorkFlowExec.controlWorkFlow to run nested statements. Data
 * personalities evaluate expressions into values and pass them to the private addObject,
 * updateObject and deleteObject helpers, or they send mail, create tables, log print data, manage
 * DataObject variables or start a child workflow. executeTask and stopTask share instance state:
 * taskStatus is true only while executeTask runs, and stopTask sets globalStatus false to end the
 * concatenated and collection loops. The template ID, instance ID and print flag setters must be
 * called before a print or while-loop task needs those values.
 */
package com.adventnet.workengine.task.internal;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkFlowExecutionException;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.evaluator.RuleEvaluationException;
import com.adventnet.workengine.evaluator.internal.WorkEngineRuleEvaluator;
import com.adventnet.workengine.executor.WorkFlowExec;
import com.adventnet.workengine.executor.internal.WorkFlowTerminationException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.ExceptionTask;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.TaskExecutionException;
import com.adventnet.workengine.task.TaskManager;
import com.adventnet.workengine.util.ActionUtil;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.SmtpMailer;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;

public class TaskManagerImpl implements TaskManager
 {
  private static Logger out = Logger.getLogger(TaskManagerImpl.class.getName());
  private DataObject curTT = null;
  /**
   * True from the start of executeTask until its finally block; stopTask polls it to decide
   * whether to keep waiting for the running task before it clears globalStatus.
   */
  private boolean taskStatus = false;
  /**
   * Starts true in the constructor, and only stopTask sets it, always to false; the concatenated
   * and collection iterator loops test it before each pass, so once an instance has been stopped
   * those loops run no further passes on any later call.
   */
  private boolean globalStatus = false;
  /**
   * Read by stopTask under the key CURRENTTASK; the entry may be a Task, whose stopTask is called,
   * or an ExceptionTask.
   */
  private Hashtable currentTaskList = new Hashtable();
  /**
   * Supplies WAIT_TIME, in milliseconds, which bounds how long stopTask waits for executeTask to
   * finish.
   */
  private Row currentTaskTemplateRow = null;
  /**
   * Written into each Print_Log row and passed to updateWFInstanceData after every pass of a
   * while-loop task; the Execute WorkFlow branch declares a local variable of the same name, which
   * hides this field inside that branch.
   */
  private Long wfTemplateID = null;
  /**
   * Recorded together with the workflow template ID in each Print_Log row.
   */
  private Long wfInstanceID = null;
  /**
   * Print tasks throw TaskExecutionException unless this flag is true.
   */
  private boolean printFlag = false;

  public TaskManagerImpl()
  {
    globalStatus = true;
  }

  public void setWorkFlowTemplateID(Long wfTemplateID)
  {
    this.wfTemplateID = wfTemplateID;
  }

  public void setWorkFlowInstanceID(Long wfInstanceID)
  {
    this.wfInstanceID = wfInstanceID;
  }

  public void setPrintFlag(boolean printFlag)
  {
    this.printFlag = printFlag;
  }

  /**
   * Dispatches on the template's personality, and each branch reads its own template table from
   * wfStruct. An unknown personality matches no case, and the call does nothing. Each branch wraps
   * its own checked failures in TaskExecutionException, and the outer catch wraps a
   * DataAccessException that escapes a branch. The finally block clears taskStatus on every exit,
   * including exits by unchecked exceptions.
   */
  public void executeTask(Long taskTemplateID,
			  WorkFlowContext wfContext,
			  TaskContext context,
			  WorkFlowStructure wfStruct,
			  WorkFlowExec spWfExec) throws TaskExecutionException
  {
    // Set before any work, so a concurrent stopTask sees a task in progress and waits, up to its
    // wait time, for the finally block below to clear the flag.
    taskStatus = true;
    try
     {
      int personality =  wfStruct.getTaskTemplatePersonality(taskTemplateID);
      out.log(Level.FINE,"The Task Template personality is {0} ", new Object[]{new Integer(personality)});
      switch(personality)
      {
	      
	// Concatenated template: when IS_SEQUENTIAL is true, runs the listed statements one after
	// another in sequence-number order; when it is false, nothing runs.
	case 43 :
	     out.log(Level.FINE ,"The Task with ID {0} is a Concatenated Task Template ", new Object[]{taskTemplateID});
 	     DataObject ccTaskTemplate  = wfStruct.getConcatenatedTaskTemplate(taskTemplateID);
	     Row ccTaskTemplateRow = ccTaskTemplate.getFirstRow("Concat_Task_Template"); 
	     boolean isSequential = ((Boolean)ccTaskTemplateRow.get("IS_SEQUENTIAL")).booleanValue();
	     if(isSequential)
	     {
	       // Maps each sequence number to its statement; if a sequence number repeats, only the
	       // last row read is kept.
	       Hashtable statList = getConcatenatedStatementList(ccTaskTemplate);
	       int numTasks = statList.size();
	       // Probes sequence numbers 0 through size inclusive and skips absent ones, so 0-based
	       // and 1-based numbering both work. For example, entries 1, 2, 3 give size 3, the probes
	       // cover 0 to 3, and all three run; entries 1, 2, 5 run only 1 and 2. The loop also ends
	       // early once stopTask clears globalStatus.
	       for(int i=0; (i<=numTasks && globalStatus); i++)
	       {
		 Long ccStatementID = getStatementToConcatenateBySeqNo(statList,i);
		 if(ccStatementID != null)
		 {
		   try
		   {
		     // Each nested statement shares this task's object store and context, so the next
		     // statement sees its changes; the first failure ends the sequence with the cause
		     // wrapped.
		     spWfExec.controlWorkFlow(ccStatementID,context.getObjectStore(),context);
		   }
		   catch(Exception io)
		   {
		     throw (new TaskExecutionException(io));
		   }
		 }
	       }
	     }
	     break;
	case 44 :
	     // Iterator template: runs STATEMENT_ID once for each row of the relation variable's
	     // evaluated view, and sets that row as the context's iterator DataObject during the pass.
	     out.log(Level.FINE ,"The Task with ID {0} is a Iterator Task Template ", new Object[]{taskTemplateID});
	     Row iteratedTaskTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID ,"Iterat_Task_Template");
	     Long iteratedStatementID = (Long)iteratedTaskTemplate.get("STATEMENT_ID");
 	     boolean sequential       = ((Boolean)iteratedTaskTemplate.get("ITERATE_SERIALLY")).booleanValue();
	     Long relVarID            = (Long)iteratedTaskTemplate.get("RELVAR_ID");
	  
 	     if(sequential)
	     {
	      try
	      {
	       String tableName = null;
	       // Evaluates the relation variable into a DataObject; a null result skips the whole
	       // iteration.
	       DataObject object = CriteriaUtil.getViews(wfStruct,wfContext,relVarID,context);
	       if(object != null)
	       {
		List tableList = object.getTableNames();
		// With one table the rows to iterate are unambiguous. With several tables, the table is
		// taken from the relation variable's definition rather than from the result.
		if(tableList.size() == 1)
		{
		  tableName = (String)tableList.get(0);
		}
		else if(tableList.size() > 0)
		{
		  int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
		  switch(relVarPersonality)
		  {
		    // Selection view: the table is the one behind the selection's input relation variable,
		    // found through Relvars_To_Views, Selection_Operator and Relvars_To_Tables in that
		    // order.
		    case 36 :
			 //Selection or intersection Iteration case :
			 Row relVarToView = wfStruct.getSpecificRelVars(relVarID,"Relvars_To_Views");
			 Long viewID1      = (Long)relVarToView.get("VIEW_ID");
			 Row selRow       = wfStruct.getSpecificViews(viewID1,"Selection_Operator");
			 Long tempRelVarID = (Long)selRow.get("INPUT_RELVAR_ID");
			 Row relTableRow  = wfStruct.getSpecificRelVars(tempRelVarID,"Relvars_To_Tables");
			 tableName        = (String)relTableRow.get("TABLE_NAME");
			 break;
		    case 37 :
			 //representation 
			 Row relVarToTable = wfStruct.getSpecificRelVars(relVarID,"Relvars_To_Tables");
			 tableName         = (String)relVarToTable.get("TABLE_NAME");
			 break;
		  }
		}
		else
		{
		  //Empty View
		  out.log(Level.FINE ,"The View is empty.");
		}
		// Saved so that, once this iteration's rows are done, an enclosing iteration gets its own
		// current row back.
		DataObject prevIteratorDataObject = context.getIteratorDataObject();
		Iterator its = object.getRows(tableName);
		while(its.hasNext())
		{
		  Row nextRow = (Row)its.next();
		  // Wraps this row in a DataObject over its own table, built by getDataObject; that object
		  // is the iterator object for one pass of the statement.
		  List s = new ArrayList();
		  s.add(nextRow.getTableName());
		  DataObject nextObject = object.getDataObject(s,nextRow);
		  context.setIteratorDataObject(nextObject);
		  spWfExec.controlWorkFlow(iteratedStatementID, context.getObjectStore(), context);
		  // Cleared after each pass, so the iterator object is null between rows until the next
		  // row is set.
		  context.setIteratorDataObject(null);
		}
		context.setIteratorDataObject(prevIteratorDataObject);
	       }
	      }
	      catch(DataAccessException  io)
	      {
	       throw new TaskExecutionException(io);
	      }
	      catch(RemoteException   ios)
	      {
	       throw new TaskExecutionException(ios);
	      }
	      catch(ClassNotFoundException cnfe)
	      {
	       throw new TaskExecutionException(cnfe);
	      }
	      catch(TaskExecutionException tee)
	      {
	       // A TaskExecutionException is rethrown as it is so it is not wrapped twice; each other
	       // failure type is wrapped once.
	       throw tee;
	      }
	      catch(RuleEvaluationException  ree)
	      {
 	       throw new TaskExecutionException(ree);
	      }
	      catch(WorkFlowTerminationException wfte)
	      {
	       throw new TaskExecutionException(wfte);
	      }
	      catch(WorkFlowExecutionException wfee)
	      {
	       throw new TaskExecutionException(wfee);
	      }
	      catch(Exception io)
	      {
	       io.printStackTrace();
	       throw new TaskExecutionException(io);
	      }
	  }
 	break;

	case 45 :
	     // Loop template: when SEQUENTIAL is true, runs STATEMENT_ID REPEAT_COUNT times. A count
	     // of 3 gives passes 0, 1 and 2, and a count of zero or less runs nothing.
	     out.log(Level.FINE ,"The Task with ID {0} is a Loop Task Template ", new Object[]{taskTemplateID});
	     Row loopTemplate    = wfStruct.getSpecificTaskTemplate(taskTemplateID ,"Loop_Task_Template");
	     Long loopStatementID = (Long)loopTemplate.get("STATEMENT_ID");
	     int  repeatCount    = ((Integer)loopTemplate.get("REPEAT_COUNT")).intValue();
	     boolean isSeq        = ((Boolean)loopTemplate.get("SEQUENTIAL")).booleanValue();
	     
	     if(isSeq)
	     {
	       for(int i = 0; i<repeatCount;i++)
	       {
		 try
		 {
		  // These passes do not test globalStatus; the first failing pass ends the loop, and its
		  // exception is printed and wrapped.
		  spWfExec.controlWorkFlow(loopStatementID,context.getObjectStore(),context);
		 }
		 catch(Exception io)
		 {
		   io.printStackTrace();
		   throw (new TaskExecutionException(io));
		 }

	       }
	     }
	     break;
	case 46 :
	{
	// Create Row template: evaluates one value for each configured attribute in sequence-number
	// order and groups the values by table. It then hands the groups to addObject, which adds all
	// the new rows in one call.
	out.log(Level.FINE ,"The Task with ID {0} is a Create Row Task Template ", new Object[]{taskTemplateID});	
     	
	DataObject curTaskTemplate  = wfStruct.getCreateTaskTemplate(taskTemplateID);
	// A TreeMap keyed by SEQUENCE_NUMBER gives ascending order; rows with the same number
	// overwrite each other, so only the last row read for a number survives.
	SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
	Iterator ctts = curTaskTemplate.getRows("Cr_Row_Task_Template");
	while(ctts.hasNext())
	{
	  Row curRow = (Row)ctts.next();
	  Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
	  sortedTasks.put(seqNumber,curRow);
	}
	out.log(Level.FINEST,"The Sorted Tasks in Create Row Task is {0}", new Object[]{sortedTasks});
	// Tables are listed in the order of their first attribute; addObject depends on this order to
	// fill a foreign key from a row of an earlier table.
	List tableNameList = new ArrayList();
	Hashtable attributeToTable = new Hashtable();
	Hashtable attributeToValue = new Hashtable();
	while(sortedTasks.size() > 0)
	{
	 // Taking the first key and removing it each time drains the map in ascending sequence order
	 // until it is empty.
	 Object key = sortedTasks.firstKey();
	 Row nextRow = (Row)sortedTasks.remove(key);
	 String tableName = (String) nextRow.get("TABLE_NAME");
	 String attributeName = (String) nextRow .get("ATTRIBUTE_NAME");
	 if(!tableNameList.contains(tableName))
	 {
	   tableNameList.add(tableName);
	 }
	 // Each table has one attribute-to-value map, created for its first attribute and stored back
	 // after every write.
	 Hashtable attributeMap = (Hashtable)attributeToTable.get(tableName);
	 if( attributeMap == null)
	 {
	   attributeMap = new Hashtable();  
	 }
	 Object value = null;
	 Object addID = nextRow.get("EXPRESSION_ID");
	 // The marker WENULL is stored when EXPRESSION_ID is missing or 0, or when the expression
	 // evaluates to null or has an unhandled personality. addObject reads the marker as a request
	 // to copy a foreign key value from a master table row instead of setting a value.
	 if(addID != null)
	 {
	  Long expID = (Long) addID;
	  if(expID.longValue() == 0)
	  {
	    value = "WENULL";
	    attributeMap.put(attributeName,value);
	    attributeToTable.put(tableName,attributeMap);
	  }
	  else
	  {
	    int expPersonality = wfStruct.getExpressionPersonality(expID);
	    try
	    {
	      // Personalities 32 to 35 select the boolean, string, numeric or date evaluator, and the
	      // boolean result is boxed so the map can hold it. Any other personality leaves value
	      // null.
	      switch(expPersonality)
	      {
		case 32 :
		     out.log(Level.FINE ,"The Expression in Create Row Task is a Boolean Expression with ID {0}", new Object[]{expID});
		     boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expID,wfStruct,wfContext,context);
		     value = new Boolean(booleanValue);
		     break;
		case 33 :
		     out.log(Level.FINE ,"The Expression in Create Row Task is a String Expression with ID {0}", new Object[]{expID});
		     value = WorkEngineRuleEvaluator.getStringExpression(expID,wfContext,wfStruct,context);
		     break;	
		case 34 :
		     out.log(Level.FINE ,"The Expression in Create Row Task is a Numeric Expression with ID {0}", new Object[]{expID});
		     value = WorkEngineRuleEvaluator.getNumericExpression(expID,wfContext,wfStruct,context);
		     break;
                case 35  :
		     out.log(Level.FINE ,"The Expression in Create Row Task is a Date Expression with ID {0}", new Object[]{expID});
		     value = WorkEngineRuleEvaluator.getDateExpression(expID,wfContext,wfStruct,context);
		     break;
	       }
	       out.log(Level.FINEST, "The Expression evaluated to Value {0}", new Object[]{value});
	       if(value == null)
	       {
		 value = "WENULL";
		 attributeMap.put(attributeName,value);
	         attributeToTable.put(tableName,attributeMap);
	       }
	       else
	       {
		attributeMap.put(attributeName,value);
	        attributeToTable.put(tableName,attributeMap);
	       }
	   }
	   catch(Exception oi)
	   {
	     oi.printStackTrace();
	     throw new TaskExecutionException(oi);
	   }
	 }
       }
       else
       {
         value = "WENULL";
	 attributeMap.put(attributeName,value);
	 attributeToTable.put(tableName,attributeMap);
       }	
     }
     // Runs only after every attribute has been evaluated, so a failure above leaves the database
     // untouched.
     addObject(context,tableNameList,attributeToTable,wfStruct);
     }
     break;
     case 47 :
     // Update Row template: evaluates values in the same sequence-ordered way as Create Row,
     // except that an EXPRESSION_ID of 0 is evaluated like any other ID. updateObject then applies
     // the grouped values to existing rows.
     out.log(Level.FINE ,"The Task with ID {0} is a Update Row Task Template ", new Object[]{taskTemplateID});	

     DataObject updateTaskTemplate  = wfStruct.getUpdateTaskTemplate(taskTemplateID);
     SortedMap updateSortedTasks = Collections.synchronizedSortedMap(new TreeMap());
     Iterator ctt = updateTaskTemplate.getRows("Upd_Row_Task_Template");
     while(ctt.hasNext())
     {
      Row curRow = (Row)ctt.next();
      Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
      updateSortedTasks.put(seqNumber,curRow);
     }
     out.log(Level.FINEST,"The Sorted Tasks in update Row Task is {0}", new Object[]{updateSortedTasks});
     List updateTableNameList = new ArrayList();
     Hashtable updateAttributeToTable = new Hashtable();
     Hashtable updateAttributeToValue = new Hashtable();
     while(updateSortedTasks.size() > 0)
      {
       Object key = updateSortedTasks.firstKey();
       Row nextRow = (Row)updateSortedTasks.remove(key);
       String updateTableName = (String) nextRow.get("TABLE_NAME");
       String updateAttributeName = (String) nextRow .get("ATTRIBUTE_NAME");
       if(!updateTableNameList.contains(updateTableName))
       {
         updateTableNameList.add(updateTableName);
       }
       Hashtable updateAttributeMap = (Hashtable)updateAttributeToTable.get(updateTableName);
       if( updateAttributeMap == null)
       {
         updateAttributeMap = new Hashtable();  
       }
       Object updateValue = null;
       // A null expression ID, a null result or an unhandled personality yields WENULL, which
       // updateObject turns into a foreign key copy.
       Object updateID = nextRow.get("EXPRESSION_ID");
       if(updateID != null)
       {
        Long updateExpID = (Long) updateID;
        int expPersonality = wfStruct.getExpressionPersonality(updateExpID);
         try
         {
           switch(expPersonality)
	    {
	    case 32 :
		  out.log(Level.FINE ,"The Expression in Update Row Task is a Boolean Expression with ID {0}", new Object[]{updateExpID});
		  boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(updateExpID,wfStruct,wfContext,context);
		  updateValue = new Boolean(booleanValue);
		  break;
	     case 33 :
		  out.log(Level.FINE ,"The Expression in Update Row Task is a String Expression with ID {0}", new Object[]{updateExpID});
		  updateValue = WorkEngineRuleEvaluator.getStringExpression(updateExpID,wfContext,wfStruct,context);
		  break;	
	     case 34 :
		  out.log(Level.FINE ,"The Expression in Update Row Task is a Numeric Expression with ID {0}", new Object[]{updateExpID});
		  updateValue = WorkEngineRuleEvaluator.getNumericExpression(updateExpID,wfContext,wfStruct,context);
		  break;
	     case 35 :
		  out.log(Level.FINE ,"The Expression in Update Row Task is a Date Expression with ID {0}", new Object[]{updateExpID});
		  updateValue = WorkEngineRuleEvaluator.getDateExpression(updateExpID,wfContext,wfStruct,context);
		  break;
	    }
	    out.log(Level.FINEST, "The Expression evaluated to Value {0}", new Object[]{updateValue});
	    if(updateValue == null)
	    {
	      updateValue = "WENULL";
	    }
	    updateAttributeMap.put(updateAttributeName,updateValue);
	    updateAttributeToTable.put(updateTableName,updateAttributeMap);
	  }
	  catch(Exception oi)
	  {
	    oi.printStackTrace();
	    throw new TaskExecutionException(oi);
	  }
        }
      else
        {
        updateValue = "WENULL";
	updateAttributeMap.put(updateAttributeName,updateValue);
	updateAttributeToTable.put(updateTableName,updateAttributeMap);
	}
  }
  // Runs once after every attribute is collected, so all updated rows are written by a single
  // update call.
  updateObject(context,updateTableNameList,updateAttributeToTable,wfStruct);
  break;
  case 48 :
  // Delete Row template: reads only the first Del_Row_Task_Template row; deleteObject then removes
  // the rows of that table that are reachable from the iterator object and from the views.
  out.log(Level.FINE ,"The Task with ID {0} is a Delete Row Task Template ", new Object[]{taskTemplateID});		
  DataObject deleteTaskTemplate = wfStruct.getDeleteTaskTemplate(taskTemplateID);
  Row firstRow = deleteTaskTemplate.getFirstRow("Del_Row_Task_Template");
  String deleteTableName = (String) firstRow.get("TABLE_NAME"); 
  deleteObject(context,deleteTableName,wfStruct);
  break;
  case 49 :
  out.log(Level.FINE ,"The Task with ID {0} is a Update Template Variables Task Template ", new Object[]{taskTemplateID});
  // Update Template Variables template: writes values into one named template variable of the
  // workflow message, one index at a time in SEQUENCE_NUMBER order.
  DataObject upTaskTemplate = wfStruct.getUpdateTemplateVariableTaskTemplate(taskTemplateID);
  SortedMap sortedVarTasks = Collections.synchronizedSortedMap(new TreeMap());
  // Only the first Update_Template_Vars row is used; its Update_Index_Vars child rows supply the
  // index expression and the value expression for each write.
  Row varRow  = upTaskTemplate.getFirstRow("Update_Template_Vars");
  Long templateID = (Long) varRow.get("VARIABLE_TEMPLATE_ID");
  String varName = (String) varRow.get("VARIABLE_NAME");
  Iterator upVar = upTaskTemplate.getRows("Update_Index_Vars", varRow);
  while(upVar.hasNext())
  {
   Row varIndexRow = (Row)upVar.next();
   Integer seqNumber = (Integer) varIndexRow.get("SEQUENCE_NUMBER");
   sortedVarTasks.put(seqNumber,varIndexRow);
  }
    out.log(Level.FINEST,"The Sorted Tasks in update template variable Task is {0}", new Object[]{sortedVarTasks});
    while(sortedVarTasks.size() > 0)
    {
     Object key = sortedVarTasks.firstKey();
     Row nextRow = (Row)sortedVarTasks.remove(key);
     Long varIndexID = (Long) nextRow.get("VAR_INDEX");
     Object objVal = null;
     Long index = null;
     try
     {
      // The index expression is evaluated separately for each row and must yield a Long. A cast
      // failure is reported like any other evaluation failure.
      objVal = WorkEngineRuleEvaluator.getNumericExpression(varIndexID,wfContext,wfStruct,context);
      index = (Long)objVal;
     }
     catch(Exception re)
     {
      re.printStackTrace();
      throw new TaskExecutionException(re);
     }
     Long expID = (Long)nextRow.get("EXPRESSION_ID");
     int expPersonality = wfStruct.getExpressionPersonality(expID);
     try
     {
      switch(expPersonality)
      {
       case 32 :
	    out.log(Level.FINE ,"The Expression in Update Template Variable task is a Boolean Expression with ID {0}", new Object[]{expID});
	    boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expID,wfStruct,wfContext,context);
	    // The template name is looked up from VARIABLE_TEMPLATE_ID on every write, through the
	    // current workflow message.
	    String bName = wfContext.getMessage().getNameByID(templateID);
	    wfContext.getMessage().setTemplateVariable(bName , varName , index, booleanValue );
	    break;
	case 33 :
	    out.log(Level.FINE ,"The Expression in Update Template Variable task is a String Expression with ID {0}", new Object[]{expID});
	    String result = WorkEngineRuleEvaluator.getStringExpression(expID,wfContext,wfStruct,context);
	    String sName = wfContext.getMessage().getNameByID(templateID);
	    wfContext.getMessage().setTemplateVariable(sName, varName, index, result);
	    break;
	case 34 :
	    out.log(Level.FINE ,"The Expression in Update Template Variable task is a Numeric Expression with ID {0}", new Object[]{expID});
	    Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expID,wfContext,wfStruct,context);
	    String nName = wfContext.getMessage().getNameByID(templateID);
	    // The variable's declared type picks the setter: BIGINT stores a long and INTEGER stores
	    // an int. For example, an Integer result 5 becomes Long 5 and is then stored as int 5 in
	    // an INTEGER variable. Any other declared type stores nothing.
	    String type =  wfContext.getMessage().getTemplateVariableType(nName,varName);
	    Long longValue = null;
	    if(objValue instanceof Long)
	    {
	     longValue =(Long) objValue;
	    }
	    else if(objValue instanceof Integer)
	    {
	     longValue = new Long(((Integer)objValue).longValue());
	    }
	    if(type.equals("BIGINT"))
	    {
 	     wfContext.getMessage().setTemplateVariable(nName , varName , index, longValue.longValue());
	    }
	    else if (type.equals("INTEGER"))
	    {
	     wfContext.getMessage().setTemplateVariable(nName , varName , index , longValue.intValue());
	    }
	    break;
        case 35  :
	     out.log(Level.FINE ,"The Expression in Update Row Task is a Date Expression with ID {0}", new Object[]{expID});
	     Timestamp datResult = WorkEngineRuleEvaluator.getDateExpression(expID,wfContext,wfStruct,context);
	     String dName = wfContext.getMessage().getNameByID(templateID);
	     wfContext.getMessage().setTemplateVariable(dName, varName, index, datResult);
	     break;
	 // A pattern expression is composed into a string and stored the same way as a string result.
	 case 73 :
	 out.log(Level.FINE ,"The Expression in Update Row Task is a Pattern Expression with ID {0}", new Object[]{expID});
	 String patternResult = WorkEngineRuleEvaluator.getComposedPattern(expID,wfContext,wfStruct,context);
	 String pName = wfContext.getMessage().getNameByID(templateID);
	 wfContext.getMessage().setTemplateVariable(pName, varName, index, patternResult);
	 break;
    }
   }
   catch(Exception re)
   {
    re.printStackTrace();
    throw new TaskExecutionException(re);
   }
  }
  break;
  case 50 :
  // Collection Iterator template: the task template variables CollectionName and
  // CollectionObjectName supply the names, the object store supplies the collection, and
  // STATEMENT_ID runs for each element.
  out.log(Level.FINE ,"The Task with ID {0} is a Collection Iterator Task Template ", new Object[]{taskTemplateID});
   try
   {
    Row iterRow = wfStruct.getSpecificTaskTemplate(taskTemplateID ,"Coll_Iterat_Template");
    Long iterStatementID = (Long)iterRow.get("STATEMENT_ID");
    boolean isSeqIter = ((Boolean)iterRow.get("SEQUENTIAL")).booleanValue();
    // A missing name or a missing collection fails the task before any element is processed.
    String collName = getCollectionName(taskTemplateID,context);
    if ( collName == null ) {
	throw new TaskExecutionException ("Must specify the CollectionName in the TemplateVariable for the CollectionIterator TaskTemplate with ID " + taskTemplateID);
    }
    Collection coll = (Collection)getCollection(context, collName);

    if ( coll == null ) {
    	throw new TaskExecutionException ("Must specify the Collection in the ObjectStore for TaskTemplate with Name " + taskTemplateID);
    }

    Iterator itr = coll.iterator();
    String collectionObjectName = getCollectionObjectName(taskTemplateID,context);
    if ( collectionObjectName== null ) {
    	throw new TaskExecutionException ("Must specify the CollectionObjectName in the TemplateVariable for the CollectionIterator TaskTemplate with Name " + taskTemplateID);
    }
    while(itr.hasNext() && globalStatus) {
      Long iterTemplateID = null;
      // BreakCondition is read again from the task template variables before each element; if the
      // value is true, in any letter case, the loop ends without taking that element.
      String condition = getBreakCondition(iterTemplateID,context);
      if( condition!= null && condition.equalsIgnoreCase("true")) {
      	break;
      }
      Object element = itr.next();
      ObjectStore store = context.getObjectStore();
      // The element is stored in the shared object store under CollectionObjectName and replaces
      // the previous element, so the statement reads the current element by that name.
      store.addObject(collectionObjectName,element);
      spWfExec.controlWorkFlow(iterStatementID, store, context);
    }
   }
   catch(DataAccessException  io)
   {
    throw new TaskExecutionException(io);
   }
   catch(RemoteException   ios)
   {
    throw new TaskExecutionException(ios);
   }
   catch(ClassNotFoundException cnfe)
   {
    throw new TaskExecutionException(cnfe);
   }
   catch(TaskExecutionException tee)
   {
    throw tee;
   }
   catch(RuleEvaluationException  ree)
   {
    throw new TaskExecutionException(ree);
   }
   catch(WorkFlowTerminationException wfte)
   {
    throw new TaskExecutionException(wfte);
   }
   catch(WorkFlowExecutionException wfee)
   {
  throw new TaskExecutionException(wfee);
   }
   catch(Exception io)
   {
    io.printStackTrace();
    throw new TaskExecutionException(io);
   }
  break;

  case 51 :
  // Email template: resolves sender, subject, body, recipients and attachments from the configured
  // expressions, lets an Email_Task_Input view override them, and sends the mail through
  // SmtpMailer using the configured server.
  out.log(Level.FINE ,"Inside Email Task ");
  try
  {
   DataObject staticEmailDob = wfStruct.getStaticEmailTaskTemplate(taskTemplateID);
   Row emailTask       = staticEmailDob.getFirstRow("Email_Task");
   String fromAddress = null;
   Long fromAddExprID = (Long)emailTask.get("FROM_ADDRESS_EXPR_ID");
   // The from-address expression is optional here, but the check after the view overrides still
   // requires a sender.
   if ( fromAddExprID != null ) {  
        fromAddress = WorkEngineRuleEvaluator.getStringExpression(fromAddExprID,wfContext,wfStruct,context);
   }
   Long serverID        = (Long)emailTask.get("SERVER_ID");
   Long messageID       = (Long)emailTask.get("MESSAGE_ID");

   Row emailMessage    = wfStruct.getEmailMessageDetails(messageID);
   String  subject     = null;
   String  message     = null;
   
   Long    subjectExpID = (Long) emailMessage.get("SUBJECT_EXPR_ID");
   Long    messageExpID = (Long) emailMessage.get("MESSAGE_EXPR_ID");
  
   if(subjectExpID != null)
   {
   subject = WorkEngineRuleEvaluator.getStringExpression(subjectExpID,wfContext,wfStruct,context);
   }
   if(messageExpID != null) 
   {
    message = WorkEngineRuleEvaluator.getStringExpression(messageExpID,wfContext,wfStruct,context);
   }

    Row serverAddressRow = wfStruct.getMailServerDetails(serverID);
    String serverAddress = (String)serverAddressRow.get("SERVER_NAME");
    Integer port         = (Integer)serverAddressRow.get("PORT");
    String userName      = (String)serverAddressRow.get("USER_NAME");
    String passWord      = (String)serverAddressRow.get("PASSWORD");

    Properties props      = new Properties();
    Vector   toAdd        = new Vector();
    Vector   ccAdd        = new Vector();
    // Each To and CC row must name an expression that evaluates to a non-null address; otherwise
    // the task fails before any mail is sent.
    Iterator it           = staticEmailDob.getRows("Email_To_Address");
    while(it.hasNext())
    {
     Row toRow = (Row)it.next();
     String toAddress = null;
     Long toAddressID = (Long)toRow.get("TO_ADDRESS_EXPR_ID");
     if(toAddressID == null)
     {
      throw new TaskExecutionException("No To Address configured for the Row "+toRow);
     }
     toAddress = WorkEngineRuleEvaluator.getStringExpression(toAddressID,wfContext,wfStruct,context);
     if(toAddress == null)
     {
      throw new TaskExecutionException("The To Address for the Row "+toRow+"is null");
     }
    
    toAdd.add(toAddress);
   }
   Iterator its = staticEmailDob.getRows("Email_CC_Address");
   while(its.hasNext())
   {
    Row ccRow = (Row)its.next();
    String ccAddress = null;
    Long ccAddressID = (Long)ccRow.get("CC_ADDRESS_EXPR_ID");
    if(ccAddressID == null)
    {
     throw new TaskExecutionException("No CC Address configured for the Row "+ccRow);
    }
    ccAddress = WorkEngineRuleEvaluator.getStringExpression(ccAddressID,wfContext,wfStruct,context);
    if(ccAddress == null)
    {
     throw new TaskExecutionException("The CC Address for the Row "+ccRow+"is null");
    }
    ccAdd.add(ccAddress);
   }
   Vector attachmentList = new Vector();
   Iterator attachIter  = staticEmailDob.getRows("Email_Attachments");
   // One attachment ID can expand to several Attachment rows; each row's FILE_PATH_ID is evaluated
   // as a string expression that gives a file path.
   while(attachIter.hasNext())
   {
    Row attachRow = (Row) attachIter.next();
    Long attachmentID = (Long)attachRow.get("ATTACHMENT_ID");
    DataObject attachmentObject = wfStruct.getEmailAttachments(attachmentID);
    Iterator attachmentIter = attachmentObject.getRows("Attachment");
 
    while(attachmentIter.hasNext())
    {
     Row attachmentRow = (Row)attachmentIter.next();
     Long fileLocationID = (Long)attachmentRow.get("FILE_PATH_ID");
     String filePath = WorkEngineRuleEvaluator.getStringExpression(fileLocationID,wfContext,wfStruct,context);
     attachmentList.add(filePath);
    }
   }
   DataObject mailViews = context.getAllViews();
   Vector tempToAdd = new Vector();
   Vector tempCCAdd = new Vector();
   // When the views hold an Email_Task_Input row, its non-null SUBJECT, MESSAGE and FROM_ADDRESS
   // replace the configured values, and the linked address and key rows are gathered next.
   if ( mailViews != null && mailViews.containsTable("Email_Task_Input") ) {
 	Row mailInput = mailViews.getFirstRow("Email_Task_Input");
	if ( mailInput != null ) {
 	if ( mailInput.get("SUBJECT") != null ) { 
	  subject = (String)mailInput.get("SUBJECT");
	}
	if ( mailInput.get("MESSAGE") != null ) { 
 	  message = (String)mailInput.get("MESSAGE");
	}
	if ( mailInput.get("FROM_ADDRESS") != null ) { 
	  fromAddress = (String)mailInput.get("FROM_ADDRESS");
 	}
	// Only tables present in the views are requested, so getDataObject collects just the To, CC
	// and key rows linked to this input row.
	List addressTable = new ArrayList();
	addressTable.add("Email_Task_Input");
	if( mailViews.containsTable("To_Address") )
        {
         addressTable.add("To_Address");
        }
	if( mailViews.containsTable("CC_Address") )
        {
         addressTable.add("CC_Address"); 
        }
        if( mailViews.containsTable("Message_Keys") )
        {
         addressTable.add("Message_Keys");
        }
        if( mailViews.containsTable("Subject_Keys") )
         {
         addressTable.add("Subject_Keys");
        }
	DataObject addresses = mailViews.getDataObject(addressTable, mailInput);
	Properties messageProps = new Properties();
	Properties subjectProps = new Properties();
 	 Iterator itt = addresses.getRows("To_Address");
         while(itt.hasNext())
	 {
 	  Row toInputRow = (Row) itt.next();
	  String toAddress = (String) toInputRow.get("TO_ADDRESS");
	  tempToAdd.add(toAddress);
	 }
	 Iterator itst = addresses.getRows("CC_Address");
	 while(itst.hasNext())
	 {
	  Row ccInputRow = (Row) itst.next();
	  String ccAddress = (String) ccInputRow.get("CC_ADDRESS");
 	  tempCCAdd.add(ccAddress);
	 }
	// KEY_NAME and KEY_VALUE pairs become Properties, which ActionUtil.replaceDollarTokens applies
	// to the message and subject; this substitution happens only on this view path.
	Iterator msgKeys = addresses.getRows("Message_Keys");
                        while(msgKeys.hasNext()){
                                Row msgRow = (Row) msgKeys.next();
                                String msgKey = (String) msgRow.get("KEY_NAME");
                                String msgValue = (String) msgRow.get("KEY_VALUE");
                                messageProps.put(msgKey,msgValue);
                        }
                        Iterator subKeys = addresses.getRows("Subject_Keys");
                        while(subKeys.hasNext()){
                          Row subRow = (Row) subKeys.next();
                          String subKey = (String) subRow.get("KEY_NAME");
                          String subValue = (String) subRow.get("KEY_VALUE");
                          subjectProps.put(subKey,subValue);
                        }
	message = ActionUtil.replaceDollarTokens(message,messageProps);
 	subject = ActionUtil.replaceDollarTokens(subject,subjectProps);
	}
  }
 // Sender and subject are required; a null message still reaches sendMessage.
 if(fromAddress == null || subject == null)
 {
  throw new TaskExecutionException("The From Address and Subject must be configured for the Email Task "+taskTemplateID);
 }
 props.setProperty("FROMADDRESS",fromAddress);
 props.setProperty("SERVERADDRESS",serverAddress);
 props.setProperty("SUBJECT",subject);
 // The server row must set PORT, because the value is unboxed here.
 props.setProperty("PORT",String.valueOf(port.intValue()));
 SmtpMailer mailer = new SmtpMailer();
 mailer.setProperties(props);
 // Recipients supplied by the view replace both configured lists as a whole. For example, a view
 // with one CC address and no To address sends to that CC with an empty To list, and the
 // configured recipients are ignored.
 if( ((tempToAdd.size() > 0) ||  (tempCCAdd.size() > 0) ) )
 {  
  mailer.setCCAddress(tempCCAdd);
  mailer.setToAddress(tempToAdd);
 }
 else
 {
  mailer.setCCAddress(ccAdd);
  mailer.setToAddress(toAdd);
 }
 out.log(Level.FINEST,"The Message before sending is {0} ",message);
 try
 {
  // USER_NAME and PASSWORD from the server row are passed to sendMessage together with the
  // attachment paths.
  mailer.sendMessage(message,userName,passWord,attachmentList);
 }
 catch(IOException io)
 {
  throw new TaskExecutionException(io);
 }
 catch(MessagingException me)
 {
  throw new TaskExecutionException(me);
 }
 }
 catch(RuleEvaluationException re)
 {
  throw new TaskExecutionException(re);
 }
 break;
 case 52 :
     // Java API template: CLASS_NAME is loaded through wfStruct, instantiated with its no-argument
     // constructor, cast to Task and run with this task context. Any failure, a failed cast
     // included, is wrapped.
     out.log(Level.FINE,"Its a Java API {0}",new Object[]{taskTemplateID});
     Row nextRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Java_Api");
     String className = (String)nextRow.get("CLASS_NAME");
     out.log(Level.FINEST,"The Class Name is {0}", new Object[]{className});
     try
     {
	Class c  = wfStruct.getClassForName(className);
 	Task instance = (Task)c.newInstance();
	instance.executeTask(context);
     }
     catch(Exception oi)
     {
       throw new TaskExecutionException(oi);
     }
     break;

case 53  :
     // While Loop template: runs STATEMENT_ID repeatedly as long as the boolean expression holds,
     // and rebuilds workflow data, relation variables, views and the task context after every pass
     // so that each condition check sees fresh values.
     out.log(Level.FINE ,"The Task with ID {0} is a While Loop Task Template ", new Object[]{taskTemplateID});
     Row whileTemplate    = wfStruct.getSpecificTaskTemplate(taskTemplateID ,"While_Loop_Tasks");
     Long whileLoopStatementID = (Long)whileTemplate.get("STATEMENT_ID");
     Long booleanExpressionID  = (Long)whileTemplate.get("BOOLEAN_EXPRESSION_ID");
     Boolean isDoWhile         = (Boolean)whileTemplate.get("CHECK_CONDITION_FIRST");
     try  {
    
        // the flag asks for the condition to be checked before the first pass
        if ( isDoWhile.booleanValue() ) {
     	  while(WorkEngineRuleEvaluator.evaluateRule(booleanExpressionID,wfStruct,wfContext,context)){
		spWfExec.controlWorkFlow(whileLoopStatementID,context.getObjectStore(),context);
		DataObject prevContextIterator = context.getIteratorDataObject();
		// After each pass, this saves the instance data, reinitialises the workflow and task
		// relation variables, resets the workflow views and builds a new task context from the
		// message's object store and user view, in that order.
		spWfExec.updateWFInstanceData(wfTemplateID, null);
		spWfExec.initializeWorkFlowRelVar(new Long(wfContext.getTemplateID()));
		spWfExec.initializeRelVar(taskTemplateID);
		Hashtable wfView = wfContext.getRelVarViews(new Long(wfContext.getTemplateID()));
		spWfExec.resetWorkFlowView(wfView);
		context = spWfExec.initializeTaskContext(taskTemplateID, wfContext.getMessage().getObjectStore(), wfContext.getMessage().getUserView());
	  	// The new context keeps the pass's iterator object, so the current row of an enclosing
	  	// iteration stays visible.
	  	if ( context != null ) context.setIteratorDataObject(prevContextIterator);	
   	  }
       	}
	else {
	   // In this form the body runs at least once, and the condition is evaluated against the
	   // context returned by the last pass rather than against the rebuilt one.
	   TaskContext latestContext = null;
  	   do {
		 latestContext = spWfExec.controlWorkFlow(whileLoopStatementID,context.getObjectStore(),context);	
		 DataObject prevContextIterator = context.getIteratorDataObject();
		 spWfExec.updateWFInstanceData(wfTemplateID, null);
		 spWfExec.initializeWorkFlowRelVar(new Long(wfContext.getTemplateID()));
		 spWfExec.initializeRelVar(taskTemplateID);
		 Hashtable wfView = wfContext.getRelVarViews(new Long(wfContext.getTemplateID()));
		 spWfExec.resetWorkFlowView(wfView);
		 context = spWfExec.initializeTaskContext(taskTemplateID, wfContext.getMessage().getObjectStore(), wfContext.getMessage().getUserView());
		 if ( context != null ) context.setIteratorDataObject(prevContextIterator);
	   }	
	   while(WorkEngineRuleEvaluator.evaluateRule(booleanExpressionID,wfStruct,wfContext,latestContext ));
        }	
       }
       catch(RuleEvaluationException re)
       {
 	throw new TaskExecutionException(re);
       }
       catch(Exception io)
       {
        throw new TaskExecutionException(io);
       }
    break;
    case 70:
    	// Create Table template: builds a TableDefinition for each WE_Table_Details row from its
    	// column, allowed-value and constraint rows, then creates that table in MODULE_NAME.
    	out.log(Level.FINE ,"Its a Create Table Task {0}", new Object[]{taskTemplateID});
	try {
	   	Row crTableRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Cr_Table_Task");
	   	Long tableDefID = (Long) crTableRow.get("TABLE_DEF_ID");
	   	String moduleName = (String)crTableRow.get("MODULE_NAME");
	   	DataObject metaDataInfo = wfStruct.getMetaDataConfiguration(tableDefID);
	   	Iterator met = metaDataInfo.getRows("WE_Table_Details");
		while(met.hasNext()) {
			TableDefinition td = new TableDefinition();
			String tableName = null;
			Row tableDetailRow = (Row)met.next();
			tableName = (String)tableDetailRow.get("TABLE_DEF_NAME");
			String tableDefDesc = (String)tableDetailRow.get("TABLE_DEF_DESC");
			td.setTableName(tableName);
			if ( tableDefDesc != null ) {
				td.setDescription(tableDefDesc);
			}

			// A row with only TABLE_DEF_ID set acts as the filter that picks this table's columns
			// out of the metadata DataObject.
			Row colRow = new Row("WE_Column_Details");
			colRow.set("TABLE_DEF_ID",tableDetailRow.get("TABLE_DEF_ID"));
			Iterator cd = metaDataInfo.getRows("WE_Column_Details", colRow);
			while(cd.hasNext())
			{
	   			Row colDefRow = (Row)cd.next();
				ColumnDefinition colDef = new ColumnDefinition();
				colDef.setTableName(tableName);
				String colName = (String)colDefRow.get("COLUMN_DEF_NAME");
				colDef.setColumnName(colName);
				String dataType = (String)colDefRow.get("DATA_TYPE");
				colDef.setDataType(dataType);
				String colDesc = (String)colDefRow.get("COLUMN_DEF_DESC");
				if ( colDesc != null ) {
					colDef.setDescription(colDesc);
				}
				String defaultValue = (String)colDefRow.get("DEFAULT_VALUE");
				if ( defaultValue != null ) {
					colDef.setDefaultValue(defaultValue);	
				}
				Integer maxSize = (Integer)colDefRow.get("MAX_SIZE");
				if ( maxSize != null ) {
					colDef.setMaxLength(maxSize.intValue());
				}
				Boolean isNullable = (Boolean) colDefRow.get("IS_NULLABLE");
				if ( isNullable != null ) {
					colDef.setNullable(isNullable.booleanValue());
				}
				Boolean isUnique = (Boolean) colDefRow.get("IS_UNIQUE");
				if ( isUnique != null ) {
					colDef.setUnique(isUnique.booleanValue());
				}
				String genName = (String) colDefRow.get("GENERATOR_NAME");
				if ( genName != null ) {
					UniqueValueGeneration gen = new UniqueValueGeneration();
					gen.setGeneratorName(genName);
					colDef.setUniqueValueGeneration(gen);
				}
				// Every column gets an AllowedValues object, which is empty when no values or
				// range are listed; only the first WE_Range_Values row is used.
				AllowedValues values = new AllowedValues();
				Row allowRow = new Row("WE_Allowed_Values");
				allowRow.set("COLUMN_DEF_ID",colDefRow.get("COLUMN_DEF_ID"));
				Iterator aval = metaDataInfo.getRows("WE_Allowed_Values", allowRow);
				while(aval.hasNext()) {	
					Row avalRow = (Row)aval.next();
					Object value = avalRow.get("VALUE");
					values.addValue(value);
				}
				Iterator rval = metaDataInfo.getRows("WE_Range_Values", colDefRow);
				if(rval.hasNext()) {
					Row rangeVal = (Row)rval.next();
					Object from = rangeVal.get("RANGE_FROM");
					Object to = rangeVal.get("RANGE_TO");
					values.setFromVal(from);
					values.setToVal(to);
				}
				colDef.setAllowedValues(values);
				td.addColumnDefinition(colDef);
			}

			// Constraints are built after all columns are added, because a foreign key looks up
			// its local column in this table definition by name.
			Row  constraintRow = new Row("WE_Const_Definition");
			constraintRow.set("TABLE_DEF_ID",tableDetailRow.get("TABLE_DEF_ID"));
			Iterator constDef = metaDataInfo.getRows("WE_Const_Definition",constraintRow);
			while(constDef.hasNext()) {
				Row nextConstRow = (Row)constDef.next();
				String constraintName = (String)nextConstRow.get("CONSTRAINT_NAME");
				// The constraint's personality picks a primary key, unique key or foreign key
				// build; any other personality adds nothing.
				int constPers = wfStruct.getConstDefinitionPersonality(constraintName);
				switch(constPers) {
					case 93 :
						Column ck = Column.getColumn("WE_PK_Definition", "PK_NAME");
						Criteria ct = new Criteria (ck, constraintName, 0);
						PrimaryKeyDefinition pkDef = new PrimaryKeyDefinition();
						pkDef.setTableName(tableName);
						pkDef.setName(constraintName);
						Iterator pkft = metaDataInfo.getRows("WE_PK_Definition",ct);
						while(pkft.hasNext()) {
							Row pkDefRow = (Row)pkft.next();
							Long pkColumnID = (Long)pkDefRow.get("PK_COLUMN_DEF_ID");
							Row pkColumnRow = wfStruct.getColumnRow(pkColumnID);
							String pkColName = (String)pkColumnRow.get("COLUMN_DEF_NAME");
							pkDef.addColumnName(pkColName);
						}
						td.setPrimaryKey(pkDef);						
						break;
					case 94 :
						Column uk = Column.getColumn("WE_UK_Definition", "UK_NAME");
						Criteria ut = new Criteria (uk, constraintName, 0);
						UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
						ukDef.setName(constraintName);
						Iterator ukft = metaDataInfo.getRows("WE_UK_Definition",ut);
						while(ukft.hasNext()) {
							Row ukDefRow = (Row)ukft.next();
							Long ukColumnID = (Long)ukDefRow.get("UK_COLUMN_DEF_ID");
							Row ukColumnRow = wfStruct.getColumnRow(ukColumnID);
							String ukColName = (String)ukColumnRow.get("COLUMN_DEF_NAME");
							ukDef.addColumn(ukColName);
						}
						td.addUniqueKey(ukDef);
						break; 
					case 95 :
						Column fk = Column.getColumn("WE_FK_Definition", "FK_NAME");
						Criteria ft = new Criteria (fk, constraintName, 0);
						ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
						fkDef.setName(constraintName);
						Iterator fkft = metaDataInfo.getRows("WE_FK_Definition",ft);
						while(fkft.hasNext()) {
							Row fkDefRow = (Row)fkft.next();
							Boolean isbiDirect = (Boolean)fkDefRow.get("IS_BIDIRECTIONAL");
							String constraint = (String)fkDefRow.get("FK_CONSTRAINT");
							Long refTableID = (Long) fkDefRow.get("FK_REF_TABLE_DEF_ID");
							Row fkRefTableRow = wfStruct.getTableRow(refTableID);
							String refTableName = (String)fkRefTableRow.get("TABLE_DEF_NAME");
							// Each WE_FK_Definition row for the constraint sets the slave and
							// master table names on the same definition, so the last row read
							// decides both names.
							fkDef.setSlaveTableName(tableName);
							fkDef.setMasterTableName(refTableName);
							if ( isbiDirect != null ) {
								fkDef.setBidirectional(isbiDirect.booleanValue());
							}
							// The four named on-delete rules, matched ignoring case, map to the
							// constants passed to setConstraints; any other text leaves the
							// definition's default.
							if ( constraint != null) {
								if ( constraint.equalsIgnoreCase("ON_DELETE_CASCADE")){
									fkDef.setConstraints(1);
								} else if ( constraint.equalsIgnoreCase("ON_DELETE_RESTRICT")){
								      fkDef.setConstraints(0);
								} else if ( constraint.equalsIgnoreCase("ON_DELETE_SET_DEFAULT")){
								      fkDef.setConstraints(3);
								} else if ( constraint.equalsIgnoreCase("ON_DELETE_SET_NULL")){
								      fkDef.setConstraints(2);
								}		
							}
							Iterator fkColumnsIT = metaDataInfo.getRows("WE_FK_Definition_Col", fkDefRow);
							while(fkColumnsIT.hasNext()) {
							  Row nextColumnRow = (Row)fkColumnsIT.next();
							  Long localColumnID = (Long)nextColumnRow.get("FK_LOCAL_COL_ID");
							  Long refColumnID   = (Long)nextColumnRow.get("FK_REF_COL_ID");
							  Row localColumnRow = wfStruct.getColumnRow(localColumnID);
							  Row refColumnRow   = wfStruct.getColumnRow(refColumnID);
							  String localColumnName = (String)localColumnRow.get("COLUMN_DEF_NAME");
							  String refColumnName = (String)refColumnRow.get("COLUMN_DEF_NAME");
							  ForeignKeyColumnDefinition fkcd = new ForeignKeyColumnDefinition();
							  ColumnDefinition localColumnDef = (ColumnDefinition)td.getColumnDefinitionByName(localColumnName);
							  fkcd.setLocalColumnDefinition(localColumnDef);
							  // The referenced column comes from the master table's definition in
							  // MetaDataUtil, so that table must be resolvable there when this
							  // constraint is built.
							  TableDefinition masterTableDef = (TableDefinition)MetaDataUtil.getTableDefinitionByName(refTableName);
							  ColumnDefinition refColumnDef = (ColumnDefinition)masterTableDef.getColumnDefinitionByName(refColumnName);
							  fkcd.setReferencedColumnDefinition(refColumnDef);
							  fkDef.addForeignKeyColumns(fkcd);
							}

						}
						td.addForeignKey(fkDef);
						break;
				}
			}
			// Each table is created as soon as it is built, so a later failure leaves the tables
			// created earlier from the same template in place.
			DataAccess.createTable(moduleName, td);
		}
		
	}
	catch(com.adventnet.db.persistence.metadata.MetaDataException mde) 
	{
		throw new TaskExecutionException(mde);
	} 
	catch(java.sql.SQLException sql)
	{
		throw new TaskExecutionException(sql);
	}
    break;
     case 71 :
     out.log(Level.FINE,"Inside Email Task ");
     // Print template: evaluates expressions and relation variables in sequence order, records
     // their values as child rows of a Print_Log row, and adds everything in one call.
     if ( printFlag ) {
     DataObject printTask = wfStruct.getPrintTaskTemplate(taskTemplateID);
     Hashtable printTable = new Hashtable();
     Hashtable typeTable = new Hashtable();
     // Afterwards typeTable marks each sequence number as an expression (0) or a relation variable
     // (1), and printTable holds the matching ID.
     sortPrintTaskSeq(printTask, typeTable, printTable);
     int numTasks = typeTable.size();
     DataObject printLog = null;
     try {
     	printLog = PersistenceUtil.getCachedPersistence().constructDataObject();
     } catch(DataAccessException dae) {
     	throw new TaskExecutionException(dae);
     } catch(RemoteException re) {
     	throw new TaskExecutionException(re);
     }
     Row printLogRow = new Row("Print_Log");
     printLogRow.set("WORKFLOW_TEMPLATE_ID", wfTemplateID);
     printLogRow.set("WORKFLOW_INSTANCE_ID", wfInstanceID);
     printLogRow.set("LOG_TIME", new Timestamp(System.currentTimeMillis()));
     printLog.addRow(printLogRow);
     // Probes sequence numbers 0 through the entry count inclusive. For example, entries 1, 2, 3
     // are all found with count 3, but a sequence number above the count is never logged.
     for(int i=0; i<=numTasks; i++) {
             Long id = getPrintToLog(printTable, i);
	     if ( id != null ) {
			Integer type = (Integer)typeTable.get(new Integer(i));
			int types = type.intValue();
			Object value = null;
			if ( types == 0 ) {
			  	Row printLogExprRow = new Row("Print_Log_Expr");
				// PRINT_ID, copied from the parent log row, links each child row to it.
				printLogExprRow.set("PRINT_ID", printLogRow.get("PRINT_ID"));
				printLogExprRow.set("SEQUENCE_NUMBER", new Integer(i));
				printLogExprRow.set("EXPRESSION_ID", id);
				try {
					// evaluateExpression converts the result to a string before it is stored as
					// EXPRESSION_DATA.
					value = evaluateExpression(id, wfStruct, wfContext, context);
					printLogExprRow.set("EXPRESSION_DATA", value);
					printLog.addRow(printLogExprRow);
				} catch(RuleEvaluationException io) {
					throw new TaskExecutionException(io);
				}
			} else if ( types == 1 ) {
				Row printLogRelvarRow = new Row("Print_Log_RelVars");
				printLogRelvarRow.set("PRINT_ID", printLogRow.get("PRINT_ID"));
				printLogRelvarRow.set("SEQUENCE_NUMBER", new Integer(i));
				printLogRelvarRow.set("RELVAR_ID", id);
				try {
					// Stores the relation variable's query result, which is null when the view
					// personality is unhandled or the query fails.
					value = getResultForRelVars(id,wfStruct,wfContext,context);
					printLogRelvarRow.set("RELVAR_DATA", value);
					printLog.addRow(printLogRelvarRow);
				} catch(DataAccessException oi) {
					throw new TaskExecutionException(oi);
				} catch(RuleEvaluationException ooi) {
					throw new TaskExecutionException(ooi);
				}
			}
                     }
	     }
	     try {
	     	PersistenceUtil.getCachedPersistence().add(printLog);
	     } catch(DataAccessException di) {
	     	throw new TaskExecutionException(di);
	     } catch(RemoteException rme) {
	     	throw new TaskExecutionException(rme);
	     }
     }
        else {
 	       throw new TaskExecutionException("The PrintFlag must be enabled in the WorkFlow_Templates inorder to use Print_Task");
	}
        break;
  case 97 :
       // Execute WorkFlow template: starts the child workflow named by WORKFLOW_TEMPLATE_ID with
       // template variables evaluated here, then copies its output variables and instance IDs back
       // into this workflow's message.
       out.log(Level.FINE ,"Its a Execute WorkFlow Task {0}", new Object[]{taskTemplateID});
       try
       {
	DataObject wfTaskObject = wfStruct.getWorkFlowTask(taskTemplateID);
	Row wfTaskRow = wfTaskObject.getFirstRow("Workflow_Task");
	Long wfTemplateID = (Long)wfTaskRow.get("WORKFLOW_TEMPLATE_ID");
	WorkEngine we = PersistenceUtil.getWorkEngine("WorkEngine");
	WorkFlowMessage tempMessage = new WorkFlowMessage();
	we.initWorkFlowMessage(wfTemplateID.longValue(),tempMessage);
	// Every child variable is written with the index -1.
	Long index = new Long(-1);
	Iterator wfVariables = wfTaskObject.getRows("WF_Task_Variables");
	while(wfVariables.hasNext())
	{
	 Row nextVarRow = (Row)wfVariables.next();
	 Integer seqID = (Integer)nextVarRow.get("SEQUENCE_ID");
	 // SEQUENCE_ID is translated into the name of the child template's variable at that position.
	 String variableName = tempMessage.getVariableName(wfTemplateID,seqID);
	 Long varExpressionID = (Long)nextVarRow.get("EXPRESSION_ID");
	 int expPersonality = wfStruct.getExpressionPersonality(varExpressionID);
	 switch(expPersonality)
	  {
	   case 32 :
		out.log(Level.FINE ,"The Expression in WorkFlow task is a Boolean Expression with ID {0}", new Object[]{varExpressionID});
		boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(varExpressionID,wfStruct,wfContext,context);
		String bName = tempMessage.getNameByID(wfTemplateID);
		tempMessage.setTemplateVariable(bName , variableName , index, booleanValue );
		break;
	 case 33 :
		out.log(Level.FINE ,"The Expression in Workflow task is a String Expression with ID {0}", new Object[]{varExpressionID});
		String result = WorkEngineRuleEvaluator.getStringExpression(varExpressionID,wfContext,wfStruct,context);
		String sName = tempMessage.getNameByID(wfTemplateID);
		tempMessage.setTemplateVariable(sName, variableName, index, result);
		break;
	 case 34 :
		out.log(Level.FINE ,"The Expression in Workflow task is a Numeric Expression with ID {0}", new Object[]{varExpressionID});
		Object objValue = WorkEngineRuleEvaluator.getNumericExpression(varExpressionID,wfContext,wfStruct,context);
		String nName = tempMessage.getNameByID(wfTemplateID);
		// A numeric result keeps its own width, long or int; a value that is neither Long nor
		// Integer is not set.
		if(objValue instanceof Long)
		{
		Long longValue =(Long) objValue;
		tempMessage.setTemplateVariable(nName , variableName , index, longValue.longValue());
		}
		else if(objValue instanceof Integer)
		{
		Integer intValue = (Integer) objValue;
		tempMessage.setTemplateVariable(nName , variableName , index , intValue.intValue());
		}
		break;
	 case 35 :
		out.log(Level.FINE ,"The Expression in Workflow Task Date Expression with ID {0}", new Object[]{varExpressionID});
		Timestamp datResult = WorkEngineRuleEvaluator.getDateExpression(varExpressionID,wfContext,wfStruct,context);
		String dName = tempMessage.getNameByID(wfTemplateID);
		tempMessage.setTemplateVariable(dName, variableName, index, datResult);
		break;
	case 73 :
	 out.log(Level.FINE ,"The Expression in Update Row Task is a Pattern Expression with ID {0}", new Object[]{varExpressionID});
	 String patternResult = WorkEngineRuleEvaluator.getComposedPattern(varExpressionID,wfContext,wfStruct,context);
	 String pName = tempMessage.getNameByID(wfTemplateID);
	 tempMessage.setTemplateVariable(pName, variableName, index, patternResult);
	 break;
	}
       }
       // The returned message supplies the output variables and instance IDs that are copied
       // below.
       WorkFlowMessage returnMessage = we.executeWorkFlow(tempMessage);
       
       fetchWFTaskTemplateVariables(wfContext,returnMessage);

       // The child's own instance ID and each instance ID it recorded are added to the parent
       // message, so instances started further down are tracked at this level as well.
       if(returnMessage.getWorkFlowInstanceID() != null)
       {
       wfContext.getMessage().addWorkFlowInstanceID(new Long(returnMessage.getTemplateID()),returnMessage.getWorkFlowInstanceID());
       }
       Hashtable returnMap = returnMessage.getWorkFlowInstanceMap();
       Enumeration en = returnMap.keys();
       while(en.hasMoreElements())
       {
        Long key = (Long)en.nextElement();
        Long value = (Long)returnMap.get(key);
        wfContext.getMessage().addWorkFlowInstanceID(key,value);
       }
       }
       catch(DataAccessException iio)
       {
        throw new TaskExecutionException(iio);
       }
       catch(WorkFlowExecutionException wexe)
       {
	throw new TaskExecutionException(wexe);
       }
       catch(WorkEngineException wee)
       {
        throw new TaskExecutionException(wee);
       }
       catch(RuleEvaluationException re)
       {
       throw new TaskExecutionException(re);
       }
  break;
	case 98 :
		// Create DataObject template: registers a DataObject variable in the message with the
		// IS_NEW flag and an optional criteria formed from BOOLEAN_EXPRESSION_ID; nothing is read
		// from or written to the database here.
		try {
			Row crRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Cr_DataObj_Task");
			Long templatesID = (Long) crRow.get("TEMPLATE_ID");
			String variableName = (String) crRow.get("VARIABLE_NAME");
			Long booleanExprID = (Long) crRow.get("BOOLEAN_EXPRESSION_ID");
			Boolean isNew = (Boolean) crRow.get("IS_NEW");
			Criteria ct = null;
			if ( booleanExprID != null ) {
				Row booleanExpRow = wfStruct.getBooleanExpressions(booleanExprID);
				ct = CriteriaUtil.formCriteria(booleanExpRow,wfStruct,wfContext,context);
			} 
			wfContext.getMessage().addDataObject(templatesID,variableName,ct,isNew);
		} catch(DataAccessException dae) {
			throw new TaskExecutionException(dae);
		} catch(WorkEngineException we) {
			throw new TaskExecutionException(we);
		} catch(RuleEvaluationException re) {
			throw new TaskExecutionException(re);	
		}
	break;
	case 99 :
		// Commit DataObject template: for a new variable, adds its in-memory DataObject to the
		// database and re-registers the variable as existing. For an existing variable, fetches
		// the stored DataObject by its criteria, merges the pending changes into it and updates
		// it.
		try {
			Row cdo = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Commit_DataObj_Task");
			Long templatesID = (Long) cdo.get("TEMPLATE_ID");
			String variableName = (String) cdo.get("VARIABLE_NAME");
			if ( wfContext.getMessage().isDataObjectNew(templatesID, variableName)) {
				DataObject newDO = wfContext.getMessage().getInMemoryDO(templatesID, variableName);
				// The pending output list is cleared right after the in-memory DataObject is taken
				// and before the add.
				wfContext.getMessage().clearTemplateVariableOutputList(templatesID, variableName);
				DataObject addedDO = PersistenceUtil.getCachedPersistence().add(newDO);
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID,variableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				// The variable is registered again with IS_NEW false and a criteria built from the
				// added DataObject's dominant table row, so later branches here take their
				// existing-variable paths for it.
				Criteria ct = CriteriaUtil.getCriteriaForDominantTable(addedDO, personalityName, templatesID, variableName);
				wfContext.getMessage().addDataObject(templatesID, variableName, ct, new Boolean(false));
			} else {
			    	Criteria ct = wfContext.getMessage().getCriteriaExpression(templatesID, variableName);
			    	Row dataObjRow = wfContext.getMessage().getDataObjectVariable(templatesID,variableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
			    	DataObject resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName, ct);
				// The pending in-memory changes are laid over the fetched DataObject and merged
				// into it, and then a single update writes the result.
				DataObject newDO = wfContext.getMessage().getInMemoryDO(templatesID,variableName, resultant);
				wfContext.getMessage().clearTemplateVariableOutputList(templatesID, variableName);
				resultant.merge(newDO);
				PersistenceUtil.getCachedPersistence().update(resultant);
			}
		} catch(DataAccessException de) {
			throw new TaskExecutionException(de);
		} catch(MetaDataException me) {
			throw new TaskExecutionException(me);
		} catch(WorkEngineException we) {
			throw new TaskExecutionException(we);
		} catch(RemoteException rme) {
			throw new TaskExecutionException(rme);
		}
	break;
	case 101 :
    try{
  // Update DataObject Variable template: for each column entry, in sequence order, evaluates a
  // value and applies it either to the message's in-memory DataObject variable or directly to a
  // fetched database row.
  out.log(Level.FINE ,"The Task with ID {0} is a Create Row Task Template ", new Object[]{taskTemplateID});	

     DataObject updDataObjTaskTemplate  = wfStruct.getUpdDataObjTaskTemplate(taskTemplateID);
     SortedMap sortedDataObjTasks = Collections.synchronizedSortedMap(new TreeMap());
     Iterator ctts = updDataObjTaskTemplate.getRows("Upd_DataObj_Var_Task");
     while(ctts.hasNext())
     {
	  Row curRow = (Row)ctts.next();
	  Integer seqNumber = (Integer) curRow.get("SEQUENCE_NUMBER");
	  sortedDataObjTasks.put(seqNumber,curRow);
     }
     out.log(Level.FINEST,"The Sorted Tasks in Create Row Task is {0}", new Object[]{sortedDataObjTasks});
     
	while(sortedDataObjTasks.size() > 0) {
	
	Object key = sortedDataObjTasks.firstKey();
	Row updVarDO = (Row)sortedDataObjTasks.remove(key);
	Long columnValExpr = (Long) updVarDO.get("VALUE_EXPRESSION_ID");
	// The column row leads to its table row, which gives the table name, the table array index,
	// the owning template and the variable name.
	Row dOVarColumnsTemp = new Row("DataObj_Var_Columns");
	dOVarColumnsTemp.set("DATAOBJ_VAR_COLUMN_ID", updVarDO.get("DATAOBJ_VAR_COLUMN_ID"));
	Row dOVarColumns = wfStruct.getDataObjectVariableColumnsRow(dOVarColumnsTemp);
	String columnName = (String)dOVarColumns.get("COLUMN_NAME");
	Row dOVarTablesTemp = new Row("DataObj_Var_Tables");
	dOVarTablesTemp.set("DATAOBJ_VAR_TABLE_ID", dOVarColumns.get("DATAOBJ_VAR_TABLE_ID"));
	Row dOVarTables = wfStruct.getDataObjectVariableTablesRow(dOVarTablesTemp);
	String updTableName = (String)dOVarTables.get("TABLE_NAME");
	Integer updTableIndex = (Integer) dOVarTables.get("TABLE_ARRAY_INDEX");
	Long updTemplateID = (Long) dOVarTables.get("TEMPLATE_ID");
	String updTemplateName = wfContext.getMessage().getNameByID(updTemplateID);
	String updVariableName = (String)dOVarTables.get("VARIABLE_NAME");
	int updExpPersonality = wfStruct.getExpressionPersonality(columnValExpr);
	 switch(updExpPersonality)  {
	   case 32 :
		out.log(Level.FINE ,"The Expression in Update DataObj Variable task is a Boolean Expression with ID {0}", new Object[]{columnValExpr});
		boolean updBooleanValue = WorkEngineRuleEvaluator.evaluateRule(columnValExpr,wfStruct,wfContext,context);
		// Routing for each type below: the value goes to the message for a new variable, for an
		// existing variable with a criteria and a table index other than -1, or when the fetched
		// DataObject lacks the table. Otherwise the first row of the table is changed and written
		// at once. Without a criteria, a temporary DataObject is used if one is present; if not,
		// all rows of the personality are fetched.
		if(wfContext.getMessage().isDataObjectNew(updTemplateID,updVariableName)){
			wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, new Boolean(updBooleanValue));
		} else {
		DataObject resultant = null;
		Criteria ct = wfContext.getMessage().getCriteriaExpression(updTemplateID,updVariableName);
		if ( ct != null ) {
			if ( updTableIndex.intValue() != -1 ) {
				wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, new Boolean(updBooleanValue));
			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID,updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				 resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);	
				if ( !(resultant.containsTable(updTableName)) ) {
				 	wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, new Boolean(updBooleanValue));
				} else {
					Row theRow = resultant.getFirstRow(updTableName);		
					theRow.set(columnName,new Boolean(updBooleanValue));
					resultant.updateRow(theRow);
					PersistenceUtil.getCachedPersistence().update(resultant);
				}	
			}
		} else {
			// A temporary DataObject, such as the one the DataObject iterator branch stores for
			// its current row, takes precedence when no criteria is set.
			resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
			if ( resultant != null ) {
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, new Boolean(updBooleanValue));
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
 			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				// With no criteria, every DataObject of the personality is fetched, and only the
				// first row of the table is changed.
				ct = null;	
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);				
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, new Boolean(updBooleanValue));
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
			}
		}	
		}		
		break;
	case 33 :
		out.log(Level.FINE ,"The Expression in Update DataObj Variable task is a String Expression with ID {0}", new Object[]{columnValExpr});
		String dResult = WorkEngineRuleEvaluator.getStringExpression(columnValExpr,wfContext,wfStruct,context);
		if(wfContext.getMessage().isDataObjectNew(updTemplateID,updVariableName)){
			wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, dResult);
		} else {
		DataObject resultant = null;
		Criteria ct = wfContext.getMessage().getCriteriaExpression(updTemplateID,updVariableName);
		if ( ct != null ) {
			if ( updTableIndex.intValue() != -1 ) {
				wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, dResult);
			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID,updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);	
				if ( !(resultant.containsTable(updTableName)) ) {
					 wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, dResult);
				} else {
					Row theRow = resultant.getFirstRow(updTableName);		
					theRow.set(columnName,dResult);
					resultant.updateRow(theRow);
					PersistenceUtil.getCachedPersistence().update(resultant);
				}	
			}
		} else {
			resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
			if ( resultant != null ) {
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, dResult);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
 			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				ct = null;	
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);				
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, dResult);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
			}
		}	
		}
		break;
	case 34 :
		out.log(Level.FINE ,"The Expression in Update DataObj Variable task is a Numeric Expression with ID {0}", new Object[]{columnValExpr});
		// A new variable stores a numeric value of any type. The index path and the missing-table
		// path of an existing variable store only Long or Integer results.
		Object dObjValue = WorkEngineRuleEvaluator.getNumericExpression(columnValExpr,wfContext,wfStruct,context);
		if(wfContext.getMessage().isDataObjectNew(updTemplateID, updVariableName)){
			if(dObjValue instanceof Long)	{
				Long longValue = (Long) dObjValue;
				wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,longValue);		
			} else if(dObjValue instanceof Integer) {
				Integer intValue = (Integer) dObjValue;
				wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,intValue);
			} else  {
				wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,dObjValue);
			}
		} else {
		DataObject resultant = null;
		Criteria ct = wfContext.getMessage().getCriteriaExpression(updTemplateID,updVariableName);
		if ( ct != null ) {
			if ( updTableIndex.intValue() != -1 ) {
				if(dObjValue instanceof Long)	{
					Long longValue = (Long) dObjValue;
					wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,longValue);		
				} else if(dObjValue instanceof Integer) {
					Integer intValue = (Integer) dObjValue;
					wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,intValue);
				} 
			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID,updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);	
				if ( !(resultant.containsTable(updTableName)) ) {
				 	if(dObjValue instanceof Long)	{
						Long longValue = (Long) dObjValue;
						wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,longValue);		
					} else if(dObjValue instanceof Integer) {
						Integer intValue = (Integer) dObjValue;
						wfContext.getMessage().setDataObjectVariable(updTemplateName,updVariableName,updTableName,updTableIndex,columnName,intValue);
					} 
				} else {
				Row theRow = resultant.getFirstRow(updTableName);		
				theRow.set(columnName,dObjValue);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
				}	
			}	
		} else {
			resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
			if ( resultant != null ) {
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, dObjValue);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
 			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				ct = null;	
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);				
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, dObjValue);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
			}
		}	
		}
		break;
	case 35 :
		out.log(Level.FINE ,"The Expression in Update DataObj Variable Task is a Date Expression with ID {0}", new Object[]{columnValExpr});
		Date dataObjResult = WorkEngineRuleEvaluator.getDateExpression(columnValExpr,wfContext,wfStruct,context);
		if(wfContext.getMessage().isDataObjectNew(updTemplateID,updVariableName)){
			wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, dataObjResult);
		} else {
		DataObject resultant = null;
		Criteria ct = wfContext.getMessage().getCriteriaExpression(updTemplateID,updVariableName);
		if ( ct != null ) {
			if ( updTableIndex.intValue() != -1 ) {
				wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, dataObjResult);
			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID,updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);	
				if ( !(resultant.containsTable(updTableName)) ) {
					 wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, dataObjResult);
				} else {
					Row theRow = resultant.getFirstRow(updTableName);		
					theRow.set(columnName,dataObjResult);
					resultant.updateRow(theRow);
					PersistenceUtil.getCachedPersistence().update(resultant);
				}	
			}
		} else {
			resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
			if ( resultant != null ) {
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, dataObjResult);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
 			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				ct = null;	
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);				
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, dataObjResult);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
			}
		}
		}
		break;
	case 73 :
	 out.log(Level.FINE ,"The Expression in Update DataObj Task is a Pattern Expression with ID {0}", new Object[]{columnValExpr});
	 String patternObjResult = WorkEngineRuleEvaluator.getComposedPattern(columnValExpr,wfContext,wfStruct,context);
	 if(wfContext.getMessage().isDataObjectNew(updTemplateID,updVariableName)){
			wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, patternObjResult);
		} else {
		DataObject resultant = null;
		Criteria ct = wfContext.getMessage().getCriteriaExpression(updTemplateID,updVariableName);
		if ( ct != null ) {
			if ( updTableIndex.intValue() != -1 ) {
				wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, patternObjResult);
			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID,updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);	
				if ( !(resultant.containsTable(updTableName)) ) {
					wfContext.getMessage().setDataObjectVariable(updTemplateName, updVariableName, updTableName, updTableIndex, columnName, patternObjResult);
				} else {
					Row theRow = resultant.getFirstRow(updTableName);		
					theRow.set(columnName,patternObjResult);
					resultant.updateRow(theRow);
					PersistenceUtil.getCachedPersistence().update(resultant);
				}	
			}
		} else {
			resultant = wfContext.getMessage().getTempDataObject(updTemplateID, updVariableName);
			if ( resultant != null ) {
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, patternObjResult);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
 			} else {
				Row dataObjRow = wfContext.getMessage().getDataObjectVariable(updTemplateID, updVariableName);
				String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
				ct = null;	
				resultant = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);				
				Row theRow = resultant.getFirstRow(updTableName);
				theRow.set(columnName, patternObjResult);
				resultant.updateRow(theRow);
				PersistenceUtil.getCachedPersistence().update(resultant);
			}
		}
		}
		break;
	  }
	}
      } catch(Exception re) {
	re.printStackTrace();
       	throw new TaskExecutionException(re);	
      }
       
   break;	
  case 103 :
   // DataObject Iterator template: loads the input DataObject variable and runs STATEMENT_ID once
   // for each row of its personality's dominant table. Before each pass, that row's DataObject is
   // published as a temporary DataObject under the output template and variable.
   try {
    Row iterDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObj_Task");
    Long inTemplateID = (Long)iterDataObj.get("TEMPLATE_ID");
    String inVariableName = (String)iterDataObj.get("VARIABLE_NAME");
     Long outTemplateID = (Long)iterDataObj.get("OUT_TEMPLATE_ID");
    String outVariableName = (String)iterDataObj.get("OUT_VARIABLE_NAME");
    Long statementID = (Long)iterDataObj.get("STATEMENT_ID"); 
    Row dataObjRow = wfContext.getMessage().getDataObjectVariable(inTemplateID,inVariableName);
    String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
    DataObject iterResult = null;
    
    // Source order: the in-memory DataObject of a new variable, else a fetch by criteria, else an
    // existing temporary DataObject, else every DataObject of the personality.
    if(wfContext.getMessage().isDataObjectNew(inTemplateID,inVariableName))     {
	iterResult = wfContext.getMessage().getInMemoryDO(inTemplateID, inVariableName);	    
    } else {
	 Criteria ct = wfContext.getMessage().getCriteriaExpression(inTemplateID,inVariableName);
	if ( ct != null ) {
		iterResult = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);
	} else {
		iterResult = wfContext.getMessage().getTempDataObject(inTemplateID,inVariableName);
		if ( iterResult == null ) {
			ct=null;
			iterResult = PersistenceUtil.getCachedPersistence().getForPersonality(personalityName,ct);
		}
	}
   }
   List sList = iterResult.getTableNames();
   String dominantTableName =  PersonalityConfigurationUtil.getDominantTableForPersonality(personalityName);
   Iterator its = iterResult.getRows(dominantTableName);
   while( its.hasNext() ) {
    	Row nextsRow = (Row)its.next();
    	// getDataObject builds the DataObject for this dominant row over all tables of the result.
    	DataObject nextObject = iterResult.getDataObject(sList,nextsRow);
	wfContext.getMessage().addTempDataObject(outTemplateID,outVariableName, nextObject);
    	spWfExec.controlWorkFlow(statementID, context.getObjectStore(), context);
    }
   } catch(Exception io) {
        throw new TaskExecutionException(io);
   }
   break;   
  case 104 :
    // Table Iterator template: runs STATEMENT_ID for each row of one table in a DataObject
    // variable, optionally filtered by a criteria formed from BOOLEAN_EXPRESSION_ID.
    try  {
    Row iterTableDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_Table_Task");
    Long iterTemplateID = (Long)iterTableDataObj.get("TEMPLATE_ID");
    String iterVariableName = (String)iterTableDataObj.get("VARIABLE_NAME");
    String iterTableName = (String)iterTableDataObj.get("TABLE_NAME");
    Long iterStatementID = (Long)iterTableDataObj.get("STATEMENT_ID");
    Long iterCritID = (Long)iterTableDataObj.get("BOOLEAN_EXPRESSION_ID");
    Row iterObjRow = wfContext.getMessage().getDataObjectVariable(iterTemplateID,iterVariableName);
    String iterPersonalityName = (String)iterObjRow.get("PERSONALITY_NAME");
    DataObject iterTableResult = null;
    // Searches the temporary DataObject if there is one, and otherwise every DataObject of the
    // personality; this branch does not use the variable's stored criteria.
    iterTableResult = wfContext.getMessage().getTempDataObject(iterTemplateID,iterVariableName);
    if ( iterTableResult == null ) {
        Criteria ct = null;
    	iterTableResult = PersistenceUtil.getCachedPersistence().getForPersonality(iterPersonalityName,ct);
    }	
    Criteria crit = null;
    if ( iterCritID  != null ) {
        Row booleanExprRow = wfStruct.getBooleanExpressions(iterCritID);
	crit = CriteriaUtil.formCriteria(booleanExprRow,wfStruct,wfContext,context);
    }
    DataObject prevIterObject = context.getIteratorDataObject();
    Iterator its = iterTableResult.getRows(iterTableName,crit);
    while ( its.hasNext() ) {
       Row nexttRow = (Row)its.next();
       // The current row is also registered in the message as this variable's temporary table row
       // for the table.
       wfContext.getMessage().addTempTableRowInDO(iterTemplateID,iterVariableName,iterTableName,nexttRow);
       List tempList = new ArrayList();
       tempList.add(iterTableName);
    	DataObject nexttObject = iterTableResult.getDataObject(tempList,nexttRow);
    	// Each pass replaces the iterator object, and the previous one is restored after the loop.
    	context.setIteratorDataObject(nexttObject);
    	spWfExec.controlWorkFlow(iterStatementID, context.getObjectStore(), context);
     }
     context.setIteratorDataObject(prevIterObject);
     
   } catch(Exception io) {
        throw new TaskExecutionException(io);
   }
   break;

  }
}
catch(TaskExecutionException rexe)
{
// Rethrown without another wrapper; the finally block clears taskStatus as well.
taskStatus = false;
throw rexe;
}
catch(DataAccessException ree)
{
taskStatus = false;
throw (new TaskExecutionException(ree));
}
finally
{
taskStatus = false;
}
}
/**
 * Runs the query behind a relation variable and returns the DataObject it reads. The result is
 * null when the personality or view personality is not handled, when the query has no table alias,
 * or when the fetch fails; fetch failures are printed, not thrown.
 */
private Object getResultForRelVars(Long relVarID,WorkFlowStructure wfStruct,WorkFlowContext wfContext,TaskContext context)throws DataAccessException,RuleEvaluationException
{
int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
Object result = null;
switch(relVarPersonality)
 {
   case 36 :
    //Selection or intersection Iteration case :
    Row relVarToView = wfStruct.getSpecificRelVars(relVarID,"Relvars_To_Views");
    Long viewID1      = (Long)relVarToView.get("VIEW_ID");
    int  viewPersonality = wfStruct.getViewsPersonality(viewID1);
    wfStruct.getSpecificViews(viewID1,"Views");
    switch(viewPersonality)
     {
      // A selection view is queried only when the query exists and its first select column names a
      // table alias; a null query gives an empty column list and therefore a null result.
      case 39:
	   SelectQuery query = CriteriaUtil.getQueryForSelection(wfStruct, wfContext, viewID1,null, context);
	   List selectColumns = (query == null) ? new ArrayList() : query.getSelectColumns();
	   String tabName = null;
	   if(selectColumns.size() > 0)
	    {
	     Column col = (Column)selectColumns.get(0);
  	     tabName = col.getTableAlias();
	    }
	  if(tabName != null)
	   {
	    try
	     {
	      result = PersistenceUtil.getCachedPersistence().get(query);
	     }
	    catch(Exception io)
	     {
	      io.printStackTrace();
	     }
	   }
	  break;

       // A projection view follows the same rule: it is queried only when its first select column
       // has a table alias.
       case 41 :
	    SelectQuery outQuery = CriteriaUtil.getQueryForProjection(wfStruct, wfContext, viewID1, null, context);
            List selectedColumns = outQuery.getSelectColumns();
            String tabsName = null;
            if(selectedColumns.size() > 0)
            {
             Column cols = (Column)selectedColumns.get(0);
             tabsName = cols.getTableAlias();
            }
	   if(tabsName != null)
	    {
	     try
	      {
	       result = PersistenceUtil.getCachedPersistence().get(outQuery);
	      }
	     catch(Exception io)
	      {
	       io.printStackTrace();
	       }
	    }
	    break;

       default :
	return null;
	}
      break;
  case 37 :
   //representation
   Row relVarToTable = wfStruct.getSpecificRelVars(relVarID,"Relvars_To_Tables");
   String tableName  = (String)relVarToTable.get("TABLE_NAME");
   // Table relation variable: selects every column of the table through the * column and fetches
   // the result.
   SelectQuery query1 = new SelectQueryImpl(Table.getTable(tableName));
   Column cc  = Column.getColumn(tableName,"*");
   query1.addSelectColumn(cc);
   try
    {
     result = PersistenceUtil.getCachedPersistence().get(query1);
    }
   catch(Exception io)
    {
     io.printStackTrace();
     }
    break;
   default :
    return null;
 }
return result;
 }
/**
 * Asks the running task to stop, waits for executeTask to finish, then clears globalStatus so the
 * running concatenated and collection loops end. Exceptions are printed and swallowed rather than
 * thrown, so the caller cannot tell whether stopping worked.
 */
public void stopTask() throws TaskExecutionException
{
try
 {
  Object currentTask = currentTaskList.get("CURRENTTASK");
  // When no task is registered under "CURRENTTASK" there is nothing to wait for, so globalStatus
  // is cleared at once and the method returns.
  if(currentTask == null)
  {
    globalStatus = false;
    return;
  }
  // A Task is told to stop; an ExceptionTask is only recognised, and no call is made on it.
  if(currentTask instanceof Task)
   {
    Task curt = (Task)currentTask;
    curt.stopTask();
   }
 else if ( currentTask instanceof ExceptionTask )
   {
   ExceptionTask excTask = (ExceptionTask)currentTask;
   }
  long currentTaskWaitTime = ((Long)currentTaskTemplateRow.get("WAIT_TIME")).longValue();
  // Waits in one-second sleeps while taskStatus stays true, at most WAIT_TIME divided by 1000
  // times. For example, 3500 ms allows at most 3 sleeps, and anything under 1000 ms allows none.
  long wait = currentTaskWaitTime/1000;
  while(taskStatus && (wait > 0))
   {
    try
     {
      Thread.sleep(1000);
      // An interrupted or failed sleep still counts one step in both paths, so the wait always
      // stays bounded.
      wait--;
     }
    catch(Exception io)
     {
      io.printStackTrace();
      wait--;
     }
   }
  globalStatus = false;
 }
catch(Exception io)
 {
  io.printStackTrace();
 }
}

/**
 * Maps SEQUENCE_NUMBER to STATEMENT_ID for every Concat_Task_List row; a repeated number keeps the
 * last statement read.
 */
private Hashtable getConcatenatedStatementList(DataObject ccTaskTemplate) throws DataAccessException
{
Hashtable sortedTable = new Hashtable();
Iterator it = ccTaskTemplate.getRows("Concat_Task_List");
while(it.hasNext())
 {
  Row nextRow = (Row)it.next();
  Integer sequenceNumber = (Integer)nextRow.get("SEQUENCE_NUMBER");
  Long statementID = (Long)nextRow.get("STATEMENT_ID");
  sortedTable.put(sequenceNumber,statementID);
 }
return  sortedTable;
 }
/**
 * Builds one row per table from the attribute map and adds all the rows in a single call, handling
 * tables in tableNameList order. addForeignKey fills a WENULL attribute from the first row of its
 * master table, so the master table must appear earlier in the list. For example, with Parent at
 * sequence 1 and Child at sequence 2, Child's foreign key copies Parent's referenced column value.
 */
private void addObject(TaskContext context,List tableNameList,Hashtable attributeMap,WorkFlowStructure wfStruct) throws TaskExecutionException
{
out.log(Level.FINE,"Into Add object ");
try
{
HashMap addMap = new HashMap();
Iterator it = tableNameList.iterator();
while(it.hasNext())
 {
  String tableName = (String) it.next();
  Hashtable attributeValueMap = (Hashtable)attributeMap.get(tableName);
  Enumeration en = attributeValueMap.keys();
  while(en.hasMoreElements())
   {
    String attribute = (String)en.nextElement();
    Object value = attributeValueMap.get(attribute);
    // Each table's DataObject is kept in addMap, so every attribute of a table lands on the same
    // first row.
    DataObject dob = (DataObject)addMap.get(tableName);
    Row myRow = null;
    if(dob != null)
     {
      myRow = dob.getFirstRow(tableName);
     }
    else
     {
       dob = PersistenceUtil.getCachedPersistence().constructDataObject();
     }
    if(myRow == null)
     {
      myRow = new Row(tableName);
      dob.addRow(myRow);
     }
    // Compared by reference: the WENULL literal stored by executeTask is the same interned string
    // and matches, whereas a computed string equal to WENULL would be set as an ordinary value.
    if(value != "WENULL")
     {
      myRow.set(attribute,value);
      dob.updateRow(myRow);
     }
    else
     {
       addForeignKey(addMap,tableName,attribute,myRow);
       dob.updateRow(myRow);
     }
    addMap.put(tableName,dob);
   }
  }
 // The per-table DataObjects are merged in list order into one DataObject, so a single add writes
 // every row together.
 DataObject addObject = PersistenceUtil.getCachedPersistence().constructDataObject();
 Iterator nextITT = tableNameList.iterator();
 while(nextITT.hasNext())
   {
    String tableName = (String)nextITT.next();
    DataObject nextDO = (DataObject)addMap.get(tableName);
    if(nextDO != null)
    {
    addObject.merge(nextDO);
    }
   }
  out.log(Level.FINEST,"The Row to be added is {0}", new Object[]{addObject});
  PersistenceUtil.getCachedPersistence().add(addObject);
  
}
catch(Exception re)
 {
  re.printStackTrace();
  throw new TaskExecutionException(re);
 }

}
/**
 * Deletes rows of tableName that are reachable from the iterator object and from all views. Rows
 * of the same table are deleted directly; rows of other tables are followed with chasePointer, and
 * the first row found in tableName is deleted.
 */
private void deleteObject(TaskContext context, String tableName,WorkFlowStructure wfStruct) throws TaskExecutionException
{
out.log(Level.FINE,"Into Delete object ");
try
{
DataObject obj = null;
 if((obj = context.getIteratorDataObject()) != null)
  {
   List s = obj.getTableNames();
   // Only the first table of the iterator object is considered.
   String tabName = (String) s.get(0);
   Iterator it = obj.getRows(tabName);
   while(it.hasNext())
    {
     Row itRow = (Row) it.next();
     if(itRow != null)
      {
       // Table names are compared ignoring case, here and in the views loop below.
       if (tabName.equalsIgnoreCase(tableName) && (itRow != null))
        {

          PersistenceUtil.getCachedPersistence().delete(itRow);

         }
        else
        {
         DataObject tempObject = PersistenceUtil.getCachedPersistence().constructDataObject();
         tempObject.addRow(itRow);
	 DataObject resultObject = WorkEngineRuleEvaluator.chasePointer(tabName,tableName,wfStruct,tempObject);
	 if(resultObject != null)
	  {
	   Row resultRow = resultObject.getFirstRow(tableName);
           out.log(Level.FINE,"The Row to be Deleted from iterator object is {0} ",new Object[]{resultRow});
	   if(resultRow != null)
	    {
             PersistenceUtil.getCachedPersistence().delete(resultRow);
	    }
	  }
       }
     }
   }
 }
        // The views are processed whether or not an iterator object exists, so the same row may be
        // reached both ways.
        DataObject views = context.getAllViews();
 	List tNameList = views.getTableNames();
         Iterator its = tNameList.iterator();
         while(its.hasNext())
          {
           String originTableName = (String)its.next();
	    Iterator itss = views.getRows(originTableName);
             while(itss.hasNext())
              {
               Row itRow = (Row)itss.next();
               if(originTableName.equalsIgnoreCase(tableName))
                {
		  out.log(Level.FINE,"The Row to be Deleted from Views is {0} ",new Object[]{itRow});		  
                  PersistenceUtil.getCachedPersistence().delete(itRow);
                }
               else
                {
                 DataObject tempObject = PersistenceUtil.getCachedPersistence().constructDataObject();
                 tempObject.addRow(itRow);
                 DataObject temp = WorkEngineRuleEvaluator.chasePointer(originTableName,tableName,wfStruct,tempObject);
		  if(temp != null)
		    {
		      Row tempRow = temp.getFirstRow(tableName);
		       if(tempRow != null)
		        {
			  out.log(Level.FINE,"The Row to be Deleted from Views is {0} ",new Object[]{tempRow});		  
		          PersistenceUtil.getCachedPersistence().delete(tempRow);
                	}
		    }
               }
		
              }
          }
  }
catch(Exception re)
{
 re.printStackTrace();
 throw new TaskExecutionException(re);
}
 }

/**
 * Applies each table's attribute values to existing rows and writes them all in one update. A
 * table's first attribute decides which rows are touched, taken from the iterator object and all
 * views either directly or through chasePointer, and those rows are cached in updateMap. Every
 * later attribute of that table is applied to all the cached rows.
 */
private void updateObject(TaskContext context,List tableNameList,Hashtable attributeMap,WorkFlowStructure wfStruct) throws TaskExecutionException
{
out.log(Level.FINE,"Into Update object ");
try
{
HashMap updateMap = new HashMap();
Iterator it = tableNameList.iterator();
while(it.hasNext())
 {
  String tableName = (String) it.next();
  Hashtable attributeValueMap = (Hashtable)attributeMap.get(tableName);
  Enumeration en = attributeValueMap.keys();
  while(en.hasMoreElements())
   {
    String attribute = (String)en.nextElement();
    Object value = attributeValueMap.get(attribute);
    DataObject obj = null;
    // Once a table has a cached DataObject, later attributes update all of its rows without
    // consulting the iterator object or the views again.
    DataObject objTemp = (DataObject)updateMap.get(tableName);
    if(objTemp != null)
     {
      Iterator itt = objTemp.getRows(tableName);
         while(itt.hasNext())
          {

           Row itRow = (Row)itt.next();
	   // On this path both null and the WENULL marker trigger a foreign key copy from the cached
	   // DataObject's master row.
	   if(value == null || value == "WENULL")
            {
             updateForeignKey(objTemp,tableName,attribute,itRow);
            }

           else
	    {
 	      itRow.set(attribute, value);
	    }
	   objTemp.updateRow(itRow);
           out.log(Level.FINE,"The Row to be updated which is already present {0}",new Object[]{itRow});		  
           updateMap.put(tableName,objTemp);
          }
      }
    else
    {
     // Rows from every table of the iterator object are used: matching rows are changed in place,
     // and other rows are followed to tableName rows with chasePointer and merged into the cache.
     if((obj = context.getIteratorDataObject()) != null)
      {
       List s = obj.getTableNames();
        Iterator nextIT = s.iterator();
        while(nextIT.hasNext())
         {
          String tabName = (String) nextIT.next();
          Iterator itk = obj.getRows(tabName);
          while(itk.hasNext())
           {
            Row itRow = (Row) itk.next();
            if(tabName.equalsIgnoreCase(tableName))
             {
              if(value != "WENULL")
               {
 	        itRow.set(attribute, value);
               }
             else
              {
               updateForeignKey(obj,tableName,attribute,itRow);
              }
             obj.updateRow(itRow);
	     out.log(Level.FINE,"The Row to be updated which is a iterator object is {0}",new Object[]{itRow});
	     updateMap.put(tableName,obj);		   
             }
            else
             {
              DataObject tempObject = PersistenceUtil.getCachedPersistence().constructDataObject();
              tempObject.addRow(itRow);
	      DataObject resultObject = WorkEngineRuleEvaluator.chasePointer(tabName,tableName,wfStruct,tempObject);
	      if(resultObject != null)
	       {
 	         Row resultRow = resultObject.getFirstRow(tableName);
		  out.log(Level.FINE,"The Row to be updated which is got from chasing pointer from interator object {0}",new Object[] {resultRow});
	         if(resultRow != null)
	          {
	           if(value != "WENULL")
                    {
  	             resultRow.set(attribute, value);
                    }
                   else
                    {
                     updateForeignKey(obj,tableName,attribute,resultRow);
                    }
                    resultObject.updateRow(resultRow);
                    if (updateMap.containsKey(tableName))
                      {
                       DataObject oldObject = (DataObject)updateMap.get(tableName);
                       oldObject.merge(resultObject);
                       updateMap.put(tableName,oldObject);
                      }
                    else
                     {
                      updateMap.put(tableName,resultObject);
                     }
                  }
               }
            }
          }
      }
    }
 // In this branch the views are processed after the iterator object too, and their matching or
 // reached rows are added to the same cache entry.
 out.log(Level.FINEST,"The View is not a Iterator Object ");
 DataObject views = context.getAllViews();
 List tNameList = views.getTableNames();
         Iterator its = tNameList.iterator();
         while(its.hasNext())
          {
           String originTableName = (String)its.next();
	    Iterator itts = views.getRows(originTableName);
             while(itts.hasNext())
              {
               Row itRow = (Row)itts.next();
               List s = new ArrayList();
               s.add(tableName);
               // The DataObject for this row over tableName is built before the branch, but it is
               // used only when the view's table itself matches.
               DataObject resultObject = views.getDataObject(s,itRow);
               if(originTableName.equalsIgnoreCase(tableName))
                {
                 if(value != "WENULL")
                  {
 	           itRow.set(attribute, value);
                  }
                 else
                  {
                   updateForeignKey(views,tableName,attribute,itRow);
                  }
                  resultObject.updateRow(itRow);
                  if(updateMap.containsKey(tableName))
                   {
                    DataObject oldObject = (DataObject)updateMap.get(tableName);
                    oldObject.merge(resultObject);
                    updateMap.put(tableName,oldObject);
                   }
                 else
                  {
                   updateMap.put(tableName,resultObject);
                  }
                }
               else
                {
                 DataObject tempObject = PersistenceUtil.getCachedPersistence().constructDataObject();
                 tempObject.addRow(itRow);
                  DataObject temp = WorkEngineRuleEvaluator.chasePointer(originTableName,tableName,wfStruct,tempObject);
		   if(temp != null)
		    {
		     itRow = temp.getFirstRow(tableName);
		      if(value != "WENULL")
                       {
	 	        itRow.set(attribute, value);
                       }
                      else
                       {
                        updateForeignKey(views,tableName,attribute,itRow);
                       }
		      temp.updateRow(itRow);
                      if (updateMap.containsKey(tableName))
                       {
                        DataObject oldObject = (DataObject)updateMap.get(tableName);
                        oldObject.merge(temp);
                        updateMap.put(tableName,oldObject);
                       }
                      else
                       {
                        updateMap.put(tableName,temp);
                       }
		    }
	       }
              }

          }
       }
    }
   }
  // The cached DataObjects are merged in table-list order and written with a single update.
  DataObject updateObject = PersistenceUtil.getCachedPersistence().constructDataObject();
 Iterator nextIT = tableNameList.iterator();
 while(nextIT.hasNext())
   {
    String tableName = (String)nextIT.next();
    DataObject nextDO = (DataObject)updateMap.get(tableName);
    if(nextDO != null)
    {
    updateObject.merge(nextDO);
    }
   }
  PersistenceUtil.getCachedPersistence().update(updateObject);
  
}
catch(Exception re)
 {
  re.printStackTrace();
  throw new TaskExecutionException(re);
 }

}
/**
 * Reads the task template variable CollectionName; templateID plays no part in the lookup.
 */
private String getCollectionName(Long templateID,TaskContext context)
    throws DataAccessException {

  String tvarName = "CollectionName";
  String variableValue = (String)(context.getTaskTemplateVariable(tvarName));
  return variableValue;

}
private String getCollectionObjectName(Long templateID,TaskContext context)
    throws DataAccessException {

  String tvarName = "CollectionObjectName";
  String variableValue = (String)(context.getTaskTemplateVariable(tvarName));
  return variableValue;

}
/**
 * Any failure, including an object of another type stored under that name, is wrapped in
 * TaskExecutionException.
 */
private Collection getCollection(TaskContext context,String collName)
      throws DataAccessException,TaskExecutionException  {

    ObjectStore oStore = context.getObjectStore();
    try{
     	Collection coll = ( Collection )oStore.getObject(collName);
        return coll;
    }
    catch(Exception io){
    	throw new TaskExecutionException("Error when getting the Collection ",io);
    }


}
private String getBreakCondition(Long templateID,TaskContext context)
    throws DataAccessException {

  String tvarName = "BreakCondition";
  String variableValue = (String)(context.getTaskTemplateVariable(tvarName));
  return variableValue;

}
/**
 * Sets attribute on itRow from the first master-table row in loopObj, using a foreign key whose
 * local column matches attribute ignoring case. It returns after the first copy, and it leaves the
 * attribute unchanged when no key matches or loopObj has no master row.
 */
private void updateForeignKey(DataObject loopObj,String tableName,String attribute,Row itRow)throws MetaDataException,DataAccessException
{
 out.log(Level.FINEST,"Updating Foreign Key value for attribute {0} ",new Object[]{attribute});
 TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
 List fkList = td.getForeignKeyList();
 Iterator fks = fkList.iterator();
 while(fks.hasNext())
 {
   ForeignKeyDefinition fkd = (ForeignKeyDefinition) fks.next();
   List fkColumnList = fkd.getForeignKeyColumns();
   Iterator fkss = fkColumnList.iterator();
   while(fkss.hasNext())
    {
     ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) fkss.next();
     ColumnDefinition localCD = fkcd.getLocalColumnDefinition();
     String columnName = localCD.getColumnName();
     if(columnName.equalsIgnoreCase(attribute))
      {
       ColumnDefinition refCD = fkcd.getReferencedColumnDefinition();
       String refColumnName = refCD.getColumnName();
       String masterTableName = fkd.getMasterTableName();
        if(loopObj != null)
         {
          Row nextRow = loopObj.getFirstRow(masterTableName);
           if(nextRow != null)
            {
             itRow.set(attribute,nextRow.get(refColumnName));
             return;
            }
         }
      }
     }
 }
}
/**
 * Same lookup as updateForeignKey, except that the master row comes from the DataObject built for
 * the master table in addMap, so the copy succeeds only when that table was processed earlier.
 */
private void addForeignKey(HashMap addMap,String tableName,String attribute,Row itRow)throws MetaDataException,DataAccessException,RemoteException
{
 out.log(Level.FINEST,"Adding Foreign Key value for attribute {0} ",new Object[]{attribute});
 TableDefinition td = MetaDataUtil.getTableDefinitionByName(tableName);
 List fkList = td.getForeignKeyList();
if(fkList  != null && fkList.size() > 0 )
{
 Iterator fks = fkList.iterator();
 while(fks.hasNext())
 {
   ForeignKeyDefinition fkd = (ForeignKeyDefinition) fks.next();
   List fkColumnList = fkd.getForeignKeyColumns();
   Iterator fkss = fkColumnList.iterator();
   while(fkss.hasNext())
    {
     ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) fkss.next();
     ColumnDefinition localCD = fkcd.getLocalColumnDefinition();
     String columnName = localCD.getColumnName();
     if(columnName.equalsIgnoreCase(attribute))
      {
       ColumnDefinition refCD = fkcd.getReferencedColumnDefinition();
       String refColumnName = refCD.getColumnName();
       String masterTableName = fkd.getMasterTableName();
       DataObject resultObject = (DataObject)addMap.get(masterTableName);
        if(resultObject != null)
         {
          Row nextRow = resultObject.getFirstRow(masterTableName);
           if(nextRow != null)
            {
             itRow.set(attribute,nextRow.get(refColumnName));
             return;
            }
         }
      }
     }
    }
   }
  else
   {
    Row newRow = new Row(tableName);
    DataObject newObject = PersistenceUtil.getCachedPersistence().constructDataObject();
    newObject.addRow(newRow);
    addMap.put(tableName,newRow);
   }

 }
/**
 * Fills both tables keyed by SEQUENCE_NUMBER: type 0 with an expression ID, type 1 with a relation
 * variable ID. Relation variables are read second, so where they share a sequence number with an
 * expression they replace its entry.
 */
private void sortPrintTaskSeq(DataObject printTask, Hashtable typeTable, Hashtable printTable) throws DataAccessException {
Iterator it = printTask.getRows("Print_Task_Expr");
while(it.hasNext()) {
   Row nextRow = (Row) it.next();
   Integer sequenceNumber = (Integer)nextRow.get("SEQUENCE_NUMBER");
   Long expressionID = (Long) nextRow.get("EXPRESSION_ID");
   typeTable.put(sequenceNumber, new Integer(0));
   printTable.put(sequenceNumber, expressionID);
 }
 Iterator itt = printTask.getRows("Print_Task_Relvar");
 while(itt.hasNext()) {
   Row relvarRow = (Row)itt.next();
   Integer seqNo = (Integer)relvarRow.get("SEQUENCE_NUMBER");
   Long relVarID = (Long)relvarRow.get("RELVAR_ID");
   printTable.put(seqNo,relVarID);
   typeTable.put(seqNo,new Integer(1));
 }
}

/**
 * Returns the ID stored for sequenceNo, or null when the number is absent or the table is null.
 */
private Long getPrintToLog(Hashtable table, int sequenceNo) {
 Integer sequenceNumber = new Integer(sequenceNo);
 if ( table != null ){
 	if(table.containsKey(sequenceNumber)){
		Long id = (Long)table.get(sequenceNumber);	
		return  id;
         }
   return null;
  }
 return null;
}

/**
 * Returns the statement stored for sequenceNo, or null when the number is absent or the list is
 * null.
 */
private Long getStatementToConcatenateBySeqNo(Hashtable taskList,int sequenceNo)
{
  Integer sequenceNo1 = new Integer(sequenceNo);
  if(taskList != null)
   {
    if(taskList.containsKey(sequenceNo1))
     {
      Long statementID = (Long)taskList.get(sequenceNo1);
      return statementID;
     }
    return null;
   }
  else
   return null;
}
/**
 * Evaluates an expression into its string form for the print log: booleans as true or false, Long
 * and Integer numbers as decimal digits (an Integer 7 gives "7"), dates through toString, and
 * string expressions through the string evaluator. An unknown personality gives null, and any
 * failure is rethrown wrapped in RuleEvaluationException.
 */
public static Object evaluateExpression(Long expressionID, WorkFlowStructure wfStruct,WorkFlowContext wfContext,TaskContext taskContext)	throws RuleEvaluationException {
	int expPersonality = wfStruct.getExpressionPersonality(expressionID);
	try {
		switch(expPersonality) {
		case 32 :
			out.log(Level.FINE,"The Expression in Update Template Variable task is a Boolean Expression with ID {0}", new Object[]{expressionID});
			boolean booleanValue = WorkEngineRuleEvaluator.evaluateRule(expressionID,wfStruct,wfContext,taskContext);
			return String.valueOf(booleanValue);
		case 33 :
			break;
		case 34 :
			out.log(Level.FINE,"The Expression in Update Template Variable task is a Numeric Expression with ID {0}", new Object[]{expressionID});
    			Object objValue = WorkEngineRuleEvaluator.getNumericExpression(expressionID,wfContext,wfStruct,taskContext);
			if(objValue instanceof Long)
			{
			Long longValue =(Long) objValue;
			return String.valueOf(longValue.longValue());
			}
			else if(objValue instanceof Integer)
			{
			Integer intValue = (Integer) objValue;
			return String.valueOf(intValue.intValue());
			}
			break;
		case 35 :
			out.log(Level.FINE,"The Expression in Create Row Task is a Date Expression with ID {0}", new Object[]{expressionID});
			Date datResult = WorkEngineRuleEvaluator.getDateExpression(expressionID,wfContext,wfStruct,taskContext);
			// A null date result raises an exception here, and the catch below wraps it.
			return datResult.toString();
		default :
			return null;
		}
		// string expressions, and numeric ones that are neither Long nor Integer, are evaluated as strings
		out.log(Level.FINE,"The Expression in Update Template Variable task is a String Expression with ID {0}", new Object[]{expressionID});
		String result = WorkEngineRuleEvaluator.getStringExpression(expressionID,wfContext,wfStruct,taskContext);
		return result;
	} catch(Exception re) {
		re.printStackTrace();
		throw new RuleEvaluationException(re);
	}	
}
/**
 * Copies each output template variable of the executed child workflow from its returned message
 * into this workflow's message, keeping the template ID and variable name.
 */
public void fetchWFTaskTemplateVariables(WorkFlowContext wfContext, WorkFlowMessage message) throws DataAccessException {
	Iterator itr = PersistenceUtil.getOut_Template_Vars(new Long(message.getTemplateID()));
	while(itr.hasNext()) {
		Row row = (Row) itr.next();
		Long templateID = (Long) row.get("TEMPLATE_ID");
		String variableName = (String) row.get("VARIABLE_NAME");
		Object value = message.getTemplateData(templateID, variableName);
		wfContext.getMessage().setWFTaskTemplateVariable(templateID, variableName, value);
	}
}
}
