// Stand-in for the persistence framework's select query implementation. Equal queries (same
// text) are equal, so a query can serve as a cache key.
package com.adventnet.ds.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery, Serializable {

    private final Table baseTable;
    private List selectColumns = new ArrayList();
    private List joins = new ArrayList();
    private Criteria criteria;
    private List sortColumns = new ArrayList();
    private List groupByColumns = new ArrayList();
    private Range range;

    public SelectQueryImpl(Table baseTable) {
        this.baseTable = baseTable;
    }

    public void addSelectColumn(Column column) {
        selectColumns.add(column);
    }

    public void addSelectColumns(List columns) {
        selectColumns.addAll(columns);
    }

    public void removeSelectColumn(Column column) {
        selectColumns.remove(column);
    }

    public List getSelectColumns() {
        return selectColumns;
    }

    public void addJoin(Join join) {
        joins.add(join);
    }

    public List getJoins() {
        return joins;
    }

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public void addSortColumn(SortColumn sortColumn) {
        sortColumns.add(sortColumn);
    }

    public void addSortColumns(List sortColumns) {
        this.sortColumns.addAll(sortColumns);
    }

    public List getSortColumns() {
        return sortColumns;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public Range getRange() {
        return range;
    }

    public void addGroupByColumn(Column column) {
        groupByColumns.add(column);
    }

    public List getGroupByColumns() {
        return groupByColumns;
    }

    public List getTableList() {
        List tables = new ArrayList();
        tables.add(baseTable);
        for (Object o : joins) {
            Join j = (Join) o;
            Table base = new Table(j.getBaseTableName(), j.getBaseTableAlias());
            Table ref = new Table(j.getReferencedTableName(), j.getReferencedTableAlias());
            if (!tables.contains(base)) {
                tables.add(base);
            }
            if (!tables.contains(ref)) {
                tables.add(ref);
            }
        }
        return tables;
    }

    public Object clone() {
        try {
            SelectQueryImpl q = (SelectQueryImpl) super.clone();
            q.selectColumns = new ArrayList(selectColumns);
            q.joins = new ArrayList(joins);
            q.sortColumns = new ArrayList(sortColumns);
            q.groupByColumns = new ArrayList(groupByColumns);
            return q;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean equals(Object o) {
        return o instanceof SelectQueryImpl && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("SELECT ").append(selectColumns).append(" FROM ").append(baseTable);
        for (Object j : joins) {
            sb.append(' ').append(j);
        }
        if (criteria != null) {
            sb.append(" WHERE ").append(criteria);
        }
        if (!groupByColumns.isEmpty()) {
            sb.append(" GROUP BY ").append(groupByColumns);
        }
        if (!sortColumns.isEmpty()) {
            sb.append(" ORDER BY ").append(sortColumns);
        }
        if (range != null) {
            sb.append(' ').append(range);
        }
        return sb.toString();
    }
}
