package com.adventnet.workengine.util;

import java.security.SecureRandom;

/**
 * Hands out random ids (PersistenceUtil.getGeneratedID, thread pool job ids).
 */
public class RandomNumberGenerator {

    private static final SecureRandom random = new SecureRandom();

    private RandomNumberGenerator() {
    }

    /**
     * A random non-negative long.
     */
    public static long getNextRandomNumber() {
        return random.nextLong() & Long.MAX_VALUE;
    }
}
