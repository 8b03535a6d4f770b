// Stand-in for the persistence framework's allowed values of a column (data dictionary).
package com.adventnet.db.persistence.metadata;

import java.util.ArrayList;
import java.util.List;

public class AllowedValues {

    private final List valueList = new ArrayList();

    public void addValue(Object value) {
        valueList.add(value);
    }

    public List getValueList() {
        return valueList;
    }
}
