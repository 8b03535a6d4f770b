// Stand-in for the persistence framework's query helper.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.internal.Dictionary;
import java.util.List;

public final class QueryConstructor {

    private QueryConstructor() {
    }

    /**
     * column = value for each non-null value of the row, ANDed (empty criteria for none); the
     * columns are named by the row's table, also for a row read under an alias.
     */
    public static Criteria formCriteria(Row row) throws DataAccessException {
        Criteria c = new Criteria();
        for (Object col : row.getColumns()) {
            Object v = row.get((String) col);
            if (v != null) {
                c = c.and(new Criteria(new Column(row.getOriginalTableName(), (String) col), v, QueryConstants.EQUAL));
            }
        }
        return c;
    }

    /** The joins of the stand-in's queries may come in any order, so the query is kept as is. */
    public static SelectQuery reArrangeJoins(SelectQuery query) throws DataAccessException {
        return query;
    }

    /**
     * The foreign key by which slaveTable references masterTable. When the key runs the other way
     * (masterTable references slaveTable), it is given as seen from masterTable's side: its
     * referenced columns are masterTable's and its local columns slaveTable's, so that callers
     * pairing master with referenced columns get a correct join either way.
     */
    public static ForeignKeyDefinition getSuitableFK(String masterTable, String slaveTable) throws DataAccessException {
        List<ForeignKeyDefinition> fks = Dictionary.get().foreignKeysBetween(masterTable, slaveTable);
        for (ForeignKeyDefinition fk : fks) {
            if (fk.getMasterTableName().equals(masterTable)) {
                return fk;
            }
        }
        if (fks.isEmpty()) {
            throw new DataAccessException("No foreign key between " + masterTable + " and " + slaveTable);
        }
        ForeignKeyDefinition fk = fks.get(0);
        ForeignKeyDefinition seen = new ForeignKeyDefinition();
        seen.setName(fk.getName());
        seen.setMasterTableName(masterTable);
        seen.setSlaveTableName(slaveTable);
        for (Object o : fk.getForeignKeyColumns()) {
            ForeignKeyColumnDefinition fc = (ForeignKeyColumnDefinition) o;
            ForeignKeyColumnDefinition swapped = new ForeignKeyColumnDefinition();
            swapped.setLocalColumnDefinition(fc.getReferencedColumnDefinition());
            swapped.setReferencedColumnDefinition(fc.getLocalColumnDefinition());
            seen.addForeignKeyColumns(swapped);
        }
        return seen;
    }

    /** As getSuitableFK(masterTable, slaveTable); the variable name does not change the choice. */
    public static ForeignKeyDefinition getSuitableFK(String masterTable, String slaveTable, String variableName)
            throws DataAccessException {
        return getSuitableFK(masterTable, slaveTable);
    }
}
