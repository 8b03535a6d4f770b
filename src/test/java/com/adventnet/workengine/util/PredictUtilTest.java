/*
 * Checks that PredictUtil's comment map names the running workflow while it executes and is empty
 * again afterwards. A client interface takes a snapshot of the map each time getUserTimeZone is
 * called during execution. One snapshot must be exactly WORK_FLOW_ID 1000, and the map read on the
 * test thread must be empty once executeWorkFlow returns.
 */
package com.adventnet.workengine.util;

import static org.junit.Assert.assertTrue;

import com.adventnet.appcreator.wel.execute.HostClientInterface;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PredictUtilTest {

  @Test
  public void theCommentMapNamesTheWorkflowRunningOnTheThread() throws Exception {
    WorkEngine engine = EngineFixture.start("/utils/hello.txt");
    WorkFlowMessage msg = EngineFixture.message(engine, "printHello");
    List<Map<Object, Object>> seen = new ArrayList<>();
    msg.setClientInterfaceObject(new HostClientInterface() {
      @Override
      public String getUserTimeZone() throws Exception {
        // Records the map as seen from inside the workflow's execution, at a moment when the
        // workflow is running.
        seen.add(PredictUtil.getCommentMap());
        return super.getUserTimeZone();
      }
    });
    engine.executeWorkFlow(msg);

    assertTrue(seen.toString(), seen.contains(Collections.singletonMap("WORK_FLOW_ID", 1000L)));
    assertTrue(PredictUtil.getCommentMap().isEmpty());
  }
}
