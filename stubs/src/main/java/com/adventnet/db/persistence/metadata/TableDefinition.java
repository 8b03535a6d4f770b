// Stand-in for the persistence framework's table definition (data dictionary).
package com.adventnet.db.persistence.metadata;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Lookups scan columns in insertion order by exact, case-sensitive name; an unknown column gives
 * null from getColumnDefinitionByName and getColumnType, throws from getSQLType, and gives -1 from
 * getColumnIndex, whose boolean is ignored.
 */
public class TableDefinition {

    private String tableName;
    private final List columnList = new ArrayList();
    private PrimaryKeyDefinition primaryKey;
    private final List uniqueKeys = new ArrayList();
    private final List foreignKeyList = new ArrayList();

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void addColumnDefinition(ColumnDefinition column) {
        columnList.add(column);
    }

    /** The column definitions in dictionary order. */
    public List getColumnList() {
        return columnList;
    }

    public List getColumnNames() {
        List names = new ArrayList();
        for (Object c : columnList) {
            names.add(((ColumnDefinition) c).getColumnName());
        }
        return names;
    }

    public ColumnDefinition getColumnDefinitionByName(String columnName) throws MetaDataException {
        return findColumn(columnName);
    }

    ColumnDefinition findColumn(String columnName) {
        for (Object c : columnList) {
            if (((ColumnDefinition) c).getColumnName().equals(columnName)) {
                return (ColumnDefinition) c;
            }
        }
        return null;
    }

    /** The data type name of the column, null for an unknown column. */
    public String getColumnType(String columnName) throws MetaDataException {
        ColumnDefinition cd = findColumn(columnName);
        return cd == null ? null : cd.getDataType();
    }

    /** The java.sql.Types code of the column's data type. */
    public int getSQLType(String columnName) throws MetaDataException {
        String type = getColumnType(columnName);
        if (type == null) {
            throw new MetaDataException("No column " + columnName + " in " + tableName);
        }
        switch (type) {
            case "BIGINT": return Types.BIGINT;
            case "INTEGER": return Types.INTEGER;
            case "BOOLEAN": return Types.BOOLEAN;
            case "CHAR": case "NCHAR": case "SCHAR": return Types.CHAR;
            case "DOUBLE": return Types.DOUBLE;
            case "FLOAT": return Types.FLOAT;
            case "DECIMAL": return Types.DECIMAL;
            case "DATETIME": case "TIMESTAMP": return Types.TIMESTAMP;
            case "DATE": return Types.DATE;
            case "BLOB": return Types.BLOB;
            // Every type name not listed above maps to VARCHAR.
            default: return Types.VARCHAR;
        }
    }

    /** 1-based position of the column in dictionary order, -1 if there is no such column. */
    public int getColumnIndex(String columnName, boolean ignored) {
        for (int i = 0; i < columnList.size(); i++) {
            if (((ColumnDefinition) columnList.get(i)).getColumnName().equals(columnName)) {
                return i + 1;
            }
        }
        return -1;
    }

    public PrimaryKeyDefinition getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(PrimaryKeyDefinition primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void addUniqueKey(UniqueKeyDefinition uniqueKey) {
        uniqueKeys.add(uniqueKey);
    }

    public List getUniqueKeys() {
        return uniqueKeys;
    }

    public void addForeignKey(ForeignKeyDefinition fk) {
        foreignKeyList.add(fk);
    }

    /** The foreign keys of which this table is the slave. */
    public List getForeignKeyList() {
        return foreignKeyList;
    }

    public String toString() {
        return tableName;
    }
}
