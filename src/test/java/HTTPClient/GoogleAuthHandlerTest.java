/*
 * Starts a local HTTP server that records each request's Authorization header and answers 401 with
 * a Google challenge when the header is missing, 200 otherwise. The test registers Google
 * authorization info for that host and port under a GoogleAuthHandler, then checks that a single
 * GET sends the info's extra text as the header. The finally block removes the info and restores
 * the previous handler, since both are set through static calls.
 */
package HTTPClient;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class GoogleAuthHandlerTest {

  /** A local server that asks for Google authorization and records the Authorization headers sent. */
  @Test
  public void googleInfoIsSentAsItsAuthorizationHeader() throws Exception {
    List<String> sent = new CopyOnWriteArrayList<>();
    // Port 0 lets the system choose a free port, which is read back before the client connects.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      // String.valueOf records a missing header as "null", so an unauthorized first request would
      // add an entry and fail the list check.
      sent.add(String.valueOf(auth));
      if (auth == null) {
        exchange.getResponseHeaders().add("WWW-Authenticate", "Google realm=\"feeds\"");
      }
      byte[] body = "ok".getBytes();
      exchange.sendResponseHeaders(auth == null ? 401 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    int port = server.getAddress().getPort();
    GoogleAuthorizationInfo info = new GoogleAuthorizationInfo("localhost", port, "Google", "feeds", "abc", "/feeds/list");
    info.setExtraInfo("GoogleLogin auth=abc");
    AuthorizationHandler previous = AuthorizationInfo.setAuthHandler(new GoogleAuthHandler());
    AuthorizationInfo.addAuthorization(info);
    try {
      HTTPConnection connection = new HTTPConnection("localhost", port);
      connection.setAllowUserInteraction(false);
      assertEquals(200, connection.Get("/feeds/list").getStatusCode());
      // A single entry shows the header went with the first request, with no 401 round trip.
      assertEquals(List.of("GoogleLogin auth=abc"), sent);
    } finally {
      AuthorizationInfo.removeAuthorization(info);
      AuthorizationInfo.setAuthHandler(previous);
      server.stop(0);
    }
  }
}
