// Stand-in for the persistence framework's unique key definition (data dictionary).
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class UniqueKeyDefinition {

    private final List columns = new ArrayList();

    public void addColumn(String column) {
        columns.add(column);
    }

    public List getColumns() {
        return columns;
    }
}
