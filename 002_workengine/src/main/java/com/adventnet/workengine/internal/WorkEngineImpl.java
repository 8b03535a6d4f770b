/*
 * Builds a work engine from one configuration row, looks up its thread pool, transaction manager
 * and executor bean, and may create memory and database task schedulers. It then runs workflow
 * templates either synchronously or on pooled threads. Every execute method takes the same path:
 * fetch the template's WorkFlowStructure from the shared cache repository (loading and caching it
 * from the database on a miss), wrap the message, template ID and caller credential in a
 * WorkFlowContext, and pass that to an executor. Asynchronous calls wrap the context in
 * WorkFlowExecutorThread, which chooses its execution handler only when the pool runs it. The
 * constructor must finish before any execute call, since it sets the cache repository and system
 * constants that loading relies on; startWorkEngine then starts the schedulers and preloads this
 * engine's templates.
 */
package com.adventnet.workengine.internal;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.logging.util.FormatterUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import com.adventnet.persistence.cache.DataObjectCache;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkEngineInitializationException;
import com.adventnet.workengine.WorkFlowExecutionException;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.configuration.internal.WorkFlowStructureImpl;
import com.adventnet.workengine.executor.internal.LocalWorkFlowExecutionHandler;
import com.adventnet.workengine.executor.internal.RemoteWorkFlowExecutionHandler;
import com.adventnet.workengine.executor.internal.WorkFlowExecutionHandler;
import com.adventnet.workengine.executor.internal.WorkFlowExecutor;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.ScheduleException;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.scheduler.datastore.DBStore;
import com.adventnet.workengine.scheduler.datastore.DataStore;
import com.adventnet.workengine.scheduler.datastore.MemoryStore;
import com.adventnet.workengine.scheduler.internal.TaskScheduler;
import com.adventnet.workengine.service.ThreadPoolServiceMBean;
import com.adventnet.workengine.threadpool.TaskRunnable;
import com.adventnet.workengine.util.ClassLoaderUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.workengine.workflow.ejb.WorkFlowExecutorLocal;
import com.adventnet.workengine.workflow.ejb.WorkFlowExecutorLocalHome;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Starting and stopping of the WorkEngine and execution of its WorkFlows
 */

public class WorkEngineImpl implements WorkEngine, Serializable {

    /**
     * Logger named after the runtime class; the inner WorkFlowExecutorThread also logs its errors
     * through it.
     */
    private Logger out; 
    /**
     * Created by initScheduler according to schedulerType; each scheduler stays null when its kind
     * is not configured, and getScheduler, startWorkEngine and stopWorkEngine all allow for that.
     */
    private TaskScheduler memoryScheduler    = null;
    private TaskScheduler dbScheduler        = null;
    private String workEngineName            = null;
    private Long   workEngineID              = null;
    private int minThreadCount               = -1;
    private int threadCount                  = -1;
    private int maxThreadCount               = -1;
    /**
     * Taken from SCHEDULER_TYPE: 0 builds only the memory scheduler, 1 only the database
     * scheduler, 2 both, and -1 makes the constructor skip scheduler setup entirely; any other
     * value reaches initScheduler but creates nothing.
     */
    private int schedulerType                = -1;
    /**
     * Pool that runs the asynchronous WorkFlowExecutorThread tasks; found by JNDI name in the
     * constructor.
     */
    private ThreadPoolServiceMBean threadPool   = null;
    /**
     * Executor bean created once in initWorkFlowExecutorLocalEJB and shared by the synchronous
     * bean calls and by the RemoteWorkFlowExecutionHandler built in WorkFlowExecutorThread.run.
     */
    private WorkFlowExecutorLocal local         = null;
    /**
     * Used only to read the caller's current transaction just before an asynchronous hand-off.
     */
    private TransactionManager transactionManager   = null;
    /**
     * Static, so once getFactory has created a listener factory, every engine instance and every
     * task shares it.
     */
    private static WorkFlowListenerFactory factory  = null;
    /**
     * Class loader helper handed to each WorkFlowStructure that loadWorkFlow builds;
     * clearClassCache acts on this one shared object.
     */
    private ClassLoaderUtil workEngineClasses       = new ClassLoaderUtil();
    /**
     * System constants read at construction and attached to every structure that loadWorkFlow
     * builds.
     */
    private DataObject systemDataObject             = null;
    /**
     * Cache of WorkFlowStructure objects keyed by the template ID as a Long; set in
     * initSystemVariables and read by every execute and initWorkFlowMessage call.
     */
    private CacheRepository cacheRepository;

    /**
     * Steps run in a fixed order: the configuration row comes first because later steps and log
     * messages use the engine name, ID and scheduler type. The cache repository is set last, so no
     * workflow can be loaded before construction completes. A failing step ends construction with
     * WorkEngineInitializationException.
     */
    public WorkEngineImpl(Row weConfig, String threadPoolName) throws WorkEngineInitializationException
    {
        out = Logger.getLogger(this.getClass().getName());
        initWorkEngineConfig(weConfig);
        initWorkFlowExecutorLocalEJB(); 
        try { //Fall back to the default ThreadPoolService when the given name cannot be looked up
            initThreadPoolService(threadPoolName); 
        } catch ( WorkEngineInitializationException wie) {
            // If the default name cannot be looked up either, that exception leaves the
            // constructor.
            initThreadPoolService("ThreadPoolService"); 
        }
        initTransactionManager(); 
        out.log(Level.FINE,"Initialized WorkEngine Configuration with ID {0}",new Object[] {workEngineID});
        // A SCHEDULER_TYPE of -1 means the engine runs with no scheduler at all.
        if(schedulerType!=-1)
        {
            try {
                initScheduler(); 
            } catch (WorkEngineException se) {
                throw new WorkEngineInitializationException(se);
            }
        }
        // Until this step runs, cacheRepository is null and loadWorkFlow cannot cache anything.
        try {
            initSystemVariables(); 
        } catch (DataAccessException d) {
            throw new WorkEngineInitializationException(d);
        }
        out.log(Level.FINE,"Created WorkEngine for WorkEngine with ID{0}",workEngineID);
    }
    public String getWorkEngineName()
    {
        return workEngineName;     
    }
    /**
     * Loads the SYSTEM_CONSTANTS data that loadWorkFlow attaches to each structure, and fetches
     * the repository that holds the loaded structures.
     */
    private void initSystemVariables() throws DataAccessException
    { 
        systemDataObject = PersistenceUtil.getSystemVariables("SYSTEM_CONSTANTS");
        cacheRepository = CacheManager.getCacheRepository();
    }

    /**
     * Acts on the single helper object that loadWorkFlow passes to every structure, so the cleared
     * state is shared by all structures holding it.
     */
    public void clearClassCache()
    {
        workEngineClasses.clearReferences();
    }
    /**
     * Reads the engine name, engine ID and scheduler type from the row; a null row stops
     * construction before any lookup is made.
     */
    private void initWorkEngineConfig(Row weConfigRow) throws WorkEngineInitializationException
    {
        if(weConfigRow== null)
        {
            String msg ="WorkEngine Configuration is Not Configured for WorkEngine with ID {0}";
            msg = FormatterUtil.formatLogMsg(msg,new Object[]{workEngineID});
            throw new WorkEngineInitializationException(msg);
        }
        workEngineName  = (String)weConfigRow.get("MODULE_NAME");
        workEngineID    = (Long)weConfigRow.get("MODULE_ID");
        schedulerType        = ((Integer)weConfigRow.get("SCHEDULER_TYPE")).intValue();
    }

    /**
     * A name that is not bound raises NamingException, wrapped here so the constructor can catch
     * it and retry with the default pool name.
     */
    private void initThreadPoolService(String threadPoolName) throws WorkEngineInitializationException
    {
        try {
            InitialContext ic = new InitialContext();
            threadPool = (ThreadPoolServiceMBean)
                ic.lookup(threadPoolName);
        } catch(NamingException ne) {
            throw new WorkEngineInitializationException(ne);
        }
    }
    private void initTransactionManager() throws WorkEngineInitializationException
    {
        try {
            transactionManager = PersistenceUtil.getTransactionManager();
        } catch( WorkEngineException we) {
            throw new WorkEngineInitializationException(we);
        }
    } 

    /**
     * Preloads every template registered under this engine's name into the cache. The first
     * template that fails ends the loop with an exception: with templates 5, 7 and 9 where 7
     * fails, 5 stays cached and 9 is loaded only when an execute call first needs it.
     */
    private void loadWorkFlows() throws WorkEngineInitializationException{
        try {
            DataObject wfTemplates = PersistenceUtil.getAllWorkFlowTemplates(workEngineName);			
            Iterator it = wfTemplates.getRows("Workflow_Templates");
            while(it.hasNext()) {
                Row nextRow = (Row)it.next();
                Long wfTemplateID = (Long)nextRow.get("WORKFLOW_TEMPLATE_ID");
			
                try {
                    loadWorkFlow(wfTemplateID.longValue());
                } catch(DataAccessException dae) {
                    throw new WorkEngineInitializationException(dae);
                } catch(WorkEngineException dee) {
                    throw new WorkEngineInitializationException(dee);
                }
             }
		} catch(DataAccessException daee) {
            throw new WorkEngineInitializationException(daee); 
        } 
	}
    /**
     * Builds a new structure from the database for one template ID and attaches the system
     * constants and class loader helper. It then caches the structure before returning it, so
     * later calls with the same ID find it while the entry remains. Any failure during database
     * setup, runtime exceptions included, surfaces as WorkEngineException, and nothing is cached.
     */
    private WorkFlowStructure loadWorkFlow(long wfTemplateID) throws DataAccessException,WorkEngineException
    {
        WorkFlowStructure wfStruct = (WorkFlowStructure)new WorkFlowStructureImpl();
        wfStruct.setWorkFlowTemplateID(wfTemplateID);
        WorkFlowContext context =new WorkFlowContext(); 
        context.setTemplateID(wfTemplateID);
        try {
            wfStruct.initWFFromDB();
            wfStruct.setSystemVariables(systemDataObject);
        } catch(DataAccessException pe) {
            throw new WorkEngineException("Error when Initializing the WorkFlow Configuration ",pe); 
        } catch(Exception oi) {
            throw new WorkEngineException("Error when Initializing the WorkFlowConfiguration ",oi);
        }
        wfStruct.setClassLoaderUtil(workEngineClasses);
        // The key is the boxed template ID (42 becomes Long 42), matching the keys the execute
        // methods look up; the entry is registered with the table names of the structure's
        // DataObjects.
        cacheRepository.addToCache(new Long(wfTemplateID),wfStruct,DataObjectCache.getTableNames(wfStruct.getDataObjectList()));
        return wfStruct;
    }
    /**
     * Resolves the template name to its ID and hands off to the ID form, which does the actual
     * filling.
     */
    public void initWorkFlowMessage(String templateName,WorkFlowMessage message) throws WorkEngineException
    {
        if(templateName ==null)
        {  
            throw new WorkEngineException("The WorkFlowTemplate Name is not specified "); 
        }
        if(message ==null )
        {
            // A null message is replaced by a new one carrying the template name, so the ID form
            // always receives an object to fill.
            message = new WorkFlowMessage(); 
            message.setWorkFlowName(templateName);
        } 
        // getIDByName returns -1 for every lookup failure other than DataAccessException, so -1 is
        // reported here as an unconfigured template.
        long id = getIDByName(templateName);
        if(id == -1 )
        {
            String msg = "The WorkFlow with Name {0} is not configured";
            msg = FormatterUtil.formatLogMsg(msg,new Object[]{templateName});
            throw new WorkEngineException(msg) ;
        }
        initWorkFlowMessage(id,message);   

    }
    /**
     * Copies the template's variable list, constant list and data-object variable list into the
     * message and stamps it with the template ID, loading the structure on a cache miss. The
     * message must be non-null, since this form does not check it.
     */
    public void initWorkFlowMessage(long wfTemplateID,WorkFlowMessage message) throws WorkEngineException
    {      
        try {
            WorkFlowStructure wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(new Long(wfTemplateID));
            if (wfStruct == null)
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            }     
            List templateVariables = wfStruct.getTemplateVariables();
            List templateConstants = wfStruct.getTemplateConstants();			
            List dataObjectVariables = wfStruct.getDataObjectVariables();
            message.initializeTemplateVariables(templateVariables);
            message.initializeTemplateConstants(templateConstants);
            message.initializeDataObjectVariables(dataObjectVariables); 
            message.setTemplateID(wfTemplateID); 
        } catch(DataAccessException pee) {
            throw new WorkEngineException("Error when Initializing the WorkFlow Context ",pee);
        }  
    }

    /**
     * Each scheduler is bound to this engine and its ID and given a store named after the engine:
     * MemoryStore for the memory scheduler, DBStore for the database one. A ScheduleException from
     * either becomes WorkEngineException, which the constructor rethrows as an initialization
     * failure.
     */
    private void initScheduler() throws WorkEngineException
    {
        DataStore memoryStore = null;
        DataStore dbStore     = null; 
        try {
            if(schedulerType==0) 
            { 
                memoryScheduler = new TaskScheduler(this,workEngineID);		
                memoryStore = new MemoryStore(workEngineName);
                memoryScheduler.setDataStore(memoryStore);
            }else if(schedulerType==1)
            {
                dbScheduler = new TaskScheduler(this,workEngineID);
                dbStore = new DBStore(workEngineName);
                dbScheduler.setDataStore(dbStore);
            }else if(schedulerType==2) 
            {
                memoryScheduler = new TaskScheduler(this,workEngineID);
                memoryStore = new MemoryStore(workEngineName);
                memoryScheduler.setDataStore(memoryStore);
                dbScheduler = new TaskScheduler(this,workEngineID);
                dbStore = new DBStore(workEngineName);
                dbScheduler.setDataStore(dbStore);
            }
        } catch(ScheduleException se) {
            throw new WorkEngineException(se); 
        }
    }
    /**
     * Return the Scheduler (Database Scheduler or Memory Scheduler).
     * Returns Null if No  scheduler is registered with the WorkEngine 
     */
    public Scheduler getScheduler(int type)
    {
        // Example: with SCHEDULER_TYPE 1, getScheduler(1) returns the database scheduler and
        // getScheduler(0) returns null; any type other than 0 or 1 returns null.
        if(type ==1 )
        {
            return dbScheduler; 
        }else if(type == 0){
            return memoryScheduler; 
        }
        return null;
    }
    /**
     * Synchronous run through the shared executor bean; the caller receives the message the bean
     * returns. msg must be non-null, because its template ID is read first.
     */
    public WorkFlowMessage executeWorkFlow(WorkFlowMessage msg) throws WorkFlowExecutionException
    {
        long wfTemplateID = msg.getTemplateID();
        Long templateID = new Long(wfTemplateID);
        WorkFlowStructure wfStruct = null;
        try {
            wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(templateID);
            if (wfStruct ==null) 
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            } 
        } catch (DataAccessException dae) {
            throw new WorkFlowExecutionException(dae);
        } catch(WorkEngineException dee ) {
            throw new WorkFlowExecutionException(dee);
        }
        WorkFlowExecutor wfe = new WorkFlowExecutor();
        WorkFlowContext context = new WorkFlowContext();
        context.setTemplateID(wfTemplateID);
        context.setMessage(msg);
        wfe.setContext(context);
        // The credential of the calling thread is copied into the context so the executor knows
        // who requested the run.
        Credential credential = AuthUtil.getUserCredential();
        if(credential != null)
        {
            out.log(Level.FINE,"Usercredential is ID{0}",credential);
            context.setCredential(credential);
        }

        if(wfStruct != null)
        {
            wfe.setWorkFlowStructure(wfStruct);
        }
        return (WorkFlowMessage)local.executeWorkFlow(wfe);
    }

    /**
     * Runs the executor directly in the calling thread without going through the bean, and returns
     * the message held by the context that executeWorkFlow hands back.
     */
    public WorkFlowMessage executeWorkFlowWithoutTransaction(WorkFlowMessage msg) throws WorkFlowExecutionException
    {
        long wfTemplateID = msg.getTemplateID();
        Long templateID = new Long(wfTemplateID);
        WorkFlowStructure wfStruct = null;
        try {
            wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(templateID);
            if (wfStruct == null)
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            }
        } catch(DataAccessException dae) {
            throw new WorkFlowExecutionException(dae);
        } catch(WorkEngineException dee) {
            throw new WorkFlowExecutionException(dee);
        }
        WorkFlowExecutor wfi = new WorkFlowExecutor();
        WorkFlowContext context = new WorkFlowContext(); 
        context.setTemplateID(wfTemplateID);
        context.setMessage(msg);
        wfi.setContext(context);
        Credential credential = AuthUtil.getUserCredential();
        if(credential != null)
        {
            out.log(Level.FINE,"Usercredential is ID{0}",credential);
            context.setCredential(credential);
        }
        if (wfStruct != null)
        { 
            wfi.setWorkFlowStructure(wfStruct);
            return wfi.executeWorkFlow().getMessage();
        }
        else
        {
            String msge = "The WorkFlow with ID {0} is not present ";  
            msge = FormatterUtil.formatLogMsg(msge,new Object[]{new Long(wfTemplateID)});  
            throw new WorkFlowExecutionException(msge);
        }
    }
    /**
     * Like executeWorkFlow but calls the bean's new-transaction method. It is allowed only when
     * PersistenceUtil.isLocal() is true; otherwise it throws, after the structure has already been
     * loaded and cached.
     */
    public WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowMessage message) throws WorkFlowExecutionException
    {
        long wfTemplateID   = message.getTemplateID();
        Long templateID = new Long(wfTemplateID);
        WorkFlowStructure wfStruct = null;
        try {
            wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(templateID);
            if (wfStruct == null)
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            }
        } catch( DataAccessException dae ) {
            throw new WorkFlowExecutionException(dae);
        } catch( WorkEngineException dee ) {
            throw new WorkFlowExecutionException(dee);
        }
  
        WorkFlowExecutor wfe = new WorkFlowExecutor();
  
        WorkFlowContext context =new WorkFlowContext();
        context.setTemplateID(wfTemplateID);
        if(message!=null){  
            context.setMessage(message);
        }else {
            message = new WorkFlowMessage(); 
            context.setMessage(message);
        }
  
        wfe.setContext(context);

        Credential credential = AuthUtil.getUserCredential();
        if(credential != null)
        {
            out.log(Level.FINE,"Usercredential is ID{0}",credential);
            context.setCredential(credential);
        }

        if( wfStruct != null )
        {
            wfe.setWorkFlowStructure(wfStruct); 
        }
        if(PersistenceUtil.isLocal()){
            return (WorkFlowMessage)local.executeWorkFlowInNewTransaction(wfe);
        } else {
            throw new WorkFlowExecutionException("Executing WorkFlow with Transaction is not supported in client jvm ");
        }
    }

    /**
     * Asynchronous: returns once the task is queued, and the result goes to wfl. The flags false,
     * false mean that with local persistence the pool thread runs through the executor bean
     * without forcing a new transaction.
     */
    public synchronized void executeWorkFlow(WorkFlowMessage msg,WorkFlowResultListener wfl) throws WorkFlowExecutionException
    {
        long wfTemplateID = msg.getTemplateID();
        Long templateID = new Long(wfTemplateID);
        WorkFlowStructure wfStruct = null;
  
        try { 
            wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(templateID);
            if (wfStruct == null)
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            }
        } catch( DataAccessException dee) {
            throw new WorkFlowExecutionException(dee);
        } catch( WorkEngineException dae ) { 
            throw new WorkFlowExecutionException(dae);
        }
        WorkFlowContext context = new WorkFlowContext();
        context.setTemplateID(wfTemplateID);
        if(msg!=null)
        { 
            context.setMessage(msg);
        }else{ 
            msg = new WorkFlowMessage(); 
            context.setMessage(msg);
        }
        Credential credential = AuthUtil.getUserCredential();
        if(credential != null)
        {
            out.log(Level.FINE,"Usercredential is ID{0}",credential);
            context.setCredential(credential);
        } 
        if(wfStruct != null) 
        {
            WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,false,false);
            // JTA transactions belong to the calling thread, so the current one is captured here
            // and stored in the context for the pool thread; a null result means the caller has no
            // active transaction.
            Transaction trans = null;
            try { 
                trans = transactionManager.getTransaction();
            } catch(Exception its ) {
                throw new WorkFlowExecutionException(its);
            }
            if(trans != null)
            { 
                context.setTransactionContext(trans);
            } 
            threadPool.execute(wfThread);
        }
    }
    /**
     * Unlike the other asynchronous forms, this one is not synchronized. It passes
     * isWithoutTransaction as true, so run uses LocalWorkFlowExecutionHandler, and the caller's
     * transaction and optional timeout travel in the context.
     */
    public  void executeWorkFlowWithUserTransaction(WorkFlowMessage msg,WorkFlowResultListener wfl,Integer transactionTime) throws WorkFlowExecutionException
    {
        long wfTemplateID = msg.getTemplateID();
        Long templateID = new Long(wfTemplateID);
        WorkFlowStructure wfStruct = null;
  
        try {
            wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(templateID);
            if (wfStruct == null)
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            }
        } catch( DataAccessException dee) {
            throw new WorkFlowExecutionException(dee);
        } catch( WorkEngineException dae ) {
            throw new WorkFlowExecutionException(dae);
        }
        WorkFlowContext context = new WorkFlowContext();
        context.setTemplateID(wfTemplateID);
        if(msg!=null)
        {
            context.setMessage(msg);
        }else{
            msg = new WorkFlowMessage();
            context.setMessage(msg);
        }
        Credential credential = AuthUtil.getUserCredential();
        if(credential != null)
        {
            out.log(Level.FINE,"Usercredential is ID{0}",credential);
            context.setCredential(credential); 
        } 
        if(wfStruct != null)
        { 
            WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,false,true);
            Transaction trans = null;

            try {
                trans = transactionManager.getTransaction();
            } catch(Exception its ) {
                throw new WorkFlowExecutionException(its);
            }
            if(trans != null)
            {
                context.setTransactionContext(trans);
            }
            // A null transactionTime leaves the context's timeout unset.
            if(transactionTime != null)
            {
                context.setTransactionTime(transactionTime); 
            }

            threadPool.execute(wfThread);
        }
    }

    /**
     * Same hand-off with isWithoutTransaction set to true, but no transaction is captured, so the
     * task runs through LocalWorkFlowExecutionHandler with none in its context.
     */
    public synchronized void executeWorkFlowWithoutTransaction(WorkFlowMessage msg,WorkFlowResultListener wfl) throws WorkFlowExecutionException
    {
        long wfTemplateID = msg.getTemplateID();
        Long templateID = new Long(wfTemplateID);
        WorkFlowStructure wfStruct = null;
        try {
            wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(templateID);     
            if (wfStruct == null)
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            }
        } catch( DataAccessException dee ) {
            throw new WorkFlowExecutionException(dee);
        } catch( WorkEngineException dae) {
            throw new WorkFlowExecutionException(dae);
        }
        WorkFlowContext context = new WorkFlowContext();
        context.setTemplateID(wfTemplateID);
        if(msg!=null)
        {
            context.setMessage(msg);
        }else { 
            msg = new WorkFlowMessage();
            context.setMessage(msg);
        }
        Credential credential = AuthUtil.getUserCredential();
        if(credential != null)
        {
            out.log(Level.FINE,"Usercredential is ID{0}",credential);
            context.setCredential(credential);
        } 
  
        if(wfStruct != null)  
        {        
            WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,false,true);
            threadPool.execute(wfThread);
        }
    }

    /**
     * Sets isNewTransaction and captures no transaction. With local persistence the pool thread
     * calls the bean through RemoteWorkFlowExecutionHandler asking for a new transaction;
     * otherwise it runs through LocalWorkFlowExecutionHandler instead of throwing as the
     * synchronous form does.
     */
    public synchronized void executeWorkFlowInNewTransaction(WorkFlowMessage msg,WorkFlowResultListener wfl) throws WorkFlowExecutionException
    {
        long wfTemplateID = msg.getTemplateID();
        Long templateID = new Long(wfTemplateID);
        WorkFlowStructure wfStruct = null;
        try{ 
            wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(templateID);
            if (wfStruct == null)
            {
                wfStruct = loadWorkFlow(wfTemplateID);
            }
        } catch( DataAccessException dee ) {
            throw new WorkFlowExecutionException(dee);
        }catch( WorkEngineException dae) {
            throw new WorkFlowExecutionException(dae);
        }
        new WorkFlowExecutor();
        WorkFlowContext context = new WorkFlowContext();
        context.setTemplateID(wfTemplateID);
        if(msg!=null)
        {
            context.setMessage(msg);
        }else{
            msg = new WorkFlowMessage();
            context.setMessage(msg);
        }
        Credential credential = AuthUtil.getUserCredential();
        if(credential != null)
        {
            out.log(Level.FINE,"Usercredential is ID{0}",credential);
            context.setCredential(credential);
        }
        if(wfStruct != null)
        {
            WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,true,false);
            threadPool.execute(wfThread);
        }
    }
 
    public void suspendWorkEngine() 
    {

    }
    public void resumeWorkEngine() 
    {

    }

    /**
     * Starts the schedulers first, then the engine service, then preloads templates. A preload
     * failure is printed and not rethrown, so the method returns normally with some, all or none
     * of the templates cached.
     */
    public void startWorkEngine()
    {
        //Scheduling
        out.fine("Starting WorkEngine ");
        if(dbScheduler!=null)
        {
            dbScheduler.startScheduler();
        }
        if(memoryScheduler!=null)
        {
            memoryScheduler.startScheduler();
        } 
        WorkEngineUtil.initializeWorkEngineService();
        try {
            loadWorkFlows(); 
        } catch ( WorkEngineInitializationException we ) {
            we.printStackTrace(); 
        }
    }
    /**
     * Stops only the schedulers that exist; the cache, thread pool and executor bean are left
     * unchanged.
     */
    public void stopWorkEngine()
    {
        out.fine("Inside StopWorkngine of WorkEngine");
        if(dbScheduler!=null)
        {
            out .fine("The DBScheduler is Not Null");
            dbScheduler.stopScheduler();
        }       
        if(memoryScheduler!=null)
        {
            out .fine("The Memory Scheduler is Not Null"); 
            memoryScheduler.stopScheduler();
        }
        out.fine("Completed StopWorkngine of WorkEngine");
    } 
    /**
     * A DataAccessException is rethrown wrapped, while any other exception becomes -1, which
     * callers treat as "no such template".
     */
    public long getIDByName(String name) throws WorkEngineException
    {
        try { 
            return PersistenceUtil.getIDByNameForWFTemplate(name);
        } catch(DataAccessException pe) {
            throw new WorkEngineException(pe);
        } catch( Exception io ) {
            return -1; 
        }
    }
    /**
     * Looks up the home under the JNDI name WorkFlowExecutorLocal, narrows it to
     * WorkFlowExecutorLocalHome and creates the single bean instance that all bean-based runs
     * share.
     */
    private void initWorkFlowExecutorLocalEJB() throws WorkEngineInitializationException
    {
        WorkFlowExecutorLocalHome asyncWorkFlowExecutorHome = null;
        try {
            InitialContext ic = new InitialContext();
            Object obj = ic.lookup("WorkFlowExecutorLocal");
            System.out.println("Initialized WorkEngine Configuration with ID1:"+obj+"<-->"+obj.hashCode());
            System.out.println("Initialized WorkEngine Configuration with ID2:"+PortableRemoteObject.narrow(obj, WorkFlowExecutorLocalHome.class)+"<-->"+PortableRemoteObject.narrow(obj, WorkFlowExecutorLocalHome.class).hashCode());
            asyncWorkFlowExecutorHome = (WorkFlowExecutorLocalHome)
                PortableRemoteObject.narrow(obj, WorkFlowExecutorLocalHome.class);
            local = (WorkFlowExecutorLocal)asyncWorkFlowExecutorHome.create();
        } catch( NamingException ne) {
            throw new WorkEngineInitializationException(ne);
        } catch( CreateException ce ) {
            throw new WorkEngineInitializationException(ce);
        }
    }   
    /**
     * Collects NAME from each Templates row in row order, keeping duplicates. An empty DataObject
     * yields an empty list, while a null one ends in the "not configured" exception.
     */
    public List getWorkFlowNamesByType(String wfType) throws WorkEngineException
    {
        List nameList = new ArrayList();
        DataObject tmpList = null;
        try {
            tmpList = PersistenceUtil.getWorkFlowTemplatesByType(wfType);
        } catch( DataAccessException pe) {
            String msg ="DataAccessException when getting WorkFlowTemplate of Type {0}";  
            msg = FormatterUtil.formatLogMsg(msg,new Object[]{wfType});
            throw new WorkEngineException(msg,pe);
        } catch( RemoteException re) {
            String msg ="Remote when getting WorkFlowTemplate of Type {0}";  
            msg = FormatterUtil.formatLogMsg(msg,new Object[]{wfType});
            throw new WorkEngineException(msg,re);
        }  
        if(tmpList!=null)   
        { 
            try {
                Iterator itr = tmpList.getRows("Templates");
                while( itr.hasNext() )
                {
                    Row wft = (Row)itr.next();
                    String name = (String)wft.get("NAME");
                    nameList.add(name); 
                }
                return nameList; 
            } catch(DataAccessException dae ) {
                throw new WorkEngineException(dae);
            }

        }
        String msg ="No WorkFlow Template is configured for Type {0}";  
        msg = FormatterUtil.formatLogMsg(msg,new Object[]{wfType});
        throw new WorkEngineException(msg);
    }

    /**
     * Pool task for one asynchronous run. The constructor runs on the submitting thread and fires
     * workFlowRequested; run executes on a pool thread, fires workFlowStarted, builds a new
     * executor and picks the handler. Listener failures are printed and never stop the run.
     */
    class WorkFlowExecutorThread implements TaskRunnable,Serializable
    {
        private WorkFlowStructure wfStruct            = null;
        private WorkFlowResultListener listener       = null;
        private WorkFlowContext wfc                   = null;
        /**
         * Null until run starts; stopRunnable reads it to reach the executor of a running task.
         */
        private WorkFlowExecutor wfe                  = null;
        /**
         * The two flags are fixed at submission: isNewTransaction asks the bean for a new
         * transaction, and isWithoutTransaction sends the run through the local handler.
         */
        private boolean isNewTransaction              = false;
        private boolean isWithoutTransaction          = false; 
        private WorkFlowExecutionHandler executionHandler = null;
        private WorkFlowListener wfListener           = null;

        public WorkFlowExecutorThread(WorkFlowStructure wfStruct,WorkFlowResultListener listener,WorkFlowContext wfc,boolean isNewTransaction,boolean isWithoutTransaction) 
        {
            this.wfStruct          = wfStruct;
            this.listener          = listener; 
            this.wfc               = wfc;
            this.isNewTransaction  = isNewTransaction;
            this.isWithoutTransaction = isWithoutTransaction; 
            try {
                WorkFlowListenerFactory factory =   getFactory(); 
                if(factory!=null) 
                {
                    wfListener = factory.getListenerInstance();
                    wfListener.workFlowRequested(); 
                }
            } catch(Exception io ) {
                io.printStackTrace(); 
            }
        }

        // The listener factory class is named by a system property and created once
        private WorkFlowListenerFactory getFactory() throws Exception
        {
            if(factory != null )
            {
                return factory ; 
            }
            // The named class is resolved through the structure's class lookup and built with its
            // no-argument constructor. While the property is unset, the method returns null and
            // rereads the property on each call.
            String wfListenerFactoryName = System.getProperty("WorkFlowListenerFactoryName");
            if(wfListenerFactoryName != null)
            {
                Class clazz = wfStruct.getClassForName(wfListenerFactoryName);
                factory = (WorkFlowListenerFactory)clazz.newInstance();
            }
            return factory;
        } 

        public void run()
        { 
            try {
                if(wfListener != null)
                {
                    wfListener.workFlowStarted();
                }
            } catch( Exception oi ) {
                oi.printStackTrace();
            }

            wfe = new WorkFlowExecutor(); 
            if(wfStruct!= null)
            { 
                wfe.setWorkFlowStructure(wfStruct);
            }
            if(wfc!= null)
            {
                wfe.setContext(wfc);
            }
            // With local persistence and a transaction wanted, the run goes through the shared
            // executor bean, in a new transaction when isNewTransaction is set; otherwise it runs
            // directly. For example, executeWorkFlowWithoutTransaction sets isWithoutTransaction,
            // so the local handler is used even when persistence is local.
            if(PersistenceUtil.isLocal() && !isWithoutTransaction )
            {
                executionHandler = new RemoteWorkFlowExecutionHandler(wfe,listener,local,isNewTransaction); 
            }else{
                executionHandler = new LocalWorkFlowExecutionHandler(wfe,listener); 
            }
            // No caller waits on the pool thread, so failures are logged here rather than thrown.
            try {
                executionHandler.execute(); 
            } catch(Exception  e ) {
                out.log(Level.SEVERE, "Error executing the Async WorkFlow ",e); 
            }
        }
        /**
         * Called through TaskRunnable to halt a task; before run has created the executor, it does
         * nothing.
         */
        public void stopRunnable()
        { 
            try { 
                out.finer("Calling StopRunnable "); 
                if(wfe!= null)
                {
                    wfe.stopWorkFlow();
                } 
            } catch(Exception io ) {
                out.log(Level.SEVERE, "Error stopping the WorkFlow {0}",io); 
            }  
        } 
    } 
}
