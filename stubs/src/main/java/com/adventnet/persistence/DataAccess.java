// Stand-in for the persistence framework's static data access facade (in-memory store).
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import javax.transaction.TransactionManager;

public final class DataAccess {

    private static final InMemoryPersistence PERSISTENCE = new InMemoryPersistence();

    private DataAccess() {
    }

    public static DataObject constructDataObject() throws DataAccessException {
        return PERSISTENCE.constructDataObject();
    }

    public static DataObject get(SelectQuery query) throws DataAccessException {
        return PERSISTENCE.get(query);
    }

    public static DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException {
        return PERSISTENCE.getForPersonality(personalityName, criteria);
    }

    /** The thread-bound transaction manager whose rollback undoes the store changes. */
    public static TransactionManager getTransactionManager() {
        return Tx.MANAGER;
    }
}
