// Stand-in for the persistence framework's bulk update query.
package com.adventnet.ds.query;

import java.util.Map;

public interface UpdateQuery {

    String getTableName();

    void setCriteria(Criteria criteria);

    Criteria getCriteria();

    void setUpdateColumn(String column, Object value);

    Map getUpdateColumns();
}
