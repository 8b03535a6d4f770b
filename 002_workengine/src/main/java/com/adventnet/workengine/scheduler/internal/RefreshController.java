/*
 * Periodically loads task inputs that should run soon and queues them in TimeMap for execution.
 * Stores register through the static add and remove methods into one list guarded by the class
 * monitor. Each pass of run() copies that list. Stores other than DBStore refresh themselves,
 * while the work engine IDs of DBStores are collected so bulkRefresh can fetch their due
 * Task_Input rows for this server in one query. distributeTaskInputs then hands each row to
 * TimeMap with its owning DBStore. Passes repeat every WAIT_TIME until destroy clears the shared
 * flag.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.scheduler.datastore.DBStore;
import com.adventnet.workengine.scheduler.datastore.DataStore;
import com.adventnet.workengine.util.PersistenceUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

@SuppressWarnings("unchecked")
public class RefreshController implements Runnable {
    
    private static Logger    logger = Logger.getLogger(RefreshController.class.getName());
    /**
     * Refresh period passed to refreshSchedule for each store refreshed on its own, that is, each
     * registered store that is not a DBStore.
     */
    private static final int REFRESH_PERIOD = 15;
    /**
     * Pause between passes: 10 * 60 * 1000 = 600,000 ms, or ten minutes, applied after a
     * successful pass and after a failed one alike.
     */
    protected static final int WAIT_TIME     = 10 * 60 * 1000;
    /**
     * Static, so destroy() on any instance stops the loop of every instance at its next check;
     * volatile so a write from another thread is seen. The flag is only checked between passes, so
     * a loop that is sleeping finishes that sleep first.
     */
    protected static volatile boolean  running = true;
    /**
     * Registered stores held as a raw list; every read and write shown here holds the
     * RefreshController class monitor, either through a synchronized static method or an explicit
     * block.
     */
    protected static ArrayList dataStores = new ArrayList();
    
    /**
     * A store added during a pass is picked up on the next pass, since refreshAll works on a copy
     * of the list.
     */
    public synchronized static void addDataStore(DataStore store){
        dataStores.add(store);
    }
    
    public synchronized static void removeDataStore(DataStore store){
        dataStores.remove(store);
    }
    
    /**
     * Retrieves the DBStore which has the given workEngineID
     */
    private DataStore getDBDataStore(Long weID) throws Exception {
        // Holds the class lock so the list can't change mid-scan. Returns the first DBStore whose
        // work engine ID equals weID, or null when none matches; weID must not be null, as equals
        // is called on it.
        synchronized(RefreshController.class) {
        int size = dataStores.size();
        for(int i=0;i<size;i++) {
            DataStore store = (DataStore)dataStores.get(i);
            if(store instanceof DBStore) {
                Long storeWEID = store.getWorkEngineID();
                if(weID.equals(storeWEID)) {
                    return store;
                }
            }
        }
        return null;
        }
    }
    
    public void triggerRefresh(DataStore store) throws Exception{
        // Only called for stores that are not DBStore, because DBStore.refreshSchedule(int) always
        // throws UnsupportedOperationException.
        store.refreshSchedule(REFRESH_PERIOD);
    }
    
    public void run(){
        while(running){
            try{
                refreshAll();
                // If refreshAll throws, the wait happens in the catch block before the next pass.
                Thread.sleep(WAIT_TIME);
            }catch(Exception excp){
                // An exception from a pass, including an interrupt of the sleep, is logged and the
                // loop waits again rather than ending; only running = false ends it.
                logger.log(Level.SEVERE, "", excp);
                sleepFor(WAIT_TIME);
            }
        }
    }
    
    protected void refreshAll() throws Exception{
        List list;
        synchronized(RefreshController.class) {
            // Copies under the lock, then iterates without it, so stores can register or
            // unregister during a long pass without disturbing the loop.
            list = (List)dataStores.clone();
        }
        int size = list.size();
        List workEngineNames = new ArrayList();
        for(int i=0;i<size;i++){
            // Each store has its own try, so one failing store is logged and the others are still
            // refreshed or collected.
            try{
                DataStore store = (DataStore)list.get(i);
                //Bulk Refresh is not done for MemoryStore 
               if(store instanceof DBStore) {
                    Long workEngineID = store.getWorkEngineID();
                    workEngineNames.add(workEngineID);
               }
               else {
                   triggerRefresh(store);
               }
            }catch(Exception excp){
                logger.log(Level.SEVERE, "", excp);
            }
        }
        // Runs once per pass even when no DBStore was found, with an empty ID list.
        bulkRefresh(workEngineNames);    
    }
        
    /**
     * Performs a bulk refresh for all DBStores. Selects all taskInputs that needs
     * to be executed by this server from the datastore and distributes the tasks
     * to their respective stores
     */
    private void bulkRefresh(List workEngineNames) throws Exception{
        // Task_Input is joined to Scheduled_WorkFlow on SCHEDULE_ID and WORKFLOW_TEMPLATE_ID, so
        // the scheduled workflow's status columns can filter task inputs; only Task_Input columns
        // are selected.
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Task_Input"));
        String[] relation = {"SCHEDULE_ID","WORKFLOW_TEMPLATE_ID"};
        String[] leftRel = {"INSTANCE_ID"};
        String [] rightRel = {"INSTANCE_ID"};
        Join join = new Join("Task_Input","Scheduled_WorkFlow",relation,relation,2);
        Join joinTwo = new Join("Task_Input","Default_Task_Input",leftRel,rightRel,1);
        sq.addJoin(join);
        Column selectCol = Column.getColumn("Task_Input","*");
        sq.addSelectColumn(selectCol);
        
        Integer status = new Integer(3);
        // Look-ahead window of 15 * 60 * 1000 = 900,000 ms: at a current time T, the SCHEDULE_TIME
        // condition below is built against T + 900,000.
        Long  timeLimit = new Long(System.currentTimeMillis() + (15 * 60 * 1000));
        // Each collected ID must be a Long, or toArray throws ArrayStoreException.
        Long[] weIDs = (Long[])workEngineNames.toArray(new Long[0]);
        Long serverID = ServerDetail.getLocalServerID();
            
        List executingTaskList = TimeMap.executingTasks;
        logger.fine("executingTaskList is "+executingTaskList);
        // The executing IDs are copied at this moment, so tasks that start after this line are not
        // in the query's INSTANCE_ID condition.
        Long[]  executingTasks = (Long[]) executingTaskList.toArray(new Long[0]);
            
        // Comparator 8 is the IN used in MemoryStore.clearDB, limiting rows to the registered
        // DBStores' work engines; each later getCriteria call ANDs one more condition onto this
        // chain.
        Criteria criteria = getCriteria("Task_Input", "WORKENGINE_ID", weIDs, 8,null);
        // The INSTANCE_ID condition joins the chain only when some task is executing.
        if(executingTasks.length >0){
            criteria = getCriteria("Task_Input","INSTANCE_ID",executingTasks,9,criteria);
        }
        criteria = getCriteria("Task_Input","SERVER_ID",serverID,0,criteria);
        // The same status code 3 is required in both status columns of Task_Input and, below, of
        // Scheduled_WorkFlow.
        criteria = getCriteria("Task_Input","ADMIN_STATUS",status,0,criteria);
        criteria = getCriteria("Task_Input","OPERATIONAL_STATUS",status,0,criteria);
        criteria = getCriteria("Task_Input","SCHEDULE_TIME",new Timestamp(timeLimit.longValue()),7,criteria);
        criteria = getCriteria("Scheduled_WorkFlow","ADMIN_STATUS",status,0,criteria);
        criteria = getCriteria("Scheduled_WorkFlow","OPERATIONAL_STATUS",status,0,criteria);
        criteria = getCriteria("Task_Input","SCHEDULE_TIME",null,1,criteria);
        sq.setCriteria(criteria);

        
        // The result is cast to WritableDataObject; any other type throws ClassCastException.
        WritableDataObject taskInputs = (WritableDataObject)PersistenceUtil.getPersistence().get(sq);
        logger.log(Level.INFO, "taskInputs :: {0}", taskInputs);
        List list = new ArrayList();
        // Only Task_Input rows are collected; the joined Scheduled_WorkFlow rows serve only to
        // filter.
        Iterator iterator = taskInputs.getRows("Task_Input",(Criteria)null);
        while(iterator.hasNext()) {
            Row taskInputRow = (Row)iterator.next();
            list.add(taskInputRow);
        }
        distributeTaskInputs(list);
    }
        
    /**
     * Distributes the taskInputs to their respective stores
     */
    private void distributeTaskInputs(List taskInputRows) throws Exception{
        int size = taskInputRows.size();
        for(int i=0;i<size;i++) {
            Row taskInputRow = (Row)taskInputRows.get(i);
            // Index 7 of the row is read as the work engine ID; if no registered DBStore has it,
            // getDBDataStore returns null and the wrapper is built with a null store.
            Long weID = (Long)taskInputRow.get(7);
            DataStore dataStore = getDBDataStore(weID);
            // The flag is false here, as in DBStore.refreshSchedule, while MemoryStore passes true
            // at this position.
            TaskInputWrapper wrapper = new TaskInputWrapper(taskInputRow,false,dataStore);
            logger.log(Level.INFO, "Going to add into TimeMap :: {0}", taskInputRow);
            TimeMap.addToTimeMap(wrapper);
        }
    }
	
        
    /**
     * Builds one Criteria on tableName.columnName and ANDs it onto andCriteria; a null andCriteria
     * starts a new chain. For example, the first call in bulkRefresh passes null and gets back the
     * bare WORKENGINE_ID condition.
     */
    private static Criteria getCriteria(String tableName, String columnName, Object value, int comparator, Criteria andCriteria) {
        Column column  = Column.getColumn(tableName,columnName);
        Criteria criteria  = new Criteria(column, value, comparator);
        if(andCriteria == null) return criteria;
        return andCriteria.and(criteria);
    }
    
    public void destroy(){
        running = false;
    }

    private static void sleepFor(long time){
        // Any exception from the sleep, including an interrupt, is swallowed and the method simply
        // returns early.
        try{                                                                        Thread.sleep(time);
                                                                                    }catch(Exception excp){
                                                                                        }
    }
}
