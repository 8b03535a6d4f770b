// Stand-in for the persistence framework's data object: rows grouped by table (or alias) name,
// plus the pending insert/update/delete operations recorded on them.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import java.util.Iterator;
import java.util.List;

public interface DataObject extends Cloneable {

    /** The rows of the table; the iterator's remove() drops a row from this object. */
    Iterator getRows(String tableName) throws DataAccessException;

    /** The rows of the table that match the criteria. */
    Iterator getRows(String tableName, Criteria criteria) throws DataAccessException;

    /**
     * The rows of the table related to the row: through a foreign key when the row is of another
     * table, or equal in every non-null value of the row when it is of the same table.
     */
    Iterator getRows(String tableName, Row row) throws DataAccessException;

    Row getRow(String tableName) throws DataAccessException;

    Row getRow(String tableName, Criteria criteria) throws DataAccessException;

    Row getRow(String tableName, Row row) throws DataAccessException;

    Row getFirstRow(String tableName) throws DataAccessException;

    Row getFirstRow(String tableName, Row row) throws DataAccessException;

    /** True when the table has rows here. */
    boolean containsTable(String tableName) throws DataAccessException;

    int size(String tableName) throws DataAccessException;

    boolean isEmpty() throws DataAccessException;

    /** The names of the tables that have rows here. */
    List getTableNames() throws DataAccessException;

    /** The values of the column over the table's rows. */
    Iterator get(String tableName, String columnName) throws DataAccessException;

    Object getFirstValue(String tableName, String columnName) throws DataAccessException;

    Object getValue(String tableName, String columnName, Criteria criteria) throws DataAccessException;

    /** The row with the rows of the listed tables reachable from it through foreign keys. */
    DataObject getDataObject(List tableNames, Row row) throws DataAccessException;

    void addRow(Row row) throws DataAccessException;

    void updateRow(Row row) throws DataAccessException;

    void deleteRow(Row row) throws DataAccessException;

    void deleteRows(String tableName, Criteria criteria) throws DataAccessException;

    /** Adds the other object's rows (none twice by primary key) and its pending operations. */
    void merge(DataObject other) throws DataAccessException;

    void append(DataObject other) throws DataAccessException;

    /** The row with the same table and primary key (or, without a key, the same values). */
    Row findRow(Row row) throws DataAccessException;

    List getOperations() throws DataAccessException;

    Object clone();
}
