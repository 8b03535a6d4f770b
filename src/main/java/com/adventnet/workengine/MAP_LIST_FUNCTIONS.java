package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_List_Functions, four columns numbered 1 to 4 in field
 * order.
 */
final public class MAP_LIST_FUNCTIONS
{
    private MAP_LIST_FUNCTIONS()
    {
    }

    public static final String TABLE = "Map_List_Functions";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          LIST_EXPRESSION_ID  <BR>
     * COLUMNNAME    LIST_EXPRESSION_ID <BR>
     */
    public static final String LIST_EXPRESSION_ID = "LIST_EXPRESSION_ID";
    public static final int LIST_EXPRESSION_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          OPERATOR  <BR>
     * COLUMNNAME    OPERATOR <BR>
     */
    public static final String OPERATOR = "OPERATOR";
    public static final int OPERATOR_IDX = 3;

    /**
     * FIELD 4 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    /**
     * PARAMETER_ID is fourth here, after OPERATOR. In Map_External_Function it is third, so the
     * two tables' indices differ.
     */
    public static final int PARAMETER_ID_IDX = 4;

}
