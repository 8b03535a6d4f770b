/*
 * Holds the working state of one workflow run. It maps relational-variable IDs to table names and
 * DataObject views in two ways: grouped by template ID, and in flat maps keyed only by relVarID.
 * The template-aware adders write into both, while the two-argument adders touch only the flat
 * maps. It also keeps task contexts per template, regex matchers per pattern expression, and the
 * transaction, message, limitation map and logging records. getAllRelVarView reads the templateID
 * field, so setTemplateID must be called first. dropWorkflowViewContext resets only the relVar
 * maps.
 */
package com.adventnet.workengine.internal;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.transaction.Transaction;

public class WorkFlowContext
  implements Cloneable, Serializable
{
  private static Logger out = Logger.getLogger(WorkFlowContext.class.getName());
  /**
   * Flat relVarID to table name; adding the same relVarID under another template overwrites the
   * earlier name here.
   */
  private Hashtable relVarToTable = new Hashtable();
  /**
   * templateID to a Hashtable of relVarID to table name.
   */
  private Hashtable relVarToTemplate = new Hashtable();
  /**
   * templateID to a Hashtable of relVarID to DataObject; addTaskContext replaces the whole inner
   * table.
   */
  private Hashtable relVarToViews = new Hashtable();
  /**
   * Flat relVarID to DataObject, filled by both addRelVarView forms and by addTaskContext.
   */
  private Hashtable relVarToData = new Hashtable();
  private Hashtable taskContextMap = new Hashtable();
  private Hashtable matcherMap = new Hashtable();
  private Transaction transaction = null;
  /**
   * -1 means no template has been set yet.
   */
  private long templateID = -1L;
  private Integer transactionTime = new Integer(-1);
  private WorkFlowMessage message = null;
  private HashMap limitationMap = null;
  private List loggingInfo = new ArrayList();
  
  public void addMatcher(Long patternExprID, Matcher matcher)
  {
    // Hashtable rejects null keys and values with NullPointerException; a second matcher for the
    // same ID replaces the first.
    matcherMap.put(patternExprID, matcher);
  }
  
  public Matcher getMatcher(Long patternExprID)
  {
    return (Matcher)matcherMap.get(patternExprID);
  }
  
  public void setMessage(WorkFlowMessage message)
  {
    this.message = message;
  }
  
  public WorkFlowMessage getMessage()
  {
    return message;
  }
  
  public void setTemplateID(long templateID)
  {
    this.templateID = templateID;
  }
  
  public long getTemplateID()
  {
    return templateID;
  }
  
  public void addRelVarToTable(Long relVarID, Long templateID, String tableName)
  {
    Hashtable tables = (Hashtable)relVarToTemplate.get(templateID);
    if (tables != null) {
      tables.put(relVarID, tableName);
    } else {
      tables = new Hashtable();
      tables.put(relVarID, tableName);
    }
    // This put is what stores a newly created inner table; for an existing one it reinserts the
    // same object.
    relVarToTemplate.put(templateID, tables);
    relVarToTable.put(relVarID, tableName);
  }
  
  public DataObject getAllRelVarView()
  {
	Hashtable temp;
    // The key comes from the templateID field; Long equality is by value, so it matches keys
    // passed in as Long.
    if ((temp = (Hashtable)relVarToViews.get(new Long(templateID))) != null)
    {
    	try{
    		// Merging into a fresh DataObject leaves the stored views unchanged.
    		DataObject returnDob = PersistenceUtil.getPersistence().constructDataObject();
        
        	Enumeration en = temp.keys();
        	while(en.hasMoreElements())
        	{
        		Object key = en.nextElement();
        		DataObject dob = (DataObject)temp.get(key);
        		// Views are merged in Hashtable enumeration order, which need not match insertion
        		// order.
        		returnDob.merge(dob);
        	}
        
        return returnDob;	
    	}
    	catch(Exception e){
    		out.log(Level.INFO, "Error",e);
    		return null;
    	}
    }
    return null;
  }
  
  /**
   * Updates only the flat map, so getRelVarTable(templateID, relVarID) will not find this entry.
   */
  public void addRelVarToTable(Long relVarID, String tableName)
  {
    relVarToTable.put(relVarID, tableName);
  }
  
  public void addRelVarView(Long templateID, DataObject data, Long relVarID)
    throws DataAccessException
  {
    Hashtable views = (Hashtable)relVarToViews.get(templateID);
    if (views != null) {
      views.put(relVarID, data);
    } else {
      views = new Hashtable();
      views.put(relVarID, data);
    }
    // Both maps now refer to the same DataObject instance.
    relVarToData.put(relVarID, data);
    relVarToViews.put(templateID, views);
  }
  
  public void addRelVarView(Long relVarID, DataObject data)
  {
    relVarToData.put(relVarID, data);
  }
  
  public String getRelVarTable(Long templateID, Long relVarID)
  {
    Hashtable tables = (Hashtable)relVarToTemplate.get(templateID);
    if (tables != null) {
      return (String)tables.get(relVarID);
    }
    return null;
  }
  
  public String getRelVarTable(Long relVarID)
  {
    return (String)relVarToTable.get(relVarID);
  }
  
  /**
   * Returns the live inner table, so caller changes affect this context.
   */
  public Hashtable getRelVarViews(Long templateID)
  {
    Hashtable views = (Hashtable)relVarToViews.get(templateID);
    if (views != null) {
      return views;
    }
    return null;
  }
  
  public DataObject getRelVarView(Long relVarID)
  {
    return (DataObject)relVarToData.get(relVarID);
  }
  
  public DataObject getRelVarToView(Long templateID, Long relVarID)
  {
    Hashtable views = (Hashtable)relVarToViews.get(templateID);
    if (views != null) {
      return (DataObject)views.get(relVarID);
    }
    return null;
  }
  
  public void addTaskContext(Long templateID, TaskContext taskContext)
  {
    // A later task context for the same template replaces the earlier one.
    taskContextMap.put(templateID, taskContext);
    Hashtable views = taskContext.getAllTaskViews();
    if (views != null)
    {
      // The table returned by getAllTaskViews is stored as is, dropping views added earlier for
      // this template; those remain in relVarToData.
      relVarToViews.put(templateID, views);
      Enumeration keys = views.keys();
      while (keys.hasMoreElements())
      {
        // Keys are cast to Long, so any other key type throws ClassCastException.
        Long relVarID = (Long)keys.nextElement();
        DataObject data = (DataObject)views.get(relVarID);
        relVarToData.put(relVarID, data);
      }
    }
  }
  
  public TaskContext getTaskContext(Long templateID)
  {
    return (TaskContext)taskContextMap.get(templateID);
  }
  
  public Object clone()
  {
    return null;
  }
  
  public void clear() {}
  
  public void setTransactionContext(Transaction transaction)
  {
    this.transaction = transaction;
  }
  
  public Transaction getTransactionContext()
  {
    return transaction;
  }
  
  public void setTransactionTime(Integer transactionTime)
  {
    this.transactionTime = transactionTime;
  }
  
  public Integer getTransactionTime()
  {
    return transactionTime;
  }
  
  /**
   * Task contexts, matchers, message, transaction and logging info are kept.
   */
  public void dropWorkflowViewContext()
  {
    relVarToTable.clear();
    relVarToTemplate.clear();
    relVarToViews.clear();
    relVarToData.clear();
  }
  
  public void setLimitationMap(HashMap limitationMap)
  {
    this.limitationMap = limitationMap;
  }
  
  public HashMap getLimitationMap()
  {
    // Null until setLimitationMap is called.
    return limitationMap;
  }
  
  public void addLoggingInfo(HashMap logTaskInfo)
  {
    // Entries accumulate in call order and duplicates are kept.
    loggingInfo.add(logTaskInfo);
  }
  
  public List getLoggingInfo()
  {
    // Returns the live list, not a copy.
    return loggingInfo;
  }
}
