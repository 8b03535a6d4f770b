/*
 * Builds a MIME mail from settings kept in fields and sends it through an SMTP server with
 * JavaMail. Callers first fill the fields through setProperties and the address and header
 * setters, then call one of the two sendMessage methods. Each of these creates a fresh Session
 * from the server, port and credentials, stores it in the session field, assembles the message and
 * hands it to Transport.send. The four-argument form sends To and CC only, logs the address lists
 * of a failed send before rethrowing, and ignores the TLS, timeout, charset, envelope-sender,
 * reply-to, BCC and header settings. The five-argument form uses all of these and lets failures
 * pass straight through.
 */
package com.adventnet.workengine.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * This is the SmtpMailer class. It is used to send mails from a smtp server.
 */
public class SmtpMailer {

    String serverAddr = null;
    /**
     * Address lists hold String entries, each parsed into an InternetAddress at send time. The To
     * and CC lists must be set before either send, and the BCC list too for the five-argument
     * form.
     */
    Vector toAddr = null;
    Vector ccAddr = null;
    String fromAddr = null;
    String subject = null;
    String message = null;
    /**
     * Replaced by every send, so it only holds the last Session created.
     */
    Session session = null;
    String port = null;
    Vector bccAddr = null;
    Vector replyToAddr = null;
    String mailFromAddr = null;
    String additionalHeader = null;
    String charset = null;
    boolean tlsEnable = false;
    boolean setTimeout = false;

    /**
     * The header that carries the value given to setAdditionalHeader.
     */
    static final String USER_HEADER = "X-WorkEngine-User";

    /**
     * Connect, read and write timeout in milliseconds, applied when SETTIMEOUT is "true".
     */
    static final String TIMEOUT = "60000";

    /**
     * Every setting starts as null or false until setProperties and the setters fill it.
     */
    public SmtpMailer() {}

    /**
     * Only FROMADDRESS, SERVERADDRESS, SUBJECT, PORT, CHARSET, TLSENABLE and SETTIMEOUT are read;
     * other names are ignored, and a name that is absent leaves its field as it was. The last three
     * apply only to the five-argument sendMessage: the charset of subject and body, STARTTLS and
     * timeouts, each of the last two switched on by the value "true".
     */
    public void setProperties(Properties props) {

        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = props.getProperty(name);
            if (name.equals("FROMADDRESS")) {
                fromAddr = value;
            }
            else if (name.equals("SERVERADDRESS")) {
                serverAddr = value;
            }
            else if (name.equals("SUBJECT")) {
                subject = value;
            }
            else if (name.equals("PORT")) {
                port = value;
            }
            else if (name.equals("CHARSET")) {
                charset = value;
            }
            else if (name.equals("TLSENABLE")) {
                // Only the exact lower-case "true" turns the switch on; "TRUE" or "yes" turn it
                // off.
                tlsEnable = value.equals("true");
            }
            else if (name.equals("SETTIMEOUT")) {
                setTimeout = value.equals("true");
            }
        }
    }
    public void setToAddress(Vector to) {
        toAddr = to;
    }
    public void setCCAddress(Vector cc) {
        ccAddr = cc;
    }
    public void setBCCAddress(Vector bcc) {
        bccAddr = bcc;
    }
    public void setReplyToAddress(Vector replyTo) {
        replyToAddr = replyTo;
    }

    /**
     * The envelope sender (SMTP MAIL FROM), which receives bounces. While null the From address is
     * used.
     */
    public void setMailFromAddress(String mailFrom) {
        mailFromAddr = mailFrom;
    }

    /**
     * The user on whose behalf the mail is sent, added as the X-WorkEngine-User header. Null adds
     * no header.
     */
    public void setAdditionalHeader(String header) {
        additionalHeader = header;
    }

    public void sendMessage(String message, String userName, String password, Vector attachmentList)
            throws IOException, MessagingException {
        try {
            Properties props = new Properties();
            props.put("mail.smtp.host", serverAddr);
            props.put("mail.smtp.port", port);
            // Authentication is requested only when both user name and password are given. The
            // authenticator is attached either way and returns no credentials otherwise.
            if (userName != null && password != null) {
                props.put("mail.smtp.auth", "true");
            }
            Authenticator auth = new SMTPAuthenticator(this, userName, password);
            session = Session.getInstance(props, auth);
            MimeMessage msg = new MimeMessage(session);

            msg.setFrom(new InternetAddress(fromAddr));

            //Set the to address
            InternetAddress[] address = new InternetAddress[toAddr.size()];
            for (int i = 0; i < toAddr.size(); i++) {
                address[i] = new InternetAddress((String) toAddr.get(i));
            }
            //Set the cc address
            InternetAddress[] ccAddress = new InternetAddress[ccAddr.size()];
            for (int i = 0; i < ccAddr.size(); i++) {
                ccAddress[i] = new InternetAddress((String) ccAddr.get(i));
            }

            msg.setRecipients(Message.RecipientType.TO, address);
            msg.setRecipients(Message.RecipientType.CC, ccAddress);

            // The subject is set without an explicit charset here, unlike the five-argument form.
            msg.setSubject(subject);
            msg.setSentDate(new Date());

            // With no attachments the body goes out as text/html. With attachments, the body part
            // is filled by setText, which makes it text/plain, and one part follows per file path.
            // The attachment list must not be null.
            if (attachmentList.size() <= 0) {
                msg.setContent(message, "text/html");
            }
            else if (attachmentList.size() > 0) {
                BodyPart messageBodyPart = new MimeBodyPart();
                messageBodyPart.setText(message);
                Multipart multiPart = new MimeMultipart();
                multiPart.addBodyPart(messageBodyPart);
                Iterator attachmentIterator = attachmentList.iterator();
                while (attachmentIterator.hasNext()) {
                    String fileLoc = (String) attachmentIterator.next();
                    BodyPart bodyPart = new MimeBodyPart();
                    DataSource source = new FileDataSource(fileLoc);
                    bodyPart.setDataHandler(new DataHandler(source));
                    // The whole path given is used as the attachment's file name.
                    bodyPart.setFileName(fileLoc);
                    multiPart.addBodyPart(bodyPart);
                    msg.setContent(multiPart);
                }
            }
            System.out.println("Before sending the message ");
            // Transport.send connects, sends to all recipients and closes the connection in one
            // call.
            Transport.send(msg);
        }
        catch (MessagingException mex) {
            // Walks the chain of next exceptions and prints the invalid, valid-unsent and
            // valid-sent addresses of each SendFailedException. It then rethrows the original
            // outer exception, so callers still see the failure.
            mex.printStackTrace();
            Exception ex = mex;
            do {
                if (ex instanceof SendFailedException) {
                    SendFailedException sfex = (SendFailedException) ex;
                    Address[] invalid = sfex.getInvalidAddresses();
                    if (invalid != null) {
                        System.err.println("    ** Invalid Addresses");
                        if (invalid != null) {
                            for (int i = 0; i < invalid.length; i++) {
                                System.err.println("         " + invalid[i]);
                            }
                        }
                    }
                    Address[] validUnsent = sfex.getValidUnsentAddresses();
                    if (validUnsent != null) {
                        System.err.println("    ** ValidUnsent Addresses");
                        if (validUnsent != null) {
                            for (int i = 0; i < validUnsent.length; i++) {
                                System.err.println("         " + validUnsent[i]);
                            }
                        }
                    }
                    Address[] validSent = sfex.getValidSentAddresses();
                    if (validSent != null) {
                        System.err.println("    ** ValidSent Addresses");
                        if (validSent != null) {
                            for (int i = 0; i < validSent.length; i++) {
                                System.err.println("         " + validSent[i]);
                            }
                        }
                    }
                }
                if (ex instanceof ConnectException) {
                    ex.printStackTrace();
                }
                Exception nextExc;
                // Stops at the first exception that is not a MessagingException or that has no
                // next exception.
                if (ex instanceof MessagingException && (nextExc = ((MessagingException) ex).getNextException()) != null) {
                    ex = nextExc;
                }
                else {
                    break;
                }
            }
            while (true);
            throw mex;
        }
    }

    /**
     * Sends the mail with To, CC and BCC (all three must be set) and, when set, reply-to. msgType
     * "TEXT" sends the body as text/plain, anything else as text/html. Attachment entries are file
     * paths (String) or maps: a file with filecontent (byte[]), filename and filetype, or inline
     * images, each image name mapped to a map with contentStream and contentType (the map may
     * still hold the String marker inlineImagesHash). An image is sent with its name as Content-ID.
     * Failures are thrown as they come, a rejected address as a MessagingException.
     */
    public void sendMessage(String message, String userName, String password, Vector attachmentList, String msgType)
            throws IOException, MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", serverAddr);
        props.put("mail.smtp.port", port);
        if (userName != null && password != null) {
            props.put("mail.smtp.auth", "true");
        }
        if (tlsEnable) {
            props.put("mail.smtp.starttls.enable", "true");
        }
        if (setTimeout) {
            props.put("mail.smtp.connectiontimeout", TIMEOUT);
            props.put("mail.smtp.timeout", TIMEOUT);
            props.put("mail.smtp.writetimeout", TIMEOUT);
        }
        if (mailFromAddr != null) {
            props.put("mail.smtp.from", mailFromAddr);
        }
        Authenticator auth = new SMTPAuthenticator(this, userName, password);
        session = Session.getInstance(props, auth);
        MimeMessage msg = new MimeMessage(session);

        msg.setFrom(new InternetAddress(fromAddr));
        // An entry that does not parse as an address makes InternetAddress throw an
        // AddressException, which is a MessagingException, before anything is sent.
        msg.setRecipients(Message.RecipientType.TO, getAddresses(toAddr));
        msg.setRecipients(Message.RecipientType.CC, getAddresses(ccAddr));
        msg.setRecipients(Message.RecipientType.BCC, getAddresses(bccAddr));
        if (replyToAddr != null) {
            msg.setReplyTo(getAddresses(replyToAddr));
        }
        if (additionalHeader != null) {
            msg.setHeader(USER_HEADER, additionalHeader);
        }
        msg.setSubject(subject, charset);
        msg.setSentDate(new Date());

        // The comparison is case-sensitive and null-safe, so null and "text" both give html.
        String subType = "TEXT".equals(msgType) ? "plain" : "html";
        if (attachmentList.isEmpty()) {
            msg.setText(message, charset, subType);
        }
        else {
            // The body is always the first part, and attachments follow in list order.
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(message, charset, subType);
            Multipart multiPart = new MimeMultipart();
            multiPart.addBodyPart(messageBodyPart);
            for (Object attachment : attachmentList) {
                if (attachment instanceof String) {
                    MimeBodyPart bodyPart = new MimeBodyPart();
                    // attachFile reads the file from disk and takes the part's file name from the
                    // path.
                    bodyPart.attachFile((String) attachment);
                    multiPart.addBodyPart(bodyPart);
                }
                else if (((Map) attachment).containsKey("filecontent")) {
                    Map file = (Map) attachment;
                    MimeBodyPart bodyPart = new MimeBodyPart();
                    // filetype selects the MIME type through getContentType and filename names the
                    // part. Both keys must be present, because toString is called on each.
                    DataSource source = new ByteArrayDataSource((byte[]) file.get("filecontent"), getContentType(file.get("filetype").toString()));
                    bodyPart.setDataHandler(new DataHandler(source));
                    bodyPart.setFileName(file.get("filename").toString());
                    multiPart.addBodyPart(bodyPart);
                }
                else {
                    for (Object entry : ((Map) attachment).entrySet()) {
                        Map.Entry image = (Map.Entry) entry;
                        // Skips the inlineImagesHash marker.
                        if (!(image.getValue() instanceof Map)) {
                            continue;
                        }
                        Map content = (Map) image.getValue();
                        MimeBodyPart bodyPart = new MimeBodyPart();
                        // This constructor reads the stream to its end into memory, so the stream
                        // is consumed here.
                        DataSource source = new ByteArrayDataSource((InputStream) content.get("contentStream"), (String) content.get("contentType"));
                        bodyPart.setDataHandler(new DataHandler(source));
                        // The angle brackets belong to Content-ID syntax; an HTML body refers to
                        // the image as cid:name without them.
                        bodyPart.setContentID("<" + image.getKey() + ">");
                        bodyPart.setDisposition(Part.INLINE);
                        multiPart.addBodyPart(bodyPart);
                    }
                }
            }
            // Set once, after every part has been added.
            msg.setContent(multiPart);
        }
        Transport.send(msg);
    }

    /**
     * Converts each String entry in order. An empty list gives an empty array, and a null list
     * throws NullPointerException.
     */
    private static InternetAddress[] getAddresses(Vector addresses) throws MessagingException {
        InternetAddress[] address = new InternetAddress[addresses.size()];
        for (int i = 0; i < addresses.size(); i++) {
            address[i] = new InternetAddress((String) addresses.get(i));
        }
        return address;
    }

    /**
     * pdf, csv, xls and tsv files get their own type; any other file type is sent as
     * application/octet-stream.
     */
    private static String getContentType(String fileType) {
        // The comparison is case-sensitive, so "PDF" falls through to application/octet-stream.
        if (fileType.equals("pdf")) {
            return "application/pdf";
        }
        else if (fileType.equals("csv") || fileType.equals("xls") || fileType.equals("tsv")) {
            return "application/vnd.ms-excel";
        }
        return "application/octet-stream";
    }

    /**
     * There is nothing to release, because Transport.send opens and closes its own connection on
     * each send.
     */
    public void close() throws IOException {
    }

    /**
     * Hands the session the stored credentials when the server asks for them.
     */
    private static class SMTPAuthenticator extends Authenticator {

        private String userName;
        private String password;
        private final SmtpMailer mailer;

        public SMTPAuthenticator(SmtpMailer smtpMailer, String userName, String pass) {
            mailer = smtpMailer;
            this.userName = null;
            password = null;
            this.userName = userName;
            password = pass;
        }

        public PasswordAuthentication getPasswordAuthentication() {
            // Returns null, meaning no credentials, unless both user name and password were given.
            if (userName != null && password != null) {
                return new PasswordAuthentication(userName, password);
            }
            return null;
        }
    }
}
