/*
 * Runs a background loop that refreshes every registered data store every WAIT_TIME and loads due
 * task inputs into TimeMap. Each pass copies the shared dataStores list. It asks each non-database
 * store to refresh itself, and it collects the work engine IDs of the DBStore entries. It then
 * runs one joined query for those IDs and wraps each matching task input with its DBStore before
 * adding it to TimeMap. The list is guarded by the class lock. Because running is static, destroy
 * on any instance stops the loop of every instance after its current sleep.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.scheduler.datastore.DBStore;
import com.adventnet.workengine.scheduler.datastore.DataStore;
import com.adventnet.workengine.util.PersistenceUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RefreshController implements Runnable {

    private static Logger logger = Logger.getLogger(RefreshController.class.getName());
    /**
     * Passed unchanged to refreshSchedule of each non-database store.
     */
    private static final int REFRESH_PERIOD = 15;
    /**
     * 600 * 1000 = 600000 milliseconds, so passes start about ten minutes apart.
     */
    protected static final int WAIT_TIME = 600 * 1000;
    /**
     * Volatile, so a destroy call from another thread is seen by the run loop on its next check.
     */
    protected static volatile boolean running = true;
    /**
     * Raw list of DataStore objects; every read and write happens under the RefreshController
     * class lock.
     */
    protected static ArrayList dataStores = new ArrayList();

    public RefreshController() {
    }

    public static synchronized void addDataStore(DataStore store) {
        dataStores.add(store);
    }

    public static synchronized void removeDataStore(DataStore store) {
        dataStores.remove(store);
    }


    /**
     * Scans in list order and returns the first DBStore whose work engine ID equals weID, or null
     * when none matches; weID must be non-null because equals is called on it.
     */
    private DataStore getDBDataStore(Long weID) throws Exception {
        synchronized (RefreshController.class) {
            int size = dataStores.size();
            for (int i = 0; i < size; i++) {
                DataStore store = (DataStore) dataStores.get(i);
                if (store instanceof DBStore) {
                    Long storeWEID = store.getWorkEngineID();
                    if (weID.equals(storeWEID)) {
                        return store;
                    }
                }
            }
        }
        return null;
    }

    public void triggerRefresh(DataStore store) throws Exception {
        store.refreshSchedule(REFRESH_PERIOD);
    }

    /**
     * A pass that throws is logged and followed by the same WAIT_TIME sleep, so repeated failures
     * do not spin the thread.
     */
    public void run() {
        while (running) {
            try {
                refreshAll();
                Thread.sleep(WAIT_TIME);
            } catch (Exception excp) {
                logger.log(Level.SEVERE, "", excp);
                sleepFor(WAIT_TIME);
            }
        }
    }

    protected void refreshAll() throws Exception {
        List list;
        synchronized (RefreshController.class) {
            // The copy is taken under the lock so the loop below can iterate while other threads
            // add or remove stores.
            list = (List) dataStores.clone();//to avoid concurrent exceptions
        }
        int size = list.size();
        List workEngineNames = new ArrayList();
        for (int i = 0; i < size; i++) {
            // Each store has its own try, so one failing store does not stop the rest; DBStores
            // are not refreshed here, only their IDs are gathered for the bulk query.
            try {
                DataStore store = (DataStore) list.get(i);
                if (store instanceof DBStore) {
                    Long workEngineID = store.getWorkEngineID();
                    workEngineNames.add(workEngineID);
                } else {
                    triggerRefresh(store);
                }
            } catch (Exception excp) {
                logger.log(Level.SEVERE, "", excp);
            }
        }
        bulkRefresh(workEngineNames);
    }

    /**
     * Builds one query over Task_Input joined to Scheduled_WorkFlow and Default_Task_Input, ANDs
     * all the filters together, and hands each result to distributeTaskInputs.
     */
    private void bulkRefresh(List workEngineNames) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("Task_Input"));
        String relation[] = {
            "SCHEDULE_ID", "WORKFLOW_TEMPLATE_ID"
        };
        String leftRel[] = {
            "INSTANCE_ID"
        };
        String rightRel[] = {
            "INSTANCE_ID"
        };
        // Scheduled_WorkFlow is matched on both SCHEDULE_ID and WORKFLOW_TEMPLATE_ID;
        // Default_Task_Input is matched on INSTANCE_ID.
        Join join = new Join("Task_Input", "Scheduled_WorkFlow", relation, relation,
                2);
        Join join1 = new Join("Task_Input", "Default_Task_Input", leftRel, rightRel,
                1);
        sq.addJoin(join);
        sq.addJoin(join1);
        Column selectCol = new Column("Task_Input", "*");
        sq.addSelectColumn(selectCol);

        // The same status value is compared against both status columns of both tables below.
        Integer status = new Integer(3);
        // The cutoff is 900000 ms (fifteen minutes) past now, e.g. now = 1000000 gives 1900000.
        Long timeLimit = new Long(System.currentTimeMillis() + 900000L);

        Long weIDs[] = (Long[]) workEngineNames.toArray(new Long[0]);
        Long serverID = ServerDetail.getLocalServerID();
        List executingTaskList = TimeMap.executingTasks;
        logger.fine("executingTaskList is " + executingTaskList);
        // Snapshot of TimeMap's executing task IDs; the INSTANCE_ID filter is added only when this
        // array is non-empty.
        Long executingTasks[] = (Long[]) executingTaskList.toArray(new Long[0]);

        // The first call starts the chain from null, and each later call ANDs its condition onto
        // the previous result, so every condition must hold for a row to match.
        Criteria criteria = getCriteria("Task_Input", "WORKENGINE_ID", weIDs, 
							8, null);

        if(executingTasks.length > 0)
            criteria = getCriteria("Task_Input", "INSTANCE_ID", executingTasks, 
							9, criteria);
        
	criteria = getCriteria("Task_Input", "SERVER_ID", serverID, 
							0, criteria);

        criteria = getCriteria("Task_Input", "ADMIN_STATUS", status, 
							0, criteria);

        criteria = getCriteria("Task_Input", "OPERATIONAL_STATUS", status, 
							0, criteria);

        criteria = getCriteria("Task_Input", "SCHEDULE_TIME", new Timestamp(timeLimit.longValue()),
                7, criteria);

        criteria = getCriteria("Scheduled_WorkFlow", "ADMIN_STATUS", status, 
							0, criteria);

        criteria = getCriteria("Scheduled_WorkFlow", "OPERATIONAL_STATUS", status, 
							0, criteria);

        criteria = getCriteria("Task_Input", "SCHEDULE_TIME", null, 
							1, criteria);
							
        sq.setCriteria(criteria);
        WritableDataObject taskInputs = (WritableDataObject) PersistenceUtil.getCachedPersistence().get(sq);
        List list = taskInputs.getDataObjects();
        taskInputs = null;

        distributeTaskInputs(list);
    }

    /**
     * A task input whose WORKENGINE_ID has no registered DBStore still gets wrapped, with a null
     * store.
     */
    private void distributeTaskInputs(List taskInputDOs) throws Exception {
        int size = taskInputDOs.size();
        for (int i = 0; i < size; i++) {
            DataObject taskInput = (DataObject) taskInputDOs.get(i);
            Row row = taskInput.getFirstRow("Task_Input");
            Long weID = (Long) row.get("WORKENGINE_ID");
            DataStore dataStore = (DataStore) getDBDataStore(weID);
            TaskInputWrapper wrapper = new TaskInputWrapper(taskInput, false, dataStore);
            TimeMap.addToTimeMap(wrapper);
        }
    }

    /**
     * Builds one column condition and either returns it alone or ANDs it onto andCriteria.
     */
    private static Criteria getCriteria(String tableName, String columnName, Object value, int comparator,
            Criteria andCriteria) {
        Column column = new Column(tableName, columnName);
        Criteria criteria = new Criteria(column, value, comparator);
        if (andCriteria == null) {
            return criteria;
        } else {
            return andCriteria.and(criteria);
        }
    }

    public void destroy() {
        running = false;
    }

    /**
     * Swallows every exception, including interruption, so the caller's loop keeps running.
     */
    private static void sleepFor(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception excp) {
        }
    }
}
