// Stand-in for the persistence framework's bulk update query implementation: sets columns of the
// rows of one table that match the criteria.
package com.adventnet.ds.query;

import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateQueryImpl implements UpdateQuery {

    private final String tableName;
    private Criteria criteria;
    private final Map updateColumns = new LinkedHashMap();

    public UpdateQueryImpl(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public void setUpdateColumn(String column, Object value) {
        updateColumns.put(column, value);
    }

    public Map getUpdateColumns() {
        return updateColumns;
    }
}
