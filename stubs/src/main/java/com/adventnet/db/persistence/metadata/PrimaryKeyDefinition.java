// Stand-in for the persistence framework's primary key definition (data dictionary).
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class PrimaryKeyDefinition {

    private final List columnList = new ArrayList();

    public void addColumnName(String columnName) {
        columnList.add(columnName);
    }

    public List getColumnList() {
        return columnList;
    }
}
