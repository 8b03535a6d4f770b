package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_Cons_Key_Values.
 */
final public class MAP_CONS_KEY_VALUES
{
    private MAP_CONS_KEY_VALUES()
    {
    }

    public static final String TABLE = "Map_Cons_Key_Values";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          ARG_KEY  <BR>
     * COLUMNNAME    ARG_KEY <BR>
     */
    public static final String ARG_KEY = "ARG_KEY";
    public static final int ARG_KEY_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    /**
     * PARAMETER_ID is 3 here but 1 in Parameter_List_Hash, so one table's _IDX must not be reused
     * for another.
     */
    public static final int PARAMETER_ID_IDX = 3;

}
