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
 * This class provides the persistence API
 * This is a utility class which contains the functions used to
 * interact with the persistence layer.
 */

public class PersistenceUtil
{
  private static Logger out = Logger.getLogger(PersistenceUtil.class.getName());
  
  /**
   * Persistence reference
   */
  private static PersistenceRemote cachedPersistence = null;
  
  /**
   * Handed out only through getCachedPersistenceNT(); the queries in this class all use
   * cachedPersistence.
   */
  private static PersistenceRemote cachedPersistenceNT = null;
  
  /**
   * Transaction reference
   */
  private static TransactionManager transactionManager = null;
  
  /**
   * Per-process counters keyed by scheduleID:templateID. Each counts the offsets already handed
   * out for one scheduled workflow. They live only in memory, so they start over in every JVM, and
   * unscheduleWorkFlow removes them.
   */
  private static Hashtable offsetTable = new Hashtable();
  
  /**
   * Only stored by setIsLocal and returned by isLocal(); nothing else in this class reads it.
   */
  private static boolean isLocal = true;
  
  /*
   * Holds the instance of ConfigurationRecord
   */
  private static ConfigurationRecord session = null;
  /**
   * Handed out only through getConfigurationRecordNT(); the methods here use session.
   */
  private static ConfigurationRecord sessionNT = null;
  
  /**
   * Both references are handed out only through their getters; no query in this class uses them.
   */
  private static PersistenceRemote persistenceLite = null;
  private static PersistenceRemote persistence = null;
  
  /**
   * Holds the instance of WorkEngineService
   */
  private static WorkEngineServiceMBean workEngineService;
  
  private static UserTransaction transAPI = null;
  
  /**
   * Stays -1 until initUserTransaction reads the TransactionTimeout attribute. Callers of
   * getTransactionTimeOut() must treat -1 as "not read".
   */
  private static int transactionTimeOut = -1;   /*  Default time out set to -1 . */
  
  /**
   * start-up initializing all required components
   */
  static
  {
    // The steps run in this order, each in its own try, so a failure does not skip the later
    // steps. The exception is only printed, so the class still loads with that reference null.
    // The getters below re-run their init when a field is null. The query methods read
    // cachedPersistence directly, so they depend on this block having set it. The
    // TransactionManager is not looked up here; getTransactionManager() does that on first use.
    try
    {
      initCachedPersistence();
    }
    catch(Exception io)
    {
      io.printStackTrace();
    }
    try
    {
      initCachedPersistenceNT();
    }
    catch(Exception io)
    {
      io.printStackTrace();
    }
    try
    {
      initPersistenceLite();
    }
    catch(Exception io)
    {
      io.printStackTrace();
    }
    try
    {
      initPersistence();
    }
    catch(Exception io)
    {
      io.printStackTrace();
    }
    try
    {
      initConfigurationRecord();
    }
    catch(Exception io)
    {
      io.printStackTrace();
    }
    try
    {
      initConfigurationRecordNT();
    }
    catch(Exception io)
    {
      io.printStackTrace();
    }
    // lookUpWEService catches its own errors.
    lookUpWEService();
    try
    {
      initUserTransaction();
    }
    catch(Exception io)
    {
      io.printStackTrace();
    }
  }
  /**
   * returns the ID of a Template. given its name which is unique
   * @param name the name of the template
   * @return long denoting the ID
   * @throws a DataAccessException in case of errors
   */
  public static long getIDByNameForTemplate(String name) throws DataAccessException
  {
    Table tb = new Table( "Templates" );
    //constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    //Selecting the columns
    Column cc = new Column("Templates","TEMPLATE_ID");
    query.addSelectColumn(cc);
    Column c = new Column ("Templates","NAME");
    Criteria ct = new Criteria(c,name,0);
    query.setCriteria(ct);
    // -1 is returned when no template has this name. With several matching rows, the last row read
    // wins.
    Long idLong = new Long(-1);
    try
    {
      DataObject bv = cachedPersistence.get(query);
      //Constructing the iterator
      Iterator it = bv.getRows("Templates");
      while(it.hasNext())
      {
        Row tempRow = (Row)it.next();
        idLong = (Long)tempRow.get("TEMPLATE_ID");
      }
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
    return idLong;
  }
  
  /**
   * returns the ID of a Task Template given its name which is unique
   * @param name the name of the TaskTempalte
   * @return long denoting the ID
   * @throws a DataAccessException in case of errors
   */
  public static long getIDByNameForTaskTemplate(String name) throws DataAccessException
  {
    Table tb = new Table( "Task_Templates" );
    SelectQuery query = new SelectQueryImpl(tb);
    //constructing the query
    Column cc = new Column("Task_Templates","TASK_TEMPLATE_ID");
    query.addSelectColumn(cc);
    String []baseTableColumns = {"TASK_TEMPLATE_ID"};
    String []refTableColumns = {"TEMPLATE_ID"};
    // A task template shares its ID with a row in Templates (TASK_TEMPLATE_ID = TEMPLATE_ID). That
    // is how the name filter on Templates reaches Task_Templates.
    Join jon = new Join("Task_Templates","Templates",baseTableColumns,refTableColumns,1);
    query.addJoin(jon);
    Column c = new Column ("Templates","NAME");
    Criteria ct = new Criteria(c,name,0);
    query.setCriteria(ct);
    // -1 is returned when no template has this name; otherwise the last row read wins.
    Long idLong = new Long(-1);
    try
    {
      DataObject bv = cachedPersistence.get(query);
      Iterator it = bv.getRows("Task_Templates");
      while(it.hasNext())
      {
        Row tempRow = (Row)it.next();
        idLong = (Long)tempRow.get("TASK_TEMPLATE_ID");
      }
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
    return idLong;
  }
  
  /**
   * returns the ID of a Workflow Template given its name which is unique
   * @param name the name of the WorkFlowTemplate
   * @return long denoting the ID
   * @throws a DataAccessException in case of errors
   */
  public static long getIDByNameForWFTemplate(String name)throws DataAccessException
  {
    Table tb = new Table( "Workflow_Templates" );
    SelectQuery query = new SelectQueryImpl(tb);
    //constructing the query
    Column cc = new Column("Workflow_Templates","*");
    query.addSelectColumn(cc);
    String [] baseTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] refTableColumns = {"TEMPLATE_ID"};
    // A workflow template shares its ID with a row in Templates (WORKFLOW_TEMPLATE_ID =
    // TEMPLATE_ID), so the NAME criteria below selects it.
    Join j = new Join("Workflow_Templates","Templates",baseTableColumns,refTableColumns,2);
    query.addJoin(j);
    Column c = new Column ("Templates","NAME");
    Criteria ct = new Criteria(c,name,0);
    query.setCriteria(ct);
    // -1 is returned when no template has this name; otherwise the last row read wins.
    Long idLong = new Long(-1);
    try
    {
      DataObject bv = cachedPersistence.get(query);
      Iterator it = bv.getRows("Workflow_Templates");
      while(it.hasNext())
      {
        Row tempRow = (Row)it.next();
        idLong = (Long)tempRow.get("WORKFLOW_TEMPLATE_ID");
      }
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
    return idLong;
  }
  /**
   * Returns the SCHEDULE_ID whose SCHEDULE_NAME equals the given name. It is -1 when there is no
   * match, and the last row read when there are several.
   */
  public static long getIDByNameForSchedule(String name)throws DataAccessException
  {
    Table tb = new Table("Schedule");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Schedule","SCHEDULE_ID");
    query.addSelectColumn(cc);
    Column c = new Column ("Schedule","SCHEDULE_NAME");
    Criteria ct = new Criteria(c,name,0);
    query.setCriteria(ct);
    Long idLong = new Long(-1);
    try
    {
      DataObject bv = cachedPersistence.get(query);
      Iterator it = bv.getRows("Schedule");
      while(it.hasNext())
      {
        Row tempRow = (Row)it.next();
        idLong = (Long)tempRow.get("SCHEDULE_ID");
      }
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
    return idLong;
  }
  
  /**
   * returns the Statement ID Sequence order information
   * This is use to return the Statement Sequence order information
   * for a WorkFlow Template.
   * @param wfTemplateID the WorkFlow Template ID
   * @return a DataObject containing tuples of the Workflow_Statements table
   * which contains the Sequence Order Information.
   */
  public static DataObject getWorkFlowStatements(Long wfTemplateID)throws DataAccessException
  {
    Table tb = new Table("Workflow_Statements");
    SelectQuery query = new SelectQueryImpl(tb);
    //Constructing the query
    Column cc = new Column("Workflow_Statements","*");
    query.addSelectColumn(cc);
    Column ctColumn = new Column("Workflow_Statements","WORKFLOW_TEMPLATE_ID");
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
  
  public static DataObject getStatements(Long [] statementIDs) throws DataAccessException
  {
    Table tb = new Table("Statements");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Statements","*");
    query.addSelectColumn(cc);
    Column ctColumn = new Column("Statements","STATEMENT_ID");
    Criteria ct = new Criteria(ctColumn,statementIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject statements = cachedPersistence.get(query);
      return statements;
    }
    catch(RemoteException re)
    {
      throw new DataAccessException(re);
    }
  }
  
  /**
   * gets the template variables
   * This Method returns the template variables of a particular template
   * @exception a DataAccessException in case of errors
   * @param templateID the ID of the Template for which the variables are required
   * @return Iterator containing tuples of the Template_Variables table
   */
  public static Iterator getTemplateVariables(long templateID) throws DataAccessException
  {
    Table tb = new Table("Template_Variables");
    //Constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Template_Variables","*");
    query.addSelectColumn(cc);
    //constructing the criteria
    Column c = new Column("Template_Variables","TEMPLATE_ID");
    Criteria ct = new Criteria(c,new Long(templateID),0);
    query.setCriteria(ct);
    try
    {
      DataObject bv = cachedPersistence.get(query);
      return bv.getRows("Template_Variables");
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
  }
  
  /**
   * gets the WorkFlow Template Information
   * This method returns all the WorkFlow templates
   * which are managed by the given WorkEngine
   * @param workEngineName gets the workFlowTemplates corresponding to the given WE
   * @return the collection of WorkFlow Templates
   */
  public static DataObject getAllWorkFlowTemplates(String workEngineName)throws DataAccessException
  {
    Table tb = new Table("Workflow_Templates");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Workflow_Templates","*");
    query.addSelectColumn(cc);
    //constructing the query
    String []baseTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] refTableColumns = {"WORKFLOW_UNIT_ID"};
    // Workflow templates are joined to Workflow_Unit by WORKFLOW_TEMPLATE_ID = WORKFLOW_UNIT_ID.
    // The query itself has no criteria; the only narrowing is the owner module name passed through
    // SegmentationParameters.
    Join jon = new Join("Workflow_Templates","Workflow_Unit",baseTableColumns,refTableColumns,2);
    query.addJoin(jon);
    try
    {
      SegmentationParameters seg = new SegmentationParameters();
      seg.setOwnerModuleName(workEngineName);
      // This reads through the ConfigurationRecord session rather than cachedPersistence, which is
      // why CISException is caught as well.
      DataObject wfTemplates = session.getRecord(seg,query);
      return wfTemplates;
    }
    catch(CISException cis)
    {
      throw new DataAccessException(cis);
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
  }
  
  /**
   * gets the System Variables
   * This method returns all the System Variables
   * which are available to a given Template
   * @param templateName the name of the Template
   * @return DataObject containing the tuples of the System Variables
   * @throws a DataAccessException in case of errors
   */
  public static DataObject getSystemVariables(String templateName) throws DataAccessException
  {
    Table tb = new Table("Templates");
    SelectQuery query = new SelectQueryImpl(tb);
    // All three joins hang off Templates.TEMPLATE_ID. The select column names no table, unlike the
    // single-table queries, so the selection is not bound to Templates alone.
    Column cc = new Column(null,"*");
    query.addSelectColumn(cc);
    //constructing the query
    String []baseTableColumns = {"TEMPLATE_ID"};
    String []refTableColumns = {"TEMPLATE_ID"};
    String []refTableColumns1 = {"TEMPLATE_ID"};
    String []refTableColumns2 = {"TEMPLATE_ID"};
    Join join1 = new Join("Templates","Template_Data",baseTableColumns,refTableColumns,1);
    Join join2 = new Join("Templates","Template_Variables",baseTableColumns,refTableColumns1,1);
    Join join3 = new Join("Templates","Template_Constants",baseTableColumns,refTableColumns2,1);
    query.addJoin(join1);
    query.addJoin(join2);
    query.addJoin(join3);
    Column critCol = new Column("Templates","NAME");
    Criteria ct = new Criteria(critCol,templateName,0);
    query.setCriteria(ct);
    try
    {
      DataObject retObject = cachedPersistence.get(query);
      return retObject;
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
  }
  /**
   * gets the template variables
   * This Method returns the template variables of a set of templates
   * @exception a DataAccessException in case of errors
   * @param tempIDs the IDs of the Templates for which the variables are required
   * @return Iterator containing tuples of the Template_Variables table
   */
  public static Iterator getTemplateVariablesForList(Long [] tempIDs) throws DataAccessException
  {
    Table tb = new Table("Template_Variables");
    //Constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Template_Variables","*");
    query.addSelectColumn(cc);
    //constructing the criteria
    Column c = new Column("Template_Variables","TEMPLATE_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject tempVarList = cachedPersistence.get(query);
      return tempVarList.getRows("Template_Variables");
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
  }
  
  /**
   * gets the Task Templates
   * This Method returns the Task Templates of a Particular WorkFlow Template
   * @param wfTemplateID the ID of the WorkFlow Template
   * @return DataObject containing tuples of the TaskTemplate table
   * @throws a DataAccessException in case of errors
   */
  public static DataObject getTaskTemplateList(long wfTemplateID) throws DataAccessException
  {
    Table tb = new Table("Task_Templates");
    //Constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Task_Templates","*");
    query.addSelectColumn(cc);
    //Constructing the criteria
    Column c = new Column("Task_Templates","WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(c,new Long(wfTemplateID),0);
    query.setCriteria(ct);
    try
    {
      DataObject taskTemplate = cachedPersistence.get(query);
      return taskTemplate;
    }
    catch (RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
  }
  /**
   * gets the TaskInput
   * This Method returns the task input corresponding to an InstanceID,which is one of the attributes of the
   * task table.
   * @param id   unique identifier of the task
   * @return DataObject containing tuples of the TaskInput table
   * @throws a DataAccess Exception in case of errors
   */
  
  public static DataObject getTaskInput(long id) throws DataAccessException
  {
    /** constructing the query
     */
    Column co2 = new Column("Task_Input","INSTANCE_ID");
    Criteria ct = new Criteria(co2,new Long(id),0);
    List tableList = new Vector();
    tableList.add("Task_Input_Pers");
    try
    {
      DataObject taskInput = cachedPersistence.getForPersonalities(tableList,tableList,ct);
      return taskInput;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * gets the TaskConf Info
   * This Method returns the task configuration information corresponding
   * to the task template id.
   * @param tempIDs ID's of the tasks
   * @return DataObject containing the tuples from the TaskConf Table
   * @throws DataAccessException in case of errors
   */
  
  public static DataObject getTaskConf(Long [] tempIDs) throws DataAccessException
  {
    Column co2 = new Column("Task_Conf","TASK_TEMPLATE_ID");
    Criteria ct = new Criteria(co2,tempIDs,8);
    List tableList = new Vector();
    tableList.add("TaskConf_Pers");
    try
    {
      DataObject taskConf = cachedPersistence.getForPersonalities(tableList,tableList,ct);
      return taskConf;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * gets the WorkFlow_Pers
   * This method return the WorkFlow Template details corresponding
   * to a set of Template ID's
   * @param tempIDs the ID's of the different Template Ids.
   * @return A DataObject containing the tuples of the Workflow Templates.
   * @throws DataAccessException in case of errors.
   */
  public static DataObject getWorkFlow_Pers(Long [] tempIDs) throws DataAccessException
  {
    /**
     * Constructing the criteria and fetching the tuples
     * from the WorkFlow_Pers Entity Personality.
     */
    Column co2 = new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(co2,tempIDs,8);
    try
    {
      DataObject workFlowIDRelated = cachedPersistence.getForPersonality("WorkFlow_Pers",ct);
      return workFlowIDRelated;
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * gets the WF Units
   * This method is used to return the workFlow Unit information for a given set of
   * Workflow Units.
   * @param wfUnitIDs ID's of the WorkFlow Units.
   * @return A DataObject containing tuples from the Work Flow Unit Entity.
   * @throws DataAccessException in case of errors.
   */
  public static DataObject getWorkFlowUnits_Pers(Long [] wfUnitIDs) throws DataAccessException
  {
    /**
     * Constructing the query and fetching the tuples
     */
    Column co2 = new Column("Workflow_Unit","WORKFLOW_UNIT_ID");
    Criteria ct = new Criteria(co2,wfUnitIDs,8);
    try
    {
      DataObject workFlowUnitRelated = cachedPersistence.getForPersonality("WorkFlowUnit_Pers",ct);
      return workFlowUnitRelated;
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * gets the Task Template
   * This method is used to get the Task Template details
   * for a specified Workflow Template ID.
   * @param wfTemplateID the id of the Workflow Template.
   * @return A DataObject Containing the tuples.
   * @throws a DataAccessException in case of errors.
   */
  public static DataObject getTaskTemplate_Pers(long wfTemplateID) throws DataAccessException
  {
    /*
     * Fetching the tuple from the TaskTemplate Entity
     * Constructing the query and criteria
     */
    Column c = new Column("Task_Templates","WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(c,new Long(wfTemplateID),0);
    try
    {
      // Two personalities are read with the same criteria and merged into a fresh DataObject. The
      // caller gets one object holding both results.
      DataObject taskTemplateIDRelated = cachedPersistence.getForPersonality("TaskTemplate_Pers",ct);
      DataObject taskTemplateIDRelated1 = cachedPersistence.getForPersonality("TaskTemplate_Pers1",ct);
      /**
       * Merging the DataObjects and then returning the result.
       */
      DataObject resultObject = cachedPersistence.constructDataObject();
      resultObject.merge(taskTemplateIDRelated);
      resultObject.merge(taskTemplateIDRelated1);
      return resultObject;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * gets the DataObject Variable Related Table This Method is used to return
   * the Related tables for Data Object Variables.
   * @param templateID Id of the Template.
   * @return DataObject containing tuples of the DataObject Variable Related Tables.
   * @throws a DataAccessException in case of errors.
   **/
  public static DataObject getDataObjVarTables_Pers(long templateID) throws DataAccessException
  {
    Column c =new Column("DataObj_Var_Tables","TEMPLATE_ID");
    Criteria ct = new Criteria(c,new Long(templateID),0);
    // This uses the static DataAccess API rather than cachedPersistence. There is no
    // RemoteException to wrap, and a DataAccessException passes straight through.
    DataObject dataObjVarTablesRelated = DataAccess.getForPersonality("DataObj_Var_Tables_Pers",ct);
    return dataObjVarTablesRelated;
  }
  
  /**
   * gets the Mail Server Details. This method is used to get the Mail Server
   * details for a given set of Mail Server ID's.
   * @param serverIDList the ID of the Mail Server.
   * @return DataObject contaning the Mail Server tuples.
   * @throw a DataAccessException in case of errors.
   */
  public static DataObject getMailServerDetails(Long [] serverIDList) throws DataAccessException
  {
    Table tb = new Table ("Mail_Server");
    //constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Mail_Server","*");
    query.addSelectColumn(cc);
    //constructing the criteria
    Column c = new Column("Mail_Server","SERVER_ID");
    Criteria ct = new Criteria (c,serverIDList,8);
    query.setCriteria(ct);
    try
    {
      DataObject mailServer = cachedPersistence.get(query);
      return mailServer;
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * gets the Attachment Details. This method is used to get the Attachment
   * details for a given set of Attachment ID's.
   * @param attachmentIDList the ID of the Attachment.
   * @return DataObject contaning the Attachment tuples.
   * @throw a DataAccessException in case of errors.
   */
  public static DataObject getAttachmentDetails(Long [] attachmentIDList) throws DataAccessException
  {
    Table tb = new Table("Attachment");
    //Constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Attachment","*");
    query.addSelectColumn(cc);
    //constructing the criteria
    Column c = new Column ("Attachment","ATTACHMENT_ID");
    Criteria ct = new Criteria (c,attachmentIDList,8);
    query.setCriteria(ct);
    try
    {
      DataObject attachmentObject = cachedPersistence.get(query);
      return attachmentObject;
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * gets the Meta Data Details. This method is used to get the Meta Data
   * details for a given set of ID's.
   * @param metaIDList the ID of the Meta Data.
   * @return DataObject contaning the MetaData tuples.
   * @throw a DataAccessException in case of errors.
   */
  public static DataObject getMetaDataDetails(Long [] metaIDList) throws DataAccessException
  {
    //constructing the criteria
    Column c = new Column("WE_Table_Details","TABLE_DEF_ID");
    Criteria ct = new Criteria (c,metaIDList,8);
    try
    {
      DataObject metaData = cachedPersistence.getForPersonality("MetaData_Pers",ct);
      return metaData;
    }
    catch (Exception eo)
    {
      throw new DataAccessException(eo);
    }
  }
  /**
   * gets the Meta Data Column Details. This method is used to get the Meta Data Details
   * for a given Column.
   * @param columnIDList the ID of the Column.
   * @return DataObject contaning the MetaData Column tuples.
   * @throw a DataAccessException in case of errors.
   */
  public static DataObject getMetaDataColumnDetails(Long [] columnIDList)throws DataAccessException
  {
    //constructing the query
    Column c = new Column("WE_Column_Details","COLUMN_DEF_ID");
    Criteria ct = new Criteria(c,columnIDList,8);
    try
    {
      DataObject columnData = cachedPersistence.getForPersonality("ColumnData_Pers",ct);
      return columnData;
    }
    catch(Exception pa)
    {
      throw new DataAccessException(pa);
    }
  }
  /**
   * gets the Meta Data Constraint Details. This method is used to get the constraint
   * definitions for a given set of Tables.
   * @param tableIDList the ID of the Table.
   * @return DataObject contaning the constraint tuples.
   * @throw a DataAccessException in case of errors.
   */
  public static DataObject getMetaDataConstraintDetails(Long [] tableIDList)throws DataAccessException
  {
    Column c = new Column("WE_Const_Definition","TABLE_DEF_ID");
    Criteria ct = new Criteria(c,tableIDList,8);
    try
    {
      DataObject constraintData = cachedPersistence.getForPersonality("Constraint_Pers",ct);
      return constraintData;
    }
    catch(Exception pa)
    {
      throw new DataAccessException(pa);
    }
  }
  /**
   * gets the Message Details. This method is used to get the Message
   * details for a given set of Message ID's.
   * @param messageIDList the ID of the Message.
   * @return DataObject contaning the Message tuples.
   * @throw a DataAccessException in case of errors.
   */
  public static DataObject getMessageDetails(Long [] messageIDList) throws DataAccessException
  {
    Table tb = new Table("Email_Message");
    //Constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Email_Message","*");
    query.addSelectColumn(cc);
    //constructing the criteria
    Column c = new Column("Email_Message","MESSAGE_ID");
    Criteria ct = new Criteria(c,messageIDList,8);
    query.setCriteria(ct);
    try
    {
      DataObject message = cachedPersistence.get(query);
      return message;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * gets the Rules_Pers
   * This Method returns the rules information related to
   * the WorkFlow Template ID
   * @param wfTemplateID the ID of the WorkFlow Template
   * @return DataObject contains the tuples of the Rules Table.
   * @throws DataAccessExcpetion in case of errors
   */
  
  public static DataObject getRules_Pers(Long wfTemplateID) throws DataAccessException
  {
    Column co2 = new Column("Rules","WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(co2,wfTemplateID,0);
    try
    {
      DataObject ruleRelated = cachedPersistence.getForPersonality("Rule_Pers",ct);
      return ruleRelated;
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * This method is used to get the Boolean Expression Related details from the Database.
   * @param tempIDs Specifies the Ids for which the details are needed.
   * @return A DataObject containing the tuples
   * @throws DataAccessException in case of errors.
   */
  public static DataObject getBooleanExp_Pers(Long [] tempIDs) throws DataAccessException
  {
    Column co2 = new Column("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
    Criteria ct = new Criteria(co2,tempIDs,8);
    try
    {
      DataObject booleanExpIDRelated = cachedPersistence.getForPersonality("BooleanExpressions_Pers",ct);
      return booleanExpIDRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getNumericExp_Pers(Long [] numIDs) throws DataAccessException
  {
    Column co3 = new Column("Numeric_Expressions","NUMERIC_EXPRESSION_ID");
    Criteria ct = new Criteria(co3,numIDs,8);
    try
    {
      DataObject numericExpIDRelated = cachedPersistence.getForPersonality("NumericExpressions_Pers",ct);
      return numericExpIDRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getStringExp_Pers(Long [] stringIDs) throws DataAccessException
  {
    Column co4 = new Column("String_Expressions","STRING_EXPRESSION_ID");
    Criteria ct = new Criteria(co4,stringIDs,8);
    try
    {
      DataObject stringExpIDRelated = cachedPersistence.getForPersonality("StringExpressions_Pers",ct);
      return stringExpIDRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getDateExp_Pers(Long [] timeExpIDs) throws DataAccessException
  {
    Column co = new Column("Time_Expressions","TIME_EXPRESSION_ID");
    Criteria ct = new Criteria(co,timeExpIDs,8);
    try
    {
      DataObject timeExpIDRelated = cachedPersistence.getForPersonality("TimeExpressions_Pers",ct);
      return timeExpIDRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getRelVar_Pers(Long [] relVarIDs) throws DataAccessException
  {
    Column co5 = new Column("Relvars","RELVAR_ID");
    Criteria ct = new Criteria(co5,relVarIDs,8);
    try
    {
      DataObject relVarIDRelated = cachedPersistence.getForPersonality("RelVars_Pers",ct);
      return relVarIDRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getViews_Pers(Long [] relVarIDs)throws DataAccessException
  {
    Column co5 = new Column("Views","VIEW_ID");
    Criteria ct = new Criteria(co5,relVarIDs,8);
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
   * gets the Expressions_Pers
   * This Method returns the Expressions information related to
   * the Expression ID
   * @param tempIDs the ID of the Expression
   * @return DataObject contains the tuples of the Expressions Table.
   * @throws DataAccessExcpetion in case of errors
   */
  public static DataObject getExpression_pers(Long [] tempIDs) throws DataAccessException
  {
    Column co2 = new Column("Expressions","EXPRESSION_ID");
    Criteria ct = new Criteria(co2,tempIDs,8);
    try{
      DataObject booleanExpIDRelated = cachedPersistence.getForPersonality("Expressions_pers",ct);
      return booleanExpIDRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getPatternExpression_Pers(Long [] patternExprIDs)throws DataAccessException
  {
    Column co2 = new Column("Pattern_Expressions","PATTERN_EXPR_ID");
    Criteria ct = new Criteria(co2,patternExprIDs,8);
    try
    {
      DataObject patternExprRelated = cachedPersistence.getForPersonality("Pattern_Expr_Pers",ct);
      return patternExprRelated;
    }
    catch(RemoteException io)
    {
      throw new DataAccessException(io);
    }
  }
  public static DataObject getParentClass_Pers(Long [] parentClassIDs)throws DataAccessException
  {
    Column co2 = new Column("Parent_Class_Expr","PARENT_EXPR_ID");
    Criteria ct = new Criteria(co2,parentClassIDs,8);
    try{
      DataObject parentClassRelated = cachedPersistence.getForPersonality("Parent_Class_Expression_Pers",ct);
      return parentClassRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getCharachterClass_Pers(Long [] charClassExpIDList)throws DataAccessException
  {
    Column co2 = new Column("Char_Class_Expr","CHAR_CLASS_EXPR_ID");
    Criteria ct = new Criteria(co2,charClassExpIDList,8);
    try{
      DataObject charClassRelated = cachedPersistence.getForPersonality("CharClass_Expression_Pers",ct);
      return charClassRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getUserDefinedCharClass_Pers(Long [] userDefCharClassIDList) throws DataAccessException
  {
    Column co2 = new Column("User_Def_Char_Class","CHAR_CLASS_EXPR_ID");
    Criteria ct = new Criteria(co2,userDefCharClassIDList,8);
    try
    {
      DataObject userDefClassRelated = cachedPersistence.getForPersonality("UserDefinedChar_Class_Pers",ct);
      return userDefClassRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
    
  }
  public static DataObject getUserDefinedCharClassExpr_Pers(Long [] userDefCharClassIDList) throws DataAccessException
  {
    Column co2 = new Column("Udef_Char_Cls_Expr","CHAR_CLASS_EXPR_ID");
    Criteria ct = new Criteria(co2,userDefCharClassIDList,8);
    try
    {
      DataObject userDefClassRelated = cachedPersistence.getForPersonality("UserDefinedCharClass_Expr_Pers",ct);
      return userDefClassRelated;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
    
  }
  public static DataObject getAllPointerRelatedConfiguration() throws DataAccessException
  {
    Table tb = new Table ("Fk_Pointers");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column(null,"*");
    query.addSelectColumn(cc);
    //constructing the Join
    String [] baseTableColumns = {"POINTER_ID"};
    String [] refTableColumns = {"POINTER_ID"};
    Join jon = new Join ("Fk_Pointers","Pointer_Fk_Attributes",baseTableColumns,refTableColumns,1);
    query.addJoin(jon);
    try
    {
      return cachedPersistence.get(query);
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getAllPathRelatedConfiguration() throws DataAccessException
  {
    List s = new ArrayList();
    s.add("Fk_Paths");
    s.add("Pointers_In_Path");
    Criteria ct = null;
    Table tb = new Table ("Fk_Paths");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column(null,"*");
    query.addSelectColumn(cc);
    //Constructing the Join
    String []baseTableColumns = {"PATH_ID"};
    String []refTableColumns = {"PATH_ID"};
    Join jon = new Join("Fk_Paths","Pointers_In_Path",baseTableColumns,refTableColumns,1);
    query.addJoin(jon);
    try
    {
      return cachedPersistence.get(query);
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * Gets the Rules for the given rule IDs
   * @param tempIDs the rule IDs
   * @return Iterator containing tuples of the Rules table
   * @throws a DataAccessException in case of errors
   */
  
  public static Iterator getRulesForList(Long [] tempIDs) throws DataAccessException
  {
    Table tb = new Table("Rules");
    //Constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Rules","*");
    query.addSelectColumn(cc);
    //Constructing the criteria
    Column c = new Column("Rules","RULE_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject rules = cachedPersistence.get(query);
      return rules.getRows("Rules");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * Gets the boolean expressions with terms for the given boolean expression IDs
   * @param tempIDs the IDs of the boolean expressions
   * @return an iterator containing tuples of the Bool_Expr_With_Terms table
   * @throws a DataAccessException in case of errors
   */
  
  public static Iterator getComExpWithTerms(Long [] tempIDs) throws DataAccessException
  {
    Table tb = new Table("Bool_Expr_With_Terms");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Bool_Expr_With_Terms","*");
    query.addSelectColumn(cc);
    Column c = new Column("Bool_Expr_With_Terms","BOOLEAN_EXPRESSION_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject rbt = cachedPersistence.get(query);
      return rbt.getRows("Bool_Expr_With_Terms");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  public static Iterator getExpToCombine(Long [] tempIDs) throws DataAccessException
  {
    Table tb = new Table("Bool_Expr_Terms");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Bool_Expr_Terms","*");
    query.addSelectColumn(cc);
    Column c = new Column("Bool_Expr_Terms","BOOLEAN_EXPRESSION_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject rbt = cachedPersistence.get(query);
      return rbt.getRows("Bool_Expr_Terms");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * There are no criteria, so the whole Bool_Expr_Terms table is read.
   */
  public static Iterator getAllExpToCombine() throws DataAccessException
  {
    Table tb = new Table("Bool_Expr_Terms");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Bool_Expr_Terms","*");
    query.addSelectColumn(cc);
    try
    {
      DataObject rbt = cachedPersistence.get(query);
      return rbt.getRows("Bool_Expr_Terms");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * There are no criteria, so the whole Bool_Composed_Expr table is read.
   */
  public static Iterator getAllComposedExp() throws DataAccessException
  {
    Table tb = new Table("Bool_Composed_Expr");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Bool_Composed_Expr","*");
    query.addSelectColumn(cc);
    try
    {
      DataObject rbt = cachedPersistence.get(query);
      return rbt.getRows("Bool_Composed_Expr");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static Iterator getRulesBeforeTasksForList(Long [] tempIDs) throws DataAccessException
  {
    Table tb = new Table("Rules_To_Statements");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Rules_To_Statements","*");
    query.addSelectColumn(cc);
    Column c = new Column("Rules_To_Statements","RULE_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject rbt = cachedPersistence.get(query);
      return rbt.getRows("Rules_To_Statements");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  public static Iterator getBooleanExpressionsList(Long [] tempIDs) throws DataAccessException
  {
    Table tb = new Table("Boolean_Expressions");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Boolean_Expressions","*");
    query.addSelectColumn(cc);
    Column c = new Column("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject bexp = cachedPersistence.get(query);
      return bexp.getRows("Boolean_Expressions");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static Iterator getExpressionComposedList(Long [] tempIDs) throws DataAccessException
  {
    Table tb = new Table("Bool_Composed_Expr");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Bool_Composed_Expr","*");
    query.addSelectColumn(cc);
    Column c = new Column("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject exco = cachedPersistence.get(query);
      return exco.getRows("Bool_Composed_Expr");
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static DataObject getExpressionsList(Long [] tempIDs)throws DataAccessException
  {
    Table tb = new Table("Expressions");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Expressions","*");
    query.addSelectColumn(cc);
    Column c = new Column("Expressions","EXPRESSION_ID");
    Criteria ct = new Criteria(c,tempIDs,8);
    query.setCriteria(ct);
    try
    {
      DataObject el = cachedPersistence.get(query);
      return el;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * Gets the rule corresponding to the ruleID
   * @param ruleID the ID of the rule in the Rules table
   * @return a DataObject containing the entry for the rule
   * @throws a DataAccessException in case of errors
   */
  
  public static DataObject getRule(long ruleID) throws DataAccessException
  {
    Table tb = new Table("Rules");
    SelectQuery query = new SelectQueryImpl(tb);
    //Constructing the query
    Column co1 = new Column("Rules","*");
    query.addSelectColumn(co1);
    Column co2 = new Column("Rules","RULE_ID");
    Criteria ct1 = new Criteria(co2,new Long(ruleID),0);
    query.setCriteria(ct1);
    try
    {
      DataObject rule = cachedPersistence.get(query);
      return rule;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * Gets the particular expression.
   * @param expressionid the ID of the expression in the Expressions table
   * @return the Row of the expression, or null if there is none
   * @throws a DataAccessException in case of errors
   */
  
  public static Row getExpression(long expressionid) throws DataAccessException
  {
    Table tb = new Table("Expressions");
    //constructing query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Expressions","*");
    query.addSelectColumn(cc);
    Column c = new Column("Expressions","EXPRESSION_ID");
    Long temp = new Long(expressionid);
    Criteria ct = new Criteria(c,temp,0);
    query.setCriteria(ct);
    try
    {
      DataObject exp = cachedPersistence.get(query);
      Row expression = null;
      Iterator it = exp.getRows("Expressions");
      /*
       *The following loop will fetch only one iteration since the
       * IN operator is not used.
       */
      while(it.hasNext())
      {
        expression = (Row)it.next();
      }
      // null when no Expressions row matches the ID.
      return expression;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
    
  }
  public static DataObject getExpressionComposed(long expressionid) throws DataAccessException
  {
    Table tb =  new Table("Bool_Composed_Expr");
    SelectQuery query = new SelectQueryImpl(tb);
    //Constructing the query
    Column cc = new Column("Bool_Composed_Expr","*");
    query.addSelectColumn(cc);
    Column c = new Column("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID");
    Long temp = new Long(expressionid);
    Criteria ct = new Criteria(c,temp,0);
    query.setCriteria(ct);
    try
    {
      DataObject exc = cachedPersistence.get(query);
      return exc;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  public static DataObject getBooleanExpression(long varID) throws DataAccessException
  {
    Table tb = new Table("Boolean_Expressions");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Boolean_Expressions","*");
    query.addSelectColumn(cc);
    Column c = new Column("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
    Long temp = new Long(varID);
    Criteria ct = new Criteria(c,temp,0);
    query.setCriteria(ct);
    try
    {
      DataObject be = cachedPersistence.get(query);
      return be;
      
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**Returns the scheduled workflow's corresponding to the given schedule name and workFlowTemplate name
   *@param scheduleName     : The name of the Schedule
   *@param workFlowName     : The name of the WorkFlowTemplate
   *@return  a DataObject which contains the scheduled WorkFlow's.
   *@throws an Exception in case of errors
   */
  public static DataObject getScheduledWorkFlow(String scheduleName,String workFlowName) throws Exception
  {
    long id = getIDByNameForSchedule(scheduleName);
    long id1 = getIDByNameForWFTemplate(workFlowName);
    // A name that matches nothing comes back as -1 and is queried as-is. Boxing to Long selects
    // the Long overload, which wraps RemoteException in DataAccessException.
    return getScheduledWorkFlow(new Long(id),new Long(id1));
  }
  public static DataObject getScheduledWorkFlow(long scheduleID,long workFlowID) throws DataAccessException , RemoteException
  {
    Table tb = new Table("Scheduled_WorkFlow");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Scheduled_WorkFlow","*");
    query.addSelectColumn(cc);
    /*
     *Constructing criteria.
     */
    Column schColumn = new Column("Scheduled_WorkFlow","SCHEDULE_ID");
    Criteria ct = new Criteria(schColumn,new Long(scheduleID),0);
    Column taskColumn = new Column("Scheduled_WorkFlow","WORKFLOW_TEMPLATE_ID");
    Criteria ct1 = new Criteria(taskColumn,new Long(workFlowID),0);
    /*
     * Combining the criteria
     */
    Criteria ct2 = ct.and(ct1);
    query.setCriteria(ct2);
    
    // There is no try here, so a RemoteException reaches the caller unwrapped, unlike the Long
    // overload below.
    DataObject schWorkFlow = cachedPersistence.get(query);
    
    return schWorkFlow;
  }
  
  public static DataObject checkAndAddScheduledWorkFlow(Long scheduleID,Long wfTemplateID,Integer rescheduleMode,Integer offset, Long weID) throws Exception
  {
    DataObject scheduledWorkFlow = getScheduledWorkFlow(scheduleID,wfTemplateID);
    // When a row already exists, it is returned unchanged, and rescheduleMode, offset and weID are
    // ignored.
    if(!scheduledWorkFlow.containsTable("Scheduled_WorkFlow")){
      scheduledWorkFlow = cachedPersistence.constructDataObject();
      Row scheduledWorkFlowRow = new Row("Scheduled_WorkFlow");
      scheduledWorkFlowRow.set("SCHEDULE_ID",scheduleID);
      scheduledWorkFlowRow.set("WORKFLOW_TEMPLATE_ID",wfTemplateID);
      scheduledWorkFlowRow.set("SCHEDULE_MODE",rescheduleMode);
      scheduledWorkFlowRow.set("OFFSET",offset);
      scheduledWorkFlowRow.set("WORKENGINE_ID",weID);
      scheduledWorkFlow.addRow(scheduledWorkFlowRow);
      // The caller receives the DataObject returned by add, not the one built above.
      scheduledWorkFlow = cachedPersistence.add(scheduledWorkFlow);
      
      
    }
    return scheduledWorkFlow;
  }
  public static void updateScheduledWorkFlow(DataObject scheduledWorkFlow) throws Exception
  {
    cachedPersistence.update(scheduledWorkFlow);
  }
  public static void unscheduleWorkFlow(Long scheduleID,Long workFlowTemplateID)throws Exception
  {
    // The row carries only the two key columns, so the delete targets the Scheduled_WorkFlow entry
    // for this schedule and template.
    Row row = new Row("Scheduled_WorkFlow");
    row.set("SCHEDULE_ID",scheduleID);
    row.set("WORKFLOW_TEMPLATE_ID",workFlowTemplateID);
    cachedPersistence.delete(row);
    String key = new StringBuffer().append(scheduleID).append(":").append(workFlowTemplateID).toString();
    // Dropping the counter means the next getOffsetForScheduledWorkFlow call for this pair returns
    // 0 again.
    offsetTable.remove(key);
  }
  
  public static DataObject getScheduledWorkFlow(Long scheduleID,Long workFlowID) throws DataAccessException
  {
    Table tb = new Table("Scheduled_WorkFlow");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Scheduled_WorkFlow","*");
    query.addSelectColumn(cc);
    /*
     *Constructing criteria.
     */
    Column schColumn = new Column("Scheduled_WorkFlow","SCHEDULE_ID");
    Criteria ct = new Criteria(schColumn,scheduleID,0);
    Column taskColumn = new Column("Scheduled_WorkFlow","WORKFLOW_TEMPLATE_ID");
    Criteria ct1 = new Criteria(taskColumn,workFlowID,0);
    /*
     * Combining the criteria
     */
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
   * Returns the offset for the next run of a scheduled workflow: the row's OFFSET
   * multiplied by the number of times this method was already called for the same
   * schedule and workflow template.
   */
  public static long getOffsetForScheduledWorkFlow(Row scheduledWorkFlow)throws Exception
  {
      // Worked example with OFFSET 30: the first call for a key returns 0 and stores 1, the second
      // returns 30 and stores 2, and the third returns 60. The product is computed in int and only
      // then widened to long, so a product past Integer.MAX_VALUE wraps before it is returned.
      int incrementFactor=0;
      Long schID = (Long)scheduledWorkFlow.get("SCHEDULE_ID");
      Long wfID = (Long)scheduledWorkFlow.get("WORKFLOW_TEMPLATE_ID");
      // OFFSET must hold a non-null Integer, and SCHEDULE_ID and WORKFLOW_TEMPLATE_ID must hold
      // Longs. Otherwise the call fails here, before the counter is touched.
      int offSet = ((Integer)scheduledWorkFlow.get("OFFSET")).intValue();
      // The key has the form scheduleID:templateID, for example 5:12. unscheduleWorkFlow builds
      // the same string to drop the counter, so both places must keep this format.
      String key = new StringBuffer().append(schID).append(":").append(wfID).toString();
      if(offsetTable.containsKey(key)){
          incrementFactor = ((Integer)offsetTable.get(key)).intValue();
          offsetTable.put(key,new Integer(incrementFactor + 1));
      }else{
          offsetTable.put(key,new Integer(1));
      }
      return (incrementFactor * offSet);
  }
     



  
  /**
   * adds the Scheduler
   * This Method is used to add the scheduler to the DataBase
   * before a WorkFlow can be schedule using the Scheduler
   * @param sch a DataObject(Row to be  more specific)containing the tuples from the Schedule table
   * @param seg the SegmentationParameters
   * @return long the ScheduleID
   * @throws an Exception in case of errors
   */
  public static long addSchedule(DataObject sch, SegmentationParameters seg ) throws Exception
  {
    long scheduleID = -1;
    try
    {
      // The Schedule ID is read back from the DataObject that addRecord returns. It stays -1 if
      // that DataObject holds no Schedule row, and with several rows the last one wins.
      DataObject dob = session.addRecord(seg,sch);
      Iterator it = dob.getRows("Schedule");
      while(it.hasNext())
      {
        Row tmpRow = (Row)it.next();
        scheduleID = ((Long)tmpRow.get("SCHEDULE_ID")).longValue();
      }
    }
    catch (CISException pe)
    {
      // A CISException becomes a plain Exception with a message. Any other exception is rethrown
      // unchanged.
      throw new Exception ("Error When adding Schedule ",pe);
    }
    catch(Exception pee)
    {
      throw pee;
    }
    return scheduleID;
  }
  /**
   * removes the Schedule
   * This Method is used to remove the Schedule
   * @param scheduleID the scheduleID which is unique
   * @throws an Exception in case of errors
   */
  
  public static void removeSchedule(long scheduleID) throws Exception
  {
    try
    {
      // Only the key column is set, so the delete targets the Schedule row with this ID.
      Row schRow = new Row ("Schedule");
      schRow.set("SCHEDULE_ID",new Long(scheduleID));
      if (schRow != null)
      {
        //actual Delete happens here
        cachedPersistence.delete(schRow);
      }
    }
    catch(Exception pe)
    {
      throw pe;
    }
  }
  /**
   * Update the Schedule information. The input DataObject
   * should contain only one Row in the Schedule Table
   * @param schedule the DataObject contains the only Row Containg the ScheduleID
   * and the New Schedule Information
   * @throws Exception in case of errors
   */
  
  public static void updateSchedule(DataObject schedule ) throws Exception
  {
    try
    {
      // This goes through the ConfigurationRecord session, while removeSchedule deletes through
      // cachedPersistence.
      session.updateRecord(schedule);
    }
    catch(Exception ee)
    {
      throw ee;
    }
  }
  /**
   * gets TaskTemplate
   * This method is to used to get the TaskTemplate Information
   * for the given TaskTemplateID
   * @param id the ID of the TaskTemplate
   * @return the DataObject containing the Task Template Info
   * @throws a DataAccessException in case of errors
   */
  public static DataObject getTaskTemplate(long id) throws DataAccessException
  {
    Table tb = new Table("Task_Templates");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column(null,"*");
    query.addSelectColumn(cc);
    //constructing the Join
    String [] baseTableColumns = {"TASK_TEMPLATE_ID"};
    String [] refTableColumns = {"TEMPLATE_ID"};
    // Task_Templates is joined to Templates on TASK_TEMPLATE_ID = TEMPLATE_ID, so the result also
    // carries the task template's Templates row.
    Join jon =new Join("Task_Templates","Templates",baseTableColumns,refTableColumns,2);
    query.addJoin(jon);
    //Constructing the criteria
    Column ccc = new Column("Task_Templates","TASK_TEMPLATE_ID");
    Long val = new Long (id);
    Criteria ct = new Criteria (ccc,val,0);
    query.setCriteria(ct);
    try
    {
      DataObject tt = cachedPersistence.get(query);
      return tt;
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  public static String getTemplateName(long id) throws DataAccessException
  {
    Table tb = new Table("Templates");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Templates","NAME");
    Column ccc = new Column("Templates","TEMPLATE_ID");
    List scList = new ArrayList();
    scList.add(cc);
    scList.add(ccc);
    query.addSelectColumns(scList);
    Column idColumn = new Column("Templates","TEMPLATE_ID");
    Criteria ct = new Criteria(idColumn,new Long(id),0);
    query.setCriteria(ct);
    try
    {
      DataObject tt = cachedPersistence.get(query);
      Row tempRow = tt.getFirstRow("Templates");
      return (String)(tempRow.get("NAME"));
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static String getTemplateName(Long templateID) throws Exception
  {
    Row row = new Row("Templates");
    row.set( "TEMPLATE_ID", templateID );
    // Looks the row up by its key values instead of building a query. The first Templates row of
    // the result supplies the name.
    DataObject dObj = cachedPersistence.get("Templates", row);
    row = dObj.getFirstRow("Templates");
    String wfName = (String)row.get("NAME");
    return wfName;
  }
  /**
   * gets the Template IDs of the Task Templates
   * that belong to a Concatenation Task Template
   * @param concTTID the ID of the concatenated TaskTemplate
   * @return Iterator containing the tuples of Concat_Task_List table, ordered by sequence number
   * @throws DataAccessException in case of errors
   */
  public static Iterator getConcatTaskTemplates(long concTTID) throws DataAccessException
  {
    Table tb = new Table("Concat_Task_List");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Concat_Task_List","*");
    query.addSelectColumn(cc);
    Column cc1 = new Column("Concat_Task_List","STATEMENT_ID");
    Long concTTid = new Long(concTTID);
    // The concatenated task template ID is matched against STATEMENT_ID.
    Criteria ct = new Criteria(cc1,concTTid,0);
    Column co3 = new Column("Concat_Task_List","SEQUENCE_NUMBER");
    // Rows are sorted on SEQUENCE_NUMBER so that the returned iterator follows the list order.
    SortColumn sCol = new SortColumn(co3,true);
    query.setCriteria(ct);
    query.addSortColumn(sCol);
    try
    {
      DataObject ctt = cachedPersistence.get(query);
      return ctt.getRows("Concat_Task_List");
    }
    catch (RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  /**
   * gets the Scheduler Info
   * This Method returns the Schedule information when the schedule ID is passed
   * @param id or the ID of the schedule
   * @return the DataObject containing the Schedule Info
   * @throws DataAccessException in case of errors
   */
  public static DataObject getSchedule (Long id) throws DataAccessException
  {
    Table tb = new Table("Schedule");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Schedule","*");
    query.addSelectColumn(cc);
    Column cc1 = new Column ("Schedule","SCHEDULE_ID");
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
  
  public static DataObject getSchedule(Long scheduleID, boolean deepFetch) throws Exception{
    
    // Returns null, not the shallow DataObject, when deepFetch is false or no Schedule row exists.
    DataObject schedule = getSchedule(scheduleID);
    DataObject returnSchedule = null;
    if ( deepFetch && schedule.containsTable( "Schedule" ) )
    {
      Row scheduleRow = schedule.getFirstRow( "Schedule" );
      returnSchedule = getScheduleObject( scheduleRow );
    }
    return returnSchedule;
  }
  
  // Returns the part of the schedule's personality held in the first schedule type table present.
  private static DataObject getScheduleObject( Row schRow ) throws Exception{
    // The types are checked in this order. The first type table present in the personality decides
    // what is returned, and null comes back when none is present.
    String[] array = new String[]{ "Periodic",
        "Calendar",
        "Composite" };
    DataObject newSch = cachedPersistence.getForPersonality( "Schedule_Pers", schRow );
    DataObject returnSchedule = null;
    for ( int i=0; i < array.length; i++ )
    {
      String tableName = array[i];
      if ( newSch.containsTable( tableName ) )
      {
        List t = new ArrayList();
        t.add( tableName );
        return newSch.getDataObject( t, schRow );
      }
    }
    return null;
  }
  
  
  
  
  
  /**
   * gets the WorkFlow Template
   * This Method gets the WorkFlow Template information
   * corresponding to the tuples of the Task_Templates table.
   * @param t DataObject containing the Tuples of the Task_Templates table
   * @return the DataObject containing the Tuples of the WorkFlow Template
   * @throws a DataAccessExcpetion in case of errors
   */
  public static DataObject getWFTemplate(DataObject t) throws DataAccessException
  {
    // First get the task template id to get the WorkflowTemplate ID
    long templateID = -1;
    long wfTemplateID = -1;
    // Only the last Task_Templates row is kept. With no rows, both IDs stay -1 and the query below
    // runs with -1.
    Iterator it = t.getRows("Task_Templates");
    while(it.hasNext())
    {
      Row taskTemplateRow = (Row)it.next();
      templateID = ((Long)taskTemplateRow.get("TASK_TEMPLATE_ID")).longValue();
      wfTemplateID = ((Long)taskTemplateRow.get("WORKFLOW_TEMPLATE_ID")).longValue();
      out.log(Level.INFO, "The Template and WorkFlowID's are  {0}  {1}", new Object[]{ new Long(templateID), new Long(wfTemplateID)});
    }
    Table tb = new Table("Workflow_Templates");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column(null,"*");
    query.addSelectColumn(cc);
    //constructing the Joins
    String [] baseTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] refTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] baseTableColumns1 = {"WORKFLOW_TEMPLATE_ID"};
    String [] refTableColumns1 = {"TEMPLATE_ID"};
    Join jon = new Join("Workflow_Templates","Task_Templates",baseTableColumns,refTableColumns,2);
    // Workflow_Templates is joined to Task_Templates on WORKFLOW_TEMPLATE_ID, and to Templates on
    // WORKFLOW_TEMPLATE_ID = TEMPLATE_ID. The result therefore also holds the workflow's Templates
    // row.
    Join jon1 = new Join("Workflow_Templates","Templates",baseTableColumns1,refTableColumns1,2);
    query.addJoin(jon);
    query.addJoin(jon1);
    
    //Constructing the criteria
    Long name = new Long(wfTemplateID);
    Column c = new Column("Task_Templates","WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(c,name,0);
    Column ccc = new Column("Task_Templates","TASK_TEMPLATE_ID");
    Long val = new Long(templateID);
    Criteria ct1 = new Criteria(ccc,val,0);
    //Combining the criteria
    Criteria ct2 = ct1.and(ct);
    query.setCriteria(ct2);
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
   * gets the WFTemplate
   * This Method Provides the Information about a WorkFlow Template.
   * @param wfTemplateID ID of the WFTemplate
   * @return a DataObject containing the WFTemplate tuples.
   */
  public static DataObject getWFTemplateForID(long wfTemplateID) throws DataAccessException
  {
    Table tb = new Table("Workflow_Templates");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Workflow_Templates","*");
    query.addSelectColumn(cc);
    Column c = new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID");
    Criteria ct = new Criteria(c,new Long(wfTemplateID),0);
    query.setCriteria(ct);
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
   * gets the Task Input details
   * This method returns the Task Input variables
   * Corresponding to every Task Instance in a particular WorkFlow Instance
   * @param scheduleName unique identifier of the schedule
   * @param workFlowTemplateName unique name of the WorkFlow Template.
   * @return a DataObject containting the Task Input details
   * @throws a DataAccessException in case of errors
   */
  public static DataObject getAllTaskInput(String scheduleName,String workFlowTemplateName) throws DataAccessException
  {
    long id = getIDByNameForSchedule(scheduleName);
    long id1 = getIDByNameForWFTemplate(workFlowTemplateName);
    // A schedule or template name that matches nothing is passed on as -1.
    return getAllTaskInput(id,id1);
  }
  public static DataObject getAllTaskInput(long scheduleID,long wfTemplateID) throws DataAccessException
  {
    Table tb = new Table("Task_Input");
    SelectQuery query = new SelectQueryImpl(tb);
    Column co1 = new Column("Task_Input","*");
    query.addSelectColumn(co1);
    // Constructing the Constraints.
    Column co2 = new Column("Task_Input","SCHEDULE_ID");
    Column co3 = new Column("Task_Input","WORKFLOW_TEMPLATE_ID");
    Criteria ct1 = new Criteria(co2,new Long(scheduleID),0);
    Criteria ct2 = new Criteria(co3,new Long(wfTemplateID),0);
    Criteria ctComp = ct1.and(ct2);
    query.setCriteria(ctComp);
    try
    {
      DataObject taskInput  = cachedPersistence.get(query);
      // Stays null when no Task_Input row matches, so callers get null rather than an empty
      // DataObject.
      DataObject taskInputDeep = null;
      
      Iterator itr = taskInput.getRows("Task_Input");
      while(itr.hasNext())
      {
        Row row = (Row)itr.next();
        Long taskInstID = (Long)row.get("INSTANCE_ID");
        // Runs one personality fetch per task instance. The first result becomes the accumulator,
        // and later non-null results are merged into it.
        DataObject tempDO = getTaskInput(taskInstID.longValue());
        if(taskInputDeep == null)
        {
          taskInputDeep = tempDO;
        }
        else
        {
          if(tempDO != null)
          {
            taskInputDeep.merge(tempDO);
          }
        }
      }
      return taskInputDeep;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * gets the Schedule
   * This Method is used to get All the available Schedules
   * @return a DataObject containing Schedule Information
   * @throws a DataAccessException in case of errors
   */
  public static DataObject getAllSchedules() throws DataAccessException
  {
    List tableList = new Vector();
    tableList.add("Schedule_Pers");
    Column co1 = new Column("Schedule","SCHEDULE_ID");
    
    Criteria ct = new Criteria(co1,new Long(0),5);
    
    try
    {
      DataObject retObject = cachedPersistence.getForPersonalities(tableList,tableList,ct);
      return retObject;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  public static DataObject getWorkEngineConfig(String workEngineName) throws DataAccessException
  {
    Table tb = new Table("WorkEngine_Config");
    SelectQuery query = new SelectQueryImpl(tb);
    Column co1 = new Column("WorkEngine_Config","*");
    query.addSelectColumn(co1);
    //Constructing the criteria
    Column co2 = new Column("WorkEngine_Config","MODULE_NAME");
    Criteria ct = new Criteria(co2,workEngineName,0);
    query.setCriteria(ct);
    try
    {
      DataObject config = cachedPersistence.get(query);
      return config;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  
  /**
   * Same lookup as the String overload, but keyed on MODULE_ID instead of MODULE_NAME.
   */
  public static DataObject getWorkEngineConfig(Long workEngineID) throws DataAccessException
  {
    Table tb = new Table("WorkEngine_Config");
    SelectQuery query = new SelectQueryImpl(tb);
    Column co1 = new Column("WorkEngine_Config","*");
    query.addSelectColumn(co1);
    //Constructing the criteria
    Column co2 = new Column("WorkEngine_Config","MODULE_ID");
    Criteria ct = new Criteria(co2,workEngineID,0);
    query.setCriteria(ct);
    try
    {
      DataObject config = cachedPersistence.get(query);
      return config;
    }
    catch(RemoteException rme)
    {
      throw new DataAccessException(rme);
    }
  }
  public static String getModuleName(Long workEngineID)throws DataAccessException
  {
    DataObject moduleDO = getWorkEngineConfig(workEngineID);
    Row row = moduleDO.getRow("WorkEngine_Config");
    // null when the module has no WorkEngine_Config row.
    if(row == null)
      return null;
    String moduleName = (String)row.get("MODULE_NAME");
    return moduleName;
  }
  public static Long getModuleID(String workEngineName)throws DataAccessException
  {
    DataObject moduleDO = getWorkEngineConfig(workEngineName);
    Row row = moduleDO.getRow("WorkEngine_Config");
    // null when no WorkEngine_Config row has this module name.
    if(row == null)
      return null;
    Long moduleID = (Long)row.get("MODULE_ID");
    return moduleID;
  }
  public static Row getWorkEngineConfigRow(String workEngineName) throws DataAccessException
  {
    DataObject moduleDO = getWorkEngineConfig(workEngineName);
    // May be null when no WorkEngine_Config row has this module name.
    Row row = moduleDO.getRow("WorkEngine_Config");
    return row;
  }
  /**
   * generates the IDs for the workflow template related tables
   * The table name is not used; the ID is taken from the RandomNumberGenerator.
   * @param tableName the name of the table
   * @return long as the generated value
   */
  public static long getGeneratedID(String tableName)
  {
    
    long expectedVal = RandomNumberGenerator.getNextRandomNumber();
    return expectedVal;
  }
  /**
   * This method is used to get all the WorkFlow Templates corresponding to a type.
   * @param type The type of the WorkFlow.
   * @return DataObject containing the workFlow Templates
   * @throws DataAccessException in case of errors.
   */
  public static DataObject getWorkFlowTemplatesByType(String type)throws DataAccessException,RemoteException
  {
    Table tb = new Table("Workflow_Templates");
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column(null,"*");
    query.addSelectColumn(cc);
    //Constructing the Joins
    String baseTableName = "Workflow_Templates";
    String referenceTableName = "WorkFlow_Type";
    String baseTableName1 = "Workflow_Templates";
    String referenceTableName1 = "Templates";
    String []baseTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    String []referenceTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    String [] baseTableColumns1 = {"WORKFLOW_TEMPLATE_ID"};
    String [] referenceTableColumns1 = {"TEMPLATE_ID"};
    Join join = new Join(baseTableName,referenceTableName,baseTableColumns,referenceTableColumns,1);
    Join join1 = new Join (baseTableName1,referenceTableName1,baseTableColumns1,referenceTableColumns1,1);
    query.addJoin(join);
    query.addJoin(join1);
    //constructing the criteria
    Column c = new Column("WorkFlow_Type","TYPE");
    Criteria ct = new Criteria(c,type,0);
    query.setCriteria(ct);
    // There is no try here; a RemoteException reaches the caller, as declared.
    DataObject tempList = cachedPersistence.get(query);
    return tempList;
  }
  public static List getTableList(String personalityName)
  {
    try
    {
      return PersonalityConfigurationUtil.getConstituentTables(personalityName);
    }
    catch(Exception io)
    {
      // Any failure is printed and null is returned, so callers must handle a null list.
      io.printStackTrace();
    }
    return null;
  }
  private static void initCachedPersistence() throws DataAccessException,RemoteException
  {
    try
    {
      InitialContext ctxt = new InitialContext();
      Object obj = ctxt.lookup("CachedPersistence");
      // Each lookup uses a new InitialContext. The home is narrowed before create(). Any failure,
      // including in create(), is wrapped in DataAccessException and thrown.
      PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
      cachedPersistence = home1.create();
    }
    catch (NamingException ne)
    {
      ne.printStackTrace();
      throw new DataAccessException("Exception when Initializing the Persistence ",ne);
    }
    catch (Exception pe)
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
      Object obj = ctxt.lookup("CachedPersistence-NT");
      PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
      cachedPersistenceNT = home1.create();
    }
    catch (NamingException ne)
    {
      ne.printStackTrace();
      throw new DataAccessException("Exception when Initializing the Persistence ",ne);
    }
    catch (Exception pe)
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
      Object obj = ctxt.lookup("PersistenceLite");
      PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
      persistenceLite = home1.create();
    }
    catch (NamingException ne)
    {
      ne.printStackTrace();
      throw new DataAccessException("Exception when Initializing the Persistence ",ne);
    }
    catch (Exception pe)
    {
      pe.printStackTrace();
      throw new DataAccessException("Exception when Initializing the Persistence ",pe);
    }
  }
  private static void initPersistence() throws DataAccessException,RemoteException
  {
    try
    {
      InitialContext ctxt = new InitialContext();
      Object obj = ctxt.lookup("Persistence");
      PersistenceRemoteHome home1 = (PersistenceRemoteHome)PortableRemoteObject.narrow(obj,PersistenceRemoteHome.class);
      persistence = home1.create();
    }
    catch (NamingException ne)
    {
      ne.printStackTrace();
      throw new DataAccessException("Exception when Initializing the Persistence ",ne);
    }
    catch (Exception pe)
    {
      pe.printStackTrace();
      throw new DataAccessException("Exception when Initializing the Persistence ",pe);
    }
  }
  
  public static PersistenceRemote getCachedPersistence() throws DataAccessException,RemoteException
  {
    // Lazy fallback for when the static block did not set the field. A failed retry throws instead
    // of returning null. The other getters below follow the same pattern.
    if(cachedPersistence != null)
      return cachedPersistence;
    initCachedPersistence();
    return cachedPersistence;
  }
  public static PersistenceRemote getPersistenceLite() throws DataAccessException,RemoteException
  {
    if(persistenceLite != null)
      return persistenceLite;
    initPersistenceLite();
    return persistenceLite;
  }
  public static PersistenceRemote getPersistence() throws DataAccessException,RemoteException
  {
    if(persistence != null)
      return persistence;
    initPersistence();
    return persistence;
  }
  public static PersistenceRemote getCachedPersistenceNT() throws DataAccessException,RemoteException
  {
    if(cachedPersistenceNT != null)
      return cachedPersistenceNT;
    initCachedPersistenceNT();
    return cachedPersistenceNT;
  }
  public static ConfigurationRecord getConfigurationRecord() throws WorkEngineException
  {
    // Re-runs the lookup when the static block left the session null. Failures come back as
    // WorkEngineException.
    if (session != null)
      return session;
    initConfigurationRecord();
    return session;
  }
  public static ConfigurationRecord getConfigurationRecordNT() throws WorkEngineException
  {
    if(sessionNT != null)
      return sessionNT;
    initConfigurationRecordNT();
    return sessionNT;
  }
  
  private static void initConfigurationRecord() throws WorkEngineException
  {
    try
    {
      InitialContext jndiContext = new InitialContext();
      Object ref = jndiContext.lookup("ConfigurationRecord");
      ConfigurationRecordHome home = (ConfigurationRecordHome)PortableRemoteObject.narrow(ref,ConfigurationRecordHome.class);
      session = home.create();
    }
    catch (NamingException ne)
    {
      throw new WorkEngineException("Exception when Initializing ConfigurationRecord "+ne);
    }
    catch (CreateException ce)
    {
      throw new WorkEngineException("Exception when Initializing ConfigurationRecord "+ce);
    }
    catch (RemoteException re)
    {
      throw new WorkEngineException("Exception when Initializng ConfigurationRecord "+re);
    }
  }
  private static void initConfigurationRecordNT() throws WorkEngineException
  {
    try
    {
      InitialContext jndiContext = new InitialContext();
      Object ref = jndiContext.lookup("ConfigurationRecord-NT");
      ConfigurationRecordHome home = (ConfigurationRecordHome)PortableRemoteObject.narrow(ref,ConfigurationRecordHome.class);
      sessionNT = home.create();
    }
    catch (NamingException ne)
    {
      throw new WorkEngineException("Exception when Initializing ConfigurationRecord "+ne);
    }
    catch (CreateException ce)
    {
      throw new WorkEngineException("Exception when Initializing ConfigurationRecord "+ce);
    }
    catch (RemoteException re)
    {
      throw new WorkEngineException("Exception when Initializng ConfigurationRecord "+re);
    }
  }
  public static TransactionManager getTransactionManager() throws WorkEngineException
  {
    if (transactionManager != null)
      return transactionManager;
    initTransactionManager();
    return transactionManager;
  }
  public static UserTransaction getUserTransaction() throws WorkEngineException
  {
    if (transAPI != null)
      return transAPI;
    initUserTransaction();
    return transAPI;
  }
  public static void setIsLocal(boolean isLocal)
  {
    PersistenceUtil.isLocal = isLocal;
  }
  
  public static boolean isLocal()
  {
    return isLocal;
  }
  
  private static void initTransactionManager() throws WorkEngineException
  {
    try
    {
      InitialContext cotx = new InitialContext();
      // Looked up only on the first getTransactionManager() call, never in the static block.
      PersistenceUtil.transactionManager = (TransactionManager)cotx.lookup("java:/TransactionManager");
    }
    catch (NamingException ne)
    {
      throw new WorkEngineException ("Exception when Initializing TransactionManager "+ne);
    }
  }
  private static void initUserTransaction() throws WorkEngineException
  {
    try
    {
      InitialContext icontext = new InitialContext();
      // transAPI is assigned before the MBean lookup. If reading the timeout fails, the
      // UserTransaction is still kept, getUserTransaction() returns it from then on without
      // retrying, and transactionTimeOut stays -1.
      transAPI = (UserTransaction)icontext.lookup("UserTransaction");
      // findMBeanServer(null) lists every registered MBean server, and the first one is used. An
      // empty list throws here and is reported through the catch below.
      List mBeanServers = MBeanServerFactory.findMBeanServer(null);
      MBeanServer mBeanServer = (MBeanServer)mBeanServers.get(0);
      ObjectName objectName = new ObjectName("jboss:service=TransactionManager");
      Object timeout = mBeanServer.getAttribute(objectName, "TransactionTimeout");
      // The TransactionTimeout attribute must be an Integer; any other type fails the cast and
      // ends up in the catch below.
      transactionTimeOut = ((Integer)timeout).intValue();
    }
    catch(NamingException nne)
    {
      throw new WorkEngineException("Exception when initializing userTransaction "+nne);
    }
    catch(Exception me)
    {
      throw new WorkEngineException("Exception when initializing userTransaction "+me);
    }
  }
  
  public static int getTransactionTimeOut()
  {
    return transactionTimeOut;
  }
  private static void lookUpWEService()
  {
    try
    {
      InitialContext ic = new InitialContext();
      workEngineService = (WorkEngineServiceMBean)ic.lookup("WorkEngineService");
    }
    catch(Exception excp)
    {
      // On failure the field stays null and no getter repeats the lookup. getWorkEngine relies on
      // this lookup having succeeded.
      out.log(Level.SEVERE,"",excp);
    }
    return;
  }
  public static WorkEngine getWorkEngine(String moduleName) throws WorkEngineException
  {
    // Requires lookUpWEService to have set workEngineService during class loading.
    return workEngineService.getWorkEngine(moduleName);
  }
  /**
   * gets the output Data Object Template Variables
   * This Method returns the Outpur Data Object Template Variables for the corresponding Template ID's
   * @exception a DataAccessException in case of errors
   * @param templateID the ID of the Template for which the variables are required
   * @return Iterator containing result tuples of the Out_Template_Vars table
   */
  public static Iterator getOut_Template_Vars(Long templateID) throws DataAccessException
  {
    Table tb = new Table("Out_Template_Vars");
    //Constructing the query
    SelectQuery query = new SelectQueryImpl(tb);
    Column cc = new Column("Out_Template_Vars","*");
    query.addSelectColumn(cc);
    //constructing the criteria
    Column c = new Column("Out_Template_Vars","TEMPLATE_ID");
    Criteria ct = new Criteria(c,templateID,0);
    query.setCriteria(ct);
    try
    {
      DataObject bv = cachedPersistence.get(query);
      return bv.getRows("Out_Template_Vars");
    }
    catch(RemoteException rm)
    {
      throw new DataAccessException(rm);
    }
  }
  
}
