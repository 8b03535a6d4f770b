// Stand-in for the persistence framework's sort column of a query.
package com.adventnet.ds.query;

import java.io.Serializable;

public class SortColumn implements Serializable {

    private final Column column;
    private final boolean ascending;

    public SortColumn(Column column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }

    public SortColumn(String tableAlias, String columnName, boolean ascending) {
        this(new Column(tableAlias, columnName), ascending);
    }

    public Column getColumn() {
        return column;
    }

    public boolean isAscending() {
        return ascending;
    }

    public String toString() {
        return column + (ascending ? " ASC" : " DESC");
    }
}
