// Stand-in for the persistence framework's relational API: runs a SelectQuery (aggregates,
// distinct values, columns) over the in-memory store; the Connection is only a handle that the
// callers pass back and close.
package com.adventnet.db.api;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Store;
import java.lang.reflect.Proxy;
import java.sql.Connection;

public final class RelationalAPI {

    private static final RelationalAPI INSTANCE = new RelationalAPI();

    private RelationalAPI() {
    }

    public static RelationalAPI getInstance() {
        return INSTANCE;
    }

    /** A connection that does nothing: close() and the like are accepted and ignored. */
    public Connection getConnection() {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
                (proxy, method, args) -> {
                    Class<?> r = method.getReturnType();
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : method.getName().equals("toString") ? "in-memory connection" : null;
                });
    }

    public DataSet executeQuery(SelectQuery query, Connection connection) throws DataAccessException {
        return Store.dataSet(query);
    }
}
