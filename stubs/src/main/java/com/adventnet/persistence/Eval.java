// Part of the persistence framework stand-in: evaluates Criteria in Java (the comparators of
// com.adventnet.ds.query.Criteria) and compares values for equality, criteria and sorting.
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.internal.Dictionary;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

final class Eval {

    /** Where the values of the columns named by a criteria come from. */
    interface Values {
        Object get(Column column);

        /** The data type name of the column, null when unknown. */
        String type(Column column);
    }

    private Eval() {
    }

    /** The values of one row (columns are matched by name; the table part is not checked). */
    static Values of(final Row row) {
        return new Values() {
            public Object get(Column c) {
                return row.get(name(c, row));
            }

            public String type(Column c) {
                return row.type(name(c, row));
            }
        };
    }

    private static String name(Column c, Row row) {
        return c.getColumnName() != null ? c.getColumnName() : (String) row.getColumns().get(c.getColumnIndex() - 1);
    }

    static boolean matches(Criteria c, Values v) {
        if (c == null || c.isEmpty()) {
            return true;
        }
        boolean result;
        if (c.getColumn() == null) {
            boolean left = matches(c.getLeftCriteria(), v);
            if ("AND".equals(c.getOperator())) {
                result = left && matches(c.getRightCriteria(), v);
            } else {
                result = left || matches(c.getRightCriteria(), v);
            }
        } else {
            result = leaf(c, v);
        }
        return c.isNegated() ? !result : result;
    }

    private static boolean leaf(Criteria c, Values v) {
        Object actual = v.get(c.getColumn());
        Object expected = c.getValue();
        if (expected instanceof Column) {
            expected = v.get((Column) expected);
        }
        String type = v.type(c.getColumn());
        boolean cs = c.isCaseSensitive();
        int op = c.getComparator();
        switch (op) {
            case QueryConstants.EQUAL: // equal; null: IS NULL; several values: IN
            case QueryConstants.NOT_EQUAL: // not equal; null: IS NOT NULL; several values: NOT IN
                if (expected == null) {
                    return (actual == null) == (op == QueryConstants.EQUAL);
                }
                if (actual == null) {
                    return false;
                }
                if (isMulti(expected)) {
                    return in(actual, expected, type, cs) == (op == QueryConstants.EQUAL);
                }
                return (compare(actual, convert(type, expected), cs) == 0) == (op == QueryConstants.EQUAL);
            case 2: // LIKE with '*' as wildcard
            case 3: // NOT LIKE
                if (actual == null || expected == null) {
                    return false;
                }
                return like(actual.toString(), expected.toString(), cs) == (op == 2);
            case 4: // >=
            case 5: // >
            case 6: // <=
            case 7: // <
                if (actual == null || expected == null) {
                    return false;
                }
                int r = compare(actual, convert(type, expected), cs);
                return op == 4 ? r >= 0 : op == 5 ? r > 0 : op == 6 ? r <= 0 : r < 0;
            case QueryConstants.IN: // IN
            case 9: // NOT IN
                if (actual == null || expected == null) {
                    return false;
                }
                return in(actual, expected, type, cs) == (op == QueryConstants.IN);
            case 10: // starts with
            case 11: // ends with
            case 12: // contains
            case 13: // does not contain
                if (actual == null || expected == null) {
                    return false;
                }
                String a = actual.toString();
                String e = expected.toString();
                if (!cs) {
                    a = a.toLowerCase();
                    e = e.toLowerCase();
                }
                return op == 10 ? a.startsWith(e) : op == 11 ? a.endsWith(e) : op == 12 ? a.contains(e) : !a.contains(e);
            default:
                throw new IllegalArgumentException("Unknown comparator " + op + " in " + c);
        }
    }

    private static boolean isMulti(Object value) {
        return value.getClass().isArray() && !(value instanceof byte[]) || value instanceof Collection;
    }

    static List<Object> elements(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    private static boolean in(Object actual, Object values, String type, boolean cs) {
        for (Object e : elements(values)) {
            if (e != null && compare(actual, convert(type, e), cs) == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean like(String value, String pattern, boolean cs) {
        String[] parts = pattern.split("\\*", -1);
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                re.append(".*");
            }
            if (!parts[i].isEmpty()) {
                re.append(Pattern.quote(parts[i]));
            }
        }
        return Pattern.compile(re.toString(), (cs ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE) | Pattern.DOTALL)
                .matcher(value).matches();
    }

    private static Object convert(String type, Object value) {
        return type == null ? value : Dictionary.convert(type, value);
    }

    /** True when both are null or compare equal (numbers by value). */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a == b || a.equals(b) || compare(a, b, true) == 0 && comparable(a, b);
    }

    private static boolean comparable(Object a, Object b) {
        return a instanceof Number && b instanceof Number || a instanceof java.util.Date && b instanceof java.util.Date;
    }

    /** Orders two non-null values: numbers by value, dates by time, strings as text. */
    static int compare(Object a, Object b, boolean caseSensitive) {
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof java.util.Date && b instanceof java.util.Date) {
            return Long.compare(((java.util.Date) a).getTime(), ((java.util.Date) b).getTime());
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number && b instanceof String || a instanceof String && b instanceof Number) {
            try {
                return Double.compare(Double.parseDouble(a.toString().trim()), Double.parseDouble(b.toString().trim()));
            } catch (NumberFormatException e) {
                // compared as text below
            }
        }
        if (a == b) {
            return 0;
        }
        if (a instanceof UniqueValueHolder || b instanceof UniqueValueHolder) {
            return -1; // a placeholder equals only itself
        }
        String x = a.toString();
        String y = b.toString();
        return caseSensitive ? x.compareTo(y) : x.compareToIgnoreCase(y);
    }

    /** Sort order of possibly null values: nulls first. */
    static int order(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return compare(a, b, true);
    }
}
