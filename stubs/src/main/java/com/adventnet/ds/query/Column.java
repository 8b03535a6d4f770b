// Stand-in for the persistence framework's query column: a table (alias) column, a function of
// columns ("field": position of the column's value in a list), or an aggregate of a column.
package com.adventnet.ds.query;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class Column implements Serializable {

    private final String tableAlias;
    private final String columnName;
    private final int columnIndex;
    private String functionName;
    private Object[] functionArgs;
    private String aggregate;
    private Column inner;
    private String columnAlias;
    private String dataType;
    private int type;

    public Column(String tableAlias, String columnName) {
        this.tableAlias = tableAlias;
        this.columnName = columnName;
        this.columnIndex = -1;
    }

    /** A column given by its 1-based position in the table's dictionary order. */
    public Column(String tableAlias, int columnIndex) {
        this.tableAlias = tableAlias;
        this.columnName = null;
        this.columnIndex = columnIndex;
    }

    /** A function column; args[0] is the column the function is applied to. */
    public static Column createFunction(String functionName, Object[] args) {
        Column first = (Column) args[0];
        Column c = new Column(first.getTableAlias(), first.getColumnName());
        c.functionName = functionName;
        c.functionArgs = args;
        return c;
    }

    private Column aggregate(String function) {
        Column c = new Column(tableAlias, columnName);
        c.aggregate = function;
        c.inner = this;
        return c;
    }

    public Column summation() {
        return aggregate("SUM");
    }

    public Column average() {
        return aggregate("AVG");
    }

    public Column maximum() {
        return aggregate("MAX");
    }

    public Column minimum() {
        return aggregate("MIN");
    }

    public Column count() {
        return aggregate("COUNT");
    }

    public Column distinct() {
        return aggregate("DISTINCT");
    }

    /** The column name; for a column given by index, the name at that index. */
    public String getColumnName() {
        return columnName;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public String getFunctionName() {
        return functionName;
    }

    public Object[] getFunctionArguments() {
        return functionArgs;
    }

    /** SUM, AVG, MAX, MIN, COUNT, DISTINCT or null. */
    public String getAggregate() {
        return aggregate;
    }

    public void setColumnAlias(String columnAlias) {
        this.columnAlias = columnAlias;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Column)) {
            return false;
        }
        Column c = (Column) o;
        return Objects.equals(tableAlias, c.tableAlias) && Objects.equals(columnName, c.columnName)
                && columnIndex == c.columnIndex && Objects.equals(functionName, c.functionName)
                && Arrays.deepEquals(functionArgs, c.functionArgs) && Objects.equals(aggregate, c.aggregate)
                && Objects.equals(columnAlias, c.columnAlias);
    }

    public int hashCode() {
        return Objects.hash(tableAlias, columnName, columnIndex, aggregate);
    }

    public String toString() {
        String s = (tableAlias == null ? "" : tableAlias + ".") + (columnName != null ? columnName : String.valueOf(columnIndex));
        if (functionName != null) {
            s = functionName + Arrays.deepToString(functionArgs);
        }
        if (aggregate != null) {
            s = aggregate + "(" + s + ")";
        }
        return columnAlias == null ? s : s + " AS " + columnAlias;
    }
}
