package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Path_For_Relvar. The private constructor blocks
 * instantiation.
 */
final public class PATH_FOR_RELVAR
{
    private PATH_FOR_RELVAR()
    {
    }

    public static final String TABLE = "Path_For_Relvar";


    /**
     * FIELD 1 <BR>
     * NAME          PATH_ID  <BR>
     * COLUMNNAME    PATH_ID <BR>
     */
    public static final String PATH_ID = "PATH_ID";
    public static final int PATH_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          RELVAR_ID  <BR>
     * COLUMNNAME    RELVAR_ID <BR>
     */
    public static final String RELVAR_ID = "RELVAR_ID";
    public static final int RELVAR_ID_IDX = 2;

}
