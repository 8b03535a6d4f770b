/*
 * Loads workflow structures from a cache or the database and runs them, either synchronously in
 * the caller's thread or asynchronously on a fixed thread pool. The constructor prepares
 * everything the run paths share: the engine identity, two executor beans, the pool, the
 * transaction manager and the system constants, which every newly loaded structure receives. Each
 * execute variant looks up the structure by template ID, builds a WorkFlowContext around the
 * caller's message and hands it to an executor, a bean or a queued WorkFlowExecutorThread. Every
 * variant then writes the structure back through putWorkFlowToCassandraCache in a finally block.
 * The synchronous executeWorkFlow also tracks nesting depth on WorkEngineUtil.workFlowCallStack
 * and settles execution and file-size limits when the outermost call ends.
 */
package com.adventnet.workengine.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.configuration.internal.WorkFlowStructureImpl;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.WorkFlowEvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executor.internal.LocalWorkFlowExecutionHandler;
import com.adventnet.workengine.executor.internal.RemoteWorkFlowExecutionHandler;
import com.adventnet.workengine.executor.internal.WorkFlowExecutionHandler;
import com.adventnet.workengine.executor.internal.WorkFlowExecutor;
import com.adventnet.workengine.message.ClientInterface;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.ClassLoaderUtil;
import com.adventnet.workengine.util.PersistenceBeanHolderUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocal;
import com.adventnet.workengine.workflow.bean.WorkFlowExecutorLocalNT;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * <p>
 * WorkEngineImpl is an implementation of WorkEngine which loads workflow templates
 * and executes them either directly or on a thread pool.
 * </p>
 */

public class WorkEngineImpl implements WorkEngine, Serializable {

    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    private Logger out = Logger.getLogger(getClass().getName());

    /**
     * Set from the MODULE_NAME column of the configuration row and returned by getWorkEngineName.
     */
    private String workEngineName = null;
    /**
     * Set from the MODULE_ID column of the configuration row.
     */
    private Long workEngineID = null;
    private int minThreadCount = -1;
    /**
     * Size of the fixed pool built by initThreadPoolService. Nothing here changes it, so at most
     * five asynchronous workflows run at once and further submissions wait in the pool's queue.
     */
    private int threadCount = 5;
    private int maxThreadCount = -1;
    private int schedulerType = -1;
    /**
     * Executor bean used by the synchronous executeWorkFlow and handed to
     * RemoteWorkFlowExecutionHandler for asynchronous runs.
     */
    private WorkFlowExecutorLocal local = null;
    /**
     * Executor bean used by executeWorkFlowInNewTransaction and passed with local to the remote
     * handler.
     */
    private WorkFlowExecutorLocalNT ntLocal = null;
    /**
     * Created in the constructor; startWorkEngine recreates it after stopWorkEngine has shut it
     * down.
     */
    private ExecutorService threadPool;
    /**
     * Asynchronous variants read the caller's current transaction from it and store that
     * transaction in the context, because the pool thread runs the workflow, not the caller.
     */
    private TransactionManager transactionManager = null;
    /**
     * Static, so one factory serves all engine instances once WorkFlowExecutorThread.getFactory
     * has created it.
     */
    private static WorkFlowListenerFactory factory;
    /**
     * The same instance is passed to every structure loadWorkFlow builds; clearClassCache clears
     * its references.
     */
    private ClassLoaderUtil workEngineClasses = new ClassLoaderUtil();
    /**
     * System constants fetched once by initSystemVariables and attached to each structure when it
     * is loaded from the database.
     */
    private DataObject systemDataObject = null;

    /**
     * The steps run in order: configuration, the two executor bean lookups, the thread pool, the
     * transaction manager, then system variables. A failure at any step fails construction.
     * Failures in loading system variables are wrapped in WorkEngineSystemException.
     */
    public WorkEngineImpl(Row weConfig) throws WorkEngineSystemException {

        // Runs first, so a null configuration row fails before any bean lookup or thread creation.
        initWorkEngineConfig(weConfig);
        initWorkFlowExecutorLocalEJB();
        initWorkFlowExecutorLocalNewTxnEJB();
        initThreadPoolService();
        // Needed only by the asynchronous variants that capture the caller's transaction.
        transactionManager = PersistenceUtil.getTransactionManager();
        try {
            initSystemVariables();
        }
        catch (Exception d) {
            throw new WorkEngineSystemException(d);
        }

    }

    @Override
    public String getWorkEngineName() {
        return workEngineName;
    }

    /**
     * Fetches the SYSTEM_CONSTANTS template with its data, variables and constants in one query
     * and keeps the result in systemDataObject.
     */
    private void initSystemVariables() throws Exception {
        SelectQuery query = new SelectQueryImpl(new Table("Templates"));
        query.addSelectColumn(new Column(null, "*"));
        Table baseTable = new Table("Templates");
        Table refTable = new Table("Template_Data");
        String[] baseCols = {"TEMPLATE_ID"};
        String[] refCols = {"TEMPLATE_ID"};
        Join join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);

        // The second and third joins start from Template_Data rather than Templates, so variables
        // and constants are reached through the template's data rows, all matched on TEMPLATE_ID.
        baseTable = new Table("Template_Data");
        refTable = new Table("Template_Variables");
        baseCols = new String[]{"TEMPLATE_ID"};
        refCols = new String[]{"TEMPLATE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);

        baseTable = new Table("Template_Data");
        refTable = new Table("Template_Constants");
        baseCols = new String[]{"TEMPLATE_ID"};
        refCols = new String[]{"TEMPLATE_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);

        // Both conditions are joined with and, so only the row whose TEMPLATE_ID is 0 and whose
        // NAME is SYSTEM_CONSTANTS is selected.
        Criteria ct1 = new Criteria(new Column("Templates", "TEMPLATE_ID"), Long.valueOf(0L), 0);
        Criteria ct2 = new Criteria(new Column("Templates", "NAME"), "SYSTEM_CONSTANTS", 0);
        query.setCriteria(ct1.and(ct2));
        Persistence per = PersistenceBeanHolderUtil.getNonCacheFlavourPersistence();

        systemDataObject = per.get(query);
    }

    /**
     * to clear class cache
     */
    public void clearClassCache() {
        // Structures built earlier received this same ClassLoaderUtil instance from loadWorkFlow.
        workEngineClasses.clearReferences();
    }

    /**
     * <p>
     * Initialise the WorkEngine Specific details
     *
     * </p>
     */
    private void initWorkEngineConfig(Row weConfigRow) throws WorkEngineSystemException {
        // A null row cannot supply a name or ID, so construction stops here with
        // SOMETHING_WENT_WRONG.
        if (weConfigRow == null) {
            String msg = WorkEngineUtil.formatLogMsg("WorkEngine Configuration is Not Configured for WorkEngine with ID {0}", workEngineID);
            out.log(Level.SEVERE, msg);
            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
        }
        // Both values are cast directly; a column holding another type throws ClassCastException,
        // which is not wrapped.
        workEngineName = (String) weConfigRow.get("MODULE_NAME");
        workEngineID = (Long) weConfigRow.get("MODULE_ID");

    }

    private void initThreadPoolService() throws WorkEngineSystemException {
        try {

            // Any failure while creating the pool is wrapped so callers see only
            // WorkEngineSystemException.
            threadPool = Executors.newFixedThreadPool(threadCount);

        }
        catch (Exception e) {
            throw new WorkEngineSystemException(e);
        }
    }

    /**
     * Used by the execute variants, which load without a message, so initWFFromDB receives null.
     */
    private WorkFlowStructure loadWorkFlow(long wfTemplateID) throws DataAccessException, WorkEngineSystemException {
        return loadWorkFlow(wfTemplateID, null);
    }

    /**
     * Builds a fresh structure from the database, attaches system constants and the shared class
     * loader helper, checks that the template exists and only then stores it with
     * putWorkFlowToCGCache.
     */
    private WorkFlowStructure loadWorkFlow(long wfTemplateID, WorkFlowMessage message) throws DataAccessException, WorkEngineSystemException {
        out.log(Level.INFO, "Loading Workflow from DB...");
        WorkFlowStructure wfStruct = new WorkFlowStructureImpl();
        wfStruct.setWorkFlowTemplateID(wfTemplateID);
        WorkFlowContext context = new WorkFlowContext();
        context.setTemplateID(wfTemplateID);
        try {
            // Errors from reading the template and from attaching system constants are both
            // wrapped with SOMETHING_WENT_WRONG and logged at SEVERE.
            wfStruct.initWFFromDB(message);
            wfStruct.setSystemVariables(systemDataObject);
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Error when Initializing the WorkFlow Configuration ", ex);
            throw new WorkEngineSystemException(ex, ErrorCode.SOMETHING_WENT_WRONG);
        }
        // A template ID with no Workflow_Templates rows counts as absent; the method throws before
        // the cache put, so a missing ID is not cached here.
        if (!wfStruct.getWorkFlowTemplate().containsTable("Workflow_Templates")) {
            out.log(Level.SEVERE, WorkEngineUtil.formatLogMsg("The WorkFlow with ID {0} is not present ", new Long(wfTemplateID)));
            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
        }
        wfStruct.setClassLoaderUtil(workEngineClasses);
        // Reached only after both checks pass, so a partly initialised structure is not cached by
        // this method.
        WorkEngineUtil.putWorkFlowToCGCache(wfTemplateID, wfStruct);
        return wfStruct;
    }

    @Override
    public void initWorkFlowMessage(long wfTemplateID, WorkFlowMessage message) throws WorkEngineSystemException {
        try {
            long st = System.currentTimeMillis();
            out.log(Level.INFO, "Initialize workflow Message");

            // On a cache hit the cached structure is reused and the message never reaches
            // initWFFromDB; the message is passed to loadWorkFlow only on a miss.
            WorkFlowStructure wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
            if (wfStruct == null) {
                wfStruct = loadWorkFlow(wfTemplateID, message);
            }
            // The template ID and structure are set on the message before the four initializers
            // run, so those initializers can use them.
            message.setTemplateID(wfTemplateID);
            message.setWfStruct(wfStruct);
            message.initializeTemplateNameList();
            message.initializeTemplateVariables();
            message.initializeTemplateConstants();
            message.initializeDataObjectVariables();
            WorkEngineUtil.logTime(st, System.currentTimeMillis(), "WorkEngineImpl.initWorkFlowMessage", "Time taken to init WorkflowMessage");

        } catch (DataAccessException pee) {
            out.log(Level.SEVERE, "Error when Initializing the WorkFlow Context ", pee);
            throw new WorkEngineSystemException(pee, ErrorCode.SOMETHING_WENT_WRONG);
        }
    }

    @Override
    public WorkFlowMessage executeWorkFlow(WorkFlowMessage msg) throws WorkEngineSystemException, WorkFlowExecException, DataAccessException {

        boolean exceptionThrown = false;
        long wfTemplateID = msg.getTemplateID();
        WorkFlowStructure wfStruct = msg.getWfStruct();
        ClientInterface clientInterface = msg.getClientInterfaceObject();

        try {
            // The ID is pushed before the depth check, so the current call counts. With 75 entries
            // already present, the push makes 76, which is more than 75, so the call throws; the
            // finally block still pops that entry and leaves 75.
            WorkEngineUtil.workFlowCallStack.get().push(wfTemplateID);
            out.log(Level.FINE, "CALL STACK DEPTH BEFORE EXEC : {0}", WorkEngineUtil.workFlowCallStack.get().size());
            if (WorkEngineUtil.workFlowCallStack.get().size() > 75) {
                out.log(Level.SEVERE, ErrorCode.WORKFLOWCALL_STACK_LIMIT_EXCEEDED + " : " + WorkEngineUtil.workFlowCallStack.get());
                // This exception is caught by the catch block below and passed through
                // ErrorUtil.getWorkFlowExecException, so callers receive it as a
                // WorkFlowExecException.
                throw new WorkEngineSystemException(ErrorCode.WORKFLOWCALL_STACK_LIMIT_EXCEEDED);
            }

            // A structure already bound to the message, as initWorkFlowMessage does, is preferred;
            // otherwise the cache, then the database.
            if (wfStruct == null) {
                wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
                if (wfStruct == null) {
                    wfStruct = loadWorkFlow(wfTemplateID);
                }
            }

            WorkFlowExecutor wfe = new WorkFlowExecutor();
            WorkFlowContext context = new WorkFlowContext();
            DataObject dataObject = null;
            String userTimeZone = null;
            // The client interface is optional here; without it maximumWorkflowAllowed keeps the
            // executor's own value.
            if (clientInterface != null) {
                userTimeZone = clientInterface.getUserTimeZone();
                wfe.maximumWorkflowAllowed = clientInterface.getExecutionLimit().getMaximumWorkflowAllowed();
            }

            //setting Statement counter to msg
            Integer noOfTask = msg.getWorkFlowStatementExecuted();
            // An existing count is kept rather than reset, so only a message with no count starts
            // from zero.
            if (noOfTask == null)
                msg.setWorkFlowStatementExecuted(new Integer(0));

            context.setTemplateID(wfTemplateID);
            context.setMessage(msg);
            wfe.setContext(context);

            if (wfStruct != null) {
                wfe.setWorkFlowStructure(wfStruct);

            }
            WorkFlowMessage returnMsg = null;

            returnMsg = local.executeWorkFlow(wfe);

            return returnMsg;

        } catch (Exception e) {
            // Recorded so the finally block can choose between saving file-size details and
            // deleting files.
            exceptionThrown = true;
            out.log(Level.INFO, "Error", e);
            EvalError error = new WorkFlowEvalError(wfTemplateID, ErrorCode.NONE);
            // Every failure, including a stack-limit error, is rewrapped with a WorkFlowEvalError
            // carrying the template ID and ErrorCode.NONE.
            throw ErrorUtil.getWorkFlowExecException(e, error);
        } finally {

            out.log(Level.FINE, "CALL STACK DEPTH AFTER EXEC : {0}", WorkEngineUtil.workFlowCallStack.get().size());
            // The push at the start should leave at least one entry. If the stack is empty, the
            // mismatch is reported by log and mail, nothing is popped and the limit handling below
            // is skipped.
            if (WorkEngineUtil.workFlowCallStack.get().isEmpty()) {
                Exception ex = new Exception("workFlowCallStack is empty");
                out.log(Level.SEVERE, "workFlowCallStack is empty", ex);
                WorkEngineUtil.sendErrorMail("WorkEngine : DataFetch Fail", "Workflow call stack is empty :: " + WorkEngineUtil.getStackTraceAsString(ex));

            } else {
                WorkEngineUtil.workFlowCallStack.get().pop();
                // The stack becomes empty only when the outermost call finishes, so limits are
                // persisted once per top-level run, not once per nested workflow.
                if (WorkEngineUtil.workFlowCallStack.get().isEmpty() && clientInterface != null) {
                    msg.getClientInterfaceObject().getExecutionLimit().persistTaskExecLimit();
                	// A successful run records file sizes in the database; a failed run deletes
                	// the files it produced instead.
                	if(!exceptionThrown) {
                		clientInterface.getFileSizeLimit().updateFileSizeDetailsInDB();
                	}
                	else {
                		clientInterface.getFileSizeLimit().deleteFilesWhenExecutionFails();
                	}
                }
            }
            // Runs on success and failure alike; wfStruct may still be null if loading threw.
            WorkEngineUtil.putWorkFlowToCassandraCache(wfTemplateID, wfStruct);
            out.log(Level.INFO, "Workflow Execution Completed!!!");
        }

    }

    /**
     * Runs the executor directly in the calling thread with no bean and no call-stack tracking.
     * The message must carry a client interface, since its execution limit is read
     * unconditionally.
     */
    @Override
    public WorkFlowMessage executeWorkFlowWithoutTransaction(WorkFlowMessage msg) throws MetaDataException,
            DataAccessException, WorkFlowExecException, WorkEngineSystemException {

        long wfTemplateID = msg.getTemplateID();
        WorkFlowStructure wfStruct = null;
        try {
            try {
                wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
                if (wfStruct == null) {
                    wfStruct = loadWorkFlow(wfTemplateID);
                }
            }
            catch (DataAccessException dae) {
                throw new WorkEngineSystemException(dae);
            }

            WorkFlowExecutor wfi = new WorkFlowExecutor();
            WorkFlowContext context = new WorkFlowContext();
            context.setTemplateID(wfTemplateID);
            context.setMessage(msg);
            wfi.setContext(context);

            if (wfStruct == null) {
                String msge = WorkEngineUtil.formatLogMsg("The WorkFlow with ID {0} is not present ", new Long(wfTemplateID));
                out.log(Level.SEVERE, msge);
                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
            }

            wfi.setWorkFlowStructure(wfStruct);
            wfi.maximumWorkflowAllowed = msg.getClientInterfaceObject().getExecutionLimit().getMaximumWorkflowAllowed();
            if (msg.getWorkFlowStatementExecuted() == null)
                msg.setWorkFlowStatementExecuted(new Integer(0));
            // executeWorkFlow returns the context, and the caller gets that context's message
            // back.
            return wfi.executeWorkFlow().getMessage();
        } finally {
            WorkEngineUtil.putWorkFlowToCassandraCache(wfTemplateID, wfStruct);
            out.log(Level.INFO, "Workflow Execution Completed!!!");
        }

    }

    /**
     * Runs through the ntLocal bean, and only when PersistenceUtil.isLocal() is true; otherwise it
     * fails after the executor has been prepared.
     */
    @Override
    public WorkFlowMessage executeWorkFlowInNewTransaction(WorkFlowMessage message) throws WorkEngineSystemException, WorkFlowExecException, DataAccessException {

        long wfTemplateID = message.getTemplateID();
        WorkFlowStructure wfStruct = null;
        try {
            try {
                wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
                if (wfStruct == null) {
                    wfStruct = loadWorkFlow(wfTemplateID);
                }
            }
            catch (DataAccessException dae) {
                throw new WorkEngineSystemException(dae);
            }

            WorkFlowExecutor wfe = new WorkFlowExecutor();
            WorkFlowContext context = new WorkFlowContext();
            context.setTemplateID(wfTemplateID);

            if (message != null) {
                context.setMessage(message);
            } else {
                message = new WorkFlowMessage();
                context.setMessage(message);
            }
            wfe.setContext(context);
            if (wfStruct != null) {
                wfe.setWorkFlowStructure(wfStruct);
            }
            // The message must carry a client interface, or this line throws NullPointerException
            // before the isLocal check.
            wfe.maximumWorkflowAllowed = message.getClientInterfaceObject().getExecutionLimit().getMaximumWorkflowAllowed();
            if (message.getWorkFlowStatementExecuted() == null)
                message.setWorkFlowStatementExecuted(new Integer(0));
            if (!PersistenceUtil.isLocal()) {
                out.log(Level.SEVERE, "Executing WorkFlow with Transaction is not supported in client jvm ");
                throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
            }
            return ntLocal.executeWorkFlowInNewTransaction(wfe);
        } finally {
            WorkEngineUtil.putWorkFlowToCassandraCache(wfTemplateID, wfStruct);
            out.log(Level.INFO, "Workflow Execution Completed!!!");
        }

    }

    /**
     * Queues the workflow and returns at once; the result reaches wfl only through the handler
     * that WorkFlowExecutorThread.run builds. Synchronized, so submissions on one engine are
     * serialised, while the runs themselves proceed in parallel on the pool.
     */
    @Override
    public synchronized void executeWorkFlow(WorkFlowMessage msg, WorkFlowResultListener wfl) throws WorkEngineSystemException, WorkFlowExecException {

        long wfTemplateID = msg.getTemplateID();
        WorkFlowStructure wfStruct = null;
        try {

            try {
                wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
                if (wfStruct == null) {
                    wfStruct = loadWorkFlow(wfTemplateID);
                }

            }
            catch (DataAccessException dee) {
                throw new WorkEngineSystemException(dee);
            }

            WorkFlowContext context = new WorkFlowContext();
            context.setTemplateID(wfTemplateID);
            if (msg != null) {
                context.setMessage(msg);

            } else {
                msg = new WorkFlowMessage();
                context.setMessage(msg);
            }
            if (wfStruct != null) {
                // Flags (false, false): run() picks RemoteWorkFlowExecutionHandler when
                // PersistenceUtil.isLocal() is true, else LocalWorkFlowExecutionHandler.
                WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct, wfl, context, false, false);
                Transaction trans = null;
                try {
                    // The caller's transaction is read here, in the submitting thread, so it can
                    // be stored in the context for the pool thread.
                    trans = transactionManager.getTransaction();
                }
                catch (Exception its) {
                    throw new WorkEngineSystemException(its);
                }
                if (trans != null) {
                    context.setTransactionContext(trans);
                }
                // If wfStruct is null, nothing is queued and the listener is never called.
                threadPool.execute(wfThread);
            }

        } finally {
            WorkEngineUtil.putWorkFlowToCassandraCache(wfTemplateID, wfStruct);
            // Logged when submission ends, before the queued workflow has run.
            out.log(Level.INFO, "Workflow Execution Completed!!!");
        }

    }

    /**
     * Same as the asynchronous executeWorkFlow but not synchronized, and it also passes an
     * optional transaction time to the context.
     */
    @Override
    public void executeWorkFlowWithUserTransaction(WorkFlowMessage msg, WorkFlowResultListener wfl, Integer transactionTime) throws WorkEngineSystemException, WorkFlowExecException {

        long wfTemplateID = msg.getTemplateID();
        WorkFlowStructure wfStruct = null;
        try {

            try {
                wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
                if (wfStruct == null) {
                    wfStruct = loadWorkFlow(wfTemplateID);
                }

            }
            catch (DataAccessException dee) {
                throw new WorkEngineSystemException(dee);
            }

            WorkFlowContext context = new WorkFlowContext();
            context.setTemplateID(wfTemplateID);

            if (msg != null) {
                context.setMessage(msg);

            } else {
                msg = new WorkFlowMessage();
                context.setMessage(msg);
            }

            if (wfStruct != null) {
                // Flags (false, true): because isWithoutTransaction is true, run() always picks
                // LocalWorkFlowExecutionHandler, whatever PersistenceUtil.isLocal() returns.
                WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct, wfl, context, false, true);
                Transaction trans = null;
                try {
                    trans = transactionManager.getTransaction();
                }
                catch (Exception its) {
                    throw new WorkEngineSystemException(its);
                }
                if (trans != null) {
                    context.setTransactionContext(trans);
                }
                // When transactionTime is null, the context keeps its default.
                if (transactionTime != null) {
                    context.setTransactionTime(transactionTime);
                }
                threadPool.execute(wfThread);
            }
        } finally {
            WorkEngineUtil.putWorkFlowToCassandraCache(wfTemplateID, wfStruct);
            out.log(Level.INFO, "Workflow Execution Completed!!!");
        }
    }

    /**
     * Queues the run with no captured transaction; the flags (false, true) make run() choose
     * LocalWorkFlowExecutionHandler.
     */
    @Override
    public synchronized void executeWorkFlowWithoutTransaction(WorkFlowMessage msg, WorkFlowResultListener wfl) throws WorkEngineSystemException,
            WorkFlowExecException {

        long wfTemplateID = msg.getTemplateID();
        WorkFlowStructure wfStruct = null;
        try {
            try {
                wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
                if (wfStruct == null) {
                    wfStruct = loadWorkFlow(wfTemplateID);
                }
            }
            catch (DataAccessException dee) {
                throw new WorkEngineSystemException(dee);
            }

            WorkFlowContext context = new WorkFlowContext();
            context.setTemplateID(wfTemplateID);

            if (msg != null) {
                context.setMessage(msg);

            } else {
                msg = new WorkFlowMessage();
                context.setMessage(msg);
            }

            if (wfStruct != null) {
                WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct, wfl, context, false, true);
                threadPool.execute(wfThread);
            }

        } finally {
            WorkEngineUtil.putWorkFlowToCassandraCache(wfTemplateID, wfStruct);
            out.log(Level.INFO, "Workflow Execution Completed!!!");
        }
    }

    /**
     * Flags (true, false): with local persistence, run() builds a remote handler with
     * isNewTransaction set; otherwise a local handler that ignores the flag.
     */
    @Override
    public synchronized void executeWorkFlowInNewTransaction(WorkFlowMessage msg, WorkFlowResultListener wfl) throws WorkEngineSystemException {

        long wfTemplateID = msg.getTemplateID();
        WorkFlowStructure wfStruct = null;
        try {
            try {
                wfStruct = WorkEngineUtil.getWFStructFromCache(wfTemplateID);
                if (wfStruct == null) {
                    wfStruct = loadWorkFlow(wfTemplateID);
                }
            }
            catch (DataAccessException dee) {
                throw new WorkEngineSystemException(dee);
            }

            // This executor is unused; WorkFlowExecutorThread.run builds its own.
            WorkFlowExecutor wfe = new WorkFlowExecutor();
            WorkFlowContext context = new WorkFlowContext();
            context.setTemplateID(wfTemplateID);

            if (msg != null) {
                context.setMessage(msg);
            } else {
                msg = new WorkFlowMessage();
                context.setMessage(msg);
            }

            if (wfStruct != null) {
                WorkFlowExecutorThread wfThread = new WorkFlowExecutorThread(wfStruct, wfl, context, true, false);
                threadPool.execute(wfThread);
            }
        } finally {
            WorkEngineUtil.putWorkFlowToCassandraCache(wfTemplateID, wfStruct);
            out.log(Level.INFO, "Workflow Execution Completed!!!");
        }

    }

    @Override
    public void suspendWorkEngine() {

    }

    @Override
    public void resumeWorkEngine() {

    }

    /**
     * <p>
     * To start the WorkEngine
     *
     * </p>
     *
     * @throws com.adventnet.workengine.error.exception.WorkEngineSystemException
     *
     */
    @Override
    public void startWorkEngine() throws WorkEngineSystemException {

        out.fine("Starting WorkEngine ");

        // Recreating the pool only when it is missing or shut down keeps a second start from
        // replacing a live pool and stranding its threads.
        if (threadPool == null || threadPool.isShutdown()) {
            initThreadPoolService();
        }

        // Called on every start, even when the pool already existed.
        WorkEngineUtil.initializeWorkEngineService();

    }

    /**
     * <p>
     * To stop the WorkEngine
     *
     * </p>
     */
    @Override
    public void stopWorkEngine() {

        out.fine("Inside StopWorkngine of WorkEngine");

        if (threadPool != null) {
            // shutdown lets submitted workflows finish but refuses new ones, so the asynchronous
            // variants throw RejectedExecutionException until startWorkEngine recreates the pool.
            threadPool.shutdown();
        }

        out.fine("Completed StopWorkngine of WorkEngine");

    }

    /**
     * <p>
     * Returns the ID of the WorkFlow which is associated with a particular
     * name.
     * </p>
     *
     * @param name - names of the workflow.
     * @return long
     *
     */
    public long getIDByName(String name) throws WorkEngineSystemException {
        // The value -1 means either that the lookup failed with a non-data exception or that it
        // was never assigned, so callers cannot tell these cases apart.
        long wfId = -1;
        try {
            wfId = PersistenceUtil.getIDByNameForWFTemplate(name);
        }
        catch (DataAccessException pe) {

            // Database errors are wrapped, while any other exception is swallowed and yields -1.
            throw new WorkEngineSystemException(pe);
        }
        catch (Exception io) {
            return -1;
        }
        return wfId;
    }

    /**
     * A failed lookup aborts construction, since synchronous and remote runs depend on this bean.
     */
    private void initWorkFlowExecutorLocalEJB() throws WorkEngineSystemException {
        try {
            local = (WorkFlowExecutorLocal) BeanUtil.lookup("WorkFlowExecutor");
        }
        catch (Exception ne) {
            throw new WorkEngineSystemException(ne);
        }
    }

    /**
     * A failed lookup aborts construction even for callers that never use new transactions.
     */
    private void initWorkFlowExecutorLocalNewTxnEJB() throws WorkEngineSystemException {
        try {
            ntLocal = (WorkFlowExecutorLocalNT) BeanUtil.lookup("WorkFlowExecutorNT");
        }
        catch (Exception ne) {

            throw new WorkEngineSystemException(ne);
        }
    }

    /**
     * <p>
     * To get the WorkFlowTemplate name list associated to a WorkFlow Type
     *
     * </p>
     *
     * @return List. The list of workflow names.
     * @throws com.adventnet.workengine.error.exception.WorkEngineSystemException
     *
     */
    @Override
    public List getWorkFlowNamesByType(String wfType) throws WorkEngineSystemException {

        // Collects the NAME of each Templates row. A null result is an error, while a non-null
        // result with no rows returns an empty list.
        List nameList = new ArrayList();
        DataObject tmpList = null;

        try {
            tmpList = PersistenceUtil.getWorkFlowTemplatesByType(wfType);
        }
        catch (DataAccessException pe) {
            String msg = WorkEngineUtil.formatLogMsg("DataAccessException when getting WorkFlowTemplate of Type {0}", wfType);
            out.log(Level.SEVERE, msg, pe);
            throw new WorkEngineSystemException(pe, ErrorCode.SOMETHING_WENT_WRONG);
        }

        if (tmpList != null) {
            try {
                Iterator itr = tmpList.getRows("Templates");
                while (itr.hasNext()) {
                    Row wft = (Row) itr.next();
                    String name = (String) wft.get("NAME");
                    nameList.add(name);
                }
                return nameList;
            }
            catch (DataAccessException dae) {
                out.log(Level.SEVERE, "Error", dae);
                throw new WorkEngineSystemException(dae, ErrorCode.SOMETHING_WENT_WRONG);
            }
        } else {
            String msg = WorkEngineUtil.formatLogMsg("No WorkFlow Template is configured for Type {0}", wfType);
            out.log(Level.SEVERE, msg);
            throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);

        }

    }

    /**
     * Carries one asynchronous request to a pool thread. It is an inner class, so it uses the
     * engine's local, ntLocal and out fields, and it notifies an optional WorkFlowListener when
     * queued and when started.
     */
    class WorkFlowExecutorThread implements Runnable, Serializable {

        private WorkFlowStructure wfStruct = null;
        private WorkFlowResultListener listener = null;
        private WorkFlowContext wfc = null;
        private WorkFlowExecutor wfe = null;
        private boolean isNewTransaction = false;
        private boolean isWithoutTransaction = false;
        private WorkFlowExecutionHandler executionHandler = null;
        private WorkFlowListener wfListener;

        /**
         * Runs in the submitting thread, so workFlowRequested fires at submission time, before the
         * pool picks up the task.
         */
        public WorkFlowExecutorThread(WorkFlowStructure wfStruct, WorkFlowResultListener listener, WorkFlowContext wfc, boolean isNewTransaction, boolean isWithoutTransaction) {
            this.wfStruct = wfStruct;
            this.listener = listener;
            this.wfc = wfc;
            this.isNewTransaction = isNewTransaction;
            this.isWithoutTransaction = isWithoutTransaction;
            try {
                WorkFlowListenerFactory workFlowListenerFactory = getFactory();
                if (workFlowListenerFactory != null) {
                    wfListener = workFlowListenerFactory.getListenerInstance();
                    wfListener.workFlowRequested();
                }

            }
            catch (Exception io) {
                out.log(Level.INFO, "Error", io);
            }
        }

        /**
         * Returns the shared static factory once it exists. Until then it checks the
         * WorkFlowListenerFactoryName system property on each call; when the property is absent,
         * it returns null and no listener is used.
         */
        private WorkFlowListenerFactory getFactory() throws Exception {
            if (factory != null) {
                return factory;
            }
            String wfListenerFactoryName = System.getProperty("WorkFlowListenerFactoryName");
            if (wfListenerFactoryName != null) {

                // The factory class is resolved through the structure, so it loads with the class
                // loading the workflow itself uses.
                Class clazz = wfStruct.getClassForName(wfListenerFactoryName);
                factory = (WorkFlowListenerFactory) clazz.newInstance();

            }
            return factory;

        }

        @Override
        public void run() {

            try {
                if (wfListener != null) {
                    wfListener.workFlowStarted();
                }

            }
            catch (Exception oi) {
                out.log(Level.INFO, "Error", oi);
            }
            // A new executor is built for each run; stopRunnable can reach it only after this
            // assignment.
            wfe = new WorkFlowExecutor();
            if (wfStruct != null) {
                wfe.setWorkFlowStructure(wfStruct);
            }
            if (wfc != null) {
                wfe.setContext(wfc);
            }

            // Remote handler only when persistence is local and a transaction is wanted. For
            // example, flags (true, false) with local persistence give a remote handler with a new
            // transaction, and any call with isWithoutTransaction true gives a local handler.
            if (PersistenceUtil.isLocal() && !isWithoutTransaction) {
                executionHandler = new RemoteWorkFlowExecutionHandler(wfe, listener, local, ntLocal, isNewTransaction);
            } else {
                executionHandler = new LocalWorkFlowExecutionHandler(wfe, listener);
            }
            try {
                // A message without a client interface throws here; the exception is logged below
                // and the handler never runs.
                wfe.maximumWorkflowAllowed = wfc.getMessage().getClientInterfaceObject().getExecutionLimit().getMaximumWorkflowAllowed();
                if (wfc.getMessage().getWorkFlowStatementExecuted() == null)
                    wfc.getMessage().setWorkFlowStatementExecuted(new Integer(0));
                executionHandler.execute();
            }
            catch (Exception e) {
                out.log(Level.SEVERE, "Error executing the Async WorkFlow ", e);
            }
        }

        /**
         * A no-op until run() has created the executor; errors while stopping are logged at
         * SEVERE.
         */
        public void stopRunnable() {
            try {
                out.finer("Calling StopRunnable ");
                if (wfe != null) {
                    wfe.stopWorkFlow();
                }
            } catch (Exception io) {
                out.log(Level.SEVERE, "Error stopping the WorkFlow {0}", io);
            }
        }
    }

}
