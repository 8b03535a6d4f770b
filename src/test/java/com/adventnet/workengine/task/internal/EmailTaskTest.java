/*
 * Sends mail from the mailOrder workflow through the engine to an embedded SMTP server, started
 * once per class on a free port. startSmtpServer writes an attachment file to a temporary
 * directory and sets system properties for the mail host, admin sender, file directory, the mail
 * API's SMTP server and the API switch, saving earlier values so stopSmtpServer can restore them.
 * Before each test the engine restarts with a Mail_Server row pointing at the server, mailboxes
 * are emptied and the API is switched off. input builds the request's token view and run executes
 * the workflow, while failingRun, delivered and assertOrderNoticeDelivered read the outcome back
 * from the server.
 */
package com.adventnet.workengine.task.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.DataFiles;
import com.adventnet.workengine.EngineFixture;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.error.exception.WorkFlowExecException;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.util.PersistenceUtil;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.BodyPart;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mail task (Email_Task) as a request runs it: workflow mailOrder of /mail/workflows.txt,
 * through the service and the engine, to an SMTP server on this machine.
 */
public class EmailTaskTest {

  /**
   * Attachment content, written as ASCII and compared byte for byte after delivery.
   */
  private static final String PDF = "%PDF-1.4 invoice";
  /**
   * Holds the value each property had before its first change, or null when it was unset, so
   * stopSmtpServer can restore it.
   */
  private static final Map<String, String> saved = new HashMap<>();
  private static GreenMail smtp;
  private WorkEngine engine;

  private static void set(String name, String value) {
    // putIfAbsent keeps the value from before the first change, so setting the same name twice
    // does not record the test's own value as the original.
    saved.putIfAbsent(name, System.getProperty(name));
    System.setProperty(name, value);
  }

  /**
   * Binds an ephemeral port and closes it on return, giving a port that normally has nothing
   * listening, for tests that need a refused connection.
   */
  private static int closedPort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @BeforeClass
  public static void startSmtpServer() throws Exception {
    // A dynamic port avoids clashing with an SMTP port already in use on the machine.
    smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    smtp.start();
    Path files = Files.createTempDirectory("mail-files");
    Files.write(files.resolve("invoice.pdf"), PDF.getBytes(StandardCharsets.US_ASCII));
    set("workengine.mail.host", "localhost");
    set("workengine.admin.mail", "admin@example.com");
    set("workengine.files.dir", files.toString());
    set("transmail.smtp.host", "localhost");
    set("transmail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    set("workengine.mail.api", "false");
  }

  @AfterClass
  public static void stopSmtpServer() {
    smtp.stop();
    for (Map.Entry<String, String> setting : saved.entrySet()) {
      // A null saved value means the property was absent before, so it is cleared rather than set.
      if (setting.getValue() == null) {
        System.clearProperty(setting.getKey());
      } else {
        System.setProperty(setting.getKey(), setting.getValue());
      }
    }
  }

  /** Starts the program on the workflows, with mail server 5050 at this port of this machine. */
  private void start(int mailServerPort) throws Exception {
    engine = EngineFixture.start("/mail/workflows.txt");
    // Loads Mail_Server 5050 with the given port after the fixture starts, which decides where the
    // mail task connects by default.
    DataFiles.loadRows(new StringReader("Mail_Server SERVER_ID=5050 SERVER_NAME=localhost PORT=" + mailServerPort + "\n"), "mail server");
  }

  @Before
  public void startProgram() throws Exception {
    start(smtp.getSmtp().getPort());
    // Purging mail from earlier tests makes counts and received[0] refer only to this test's mail.
    smtp.purgeEmailFromAllMailboxes();
    // Resets the API switch that some tests turn on.
    System.setProperty("workengine.mail.api", "false");
  }

  /** The request's Email_Task_Input view: the values of the $-tokens, and a sender when not null. */
  private static DataObject input(String from) throws Exception {
    DataObject view = new WritableDataObject();
    Row input = new Row("Email_Task_Input");
    input.set("INPUT_ID", 1L);
    // Passing null leaves the request without a sender.
    input.set("FROM_ADDRESS", from);
    view.addRow(input);
    // Message_Keys fill the body's tokens and Subject_Keys the subject's, and every row shares
    // INPUT_ID 1 with the input row.
    String[][] keys = {{"Message_Keys", "name", "Ann"}, {"Message_Keys", "order", "A-17"}, {"Subject_Keys", "order", "A-17"}};
    for (String[] key : keys) {
      Row row = new Row(key[0]);
      row.set("INPUT_ID", 1L);
      row.set("KEY_NAME", key[1]);
      row.set("KEY_VALUE", key[2]);
      view.addRow(row);
    }
    return view;
  }

  /** Runs mailOrder for these To addresses with the request's view. */
  private void run(String to, DataObject view) throws Exception {
    WorkFlowMessage msg = EngineFixture.message(engine, "mailOrder");
    msg.setTemplateVariable("mailOrder", "to", to);
    // The view goes in as a user view of the message, which is where the mail task reads the
    // request's input.
    msg.addUserView(view);
    engine.executeWorkFlow(msg);
  }

  /**
   * Runs mailOrder, which fails, and gives back the program's exception; no mail arrives. (The
   * error codes' messages come from the host's WorkEngineErrorMessages.properties, which this host
   * lacks, so the tests tell the codes apart by the exception.)
   */
  private WorkEngineException failingRun(String to, DataObject view) throws Exception {
    // Counting before the run lets the catch block confirm that the failure delivered nothing.
    int received = smtp.getReceivedMessages().length;
    try {
      run(to, view);
    } catch (WorkEngineException e) {
      assertEquals(received, smtp.getReceivedMessages().length);
      return e;
    }
    // Reached only when the run did not throw.
    throw new AssertionError("sent");
  }

  /** The addresses whose mailboxes got mail: the SMTP envelope's recipients. */
  private static Set<String> delivered() throws Exception {
    Set<String> addresses = new TreeSet<>();
    for (GreenMailUser user : smtp.getUserManager().listUser()) {
      // A user counts only if its inbox holds a message; the server creates users for envelope
      // recipients, which is how the Bcc recipient shows up here.
      if (smtp.getManagers().getImapHostManager().getInbox(user).getMessageCount() > 0) {
        addresses.add(user.getEmail());
      }
    }
    return addresses;
  }

  /** One copy for each recipient: the order notice with its addresses, tokens and attachment. */
  private static void assertOrderNoticeDelivered() throws Exception {
    // Four envelope recipients, two in To, one in Cc and one in Bcc, each receive their own copy.
    assertEquals(Set.of("ann@example.com", "bob@example.com", "cc@example.com", "bcc@example.com"), delivered());
    MimeMessage[] received = smtp.getReceivedMessages();
    assertEquals(4, received.length);
    // All copies share the same headers, so the first copy stands for all of them.
    MimeMessage mail = received[0];
    assertEquals("admin@example.com", mail.getFrom()[0].toString());
    assertEquals("ann@example.com, bob@example.com", mail.getHeader("To", ", "));
    assertEquals("cc@example.com", mail.getHeader("Cc", ", "));
    // Bcc travels only in the envelope, so the delivered message has no Bcc header.
    assertEquals(null, mail.getHeader("Bcc"));
    assertEquals("reply@example.com", mail.getReplyTo()[0].toString());
    assertEquals("Order A-17", mail.getSubject());
    MimeMultipart parts = (MimeMultipart) mail.getContent();
    // The body's tokens are replaced from Message_Keys, and the subject above from Subject_Keys.
    assertEquals("Hello Ann - your order A-17 is ready.", parts.getBodyPart(0).getContent());
    BodyPart file = parts.getBodyPart(1);
    assertEquals("invoice.pdf", file.getFileName());
    assertTrue(file.getContentType(), file.isMimeType("application/pdf"));
    assertEquals(PDF, new String(file.getInputStream().readAllBytes(), StandardCharsets.US_ASCII));
  }

  @Test
  public void mailGoesOutBySmtp() throws Exception {
    // The To value mixes a plain address and a quoted one, and both are delivered.
    run("ann@example.com,\"bob@example.com\"", input(null));
    assertOrderNoticeDelivered();
  }

  @Test
  public void mailGoesOutThroughTheMailApi() throws Exception {
    // Same checks with the mail API switched on; the API's SMTP properties point at the same
    // embedded server.
    System.setProperty("workengine.mail.api", "true");
    run("ann@example.com,\"bob@example.com\"", input(null));
    assertOrderNoticeDelivered();
  }

  /** The task then sends the mail by SMTP. */
  @Test
  public void mailTheMailApiRefusesGoesOutBySmtp() throws Exception {
    System.setProperty("workengine.mail.api", "true");
    // Points the API's port at a closed port so its send is refused; the finally block restores it
    // so later tests can still reach the server.
    System.setProperty("transmail.smtp.port", String.valueOf(closedPort()));
    try {
      run("ann@example.com", input(null));
    } finally {
      System.setProperty("transmail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    }
    // Mail still arrives, including the Cc and Bcc copies, so the refused API send falls back to
    // SMTP.
    assertEquals(Set.of("ann@example.com", "cc@example.com", "bcc@example.com"), delivered());
  }

  /** A message with no subject, run without the request's view, goes out with an empty subject. */
  @Test
  public void aMailWithoutASubjectGoesOut() throws Exception {
    // Clears the subject expression of message 5060 in the database before the run.
    DataObject message = PersistenceUtil.getPersistence().get("Email_Message", new Criteria(new Column("Email_Message", "MESSAGE_ID"), 5060L, QueryConstants.EQUAL));
    Row row = message.getFirstRow("Email_Message");
    row.set("SUBJECT_EXPR_ID", null);
    message.updateRow(row);
    PersistenceUtil.getPersistence().update(message);
    // An empty view supplies no token values.
    run("ann@example.com", new WritableDataObject());
    assertEquals("", smtp.getReceivedMessages()[0].getSubject());
  }

  /** The module's default MAIL connection replaces the Mail_Server row's server and the sender. */
  @Test
  public void aDefaultMailConnectionGivesServerLoginAndSender() throws Exception {
    // Creates a login on the server that matches the username and password in the connection
    // below.
    smtp.setUser("shop@example.com", "shop", "secret");
    // Mail_Server now points at a closed port, so delivery can only succeed through the
    // connection's server.
    start(closedPort());
    String connection = "{\"smtpserver\":\"localhost\",\"smtpport\":\"" + smtp.getSmtp().getPort()
        + "\",\"username\":\"shop\",\"password\":\"secret\",\"protocol\":\"none\",\"fromemail\":\"shop@example.com\"}";
    // Registers a default MAIL connection whose JSON details give server, port, login, protocol
    // none and sender.
    DataFiles.loadRows(new StringReader("Default_Connections CONNENCTION_ID=5090 CATEGORY=MAIL\n"
        + "Connection_Details CONNECTION_ID=5090 CONNECTION_DETAILS='" + connection + "'\n"), "mail connection");
    run("ann@example.com", input(null));
    assertEquals(Set.of("ann@example.com", "cc@example.com", "bcc@example.com"), delivered());
    // The sender comes from the connection's fromemail rather than the admin property.
    assertEquals("shop@example.com", smtp.getReceivedMessages()[0].getFrom()[0].toString());
  }

  /** INVALID_EMAIL_ADDR_FOUND: the mailer's MessagingException, passed on. */
  @Test
  public void aBadOrEmptyRecipientTakesTheInvalidAddressPath() throws Exception {
    // An address without an @ and an empty To both fail with an AddressException as the cause.
    assertTrue(failingRun("ann at example", input(null)).getCause() instanceof AddressException);
    assertTrue(failingRun("", input(null)).getCause() instanceof AddressException);
  }

  /** INVALID_TO_SINCE_FROM_NOT_ADMIN: the task's own WorkFlowExecException, with no cause. */
  @Test
  public void aSenderOtherThanTheAdminIsRefused() throws Exception {
    // A sender other than the admin property's address is refused by the task itself.
    WorkEngineException refused = failingRun("ann@example.com", input("someone@example.com"));
    assertTrue(refused instanceof WorkFlowExecException);
    assertNull(refused.getCause());
  }

  /** SENDMAIL_LIMITATION_OVERFLOW: a WorkEngineSystemException with no cause. */
  @Test
  public void eachMailCountsAgainstTheDailyLimit() throws Exception {
    // Reads the current count for task type 1 so that the limit loaded next leaves room for
    // exactly two more runs.
    int sent = new ExecutionLimit().getTaskDetails(1).getCurCount();
    DataFiles.loadRows(new StringReader("Task_Usage_Limit TASK_TYPE=1 MAXIMUM_LIMIT=" + (sent + 2) + "\n"), "limit");
    run("ann@example.com", input(null));
    run("ann@example.com", input(null));
    // Two runs fit under a limit raised by 2 while delivering three copies each (To, Cc, Bcc), so
    // each run counts once against the limit, not once per recipient.
    assertEquals(2 * 3, smtp.getReceivedMessages().length);
    // The third run exceeds the limit and delivers nothing.
    WorkEngineException overflow = failingRun("ann@example.com", input(null));
    assertTrue(overflow instanceof WorkEngineSystemException);
    assertNull(overflow.getCause());
  }
}
