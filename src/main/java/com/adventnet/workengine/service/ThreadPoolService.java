/*
 * Runs a fixed set of worker threads as a JBoss service that other components reach through JNDI.
 * createService binds the instance under jndiName and builds the workers, startService starts them
 * and stopService halts them, so the calls must come in that order. Callers pass work to execute,
 * which puts it in the single nextRunnable slot guarded by objectLock. Each worker's loop takes it
 * out through getNextRunnable and runs it on its own thread. The slot holds one runnable at a
 * time, so execute blocks while a task it was given has not yet been picked up.
 */
package com.adventnet.workengine.service;

import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.workengine.threadpool.TaskRunnable;
import com.adventnet.workengine.threadpool.ThreadPoolConfigurationException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.jboss.naming.NonSerializableFactory;

public class ThreadPoolService extends ServiceMBeanSupport implements ThreadPoolServiceMBean {
    /**
     * Single hand-off slot, where null means empty: execute sets it and getNextRunnable clears it,
     * both under objectLock.
     */
    private TaskRunnable nextRunnable;

    private Object objectLock = new Object();

    private WorkerThread[] workers;

    private int prio = Thread.NORM_PRIORITY;
    private String jndiName = "ThreadPoolService";
    private String threadPoolName = "WorkEngine";
    private int threadCount = 4;
    private Logger out = Logger.getLogger(this.getClass().getName());

    public ThreadPoolService()
    {

    }

    public void setJndiName(String jndi)
    {
        jndiName = jndi;
    }

    public String getJndiName()
    {
        return jndiName;
    }

    public void setThreadCount(int threadCount)
    {
        this.threadCount = threadCount;
    }

    public int getThreadCount()
    {
        return threadCount;
    }

    public void setThreadPoolName(String name)
    {
        threadPoolName = name;
    }

    public String getThreadPoolName()
    {
        return threadPoolName;
    }

    public void execute(TaskRunnable runnable)
    {
        synchronized (objectLock)
        {
            // An interrupt is swallowed and the wait resumes, so execute returns only once the
            // slot is free and the runnable has been stored.
            while (nextRunnable != null)
            {
                try
                {
                    objectLock.wait();
                } catch (InterruptedException ignore)
                {
                }
            }

            nextRunnable = runnable;
            // notifyAll wakes a waiting worker, and also any other execute callers, which recheck
            // the slot and keep waiting.
            objectLock.notifyAll();
        }
    }

    // blocks until a runnable has been handed over by execute
    private TaskRunnable getNextRunnable() throws InterruptedException
    {

        TaskRunnable toRun = null;
        synchronized (objectLock)
        {
            while (nextRunnable == null)
            {
                objectLock.wait();
            }

            toRun = nextRunnable;
            nextRunnable = null;
            objectLock.notifyAll();
        }

        return toRun;
    }

    public void createService() throws Exception
    {

        out.log( Level.INFO, "Entering ThreadPool CreateService ");

        // rebind
        rebind(jndiName);

        // create the worker threads
        initialize();
    }

    /**
     * Filled on first use by rebind, so the factory class is looked up only once.
     */
    private static Class nonSerializableFactoryClass;

    private void rebind(String jndiName) throws NamingException
    {
        InitialContext ic = new InitialContext();

        // The factory keeps this live instance in its own table under the name; the Reference
        // bound below carries only that name.
        NonSerializableFactory.rebind(jndiName, this);

        // At lookup the factory reads the nns address to find the instance stored above, so both
        // rebinds must use the same jndiName.
        StringRefAddr addr = new StringRefAddr("nns", jndiName);
        Reference ref = new Reference(getClass().getName(),
                                      addr,
                                      (nonSerializableFactoryClass == null ? (nonSerializableFactoryClass = classForName("org.jboss.naming.NonSerializableFactory")) : nonSerializableFactoryClass ).getName(),
                                      null);

        ic.rebind(jndiName, ref);
    }

    public void destroyService() throws Exception
    {
    }

    private void initialize() throws ThreadPoolConfigurationException
    {
        ThreadGroup tg = Thread.currentThread().getThreadGroup();
        // Workers run in a child group named after the pool; with the defaults the threads are
        // named WorkerThread-WorkEngine -0 through WorkerThread-WorkEngine -3.
        tg = new ThreadGroup(tg, threadPoolName);

        // A threadCount of zero leaves an empty pool, and a negative one makes this allocation
        // throw NegativeArraySizeException.
        workers = new WorkerThread[threadCount];

        for (int i = 0; i < threadCount; ++i)
        {
            workers[i] = new WorkerThread(this, tg, "WorkerThread-" + threadPoolName + " -" + i, prio);
        }
    }

    public void startService() throws Exception
    {
        startThreadPool();
    }

    public void stopService() throws Exception
    {
        stopThreadPool();
    }

    class WorkerThread implements Runnable
    {
        private volatile boolean run = true;
        private ThreadPoolService tp;
        private String status = "IDLE";
        private volatile TaskRunnable runnable = null;
        private Thread t = null;
        private ThreadGroup group;

        WorkerThread(ThreadPoolService tp, ThreadGroup threadGroup, String name, int prio)
        {
            this.tp = tp;
            this.group = threadGroup;
            t = new Thread(threadGroup, this, name);
            t.setPriority(prio);
        }

        public void startThread()
        {
            t.start();
        }

        void halt()
        {
            run = false;
            // The volatile field is read once so the null check and the stop call act on the same
            // task, even if the worker clears the field meanwhile.
            TaskRunnable current = runnable;
            if (current != null)
                current.stopRunnable();

            // The interrupt wakes a worker blocked in getNextRunnable; the InterruptedException is
            // caught in run, whose loop then sees run false and exits.
            t.interrupt();
        }

        public void run()
        {

            while (run)
            {
                try
                {

                    runnable = tp.getNextRunnable();

                    // If the task throws, the stack trace is printed, runnable stays set until the
                    // next hand-off, and the worker takes the next task.
                    runnable.run();
                    runnable = null;

                } catch (InterruptedException ie)
                {
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

        }
    }

    private void startThreadPool()
    {
        // createService must run first, because workers stays null until initialize fills it.
        for (int i = 0; i < workers.length; ++i)
        {
            WorkerThread w = workers[i];
            // A worker halted by stopService cannot be started again, so a new one replaces it.
            if (!w.run)
                workers[i] = new WorkerThread(this, w.group, w.t.getName(), prio);
            workers[i].startThread();
        }
    }

    private void stopThreadPool()
    {
        for (int i = workers.length; (i--) > 0;)
        {
            workers[i].halt();
        }
    }

    static Class classForName( String className ) {
        try {
            return Class.forName( className );
        }
        catch( java.lang.ClassNotFoundException cfe ) {
            // Turns the checked lookup failure into an Error, so rebind needs no extra throws
            // clause for it.
            throw new java.lang.NoClassDefFoundError( cfe.getMessage() );
        }
    }

}
