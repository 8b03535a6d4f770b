/*
 * Runs as a JMX service that creates, starts and stops one work engine per deployed module, and
 * keeps scheduled task inputs and foreign-key pointer data in step with outside events.
 * createService subscribes a StartUpListener to the deployment topic and binds this instance in
 * JNDI. startService subscribes a CISListener to the CIS topic, starts the schedule executor
 * thread, builds the refresh controller and registers a MetaDataListener for schema changes.
 * Deployment notifications drive getWorkEngine and stopWorkEngine, which share the workEngines
 * table keyed by module name; one notification also starts the refresh thread. Created task inputs
 * are held per transaction in a Synchronizer and handed to TimeMap only after commit, while
 * deleted ones are unscheduled at once.
 */
package com.adventnet.workengine.service;

import com.adventnet.cis.service.CISNotificationObject;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataChangeEvent;
import com.adventnet.db.persistence.metadata.MetaDataChangeListener;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.j2ee.deployment.service.DeploymentNotificationInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkEngineInitializationException;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.pointers.FKPaths;
import com.adventnet.workengine.pointers.FKPointers;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.scheduler.datastore.DBStore;
import com.adventnet.workengine.scheduler.datastore.DataStore;
import com.adventnet.workengine.scheduler.datastore.MemoryStore;
import com.adventnet.workengine.scheduler.internal.RefreshController;
import com.adventnet.workengine.scheduler.internal.ScheduleExecutor;
import com.adventnet.workengine.scheduler.internal.TaskInputWrapper;
import com.adventnet.workengine.scheduler.internal.TimeMap;
import com.adventnet.workengine.util.ClassLoaderUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.jboss.naming.NonSerializableFactory;

public class WorkEngineService extends ServiceMBeanSupport implements WorkEngineServiceMBean
{

    /**
     * JNDI name under which rebind publishes this instance during createService; changing it later
     * has no effect until createService runs again.
     */
    private String jndiName = "WorkEngineService";
    
    private String moduleName="WorkEngine";

    /**
     * Maps module name to its WorkEngine. Entries are added only by createWorkEngine and removed
     * only by stopWorkEngine, while CISListener and StartUpListener read it from JMS delivery
     * threads. As a Hashtable it rejects null keys, so every lookup needs a non-null module name.
     */
    private Hashtable workEngines = new Hashtable();

    /**
     * Thread pool name handed to the engine of the module named workEngine; every other module
     * gets a pool name built from its own module name.
     */
    private String threadPoolJndiName = "ThreadPoolService";

    /**
     * Deployment-topic session, opened in initDeploymentRegistration and closed in destroyService
     * together with deploymentConnection.
     */
    private TopicSession session = null;
  
    /**
     * This session, the CIS subscriber and cisConnection are opened by registerCISNotification
     * during startService and closed by unregisterCISNotification during stopService.
     */
    private TopicSession sessionCIS = null;

    private TopicConnection deploymentConnection = null;

    private TopicConnection cisConnection = null;

    private TopicSubscriber subscriber = null;
 
    /**
     * Static, so shared by every instance of this class; set in startService and set back to null
     * in stopService.
     */
    private static ScheduleExecutor executor;

    /**
     * Built in startService, but it only runs on a thread once StartUpListener receives the
     * deployment notification with cause 7.
     */
    private static RefreshController refreshController;

    /**
     * Compared case-insensitively with CLIENT in createService; any other value leaves persistence
     * local.
     */
    private String workEngineMode = "Server";

    /**
     * When set, rebind builds its naming context with this initial context factory; when null, the
     * default InitialContext is used.
     */
    private String factoryName = null;

    private Thread refreshThread = null;

    /**
     * Loads a custom RefreshController class by name; its cached references are cleared in
     * stopService.
     */
    private ClassLoaderUtil loaderUtil = new ClassLoaderUtil(); 

    private MetaDataListener metaListener = null;

    private Logger out = Logger.getLogger(this.getClass().getName());

    public void setJndiName(String jndiName)
    {
        this.jndiName = jndiName;
    }

    /**
	 * Method returns the JNDI name.
	 * 
	 * @return JNDI name
	 * 
	 */
    public String getJndiName()
    {
        return jndiName;
    }
    
    
    
    public void setThreadPoolJndiName(String threadPoolJndiName)
    {
        this.threadPoolJndiName = threadPoolJndiName;        
    }
    
    public String getThreadPoolJndiName()
    {
        return threadPoolJndiName;
    }
  /**
   *  This method is called by JMX when the Service is created 
   * <br> Registers itself with Deployment Service 
   * <br> Rebinds itself with JNDI name
   */

    public void createService() throws Exception
    {
        // The deployment subscription is started before the JNDI binding, so StartUpListener can
        // receive notifications as soon as the connection starts. In CLIENT mode, in any letter
        // case, PersistenceUtil is switched to non-local; this class sets that flag nowhere else.
        out.log(Level.INFO, "Entering WorkEngineService CreateService ");
        initDeploymentRegistration();
        rebind(jndiName);
        if(getWorkEngineMode().equalsIgnoreCase("CLIENT"))
        {
            PersistenceUtil.setIsLocal(false);
        }
    }
    
    /**
     * Builds FK pointers from every table definition of the Security data dictionary; any failure
     * is rethrown unchanged to the caller.
     */
    private void createFKPointers() throws Exception 
    {
        try
        {
            DataDictionary dd1 = MetaDataUtil.getDataDictionary("Security");
            List tableList = dd1.getTableDefinitions();
            FKPointers.constructFKPointers(tableList);
        }
        catch(Exception io)
        { 
           throw io;
        }
    
    }

    /**
     * Closes the deployment session before its connection. A JMSException from either is replaced
     * by a plain Exception whose message does not carry the original cause.
     */
    public void destroyService() throws Exception
    {        
        //Unregister with the Deployment Service
        try
        {
            session.close();
            deploymentConnection.close();
        }
        catch(JMSException jme)
        {
            throw new Exception("Exception when Unregistering JMS Session ");
        }

    }

    /**
     *Method invoked by JMX when the Service is Started 
     *This Method registers for CIS notifications and starts 
     * the schedule executor
     */

    public void startService() throws Exception
    {
        // The CIS subscription and executor thread come first. The refresh controller is only
        // constructed here; its thread is started later by StartUpListener. Metadata listening is
        // registered last, once the rest is running.
        WorkEngineUtil.initializeWorkEngineService();
        registerCISNotification();
        //Start ScheduleExecutor
        executor = new ScheduleExecutor();
        Thread executorThread = new Thread(executor, "ScheduleExecutor");
        executorThread.start();
        refreshController = createRefreshController();
        metaListener = new MetaDataListener();
        DataAccess.registerForMetaDataChanges(metaListener);
    }

    /**
     * Reverses startService: the CIS subscription closes first, so no new task inputs arrive while
     * the executor and refresh controller are destroyed and their static fields cleared. The
     * metadata listener is unregistered last.
     */
    public void stopService() throws Exception
    {
        unregisterCISNotification();
        executor.destroy();
        executor = null;
        refreshController.destroy();
        refreshController =null;
        loaderUtil.clearReferences();
        DataAccess.unRegisterMetaDataChanges(metaListener);
    }

    /**
     * Subscribes a StartUpListener to topic/DeploymentTopic with the selector shown. The false
     * third argument means messages published on this same connection are still delivered. The
     * subscriber is held only in a local variable and stays active through the session kept in the
     * session field.
     */
    private void initDeploymentRegistration() throws JMSException, NamingException
    {
        InitialContext ctx = new InitialContext();
        Topic topic = (Topic) ctx.lookup("topic/DeploymentTopic");
        TopicConnectionFactory fact =
            (TopicConnectionFactory) ctx.lookup("NotificationConnectionFactory");
        deploymentConnection = fact.createTopicConnection();
        // The session is not transacted and is auto-acknowledged.
        session = deploymentConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        String messageSelector="SYNC;";
        TopicSubscriber subscriber = session.createSubscriber(topic, messageSelector, false);
        StartUpListener startupListener = new StartUpListener();
        subscriber.setMessageListener(startupListener);
        // Delivery to StartUpListener starts only once the connection is started, which is why the
        // listener is attached before this call.
        deploymentConnection.start();
    }

    /**
	 * This method is used to bind an object to a specific name
	 * @param jndiName JNDI name of the object
	 * 
	 */
    private void rebind(String jndiName) throws NamingException
    {
        // NonSerializableFactory keeps this object in memory under jndiName. The Reference bound
        // below names that factory with an nns address of the same name, so JNDI lookups of
        // jndiName in this VM return this very instance rather than a serialized copy.
        InitialContext ic = new InitialContext();
        // A configured factory name replaces the default context with one built from that initial
        // context factory.
        if (factoryName != null)
        {
            Properties prop = new Properties();
            prop.setProperty(Context.INITIAL_CONTEXT_FACTORY, factoryName);
            ic = new InitialContext(prop);
        }
        NonSerializableFactory.rebind(jndiName, this);
        StringRefAddr addr = new StringRefAddr("nns", jndiName);
        Reference ref =
            new Reference(this.getClass().getName(), addr, NonSerializableFactory.class.getName(),
                null);
        ic.rebind(jndiName, ref);
    }

    /**
	 * This method fetches the Work Engine Configuration of a module 
	 * @param  moduleName
	 * @return Row of Work Engine Configuration Row 
	 * @exception WorkEngineException
	 */
    private Row initWorkEngine(String moduleName) throws WorkEngineException
    {
        // Returns the first WorkEngine_Config row of the module's configuration. It returns null
        // when the DataObject has no such table, which callers treat as a module with no work
        // engine. A DataAccessException is wrapped in a WorkEngineException.
        try
        {                        
            DataObject weConf = PersistenceUtil.getWorkEngineConfig(moduleName);
            if(!weConf.containsTable("WorkEngine_Config"))
            {
                return null;
            }            
            return weConf.getFirstRow("WorkEngine_Config");
        }
        catch (DataAccessException dae)
        {
            throw new WorkEngineException(dae);
        }        
    }
  
    public void setWorkEngineMode(String workEngineMode)
    {
        this.workEngineMode = workEngineMode;       
    }
    
    public String getWorkEngineMode()
    {        
        return workEngineMode;
    }

    /**
     * Read by rebind, so it must be set before createService to affect the binding.
     */
    public void setNamingFactoryName(String factoryName)
    {
        this.factoryName = factoryName;
    }

    public String getNamingFactoryName()
    {
        return factoryName;
    }

    /**
     * Builds an engine from the module's config row and registers it in workEngines without
     * starting it; returns null when the module has no config row. For a module named workEngine,
     * in any letter case, the pool is threadPoolJndiName; otherwise it is the module name plus
     * _ThreadPool, so module Billing uses Billing_ThreadPool.
     */
    private WorkEngine createWorkEngine(String moduleName) throws WorkEngineException
    {        
        WorkEngine we = null;
        Row weConf = initWorkEngine(moduleName);
        if (weConf != null)
        {
            Long moduleID = (Long) weConf.get("MODULE_ID");
            try
            {
                if ("workEngine".equalsIgnoreCase(moduleName))
                {
                    we = new WorkEngineImpl(weConf, threadPoolJndiName);                    
                }
                else
                {
                    we = new WorkEngineImpl(weConf, moduleName+"_ThreadPool");
                }
            }            
            catch (WorkEngineInitializationException wie)
            {
                throw new WorkEngineException(wie);
            }
            // An initialization failure throws before this put, so only constructed engines enter
            // the table; an existing entry under the same name is replaced.
            workEngines.put(moduleName, we);            
            out.log(Level.FINE, "Returning newly created WorkEngine for Module {0}", new Object[]{moduleName});
            return we;
        }        
        return null;
    }

    /**
     * Returns the cached engine when the module already has one, without starting it again.
     * Otherwise it creates, registers and starts a new engine. Null means the module has no work
     * engine configuration.
     */
    public WorkEngine getWorkEngine(String moduleName) throws WorkEngineException
    {
        out.log(Level.FINE, "Entering getWorkEngine of WorkEngine Service{0}", moduleName);
        WorkEngine we = null;        
        we = getExistingWorkEngine(moduleName);
        if (we != null)
        {
            out.log(Level.FINE, "WorkEngine for module {0} is already Created", moduleName);
            return we;
        }
        we = createWorkEngine(moduleName);
        if (we != null)
        {
            // startWorkEngine runs only for a newly created engine, and only after
            // createWorkEngine has already put it into workEngines.
            we.startWorkEngine();
        }
        return we;
    }

    /**
     * Resolves a module name from a work engine id through PersistenceUtil; a null id yields null
     * without any lookup.
     */
    public String getWorkEngineName(Long workEngineID) throws WorkEngineException
    {
        if (workEngineID != null)
        {
            try
            {
                return PersistenceUtil.getModuleName(workEngineID);
            }
            catch (DataAccessException dae)
            {
                throw new WorkEngineException(dae);
            }
        }
        return null;
    }

    /**
     * Removes the module's engine from workEngines before stopping it, so the entry is gone even
     * if stopWorkEngine throws. Returns true when an engine was stopped and false when none was
     * registered; a null name throws a WorkEngineException.
     */
    private boolean stopWorkEngine(String moduleName) throws WorkEngineException
    {
        out.log(Level.INFO, "Entering stopWorkEngine for Module {0}", moduleName);
        if (moduleName != null)
        {
            WorkEngine we = (WorkEngine) workEngines.remove(moduleName);
            if (we != null)
            {
                try
                {
                    we.stopWorkEngine();
                    return true;
                }
                catch (Exception io)
                {
                   throw new WorkEngineException(io);
                }

            }
	        else
	        {
	            return false;    
	        }            		
        }
        else
        {
            throw new WorkEngineException("The WorkEngine Name is Null");
        }        
    }

    /**
     * Read-only lookup that never creates an engine; it logs at INFO when the module has none. The
     * name must be non-null because workEngines is a Hashtable.
     */
    private WorkEngine getExistingWorkEngine(String moduleName)
    {
        out.log(Level.FINE, "Entering getExistingWorkengine of Workengine service for Module with Name{0}", moduleName);
        if (workEngines.containsKey(moduleName))
        {
            return (WorkEngine) workEngines.get(moduleName);
        }
        else
        {
            out.log(Level.INFO, "The WorkEngine for {0} is Null", moduleName);
        }
        return null;
    }
    /**
     * Method registers itself with the CIS topic to receive Task input
     * notification
     */
    private void registerCISNotification() throws JMSException, NamingException
    {
        // Subscribes a CISListener to topic/CISTopic with a selector that also tests CR_TYPE
        // against Task_Input, so only task input records reach the listener. The subscriber,
        // session and connection are kept in fields so unregisterCISNotification can close them.
        InitialContext ctx = new InitialContext();
        Topic topic = (Topic) ctx.lookup("topic/CISTopic");
        TopicConnectionFactory fact =
                (TopicConnectionFactory) ctx.lookup("NotificationConnectionFactory");
        cisConnection = fact.createTopicConnection();

        sessionCIS = cisConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        String messageSelector = "SYNC;CR_TYPE= 'Task_Input' ";   
        subscriber = sessionCIS.createSubscriber(topic, messageSelector, false);
        CISListener listener = new CISListener();
        subscriber.setMessageListener(listener);
        cisConnection.start();
    }

    /**
      * Method unregisters itself with the CIS topic when the service is being
      *  stopped
      */

    private void unregisterCISNotification() throws JMSException
    {			
        // Each resource is checked for null, so a registration that failed part way gets only its
        // opened resources closed. The subscriber closes before the session, and the session
        // before the connection.
        if (subscriber != null)
            subscriber.close();
        if (sessionCIS != null)
            sessionCIS.close();
        if (cisConnection != null)
            cisConnection.close();
    }

    /**
     * When the system property RefreshController names a class, that class is loaded through
     * loaderUtil and created with its no-argument constructor. It must be a RefreshController, or
     * the cast fails. Without the property a plain RefreshController is used.
     */
    private RefreshController createRefreshController() throws Exception
    {
        RefreshController refreshController= null;
        String className = System.getProperty("RefreshController");
        if(className!=null)
        {
            Class clazz = loaderUtil.getClass(className);
            refreshController = (RefreshController) clazz.newInstance();
        }
        else
        {
            refreshController = new RefreshController();
        }
        return refreshController;
    }

  /**
   * Keeps the FK pointers in sync with table and foreign key changes.
   */
  class MetaDataListener implements MetaDataChangeListener
  {
      /**
       * Dispatches on the event's operation type to keep FK pointer data consistent. A created
       * table gets pointers built, an added foreign key gets its pointers stored and paths built,
       * and a dropped foreign key or table gets matching Fk_Pointers rows deleted. Other types are
       * ignored. Every Exception is printed and swallowed, so it does not propagate to the caller
       * that changed the metadata.
       */
      public void metaDataChanged(MetaDataChangeEvent mdcEvent)
      {
          try
          {
            int mdcType = mdcEvent.getOperationType();
            switch(mdcType)
            {
                // table created
                case 1 :
                        String tableName = (String)mdcEvent.getObject(); 
                        // The table is looked up by name because for this type the event object is
                        // the table name string. The single-element list reuses the
                        // constructFKPointers call used for whole dictionaries.
                        TableDefinition tb = MetaDataUtil.getTableDefinitionByName(tableName);
                        List newList=new ArrayList();
                        newList.add(tb);
                        FKPointers.constructFKPointers(newList);
                        break;
                // table altered
                case 2 :
                        AlterTableQuery query = (AlterTableQuery) mdcEvent.getObject();
                        // The nested switch reads the alter query's own operation code; codes
                        // other than 6 and 7 fall to the outer break and change nothing.
                        int type = query.getOperationType();
                        switch(type)
                        {
                            // foreign key added
                            case 6:
                                  String constraintName = query.getConstraintName();
                                  ForeignKeyDefinition fkd = MetaDataUtil.getForeignKeyDefinitionByName(constraintName);
                                  List fkList = new ArrayList();
                                  fkList.add(fkd);
                                  String newTableName = query.getTableName(); 
                                  // Pointers are created for the altered table from just this
                                  // constraint, written to the database, and only then expanded
                                  // into paths from the same list.
                                  List addedPointers = FKPointers.createFKPointer(newTableName,fkList);
                                  FKPointers.addFKPointersToDB(addedPointers);
                                  FKPaths.constructFKPaths(addedPointers);
                                  break;
                            // foreign key dropped
                            case 7:
                                String constrName = query.getConstraintName();
                                ForeignKeyDefinition fkds = MetaDataUtil.getForeignKeyDefinitionByName(constrName);
                                // The slave table is taken as the pointer's origin and the master
                                // table as its destination, matching the columns used in the
                                // delete below.
                                String origTableName = fkds.getSlaveTableName();
                		String destTableName = fkds.getMasterTableName(); 
				Column orig = Column.getColumn("Fk_Pointers","POINTER_ORIGIN_TABLE");
                		Column dest = Column.getColumn("Fk_Pointers","POINTER_DESTINATION_TABLE");
                		Criteria ct = new Criteria(orig,origTableName,0);
                		// Both conditions are and-ed, so the delete targets only Fk_Pointers rows
                		// between this exact table pair; no Fk_Paths criterion is built in this
                		// branch.
                		Criteria cts = ct.and(new Criteria(dest,destTableName,0));
                                PersistenceUtil.getPersistenceLite().delete(cts);
                        }
                        break;
                // table dropped
                case 3:
                      // For this type the event object is the dropped table's definition, not a
                      // name.
                      TableDefinition td = (TableDefinition)mdcEvent.getObject();
                      String dropTableName = td.getTableName();
                      Column slaveTable =  Column.getColumn("Fk_Pointers","POINTER_ORIGIN_TABLE");
	              Column masterTable =  Column.getColumn("Fk_Pointers","POINTER_DESTINATION_TABLE");
	              Criteria cct = new Criteria(slaveTable,dropTableName,0);
	              // The conditions are or-ed, so any pointer row that starts or ends at the
	              // dropped table is deleted.
	              Criteria cat = cct.or(new Criteria(masterTable,dropTableName,0));
                      PersistenceUtil.getPersistenceLite().delete(cat); 
                    }
                }
                catch(Exception io)
                {
                    io.printStackTrace();
                }
           }
         }

    /**
	 * Class listens to notification received from CIS Topic regarding 
	 * any changes to Taskinput. This is an inner class.
	 */ 
    class CISListener implements MessageListener
    {
        /**
         * Handles one CIS notification whose record holds Task_Input rows. Cause 0, logged as a
         * create, queues each row for scheduling after its transaction commits; cause 2, logged as
         * a delete, unschedules each row at once. Rows are handled only for modules whose engine
         * is already in workEngines, because this listener never creates engines. An exception
         * outside the inner try of the delete loop aborts the message and is rethrown as a
         * RuntimeException.
         */
        public void onMessage(Message message)
        {
            try
            {
                ObjectMessage objectMessage = (ObjectMessage) message;
                CISNotificationObject nobj = (CISNotificationObject) objectMessage.getObject();
                DataObject input = nobj.getRecord();
                byte cause = nobj.getCause();
                if (input.containsTable("Task_Input"))
                {
                    if (cause == 0)
                    {
                        out.log(Level.INFO, "Notification Receieved For TaskINPUT Create");
                        long tiInstanceID = -1L;
                        int schedulerType = -1;
                        DataStore store = null;
                        Iterator it = input.getRows("Task_Input");
                        while(it.hasNext())
                        {
                            Row tempRow = (Row)it.next();
                            tiInstanceID = ((Long) tempRow.get("INSTANCE_ID")).longValue();
                            Long workEngineID = (Long) tempRow.get("WORKENGINE_ID");
                            String workEngineName = getWorkEngineName(workEngineID);
                            // Rows whose module has no registered engine are skipped without
                            // logging.
                            WorkEngine we = (WorkEngine) workEngines.get(workEngineName);
                            if (we != null)
                            {
                                Scheduler sch = null;
                                Row confRow = PersistenceUtil.getWorkEngineConfigRow(workEngineName);
                                out.log(Level.INFO, "Notification Receieved WE!NULL" + confRow);
                                // The scheduler type is read from the module's stored
                                // configuration, not from the engine object.
                                schedulerType =
                                    ((Integer) confRow.get("SCHEDULER_TYPE")).intValue();
                                // incremental scheduler: pick memory or basic scheduler by where the task input lives
                                if (schedulerType == 2)
                                {
                                    // Worked case: with type 2 and instance 42 absent from
                                    // scheduler 0's store, the type becomes 1 and scheduler 1 is
                                    // used; if 42 is present there, the type becomes 0.
                                    Scheduler tempSch = we.getScheduler(0);
                                    DataStore memoryStore = tempSch.getDataStore();
                                    if (memoryStore.getTaskInput(new Long(tiInstanceID)) == null)
                                    {
                                        schedulerType = 1;
                                    }
                                    else
                                    {
                                        schedulerType = 0;
                                    }
                                }
                                // After that resolution, types 0 and 1 select the scheduler with
                                // the same index.
                                if (schedulerType != -1)
                                {
                                    if (schedulerType == 1)
                                    {
                                        sch = we.getScheduler(1);
                                    }
                                    else if (schedulerType == 0)
                                    {
                                        sch = we.getScheduler(0);
                                    }
                                    // The store's class sets the wrapper's flag: true for a
                                    // MemoryStore and false for a DBStore.
                                    store = sch.getDataStore();
                                    TaskInputWrapper wrapper = null;
                                    TransactionManager txManager = PersistenceUtil.getTransactionManager();
                                    Transaction txn = txManager.getTransaction();
                                    // Scheduling waits on the current JTA transaction; when no
                                    // transaction is active, this branch does not queue the row.
                                    if (txn != null)
                                    {
                                        // txTable holds at most one Synchronizer per transaction.
                                        // Every Task_Input row notified within one transaction,
                                        // even across separate messages, therefore joins the same
                                        // list and is released together on commit.
                                        Synchronizer sync = (Synchronizer) Synchronizer.txTable.get(txn);
                                        if (sync == null)
                                        {
                                            sync = new Synchronizer();

                                            try
                                            {
                                                txn.registerSynchronization(sync);
                                                // The Synchronizer is put into txTable only after
                                                // registration succeeds, so a transaction already
                                                // marked for rollback gets no table entry.
                                                sync.putInTable(txn);
                                            }
                                            catch (RollbackException excp)
                                            {
                                                out.log(Level.INFO,"OptimizedPublisher: Already set for rollback. Dropping notification to ");
                                            }
                                        }
                                        if (store instanceof MemoryStore)
                                        {
                                            wrapper = new TaskInputWrapper(tempRow, true,store);
                                        }
                                        else if (store instanceof DBStore)
                                        {
                                            wrapper = new TaskInputWrapper(tempRow, false,store);
                                        }
                                        // The wrapper is queued, not scheduled; TimeMap receives
                                        // it only in afterCompletion, and only with a committed
                                        // status.
                                        sync.addTaskInput(wrapper);
                                    }
                                }
                            }
                        }
                    }
                    else if (cause == 2)
                    {
                        out.log(Level.INFO, "Notification Receieved For TaskINPUT DELETE");
                        // Deletion acts immediately without waiting for the transaction. It uses
                        // the same type 2 resolution: scheduler 0 if the instance is in its store,
                        // otherwise scheduler 1.
                        long tiInstanceID = -1L;
                        Iterator it = input.getRows("Task_Input");
                        while(it.hasNext())
                        {
                            Row tempRow = (Row)it.next();
                            tiInstanceID = ((Long) tempRow.get("INSTANCE_ID")).longValue();
                            Long workEngineID = (Long) tempRow.get("WORKENGINE_ID");
                            String workEngineName = getWorkEngineName(workEngineID);
                            WorkEngine we = (WorkEngine) workEngines.get(workEngineName);
                            if (we != null)
                            {
                                Scheduler sch = null;
                                int schedulerType = -1;
                                Row confRow = PersistenceUtil.getWorkEngineConfigRow(workEngineName);
                                out.log(Level.INFO, "Notification Receieved WE!NULL"+confRow);
                                schedulerType = ((Integer) confRow.get("SCHEDULER_TYPE")).intValue();
                                // incremental scheduler: pick memory or basic scheduler by where the task input lives
                                if (schedulerType == 2)
                                {
                                    Scheduler tempSch = we.getScheduler(0);
                                    DataStore memoryStore = tempSch.getDataStore();
                                    if (memoryStore.getTaskInput(new Long(tiInstanceID)) == null)
                                    {
                                        schedulerType = 1;
                                    }
                                    else
                                    {
                                        schedulerType = 0;
                                    }
                                }
                                if (schedulerType != -1)
                                {
                                    out.log(Level.INFO, "Notification Receieved SCH!NULL");
                                    if (schedulerType == 1)
                                    {
                                        sch = we.getScheduler(1);
                                    }
                                    else if (schedulerType == 0)
                                    {
                                        sch = we.getScheduler(0);
                                    }
                                }
                                out.log(Level.FINER, "Removing TaskInput with InstanceID {0} in Notification Listener", new Long(tiInstanceID));
                                try
                                {
                                    // A failure unscheduling one row is printed, and the loop
                                    // continues with the next row.
                                    if(sch!=null)
                                    sch.unscheduleTaskInput(tiInstanceID);
                                    
                                }
                                catch(Exception io)
                                {
                                    io.printStackTrace();
                                   
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception io)
            {
                throw new RuntimeException(io);
            }
        }
    }

    /**
     * Collects task input wrappers for one JTA transaction. Through the transaction's
     * afterCompletion callback it hands them to TimeMap only if the transaction committed; any
     * other outcome discards them.
     */
    private static class Synchronizer implements Synchronization
    {

        private List taskInputs = null;

        private Transaction txn = null;

        /**
         * Static and shared by all Synchronizers. It maps each pending transaction to its
         * Synchronizer so CISListener can find and reuse it, and entries are removed in
         * afterCompletion.
         */
        private static Map txTable = new Hashtable();

        private Logger inner = Logger.getLogger(Synchronizer.class.getName());

        public Synchronizer()
        {
            taskInputs = new ArrayList();
        }

    /*
     * To Add the synchronizer object to the Transaction Table
     */

        void putInTable(Transaction txn)
        {
            // Remembers the transaction so afterCompletion can remove exactly this entry from
            // txTable.
            this.txn = txn;
            txTable.put(txn, this);
        }

        void addTaskInput(TaskInputWrapper wrapper)
        {
            taskInputs.add(wrapper);
        }

        /**
         * Nothing is done before completion; the wrappers are needed only once the outcome is
         * known.
         */
        public void beforeCompletion()
        {
        }

        /**
         * The txTable entry is removed for every outcome, so a finished transaction leaves no
         * entry behind. Wrappers go to TimeMap in list order only for STATUS_COMMITTED. An
         * exception is logged but not rethrown, and any wrappers after the failing one are not
         * added.
         */
        public void afterCompletion(int status)
        {
            try
            {
                txTable.remove(txn);
                if (status == Status.STATUS_COMMITTED)
                {
                    int size = taskInputs.size();
                    for (int i = 0; i < size; i++)
                    {
                        TaskInputWrapper wrapper = (TaskInputWrapper) taskInputs.get(i);
                        TimeMap.addToTimeMap(wrapper);
                    }
                }
            }
            catch (Exception excp)
            {
                inner.log(Level.INFO, "", excp);
            }
        }
    }

    /**
     * Reacts to deployment notifications by their integer cause property, and for some causes also
     * by a context property. Three flags carry state across messages; each is only ever set from
     * false to true.
     */
    class StartUpListener implements MessageListener
    {
        /**
         * Set when the cause 7 message starts the refresh thread; from then on, cause 3 messages
         * no longer start engines.
         */
        private boolean serverStarted = false;
        private boolean serverShutdown = false;
        /**
         * Set when the module named WorkEngine is deployed; until then, context 9 messages do not
         * rebuild pointers.
         */
        private boolean workEngineStarted = false;
               
        public void onMessage(Message message)
        {
            try
            {
                // The cause is tested by separate if blocks rather than else-if; each block tests
                // a different value, and cause 3 additionally needs serverStarted false and an
                // ObjectMessage.
                int cause = message.getIntProperty("cause");
                if (cause == 2 )
                {
                    String moduleName = null;
                    if(message instanceof ObjectMessage)
                    {
                    	int theContext = message.getIntProperty("context");
                    	ObjectMessage mess = (ObjectMessage)message;
                    	DeploymentNotificationInfo info = (DeploymentNotificationInfo)(mess.getObject());
                    	if(info!=null)
                    	{
                    		moduleName = info.getModuleName();
                            // This check runs before workEngineStarted can be set below, so the
                            // WorkEngine module's own notification never rebuilds pointers. Later
                            // modules with context 9 get their tables' pointers built only when
                            // their config enables pointer chasing.
                            if(workEngineStarted && theContext == 9)
                    		{
                    		 //Rebuilding the Pointers...
                    		 Row weConf = WorkEngineService.this.initWorkEngine(moduleName);
                    	     if(weConf!=null)
                             {
                                 boolean pointerChasingEnabled =
                                  ((Boolean)weConf.get("IS_POINTER_CHASING_ENABLED")).booleanValue();
			                     if(pointerChasingEnabled)
                                 {
                                     DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
                                     if(dd!=null)
                                     {
                                         List tableList = dd.getTableDefinitions();
                                         FKPointers.constructFKPointers(tableList);
                                     }
           
                                 }
                             }
                    	
                    		
                    		}
                    		if(moduleName.equalsIgnoreCase("WorkEngine"))
                    		{
                    			workEngineStarted = true;
                    		}
                    		out.log(Level.FINE,"Got Deployment Notification with Module Name as{0}", moduleName);
							// getWorkEngine returns the cached engine if this module already has
							// one, otherwise it creates and starts one. A module with no config
							// gets null, and the success message is not logged.
							WorkEngine newEngine=getWorkEngine(moduleName);
							if(newEngine!=null)
							{
								out.log(Level.INFO,"Successfully Created WorkEngine with Module Name {0}", moduleName);
							}
                    	}
                    }
                }
		//Refresh thread started here
                if ( cause == 7 )
                {
                    out.log(Level.FINE,"RefresThread going to started after serverstarted");
                    // The refresh controller built in startService runs on its own thread named
                    // RefreshThread.
                    WorkEngineService.this.refreshThread =
                        new Thread(refreshController, "RefreshThread");
                        refreshThread.start();
                        serverStarted = true;
                }
                if( cause == 8)
                {
                    String moduleName = null;
                    if(message instanceof ObjectMessage)
                    {
                        ObjectMessage mess = (ObjectMessage)message;
                        DeploymentNotificationInfo info = (DeploymentNotificationInfo)(mess.getObject());
                        DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
                        if(dd!=null)
                        {
                            List tableList = dd.getTableDefinitions();
                        }
                        serverShutdown = true;
                    }
                }
                // Only before the server start notification: this restarts an engine already in
                // workEngines and leaves modules without one alone, since this path never creates
                // an engine.
                if(cause == 3 && !serverStarted && message instanceof ObjectMessage)
                {
                    ObjectMessage mess = (ObjectMessage)message;
                    DeploymentNotificationInfo info = (DeploymentNotificationInfo)(mess.getObject());
                    if(info!=null)
                    {
                        String moduleName = info.getModuleName();
                        out.log(Level.FINE,"Got Deployment Notification with Module Name as{0}", moduleName);
                        WorkEngine we = (WorkEngine) workEngines.get(moduleName);
                        if(we!=null)
                        {
                            we.startWorkEngine();
                            out.log(Level.INFO,"Successfully Started WorkEngine with Module Name {0}", moduleName);
                        }
                    }
                }
                
                if (cause == 4)
                {
                    out.log(Level.INFO,"Received PreStop notification "+serverStarted);
                       String moduleName = null;
                    if(message instanceof ObjectMessage)
                    {
                    	int theContext = message.getIntProperty("context");
                        ObjectMessage mess = (ObjectMessage)message;
                        DeploymentNotificationInfo info = (DeploymentNotificationInfo)(mess.getObject());
                        if(info!=null)
                        {
                            moduleName = info.getModuleName();
		                    // The engine is stopped and removed whatever the context; the FK
		                    // cleanup below runs only for context 11.
		                    boolean status = stopWorkEngine(moduleName);
                            if(status)
                            {
                                out.log(Level.INFO,"Successfully Stopped WorkEngine with Module Name {0}", moduleName);
                            }
                            else
                            {
                                out.log(Level.INFO,"The WorkEngine does not exist for Module {0}", moduleName);
                            }
                    	
                        }
                        // Deletes pointer and path rows for every table in the module's data
                        // dictionary, ten tables per pair of deletes. With 23 tables, the loop
                        // sends deletes after tables 10 and 20, and the block after the loop sends
                        // the last 3.
                        if(theContext == 11)
                        {
                            // remove the FK pointers and paths of the module's tables, in batches
                            DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
                            if(dd!=null)
                            {
                                List tableList = dd.getTableDefinitions();
                                List pointerList = new ArrayList();
                                List pathList = new ArrayList();
                                Iterator it = tableList.iterator();
                                while(it.hasNext())
                                {
                                    TableDefinition td = (TableDefinition)it.next();
                                    String tableName = td.getTableName();
                                    Column cc =  Column.getColumn("Fk_Pointers","POINTER_ORIGIN_TABLE");
                                    Criteria ct = new Criteria(cc,tableName,0);
                                    Column c1 =  Column.getColumn("Fk_Pointers","POINTER_DESTINATION_TABLE");
                                    // A table's pointer rows match when it is either origin or
                                    // destination, and its path rows are matched the same way on
                                    // the Fk_Paths columns.
                                    Criteria ctt = ct.or(new Criteria(c1,tableName,0));
                                    pointerList.add(ctt);
				                    Column pc = Column.getColumn("Fk_Paths","PATH_ORIGIN_TABLE");
                                    Criteria ptc = new Criteria(pc,tableName,0);
                                    Column pcc = Column.getColumn("Fk_Paths","PATH_DESTINATION_TABLE");
                                    Criteria pttc = ptc.or(new Criteria(pcc,tableName,0));
                                    pathList.add(pttc);
                                    if(pointerList.size()==10)
                                    {
                                        // Each batch starts from a seed criterion on the same
                                        // table's column and or-s every collected criterion onto
                                        // it, so one delete per table covers the whole batch. The
                                        // lists are then cleared for the next ten.
                                        Column mc = Column.getColumn("Fk_Pointers","POINTER_ORIGIN_TABLE");
                                        String name ="xys";
                                        Criteria xt = new Criteria(mc,name,0);
                                        Column mcc = Column.getColumn("Fk_Paths","PATH_ORIGIN_TABLE");
                                        String name1 ="xys";
                                        Criteria xtt = new Criteria(mcc,name1,0);   
                                        Iterator et = pointerList.iterator();
                                        while(et.hasNext())
                                        {
                                            Criteria myCrit = (Criteria)et.next();
                                            xt = xt.or(myCrit);      
                                        }
                                        Iterator ett = pathList.iterator();
                                        while(ett.hasNext())
                                        {
                                            Criteria yourCrit = (Criteria)ett.next();
                                            xtt = xtt.or(yourCrit);
                                        } 
                                        // Pointer rows are deleted before path rows, both through
                                        // the cached persistence.
                                        PersistenceUtil.getCachedPersistence().delete(xt);
                                        PersistenceUtil.getCachedPersistence().delete(xtt);
                                        pathList.clear();
                                        pointerList.clear();
                                    }
                                }
                                
                                // Flushes the remainder when the table count is not a multiple of
                                // ten; an empty dictionary sends no delete.
                                if(pointerList.size()>0)
                                {
                                    Column mc = Column.getColumn("Fk_Pointers","POINTER_ORIGIN_TABLE");
                                    String name ="xys";
                                    Criteria xt = new Criteria(mc,name,0);
                                    Column mcc = Column.getColumn("Fk_Paths","PATH_ORIGIN_TABLE");
                                    String name1 ="xys";
                                    Criteria xtt = new Criteria(mcc,name1,0);   
                                    Iterator et = pointerList.iterator();
                                    while(et.hasNext())
                                    {
                                        Criteria myCrit = (Criteria)et.next();
                                        xt = xt.or(myCrit);      
                                    }
                                    Iterator ett = pathList.iterator();
                                    while(ett.hasNext())
                                    {
                                        Criteria yourCrit = (Criteria)ett.next();
                                        xtt = xtt.or(yourCrit);
                                    } 
                                    PersistenceUtil.getCachedPersistence().delete(xt);
                                    PersistenceUtil.getCachedPersistence().delete(xtt);
                                    pathList.clear();
                                    pointerList.clear();
                                }
                                
                            }
                        
                        } 
                    }
                }
            }
            catch (Exception we)
            {
                // The stack trace is printed, and the exception is rethrown as a RuntimeException
                // to whatever invoked onMessage.
                we.printStackTrace();
                throw new RuntimeException(we);
            }
        }
    }

    /**
     * Asks every registered engine to clear its class cache. The cast to WorkEngineImpl holds
     * because createWorkEngine is the only place that fills workEngines, and it stores only
     * WorkEngineImpl instances.
     */
    private void clearClassCache()
    {
        Set s = workEngines.keySet();
        Iterator itr = s.iterator();
        while(itr.hasNext())
        {
            String tempStr = (String)itr.next();
            WorkEngineImpl we = (WorkEngineImpl)workEngines.get(tempStr);
            we.clearClassCache();
        }
    }
}
