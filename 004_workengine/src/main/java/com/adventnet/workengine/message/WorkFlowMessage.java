package com.adventnet.workengine.message;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.util.PersistenceUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>This is used as the Message object to transfer the Data between the tasks in the Workflow.
 * <p>The Task implementers can use this object in their Task execution methods to set the task output 
 * and to retrieve the input to the task.
 */

public class WorkFlowMessage implements Cloneable, Serializable {
	
		/**
		 * Most tables are keyed by template name. templateVariableIDList maps template ID to name
		 * and backs every ID-based lookup through getNameByID.
		 */
		private Hashtable templateVariableList;
		private Hashtable templateSequenceList;
		private Hashtable templateVariableIDList;
		private Hashtable templateConstantList; 
		private Hashtable templateConstantIDList;
		private Hashtable templateVariableOutputList; 
		private Hashtable templateDataObjList; 
		private Hashtable dataObjList; 
		private Hashtable dataObjOutList;
		/**
		 * Holds per-table result rows as templateName -> variableName -> tableName -> Row.
		 */
		private Hashtable tableRowInDOHash; 
		private Hashtable wfTemplateHash;
		
		private Hashtable isNewList; 

		//Column names of each DataObject variable, grouped by "tableName:arrayIndex"
		private Hashtable dataObjColumnList; 
		//Key is the name of the DataObject variable
		//Reference to the Hashtable containing the Indexes of the table included in the DataObject variable for a particular table
		private Hashtable dataObjVariableList; 
		//Key is the name of the table
		
		private Hashtable instanceMap;
		private DataObject userView	= null;
		private ObjectStore objectStore = null;
		private Long instanceID = null;
		/**
		 * Stays -1 until setTemplateID is called; it is used only to resolve wfName in the
		 * workflow setters.
		 */
		private long templateID	= -1L;
		private String wfName = null;

  	    /**
  	     * Every table starts empty and non-null, so lookups return null instead of failing on a
  	     * missing table.
  	     */
  	    public WorkFlowMessage()
  	    {
			templateVariableList = new Hashtable();	
			templateSequenceList = new Hashtable();	
			templateVariableIDList = new Hashtable(); 
			templateConstantList = new Hashtable();
			templateConstantIDList = new Hashtable();
			templateVariableOutputList = new Hashtable();
			templateDataObjList = new Hashtable();
			dataObjList = new Hashtable();
			dataObjOutList = new Hashtable();
			tableRowInDOHash = new Hashtable();	
			wfTemplateHash = new Hashtable();
			isNewList = new Hashtable();
			dataObjColumnList = new Hashtable();
			
			dataObjVariableList = new Hashtable();
			instanceMap = new Hashtable();

			objectStore =  new ObjectStore();
  	    }
  	    
  	    public void setWorkFlowName(String wfName)
  	    {
  	    	this.wfName = wfName;
  	    }
  	    
  	    public String getWorkFlowName()
  	    {
  	    	return wfName;
  	    }
  	    
  	    public void setWorkFlowInstanceID(Long instanceID)
  	    {
  	    	this.instanceID = instanceID;
  	    }

		public Long getWorkFlowInstanceID()
  	    {
  	    	return instanceID;
  	    }

	  	/**
		 * This method initializes the Hashtables containing the TemplateVariable information.
		 * @param templatesList List of DataObjects each DataObject containing the TemplateVariable information
		 * @throws DataAccessException
		 * @see java.util.Hashtable
		 */

		public void initializeTemplateVariables(List templatesList) throws DataAccessException
		{

				Iterator it = templatesList.iterator();
				while(it.hasNext())
				{
					DataObject dob = (DataObject)it.next();
					Row templates = dob.getFirstRow("Templates");
					String templateName = (String)templates.get("NAME");
					Long templateID = (Long)templates.get("TEMPLATE_ID");
					templateVariableIDList.put(templateID,templateName);
					Iterator its = dob.getRows("Template_Variables");
					while(its.hasNext())
					{
						Row templateVariables = (Row)its.next();
						// The Template_Variables row is stored per variable name; a repeated name
						// replaces the earlier row.
						Row templateData = dob.getFirstRow("Template_Variables",templateVariables);
						Integer seqID = (Integer)templateVariables.get("SEQUENCE_ID");
						Hashtable v = (Hashtable)templateVariableList.get(templateName);

						if(v != null)
						{
							v.put(templateVariables.get("VARIABLE_NAME"),templateData);
						}
						else
						{
							v = new Hashtable();
							v.put(templateVariables.get("VARIABLE_NAME"),templateData);
						}

						Hashtable vv = (Hashtable)templateSequenceList.get(templateName);

						if(vv != null)
						{
							// A sequence ID of -1 keeps the variable out of the sequence table,
							// but the template still gets a sequence table, possibly empty.
							if((seqID).intValue() != -1)
							{
								vv.put(seqID,templateVariables.get("VARIABLE_NAME"));
							}
						}
						else
						{
							vv= new Hashtable();
							if((seqID).intValue() != -1)
							{
								vv.put(seqID,templateVariables.get("VARIABLE_NAME"));
							}
						}
						// The per-template tables are put back on every row, so a table created in
						// the else branch above is registered.
						templateVariableList.put(templateName,v);
						templateSequenceList.put(templateName,vv);
	
					}
				}
		}

		/**
		 * Registers DataObject variables under "templateName:variableName" keys. Plain
		 * Template_Data rows are also added to templateVariableList, so the typed setters can
		 * check their VARIABLE_TYPE.
		 */
		public void initializeDataObjectVariables(List dataObjectVarList) throws DataAccessException
		{

				Iterator it = dataObjectVarList.iterator();
				while(it.hasNext())
				{
					DataObject dob = (DataObject)it.next();
					Row templates = dob.getFirstRow("Templates");
					String templateName = (String)templates.get("NAME");
					Long templateID = (Long)templates.get("TEMPLATE_ID");
					templateVariableIDList.put(templateID,templateName);
					Iterator its = dob.getRows("Template_Data");
					while(its.hasNext())
					{
						Row templateVariables = (Row)its.next();
						Row templateData = dob.getFirstRow("Template_Data",templateVariables);
						Hashtable v = (Hashtable)templateVariableList.get(templateName);

						if(v != null)
						{
							v.put(templateVariables.get("VARIABLE_NAME"),templateData);
						}
						else
						{
							v = new Hashtable();
							v.put(templateVariables.get("VARIABLE_NAME"),templateData);
						}
						templateVariableList.put(templateName,v);
	
					}

					Iterator its1 = dob.getRows("DataObj_Variables");
					while(its1.hasNext())
					{
						Row templateDataObjVar = (Row)its1.next();
						String personalityName = (String)templateDataObjVar.get("PERSONALITY_NAME");
						String variableName = (String)templateDataObjVar.get("VARIABLE_NAME");
						Hashtable v = (Hashtable)templateDataObjList.get(templateName);

						if(v != null)
						{
							v.put(templateDataObjVar.get("VARIABLE_NAME"),templateDataObjVar);
						}
						else
						{
							v = new Hashtable();
							v.put(templateDataObjVar.get("VARIABLE_NAME"),templateDataObjVar);
						}
						templateDataObjList.put(templateName,v);

						String newKey = new StringBuffer().append(templateName).append(":").append(variableName).toString();
						// Every DataObject variable starts out as new. addDataObject and
						// addTempDataObject later overwrite this flag for the same
						// "templateName:variableName" key.
						isNewList.put(newKey,new Boolean(true));
						
						Iterator itcs = dob.getRows("DataObj_Var_Tables",templateDataObjVar);
						while(itcs.hasNext())
						{
							Row dataObjVarTable = (Row)itcs.next();
							String tableName = (String)dataObjVarTable.get("TABLE_NAME");
							Integer tableIndex = (Integer)dataObjVarTable.get("TABLE_ARRAY_INDEX");
							String varKey = new StringBuffer().append(templateName).append(":").append(variableName).toString();
							Hashtable dataObjIndexList = (Hashtable)dataObjVariableList.get(varKey);
							if(dataObjIndexList == null)
							{
								dataObjIndexList = new Hashtable();
							}
							Vector indexVec = (Vector)dataObjIndexList.get(tableName);
							if(indexVec != null)
							{
								// Vector.add appends, so a table listed twice for the same
								// variable gets its index recorded twice.
								indexVec.add(tableIndex);
							}
							else
							{
								indexVec = new Vector();
								indexVec.add(tableIndex);
							}
	
							dataObjIndexList.put(tableName,indexVec);

							dataObjVariableList.put(varKey,dataObjIndexList);

							Hashtable tempList = (Hashtable)dataObjColumnList.get(varKey);
							if(tempList == null)
							{
								tempList = new Hashtable();
							}

							Iterator itts = dob.getRows("DataObj_Var_Columns",dataObjVarTable);
							while(itts.hasNext())
							{
								Row dataObjVarColumn = (Row)itts.next();
								String columnName = (String)dataObjVarColumn.get("COLUMN_NAME");
								// Columns are grouped per table position, for example "Orders:0"
								// for array index 0 of Orders.
								String columnKey = new StringBuffer().append(tableName).append(":").append(tableIndex).toString();
								Vector vv = (Vector)tempList.get(columnKey);
	
								if(vv != null)
								{
									vv.add(columnName);
								}
								else
								{
									vv = new Vector();
									vv.add(columnName);
								}
								tempList.put(columnKey,vv);
							}
							dataObjColumnList.put(varKey,tempList);

						}
					}
				}

		}

		/**
		 * This method initializes the TemplateConstant variables in the process memory which can be accessed during the 
		 * runtime of the process. These TemplateConstant variables are specified during the definition of the Template.
		 * @param templatesList List of DataObjects containing the information pertaining to the TemplateConstants
		 * @throws DataAccessException
		 */

		public void initializeTemplateConstants(List templatesList) throws DataAccessException
		{
				Iterator it = templatesList.iterator();

				while(it.hasNext())
				{
					DataObject dob = (DataObject)it.next();
					Row templates = dob.getFirstRow("Templates");
					String templateName = (String)templates.get("NAME");
					Long templateID = (Long)templates.get("TEMPLATE_ID");
					templateConstantIDList.put(templateID,templateName);
					Iterator its = dob.getRows("Template_Constants");

					while(its.hasNext())
					{
						Row templateConstants  = (Row)its.next();
						Hashtable v = (Hashtable)templateConstantList.get(templateName);

						if(v != null)
						{
							v.put(templateConstants.get("CONSTANT_NAME"),templateConstants.get("VALUE"));
						}
						else
						{
							v = new Hashtable();
							v.put(templateConstants.get("CONSTANT_NAME"),templateConstants.get("VALUE"));
						}
						templateConstantList.put(templateName,v);					
					}
				}			
		}

		private Hashtable getTableList(Long templateID, String variableName) 
		{
			String templateName = getNameByID(templateID);
			// An unknown templateID gives a null name, which StringBuffer appends as "null", so
			// the lookup normally finds nothing and returns null.
			String varKey = new StringBuffer().append(templateName).append(":").append(variableName).toString();
			return (Hashtable)dataObjVariableList.get(varKey);
		}

		private Hashtable getColumnList(Long templateID, String variableName) 
		{
			String templateName = getNameByID(templateID);
			String varKey = new StringBuffer().append(templateName).append(":").append(variableName).toString();
			return (Hashtable)dataObjColumnList.get(varKey);
		}

	  	/**
	     * Clear the TemplateOutputList
	     * @param variableName
	     * @param templateID
	     */

		public void clearTemplateVariableOutputList(Long templateID, String variableName)
		{
			String templateName = getNameByID(templateID);
			Hashtable variableHash = (Hashtable)templateVariableOutputList.get(templateName);

			Hashtable tableList = getTableList(templateID,variableName);
			List list = new ArrayList();
			if(tableList != null)
			{
				Enumeration en = tableList.keys();
			
				while(en.hasMoreElements())
				{
					String name = (String)en.nextElement();
					list.add(name);
				}
			}
			// The Enumeration from Hashtable.keys() is not fail-fast, so removing entries during
			// the walk does not throw ConcurrentModificationException.
			if(variableHash == null)
			{
				return;
			}
			Enumeration en = variableHash.keys();

			while(en.hasMoreElements())
			{
				String name = (String)en.nextElement();
				if(name.startsWith(new StringBuffer().append(variableName).append(":").toString()))
				{
					variableHash.remove(name);
				}
				
			}
		}
		 	    
		/**
	     * This method gets the corresponding DataObject values for the DataObject variable specified 
	     * @param variableName is the DataObject Variable defined in the definition of the Template
	     * @param templateID is the ID of the Template  
	     * @return DataObject that contains the values corresponding to the DataObject variable
	     * @throws DataAccessException
	     * @throws WorkEngineException
	     * @throws RemoteException
	     */			
		
		public DataObject getInMemoryDO(Long templateID, String variableName) throws DataAccessException, WorkEngineException, RemoteException
	    {
	    		return getInMemoryDO(templateID, variableName, null);
	    }

		/**
	     * This method assimilate the corresponding DataObject values for the DataObject variable specified with 
	     * the fetchedDO data. i.e all the column values which refers to a column in a different table which is one 
	     * of the constitutional tables will be set to the value resPective in fetchedDO.
	     * @param variableName is the DataObject Variable defined in the definition of the Template
	     * @param templateID is the ID of the Template  
	     * @return DataObject that contains the values corresponding to the DataObject variable
	     * @throws DataAccessException
	     * @throws WorkEngineException
	     * @throws RemoteException
	     */					    		

	    
		public DataObject getInMemoryDO(Long templateID, String variableName, DataObject fetchedDO) throws DataAccessException, WorkEngineException, RemoteException
		{
			
			DataObject newDO = (DataObject)PersistenceUtil.getCachedPersistence().constructDataObject();

			Hashtable tableList = getTableList(templateID,variableName);
			if(tableList != null)
			{
				Enumeration en = tableList.keys();
			
				while(en.hasMoreElements())
				{
					String tableName = (String)en.nextElement();
					Vector indexVector = (Vector)tableList.get(tableName);
					Iterator ind = indexVector.iterator();
					while(ind.hasNext())
					{
						Integer index = (Integer)ind.next();
					
						// Only the presence of a column list for the variable is checked; the rows
						// themselves come from the stored outputs.
						Hashtable columnList = getColumnList(templateID,variableName);
					
						if(columnList != null)
						{
							Row newRow = (Row)getTemplateData(templateID,variableName,tableName,index);
							if(newRow != null)
							{
								
								TableDefinition tbn = null;
								try{ tbn = MetaDataUtil.getTableDefinitionByName(tableName);}
								catch(MetaDataException mde)
								{
									throw new WorkEngineException(new StringBuffer().append("Not able to fetch the Table definition for ").append(tableName).toString());
								}

								Row dataObjRow = getDataObjectVariable(templateID,variableName);
								String personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
								List constTableNames = null;
								try{constTableNames = PersonalityConfigurationUtil.getConstituentTables(personalityName);}
								catch(DataAccessException dae)
								{
									throw new WorkEngineException(new StringBuffer().append("Unable to fetch Constituent tables for the personality ").append(personalityName).toString());
								}
								List fkList = tbn.getForeignKeyList();
								if(fkList != null)
								{
									for(int i=0; i<fkList.size(); i++)
									{
										ForeignKeyDefinition fkdn = (ForeignKeyDefinition)fkList.get(i);
										List fkColumnsList = fkdn.getForeignKeyColumns();
										for(int j=0; j<fkColumnsList.size(); j++)
										{
											ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)fkColumnsList.get(j);
											ColumnDefinition refColDefn = (ColumnDefinition)fkcd.getReferencedColumnDefinition();
											String tblName = refColDefn.getTableName();
											if(constTableNames.contains(tblName))
											{
												ColumnDefinition locColDefn = (ColumnDefinition)fkcd.getLocalColumnDefinition();
												String locColumnName = locColDefn.getColumnName();
												String refColumnName = refColDefn.getColumnName();
												// Index -1 is the single, non-array row of the
												// referenced table. Only when no such row is stored
												// is fetchedDO consulted, so with a null fetchedDO
												// every referenced constituent table needs a -1 row.
												Row row = (Row)getTemplateData(templateID,variableName,tblName,new Integer(-1));
												if(row == null)
												{
													row = fetchedDO.getFirstRow(tblName);
												}
												newRow.set(locColumnName,row.get(refColumnName));
											}
										}
									}
								}
								newDO.addRow(newRow);
							}
						}
					}
				}
				return newDO;
			}
			return null;
		}

		/**
		 * This method is used to get the DataObject variable with the name of the specified Template 
		 * @param templateName is the name of the Template
		 * @param variableName is the VariableName defined in the DataObject variables section of the Template
		 * @return Row corresponding to the DataObject variable i.e a data from the Template_Data table.
		 */

		public Row getDataObjectVariable(String templateName, String variableName)
		{
			if(templateName == null || variableName == null)
			{
				return null;
			}
			Hashtable tempHash = (Hashtable)templateDataObjList.get(templateName);
			if(tempHash != null)
			{
				return (Row)tempHash.get(variableName);
			}
			return null;
		}

		/**
		 * This method is used to get the DataObject variable with the ID of the specified Template 
		 * @param templateID is the ID of the Template
		 * @param variableName is the variable name of the DataObject Variable
		 * @return Row corresponding to the DataObject variable i.e a data from the Template_Data table.
		 */

		public Row getDataObjectVariable(Long templateID, String variableName)
		{
			String templateName = getNameByID(templateID);
			return getDataObjectVariable(templateName,variableName);
		
		}
		
		/**
		 * This is used to add a Criteria object that can be used to fetch the data for the Query
		 * <p>If a normal query is specified, then the SQL generated from the Criteria object will be used.
		 * If a SQL Query with the DataObject is specified, then the DataObject will be merged with the DataObject 
		 * resulting out of executing the Query and passed to the next task in the process 
		 * @param templateID is the ID of the template that contains the variableName
		 * @param variableName is the name of the variable for which the Criteria expression implies
		 * @param criteria is the actual Criteria expression
		 * @param isNew is true or false which represents if the DataObject variable value is to be a new DataObject
		 * @throws WorkEngineException
		 */
		
		public void addDataObject(Long templateID, String variableName, Criteria criteria, Boolean isNew) throws WorkEngineException
		{
			String templateName = getNameByID(templateID);
			// The Criteria is kept only for an existing (not new) DataObject; for a new one only
			// the flag is recorded. isNew must not be null.
			if(!isNew.booleanValue())
			{
				if( templateName == null || variableName == null )
				{
					throw new WorkEngineException("The TemplateName or the VariableName is null");
				}
				Hashtable tempHash = (Hashtable)dataObjList.get(templateName);
				if(tempHash != null)
				{
					if(criteria != null)
					tempHash.put(variableName,criteria);
					else
					tempHash.remove(variableName);
				}
				else
				{
					tempHash = new Hashtable();
					// Hashtable rejects null values, so a null criteria is left out here and
					// getCriteriaExpression then returns null for the variable.
					if(criteria != null)
					tempHash.put(variableName,criteria);
				}
				dataObjList.put(templateName,tempHash);
			}

			String newKey = new StringBuffer().append(templateName).append(":").append(variableName).toString();
			isNewList.put(newKey,isNew);
		
		}
		
		/**
		 * This is used to add a DataObject as Temporary output object
		 * @param templateID is the ID of the template that contains the variableName
		 * @param variableName is the name of the variable for which the DataObject expression is specified
		 * @param result is the DataObject that needs to be assimilated to the process definition
		 * @throws WorkEngineException
		 */

		
		public void addTempDataObject(Long templateID, String variableName, DataObject result) throws WorkEngineException
		{
			String templateName = getNameByID(templateID);
			if( templateName == null || variableName == null )
			{
				throw new WorkEngineException("The TemplateName or the VariableName is null");
			}

			Hashtable tempHash = (Hashtable)dataObjOutList.get(templateName);
			if(tempHash != null)
			{
				// result must not be null: Hashtable rejects null values and would throw
				// NullPointerException.
				tempHash.put(variableName,result);
			}
			else
			{
				tempHash = new Hashtable();
				tempHash.put(variableName,result);
			}

			dataObjOutList.put(templateName,tempHash);
			String newKey = new StringBuffer().append(templateName).append(":").append(variableName).toString();
			// Once a temporary result is stored, the variable is no longer treated as a new
			// DataObject.
			isNewList.put(newKey,new Boolean(false));
			
		}
		
		/**
		 * This is used to retrieve the Temporary DataObject that is merged back to the process definition 
		 * @param templateID is the ID of the template that contains the variableName
		 * @param variableName is the name of the variable for which the DataObject expression is specified
		 * @return DataObject that is the result of the variable specified
		 */

		
		public DataObject getTempDataObject(Long templateID, String variableName)
		{
			String templateName = getNameByID(templateID);
			if (templateName == null || variableName == null)
			{
				return null;
			}
			Hashtable tempHash = (Hashtable)dataObjOutList.get(templateName);

			if(tempHash != null)
			{
				return (DataObject)tempHash.get(variableName);
			}
			return null;
		
		}


		/**
		 * This is used to add contents of a particular table from the result DataObject to the Workflow
		 * @param templateID is the ID of the template that contains the variableName
		 * @param variableName is the name of the variable
		 * @param tableName is the name of the table for which the contents needs to be stored to the workflow
		 * @param result is the row from the table that needs to be stored to the workflow
		 * @throws WorkEngineException
		 */

		public void addTempTableRowInDO(Long templateID, String variableName, String tableName, Row result) throws WorkEngineException
		{
			String templateName = getNameByID(templateID);
			if( templateName == null || variableName == null || tableName == null)
			{
				throw new WorkEngineException("The TemplateName or the VariableName is null");
			}

			// Nested as templateName -> variableName -> tableName -> Row; inner tables are created
			// on first use.
			Hashtable tempHash = (Hashtable)tableRowInDOHash.get(templateName);
			if(tempHash != null)
			{
				Hashtable tableRowHash = (Hashtable)tempHash.get(variableName);
				if(tableRowHash!= null)
				{
					// result must not be null, because Hashtable does not accept null values.
					tableRowHash.put(tableName,result);
				}
				else
				{
					tableRowHash = new Hashtable();
					tableRowHash.put(tableName,result);
					tempHash.put(variableName,tableRowHash);
				}
			}
			else
			{
				Hashtable tableRowHash = new Hashtable();
				tableRowHash.put(tableName,result);
				tempHash = new Hashtable();
				tempHash.put(variableName,tableRowHash);
			}
			tableRowInDOHash.put(templateName,tempHash);		
		}

		/**
		 * This is used to get contents of a particular table from the result DataObject that was added to the Workflow
		 * @param templateID is the ID of the template that contains the variableName
		 * @param variableName is the name of the variable
		 * @param tableName is the name of the table for which the contents was stored to the workflow
		 * @return Row is the row from the tableName that was added to the workflow
		 */

		public Row getTempTableRowInDO(Long templateID, String variableName, String tableName)
		{
			String templateName = getNameByID(templateID);
			if (templateName== null || variableName == null)
			{
				return null;
			}

			Hashtable tempHash = (Hashtable)tableRowInDOHash.get(templateName);
			if(tempHash != null)
			{
				Hashtable tableRowHash = (Hashtable)tempHash.get(variableName);
				if(tableRowHash!= null)
				{
					return (Row)tableRowHash.get(tableName);
				}
				return null;
			}
			return null;		
		}


		/**
		 * This method allows its caller to set a TemplateVariable to the specified value.
		 * @param variableName is the variable name
		 * @param value is the value to be set as long value
		 * <p>This is a convinient method that can be called with the global Workflow Template ID and the 
		 * variable name. 
		 * @throws WorkEngineException
		 */

		  public void setWorkFlowTemplateVariable(String variableName,long value) throws WorkEngineException
		  {
		  	if( wfName == null )
		  	{
		  		// wfName is resolved lazily from the templateID field and then kept, so a later
		  		// setTemplateID does not change which template these setters write to.
		  		wfName = (String)templateVariableIDList.get(new Long(templateID));
		  	}
			Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
			// The variable must be declared for the template through initializeTemplateVariables
			// or initializeDataObjectVariables; otherwise the lookups here fail with
			// NullPointerException.
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("BIGINT"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(wfName);
				if(p!= null)
				{
					p.put(variableName,new Long(value));	
				}
				else
				{
					p = new Hashtable();
					p.put(variableName,new Long(value));
				}
				templateVariableOutputList.put(wfName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type BIGINT ");
			}	
		}

		/**
		 * This method allows its caller to set a TemplateVariable to the specified value.
		 * @param value is the value to be set as long value
		 * @param templateName is the name of the template in which the variable name exists
		 * @param variableName is the variable name
		 * @throws WorkEngineException
		 */

		  public void setTemplateVariable(String templateName,String variableName,long value) throws WorkEngineException
		  {
		  	setTemplateVariable(templateName,variableName,new Long(-1L),value);
		  }

		  public void setTemplateVariable(String templateName,String variableName,Long index,long value) throws WorkEngineException
		  {
			Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
		  	
			if(type.equalsIgnoreCase("BIGINT"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p!= null)
				{
					// Index -1 stores a scalar under the variable name; any other index stores
					// into a Vector under the same name. Keep each variable either scalar or
					// indexed, because the indexed branch casts the stored value to Vector.
					if(index.intValue() == -1)
					{
						p.put(variableName,new Long(value));
					}
					else
					{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
						{
							// Vector.add(int, Object) inserts rather than replaces, and needs 0 <=
							// index <= size, so indexed writes must fill positions in order. For
							// example, writing index 0 with 5 and then index 0 with 7 leaves [7,
							// 5]. Writing index 2 into an empty Vector throws
							// ArrayIndexOutOfBoundsException.
							temp.add(index.intValue(),new Long(value));
						}
						else
						{
							temp = new Vector();
							temp.add(index.intValue(),new Long(value));
						}
						p.put(variableName,temp);
					}
				}
				else
				{
					p = new Hashtable();
					if(index.longValue() == -1L)
					{
						p.put(variableName,new Long(value));
					}
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),new Long(value));
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type BIGINT ");
			}
		  }
		  
		  public void setWorkFlowTemplateVariable(String variableName,int value) throws WorkEngineException
		  {

		  	if( wfName == null )
		  	{
		  		wfName = (String)templateVariableIDList.get(new Long(templateID));
		  	}
			Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("INTEGER"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(wfName);
				if(p!= null)
				{
					p.put(variableName,new Integer(value));	
				}
				else
				{
					p = new Hashtable();
					p.put(variableName,new Integer(value));
				}
				templateVariableOutputList.put(wfName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type INTEGER ");
			}	
		  }
	  
		  public String getTemplateVariableType(String templateName,String variableName)
		  {
			Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			return type;
		  }

		  public void setTemplateVariable(String templateName,String variableName,int value) throws WorkEngineException
		  {
			setTemplateVariable(templateName,variableName,new Long(-1L),value);
		  }

	  
		  public void setTemplateVariable(String templateName,String variableName,Long index,int value) throws WorkEngineException
		  {
			Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
		  	
			if(type.equalsIgnoreCase("INTEGER"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p!= null)
				{
					if(index.intValue() == -1)
					{
						p.put(variableName,new Integer(value));
					}
					else
					{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
						{
							temp.add(index.intValue(),new Integer(value));
						}
						else
						{
							temp = new Vector();
							temp.add(index.intValue(),new Integer(value));
						}
						p.put(variableName,temp);
					}
				}
				else
				{
					p = new Hashtable();
					if(index.intValue() == -1)
					{
						p.put(variableName,new Integer(value));
					}
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),new Integer(value));
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type INTEGER ");
			}
		  }

		  public void setTemplateVariable(String templateName,String variableName,Timestamp value) throws WorkEngineException
		  {
			setTemplateVariable(templateName,variableName,new Long(-1L),value);
		  }

		  public void setTemplateVariable(String templateName,String variableName,Long index,Timestamp value) throws WorkEngineException
		  {
			Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
		  	
			// The type check ignores case, so a declared type of TIMESTAMP also matches.
			if(type.equalsIgnoreCase("Timestamp"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p!= null)
				{
					if(index.intValue() == -1)
					{
						p.put(variableName,value);
					}
					else
					{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
						{
							temp.add(index.intValue(),value);
						}
						else
						{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else
				{
					p = new Hashtable();
					if(index.longValue() == -1L)
					{
						p.put(variableName,value);
					}
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value);
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type INTEGER ");
			}
		  }
	  
		  public void setWorkFlowTemplateVariable(String variableName,Timestamp value) throws WorkEngineException
		  {
		  	if( wfName == null )
		  	{
		  		wfName = (String)templateVariableIDList.get(new Long(templateID));
		  	}
			Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("Timestamp"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(wfName);
				if(p!= null)
				{
					p.put(variableName,value);	
				}
				else
				{
					p = new Hashtable();
					p.put(variableName,value);
				}
				templateVariableOutputList.put(wfName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type INTEGER ");
			}	
		  }
	  
		  public void setWorkFlowTemplateVariable(String variableName,String value) throws WorkEngineException
		  {
		  	if( wfName == null )
		  	{
		  		wfName = (String)templateVariableIDList.get(new Long(templateID));
		  	}
			Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			// PATTERN variables hold their value as a String, just like STRING variables.
			if(type.equalsIgnoreCase("STRING") || type.equalsIgnoreCase("PATTERN"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(wfName);
				if(p!= null)
				{
					p.put(variableName,value);	
				}
				else
				{
					p = new Hashtable();
					p.put(variableName,value);
				}
				templateVariableOutputList.put(wfName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type STRING ");
			}	
		  }
		  public void setTemplateVariable(String templateName,String variableName,String value) throws WorkEngineException
		  {
		  	setTemplateVariable(templateName,variableName,new Long(-1L),value);
		  }

		  public void setTemplateVariable(String templateName,String variableName,Long index,String value) throws WorkEngineException
		  {
			Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("STRING") || type.equalsIgnoreCase("PATTERN"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p!= null)
				{
					if(index.intValue() == -1)
					{
						p.put(variableName,value);
					}
					else
					{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
						{
							temp.add(index.intValue(),value);
						}
						else
						{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else
				{
					p = new Hashtable();
					if(index.longValue() == -1L)
					{
						p.put(variableName,value);
					}
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value);
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type STRING ");
			}
		  }

		  public void setTemplateVariable(String templateName,String variableName,boolean value) throws WorkEngineException
		  {
		  	setTemplateVariable(templateName,variableName,new Long(-1L),value);
		  }
		  
		  public void setTemplateVariable(String templateName,String variableName,Long index,boolean value) throws WorkEngineException
		  {
			Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("BOOLEAN"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p!= null)
				{
					if(index.intValue() == -1)
					{
						p.put(variableName,new Boolean(value));
					}
					else
					{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
						{
							temp.add(index.intValue(),new Boolean(value));
						}
						else
						{
							temp = new Vector();
							temp.add(index.intValue(),new Boolean(value));
						}
						p.put(variableName,temp);
					}
				}
				else
				{
					p = new Hashtable();
					if(index.intValue() == -1)
					{
						p.put(variableName,new Boolean(value));
					}
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),new Boolean(value));
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type BOOLEAN ");
			}
		  }	  

		  public void setWorkFlowTemplateVariable(String variableName,boolean value) throws WorkEngineException
		  {
		  	if( wfName == null )
		  	{
		  		wfName = (String)templateVariableIDList.get(new Long(templateID));
		  	}
			Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("BOOLEAN"))
			{
				Hashtable p = (Hashtable)templateVariableOutputList.get(wfName);
				if(p!= null)
				{
					p.put(variableName,new Boolean(value));	
				}
				else
				{
					p = new Hashtable();
					p.put(variableName,new Boolean(value));
					// An existing output table is changed in place, so it only needs to be
					// registered when it is first created.
					templateVariableOutputList.put(wfName,p);
				}
			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type BOOLEAN ");
			}
		  }

		  public void setDataObjectVariable(String templateName,String variableName,String tableName, Integer tableArrayIndex ,String columnName, Object strValue) throws WorkEngineException
		  {
			Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
			Row templateVariables = (Row)variableList.get(variableName);
			String type = (String)templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("PERSONALITY"))
			{
				// Each personality table row is kept as one Row under "variable:table:index", for
				// example "cust:Orders:0", and each call sets one column of it.
				String key = new StringBuffer().append(variableName).append(":").append(tableName).append(":").append(tableArrayIndex).toString();
				Hashtable hash = (Hashtable)templateVariableOutputList.get(templateName);
				if(hash != null)
				{
					// A value beginning with "we." is resolved against the Row already stored for
					// this variable at index -1 of the table named between "we." and the next dot.
					// For example, "we.Orders.X" reads from the row under "variable:Orders:-1".
					if( strValue.toString().startsWith("we.") )
					{
						String colVal = strValue.toString();
						String tableNameAndColName = colVal.substring(3);
						int index1 = tableNameAndColName.indexOf(".");
						String tbname = tableNameAndColName.substring(0,index1);
						String colname = tableNameAndColName.substring(index1+1);
						Row oRow = (Row)hash.get(new StringBuffer().append(variableName).append(":").append(tbname).append(":-1").toString());
						strValue = oRow.get(colname);
					}
					Row p = (Row)hash.get(key);
					if(p!= null)
					{
						p.set(columnName,strValue);
					}
					else
					{
						p = new Row(tableName);
						p.set(columnName,strValue);
						hash.put(key,p);
					}
				}
				else
				{
					hash = new Hashtable();
					Row p = new Row( tableName );
					p.set(columnName,strValue);
					hash.put(key,p);
					templateVariableOutputList.put( templateName, hash );
				}

			}
			else
			{
				throw new WorkEngineException("Wrong DataType specified. The Template Variable should be of Type PERSONALITY ");
			}

		  }
	  
		  public Object getTemplateData(String templateName, String variableName)
		  {
			return getTemplateData(templateName,variableName,new Long(-1L));
		  }	  
		  
		  public Object getTemplateData(String templateName, String variableName,Long index)
		  {
			if(templateName == null)
				return null;
			// SYSTEM_CONSTANTS is a pseudo-template whose names are computed on each call, not
			// read from stored outputs.
			if(templateName.equalsIgnoreCase( "SYSTEM_CONSTANTS" ))
			{
				if(variableName.equalsIgnoreCase("CURRENT_TIME"))
				{
					return ( new Timestamp(System.currentTimeMillis()));
				}
				else if(variableName.equalsIgnoreCase("CURRENT_MONTH"))
				{
					Calendar currentCal = Calendar.getInstance(); 
					// Calendar.MONTH is zero-based, so January gives 0 and December gives 11.
					Integer month = new Integer (currentCal.get( Calendar.MONTH ));
					return month;
					
				}
				else if(variableName.equalsIgnoreCase("CURRENT_YEAR"))
				{
					Calendar currCal = Calendar.getInstance();
					Integer year = new Integer(currCal.get( Calendar.YEAR));
					return year;
				}
				else if(variableName.equalsIgnoreCase("CURRENT_DATE"))
				{
					Calendar currCal = Calendar.getInstance();
					// Calendar.DATE is the day of the month, 1 to 31.
					Integer date = new Integer(currCal.get(Calendar.DATE));					
					return date;
				}
				else if (variableName.equalsIgnoreCase( "SYSTEM_NAME" ))
				{
					// If the host name cannot be resolved, the trace is printed and execution
					// falls through to the output lookup below under the name SYSTEM_CONSTANTS,
					// which usually yields null.
					try
					{
						InetAddress localAddress = InetAddress.getLocalHost();
						return localAddress.getHostName();
					}
					catch( Exception io )
					{
						io.printStackTrace();
					}
				}
				else
				{
					// Other system constants are only looked up among the template constants
					Hashtable ps1 = (Hashtable)templateConstantList.get(templateName);
					if(ps1 != null && ps1.containsKey(variableName))
					{
						return ps1.get(variableName);
					}
					return null;
				}
			}
			Hashtable ps = (Hashtable)templateVariableOutputList.get(templateName);
			Object ho = null;
			// Output values win over template constants of the same name. A non -1 index reads
			// from the Vector built by the indexed setters, so it needs one of those to have
			// stored that position first.
			if(ps!= null && ps.containsKey(variableName))
			{
				if(index.intValue() == -1)
				{
					ho = (Object)ps.get(variableName);
				}
				else
				{
					Vector ht = (Vector)ps.get(variableName);
					ho = (Object)ht.elementAt(index.intValue());
				}
			}
			else
			{
				Hashtable ps1 = (Hashtable)templateConstantList.get(templateName);
				if(ps1!= null && ps1.containsKey(variableName))
				{
					Object templateConstant = ps1.get(variableName);
					
					if(templateConstant != null)
					{
						ho = (Object)templateConstant;
					}
				}
			}
			return ho;		
		  }

		  public Object getTemplateData(Long templateID, String variableName, String tableName, Integer arrayIndex, String columnName) throws WorkEngineException
		  {
		  	String templateName = getNameByID(templateID);
		  	Hashtable ps = (Hashtable)templateVariableOutputList.get(templateName);		  	
		  	// The Row is stored under the row key, as in "cust:Orders:0", and the column is read
		  	// from it.
		  	String keyName = new StringBuffer().append(variableName).append(":").append(tableName).append(":").append(arrayIndex).toString();
		  	if(ps != null && ps.containsKey(keyName))
		  	{
		  		Row row = (Row)ps.get(keyName);
		  		return row.get(columnName);
		  	}
		  	return null;
		  	
		  }

		  public Object getTemplateData(Long templateID, String variableName, String tableName, Integer arrayIndex) throws WorkEngineException
		  {
		  	String templateName = getNameByID(templateID);
		  	Hashtable ps = (Hashtable)templateVariableOutputList.get(templateName);		  	
		  	// The key is "variable:table:index", the same form setDataObjectVariable writes, so
		  	// this returns the whole Row for that table position.
		  	String keyName = new StringBuffer().append(variableName).append(":").append(tableName).append(":").append(arrayIndex).toString();
		  	if(ps != null && ps.containsKey(keyName))
		  	{
		  		return ps.get(keyName);
		  	}
		  	return null;		  	  	
		  }
	  
	  	/**
	     * This is used to get the Criteria expression that is used to fetch the data for a DataObject variable
	     * @param variableName is the vairiable for which the DataObject is fetched
	     * @param templateID is the ID of the template that contains the variableName
	     * @return Criteria expression that is used in the Query execution
	     * @throws WorkEngineException
	     */

		  public Criteria getCriteriaExpression(Long templateID, String variableName) throws WorkEngineException
		  {
			String templateName = getNameByID(templateID);
			String key = new StringBuffer().append(templateName).append(":").append(variableName).toString();
			if(dataObjList.containsKey(templateName))
			{
				Hashtable tempHash = (Hashtable)dataObjList.get(templateName);
				if(tempHash != null)
				{
					return (Criteria)tempHash.get(variableName);
				}
				return null;
			}
			return null;
		  }
		  /**
		   * Throws when the variable was never registered by initializeDataObjectVariables,
		   * addDataObject or addTempDataObject.
		   */
		  public boolean isDataObjectNew(Long templateID, String variableName) throws WorkEngineException
		  {
		  	
			String templateName = getNameByID(templateID);
			String key = new StringBuffer().append(templateName).append(":").append(variableName).toString();
			if(isNewList.containsKey(key))
			{
				return ((Boolean)isNewList.get(key)).booleanValue();
			}
			else
			{
				throw new WorkEngineException("No such Template Data is defined ");
			}
		  }

		  /**
		   * Sequence numbers come from SEQUENCE_ID of Template_Variables rows; variables with
		   * sequence -1 are never listed, so they return null here.
		   */
		  public String getVariableName(Long templateID,Integer seqNO)
		  {
			String templateName = getNameByID(templateID);
			if(templateName != null)
			{
				Hashtable temp = (Hashtable)templateSequenceList.get(templateName);
				String variableName;
				if(temp != null)
				{
					variableName = (String)temp.get(seqNO);
					return variableName;
				}
				return null;
			}
			return null;				
		  }

		  public Hashtable getTemplateVariables(String templateName)
		  {
			return (Hashtable)templateVariableOutputList.get(templateName);
		  }

		  public Hashtable getTemplateConstants(String templateName)
		  {
			return (Hashtable)templateConstantList.get(templateName);
		  }

		  public Hashtable getTemplateVariables(Long templateID)
		  {
			String templateName = (String)templateVariableIDList.get(templateID);
			return (Hashtable)templateVariableOutputList.get(templateName);
		  }
		  public Hashtable getTemplateConstants(Long templateID)
		  {
			// Template constants use their own ID-to-name table, filled only by
			// initializeTemplateConstants.
			String templateName = (String)templateConstantIDList.get(templateID);
			return (Hashtable)templateConstantList.get(templateName);
		  }
		  public Object getTemplateData(Long templateID, String variableName)
		  {
			return getTemplateData(templateID,variableName,new Long(-1L));
		  }
	  
		  public Object getTemplateData(Long templateID, String variableName,Long index)
		  {

			String templateName = getNameByID(templateID);
			return getTemplateData(templateName,variableName,index);
	
		  }
		  /**
		   * Only templates registered through initializeTemplateVariables or
		   * initializeDataObjectVariables resolve here. A template known only through
		   * initializeTemplateConstants is reachable by ID only through
		   * getTemplateConstants(Long).
		   */
		  public String getNameByID(Long templateID)
		  {
			return (String)templateVariableIDList.get(templateID);
		  }

		  public void setObjectStore(ObjectStore store)
		  {
			objectStore = store;
		  }

		  public ObjectStore getObjectStore()
		  {
			return objectStore;
		  }

		  public void setTemplateID(long templateID)
		  {
			this.templateID = templateID;
		  }

		  public long getTemplateID()
		  {
			  return templateID;
		  }

		  public Object clone()
		  {
			return null;
		  }

		  /**
		  	This method adds the instanceID of the associated workflowTask to this workFlowMessage Object.
		  	@param templateID is the Long value of the Task in the process.
		  	@param wfInstanceID is the Long value of instanceID generated by WorkFlowEngine
		   */

		  public void addWorkFlowInstanceID(Long templateID,Long wfInstanceID)
		  {
		  	// A later call for the same templateID replaces the earlier instance ID.
		  	instanceMap.put(templateID,wfInstanceID);
		  }

		  /**
		  	This method retrieves the instanceID of the associated workflowTask from this workFlowMessage Object.
		  	@param templateID is the Long value of the Task in the process.
			@returns instanceID is the Long value of instanceID generated by WorkFlowEngine
		   */
		   
		  public Long getWorkFlowInstanceID(Long templateID)
		  {
		  	return (Long)instanceMap.get(templateID);
		  }

		  /**
		  	This method retrieves the Map of instanceIDs of the associated workflowTask (i.e., all the WorkflowTasks) 
		  	@returns instanceID is the Map of instanceIDs generated by WorkFlowEngine
		   */
		   
		  public Hashtable getWorkFlowInstanceMap()
		  {
		  	// The returned table is the live map, so changes made by the caller are seen here too.
		  	return instanceMap;
		  }

		/**
		 * The first call merges into a freshly constructed DataObject, so the stored view is never
		 * the caller's object itself; later calls merge into it.
		 */
		public void addUserView(DataObject view) throws DataAccessException, RemoteException
		{
			if(userView != null)
			{
				userView.merge(view);
			}
			else
			{
				userView = (DataObject)PersistenceUtil.getCachedPersistence().constructDataObject();
				userView.merge(view);
			}
		}
  
		public DataObject getUserView()
		{
			return userView;
		}

		/**
		 * Empties the stored outputs and the template constant values but keeps their template
		 * keys and all variable definitions. After this, constants read as null while variables
		 * can still be set.
		 */
		public void clear()
		{
			getObjectStore().clear();
			
			if(templateVariableOutputList != null)
			{
				Enumeration it = templateVariableOutputList.keys();

				while(it.hasMoreElements())
				{
					String taskTemplateName = (String)it.nextElement();
					if(taskTemplateName != null)
					{
						Hashtable list = (Hashtable)templateVariableOutputList.get(taskTemplateName);
						if(list != null)
						{
							list.clear();
						}
					}
				}
			}
			if(templateConstantList != null)
			{
				Enumeration its = templateConstantList.keys();

				while(its.hasMoreElements())
				{
					String nextKey = (String)its.nextElement();
					Hashtable table = (Hashtable)templateConstantList.get(nextKey);
					if(table != null)
					{
						table.clear();
					}
				}
			}
			
		}
		
		/**
		 * Values are kept per templateID, separate from the name-keyed outputs. value must not be
		 * null, because Hashtable rejects null values.
		 */
		public void setWFTaskTemplateVariable(Long templateID,String variable,Object value)
		{
			if(wfTemplateHash.get(templateID) != null)
			{
				Hashtable wfTemplateVariableHash = (Hashtable)wfTemplateHash.get(templateID);
				wfTemplateVariableHash.put(variable,value);
			}
			else
			{
				Hashtable wfTemplateVariableHash = new Hashtable();
				wfTemplateVariableHash.put(variable,value);
				wfTemplateHash.put(templateID,wfTemplateVariableHash);
			}	
		}
	  
		public Object getWFTaskTemplateData(Long templateID,String variable,Long index)
		{
			if(wfTemplateHash.get(templateID) != null)
			{
				Hashtable wfTemplateVariableHash = (Hashtable)wfTemplateHash.get(templateID);
				return wfTemplateVariableHash.get(variable);
			}
			return null;
		}
	}
