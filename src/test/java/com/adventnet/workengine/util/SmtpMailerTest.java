/*
 * Sends one mail through SmtpMailer to a minimal SMTP server on a loopback port and checks what
 * arrived. OneMailServer accepts a single connection and answers each command with 250, or 354 for
 * DATA and 221 for QUIT. It records MAIL and RCPT lines as the envelope, and the lines between
 * DATA and the lone dot as the message. The test checks that every recipient, Bcc included, is in
 * the envelope under the set envelope sender, and that the Bcc address never appears in the
 * message text.
 */
package com.adventnet.workengine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class SmtpMailerTest {

  /** Takes one SMTP session on a local port and keeps the envelope and the message text. */
  static class OneMailServer extends Thread {
    final ServerSocket socket;
    final List<String> envelope = new ArrayList<>();
    final StringBuilder data = new StringBuilder();

    OneMailServer() throws Exception {
      // Port 0 picks a free port, with a backlog of one, on the loopback address only; it is bound
      // here so the test can read the port before the mailer connects.
      socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
      start();
    }

    public void run() {
      // Both sockets are closed when the session ends, whether through QUIT, end of input or an
      // exception.
      try (ServerSocket s = socket; Socket c = s.accept()) {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(c.getOutputStream(), true);
        out.print("220 localhost\r\n");
        out.flush();
        String line;
        while ((line = in.readLine()) != null) {
          if (line.startsWith("DATA")) {
            out.print("354 go\r\n");
            out.flush();
            // Reads message lines until the lone dot that ends DATA; the dot itself is not stored.
            while (!(line = in.readLine()).equals(".")) {
              data.append(line).append('\n');
            }
          } else if (line.startsWith("MAIL") || line.startsWith("RCPT")) {
            envelope.add(line);
          } else if (line.startsWith("QUIT")) {
            out.print("221 bye\r\n");
            out.flush();
            return;
          }
          // Also reached after the message's ending dot, so the message is acknowledged with 250
          // like any other command.
          out.print("250 ok\r\n");
          out.flush();
        }
      } catch (Exception e) {
        // The exception ends only this thread; the test's join then returns and the assertions
        // fail on the missing data.
        throw new RuntimeException(e);
      }
    }
  }

  @Test
  public void sendsToEveryRecipientWithEnvelopeSenderHeaderAndAttachment() throws Exception {
    OneMailServer server = new OneMailServer();
    Properties props = new Properties();
    props.setProperty("FROMADDRESS", "owner@example.com");
    props.setProperty("SERVERADDRESS", "localhost");
    props.setProperty("SUBJECT", "Report");
    props.setProperty("CHARSET", "UTF-8");
    props.setProperty("PORT", String.valueOf(server.socket.getLocalPort()));
    props.setProperty("SETTIMEOUT", "true");
    SmtpMailer mailer = new SmtpMailer();
    mailer.setProperties(props);
    mailer.setMailFromAddress("bounce@example.com");
    // This value is expected to appear in the X-WorkEngine-User header of the message.
    mailer.setAdditionalHeader("admin1");
    mailer.setToAddress(new Vector(Arrays.asList("to@example.com")));
    mailer.setCCAddress(new Vector());
    mailer.setBCCAddress(new Vector(Arrays.asList("hidden@example.com")));
    mailer.setReplyToAddress(new Vector(Arrays.asList("reply@example.com")));
    Hashtable file = new Hashtable();
    file.put("filecontent", "%PDF-1".getBytes(StandardCharsets.US_ASCII));
    file.put("filename", "report.pdf");
    file.put("filetype", "pdf");

    mailer.sendMessage("Hello", null, null, new Vector(Arrays.asList(file)), "TEXT");
    // Waits for the server to finish its session at QUIT; join also makes the server's lists
    // visible to the test thread.
    server.join(10000);

    // The envelope sender comes from setMailFromAddress, not FROMADDRESS. To recipients come
    // before Bcc, and the empty CC list adds no RCPT.
    assertEquals(Arrays.asList("MAIL FROM:<bounce@example.com>", "RCPT TO:<to@example.com>", "RCPT TO:<hidden@example.com>"),
        server.envelope);
    String text = server.data.toString();
    assertTrue(text, text.contains("From: owner@example.com"));
    assertTrue(text, text.contains("Reply-To: reply@example.com"));
    assertTrue(text, text.contains("X-WorkEngine-User: admin1"));
    assertTrue(text, text.contains("text/plain; charset=UTF-8"));
    assertTrue(text, text.contains("application/pdf; name=report.pdf"));
    assertFalse(text, text.contains("hidden@example.com"));
  }
}
