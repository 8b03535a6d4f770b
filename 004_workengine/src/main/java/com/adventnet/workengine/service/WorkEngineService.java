/*
 * Manages one WorkEngine per deployed module, creating, starting and stopping them when deployment
 * notifications arrive on a JMS topic, and keeping them in a Hashtable keyed by module name.
 * createService subscribes to the deployment topic and binds this object into JNDI. startService
 * subscribes to Task_Input change notifications, starts the ScheduleExecutor thread, builds the
 * RefreshController and registers a schema listener that keeps the Fk_Pointers rows current. The
 * RefreshController thread is started only when the server-started notification arrives.
 * Task_Input creates are held per JTA transaction and reach TimeMap only after commit, while
 * deletes unschedule at once.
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

/**
 * This is the Implementation of the WorkEngineService (MBean)
 */
public class WorkEngineService extends ServiceMBeanSupport implements WorkEngineServiceMBean
{
	/**
	 * Name under which rebind places this service in JNDI; it must be set before createService to
	 * have effect.
	 */
	private String jndiName = "WorkEngineService";
	private String moduleName = "WorkEngine";
	/**
	 * Module name to WorkEngine; createWorkEngine adds entries, stopWorkEngine removes them, and
	 * both JMS listeners read them from their own delivery threads.
	 */
	private Hashtable workEngines = new Hashtable();
	/**
	 * Passed to every WorkEngineImpl constructor, so a change affects only engines created
	 * afterwards.
	 */
	private String threadPoolJndiName = "ThreadPoolService";
	/**
	 * Deployment-topic session opened in initDeploymentRegistration and closed only by
	 * destroyService, not stopService.
	 */
	private TopicSession session = null;
	private TopicSession sessionCIS = null;
	private TopicConnection deploymentConnection = null;
	private TopicConnection cisConnection = null;
	/**
	 * Holds only the CIS subscriber; the deployment subscriber is a local in
	 * initDeploymentRegistration and is closed with its session.
	 */
	private TopicSubscriber subscriber = null;
	/**
	 * Static and started on its own thread in startService; stopService destroys it and clears the
	 * reference.
	 */
	private static ScheduleExecutor executor;
	/**
	 * Created in startService but run on refreshThread only when StartUpListener gets the
	 * server-started cause.
	 */
	private static RefreshController refreshController;
        /**
         * Read only in createService, where "CLIENT" in any letter case switches PersistenceUtil
         * to non-local mode.
         */
        private String workEngineMode = "Server";
	/**
	 * When non-null, rebind builds its InitialContext with this class as the initial context
	 * factory.
	 */
	private String factoryName = null;
	private Thread refreshThread = null;
	/**
	 * Loads a custom RefreshController class named by a system property; stopService clears its
	 * references.
	 */
	private ClassLoaderUtil loaderUtil = new ClassLoaderUtil();
                private MetaDataListener metaListener = null;
                private Logger out = Logger.getLogger(this.getClass().getName());

	public void setJndiName(String jndiName)
	{
		this.jndiName = jndiName;
	}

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
	 * The deployment subscription starts delivery before the JNDI bind and before startService
	 * runs, so early deployment notifications can reach StartUpListener while the executor and
	 * refresh controller are still unset.
	 */
	public void createService() throws Exception
        {
           out.log(Level.INFO,"Entering WorkEngineService CreateService ");
		initDeploymentRegistration();
		rebind(jndiName);
		if(getWorkEngineMode().equalsIgnoreCase("CLIENT"))
		{
			PersistenceUtil.setIsLocal(false);
		}
	}

                /**
                 * Builds FK pointers from every table of the "Security" data dictionary and passes
                 * any exception on to the caller unchanged.
                 */
                private void createFKPointers() throws Exception
                {
                        try
                        {
                                DataDictionary dd1 = MetaDataUtil.getDataDictionary("Security");
                                List tableList = dd1.getTableDefinitions();
                                FKPointers.constructFKPointers(tableList);
                                return;
                        }
                       catch(Exception io)
                                {
                                        throw io;
                                }
                        }

	/**
	 * Closes the deployment session and connection; the CIS session is closed in stopService.
	 */
	public void destroyService() throws Exception
	{
		// A JMSException from either close is rethrown as a plain Exception with a fixed message,
		// without the original exception attached.
		try
		{
			session.close();
			deploymentConnection.close();
		}
		catch (JMSException jme)
		{
			throw new Exception("Exception when Unregistering JMS Session ");
		}
	}


	/**
	 * Order matters: the CIS subscription can deliver Task_Input notifications as soon as it
	 * starts. The refresh controller is only built here and is started later by the server-started
	 * notification.
	 */
	public void startService() throws Exception
	{
		WorkEngineUtil.initializeWorkEngineService();
		registerCISNotification();
		executor = new ScheduleExecutor();
		Thread executorThread =  new Thread(executor,"ScheduleExecutor");
		executorThread.start();
		refreshController = createRefreshController();

                                metaListener = new MetaDataListener();
                                DataAccess.registerForMetaDataChanges(metaListener);
	}

	/**
	 * Undoes startService in roughly reverse order. The deployment session stays open until
	 * destroyService, so deployment notifications can still arrive after stop.
	 */
	public void stopService() throws Exception
	{
		unregisterCISNotification();
		executor.destroy();
		executor = null;
		refreshController.destroy();
		refreshController = null;
		loaderUtil.clearReferences();
                                DataAccess.unRegisterMetaDataChanges(metaListener);
	}

	/**
	 * Connects to topic/DeploymentTopic through NotificationConnectionFactory and routes every
	 * matching message to a new StartUpListener.
	 */
	private void initDeploymentRegistration() throws JMSException, NamingException
	{
		InitialContext ctx = new InitialContext();
		Topic topic = (Topic)ctx.lookup("topic/DeploymentTopic");
		TopicConnectionFactory fact = (TopicConnectionFactory)ctx.lookup("NotificationConnectionFactory");
		TopicConnection connection = fact.createTopicConnection();
		deploymentConnection = connection;
		// A non-transacted session that acknowledges each message automatically.
		session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
		// The message selector is passed as given. Passing false for noLocal means messages
		// published over this same connection are delivered too.
		TopicSubscriber subscriber = session.createSubscriber(topic,"SYNC;",false);
		StartUpListener startupListener = new StartUpListener();
		subscriber.setMessageListener(startupListener);
		// Delivery begins only after start, so the listener is attached before the first message
		// can arrive.
		connection.start();
	}

	private void rebind(String jndiName) throws NamingException
	{
		InitialContext ic = new InitialContext();
		if(factoryName != null)
		{
			Properties prop = new Properties();
			prop.setProperty(Context.INITIAL_CONTEXT_FACTORY,factoryName);
			ic =new InitialContext(prop);
		}
		// NonSerializableFactory keeps the live object under jndiName. The Reference below carries
		// the same name in an "nns" address, so a JNDI lookup resolves through that factory to
		// this very instance instead of a serialized copy.
		NonSerializableFactory.rebind(jndiName,this);
		StringRefAddr addr = new StringRefAddr("nns",jndiName);
		Reference ref = new Reference(this.getClass().getName(),addr,NonSerializableFactory.class.getName(),null);
		ic.rebind(jndiName,ref);
	}

	/**
         * Returns the WorkEngine_Configuration Table Row for a given
         *  WorkEngine Name
         * @param moduleName Module Name
         * @return WorkEngine_Config Row, or null if none is configured
         * @throws WorkEngineException if any Exception occurs
         */

	private Row initWorkEngine(String moduleName)
		throws WorkEngineException
	{
		try
		{
			DataObject weConf = PersistenceUtil.getWorkEngineConfig(moduleName);
			// A module with no WorkEngine_Config row has no work engine, and returning null tells
			// callers to skip creation without raising an error.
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
        return this.workEngineMode;
        }

	public void setNamingFactoryName(String factoryName)
	{
		this.factoryName = factoryName;		
	}

	public String getNamingFactoryName()
	{
		return this.factoryName;
	}


        /**
         * Builds a WorkEngineImpl from the module's config row and records it in workEngines
         * without starting it. Returns null when the module has no config, and wraps
         * initialization failures in WorkEngineException.
         */
        private WorkEngine createWorkEngine(String moduleName)
		throws WorkEngineException
	{
                WorkEngine we=null;
		Row weConf = initWorkEngine(moduleName);
		if(weConf != null)
		{
                        Long moduleID = (Long)weConf.get("MODULE_ID");
			
			try
			{
				we = new WorkEngineImpl(weConf, threadPoolJndiName);
			}
			catch (WorkEngineInitializationException wie)
			{
				throw new WorkEngineException(wie);
			}
			/** Put to the Hashtable **/
                        workEngines.put(moduleName,we);
                        out.log(Level.FINE,"Returning newly created WorkEngine for Module {0}",new Object[]{moduleName});
			return we;
		}
		return null;
        }

	/**
	 * Returns the cached engine as it is, or creates one and starts it. So only the call that
	 * first creates an engine starts it, and a module without config yields null.
	 */
	public WorkEngine getWorkEngine(String moduleName)
		throws WorkEngineException
        {
                out.log(Level.FINE,"Entering getWorkEngine of WorkEngine Service{0}",moduleName);
                WorkEngine we=null;
		we = getExistingWorkEngine(moduleName);
		if(we!=null)
		{
			out.log(Level.FINE,"WorkEngine for module {0} is already Created",moduleName);
			return we;
		}
		we = createWorkEngine(moduleName);
		if(we!=null)
		{
		   /**
		    * Start the work engine if it is created first time
		    */
			we.startWorkEngine();
		}
                return we;
        }

        /**
         * A null id gives null without touching persistence; otherwise the module name comes from
         * PersistenceUtil, with data access failures wrapped.
         */
        public String getWorkEngineName(Long workEngineID) throws WorkEngineException
        {
		if(workEngineID != null) {
			try {
				return PersistenceUtil.getModuleName(workEngineID);
			}
			catch (DataAccessException dae) {
				throw new WorkEngineException(dae);
			}

		}
		return null;
        }

	/**
	 * Removes the engine from the map before stopping it, so even if stopWorkEngine throws, the
	 * module is no longer registered. Returns false when no engine existed, and throws when the
	 * name is null.
	 */
	private boolean stopWorkEngine(String moduleName)
		throws WorkEngineException
	{
		out.log(Level.INFO, "Entering stopWorkEngine for Module {0}", moduleName);
		if(moduleName!=null)
		{
			WorkEngine we = (WorkEngine) workEngines.remove(moduleName);
			if(we!=null)
			{
				try {
					we.stopWorkEngine();
				}
				catch(Exception io) {
					throw new WorkEngineException(io);
				}
			}
			else {
			    return false;
			}
			return true;
		}
		throw new WorkEngineException
                ("The WorkEngine Name is Null");

	}

	private WorkEngine getExistingWorkEngine(String moduleName)
	{
		out.log(Level.FINE,"Entering getExistingWorkengine of Workengine service for Module with Name{0}",moduleName);
		// A missing entry is the normal case the first time getWorkEngine is called for a module,
		// and it is logged at INFO.
		if(workEngines.containsKey(moduleName))
		{
			 return (WorkEngine)workEngines.get(moduleName);
		}
		out.log(Level.INFO,"The WorkEngine for {0} is Null",moduleName);
		return null;
	}

	/**
         * For Registering the Task_Input for Processing through CIS Notification
         */
        private void registerCISNotification()
                throws JMSException, NamingException
        {
                // Same connection setup as the deployment topic, but against topic/CISTopic, with
                // the subscriber, session and connection kept in fields so
                // unregisterCISNotification can close them.
                InitialContext ctx = new InitialContext();
                Topic topic = (Topic) ctx.lookup("topic/CISTopic");
                TopicConnectionFactory fact = (TopicConnectionFactory) ctx.lookup("NotificationConnectionFactory");
                TopicConnection connection = fact.createTopicConnection();
		cisConnection = connection;
		sessionCIS = connection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
		// The selector carries a CR_TYPE = 'Task_Input' condition; CISListener still checks that
		// the record contains Task_Input before acting.
		String messageSelector = "SYNC;"+ "CR_TYPE= 'Task_Input' " ;
		subscriber = sessionCIS.createSubscriber(topic,messageSelector,false);
		CISListener listener = new CISListener();
                subscriber.setMessageListener(listener);
                connection.start();
	}

	private void unregisterCISNotification()
                throws JMSException
        {
		// The null checks let stopService run even if registration failed part-way. The fields are
		// not reset, so a second call closes the same objects again.
		if(subscriber!=null)
		{
			subscriber.close();
		}
		if(sessionCIS!=null)
		{
			sessionCIS.close();
		}
		if(cisConnection!=null)
		{
			cisConnection.close();
		}
	}

	/**
	 * If the system property RefreshController names a class, it is loaded through loaderUtil and
	 * created with its no-argument constructor. It must be a RefreshController subtype, or the
	 * cast fails and startService throws.
	 */
	private RefreshController createRefreshController()
		throws Exception {
		RefreshController refreshController = null;
		String className = System.getProperty("RefreshController");
		if(className != null)
		{
			Class clazz = loaderUtil.getClass(className);
			refreshController = (RefreshController)clazz.newInstance();
		}
		else
		{
			refreshController = new RefreshController();
		}
		return refreshController;
	}

	/**
	 * Casts each stored engine to WorkEngineImpl, which holds because createWorkEngine is the only
	 * code shown that fills the map.
	 */
	private void clearClassCache() {
		Set s = workEngines.keySet();
		Iterator itr = s.iterator();
		while(itr.hasNext()) {
			String tempStr = (String) itr.next();
			WorkEngineImpl we = (WorkEngineImpl) workEngines.get(tempStr);
			we.clearClassCache();
		}
	}

	/**
	 * Dispatches each deployment message on its int "cause" property. One message can match only
	 * one of the if blocks, since each compares against a different constant.
	 */
	class StartUpListener implements MessageListener
	{
		/**
		 * Set by the server-started cause; after that, deployment-started messages are ignored.
		 */
		private boolean serverStarted = false;
		private boolean serverShutdown = false;
		/**
		 * Set when the "WorkEngine" module's deployment-added message is seen; FK pointer building
		 * for other modules waits on it.
		 */
		private boolean workEngineStarted = false;
		public void onMessage(Message message)
		{
			try
			{
				int cause = message.getIntProperty("cause");
				// deployment added
				if(cause == 2)
				{
					String moduleName=null;
					if(message instanceof ObjectMessage)
					{
						int theContext = message.getIntProperty("context");
						ObjectMessage mess = (ObjectMessage) message;
						DeploymentNotificationInfo info = (DeploymentNotificationInfo) mess.getObject();
						if(info!=null)
						{
							moduleName = info.getModuleName();
							/**
							  * Activation Applicable for any module
							  * Constraint Check Applicable for all Other Modules except
							  * For WorkEngine Module
							  */
                                                                if(workEngineStarted!=false &&  theContext == 9)
								{
                                                                   	Row weConf = initWorkEngine(moduleName);
                                                                        if(weConf!=null)
									{
									 	// Unboxing throws if the column is null; the outer catch
									 	// turns that into a RuntimeException and the engine for
									 	// this module is not created.
									 	boolean pointerChasingEnabled  =(Boolean)weConf.get("IS_POINTER_CHASING_ENABLED");
                                                                                if(pointerChasingEnabled == true)
                                                                                {
                                                                                        DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
                                                                                        if(dd !=null)
                                                                                        {
	                                                                                        List tableList  = dd.getTableDefinitions();
                                                                                       		FKPointers.constructFKPointers(tableList);
                                                                                        	}
                                                                                 }
                                                                        }
                                                                }
								if(moduleName.equalsIgnoreCase("WorkEngine"))
                                                                {
                                                                   	workEngineStarted = true;
                                                            	 }


							out.log(Level.FINE,"Got Deployment Notification with Module Name as{0}",moduleName);
							// Creates and starts the module's engine if it has config. If the
							// engine already exists, it is returned without being started again.
							WorkEngine newEngine = getWorkEngine(moduleName);
							if(newEngine!=null)
							out.log(Level.INFO,"Successfully Created WorkEngine with Module Name {0}",moduleName);
						}
					}
				}
				// server started
				if(cause == 7)
				{
					out.log(Level.FINE,"RefresThread going to started after serverstarted");
                    			// Each server-started message starts a new thread over the same
                    			// static refreshController. That controller must have been created
                    			// by startService before this point.
                    			refreshThread = new Thread(refreshController,"RefreshThread");
					refreshThread.start();
					serverStarted = true;
				}
				// server shutdown
				if(cause == 8)
				{
					String moduleName=null;

                                                if(message instanceof ObjectMessage)
                                                {
                                                        ObjectMessage mess = (ObjectMessage) message;
                                                        DeploymentNotificationInfo info = (DeploymentNotificationInfo) mess.getObject();

							DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
                                                       if(dd !=null)
                                                        {
                                                                dd.getTableDefinitions();
                                                        }

							// The flag is set only when the message is an ObjectMessage.
							serverShutdown = true;
						}
					}
				// deployment started
				if(cause == 3)
				{
					// Before the server-started cause, a deployment-started message starts an
					// engine already in the map. It does not create one, so a module whose
					// deployment-added message has not arrived is skipped.
					if(!serverStarted)
					{
						if(message instanceof ObjectMessage)
                                                {
                                                        ObjectMessage mess = (ObjectMessage) message;
                                                        DeploymentNotificationInfo info = (DeploymentNotificationInfo) mess.getObject();
							if(info!=null)
							{
								String moduleName = info.getModuleName();
								out.log(Level.FINE,"Got Deployment Notification with Module Name as{0}",moduleName);
								WorkEngine we = (WorkEngine) workEngines.get(moduleName);
								if(we!=null)
								{
									we.startWorkEngine();
									out.log(Level.INFO,"Successfully Started WorkEngine with Module Name {0}",moduleName);
								}
							}
						}
					}
				}
				// deployment stopped
				if(cause == 4)
				{
					out.log(Level.INFO,new StringBuffer().append("Received PreStop notification ").append(serverStarted).toString());
					String moduleName = null;
					if(message instanceof ObjectMessage)
						{
							int theContext = message.getIntProperty("context");
                                                        ObjectMessage mess = (ObjectMessage) message;
                                                        DeploymentNotificationInfo info = (DeploymentNotificationInfo) mess.getObject();
                                                        if(info!=null)
                                                        {
                                                                moduleName = info.getModuleName();
                                                                // Stops and removes the engine whether or not the
                                                                // context is 11. A module without an engine only
                                                                // logs that fact.
                                                                boolean status = stopWorkEngine(moduleName);
								if(status)
								{
	                                                                out.log(Level.INFO,"Successfully Stopped WorkEngine with Module Name {0}",moduleName);
								}
								else
								{
									out.log(Level.INFO,"The WorkEngine does not exist for Module {0}",moduleName);
								}
                                                        }
                                                        // In context 11, every Fk_Pointers and Fk_Paths row
                                                        // whose origin or destination is one of the module's
                                                        // tables is deleted. The deletes go in batches so a
                                                        // module with many tables never builds one huge
                                                        // criteria chain.
                                                        if(theContext == 11)
                                                        {
								// remove the FK pointers and paths of the module's tables, in batches of 10
								DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
								if(dd !=null)
								{
                                                 			List tableList  = dd.getTableDefinitions();
									List pointerList = new ArrayList();
									List pathList = new ArrayList();
									Iterator it = tableList.iterator();
									while(it.hasNext())
	                                                                {
        	                                                                TableDefinition td = (TableDefinition)it.next();
                	                                                        String tableName = td.getTableName();
                        	                                                // For each table, one criteria matches pointers
                        	                                                // where it is origin or destination, and a matching
                        	                                                // criteria below does the same for paths; both lists
                        	                                                // therefore stay the same length.
                        	                                                Column cc = new Column("Fk_Pointers","POINTER_ORIGIN_TABLE");
                                	                                        Criteria ct = new Criteria(cc,tableName,0);
									Column c = new Column("Fk_Pointers","POINTER_DESTINATION_TABLE");
									Criteria ctt = ct.or(new Criteria(c,tableName,0));
									pointerList.add(ctt);

                                                                        Column pc = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
                                                                        Criteria ptc = new Criteria(pc,tableName,0);
                                                                        Column pcc = new Column("Fk_Paths","PATH_DESTINATION_TABLE");
                                                                        Criteria pttc = ptc.or(new Criteria(pcc,tableName,0));
									pathList.add(pttc);

									// When 10 tables have gathered, both deletes run and the lists
									// are cleared. For example, 23 tables give deletes after the
									// 10th and 20th tables, and the remaining 3 are flushed after
									// the loop.
									if(pointerList.size()==10)
									{
										Column mc = new Column("Fk_Pointers","POINTER_ORIGIN_TABLE");
										// The seed criteria on an origin table named "xys" gives
										// the OR chain a first term, so each per-table criteria
										// can be or-ed on in turn.
										String name="xys";
										 Criteria xt = new Criteria(mc,name,0);
										Column mcc = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
									
                                                                               		 String name1="xys";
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
										 // Pointers are deleted before paths, each through the
										 // cached persistence in its own call.
										 PersistenceUtil.getCachedPersistence().delete(xt);
										 PersistenceUtil.getCachedPersistence().delete(xtt);
										pathList.clear();
										pointerList.clear();
									}
									
                                         	       	}	
									// Flushes the last partial batch of 1 to 9 tables; with a
									// number of tables divisible by 10, the lists are already
									// empty and nothing runs.
									if(pointerList.size()>0)
                                                                        {
                                                                                Column mc = new Column("Fk_Pointers","POINTER_ORIGIN_TABLE");
                                                                                String name="xys";
                                                                                 Criteria xt = new Criteria(mc,name,0);
                                                                                Column mcc = new Column("Fk_Paths","PATH_ORIGIN_TABLE");

                                                                                 String name1="xys";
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
			catch(Exception we)
			{
				// Any failure is printed and rethrown unchecked, so it leaves onMessage and the
				// rest of that message's handling is skipped.
				we.printStackTrace();
				throw new RuntimeException(we);
			}
		}
	}

	/**
	 * Gathers the TaskInputWrappers created during one JTA transaction and adds them to TimeMap
	 * only if that transaction commits. The static txTable maps each live transaction to its
	 * Synchronizer, so several notifications in one transaction share a single registration.
	 */
	private static class Synchronizer implements Synchronization {
		private List taskInputs;
		private Transaction txn;
		private static Map txTable = new Hashtable();
		private Logger inner = Logger.getLogger(Synchronizer.class.getName());
		public Synchronizer () {
			taskInputs = new ArrayList();
		}
		/**
		 * Keeps the transaction so afterCompletion can remove exactly this entry from the shared
		 * table.
		 */
		void putInTable (Transaction txn) {
			this.txn = txn;
			txTable.put(txn, this);
		}

		void addTaskInput (TaskInputWrapper wrapper) {
			taskInputs.add(wrapper);
		}

		/**
		 * The entry is removed for every outcome so that finished transactions do not stay in the
		 * static map. After a rollback, the gathered inputs are simply dropped. Failures are only
		 * logged, so the transaction manager never sees them.
		 */
		public void afterCompletion (int status) {
			try {
				txTable.remove(txn);
				if (status == Status.STATUS_COMMITTED)
				{
					int size = taskInputs.size();
					for (int i=0; i<size; i++)
					{
						TaskInputWrapper wrapper = (TaskInputWrapper) taskInputs.get(i);
						TimeMap.addToTimeMap(wrapper);
					}
				}
			}
			catch (Exception excp) {
				inner.log(Level.INFO, "", excp);
			}
		}

		public void beforeCompletion ()
		{
		}
	}

	/**
	 * Handles Task_Input create (cause 0) and delete (cause 2) notifications. Each Task_Input row
	 * is mapped through WORKENGINE_ID to a module name, and rows whose module has no engine loaded
	 * here are skipped.
	 */
	class CISListener implements MessageListener
	{
		public void onMessage(Message message)
		{
			try
			{
				// A message that is not an ObjectMessage fails this cast and surfaces as the
				// RuntimeException at the bottom.
				ObjectMessage objectMessage = (ObjectMessage)message;
				CISNotificationObject nobj = (CISNotificationObject)objectMessage.getObject();
				DataObject input = nobj.getRecord();
				byte cause = nobj.getCause();
				if((input).containsTable("Task_Input"))
				{
					// create
					if(cause == 0)
					{
					out.log(Level.INFO,"Notification Receieved For TaskINPUT Create");
					long tiInstanceID = -1L;
                                        Iterator it = input.getRows("Task_Input");
                                        while(it.hasNext())
                                        {
                                        Row tempRow = (Row)it.next();
                                                tiInstanceID = ((Long)tempRow.get("INSTANCE_ID")).longValue();
                                       		Long workEngineID = (Long)tempRow.get("WORKENGINE_ID");
                                                String workEngineName = getWorkEngineName(workEngineID);

                                               // getWorkEngineName returns null for a null
                                               // WORKENGINE_ID, and the get then throws, since
                                               // Hashtable rejects null keys.
                                               WorkEngine we = (WorkEngine)workEngines.get(workEngineName);
                                                if(we!=null)
                                                {
							Scheduler sch=null;
							Row confRow = PersistenceUtil.getWorkEngineConfigRow(workEngineName);
							out.log(Level.INFO,new StringBuffer().append("Notification Receieved WE!NULL").append(confRow).toString());
	                                                     // Unboxing needs SCHEDULER_TYPE to be set; a null
	                                                     // config row or value throws and ends handling of
	                                                     // the whole message.
	                                                     int schedulerType  = ((Integer)confRow.get("SCHEDULER_TYPE")).intValue();
                                                        	// 0: memory store, 1: DB store, 2: resolve by looking the task input up in the memory store
                                                        	if(schedulerType ==2)
								{
									Scheduler tempSch= we.getScheduler(0);
									DataStore memoryStore  = tempSch.getDataStore();
                                                                        // For type 2, the memory store decides. With
                                                                        // instance 42 present in the memory store the type
                                                                        // becomes 0, and with it absent the type becomes 1.
                                                                        if(memoryStore.getTaskInput(new Long(tiInstanceID))==null)
                                                                        {
                                                                                schedulerType = 1;
                                                                        }
                                                                        else
                                                                        {
                                                                                schedulerType = 0;
                                                                        }

								}
								if(schedulerType!=-1)
								{
									if(schedulerType == 1)
									{
										sch = we.getScheduler(1);
									}
									else if (schedulerType == 0)
									{
										sch = we.getScheduler(0);
									}
									DataStore store1 = sch.getDataStore();
                                                                TaskInputWrapper wrapper=null;
								
									
										// Wrappers are queued only when a transaction is active on
										// this thread. With no transaction, the create
										// notification schedules nothing.
										TransactionManager txManager = PersistenceUtil.getTransactionManager();
										Transaction txn = txManager.getTransaction();
										if (txn != null) {
											Synchronizer sync = (Synchronizer) Synchronizer.txTable.get(txn);
											if (sync == null) {
												sync = new Synchronizer();
												try {
													// If the transaction is already marked for rollback,
													// registration fails and the synchronizer is never
													// put in the table. The wrapper is still added
													// below, but it never reaches TimeMap because this
													// synchronizer gets no callback.
													txn.registerSynchronization(sync);
													sync.putInTable(txn);
												}
												catch(RollbackException excp) {
													out.log(Level.INFO, "OptimizedPublisher: Already set for rollback. Dropping notification to ");
												}
											}
											// Each Task_Input row yields a wrapper over the whole
											// input DataObject, with true for a MemoryStore and
											// false for a DBStore.
											if (store1 instanceof MemoryStore) {
												wrapper = new TaskInputWrapper(input, true, store1);
											}
											else if(store1 instanceof DBStore) {
												wrapper = new TaskInputWrapper(input,false, store1);
											}
											sync.addTaskInput(wrapper);
										}
							}
                                                }

						}
					}//Create ends
					// delete
					else if(cause == 2)
					{
						// Unlike create, delete acts at once rather than waiting for the
						// transaction to commit.
						out.log(Level.INFO,"Notification Receieved For TaskINPUT DELETE");
					long tiInstanceID = -1L;
					Iterator it = input.getRows("Task_Input");
					while(it.hasNext())
					{
                           		     Row tempRow = (Row)it.next();
					     tiInstanceID = ((Long)tempRow.get("INSTANCE_ID")).longValue();
        				     Long workEngineID = (Long)tempRow.get("WORKENGINE_ID");
						 String workEngineName = getWorkEngineName(workEngineID);
						 WorkEngine we = (WorkEngine)workEngines.get(workEngineName);
						 if(we!=null)
						 {
							Scheduler sch=null;	
							Row confRow = PersistenceUtil.getWorkEngineConfigRow(workEngineName);
							 out.log(Level.INFO,new StringBuffer().append("Notification Receieved WE!NULL").append(confRow).toString());
						 			int schedulerType  = ((Integer)confRow.get("SCHEDULER_TYPE")).intValue();
                                                		if(schedulerType ==2)
                                                        	{
                                                                        Scheduler tempSch= we.getScheduler(0);
                                                                        DataStore memoryStore  = tempSch.getDataStore();
                                                                        if(memoryStore.getTaskInput(new Long(tiInstanceID))==null)
                                                                        {
                                                                                schedulerType = 1;
                                                                        }
                                                                        else
                                                               	        {
                                                                               schedulerType = 0;
                                                                        }

                                                        	}
	                                                	// Picks the scheduler the same way as the create
	                                                	// branch; if no scheduler was chosen, sch stays null
	                                                	// and nothing is unscheduled.
	                                                	if(schedulerType!=-1)
	                                                	{
								out.log(Level.INFO,"Notification Receieved SCH!NULL");
                                                        		if(schedulerType == 1)
		                                                {
					                                        sch = we.getScheduler(1);
                                                		}
			                                        else if (schedulerType == 0)
			                                        {
			                                                sch = we.getScheduler(0);
			                                        }
						}

						out.log(Level.FINER,"Removing TaskInput with InstanceID {0} in Notification Listener", new Long(tiInstanceID));
						// An unschedule failure is printed and swallowed, so the remaining
						// Task_Input rows in the same message are still processed.
						try
                                                {
							if(sch != null) {
								
								sch.unscheduleTaskInput(tiInstanceID);
							}
                                                }catch (Exception io)
                                                {
                                                        io.printStackTrace();
                                                }
				 }
			     }
				}
				}
				}
			catch(Exception io)
			{
				throw new RuntimeException(io);
			}
		}
	}

        /**
         * Keeps Fk_Pointers in step with schema changes: an added table gets pointers, an added FK
         * constraint gets a pointer plus derived paths, and a dropped constraint or table deletes
         * pointer rows. These deletes go through the lite persistence, while StartUpListener
         * deletes through the cached one.
         */
        class MetaDataListener implements MetaDataChangeListener {
            public void metaDataChanged(MetaDataChangeEvent mdcEvent) {
                try {
                    int mdcType = mdcEvent.getOperationType();
                    switch(mdcType) {
                        // table added
                        case 1: {
                            String tableName = (String) mdcEvent.getObject();
                            TableDefinition tb = MetaDataUtil.getTableDefinitionByName(tableName);
                            List newList = new ArrayList();
                            newList.add(tb);
                            // Builds pointers for the one new table only, using the same routine
                            // that module deployment uses for a whole table list.
                            FKPointers.constructFKPointers(newList);
                            break;
                        }
                        // table altered
                        case 2: {
                            AlterTableQuery query = (AlterTableQuery) mdcEvent.getObject();
                            int type = query.getOperationType();
                            switch(type){
                            // constraint added
                            case 6: {
                                String constraintName = query.getConstraintName();
                                ForeignKeyDefinition fkd = MetaDataUtil.getForeignKeyDefinitionByName(constraintName);
                                List fkList = new ArrayList();
                                fkList.add(fkd);
                                String newTableName = query.getTableName();

                                // The new constraint's pointers are stored first, and then paths
                                // are derived from exactly those pointers.
                                List addedPointers = FKPointers.createFKPointer(newTableName,fkList);
                                FKPointers.addFKPointersToDB(addedPointers);
                                FKPaths.constructFKPaths(addedPointers);

                                break;
                            }
                            // constraint dropped
                            case 7: {
                                String constrName = query.getConstraintName();
                                ForeignKeyDefinition fkds = MetaDataUtil.getForeignKeyDefinitionByName(constrName);
                                // The slave table is the pointer origin and the master table the
                                // destination. Only the pointer for that table pair is deleted,
                                // and no Fk_Paths rows are touched here.
                                String origTableName = fkds.getSlaveTableName();
                                String destTableName = fkds.getMasterTableName();

                                Column origCol = new Column("Fk_Pointers", "POINTER_ORIGIN_TABLE");
                                Column destCol = new Column("Fk_Pointers", "POINTER_DESTINATION_TABLE");
                                Criteria ct = new Criteria(origCol, origTableName, 0);
                                Criteria cts = ct.and(new Criteria(destCol, destTableName,0));
                                PersistenceUtil.getPersistenceLite().delete(cts);
                                break;
                            }
                            default:
                                break;
                        }
                            break;
                    }
                        // table dropped
                        case 3: {
                            TableDefinition td = (TableDefinition) mdcEvent.getObject();
                            String dropTableName = td.getTableName();
                            Column slaveTable = new Column("Fk_Pointers", "POINTER_ORIGIN_TABLE");
                            Column masterTable = new Column("Fk_Pointers", "POINTER_DESTINATION_TABLE");
                            Criteria cct = new Criteria(slaveTable, dropTableName, 0);
                            // Deletes every pointer with the dropped table on either side;
                            // Fk_Paths rows are left as they are.
                            Criteria cat = cct.or(new Criteria(masterTable, dropTableName, 0));
                            PersistenceUtil.getPersistenceLite().delete(cat);
                            break;
                        }
                        default:
                            break;
                    }
                }
                catch(Exception io) {
                // Failures are printed but not rethrown, so the schema change notification itself
                // completes normally.
                io.printStackTrace();
            }
        }
    }
}
