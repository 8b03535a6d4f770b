package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Num_MExpr_Opr_SExpr, numbered 1 to 4 in field order.
 */
final public class NUM_MEXPR_OPR_SEXPR
{
    private NUM_MEXPR_OPR_SEXPR()
    {
    }

    public static final String TABLE = "Num_MExpr_Opr_SExpr";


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
     * The layout and numbers match Num_Expr_Opr_IExpr, but the constants are separate copies, so
     * editing one class leaves the other unchanged.
     */
    public static final int RIGHT_EXPRESSION_ID_IDX = 4;

}
