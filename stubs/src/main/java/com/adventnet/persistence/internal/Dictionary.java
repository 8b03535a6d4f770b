// Part of the persistence framework stand-in: reads the data dictionary file /workengine-dd.txt
// (tables, columns, keys, generators, personalities) from the class path, once, on first use,
// and converts values to the Java type of a column, refusing written values that are not of it.
package com.adventnet.persistence.internal;

import com.adventnet.db.persistence.metadata.AllowedValues;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.persistence.DataAccessException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class Dictionary {

    private static final Logger OUT = Logger.getLogger(Dictionary.class.getName());
    private static final String RESOURCE = "/workengine-dd.txt";
    private static Dictionary instance;

    final Map<String, TableDefinition> tables = new LinkedHashMap<>();
    final Map<String, String> moduleOfTable = new LinkedHashMap<>();
    final Map<String, DataDictionary> modules = new LinkedHashMap<>();
    final List<ForeignKeyDefinition> fks = new ArrayList<>();
    /** personality name -> dominant table followed by the constituent tables */
    final Map<String, List<String>> personalities = new LinkedHashMap<>();
    /** table.column -> digits after the decimal point (scale=n) */
    final Map<String, Integer> scales = new LinkedHashMap<>();

    public static synchronized Dictionary get() {
        if (instance == null) {
            Dictionary d = new Dictionary();
            try (InputStream in = Dictionary.class.getResourceAsStream(RESOURCE)) {
                if (in == null) {
                    OUT.warning("No data dictionary " + RESOURCE + " on the class path; no tables are defined");
                } else {
                    d.load(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("Cannot read " + RESOURCE, e);
            }
            instance = d;
        }
        return instance;
    }

    public TableDefinition table(String name) {
        return name == null ? null : tables.get(name);
    }

    public List<ForeignKeyDefinition> foreignKeys() {
        return fks;
    }

    public String moduleOf(String table) {
        return moduleOfTable.get(table);
    }

    public DataDictionary module(String name) {
        return modules.get(name);
    }

    public List<String> personality(String name) {
        return personalities.get(name);
    }

    public Map<String, List<String>> personalities() {
        return personalities;
    }

    /** The digits after the decimal point of the column's values (its scale=n), 0 when not given. */
    public int scale(String table, String column) {
        return scales.getOrDefault(table + "." + column, 0);
    }

    /** The data type of the table's column, null when the dictionary does not define the column. */
    public String type(String table, String column) {
        TableDefinition td = table(table);
        for (Object c : td == null ? List.of() : td.getColumnList()) {
            if (((ColumnDefinition) c).getColumnName().equals(column)) {
                return ((ColumnDefinition) c).getDataType();
            }
        }
        return null;
    }

    /** The foreign keys between the two tables, in either direction. */
    public List<ForeignKeyDefinition> foreignKeysBetween(String t1, String t2) {
        List<ForeignKeyDefinition> list = new ArrayList<>();
        for (ForeignKeyDefinition fk : fks) {
            if ((fk.getSlaveTableName().equals(t1) && fk.getMasterTableName().equals(t2))
                    || (fk.getSlaveTableName().equals(t2) && fk.getMasterTableName().equals(t1))) {
                list.add(fk);
            }
        }
        return list;
    }

    private void load(BufferedReader reader) throws java.io.IOException {
        String module = null;
        TableDefinition td = null;
        List<String[]> pendingFks = new ArrayList<>();
        String line;
        int no = 0;
        while ((line = reader.readLine()) != null) {
            no++;
            int hash = line.indexOf('#');
            if (hash >= 0) {
                line = line.substring(0, hash);
            }
            String[] tok = line.trim().split("\\s+");
            if (tok[0].isEmpty()) {
                continue;
            }
            String where = RESOURCE + ":" + no;
            switch (tok[0]) {
                case "module":
                    module = tok[1];
                    modules.computeIfAbsent(module, m -> new DataDictionary());
                    break;
                case "table":
                    td = new TableDefinition();
                    td.setTableName(tok[1]);
                    if (tables.put(tok[1], td) != null) {
                        throw new IllegalStateException(where + ": table " + tok[1] + " defined twice");
                    }
                    moduleOfTable.put(tok[1], module);
                    if (module != null) {
                        modules.get(module).addTableDefinition(td);
                    }
                    break;
                case "column":
                    need(td, where);
                    td.addColumnDefinition(column(td.getTableName(), tok, where));
                    break;
                case "pk":
                    need(td, where);
                    PrimaryKeyDefinition pk = new PrimaryKeyDefinition();
                    for (int i = 1; i < tok.length; i++) {
                        pk.addColumnName(tok[i]);
                        existing(td, tok[i], where).setKey(true);
                    }
                    td.setPrimaryKey(pk);
                    break;
                case "uk":
                    need(td, where);
                    UniqueKeyDefinition uk = new UniqueKeyDefinition();
                    for (int i = 2; i < tok.length; i++) {
                        existing(td, tok[i], where);
                        uk.addColumn(tok[i]);
                    }
                    td.addUniqueKey(uk);
                    break;
                case "fk":
                    need(td, where);
                    if (tok.length != 6 || !tok[3].equals("->")) {
                        throw new IllegalStateException(where + ": expected 'fk NAME COLS -> MASTER COLS'");
                    }
                    pendingFks.add(new String[] {td.getTableName(), tok[1], tok[2], tok[4], tok[5], where});
                    break;
                case "personality":
                    personalities.put(tok[1], new ArrayList<>(Arrays.asList(tok).subList(2, tok.length)));
                    break;
                default:
                    throw new IllegalStateException(where + ": unknown line '" + line.trim() + "'");
            }
        }
        for (String[] f : pendingFks) {
            TableDefinition slave = tables.get(f[0]);
            TableDefinition master = tables.get(f[3]);
            if (master == null) {
                throw new IllegalStateException(f[5] + ": fk " + f[1] + " references unknown table " + f[3]);
            }
            String[] local = f[2].split(",");
            String[] ref = f[4].split(",");
            if (local.length != ref.length) {
                throw new IllegalStateException(f[5] + ": fk " + f[1] + " has unequal column lists");
            }
            ForeignKeyDefinition fk = new ForeignKeyDefinition();
            fk.setName(f[1]);
            fk.setSlaveTableName(f[0]);
            fk.setMasterTableName(f[3]);
            for (int i = 0; i < local.length; i++) {
                ForeignKeyColumnDefinition fc = new ForeignKeyColumnDefinition();
                fc.setLocalColumnDefinition(existing(slave, local[i], f[5]));
                fc.setReferencedColumnDefinition(existing(master, ref[i], f[5]));
                fk.addForeignKeyColumns(fc);
            }
            slave.addForeignKey(fk);
            fks.add(fk);
        }
    }

    private static void need(TableDefinition td, String where) {
        if (td == null) {
            throw new IllegalStateException(where + ": no table line before this line");
        }
    }

    private static ColumnDefinition existing(TableDefinition td, String column, String where) {
        for (Object c : td.getColumnList()) {
            if (((ColumnDefinition) c).getColumnName().equals(column)) {
                return (ColumnDefinition) c;
            }
        }
        throw new IllegalStateException(where + ": no column " + column + " in table " + td.getTableName());
    }

    private ColumnDefinition column(String table, String[] tok, String where) {
        ColumnDefinition cd = new ColumnDefinition();
        cd.setTableName(table);
        cd.setColumnName(tok[1]);
        cd.setDataType(tok[2].toUpperCase());
        javaType(cd.getDataType(), where);
        for (int i = 3; i < tok.length; i++) {
            String t = tok[i];
            if (t.equals("unique")) {
                cd.setUnique(true);
            } else if (t.equals("notnull") || t.startsWith("maxlen=")) {
                continue; // not checked by the stand-in
            } else if (t.startsWith("scale=")) {
                scales.put(table + "." + tok[1], Integer.valueOf(t.substring(6)));
            } else if (t.startsWith("default=")) {
                cd.setDefaultValue(t.substring(8));
            } else if (t.startsWith("values=")) {
                AllowedValues av = new AllowedValues();
                for (String v : t.substring(7).split("\\|")) {
                    av.addValue(convert(cd.getDataType(), v));
                }
                cd.setAllowedValues(av);
            } else if (t.equals("generated") || t.startsWith("generated=")) {
                UniqueValueGeneration uvg = new UniqueValueGeneration();
                uvg.setGeneratorName(t.equals("generated") ? table + "." + tok[1] : t.substring(10));
                cd.setUniqueValueGeneration(uvg);
            } else {
                throw new IllegalStateException(where + ": unknown column attribute " + t);
            }
        }
        return cd;
    }

    /** The Java class of values of a data type. */
    static Class<?> javaType(String type, String where) {
        switch (type) {
            case "BIGINT": return Long.class;
            case "INTEGER": return Integer.class;
            case "BOOLEAN": return Boolean.class;
            case "CHAR": case "VARCHAR": case "NCHAR": case "SCHAR": return String.class;
            case "DOUBLE": case "FLOAT": case "DECIMAL": return Double.class;
            case "DATETIME": case "TIMESTAMP": return Timestamp.class;
            case "DATE": return java.sql.Date.class;
            case "BLOB": return byte[].class;
            default: throw new IllegalStateException(where + ": unknown data type " + type);
        }
    }

    /**
     * Refuses, as a database does, a row's value that is not of the Java type of its column's data
     * type (any value goes in a BLOB column).
     */
    public static void check(String table, Map<String, Object> values) throws DataAccessException {
        TableDefinition td = get().table(table);
        for (Object o : td == null ? List.of() : td.getColumnList()) {
            ColumnDefinition cd = (ColumnDefinition) o;
            Object value = values.get(cd.getColumnName());
            if (value != null && !cd.getDataType().equals("BLOB") && !javaType(cd.getDataType(), null).isInstance(value)) {
                throw new DataAccessException("Value " + value + " is not of type " + cd.getDataType() + " of column " + table + "." + cd.getColumnName());
            }
        }
    }

    /**
     * The value as the Java type of the data type (a string is parsed). Values that do not convert
     * are kept as given (check refuses them when they are written); placeholders for generated
     * values are kept.
     */
    public static Object convert(String type, Object value) {
        if (value == null || type == null || value instanceof UniqueValueHolder) {
            return value;
        }
        try {
            switch (type) {
                case "BIGINT":
                    if (value instanceof Number) return ((Number) value).longValue();
                    if (value instanceof String) return Long.valueOf(((String) value).trim());
                    break;
                case "INTEGER":
                    if (value instanceof Number) return ((Number) value).intValue();
                    if (value instanceof String) return Integer.valueOf(((String) value).trim());
                    break;
                case "BOOLEAN":
                    if (value instanceof String) {
                        String s = ((String) value).trim();
                        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) return Boolean.valueOf(s);
                    }
                    if (value instanceof Number) return ((Number) value).intValue() != 0;
                    break;
                case "CHAR": case "VARCHAR": case "NCHAR": case "SCHAR":
                    if (value instanceof Number || value instanceof Boolean || value instanceof Character) return value.toString();
                    break;
                case "DOUBLE": case "FLOAT": case "DECIMAL":
                    if (value instanceof Number) return ((Number) value).doubleValue();
                    if (value instanceof String) return Double.valueOf(((String) value).trim());
                    break;
                case "DATETIME": case "TIMESTAMP":
                    if (value instanceof Timestamp) return value;
                    if (value instanceof java.util.Date) return new Timestamp(((java.util.Date) value).getTime());
                    if (value instanceof Number) return new Timestamp(((Number) value).longValue());
                    if (value instanceof String) {
                        String s = ((String) value).trim();
                        return s.matches("-?\\d+") ? new Timestamp(Long.parseLong(s)) : Timestamp.valueOf(s);
                    }
                    break;
                case "DATE":
                    if (value instanceof java.sql.Date) return value;
                    if (value instanceof java.util.Date) return new java.sql.Date(((java.util.Date) value).getTime());
                    if (value instanceof Number) return new java.sql.Date(((Number) value).longValue());
                    if (value instanceof String) return java.sql.Date.valueOf(((String) value).trim());
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            // kept as given
        }
        return value;
    }
}
