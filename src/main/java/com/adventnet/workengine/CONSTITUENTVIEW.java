/*
 * Names the ConstituentView table and its two columns, VIEWID at position 1 and
 * CONSTITUENT_VIEW_ID at position 2.
 */
package com.adventnet.workengine;

public final class CONSTITUENTVIEW
{

        private CONSTITUENTVIEW()
        {
        }
        public static final String TABLE="ConstituentView";
        public static final String VIEWID = "VIEWID";
        public static final int VIEWID_IDX = 1;
        public static final String CONSTITUENT_VIEW_ID = "CONSTITUENT_VIEW_ID";
        public static final int CONSTITUENT_VIEW_ID_IDX = 2;
}
