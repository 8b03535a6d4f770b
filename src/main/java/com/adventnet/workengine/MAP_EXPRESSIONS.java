package com.adventnet.workengine;

/**
 * Map_Expressions has a single column, MAP_EXPRESSION_ID, at position 1.
 */
final public class MAP_EXPRESSIONS
{
    private MAP_EXPRESSIONS()
    {
    }

    public static final String TABLE = "Map_Expressions";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

}
