package com.adventnet.workengine.util;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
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
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This is the SmtpMailer class. It is used to send mails from a smtp server.
 */
public class SmtpMailer {

    String serverAddr = null;
    Vector toAddr = null;
    Vector ccAddr = null;
    String fromAddr = null;
    String subject = null;
    String message = null;
    Session session = null;
    String port = null;

    public SmtpMailer() {}

    /**
     * Only FROMADDRESS, SERVERADDRESS, SUBJECT and PORT are read; other names are ignored, and a
     * name that is absent leaves its field as it was.
     */
    public void setProperties(Properties props) {

        Enumeration e = props.propertyNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String value = (String) props.get(name);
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
        }
    }
    public void setToAddress(Vector to) {
        toAddr = to;
    }
    public void setCCAddress(Vector cc) {
        ccAddr = cc;
    }

    /**
     * Server address and port must be set before this call, since Properties rejects null values.
     * The to, cc and attachment lists must be non-null. Each call builds a new Session.
     */
    public void sendMessage(String message, String userName, String password, Vector attachmentList)
            throws IOException, MessagingException {
        try {
            Properties props = new Properties();
            props.put("mail.smtp.host", serverAddr);
            props.put("mail.smtp.port", port);
            // Authentication is requested only when both user name and password are given.
            if (userName != null && password != null) {
                props.put("mail.smtp.auth", "true");
            }
            // The authenticator returns null when either credential is missing, matching the auth
            // flag above.
            Authenticator auth = new SMTPAuthenticator(this, userName, password);
            session = Session.getInstance(props, auth);
            MimeMessage msg = new MimeMessage(session);

            msg.setFrom(new InternetAddress(fromAddr));

            //Set the to address
            InternetAddress[] address = new InternetAddress[toAddr.size()];
            for (int i = 0; i < toAddr.size(); i++) {
                // Each entry must be a String address; a malformed one throws AddressException, a
                // MessagingException, which is handled below.
                address[i] = new InternetAddress((String) toAddr.get(i));
            }
            //Set the cc address
            InternetAddress[] ccAddress = new InternetAddress[ccAddr.size()];
            for (int i = 0; i < ccAddr.size(); i++) {
                ccAddress[i] = new InternetAddress((String) ccAddr.get(i));
            }

            msg.setRecipients(Message.RecipientType.TO, address);
            msg.setRecipients(Message.RecipientType.CC, ccAddress);

            msg.setSubject(subject);
            msg.setSentDate(new Date());

            // Without attachments the body is sent as HTML; with attachments it becomes the first
            // part, as plain text.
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
                    // The attachment name is the path exactly as given.
                    bodyPart.setFileName(fileLoc);
                    multiPart.addBodyPart(bodyPart);
                    msg.setContent(multiPart);
                }
            }
            System.out.println("Before sending the message ");
            Transport.send(msg);
        }
        catch (MessagingException mex) {
            // Logs the whole exception chain, listing invalid, unsent and sent addresses for send
            // failures, then rethrows the original exception unchanged.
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
                // Follows getNextException until the chain ends.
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
     * Nothing to release; Transport.send opens and closes its own connection.
     */
    public void close() throws IOException {
    }

    /**
     * Supplies the user name and password to the mail session when it asks for them.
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
            if (userName != null && password != null) {
                return new PasswordAuthentication(userName, password);
            }
            return null;
        }
    }
}
