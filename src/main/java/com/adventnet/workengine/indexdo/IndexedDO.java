/*
 * Builds in-memory lookup indexes over the rows of a DataObject, so rows can be found by column
 * value without scanning. For each table that has a row, the constructor indexes every primary-key
 * and foreign-key column of that row's original table, plus any extra columns the caller names.
 * Each index maps a column value to the list of rows holding it. getRows and getRow look values up
 * after turning BigDecimal into double. Indexes are filled once, so rows added to the DataObject
 * later are not in them.
 */
package com.adventnet.workengine.indexdo;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;

public class IndexedDO implements Serializable {
	private static final long serialVersionUID = 2L;
	private static final Logger LOGGER = Logger.getLogger(IndexedDO.class.getName());
	/**
	 * Table name, then column name, then a MultiMap from column value to the rows holding that
	 * value.
	 */
	private Map<String, Map<String, MultiMap>> indexMap = new HashMap<String, Map<String, MultiMap>>();
	private DataObject dataObj;

	public IndexedDO(DataObject dataObj) throws DataAccessException, MetaDataException {
		// Indexes only the key columns, with no extra columns.
		this(dataObj, new HashMap());
	}

	public IndexedDO(DataObject dataObj, Map<String, Set<String>> otherColNeedToBeIndexed) throws DataAccessException,
			MetaDataException {
		this.dataObj = dataObj;
		List<String> tableList = dataObj.getTableNames();
		for (int i = 0; i < tableList.size(); i++) {
			String tableName = tableList.get(i);
			// A table for which getRow returns null gets no index at all, so lookups on it return
			// an empty iterator or null.
			Row row = dataObj.getRow(tableName);
			// The caller's set is used as it stands, so the key columns are added into it.
			Set<String> indexCols = otherColNeedToBeIndexed.get(tableName);
			indexCols = (indexCols == null) ? new HashSet<String>() : indexCols;
			if (row != null) {
				// Metadata is looked up by the row's original table name, not by the name the
				// DataObject lists.
				String originalTableName = row.getOriginalTableName();
				indexCols.addAll(getIndexColums(originalTableName));
				Iterator<String> colIter = indexCols.iterator();
				while (colIter.hasNext()) {
					addIndex(tableName, colIter.next());
				}
			}
		}
	}

	/**
	 * Returns the union of all foreign-key columns and the primary-key columns. A column that is
	 * both appears once.
	 */
	private Set<String> getIndexColums(String orgTableName) throws MetaDataException {
		Set<String> returnSet = new HashSet<String>();
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(orgTableName);
		Iterator<ForeignKeyDefinition> fkDefIter = td.getForeignKeyList().iterator();
		while (fkDefIter.hasNext()) {
			ForeignKeyDefinition fkDef = fkDefIter.next();
			Iterator<String> fkColsIter = fkDef.getFkColumns().iterator();
			while (fkColsIter.hasNext()) {
				returnSet.add(fkColsIter.next());
			}
		}
		PrimaryKeyDefinition pkDef = td.getPrimaryKey();
		Iterator pkColsIter = pkDef.getColumnList().iterator();
		while (pkColsIter.hasNext()) {
			returnSet.add((String) pkColsIter.next());
		}
		return returnSet;
	}

	public void addIndex(String tableName, String columnName) throws DataAccessException {
		Map<String, MultiMap> tableMap = indexMap.get(tableName);
		if (tableMap == null) {
			tableMap = new HashMap<String, MultiMap>();
			indexMap.put(tableName, tableMap);
		}
		MultiMap o = (MultiMap) tableMap.get(columnName);
		if (o == null) {
			// A MultiHashMap keeps a list of rows per key, in the order they are put.
			o = new MultiHashMap();
			tableMap.put(columnName, o);
		}
		Iterator<Row> iter = dataObj.getRows(tableName);
		while (iter.hasNext()) {
			Row row = iter.next();
			// Rows whose column is null are stored under the null key, so a lookup with null finds
			// them.
			o.put(row.get(columnName), row);
		}
	}

	public Iterator<Row> getRows(String tableName, String columnName, Object value) {
		// Converts a BigDecimal to Double so that it matches keys stored as Double, so 5 as a
		// BigDecimal looks up 5.0. Other types match only by equals, so a Long 5 does not find an
		// Integer 5.
		value = (value instanceof BigDecimal) ? ((BigDecimal) value).doubleValue() : value;
		Map<String, MultiMap> tableMap = indexMap.get(tableName);
		if (tableMap != null) {
			MultiMap colMap = (MultiMap) tableMap.get(columnName);
			if (colMap != null) {
				List<Row> valueList = (List<Row>) colMap.get(value);
				if (valueList != null) {
					return valueList.iterator();
				}
			}
		}
		// A miss returns an empty iterator, never null.
		return new ArrayList<Row>().iterator();
	}

	public Row getRow(String tableName, String columnName, Object value) {
		value = (value instanceof BigDecimal) ? ((BigDecimal) value).doubleValue() : value;
		Map<String, MultiMap> tableMap = indexMap.get(tableName);
		if (tableMap != null) {
			MultiMap colMap = (MultiMap) tableMap.get(columnName);
			if (colMap != null) {
				List<Row> rowList = (List<Row>) colMap.get(value);
				if (rowList != null && rowList.size() > 0) {
					// Returns the first row indexed for that value, in the DataObject's iteration
					// order.
					return rowList.get(0);
				}
			}
		}
		// Unlike getRows, a miss here yields null.
		return null;
	}

	/**
	 * Reads straight from the DataObject, without the indexes.
	 */
	public Iterator<Row> getRows(String tableName) throws DataAccessException{
		return dataObj.getRows(tableName);
	}
	
	public Row getRow(String tableName) throws DataAccessException {
		return dataObj.getRow(tableName);
	}

	public DataObject getDataObject() {
		return dataObj;
	}

	public String toString() {
		// Shows only the indexes, not the DataObject.
		return indexMap.toString();
	}
}
