/*
 * Service lifecycle class that builds and caches one WorkEngine per module name from
 * WorkEngine_Config rows. create runs first. On a cold start it also builds foreign-key pointers
 * for modules with pointer chasing on. It then loads the engine for the "WorkEngine" module and
 * switches persistence to non-local in CLIENT mode. start sets up engine utilities, the memcache
 * object and the HTTP cookie policy, and stop clears class-loader references. The workEngines
 * table is the state shared by the create, lookup, stop and cache-clearing methods.
 */
package com.adventnet.workengine.service;

import HTTPClient.CookieModule;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.internal.WorkEngineImpl;
import com.adventnet.workengine.pointers.FKPointers;
import com.adventnet.workengine.util.ClassLoaderUtil;
import com.adventnet.workengine.util.PersistenceBeanHolderUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkEngineService implements Service{
    private String jndiName ="WorkEngineService";
    private String moduleName = "WorkEngine";
    /**
     * Maps a module name to its WorkEngine. createWorkEngine fills it, getExistingWorkEngine reads
     * it, and stopWorkEngine removes an entry.
     */
    private Hashtable workEngines = new Hashtable();
    private String threadPoolJndiName="ThreadPoolService";
    
    /**
     * create compares this against "CLIENT" with case ignored; any other value leaves the
     * PersistenceUtil local flag as it was.
     */
    private String workEngineMode = "Server";
    private String factoryName = null;
    private ClassLoaderUtil loaderUtil = new ClassLoaderUtil();
	private boolean serverStarted=false;
	private boolean serverShutdown=false;
	private boolean workEngineStarted =  false;
	private static Logger out = Logger.getLogger(WorkEngineService.class.getName());
    

	public WorkEngineService()
	{
		
	}
	 public void setJndiName(String jndiName)
	    {
	        this.jndiName = jndiName;
	    }
	    
	    public String getJndiName()
	    {
	        return jndiName;
	    }
	    
	    public void setThreadPoolJndiName(String threadPoolJndiName){
	    	this.threadPoolJndiName = threadPoolJndiName;
	    }

	    public String getThreadPoolJndiName(){
	    	return threadPoolJndiName;
	    }
	    
	    public void create(DataObject serviceDO) throws Exception
	    {
    
		// On a cold start the pointers are built before getWorkEngine, so the engine is created
		// after they exist.
		if(PersistenceInitializer.isColdStart())
		{
			createFKPointers();
			getWorkEngine(moduleName);
			
		}
		else
			getWorkEngine(moduleName);
		if(getWorkEngineMode().equalsIgnoreCase("CLIENT"))
		{
			PersistenceUtil.setIsLocal(false);
		}
	   }
	   /**
	    * Reads every WorkEngine_Config row, bypassing the cache. For each row with
	    * IS_POINTER_CHASING_ENABLED set, it loads that module's data dictionary and builds
	    * pointers from its table definitions. Modules with no dictionary are skipped.
	    */
	   private void createFKPointers() throws Exception
	   {
		   DataObject weConf = null;
		   String moduleName = null;
			Table tb = new Table("WorkEngine_Config");
			SelectQuery query = new SelectQueryImpl(tb);
			Column cc = new Column("WorkEngine_Config","*");
			query.addSelectColumn(cc);
			Persistence per= PersistenceBeanHolderUtil.getNonCacheFlavourPersistence();
			weConf = per.get(query);
			if(weConf!=null) {
				Iterator weconfIter = weConf.getRows("WorkEngine_Config");
				while(weconfIter.hasNext())
				{
					
					Row weConfRow = (Row)weconfIter.next();
					moduleName = (String)weConfRow.get("MODULE_NAME");
					// Unboxing a null flag throws NullPointerException, which stops create.
					boolean pointerChasingEnabled = (Boolean) weConfRow.get("IS_POINTER_CHASING_ENABLED");
					if(pointerChasingEnabled)
					{
						DataDictionary dd = MetaDataUtil.getDataDictionary(moduleName);
						if(dd!=null) {
							List tableList = dd.getTableDefinitions();
							FKPointers.constructFKPointers(tableList);
						}
					}

				}
			}
	   }
	    
	    
	    public void destroy() throws Exception
	    {}
	    
	    public void start() throws Exception
	    {    
	    	WorkEngineUtil.initializeWorkEngineService();
	    	WorkEngineUtil.createMemCacheObject();
	    	serverStarted = true;
			// Installed for the whole HTTPClient library, so all HTTP requests made through it
			// from then on send and accept every cookie.
			CookieModule.setCookiePolicyHandler(new AMCookiePolicyHandler());
	    }
	    
	    public void stop() throws Exception
	    {
	       // Engines held in workEngines are not stopped or removed here.
	       loaderUtil.clearReferences();
	    }

	    /**
	     * Reads WorkEngine_Config filtered on MODULE_NAME, bypassing the cache, and returns the
	     * first row. It returns null when the result has no such table, meaning no row matched.
	     * Any exception is logged and rethrown as a WorkEngineSystemException with
	     * SOMETHING_WENT_WRONG.
	     */
	    private Row initWorkEngine(String moduleName) throws WorkEngineSystemException
	    {	
	    	DataObject weConf = null;
	    		
			try
			{
				Table tb = new Table("WorkEngine_Config");
				SelectQuery query = new SelectQueryImpl(tb);
				Column co1 = new Column("WorkEngine_Config","*");
				query.addSelectColumn(co1);
				Column co2 = new Column("WorkEngine_Config","MODULE_NAME");
				Criteria ct = new Criteria(co2,moduleName,0);
				query.setCriteria(ct);
				
				
				Persistence persistance = PersistenceBeanHolderUtil.getNonCacheFlavourPersistence();
				weConf = persistance.get(query);
		        
			
			if (!weConf.containsTable("WorkEngine_Config")) {
				return null;
			}    
			return weConf.getFirstRow("WorkEngine_Config");
			}
			catch (Exception e)
			{
				out.log(Level.INFO,"Error", e);
				throw  new WorkEngineSystemException(e, ErrorCode.SOMETHING_WENT_WRONG);
			}
	    }
	    
	     public void setWorkEngineMode(String workEngineMode){
	   		this.workEngineMode = workEngineMode;
	   	}
	   	
	   	public String getWorkEngineMode(){
	   		return workEngineMode;
	   	}
	   	
	    public void setNamingFactoryName(String factoryName){
	   		this.factoryName = factoryName;
	   	}
	   	
	   	public String getNamingFactoryName(){
	   		return factoryName;
	   	}

	    /**
	     * Stores the new engine in workEngines but does not start it; getWorkEngine starts it.
	     * With no config row it returns null and stores nothing.
	     */
	    private WorkEngine createWorkEngine(String moduleName) throws WorkEngineSystemException
	    {	
	    	WorkEngine	we =null;
	    	Row weConf = initWorkEngine(moduleName);
			
			if (weConf != null) {
				try {
					we = new WorkEngineImpl(weConf);
				} catch(WorkEngineSystemException wie)
				{
					throw wie;
				}

				workEngines.put(moduleName, we);
				return we;
			} else {
				return null;
			}
	    }
	    
	    /**
	     * For "WorkEngine", the first call reads its config row, builds a WorkEngineImpl, stores
	     * it and starts it. A second call returns the stored engine with no query and no restart.
	     * A module with no config row returns null and is never cached, so every call queries
	     * again.
	     */
	    public WorkEngine getWorkEngine(String moduleName) throws WorkEngineSystemException {
	    	WorkEngine	we =null;
	    	we = getExistingWorkEngine(moduleName);
	    	if(we != null)
	    	{
	    		return we;
	    	}
	  		we = createWorkEngine(moduleName);
	  		if(we!=null) {
	  			we.startWorkEngine();
			}
	  		return we;
	    }
	    /**
	     * A null id gives null with no lookup. A DataAccessException from the module-name lookup
	     * is wrapped in WorkEngineSystemException.
	     */
	    public String getWorkEngineName(Long workEngineID) throws WorkEngineSystemException
	    {
	        if(workEngineID!=null){
	            try{
	    		return PersistenceUtil.getModuleName(workEngineID);
	            }catch(DataAccessException dae){
	                throw new WorkEngineSystemException(dae);
	            }
	        }
	        return null;
	    }
	   
	    /**
	     * The engine is removed from the map before it is stopped, so it stays out even if
	     * stopping throws. Returns false when no engine was stored under that name. A null name is
	     * logged and thrown as an error.
	     */
	    private boolean stopWorkEngine(String moduleName) throws WorkEngineSystemException {
	  		if(moduleName != null)
	  		{
	  			WorkEngine we  = (WorkEngine) workEngines.remove(moduleName);
	  			if(we != null)
	  			{
	  				try {
	  					we.stopWorkEngine();
	  				} catch (Exception io) {
	  					throw new WorkEngineSystemException(io);
	  				}
	  				return true;
	  			}
	  		}
	  		else
	  		{
	  			out.log(Level.SEVERE,"The WorkEngine Name is Null");//no_i18n
	  			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
	  		}
	  		return false;
	    }
	    private WorkEngine getExistingWorkEngine(String moduleName) 
	    {
	    	if(workEngines.containsKey(moduleName))
	    	{
	    		return (WorkEngine) workEngines.get(moduleName);
	    	}
	    	return null;
	    }

	    /**
	     * Finds the table's module, then reads that module's config row. With no row it returns
	     * false; with several, the first row's flag decides.
	     */
	    public boolean isPointerChasingEnabled(String tableName) throws MetaDataException, DataAccessException 
	    {
	    	String moduleName = MetaDataUtil.getModuleNameOfTable(tableName);
			Criteria cr = new Criteria(new Column("WorkEngine_Config","MODULE_NAME"),moduleName,0);
			DataObject dataObject = PersistenceUtil.getPersistence().get("WorkEngine_Config", cr);
	    	if(dataObject.isEmpty())
				 {
				   return false;
				 }
				 return (Boolean)dataObject.getFirstValue("WorkEngine_Config", "IS_POINTER_CHASING_ENABLED");	
	    	
	    }
	    private void clearClassCache() {
			Set s = workEngines.keySet();
	    	Iterator itr = s.iterator();
	    	while(itr.hasNext())
	    	{
	    		String tempStr = (String)itr.next();
	    		// The cast holds because createWorkEngine is the only code shown that stores
	    		// engines, and it stores only WorkEngineImpl instances.
	    		WorkEngineImpl we = (WorkEngineImpl)workEngines.get(tempStr);
	    		we.clearClassCache();
	    	
	    	}
		}
 
}
