/*
 * Holds the state one task sees while it runs: the object store, the workflow and task view
 * tables, a transient view, and the templateList DataObject that carries Instance_Data and
 * Task_Instances rows. The constructor merges the workflow views, then the transient view, then
 * the task views into a single globalView. Variable lookups and start or finish time updates
 * search templateList by the instance and template IDs, so those IDs must be set through their
 * setters before these methods are called. Iterator values for collections are kept in a two-level
 * table, keyed first by task ID and then by variable name.
 */
package com.adventnet.workengine.task.internal;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/** 
 * Represents the TaskContext that holds the information about the TaskObject
 * The information include Variables Specific to the Task. <br>
 * These Variables are persisted in the Instance_Data Table
 * 
 */
public class TaskContext {

  private ObjectStore objectStore = null;
  private DataObject templateList = null;
  private Object instanceID = null;
  private Object wfInstanceID = null;
  private Hashtable taskView = null;
  private Hashtable wfView = null;
  private DataObject globalView = null;
  private DataObject iteratorRow = null;
  private DataObject transientView = null;
  private Long templateID = null;
  private Long wfTemplateID = null;
  /**
   * Maps a task ID to a Hashtable of variable name to DataObject; it starts empty, so
   * getCollIteratorDataObject returns null instead of failing before anything is set.
   */
  private Hashtable collView = new Hashtable ();
  private WorkFlowMessage message = null ;  

  /**
   * Constructor which initializes the TaskContext for execution.
   *
   * (This is for Internal Use Only) 
   */
  public TaskContext (ObjectStore store, Hashtable workFlowView,
                      Hashtable taskView, DataObject transientView,
                      DataObject templateList) throws DataAccessException {
    this.objectStore = store;

    this.taskView = taskView;
    this.wfView = workFlowView;
    

    this.transientView = transientView;
	
    this.templateList = templateList;
	
    // globalView is always a new DataObject, so merging into it never changes the DataObjects the
    // caller passed in as the workflow or transient view.
    this.globalView = PersistenceUtil.getPersistence ().constructDataObject (); 

    if (this.wfView != null) {
      this.globalView.merge (convertHashtable (this.wfView));
    }

    if (this.transientView != null) {
      this.globalView.merge (this.transientView);	
    }

    if (this.taskView != null) {

      DataObject dob = convertHashtable (this.taskView);
      // Only the first table name of the merged task view is checked; when globalView already
      // holds that table, the row returned by getRow is deleted before the merge, so the task's
      // own row replaces the workflow or transient row for that table.
      String tblName = dob.getTableNames().isEmpty() ? null : (String) dob.getTableNames().get(0);  
      if (tblName != null && this.globalView.containsTable (tblName)) {
        Row tempRow =  this.globalView.getRow (tblName);
        this.globalView.deleteRow (tempRow);
        this.globalView.merge (dob);
      }
      else {
        this.globalView.merge (dob);
      }
    }
  }

  /** For internal use */
  public void setTaskTemplateID (Long tempID) {
    this.templateID = tempID;
  }

  public Long getTaskTemplateID () {
    return this.templateID;
  }

  /** For internal use */
  public void setWorkFlowTemplateID (Long tempID) {
    this.wfTemplateID = tempID;
  }

  /** For internal use */
  public Long getWorkFlowTemplateID () {
    return this.wfTemplateID;
  }

  /** For internal use */
  public void setIteratorDataObject (DataObject tempDataObject) {
    this.iteratorRow = tempDataObject;
  }

  /** For internal use */
  public DataObject getIteratorDataObject () {
    return this.iteratorRow;
  }

  /** For internal use */
  public void setCollectionHash (Hashtable tempHash) {
    this.collView = tempHash;
  }

  /** For internal use */
  public Hashtable getCollectionHash () {
    return this.collView;
  }

  /** For internal use */
  public void setCollIteratorDataObject (Long taskID, String varName, DataObject tempDataObject) {
     
    // With no table yet for this task ID, a new one is created; the put that follows stores it in
    // both cases. Setting variable x twice for task 5 leaves one entry, holding the second
    // DataObject.
    Hashtable collVarHash = (Hashtable) this.collView.get (taskID);
    if (collVarHash != null) {
      collVarHash.put (varName, tempDataObject);
    }
    else {
      
      collVarHash = new Hashtable (); 
      collVarHash.put (varName, tempDataObject);
    }

    this.collView.put (taskID, collVarHash);
  }

  /** For internal use */
  public DataObject getCollIteratorDataObject (Long taskID, String varName) {
      
    // Returns null both when the task ID has no table and when the variable name is absent from
    // it.
    Hashtable colVarhash = (Hashtable) this.collView.get (taskID);
    if ( colVarhash != null) {
      DataObject collVar = (DataObject) colVarhash.get (varName);
      return collVar;
    }
    return null;
  }

  /** For internal use */
  public void setInstanceID (Object instanceID) {
    this.instanceID = instanceID;
  }

  /** To return the Task Instance ID  */
  public Object getInstanceID () {
    return this.instanceID;
  }

  /** For internal use */
  public void setWorkFlowInstanceID (Object instanceID) {
    this.wfInstanceID = instanceID;
  }

  /** To return the WorkFlow Instance ID */
  public Object getWorkFlowInstanceID () {
    return this.wfInstanceID;
  }
	
  public ObjectStore getObjectStore () {
    return this.objectStore;
  }

  public Hashtable getAllTaskViews () {
 
    // Both branches return the field itself, so this returns null exactly when no task views were
    // passed in.
    if (this.taskView != null) {
      return this.taskView;
    }
    return null;
  }

  public Hashtable getAllWorkFlowViews () {

    if (this.wfView != null) {
      return this.wfView;
    }
    return null;
  }

  /**
   * Returns the All the Views associated with this particular Task
   * It contains both TaskViews and WorkFlowViews
   */
  public DataObject getAllViews () {

    if (this.globalView != null) {
      return this.globalView;
    }
    return null;
  }

  public Object getWorkFlowTemplateVariable (String key) throws DataAccessException {
    // The Row acts only as a match pattern on the workflow instance ID, workflow template ID and
    // variable name; null is returned when no Instance_Data row matches.
    Row r = new Row ("Instance_Data");
    r.set ("INSTANCE_ID", this.wfInstanceID);
    r.set ("TEMPLATE_ID", this.wfTemplateID);
    r.set ("VARIABLE_NAME", key);
    Row returnRow = (Row) this.templateList.getFirstRow ("Instance_Data",r);
    if (returnRow == null) {
      return null;
    }
    return returnRow.get ("VARIABLE_VALUE");    
  }

  public void updateFinishTime () throws DataAccessException {
    // Finds this task's row by TASK_INSTANCE_ID and stamps FINISH_TIME with the current time in
    // templateList; if no row matches, nothing changes and no error is raised.
    Row r = new Row ("Task_Instances");
    r.set ("TASK_INSTANCE_ID", this.instanceID);
    Row taskInstRow = (Row) this.templateList.getFirstRow ("Task_Instances",r);
    if (taskInstRow != null) {
      taskInstRow.set ( "FINISH_TIME", new Timestamp(System.currentTimeMillis() ) );
      this.templateList.updateRow (taskInstRow);
    }
  }

  public void updateStartTime () throws DataAccessException {
    Row r = new Row ("Task_Instances");
    r.set ("TASK_INSTANCE_ID", this.instanceID);
    Row taskInstRow = (Row) this.templateList.getFirstRow ("Task_Instances",r);
    if (taskInstRow != null) {
      taskInstRow.set ( "START_TIME", new Timestamp(System.currentTimeMillis() ) );
      this.templateList.updateRow (taskInstRow);
    }
  }


  /**
   * Returns the Variable value saved in the Instance Data
   * corresponding to the Task.
   */
  public Object getTaskTemplateVariable (String key) throws DataAccessException {

    // Same lookup as the workflow variable, but on the task's instance and template IDs; if
    // several rows match, the value of the first row from the iterator is returned.
    Row r = new Row ("Instance_Data");
    r.set ("INSTANCE_ID", this.instanceID);
    r.set ("TEMPLATE_ID", this.templateID);
    r.set ("VARIABLE_NAME", key);  

    Iterator it  = this.templateList.getRows ("Instance_Data",r);
    if (it.hasNext()) {
      Row returnRow = (Row) it.next();
      return returnRow.get ("VARIABLE_VALUE");
    }
    return null;
  }
  
  /**
   * Merges every value of the table into one new DataObject; each value must be a DataObject or
   * the cast fails, and a null table yields an empty DataObject.
   */
  private DataObject convertHashtable (Hashtable hs) throws DataAccessException {

    DataObject dob = null;

    dob = PersistenceUtil.getPersistence().constructDataObject ();

    if (hs != null) {
      Enumeration en = hs.elements();

      while (en.hasMoreElements ()) {

        DataObject nextDob = (DataObject) en.nextElement ();
        dob.merge (nextDob);
      }
    }
    return dob;
  }

  private DataObject getTransientView () throws DataAccessException {

    return this.transientView;
  }

  public WorkFlowMessage getMessage () {
	
    return this.message;
  }

  public void setMessage (WorkFlowMessage msg) {
			
    this.message = msg;
  }
}
