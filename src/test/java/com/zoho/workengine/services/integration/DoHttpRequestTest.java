/*
 * Runs DoHttpRequest against a local HttpServer. The server echoes the method and raw query, or
 * answers 404 with a JSON body on /missing. The tests check how the query is encoded and what
 * status and body the response gives. A new server starts before each test and stops after it.
 */
package com.zoho.workengine.services.integration;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DoHttpRequestTest {

  private HttpServer server;
  private String base;

  @Before
  public void start() throws Exception {
    // Port 0 lets the system choose a free port, and base is then built from the port actually
    // bound.
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // Answers with the method and the raw query; the path /missing answers 404 with a JSON body.
    server.createContext("/", exchange -> {
      boolean missing = exchange.getRequestURI().getPath().equals("/missing");
      String text = missing ? "{\"code\":404}" : exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery();
      byte[] body = text.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(missing ? 404 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    base = "http://localhost:" + server.getAddress().getPort();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void sendsTheQueryParametersAndReturnsTheBody() throws Exception {
    // A LinkedHashMap keeps the parameters in insertion order, which the expected query depends
    // on.
    Map<Object, Object> params = new LinkedHashMap<>();
    params.put("selector", "a b&c");
    params.put("authtoken", null);
    params.put("n", 5);
    DoHttpRequest request = new DoHttpRequest(base + "/domain", DoHttpRequest.HttpMethod.GET);
    request.setQueryParameters(params);
    // The null authtoken is left out, a b&c is form-encoded as a+b%26c, and 5 is sent as text.
    assertEquals("GET selector=a+b%26c&n=5", request.execute().getBody());
  }

  @Test
  public void anErrorStatusStillGivesItsBody() throws Exception {
    // A 404 does not throw: execute still returns the status code along with the error body.
    DoHttpRequest.Response response = new DoHttpRequest(base + "/missing", DoHttpRequest.HttpMethod.POST).execute();
    assertEquals(404, response.getStatusCode());
    assertEquals("{\"code\":404}", response.getBody());
  }
}
