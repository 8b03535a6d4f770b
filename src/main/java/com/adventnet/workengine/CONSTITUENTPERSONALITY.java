/*
 * Names the ConstituentPersonality table and its two columns, VIEWID at position 1 and
 * CONSTITUENT_PERSONALITY_ID at position 2; VIEWID also heads CONSTITUENTVIEW.
 */
package com.adventnet.workengine;

public final class CONSTITUENTPERSONALITY
{

        private CONSTITUENTPERSONALITY()
        {
        }
        public static final String TABLE="ConstituentPersonality";
        public static final String VIEWID = "VIEWID";
        public static final int VIEWID_IDX = 1;
        public static final String CONSTITUENT_PERSONALITY_ID = "CONSTITUENT_PERSONALITY_ID";
        public static final int CONSTITUENT_PERSONALITY_ID_IDX = 2;
}
