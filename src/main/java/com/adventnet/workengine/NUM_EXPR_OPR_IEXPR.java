package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Num_Expr_Opr_IExpr. OPERATOR sits at 3, between the left
 * and right expression columns.
 */
final public class NUM_EXPR_OPR_IEXPR
{
    private NUM_EXPR_OPR_IEXPR()
    {
    }

    public static final String TABLE = "Num_Expr_Opr_IExpr";


    /**
     * FIELD 1 <BR>
     * NAME          NUMERIC_EXPRESSION_ID  <BR>
     * COLUMNNAME    NUMERIC_EXPRESSION_ID <BR>
     */
    public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
    public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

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

    /**
     * FIELD 4 <BR>
     * NAME          RIGHT_EXPRESSION_ID  <BR>
     * COLUMNNAME    RIGHT_EXPRESSION_ID <BR>
     */
    public static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";
    /**
     * The numbering matches Num_MExpr_Opr_SExpr, but the constants are separate, so changing one
     * class leaves the other untouched.
     */
    public static final int RIGHT_EXPRESSION_ID_IDX = 4;

}
