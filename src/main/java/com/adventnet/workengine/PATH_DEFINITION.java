package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Path_Definition. PATH_ID is first here, as in
 * Path_For_Relvar.
 */
final public class PATH_DEFINITION
{
    private PATH_DEFINITION()
    {
    }

    public static final String TABLE = "Path_Definition";


    /**
     * FIELD 1 <BR>
     * NAME          PATH_ID  <BR>
     * COLUMNNAME    PATH_ID <BR>
     */
    public static final String PATH_ID = "PATH_ID";
    public static final int PATH_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          PATH_NAME  <BR>
     * COLUMNNAME    PATH_NAME <BR>
     */
    public static final String PATH_NAME = "PATH_NAME";
    public static final int PATH_NAME_IDX = 2;

}
