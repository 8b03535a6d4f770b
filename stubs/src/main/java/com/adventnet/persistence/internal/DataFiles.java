// Part of the persistence framework stand-in: loads rows from data files into the in-memory
// store. One row per line: the table name, then COLUMN=value pairs; a value is a bare token or a
// single-quoted string ('' inside for one quote); bare null is null; '#' starts a comment line.
package com.adventnet.persistence.internal;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.InMemoryPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.Store;
import java.io.BufferedReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class DataFiles {

    private static final InMemoryPersistence PERSISTENCE = new InMemoryPersistence();

    private DataFiles() {
    }

    public static void loadRows(Path file) throws Exception {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            loadRows(in, file.toString());
        }
    }

    /** Adds the rows in file order, each line as it is read. */
    public static void loadRows(Reader in, String sourceName) throws Exception {
        BufferedReader reader = new BufferedReader(in);
        String line;
        int no = 0;
        while ((line = reader.readLine()) != null) {
            no++;
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            String where = sourceName + ":" + no;
            try {
                DataObject dobj = PERSISTENCE.constructDataObject();
                dobj.addRow(parse(text, where));
                PERSISTENCE.add(dobj);
            } catch (DataAccessException | IllegalArgumentException e) {
                throw new DataAccessException(where + ": " + e.getMessage(), e);
            }
        }
    }

    private static Row parse(String text, String where) {
        int i = text.indexOf(' ');
        String table = i < 0 ? text : text.substring(0, i);
        if (Dictionary.get().table(table) == null) {
            throw new IllegalArgumentException("table " + table + " is not in the data dictionary");
        }
        Row row = new Row(table);
        int p = i < 0 ? text.length() : i;
        while (p < text.length()) {
            while (p < text.length() && text.charAt(p) == ' ') {
                p++;
            }
            if (p >= text.length()) {
                break;
            }
            int eq = text.indexOf('=', p);
            if (eq < 0) {
                throw new IllegalArgumentException("expected COLUMN=value at '" + text.substring(p) + "'");
            }
            String column = text.substring(p, eq);
            p = eq + 1;
            Object value;
            if (p < text.length() && text.charAt(p) == '\'') {
                StringBuilder sb = new StringBuilder();
                p++;
                while (true) {
                    if (p >= text.length()) {
                        throw new IllegalArgumentException("unterminated quoted value of " + column);
                    }
                    char c = text.charAt(p++);
                    if (c == '\'') {
                        if (p < text.length() && text.charAt(p) == '\'') {
                            sb.append('\'');
                            p++;
                        } else {
                            break;
                        }
                    } else {
                        sb.append(c);
                    }
                }
                value = sb.toString();
            } else {
                int end = text.indexOf(' ', p);
                end = end < 0 ? text.length() : end;
                String token = text.substring(p, end);
                p = end;
                value = token.equals("null") ? null : token;
            }
            row.set(column, value);
        }
        return row;
    }

    /** Drops every row (the dictionary is kept; generators restart). */
    public static void reset() {
        Store.reset();
    }
}
