// Stand-in for the persistence framework's personality registry (personalities of the data
// dictionary).
package com.adventnet.persistence.personality;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.internal.Dictionary;
import java.util.ArrayList;
import java.util.List;

public final class PersonalityConfigurationUtil {

    private PersonalityConfigurationUtil() {
    }

    private static List<String> tables(String personalityName) throws DataAccessException {
        List<String> tables = Dictionary.get().personality(personalityName);
        if (tables == null) {
            throw new DataAccessException("No personality " + personalityName + " in the data dictionary");
        }
        return tables;
    }

    /** The personality's tables: the dominant table first, then the constituent tables. */
    public static List getConstituentTables(String personalityName) throws DataAccessException {
        return new ArrayList(tables(personalityName));
    }

    public static String getDominantTableForPersonality(String personalityName) throws DataAccessException {
        return tables(personalityName).get(0);
    }
}
