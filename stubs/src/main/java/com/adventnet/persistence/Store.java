// Part of the persistence framework stand-in: the in-memory tables (rows by table name), the
// value generators, and the undo of changes made inside a transaction (see Tx). All data access
// of the stand-in goes through here.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.internal.Dictionary;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Store {

    private static final Map<String, List<Row>> TABLES = new HashMap<>();
    private static final Map<String, Long> GENERATORS = new HashMap<>();
    /** Generated value of each placeholder already resolved, so every copy of it gets the same. */
    private static final Map<UniqueValueHolder, Object> RESOLVED = Collections.synchronizedMap(new WeakHashMap<>());

    private Store() {
    }

    /** Drops every row and restarts the generators (the dictionary is kept). */
    public static synchronized void reset() {
        TABLES.clear();
        GENERATORS.clear();
        RESOLVED.clear();
    }

    /** Runs the query for its selected values (aggregates, distinct values, columns). */
    public static DataSet dataSet(SelectQuery query) throws DataAccessException {
        return Query.dataSet(query);
    }

    /** The stored rows of the table (the live list; callers hold the Store lock). */
    static List<Row> rows(String table) {
        return TABLES.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /**
     * Inserts copies of all rows of the data object, first giving every placeholder in it a
     * generated value (the rows of the data object get the values too).
     */
    static synchronized void add(WritableDataObject dobj) throws DataAccessException {
        resolvePlaceholders(dobj);
        for (List<Row> rows : dobj.tables().values()) {
            for (Row r : rows) {
                insert(r);
            }
        }
    }

    /**
     * Applies the pending operations of the data object, in order (an update of a row that is not
     * stored inserts it).
     */
    static synchronized void update(WritableDataObject dobj) throws DataAccessException {
        resolvePlaceholders(dobj);
        for (WritableDataObject.Operation op : dobj.operationList()) {
            if (op.type == WritableDataObject.INSERT) {
                insert(op.row);
            } else if (op.type == WritableDataObject.UPDATE) {
                Row stored = find(op.row, true);
                if (stored == null) {
                    insert(op.row);
                } else {
                    replaceValues(stored, new HashMap<>(op.row.values()));
                }
            } else {
                Row stored = find(op.row, true);
                if (stored != null) {
                    remove(stored);
                }
            }
        }
        for (WritableDataObject.Operation op : dobj.operationList()) {
            op.row.markFetched();
        }
    }

    private static void resolvePlaceholders(WritableDataObject dobj) {
        for (List<Row> rows : dobj.tables().values()) {
            for (Row r : rows) {
                resolve(r);
            }
        }
        for (WritableDataObject.Operation op : dobj.operationList()) {
            resolve(op.row);
        }
    }

    private static void resolve(Row r) {
        for (Map.Entry<String, Object> e : r.values().entrySet()) {
            if (e.getValue() instanceof UniqueValueHolder) {
                UniqueValueHolder h = (UniqueValueHolder) e.getValue();
                Object v = RESOLVED.get(h);
                if (v == null) {
                    v = generate(h.getTableName(), h.getColumnName());
                    RESOLVED.put(h, v);
                }
                e.setValue(v);
            }
        }
    }

    private static Object generate(String table, String column) {
        ColumnDefinition cd = column(table, column);
        String name = cd.getUniqueValueGeneration().getGeneratorName();
        long next = GENERATORS.getOrDefault(name, 0L) + 1;
        moveGenerator(name, next);
        return Dictionary.convert(cd.getDataType(), next);
    }

    private static ColumnDefinition column(String table, String column) {
        TableDefinition td = Dictionary.get().table(table);
        for (Object o : td.getColumnList()) {
            if (((ColumnDefinition) o).getColumnName().equals(column)) {
                return (ColumnDefinition) o;
            }
        }
        throw new IllegalStateException("No column " + column + " in " + table);
    }

    /** Moves the generator to at least this value and keeps SeqGenState (if defined) current. */
    private static void moveGenerator(String name, long value) {
        if (value <= GENERATORS.getOrDefault(name, 0L)) {
            return;
        }
        GENERATORS.put(name, value);
        if (Dictionary.get().table("SeqGenState") != null) {
            for (Row r : rows("SeqGenState")) {
                if (name.equals(r.get("SEQNAME"))) {
                    r.set("CURRENTBATCHEND", value);
                    return;
                }
            }
            Row r = new Row("SeqGenState");
            r.set("SEQNAME", name);
            r.set("CURRENTBATCHEND", value);
            rows("SeqGenState").add(r);
        }
    }

    /** Inserts a copy of the row (placeholders already resolved). */
    private static void insert(Row row) throws DataAccessException {
        String table = row.getOriginalTableName();
        TableDefinition td = Dictionary.get().table(table);
        Row copy = row.copy(table);
        if (td != null) {
            for (Object o : td.getColumnList()) {
                ColumnDefinition cd = (ColumnDefinition) o;
                Object v = copy.get(cd.getColumnName());
                if (v == null && cd.getDefaultValue() != null) {
                    copy.set(cd.getColumnName(), cd.getDefaultValue());
                    row.set(cd.getColumnName(), cd.getDefaultValue());
                } else if (v instanceof Number && cd.getUniqueValueGeneration() != null) {
                    moveGenerator(cd.getUniqueValueGeneration().getGeneratorName(), ((Number) v).longValue());
                }
            }
            Dictionary.check(table, copy.values());
            if (td.getPrimaryKey() != null && find(copy, false) != null) {
                throw new DataAccessException("Duplicate primary key in " + table + ": " + row);
            }
        }
        copy.markFetched();
        row.markFetched();
        final List<Row> rows = rows(table);
        rows.add(copy);
        Tx.onUndo(() -> rows.remove(copy));
    }

    private static void replaceValues(Row stored, Map<String, Object> values) throws DataAccessException {
        Dictionary.check(stored.getOriginalTableName(), values);
        final Map<String, Object> old = new HashMap<>(stored.values());
        stored.values().clear();
        stored.values().putAll(values);
        stored.markFetched();
        Tx.onUndo(() -> {
            stored.values().clear();
            stored.values().putAll(old);
            stored.markFetched();
        });
    }

    private static void remove(Row stored) {
        final List<Row> rows = rows(stored.getOriginalTableName());
        final int index = rows.indexOf(stored);
        rows.remove(index);
        Tx.onUndo(() -> rows.add(Math.min(index, rows.size()), stored));
    }

    /**
     * The stored row that the given row stands for: same primary key (asRead: as the row was read,
     * if it was read), or without a key the same values; null when the key is not all set.
     */
    private static Row find(Row row, boolean asRead) {
        List<String> key = row.getPKColumns();
        if (key.isEmpty()) {
            key = row.getColumns();
        }
        if (!row.getPKColumns().isEmpty()) {
            for (String c : key) {
                if (row.get(c) == null) {
                    return null;
                }
            }
        }
        for (Row stored : rows(row.getOriginalTableName())) {
            boolean same = true;
            for (String c : key) {
                if (!Eval.same(asRead ? row.getOriginalValue(c) : row.get(c), stored.get(c))) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return stored;
            }
        }
        return null;
    }

    /** Deletes the stored rows of the table that match the criteria. */
    static synchronized void delete(String table, Criteria criteria) {
        for (Row stored : new ArrayList<>(rows(table))) {
            if (Eval.matches(criteria, Eval.of(stored))) {
                remove(stored);
            }
        }
    }

    /** Deletes the stored row the row stands for (by primary key, else by its non-null values). */
    static synchronized void delete(Row row) {
        for (Row stored : new ArrayList<>(rows(row.getOriginalTableName()))) {
            if (WritableDataObject.sameValues(stored, row, true)) {
                remove(stored);
            }
        }
    }

    /** Sets the columns of the stored rows of the table that match the criteria. */
    static synchronized void update(String table, Criteria criteria, Map<String, Object> columns) throws DataAccessException {
        for (Row stored : rows(table)) {
            if (Eval.matches(criteria, Eval.of(stored))) {
                Row changed = stored.copy(table);
                for (Map.Entry<String, Object> e : columns.entrySet()) {
                    changed.set(e.getKey(), e.getValue());
                }
                replaceValues(stored, new HashMap<>(changed.values()));
            }
        }
    }
}
