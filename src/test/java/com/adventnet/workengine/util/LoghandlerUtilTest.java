package com.adventnet.workengine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.workengine.service.ClientServiceFactory;

import java.util.List;

import me.prettyprint.hector.api.beans.HColumn;
import me.prettyprint.hector.api.factory.HFactory;
import me.prettyprint.hector.api.query.SliceQuery;

import org.json.JSONObject;
import org.junit.Test;

import stubs.cassandra.CassandraStandIn;

public class LoghandlerUtilTest {

  @Test
  public void aScheduleLogIsWrittenAsAColumnOfTheAppsRow() throws Exception {
    System.setProperty("workengine.cassandra.hosts", "localhost:" + CassandraStandIn.start(0));
    long before = System.currentTimeMillis();
    LoghandlerUtil.scheduleLog(null, "Failed", "nightly", Boolean.TRUE, 4242L, "7");

    // The key is "D", the space id and 4242, each followed by EN_KEY, and must match the one
    // scheduleLog writes.
    String key = "D" + LoghandlerUtil.EN_KEY + ClientServiceFactory.getInstance().getZohoSpaceId()
        + LoghandlerUtil.EN_KEY + 4242L + LoghandlerUtil.EN_KEY;
    SliceQuery<String, Long, String> query = HFactory.createSliceQuery(LoghandlerUtil.getReadKeySpace(),
        LoghandlerUtil.SS, LoghandlerUtil.LS, LoghandlerUtil.SS);
    query.setColumnFamily(LoghandlerUtil.D_LOGS_CF).setKey(key).setRange(null, null, false, 10);
    List<HColumn<Long, String>> logs = query.execute().get().getColumns();

    assertEquals(1, logs.size());
    long name = logs.get(0).getName();
    // A column name is "101" followed by the write time in milliseconds; for example time 5000
    // gives 1015000. The name must therefore fall between the values built from the times taken
    // before and after the call.
    assertTrue(name >= Long.parseLong("101" + before) && name <= Long.parseLong("101" + System.currentTimeMillis()));
    JSONObject details = new JSONObject(logs.get(0).getValue());
    assertEquals("nightly", details.get("Schedule"));
    // The expected Reason is "Usage Limit Crossed", not the "Failed" text passed in.
    assertEquals("Usage Limit Crossed", details.get("Reason"));
  }
}
