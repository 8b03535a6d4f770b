// Stand-in for the persistence framework's data object implementation (see DataObject): rows by
// table in insertion order, foreign-key navigation from the data dictionary, and the pending
// operations that Persistence.update applies.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.internal.Dictionary;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Keeps rows by held name in insertion order, plus pending INSERT, UPDATE and DELETE operations
 * that Store.update applies in order. updateRow swaps in the new row for a key match and rewrites
 * that row's pending operations. Deleting a row whose insert is still pending drops the insert
 * instead of recording a delete. getDataObject follows the dictionary's foreign keys through
 * reach, which adds each listed table once, through the first already reached table linked to it.
 */
public class WritableDataObject implements DataObject, Serializable {

    static final int INSERT = 1;
    static final int UPDATE = 2;
    static final int DELETE = 3;

    /** A pending operation on a row. */
    static final class Operation implements Serializable {
        final int type;
        final Row row;

        Operation(int type, Row row) {
            this.type = type;
            this.row = row;
        }

        public String toString() {
            return (type == INSERT ? "INSERT " : type == UPDATE ? "UPDATE " : "DELETE ") + row;
        }
    }

    private Map<String, List<Row>> tables = new LinkedHashMap<>();
    private List<Operation> operations = new ArrayList<>();

    public WritableDataObject() {
    }

    /** A data object holding the rows as additions. */
    public WritableDataObject(Iterator rows) {
        while (rows.hasNext()) {
            addRow((Row) rows.next());
        }
    }

    Map<String, List<Row>> tables() {
        return tables;
    }

    List<Operation> operationList() {
        return operations;
    }

    private List<Row> list(String tableName) {
        List<Row> l = tables.get(tableName);
        return l == null ? new ArrayList<>() : l;
    }

    /** Puts a row without recording an operation. */
    void put(Row row) {
        tables.computeIfAbsent(row.getTableName(), k -> new ArrayList<>()).add(row);
    }

    public Iterator getRows(String tableName) {
        return list(tableName).iterator();
    }

    public Iterator getRows(String tableName, Criteria criteria) {
        return matching(tableName, criteria).iterator();
    }

    private List<Row> matching(String tableName, Criteria criteria) {
        List<Row> result = new ArrayList<>();
        for (Row r : list(tableName)) {
            if (Eval.matches(criteria, Eval.of(r))) {
                result.add(r);
            }
        }
        return result;
    }

    public Iterator getRows(String tableName, Row row) throws DataAccessException {
        return related(tableName, list(tableName), row).iterator();
    }

    /** The rows among candidates (rows of tableName) related to the row; see DataObject.getRows. */
    static List<Row> related(String tableName, List<Row> candidates, Row row) throws DataAccessException {
        List<Row> result = new ArrayList<>();
        String table = original(tableName, candidates);
        if (row.getTableName().equals(tableName) || row.getOriginalTableName().equals(table)) {
            for (Row r : candidates) {
                if (r == row || sameValues(r, row, false)) {
                    result.add(r);
                }
            }
            return result;
        }
        List<ForeignKeyDefinition> fks = Dictionary.get().foreignKeysBetween(table, row.getOriginalTableName());
        if (fks.isEmpty()) {
            throw new DataAccessException("No foreign key between " + table + " and " + row.getOriginalTableName());
        }
        for (Row r : candidates) {
            for (ForeignKeyDefinition fk : fks) {
                boolean down = fk.getSlaveTableName().equals(table);
                if (down ? joined(r, row, fk) : joined(row, r, fk)) {
                    result.add(r);
                    break;
                }
            }
        }
        return result;
    }

    /** True when the slave row's local columns equal the master row's referenced columns. */
    static boolean joined(Row slave, Row master, ForeignKeyDefinition fk) {
        for (Object o : fk.getForeignKeyColumns()) {
            ForeignKeyColumnDefinition fc = (ForeignKeyColumnDefinition) o;
            Object v = slave.get(fc.getLocalColumnDefinition().getColumnName());
            if (v == null || !Eval.same(v, master.get(fc.getReferencedColumnDefinition().getColumnName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when r holds every non-null value of pattern (byKey: only the primary key columns of
     * the pattern, when the table has a key and the pattern sets all of it).
     */
    static boolean sameValues(Row r, Row pattern, boolean byKey) {
        List<String> cols = pattern.getColumns();
        if (byKey) {
            List<String> pk = pattern.getPKColumns();
            boolean full = !pk.isEmpty();
            for (String c : pk) {
                full &= pattern.get(c) != null;
            }
            if (full) {
                cols = pk;
            }
        }
        for (String c : cols) {
            Object v = pattern.get(c);
            if (v != null && !Eval.same(v, r.get(c))) {
                return false;
            }
        }
        return true;
    }

    public Row getRow(String tableName) {
        List<Row> l = list(tableName);
        return l.isEmpty() ? null : l.get(0);
    }

    public Row getRow(String tableName, Criteria criteria) {
        for (Row r : list(tableName)) {
            if (Eval.matches(criteria, Eval.of(r))) {
                return r;
            }
        }
        return null;
    }

    public Row getRow(String tableName, Row row) throws DataAccessException {
        List<Row> l = related(tableName, list(tableName), row);
        return l.isEmpty() ? null : l.get(0);
    }

    public Row getFirstRow(String tableName) {
        return getRow(tableName);
    }

    public Row getFirstRow(String tableName, Row row) throws DataAccessException {
        return getRow(tableName, row);
    }

    public boolean containsTable(String tableName) {
        return !list(tableName).isEmpty();
    }

    /** The number of rows of the table; -1 when the table has none (is absent). */
    public int size(String tableName) {
        return containsTable(tableName) ? list(tableName).size() : -1;
    }

    public boolean isEmpty() {
        return getTableNames().isEmpty();
    }

    public List getTableNames() {
        List names = new ArrayList();
        for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
            if (!e.getValue().isEmpty()) {
                names.add(e.getKey());
            }
        }
        return names;
    }

    public Iterator get(String tableName, String columnName) {
        List values = new ArrayList();
        for (Row r : list(tableName)) {
            values.add(r.get(columnName));
        }
        return values.iterator();
    }

    public Object getFirstValue(String tableName, String columnName) {
        Row r = getRow(tableName);
        return r == null ? null : r.get(columnName);
    }

    public Object getValue(String tableName, String columnName, Criteria criteria) {
        Row r = getRow(tableName, criteria);
        return r == null ? null : r.get(columnName);
    }

    public DataObject getDataObject(List tableNames, Row row) throws DataAccessException {
        WritableDataObject result = new WritableDataObject();
        List<Row> start = containsRow(row) ? List.of(row)
                : related(row.getTableName(), list(row.getTableName()), row);
        if (start.isEmpty()) {
            return result;
        }
        Map<String, List<Row>> reached = new LinkedHashMap<>();
        reached.put(row.getTableName(), start);
        reach(this::list, tableNames, reached);
        for (List<Row> rows : reached.values()) {
            for (Row r : rows) {
                result.put(r);
            }
        }
        return result;
    }

    /**
     * Adds to reached, for each listed table not yet reached, the rows of that table (from
     * source) related to the rows of the first reached table it has a foreign key with; repeats
     * until no more tables can be reached. Each table is reached once, through one table.
     */
    static void reach(Function<String, List<Row>> source, List tableNames, Map<String, List<Row>> reached)
            throws DataAccessException {
        boolean progress = true;
        while (progress) {
            progress = false;
            for (Object o : tableNames) {
                String t = (String) o;
                if (reached.containsKey(t)) {
                    continue;
                }
                List<Row> candidates = source.apply(t);
                String table = original(t, candidates);
                for (Map.Entry<String, List<Row>> e : reached.entrySet()) {
                    String from = original(e.getKey(), e.getValue());
                    if (from.equals(table) || Dictionary.get().foreignKeysBetween(table, from).isEmpty()) {
                        continue;
                    }
                    List<Row> rows = new ArrayList<>();
                    Set<Row> added = Collections.newSetFromMap(new IdentityHashMap<>());
                    for (ForeignKeyDefinition fk : Dictionary.get().foreignKeysBetween(table, from)) {
                        boolean down = fk.getSlaveTableName().equals(table);
                        String[] mine = columns(fk, down);
                        String[] theirs = columns(fk, !down);
                        Map<List<Object>, List<Row>> index = new HashMap<>();
                        for (Row x : candidates) {
                            List<Object> k = Query.key(x, mine);
                            if (k != null) {
                                index.computeIfAbsent(k, y -> new ArrayList<>()).add(x);
                            }
                        }
                        for (Row r : e.getValue()) {
                            List<Object> k = Query.key(r, theirs);
                            for (Row x : k == null ? List.<Row>of() : index.getOrDefault(k, List.of())) {
                                if (added.add(x)) {
                                    rows.add(x);
                                }
                            }
                        }
                    }
                    reached.put(t, rows);
                    progress = true;
                    break;
                }
            }
        }
    }

    /** The local (slave) columns of the foreign key, or (local false) its referenced columns. */
    private static String[] columns(ForeignKeyDefinition fk, boolean local) {
        List cols = fk.getForeignKeyColumns();
        String[] names = new String[cols.size()];
        for (int i = 0; i < names.length; i++) {
            ForeignKeyColumnDefinition fc = (ForeignKeyColumnDefinition) cols.get(i);
            names[i] = (local ? fc.getLocalColumnDefinition() : fc.getReferencedColumnDefinition()).getColumnName();
        }
        return names;
    }

    /** The table name of rows held under a name (an alias or the table name). */
    private static String original(String name, List<Row> rows) {
        return rows.isEmpty() ? name : rows.get(0).getOriginalTableName();
    }

    private static boolean containsIdentity(List<Row> rows, Row row) {
        for (Row r : rows) {
            if (r == row) {
                return true;
            }
        }
        return false;
    }

    private boolean containsRow(Row row) {
        return containsIdentity(list(row.getTableName()), row);
    }

    public void addRow(Row row) {
        put(row);
        operations.add(new Operation(INSERT, row));
    }

    public void updateRow(Row row) {
        if (!containsRow(row)) {
            Row old = findRow(row);
            if (old == null) {
                put(row);
            } else {
                List<Row> l = tables.get(row.getTableName());
                l.set(indexOf(l, old), row);
                for (int i = 0; i < operations.size(); i++) {
                    if (operations.get(i).row == old) {
                        operations.set(i, new Operation(operations.get(i).type, row));
                    }
                }
            }
        }
        for (Operation op : operations) {
            if (op.row == row && op.type != DELETE) {
                return; // an insert or update of this row is already pending
            }
        }
        operations.add(new Operation(UPDATE, row));
    }

    private static int indexOf(List<Row> rows, Row row) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1;
    }

    public void deleteRow(Row row) {
        Row r = containsRow(row) ? row : findRow(row);
        if (r == null) {
            return;
        }
        List<Row> l = tables.get(r.getTableName());
        l.remove(indexOf(l, r));
        boolean inserted = false;
        for (Iterator<Operation> it = operations.iterator(); it.hasNext();) {
            Operation op = it.next();
            if (op.row == r) {
                inserted |= op.type == INSERT;
                it.remove();
            }
        }
        if (!inserted) {
            operations.add(new Operation(DELETE, r));
        }
    }

    public void deleteRows(String tableName, Criteria criteria) {
        for (Row r : matching(tableName, criteria)) {
            deleteRow(r);
        }
    }

    public void merge(DataObject other) {
        if (other == null || other == this) {
            return;
        }
        WritableDataObject o = (WritableDataObject) other;
        Map<Row, Row> skipped = new IdentityHashMap<>();
        for (List<Row> rows : o.tables.values()) {
            for (Row r : rows) {
                if (findRow(r) == null) {
                    put(r);
                } else {
                    skipped.put(r, r);
                }
            }
        }
        for (Operation op : o.operations) {
            if (!(op.type == INSERT && skipped.containsKey(op.row))) {
                operations.add(op);
            }
        }
    }

    public void append(DataObject other) {
        merge(other);
    }

    public Row findRow(Row row) {
        for (Row r : list(row.getTableName())) {
            if (r == row || sameValues(r, row, true)) {
                return r;
            }
        }
        return null;
    }

    public List getOperations() {
        return new ArrayList(operations);
    }

    public void clearOperations() {
        operations.clear();
    }

    /** A copy holding copies of the rows (and of the pending operations on them). */
    public Object clone() {
        WritableDataObject c = new WritableDataObject();
        Map<Row, Row> copies = new IdentityHashMap<>();
        for (List<Row> rows : tables.values()) {
            for (Row r : rows) {
                Row copy = r.copy(r.getTableName());
                copies.put(r, copy);
                c.put(copy);
            }
        }
        for (Operation op : operations) {
            Row r = copies.get(op.row);
            c.operations.add(new Operation(op.type, r == null ? op.row.copy(op.row.getTableName()) : r));
        }
        return c;
    }

    public String toString() {
        return "DataObject" + tables.values() + (operations.isEmpty() ? "" : " operations " + operations);
    }
}
