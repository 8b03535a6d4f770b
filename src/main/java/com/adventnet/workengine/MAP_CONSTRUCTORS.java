package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_Constructors.
 */
final public class MAP_CONSTRUCTORS
{
    /**
     * Private, so this holder of constants cannot be instantiated from outside.
     */
    private MAP_CONSTRUCTORS()
    {
    }

    public static final String TABLE = "Map_Constructors";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          TYPE  <BR>
     * COLUMNNAME    TYPE <BR>
     */
    public static final String TYPE = "TYPE";
    public static final int TYPE_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 3;

}
