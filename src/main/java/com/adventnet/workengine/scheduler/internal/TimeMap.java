package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *       this class contains a TimeMap in which the taskInputs
 *       representing the Tasks are stored with its time of execution.
 *       These tasks are used by the Scheduler to schedule the Tasks
 *       based on the same
 */

public class TimeMap
{
    // the class object itself, so waiting and notifying happen on the monitor held by the static synchronized methods
    private static Object mutex = TimeMap.class;
    /**
     * Listener stays null until set; while null, no notifications are sent for handed-out or added
     * tasks.
     */
    private static TimeMapListener timeMapListener;
    private static Logger logger = Logger.getLogger(TimeMap.class.getName()) ;
    /**
     * A SortedMap containing the TaskInputs Ordered by time.
     */
    
    public static QuickSortedMap scheduleTimeMap = new QuickSortedMap();
    

    /**
     * A List  containing the Tasks that are currently executing.
     */

    public static List executingTasks = new Vector() ;

    /**
     * method responsible for setting the Listener for the TimeMap
     */
    public static void setTimeMapListener(TimeMapListener tml)
    {
        timeMapListener = tml;
    }

    /**
     * This is a synchronized method to iterate through the ScheduleTimeMap and
     * return the first element in the TimeMap after doing a mutex.wait for the
     * specified amount of time which is the difference between the current time
     * to the key of the TaskInput for which it is returning.
     */
    public static synchronized TaskInputWrapper getNextTaskInput() throws Exception
    {
        // Runs on the TimeMap.class monitor, so each wait releases it and lets the add and remove
        // methods run while this thread sleeps.
        logger.log(Level.FINE, "Calling getnext task input ");
        TaskInputWrapper toRet = null ;
        // Re-checks after every wake-up, because an add or remove may have changed the earliest
        // key while this thread was waiting.
        while(true)
        {
            if( scheduleTimeMap.isEmpty())
            {
                mutex.wait();
                continue;
            }
            Long firstTime = (Long)scheduleTimeMap.firstKey();
            long time = firstTime.longValue();
            long sleepTime = time - System.currentTimeMillis();
            // A task due within 1 ms counts as due: key 1000 at time 999 gives sleepTime 1 and is
            // taken now. This also keeps wait from getting 0, which would wait with no timeout.
            if( sleepTime <= 1 )
            {
                break;
            }
            mutex.wait(sleepTime);
        }
        // The loop only exits with a non-empty map, and the monitor is still held, so the first
        // key is still present.
        Long firstTime = (Long)scheduleTimeMap.firstKey();
        toRet = (TaskInputWrapper) scheduleTimeMap.remove(firstTime);
        if( timeMapListener != null )
        {
            timeMapListener.gotTaskForExecution(toRet);
        }

        Long instanceID = toRet.getID() ;
        // The ID is only added to executingTasks here; nothing in this class removes it.
        executingTasks.add(instanceID);
        return toRet;
    }
    
    /**
     * removes the given Task from the TimeMap.
     * @param taskInputID the ID of the taskInput to be removed from the TimeMap
     */
    public static synchronized void removeFromTimeMap(Long taskInputID) throws Exception 
    {
        // The match depends on TaskInputWrapper.equals against this probe instance, and only the
        // first match is removed.
        TaskInputWrapper toRemove = TaskInputWrapper.getNewInstance(taskInputID);
        Iterator it = scheduleTimeMap.values();
        while( it.hasNext() )
        {
            Object obj = it.next();
            if( obj.equals(toRemove) )
            {
                it.remove();
                // Wakes getNextTaskInput so it recomputes its wait from the new first key.
                mutex.notify();
                break;
            }
        }
    }

    /**
     * removes the given Task from the TimeMap.
     * @param scheduleID the ID of the schedule to be removed from the TimeMap
     * @param wfTemplateID the ID of the workflow for which this schedule was attached
     */
    public static synchronized void removeFromTimeMap(Long scheduleID, Long wfTemplateID)
            throws Exception 
    {
        // Unlike the ID-based removal, this keeps scanning and removes every entry for the
        // schedule and workflow pair.
        Iterator it = scheduleTimeMap.values();
        while( it.hasNext() )
        {
            TaskInputWrapper toCheck = (TaskInputWrapper) it.next();
            Row taskInputRow = toCheck.getRow();  
            Long tempScheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
            Long tempWFTemplateID = (Long) taskInputRow.get("WORKFLOW_TEMPLATE_ID");
            
            if( tempWFTemplateID.equals(wfTemplateID) && tempScheduleID.equals(scheduleID) )
            {
                it.remove();
                mutex.notify();
            }
        }
    }

    /**
     * Removes every entry whose WORKENGINE_ID equals the argument. A null value in a row never
     * matches.
     */
    public static synchronized void removeFromTimeMapForWorkEngine(
            Long workEngineID) throws Exception
    {
        Iterator it = scheduleTimeMap.values();
        while( it.hasNext() )
        {
            TaskInputWrapper toCheck = (TaskInputWrapper) it.next();
            Row taskInputRow = toCheck.getRow();  
            Long tiWEID = (Long) taskInputRow.get("WORKENGINE_ID");
            if( workEngineID.equals(tiWEID) )
            {
                it.remove();
                mutex.notify();
            }
        }
    }
    
    /**
     * Returns true only if the task was queued. It is skipped when it has no SCHEDULE_TIME, has
     * ADMIN_STATUS or OPERATIONAL_STATUS 4, is due more than 15 minutes ahead, or is already
     * queued.
     */
    public static synchronized boolean addToTimeMap(TaskInputWrapper task) throws Exception
    {   
        Row taskInputRow = task.getRow();
        Long instanceID = (Long)taskInputRow.get("INSTANCE_ID");
        Long scheduleTime = new Long(-1);
        if(taskInputRow.get("SCHEDULE_TIME") != null)
        {
            scheduleTime = new Long(((Timestamp)(taskInputRow.get("SCHEDULE_TIME"))).getTime());
        }
        logger.log(Level.FINE, "Adding into the TimeMap {0}", new Object[]{taskInputRow});
        
        if(scheduleTime.longValue() == -1)
        {
            return false;
        }
        if(((Integer)taskInputRow.get("ADMIN_STATUS")).equals(new Integer(4)))
        {
            logger.log(Level.FINEST, "NOT ADDEDTO TIME MAP Adminstatus failed");
            return false;
        }
        if(((Integer)taskInputRow.get("OPERATIONAL_STATUS")).equals(new Integer(4)))
        {
            logger.log(Level.FINEST, "NOT ADDEDTO TIME MAP operational status failed");
            return false;
        }
        
        // 15*60*1000 = 900000 ms, which is 15 minutes from now.
        long timeLimit = System.currentTimeMillis() + 15*60*1000 ;
        logger.log(Level.FINE, "Time Limit as {0} and scheduletime as {1}", new Object[]{new Long(timeLimit), scheduleTime});
        if( scheduleTime > timeLimit )
        {
            return false ;
        }

        synchronized(mutex)
        {
            // Duplicates are detected by value equality, not by schedule time.
            if(scheduleTimeMap.containsValue(task))
            {
                logger.log(Level.FINEST, "Returning false as it is present previously ");
                return false;
            }
                //check for the same scheduleTime
                while(scheduleTimeMap.containsKey(scheduleTime))
                {
                    // Keys must be unique, so a taken time is pushed forward 1 ms until it is
                    // free. Three tasks at 1000 end up at 1000, 1001 and 1002.
                    scheduleTime = new Long(scheduleTime.longValue()+1);
                }
                logger.log(Level.FINE, "Before adding into scheduleTimeMap {0}", new Object[]{scheduleTime});
                scheduleTimeMap.put(scheduleTime, task);
                // Wakes a taker that is waiting on a later first key, so an earlier task is not
                // held back.
                mutex.notify();
                if( timeMapListener != null )
                {
                    timeMapListener.taskAdded(task);
                }
                return true;
            }
    }
    
    
}
