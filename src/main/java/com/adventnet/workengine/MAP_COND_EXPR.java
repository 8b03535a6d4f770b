package com.adventnet.workengine;

/**
 * Table and column names for Map_Cond_Expr; the four _IDX values run 1 to 4 in field order.
 */
final public class MAP_COND_EXPR
{
    private MAP_COND_EXPR()
    {
    }

    public static final String TABLE = "Map_Cond_Expr";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          CONDITIONAL_EXPRESSION_ID  <BR>
     * COLUMNNAME    CONDITIONAL_EXPRESSION_ID <BR>
     */
    public static final String CONDITIONAL_EXPRESSION_ID = "CONDITIONAL_EXPRESSION_ID";
    public static final int CONDITIONAL_EXPRESSION_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          TRUE_EXPRESSION_ID  <BR>
     * COLUMNNAME    TRUE_EXPRESSION_ID <BR>
     */
    public static final String TRUE_EXPRESSION_ID = "TRUE_EXPRESSION_ID";
    public static final int TRUE_EXPRESSION_ID_IDX = 3;

    /**
     * FIELD 4 <BR>
     * NAME          FALSE_EXPRESSION_ID  <BR>
     * COLUMNNAME    FALSE_EXPRESSION_ID <BR>
     */
    public static final String FALSE_EXPRESSION_ID = "FALSE_EXPRESSION_ID";
    /**
     * FALSE_EXPRESSION_ID is last at 4. A new column after it takes 5, and inserting one earlier
     * shifts every later index.
     */
    public static final int FALSE_EXPRESSION_ID_IDX = 4;

}
