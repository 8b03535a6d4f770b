// Stand-in for the response class of the outside HTTP mail-sending SDK used by util/TransMail.
package com.transmail;

public class Response {

    private final int httpStatus;
    private final String entity;

    Response(int httpStatus, String entity) {
        this.httpStatus = httpStatus;
        this.entity = entity;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    /** The response body, a JSON string. */
    public String getEntity() {
        return entity;
    }
}
