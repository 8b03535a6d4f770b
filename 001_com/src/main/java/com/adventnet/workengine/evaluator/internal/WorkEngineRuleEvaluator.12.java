package com.adventnet.workengine.evaluator.internal;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.EvalError;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.task.internal.TaskContext;
import com.adventnet.workengine.util.CriteriaUtil;
import com.adventnet.workengine.util.PersistenceUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WorkEngineRuleEvaluator 

{

	/**
	 * Uses the non-master table as the FK side and the attribute list given for that side. Returns
	 * the first foreign key whose FK columns contain every given attribute. The result maps the
	 * base table to its FK columns and the master table to the referenced columns, in the key's
	 * own order. If no key qualifies, a MetaDataException is thrown.
	 */
	public static Hashtable getMatchingAttributes (String leftTableName,String rightTableName,List leftAttribList,List rightAttribList ) throws MetaDataException
	{
		String masterTableName = MetaDataUtil.getMasterTableName (leftTableName,rightTableName);
		String baseTableName = "";
		List attributes = null;
		if ( leftTableName.equals (masterTableName) )
		{
			baseTableName = rightTableName;
			attributes = rightAttribList;
		}
		else 
		{
			baseTableName = leftTableName;
			attributes = leftAttribList;
		}	
		
		List foreignKeyList =  MetaDataUtil.getForeignKeys ( masterTableName , baseTableName );
		//Check Each FK whether its columns are matching the given attribute list.
		for ( int i = 0 ; i < foreignKeyList.size() ; i++ )
		{
			ForeignKeyDefinition fkd = ( ForeignKeyDefinition ) foreignKeyList.get ( i );
			// An empty attribute list matches the first foreign key, since isSubList is then true.
			List originalAttribList =  fkd.getFkColumns();
			if ( isSubList ( originalAttribList , attributes ) )
			{
				Hashtable returnHash = new Hashtable();
				returnHash.put ( baseTableName , (String[])((fkd.getFkColumns()).toArray(new String[0])) );
				returnHash.put ( masterTableName , (String[])(fkd.getFkRefColumns().toArray(new String[0])) );
				return returnHash;
			}
		}
		throw new MetaDataException ("Unable to do a key based join between the tables "+ leftTableName+" and "+rightTableName+" with the given attributes "+attributes );
	}
	
	/**
	 * True when every element of subList occurs in masterList, in any order; duplicates in subList
	 * are fine and an empty subList gives true.
	 */
	private static boolean isSubList( List masterList , List subList )
	{
		for ( int i = 0 ; i < subList.size() ; i++ )
		{
			if ( ! masterList.contains (subList.get (i) ) )
			{
				return false;
			}
		}	
		return true;
	}	
	
	//for pointer chaining
	public static DataObject chasePointer (String originTableName , String destTableName , WorkFlowStructure wfStruct , DataObject views1 ) throws DataAccessException
	{	
		// Check whether the pointer should be followed in the reverse direction or in the forward direction.
		DataObject views = (DataObject)views1.clone();
		// Work on a clone so the rows merged while walking the path do not change the caller's
		// views1.
		boolean pathExists = false;
		// A configured path from dest to origin means the pointers are followed backwards;
		// otherwise the origin-to-dest direction is tried. If neither path exists, null is
		// returned.
		pathExists = wfStruct.doesPathExist(destTableName,originTableName); 
		if(pathExists)
		{
			List result = fetchValuesInReverse(destTableName,originTableName,wfStruct,views);
			if(result.size() == 1)
			{	
				return (DataObject)result.get(0);
			}
			else if(result.size() > 1)
			{
				// Several matching rows are merged into one fresh DataObject; a single match is
				// returned as is, and no match gives null.
				DataObject returnObject = null;
				returnObject = PersistenceUtil.getPersistence().constructDataObject();
				Iterator ik = result.iterator();
				while(ik.hasNext())
				{
				   DataObject tempObject = (DataObject)ik.next();
				   returnObject.merge(tempObject);
				}
				return returnObject;
			}
			else
			{
				return null;
			}
		}//end of if #pathExists
		else
		{
			boolean reversePathExists = false;
			reversePathExists = wfStruct.doesPathExist(originTableName,destTableName); 
			if(reversePathExists)
			{

				//fetch the values in forward direction.
				List reverseResult = null;
				reverseResult = fetchValuesInForward(originTableName,destTableName,wfStruct,views);
				if(reverseResult.size() == 1)
				{	
					return (DataObject)reverseResult.get(0);
				}
				else if(reverseResult.size() > 1)
				{
					DataObject returnObject = null;
					returnObject = PersistenceUtil.getPersistence().constructDataObject();
					Iterator ikk = reverseResult.iterator();
					while(ikk.hasNext())
					{
					   DataObject tempObject = (DataObject)ikk.next();
					   returnObject.merge(tempObject);
					}
					return returnObject;
				}
				else
				{
					return null;
				}
			}//end of if checking path in reverse direction
		}	
		return null;
	   }	
		
	/**
	 * Walks the shortest configured path (lowest length key) from argoriginTableName to
	 * argdestinationTableName, starting at the destination end. It fills views with rows of each
	 * table on the way and returns one DataObject per argoriginTableName row. If no path is
	 * configured, only the rows already in views are returned.
	 */
	private static List fetchValuesInReverse(String argoriginTableName,String argdestinationTableName,WorkFlowStructure wfStruct, DataObject views) throws DataAccessException  
	{
		SortedMap tempMap = null;
		tempMap = wfStruct.getPathBasedOnLength(argoriginTableName,argdestinationTableName);
		if(tempMap.size() > 0) 
		{
			Integer key = (Integer)tempMap.firstKey();
			Row tempRow = (Row)tempMap.remove(key);
			SortedMap pointerWithIndex = Collections.synchronizedSortedMap(new TreeMap()); 
			Iterator iter = null;
			iter = wfStruct.getAllPointersInPath(tempRow);
			Iterator itn = iter;			
			while(itn.hasNext())
			{
				Row pointerInPath = (Row)(itn.next()); 
				Long pointerID = (Long)pointerInPath.get("POINTER_ID");
				Integer index = (Integer)pointerInPath.get("PATH_INDEX");
				pointerWithIndex.put(index,pointerID);
			}
			while(pointerWithIndex.size() > 0)
			{
				// The reverse walk takes pointers from the highest PATH_INDEX down, so each step's
				// destination rows were merged in by the previous step. With indexes 0,1,2 the
				// order is 2,1,0.
				Integer pointerKey = (Integer)pointerWithIndex.lastKey();
				Long pointerTempID = (Long)pointerWithIndex.remove(pointerKey);
				Row newRow = new Row("Fk_Pointers");
				newRow.set("POINTER_ID",pointerTempID);
				DataObject pointerDataObject = null;
				pointerDataObject = wfStruct.getPointerConfiguration(newRow);
				Row pointerRow = pointerDataObject.getFirstRow("Fk_Pointers");
				String orgTableName  = (String)pointerRow.get("POINTER_ORIGIN_TABLE");
				String destTableName  = (String)pointerRow.get("POINTER_DESTINATION_TABLE");
				List fkList = new ArrayList();
				List refFKList = new ArrayList();
				Hashtable fkVsRefFk = new Hashtable();
				Iterator ptfk = pointerDataObject.getRows("Pointer_Fk_Attributes");
				
				while(ptfk.hasNext())
				{
					Row nextPTFKRow = (Row)ptfk.next();
					String fk_attribute = (String)nextPTFKRow.get("FK_ATTRIBUTE");
					String ref_fk_attribute = (String)nextPTFKRow.get("FK_REF_ATTRIBUTE");
					fkList.add(fk_attribute);
					refFKList.add(ref_fk_attribute);
					// Keyed by the referenced attribute because, in reverse, values are read from
					// the destination row and matched against the origin table's FK columns.
					fkVsRefFk.put(ref_fk_attribute,fk_attribute);
				}// end of Iterator ptfk
				Iterator relVarList = views.getRows(destTableName);
				while(relVarList.hasNext())
				{
					Row originRow = (Row)relVarList.next();
					SelectQuery query = new SelectQueryImpl(new Table(orgTableName)); 
					Column cc = new Column(orgTableName,"*");
					query.addSelectColumn(cc);
					Hashtable attribList = new Hashtable();
					Iterator itsf = refFKList.iterator();
					while(itsf.hasNext())
					{
						String fkName = (String)itsf.next();
						// Every referenced column in each row must be non-null, because Hashtable
						// rejects null values and put would throw NullPointerException.
						Object fkValue =  originRow.get(fkName);
						Object actualAttribute = fkVsRefFk.get(fkName);
						attribList.put(actualAttribute,fkValue);
					}	
					List ctList = new ArrayList();
					// Hashtable enumeration order is unspecified, so the AND chain may be built in
					// any order; the combined criteria select the same rows.
					Enumeration en = attribList.keys();
					while(en.hasMoreElements())
					{
						String tempKey = (String)en.nextElement();
						Object value = attribList.get(tempKey);
						Column c = new Column(orgTableName,tempKey);	
						Criteria ctl = new Criteria(c,value,0);
						ctList.add(ctl);
					}
					Criteria ct = (Criteria)ctList.get(0);
					for(int s = 1; s < ctList.size(); s++)
					{
						ct = ct.and((Criteria)ctList.get(s)); 
					}	
		query.setCriteria(ct);
		DataObject result = DataAccess.get(query); 
		// Merging into views is what feeds the next pointer, whose loop reads this step's table
		// from views.
		views.merge(result); 
				
				}
			}
		}
		List returnList = new ArrayList();
		Iterator finalResult = views.getRows(argoriginTableName);
		while(finalResult.hasNext())
	    {	
			Row nextResult = (Row)finalResult.next();
			List s = new ArrayList();
			s.add(argoriginTableName);
			DataObject theObj = views.getDataObject(s,nextResult);
			returnList.add(theObj);
	     }
		return returnList;
	}

	/**
	 * Same walk as fetchValuesInReverse, but runs from the origin end, lowest PATH_INDEX first.
	 * Each origin row's FK values select the matching rows of the pointer's destination table.
	 */
	private static List fetchValuesInForward(String originTableName,String destinationTableName, WorkFlowStructure wfStruct, DataObject views ) throws DataAccessException
	{
		SortedMap tempMap = null;
		tempMap = wfStruct.getPathBasedOnLength(originTableName,destinationTableName);
		if(tempMap.size() > 0) 
		{
			Integer key = (Integer)tempMap.firstKey();
			Row tempRow = (Row)tempMap.remove(key);
			SortedMap pointerWithIndex = Collections.synchronizedSortedMap(new TreeMap()); 
			Iterator iter = null;
			iter = wfStruct.getAllPointersInPath(tempRow);
			Iterator itn = iter;			

			while(itn.hasNext())
			{
				Row pointerInPath = (Row)(itn.next()); 
				Long pointerID = (Long)pointerInPath.get("POINTER_ID");
				Integer index = (Integer)pointerInPath.get("PATH_INDEX");
				pointerWithIndex.put(index,pointerID);
			}
			while(pointerWithIndex.size() > 0)
			{
				// Ascending order: indexes 0,1,2 are followed as 0,1,2, so each origin table is
				// already populated in views.
				Integer pointerKey = (Integer)pointerWithIndex.firstKey();
				Long pointerTempID = (Long)pointerWithIndex.remove(pointerKey);
				Row newRow = new Row("Fk_Pointers");
				newRow.set("POINTER_ID",pointerTempID);
				DataObject pointerDataObject = null;
				pointerDataObject = wfStruct.getPointerConfiguration(newRow);
				Row pointerRow = pointerDataObject.getFirstRow("Fk_Pointers");
				String orgTableName  = (String)pointerRow.get("POINTER_ORIGIN_TABLE");
				String destTableName  = (String)pointerRow.get("POINTER_DESTINATION_TABLE");
				List fkList = new ArrayList();
				List refFKList = new ArrayList();
				Hashtable fkVsRefFk = new Hashtable();
				Iterator ptfk = pointerDataObject.getRows("Pointer_Fk_Attributes");
				
				while(ptfk.hasNext())
				{
					Row nextPTFKRow = (Row)ptfk.next();
					String fk_attribute = (String)nextPTFKRow.get("FK_ATTRIBUTE");
					String ref_fk_attribute = (String)nextPTFKRow.get("FK_REF_ATTRIBUTE");
					fkList.add(fk_attribute);
					refFKList.add(ref_fk_attribute);
					// Keyed by the FK attribute, so each origin-row value is placed under the
					// referenced column of the destination table.
					fkVsRefFk.put(fk_attribute,ref_fk_attribute);
				}// end of Iterator ptfk
				Iterator relVarList = views.getRows(orgTableName);
				while(relVarList.hasNext())
				{
					Row originRow = (Row)relVarList.next();
					SelectQuery query = new SelectQueryImpl(new Table(destTableName)); 
					Column cc = new Column(destTableName,"*");
					query.addSelectColumn(cc);
					Hashtable attribList = new Hashtable();
					Iterator itsf = fkList.iterator();
					while(itsf.hasNext())
					{
						String fkName = (String)itsf.next();
						Object fkValue =  originRow.get(fkName);
						Object actualAttribute = fkVsRefFk.get(fkName);
						attribList.put(actualAttribute,fkValue);
					}	//end of attrbuteList
				
				List ctList = new ArrayList();
				Enumeration en = attribList.keys();
				while(en.hasMoreElements())
				{
					String tempKey = (String)en.nextElement();
					Object value = attribList.get(tempKey);
					Column c = new Column(destTableName,tempKey);	
					Criteria ctl = new Criteria(c,value,0);
					ctList.add(ctl);
				}
				Criteria ct = (Criteria)ctList.get(0);
				for(int s = 1; s < ctList.size(); s++)
				{
					ct = ct.and((Criteria)ctList.get(s)); 
				}	
				query.setCriteria(ct);
				DataObject result = null;
				result = PersistenceUtil.getCachedPersistence().get(query);
				views.merge(result); 
				}//end of while(relVarList.hasNext())
			}//end of pointerWithIndex.size() > 0)
		}//end of if(tempMap.size() > 0) 
		List returnList = new ArrayList();
		Iterator finalResult = views.getRows(destinationTableName);
		while(finalResult.hasNext())
		{	
			Row nextResult = (Row)finalResult.next();
			List s = new ArrayList();
			s.add(destinationTableName);
			DataObject theObj = views.getDataObject(s,nextResult);
			returnList.add(theObj);
		}
		return returnList;
	}
	
	private static boolean compareViews (DataObject view, int operator, DataObject subView) throws DataAccessException
	{
		switch (operator)
		{
			case 15 : 
				
				List tableNames = view.getTableNames();
				Iterator it = tableNames.iterator();
				while(it.hasNext())
				{
					String tableName = (String)it.next();
					Iterator its = view.getRows(tableName);
					while(its.hasNext())
					{
						Row row = (Row)its.next();
					}//end of while its
				
				}//end of while it	
				return true;
		}//end of swtich
		return false;
	}
	
	/**
	 * For example, "status" becomes "Status". An empty string makes substring(0,1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private static String convertFirstCharToUpper(String inputStr){
		String firstStr = inputStr.substring(0,1);
		String remStr = inputStr.substring(1);
		String upperFirst = firstStr.toUpperCase();
		String retStr = upperFirst + remStr;
		return retStr;
	}//end of convertFirstCharToUpper

	
   /**
    * Looks the attribute up first in the task's current iterator row, then in the views already
    * assigned to the task. Only the first table and first row of each DataObject are consulted. A
    * null from the iterator step falls through to the views.
    */
   private static Object getResultForRelVarTables (WorkFlowContext context, TaskContext taskContext,Long relvarID, String destVarTableName, String attributeName, WorkFlowStructure wfStruct, List opndInfo) throws DataAccessException,MetaDataException,WorkFlowExecException,WorkEngineSystemException
   {
	   	//if taskContext is not null and if the current iterator points a row which is one of the tables of the relvar , then get that value
		if( taskContext != null && taskContext.getIteratorDataObject() != null )
		{
			Object endResult = null;
			DataObject obj = taskContext.getIteratorDataObject();
			List s = obj.getTableNames();
			String tabName = (String)s.get(0);
			Row itRow =(Row) obj.getFirstRow(tabName);
			
			// Table names are compared ignoring case, so a row of the variable's own table is read
			// directly.
			if( tabName.equalsIgnoreCase(destVarTableName) )//get value from this row.
			{
				endResult = itRow.get(attributeName);
			}
			else
			{
				DataObject pontObject = null;
				pontObject = obtainValue ( tabName, relvarID, wfStruct, obj );
				if(pontObject != null && pontObject.containsTable(destVarTableName))
				{
					List s1 = pontObject.getTableNames();
					String tName = (String)s1.get(0);
					Row pontRow = pontObject.getFirstRow(tName);
					endResult = pontRow.get(attributeName);
				}
			}
			if(endResult != null)
			{
				return endResult;
			}
		}
		 
		 //check in all the relvars that have been assigned till now to the rule
		 DataObject views = null;
		 if( taskContext != null )
		 {
			views = taskContext.getAllViews();
		 }
		 if(views != null)
		 {
			List tableNameList = views.getTableNames();
			Iterator it = tableNameList.iterator();
			while(it.hasNext())
			{
				String originTableName = (String)it.next();
				Object endResult = null;
				if(originTableName.equalsIgnoreCase(destVarTableName))
				{
					Row firstRow = views.getFirstRow(originTableName);
					endResult = firstRow.get(attributeName);
				}
				else
				{	
					DataObject pointerObject = null;
					pointerObject = obtainValue (originTableName , relvarID , wfStruct , views );
					// In the views pass, a pointer chase that yields nothing aborts the evaluation
					// instead of trying the next table.
					if(pointerObject == null || pointerObject.isEmpty())
					{
						throw ErrorUtil.getWorkFlowExecException ( new WorkFlowExecException(),new EvalError(ErrorCode.MSG_NOT_CONFIGURED));				
					}
					List s = pointerObject.getTableNames();
					String tName = (String)s.get(0);
					Row pointerRow = pointerObject.getFirstRow(tName);
					endResult = pointerRow.get(attributeName);
				}
				if(endResult != null)
				{
					return endResult;
				}
			}
			// Every views table gave a null value: the error is recorded for the operand and null
			// is returned. With no task context or no views, null is returned without an error
			// entry.
			opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
			return null;
		 }
		 //while iterating if no relvar table views are assigned yet.
		 return null;
	 }
	 
	 /**
	  * Returns the attribute from the first view table whose definition has a column named exactly
	  * attributeName. A null value there records MSG_NOT_CONFIGURED rather than checking later
	  * tables.
	  */
	 private static Object getResultForRelVarViews(WorkFlowContext context, TaskContext taskContext, String attributeName, Long relVarID, WorkFlowStructure wfStruct, List opndInfo  ) throws MetaDataException,DataAccessException,WorkFlowExecException,WorkEngineSystemException
	 {
		 DataObject dobj = null;
		 dobj = CriteriaUtil.getViews(wfStruct,context, relVarID, taskContext );
		 if(dobj != null)
		 {
				List tableNames = dobj.getTableNames();
				String tablName = "";
				Iterator its  = tableNames.iterator();
				while(its.hasNext())
				{	
					tablName = (String)its.next();
					TableDefinition td = MetaDataUtil.getTableDefinitionByName(tablName);
					ColumnDefinition cd = td.getColumnDefinitionByName(attributeName);
					if(cd != null)
					{
						// The definition's name must equal attributeName exactly, case included,
						// before the row is read.
						if(cd.getColumnName().equals(attributeName))
						{
							Row theRow = dobj.getFirstRow(tablName);
							if ( theRow.get(attributeName) != null )
							{
								return theRow.get(attributeName);
							}	
								opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
								return null;
						}
					}
				}
				opndInfo.add(new EvalError(ErrorCode.MSG_NOT_CONFIGURED));
				return null;
		}
		// No views for the relvar: null is returned with nothing added to opndInfo.
		return null;
	}//end of getResultForRelVarViews
	 
}//end of WorkEngineRuleEvaluator class
