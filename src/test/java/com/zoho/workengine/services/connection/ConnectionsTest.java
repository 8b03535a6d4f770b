/*
 * Loads connection rows into an in-memory persistence, then checks that Connections finds a
 * category's default connection and reads its parameters from the JSON stored with that
 * connection.
 */
package com.zoho.workengine.services.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.InMemoryPersistence;
import com.adventnet.persistence.internal.DataFiles;

import java.io.StringReader;

import org.json.JSONObject;
import org.junit.Test;

public class ConnectionsTest {

  @Test
  public void theDefaultMailConnectionGivesItsSmtpSettings() throws Exception {
    InMemoryPersistence persistence = new InMemoryPersistence();
    // Both bean names point to one in-memory store, so whichever one Connections reads sees the
    // loaded rows.
    BeanUtil.register("CreatorPersistence", persistence);
    BeanUtil.register("CreatorCachedPersistence", persistence);
    DataFiles.reset();
    // Connection 8 is the SMS default and 7 is the MAIL default, so a MAIL lookup has to pick its
    // row by category rather than take the first one.
    DataFiles.loadRows(new StringReader(
        "Connection_Details CONNECTION_ID=7 CONNECTION_DETAILS='{\"smtpserver\":\"localhost\",\"smtpport\":\"2525\",\"protocol\":\"tls\"}'\n"
        + "Connection_Details CONNECTION_ID=8 CONNECTION_DETAILS='{\"smtpserver\":\"other\"}'\n"
        + "Default_Connections CONNENCTION_ID=8 CATEGORY=SMS\n"
        + "Default_Connections CONNENCTION_ID=7 CATEGORY=MAIL\n"), "connections");

    Connections connections = Connections.getInstance();
    Long id = connections.getDefaultConnectionId("MAIL");
    assertEquals(Long.valueOf(7), id);
    JSONObject params = connections.getParamValues(id);
    assertEquals("localhost", params.get("smtpserver"));
    assertEquals("2525", params.get("smtpport"));
    // A category with no Default_Connections row gives null.
    assertNull(connections.getDefaultConnectionId("CALENDAR"));
  }
}
