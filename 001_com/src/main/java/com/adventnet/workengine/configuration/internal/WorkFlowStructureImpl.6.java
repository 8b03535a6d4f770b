package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the persisted definition data objects of a workflow structure and answers lookups by ID,
 * keeping per-instance caches of rows and existence checks. The lookups here only ever add to
 * these caches, so a cached answer stays for the life of the object.
 */
public class WorkFlowStructureImpl implements WorkFlowStructure,Serializable 
{
	/**
	 * Static, so the logger is not part of the serialized state.
	 */
	private static Logger out=Logger.getLogger(WorkFlowStructureImpl.class.getName());
	private DataObject workFlow_PersDataObject; //contains definition of individual workflow templates
	private DataObject taskTemplate_PersDataObject;
	
	private DataObject rule_PersDataObject;
	private DataObject booleanExp_PersDataObject;
	private DataObject numericExp_PersDataObject;
	private DataObject stringExp_PersDataObject;
	private DataObject dateExp_PersDataObject;
	private DataObject relVars_PersDataObject; //contains definition of relvars [base/derived] referenced in workflow templates 
	private DataObject views_PersDataObject;  
	private DataObject userPath_PersDataObjec;			
	private IndexedDO userPath_IndexDO;			
	private Map<Long, DataObject> pathIDVsDataObjMap = new Hashtable();
	private DataObject attachment_DataObject;
	
	private DataObject patternExpr_PersDataObject;
	private DataObject parentClass_PersDataObject;
	private DataObject charClass_PersDataObject;
	private DataObject userDef_CharClass_PersDataObject;
	private DataObject userDef_CharClassExpr_persDataObject;
	private DataObject collExp_PersDataObject;
	private DataObject parameterDataObject;
	private DataObject listExpPersDataObject;
        private DataObject doExpPersDataObject;
        private DataObject mapExpPersDataObject;
	private DataObject xmlExpPersDataObject;
	/**
	 * These caches are Hashtables, which reject null keys and values, so every cached lookup below
	 * throws NullPointerException when given a null ID.
	 */
	private Hashtable<Long, Boolean> hiddenTaskDetailMap = new Hashtable();
	private Hashtable<Long, Boolean> quotationExistsMap = new Hashtable();
	private Hashtable<Long, Boolean> boundaryMatchersExistsMap = new Hashtable();
	private Hashtable<Long, Boolean> quantifierExistsMap = new Hashtable();
	/**
	 * Keyed by primary key value alone and shared by every getSpecific* lookup, whatever table or
	 * data object it reads.
	 */
	private Hashtable<Long, Row> specificIDRowMap = new Hashtable();
	
        /**
         * True when dataObj holds a row of tableName whose colName matches value under comparator
         * 0.
         */
        private static Boolean checkCondition(DataObject dataObj, String tableName, String colName, Long value) throws DataAccessException
	{
	    Criteria cr = new Criteria(new Column(tableName, colName), value, 0);
	    Row rowObt = dataObj.getRow(tableName, cr);
	    return rowObt!=null;
	}
	
           /**
            * True when findRow locates a row of tableName with only colName set to value.
            */
           private static Boolean checkPkCondition(DataObject dataObj, String tableName, String colName, Long value) throws DataAccessException
	{
	    Row row = new Row(tableName);
	    row.set(colName,value);
	    Row rowObt = dataObj.findRow(row);
	    return rowObt!=null;
	}
	
	   public DataObject getRelVars()
	   {
	       return relVars_PersDataObject;
	   }
        public DataObject getWorkFlowTemplate()
        {
            return workFlow_PersDataObject;
        }
         public Row getRule(Long ruleID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("Rules");
            row.set("RULE_ID", ruleID);
            Row rowObt = getRowForPkCriteria(rule_PersDataObject, row);
            return rowObt;
        }
	
	public Row getBooleanExpressions(Long bExpID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("Boolean_Expressions");
            row.set("BOOLEAN_EXPRESSION_ID", bExpID);
            Row rowObt = getRowForPkCriteria(booleanExp_PersDataObject, row);
            return rowObt;
        }
        
        // Rows are cached by primary key; a cached row of another table is fetched again
        private Row getSpecificRow(Long pkID,String tableName,DataObject dataObj) throws MetaDataException,DataAccessException
        {
        
            // A null or missing row is never stored, so an unknown ID goes to the data object on
            // every call.
            Row returnRow = specificIDRowMap.get(pkID);
           if(returnRow == null || !returnRow.getTableName().equals(tableName))
           {
               if(returnRow != null)
               {
                   // Logged at FINE with a fresh Exception so the stack shows which caller asked
                   // for a different table under an already cached ID.
                   out.log(Level.FINE, "GET Specific Row ERROR,  Row : "+returnRow,new Exception("GET Specific Row ERROR"));
               }
            // Only the first primary key column is set, so a table with a composite key is looked
            // up by its first key column alone.
            String pkColumn =  (String)MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList().get(0);        
            Row row = new Row(tableName);
            row.set(pkColumn, pkID);
            returnRow =  getRowForPkCriteria(dataObj,row);
                if(returnRow != null)
                 {
                     // Replaces any row cached under this ID for another table, so alternating two
                     // tables with one ID fetches again each time.
                     specificIDRowMap.put(pkID,returnRow);
                 }
           }
           return returnRow;
        }
        
        @Deprecated
       public Row getSpecificBooleanExpression(Row booleanExp, String tableName) throws DataAccessException, MetaDataException
         {
             // Rows of Boolean_Expressions go through the cached ID lookup. Any other row sends an
             // error mail on every call and then reads tableName with that row as the criteria.
             if(booleanExp.getTableName().equals("Boolean_Expressions"))
            {
             return getSpecificBooleanExpression((Long)booleanExp.get("BOOLEAN_EXPRESSION_ID"),tableName);
            }
             else
            {
              WorkEngineUtil.sendErrorMail("WorkEngine : Boolean Expression Optimization ISSUE", WorkEngineUtil.getStackTraceAsString(new Exception("Boolean Expression")));
            }                      
             return booleanExp_PersDataObject.getFirstRow(tableName, booleanExp);
         }
        
        public Row getSpecificBooleanExpression(Long booleanExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(booleanExpID,tableName,booleanExp_PersDataObject); 
        }
        
        
        public Row getSpecificPatternExpression(Long patternExprID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(patternExprID,tableName,patternExpr_PersDataObject);    
        }
        
         public Row getSpecificParentClassExpr(Long parentClassExprID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(parentClassExprID,tableName,parentClass_PersDataObject);    
        }
         
         public Row getSpecificCharachterClass(Long charClassID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(charClassID,tableName,charClass_PersDataObject);    
        }
         
          public Row getSpecificUserDefClass(Long userDefID,String tableName) throws DataAccessException, MetaDataException 
         {
              return getSpecificRow(userDefID,tableName,userDef_CharClass_PersDataObject);
         }
         
         public Row getSpecificUserDefClassExpr(Long userDefExprID,String tableName) throws DataAccessException,MetaDataException
         {
             return getSpecificRow(userDefExprID,tableName,userDef_CharClassExpr_persDataObject);
         }
         
          public Row getSpecificQuantifier(Long quantExprID,String tableName) throws DataAccessException,MetaDataException
         {
             return getSpecificRow(quantExprID,tableName,parentClass_PersDataObject);
         }
          
          
          
            public boolean checkQuotationExists(Long value) throws DataAccessException,MetaDataException
        {
            // A false result is cached as well, so a Quotation row added after the first check is
            // not seen.
            Boolean retVal = quotationExistsMap.get(value);
            if(retVal == null)
            {
                retVal =  checkPkCondition(parentClass_PersDataObject,"Quotation","PARENT_EXPR_ID",value);
                quotationExistsMap.put(value,retVal);
            }
            return retVal;

        }
        
        public boolean checkBoundaryMatchersExists(Long value) throws DataAccessException,MetaDataException
        {
            Boolean retVal = boundaryMatchersExistsMap.get(value);
            if(retVal == null)
            {
                retVal =  checkPkCondition(patternExpr_PersDataObject,"Boundary_Matchers","PATTERN_EXPR_ID",value);
                boundaryMatchersExistsMap.put(value,retVal);
            }
            return retVal;
        }
        
         public boolean checkQuantifierExists(Long value,String table,String column) throws DataAccessException,MetaDataException
        {
            // Cached by value alone, so a later call with the same value gets the first answer
            // whatever table and column it passes.
            Boolean retVal = quantifierExistsMap.get(value);
            if(retVal == null)
            {
                retVal =  checkCondition(parentClass_PersDataObject,table,column,value);
                quantifierExistsMap.put(value,retVal);
            }
            return retVal;
        }
         
         
        public Row getRelVarsToTablesRow(Long relVarID)throws DataAccessException, MetaDataException
	{
	    Row row = new Row("Relvars_To_Tables");
            row.set("RELVAR_ID", relVarID);
            Row rowObt = getRowForPkCriteria(relVars_PersDataObject, row);
            return rowObt;
	}
        
        public Row getRelVarsToViewsRow(Long relVarID)throws DataAccessException, MetaDataException
	{
	    Row row = new Row("Relvars_To_Views");
            row.set("RELVAR_ID", relVarID);
            Row rowObt = getRowForPkCriteria(relVars_PersDataObject, row);
            return rowObt;
	}
      
        public Long getSpecificRelVarsToTableID(Long relVarID) throws DataAccessException, MetaDataException
        {
             // Personality 37 yields the relvar itself. Personality 36 is followed through its
             // view to the view's input relvar. Any other personality, or a view personality other
             // than 41 or 39, gives null.
             int relVarPersonality = getRelVarPersonality(relVarID);
             switch(relVarPersonality)
            { 
                case 37:
                    return relVarID;
                case 36:
                    // Personality 36 expects a Relvars_To_Views row for this relvar, because
                    // VIEW_ID is read from it without a null check.
                    Row relVarToView = getRelVarsToViewsRow(relVarID);
                    Long viewID = (Long)relVarToView.get("VIEW_ID");
                    int viewPersonality = getViewsPersonality(viewID);
                    switch(viewPersonality)
                    {
                        case 41:
                            Row projOprRow = getSpecificViews(viewID, "Projection_Operator");
                            return (Long)projOprRow.get("INPUT_RELVAR_ID");
                        case 39:
                            Row selectionOprRow =  getSpecificViews(viewID, "Selection_Operator");
                            return (Long)selectionOprRow.get("INPUT_RELVAR_ID");
                    }
                  
            }
        
                 return null;
        }
        
        
            public Row getSpecificViews (Long viewID, String tableName) throws DataAccessException
        {
                Row viewRow = new Row("Views");
                viewRow.set("VIEW_ID",viewID);
                // Not cached. Finds the first row of tableName related to the Views row with this
                // VIEW_ID.
                return views_PersDataObject.getFirstRow(tableName, viewRow);
        }
        
        public DataObject getSpecificPathObject(Long pathID) throws DataAccessException,MetaDataException 
        {
            Row pathRow = new Row("Path_Definition");
            pathRow.set("PATH_ID", pathID);
            List tableList = new ArrayList();
            tableList.add("Path_Definition");
            tableList.add("Rename_Table_In_Path");
            tableList.add("Tables_In_Path");
            tableList.add("Path_For_Relvar");
             DataObject returnDataObject  = null;
            // The old path queries the data object on every call and returns null after logging a
            // DataAccessException.
            if(WorkEngineUtil.isUseOldPathFetchCode())
                        {
            try
            {
                returnDataObject = userPath_PersDataObjec.getDataObject(tableList, pathRow);
            }
            catch(DataAccessException da)
            {
                out.log(Level.SEVERE, "getSpecificPathObject ERROR", da);
            }
                        }
                        else
                        {
                               // The new path serves each pathID from one cached object, so every
                               // caller gets the same instance and changes made by one are seen by
                               // later callers.
                               returnDataObject  = pathIDVsDataObjMap.get(pathID);
                               if(returnDataObject == null)
                               {
                                    try
                                    {
                                        // The index over the path data object is built once, on
                                        // first use.
                                        if(userPath_IndexDO == null)
                                        {
                                           userPath_IndexDO =  new IndexedDO(userPath_PersDataObjec);
                                        }
                                        // Created before the reads, so a failure partway through
                                        // returns a partly filled object that is not cached. A
                                        // failure while building the index returns null.
                                        returnDataObject = new WritableDataObject();

                                       Iterator<Row> iter = userPath_IndexDO.getRows("Path_Definition", "PATH_ID",pathID);
                                       while(iter.hasNext())
                                       {
                                           returnDataObject.addRow(iter.next());
                                       }

                                       Iterator<Row> iter1 = userPath_IndexDO.getRows("Rename_Table_In_Path", "PATH_ID",pathID);
                                       while(iter1.hasNext())
                                       {
                                           returnDataObject.addRow(iter1.next());
                                       }

                                       Iterator<Row> iter2 = userPath_IndexDO.getRows("Tables_In_Path", "PATH_ID",pathID);
                                       while(iter2.hasNext())
                                       {
                                           returnDataObject.addRow(iter2.next());
                                       }

                                       Iterator<Row> iter3 = userPath_IndexDO.getRows("Path_For_Relvar", "PATH_ID",pathID);
                                       while(iter3.hasNext())
                                       {
                                           returnDataObject.addRow(iter3.next());
                                       }
                                       ((WritableDataObject)returnDataObject).clearOperations();
                                       // Stored even when no rows matched, so an unknown pathID
                                       // keeps returning the same empty object.
                                       pathIDVsDataObjMap.put(pathID, returnDataObject);
                                    }
                                    catch(MetaDataException ex)
                                    {
                                         out.log(Level.SEVERE, "getSpecificPathObject ERROR", ex);    
                                    }
                                     catch(DataAccessException da)
                                    {
                                        out.log(Level.SEVERE, "getSpecificPathObject ERROR", da);
                                    }    
                                   
                               }
                                
                        }
                        
            return returnDataObject;
        }
        
        public DataObject getSpecificViewObject(Long viewID, String personalityName) throws DataAccessException
        {
            
            Row viewRow = new Row("Views");
            viewRow.set("VIEW_ID",viewID);
            // The set of tables to extract comes from the personality's constituent tables.
            List viewTables = PersonalityConfigurationUtil.getConstituentTables(personalityName);
            return views_PersDataObject.getDataObject(viewTables,viewRow);
        }
        
          public Row getSpecificTaskTemplate(Long templateID, String tableName) throws DataAccessException, MetaDataException
        {
              return getSpecificRow(templateID, tableName, taskTemplate_PersDataObject);
        
        }
        
        public Boolean isHiddenTask(Long taskTemplateID) throws DataAccessException
        {
            // containsKey is checked rather than a null result, but Hashtable stores no null, so a
            // null hidden flag throws NullPointerException at the put instead of being cached.
            if (hiddenTaskDetailMap.containsKey(taskTemplateID))
                return hiddenTaskDetailMap.get(taskTemplateID);
            
            Row fetchRow = new Row("Task_Templates");
            fetchRow.set("TASK_TEMPLATE_ID", taskTemplateID);
            // column index 5 holds the hidden flag of the task template
            Boolean hidden = (Boolean) taskTemplate_PersDataObject.findRow(fetchRow).get(5);
            hiddenTaskDetailMap.put(taskTemplateID, hidden);
            
            return hidden;
        }
        
          public Row getTerminateWfTaskTemplateRow(Long templateID) throws DataAccessException
        {
           Row taskTemplateRow = new Row("Terminate_Wf_ReturnVal");
           taskTemplateRow.set("TASK_TEMPLATE_ID",templateID);
           Row rowObt = getRowForPkCriteria(taskTemplate_PersDataObject, taskTemplateRow);
            return rowObt;
        }
        
          public Row getIteratTaskSelectedRowTemplate (Long templateID)  throws DataAccessException
        {
           Row taskTemplateRow = new Row("Iterate_Selected_Row");
           taskTemplateRow.set("ITERATOR_TASK_TEMPLATE_ID",templateID);
           // Not cached. Matches on ITERATOR_TASK_TEMPLATE_ID rather than the template's primary
           // key.
           return taskTemplate_PersDataObject.findRow(taskTemplateRow);
        }
        
           public Row getWorkFlowTask (Long taskTemplateID)  throws DataAccessException
        {
           Row taskTemplateRow = new Row("Workflow_Task");
           taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           return taskTemplate_PersDataObject.findRow(taskTemplateRow);
        }
        
      public DataObject getParameterObject (Long parameterID) throws DataAccessException
       {
           Row parameterListRow = new Row("Parameter_List");
           parameterListRow.set("PARAMETER_ID",parameterID);
           List tabList = new ArrayList();
           tabList.add("Parameter_List");
           tabList.add("Parameter_List_Values");
           tabList.add("Parameter_List_Hash");
            // A parameter ID with no Parameter_List row gets a new empty data object, never null.
            if(parameterDataObject.getRow("Parameter_List", parameterListRow)!=null)
           {
           return parameterDataObject.getDataObject(tabList,parameterListRow);
           }
            else 
            {
             return PersistenceUtil.getPersistence().constructDataObject();
            
            }
       }
        
        
        
        public DataObject getStaticEmailTaskTemplate (Long taskTemplateID) throws DataAccessException
        {
          Row taskTemplateRow = new Row("Task_Templates");
           taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           List tabList = new ArrayList();
           tabList.add("Task_Templates");
           tabList.add("Email_Task");
           tabList.add("Email_To_Address");
           tabList.add("Email_CC_Address");
           tabList.add("Email_BCC_Address");
           tabList.add("Email_ReplyTo_Address");
           tabList.add("Email_Attachments");
           tabList.add("Email_Attachment");
           // Extracts the template row with its email tables, including address lists and
           // attachments, as one data object.
           return taskTemplate_PersDataObject.getDataObject(tabList,taskTemplateRow);
        
        }
        
        public DataObject getAttachmentDO ( Iterator emailAttachRows, WorkFlowMessage message) throws DataAccessException {
        // Building the attachments is left to the message's client interface, which gets the
        // attachment data object and the given rows.
        DataObject returnDO = message.getClientInterfaceObject().getAttachmentDO(attachment_DataObject, emailAttachRows);
            return returnDO;
        }
        
        public DataObject getCrDataObjectTables (Long taskTemplateID) throws DataAccessException
        {
          Row taskTemplateRow = new Row("Task_Templates");
           taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           List tabList = new ArrayList();
           tabList.add("Task_Templates");
           tabList.add("Cr_DataObj_Task");
           tabList.add("Cr_DataObj_Order");
           tabList.add("Cr_DataObj_Limit");
           // The template row with its Cr_DataObj task, order and limit rows.
           return taskTemplate_PersDataObject.getDataObject(tabList,taskTemplateRow);
        }
        
        public DataObject getPrintTaskTemplate (Long taskTemplateID)throws DataAccessException
        {
           Row printTemplateRow = new Row("Task_Templates");
           printTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
           List tabList = new ArrayList();
           tabList.add("Task_Templates");
           tabList.add("Print_Task");
           tabList.add("Print_Task_Expr");
           tabList.add("Print_Task_Relvar");
           return taskTemplate_PersDataObject.getDataObject(tabList, printTemplateRow);
        
        }
        
        public Row getNumericExpression(Long numExpID) throws MetaDataException, DataAccessException
        {
            Row row = new Row("Numeric_Expressions");
            row.set("NUMERIC_EXPRESSION_ID",numExpID);
            Row rowObt = getRowForPkCriteria(numericExp_PersDataObject, row);
			return rowObt;
        }
        
         public Row getSpecificNumericExpression(Long numericExpID,String tableName) throws DataAccessException,MetaDataException
        {
           return getSpecificRow(numericExpID,tableName,numericExp_PersDataObject);
        }
        
         public Row getStringExpression(Long stringExpID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("String_Expressions");
            row.set("STRING_EXPRESSION_ID",stringExpID);
            Row rowObt = getRowForPkCriteria(stringExp_PersDataObject, row);
            return rowObt;
        }
	
	public Row getXmlExpression(Long xmlExpID) throws DataAccessException, MetaDataException
        {
            Row row = new Row("Xml_Node_Expressions");
            row.set("XML_NODE_EXPRESSION_ID",xmlExpID);
            Row rowObt = getRowForPkCriteria(xmlExpPersDataObject, row);
            return rowObt;
        }
		
		 public Row getCollectionExpression(Long collExpID) throws DataAccessException, MetaDataException
        {
			Row row = new Row("Coll_Expressions");
            row.set("COLL_EXPRESSION_ID",collExpID);
            Row rowObt = getRowForPkCriteria(collExp_PersDataObject, row);
            return rowObt;	
		}
		
		public Row getSpecificStringExpression(Long stringExpID,String tableName) throws DataAccessException,MetaDataException
        {
              return getSpecificRow(stringExpID,tableName,stringExp_PersDataObject);
        }
       		
        public Row getSpecificListExpression(Long listExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(listExpID,tableName,listExpPersDataObject);
        }
		
		// Map expression operations
       public Row getSpecificMapExpression(Long mapExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(mapExpID,tableName,mapExpPersDataObject);
        }
	   
       public Iterator getMapConsKeyValues(Long mapExpID) throws DataAccessException
       {
		   // Returns every key and value row of the map expression, uncached.
		   Criteria cir = new Criteria(new Column("Map_Cons_Key_Values","MAP_EXPRESSION_ID"),mapExpID,0);
		   return mapExpPersDataObject.getRows("Map_Cons_Key_Values",cir);
	   }
       public Row getSpecificXmlExpression(Long xmlExpID,String tableName) throws DataAccessException, MetaDataException
        {
            return getSpecificRow(xmlExpID,tableName,xmlExpPersDataObject);
        }
		
       /**
        * Not cached, unlike the other getSpecific* lookups. It returns null when the collection
        * data object has no such table, rather than asking it for one it does not hold.
        */
       public Row getSpecificCollectionExpression(Long collExpID, String tableName) throws DataAccessException
	    {
		 Row collExpressionRow = new Row(tableName);
                 collExpressionRow.set("COLL_EXPRESSION_ID",collExpID);
                 if(collExp_PersDataObject.containsTable(tableName))
                 {
                     return collExp_PersDataObject.getFirstRow(tableName, collExpressionRow);
                 }
		 else
		  {
		    return null;
		   }
		}
        
        
        public Row getSpecificDateExpression(Long timeExpID,String tableName) throws DataAccessException,MetaDataException
        {
             return getSpecificRow(timeExpID,tableName,dateExp_PersDataObject);
        }
	
	public Row getSpecificDOExpression(Long doExpID,String tableName) throws DataAccessException,MetaDataException
        {
            return getSpecificRow(doExpID,tableName,doExpPersDataObject);
        }
       
}
