package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_Expr_To_Map. The private constructor means the class
 * is never instantiated.
 */
final public class MAP_EXPR_TO_MAP
{
    private MAP_EXPR_TO_MAP()
    {
    }

    public static final String TABLE = "Map_Expr_To_Map";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          EXPRESSION_ID  <BR>
     * COLUMNNAME    EXPRESSION_ID <BR>
     */
    public static final String EXPRESSION_ID = "EXPRESSION_ID";
    public static final int EXPRESSION_ID_IDX = 2;

}
