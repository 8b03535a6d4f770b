package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Num_Expr_To_Str.
 */
final public class NUM_EXPR_TO_STR
{
    private NUM_EXPR_TO_STR()
    {
    }

    public static final String TABLE = "Num_Expr_To_Str";


    /**
     * FIELD 1 <BR>
     * NAME          STRING_EXPRESSION_ID  <BR>
     * COLUMNNAME    STRING_EXPRESSION_ID <BR>
     */
    public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";
    /**
     * The first column is STRING_EXPRESSION_ID and there is no right expression column, so
     * OPERATOR ends the table at 3.
     */
    public static final int STRING_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          LEFT_EXPRESSION_ID  <BR>
     * COLUMNNAME    LEFT_EXPRESSION_ID <BR>
     */
    public static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID";
    public static final int LEFT_EXPRESSION_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          OPERATOR  <BR>
     * COLUMNNAME    OPERATOR <BR>
     */
    public static final String OPERATOR = "OPERATOR";
    public static final int OPERATOR_IDX = 3;

}
