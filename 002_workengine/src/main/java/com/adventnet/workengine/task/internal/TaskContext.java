/*
 * Carries the state one task sees while running: the object store, task and workflow instance and
 * template ids, iterator and constant data, and several views. The constructor merges every
 * DataObject in the task view table, then every one in the workflow view table, then the transient
 * view, into one globalView returned by getAllViews. Variable lookups and start and finish stamps
 * work on the templateList DataObject, matching rows by the ids held here, so the ids must be set
 * before those calls since all start null.
 */
package com.adventnet.workengine.task.internal;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.util.PersistenceUtil;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class TaskContext {
	private ObjectStore objectStore = null;
	private DataObject templateList = null;
	private Object instanceID = null;
	private Object wfInstanceID = null;
	/**
	 * Its values must be DataObjects, because convertHashtable casts each element to DataObject.
	 */
	private Hashtable taskView = null;
	private Hashtable wfView = null;
	private DataObject globalView = null;
	private DataObject iteratorRow=null;
	private DataObject taskConstants = null;
	private DataObject transientView = null;
	private Long templateID = null;
	private Long wfTemplateID = null;

        public TaskContext(ObjectStore store,Hashtable wfView,Hashtable taskView,DataObject transientView,DataObject templateList) throws DataAccessException {
		objectStore = store;
		this.taskView = taskView;
		this.wfView = wfView;
		this.transientView = transientView;
		this.templateList = templateList;
		try{
		// A RemoteException from the persistence layer is rethrown as DataAccessException, the
		// only checked exception the constructor declares.
		globalView = PersistenceUtil.getCachedPersistence().constructDataObject();
		}catch(RemoteException re){
			throw new DataAccessException(re);
		}
		// Null views are skipped; merge order is task views, then workflow views, then the
		// transient view.
		if(taskView!= null){
			DataObject dob = convertHashtable(taskView);
			globalView.merge(dob);
		}
		if(wfView!=null)
			globalView.merge(convertHashtable(wfView));
		if(transientView!= null){
			globalView.merge(transientView);
		}
	}

	public void setTaskTemplateID(Long id) {
		this.templateID = id;
	}

	public Long getTaskTemplateID() {
		return templateID;
	}

	public void setWorkFlowTemplateID(Long id)
	{
		this.wfTemplateID = id;
	}

	public Long getWorkFlowTemplateID(){
		return wfTemplateID;
	}

        public void setIteratorDataObject(DataObject iteratorRow){
                this.iteratorRow = iteratorRow;
                return;
        }

        public DataObject getIteratorDataObject(){
                return iteratorRow;
        }

	public void setTaskConstants(DataObject taskConstants) {
		this.taskConstants = taskConstants;
	}

	public DataObject getTaskConstants() {
		return taskConstants;
	}

	public void setInstanceID(Object instanceID) {
		this.instanceID = instanceID;
	}

	public Object getInstanceID() {
		return instanceID;
	}

	public void setWorkFlowInstanceID(Object instanceID)
	{
		wfInstanceID = instanceID;
	}

	public Object getWorkFlowInstanceID()
	{
		return wfInstanceID;
	}

	public ObjectStore getObjectStore() {
		return objectStore;
	}

	/**
	 * Returns the table passed to the constructor itself, so callers' changes show up here; the
	 * null check changes nothing, since null is returned either way.
	 */
	public Hashtable getAllTaskViews(){
		if(taskView != null)
				return taskView;
		return null;
	}

	public Hashtable getAllWorkFlowViews() {
		if(wfView!=null)
				return wfView;
		return null;
	}

	public DataObject getAllViews(){
		if(globalView != null)
				return globalView;
		return null;
	}

	public Object getWorkFlowTemplateVariable(String variableName) throws DataAccessException {

		// The Row serves as match criteria: instance id, template id and variable name must all
		// agree, and the first matching row wins.
		Row r = new Row("Instance_Data");
		r.set("INSTANCE_ID",wfInstanceID);
		r.set("TEMPLATE_ID",wfTemplateID);
		r.set("VARIABLE_NAME",variableName);
		Row returnRow = templateList.getFirstRow("Instance_Data",r);
		// A missing row and a stored null value both come back as null.
		if(returnRow == null)
			return null;
		return returnRow.get("VARIABLE_VALUE");
	}

	/**
	 * If no Task_Instances row has this instance id, nothing is stamped and no error is raised;
	 * only templateList is changed here.
	 */
	public void updateFinishTime() throws DataAccessException {
		Row r = new Row("Task_Instances");
                r.set("TASK_INSTANCE_ID",instanceID);
                Row taskInstRow = templateList.getFirstRow("Task_Instances",r);
		if(taskInstRow!=null){
                	taskInstRow.set("FINISH_TIME",new Timestamp(System.currentTimeMillis()));
			templateList.updateRow(taskInstRow);
		}
        }

	public void updateStartTime() throws DataAccessException {
                Row r = new Row("Task_Instances");
                r.set("TASK_INSTANCE_ID",instanceID);
                Row taskInstRow = templateList.getFirstRow("Task_Instances",r);
                if(taskInstRow!=null){
                            taskInstRow.set("START_TIME",new Timestamp(System.currentTimeMillis()));
                        templateList.updateRow(taskInstRow);
                }
        }

	/**
	 * Same criteria as the workflow lookup but with the task's own ids, reading the first row from
	 * an iterator instead of getFirstRow.
	 */
	public Object getTaskTemplateVariable(String variableName) throws DataAccessException {
		Row r = new Row("Instance_Data");
				r.set("INSTANCE_ID",instanceID);
				r.set("TEMPLATE_ID",templateID);
		r.set("VARIABLE_NAME",variableName);
		Iterator it = templateList.getRows("Instance_Data",r);
		if(it.hasNext()){
			Row returnRow = (Row)it.next();
			return returnRow.get("VARIABLE_VALUE");
		}
		return null;
	}

	private DataObject convertHashtable(Hashtable hs) throws DataAccessException {

		DataObject dob = null;
		try{
		dob =  PersistenceUtil.getCachedPersistence().constructDataObject();
		}catch(RemoteException re){
			throw new DataAccessException(re);
		}
		// A null table yields an empty DataObject rather than null.
		if(hs !=null){
			Enumeration en = hs.elements();
			while(en.hasMoreElements()){
				DataObject nextDob = (DataObject)en.nextElement();
				dob.merge(nextDob);
			}
		}
		return dob;
	}

	private DataObject getTransientView() throws DataAccessException {
		return transientView;
	}
}
