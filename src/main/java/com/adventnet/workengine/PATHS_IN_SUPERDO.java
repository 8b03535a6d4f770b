package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Paths_In_SuperDO. The private constructor blocks
 * instantiation.
 */
final public class PATHS_IN_SUPERDO
{
    private PATHS_IN_SUPERDO()
    {
    }

    public static final String TABLE = "Paths_In_SuperDO";


    /**
     * FIELD 1 <BR>
     * NAME          NVIEW_ID  <BR>
     * COLUMNNAME    NVIEW_ID <BR>
     */
    public static final String NVIEW_ID = "NVIEW_ID";
    public static final int NVIEW_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          PATH_ID  <BR>
     * COLUMNNAME    PATH_ID <BR>
     */
    public static final String PATH_ID = "PATH_ID";
    public static final int PATH_ID_IDX = 2;

}
