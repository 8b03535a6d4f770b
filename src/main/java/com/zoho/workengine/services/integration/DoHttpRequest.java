package com.zoho.workengine.services.integration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One HTTP request: a URL, a method and query parameters.
 */
public class DoHttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    private String url = null;
    private HttpMethod method = null;
    private Map<?, ?> queryParameters = new HashMap<>();

    public DoHttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Added to the URL's query string, names and values URL-encoded as UTF-8 text. Entries with a
     * null value are left out.
     */
    public void setQueryParameters(Map<?, ?> queryParameters) {
        this.queryParameters = queryParameters;
    }

    /**
     * Makes the request and reads the whole response. An error status is not thrown: its body
     * (the error stream) is returned like any other.
     */
    public Response execute() throws IOException {
        StringBuilder target = new StringBuilder(url);
        String separator = url.contains("?") ? "&" : "?";
        Iterator<? extends Map.Entry<?, ?>> itr = queryParameters.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<?, ?> entry = itr.next();
            if (entry.getValue() == null) {
                continue;
            }
            target.append(separator).append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            separator = "&";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target.toString()).openConnection();
        try {
            connection.setRequestMethod(method.name());
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = "";
            if (in != null) {
                try (InputStream stream = in) {
                    body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new Response(status, body);
        }
        finally {
            connection.disconnect();
        }
    }

    /**
     * The status code and body (as UTF-8 text) of a response.
     */
    public static class Response {

        private int statusCode;
        private String body;

        Response(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }
}
