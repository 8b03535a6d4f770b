// Stand-in for the persistence framework's placeholder for a value still to be generated: a new
// Row holds one in each generated column until the row is added.
package com.adventnet.persistence.internal;

import java.io.Serializable;

public final class UniqueValueHolder implements Serializable {

    private final String tableName;
    private final String columnName;

    public UniqueValueHolder(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String toString() {
        return "UVH@" + tableName + "." + columnName + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
