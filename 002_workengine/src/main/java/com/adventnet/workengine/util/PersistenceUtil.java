/*
 * Acts as a static data-access layer for a work engine. It holds remote persistence,
 * configuration-record and transaction handles looked up through JNDI, and offers query helpers
 * over template, workflow, schedule, expression and metadata tables. Most helpers build a
 * SelectQuery or a Criteria, run it through the cachedPersistence bean, and rewrap a
 * RemoteException as DataAccessException. A few go through personalities, the configuration-record
 * session or the static DataAccess API instead. The static initializer must have created the
 * handles before any helper that reads the fields directly is called. Scheduled-workflow offsets
 * are counted in an in-memory table that getOffsetForScheduledWorkFlow and unscheduleWorkFlow
 * share.
 */
package com.adventnet.workengine.util;

import com.adventnet.cis.ejb.ConfigurationRecord;
import com.adventnet.cis.ejb.ConfigurationRecordHome;
import com.adventnet.cis.service.CISException;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.service.WorkEngineServiceMBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

/**
 * Holds only static members, so every caller in the JVM shares the same bean handles, transaction
 * settings and offset counters.
 */
public class PersistenceUtil
{
private static Logger out = Logger.getLogger (PersistenceUtil.class.getName());
/**
 * Remote bean created under the JNDI name CachedPersistence. Most query methods below call this
 * field directly rather than through getCachedPersistence, so if the lookup at class load failed
 * they have no handle to use.
 */
private static PersistenceRemote cachedPersistence = null;
/**
 * Bean from the JNDI name CachedPersistence-NT. No query in this class uses it; callers get it
 * only through getCachedPersistenceNT.
 */
private static PersistenceRemote cachedPersistenceNT = null;
/**
 * The static block does not fill this field. It is resolved on the first getTransactionManager
 * call.
 */
private static TransactionManager  transactionManager=null;
/**
 * Maps a "scheduleID:wfTemplateID" string to an Integer call counter. It lives only in memory, so
 * a restart resets every counter.
 */
private static Hashtable offsetTable = new Hashtable ();
/**
 * Starts true and is changed only through setIsLocal.
 */
private static boolean isLocal = true;
/**
 * Configuration record bean used for the segmented workflow template read, for adding schedules
 * and for updating schedules.
 */
private static ConfigurationRecord session =  null;
/**
 * Bean from the JNDI name ConfigurationRecord-NT, handed out through getConfigurationRecordNT.
 */
private static ConfigurationRecord sessionNT =  null;
/**
 * Reached only through getPersistenceLite, which retries the lookup when this is still null.
 */
private static PersistenceRemote persistenceLite = null;
/**
 * Reached only through getPersistence, which retries the lookup when this is still null.
 */
private static PersistenceRemote persistence = null;
/**
 * Looked up once at class load by lookUpWEService. Unlike the other handles it has no getter that
 * retries the lookup.
 */
private static WorkEngineServiceMBean workEngineService;
/**
 * Set by initUserTransaction, which the static block calls last.
 */
private static  UserTransaction transAPI = null;
/**
 * Stays -1 until initUserTransaction reads the TransactionTimeout attribute, and remains -1 if
 * that read fails.
 */
private static int     transactionTimeOut = -1;

/**
 * The lookups run in this order, each inside its own try block, so one that throws does not skip
 * the lookups after it. The error is only printed and the class still loads. A field left null is
 * fetched again only through its getter, such as getCachedPersistence, getConfigurationRecord or
 * getUserTransaction. Most query methods below read cachedPersistence and session directly, so
 * they depend on this block having set them.
 */
static 
{
	try
	{
		initCachedPersistence();
	}
	catch(Exception io)
	{
		io.printStackTrace ();
	}
	try
	{
		initCachedPersistenceNT();
	}
	catch(Exception io)
	{
		io.printStackTrace ();
	}
	try
	{
		initPersistenceLite();
	}
	catch(Exception io)
	{
		io.printStackTrace ();
	}
	try
	{
		initPersistence();
	}
	catch(Exception io)
	{
		io.printStackTrace ();
	}
	try
	{
		initConfigurationRecord ();
	}
	catch(Exception io)
	{
		io.printStackTrace ();
	}
	try
	{
		initConfigurationRecordNT ();
	}
	catch(Exception io)
	{
		io.printStackTrace ();
	}
	// Not wrapped in a try because lookUpWEService catches and logs its own failure.
	lookUpWEService();
	try
	{
		// Besides the UserTransaction, this step also reads the container's transaction timeout
		// into transactionTimeOut.
		initUserTransaction();
	}
	catch(Exception io)
	{
		io.printStackTrace ();
	}
}
    /**
     * Returns the Template Id given the name
     *
     */

    public static long getIDByNameForTemplate(String name) throws DataAccessException
    {

        // Only TEMPLATE_ID is selected, filtered on Templates.NAME with comparator code 0 and the
        // name as the value.
        Table tb = Table.getTable("Templates");
        SelectQuery query = new SelectQueryImpl(tb);
        //(3---) Add Column 
        Column cc = Column.getColumn("Templates", "TEMPLATE_ID");
        query.addSelectColumn(cc);
        Column c = Column.getColumn("Templates", "NAME");
        Criteria ct = new Criteria (c, name, 0);
        query.setCriteria(ct);
        // The -1 default is what comes back when no row matches. If several rows match, the loop
        // keeps overwriting, so the last row wins: matching rows with IDs 4 then 9 return 9.
        Long idLong = new Long (-1);

        try
        {
            // Needs the static block to have created cachedPersistence. Only RemoteException is
            // caught and rewrapped; a DataAccessException from get propagates as is.
            DataObject bv = cachedPersistence.get(query);

            Iterator it = bv.getRows("Templates");
            Row tempRow = null;
            while (it.hasNext())
            {
				tempRow = (Row)it.next();
                idLong = (Long)tempRow.get ("TEMPLATE_ID");
            }
        }
        catch (RemoteException rm)
        	{
          		throw new DataAccessException(rm);
        	}
        return idLong;
    }

    /**
     * Returns the Task Template Id given the name (Template)
     *
     */
    public static long getIDByNameForTaskTemplate(String name) throws DataAccessException
    {
        Table tb = Table.getTable("Task_Templates");
        SelectQuery query = new SelectQueryImpl(tb);
        //(3---) Add Column 
        Column cc = Column.getColumn("Task_Templates", "TASK_TEMPLATE_ID");
        query.addSelectColumn(cc);
        String [] baseTableColumns = { "TASK_TEMPLATE_ID" };
        String [] refTableColumns = { "TEMPLATE_ID" };
        // Links Task_Templates.TASK_TEMPLATE_ID to Templates.TEMPLATE_ID so the name filter on
        // Templates picks the task template rows. The join type code 1 is passed as written.
        Join jon = new Join ("Task_Templates", "Templates", baseTableColumns, refTableColumns, 1);
        query.addJoin (jon);
        
        Column c = Column.getColumn ("Templates", "NAME");
        Criteria ct = new Criteria (c, name, 0);
        
        query.setCriteria(ct);
        // Same fallback as the template lookup: -1 when no row matches, the last row when several
        // do.
        Long idLong = new Long (-1);

        try
        {
            DataObject bv = cachedPersistence.get(query);

            Iterator it = bv.getRows("Task_Templates");
            Row tempRow = null;
            while (it.hasNext())
            {
				tempRow = (Row)it.next();
                idLong = (Long)tempRow.get ("TASK_TEMPLATE_ID");
            }
        }
        catch (RemoteException rm)
        	{
          		throw new DataAccessException(rm);
        	}
        return idLong;
    }

    /**
     * Returns the WorkFlow Template Id given the name
     *
     */
    public static long getIDByNameForWFTemplate(String name) throws DataAccessException
    {
        Table tb = Table.getTable("Workflow_Templates");
        SelectQuery query = new SelectQueryImpl(tb);
        //(3---) Add Column 
        Column cc = Column.getColumn("Workflow_Templates", "*");
        query.addSelectColumn(cc);
        String [] baseTableColumns = { "WORKFLOW_TEMPLATE_ID" };
        String [] refTableColumns = { "TEMPLATE_ID" };
        
        // Uses join type code 2, where the task template lookup uses 1. The name filter is still
        // on the joined Templates table.
        Join j = new Join ("Workflow_Templates", "Templates", baseTableColumns, refTableColumns, 2);

        query.addJoin (j);
        
        Column c = Column.getColumn("Templates", "NAME");
        Criteria ct = new Criteria (c, name, 0);
        
        query.setCriteria(ct);
        // Callers such as getScheduledWorkFlow(String,String) and getAllTaskInput(String,String)
        // pass this -1 on as an ID when the name is unknown.
        Long idLong = new Long (-1);

        try
        {
            DataObject bv = cachedPersistence.get(query);

            Iterator it = bv.getRows("Workflow_Templates");
            Row tempRow = null;
            while (it.hasNext())
            {
				tempRow = (Row)it.next();
                idLong = (Long)tempRow.get ("WORKFLOW_TEMPLATE_ID");
            }
        }
        catch (RemoteException rm)
     	   {
        		throw new DataAccessException(rm);
         	  
        	}
        return idLong;

    }

    /**
     * Returns the Schedule Id given the name
     *
     */
    public static long getIDByNameForSchedule(String name) throws DataAccessException
    {
        Table tb = Table.getTable ("Schedule");
        SelectQuery query = new SelectQueryImpl(tb);
        //(3---) Add Column 
        Column cc = Column.getColumn("Schedule", "SCHEDULE_ID");
        query.addSelectColumn(cc);
        
        // Schedules are matched on their own SCHEDULE_NAME column, not on a Templates name.
        Column c = Column.getColumn ("Schedule", "SCHEDULE_NAME");
        Criteria ct = new Criteria (c, name, 0);
        
        query.setCriteria(ct);
        
        // -1 when no Schedule row has this name. The last matching row wins otherwise.
        Long idLong = new Long (-1);

        try
        {
            DataObject bv = cachedPersistence.get(query);

            Iterator it = bv.getRows("Schedule");
            Row tempRow = null;
            while (it.hasNext())
            {
				tempRow = (Row)it.next();
                idLong = (Long)tempRow.get ("SCHEDULE_ID");
            }
        }
        catch (RemoteException rm)
        	{
          		throw new DataAccessException(rm);
        	}

        return idLong;
    }
	/**
	 * Returns the Statements List Given the Workflow Template Id
	 *
	 *@param wfTemplateID
	 */
	public static DataObject getWorkFlowStatements(Long wfTemplateID)throws DataAccessException
	{
		// Returns the raw DataObject with every Workflow_Statements column for one workflow
		// template. An unknown ID gives a DataObject with no rows, not an exception.
		Table tb = Table.getTable("Workflow_Statements");
        	SelectQuery query = new SelectQueryImpl(tb);
        	//(3---) Add Column 
        	Column cc = Column.getColumn("Workflow_Statements", "*");
        	query.addSelectColumn(cc);
        	Column ctColumn = Column.getColumn("Workflow_Statements","WORKFLOW_TEMPLATE_ID");
                Criteria ct = new Criteria(ctColumn,wfTemplateID,0);
        	query.setCriteria(ct);
	        try
       		 {
			DataObject wfStatements = cachedPersistence.get(query);
			return wfStatements;
       		 }
		catch(RemoteException rm)
		{
			throw new DataAccessException(rm);
		}

	     
	}

	/**
	 *Returns the Statement Object Given the Statement Id.
	 **/
	 public static DataObject getStatements(Long[] statementIDs) throws DataAccessException
	 {
		 Table tb = Table.getTable("Statements");
	        SelectQuery query = new SelectQueryImpl(tb);
	        //(3---) Add Column 
	        Column cc = Column.getColumn("Statements", "*");
	        query.addSelectColumn(cc);
	        Column ctColumn = Column.getColumn("Statements","STATEMENT_ID");
	    // The whole ID array is passed as one criteria value with comparator code 8. The list
	    // lookups below use the same form to fetch many rows in one query.
	    Criteria ct = new Criteria (ctColumn,statementIDs,8);
	        query.setCriteria(ct);
	        try{
			DataObject statements = cachedPersistence.get(query);
			return statements;
		}
		 catch(RemoteException re)
		 {
			throw new DataAccessException(re);
		 }
	 }

        /**
         * Returns the Template Variables rows Given the Template Id.
         * @param templateID
         */
         public static Iterator getTemplateVariables(long templateID) throws DataAccessException
         {
                 Table tb = Table.getTable("Template_Variables");
                SelectQuery query = new SelectQueryImpl(tb);
                //(3---) Add Column 
                Column cc = Column.getColumn("Template_Variables", "*");
                query.addSelectColumn(cc);
                Column c = Column.getColumn("Template_Variables", "TEMPLATE_ID");
                // The primitive ID is wrapped in a Long because the criteria takes an object
                // value.
                Criteria ct = new Criteria (c, new Long(templateID), 0);
                query.setCriteria(ct);
                try
                {
                    DataObject bv = cachedPersistence.get(query);

                    // Only an iterator over the Template_Variables rows is returned, not the
                    // DataObject holding them.
                    return bv.getRows("Template_Variables");
                }
                catch (RemoteException rm)
                {
                    throw new DataAccessException(rm);
                }

         }
        

	/**
	 * Returns all the WorkFlow Templates List
         * @param workEngineName
	 */
	 public static DataObject getAllWorkFlowTemplates(String workEngineName) throws DataAccessException
	  {
		
		 Table tb = Table.getTable ("Workflow_Templates");
	        	SelectQuery query = new SelectQueryImpl(tb);
	        	Column cc = Column.getColumn("Workflow_Templates","*");
	        	query.addSelectColumn(cc);
			String [] baseTableColumns = { "WORKFLOW_TEMPLATE_ID" };
			String [] refTableColumns = { "WORKFLOW_UNIT_ID" };
	        	// Joins Workflow_Templates.WORKFLOW_TEMPLATE_ID to Workflow_Unit.WORKFLOW_UNIT_ID
	        	// with join type code 2, so each template comes back with its unit row.
	        	Join jon = new Join ("Workflow_Templates", "Workflow_Unit", baseTableColumns, refTableColumns, 2);
	        	query.addJoin (jon);
				try
				{
                                    // This read goes through the configuration record session, not
                                    // cachedPersistence. No criteria is set; the segmentation
                                    // parameters, whose owner module is the work engine name,
                                    // decide what is returned.
                                    SegmentationParameters seg = new SegmentationParameters ();
                                    seg.setOwnerModuleName (workEngineName);
                                    DataObject wfTemplates = session.getRecord (seg,query);
                                    return wfTemplates;
            			}

                        catch (CISException cis)
                        {
                               // Both the configuration record error and the remote error reach
                               // the caller as DataAccessException.
                               throw new DataAccessException (cis);
                        }
			catch(RemoteException rm)
			{
				throw new DataAccessException(rm);
			}
			
	  }

         /**
          * Fetches the Template with its Data, Variables and Constants for the given Template name
          */

         public static DataObject getSystemVariables (String templateName)throws DataAccessException
         {
                  Table tb = Table.getTable ("Templates");
                 SelectQuery query = new SelectQueryImpl(tb);
                 // A null table with "*" selects the columns of every table in the query, so the
                 // Template_Data, Template_Variables and Template_Constants rows come back in the
                 // same DataObject.
                 Column cc = Column.getColumn(null,"*");
                 query.addSelectColumn(cc);
                 String [] baseTableColumns = { "TEMPLATE_ID" };
                 String [] refTableColumns = { "TEMPLATE_ID" };
                 String [] refTableColumns1= { "TEMPLATE_ID" };
                 String [] refTableColumns2 = { "TEMPLATE_ID" };

                 // All three joins share baseTableColumns, and each reference table is joined on
                 // its own TEMPLATE_ID with join type code 1.
                 Join join1 = new Join ("Templates", "Template_Data", baseTableColumns, refTableColumns, 1);
                 Join join2 = new Join ("Templates", "Template_Variables", baseTableColumns, refTableColumns1, 1);
                 Join join3 = new Join ("Templates", "Template_Constants", baseTableColumns, refTableColumns2, 1);
                 query.addJoin (join1);
                 query.addJoin (join2);
                 query.addJoin (join3);

                 Column critCol = Column.getColumn("Templates", "NAME");
                 Criteria ct = new Criteria (critCol, templateName, 0);
                 query.setCriteria(ct);

                 DataObject retObject = null;

                 try
                 {
                     retObject = cachedPersistence.get(query);
                 }
                 catch (RemoteException rm)
                 {
                     throw new DataAccessException(rm);
                 }
                 return retObject;
         }

        /**
              * Returns the Template Variables rows Given the Template Ids.
               */
              

         public static Iterator getTemplateVariablesForList(Long[] tempIDs) throws DataAccessException
         {
                 Table tb = Table.getTable("Template_Variables");
                SelectQuery query = new SelectQueryImpl(tb);
                //(3---) Add Column 
                Column cc = Column.getColumn("Template_Variables", "*");
                query.addSelectColumn(cc);
                Column c = Column.getColumn("Template_Variables", "TEMPLATE_ID");
                // Comparator code 8 with the ID array, so the variables of several templates come
                // back in one iterator.
                Criteria ct = new Criteria (c, tempIDs, 8);
                query.setCriteria(ct);
                try
                {
                    DataObject tempVarList = cachedPersistence.get(query);

                    return tempVarList.getRows("Template_Variables");
                }
                catch (RemoteException rm)
                {
                    throw new DataAccessException(rm);
                }

         }

         
	/**
	 *Returns the Task Template List with the given WorkFlowTemplate Id
         * @param wfTemplateID 
	 */

	public static DataObject getTaskTemplateList(long wfTemplateID) throws DataAccessException
	{
		Table tb = Table.getTable("Task_Templates");
		SelectQuery query = new SelectQueryImpl(tb);
		//Add column
		Column cc = Column.getColumn("Task_Templates","*");
		// Plain read on Task_Templates, without the Templates join that getTaskTemplate adds.
		query.addSelectColumn(cc);
		Column c = Column.getColumn("Task_Templates","WORKFLOW_TEMPLATE_ID");
		Criteria ct =new Criteria(c,new Long(wfTemplateID),0);

		query.setCriteria(ct);
		try
		{
			DataObject taskTemplate = cachedPersistence.get(query);
			return taskTemplate;
		}
		catch(RemoteException rm)
        	{
          		throw new DataAccessException(rm);
        	}

	}

  /**
   * Fetches through the Task_Input_Pers personality for one INSTANCE_ID. The same one-element list
   * is passed as both list arguments of getForPersonalities. getAllTaskInput calls this once per
   * Task_Input row it finds.
   */
  public static DataObject getTaskInput (long id) throws DataAccessException
   {
           Column co2 = Column.getColumn("Task_Input","INSTANCE_ID");
           Criteria ct= new Criteria(co2, new Long(id), 0);

        List tableList = new Vector ();
           tableList.add ("Task_Input_Pers");

        try
        {
            DataObject taskInput = cachedPersistence.getForPersonalities (tableList, tableList, ct);
            return taskInput;
        }
        catch (RemoteException rme)
        {
            throw new DataAccessException (rme);
        }

   }


  /**
   * Same personality pattern as getTaskInput, here with TaskConf_Pers and an ID array matched on
   * Task_Conf.TASK_TEMPLATE_ID.
   */
  public static DataObject getTaskConf (Long[] tempIDs) throws DataAccessException
   {
           Column co2 = Column.getColumn("Task_Conf", "TASK_TEMPLATE_ID");
           Criteria ct= new Criteria (co2, tempIDs, 8);

        List tableList = new Vector ();
           tableList.add ("TaskConf_Pers");

        try
        {
            DataObject taskConf = cachedPersistence.getForPersonalities (tableList, tableList, ct);
            return taskConf;
        }
        catch (RemoteException rme)
        {
            throw new DataAccessException (rme);
        }
   }

  /**
   * fetches "WorkFlow_Pers" Related
   */

  public static DataObject getWorkFlow_Pers(Long[] tempIDs)throws DataAccessException
   {
           Column co2 = Column.getColumn("Workflow_Templates","WORKFLOW_TEMPLATE_ID");
           Criteria ct= new Criteria(co2, tempIDs, 8);
	   try
	   {
	           // getForPersonality takes one personality name and the criteria, so no SelectQuery
	           // is built here.
	           DataObject workFlowIDRelated=cachedPersistence.getForPersonality("WorkFlow_Pers",ct);
		   return workFlowIDRelated;

	   }
	   catch(RemoteException rme)
	   {
		   throw new DataAccessException(rme);

	   }
   }

  /**
   * Fetches the Workflow Units corresponding to the Personality name WorkFlowUnit_Pers.
   */

   public static DataObject getWorkFlowUnits_Pers(Long[] wfUnitIDs)throws DataAccessException
   {

		Column co2= Column.getColumn("Workflow_Unit", "WORKFLOW_UNIT_ID");
		Criteria ct=new Criteria(co2,wfUnitIDs, 8);


		try
		{
		// The IDs are matched on Workflow_Unit.WORKFLOW_UNIT_ID with comparator code 8 and read
		// through WorkFlowUnit_Pers.
		DataObject workFlowUnitRelated = cachedPersistence.getForPersonality("WorkFlowUnit_Pers",ct);
		return workFlowUnitRelated;

		}
		catch(RemoteException rme)
		{
			throw new DataAccessException(rme);
		}
   }

  /**
   * Fetches the TaskTemplate Details for the Given Workflow Template ID
   * @param wfTemplateID
   */
  public static DataObject getTaskTemplate_Pers (long wfTemplateID) throws DataAccessException
  {
	  Column c = Column.getColumn ("Task_Templates", "WORKFLOW_TEMPLATE_ID");
	  Criteria ct = new Criteria (c, new Long (wfTemplateID), 0);
	  try
	  {
		 // Two personalities are read with the same criteria, then merged into a fresh DataObject
		 // from constructDataObject. The caller gets the rows of TaskTemplate_Pers and
		 // TaskTemplate_Pers1 in one object.
		 DataObject taskTemplateIDRelated = cachedPersistence.getForPersonality ("TaskTemplate_Pers", ct);
         DataObject taskTemplateIDRelated1 = cachedPersistence.getForPersonality ("TaskTemplate_Pers1", ct);
		 DataObject resultObject = cachedPersistence.constructDataObject ();
		 resultObject.merge (taskTemplateIDRelated);
		 resultObject.merge (taskTemplateIDRelated1);
		 return resultObject;
	  }
	  catch (RemoteException rme)
	  {
		  throw new DataAccessException (rme);
	  }


  }

  /**
   * Fetches the DataObj_Var_Tables corresponding to the Personality name DataObj_Var_Tables_Pers.
   */

  public static DataObject getDataObjVarTables_Pers(long templateID) throws DataAccessException
  {
       Column c = Column.getColumn ("DataObj_Var_Tables", "TEMPLATE_ID");
           Criteria ct= new Criteria (c, new Long (templateID), 0);
		// Goes through the static DataAccess API instead of the cachedPersistence bean, so there
		// is no RemoteException to rewrap here.
		DataObject dataObjVarTablesRelated = DataAccess.getForPersonality("DataObj_Var_Tables_Pers",ct);
		return dataObjVarTablesRelated;

  }

  /*
   *
   * Fetches the DataObject for the given Mail Server ID's
   *
   */

  public static DataObject getMailServerDetails (Long[] serverIDList) throws DataAccessException
  {

         Table tb = Table.getTable ("Mail_Server");
        SelectQuery query = new SelectQueryImpl(tb);
        //(3---) Add Column 
        Column cc = Column.getColumn("Mail_Server", "*");
        query.addSelectColumn(cc);
        Column c = Column.getColumn("Mail_Server", "SERVER_ID");
        // All Mail_Server columns for the listed SERVER_ID values are read in one query with
        // comparator code 8.
        Criteria ct = new Criteria (c, serverIDList, 8);
        query.setCriteria(ct);
        try
        {
            DataObject mailServer = cachedPersistence.get(query);

            return mailServer;
        }
        catch (RemoteException rme)
        {
            throw new DataAccessException (rme);
        }

  }
  /*
   *
   * Fetches the DataObject for the given Attachment ID's
   *
   */

  public static DataObject getAttachmentDetails (Long[] attachmentIDList) throws DataAccessException
  {

         Table tb = Table.getTable ("Attachment");
        SelectQuery query = new SelectQueryImpl(tb);
        //(3---) Add Column 
        Column cc = Column.getColumn("Attachment", "*");
        query.addSelectColumn(cc);
        Column c = Column.getColumn("Attachment", "ATTACHMENT_ID");
        // Same list form as getMailServerDetails, keyed on ATTACHMENT_ID.
        Criteria ct = new Criteria (c, attachmentIDList, 8);
        query.setCriteria(ct);
        try
        {
            DataObject attachmentObject = cachedPersistence.get(query);

            return attachmentObject;
        }
        catch (RemoteException rme)
        {
            throw new DataAccessException (rme);
        }

  }

   /*
    *
    * Fetches the MetaData Details Referenced in the List
    */

   public static DataObject getMetaDataDetails (Long[] metaIDList) throws DataAccessException
   {

           Column c = Column.getColumn ("WE_Table_Details", "TABLE_DEF_ID");
           Criteria ct = new Criteria (c, metaIDList, 8);
           try
           {
                   // This catch takes any Exception, not only RemoteException, so every failure of
                   // the call, unchecked ones included, reaches the caller wrapped in a
                   // DataAccessException.
                   DataObject metaData = cachedPersistence.getForPersonality ("MetaData_Pers", ct);
                   return metaData;
           }
           catch (Exception eo)
           {
                throw new DataAccessException (eo);
           }
   }

   /*
   *
   * Fetches the MetaData Column Details Referenced in the List
   */

   public static DataObject getMetaDataColumnDetails (Long[] columnIDList ) throws DataAccessException
   {

           Column c = Column.getColumn ("WE_Column_Details", "COLUMN_DEF_ID");
           Criteria ct = new Criteria (c, columnIDList, 8);
           try
           {
                   // Like getMetaDataDetails, any exception is wrapped, not only a remote one.
                   DataObject columnData = cachedPersistence.getForPersonality ("ColumnData_Pers", ct);
                   return columnData;
           }
           catch (Exception pa)
           {
                throw new DataAccessException (pa);
           }
   }

   /*
   *
   * The Column Constraints (the tables) Details Referenced in the List
   */

   public static DataObject getMetaDataConstraintDetails (Long[] tableIDList ) throws DataAccessException
   {

           Column c = Column.getColumn ("WE_Const_Definition", "TABLE_DEF_ID");
           Criteria ct = new Criteria (c, tableIDList, 8);
           try
           {
                   // The constraints are picked by the TABLE_DEF_ID of their table, so the same ID
                   // list given to getMetaDataDetails can be reused here.
                   DataObject constraintData = cachedPersistence.getForPersonality ("Constraint_Pers", ct);
                   return constraintData;
           }
           catch (Exception pa)
           {
                throw new DataAccessException (pa);
           }
   }

  /**
   * Fetches the Message Details for the Given Message ID's
   * @param messageIDList
   */
  public static DataObject getMessageDetails (Long[] messageIDList) throws DataAccessException
  {
         Table tb = Table.getTable ("Email_Message");
        SelectQuery query = new SelectQueryImpl(tb);
        //(3---) Add Column 
        Column cc = Column.getColumn("Email_Message", "*");
        query.addSelectColumn(cc);
        Column c = Column.getColumn("Email_Message", "MESSAGE_ID");
        // All Email_Message columns for the listed MESSAGE_ID values, in one query.
        Criteria ct = new Criteria (c, messageIDList, 8);
        query.setCriteria(ct);
        try
        {
            DataObject message = cachedPersistence.get(query);

            return message;
        }
        catch (RemoteException rme)
        {
            throw new DataAccessException (rme);
        }
        
  }
  /**
   * fetches "Rule_Pers " Related
   */

  public static DataObject getRules_Pers(Long wfTemplateID)throws DataAccessException
   {
           Column co2 = Column.getColumn("Rules","WORKFLOW_TEMPLATE_ID");
           // A single Long with comparator code 0 rather than an array, so this reads the rules of
           // one workflow template.
           Criteria ct= new Criteria(co2, wfTemplateID, 0);
	   try
	   {
	           DataObject ruleRelated=cachedPersistence.getForPersonality("Rule_Pers",ct);
		   return ruleRelated;
	   }
	   catch(RemoteException rme)
	   {
		   throw new DataAccessException(rme);

	   }
   }

  /**
   * fetches "BooleanExp_Pers " Related
   */

  public static DataObject getBooleanExp_Pers(Long[] tempIDs)throws DataAccessException
   {
           Column co2 = Column.getColumn("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
           Criteria ct= new Criteria(co2, tempIDs, 8);
	   try
	   {
	           // The personality name is BooleanExpressions_Pers, which differs from the name in
	           // the method's comment; it is passed as written.
	           DataObject booleanExpIDRelated=cachedPersistence.getForPersonality("BooleanExpressions_Pers",ct);
		   return booleanExpIDRelated;
	   }
	   catch(RemoteException rme)
	   {
		   throw new DataAccessException(rme);

	   }
   }

   /**
   * fetches "NumericExp_Pers " Related
   */

   public static DataObject getNumericExp_Pers(Long[] numIDs)throws DataAccessException
   {
           Column co3 = Column.getColumn("Numeric_Expressions","NUMERIC_EXPRESSION_ID");
           Criteria ct= new Criteria(co3, numIDs, 8);

		   try
		   {
			   // Same list pattern as the boolean expressions, keyed on NUMERIC_EXPRESSION_ID.
			   DataObject numericExpIDRelated = cachedPersistence.getForPersonality("NumericExpressions_Pers",ct);
			   return numericExpIDRelated;
		   }
		   catch(RemoteException rme)
		   {
			   throw new DataAccessException(rme);

		   }

   }
   /**
   * fetches "StringExp_Pers " Related
   */

   public static DataObject getStringExp_Pers(Long[] stringIDs)throws DataAccessException
   {
           Column co4 = Column.getColumn("String_Expressions","STRING_EXPRESSION_ID");
           Criteria ct= new Criteria(co4, stringIDs, 8);


	   try
	   {
	           // Same list pattern, keyed on STRING_EXPRESSION_ID.
	           DataObject stringExpIDRelated=cachedPersistence.getForPersonality("StringExpressions_Pers",ct);
		   return stringExpIDRelated;

	   }
	   catch(RemoteException rme)
	   {
		   throw new DataAccessException(rme);

	   }
   }
   /**
   * fetches "DateExp_Pers " Related
   */

   public static DataObject getDateExp_Pers(Long[] timeExpIDs)throws DataAccessException
   {
           Column co = Column.getColumn("Time_Expressions","TIME_EXPRESSION_ID");
           Criteria ct= new Criteria(co, timeExpIDs, 8);

	   try
	   {
           // Despite the method name, this reads Time_Expressions through TimeExpressions_Pers.
           DataObject timeExpIDRelated=cachedPersistence.getForPersonality("TimeExpressions_Pers",ct);
           return timeExpIDRelated;

	   }
	   catch(RemoteException rme)
	   {
		   throw new DataAccessException(rme);
	   }
   }
   	/**
	* fetches "Relvar"
	*/

	public static DataObject getRelVar_Pers(Long[] relVarIDs)throws DataAccessException
	{
		Column co5 =Column.getColumn("Relvars","RELVAR_ID");
		 Criteria ct = new Criteria (co5, relVarIDs, 8);
		 try
		 {
		 	// The IDs are matched on Relvars.RELVAR_ID.
		 	DataObject relVarIDRelated= cachedPersistence.getForPersonality("RelVars_Pers",ct);
		 	return relVarIDRelated;
		 }
		 catch(RemoteException rme)
	  	 {

		 throw new DataAccessException(rme);
	 	 }
	}

 	/**
	* 
	* Fetches the view details.
	*/

	public static DataObject getViews_Pers(Long[] relVarIDs) throws DataAccessException
	{
		Column co5 = Column.getColumn("Views","VIEW_ID");
		// The parameter is named relVarIDs, but its values are matched against Views.VIEW_ID.
		Criteria ct = new Criteria (co5,relVarIDs,8);
		try
		{
			DataObject relVarIDRelated = cachedPersistence.getForPersonality("Views_Pers",ct);
			return relVarIDRelated;
		}
		catch(RemoteException rme)
		{
			throw new DataAccessException(rme);
		}
	}

   
   /**
   * fetches "Expression "
   */

  public static DataObject getExpression_pers(Long[] tempIDs)throws DataAccessException
   {
           Column co2 = Column.getColumn("Expressions","EXPRESSION_ID");
           Criteria ct= new Criteria(co2, tempIDs, 8);
	   try
	   {
	           // The personality name Expressions_pers is passed exactly as written, lowercase p
	           // included.
	           DataObject booleanExpIDRelated=cachedPersistence.getForPersonality("Expressions_pers",ct);
		   return booleanExpIDRelated;
	   }
	   catch(RemoteException rme)
	   {
		   throw new DataAccessException(rme);

	   }
   }


   	/**
	* fetches "Pattern Expressions "
	*/

	 public static DataObject getPatternExpression_Pers(Long[] patternExprIDs)throws DataAccessException
   	{
           	Column co2 = Column.getColumn("Pattern_Expressions","PATTERN_EXPR_ID");
           	Criteria ct= new Criteria(co2, patternExprIDs, 8);
	   	try
	   	{
	           	// The IDs are matched on Pattern_Expressions.PATTERN_EXPR_ID.
	           	DataObject patternExprRelated=cachedPersistence.getForPersonality("Pattern_Expr_Pers",ct);
		   	return patternExprRelated;
	   	}
	   	catch(RemoteException io)
	   	{
		   	throw new DataAccessException (io);
	  	 }
   	}
	/**
	 * fetches "Parent Class Expression"
	*/
	 public static DataObject getParentClass_Pers(Long[] parentClassIDs)throws DataAccessException
   	{
           	Column co2 = Column.getColumn("Parent_Class_Expr","PARENT_EXPR_ID");
           	Criteria ct= new Criteria(co2, parentClassIDs, 8);
	   	try
	   	{
	           	// The IDs are matched on Parent_Class_Expr.PARENT_EXPR_ID.
	           	DataObject parentClassRelated=cachedPersistence.getForPersonality("Parent_Class_Expression_Pers",ct);
		   		return parentClassRelated;
	   	}
	   	catch(RemoteException rme)
	   	{
		   		throw new DataAccessException(rme);
	   	  	}
   	}

   	/**
	 * fetches "Character Class Expression"
	*/
	 	public static DataObject getCharachterClass_Pers(Long[] charClassExpIDList)throws DataAccessException
   		{
           	Column co2 = Column.getColumn("Char_Class_Expr","CHAR_CLASS_EXPR_ID");
           	Criteria ct= new Criteria(co2, charClassExpIDList, 8);
	   	try
	   	{
	           	// The IDs are matched on Char_Class_Expr.CHAR_CLASS_EXPR_ID.
	           	DataObject charClassRelated=cachedPersistence.getForPersonality("CharClass_Expression_Pers",ct);
		   		return charClassRelated;
	   	}
	   	catch(RemoteException rme)
	   	{
		   		throw new DataAccessException(rme);
	   	}
    	}
	/**
	* fetches "User Defined Character Class "
	*/
	 public static DataObject getUserDefinedCharClass_Pers(Long[] userDefCharClassIDList)throws DataAccessException
   	{
           	Column co2 = Column.getColumn("User_Def_Char_Class","CHAR_CLASS_EXPR_ID");
           	Criteria ct= new Criteria(co2, userDefCharClassIDList, 8);
	   	try
	   	{
	           	// The same CHAR_CLASS_EXPR_ID key is matched on the User_Def_Char_Class table.
	           	DataObject userDefClassRelated=cachedPersistence.getForPersonality("UserDefinedChar_Class_Pers",ct);
		   	return userDefClassRelated;
	   	}
	   	catch(RemoteException rme)
	   	{
		   	throw new DataAccessException(rme);
	   	}
    	}


	/**
	* fetches "User Defined Character Class for Spec"
	*/
	 public static DataObject getUserDefinedCharClassExpr_Pers(Long[] userDefCharClassIDList)throws DataAccessException
   	{
           	// Same key as getUserDefinedCharClass_Pers, but read from Udef_Char_Cls_Expr with its
           	// own personality.
           	Column co2 = Column.getColumn("Udef_Char_Cls_Expr","CHAR_CLASS_EXPR_ID");
           	Criteria ct= new Criteria(co2, userDefCharClassIDList, 8);
	   	try
	   	{
	           	DataObject userDefClassRelated=cachedPersistence.getForPersonality("UserDefinedCharClass_Expr_Pers",ct);
		   	return userDefClassRelated;
	   	}
	   	catch(RemoteException rme)
	   	{
		   	throw new DataAccessException(rme);
	   	}
    	}

   	/**
	* Fetches the FK Pointers together with their Pointer FK Attributes
	*/
	public static DataObject getAllPointerRelatedConfiguration() throws DataAccessException
	{
		
		Table tb = Table.getTable ("Fk_Pointers");
		SelectQuery query = new SelectQueryImpl(tb);
		// No criteria is set, so every Fk_Pointers row comes back with its Pointer_Fk_Attributes
		// rows, all columns of both tables.
		Column cc = Column.getColumn (null,"*");
		query.addSelectColumn (cc);
		
		String [] baseTableColumns = { "POINTER_ID" };
        String [] refTableColumns = { "POINTER_ID" };
		
		Join jon = new Join ("Fk_Pointers", "Pointer_Fk_Attributes", baseTableColumns,
								 refTableColumns, 1);

		query.addJoin (jon);
		try
		{
			return cachedPersistence.get(query);
		}
		catch(RemoteException rme)
		{
			throw new DataAccessException (rme);
		}
	}
	/**
	* Gets the FK Paths together with the Pointers in each Path
	*/

	public static DataObject getAllPathRelatedConfiguration () throws DataAccessException
	{
	        List s = new ArrayList ();
        	s.add ("Fk_Paths");
	        s.add ("Pointers_In_Path");
        	Criteria ct= null;

		Table tb = Table.getTable ("Fk_Paths");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = Column.getColumn (null,"*");
		query.addSelectColumn (cc);
		
		String [] baseTableColumns = { "PATH_ID" };
        String [] refTableColumns = { "PATH_ID" };
		
		Join jon = new Join ("Fk_Paths", "Pointers_In_Path", baseTableColumns,
								 refTableColumns, 1);

		// Only this query is run, and it has no criteria, so every Fk_Paths row is read with its
		// Pointers_In_Path rows.
		query.addJoin (jon);
		try
		{
			return cachedPersistence.get(query);
		}
		catch(RemoteException rme)
		{
			throw new DataAccessException (rme);
		}
	}
    
  /**
 	* Returns the Rules rows Given the Rule Ids.
  */

  public static Iterator getRulesForList(Long[] tempIDs) throws DataAccessException
  {
          Table tb = Table.getTable("Rules");
         SelectQuery query = new SelectQueryImpl(tb);
         //(3---) Add Column
         Column cc = Column.getColumn("Rules", "*");
         query.addSelectColumn(cc);
         Column c = Column.getColumn("Rules", "RULE_ID");
         Criteria ct = new Criteria (c, tempIDs, 8);
         query.setCriteria(ct);
         try
         {
             DataObject rules = cachedPersistence.get(query);

             // Returns an iterator over the Rules rows only.
             return rules.getRows("Rules");
         }
         catch (RemoteException rme)
         {
             throw new DataAccessException(rme);
         }
  }
  
  /**
   * Returns the Boolean Expressions with Terms Object list Given the Bool Exps Ids.
	*/

  public static Iterator getComExpWithTerms(Long[] tempIDs) throws DataAccessException
  {
      Table tb = Table.getTable("Bool_Expr_With_Terms");
     SelectQuery query = new SelectQueryImpl(tb);
     //(3---) Add Column
     Column cc = Column.getColumn("Bool_Expr_With_Terms", "*");
     query.addSelectColumn(cc);
     Column c = Column.getColumn("Bool_Expr_With_Terms", "BOOLEAN_EXPRESSION_ID");
     Criteria ct = new Criteria (c, tempIDs, 8);
     query.setCriteria(ct);
     try
     {
         DataObject rbt = cachedPersistence.get(query);
		// Several boolean expressions can be asked for at once; their rows share one iterator.
		return rbt.getRows("Bool_Expr_With_Terms");

     }
     catch (RemoteException rme)
     {
         throw new DataAccessException(rme);
     }
  }
  /**
     * Returns the Boolean Expression Terms rows Given the Boolean Expression ids.
     *
     */

    public static Iterator getExpToCombine(Long[] tempIDs) throws DataAccessException
    {
        Table tb = Table.getTable("Bool_Expr_Terms");
       SelectQuery query = new SelectQueryImpl(tb);
       //(3---) Add Column
       Column cc = Column.getColumn("Bool_Expr_Terms", "*");
       query.addSelectColumn(cc);
       Column c = Column.getColumn("Bool_Expr_Terms", "BOOLEAN_EXPRESSION_ID");
       // Matches on BOOLEAN_EXPRESSION_ID, so the terms of several expressions share one iterator.
       // getAllExpToCombine reads the same table with no filter.
       Criteria ct = new Criteria (c, tempIDs, 8);
       query.setCriteria(ct);
       try
       {
           DataObject rbt = cachedPersistence.get(query);
		   return rbt.getRows("Bool_Expr_Terms");

       }
       catch (RemoteException rme)
       {
           throw new DataAccessException(rme);
       }
    }
    /** Returns all the Combined Expressions.
     *
     */

    public static Iterator getAllExpToCombine() throws DataAccessException
    {
        Table tb = Table.getTable("Bool_Expr_Terms");
       SelectQuery query = new SelectQueryImpl(tb);
       Column cc = Column.getColumn("Bool_Expr_Terms", "*");
       query.addSelectColumn(cc);
       try
       {
           // No criteria, so every Bool_Expr_Terms row is returned.
           DataObject rbt = cachedPersistence.get(query);
		   return rbt.getRows("Bool_Expr_Terms");

       }
       catch (RemoteException rme)
       {
           throw new DataAccessException(rme);
       }
    }

    public static Iterator getAllComposedExp() throws DataAccessException
    {
        Table tb = Table.getTable("Bool_Composed_Expr");
       SelectQuery query = new SelectQueryImpl(tb);
       Column cc = Column.getColumn("Bool_Composed_Expr", "*");
       query.addSelectColumn(cc);
       try
       {
           // No criteria, so every Bool_Composed_Expr row is returned. getExpressionComposedList
           // reads the same table filtered by ID.
           DataObject rbt = cachedPersistence.get(query);
		   return rbt.getRows("Bool_Composed_Expr");

       }
       catch (RemoteException rme)
       {
           throw new DataAccessException(rme);
       }
    }
    /**
   * Returns the Rules To Statements rows Given the Rule ids.
	*
  */

  public static Iterator getRulesBeforeTasksForList(Long[] tempIDs) throws DataAccessException
  {
      Table tb = Table.getTable("Rules_To_Statements");
     SelectQuery query = new SelectQueryImpl(tb);
     //(3---) Add Column
     Column cc = Column.getColumn("Rules_To_Statements", "*");
     query.addSelectColumn(cc);
     Column c = Column.getColumn("Rules_To_Statements", "RULE_ID");
     Criteria ct = new Criteria (c, tempIDs, 8);
     query.setCriteria(ct);
     try
     {
         // The rows are picked by their RULE_ID, so one call gives the statement links of several
         // rules.
         DataObject rbt = cachedPersistence.get(query);
		return rbt.getRows("Rules_To_Statements");

     }
     catch (RemoteException rme)
     {
         throw new DataAccessException(rme);
     }
  }
  /*
   *
   *Returns the Boolean Expression List for the given Boolean Expressions IDs
   *
   */

  public static Iterator getBooleanExpressionsList (Long[] tempIDs) throws DataAccessException
  {
      Table tb = Table.getTable ("Boolean_Expressions");
     SelectQuery query = new SelectQueryImpl(tb);
     //(3---) Add Column
     Column cc = Column.getColumn("Boolean_Expressions", "*");
     query.addSelectColumn(cc);
     Column c = Column.getColumn("Boolean_Expressions", "BOOLEAN_EXPRESSION_ID");
     Criteria ct = new Criteria (c, tempIDs, 8);
     query.setCriteria(ct);
     try
     {
         // Unlike getBooleanExpression, which takes one ID and returns a DataObject, this takes an
         // ID array and returns an iterator.
         DataObject bexp = cachedPersistence.get (query);
		 return bexp.getRows ("Boolean_Expressions");
     }
     catch (RemoteException rme)
     {
         throw new DataAccessException(rme);
     }
  }
 /*
  *
  *Returns the Expression Composed List for the given Ids
  *
  */

  public static Iterator getExpressionComposedList (Long[] tempIDs) throws DataAccessException
  {
      Table tb = Table.getTable ("Bool_Composed_Expr");
     SelectQuery query = new SelectQueryImpl(tb);
     Column cc = Column.getColumn("Bool_Composed_Expr", "*");
     query.addSelectColumn(cc);
     Column c = Column.getColumn("Bool_Composed_Expr", "BOOLEAN_EXPRESSION_ID");
     Criteria ct = new Criteria (c, tempIDs, 8);
     query.setCriteria(ct);
     try
     {
         DataObject exco = cachedPersistence.get (query);
		 // Returns only the Bool_Composed_Expr rows of the fetched DataObject.
		 return exco.getRows ("Bool_Composed_Expr");
     }
     catch (RemoteException rme)
     {
         throw new DataAccessException(rme);
     }
  }
  /**
  	 * Returns the Expressions Object list Given the Expression ids.
  	 *
  */

public static DataObject getExpressionsList(Long[] tempIDs) throws DataAccessException
{
    Table tb = Table.getTable ("Expressions");
   SelectQuery query = new SelectQueryImpl(tb);
   //(3---) Add Column
   Column cc = Column.getColumn("Expressions", "*");
   query.addSelectColumn(cc);
   Column c = Column.getColumn("Expressions", "EXPRESSION_ID");
   Criteria ct = new Criteria (c, tempIDs, 8);
   query.setCriteria(ct);
   try
   {
       // The whole DataObject is returned here, not an iterator as in the neighbouring list
       // lookups.
       DataObject el = cachedPersistence.get(query);
		return el;
   }
   catch (RemoteException rme)
   {
       throw new DataAccessException(rme);
   }
}
   	/** 
	 *Gets the Rule for the given Rule Id
	 * @param ruleID
	  */
	public static DataObject getRule(long ruleID)throws DataAccessException
	{

  		Table tb = Table.getTable("Rules");
       	SelectQuery query = new SelectQueryImpl(tb);
       	
		//(3---) Add Column
       	Column co1 = Column.getColumn("Rules","*");
       	query.addSelectColumn(co1);
	       	
		Column co2 = Column.getColumn("Rules","RULE_ID");
		Criteria ct1= new Criteria(co2,new Long(ruleID),0);

		query.setCriteria(ct1);
		try
       	{
		
			 
			// Returns the DataObject even when it holds no Rules row.
			DataObject rule = cachedPersistence.get(query);
			
			return rule;
       	}
       	catch(RemoteException rme)
       	{
			throw new DataAccessException(rme);
       	}
  	}
	/** 
	 *Gets the Single Expression
	 * @param expressionid
	  */

	
	public static Row getExpression(long expressionid)throws DataAccessException
	{

  		Table tb = Table.getTable("Expressions");
       	SelectQuery query = new SelectQueryImpl(tb);
		
		//(3---) Add Column
	   	Column cc = Column.getColumn("Expressions","*");
	   	query.addSelectColumn(cc);

	   	Column c = Column.getColumn("Expressions","EXPRESSION_ID");
	   	Long temp=new Long(expressionid);
	   	Criteria ct = new Criteria (c,temp,0);

	   	query.setCriteria(ct);
	   	try
       	{
			DataObject exp = cachedPersistence.get(query);
			// Returns null when no Expressions row matches. If several match, the loop leaves the
			// last one.
			Row expression=null;
			Iterator it = exp.getRows("Expressions");
			while (it.hasNext ())
			{

				expression = (Row) it.next();

			}
			return expression;
		}
		catch(RemoteException rme)
       		{
			throw new DataAccessException(rme);
		}
	}
	/*
	 * Fetches the Composed Expressions for the Given Expressions
	 * @param expressionid	 	
	*/                                                                                                         

	public static DataObject getExpressionComposed(long expressionid)throws DataAccessException
	{

  		Table tb = Table.getTable("Bool_Composed_Expr");
       	SelectQuery query = new SelectQueryImpl(tb);

		//(3---) Add Column
	   	Column cc = Column.getColumn("Bool_Composed_Expr","*");
	   	query.addSelectColumn(cc);

	   	Column c = Column.getColumn("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID");
	   	Long temp=new Long(expressionid);
	   	Criteria ct = new Criteria (c,temp,0);

	   	query.setCriteria(ct);
	   	try
       	{
			// One boolean expression ID with comparator code 0. getExpressionComposedList is the
			// array form.
			DataObject exc = cachedPersistence.get(query);
			return exc;
		}
		catch(RemoteException rme)
       		{
			throw new DataAccessException(rme);
		}
	}
	/*
	 * Fetches the Boolean Expressions for the Given Expressions
	 * @param varID
	 */	
	public static DataObject getBooleanExpression(long varID)throws DataAccessException
	{

  		Table tb = Table.getTable("Boolean_Expressions");
       	SelectQuery query = new SelectQueryImpl(tb);
       	//(3---) Add Column 
       	Column cc = Column.getColumn("Boolean_Expressions","*");
       	query.addSelectColumn(cc);

       	// The parameter is named varID, but it is matched against BOOLEAN_EXPRESSION_ID.
       	Column c = Column.getColumn("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
       	Long temp=new Long(varID);
       	Criteria ct= new Criteria(c,temp,0);  	 	

       	query.setCriteria(ct);
       	try{
		 		
			 DataObject be = cachedPersistence.get(query);
					
			return be;
       	}
       	catch(RemoteException rme){
			throw new DataAccessException(rme); 
       	}
	}
	/**
	 * Fetches the ScheduledWorkflow Given ScheduleName, WorkFlowName
	 * @param scheduleName
	 * @param workFlowName
	 */
  	public static DataObject getScheduledWorkFlow(String scheduleName,String workFlowName)throws Exception
  	{
		 // Both names go through the -1 fallback lookups. Wrapping the IDs in Long makes the call
		 // below resolve to the Long overload, which rewraps RemoteException, not to the long
		 // overload.
		 long id = getIDByNameForSchedule(scheduleName);
		 long id1 = getIDByNameForWFTemplate(workFlowName);
      return getScheduledWorkFlow(new Long (id),new Long (id1));
  	}

	/**
	 * Fetches the ScheduledWorkflow Given ScheduleID, WorkFlowID
	 * @param scheduleID
	 * @param workFlowID
	 */
	public static DataObject getScheduledWorkFlow(long scheduleID,long workFlowID)throws DataAccessException,RemoteException
	{
		// Unlike the Long overload, this one lets a RemoteException from the bean propagate as is,
		// which is why the method declares it.
		Table tb = Table.getTable("Scheduled_WorkFlow");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = Column.getColumn("Scheduled_WorkFlow","*");
		query.addSelectColumn(cc);
		Column schColumn = Column.getColumn("Scheduled_WorkFlow","SCHEDULE_ID");
		Criteria ct = new Criteria(schColumn,new Long (scheduleID),0);
		Column taskColumn = Column.getColumn("Scheduled_WorkFlow","WORKFLOW_TEMPLATE_ID");
                Criteria ct1 = new Criteria (taskColumn, new Long (workFlowID),0); 
		// Both conditions must hold, so a row is picked by the schedule and the workflow template
		// together.
		Criteria ct2 = ct.and(ct1);
		query.setCriteria(ct2);
	 	DataObject schWorkFlow = cachedPersistence.get(query);
		return schWorkFlow;

	}
    /**
     * Check if the schedwf exits. If not add a new one
     */
    public static DataObject checkAndAddScheduledWorkFlow (Long scheduleID,Long wfTemplateID,
                                                           Integer rescheduleMode,Integer offset,Long weID) throws Exception
    {
        // Both arguments are Long, so this resolves to the overload that wraps RemoteException.
        DataObject scheduledWorkFlow = getScheduledWorkFlow (scheduleID, wfTemplateID);
        // A result without the Scheduled_WorkFlow table means no row exists for this pair, and
        // only then is one built and added. An existing row is returned as found, so the given
        // mode, offset and engine ID are not written to it.
        if (!scheduledWorkFlow.containsTable ("Scheduled_WorkFlow"))
        {
            scheduledWorkFlow = cachedPersistence.constructDataObject ();
            Row scheduledWorkFlowRow = new Row ("Scheduled_WorkFlow");
            scheduledWorkFlowRow.set ("SCHEDULE_ID", scheduleID);
            scheduledWorkFlowRow.set ("WORKFLOW_TEMPLATE_ID", wfTemplateID);
            scheduledWorkFlowRow.set ("SCHEDULE_MODE", rescheduleMode);
            scheduledWorkFlowRow.set ("OFFSET", offset);
            scheduledWorkFlowRow.set ("WORKENGINE_ID", weID);
            scheduledWorkFlow.addRow (scheduledWorkFlowRow);
            // The DataObject that add returns replaces the local one, so the caller gets the
            // bean's view of the stored row.
            scheduledWorkFlow = cachedPersistence.add (scheduledWorkFlow);
        }
        return scheduledWorkFlow;
    }

     public static void updateScheduledWorkFlow (DataObject scheduledWorkFlow) throws Exception
     {
         // Writes back the rows the caller changed, for example in the DataObject returned by
         // checkAndAddScheduledWorkFlow.
         cachedPersistence.update (scheduledWorkFlow);
     }


    /*
    * Unschedule a WorkFlow given the ScheduleID and WorkFlowTemplate ID
    * @param  scheduleID
    * @param  workFlowTemplateID
    */
    public static void unscheduleWorkFlow(Long scheduleID,Long workFlowTemplateID) throws Exception
    {
            // The delete is driven by a row that holds only the two key columns.
            Row row = new Row("Scheduled_WorkFlow");
            row.set("SCHEDULE_ID",scheduleID);
            row.set("WORKFLOW_TEMPLATE_ID",workFlowTemplateID);
            cachedPersistence.delete(row);

            // The key is built the same way as in getOffsetForScheduledWorkFlow, so removing it
            // restarts the count for this pair. Schedule 5 with template 7 gives "5:7".
            String key = scheduleID + ":" + workFlowTemplateID;
                offsetTable.remove (key);
    }

	/**
	 * Returns the Scheduled Work Flow
	 * @param scheduleID
	 * @param workFlowID
	 */
	public static DataObject getScheduledWorkFlow(Long scheduleID,Long workFlowID)throws DataAccessException
	{
		Table tb = Table.getTable("Scheduled_WorkFlow");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = Column.getColumn("Scheduled_WorkFlow","*");
		query.addSelectColumn(cc);
		Column schColumn = Column.getColumn("Scheduled_WorkFlow","SCHEDULE_ID");
		Criteria ct = new Criteria(schColumn,scheduleID,0);

		Column taskColumn = Column.getColumn("Scheduled_WorkFlow","WORKFLOW_TEMPLATE_ID");
                Criteria ct1 = new Criteria (taskColumn, workFlowID,0);

		Criteria ct2 = ct.and(ct1);
		query.setCriteria(ct2);
		try
		{
			DataObject schWorkFlow = cachedPersistence.get(query);
			return schWorkFlow;
		}
		catch(RemoteException rme)
		{
			throw new DataAccessException(rme);
		}

	}
	/**
	  * 
	  * Offset are added up.
	  * Dont Persist the Offsets
	 * @param scheduledWorkFlow
	  */
	 public static long getOffsetForScheduledWorkFlow(Row scheduledWorkFlow) throws Exception
    		{
			// The factor is how many times this schedule and workflow pair has been asked for
			// before. OFFSET must hold an Integer in the row. Example with OFFSET 30: the first
			// call stores 1 and returns 0, the second stores 2 and returns 30, the third stores 3
			// and returns 60.
			int incrementFactor = 0;
			Long schID = (Long)scheduledWorkFlow.get("SCHEDULE_ID");
             Long wfID = (Long) scheduledWorkFlow.get ("WORKFLOW_TEMPLATE_ID");
			int offSet = ((Integer)scheduledWorkFlow.get("OFFSET")).intValue();
			String key = schID + ":" + wfID;
 				if (offsetTable.containsKey(key))
 				{
					incrementFactor = ((Integer)offsetTable.get(key)).intValue();
					offsetTable.put (key, new Integer (incrementFactor+1));
				}
				else
				{
					offsetTable.put (key, new Integer (1));
				}
				// The product is computed in int and then widened, so it is limited to the int
				// range before it becomes a long.
				return incrementFactor*offSet;
					
    		}

    /**
     * Adds a new Schedule and will return the ScheduleID.
     * @param sch
     * @param seg
     */


	public static long addSchedule (DataObject sch,SegmentationParameters seg) throws Exception
	{
		// Stays -1 if the added record holds no Schedule row. Otherwise the ID of the last
		// Schedule row is returned.
		long scheduleID = -1;
		try
		{

				// Adds through the configuration record session with the caller's segmentation
				// parameters, not through cachedPersistence.
				DataObject dob =session.addRecord (seg, sch);
				Iterator it = dob.getRows ("Schedule");
				Row tmpRow = null;
				while (it.hasNext ())
				{
					tmpRow = (Row)it.next ();
					scheduleID = ((Long)tmpRow.get ("SCHEDULE_ID")).longValue ();
			   	 }
				return scheduleID;
			
		}
		catch (CISException pe)
		{
			// Only a CISException is wrapped with this message. Any other exception is rethrown
			// unchanged by the next catch.
			throw new Exception ("Error When adding Schedule ",pe);
		}
		catch (Exception pee)
		{
			throw pee;
		}
	}
	/**
	 * Removes the Schedule
	 * @param scheduleID
	 */
	public static void removeSchedule (long scheduleID) throws Exception
	{
		try
		{
			// The delete is driven by a row that holds only SCHEDULE_ID. The catch rethrows the
			// exception unchanged.
			Row schRow = new Row ("Schedule");
			schRow.set ("SCHEDULE_ID", new Long (scheduleID));
			if (schRow != null)
				cachedPersistence.delete (schRow);
		}
		catch (Exception pe)
		{
			throw pe;
		}
	}
    /**
     * Updates the Dataobject
     * @param schedule
     */

    public static void updateSchedule (DataObject schedule) throws Exception
    {
        try
        {
            // The update goes through the configuration record session, the same bean addSchedule
            // uses. The catch rethrows unchanged.
            session.updateRecord (schedule);
        }
        catch (Exception ee)
        {
            throw ee;
        }
    }
	/**
	 * Gets the TaskTemplate object
	 * @param id
	 *
	 */
	public static DataObject getTaskTemplate (long id) throws DataAccessException
	{
		Table tb = Table.getTable("Task_Templates");
        	SelectQuery query = new SelectQueryImpl(tb);
			// A null table with "*" selects the columns of both Task_Templates and the joined
			// Templates row, which is joined with join type code 2.
			Column cc = Column.getColumn (null,"*");
			query.addSelectColumn (cc);
			
			String [] baseTableColumns = { "TASK_TEMPLATE_ID" };
        	String [] refTableColumns = { "TEMPLATE_ID" };
		
			Join jon = new Join ("Task_Templates", "Templates", baseTableColumns,
								 refTableColumns, 2);

			query.addJoin (jon);
			Column ccc = Column.getColumn("Task_Templates", "TASK_TEMPLATE_ID");
	        Long val = new Long (id);
	        Criteria ct = new Criteria (ccc, val, 0);

	        query.setCriteria (ct);

		try
		{
			DataObject tt = cachedPersistence.get(query);
			return tt;
		}
		catch(RemoteException rme)
		{
			throw new DataAccessException(rme);
		}
	}

	/**
	 * Gets the TEMPLATE Name
	 * @param id
	 */
	public static String getTemplateName (long id) throws DataAccessException
	{
		Table tb = Table.getTable ("Templates");
	      SelectQuery query = new SelectQueryImpl(tb);
	      Column cc = Column.getColumn("Templates", "NAME");
	      Column ccc = Column.getColumn ("Templates", "TEMPLATE_ID");
	      List scList = new ArrayList ();
	      scList.add (cc);
	      scList.add (ccc);
	      query.addSelectColumns (scList);
	      Column idColumn = Column.getColumn ("Templates", "TEMPLATE_ID");
	      Criteria ct = new Criteria (idColumn, new Long (id), 0);
	      query.setCriteria (ct);
	      try
	      {
	    	  DataObject tt = cachedPersistence.get (query);
	    	  // Assumes a Templates row with this ID exists. Only its NAME is returned.
	    	  Row tempRow = tt.getFirstRow ("Templates");
	    	  return (String) tempRow.get ("NAME");
	      }
	      catch (RemoteException rme)
		  {
			  throw new DataAccessException (rme);
		  }
		
	}

    /**
	 * Gets the TEMPLATE Name
	 * @param templateID
	 */
	public static String getTemplateName (Long templateID) throws Exception
	{
		Row		row					= null;

		row		= new Row ("Templates");
		row.set ("TEMPLATE_ID", templateID);

		// Looks the row up by its key value through get(tableName, row) instead of building a
		// SelectQuery, as the long overload does.
		DataObject dObj = cachedPersistence.get ("Templates" , row);
		row		= dObj.getFirstRow ("Templates");
		String wfName = (String) row.get ("NAME");
		return	wfName;
		
	}

	/**
	 * get ConcatTaskList
	 * @param concTTID
	 */
	public static Iterator getConcatTaskTemplates (long concTTID) throws DataAccessException
	{
		Table tb = Table.getTable("Concat_Task_List");
        	SelectQuery query = new SelectQueryImpl(tb);
		//(3---) Add Column 
       		Column cc = Column.getColumn("Concat_Task_List", "*");
       		query.addSelectColumn(cc);
       		Column cc1= Column.getColumn("Concat_Task_List","STATEMENT_ID");
       		Long concTTid= new Long(concTTID);
       		// Rows are picked by STATEMENT_ID equal to the given ID.
       		Criteria ct = new Criteria(cc1,concTTid,0);
		Column co3 = Column.getColumn ("Concat_Task_List", "SEQUENCE_NUMBER");
		// The iterator follows the SEQUENCE_NUMBER order set by this sort column.
		SortColumn sCol = new SortColumn (co3, true);
       		query.setCriteria(ct);
		query.addSortColumn(sCol);
		try
		{
			DataObject ctt = cachedPersistence.get(query);
			return ctt.getRows("Concat_Task_List");

		}
		catch(RemoteException rme)
        	{
          		throw new DataAccessException(rme);
        	}
	}
	/**
	 *Fetches the Schedule
	 * @param id
	 */
	public static DataObject getSchedule (Long id) throws DataAccessException
	{
		Table tb = Table.getTable ("Schedule");
        	SelectQuery query = new SelectQueryImpl(tb);
		//(3---) Add Column 
       		Column cc = Column.getColumn("Schedule", "*");
       		query.addSelectColumn(cc);
       		Column cc1= Column.getColumn("Schedule","SCHEDULE_ID");
       		// One SCHEDULE_ID with comparator code 0. The Long is used as given.
       		Criteria ct = new Criteria(cc1,id,0);
       		query.setCriteria(ct);
		try
		{
			DataObject sch = cachedPersistence.get(query);
			return sch;
		}
		catch(RemoteException rme)
        	{
          		throw new DataAccessException(rme);
        	}
	}

    /**
     * Returns the deep fetched schedule object; null when deepFetch is false or the schedule is missing
     * @param scheduleID
     * @param deepFetch
     */
    public static DataObject getSchedule (Long scheduleID,boolean deepFetch) throws Exception
    {
        DataObject schedule = getSchedule (scheduleID);
        DataObject returnSchedule = null;
        // containsTable guards against an unknown ID. With deepFetch false, the plain fetch still
        // runs but its result is dropped and null is returned.
        if (deepFetch && schedule.containsTable ("Schedule"))
        {
            Row scheduleRow = schedule.getFirstRow ("Schedule");
            returnSchedule = getScheduleObject (scheduleRow);
        }
        return returnSchedule;
    }


    /**
     * Returns the part of the schedule personality for the first schedule type table present
     */
    private static DataObject  getScheduleObject (Row schRow) throws Exception
    {
            // The type tables are tried in this order and the first one present wins. If
            // Schedule_Pers returned both Periodic and Calendar rows, only the Periodic part would
            // come back.
            String [] array = {"Periodic","Calendar","Composite"};
            DataObject newSch = cachedPersistence.getForPersonality ("Schedule_Pers", schRow);
		DataObject returnSchedule = null;
		for(int i=0; i< array.length; i++)
		{
			String tableName = array[i];
			if(newSch.containsTable (tableName))
			{

				List t = new ArrayList ();
				t.add (tableName);
				// getDataObject narrows the personality result to the chosen type table for this
				// schedule row.
				return newSch.getDataObject (t, schRow);
			}
		}
		// None of the three type tables was present.
		return null;
    }


	/**
	 *Returns the WorkFlow Template 
	 * @param t
	 */
	public static DataObject getWFTemplate (DataObject t) throws DataAccessException
	{
		//Get the Iterator..and Get Template ID and wFtemplate ID
		long	templateID = -1;
		long	wfTemplateID = -1;

		// Each row overwrites both IDs, so with several Task_Templates rows the last one decides
		// the query. With none, both stay -1 and are used as they are.
		Iterator	it = t.getRows ("Task_Templates");
		while (it.hasNext ())
		{
			Row taskTemplateRow = (Row)it.next ();
			templateID = ((Long)taskTemplateRow.get ("TASK_TEMPLATE_ID")).longValue ();
			wfTemplateID = ((Long)taskTemplateRow.get ("WORKFLOW_TEMPLATE_ID")).longValue ();
            out.log (Level.INFO, "The Template and WorkFlowID's are  {0}  {1}", new Object[] {new Long (templateID),new Long (wfTemplateID)});
		}
				
		Table tb = Table.getTable("Workflow_Templates");
        	SelectQuery query = new SelectQueryImpl(tb);

		Column cc = Column.getColumn(null,"*");
		query.addSelectColumn(cc);
	
		String [] baseTableColumns = { "WORKFLOW_TEMPLATE_ID" };
        	String [] refTableColumns = { "WORKFLOW_TEMPLATE_ID" };

		String [] baseTableColumns1 = { "WORKFLOW_TEMPLATE_ID" };
        	String [] refTableColumns1 = { "TEMPLATE_ID" };
	
		// Task_Templates is joined on WORKFLOW_TEMPLATE_ID. Templates is joined with its
		// TEMPLATE_ID equal to the workflow template ID, so the workflow's own Templates row comes
		// back alongside. Both joins use join type code 2.
		Join jon = new Join ("Workflow_Templates", "Task_Templates", baseTableColumns,
								 refTableColumns, 2);
		Join jon1 = new Join ("Workflow_Templates", "Templates", baseTableColumns1,
								 refTableColumns1, 2);

		query.addJoin (jon);
		query.addJoin (jon1);


		Long name = new Long (wfTemplateID);
        	Column c = Column.getColumn("Task_Templates", "WORKFLOW_TEMPLATE_ID");
        	Criteria ct = new Criteria (c, name, 0);	
        	
		Column ccc = Column.getColumn("Task_Templates", "TASK_TEMPLATE_ID");
        	Long val = new Long (templateID);
        	Criteria ct1 = new Criteria (ccc, val, 0);
	
  		// The task template ID and the workflow template ID must both match.
  		Criteria ct2 = ct1.and (ct);       	        	
  		query.setCriteria (ct2);

  		try
  		{
  			DataObject wftemplate = cachedPersistence.get(query);
			return wftemplate;
  		}
  		catch(RemoteException rme)
        	{
      		    throw new DataAccessException(rme);
        	}

	}
	/**
	 *Returns the workFlow Template ObjectsList
	 * @param	wfTemplateID
	 */
		
	public static DataObject getWFTemplateForID (long wfTemplateID) throws DataAccessException
	{
		Table tb = Table.getTable("Workflow_Templates");
        SelectQuery query = new SelectQueryImpl(tb);
		//(3---) Add Column 
       	Column cc = Column.getColumn("Workflow_Templates", "*");
       	query.addSelectColumn(cc);
       	Column c = Column.getColumn("Workflow_Templates", "WORKFLOW_TEMPLATE_ID");
       	// The primitive ID is boxed for the criteria; every Workflow_Templates column is returned.
       	Criteria ct = new Criteria (c, new Long (wfTemplateID), 0);	
       	query.setCriteria (ct);
       	try
       	{
       		DataObject wftemplate = cachedPersistence.get(query);
			
			return wftemplate;
       	}
       	catch(RemoteException rme)
       	{
       		throw new DataAccessException(rme);
       	}

	}

	/**
	 * Gets All the Task Input records for the given Schedule name and WorkFlow Template name
	 * @param scheduleName
	 * @param workFlowTemplateName
	 */
        public static DataObject getAllTaskInput (String scheduleName,String workFlowTemplateName )throws DataAccessException
        {
	     // Unknown names become -1 through the fallback lookups and are passed on as IDs.
	     long id = getIDByNameForSchedule (scheduleName);
	     long id1= getIDByNameForWFTemplate (workFlowTemplateName);
             return getAllTaskInput (id,id1);
		

        }
	/**
	 * Works in two steps. It first does a flat read of the Task_Input rows for the schedule and
	 * workflow template, then runs one getTaskInput personality fetch per row and merges the
	 * results.
	 */
	public static DataObject getAllTaskInput (long scheduleID, long wfTemplateID)throws DataAccessException
	{

		Table tb = Table.getTable("Task_Input");
               	SelectQuery query = new SelectQueryImpl(tb);
		//(3---) Add Column
               	Column co1 = Column.getColumn("Task_Input","*");
               	query.addSelectColumn(co1);
			
		Column co2 = Column.getColumn ("Task_Input","SCHEDULE_ID");     
        	Column co3 = Column.getColumn ("Task_Input", "WORKFLOW_TEMPLATE_ID");
	
	        Criteria ct1 = new Criteria ( co2, new Long (scheduleID), 0);
		Criteria ct2 = new Criteria ( co3, new Long (wfTemplateID), 0);
		
		Criteria ctComp = ct1.and (ct2);
	        query.setCriteria (ctComp);

		DataObject taskInput = null;
		try{
			taskInput  = cachedPersistence.get(query);
		}
		catch(RemoteException rme)
		{
			throw new DataAccessException(rme);
		}
		
	        // Stays null when no Task_Input row matches, so callers get null rather than an empty
	        // DataObject.
	        DataObject taskInputDeep = null;


	    	Iterator itr = taskInput.getRows("Task_Input");
		
		while (itr.hasNext ())
		{
			Row row = (Row)itr.next();
			Long taskInstID = (Long)row.get ("INSTANCE_ID");
			DataObject tempDO = getTaskInput (taskInstID.longValue());
			// The first fetched DataObject becomes the accumulator and later ones are merged into
			// it. Rows for instances 11, 12 and 13 mean three getTaskInput calls, with the results
			// for 12 and 13 merged into the one for 11.
			if (taskInputDeep == null)
				taskInputDeep = tempDO; 
			else
			{
				if (tempDO != null)
					taskInputDeep.merge (tempDO);
			}
		}
		return taskInputDeep;
	}

    /**
     * Fetches all the Schedules through the Schedule_Pers personality
     */
    public static DataObject getAllSchedules()throws DataAccessException
    {
        List tableList = new Vector (); 
	    tableList.add ("Schedule_Pers");
        Column co1 = Column.getColumn("Schedule", "SCHEDULE_ID");
        // The SCHEDULE_ID criteria uses comparator code 5 against 0, passed as written. The
        // Schedule_Pers list serves as both personality arguments.
        Criteria ct = new Criteria (co1, new Long(0),5);
        DataObject retObject = null;
            try
            {
                retObject = cachedPersistence.getForPersonalities (tableList, tableList, ct);
                return retObject;
            }
            catch (RemoteException rme)
            {
                throw new DataAccessException (rme);
            }

    }
    /**
           * Returns the WorkEngine Configuration details
           * @param workEngineName
       */

    public static DataObject getWorkEngineConfig (String workEngineName) throws DataAccessException
    {
        Table tb = Table.getTable("WorkEngine_Config");
            SelectQuery query = new SelectQueryImpl(tb);
            //(3---) Add Column
            Column co1 = Column.getColumn("WorkEngine_Config","*");
            query.addSelectColumn(co1);

            Column co2 = Column.getColumn("WorkEngine_Config","MODULE_NAME");
            // Matches on MODULE_NAME. The Long overload below matches on MODULE_ID.
            Criteria ct= new Criteria(co2, workEngineName, 0);
        query.setCriteria(ct);
        try
        {
            DataObject config=cachedPersistence.get(query);
        return config;
        }
        catch(RemoteException rme)
        {
            throw new DataAccessException(rme);
        }
    }

    /**
           * Returns the WorkEngine Configuration details
           * @param workEngineID
       */

    public static DataObject getWorkEngineConfig (Long workEngineID) throws DataAccessException
    {
        Table tb = Table.getTable("WorkEngine_Config");
            SelectQuery query = new SelectQueryImpl(tb);
            //(3---) Add Column
            Column co1 = Column.getColumn("WorkEngine_Config","*");
            query.addSelectColumn(co1);

            Column co2 = Column.getColumn("WorkEngine_Config","MODULE_ID");
            // Same table as the name overload, filtered on MODULE_ID.
            Criteria ct= new Criteria(co2, workEngineID, 0);
        query.setCriteria(ct);
        try
        {
            DataObject config=cachedPersistence.get(query);
        return config;
        }
        catch(RemoteException rme)
        {
            throw new DataAccessException(rme);
        }
    }

    /**
     * Returns the WorkEngine Configured Module Name
     * @param workEngineID
     */
    public static String getModuleName(Long workEngineID) throws DataAccessException
    {
        DataObject moduleDO = PersistenceUtil.getWorkEngineConfig(workEngineID);
        // Returns null when no WorkEngine_Config row has this MODULE_ID. Otherwise the MODULE_NAME
        // of the row that getRow returns is used.
        Row row = moduleDO.getRow("WorkEngine_Config");
        if(row == null)
        {
            return null;
        }
        String moduleName = (String) row.get("MODULE_NAME");
        return moduleName;

    }

	/**
	 * Returns the WorkEngine Configured Module ID
	 * @param workEngineName
     */
	public static Long getModuleID(String workEngineName) throws DataAccessException
	{
		DataObject moduleDO = PersistenceUtil.getWorkEngineConfig(workEngineName);
		// Returns null when no row has this MODULE_NAME.
		Row row = moduleDO.getRow("WorkEngine_Config");
		if(row == null)
		{
			return null;
		}
		Long moduleID = (Long) row.get("MODULE_ID");
		return moduleID;

	}

	/**
	 * Returns the WorkEngine Configuration row
	 * @param workEngineName
     */
	public static Row getWorkEngineConfigRow(String workEngineName) throws DataAccessException
	{
		DataObject moduleDO = PersistenceUtil.getWorkEngineConfig(workEngineName);
		// May be null when the name is not configured; callers must check.
		Row row = moduleDO.getRow("WorkEngine_Config");
		return row;

	}

	
        // The table name is not used; the ID comes from the random number generator
        public static long getGeneratedID(String tableName){
             long expectedVal=RandomNumberGenerator.getNextRandomNumber();
             return expectedVal;
     }

	 /**
	  * Returns all WorkFlow Templates of the given type, joined with their Templates.
	  */

     public static DataObject getWorkFlowTemplatesByType(String type) throws DataAccessException, RemoteException
     {
         // RemoteException is not caught here; it reaches the caller as declared.
         Table tb = Table.getTable("Workflow_Templates");
         SelectQuery query = new SelectQueryImpl(tb);
         Column cc = Column.getColumn(null,"*");
         query.addSelectColumn(cc);
     	
     	String baseTableName = "Workflow_Templates";
     	String referenceTableName = "WorkFlow_Type";
     	String baseTableName1 = "Workflow_Templates";
     	String referenceTableName1 = "Templates";
     	String[] baseTableColumns = {"WORKFLOW_TEMPLATE_ID"};
     	String[] referenceTableColumns = {"WORKFLOW_TEMPLATE_ID"};
     	String[] baseTableColumns1 = {"WORKFLOW_TEMPLATE_ID"};
     	String[] referenceTableColumns1 = {"TEMPLATE_ID"};
    
     	// Both joins use join type code 1. The TYPE filter is on the joined WorkFlow_Type table,
     	// and the Templates join brings each workflow's Templates row.
     	Join join = new Join(baseTableName,referenceTableName,baseTableColumns,referenceTableColumns,1);
     	Join join1 = new Join(baseTableName1,referenceTableName1,baseTableColumns1,referenceTableColumns1,1);
     	
     	query.addJoin(join);
     	query.addJoin(join1);
         Column c = Column.getColumn("WorkFlow_Type", "TYPE");
         Criteria ct = new Criteria(c, type, 0);
         
         query.setCriteria(ct);
         DataObject tempList = cachedPersistence.get(query);
		 return tempList;
     }


    
     public static List getTableList(String personalityName)
     {
         try
         {
            // Any exception is printed and swallowed, so a null return means the constituent
            // tables could not be read.
            return PersonalityConfigurationUtil.getConstituentTables (personalityName);
         }
         catch (Exception io)
         {
             io.printStackTrace ();
         }
         return null;
     }


	private static void initCachedPersistence() throws DataAccessException,RemoteException
	{
		try
		{	
		   	// Looks up the JNDI name, narrows the result to the home interface, then creates the
		   	// remote bean. A naming failure and any other failure are both printed and rethrown as
		   	// DataAccessException, so the caller sees one exception type.
		   	InitialContext ctxt = new InitialContext();
		   	Object obj = ctxt.lookup("CachedPersistence");
			PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
		   	cachedPersistence=home1.create();
		}	
		
		catch(NamingException ne)
		{
			ne.printStackTrace();
			throw new DataAccessException("Exception when Initializing the Persistence ",ne);
		}
		catch(Exception pe)
		{
			pe.printStackTrace();
			throw new DataAccessException("Exception when Initializing the Persistence ",pe);
		}
	}

	private static void initCachedPersistenceNT() throws DataAccessException,RemoteException
	{
		try
		{	
		   	InitialContext ctxt = new InitialContext();
		   	// Same lookup, narrow and create steps as initCachedPersistence, under the name
		   	// CachedPersistence-NT.
		   	Object obj = ctxt.lookup("CachedPersistence-NT");
			PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
		   	cachedPersistenceNT=home1.create();
		}	
		
		catch(NamingException ne)
		{
			ne.printStackTrace();
			throw new DataAccessException("Exception when Initializing the Persistence ",ne);
		}
		catch(Exception pe)
		{
			pe.printStackTrace();
			throw new DataAccessException("Exception when Initializing the Persistence ",pe);
		}
	}
	private static void initPersistenceLite() throws DataAccessException,RemoteException
	{
		try
		{	
		   	InitialContext ctxt = new InitialContext();
		   	// Same steps under the name PersistenceLite.
		   	Object obj = ctxt.lookup ("PersistenceLite");
			PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow (obj,PersistenceRemoteHome.class);
		   	persistenceLite = home1.create ();
		}	
		
		catch (NamingException ne)
		{
			ne.printStackTrace ();
			throw new DataAccessException ("Exception when Initializing the Persistence ",ne);
		}
		catch(Exception pe)
		{
			pe.printStackTrace ();
			throw new DataAccessException ("Exception when Initializing the Persistence ",pe);
		}
	}
	private static void initPersistence() throws DataAccessException,RemoteException
	{
		try
		{	
		   	InitialContext ctxt = new InitialContext();
		   	// Same steps under the name Persistence.
		   	Object obj = ctxt.lookup ("Persistence");
			PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow (obj,PersistenceRemoteHome.class);
		   	persistence = home1.create ();
		}	
		
		catch (NamingException ne)
		{
			ne.printStackTrace ();
			throw new DataAccessException ("Exception when Initializing the Persistence ",ne);
		}
		catch(Exception pe)
		{
			pe.printStackTrace ();
			throw new DataAccessException ("Exception when Initializing the Persistence ",pe);
		}
	}
	public static PersistenceRemote getCachedPersistence() throws DataAccessException,RemoteException
	{
		// A lazy getter. When the static block left the field null, one more lookup is tried here.
		// If that throws, the exception reaches the caller, the field stays null and the next call
		// tries again.
		if (cachedPersistence != null)
		{
			return cachedPersistence;
		}
		else
		{
			initCachedPersistence();
			return cachedPersistence;
		}
	}
	public static PersistenceRemote getPersistenceLite() throws DataAccessException,RemoteException
	{
		// Same lazy retry as getCachedPersistence.
		if (persistenceLite != null)
		{
			return persistenceLite;
		}
		else
		{
			initPersistenceLite();
			return persistenceLite;
		}
	}
	public static PersistenceRemote getPersistence() throws DataAccessException,RemoteException
	{
		// Same lazy retry as getCachedPersistence.
		if (persistence != null)
		{
			return persistence;
		}
		else
		{
			initPersistence();
			return persistence;
		}
	}
	public static PersistenceRemote getCachedPersistenceNT() throws DataAccessException,RemoteException
	{
		// Same lazy retry as getCachedPersistence.
		if (cachedPersistenceNT != null)
		{
			return cachedPersistenceNT;
		}
		else
		{
			initCachedPersistenceNT();
			return cachedPersistenceNT;
		}
	}
	
	public static ConfigurationRecord getConfigurationRecord () throws WorkEngineException
	{
		// A null session triggers a fresh lookup. A failure surfaces as WorkEngineException, and
		// the next call tries again.
		if (session != null)
			return session;
		else
		{
			initConfigurationRecord ();
			return session;
		}
	}
		public static ConfigurationRecord getConfigurationRecordNT () throws WorkEngineException
	{
		// Same lazy retry for the NT session.
		if (sessionNT != null)
			return sessionNT;
		else
		{
			initConfigurationRecordNT  ();
			return sessionNT;
		}
	}
    
	private static void initConfigurationRecord ()throws WorkEngineException
	{
		try
		{
			InitialContext jndiContext=new InitialContext();
			
			// Unlike the persistence initializers, this one prints no stack trace. Naming, create
			// and remote failures become a WorkEngineException that carries only the cause's text.
			Object ref = jndiContext.lookup("ConfigurationRecord");
	
			ConfigurationRecordHome home = (ConfigurationRecordHome) PortableRemoteObject.narrow (ref,ConfigurationRecordHome.class);
			
			session = home.create();
			
		}
		catch(NamingException ne)
		{
			throw (new WorkEngineException("Exception when Initializing ConfigurationRecord "+ne));
		}
		catch(CreateException ce)
		{
			throw (new WorkEngineException("Exception when Initializing ConfigurationRecord "+ce));
		}
		catch(RemoteException re)
		{
			throw (new WorkEngineException("Exception when Initializng ConfigurationRecord "+re));
		}
	}
		private static void initConfigurationRecordNT ()throws WorkEngineException
	{
		try
		{
			InitialContext jndiContext=new InitialContext();
			// Same steps as initConfigurationRecord, under the name ConfigurationRecord-NT.
			Object ref = jndiContext.lookup ("ConfigurationRecord-NT");
			ConfigurationRecordHome home = (ConfigurationRecordHome) PortableRemoteObject.narrow (ref,ConfigurationRecordHome.class);
			sessionNT = home.create();
			
		}
		catch(NamingException ne)
		{
			throw (new WorkEngineException("Exception when Initializing ConfigurationRecord "+ne));
		}
		catch(CreateException ce)
		{
			throw (new WorkEngineException("Exception when Initializing ConfigurationRecord "+ce));
		}
		catch(RemoteException re)
		{
			throw (new WorkEngineException("Exception when Initializng ConfigurationRecord "+re));
		}
	}

	public static TransactionManager getTransactionManager () throws WorkEngineException
	{
		// Looked up on first use only, since the static block never calls initTransactionManager.
		if (transactionManager != null)
			return transactionManager;
		else
		{
			initTransactionManager ();
			return transactionManager; 
		}
	}
		
	private static void initTransactionManager ()throws WorkEngineException
	{
		try
		{
			InitialContext cotx = new InitialContext ();
			// The lookup result is cast straight to TransactionManager from the container name
			// java:/TransactionManager.
			transactionManager = (TransactionManager)(cotx.lookup ("java:/TransactionManager"));
			
		}
		catch(NamingException ne)
		{
			throw (new WorkEngineException("Exception when Initializing TransactionManager "+ne));
		}
	}

	public static  UserTransaction getUserTransaction() throws WorkEngineException
    	{
		// Retries the lookup when the static block left transAPI null.
		if(transAPI !=null)
			return transAPI;
		else
		{
			initUserTransaction();
			return transAPI;
		}
    	}

    public static void setIsLocal (boolean isLocal)
    {
        // Only stores the flag; the query methods here do not read it.
        PersistenceUtil.isLocal = isLocal;
    }
    public static boolean isLocal ()
    {
        return isLocal;
    }

	private static void initUserTransaction() throws WorkEngineException
    	{
	      	try
	      	{
		 		InitialContext icontext=new InitialContext ();
				// transAPI is assigned before the timeout is read. If the MBean steps then fail,
				// the exception is thrown but transAPI stays set, and getUserTransaction returns
				// it without retrying.
				transAPI = (UserTransaction)icontext.lookup ("UserTransaction");
					
				// Takes the first MBeanServer found. An empty list makes get(0) throw, and the
				// generic catch turns that into WorkEngineException.
				List mBeanServers = MBeanServerFactory.findMBeanServer (null);
				MBeanServer mBeanServer = (MBeanServer) mBeanServers.get (0);
				ObjectName objectName = new ObjectName ("jboss:service=TransactionManager");

				// The TransactionTimeout attribute of the jboss:service=TransactionManager MBean
				// is cast to Integer and unboxed into transactionTimeOut.
				Object timeout = mBeanServer.getAttribute (objectName,"TransactionTimeout");
				transactionTimeOut = (Integer) timeout;
	      	}

			catch(NamingException nne)
			{
				throw (new WorkEngineException ("Exception when initializing userTransaction "+nne));
			}
            catch (Exception me)
            {
                throw (new WorkEngineException ("Exception when initializing userTransaction "+me));
            }
    	}

	public static int getTransactionTimeOut ()
	{
		// Returns -1 until initUserTransaction has read the attribute.
		return transactionTimeOut; 
	}
			
	private static void lookUpWEService()
	{
		try
		{
			InitialContext ic = new InitialContext ();
			// A failure is only logged at SEVERE, which leaves workEngineService null.
			workEngineService = (WorkEngineServiceMBean) ic.lookup ("WorkEngineService");
		}
		catch (Exception excp)
		{
			out.log (Level.SEVERE, "",excp);
		}
	}
	public static WorkEngine getWorkEngine (String moduleName) throws WorkEngineException
	{
		// Relies on the lookup done once at class load; this handle has no lazy lookup.
		return workEngineService.getWorkEngine (moduleName);
	}
    
       public static Iterator getOut_Template_Vars(Long templateID)throws DataAccessException
           {
                   Table tb = Table.getTable("Out_Template_Vars");
           SelectQuery query = new SelectQueryImpl(tb);
           //(3---) Add Column 
           Column cc = Column.getColumn("Out_Template_Vars", "*");
           query.addSelectColumn(cc);
           Column c = Column.getColumn("Out_Template_Vars", "TEMPLATE_ID");
           // Takes a Long, so the ID goes into the criteria without boxing. The result is an
           // iterator over the Out_Template_Vars rows only.
           Criteria ct = new Criteria (c, templateID, 0);
           query.setCriteria(ct);
           try
           {
               DataObject bv = cachedPersistence.get(query);

               return bv.getRows("Out_Template_Vars");
           }
           catch (RemoteException rm)
           {
               throw new DataAccessException(rm);
           }

           }

}
