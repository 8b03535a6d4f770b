package com.zoho.workengine.services.config;

import com.zoho.workengine.services.integration.DoHttpRequest;

/**
 * The configured integration functions, by operator id. A function is configured by system
 * properties: workengine.function.ID.url (the URL it calls; its presence makes the function
 * configured), workengine.function.ID.method (GET, the default, or POST) and
 * workengine.function.ID.internal (true for an internal service, which needs the user's ticket;
 * false by default).
 */
public class ServicesConfig {

    static final String PREFIX = "workengine.function.";

    private ServicesConfig() {
    }

    public static boolean isFunctionConfigurationAvailable(Integer operator) {
        return System.getProperty(PREFIX + operator + ".url") != null;
    }

    public static boolean isInternalService(Integer operator) {
        return Boolean.parseBoolean(System.getProperty(PREFIX + operator + ".internal"));
    }

    /**
     * Null when the function is not configured.
     */
    public static Function getFunction(int operator) {
        String url = System.getProperty(PREFIX + operator + ".url");
        if (url == null) {
            return null;
        }
        String method = System.getProperty(PREFIX + operator + ".method", "GET");
        return new Function(operator, url, DoHttpRequest.HttpMethod.valueOf(method.toUpperCase()));
    }
}
