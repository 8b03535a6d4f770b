// Stand-in for the persistence framework's query table (a table name with an optional alias).
package com.adventnet.ds.query;

import java.io.Serializable;
import java.util.Objects;

public class Table implements Serializable {

    private final String tableName;
    private final String tableAlias;

    public Table(String tableName) {
        this(tableName, null);
    }

    public Table(String tableName, String tableAlias) {
        this.tableName = tableName;
        this.tableAlias = tableAlias == null ? tableName : tableAlias;
    }

    public String getTableName() {
        return tableName;
    }

    /** The alias, or the table name when no alias was given. */
    public String getTableAlias() {
        return tableAlias;
    }

    public boolean equals(Object o) {
        return o instanceof Table && Objects.equals(tableName, ((Table) o).tableName)
                && Objects.equals(tableAlias, ((Table) o).tableAlias);
    }

    public int hashCode() {
        return Objects.hash(tableName, tableAlias);
    }

    public String toString() {
        return tableName.equals(tableAlias) ? tableName : tableName + " " + tableAlias;
    }
}
