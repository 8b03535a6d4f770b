// Stand-in for the persistence framework's row: the values of one table row by column, in the
// data dictionary's column order (get(int) is 1-based). A new row holds a placeholder in each
// generated column; values set take the column's Java type.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.internal.Dictionary;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Row implements Serializable {

    private final String tableName;
    private final String originalTableName;
    private final List<String> columns;
    private Map<String, Object> values = new HashMap<>();
    private Map<String, Object> originalValues;

    public Row(String tableName) {
        this.tableName = tableName;
        this.originalTableName = tableName;
        TableDefinition td = Dictionary.get().table(tableName);
        if (td == null) {
            columns = new ArrayList<>();
        } else {
            columns = Collections.unmodifiableList(td.getColumnNames());
            for (Object o : td.getColumnList()) {
                ColumnDefinition cd = (ColumnDefinition) o;
                if (cd.getUniqueValueGeneration() != null) {
                    values.put(cd.getColumnName(), new UniqueValueHolder(tableName, cd.getColumnName()));
                }
            }
        }
    }

    /** A copy of the row under another table name (alias); values are shared, not cloned. */
    Row copy(String asTableName) {
        return new Row(this, asTableName);
    }

    private Row(Row from, String asTableName) {
        this.tableName = asTableName;
        this.originalTableName = from.originalTableName;
        this.columns = from.definition() == null ? new ArrayList<>(from.columns) : from.columns;
        this.values = new HashMap<>(from.values);
        this.originalValues = from.originalValues == null ? null : new HashMap<>(from.originalValues);
    }

    /** Marks the current values as the values fetched from the store. */
    void markFetched() {
        originalValues = new HashMap<>(values);
    }

    Map<String, Object> values() {
        return values;
    }

    TableDefinition definition() {
        return Dictionary.get().table(originalTableName);
    }

    public Object get(String columnName) {
        return values.get(columnName);
    }

    /** The value of the column at this 1-based position in dictionary order. */
    public Object get(int columnIndex) {
        return values.get(columns.get(columnIndex - 1));
    }

    public void set(String columnName, Object value) {
        if (definition() == null) {
            if (!columns.contains(columnName)) {
                columns.add(columnName);
            }
            values.put(columnName, value);
            return;
        }
        ColumnDefinition cd = column(columnName);
        values.put(columnName, Dictionary.convert(cd.getDataType(), value));
    }

    private ColumnDefinition column(String columnName) {
        try {
            ColumnDefinition cd = definition().getColumnDefinitionByName(columnName);
            if (cd != null) {
                return cd;
            }
        } catch (com.adventnet.db.persistence.metadata.MetaDataException e) {
            // not thrown by the dictionary's definitions
        }
        throw new IllegalArgumentException("No column " + columnName + " in table " + originalTableName);
    }

    /** The name the row is held under: the table's alias in a query result, else the table name. */
    public String getTableName() {
        return tableName;
    }

    public String getOriginalTableName() {
        return originalTableName;
    }

    public List getColumns() {
        return new ArrayList<>(columns);
    }

    public List getPKColumns() {
        TableDefinition td = definition();
        if (td == null || td.getPrimaryKey() == null) {
            return new ArrayList();
        }
        return new ArrayList(td.getPrimaryKey().getColumnList());
    }

    /** The value the column had when the row was read from the store (before later set calls). */
    public Object getOriginalValue(String columnName) {
        return originalValues == null ? values.get(columnName) : originalValues.get(columnName);
    }

    /** The data type of the column, null for a column the dictionary does not define. */
    String type(String columnName) {
        TableDefinition td = definition();
        for (Object o : td == null ? List.of() : td.getColumnList()) {
            if (((ColumnDefinition) o).getColumnName().equals(columnName)) {
                return ((ColumnDefinition) o).getDataType();
            }
        }
        return null;
    }

    public String getColumnType(String columnName) {
        return definition() == null ? null : column(columnName).getDataType();
    }

    /** The values in column order. */
    public List getValues() {
        List list = new ArrayList();
        for (String c : columns) {
            list.add(values.get(c));
        }
        return list;
    }

    /** Sets the values in column order. */
    public void setAll(List values) {
        for (int i = 0; i < values.size() && i < columns.size(); i++) {
            set(columns.get(i), values.get(i));
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(tableName).append(" {");
        for (String c : columns) {
            sb.append(' ').append(c).append('=').append(values.get(c));
        }
        return sb.append(" }").toString();
    }
}
