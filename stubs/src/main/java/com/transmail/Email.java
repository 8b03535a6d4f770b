// Stand-in for the message class of the outside HTTP mail-sending SDK used by util/TransMail.
package com.transmail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Email {

    private final EmailBuilder b;

    private Email(EmailBuilder b) {
        this.b = b;
    }

    public Response sendSync() throws Exception {
        throw new UnsupportedOperationException("not yet");
    }

    public static class EmailBuilder {

        private final String projectKey;
        private final NameConstants.Authorization authType;
        private final String token;
        private String bounceAddress;
        private EmailAddressInfo from;
        private List<EmailAddressInfo> to = new ArrayList<>();
        private List<EmailAddressInfo> cc = new ArrayList<>();
        private List<EmailAddressInfo> bcc = new ArrayList<>();
        private EmailAddressInfo replyTo;
        private String clientReference;
        private String subject;
        private String htmlBody;
        private String textBody;
        private String tag;
        private final List<FileInfo> attachments = new ArrayList<>();
        private final List<Map.Entry<FileInfo, String>> inlineImages = new ArrayList<>();
        private final Map<String, String> keys = new LinkedHashMap<>();
        private final Map<String, String> mimeHeaders = new LinkedHashMap<>();

        public EmailBuilder(String projectKey, NameConstants.Authorization authType, String token) {
            this.projectKey = projectKey;
            this.authType = authType;
            this.token = token;
        }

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

        public EmailBuilder setClientReference(String clientReference) {
            this.clientReference = clientReference;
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

        public EmailBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public EmailBuilder addKey(String key, String value) {
            keys.put(key, value);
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
