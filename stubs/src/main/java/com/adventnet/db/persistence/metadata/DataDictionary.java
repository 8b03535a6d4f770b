// Stand-in for the persistence framework's data dictionary of one module.
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class DataDictionary {

    private final List tableDefinitions = new ArrayList();

    public void addTableDefinition(TableDefinition td) {
        tableDefinitions.add(td);
    }

    public List getTableDefinitions() {
        return tableDefinitions;
    }
}
