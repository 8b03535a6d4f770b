package com.adventnet.workengine.configuration.internal;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.PersistenceUtil;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkFlowStructureImpl implements WorkFlowStructure, Serializable {
	private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class
			.getName());

	/**
	 * This and the other expression DataObject fields gather rows across fetches. They are merged
	 * into without a null check, so they must be set before any fetch method runs.
	 */
	private DataObject numericExp_PersDataObject;

	private DataObject stringExp_PersDataObject;

	private DataObject dateExp_PersDataObject;

	private DataObject collExp_PersDataObject;
	
	private DataObject mapExpPersDataObject;

	// Holds Hashtable for caching the queries
	private Hashtable cachedRowData = new Hashtable();


	/**
	 * Fetches the numeric expressions for the given IDs, pulls in referenced string, collection,
	 * date and map expressions, and repeats until no new numeric IDs appear.
	 */
	private DataObject getNumericExpressionRecursively(Long[] numericExpID)
	throws DataAccessException {
		DataObject numericExpDataObject = null;

		if (numericExpID.length > 0) {
			numericExpDataObject = PersistenceUtil.getNumericExp_Pers(numericExpID);
		}

		// This field merge runs on every pass, including the final one, so rows fetched in earlier
		// passes are merged into it again.
		numericExp_PersDataObject.merge(numericExpDataObject);

		// Fetches Expression for all the InExpr opr values
		Object[] numericID = checkAndAppendID(numericExpID, numericExpDataObject, "Num_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
		// Fetches Expression for all the InExpr opr Const values
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Decimal", "LEFT_EXPRESSION_ID");

		// Fetches Expression for all the InConst opr Expr values
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID");
		// Fetches Expression for all the Expr to Int values
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_To_Int", "EXPRESSION_ID");  
		// Fetches Expression for all the numeric and integral functions
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Num_Function", "INPUT_EXPRESSION_ID"); 
		numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Static_Function", "INTEGRAL_EXPRESSION_ID"); 
		
		// Identifying Derived Values to fetch String Expression
		Long[] stringExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "LEFT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "RIGHT_EXPRESSION_ID") , WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_String_Function", "INPUT_EXPRESSION_ID"));
		// Identifying Derived Values to fetch Collection Expression
		Long[] collExpIDList = WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Coll_Deriv_Int_Vars", "COLL_EXPRESSION_ID");

		// If string expression ID list size is greater than 0 only then execute getStringExpressionRecursively()
		DataObject temp_stringExp_PersDataObject = null;
		if (stringExpIDList.length > 0) {
			temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
			stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
		}
		// Getting all reference Expression from String Expressions
		fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);

		// If Collection expression ID list size is greater than 0 only then execute  getCollectionExpressionRecursively()
		DataObject temp_collExp_PersDataObject = null;
		if (collExpIDList.length > 0) {
			temp_collExp_PersDataObject = getCollectionExpressionRecursively(collExpIDList);
			collExp_PersDataObject.merge(temp_collExp_PersDataObject);
		}
		// Getting all reference Expression from Collection Expressions
		fetchExpressionFromCollectionExpressions(temp_collExp_PersDataObject);

		// If date expression ID list size is greater than 0 only then execute getDateExpressionRecursively()
		Long[] dateExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "LEFT_TIME_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "RIGHT_TIME_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_Time_Function", "INPUT_EXPRESSION_ID"));
		DataObject temp_dateExp_PersDataObject = null;
		if (dateExpIDList.length > 0) {
			temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
			dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
		}
		// Getting all reference Expression from Time Expressions
		fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);

		// If Map expression ID list size is greater than 0 only then execute getMapExpressionRecursively()
		Long[] mapExpIDList = WorkEngineUtil.mergeArray(WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID"), WorkEngineUtil.makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID"));
		DataObject temp_mapExp_PersDataObject = null;
		if (mapExpIDList.length > 0) {
			temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
			mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
		}
		
		// checkAndAppendID only ever appends, so equal lengths mean this pass found no new child
		// IDs. Otherwise the call recurses with the grown array, which refetches every ID, old and
		// new.
		if (numericExpID.length == numericID.length) {
			return numericExpDataObject;
		// If new IDs were appended, fetch again with the extended ID array
		} else {
			// A ClassCastException is thrown if any appended value is not a Long.
			Long[] numericExpID2 = makeLongObj(numericID);
			return getNumericExpressionRecursively(numericExpID2);
		}
	}
	
	private DataObject getStringExpressionRecursively(Long[] stringExpID)
	throws DataAccessException {

		// The loop below fetches only the IDs of the current batch. Each pass gathers the child
		// IDs of the rows just fetched, and the loop ends when a batch yields none.
		if (ClientServiceFactory.getInstance().useNewStringExprFetchCode()) {
			out.log(Level.INFO, "ALEX DEBUG EXECUGINT NEW CODE");
			DataObject returnDO = new WritableDataObject();
			do {
				DataObject tempDO = PersistenceUtil.getStringExp_Pers(stringExpID);
				Set<Long> expressionIDs = new HashSet<Long>();
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "REPLACE_STRING_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"));
				expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_XExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"));

				// This replaces the batch rather than growing it, so the next pass queries only
				// children and the results build up in returnDO.
				stringExpID = expressionIDs.toArray(new Long[expressionIDs.size()]);
				returnDO.merge(tempDO);
				Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(tempDO, "Str_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
				if (mapExpIDList.length > 0) {
					DataObject temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
					mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
				}
			} while (stringExpID.length > 0);
			return returnDO;
		}
			DataObject stringExpDataObject = null;
			if (stringExpID.length > 0) {
				stringExpDataObject = PersistenceUtil.getStringExp_Pers(stringExpID);
			}
			
			// Fetches Expression for all the StrExpr opr values
			Object[] stringID = checkAndAppendID(stringExpID, stringExpDataObject, "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Replace_Reg_Expr_Str", "REPLACE_STRING_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
			stringID = checkAndAppendID(stringID, stringExpDataObject, "Str_XExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
			// Fetches Expression for all the String Scalar functions
			stringID = checkAndAppendID(stringID, stringExpDataObject, "String_Static_Function", "STRING_EXPRESSION_ID");
			
			// Identifying Derived Values to fetch Map Expression
			Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(stringExpDataObject, "Str_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
			DataObject temp_mapExp_PersDataObject = null;
			if (mapExpIDList.length > 0) {
				temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
				mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
			}
			if (stringExpID.length == stringID.length) {
				return stringExpDataObject;
			} else {
				Long[] stringExpID2 = makeLongObj(stringID);
				return getStringExpressionRecursively(stringExpID2);
			}
		}
	
	/**
	 * Null column values are skipped, and the Set removes duplicate IDs.
	 */
	private Set<Long> getChildExpressionIDs(final DataObject dataObj, final String tableName, final String columnName) throws DataAccessException {
		Set<Long> returnSet = new HashSet<Long>();
		Iterator<Row> iter = dataObj.getRows(tableName);
		while (iter.hasNext()) {
			final Row row = iter.next();
			Long expID = (Long) row.get(columnName);
			if (expID != null) {
				returnSet.add(expID);
			}
		}
		return returnSet;
	}

	private DataObject getCollectionExpressionRecursively(Long[] collExpID)
	throws DataAccessException {
		DataObject collExpDataObject = null;
		if (collExpID.length > 0) {
			collExpDataObject = PersistenceUtil.getCollectionExp_Pers(collExpID);
		}
		// Fetches Expression for all the sort collection values
		Object[] collID = checkAndAppendID(collExpID ,collExpDataObject, "Coll_Sort_Expr", "SORT_COLL_EXPRESSION_ID");
		
		// Only Coll_Sort_Expr references are followed. The call recurses until a pass adds no new
		// IDs.
		if (collExpID.length == collID.length) {
			return collExpDataObject;
		} else {
			Long[] collExpID2 = makeLongObj(collID);
			return getCollectionExpressionRecursively(collExpID2);
		}		
	}

	private DataObject getListExpressionRecursively(Long[] listExpID)
	throws DataAccessException {
		DataObject listExpDataObject = null;

		// Unlike the numeric, date and collection fetches, this one has no empty-array check
		// before querying.
		listExpDataObject = PersistenceUtil.getListExp_Pers(listExpID);

		// Fetches Expression for all the list function input values
		Object[] localListExpID = checkAndAppendID(listExpID ,listExpDataObject, "List_List_Functions", "INPUT_LIST_EXPRESSION");
		
		// Identifying Derived Values to fetch Map Expression
		Long[] mapExpIDList = WorkEngineUtil.makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
		DataObject temp_mapExp_PersDataObject = null;
		if (mapExpIDList.length > 0) {
			temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
			mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
		}
		
		// Identifying Derived Values to fetch String Expression
		Long[] stringExpIDList = WorkEngineUtil.makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
		DataObject temp_stringExp_PersDataObject = null;
		if (stringExpIDList.length > 0) {
			temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
			stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
		}
		
		// The map and string sub-fetches above run again on every recursive pass.
		if (listExpID.length == localListExpID.length) {
			return listExpDataObject;
		} else {
			Long[] localListExpID2 = makeLongObj(localListExpID);
			return getListExpressionRecursively(localListExpID2);
		}		
	}

	private DataObject getDataObjectExpressionRecursively(Long[] doExpID)
	throws DataAccessException {
		DataObject doExpDataObject = null;

		// This is a single fetch and follows no child references.
		doExpDataObject = PersistenceUtil.getDataObjectExp_Pers(doExpID);
		return doExpDataObject;
	}
	
	private DataObject getMapExpressionRecursively(Long[] mapExpID)
	throws DataAccessException {
		DataObject mapExpDataObject = null;

		// This is a single fetch and follows no child references.
		mapExpDataObject = PersistenceUtil.getMapExp_Pers(mapExpID);
		return mapExpDataObject;
	}

	private DataObject getXmlExpressionRecursively(Long[] mapExpID)
	throws DataAccessException {
		DataObject xmlExpDataObject = null;

		// This is a single fetch and follows no child references.
		xmlExpDataObject = PersistenceUtil.getXmlExp_Pers(mapExpID);
		return xmlExpDataObject;
	}

	private DataObject getDateExpressionRecursively(Long[] dateExpID)
	throws DataAccessException {

		DataObject dateExpDataObject = null;

		if (dateExpID.length > 0) {
			dateExpDataObject = PersistenceUtil.getDateExp_Pers(dateExpID);
		}
		// Fetches Expression for all the Operator Delta Date values
		Object[] dateID = checkAndAppendID(dateExpID, dateExpDataObject, "Time_Operator_Delta", "BASE_TIME_EXPRESSION_ID");
		// Fetches Expression for all the TExpr opr IExpr values
		dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_TExpr_Opr_IExpr", "LEFT_EXPRESSION_ID");  

		dateID = checkAndAppendID(dateID, dateExpDataObject, "Date_Expr_To_Date", "EXPRESSION_ID");  
		dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Expr_To_Time", "EXPRESSION_ID");
		// Fetches Expression for all the Time Scalar functions
		dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Static_Function", "TIME_EXPRESSION_ID");

		// Identifying Derived Values to fetch Numeric Expression
		Long[] numericExpIDList = WorkEngineUtil.makeLongArrayFromTable(dateExpDataObject, "Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID");
		DataObject temp_numericExp_PersDataObject = null;
		if (numericExpIDList.length > 0) {
			// Numeric and date fetching call each other: numeric reaches date through
			// Int_Time_Opr_Time, and date reaches numeric here through Time_TExpr_Opr_IExpr.
			temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
			numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
		}
		// This compares the same lengths as the other methods in the opposite order. Equal lengths
		// mean no new date IDs were found.
		if (dateID.length == dateExpID.length) {
			return dateExpDataObject;
		} else {
			Long[] dateExpID2 = makeLongObj(dateID);
			return getDateExpressionRecursively(dateExpID2);
		}
	}


	// Convertes array of Object to Array Long Type
	private Long[] makeLongObj(Object[] tempObject) {
		Long[] tempLongArray = new Long[tempObject.length];
		for (int i = 0; i < tempObject.length; i++) {
			tempLongArray[i] = (Long) tempObject[i];
		}
		return tempLongArray;
	}

	// Checks for new Derived Id in Expression and Appends it to the Array and returns array of Object
	private Object[] checkAndAppendID(Object[] booleanArray,DataObject db,String tbName,String columnName)
	throws DataAccessException
	{
		// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before
		// appending.
		List booleanList = Arrays.asList(booleanArray);
		ArrayList booleanArrayList = new ArrayList(booleanList);
		if (db.containsTable(tbName)) {
			Iterator itr = db.getRows(tbName);

			while (itr.hasNext()) {
				Row rowTemp = (Row) itr.next();
				Long tempLong = (Long) rowTemp.get(columnName);
				// checks for booleanArrayList contains tempLong, If it doesnot exists it adds to the booleanArrayList
				if (!booleanArrayList.contains(tempLong)) {
					booleanArrayList.add(tempLong);
				}
			}
		}
		return booleanArrayList.toArray();
	}

	private Row getRowForPkCriteria(DataObject dataObj, Row row)throws DataAccessException
	{
		// This matches on the given row's values through DataObject.findRow.
		return dataObj.findRow(row);
	}


	private List getListForGivenCriteria(DataObject temp, String tbName,
			String coloumName, Object criteria) throws DataAccessException,
			MetaDataException {

		ArrayList tempList = new ArrayList();
		Row tempRow = null;

		StringBuffer condition = new StringBuffer(300);
		condition.append(coloumName);
		condition.append(tbName);
		condition.append(criteria.toString());

		String cond = condition.toString();

		// The key joins column, table and criteria with no separator. Example: "TASK_ID", "Task",
		// 5 gives "TASK_IDTask5". The key does not include the DataObject, so a hit returns rows
		// cached from an earlier call whatever temp is now.
		if (cachedRowData.containsKey(cond)) {

			List tempObj = (List) cachedRowData.get(cond);
			// An empty cached list stands for a known miss and is reported as null, so misses are
			// not rescanned.
			if (tempObj.size() == 0) {
				return null;
			} else {
				return tempObj;
			}
		}

		if ((temp != null) && temp.containsTable(tbName)) {

			// The column is resolved to an index once, so the scan does not look up the name on
			// every row.
			int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName)
					.getColumnIndex(coloumName, false);

			Iterator itr = temp.getRows(tbName);

			while (itr.hasNext()) {
				Row rowTemp = (Row) itr.next();
				if (rowTemp.get(columnIndex).equals(criteria)) {
					tempList.add(rowTemp);
				}
			}
		}
		// Storing the row in the ArrayList and putting it in the hash Table
		if (tempList.size() == 0) {
			cachedRowData.put(cond, tempList);
			return null;
		} else {
			cachedRowData.put(cond, tempList);
			return tempList;
		}
	}

	private List getRTTListForGivenCriteria(DataObject temp , String tbName ,String coloumName ,Long criteria )throws DataAccessException,MetaDataException
	{

		ArrayList tempList = new ArrayList();
		Row tempRow = null;

		StringBuffer condition = new StringBuffer(300);
		// The key order here is criteria, then column, then table. Example: 5, "TASK_ID", "Task"
		// gives "5TASK_IDTask". It shares cachedRowData with getListForGivenCriteria.
		condition.append(criteria.toString());
		condition.append(coloumName);
		condition.append(tbName);

		String cond = condition.toString();

		// On a first miss this method returns an empty list. A later call with the same key finds
		// that cached empty list and returns null.
		if (cachedRowData.containsKey(cond)) {

			List tempObj = (List) cachedRowData.get(cond);
			if (tempObj.size() == 0) {
				return null;
			} else {
				return tempObj;
			}
		}

		SortedMap tempSMap = Collections.synchronizedSortedMap(new TreeMap());
		if( (temp!=null) && temp.containsTable(tbName) )
		{

			int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName,false);

			Iterator itr = temp.getRows(tbName);

			while( itr.hasNext() )
			{
				Row rowTemp = (Row) itr.next();
				if(((Long) rowTemp.get(columnIndex)).equals(criteria))
				{
					// Rows are keyed by SEQUENCE_NUMBER, so when two rows share a number only the
					// last one seen is kept.
					tempSMap.put( (Long) rowTemp.get("SEQUENCE_NUMBER"), rowTemp );
				}

			}
		}

		// Drains the map in ascending SEQUENCE_NUMBER order
		Long temps = null;
		// The size is read before the loop because each pass removes an entry. Repeatedly taking
		// firstKey yields rows in ascending SEQUENCE_NUMBER order.
		int j = tempSMap.size();
		for( int i = 0 ; i < j ; i++ )
		{
			temps = (Long)tempSMap.firstKey();
			Row toAdd = (Row) tempSMap.remove(temps);
			tempList.add(toAdd);
		}
		// Storing the row in the ArrayList and putting it in the hash Table

		cachedRowData.put(cond, tempList);
		return tempList;
	}


}
