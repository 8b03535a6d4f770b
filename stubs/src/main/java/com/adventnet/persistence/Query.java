// Part of the persistence framework stand-in: runs a SelectQuery over the in-memory tables —
// inner/left joins on several columns (in any order the joins connect), aliases, criteria, sort
// (including the "field" function: position of the value in a list), group by, distinct,
// aggregates and a 1-based range — giving a DataObject or a DataSet.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.internal.Dictionary;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Query {

    private final SelectQuery query;
    /** aliases in the order the query brings them in */
    private final List<String> aliases = new ArrayList<>();
    private final Map<String, String> tableOf = new HashMap<>();
    private final Map<Column, String> aliasOf = new IdentityHashMap<>();
    private List<Map<String, Row>> tuples = new ArrayList<>();

    private Query(SelectQuery query) {
        this.query = query;
    }

    /** The joined, filtered, grouped, sorted and ranged result as a DataObject. */
    static WritableDataObject get(SelectQuery q) throws DataAccessException {
        synchronized (Store.class) {
            Query r = new Query(q);
            try {
                r.join();
                r.filter();
                r.sort();
                r.group();
                r.range();
                return r.dataObject();
            } catch (IllegalArgumentException e) {
                throw new DataAccessException("Cannot run " + q + ": " + e.getMessage(), e);
            }
        }
    }

    /** The selected values (aggregates, distinct values or plain columns) as a DataSet. */
    static DataSet dataSet(SelectQuery q) throws DataAccessException {
        synchronized (Store.class) {
            Query r = new Query(q);
            try {
                r.join();
                r.filter();
                r.sort();
                return r.values();
            } catch (IllegalArgumentException e) {
                throw new DataAccessException("Cannot run " + q + ": " + e.getMessage(), e);
            }
        }
    }

    private void join() {
        Table base = (Table) query.getTableList().get(0);
        aliases.add(base.getTableAlias());
        tableOf.put(base.getTableAlias(), base.getTableName());
        for (Row r : Store.rows(base.getTableName())) {
            Map<String, Row> t = new HashMap<>();
            t.put(base.getTableAlias(), r);
            tuples.add(t);
        }
        List<Join> pending = new ArrayList<>(query.getJoins());
        while (!pending.isEmpty()) {
            Join next = null;
            for (Join j : pending) {
                if (aliases.contains(j.getBaseTableAlias()) || aliases.contains(j.getReferencedTableAlias())) {
                    next = j;
                    break;
                }
            }
            if (next == null) {
                throw new IllegalArgumentException("joins not connected to " + aliases + ": " + pending);
            }
            pending.remove(next);
            join(next);
        }
    }

    private void join(Join j) {
        boolean baseKnown = aliases.contains(j.getBaseTableAlias());
        String known = baseKnown ? j.getBaseTableAlias() : j.getReferencedTableAlias();
        String[] knownCols = baseKnown ? j.getBaseTableColumns() : j.getReferencedTableColumns();
        String other = baseKnown ? j.getReferencedTableAlias() : j.getBaseTableAlias();
        String otherTable = baseKnown ? j.getReferencedTableName() : j.getBaseTableName();
        String[] otherCols = baseKnown ? j.getReferencedTableColumns() : j.getBaseTableColumns();
        List<Map<String, Row>> result = new ArrayList<>();
        if (aliases.contains(other)) {
            // both sides already joined: the join only filters
            for (Map<String, Row> t : tuples) {
                if (key(t.get(known), knownCols) != null && key(t.get(known), knownCols).equals(key(t.get(other), otherCols))) {
                    result.add(t);
                }
            }
            tuples = result;
            return;
        }
        aliases.add(other);
        tableOf.put(other, otherTable);
        Map<List<Object>, List<Row>> index = new HashMap<>();
        for (Row r : Store.rows(otherTable)) {
            List<Object> k = key(r, otherCols);
            if (k != null) {
                index.computeIfAbsent(k, x -> new ArrayList<>()).add(r);
            }
        }
        for (Map<String, Row> t : tuples) {
            List<Object> k = key(t.get(known), knownCols);
            List<Row> matches = k == null ? null : index.get(k);
            if (matches == null || matches.isEmpty()) {
                if (j.getJoinType() == Join.LEFT_JOIN) {
                    result.add(t);
                }
                continue;
            }
            for (Row r : matches) {
                Map<String, Row> n = new HashMap<>(t);
                n.put(other, r);
                result.add(n);
            }
        }
        tuples = result;
    }

    /** The row's values of the columns (numbers as Long/Double), null if a value is null. */
    static List<Object> key(Row r, String[] cols) {
        if (r == null) {
            return null;
        }
        List<Object> k = new ArrayList<>(cols.length);
        for (String c : cols) {
            Object v = r.get(c);
            if (v == null) {
                return null;
            }
            if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                v = ((Number) v).longValue();
            }
            k.add(v);
        }
        return k;
    }

    private String alias(Column c) {
        String a = aliasOf.get(c);
        if (a != null) {
            return a;
        }
        String given = c.getTableAlias();
        if (given != null && aliases.contains(given)) {
            a = given;
        } else {
            for (String x : aliases) {
                if (given != null ? tableOf.get(x).equals(given) : hasColumn(tableOf.get(x), c.getColumnName())) {
                    a = x;
                    break;
                }
            }
        }
        if (a == null) {
            throw new IllegalArgumentException("column " + c + " is not of a table of the query");
        }
        aliasOf.put(c, a);
        return a;
    }

    private static boolean hasColumn(String table, String column) {
        TableDefinition td = Dictionary.get().table(table);
        return td != null && td.getColumnNames().contains(column);
    }

    private String name(Column c) {
        if (c.getColumnName() != null) {
            return c.getColumnName();
        }
        return (String) Dictionary.get().table(tableOf.get(alias(c))).getColumnNames().get(c.getColumnIndex() - 1);
    }

    private Eval.Values values(final Map<String, Row> t) {
        return new Eval.Values() {
            public Object get(Column c) {
                Row r = t.get(alias(c));
                return r == null ? null : r.get(name(c));
            }

            public String type(Column c) {
                TableDefinition td = Dictionary.get().table(tableOf.get(alias(c)));
                try {
                    return td == null ? null : td.getColumnType(name(c));
                } catch (com.adventnet.db.persistence.metadata.MetaDataException e) {
                    return null;
                }
            }
        };
    }

    private void filter() {
        Criteria c = query.getCriteria();
        if (c == null || c.isEmpty()) {
            return;
        }
        List<Map<String, Row>> result = new ArrayList<>();
        for (Map<String, Row> t : tuples) {
            if (Eval.matches(c, values(t))) {
                result.add(t);
            }
        }
        tuples = result;
    }

    private void sort() {
        final List<SortColumn> sorts = query.getSortColumns();
        if (sorts.isEmpty()) {
            return;
        }
        tuples.sort((a, b) -> {
            for (SortColumn s : sorts) {
                int r = Eval.order(sortValue(s.getColumn(), a), sortValue(s.getColumn(), b));
                if (r != 0) {
                    return s.isAscending() ? r : -r;
                }
            }
            return 0;
        });
    }

    private Object sortValue(Column c, Map<String, Row> t) {
        Object v = values(t).get(c);
        if ("field".equalsIgnoreCase(c.getFunctionName())) {
            Object[] args = c.getFunctionArguments();
            for (int i = 1; i < args.length; i++) {
                if (v != null && Eval.same(v, args[i])) {
                    return i;
                }
            }
            return 0;
        }
        return v;
    }

    /** Keeps the first tuple of each group of equal group-by values. */
    private void group() {
        List<Column> cols = query.getGroupByColumns();
        if (cols.isEmpty()) {
            return;
        }
        Map<List<Object>, Map<String, Row>> groups = new LinkedHashMap<>();
        for (Map<String, Row> t : tuples) {
            groups.putIfAbsent(project(t, cols), t);
        }
        tuples = new ArrayList<>(groups.values());
    }

    private List<Object> project(Map<String, Row> t, List<Column> cols) {
        List<Object> k = new ArrayList<>();
        Eval.Values v = values(t);
        for (Column c : cols) {
            Object x = v.get(c);
            k.add(x instanceof Integer ? Long.valueOf((Integer) x) : x);
        }
        return k;
    }

    private void range() {
        tuples = range(tuples, query.getRange());
    }

    private static <T> List<T> range(List<T> list, Range range) {
        if (range == null) {
            return list;
        }
        int from = Math.max(range.getStartIndex(), 1) - 1;
        int to = range.getNumberOfObjects() <= 0 ? list.size() : Math.min(list.size(), from + range.getNumberOfObjects());
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, to));
    }

    private WritableDataObject dataObject() {
        List<Column> selects = query.getSelectColumns();
        boolean all = selects.isEmpty();
        Set<String> allOf = new HashSet<>();
        Map<String, Set<String>> some = new HashMap<>();
        for (Column c : selects) {
            if ("*".equals(c.getColumnName())) {
                if (c.getTableAlias() == null) {
                    all = true;
                } else {
                    allOf.add(alias(c));
                }
            } else if (c.getFunctionName() == null) {
                some.computeIfAbsent(alias(c), x -> new LinkedHashSet<>()).add(name(c));
            }
        }
        WritableDataObject result = new WritableDataObject();
        for (String a : aliases) {
            if (!all && !allOf.contains(a) && !some.containsKey(a)) {
                continue;
            }
            Set<String> keep = all || allOf.contains(a) ? null : some.get(a);
            Map<Row, Row> seen = new IdentityHashMap<>();
            for (Map<String, Row> t : tuples) {
                Row r = t.get(a);
                if (r == null || seen.containsKey(r)) {
                    continue;
                }
                Row copy = r.copy(a);
                if (keep != null) {
                    List pk = copy.getPKColumns();
                    copy.values().keySet().removeIf(col -> !keep.contains(col) && !pk.contains(col));
                }
                copy.markFetched();
                seen.put(r, copy);
                result.put(copy);
            }
        }
        return result;
    }

    private DataSet values() {
        List<Column> selects = query.getSelectColumns();
        List<String> names = new ArrayList<>();
        boolean aggregate = false;
        boolean distinct = false;
        for (Column c : selects) {
            names.add(c.getColumnAlias() != null ? c.getColumnAlias() : c.getColumnName());
            aggregate |= c.getAggregate() != null && !c.getAggregate().equals("DISTINCT");
            distinct |= "DISTINCT".equals(c.getAggregate());
        }
        List<List<Map<String, Row>>> groups = new ArrayList<>();
        List<Column> groupBy = query.getGroupByColumns();
        if (!groupBy.isEmpty()) {
            Map<List<Object>, List<Map<String, Row>>> g = new LinkedHashMap<>();
            for (Map<String, Row> t : tuples) {
                g.computeIfAbsent(project(t, groupBy), x -> new ArrayList<>()).add(t);
            }
            groups.addAll(g.values());
        } else if (aggregate) {
            groups.add(tuples);
        } else {
            for (Map<String, Row> t : tuples) {
                groups.add(List.of(t));
            }
        }
        List<Object[]> rows = new ArrayList<>();
        Set<List<Object>> distinctRows = new HashSet<>();
        for (List<Map<String, Row>> group : groups) {
            Object[] row = new Object[selects.size()];
            for (int i = 0; i < row.length; i++) {
                Column c = selects.get(i);
                String agg = c.getAggregate();
                row[i] = agg == null || agg.equals("DISTINCT")
                        ? (group.isEmpty() ? null : values(group.get(0)).get(c))
                        : aggregate(agg, c, group);
            }
            if (!distinct || distinctRows.add(Arrays.asList(row))) {
                rows.add(row);
            }
        }
        return new DataSet(names, range(rows, query.getRange()));
    }

    /**
     * SUM, MAX and MIN give Long over integral values and Double over other numbers; AVG gives
     * Double; COUNT gives Integer.
     */
    private Object aggregate(String function, Column c, List<Map<String, Row>> group) {
        List<Object> vals = new ArrayList<>();
        for (Map<String, Row> t : group) {
            Object v = "*".equals(c.getColumnName()) ? Boolean.TRUE : values(t).get(c);
            if (v != null) {
                vals.add(v);
            }
        }
        if (function.equals("COUNT")) {
            return vals.size();
        }
        if (vals.isEmpty()) {
            return null;
        }
        switch (function) {
            case "SUM":
            case "AVG":
                double sum = 0;
                long longSum = 0;
                for (Object v : vals) {
                    sum += ((Number) v).doubleValue();
                    longSum += ((Number) v).longValue();
                }
                return function.equals("AVG") ? (Object) (sum / vals.size()) : integral(vals) ? (Object) longSum : sum;
            default:
                Object best = vals.get(0);
                for (Object v : vals) {
                    int r = Eval.compare(v, best, true);
                    if (function.equals("MAX") ? r > 0 : r < 0) {
                        best = v;
                    }
                }
                if (best instanceof Number) {
                    return integral(vals) ? (Object) ((Number) best).longValue() : ((Number) best).doubleValue();
                }
                return best;
        }
    }

    private static boolean integral(List<Object> vals) {
        for (Object v : vals) {
            if (!(v instanceof Long || v instanceof Integer)) {
                return false;
            }
        }
        return true;
    }
}
