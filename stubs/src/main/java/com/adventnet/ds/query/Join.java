// Stand-in for the persistence framework's join of a query: base table columns equal to the
// referenced table columns, pairwise.
package com.adventnet.ds.query;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * Holds one join between two table aliases; a null alias falls back to its table name, which is
 * why toString drops an alias equal to its name. Column arrays pair by index, so the referenced
 * array needs at least as many entries as the base one. equals also compares table names, but
 * hashCode leaves them out.
 */
public class Join implements Serializable {

    public static final int INNER_JOIN = 2;
    public static final int LEFT_JOIN = 1;

    private final String baseTableName;
    private final String referencedTableName;
    private final String baseTableAlias;
    private final String referencedTableAlias;
    private final String[] baseTableColumns;
    private final String[] referencedTableColumns;
    private final int joinType;

    public Join(String baseTableName, String referencedTableName, String[] baseTableColumns,
            String[] referencedTableColumns, int joinType) {
        this(baseTableName, referencedTableName, baseTableColumns, referencedTableColumns, baseTableName,
                referencedTableName, joinType);
    }

    public Join(String baseTableName, String referencedTableName, String[] baseTableColumns,
            String[] referencedTableColumns, String baseTableAlias, String referencedTableAlias, int joinType) {
        this.baseTableName = baseTableName;
        this.referencedTableName = referencedTableName;
        this.baseTableColumns = baseTableColumns;
        this.referencedTableColumns = referencedTableColumns;
        this.baseTableAlias = baseTableAlias == null ? baseTableName : baseTableAlias;
        this.referencedTableAlias = referencedTableAlias == null ? referencedTableName : referencedTableAlias;
        this.joinType = joinType;
    }

    public Join(Table baseTable, Table referencedTable, String[] baseTableColumns, String[] referencedTableColumns,
            int joinType) {
        this(baseTable.getTableName(), referencedTable.getTableName(), baseTableColumns, referencedTableColumns,
                baseTable.getTableAlias(), referencedTable.getTableAlias(), joinType);
    }

    public String getBaseTableName() {
        return baseTableName;
    }

    public String getReferencedTableName() {
        return referencedTableName;
    }

    public String getBaseTableAlias() {
        return baseTableAlias;
    }

    public String getReferencedTableAlias() {
        return referencedTableAlias;
    }

    public String[] getBaseTableColumns() {
        return baseTableColumns;
    }

    public String[] getReferencedTableColumns() {
        return referencedTableColumns;
    }

    public String getBaseTableColumn(int index) {
        return baseTableColumns[index];
    }

    public int getJoinType() {
        return joinType;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Join)) {
            return false;
        }
        Join j = (Join) o;
        return joinType == j.joinType && baseTableName.equals(j.baseTableName)
                && referencedTableName.equals(j.referencedTableName) && baseTableAlias.equals(j.baseTableAlias)
                && referencedTableAlias.equals(j.referencedTableAlias)
                && Arrays.equals(baseTableColumns, j.baseTableColumns)
                && Arrays.equals(referencedTableColumns, j.referencedTableColumns);
    }

    public int hashCode() {
        return Objects.hash(baseTableAlias, referencedTableAlias, Arrays.hashCode(baseTableColumns),
                Arrays.hashCode(referencedTableColumns), joinType);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(baseTableName).append(baseTableAlias.equals(baseTableName) ? "" : " " + baseTableAlias);
        // Any join type other than INNER_JOIN prints as LEFT JOIN.
        sb.append(joinType == INNER_JOIN ? " INNER JOIN " : " LEFT JOIN ");
        sb.append(referencedTableName).append(referencedTableAlias.equals(referencedTableName) ? "" : " " + referencedTableAlias);
        sb.append(" ON ");
        for (int i = 0; i < baseTableColumns.length; i++) {
            sb.append(i == 0 ? "" : " AND ").append(baseTableAlias).append('.').append(baseTableColumns[i]).append('=')
                    .append(referencedTableAlias).append('.').append(referencedTableColumns[i]);
        }
        return sb.toString();
    }
}
