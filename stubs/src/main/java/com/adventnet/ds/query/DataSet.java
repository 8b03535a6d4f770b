// Stand-in for the persistence framework's raw query result cursor (from
// RelationalAPI.executeQuery): rows of values in select-column order.
package com.adventnet.ds.query;

import java.util.List;

public class DataSet {

    private final List<String> names;
    private final List<Object[]> rows;
    private int current = -1;

    public DataSet(List<String> names, List<Object[]> rows) {
        this.names = names;
        this.rows = rows;
    }

    public boolean next() {
        current++;
        return current < rows.size();
    }

    /** The value of the 1-based column of the current row. */
    public Object getValue(int index) {
        return rows.get(current)[index - 1];
    }

    /** The value of the column with this alias (or column name) in the current row. */
    public Object getValue(String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("No column " + name + " in " + names);
        }
        return rows.get(current)[i];
    }

    public void close() {
        current = rows.size();
    }
}
