/*
 * Builds one work engine from a configuration row and runs workflows for it. The constructor fills
 * the engine's settings, looks up the executor bean, thread pool and transaction manager, creates
 * schedulers, and reads system variables, in that order. Each workflow structure is loaded from
 * persistence by template ID and kept in a shared cache repository under that ID; every execute
 * path checks the cache first and loads on a miss. The synchronous calls run through the executor
 * bean or the calling thread. The asynchronous calls wrap a context in a WorkFlowExecutorThread,
 * which the thread pool runs.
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

public class WorkEngineImpl implements WorkEngine, java.io.Serializable{

	/**
	 * Shared by the inner WorkFlowExecutorThread, which logs run and stop errors through it.
	 */
	private Logger out = Logger.getLogger(getClass().getName());
	private TaskScheduler memoryScheduler = null;
	private TaskScheduler dbScheduler = null;
	private String workEngineName = null;
	private Long workEngineID = null;
	private int minThreadCount = -1;
	private int threadCount = -1;
	private int maxThreadCount = -1;
	/**
	 * Stays -1 when no scheduler is wanted; 0 means memory only, 1 means database only, 2 means
	 * both (see initScheduler).
	 */
	private int schedulerType = -1;
	private ThreadPoolServiceMBean threadPool = null;
	/**
	 * Executor bean created once in initWorkFlowExecutorLocalEJB and reused by the synchronous
	 * calls and by the remote execution handler.
	 */
	private WorkFlowExecutorLocal local = null;
	private TransactionManager transactionManager = null;
	/**
	 * Static, so one listener factory is shared by every engine and every executor thread once
	 * getFactory has set it.
	 */
	private static WorkFlowListenerFactory factory;
 	/**
 	 * Handed to every loaded structure, so all workflows of this engine share one class-loading
 	 * helper; clearClassCache clears it for all of them.
 	 */
 	private ClassLoaderUtil workEngineClasses = new ClassLoaderUtil();
 	/**
 	 * System constants read once at start and attached to every structure loadWorkFlow builds.
 	 */
 	private DataObject systemDataObject = null;
 	private CacheRepository cacheRepository;

	public WorkEngineImpl(Row weConfig, String threadPoolName) throws WorkEngineInitializationException
	{
			// Order matters: the config step sets schedulerType and workEngineName, which the
			// scheduler step needs. The JNDI and transaction lookups throw
			// WorkEngineInitializationException themselves, so a failure stops construction.
			this.initWorkEngineConfig(weConfig);
			this.initWorkFlowExecutorLocalEJB();
			this.initThreadPoolService(threadPoolName);
			this.initTransactionManager();
			out.log(Level.FINE,"Initialized WorkEngine Configuration with ID {0}",new Object[]{this.workEngineID});
			// With the default -1, no scheduler is built and getScheduler returns null for both
			// types.
			if( schedulerType != -1)
			{
				try
				{
					this.initScheduler();
				}
				catch(WorkEngineException se)
				{
					throw new WorkEngineInitializationException(se);
				}
			}
			try
			{
				// Must succeed before any workflow is loaded, because loadWorkFlow writes into
				// cacheRepository, which is set only here.
				this.initSystemVariables();
			}
			catch(DataAccessException d)
			{
				throw new WorkEngineInitializationException(d);
			}

			out.log(Level.FINE,"Created WorkEngine for WorkEngine with ID{0}",this.workEngineID);
	}

 	public String getWorkEngineName(){
		return this.workEngineName;
	}

	private void initSystemVariables() throws DataAccessException{
		// Reads the rows stored under the "SYSTEM_CONSTANTS" name; loadWorkFlow later hands this
		// same object to each structure.
		this.systemDataObject= PersistenceUtil.getSystemVariables("SYSTEM_CONSTANTS");
                this.cacheRepository=CacheManager.getCacheRepository();
	}

	public void clearClassCache(){
		this.workEngineClasses.clearReferences();
	}

	private void initWorkEngineConfig(Row weConfigRow) throws WorkEngineInitializationException
	{
		if(weConfigRow == null )
		{
			String msg = FormatterUtil.formatLogMsg("WorkEngine Configuration is Not Configured for WorkEngine with ID {0}",new Object[]{this.workEngineID});
			throw new WorkEngineInitializationException(msg);
		}

		// The casts require MODULE_NAME to be a String and MODULE_ID a Long. A null SCHEDULER_TYPE
		// makes intValue throw NullPointerException, not the checked init exception.
		workEngineName = (String)weConfigRow.get("MODULE_NAME");
		workEngineID = (Long)weConfigRow.get("MODULE_ID");
		this.schedulerType = ((Integer)weConfigRow.get("SCHEDULER_TYPE")).intValue();
	}

	private void initThreadPoolService(String threadPoolName) throws WorkEngineInitializationException
	{
		try
		{
			InitialContext ic = new InitialContext();
			// The name comes from the caller; a bound object that is not a ThreadPoolServiceMBean
			// fails the cast with ClassCastException.
			this.threadPool = (ThreadPoolServiceMBean)ic.lookup(threadPoolName);
		}
		catch(NamingException ne)
		{
			throw new WorkEngineInitializationException(ne);
		}
	}

	private void initTransactionManager() throws WorkEngineInitializationException
	{
		try
		{
		this.transactionManager = PersistenceUtil.getTransactionManager();
		}
		catch(WorkEngineException we)
		{
			throw new WorkEngineInitializationException(we);
		}
	}

	private void loadWorkFlows() throws WorkEngineInitializationException{

		try
		{
			//loading all the workflow configurations
			DataObject wfTemplates = PersistenceUtil.getAllWorkFlowTemplates(this.workEngineName);
                        // Loads each template row in turn. The first failing template aborts the
                        // loop, so templates after it are not preloaded and load on first use
                        // instead.
                        Iterator it=wfTemplates.getRows("Workflow_Templates");
                        while(it.hasNext()){
                            Row nextRow=(Row)it.next();
                            Long wfTemplateID=(Long)nextRow.get("WORKFLOW_TEMPLATE_ID");
                            try
			{
				loadWorkFlow(wfTemplateID.longValue());
			}
			catch(DataAccessException dae)
			{
				throw new WorkEngineInitializationException(dae);
			}
			catch(WorkEngineException  dee)
			{
				throw new WorkEngineInitializationException(dee);
			}
                        }
		}
		catch(DataAccessException daee)
		{
			// Covers failures while fetching the template list or reading its rows, as opposed to
			// loading one template.
			throw new WorkEngineInitializationException(daee);
		}
	}

	private WorkFlowStructure  loadWorkFlow(long wfTemplateID) throws DataAccessException,WorkEngineException{
                    // Builds a fresh structure and reads its configuration from the database
                    // before it is cached, so callers never see a half-read structure from this
                    // method.
                    WorkFlowStructure wfStruct=new WorkFlowStructureImpl();
                    wfStruct.setWorkFlowTemplateID(wfTemplateID);
                    WorkFlowContext context=new WorkFlowContext();
                    context.setTemplateID(wfTemplateID);
                    try{
                     wfStruct.initWFFromDB();
                    wfStruct.setSystemVariables(this.systemDataObject);
                    }
                    catch(DataAccessException pe){
                        throw new WorkEngineException ("Error when Initializing the WorkFlow Configuration ",pe);
                    }
                    catch(Exception oi){
                        throw new WorkEngineException("Error when Initializing the WorkFlowConfiguration ", oi);
                    }

                    wfStruct.setClassLoaderUtil(this.workEngineClasses);
                    // Stores the structure under its Long template ID, the same key the execute
                    // methods look up, along with the table names of its data objects. The cached
                    // instance is also the one returned.
                    cacheRepository.addToCache(new Long(wfTemplateID),wfStruct,DataObjectCache.getTableNames(wfStruct.getDataObjectList()));
                return wfStruct;
        }

        public void initWorkFlowMessage(String templateName, WorkFlowMessage message) throws WorkEngineException {
              // A null name fails at once. A null message is replaced by a new one named after the
              // template, and the rest of the method fills that new message.
              if(templateName == null ) {
                 throw new WorkEngineException("The WorkFlowTemplate Name is not specified ");
              }
              if(message == null) {
                message = new WorkFlowMessage();
                message.setWorkFlowName(templateName);
              }
              // getIDByName returns -1 for any failure other than DataAccessException, which is
              // reported here as "not configured".
              long id = getIDByName(templateName);
              if(id == -1){
			String msg = FormatterUtil.formatLogMsg("The WorkFlow with Name {0} is not configured",new Object[]{templateName});
			throw new WorkEngineException(msg);
              }

              this.initWorkFlowMessage(id,message);
       }

	/**
	 * Fills the message from the template: cache lookup, load on a miss, then template variables,
	 * constants and data-object variables are copied in and the template ID is stamped. The
	 * message must not be null here.
	 */
	public void initWorkFlowMessage(long wfTemplateID,WorkFlowMessage message) throws WorkEngineException{
                WorkFlowStructure wfStruct = null;
		try
		{
                    wfStruct = (WorkFlowStructure)cacheRepository.getFromCache(new Long(wfTemplateID));
                	if(wfStruct==null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
                    
                    List templateVariables = wfStruct.getTemplateVariables();
                    List templateConstants = wfStruct.getTemplateConstants();
                    List dataObjectVariables = wfStruct.getDataObjectVariables();
                    message.initializeTemplateVariables(templateVariables);
                    message.initializeTemplateConstants(templateConstants);
                    message.initializeDataObjectVariables(dataObjectVariables);
                    message.setTemplateID(wfTemplateID);
                }
		catch(DataAccessException pee)
		{
                    throw new WorkEngineException ("Error when Initializing the WorkFlow Context ",pee);
                }
	}

	private void initScheduler() throws WorkEngineException
	{
		DataStore memoryStore = null;
		DataStore dbStore = null;
		try
		{
			// Each scheduler gets this engine, its ID and a store named after the engine; a type
			// outside 0, 1 and 2 leaves both schedulers null without error.
			if(this.schedulerType == 0)
			{
				this.memoryScheduler = new TaskScheduler(this,this.workEngineID);
				memoryStore = new MemoryStore(this.workEngineName);
				this.memoryScheduler.setDataStore(memoryStore);
			}
			else if(this.schedulerType== 1)
			{
				this.dbScheduler = new TaskScheduler(this,this.workEngineID);
				dbStore = new DBStore(this.workEngineName);
				this.dbScheduler.setDataStore(dbStore);
			}
			else if(this.schedulerType== 2)
			{
				this.memoryScheduler = new TaskScheduler(this,this.workEngineID);
				memoryStore = new MemoryStore(this.workEngineName);
				this.memoryScheduler.setDataStore(memoryStore);
				this.dbScheduler = new TaskScheduler(this,this.workEngineID);
				dbStore = new DBStore(this.workEngineName);
				this.dbScheduler.setDataStore(dbStore);
			}
		}
		catch(ScheduleException se)
		{
			throw new WorkEngineException(se);
		}
	}

	public Scheduler getScheduler(int type)
	{
		// Only 1 (database) and 0 (memory) are valid; any other value, including 2, returns null.
		// So does a type whose scheduler was never created.
		if(type==1)
		{
			return this.dbScheduler;
		}
		else if(type==0)
		{
			return this.memoryScheduler;
		}
		return null;
	}

	public WorkFlowMessage executeWorkFlow(WorkFlowMessage msg) throws WorkFlowExecutionException
	{
		// msg must not be null; its template ID picks the cached structure.
		long wfTemplateID = msg.getTemplateID();
		Long templateID = new Long(wfTemplateID);
		WorkFlowStructure wfStruct = null;
		try
		{
			wfStruct = (WorkFlowStructure) cacheRepository.getFromCache(templateID);
			if(wfStruct == null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
		}
		catch(DataAccessException dae)
		{
			 throw new WorkFlowExecutionException(dae);
		}
		catch(WorkEngineException dee)
		{
			throw new WorkFlowExecutionException(dee);
		}

		WorkFlowExecutor wfe = new WorkFlowExecutor();
		WorkFlowContext context = new WorkFlowContext();
		context.setTemplateID(wfTemplateID);
		context.setMessage(msg);
		wfe.setContext(context);
		// The credential of the current user, if any, travels in the context so the workflow runs
		// as that user.
		Credential credential = AuthUtil.getUserCredential();
		if(credential != null){
			this.out.log(Level.FINE,"Usercredential is ID{0}",credential);
			context.setCredential(credential);
		}
		if(wfStruct!=null)
			wfe.setWorkFlowStructure(wfStruct);
		// Runs through the executor bean and returns the message that the bean returns.
		return this.local.executeWorkFlow(wfe);
	}

	/**
	 * Runs the workflow in the calling thread with no executor bean, so no transaction is begun
	 * for it here.
	 */
	public WorkFlowMessage executeWorkFlowWithoutTransaction(WorkFlowMessage msg) throws WorkFlowExecutionException
	{
		long wfTemplateID = msg.getTemplateID();
		Long templateID = new Long(wfTemplateID);
		WorkFlowStructure wfStruct = null;
		try
		{
			wfStruct = (WorkFlowStructure) cacheRepository.getFromCache(templateID);
			if(wfStruct == null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
		}
		catch(DataAccessException dae)
		{
			 throw new WorkFlowExecutionException(dae);
		}
		catch(WorkEngineException dee)
		{
			throw new WorkFlowExecutionException(dee);
		}

		WorkFlowExecutor wfi = new WorkFlowExecutor();
		WorkFlowContext context = new WorkFlowContext();
		context.setTemplateID(wfTemplateID);
		context.setMessage(msg);
		wfi.setContext(context);

		Credential credential = AuthUtil.getUserCredential();
		if(credential != null){
			this.out.log(Level.FINE,"Usercredential is ID{0}",credential);
			context.setCredential(credential);
		}

		if(wfStruct != null)
		{
			wfi.setWorkFlowStructure(wfStruct);
			// Returns the message carried by the object that executeWorkFlow returns, not msg
			// itself.
			return wfi.executeWorkFlow().getMessage();
		}
		else
		{
			String msge = FormatterUtil.formatLogMsg("The WorkFlow with ID {0} is not present ",
				new Object[]{new Long(wfTemplateID)});
			throw new WorkFlowExecutionException(msge );
		}
	}

	public WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowMessage message) throws WorkFlowExecutionException
	{
		long wfTemplateID = message.getTemplateID();
		Long templateID = new Long(wfTemplateID);
		WorkFlowStructure wfStruct = null;
		try
		{
			wfStruct = (WorkFlowStructure) cacheRepository.getFromCache(templateID);
			if(wfStruct == null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
		}
		catch(DataAccessException dae)
		{
			 throw new WorkFlowExecutionException(dae);
		}
		catch(WorkEngineException dee)
		{
			throw new WorkFlowExecutionException(dee);
		}

		WorkFlowExecutor wfe = new WorkFlowExecutor();
		WorkFlowContext context = new WorkFlowContext();
		context.setTemplateID(wfTemplateID);
		if(message != null)
			context.setMessage(message);
		else
		{
			message = new WorkFlowMessage();
			context.setMessage(message);
		}
		wfe.setContext(context);

		Credential credential = AuthUtil.getUserCredential();
		if(credential != null){
			this.out.log(Level.FINE,"Usercredential is ID{0}",credential);
			context.setCredential(credential);
		}
		if(wfStruct!=null)
			wfe.setWorkFlowStructure(wfStruct);
		// Only allowed when PersistenceUtil reports a local JVM; elsewhere the call fails before
		// anything runs.
		if(PersistenceUtil.isLocal())
			return this.local.executeWorkFlowInNewTransaction(wfe);
		else throw new WorkFlowExecutionException("Executing WorkFlow with Transaction is not supported in client jvm ");

	}
	/**
	 * Asynchronous: returns once the work is handed to the thread pool. The result goes to wfl
	 * through the execution handler. Flags false,false make run use the remote handler in a local
	 * JVM.
	 */
	public synchronized void executeWorkFlow(WorkFlowMessage msg,WorkFlowResultListener wfl) throws WorkFlowExecutionException
	{
		long wfTemplateID = msg.getTemplateID();
		Long templateID = new Long(wfTemplateID);
		WorkFlowStructure wfStruct = null;
		try
		{
			wfStruct = (WorkFlowStructure) cacheRepository.getFromCache(templateID);
			if(wfStruct == null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
		}
		catch(DataAccessException dee)
		{
			 throw new WorkFlowExecutionException(dee);
		}
		catch(WorkEngineException dae)
		{
			throw new WorkFlowExecutionException(dae);
		}

		WorkFlowContext context = new WorkFlowContext();
		context.setTemplateID(wfTemplateID);
		if(msg != null)
			context.setMessage(msg);
		else
		{
			msg = new WorkFlowMessage();
			context.setMessage(msg);
		}
		//Checking for the UserCredential
		Credential credential = AuthUtil.getUserCredential();
		if(credential != null){
			this.out.log(Level.FINE,"Usercredential is ID{0}",credential);
			context.setCredential(credential);
		}
	   	// create a Thread to execute the workflow
                if( wfStruct != null) {
		// The thread is built before the transaction is read, but it holds this same context, so
		// the transaction set below still reaches it.
		WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,false,false);
		Transaction trans = null;
		try
		{
			// A JTA transaction belongs to the calling thread, so it is copied into the context
			// for the pool thread to see.
			trans = this.transactionManager.getTransaction();
		}
		catch(Exception its)
		{
			throw new WorkFlowExecutionException(its);
		}
		if(trans != null)
			context.setTransactionContext(trans);
		// If no structure was found nothing is queued and no error is raised; the same holds for
		// every async variant below.
		threadPool.execute(wfThread);
                }
	}

	public void executeWorkFlowWithUserTransaction(WorkFlowMessage msg, WorkFlowResultListener wfl,Integer transactionTime) throws WorkFlowExecutionException
	{
		long wfTemplateID = msg.getTemplateID();
		Long templateID = new Long(wfTemplateID);
		WorkFlowStructure wfStruct = null;
		try
		{
			wfStruct = (WorkFlowStructure) cacheRepository.getFromCache(templateID);
			if(wfStruct == null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
		}
		catch(DataAccessException dee)
		{
			 throw new WorkFlowExecutionException(dee);
		}
		catch(WorkEngineException dae)
		{
			throw new WorkFlowExecutionException(dae);
		}

		WorkFlowContext context = new WorkFlowContext();
		context.setTemplateID(wfTemplateID);
		if(msg != null)
			context.setMessage(msg);
		else
		{
			msg = new WorkFlowMessage();
			context.setMessage(msg);
		}
		//Checking for the UserCredential
		Credential credential = AuthUtil.getUserCredential();
		if(credential != null){
			this.out.log(Level.FINE,"Usercredential is ID{0}",credential);
			context.setCredential(credential);
		}
	   	// create a Thread to execute the workflow
                if( wfStruct != null) {
		// isWithoutTransaction is true, so run picks the local handler. The caller's transaction
		// and optional time limit still travel in the context for that handler to use.
		WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,false,true);
		Transaction trans = null;
		try
		{
			trans = this.transactionManager.getTransaction();
		}
		catch(Exception its)
		{
			throw new WorkFlowExecutionException(its);
		}
		if(trans != null)
			context.setTransactionContext(trans);
                // A null transactionTime leaves the context's transaction time unset.
                if(transactionTime!=null)
                    context.setTransactionTime(transactionTime);
		threadPool.execute(wfThread);
                }
	}





	public synchronized void executeWorkFlowWithoutTransaction(WorkFlowMessage msg,WorkFlowResultListener wfl) throws WorkFlowExecutionException
	{
		long wfTemplateID = msg.getTemplateID();
		Long templateID = new Long(wfTemplateID);
		WorkFlowStructure wfStruct = null;
		try
		{
			wfStruct = (WorkFlowStructure) cacheRepository.getFromCache(templateID);
			if(wfStruct == null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
		}
		catch(DataAccessException dee)
		{
			 throw new WorkFlowExecutionException(dee);
		}
		catch(WorkEngineException dae)
		{
			throw new WorkFlowExecutionException(dae);
		}

		WorkFlowContext context = new WorkFlowContext();
		context.setTemplateID(wfTemplateID);
		if(msg != null)
			context.setMessage(msg);
		else
		{
			msg = new WorkFlowMessage();
			context.setMessage(msg);
		}

		//Checking for the UserCredential
		Credential credential = AuthUtil.getUserCredential();
		if(credential != null){
			this.out.log(Level.FINE,"Usercredential is ID{0}",credential);
			context.setCredential(credential);
		}

	   	// create a Thread to execute the workflow
                if( wfStruct != null) {
		// Same flags as the user-transaction variant but no transaction is attached, so the local
		// handler runs with none.
		WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,false,true);
		threadPool.execute(wfThread);
                }
	}

	public synchronized void executeWorkFlowInNewTransaction(WorkFlowMessage msg,WorkFlowResultListener wfl) throws WorkFlowExecutionException
	{
		long wfTemplateID = msg.getTemplateID();
		Long templateID = new Long(wfTemplateID);
		WorkFlowStructure wfStruct = null;
		try
		{
			wfStruct = (WorkFlowStructure) cacheRepository.getFromCache(templateID);
			if(wfStruct == null){
				wfStruct = this.loadWorkFlow(wfTemplateID);
			}
		}
		catch(DataAccessException dee)
		{
			 throw new WorkFlowExecutionException(dee);
		}
		catch(WorkEngineException dae)
		{
			throw new WorkFlowExecutionException(dae);
		}

		WorkFlowExecutor wfe = new WorkFlowExecutor();
		WorkFlowContext context = new WorkFlowContext();
		context.setTemplateID(wfTemplateID);
		if(msg != null)
			context.setMessage(msg);
		else
		{
			msg = new WorkFlowMessage();
			context.setMessage(msg);
		}

		//Checking for the UserCredential
		Credential credential = AuthUtil.getUserCredential();
		if(credential != null){
			this.out.log(Level.FINE,"Usercredential is ID{0}",credential);
			context.setCredential(credential);
		}

	   	// create a Thread to execute the workflow
                if( wfStruct != null) {
		// Flags true,false: in a local JVM run passes isNewTransaction=true to the remote handler
		// with the executor bean. In a client JVM it falls back to the local handler.
		WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct,wfl,context,true,false);
		threadPool.execute(wfThread);
                }
	}

	/**
	 * Inner class, so it reaches the enclosing engine's executor bean, logger and static factory.
	 * The pool runs run() and may call stopRunnable().
	 */
	class  WorkFlowExecutorThread implements TaskRunnable,Serializable
	{
		private WorkFlowStructure wfStruct = null;
		private WorkFlowResultListener listener = null;
		private WorkFlowContext wfc = null;
		private WorkFlowExecutor wfe = null;
		private boolean isNewTransaction = false;
		private boolean isWithoutTransaction = false;
		private WorkFlowExecutionHandler executionHandler = null;
		private WorkFlowListener wfListener;

		/**
		 * Runs in the caller's thread, so workFlowRequested fires at submit time. A listener
		 * failure is only printed, and submission goes on without it.
		 */
		public WorkFlowExecutorThread(WorkFlowStructure wfStruct,WorkFlowResultListener listener,WorkFlowContext wfc,boolean isNewTransaction,boolean isWithoutTransaction)
		{
			this.wfStruct = wfStruct;
			this.listener = listener;
			this.wfc = wfc;
			this.isNewTransaction = isNewTransaction;
			this.isWithoutTransaction = isWithoutTransaction;
			try{
				WorkFlowListenerFactory workFlowListenerFactory = getFactory();
				if(workFlowListenerFactory != null)
				{
					this.wfListener = workFlowListenerFactory.getListenerInstance();
					this.wfListener.workFlowRequested();
				}
			}catch(Exception io)
			{
				io.printStackTrace();
			}
		}

		private WorkFlowListenerFactory getFactory() throws Exception{
			// Once set, the static factory is reused and the system property is not read again.
			// When the property is unset the result is null and the lookup repeats on the next
			// thread.
			if(factory != null) return factory;
			String wfListenerFactoryName = System.getProperty("WorkFlowListenerFactoryName");
			if( wfListenerFactoryName != null)
			{
				// The factory class is loaded through the workflow structure, and newInstance
				// needs a public no-argument constructor.
				Class clazz = this.wfStruct.getClassForName(wfListenerFactoryName);
			 	factory =  (WorkFlowListenerFactory)clazz.newInstance();
			}
			return factory;
		}

		public void run()
		{
			try{
				if(wfListener != null)
                                    this.wfListener.workFlowStarted();
			}catch(Exception oi)
			{
				oi.printStackTrace();
			}
			// A new executor is made per run and kept in wfe so stopRunnable can reach it; before
			// this line stopRunnable has nothing to stop.
			this.wfe = new WorkFlowExecutor();
			if(wfStruct!=null)
				this.wfe.setWorkFlowStructure(wfStruct);
			if(wfc != null)
				this.wfe.setContext(wfc);
			// Handler choice: remote (bean-backed, honouring isNewTransaction) only in a local JVM
			// when a transaction is wanted; otherwise local. For example,
			// executeWorkFlowWithoutTransaction sets isWithoutTransaction, so it always gets the
			// local handler.
			if(PersistenceUtil.isLocal() && !isWithoutTransaction)
				executionHandler = new RemoteWorkFlowExecutionHandler(this.wfe,this.listener,local,isNewTransaction);
			else
				executionHandler = new LocalWorkFlowExecutionHandler(this.wfe,this.listener);
			try
			{
				// Errors are logged, not rethrown, since no caller is waiting on the pool thread.
				executionHandler.execute();
			}
			catch( Exception e){
				out.log(Level.SEVERE,"Error executing the Async WorkFlow ",e);
			}
		}

		public void stopRunnable()
		{
			try
			{
				out.finer("Calling StopRunnable ");
				if(this.wfe != null)
					this.wfe.stopWorkFlow();
			}
			catch(Exception io)
			{
				out.log(Level.SEVERE,"Error stopping the WorkFlow {0}",io);
			}
		}

	}

	public void suspendWorkEngine()
	{
	}

	public void resumeWorkEngine()
	{
	}

	/**
	 * Starts the database scheduler, then the memory scheduler, then the service, then preloads
	 * templates into the cache.
	 */
	public void startWorkEngine()
	{
		this.out.fine("Starting WorkEngine ");
		if(this.dbScheduler!=null)
		{
			this.dbScheduler.startScheduler();
		}
		if(this.memoryScheduler!=null)
		{
			this.memoryScheduler.startScheduler();
		}
		
		WorkEngineUtil.initializeWorkEngineService();

		//Loading All the Templates
		try {
			// A preload failure is only printed; the engine stays started and missing templates
			// load on first execution.
			this.loadWorkFlows();
		}
		catch(WorkEngineInitializationException we) {
			we.printStackTrace();
		}
	}

	/**
	 * Stops only the schedulers; the cache, thread pool and executor bean are left as they are.
	 */
	public void stopWorkEngine()
	{
		this.out.fine("Inside StopWorkngine of WorkEngine");
		if(this.dbScheduler != null)
		{
			this.out.fine("The DBScheduler is Not Null");
			this.dbScheduler.stopScheduler();
		}
		if(this.memoryScheduler != null)
		{
			this.out.fine("The Memory Scheduler is Not Null");
			this.memoryScheduler.stopScheduler();
		}
		this.out.fine("Completed StopWorkngine of WorkEngine");
	}

	public long getIDByName(String name) throws WorkEngineException{
		try {
		// DataAccessException is wrapped and rethrown; any other exception turns into -1, which
		// callers treat as an unknown name.
		return PersistenceUtil.getIDByNameForWFTemplate(name);
		}
		catch(DataAccessException pe) {
			throw new WorkEngineException(pe);
		}
		catch(Exception io) {
			return -1;
		}
	}


	private void initWorkFlowExecutorLocalEJB() throws WorkEngineInitializationException
	{
		try
		{
			InitialContext ic = new InitialContext();
			// JNDI name of the executor bean's home; the object found is narrowed to the home
			// interface and one bean is created from it.
			Object obj = ic.lookup("WorkFlowExecutorLocal");
			System.out.println("Initialized WorkEngine Configuration with ID1:"+obj +"<-->"+obj.hashCode());
			System.out.println("Initialized WorkEngine Configuration with ID2:"+PortableRemoteObject.narrow(obj,WorkFlowExecutorLocalHome.class) +"<-->"+PortableRemoteObject.narrow(obj,WorkFlowExecutorLocalHome.class).hashCode());
			WorkFlowExecutorLocalHome asyncWorkFlowExecutorHome = (WorkFlowExecutorLocalHome) PortableRemoteObject.narrow(obj, WorkFlowExecutorLocalHome.class);
			// One bean for the whole engine lifetime, used by the synchronous execute methods and
			// by the remote handler in WorkFlowExecutorThread.
			this.local = asyncWorkFlowExecutorHome.create();
		}
		catch(NamingException ne)
		{
			throw new WorkEngineInitializationException(ne);
		}
		catch(CreateException ce)
		{
			throw new WorkEngineInitializationException(ce);
		}

	}

    /**
     * Collects the NAME of each row in the "Templates" table of the result, in iteration order.
     */
    public List getWorkFlowNamesByType(String wfType)
            throws WorkEngineException {

        List nameList = new ArrayList();

        DataObject tmpList = null;
        try {
            tmpList = PersistenceUtil.getWorkFlowTemplatesByType(wfType);
        } catch (DataAccessException pe) {
            String msg = FormatterUtil.formatLogMsg("DataAccessException when getting WorkFlowTemplate of Type {0}", new Object[]
                    { wfType });
            throw new WorkEngineException(msg, pe);
        } catch (RemoteException re) {
            String msg = FormatterUtil.formatLogMsg("Remote when getting WorkFlowTemplate of Type {0}", new Object[]
                    { wfType });
            throw new WorkEngineException(msg, re);
        }

        // A non-null result with no rows returns an empty list; only a null result reaches the
        // "not configured" error below.
        if (tmpList != null) {
            try {
                Iterator itr = tmpList.getRows("Templates");

                while (itr.hasNext()) {
                    Row wft = (Row) itr.next();
                    String name = (String) wft.get("NAME");
                    nameList.add(name);
                }
                return nameList;
            } catch (DataAccessException dae) {
                throw new WorkEngineException(dae);
            }
        }
        String msg = FormatterUtil.formatLogMsg("No WorkFlow Template is configured for Type {0}", new Object[]
                { wfType });
        throw new WorkEngineException(msg);
    }
    
}
