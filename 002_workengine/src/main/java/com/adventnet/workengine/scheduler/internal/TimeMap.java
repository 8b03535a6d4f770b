package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TimeMap
{
	/**
	 * Replaced by the instance itself in the constructor; wait and notify on it only work because
	 * the synchronized methods hold this same monitor.
	 */
	private Object mutex=TimeMap.class;
	private TimeMapListener listener;
	private static Logger logger=Logger.getLogger(TimeMap.class.getName());
	public QuickSortedMap scheduleTimeMap=new QuickSortedMap();
	private String poolName;

	public List executingTasks=new Vector();

	public void setTimeMapListener(TimeMapListener listener)
	{
		this.listener=listener;
	}

	private TimeMap(String poolName)
	{
		mutex=this;
		setPoolName(poolName);
	}

	/**
	 * This return the next task input which has to be executed
	 * @return It returns the task input wrapper
	 */
	public synchronized TaskInputWrapper getNextTaskInput() throws Exception
	{
		logger.log(Level.FINE, "Calling getnext task input ");
		TaskInputWrapper wrapper=null;
		Long firstTime=null;
		while(true)
		{ 
			if(scheduleTimeMap.isEmpty())
			{
				mutex.wait();
			}
			else
			{
				firstTime=(Long)scheduleTimeMap.firstKey();
				long time=firstTime.longValue();                
				long sleepTime=time-System.currentTimeMillis();
				// Breaking at 1 ms or less means wait is never called with 0, which would wait
				// with no timeout, or with a negative value, which throws.
				if(sleepTime <= 1)
				{
				    break;
				}
				// A timed wait can end early on notify when an entry is added or removed, so the
				// first key is read again.
				mutex.wait(sleepTime);
			}
		}
		wrapper=(TaskInputWrapper)scheduleTimeMap.remove(firstTime);
		if(listener!=null)
		{
			listener.gotTaskForExecution(wrapper);
		}
		Long instanceID=wrapper.getID();
		executingTasks.add(instanceID);
		return wrapper;
	}

	private static HashMap poolNameVsTimeMap=new HashMap();

	/**
	 * Returns the timemap of the given poolname, or null if none was initialized.
	 * if it is null it will take the poolname as "default"
	 */
	public static TimeMap getInstance(String poolName)
	{
		if(poolName==null)
		{
			poolName="default";
		}
		TimeMap tm=(TimeMap)poolNameVsTimeMap.get(poolName);
		return tm;
	}

	/**
	 * This method will init the timemap for the given poolname
	 * if it is null it will take the poolname as "default"
	 */
	public static void initTimeMapForPool(String poolName)
	{
		if(poolName==null)
		{
			poolName="default";
		}
		TimeMap timeMap=(TimeMap)poolNameVsTimeMap.get(poolName);
		if(timeMap==null)
		{
			timeMap=new TimeMap(poolName);
			poolNameVsTimeMap.put(poolName,timeMap);
			ScheduleExecutor se=new ScheduleExecutor(timeMap);
			Thread executorThread=new Thread(se,"ScheduleExecutor-"+poolName);
			executorThread.start();
			logger.log(Level.FINE,"New TimeMap instance created for the poolName :: [{0}]" ,poolName);
		}
	}

	public void setPoolName(String name)
	{
		poolName=name;
	}

	public String getPoolName()
	{
		return poolName;
	}

	/**
	 * This is to remove particular task input from the timemap
	 * @param taskInputID Long id of the tastkinput
	 */
	public synchronized void removeFromTimeMap(Long taskInputID)throws Exception
	{
		TaskInputWrapper wrapper=TaskInputWrapper.getNewInstance(taskInputID);
		Iterator iterator=scheduleTimeMap.values();
		while(iterator.hasNext())
		{
			Object obj=iterator.next();
			if(obj.equals(wrapper))
			{
				iterator.remove();
				mutex.notify();
				break;
			}
		}
	}

	/**
	 * This is to remove the task inputs of the given schedule and workflow template from the timemap
	 * @param scheduleID Long id of the schedule
	 * @param wfTemplateID Long id of the workflow template
	 */
	public synchronized void removeFromTimeMap(Long scheduleID, Long wfTemplateID)throws Exception
	{
		Iterator iterator=scheduleTimeMap.values();
		while(iterator.hasNext())
		{
			TaskInputWrapper wrapper=(TaskInputWrapper)iterator.next();
			Row taskInputRow=wrapper.getRow();
			Long tempScheduleID=(Long)taskInputRow.get("SCHEDULE_ID");
			Long tempWFTemplateID=(Long)taskInputRow.get("WORKFLOW_TEMPLATE_ID");
			if(tempWFTemplateID.equals(wfTemplateID) && tempScheduleID.equals(scheduleID) )
			{
				iterator.remove();
				mutex.notify();
			}
		}
	}

	/**
	 * Removes the entries of the given workengine from the timemap.
	 */
	public synchronized void removeFromTimeMapForWorkEngine(Long workEngineID)throws Exception
	{
		Iterator iterator=scheduleTimeMap.values();
		while(iterator.hasNext())
		{
			TaskInputWrapper wrapper=(TaskInputWrapper)iterator.next();
			Row taskInputRow=wrapper.getRow();
			Long tiWEID=(Long)taskInputRow.get("WORKENGINE_ID");
			if(workEngineID.equals(tiWEID) )
			{
				iterator.remove();
				mutex.notify();
			}
		}
	}

	/**
	 * This adds the task input to the timemap if it is due within the time limit.
	 * @param wrapper TaskInputWrapper
	 * @return boolean denotes value if it is added
	 */
	public synchronized boolean addToTimeMap(TaskInputWrapper wrapper)throws Exception
	{
		Row row=wrapper.getRow();
		Long instanceID=(Long)row.get("INSTANCE_ID");
		Long scheduleTime=new Long(-1);
		if(row.get("SCHEDULE_TIME")!=null)
		{
			scheduleTime=new Long(((Timestamp)row.get("SCHEDULE_TIME")).getTime());
		}                
		logger.log(Level.FINE, "Adding into the TimeMap {0}", new Object[]{row});
		//Schedule time is -1 then it must not be added into timemap
		if(scheduleTime.longValue()==-1)
		{
			return false;
		}
		if(((Integer)row.get("ADMIN_STATUS")).equals(new Integer(4)))
		{
			logger.log(Level.FINEST, "NOT ADDEDTO TIME MAP Adminstatus failed");
			return false;
		}
		if(((Integer)row.get("OPERATIONAL_STATUS")).equals(new Integer(4)))
		{
			logger.log(Level.FINEST, "NOT ADDEDTO TIME MAP operational status failed");
			return false;
		}
		//only task inputs due within the next 15 minutes are added
		long timeLimit=System.currentTimeMillis()+900000L;
		logger.log(Level.FINE,"Time Limit as {0} and scheduletime as {1}", new Object[]{new Long(timeLimit), scheduleTime});
		if(scheduleTime>(timeLimit))
		{
			return false;
		}
		// Reentrant: the method already holds this monitor, and the mutex is this.
		synchronized(mutex)
		{
			if(scheduleTimeMap.containsValue(wrapper))
			{
				logger.log(Level.FINEST,"Returning false as it is present previously ");
				return false;
			}
			//shift the key forward until it is unique in the map
			while(scheduleTimeMap.containsKey(scheduleTime))
			{
				long tempScheduleTime=scheduleTime.longValue();
				tempScheduleTime++;
				scheduleTime=new Long(tempScheduleTime);
			}
			logger.log(Level.FINE,"Before adding into scheduleTimeMap {0}", new Object[]{scheduleTime});
			scheduleTimeMap.put(scheduleTime,wrapper);
			mutex.notify();

			if(listener!=null)
			{
				listener.taskAdded(wrapper);
			}

			return true;
		}
	}
}
