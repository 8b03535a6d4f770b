package com.adventnet.workengine.threadpool;

import com.adventnet.logging.util.FormatterUtil;

/**
 * Fixed number of worker threads fed through a single slot. execute blocks until a worker has
 * taken the previous runnable.
 */
public class ThreadPool {
    // configuration information
    private int count = 4 ;
    private int maxCount = 10 ;
    private int prio = Thread.NORM_PRIORITY;
    private String schedName = "DefaultThreadPool" ;

    // runtime informations
    private WorkerThread[] workers ;
    private TaskRunnable nextRunnable;
    private boolean stopped;

    // lock
    private Object objectLock = new Object();

    /**
     * To intialize
     */
    public ThreadPool( int threadPriority, int minThreadCount, int maxThreadCount, String name )
                                         throws ThreadPoolConfigurationException
    {
        // The setters run before initialize so validation sees the constructor arguments. Changing
        // counts later does not resize workers.
        setThreadCount(minThreadCount) ;
        setMaxThreadCount(maxThreadCount) ;
        setThreadPriority(threadPriority) ;
        setThreadPoolName(name) ;
        initialize() ;
    }

    public void startThreadPool() {
        System.out.println("Starting ThreadPool");
        for( int i=0; i < workers.length; i++ ) {
            workers[i].startThread() ;
        }
    }

    /**
     * Method to set number of threads in the threadpool. 
     */
    public void setThreadCount( int count ) {
        this.count = count;
    }

    /**
     * Method for getting the number of threads in the threadpool
     */
    public int getThreadCount() {
        return count;
    }

    /**
     * Method to set the maximum number of threads in the threadpool. 
     */
    public void setMaxThreadCount( int maxCount ) {
        this.maxCount = maxCount;
    }

    /**
     * Method for getting the maximum number of threads in the threadpool
     */
    public int getMaxThreadCount() {
        return maxCount;
    }

    /**
     * Method to set the configured priority of the threads.
     */
    public void setThreadPriority( int prio ) {
        this.prio = prio;
    }

    /**
     * Method for getting the priority of the threads.
     */
    public int getThreadPriority() {
        return this.prio;
    }

    /**
     * Method to set the name of the threadPool, used for its thread group and thread names
     */
    public void setThreadPoolName( String name ) {
        this.schedName = name;
    }

    /**
     * Method to get the name of the threadPool
     */
    public String getThreadPoolName(){
        return this.schedName;
    }
 

    /**
     * Method for initializing the threadpool
     */
    private void initialize() throws ThreadPoolConfigurationException {
        // count must be 1..maxCount and priority 1..9, or ThreadPoolConfigurationException is
        // thrown. For example, count 4 with max 10 and priority 5 passes.
        if( ( count > 0 ) && (count <= maxCount ) ) {
            if( prio > 0 && prio <= 9 ) {
                ThreadGroup tg = Thread.currentThread().getThreadGroup() ;
                tg = new ThreadGroup( tg, schedName ) ;

                workers = new WorkerThread[count] ;
                
                for( int i=0; i < count; i++ ) {
                    workers[i] = new WorkerThread( this, tg, "WorkerThread-"+schedName+" -"+i, prio ) ;
                }
            }
            else {
                String message = "ThreadPriority must be Greater than 0 and Less than 9" ;
                throw new ThreadPoolConfigurationException( message ) ;
            }
        }
        else {
            String message = FormatterUtil.formatLogMsg( "Thread Count must be Greater than 0 and Less than Equal to {0}",
                                                         new Object[]{new Integer(maxCount)} ) ;
            throw new ThreadPoolConfigurationException( message ) ;
        }
    }
    

    public void stopThreadPool() {
    	// Halts workers from the last index down to 0.
    	for( int i = workers.length; (i--)>0; ) {
            workers[i].halt() ;
    	}
        synchronized (objectLock)
        {
            // No worker empties the slot any more, so an execute waiting for it gives up.
            stopped = true;
            objectLock.notifyAll();
        }
    }

    /**
     * Waits until the slot is empty. An interrupt (its status kept set) or stopThreadPool ends the
     * wait without storing the runnable; notifyAll wakes workers waiting on the same lock.
     */
    public void execute(TaskRunnable runnable)
    {
        synchronized (objectLock)
        {
            while (nextRunnable != null)
            {
                if (stopped)
                {
                    return;
                }
                try
                {
                    objectLock.wait();
                }
                catch (InterruptedException ignore)
                {
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            nextRunnable = runnable;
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
            // Frees the slot and wakes an execute that is blocked on it.
            objectLock.notifyAll();
        }

        return toRun;
    }

    //inner class
    class WorkerThread implements Runnable{
        private boolean run = true;
        private ThreadPool tp ;
        private String status = "IDLE" ;
        private  TaskRunnable runnable = null ;
        private Thread t = null ;

        WorkerThread( ThreadPool tp, ThreadGroup threadGroup, String name, int prio ) {
            this.tp = tp ;
            t = new Thread( threadGroup, this, name ) ;
            t.setPriority( prio ) ;
        }

        public void startThread() {
            System.out.println("Starting Thread in WorkerThread ");
            t.start() ;
        }

        /**
         * Clears run, asks the current runnable to stop, then interrupts so a worker waiting for
         * work wakes up and exits.
         */
        void halt() {
            run = false ;
            TaskRunnable current = runnable ;
            if( current != null ) {
                current.stopRunnable() ;
            }

            t.interrupt() ;
        }

        public void run() {

            // An interrupt only ends the current wait. The loop exits once halt has cleared run.
            while( run ) {
                try {
                    System.out.println("Waiting to get the runnable ");
                    runnable = tp.getNextRunnable() ;
                    System.out.println("Got the runnable ");
                    
                    runnable.run() ;
                    runnable = null ;
                    
                } 
                catch( InterruptedException ie ) {
                }
                catch( Exception ex ) {
                    ex.printStackTrace() ;
                }
            }
        }
    }
}
