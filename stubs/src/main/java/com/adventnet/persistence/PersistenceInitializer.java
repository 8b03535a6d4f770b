// Stand-in for the persistence framework's start-up state and configuration values.
package com.adventnet.persistence;

import java.util.Map;

public final class PersistenceInitializer {

    private static final Map<String, String> CONFIGURATION = Map.of("TransactionTimeOut", "300");

    private PersistenceInitializer() {
    }

    /** The in-memory store starts empty on every start. */
    public static boolean isColdStart() {
        return true;
    }

    public static String getConfigurationValue(String name) {
        return CONFIGURATION.get(name);
    }
}
