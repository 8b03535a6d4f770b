/*
 * Runs workflows from /urls/urls.txt and calls InvokeAPI directly against an HttpServer started on
 * a free local port for each test, then checks both the returned values and the requests the
 * server logged. The handler records each request as one line and answers by path: /echo returns
 * that line, /items returns an XML item list and sets a cookie, /weather returns its query string
 * as JSON, and every other path gets 500. startServer points the system property for service
 * operation 318 at /items and stopServer clears it, so tests that repoint it rely on that cleanup.
 */
package com.adventnet.workengine.urls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.ErrorUtil;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.InvokeAPI;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import HTTPClient.CookieModule;

/**
 * Workflows of /urls/urls.txt calling URLs on a server this test starts on this machine; the host
 * settings point the outside services at it.
 */
public class UrlFunctionsTest
{
	private HttpServer server;
	private String base;
	/** Each request the server received: method, URI, Cookie and X-Token headers, body. */
	private final List<String> requests = new ArrayList<>();

	@Before
	public void startServer() throws IOException
	{
		// Port 0 lets the system pick a free port; base is built from the port actually bound once
		// the server has started.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// The body is read before the path is looked at, so every request is recorded,
			// including ones answered with 500. A missing header appears as the text null.
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie")
					+ " token=" + exchange.getRequestHeaders().getFirst("X-Token") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(request);
			switch (exchange.getRequestURI().getPath())
			{
				case "/echo":
					answer(exchange, 200, request);
					break;
				case "/items":
					// The cookie-sharing test expects later URL calls to send this cookie back.
					exchange.getResponseHeaders().add("Set-Cookie", "svc=7; Path=/");
					answer(exchange, 200, "<Response><Items><Item><ItemID>7</ItemID><Name>Pen</Name></Item></Items></Response>");
					break;
				case "/weather":
					answer(exchange, 200, "{\"query\":\"" + exchange.getRequestURI().getQuery() + "\"}");
					break;
				default:
					answer(exchange, 500, "broken");
			}
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
		// findItems reaches /items through this property, and a test can repoint it at another
		// address.
		System.setProperty("workengine.serviceapi.318", base + "/items");
	}

	@After
	public void stopServer()
	{
		server.stop(0);
		System.clearProperty("workengine.serviceapi.318");
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// The declared length equals the bytes written, so the client reads a fixed-length body
		// and the exchange can be closed right after.
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/**
	 * Pairs the arguments as key, value, key, value; for example map("a", "1", "b", "2") gives
	 * {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException when it reaches the last key.
	 */
	private static HashMap map(String... keysAndValues)
	{
		HashMap map = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * Runs the getText workflow with the given URL and an X-Token header of abc, which the echo
	 * answer shows back.
	 */
	private static WorkFlowMessage getText(WorkEngine engine, String url) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "getText");
		msg.setTemplateVariable("getText", "url", url);
		msg.setTemplateVariable("getText", "headers", map("X-Token", "abc"));
		return engine.executeWorkFlow(msg);
	}

	private static WorkFlowMessage postMap(WorkEngine engine, String url) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "postMap");
		msg.setTemplateVariable("postMap", "url", url);
		msg.setTemplateVariable("postMap", "params", map("name", "a b"));
		msg.setTemplateVariable("postMap", "headers", map("X-Token", "abc"));
		return engine.executeWorkFlow(msg);
	}

	private static WorkFlowMessage findItems(WorkEngine engine) throws Exception
	{
		WorkFlowMessage msg = EngineFixture.message(engine, "findItems");
		msg.setTemplateVariable("findItems", "text", "pen");
		return engine.executeWorkFlow(msg);
	}

	@Test
	public void getUrlWithHeadersReturnsTheBody() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/urls/urls.txt");
		WorkFlowMessage msg = getText(engine, base + "/echo?q=1");
		// Any cookie is allowed, because earlier calls may have stored one, but the token must be
		// abc and the body must be empty, as the trailing space shows.
		assertTrue((String) msg.getReturnValue(), ((String) msg.getReturnValue()).matches("GET /echo\\?q=1 cookie=.* token=abc "));
	}

	@Test
	public void postUrlWithParametersAndHeadersGivesResponseCodeAndText() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/urls/urls.txt");
		Map response = (Map) postMap(engine, base + "/echo").getReturnValue();
		assertEquals(200, response.get("responseCode"));
		// The parameter value "a b" arrives form-encoded as a+b in the POST body.
		assertTrue((String) response.get("responseText"), ((String) response.get("responseText")).matches("POST /echo cookie=.* token=abc name=a\\+b"));
	}

	@Test
	public void postUrlWithAFileSendsAMultipartForm() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/urls/urls.txt");
		WorkFlowMessage msg = EngineFixture.message(engine, "postFile");
		msg.setTemplateVariable("postFile", "url", base + "/echo");
		msg.setTemplateVariable("postFile", "params", map("kind", "note"));
		String answer = (String) engine.executeWorkFlow(msg).getReturnValue();
		// The multipart parts are separated by CRLF. The expected file part, notes.txt containing
		// hello, comes from the postFile workflow, since the test only sets the kind parameter.
		assertTrue(answer, answer.contains("name=\"kind\"\r\n\r\nnote\r\n"));
		assertTrue(answer, answer.contains("name=\"file\"; filename=\"notes.txt\"\r\nContent-Type: application/octet-stream\r\n\r\nhello\r\n"));
	}

	/** Outside service operation 318 (find items): the request InvokeAPI builds and the list it parses. */
	@Test
	public void serviceOperationCallsItsApiAndReturnsTheParsedList() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/urls/urls.txt");
		WorkFlowMessage msg = findItems(engine);
		assertEquals(Arrays.asList(map("ItemID", "7", "Name", "Pen")), msg.getReturnValue());
		String request = requests.get(0);
		assertTrue(request, request.startsWith("GET /items?"));
		// iscticket must carry a non-empty value; only its presence is checked, not its content.
		assertTrue(request, request.contains("searchtext=pen") && request.contains("iscscope=invoiceapi") && request.matches(".*iscticket=[^&\\s]+.*"));
	}

	/** InvokeAPI's HTTP call (outside service operations) sends the headers it is given, by GET or POST, with or without parameters. */
	@Test
	public void serviceCallSendsTheGivenHeaders() throws Exception
	{
		// With parameters a GET puts them in the query string. With an empty map the URL has no
		// "?" at all. A POST carries them as the body, or sends an empty body when there are none.
		assertTrue(InvokeAPI.getResponse(base + "/echo", map("q", "1"), "Get", false, map("X-Token", "abc")).matches("GET /echo\\?q=1 cookie=.* token=abc "));
		assertTrue(InvokeAPI.getResponse(base + "/echo", map(), "Get", false, map("X-Token", "abc")).matches("GET /echo cookie=.* token=abc "));
		assertTrue(InvokeAPI.getResponse(base + "/echo", map("q", "1"), "Post", false, map("X-Token", "abc")).matches("POST /echo cookie=.* token=abc q=1"));
		assertTrue(InvokeAPI.getResponse(base + "/echo", map(), "Post", false, map("X-Token", "abc")).matches("POST /echo cookie=.* token=abc "));
	}

	/** A file attached through InvokeAPI goes as a multipart part under its plain file name, and the service's answer comes back. */
	@Test
	public void attachedFileIsSentUnderItsNameAndTheAnswerReturned() throws Exception
	{
		Hashtable file = new Hashtable();
		file.put("filename", "notes.txt");
		file.put("filecontent", "hello".getBytes(StandardCharsets.UTF_8));
		String answer = InvokeAPI.attachFile(file, base + "/echo", map());
		String request = requests.get(0);
		assertTrue(request, request.contains("name=\"content\"; filename=\"notes.txt\"\r\n\r\nhello\r\n"));
		// The echoed request contains CRLFs, and the expected answer is that text with every CRLF
		// removed.
		assertEquals(request.replace("\r\n", ""), answer);
	}

	/** Outside service operation 295 (add customer) with a list of contacts: the values are escaped as XML text and the custom fields are numbered from 1. */
	@Test
	public void customerWithContactsEscapesItsValuesAndNumbersItsCustomFieldsFromOne() throws Exception
	{
		HashMap details = map("CustomerName", "Acme & <Co>", "Region", "North");
		details.put("Contacts", Arrays.asList(map("FirstName", "Ann"), map("FirstName", "Bob")));
		HashMap params = new HashMap();
		params.put("customerDetails", details);
		// The request body arrives URL-encoded, so it is decoded before the XML fragments are
		// searched for.
		String request = URLDecoder.decode((String) InvokeAPI.addCustomer(base + "/echo", params, true), "UTF-8");
		// Region is sent as custom field 1, so its label and value tags carry the number 1.
		assertTrue(request, request.contains("<CustomFields><CustomFieldLabel1>Region</CustomFieldLabel1><CustomFieldValue1>North</CustomFieldValue1></CustomFields>"));
		assertTrue(request, request.contains("<Name>Acme &amp; &lt;Co&gt;</Name>"));
	}

	/** The answer to a reports UPDATE (operation 306) gives the updated rows and the name of each updated column. */
	@Test
	public void updateResponseListsEachUpdatedColumn()
	{
		HashMap response = InvokeAPI.getUpdateResponse("<response><result><updatedColumns><column>Name</column><column>Age</column></updatedColumns><updatedRows>2</updatedRows></result></response>");
		assertEquals(Arrays.asList("Name", "Age"), response.get("updatedColumns"));
		assertEquals("2", response.get("updatedRows"));
	}

	@Test
	public void configuredFunctionRunsThroughServicesConfig() throws Exception
	{
		// Function 1700 is configured only through these two properties; type map asks for the
		// JSON answer back as a map.
		System.setProperty("workengine.function.1700.url", base + "/weather");
		System.setProperty("workengine.function.1700.type", "map");
		try
		{
			WorkEngine engine = EngineFixture.start("/urls/urls.txt");
			WorkFlowMessage msg = EngineFixture.message(engine, "runFunction");
			msg.setTemplateVariable("runFunction", "text", "Chennai");
			// The text argument reaches the URL as arg1=Chennai, which /weather echoes back as the
			// query value.
			assertEquals(map("query", "arg1=Chennai"), engine.executeWorkFlow(msg).getReturnValue());
		}
		finally
		{
			System.clearProperty("workengine.function.1700.url");
			System.clearProperty("workengine.function.1700.type");
			// Also removes the engine's cached entry for function 1700, so later tests do not pick
			// up a configuration pointing at a stopped server.
			WorkEngineUtil.INVOKEURLFUNCTIONS.remove(1700);
		}
	}

	/** The cookie policy installed at start keeps a cookie set on a service call for later URL calls. */
	@Test
	public void cookieSetOnAServiceCallIsSentOnLaterUrlCalls() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/urls/urls.txt");
		// Clearing stored cookies first means the only cookie that can be echoed is the one /items
		// sets during this test.
		CookieModule.discardAllCookies();
		findItems(engine);
		String echo = (String) getText(engine, base + "/echo").getReturnValue();
		assertTrue(echo, echo.contains("cookie=svc=7 "));
	}

	@Test
	public void unreachableUrlFailsTheWorkflowAndAnErrorStatusIsReturned() throws Exception
	{
		WorkEngine engine = EngineFixture.start("/urls/urls.txt");
		String closedUrl;
		// Binding and then closing a ServerSocket gives a port that nothing listens on, so a
		// connection to it is refused.
		try (ServerSocket closed = new ServerSocket(0))
		{
			closedUrl = "http://localhost:" + closed.getLocalPort() + "/";
		}
		try
		{
			getText(engine, closedUrl);
			fail();
		}
		catch (WorkFlowExecException e)
		{
			// For a URL call the ConnectException is the real cause itself; for the service call
			// below it sits one level deeper.
			assertTrue(String.valueOf(e.getRealCause()), e.getRealCause() instanceof ConnectException);
		}
		// Repoints service operation 318 at the closed port; stopServer clears this property after
		// the test.
		System.setProperty("workengine.serviceapi.318", closedUrl);
		try
		{
			findItems(engine);
			fail();
		}
		catch (WorkFlowExecException e)
		{
			assertTrue(String.valueOf(e.getRealCause()), e.getRealCause().getCause() instanceof ConnectException);
		}
		// An HTTP 500 does not fail the workflow: the code and body come back in the response map.
		Map response = (Map) postMap(engine, base + "/fail").getReturnValue();
		assertEquals(500, response.get("responseCode"));
		assertEquals("broken", response.get("responseText"));
	}

	/** With a daily limit of one, the second URL call and the second service call are refused unsent. */
	@Test
	public void aReachedDailyLimitRefusesTheCall() throws Exception
	{
		// a space of its own, so that no earlier calls of the day count
		System.setProperty("workengine.space.id", String.valueOf(System.nanoTime()));
		try
		{
			// limits.txt is loaded on top of urls.txt and sets the daily limit of one checked
			// here.
			WorkEngine engine = EngineFixture.start("/urls/urls.txt", "/urls/limits.txt");
			// Uses the single allowed URL call; the call counts even though /fail answers 500.
			postMap(engine, base + "/fail");
			try
			{
				getText(engine, base + "/fail");
				fail();
			}
			catch (WorkEngineSystemException e)
			{
				assertEquals(ErrorUtil.getErrorMessage(ErrorCode.WEBHOOK_LIMITATION_OVERFLOW), e.getErrorMessage());
			}
			// Service calls have their own limit, so the first one still goes through after URL
			// calls were refused.
			findItems(engine);
			try
			{
				findItems(engine);
				fail();
			}
			catch (WorkEngineSystemException e)
			{
				assertEquals(ErrorUtil.getErrorMessage(ErrorCode.INVOKE_API_LIMITATION_OVERFLOW), e.getErrorMessage());
			}
			// Only the first postMap and the first findItems reached the server; both refused
			// calls were stopped before sending.
			assertEquals(2, requests.size());
		}
		finally
		{
			System.clearProperty("workengine.space.id");
		}
	}
}
