/*
 * Holds a default time zone ID and a map from integer keys to default maximum limits.
 */
package com.adventnet.workengine.util;

import java.util.HashMap;
import java.util.Map;

public class HelpExecutionLimitConstants {

    /**
     * Default time zone
     */
    public static final String DEFAULT_TIMEZONE = "America/Los_Angeles";

    /**
     * Filled by an anonymous HashMap subclass; being public and non-final, callers can change its
     * entries.
     */
    public static Map<Integer, Integer> defaultMaxLimitMap = new HashMap<Integer, Integer>() {
        {
            put(0, 500);
            put(1, 2);
            put(1011, 5);
            put(7, 2);
            put(9, 2);
            put(12, 2);
        }
    };

}
