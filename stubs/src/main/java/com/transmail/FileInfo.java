// Stand-in for the attachment class of the outside HTTP mail-sending SDK used by util/TransMail.
package com.transmail;

public class FileInfo {

    private final String content;
    private final String name;
    private final String contentType;

    /** @param content the file's bytes, Base64 encoded */
    public FileInfo(String content, String name, String contentType) {
        this.content = content;
        this.name = name;
        this.contentType = contentType;
    }

    String getContent() {
        return content;
    }

    String getName() {
        return name;
    }

    String getContentType() {
        return contentType;
    }
}
