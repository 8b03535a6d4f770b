package com.zoho.workengine.services.connection;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.CONNECTION_DETAILS;
import com.adventnet.workengine.DEFAULT_CONNECTIONS;
import com.adventnet.workengine.util.PersistenceUtil;

import org.json.JSONObject;

/**
 * Reads the configured connections: the default connection of a category from Default_Connections
 * and a connection's parameters from Connection_Details.
 */
public class Connections {

    private static final Connections connections = new Connections();

    private Connections() {
    }

    public static Connections getInstance() {
        return connections;
    }

    /**
     * The CONNENCTION_ID of the Default_Connections row of this category ("MAIL"), or null when
     * there is none.
     */
    public Long getDefaultConnectionId(String type) throws DataAccessException {
        Criteria criteria = new Criteria(new Column(DEFAULT_CONNECTIONS.TABLE, DEFAULT_CONNECTIONS.CATEGORY), type, QueryConstants.EQUAL);
        DataObject defaultConnection = PersistenceUtil.getPersistence().get(DEFAULT_CONNECTIONS.TABLE, criteria);
        if (!defaultConnection.containsTable(DEFAULT_CONNECTIONS.TABLE)) {
            return null;
        }
        return (Long) defaultConnection.getFirstRow(DEFAULT_CONNECTIONS.TABLE).get(DEFAULT_CONNECTIONS.CONNENCTION_ID);
    }

    /**
     * The parameters of the connection: its Connection_Details row's CONNECTION_DETAILS column, a
     * JSON object (for a MAIL connection smtpserver, smtpport, username, password, protocol and
     * optionally fromemail). A DataAccessException reports a missing row.
     */
    public JSONObject getParamValues(Long connectionId) throws DataAccessException {
        Criteria criteria = new Criteria(new Column(CONNECTION_DETAILS.TABLE, CONNECTION_DETAILS.CONNECTION_ID), connectionId, QueryConstants.EQUAL);
        DataObject details = PersistenceUtil.getPersistence().get(CONNECTION_DETAILS.TABLE, criteria);
        if (!details.containsTable(CONNECTION_DETAILS.TABLE)) {
            throw new DataAccessException("No connection details for connection " + connectionId);
        }
        return new JSONObject((String) details.getFirstRow(CONNECTION_DETAILS.TABLE).get(CONNECTION_DETAILS.CONNECTION_DETAILS));
    }
}
