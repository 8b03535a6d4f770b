// Stand-in for the persistence framework's select query: a base table, joins, criteria, selected
// columns, sort columns, group-by columns and a range.
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery extends Cloneable {

    void addSelectColumn(Column column);

    void addSelectColumns(List columns);

    void removeSelectColumn(Column column);

    List getSelectColumns();

    void addJoin(Join join);

    List getJoins();

    void setCriteria(Criteria criteria);

    Criteria getCriteria();

    void addSortColumn(SortColumn sortColumn);

    void addSortColumns(List sortColumns);

    List getSortColumns();

    void setRange(Range range);

    Range getRange();

    void addGroupByColumn(Column column);

    List getGroupByColumns();

    /** The base table followed by the tables the joins bring in. */
    List getTableList();

    Object clone();
}
