// Stand-in for the persistence framework's query criteria: a condition on one column
// (comparators: 0 =, 1 !=, 2 LIKE, 3 NOT LIKE with '*' as wildcard, 4 >=, 5 >, 6 <=, 7 <,
// 8 IN, 9 NOT IN, 10 starts with, 11 ends with, 12 contains, 13 does not contain; a null value
// with 0/1 is IS NULL / IS NOT NULL; a Column value compares two columns), or two criteria joined
// by AND / OR, possibly negated. new Criteria() is "no condition".
package com.adventnet.ds.query;

import java.io.Serializable;
import java.util.Arrays;

public class Criteria implements Serializable {

    private Column column;
    private Object value;
    private int comparator;
    private boolean caseSensitive = true;
    private Criteria left;
    private Criteria right;
    private String operator;
    private boolean negated;

    public Criteria() {
    }

    public Criteria(Column column, Object value, int comparator) {
        this(column, value, comparator, true);
    }

    public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
        this.column = column;
        this.value = value;
        this.comparator = comparator;
        this.caseSensitive = caseSensitive;
    }

    private static Criteria node(Criteria left, String operator, Criteria right) {
        if (left.isEmpty()) {
            return right;
        }
        if (right == null || right.isEmpty()) {
            return left;
        }
        Criteria c = new Criteria();
        c.left = left;
        c.operator = operator;
        c.right = right;
        return c;
    }

    public Criteria and(Criteria other) {
        return node(this, "AND", other);
    }

    public Criteria and(Column column, Object value, int comparator) {
        return and(new Criteria(column, value, comparator));
    }

    public Criteria or(Criteria other) {
        return node(this, "OR", other);
    }

    public Criteria negate() {
        Criteria c = copy();
        c.negated = !negated;
        return c;
    }

    private Criteria copy() {
        Criteria c = new Criteria();
        c.column = column;
        c.value = value;
        c.comparator = comparator;
        c.caseSensitive = caseSensitive;
        c.left = left;
        c.right = right;
        c.operator = operator;
        c.negated = negated;
        return c;
    }

    /** True for new Criteria(): no condition. */
    public boolean isEmpty() {
        return column == null && left == null;
    }

    /** The column of a single condition; null for criteria joined by AND / OR. */
    public Column getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }

    public int getComparator() {
        return comparator;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isNegated() {
        return negated;
    }

    public Criteria getLeftCriteria() {
        return left;
    }

    public Criteria getRightCriteria() {
        return right;
    }

    /** "AND" or "OR" for criteria joined by them, null for a single condition. */
    public String getOperator() {
        return operator;
    }

    public boolean equals(Object o) {
        return o instanceof Criteria && toString().equals(o.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        String s;
        if (isEmpty()) {
            s = "()";
        } else if (column == null) {
            s = "(" + left + " " + operator + " " + right + ")";
        } else {
            String v = value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value);
            s = "(" + column + " op" + comparator + (caseSensitive ? " " : " ci ") + v + ")";
        }
        return negated ? "NOT " + s : s;
    }
}
