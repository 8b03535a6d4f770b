package com.zoho.workengine.services.config;

import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.workengine.services.integration.DoHttpRequest;

/**
 * The configured integration functions, by operator id. A function is configured by system
 * properties: workengine.function.ID.url (the URL it calls; its presence makes the function
 * configured), workengine.function.ID.method (GET, the default, or POST),
 * workengine.function.ID.internal (true for an internal service, which needs the user's ticket;
 * false by default) and workengine.function.ID.type (see registerFunctions).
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
     * Registers each configured function in WorkEngineUtil.INVOKEURLFUNCTIONS, the table through
     * which the evaluator reaches InvokeAPI.executeTask and so getFunction, with the kind of its
     * result from workengine.function.ID.type: string (the default), map or list. Operators the
     * table already holds keep their entries. Called when the service starts.
     */
    public static void registerFunctions() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PREFIX) && name.endsWith(".url")) {
                Integer operator = Integer.valueOf(name.substring(PREFIX.length(), name.length() - ".url".length()));
                String type = System.getProperty(PREFIX + operator + ".type", "string");
                WorkEngineUtil.INVOKEURLFUNCTIONS.putIfAbsent(operator, new Object[] {"map".equals(type) ? 502 : "list".equals(type) ? 1200 : 33, "Function " + operator});
            }
        }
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
