package com.adventnet.workengine.internal;

import com.adventnet.authentication.Credential;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;

import javax.transaction.Transaction;

/*
 * Hashtable relVarToTable []
 * relation1 -> table1
 * relation2 -> table2
 * relation3 -> table3
 * ..........   .....
 * Hence size of the list gives number of relations which are there in the workflow
 */

public class  WorkFlowContext implements Cloneable,Serializable
{
	/**
	 * All maps are Hashtables, so a null key or value in any put throws NullPointerException.
	 */
	private Hashtable relVarToTable = new Hashtable(); //will contain relation id vs table name(action) mapping
	private Hashtable relVarToTemplate = new Hashtable(); //will contain template id vs (relation id vs table name) mapping
	private Hashtable relVarToViews = new Hashtable(); //will contain template id vs (relation id vs data object) mapping
	private Hashtable relVarToData = new Hashtable(); //will contain relation id vs data object mapping
	private Hashtable taskContextMap = new Hashtable();
	private Hashtable matcherMap = new Hashtable();
	private Transaction transaction = null;
	private Credential credential = null;
	/**
	 * Boxed to Long, this selects which template's views getAllRelVarView merges.
	 */
	private long templateID = -1;
	/**
	 * The local handler treats negative as no transaction, positive as a timeout in seconds and
	 * zero as nothing to run.
	 */
	private Integer transactionTime = new Integer(-1);
	private WorkFlowMessage message = null;

	public void addMatcher(Long patternExprID, Matcher matcher)
	{
		matcherMap.put(patternExprID,matcher);
	}

	public Matcher getMatcher(Long patternExprID)
	{
		return((Matcher)matcherMap.get(patternExprID));
	}

	public void setMessage(WorkFlowMessage message)
	{
		this.message = message;
	}
	
	public WorkFlowMessage getMessage()
	{
		return(message);
	}

	public WorkFlowContext()
	{
	}

	public void setTemplateID(long templateID)
	{
		this.templateID = templateID;
	}

	public long getTemplateID()
	{
		return(templateID);
	}

	public void addRelVarToTable(Long relVarID,Long templateID, String tableName)
	{
		// Writes both the per-template map and the flat relVarToTable. In the flat map, the last
		// template to add a relVarID wins.
		Hashtable hs = (Hashtable)relVarToTemplate.get(templateID);
		if (hs!=null)
		{
			hs.put(relVarID,tableName);
		}
		else
		{
			hs = new Hashtable();
			hs.put(relVarID,tableName);
		}
		//add to relVarToTemplate
		relVarToTemplate.put(templateID,hs);

		//add to relVarToTable
		relVarToTable.put(relVarID,tableName);
	}

	public DataObject getAllRelVarView()
	{
		// Long keys compare by value, so a fresh Long finds the stored entry. Returns null when
		// the current template has no views or the merge throws.
		Hashtable temp = (Hashtable)relVarToViews.get(new Long(templateID));
		if (temp !=null)
		{
			try
			{
				DataObject returnDob = PersistenceUtil.getCachedPersistence().constructDataObject();
				Enumeration en = temp.keys();
				while (en.hasMoreElements())
				{
					Long key = (Long)en.nextElement();
					DataObject dob = (DataObject)temp.get(key);
					returnDob.merge(dob);
				}
				return (returnDob);
			}
			catch (Exception io)
			{
				io.printStackTrace();
				return(null);
			}
		}
		else return (null);
	}

	/**
	 * Updates only the flat map, so getRelVarTable(templateID, relVarID) does not see this entry.
	 */
	public void addRelVarToTable(Long relVarID, String tableName)
	{
		relVarToTable.put(relVarID,tableName);
	}

	public void addRelVarView(Long templateID, DataObject data,Long relVarID) throws DataAccessException
	{
		//add to the relVarToViews entry of the template
		Hashtable hs = (Hashtable)relVarToViews.get(templateID);
		
		if (hs!=null)
		{
			hs.put(relVarID,data);
		}
		else
		{
			hs = new Hashtable();
			hs.put(relVarID,data);
		}

		//add to the relVarToData hashtable
		relVarToData.put(relVarID,data);

		//add to the relVarToViews hashtable
		relVarToViews.put(templateID,hs);
		return ;
	}

	/**
	 * Flat map only, so getAllRelVarView and getRelVarToView do not see this view.
	 */
	public void addRelVarView(Long relVarID, DataObject data)
	{
		relVarToData.put(relVarID,data);
	}


	public String getRelVarTable(Long templateID, Long relVarID)
	{
		Hashtable hs = (Hashtable)relVarToTemplate.get(templateID);
		if (hs!=null)
		{
			return((String)hs.get(relVarID));
		}	
		return(null);
	}

	public String getRelVarTable(Long relVarID)
	{
		return((String)relVarToTable.get(relVarID));
	}

	public Hashtable getRelVarViews(Long templateID)
	{
		Hashtable hs = (Hashtable)relVarToViews.get(templateID);
		if (hs!=null)
		{	
			return hs;
		}
		return null;
	}
	
	public DataObject getRelVarView(Long relVarID)
	{
		return((DataObject)relVarToData.get(relVarID));
	}

	public DataObject getRelVarToView(Long templateID, Long relVarID)
	{
		Hashtable hs = (Hashtable)relVarToViews.get(templateID);
		if (hs!=null)
		{
			return((DataObject)hs.get(relVarID));
		}
		else return null;
	}

	public void addTaskContext(Long templateID, TaskContext taskContext)
	{
		// Replaces the template's whole view map with the task's table, dropping views added
		// earlier through addRelVarView, then copies each view into the flat map. With no task
		// views, only the task context is stored.
		taskContextMap.put(templateID,taskContext);

		//update relVarToData and relVarToViews
		Hashtable ht = taskContext.getAllTaskViews();
		if (ht !=null)
		{
			relVarToViews.put(templateID,ht);
			  //add to the Hashtable
			Enumeration en = ht.keys();
			while (en.hasMoreElements())
			{
				Long relVarID = (Long)en.nextElement();
				DataObject data = (DataObject)ht.get(relVarID);
				relVarToData.put(relVarID,data);
			}
		}
	}

	public TaskContext getTaskContext(Long templateID)
	{
		return((TaskContext)taskContextMap.get(templateID));
	}
	public Object clone()
	{
		return (null);
	}

	public void clear ()
	{
	}

	/**
         * Sets the <code>Transaction</code> object for the workflow.
         * @param transaction javax.transaction.Transaction object
         */
	public void setTransactionContext(Transaction transaction) 
	{
		this.transaction = transaction;
	}

        /**
         * Retrieves the <code>Transaction</code> object associated with the workflow.
         * @return javax.transaction.Transaction
         */
	public Transaction getTransactionContext() 
	{
		return (this.transaction);
	}
	
	/**
         * Sets the transactiontime for the workflow.
         * @param transactionTime
         */
	public void setTransactionTime( Integer transactionTime) 
	{
		this.transactionTime = transactionTime;
	}
	
        /**
         * Retrieves the transactionTime associated with the workflow.
         * @return java.lang.Integer
         */
	public Integer getTransactionTime() 
	{
		return (this.transactionTime);
	}
	
	/**
         * Sets the credential in WorkFlowContext.
         * @param credential
         */
	public void setCredential (Credential credential)
	{
		this.credential = credential;
	}

	/**
         * Returns the Credential from WorkFlowContext.
         * @return com.adventnet.authentication.Credential.
         */
	public Credential getCredential ()
	{
		return (this.credential);
	}
}
