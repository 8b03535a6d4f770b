package com.adventnet.workengine.message;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * State of one workflow execution. It holds the declarations for each template, the values set
 * during the run keyed by template name, constants, and DataObject variable queries and results.
 * The Hashtables reject null keys and values, so a null template name or value reaching a put or
 * get throws NullPointerException.
 */
public class WorkFlowMessage implements Cloneable,Serializable
{
	/**
	 * Values passed to setStatus; status starts at 0, which equals SUCCESSFULL_TERMINATION.
	 */
	public static final int SUCCESSFULL_TERMINATION = 0;
	public static final int UNSUCCESSFULL_TERMINATION = -1;
	private static Logger out = Logger.getLogger(WorkFlowMessage.class.getName());
	/**
	 * Template name to a table of variable name and declaration row.
	 */
	private Hashtable templateVariableList = new Hashtable();
	/**
	 * Template name to a table of sequence number and variable name.
	 */
	private Hashtable templateSequenceList = new Hashtable();
	/**
	 * Template ID to template name; getNameByID reads this map.
	 */
	private Hashtable templateVariableIDList = new Hashtable();
	private Hashtable templateConstantList = new Hashtable();
	private Hashtable templateConstantIDList = new Hashtable();
	/**
	 * Template name to a table of values keyed by variable name or by "variable:table:index".
	 */
	private Hashtable templateVariableOutputList = new Hashtable();
	
	
	/**
	 * Template name to a table of variable name and its Personality_Variables or NView_Variables
	 * row.
	 */
	private Hashtable templateDataObjList = new Hashtable();
	/**
	 * Template name to a table of variable name and its recorded query parameters.
	 */
	private Hashtable dataObjList = new Hashtable();
	/**
	 * Template name to a table of variable name and its already fetched DataObject with dominant
	 * row and joins.
	 */
	private Hashtable dataObjOutList = new Hashtable();
	private Hashtable tableRowInDOHash = new Hashtable();
	// For storing input DO data
	private Hashtable wfTemplateHash = new Hashtable();
        private Hashtable wfSystemVarHash = new Hashtable();
	
	/**
	 * "template:variable" to its IS_NEW flag.
	 */
	private Hashtable isNewList = new Hashtable();
	/**
	 * "template:variable" to a table of "table:index" and column names.
	 */
	private Hashtable dataObjColumnList = new Hashtable();
	/**
	 * "template:variable" to a table of table name and array indexes.
	 */
	private Hashtable dataObjVariableList = new Hashtable();
	/**
	 * Template ID to workflow instance ID; a later add for the same ID replaces the earlier one.
	 */
	private Hashtable instanceMap = new Hashtable();
	private DataObject userView = null;
	private ObjectStore objectStore = null;
	private ClientInterface clientObject = null;
	/**
	 * -1 until setTemplateID is called.
	 */
	private long templateID = -1;
	private String wfName = null;
	private boolean isInputsValid = true;
	private int status = 0;
	public Object returnValue = null;
	private StringBuffer htmlViewBuffer = new StringBuffer();
	private HashMap loggingTemplateHash = new HashMap(); 
	private HashMap formDataTemplateHash = new HashMap(); 
	private HashMap limitationMap = null;
	private Integer noOfTask = null;
	
	private HashMap maximumMap = null;
	private WorkFlowStructure wfStruct = null;
	private Hashtable strVarXmlHash = new Hashtable();
	
	private StringBuffer jsBuffer = new StringBuffer();
	private List deleteFormSelectElementList=new ArrayList();
	private int addRowCount = 0;
	
	private List<HashMap> printLogExprList  = new ArrayList<HashMap>();
	private List<HashMap> printLogRelvarList  = new ArrayList<HashMap>();
	
	/**
	 * This Map contains combinedCriteria and joinDetailHashMap used for fetching a DataObject Variable during Runtime
	 */
	private Map<String,Object> crAndJoinMap = new HashMap<String,Object>();
	
	
	
	public WorkFlowMessage()
	{
		objectStore = new ObjectStore();
	}
	/**
	 * Replaces any earlier criteria and join details. getCriteriaAndJoinMap returns this same live
	 * map.
	 */
	public void addCrAndJoinMap(Criteria criteria, Map joinDetailHash)
	{
		 crAndJoinMap.put("criteria" ,criteria);
		 crAndJoinMap.put("joindetails" ,joinDetailHash);
	}
	public Map getCriteriaAndJoinMap()
	{
		return crAndJoinMap;
	}
	
	/**
	 * The given lists are kept, not copied, so later addToPrintLog calls add to the caller's
	 * lists.
	 */
	public void setPrintLogList(List<HashMap> printLogExprList ,List<HashMap> printLogRelvarList)
	{
		this.printLogExprList = printLogExprList;
		this.printLogRelvarList =printLogRelvarList;
	}
	/**
	 * Each map is added only when non-null, independently of the other.
	 */
	public void addToPrintLog(HashMap printLogExprMap,HashMap printLogRelvarMap)
	{
		if(printLogExprMap != null)
		{
			printLogExprList.add(printLogExprMap);
		}
		if(printLogRelvarMap != null)
		{
			printLogRelvarList.add(printLogRelvarMap);
		}
	}
	/**
	 * Returns the live lists, not copies, under PRINT_LOG_EXPR and PRINT_LOG_RELVARS.
	 */
	public HashMap<String,List> getPrintLogMap()
	{
		HashMap<String,List> returnMap =new HashMap<String,List>();
		returnMap.put("PRINT_LOG_EXPR", printLogExprList);
		returnMap.put("PRINT_LOG_RELVARS", printLogRelvarList);
		return returnMap;
	}
		
	public void setClientInterfaceObject(ClientInterface clientObject)
	{
		this.clientObject = clientObject;
	}

	public ClientInterface getClientInterfaceObject()
	{
		return this.clientObject;
	}

	public void setWorkFlowName( String wfName )
	{
		this.wfName = wfName;
	}

	public String getWorkFlowName()
	{
		return this.wfName;
	}

	public void setWorkFlowInputsStatus(boolean isInputValid)
	{
		this.isInputsValid = isInputValid;
	}

	public boolean getWorkFlowInputsStatus()
	{
		return this.isInputsValid;
	}

	/**
	 * To Initialize the template variable, After Fetching the Template
	 * related information from Persistent layer.
	 */
	public void initializeTemplateVariables(List templatesList) throws DataAccessException
	{
		// For each template DataObject, registers ID and name, and starts a fresh declaration
		// table for the name, discarding declarations from any earlier call. Sequence ID -1 marks
		// a variable outside the sequence. Any other sequence number maps to the variable name for
		// getVariableName.
		Iterator it = templatesList.iterator();
		while(it.hasNext())
		{
			DataObject dob = (DataObject)it.next();
			Row templates = dob.getFirstRow("Templates");
			String templateName = ( String )templates.get("NAME");
			Long templateID = ( Long )templates.get("TEMPLATE_ID");

			//Store the template name keyed by id in the below Hashtable
			templateVariableIDList.put(templateID ,templateName);

			// Store template variable keyed by templateName in the below Hashtable
			templateVariableList.put( templateName , new Hashtable() );
			Iterator its = dob.getRows("Template_Variables");
			while(its.hasNext())
			{
				Row templateVariables = (Row)its.next();
				Row templateData = dob.getFirstRow("Template_Variables", templateVariables);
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
					if(seqID.intValue()!=-1)
					{
						vv.put(seqID, templateVariables.get("VARIABLE_NAME"));
					}
				}
				else
				{
					vv = new Hashtable();
					if(seqID.intValue()!=-1)
					{
						vv.put(seqID, templateVariables.get("VARIABLE_NAME"));
					}
				}
				templateVariableList.put( templateName , v );
				templateSequenceList.put( templateName , vv );
			}			
		}
	}

	/**
	 * Loads DataObject variable declarations. Each variable keeps its Personality_Variables row,
	 * or failing that its NView_Variables row, by template and variable name. IS_NEW is read only
	 * from the NView row, so personality variables are never new. A variable with neither row
	 * throws when IS_NEW is read. Table occurrences gather per "template:variable", for example
	 * "T:cust" maps Contact to [0, 1], with the columns of the first occurrence under "Contact:0".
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
			
			templateVariableIDList.put(templateID ,templateName);
			Iterator its = dob.getRows("Template_Data");
			while(its.hasNext())
			{
				Row templateVariables = (Row)its.next();
				Row templateData = dob.getFirstRow("Template_Data", templateVariables);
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
				templateVariableList.put( templateName , v );
			}

			Iterator its1 = dob.getRows("DataObj_Variables");
			while(its1.hasNext()){
				Row templateDataObjVar = (Row)its1.next();
				String variableName = (String)templateDataObjVar.get("VARIABLE_NAME");

				Hashtable v = (Hashtable) templateDataObjList.get(templateName);

				Boolean isNew=false;
                                Row qualifyingSubTypeRow=null;

                                if(dob.getRow("Personality_Variables",templateDataObjVar)!=null)
                                {
                                  qualifyingSubTypeRow = dob.getRow("Personality_Variables",templateDataObjVar);
                                }
                                else
                                {
                                  qualifyingSubTypeRow = dob.getRow("NView_Variables",templateDataObjVar);
				  isNew = (Boolean)qualifyingSubTypeRow.get("IS_NEW");
                                }

                                if(v != null)
                                {
                                        v.put(templateDataObjVar.get("VARIABLE_NAME"),qualifyingSubTypeRow);
                                }
				else
				{
					v = new Hashtable();
					v.put(templateDataObjVar.get("VARIABLE_NAME"),qualifyingSubTypeRow);
				}
				
				templateDataObjList.put(templateName,v);

				// New Key values is used to store the IS_NEW for this key
				String newKey = templateName + ":" + variableName;
				isNewList.put(newKey,isNew);
			
				// Get the deatils of Data Object Tables
				Iterator itcs  = dob.getRows("DataObj_Var_Tables",templateDataObjVar);
				while(itcs.hasNext()){
					Row dataObjVarTable = (Row)itcs.next();
					String tableName = (String)dataObjVarTable.get("TABLE_NAME");
					Integer tableIndex = (Integer)dataObjVarTable.get("TABLE_ARRAY_INDEX");

					String varKey = templateName + ":" + variableName;

					Hashtable dataObjIndexList = (Hashtable) dataObjVariableList.get(varKey);
					if(dataObjIndexList == null)
					{
						dataObjIndexList = new Hashtable();
					}
					Vector indexVec = (Vector) dataObjIndexList.get(tableName);
					if(indexVec != null)
					{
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

						String columnKey = tableName + ":" + tableIndex;
						
						Vector vv = (Vector) tempList.get(columnKey);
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
	 * To Initialize the template constant. This method needs the one of the parameter
	 *
	 * @param templatesList , list which holds all template details
	 */
	public void initializeTemplateConstants(List templatesList) throws DataAccessException
	{
		// Constants are stored by constant name under the template name. A later constant with the
		// same name replaces the earlier one.
		Iterator it = templatesList.iterator();
		while(it.hasNext())
		{
			DataObject dob = (DataObject)it.next();
			Row templates = dob.getFirstRow("Templates");
			String templateName = ( String )templates.get("NAME");
			Long templateID = ( Long )templates.get("TEMPLATE_ID");

			//Store the template name keyed by id in the below Hashtable
			templateConstantIDList.put(templateID ,templateName);

			Iterator its = dob.getRows("Template_Constants");
			while(its.hasNext())
			{
                               
				Row templateConstants = (Row)its.next();
				
				Hashtable v =(Hashtable) templateConstantList.get(templateName);
				if(v != null)
				{
					v.put(templateConstants.get("CONSTANT_NAME"),templateConstants.get("VALUE"));
				}
				else
				{
					v = new Hashtable();
					v.put(templateConstants.get("CONSTANT_NAME"),templateConstants.get("VALUE"));
				}
				
				templateConstantList.put( templateName , v );
				
			}

		}
	}

	private Hashtable getTableList(Long templateID,String variableName)
	{
		String templateName = getNameByID(templateID);
		String varKey = templateName + ":" + variableName;
		return (Hashtable)dataObjVariableList.get(varKey);
	}

	private Hashtable getColumnList(Long templateID,String variableName)
	{
		String templateName = getNameByID(templateID);
		String varKey = templateName + ":" + variableName;
		return (Hashtable)dataObjColumnList.get(varKey);
	}

	public void clearTemplateVariableOutputList(Long templateID,String variableName)
	{
		String templateName = getNameByID(templateID);
		Hashtable variableHash = (Hashtable)templateVariableOutputList.get(templateName);

		Hashtable tableList = getTableList(templateID,variableName);
		List list = new ArrayList();
		if(tableList != null){
			for(Enumeration en = tableList.keys() ;en.hasMoreElements() ;)
            {
                String name = ( String )en.nextElement();
				list.add(name);
            }
		}

		// Removes only composite entries such as "cust:Contact:0" written by
		// setDataObjectVariable; a plain "cust" entry is kept. Removing during the loop is
		// tolerated because the Enumeration from Hashtable.keys() is not fail-fast. A template
		// without an output table has nothing to remove.
		if(variableHash == null)
			return;
		for(Enumeration en = variableHash.keys(); en.hasMoreElements();)
        {
            String name = ( String )en.nextElement();
			if(name.startsWith(variableName + ":")){
				variableHash.remove(name);
			}
		}
	}

	public DataObject getInMemoryDO(Long templateID,String variableName) throws DataAccessException,WorkEngineSystemException
	{
		return getInMemoryDO(templateID,variableName,null);
	}

	/**
	 * Builds a fresh DataObject from the rows set for each table and index of a DataObject
	 * variable. Each foreign key column that points at one of the personality's constituent tables
	 * is filled from the referenced row. Returns null when the variable has no registered tables,
	 * and an empty DataObject when none of its rows were set.
	 */
	public DataObject getInMemoryDO(Long templateID,String variableName,DataObject fetchedDO) throws DataAccessException,WorkEngineSystemException
	{
		DataObject newDO = PersistenceUtil.getPersistence().constructDataObject();

		Hashtable tableList = getTableList(templateID,variableName);
		if(tableList != null){
 			for(Enumeration en = tableList.keys() ;en.hasMoreElements() ;){				
				String tableName = (String)en.nextElement();

 				Vector indexVector = (Vector)tableList.get(tableName);
				Iterator ind = indexVector.iterator();
				while(ind.hasNext()){
					Integer index = (Integer)ind.next();
					Hashtable columnList = getColumnList(templateID,variableName);

					if(columnList != null){
						Row newRow = (Row)getTemplateData(templateID,variableName,tableName,index);

						if(newRow != null){
							TableDefinition tbn = null;
							try{
								tbn = MetaDataUtil.getTableDefinitionByName(tableName);
							}
							catch(MetaDataException mde){
								out.log(Level.SEVERE,"Not able to fetch the Table definition for "+tableName,mde);
								throw new WorkEngineSystemException(mde,ErrorCode.SOMETHING_WENT_WRONG);
							}
							

							Row dataObjRow  = getDataObjectVariable(templateID, variableName);
							String personalityName = null;
							// Only a personality variable carries a personality name. For an NView
							// variable, personalityName stays null when the constituent tables are
							// requested.
							if(dataObjRow.getTableName().equals("Personality_Variables"))
							{
								personalityName = (String)dataObjRow.get("PERSONALITY_NAME");
							}

							List constTableNames = null;
							try{
								constTableNames = PersistenceUtil.getConstituentTables(personalityName);
							}
							catch(DataAccessException dae){
								out.log(Level.SEVERE,"Unable to fetch Constituent tables for the personality "+personalityName,dae);
								throw new WorkEngineSystemException(dae,ErrorCode.SOMETHING_WENT_WRONG);
							}
							
							List fkList = tbn.getForeignKeyList();
							if(fkList != null){
								for(int i=0 ; i<fkList.size() ; i++){
									ForeignKeyDefinition fkdn = (ForeignKeyDefinition)fkList.get(i);
									List fkColumnsList = fkdn.getForeignKeyColumns();									

									for(int j=0 ; j<fkColumnsList.size() ; j++){
										ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition)fkColumnsList.get(j);
										ColumnDefinition refColDefn= fkcd.getReferencedColumnDefinition();
										String tblName = refColDefn.getTableName();
										if(constTableNames.contains(tblName)){
                                            ColumnDefinition locColDefn= fkcd.getLocalColumnDefinition();
                                            String locColumnName = locColDefn.getColumnName();
                             
                                            String refColumnName = refColDefn.getColumnName();
											// check if its in temp list which was fetched
											Row row = (Row)getTemplateData(templateID,variableName,tblName,new Integer(-1));
											if(row == null){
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
	 * Callers tell personality variables from NView variables by the returned row's table name.
	 */
	public Row getDataObjectVariable(String templateName,String variableName)
	{
		if(templateName == null || variableName == null){
			return null;
		}

		Hashtable tempHash = (Hashtable) templateDataObjList.get(templateName);
		if(tempHash != null){
			return (Row) tempHash.get(variableName);
		}
		else
		{
			return null;
		}
	}
	public Row getDataObjectVariable(Long templateID,String variableName)
	{
		String templateName = getNameByID(templateID);
		return getDataObjectVariable(templateName,variableName);
	}

	/**
	 * Records how a DataObject variable is to be fetched: criteria, single-row criteria, sort
	 * columns, range and join details. It replaces any earlier record for the variable.
	 * joinDetailsHash must be non-null and must hold non-null maps under both join keys, since
	 * Hashtable.put rejects null values.
	 */
	public void addDataObject(Long templateID, String variableName, Criteria criteria, boolean isPkCriteria,Criteria singleRowCr,boolean isSingleRowPkCr,List sortColumns,Range range, HashMap joinDetailsHash)throws WorkEngineSystemException
	{
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null)
		{
			out.log(Level.SEVERE,"The TemplateName or the VariableName is null");
			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
		}

			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash == null){
				tempHash = new Hashtable();
			}

			Hashtable paramHash = new Hashtable();
			if(criteria != null){
				paramHash.put("criteria",criteria);
			}
			paramHash.put("ispkcriteria",isPkCriteria);

			if(singleRowCr != null){
				paramHash.put("singlerowcriteria",singleRowCr);
			}
			paramHash.put("issinglerowcr",isSingleRowPkCr);
			
			if(sortColumns != null){
				paramHash.put("sortcolumns",sortColumns);
			}
			if(range !=null){
				paramHash.put("range",range);
			}
			if(joinDetailsHash != null){
				paramHash.put("joindetails_oneToOne",joinDetailsHash.get("joindetails_oneToOne"));
				paramHash.put("joindetails_Sort",joinDetailsHash.get("joindetails_Sort"));
			}
			
			tempHash.put(variableName,paramHash);			
			dataObjList.put(templateName,tempHash);

			String newKey = templateName + ":" + variableName;
	}
	/**
	 * Stores an already fetched DataObject with its dominant table row, replacing any earlier
	 * entry for the variable. result and both join maps must be non-null, because Hashtable.put
	 * rejects null values. A null domTableRow is not stored, so the variable then has no dominant
	 * table row.
	 */
	public void addTempDataObject(Long templateID, String variableName, DataObject result, HashMap joinDetailsHash, Row domTableRow)throws WorkEngineSystemException{
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null)
		{
			out.log(Level.SEVERE,"The TemplateName or the VariableName is null");
			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
		}

			Hashtable tempHash =(Hashtable)dataObjOutList.get(templateName);
			if(tempHash == null){
				tempHash = new Hashtable();
			}

			Hashtable paramHash = new Hashtable();

			paramHash.put("joindetails_oneToOne",joinDetailsHash.get("joindetails_oneToOne"));
			paramHash.put("joindetails_Sort",joinDetailsHash.get("joindetails_Sort"));
			
			paramHash.put("dataobj",result);

			if(domTableRow != null)
				paramHash.put("domtablerow",domTableRow);
			
			tempHash.put(variableName,paramHash);			
			dataObjOutList.put(templateName,tempHash);

	}

	public DataObject getTempDataObject(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null){
			return null;
		}

		Hashtable tempHash = (Hashtable) dataObjOutList.get(templateName);
		if(tempHash != null){
			Hashtable paramHash = (Hashtable)tempHash.get(variableName);
			if(paramHash == null){
				return null;
			}
			return (DataObject)paramHash.get("dataobj");
		}
		else
		{
			return null;
		}
	}

	public Row getTempDataObjectDomTableRow(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null){
			return null;
		}

		Hashtable tempHash = (Hashtable) dataObjOutList.get(templateName);
		if(tempHash != null){
			Hashtable paramHash = (Hashtable)tempHash.get(variableName);
			if(paramHash == null){
				return null;
			}
			return (Row)paramHash.get("domtablerow");
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the one-to-one and sort joins merged into one map by JoinUtil. Returns null when no
	 * temporary DataObject is stored for the variable.
	 */
	public HashMap getTempDORelAndSortJoinDetails(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null){
			return null;
		}

		Hashtable tempHash = (Hashtable) dataObjOutList.get(templateName);
		if(tempHash != null){
			Hashtable paramHash = (Hashtable)tempHash.get(variableName);
			if(paramHash == null){
				return null;
			}
			
			HashMap joinOneToOneRel=(HashMap)paramHash.get("joindetails_oneToOne");
			HashMap joinSort=(HashMap)paramHash.get("joindetails_Sort");
			return JoinUtil.mergeJoinDetailsHash(new HashMap[]{joinOneToOneRel,joinSort});
		}else{
			return null;
		}
	}
	public HashMap getTempDOOneToOneJoinDetails(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null){
			return null;
		}
		Hashtable tempHash = (Hashtable) dataObjOutList.get(templateName);
		if(tempHash != null){
			Hashtable paramHash = (Hashtable)tempHash.get(variableName);
			if(paramHash != null){
				return (HashMap)paramHash.get("joindetails_oneToOne");
			}
		}
		return null;
	}
	public HashMap getTempDOSortJoinDetails(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null){
			return null;
		}

		Hashtable tempHash = (Hashtable) dataObjOutList.get(templateName);
		if(tempHash != null){
			Hashtable paramHash = (Hashtable)tempHash.get(variableName);
			if(paramHash != null){
				return (HashMap)paramHash.get("joindetails_Sort");
			}
		}
		return null;
	}
	/**
	 * Keeps one Row per table for a variable and replaces an earlier row of the same table. result
	 * must be non-null, because Hashtable rejects null values.
	 */
	public void addTempTableRowInDO(Long templateID,String variableName,String tableName,Row result)throws WorkEngineSystemException{
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null || tableName == null)
		{
			out.log(Level.SEVERE,"The TemplateName or the VariableName is null");
			throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
		}

		Hashtable tempHash = (Hashtable)tableRowInDOHash.get(templateName);
		if(tempHash!=null){
			Hashtable tableRowHash = (Hashtable)tempHash.get(variableName);
			if(tableRowHash!=null){
				tableRowHash.put(tableName,result);
			}
			else{
				tableRowHash = new Hashtable();
				tableRowHash.put(tableName,result);
				tempHash.put(variableName,tableRowHash);
			}
		}else{
			Hashtable tableRowHash = new Hashtable();
			tableRowHash.put(tableName,result);
		
			tempHash = new Hashtable();
			tempHash.put(variableName,tableRowHash);	
		}
		tableRowInDOHash.put(templateName,tempHash);
	}
	public Row getTempTableRowInDO(Long templateID,String variableName,String tableName){
		String templateName = getNameByID(templateID);
		if(templateName == null || variableName == null){
			return null;
		}
		Hashtable tempHash = (Hashtable)tableRowInDOHash.get(templateName);
		if(tempHash != null){
			Hashtable tableRowHash = (Hashtable)tempHash.get(variableName);
			if(tableRowHash != null){
				return (Row)tableRowHash.get(tableName);
			}
			else{
				return null;
			}
		}else{
			return null;
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , NewNViewTemplateData holding the data object and criteria
	 */
	public void setWorkFlowTemplateVariable(String variableName, NewNViewTemplateData value) throws WorkEngineSystemException{
		// The template name is resolved from templateID on first use and then kept, so
		// setTemplateID and the template initialization must come first. If the name has no
		// declaration table, variableList is null and the lookup below throws
		// NullPointerException. A variable not declared for the template is ignored without error.
		// The other work flow setters follow the same rules.
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(!type.equalsIgnoreCase("NVIEW"))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "NVIEW");

			// The value goes to the temporary DataObject store read by getTempDataObject, not to
			// the output values read by getTemplateData. The row of the value's table that matches
			// its criteria becomes the dominant table row. If that lookup throws, the error is
			// logged at INFO and row stays null; with no matching row the value is stored
			// without a dominant table row.
			DataObject dataObject = value.getDataObject();
			
			Criteria cr = value.getCriteria();
			
			Row row =null;
			try
			{
			row =dataObject.getRow(value.getTableName(),cr);
		        }
			catch(Exception e)
			{
			out.log(Level.INFO,"Error",e);
			}
			HashMap joinHash=new HashMap();
			joinHash.put("joindetails_oneToOne",new JoinDetail().getJoinDetailHash());
			joinHash.put("joindetails_Sort",new JoinDetail().getJoinDetailHash());
			addTempDataObject(templateID,variableName,dataObject,joinHash,row);
			
		}

	}

	public void setWorkFlowTemplateVariable(String variableName, DataObject value)throws WorkEngineSystemException{
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(!type.equalsIgnoreCase("NVIEW"))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "NVIEW");



			Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
			if(p != null)
				putVarValue(p,variableName, value);
			else{
				p = new Hashtable();
				putVarValue(p,variableName, value);
			}
			templateVariableOutputList.put(this.wfName,p);

			// Besides the output value, the variable is recorded with an empty criteria flagged as
			// primary-key and single-row, no sort columns, no range and empty join details.
			HashMap joinHash= new HashMap();
			joinHash.put("joindetails_oneToOne",new JoinDetail().getJoinDetailHash());
			joinHash.put("joindetails_Sort",new JoinDetail().getJoinDetailHash());
			
			addDataObject(templateID,variableName,new Criteria(),true,new Criteria(),true,new ArrayList(),null,joinHash);			
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , BiG integer of class java.lang.Long
	 */
	public void setWorkFlowTemplateVariable(String variableName, Long value) throws WorkEngineSystemException{
		if(this.wfName == null)
		this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
                        if(type.equalsIgnoreCase("DECIMAL"))
                        {
                          // A DECIMAL variable receives the value through its decimal text, so 42
                          // becomes BigDecimal 42 with scale 0. A null value becomes the text
                          // "null", and BigDecimal throws NumberFormatException instead of
                          // clearing the variable.
                          setWorkFlowTemplateVariable(variableName,new BigDecimal(value+""));
                          return;
                        }
			if(!(type.equalsIgnoreCase("INTEGER") || type.equalsIgnoreCase("BIGINT") || type.equalsIgnoreCase("PERSONALITY") || type.equalsIgnoreCase("NVIEW")||type.equalsIgnoreCase("TABLECOL")) )
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "BIGINT");
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue(p,variableName, value);
				else{
					p = new Hashtable();
					putVarValue(p,variableName, value);
				}
				templateVariableOutputList.put(this.wfName,p);
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , BiG integer of class java.lang.Long
	 */
	public void setTemplateVariable(String templateName,String variableName,Long value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1),value);
	}
	/**
	 * Hashtable rejects null values, so a null value means "unset": any earlier value is removed
	 * instead of stored. Every setter that goes through here clears the variable when it is passed
	 * null.
	 */
	private static void putVarValue(Hashtable inputHash , String variableName , Object value)
	{
		if(value == null)
		{
			if(inputHash.get(variableName) != null )
				inputHash.remove(variableName);
		}
		else
		inputHash.put(variableName , value);
	}
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , BiG integer of class java.lang.Long
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,Long value) throws WorkEngineSystemException{
		// The caller names the template here. An unknown template throws NullPointerException, and
		// an undeclared variable is ignored. The other setTemplateVariable overloads behave the
		// same way.
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
                        if(type.equalsIgnoreCase("DECIMAL"))
                        {
                          setTemplateVariable(templateName,variableName,index,new BigDecimal(value+""));
                          return;
                        }
			// Unlike setWorkFlowTemplateVariable(Long), the indexed Long setter does not accept
			// INTEGER variables.
			if(!(type.equalsIgnoreCase("BIGINT")||type.equalsIgnoreCase("PERSONALITY") || type.equalsIgnoreCase("NVIEW")||type.equalsIgnoreCase("TABLECOL")) )
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "BIGINT");
			Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
			
			if(p != null){
				if(index.intValue()==-1){
					putVarValue( p, variableName,value);
				}
				else{
					// With an index other than -1 the values live in a Vector under the variable
					// name. Vector.add(index, value) inserts and shifts later elements rather than
					// replacing: with [a, b], index 1 and value x give [a, x, b]. An index larger
					// than the current size throws ArrayIndexOutOfBoundsException, so indexes must
					// be filled from 0 upward. A variable already holding a scalar fails the
					// Vector cast. The other indexed setters follow the same rules.
					Vector temp = (Vector)p.get(variableName);
					if(temp != null)
						temp.add(index.intValue(),value);
					else{
						temp = new Vector();
						temp.add(index.intValue(),value);					
					}
					p.put(variableName,temp);
				}
				
			}
			else{
				p = new Hashtable();
				if(index.longValue() == -1)
					putVarValue(p, variableName, value );
				else
				{
					Vector temps = new Vector();
					temps.add(index.intValue(), value); 
					p.put(variableName,temps);
				}
			}
			templateVariableOutputList.put(templateName,p);
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Double object for setting the Decimal Datatype
	 */
	public void setWorkFlowTemplateVariable(String variableName, Double value) throws WorkEngineSystemException{
		// Converting through toString keeps the short decimal form. 0.1 becomes BigDecimal 0.1,
		// whereas new BigDecimal(0.1) would hold
		// 0.1000000000000000055511151231257827021181583404541015625. A null value throws
		// NullPointerException.
		setWorkFlowTemplateVariable(variableName, new BigDecimal(value.toString()));
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Float Object for setting the Decimal Datatype
	 */
	public void setWorkFlowTemplateVariable(String variableName, Float value) throws WorkEngineSystemException{
		// Converting through toString turns 0.1f into BigDecimal 0.1, not
		// 0.100000001490116119384765625 as widening to double would give. A null value throws
		// NullPointerException.
		setWorkFlowTemplateVariable(variableName, new BigDecimal(value.toString()));
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , BigDecimal Object for setting the Decimal Datatype
	 */
	public void setWorkFlowTemplateVariable(String variableName, BigDecimal  value) throws WorkEngineSystemException{
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("DECIMAL") ){
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue( p, variableName,value);
				else{
					p = new Hashtable();
					putVarValue( p, variableName,value);
				}
				templateVariableOutputList.put(this.wfName,p);
			}
			else
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"DECIMAL");
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , BigDecimal Object for setting the Decimal Datatype
	 */
	public void setTemplateVariable(String templateName,String variableName,BigDecimal  value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1),value);
	}
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Double object for setting the Decimal Datatype
	 */
	public void setTemplateVariable(String templateName,String variableName,Double value) throws WorkEngineSystemException{
			setTemplateVariable(templateName,variableName,new Long(-1),new BigDecimal(value.toString()));
	}
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Float object for setting the Decimal Datatype
	 */
	public void setTemplateVariable(String templateName,String variableName,Float value) throws WorkEngineSystemException{
			setTemplateVariable(templateName,variableName,new Long(-1),new BigDecimal(value.toString()));
	}
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Double object for setting the Decimal Datatype
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,Double  value) throws WorkEngineSystemException{
			setTemplateVariable(templateName,variableName,index,new BigDecimal(value.toString()));
	}
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Float object for setting the Decimal Datatype
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,Float  value) throws WorkEngineSystemException{
			setTemplateVariable(templateName,variableName,index,new BigDecimal(value.toString()));
	}
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , BigDecimal Object for setting the Decimal Datatype
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,BigDecimal value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("DECIMAL") ){
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue(p, variableName,value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else{
					p = new Hashtable();
					if(index.longValue() == -1)
						putVarValue(p, variableName,value);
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
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"DECIMAL");
		}
		}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Integer object of class java.lang.Integer
	 */
	public void setWorkFlowTemplateVariable(String variableName, Integer value) throws WorkEngineSystemException{

		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
                        if(type.equalsIgnoreCase("DECIMAL"))
                        {
                         setWorkFlowTemplateVariable(variableName,new BigDecimal(value+""));
                         return;
                        }
			if(!(type.equalsIgnoreCase("BIGINT") || type.equalsIgnoreCase("DECIMAL") || type.equalsIgnoreCase("INTEGER") || type.equalsIgnoreCase("PERSONALITY") || type.equalsIgnoreCase("NVIEW")||type.equalsIgnoreCase("TABLECOL")))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "INTEGER");
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue(p, variableName, value);
				else{
					p = new Hashtable();
					putVarValue(p, variableName, value );
				}
				templateVariableOutputList.put(this.wfName,p);
		}
	}
	
	/**
	 * Check whether the given variable is template variable or not
	 * @param templateName template name
	 * @param variableName the variableName
	 * @return true if the variable is declared for the template
	 */
	public boolean isTemplateVariable(String templateName,String variableName)
	{
		// An unknown template throws NullPointerException rather than returning false.
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the template variable type from the Template_Variables table
	 * @param templateName template name
	 * @param variableName the variableName
	 * @return TemplateVariableType
	 */
	public String getTemplateVariableType(String templateName,String variableName)
	{
		// The variable must be declared, or this throws NullPointerException.
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		String type = (String) templateVariables.get("VARIABLE_TYPE");
		return type;		
	}
	
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Integer object of class java.lang.Integer
	 */
	public void setTemplateVariable(String templateName,String variableName,Integer value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1),value);
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Integer object of class java.lang.Integer
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,Integer value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
                        if(type.equalsIgnoreCase("DECIMAL"))
                        {
                          setTemplateVariable(templateName,variableName,index,new BigDecimal(value+""));
                          return;
                        } 
			// The indexed Integer setter accepts only BIGINT, INTEGER and TABLECOL once DECIMAL
			// has been converted above. PERSONALITY and NVIEW are rejected here, although
			// setWorkFlowTemplateVariable(Integer) accepts them.
			if(!(type.equalsIgnoreCase("BIGINT")|| type.equalsIgnoreCase("INTEGER") || type.equalsIgnoreCase("TABLECOL")))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "INTEGER");
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue( p, variableName,value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				
				else{
					p = new Hashtable();
				if(index.intValue() == -1)
					putVarValue(p, variableName,value );
				else
				{
					Vector temps = new Vector();
					temps.add(index.intValue(),value); 
					p.put(variableName,temps);
				}
				}
				templateVariableOutputList.put(templateName,p);
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Date object of class java.sql.Date
	 */
	public void setTemplateVariable(String templateName,String variableName,Date value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1),value);
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Date object of class java.sql.Date
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,Date value) throws WorkEngineSystemException{
		// The time component is removed before the type check, so a Date is always stored without
		// its time of day.
		value = WorkEngineUtil.removeTimeComponent(value);
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("Timestamp") || type.equalsIgnoreCase("TABLECOL")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue(p, variableName , value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else{
					p = new Hashtable();
					if(index.longValue() == -1)
						putVarValue(p,variableName, value );
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value); 
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"INTEGER");			
				}
	}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Date object of class java.sql.Date
	 */
	public void setWorkFlowTemplateVariable(String variableName, Date value) throws WorkEngineSystemException{
		value = WorkEngineUtil.removeTimeComponent(value);
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("Timestamp") || type.equalsIgnoreCase("TABLECOL")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue(p,variableName,value);
				else{
					p = new Hashtable();
					putVarValue( p,variableName, value );
				}
				templateVariableOutputList.put(this.wfName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"INTEGER");			
				}
		}
	}
	public void removeTemplateVariable(String templateName,String variableName){
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(p.get(variableName) != null)
					{
					p.remove(variableName);
					// The form data copy is dropped together with the value, so
					// getValueFromWFTemplate cannot fall back to a stale string. Hashtable holds
					// no nulls, so a non-null get means a value was set.
					formDataTemplateHash.remove(variableName);
					}
					templateVariableOutputList.put(templateName,p);
				}
			}
	}
	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , timestamp object of class java.sql.timestamp
	 */
	public void setTemplateVariable(String templateName,String variableName,Timestamp value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1),value);
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , timestamp object of class java.sql.timestamp
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,Timestamp value) throws WorkEngineSystemException{
		// A Timestamp that WorkEngineUtil.isDate accepts is stored through the Date overload, as a
		// java.sql.Date without time component. Any other Timestamp is stored unchanged.
		if(WorkEngineUtil.isDate(value))
			setTemplateVariable(templateName,variableName,index,new Date(value.getTime()));
		else{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("Timestamp") || type.equalsIgnoreCase("TABLECOL") ){
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue(p, variableName,value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else{
					p = new Hashtable();
					if(index.longValue() == -1)
						putVarValue(p, variableName ,value );
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value); 
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}
			else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"INTEGER");			
				}
		}
	}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , timestamp object of class java.sql.timestamp
	 */
	public void setWorkFlowTemplateVariable(String variableName, Timestamp value) throws WorkEngineSystemException{
		// Same routing as the indexed Timestamp setter: date-only Timestamps are stored as
		// java.sql.Date.
		if(WorkEngineUtil.isDate(value))
			setWorkFlowTemplateVariable(variableName,new Date(value.getTime()));
		else{
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("Timestamp") || type.equalsIgnoreCase("TABLECOL")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue(p,variableName, value);
				else{
					p = new Hashtable();
					putVarValue(p,variableName, value );
				}
				templateVariableOutputList.put(this.wfName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"INTEGER");			
				}
		}
	}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , String object of class java.lang.String
	 */
	public void setWorkFlowTemplateVariable(String variableName, String value) throws WorkEngineSystemException{
            
		if(variableName.startsWith("othersVal"))
		{
			   try{
				   // "othersVal" is nine characters long, so "othersVal57" yields form component
				   // ID 57, and the variable is renamed to that component's name. If parsing or
				   // the lookup fails, the stack trace is printed and the original name is used.
				   Long formCompID = Long.valueOf( variableName.substring(9)) ;
				   variableName = getClientInterfaceObject().getFormCompName(formCompID);
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
		}
		if(this.wfName == null)
				this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(!(type.equalsIgnoreCase("STRING")|| type.equalsIgnoreCase("PATTERN") || type.equalsIgnoreCase("TABLECOL") || type.equalsIgnoreCase("XML")))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "STRING");

			Boolean isFeatureEnabled =  Boolean.FALSE;
			try {
				// The client service is asked about feature 123 on every call. Any failure aborts
				// the set with WorkEngineSystemException before anything is stored.
				isFeatureEnabled = ClientServiceFactory.getInstance().isFeatureEnabled(123);
			}
			catch (Exception e)
			{
				out.log( Level.SEVERE , "Error" , e);
				throw new WorkEngineSystemException(e);
			}

			// The cached XML for this variable was built from the previous value, so it is dropped
			// before the new value is stored. getValidXmlForString returns null until
			// setValidXmlForString is called again.
			removeXmlForStringVariable(variableName);

			// the value is trimmed unless the feature is enabled
			Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
			// With trimming, "  abc " is stored as "abc". A null value passes through untrimmed
			// and removes the variable.
			if(p != null)
				putVarValue(p, variableName, value!=null && !isFeatureEnabled.booleanValue() ? value.trim() : value);
			else{
				p = new Hashtable();
				putVarValue(p, variableName, value!=null && !isFeatureEnabled.booleanValue() ? value.trim() : value);
			}
			templateVariableOutputList.put(this.wfName,p);
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , String object of class java.lang.String
	 */
	public void setTemplateVariable(String templateName,String variableName,String value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1),value);
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , String object of class java.lang.String
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,String value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(!(type.equalsIgnoreCase("STRING")|| type.equalsIgnoreCase("PATTERN") || type.equalsIgnoreCase("TABLECOL") || type.equalsIgnoreCase("XML")))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "STRING");

			removeXmlForStringVariable(variableName);
			
			Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
			if(p != null){
				if(index.intValue()==-1){
					putVarValue(p, variableName,value);
				}
				else{
					Vector temp = (Vector)p.get(variableName);
					if(temp != null)
						temp.add(index.intValue(),value);
					else{
						temp = new Vector();
						temp.add(index.intValue(),value);
					}
					p.put(variableName,temp);
				}
			}
			else{
				p = new Hashtable();
				if(index.longValue() == -1)
					putVarValue( p, variableName,value);
				else
				{
					Vector temps = new Vector();
					temps.add(index.intValue(),value); 
					p.put(variableName,temps);
				}
			}
			templateVariableOutputList.put(templateName,p);
		}
	}
	

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Boolean object of class java.lang.Boolean
	 */
	public void setTemplateVariable(String templateName,String variableName,Boolean value) throws WorkEngineSystemException{
			setTemplateVariable(templateName,variableName,new Long(-1), value);
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , Boolean object of class java.lang.Boolean
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,Boolean value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("BOOLEAN") || type.equalsIgnoreCase("TABLECOL")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue(p, variableName,value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else{
					p = new Hashtable();
					if(index.intValue() == -1)
						putVarValue(p, variableName, value);
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value); 
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"BOOLEAN");			
				}
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , boolean value
	 */
	public void setWorkFlowTemplateVariable(String variableName, boolean value) throws WorkEngineSystemException{
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("BOOLEAN") || type.equalsIgnoreCase("TABLECOL")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue(p, variableName, new Boolean(value));
				else{
					p = new Hashtable();
					putVarValue(p, variableName, new Boolean(value));
					templateVariableOutputList.put(this.wfName,p);
				}
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"BOOLEAN");			
				}
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , List object of class java.util.List
	 */
	public void setWorkFlowTemplateVariable(String variableName, List value) throws WorkEngineSystemException{
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			// List element types are not checked against the declared list type. NVIEW is accepted
			// here but not by the indexed List setter.
			if(type.equalsIgnoreCase("LIST") || type.equalsIgnoreCase("STRINGLIST") || type.equalsIgnoreCase("BIGINTLIST")
					|| type.equalsIgnoreCase("DECIMALLIST") || type.equalsIgnoreCase("TIMESTAMPLIST")|| type.equalsIgnoreCase("BOOLLIST") || type.equalsIgnoreCase("NVIEW")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue(p, variableName, value);
				else{
					p = new Hashtable();
					putVarValue(p, variableName, value);
				}
				templateVariableOutputList.put(this.wfName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"LIST");			
				}
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , List object of class java.util.List
	 */
	public void setTemplateVariable(String templateName,String variableName,List value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1), value);
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , List object of class java.util.List
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,List value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("LIST") || type.equalsIgnoreCase("STRINGLIST") || type.equalsIgnoreCase("BIGINTLIST") 
					|| type.equalsIgnoreCase("DECIMALLIST") || type.equalsIgnoreCase("BOOLLIST")|| type.equalsIgnoreCase("TIMESTAMPLIST")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue(p, variableName,value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else{
					p = new Hashtable();
					if(index.longValue() == -1)
						putVarValue(p, variableName,value);
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value); 
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"LIST");			
				}
		}
	}


	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , HashMap object of class java.util.HashMap
	 */
	public void setWorkFlowTemplateVariable(String variableName, HashMap value) throws WorkEngineSystemException{
		if(this.wfName == null)
			this.wfName = (String)templateVariableIDList.get(new Long(templateID));
		Hashtable variableList = (Hashtable)templateVariableList.get(wfName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("MAP")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(this.wfName);
				if(p != null)
					putVarValue(p, variableName, value);
				else{
					p = new Hashtable();
					putVarValue(p, variableName, value);
				}
				templateVariableOutputList.put(this.wfName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"LIST");			
				}
		}
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , XMLTemplateData object
	 */
	public void setTemplateVariable(String templateName,String variableName,XMLTemplateData value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,new Long(-1), value);
	}

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , XMLTemplateData object
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,XMLTemplateData value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("XML")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue(p, variableName,value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else{
					p = new Hashtable();
					if(index.longValue() == -1)
						putVarValue( p,variableName, value);
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value); 
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"MAP");			
				}
		}
	}


	public void setTemplateVariable(String templateName,String variableName,HashMap value) throws WorkEngineSystemException{
		setTemplateVariable(templateName,variableName,-1l, value);
	}
	
	
	
	

	/**
	 * To set the constant variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , HashMap object of class java.util.HashMap
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,HashMap value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(type.equalsIgnoreCase("MAP")){
				Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
				if(p != null){
					if(index.intValue()==-1){
						putVarValue(p, variableName,value);
					}
					else{
						Vector temp = (Vector)p.get(variableName);
						if(temp != null)
							temp.add(index.intValue(),value);
						else{
							temp = new Vector();
							temp.add(index.intValue(),value);
						}
						p.put(variableName,temp);
					}
				}
				else{
					p = new Hashtable();
					if(index.longValue() == -1)
						putVarValue( p,variableName, value);
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value); 
						p.put(variableName,temps);
					}
				}
				templateVariableOutputList.put(templateName,p);
			}else{ 
					throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName,"MAP");			
				}
		}
	}

	/*
	 * To set the pesonality variables the variable needs the name of the
	 * table , table Array index, and the column Name. This method should be
	 * called for each and every column. If the variable is not of type
	 * PERSONALITY a wrong data type exception will be thrown.
	 *
	 * @param variableName , workflow variable name
	 * @param tableName , table which variable need to be set
	 * @param tableArrayIndex , tableArray Index for the variable
	 * @param columnName , columnName in the table
	 * @param strValue , value to be set for the column.
	 */

	public void setDataObjectVariable(String templateName,String variableName,String tableName,Integer tableArrayIndex,String columnName,Object strValue) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			if(!type.equalsIgnoreCase("PERSONALITY"))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "PERSONALITY");

			// Each table occurrence of a personality variable is one Row under
			// "variable:table:index", for example "cust:Contact:0". Repeated calls with the same
			// key set further columns on the same Row.
			String key = variableName + ":" + tableName + ":" + tableArrayIndex;
		
			Hashtable hash = (Hashtable) templateVariableOutputList.get(templateName);
			if(hash != null){
				// a value of the form "we.<table>.<column>" is taken from the already set row of that table
				if((strValue.toString()).startsWith("we.")) {
					String colVal=strValue.toString();
					// For "we.Contact.NAME" the remainder is "Contact.NAME", the dot is at 7, and
					// the source row key becomes "cust:Contact:-1". strValue must be non-null and
					// contain a dot after the prefix, or toString or substring throws. This
					// substitution only happens once the template has an output table; the very
					// first call stores the text as given.
					String tableNameAndColName=colVal.substring(3);
					int index1=tableNameAndColName.indexOf(".");
					String tbname=tableNameAndColName.substring(0, index1);
					String columnNameValue=tableNameAndColName.substring(index1+1);
					
					Row oRow=(Row)hash.get(variableName + ":" + tbname + ":-1");
						// The source row must already be stored, or oRow is null and this throws
						// NullPointerException. The value is read from its column named in
						// the value.
						strValue=oRow.get(columnNameValue);
				}


				Row p = (Row) hash.get(key);
				if(p != null){
					p.set(columnName,strValue);
				}
				else{
					p = new Row(tableName);                                             
					p.set(columnName,strValue);
					hash.put(key,p);
				}
			}
			else{
				hash = new Hashtable();
				Row p = new Row(tableName);
				p.set(columnName,strValue);
				hash.put(key,p);
				templateVariableOutputList.put(templateName,hash);
			}
		}
	}

	/**
	 * To Retrieve template data for a particular variable. The variable can be sequence based arrays.
	 *
	 * @param templateName , templateName
	 * @param variableName , WorkFlowVariable name
	 * @return Object , of type "Object" returns the value imsside the Object for the template variable
	 */
	public Object getTemplateData( String templateName , String variableName)
	{
		return getTemplateData( templateName , variableName , new Long(-1));
	}
	/**
	 * To Retrieve template data for a particular variable. The variable can be sequence based arrays.
	 *
	 * @param templateName , templateName
	 * @param variableName , WorkFlowVariable name
	 * @param index , sequence based array index
	 * @return Object , of type "Object" returns the value imsside the Object for the template variable
	 */
	public Object getTemplateData(String templateName , String variableName , Long index)
	{
		if(templateName != null)
		{
			// Names under SYSTEM_CONSTANTS are matched ignoring case. The time, user and address
			// values disable the page cache and add themselves to the live variable list before
			// returning. MICKEY_ADMIN and MICKEY_ADMINMAILID do neither. The user, admin and
			// address values come from wfSystemVarHash and are null when never provided.
			if(templateName.equalsIgnoreCase("SYSTEM_CONSTANTS")){	
				if(variableName.equalsIgnoreCase("CURRENT_TIME")){
					ClientServiceFactory.getInstance().disablePageCache();
					ClientServiceFactory.getInstance().addToLiveVariableList("CURRENT_TIME");					
					// The current time is passed through the client interface's time zone
					// conversion, so the client interface must be set.
					return  (java.sql.Timestamp)getClientInterfaceObject().getConvertedTimeZone(new java.sql.Timestamp(System.currentTimeMillis()),false);
				}
				else if(variableName.equalsIgnoreCase("CURRENT_MONTH")){
					ClientServiceFactory.getInstance().disablePageCache();
					ClientServiceFactory.getInstance().addToLiveVariableList("CURRENT_MONTH");	
					Calendar currentCal = Calendar.getInstance() ;
					// Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
					Integer month = new Integer(currentCal.get( Calendar.MONTH )) ;
					return month;
				}
				else if(variableName.equalsIgnoreCase("CURRENT_YEAR"))
				{
					ClientServiceFactory.getInstance().disablePageCache();
					ClientServiceFactory.getInstance().addToLiveVariableList("CURRENT_YEAR");	
					Calendar currCal = Calendar.getInstance() ;
					Integer year = new Integer(currCal.get( Calendar.YEAR )) ;
					return year;
				}
				else if(variableName.equalsIgnoreCase("CURRENT_DATE")){
					ClientServiceFactory.getInstance().disablePageCache();
					ClientServiceFactory.getInstance().addToLiveVariableList("CURRENT_DATE");	
					Calendar currCal = Calendar.getInstance() ;
					// Calendar.DATE is the day of the month, 1 to 31, not a full date.
					Integer date = new Integer(currCal.get( Calendar.DATE )) ;
					return date;
				}
				else if(variableName.equalsIgnoreCase("SYSTEM_NAME"))
				{
					// if the host name cannot be read the lookup continues with the template variables below
					try{
						InetAddress localAddress = InetAddress.getLocalHost();
						return (String)localAddress.getHostName();
					}catch(Exception io){ 
						out.log(Level.INFO,"Error",io);
					}
				}
				else if(variableName.equalsIgnoreCase("MICKEY_USER"))
				{
					ClientServiceFactory.getInstance().disablePageCache();
					ClientServiceFactory.getInstance().addToLiveVariableList("MICKEY_USER");	
					return wfSystemVarHash.get("MICKEY_USER");
				}
				else if(variableName.equalsIgnoreCase("MICKEY_USERMAILID"))
				{
					ClientServiceFactory.getInstance().disablePageCache();
					ClientServiceFactory.getInstance().addToLiveVariableList("MICKEY_USERMAILID");	
					return wfSystemVarHash.get("MICKEY_USERMAILID");
				}
				else if(variableName.equalsIgnoreCase("MICKEY_ADMIN"))
				{
					return wfSystemVarHash.get("MICKEY_ADMIN");
				}
				else if(variableName.equalsIgnoreCase("MICKEY_ADMINMAILID"))
				{
					return wfSystemVarHash.get("MICKEY_ADMINMAILID");
				}
				else if(variableName.equalsIgnoreCase("CURRENT_IP_ADDRESS"))
				{
					ClientServiceFactory.getInstance().disablePageCache();
					ClientServiceFactory.getInstance().addToLiveVariableList("CURRENT_IP_ADDRESS");	
					return wfSystemVarHash.get("CURRENT_IP_ADDRESS");
				}
				else
				{
					// Any other system constant comes from the constants loaded for
					// SYSTEM_CONSTANTS. That table must exist or this throws NullPointerException.
					// An unknown name gives null.
					Hashtable ps1 = (Hashtable)templateConstantList.get(templateName);
					if(ps1.containsKey(variableName)){
						Object templateConstant = ps1.get(variableName);
						if(templateConstant != null)
							return templateConstant;
						else return null;
					}else return null;
				}
			}
				// A value set for the template takes precedence over a constant of the same name.
				// Constants are consulted only when no value is stored.
				Hashtable ps = (Hashtable)templateVariableOutputList.get(templateName);
                if(ps != null && ps.containsKey(variableName) ){
                    if(index.intValue() == -1)
			return ps.get(variableName);
                    else
                        return ((Vector) ps.get(variableName)).get(index.intValue());
                }
				Hashtable ps1 = (Hashtable)templateConstantList.get(templateName);
				// A template without constants falls through to the final null.
				if(ps1 != null){
					if(ps1.containsKey(variableName)){
					Object templateConstant = ps1.get(variableName);
					if(templateConstant != null)
						return templateConstant;
					else return null;
				}
				else return null;
		}
		}
		return null;
	}
	/**
	 * To Retrieve template data for a particular variable. The variable can be sequence based arrays.
	 *
	 * @param templateID , template ID
	 * @param variableName , WorkFlowVariable name
	 * @return Object , of type "Object" returns the value imsside the Object for the template variable
	 */
	public Object getTemplateData(Long templateID,String variableName,String tableName,Integer arrayIndex,String columnName)
	{
		String templateName = getNameByID(templateID);
		Hashtable ps = (Hashtable)templateVariableOutputList.get(templateName);
		// The Row is stored under the row key, for example "cust:Contact:0", and the column is
		// read from it.
		String keyName = variableName + ":" + tableName + ":" + arrayIndex;
		if(ps != null && ps.containsKey(keyName)){
			Row row = (Row)ps.get(keyName);
			return row.get(columnName);
		}
		return null;
	}
	/**
	 * To Retrieve template data for a particular variable. The variable can be sequence based arrays.
	 *
	 * @param templateID , template ID
	 * @param variableName , WorkFlowVariable name
	 * @return Object , of type "Object" returns the value imsside the Object for the template variable
	 */
	public Object getTemplateData(Long templateID,String variableName,String tableName,Integer arrayIndex)
	{
		String templateName = getNameByID(templateID);
		Hashtable ps = (Hashtable)templateVariableOutputList.get(templateName);
		// Returns the whole Row stored for one table occurrence, keyed like "cust:Contact:0", or
		// null if none was set.
		String keyName = variableName + ":" + tableName + ":" + arrayIndex;
		if(ps != null && ps.containsKey(keyName)){
			return ps.get(keyName);
		}
		return null;
	}

	/**
	 * A variable counts as temporary when addDataObject recorded no criteria for it, either
	 * because it was never recorded or because it was recorded with null criteria.
	 * setWorkFlowTemplateVariable(DataObject) records an empty Criteria, so such a variable is not
	 * temporary.
	 */
	public boolean isTempDO(Long templateID,String variableName){
		return getDOCriteriaExpression(templateID,variableName) == null;
	}

	public Criteria getDOCriteriaExpression(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;

		if(dataObjList.containsKey(templateName)){
			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash != null){
				Hashtable paramHash = (Hashtable)tempHash.get(variableName);
				if(paramHash == null){
					return null;
				}
				return (Criteria)paramHash.get("criteria");
			}
			else{
				return null;
			}
		}else{
			return null;			
		}
	}

	public Criteria getDOSingleRowCriteria(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;

		if(dataObjList.containsKey(templateName)){
			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash != null){
				Hashtable paramHash = (Hashtable)tempHash.get(variableName);
				if(paramHash == null){
					return null;
				}
				return (Criteria)paramHash.get("singlerowcriteria");
			}
			else{
				return null;
			}
	}else{
		return null;			
	}
	}

	public List getDOSortColumns(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;

		if(dataObjList.containsKey(templateName)){
			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash != null){
				Hashtable paramHash = (Hashtable)tempHash.get(variableName);
				if(paramHash == null){
					return null;
				}
				return (List)paramHash.get("sortcolumns");
			}
			else{
				return null;
			}
		}else{
			return null;			
		}
	}

	/**
	 * Same merge as for temporary DataObjects, applied to the recorded query's joins.
	 */
	public HashMap getDORelAndSortJoinDetails(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;

		if(dataObjList.containsKey(templateName)){
			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash != null){
				Hashtable paramHash = (Hashtable)tempHash.get(variableName);
				if(paramHash == null){
					return null;
 				}
				HashMap joinDetailsHash1=(HashMap)paramHash.get("joindetails_oneToOne");
				HashMap joinDetailsHash2=(HashMap)paramHash.get("joindetails_Sort");
				return JoinUtil.mergeJoinDetailsHash(new HashMap[]{joinDetailsHash1,joinDetailsHash2});

			}
			else{
				return null;
			}
		}else{
			return null;			
		}
	}

	public HashMap getDOOneToOneRelJoinDetails(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;

		if(dataObjList.containsKey(templateName)){
			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash != null){
				Hashtable paramHash = (Hashtable)tempHash.get(variableName);
				if(paramHash != null){
					return (HashMap)paramHash.get("joindetails_oneToOne");
				}
			}
		}
		return null;
	}

	public HashMap getDOSortJoinDetails(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;

		if(dataObjList.containsKey(templateName)){
			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash != null){
				Hashtable paramHash = (Hashtable)tempHash.get(variableName);
				if(paramHash != null){
					return (HashMap)paramHash.get("joindetails_Sort");
				}
			}
		}
		return null;
	}

	public Range getDORange(Long templateID,String variableName){
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;

		if(dataObjList.containsKey(templateName)){
			Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
			if(tempHash != null){
				Hashtable paramHash = (Hashtable)tempHash.get(variableName);
				if(paramHash == null){
					return null;
				}
				// When the criteria was flagged as a primary-key criteria, the stored range is
				// ignored and null is returned. setWorkFlowTemplateVariable(DataObject) sets that
				// flag, so its range is always null.
				Boolean isPkCriteria = (Boolean)paramHash.get("ispkcriteria");
				if(isPkCriteria != null && isPkCriteria != false)
					return null;
				return (Range)paramHash.get("range");
			}
			else{
				return null;
			}
		}else{
			return null;
		}
	}

	public boolean isSingleRowPkCriteria(Long templateID,String variableName){
	String templateName = getNameByID(templateID);
	String key = templateName + ":" + variableName;
	if(dataObjList.containsKey(templateName)){
		Hashtable tempHash = (Hashtable) dataObjList.get(templateName);
		if(tempHash != null){
			Hashtable paramHash = (Hashtable)tempHash.get(variableName);
			if(paramHash == null){
				return false;
			}
			// addDataObject always stores this flag, so the unboxing never meets null for entries
			// it created.
			return (Boolean)paramHash.get("issinglerowcr");
            		} else {
            		return false;
            		 }
        		}else{
            		return false;            
        }
	}


	/**
	 * Throws when the variable was never declared as a DataObject variable, rather than treating
	 * it as not new.
	 */
	public boolean isDataObjectNew(Long templateID,String variableName) throws WorkEngineSystemException{
		String templateName = getNameByID(templateID);
		String key = templateName + ":" + variableName;
		if(isNewList.containsKey(key))
			return ((Boolean)isNewList.get(key)).booleanValue();
		out.log(Level.SEVERE,variableName + " not declared");
		throw new WorkEngineSystemException(ErrorCode.SOMETHING_WENT_WRONG);
	}

	/**
	 * To retrieve the variable name for the given sequence number
	 *
	 * @param templateID , Long type for template ID
	 * @param seqNO , Integer type variable for sequence number
	 * @return variableName , of type "String" for the given sequence number
	 */
	public String getVariableName( Long templateID , Integer seqNO)
	{
		// Returns null for an unknown template, or for a sequence number with no variable,
		// including -1, which is never stored.
		String 	templateName = getNameByID(templateID);
		if(templateName != null)
		{
			Hashtable temp = (Hashtable)templateSequenceList.get( templateName );
			if(temp != null)
			{
				String variableName = (String)temp.get(seqNO);
				return variableName;
			}
			return null;
		}
		return null;
	}

	/**
	 * To retrieve all the variables assosiated with this template
	 * The variable can be sequence based arrays.
	 *
	 * @param templateName , String  type for template name
	 * @return Hashtable , of type "Hashtable" returns the contains the "list" of variables of this template
	 */
	public Hashtable getTemplateVariables( String templateName )
	{
		return (Hashtable)templateVariableOutputList.get(templateName);
	}

	/**
	 * To retrieve all the Constants assosiated with this template
	 * The variable can be sequence based arrays.
	 *
	 * @param templateName , String type for template name
	 * @return Hashtable , of type "Hashtable" returns the contains the "list" of variables of this template
	 */

	public Hashtable getTemplateConstants( String templateName )
	{
		return (Hashtable)templateConstantList.get(templateName);
	}

	/**
	 * To retrieve all the variables assosiated with this template
	 * The variable can be sequence based arrays.
	 *
	 * @param templateID , Long type for template ID
	 * @return Hashtable , of type contains the "list" of variables of this template
	 */
	public Hashtable getTemplateVariables( Long templateID)
	{
		String templateName = (String) templateVariableIDList.get( templateID );
		return (Hashtable)templateVariableOutputList.get(templateName);
	}

	/**
	 * To retrieve all the Constants assosiated with this template
	 * The variable can be sequence based arrays.
	 *
	 * @param templateID , Long type for template ID
	 * @return Hashtable , of type Hashtable contains the "list" of variables of this template
	 */
	public Hashtable getTemplateConstants( Long templateID)
	{
		String templateName = (String) templateConstantIDList.get( templateID );
		return (Hashtable)templateConstantList.get(templateName);
	}

	/**
	 * To retrieve the work flow template variable
	 *
	 * @param templateID , template ID
	 * @param variableName , WorkFlowVariable name
	 * @return Object , of type "Object" returns the value inside the Object for the template variable
	 */
	public Object getTemplateData( Long templateID , String variableName){
		return getTemplateData( templateID , variableName , new Long(-1));
	}

	/**
	 * To retrieve the work flow template variable
	 *
	 * @param templateID , template ID
	 * @param variableName , WorkFlowVariable name
	 * @param index , sequence based array index
	 * @return Object , of type "Object" returns the value inside the Object for the template variable
	 */
	public Object getTemplateData( Long templateID , String variableName, Long index)
	{
		String 	templateName = getNameByID(templateID);
		return getTemplateData(templateName,variableName,index);
	}

	/**
	 * To retrieve the template name
	 *
	 * @param templateID , template ID
	 * @return name , of type "String" returns the name of the Template
	 */

	public String getNameByID( Long templateID)
	{
		return (String)templateVariableIDList.get(templateID );
	}

	/**
	 * To set an object store (cache )
	 * 
	 * @param store - objectStore object
	 */
	public void setObjectStore( ObjectStore store )
	{
		objectStore = store;
	}
	
	/**
	 * To get the  object store (cache )
	 * 
	 * @return  object of ObjectStore
	 */
	public ObjectStore getObjectStore( )
	{
		return objectStore;
	}

	/**
	 * To set the template ID
	 * 
	 * @param templateID the template ID
	 */

	public void setTemplateID( long templateID)
	{
		this.templateID = templateID;
	}
	
	/**
	 *  To get the template ID
	 * 
	 * @return The template ID
	 */
	public long getTemplateID( )
	{
		return this.templateID;
	}
	/**
	 * Cloning is not supported, this always returns null
	 * 
	 * @return null
	 * @see Object#clone()
	 */
	public Object clone()
	{
		return null;
	}

	/**
	 * To set the WorkFlowInstanceID for the specified template ID
	 *
	 * @param templateID , of type Long
	 * @param wfInstanceID , of type Long
	 */
	public void addWorkFlowInstanceID( Long templateID , Long wfInstanceID )
	{
		instanceMap.put(templateID,wfInstanceID);
	}

	/**
	 * To get the WorkFlowInstanceID for the specified template ID
	 *
	 * @param templateID , of type Long
	 * @return wfInstanceID , of type Long
	 */
	public Long getWorkFlowInstanceID( Long templateID )
	{
		return (Long)instanceMap.get(templateID);
	}
	/**
	 * To retrieve all the WorkFlow InstanceID for each Template
	 *
	 * @return Hashtable , of type Hashtable contains the list of all WorkFlowInstanceID for each Template
	 */
    	public Hashtable getWorkFlowInstanceMap(){
		return instanceMap;
	}
	/**
	 * To add User DataObject view to the WorkFlowMessage
	 *
	 * @param view , of type DataObject
	 */
	public void addUserView( DataObject view ) throws DataAccessException,WorkEngineSystemException
	{
		// Views accumulate: each call merges into one DataObject that is created empty on first
		// use.
		if(userView != null){
			userView.merge(view);
		}
		else{
			userView = PersistenceUtil.getPersistence().constructDataObject();
			userView.merge(view);
		}
	}

	/**
	 * To retrieve the user add view from the WorkFlowMessage
	 *
	 * @return DataObject , of type DataObject returns the UserView
	 */
	public DataObject getUserView()
	{
		return userView;
	}

	/**
	 * To clear the objectstore and the template variable and constant values
	 *
	 */
	public void clear()
	{
		// Empties each template's value table and constant table but keeps the tables in their
		// maps, so later setters reuse them. Declarations, ID maps and DataObject query records
		// are kept. Constants are cleared too, so getTemplateData finds none until they are loaded
		// again. The object store must be non-null.
		getObjectStore().clear();
		if ( templateVariableOutputList != null )
        {
			for ( Enumeration it = templateVariableOutputList.keys() ; it.hasMoreElements() ; )
			{
				String taskTemplateName =( String )it.nextElement();
				if( taskTemplateName != null)
				{
					Hashtable list = ( Hashtable )templateVariableOutputList.get(taskTemplateName );
					if( list != null )
						list.clear();
				}
			}
		}
        if ( templateConstantList != null )
        {
			for ( Enumeration its = templateConstantList.keys() ; its.hasMoreElements() ; )
			{
                String nextKey = ( String )its.nextElement();
                Hashtable table = ( Hashtable )templateConstantList.get(nextKey);
				if(table != null)
					table.clear();
            }
		}
	}

	/**
	 * This method will take template ID , variableName and value as arguments and set Value in Template Hash
	 * @param templateID , of type Long
	 * @param variable , of type String
	 * @param value , Which will contain the value of variable
	 */
	public void setWFTaskTemplateVariable( Long templateID , String variable ,Object value ){
		// Task template values are kept by template ID, apart from the output values read by
		// getTemplateData.
		if(wfTemplateHash.get(templateID) != null){
			Hashtable wfTemplateVariableHash = (Hashtable)wfTemplateHash.get(templateID);
			wfTemplateVariableHash.put(variable,value);
		}else{
			Hashtable wfTemplateVariableHash = new Hashtable();
			wfTemplateVariableHash.put(variable,value);
			wfTemplateHash.put(templateID,wfTemplateVariableHash);
		}
	}

	/**
	 * To retrieve the work flow task  template data  variable
	 * This method will take template ID , variableName as arguments and return value in Template Hash
	 * @param templateID , template ID
	 * @param variable , WorkFlowVariable name
	 * @return Object , of type "Object" returns the value inside the Object for the template variable
	 */
	public Object getWFTaskTemplateData(Long templateID,String variable,Long index){
		// index is not used; each variable holds one value.
		if(wfTemplateHash.get(templateID) != null){
			Hashtable wfTemplateVariableHash = (Hashtable)wfTemplateHash.get(templateID);
			// Returns null for an unknown template or variable.
			return wfTemplateVariableHash.get(variable);
		}
			return null;
	}

	public String getPersonalityForVariable(Long templateID,String variable)
	{
		Row dataObjRow = getDataObjectVariable(templateID, variable);
		if(dataObjRow != null){
			return (String)dataObjRow.get("PERSONALITY_NAME");
		}
		return null;
	}

	public String getNViewForVariables(Long templateID,String variable)
	{
		Row dataObjRow = getDataObjectVariable(templateID, variable);
		if(dataObjRow != null){
			return (String)dataObjRow.get("VIEW_NAME");
		}
		return null;
	}

	public void fetchDataObjectVars(WorkFlowContext context,WorkFlowStructure wfStruct)
	{
		// For each variable with a value, records a query on the first primary key column of its
		// dominant table so the DataObject can be fetched later. Keys in the output table that
		// are not declared variables are skipped. A failure for one variable
		// is logged at INFO, and the loop continues with the next.
		Long templateID = new Long(context.getMessage().getTemplateID());
		String templateName = getNameByID(templateID);
                Hashtable wfVariables=getTemplateVariables(templateID);
                if(wfVariables!=null){
            		for(Enumeration en=wfVariables.keys();en.hasMoreElements();){
            			String variableName = (String)en.nextElement();
            			if(!isTemplateVariable(templateName,variableName))
            				continue;
            			Object value =  wfVariables.get(variableName);
            			String varType = getTemplateVariableType(templateName,variableName);
                        
            			if(varType.equalsIgnoreCase("PERSONALITY")){
            				try{
            					String pers = context.getMessage().getPersonalityForVariable(templateID,variableName);
            					String domTable = PersistenceUtil.getDominantTableForPersonality(pers);
            					TableDefinition td = MetaDataUtil.getTableDefinitionByName(domTable);
            					// Only the first primary key column is used, so a composite key is
            					// matched on its first column alone.
            					String pk = (String)td.getPrimaryKey().getColumnList().get(0);
            					            				
            					value = context.getMessage().getTemplateData(templateID,variableName);
            					Criteria cta = new Criteria(new Column(domTable,pk),value,0);
            					context.getMessage().addDataObject(templateID,variableName,cta,false,null,false,null,null,null);
            				}
            				catch(MetaDataException mde){
            					out.log(Level.INFO,"Error",mde);
                            }catch(WorkEngineSystemException we){
                    			out.log(Level.INFO,"Error",we);
                            }catch(DataAccessException io){
                            out.log(Level.INFO,"Error",io);
                            }
            			}else if(varType.equalsIgnoreCase("NVIEW")){
							try{
								String view = context.getMessage().getNViewForVariables(templateID,variableName);
								String domTable = PersistenceUtil.getDominantTableofView(view);
								TableDefinition td = MetaDataUtil.getTableDefinitionByName(domTable);
								String pk = (String)td.getPrimaryKey().getColumnList().get(0);
								
								value = context.getMessage().getTemplateData(templateID,variableName);
								
								Boolean isNew = false;
								if(value instanceof  com.adventnet.persistence.DataObject){
									com.adventnet.persistence.DataObject tempDO = (com.adventnet.persistence.DataObject)value;
									isNew = true;
									List list = new ArrayList();
									value = list;
									for(Iterator<Row> itr = (tempDO).getRows(domTable);itr.hasNext();){										
										list.add(itr.next().get(pk));
									}									
								}
								
								Criteria cta = new Criteria(new Column(domTable,pk),value,0);
								// A List value is passed as an array with comparator 8, instead of
								// as a single value with comparator 0.
								if(value instanceof List){
									cta = new Criteria(new Column(domTable,pk),((List)value).toArray(),8);
								}
								HashMap joinMap_OneToOne=JoinUtil.addOneToOneRelJoins(view,templateID,variableName,null,wfStruct,new JoinDetail());
				
								HashMap joinDetailsHash=new HashMap();
								joinDetailsHash.put("joindetails_oneToOne",joinMap_OneToOne);
								joinDetailsHash.put("joindetails_Sort",new JoinDetail().getJoinDetailHash());
								
								// An NView query uses the same criteria as its single-row criteria
								// and flags it as single-row. It uses one-to-one joins built from
								// the view and empty sort joins.
								context.getMessage().addDataObject(templateID,variableName,cta,false,cta,true,null,null,joinDetailsHash);
								
							}catch(MetaDataException mde){
								out.log(Level.INFO,"Error",mde);
							}catch(WorkEngineSystemException we){
								out.log(Level.INFO,"Error",we);
							}catch(DataAccessException io){
								out.log(Level.INFO,"Error",io);
							}
						}
            		}
                }
	}
	/***************************************collection variable*************************************/
        
	//	A collection variable holds a DataObject (for example of a nested tab or a subform)
        public void setTemplateVariable(String templateName,String variableName,DataObject value) throws WorkEngineSystemException
	{
		setTemplateVariable(templateName,variableName,new Long(-1), value);
	}

        /**
	 * To set the collection variables ( which does not involve sequence
	 * based array. ex:textArray_1 etc. Looping of the data type was not
	 * used so that we can set the WrongDataType Execption.
	 *
	 * @param variableName , input name for the template variable.
	 * @param value , DataObject holding the collection
	 */
	public void setTemplateVariable(String templateName,String variableName,Long index,DataObject value) throws WorkEngineSystemException{
		Hashtable variableList = (Hashtable)templateVariableList.get(templateName);
		Row templateVariables = (Row)variableList.get(variableName);
		if(templateVariables != null){
			String type = (String) templateVariables.get("VARIABLE_TYPE");
			// Only COLLECTION variables take a DataObject value; indexes follow the same Vector
			// rules as the other setters.
			if(!type.equalsIgnoreCase("COLLECTION"))
				throw new WorkEngineSystemException(ErrorCode.WRONG_DATA_TYPE_SPECIFIED,variableName, "COLLECTION");

			Hashtable p = (Hashtable)templateVariableOutputList.get(templateName);
			if(p != null){
				if(index.intValue()==-1){
					putVarValue( p, variableName,value);
				}
				else{
					Vector temp = (Vector)p.get(variableName);
					if(temp != null)
						temp.add(index.intValue(),value);
					else{
						temp = new Vector();
						temp.add(index.intValue(),value);
					}
					p.put(variableName,temp);
				}
			}
			else {
					p = new Hashtable();
					if(index.longValue() == -1)
						putVarValue(p, variableName, value);
					else
					{
						Vector temps = new Vector();
						temps.add(index.intValue(),value);
						p.put(variableName,temps);
					}
			}
			templateVariableOutputList.put(templateName,p);
		}
	}
	/**
	 * The template name comes from PersistenceUtil, not from the local ID maps. If the template
	 * has an output table, the value is read only from it and may be null. The task template store
	 * is consulted only when the template has no output table at all.
	 */
	public DataObject fetchCollectionVars(Long templateID,String variableName) throws DataAccessException
	{
		String        templateName = PersistenceUtil.getTemplateName(templateID);
		DataObject collVar   = null;
		Hashtable  colVarhash = (Hashtable)templateVariableOutputList.get(templateName);
		if(colVarhash !=null)
			collVar = (DataObject)colVarhash.get(variableName);
		else
			collVar = (DataObject)getWFTaskTemplateData(templateID,variableName,new Long(-1));

		return collVar;
	}
	public void updateCollectionVar(Long templateID,String variableName,DataObject data) throws DataAccessException
	{
		String        templateName = PersistenceUtil.getTemplateName(templateID);
		Hashtable  colVarhash = (Hashtable)templateVariableOutputList.get(templateName);
		// The template must already have an output table and data must be non-null, or this
		// throws.
		colVarhash.put(variableName,data);
		templateVariableOutputList.put(templateName,colVarhash);
	}

	/**
	 * to delete collection var rows
	 * */
	public void deleteCollectionVar(Long templateID,String variableName,Criteria crit) throws DataAccessException
	{
		String        templateName = PersistenceUtil.getTemplateName(templateID);
		// A null criteria removes the whole collection variable. Otherwise the matching rows are
		// deleted from the first table the DataObject lists, and the DataObject is changed in
		// place.
		if(crit != null){
			Hashtable  colVarhash = (Hashtable)templateVariableOutputList.get(templateName);
			DataObject collVar   = (DataObject)colVarhash.get(variableName);
			collVar.deleteRows((String)collVar.getTableNames().get(0),crit);
			colVarhash.put(variableName,collVar);
			templateVariableOutputList.put(templateName,colVarhash);
		}
		else
		{
			Hashtable  colVarhash = (Hashtable)templateVariableOutputList.get(templateName);
			colVarhash.remove(variableName);
			templateVariableOutputList.put(templateName,colVarhash);
		}

	}

	/**
	 * to delete collection var row
	 * */
	public void deleteCollectionVar(Long templateID,String variableName,Row deleteRow) throws DataAccessException
	{
		String        templateName = PersistenceUtil.getTemplateName(templateID);
		// The collection variable must exist, or collVar is null and deleteRow throws.
		Hashtable  colVarhash = (Hashtable)templateVariableOutputList.get(templateName);
		DataObject collVar   = (DataObject)colVarhash.get(variableName);
		collVar.deleteRow(deleteRow);
		colVarhash.put(variableName,collVar);
		templateVariableOutputList.put(templateName,colVarhash);
	}

	/***
	* Method to add a collection var to the template variables
	*/
	public void addCollectionVar(Long templateID,String variableName,DataObject data) throws DataAccessException
	{
		String        templateName = PersistenceUtil.getTemplateName(templateID);
		Hashtable  collVarHash = (Hashtable)templateVariableOutputList.get(templateName);
		if(collVarHash != null)
			collVarHash.put(variableName,data);
		else{
			collVarHash = new Hashtable();
			collVarHash.put(variableName,data);
		}
		templateVariableOutputList.put(templateName,collVarHash);
	}

	/**
	* Method api for creating collection variable,
	* fetched by the given criteria or empty when new
	* */

	public void createCollectionVar(Long templateID,String variableName,Criteria criteria,Boolean isNew) throws DataAccessException
	{
		String        templateName = PersistenceUtil.getTemplateName(templateID);

		// isNew is unboxed, so it must be non-null. An existing collection is loaded from its
		// collection table with the criteria, while a new one starts as an empty DataObject.
		// Nothing happens when the template name or the variable name is null.
		if(!isNew)
		{
		  if(templateName != null && variableName != null)
		  {
			String tblName = PersistenceUtil.getCollectionTable(templateID,variableName);
			DataObject collDO = PersistenceUtil.getPersistence().get(tblName,criteria);
			Hashtable  collVarHash = (Hashtable)templateVariableOutputList.get(templateName);

			if(collVarHash != null)
				collVarHash.put(variableName,collDO);
			else{
				collVarHash = new Hashtable();
				collVarHash.put(variableName,collDO);
			}
			templateVariableOutputList.put(templateName,collVarHash);
		  }

		}else{
		 if(templateName != null && variableName != null){
		 DataObject collDO = PersistenceUtil.getPersistence().constructDataObject();
		 Hashtable  collVarHash = (Hashtable)templateVariableOutputList.get(templateName);
			if(collVarHash != null)
				collVarHash.put(variableName,collDO);
			else{
				collVarHash = new Hashtable();
				collVarHash.put(variableName,collDO);
			}
			templateVariableOutputList.put(templateName,collVarHash);
		 }
		}
	}

	/**
	 * return status of the task executed - whether success or terminate
	**/
	public int getStatus(){
		return status;
	}
	

        public void setStatus(int status){
		this.status=status;
	}
	
	public void addToDeleteFormSelectElementList(String formcomp)
	{
	    deleteFormSelectElementList.add(formcomp);    
	}

	public List getDeleteFormSelectElementList()
	{
	    return deleteFormSelectElementList;    
	}

	public void appendjsBuffer(String appendFunction)
	{
		this.jsBuffer.append(appendFunction);
		
	}

	public String getJSBufferString()
	{
		
	 	return this.jsBuffer.toString();	
	}

	/**
	 * For XML responses the collected fragments are wrapped as "<tasks>...</tasks>". Otherwise
	 * they become the body of a JavaScript function, so "a();" gives "function doaction(recType)
	 * \n {\na();\n}". The client interface must be set.
	 */
	public String getGeneratedJS()
	{
		StringBuffer finalJSBuffer;
		if(clientObject.clientResponseType() == WorkEngineUtil.XML_RESPONSE)
		{
			finalJSBuffer =new StringBuffer("<tasks>");
			if(jsBuffer.length()!=0)
			{
				finalJSBuffer.append(jsBuffer);
			}
			finalJSBuffer.append("</tasks>");
		}
		else
		{
			finalJSBuffer =new StringBuffer("function doaction(recType) \n {\n");
			if(jsBuffer.length()!=0)
			{
				finalJSBuffer.append(jsBuffer);
			}					
			finalJSBuffer.append("\n}");
		}
		return finalJSBuffer.toString();
	}

        public Hashtable getWfSystemVarHash()
	{
        return wfSystemVarHash;
	}

        public void setWfSystemVarHash(Hashtable wfSystemVarHash)
	{
        this.wfSystemVarHash = wfSystemVarHash;
	}

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }
    
  /*
   * To handle the View Task Output. Contains Html data
   */
  public void appendHtmlViewBuffer(String htmlViewString)
  {
   htmlViewBuffer.append(htmlViewString);
  }
  
  public String getHtmlViewString()
  {
   return htmlViewBuffer.toString();  
  }
  
  //Logging and ScreenLog related variable setting
  public void setLoggingWFTemplateVariable(String variableName, Object variableValue){
	  // Lists are joined with commas through WorkEngineUtil.listToString, other values are stored
	  // via toString, and null is stored as an empty string. Every entry in this map is therefore
	  // a String.
	  if(variableValue!=null){ //No I18N
		  if(variableValue instanceof List || variableValue instanceof ArrayList)
  		  loggingTemplateHash.put(variableName, WorkEngineUtil.listToString((List)variableValue,",",getClientInterfaceObject())); 
		  else
   		  loggingTemplateHash.put(variableName, variableValue.toString());
	  }
	  else
		  loggingTemplateHash.put(variableName, ""); 
  }
  
  //Logging and ScreenLog related variable setting
  public void setFormDataTemplateVariable(String variableName, Object variableValue){
	  // Same conversion as the logging map: commas for lists, toString for other values, an empty
	  // string for null.
	  if(variableValue!=null){ //No I18N
		  if(variableValue instanceof List || variableValue instanceof ArrayList)
			  formDataTemplateHash.put(variableName, WorkEngineUtil.listToString((List)variableValue,",",getClientInterfaceObject()));
		  else
			  formDataTemplateHash.put(variableName, variableValue.toString()); 
	  }
	  else
		  formDataTemplateHash.put(variableName,""); 
  }

  public HashMap getLoggingWFTemplateVariable()
  {
 	 return loggingTemplateHash; 	 
  }
  
  public HashMap getFormDataTemplateVariable()
  {
 	 return formDataTemplateHash; 	 
  }
  
  /**
   * Sets the map holding the limitation data
   * @param limitationMap
   */
  public void setLimitationMap(HashMap limitationMap){
      this.limitationMap = limitationMap;
  }
  /**
   * Returns the map holding the limitation data
   * @return the limitation map
   */
  public HashMap getLimitationMap(){
      return this.limitationMap;
  }
 /**
  * Sets the MaximumMap
  */
  public void setMaximumMap(HashMap maximumMap){
	 this.maximumMap = maximumMap;  
  }
  /**
   * returns MAximumMap
   */
  public HashMap getMaximumMap(){
	 return this.maximumMap;					  
  }

  /**
   * Sets the number of workflow tasks
   */
  public void setWorkFlowStatementExecuted(Integer noOfTask){
    this.noOfTask= noOfTask;
  }
  /**
   * Get the number of workflow tasks
   * @return the number of workflow tasks
   */
  public Integer getWorkFlowStatementExecuted(){
    return this.noOfTask;
  }
  /**
   * @param wfStruct the wfStruct to set
   */
  public void setWfStruct(WorkFlowStructure wfStruct) {
	  this.wfStruct = wfStruct;
  }
  /**
   * @return the wfStruct
   */
  public WorkFlowStructure getWfStruct() {
	  return wfStruct;
  }
  /**
   * To set the validXml for the input string variable,
   * because the string variables could have tags with less-than and greater-than symbols
   * which is not xml-valid also and this xml is inserted into string variable
   * @param strVarName the workflow variable name
   * @param xmlValString the generated xml string 
   */
  public void setValidXmlForString(String strVarName, String xmlValString)
  {
	  strVarXmlHash.put(strVarName, xmlValString);
  }
  /**
   * to get the xml string for the given workflow variable name
   * @param strVarName the workflow variable name
   * @return the xml string for passed variable
   */
  public String getValidXmlForString(String strVarName)
  {
	  return (String) strVarXmlHash.get(strVarName);
  }
  /**
   * to remove the xml string from the hash map based on the variable name
   * @param strVarName the variable name
   */
  public void removeXmlForStringVariable(String strVarName)
  {
	  strVarXmlHash.remove(strVarName);
  }

  /**
   * Counts increaseInsertRowCount calls since construction; nothing here resets it.
   */
  public Integer getInsertRowCount()
  {
	  return addRowCount;
  }

  public void increaseInsertRowCount()
  {
	  addRowCount++;
  }

  /**
   * Returns the value of the workflow variable, or the form data value when the variable is not set
   */
  public Object getValueFromWFTemplate(Long templateID, String variableName)
  {
	  // Falls back to the string form kept by setFormDataTemplateVariable. A variable without a
	  // value yields that text, or null when neither exists.
	  String templateName = getNameByID(templateID);
	  Hashtable ps = (Hashtable)templateVariableOutputList.get(templateName);
	  if(ps != null && ps.containsKey(variableName)){
		  return ps.get(variableName);
	  }
	  return formDataTemplateHash.get(variableName);
  }
  
  /**
   * Registers every workflow template and task template ID with its name in both ID maps.
   * setWfStruct must be called first. Every later lookup by ID depends on these entries, including
   * getNameByID and the name resolution in the addTo... helpers.
   */
  public void initializeTemplateNameList() throws DataAccessException
  {
 		DataObject workFlow_PersDataObject = wfStruct.getWorkFlowTemplate();

 		Iterator it = workFlow_PersDataObject.getRows("Templates"); 		
 		while(it.hasNext())
 		{
 			Row templates = (Row)it.next();
 			templateVariableIDList.put(templates.get("TEMPLATE_ID"),templates.get("NAME"));
 			templateConstantIDList.put(templates.get("TEMPLATE_ID"),templates.get("NAME"));
 		}

 		DataObject taskTemplate_PersDataObject = wfStruct.getTaskTemplateDataObject();
 		Iterator its = taskTemplate_PersDataObject.getRows("Templates");
 		while(its.hasNext())
 		{
			Row templates = (Row)its.next();
			templateVariableIDList.put(templates.get("TEMPLATE_ID"),templates.get("NAME"));
			templateConstantIDList.put(templates.get("TEMPLATE_ID"),templates.get("NAME"));
 		} 
 		
 		// Creates an empty declaration table for the current template so that the setters find a
 		// non-null table. This replaces any table already stored under that name, so it must run
 		// before initializeTemplateVariables(), which adds declarations into the existing table.
 		// templateID must be set and must be one of the templates loaded above. Otherwise the name
 		// is null and Hashtable.put throws NullPointerException.
 		templateVariableList.put( templateVariableIDList.get(new Long(templateID)) , new Hashtable() );
  }
  
  public void initializeTemplateVariables() throws DataAccessException
  {
 		DataObject workFlow_PersDataObject = wfStruct.getWorkFlowTemplate();
		addToTemplateVariableList(workFlow_PersDataObject);

 		DataObject taskTemplate_PersDataObject = wfStruct.getTaskTemplateDataObject();
 		addToTemplateVariableList(taskTemplate_PersDataObject);
 		 		
  }
  
  private void addToTemplateVariableList(DataObject dobj) throws DataAccessException{
		Iterator it = dobj.getRows("Template_Variables");
 		while(it.hasNext())
 		{
			Row templateVarRow = (Row)it.next(); 			
 			long templateId = ((Long)templateVarRow.get("TEMPLATE_ID")).longValue();			
 			// The template name comes from the ID map filled by initializeTemplateNameList. If
 			// that has not run, the name is null and Hashtable.get(null) throws
 			// NullPointerException.
 			String templateName = ( String )templateVariableIDList.get(new Long(templateId));

 			// Sequence ID -1 is not recorded in the sequence table; every other value maps to this
 			// variable's name.
 			Integer seqID = (Integer)templateVarRow.get("SEQUENCE_ID");
			Row templateDataRow = dobj.getFirstRow("Template_Data", templateVarRow);
			
			Hashtable v = (Hashtable)templateVariableList.get(templateName);
			if(v != null)
			{
				v.put(templateVarRow.get("VARIABLE_NAME"),templateDataRow);
			}
			else
			{
				v = new Hashtable();
				v.put(templateVarRow.get("VARIABLE_NAME"),templateDataRow);
			}
			Hashtable vv = (Hashtable)templateSequenceList.get(templateName);
			if(vv != null)
			{
				if(seqID.intValue()!=-1)
				{
					vv.put(seqID, templateVarRow.get("VARIABLE_NAME"));
				}
			}
			else
			{
				vv = new Hashtable();
				if(seqID.intValue()!=-1)
				{
					vv.put(seqID, templateVarRow.get("VARIABLE_NAME"));
				}
			}
			templateVariableList.put( templateName , v );
			templateSequenceList.put( templateName , vv );
 		}
  }
  
  public void initializeTemplateConstants() throws DataAccessException
  {
 		DataObject workFlow_PersDataObject = wfStruct.getWorkFlowTemplate();
 		
		addToTemplateConstantList(workFlow_PersDataObject);
		
 		DataObject taskTemplate_PersDataObject = wfStruct.getTaskTemplateDataObject();
 		addToTemplateConstantList(taskTemplate_PersDataObject);
 		
  }

  /**
   * The template name comes from the variable ID map, which is also copied into the constant ID
   * map, so initializeTemplateNameList must run first.
   */
  private void addToTemplateConstantList(DataObject dobj) throws DataAccessException{

 		Iterator its = dobj.getRows("Template_Constants");
 		while(its.hasNext())
 		{
			Row templateConstRow = (Row)its.next();
 			
 			Long templateId = ((Long)templateConstRow.get("TEMPLATE_ID"));
 			String templateName = ( String )templateVariableIDList.get(templateId);
                       
 			templateConstantIDList.put(templateId ,templateName);
			Hashtable v =(Hashtable) templateConstantList.get(templateName);
			if(v != null)
			{
				v.put(templateConstRow.get("CONSTANT_NAME"),templateConstRow.get("VALUE"));
			}
			else
			{
				v = new Hashtable();
				v.put(templateConstRow.get("CONSTANT_NAME"),templateConstRow.get("VALUE"));
			}
			templateConstantList.put( templateName , v );
			
 		}
  }

  public void initializeDataObjectVariables() throws DataAccessException
  {
 		DataObject workFlow_PersDataObject = wfStruct.getWorkFlowTemplate();
		addToTemplateDataObjList(workFlow_PersDataObject);

 		DataObject taskTemplate_PersDataObject = wfStruct.getTaskTemplateDataObject();
		addToTemplateDataObjList(taskTemplate_PersDataObject);
 		 		
  }
  
  /**
   * Same loading as initializeDataObjectVariables(List). Here the template name is resolved
   * through the ID map, so initializeTemplateNameList must have run.
   */
  private void addToTemplateDataObjList(DataObject dobj) throws DataAccessException{
 		Iterator its = dobj.getRows("DataObj_Variables");
 		while(its.hasNext())
 		{
			Row dataObjVarsRow = (Row)its.next(); 			
			String variableName = (String)dataObjVarsRow.get("VARIABLE_NAME");

			Long templateId = (Long)dataObjVarsRow.get("TEMPLATE_ID");

			Boolean isNew = false;
 			String templateName = ( String )templateVariableIDList.get(templateId);

 			Hashtable v = (Hashtable) templateDataObjList.get(templateName);

 			Row qualifyingSubTypeRow=null;

			if(dobj.getRow("Personality_Variables",dataObjVarsRow)!=null)
 			{
			  qualifyingSubTypeRow = dobj.getRow("Personality_Variables",dataObjVarsRow);
              }			
 			else
			{		 				
			  qualifyingSubTypeRow = dobj.getRow("NView_Variables",dataObjVarsRow);
	       isNew = (Boolean)qualifyingSubTypeRow.get("IS_NEW");
           }
 				
 			if(v != null)
            {
                v.put(dataObjVarsRow.get("VARIABLE_NAME"),qualifyingSubTypeRow);
            }
			else
			{
				v = new Hashtable();
				v.put(dataObjVarsRow.get("VARIABLE_NAME"),qualifyingSubTypeRow);
			}
 			
			templateDataObjList.put(templateName,v);

			// New Key values is used to store the IS_NEW for this key
			String newKey = templateName + ":" + variableName;
			isNewList.put(newKey,isNew);
			
			// Get the deatils of Data Object Tables
			Iterator itcs  = dobj.getRows("DataObj_Var_Tables",dataObjVarsRow);
			while(itcs.hasNext()){
				Row dataObjVarTable = (Row)itcs.next();
				String tableName = (String)dataObjVarTable.get("TABLE_NAME");
				Integer tableIndex = (Integer)dataObjVarTable.get("TABLE_ARRAY_INDEX");

				String varKey = templateName + ":" + variableName;

				Hashtable dataObjIndexList = (Hashtable) dataObjVariableList.get(varKey);
				if(dataObjIndexList == null)
				{
					dataObjIndexList = new Hashtable();
				}
				Vector indexVec = (Vector) dataObjIndexList.get(tableName);
				if(indexVec != null)
				{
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
				Iterator itts = dobj.getRows("DataObj_Var_Columns",dataObjVarTable);				
				while(itts.hasNext())
				{
					Row dataObjVarColumn = (Row)itts.next();
					String columnName = (String)dataObjVarColumn.get("COLUMN_NAME");

					String columnKey = tableName + ":" + tableIndex;
					
					Vector vv = (Vector) tempList.get(columnKey);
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
