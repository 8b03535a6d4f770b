package com.zoho.workengine.services.config;

import static org.junit.Assert.assertEquals;

import com.adventnet.appcreator.wel.execute.HostClientInterface;
import com.adventnet.workengine.internal.WorkFlowContext;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.InvokeAPI;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class ServicesConfigTest {

  private HttpServer server;

  @After
  public void stop() {
    server.stop(0);
    System.clearProperty("workengine.function.1700.url");
    WorkEngineUtil.INVOKEURLFUNCTIONS.remove(1700);
  }

  @Test
  public void theInvokeApiTaskCallsAConfiguredFunctionAndReturnsItsMap() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/weather", exchange -> {
      byte[] body = new JSONObject().put("query", exchange.getRequestURI().getQuery()).toString().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.setProperty("workengine.function.1700.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/weather");
    // A function the callers know of: registered with its result kind (502, a map) and name.
    WorkEngineUtil.INVOKEURLFUNCTIONS.put(1700, new Object[] {502, "Get weather"});

    WorkFlowMessage message = new WorkFlowMessage();
    message.setClientInterfaceObject(new HostClientInterface() {
      public Long getAppId() {
        return 5L;
      }
    });
    WorkFlowContext context = new WorkFlowContext();
    context.setMessage(message);
    Map city = new HashMap();
    city.put("city", "Chennai");

    Object result = InvokeAPI.executeTask(1700, new ArrayList(Arrays.asList(city, "metric")), context);
    assertEquals("arg1={\"city\":\"Chennai\"}&arg2=metric", ((Map) result).get("query"));
  }
}
