// Stand-in for the message class of the outside HTTP mail-sending SDK used by util/TransMail. There
// is no mail-sending API on this machine: sendSync hands the message on over SMTP to the server
// named by the SDK settings transmail.smtp.host and transmail.smtp.port (see Properties) and
// answers with the JSON the API would give: "data" when the mail went out, "error" when not.
package com.transmail;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class Email {

    private static final Logger out = Logger.getLogger(Email.class.getName());

    private final EmailBuilder mail;

    private Email(EmailBuilder mail) {
        this.mail = mail;
    }

    /**
     * Sends the mail and answers 200 with {"data":[{"message":"Email sent"}],"message":"OK"},
     * or, when it was not sent, 400 (no recipient, or an address the parser or the server
     * refused) or 500 (the server could not be reached or failed) with
     * {"error":{"code":..,"message":..}}.
     */
    public Response sendSync() throws Exception {
        java.util.Properties props = new java.util.Properties();
        props.put("mail.smtp.host", Properties.getPropertyValue(Properties.SMTP_HOST).toString());
        props.put("mail.smtp.port", Properties.getPropertyValue(Properties.SMTP_PORT).toString());
        if (mail.bounceAddress != null && !mail.bounceAddress.isEmpty()) {
            props.put("mail.smtp.from", mail.bounceAddress);
        }
        MimeMessage msg = new MimeMessage(Session.getInstance(props));
        try {
            msg.setFrom(address(mail.from));
            msg.setRecipients(Message.RecipientType.TO, addresses(mail.to));
            msg.setRecipients(Message.RecipientType.CC, addresses(mail.cc));
            msg.setRecipients(Message.RecipientType.BCC, addresses(mail.bcc));
            if (mail.replyTo != null) {
                msg.setReplyTo(new Address[]{address(mail.replyTo)});
            }
        } catch (AddressException e) {
            return error(400, e.getMessage());
        }
        for (Map.Entry<String, String> header : mail.mimeHeaders.entrySet()) {
            msg.addHeader(header.getKey(), header.getValue());
        }
        msg.setSubject(mail.subject, "UTF-8");
        msg.setSentDate(new Date());
        String body = (mail.htmlBody != null) ? mail.htmlBody : (mail.textBody != null) ? mail.textBody : "";
        String subType = (mail.htmlBody != null) ? "html" : "plain";
        if (mail.attachments.isEmpty() && mail.inlineImages.isEmpty()) {
            msg.setText(body, "UTF-8", subType);
        } else {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setText(body, "UTF-8", subType);
            multipart.addBodyPart(bodyPart);
            for (Map.Entry<FileInfo, String> image : mail.inlineImages) {
                MimeBodyPart imagePart = filePart(image.getKey());
                // The entry's value says how the body refers to the image: "cid", by Content-ID,
                // which is the image's file name.
                imagePart.setContentID("<" + image.getKey().getName() + ">");
                imagePart.setDisposition(Part.INLINE);
                multipart.addBodyPart(imagePart);
            }
            for (FileInfo file : mail.attachments) {
                MimeBodyPart filePart = filePart(file);
                filePart.setDisposition(Part.ATTACHMENT);
                multipart.addBodyPart(filePart);
            }
            msg.setContent(multipart);
        }
        try {
            Transport.send(msg);
        } catch (SendFailedException e) {
            return error(400, e.getMessage());
        } catch (MessagingException e) {
            out.log(Level.WARNING, "Mail not handed on to the SMTP server", e);
            return error(500, e.getMessage());
        }
        JSONObject entity = new JSONObject();
        entity.put("data", new JSONArray().put(new JSONObject().put("message", "Email sent")));
        entity.put("message", "OK");
        return new Response(200, entity.toString());
    }

    private static Response error(int status, String message) {
        JSONObject error = new JSONObject();
        error.put("code", status);
        error.put("message", message);
        return new Response(status, new JSONObject().put("error", error).toString());
    }

    private static InternetAddress address(EmailAddressInfo info) throws AddressException {
        InternetAddress address = new InternetAddress(info.getAddress(), true);
        if (info.getName() != null) {
            try {
                address.setPersonal(info.getName(), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return address;
    }

    private static Address[] addresses(List<EmailAddressInfo> infos) throws AddressException {
        Address[] addresses = new Address[infos.size()];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = address(infos.get(i));
        }
        return addresses;
    }

    private static MimeBodyPart filePart(FileInfo file) throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new ByteArrayDataSource(Base64.getDecoder().decode(file.getContent()), file.getContentType())));
        part.setFileName(file.getName());
        return part;
    }

    public static class EmailBuilder {

        private String bounceAddress;
        private EmailAddressInfo from;
        private List<EmailAddressInfo> to = new ArrayList<>();
        private List<EmailAddressInfo> cc = new ArrayList<>();
        private List<EmailAddressInfo> bcc = new ArrayList<>();
        private EmailAddressInfo replyTo;
        private String subject;
        private String htmlBody;
        private String textBody;
        private final List<FileInfo> attachments = new ArrayList<>();
        private final List<Map.Entry<FileInfo, String>> inlineImages = new ArrayList<>();
        private final Map<String, String> mimeHeaders = new LinkedHashMap<>();

        /**
         * The project key and token authorise calls to the API; the SMTP hand-on needs neither.
         */
        public EmailBuilder(String projectKey, NameConstants.Authorization authType, String token) {
        }

        /** The envelope sender, which receives bounces. */
        public EmailBuilder setBounceAddress(String bounceAddress) {
            this.bounceAddress = bounceAddress;
            return this;
        }

        public EmailBuilder setFrom(EmailAddressInfo from) {
            this.from = from;
            return this;
        }

        public EmailBuilder setTo(List<EmailAddressInfo> to) {
            this.to = to;
            return this;
        }

        public EmailBuilder setCc(List<EmailAddressInfo> cc) {
            this.cc = cc;
            return this;
        }

        public EmailBuilder setBcc(List<EmailAddressInfo> bcc) {
            this.bcc = bcc;
            return this;
        }

        public EmailBuilder setReplyTo(EmailAddressInfo replyTo) {
            this.replyTo = replyTo;
            return this;
        }

        /** The sender's own reference for the mail, used by the API's reports only. */
        public EmailBuilder setClientReference(String clientReference) {
            return this;
        }

        public EmailBuilder addAttachmentFiles(List<FileInfo> files) {
            attachments.addAll(files);
            return this;
        }

        public EmailBuilder addInlineImageFiles(List<Map.Entry<FileInfo, String>> files) {
            inlineImages.addAll(files);
            return this;
        }

        /** A label grouping mails in the API's reports only. */
        public EmailBuilder setTag(String tag) {
            return this;
        }

        /** A further request parameter of the API (such as the DKIM domain selector, with which
         * the API signs); the SMTP hand-on does not sign. */
        public EmailBuilder addKey(String key, String value) {
            return this;
        }

        public EmailBuilder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public EmailBuilder setHtmlBody(String htmlBody) {
            this.htmlBody = htmlBody;
            return this;
        }

        public EmailBuilder setTextBody(String textBody) {
            this.textBody = textBody;
            return this;
        }

        public EmailBuilder addMimeHeader(String name, String value) {
            mimeHeaders.put(name, value);
            return this;
        }

        public Email build() {
            return new Email(this);
        }
    }
}
