package com.adventnet.workengine;

/**
 * Column names and 1-based positions for NviewConfiguration.
 */
final public class NVIEWCONFIGURATION
{
    private NVIEWCONFIGURATION()
    {
    }

    /**
     * The table is spelled "NviewConfiguration" with a lowercase v, unlike the "NView" prefix of
     * other tables here.
     */
    public static final String TABLE = "NviewConfiguration";


    /**
     * FIELD 1 <BR>
     * NAME          VIEWID  <BR>
     * COLUMNNAME    VIEWID <BR>
     */
    public static final String VIEWID = "VIEWID";
    public static final int VIEWID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          VIEWNAME  <BR>
     * COLUMNNAME    VIEWNAME <BR>
     */
    public static final String VIEWNAME = "VIEWNAME";
    public static final int VIEWNAME_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          DOMINANT_PERSONALITY_ID  <BR>
     * COLUMNNAME    DOMINANT_PERSONALITY_ID <BR>
     */
    public static final String DOMINANT_PERSONALITY_ID = "DOMINANT_PERSONALITY_ID";
    public static final int DOMINANT_PERSONALITY_ID_IDX = 3;

}
