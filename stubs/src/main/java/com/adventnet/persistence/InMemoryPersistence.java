// Part of the persistence framework stand-in: the persistence bean (the host registers one
// instance under the bean names the program looks up) over the in-memory store. Personalities
// and foreign keys come from the data dictionary.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.internal.Dictionary;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryPersistence implements Persistence {

    public DataObject get(SelectQuery query) throws DataAccessException {
        return Query.get(query);
    }

    public DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        SelectQuery q = new SelectQueryImpl(new Table(tableName));
        q.addSelectColumn(new Column(tableName, "*"));
        q.setCriteria(criteria);
        return Query.get(q);
    }

    public DataObject get(String tableName, Row row) throws DataAccessException {
        WritableDataObject result = new WritableDataObject();
        synchronized (Store.class) {
            for (Row r : WritableDataObject.related(tableName, Store.rows(tableName), row)) {
                Row copy = r.copy(tableName);
                copy.markFetched();
                result.put(copy);
            }
        }
        return result;
    }

    /**
     * A row of a table not listed gives the rows of the listed tables that refer to it.
     */
    public DataObject get(List tableNames, Row row) throws DataAccessException {
        if (!tableNames.contains(row.getTableName())) {
            DataObject result = new WritableDataObject();
            for (Object table : tableNames) {
                result.merge(get((String) table, row));
            }
            return result;
        }
        return get(tableNames, QueryConstructor.formCriteria(row));
    }

    public DataObject get(List tableNames, Criteria criteria) throws DataAccessException {
        return get(tableNames, new ArrayList(), criteria);
    }

    /**
     * Joins each table after the first to the first table before it that it has a foreign key
     * with: left joins for the optional tables, inner joins for the others.
     */
    public DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException {
        List<String> tables = new ArrayList<>(tableNames);
        for (Object t : optionalTableNames) {
            if (!tables.contains(t)) {
                tables.add((String) t);
            }
        }
        SelectQuery q = new SelectQueryImpl(new Table(tables.get(0)));
        q.addSelectColumn(new Column(null, "*"));
        for (int i = 1; i < tables.size(); i++) {
            String t = tables.get(i);
            Join join = null;
            for (int k = 0; k < i && join == null; k++) {
                List<ForeignKeyDefinition> fks = Dictionary.get().foreignKeysBetween(tables.get(k), t);
                if (!fks.isEmpty()) {
                    join = join(tables.get(k), t, fks.get(0),
                            optionalTableNames.contains(t) ? Join.LEFT_JOIN : Join.INNER_JOIN);
                }
            }
            if (join == null) {
                throw new DataAccessException("No foreign key links " + t + " to " + tables.subList(0, i));
            }
            q.addJoin(join);
        }
        q.setCriteria(criteria);
        return Query.get(q);
    }

    /** A join of the known table with the other table along the foreign key. */
    private static Join join(String known, String other, ForeignKeyDefinition fk, int type) {
        List cols = fk.getForeignKeyColumns();
        String[] local = new String[cols.size()];
        String[] ref = new String[cols.size()];
        for (int i = 0; i < cols.size(); i++) {
            ForeignKeyColumnDefinition fc = (ForeignKeyColumnDefinition) cols.get(i);
            local[i] = fc.getLocalColumnDefinition().getColumnName();
            ref[i] = fc.getReferencedColumnDefinition().getColumnName();
        }
        boolean knownIsSlave = fk.getSlaveTableName().equals(known);
        return new Join(known, other, knownIsSlave ? local : ref, knownIsSlave ? ref : local, type);
    }

    public DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException {
        List<String> tables = personality(personalityName);
        String dominant = tables.get(0);
        // 1. the dominant rows for which some left-joined combination of the member rows the
        //    criteria names satisfies it
        Set<String> needed = new LinkedHashSet<>();
        needed.add(dominant);
        for (String t : tablesOf(criteria, tables)) {
            for (String p = t; p != null && needed.add(p);) {
                p = parent(tables, p);
            }
        }
        List<String> joined = new ArrayList<>();
        for (String t : tables) {
            if (needed.contains(t)) {
                joined.add(t);
            }
        }
        SelectQuery q = new SelectQueryImpl(new Table(dominant));
        q.addSelectColumn(new Column(dominant, "*"));
        for (int i = 1; i < joined.size(); i++) {
            String t = joined.get(i);
            String p = parent(tables, t);
            q.addJoin(join(p, t, Dictionary.get().foreignKeysBetween(p, t).get(0), Join.LEFT_JOIN));
        }
        q.setCriteria(criteria);
        WritableDataObject selected = Query.get(q);
        // 2. those rows and the member rows reachable from them along the personality's links
        WritableDataObject result = new WritableDataObject();
        synchronized (Store.class) {
            Map<String, List<Row>> reached = new LinkedHashMap<>();
            List<Row> domRows = new ArrayList<>();
            for (Object r : selected.tables().getOrDefault(dominant, new ArrayList<>())) {
                domRows.add((Row) r);
            }
            reached.put(dominant, domRows);
            WritableDataObject.reach(Store::rows, tables, reached);
            for (Map.Entry<String, List<Row>> e : reached.entrySet()) {
                for (Row r : e.getValue()) {
                    Row copy = e.getKey().equals(dominant) ? r : r.copy(e.getKey());
                    copy.markFetched();
                    result.put(copy);
                }
            }
        }
        return result;
    }

    /** The personality's tables: the dominant table, then the constituent tables. */
    private static List<String> personality(String name) throws DataAccessException {
        List<String> tables = Dictionary.get().personality(name);
        if (tables == null) {
            throw new DataAccessException("No personality " + name + " in the data dictionary");
        }
        return tables;
    }

    /** The first table listed before t that has a foreign key with t (null for the first table). */
    private static String parent(List<String> tables, String t) {
        for (String p : tables) {
            if (p.equals(t)) {
                return null;
            }
            if (!Dictionary.get().foreignKeysBetween(p, t).isEmpty()) {
                return p;
            }
        }
        return null;
    }

    /** The member tables the criteria names (a column without table: the member that has it). */
    private static Set<String> tablesOf(Criteria c, List<String> tables) throws DataAccessException {
        Set<String> result = new LinkedHashSet<>();
        if (c == null || c.isEmpty()) {
            return result;
        }
        if (c.getColumn() == null) {
            result.addAll(tablesOf(c.getLeftCriteria(), tables));
            result.addAll(tablesOf(c.getRightCriteria(), tables));
            return result;
        }
        for (Column col : c.getValue() instanceof Column ? List.of(c.getColumn(), (Column) c.getValue())
                : List.of(c.getColumn())) {
            String t = col.getTableAlias();
            if (t == null) {
                for (String m : tables) {
                    if (Dictionary.get().table(m) != null
                            && Dictionary.get().table(m).getColumnNames().contains(col.getColumnName())) {
                        t = m;
                        break;
                    }
                }
            }
            if (t == null || !tables.contains(t)) {
                throw new DataAccessException("Criteria column " + col + " is not of a table of the personality " + tables);
            }
            result.add(t);
        }
        return result;
    }

    /** The personalities' results merged; a personality none of whose tables the criteria names is left out. */
    public DataObject getForPersonalities(List personalityNames, List deepRetrievedPersonalities, Criteria criteria)
            throws DataAccessException {
        WritableDataObject result = new WritableDataObject();
        for (Object name : personalityNames) {
            List<String> tables = personality((String) name);
            try {
                tablesOf(criteria, tables);
            } catch (DataAccessException e) {
                continue;
            }
            result.merge(getForPersonality((String) name, criteria));
        }
        return result;
    }

    public DataObject add(DataObject dataObject) throws DataAccessException {
        Store.add((WritableDataObject) dataObject);
        ((WritableDataObject) dataObject).clearOperations();
        return dataObject;
    }

    public DataObject update(DataObject dataObject) throws DataAccessException {
        Store.update((WritableDataObject) dataObject);
        ((WritableDataObject) dataObject).clearOperations();
        return dataObject;
    }

    public void update(UpdateQuery query) throws DataAccessException {
        Store.update(query.getTableName(), query.getCriteria(), query.getUpdateColumns());
    }

    /** Deletes the rows of the criteria's (first named) table that match it. */
    public void delete(Criteria criteria) throws DataAccessException {
        Criteria leaf = criteria;
        while (leaf.getColumn() == null) {
            leaf = leaf.getLeftCriteria();
        }
        if (leaf.getColumn().getTableAlias() == null) {
            throw new DataAccessException("No table named in " + criteria);
        }
        Store.delete(leaf.getColumn().getTableAlias(), criteria);
    }

    public void delete(Row row) throws DataAccessException {
        Store.delete(row);
    }

    public DataObject constructDataObject() {
        return new WritableDataObject();
    }

    public List getDominantPersonalities(Row row) {
        List names = new ArrayList();
        for (Map.Entry<String, List<String>> e : Dictionary.get().personalities().entrySet()) {
            if (e.getValue().get(0).equals(row.getOriginalTableName())) {
                names.add(e.getKey());
            }
        }
        return names;
    }

    public boolean isInstanceOf(Row row, String personalityName) throws DataAccessException {
        return personality(personalityName).get(0).equals(row.getOriginalTableName());
    }
}
