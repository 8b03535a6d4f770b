package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_MExpr_Opr_SExpr. The left id at 2 and the right id
 * at 4 enclose OPERATOR at 3.
 */
public final class LIST_MEXPR_OPR_SEXPR
{
    private LIST_MEXPR_OPR_SEXPR(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_MExpr_Opr_SExpr";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table List_MExpr_Opr_SExpr
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String LEFT_EXPRESSION_ID  = "LEFT_EXPRESSION_ID";
    /**
     * <pre>
     * (List_Expressions ListExpressionIdentifier)
     * </pre>
     */
    public static final int LEFT_EXPRESSION_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     *   The field represents the ListOperator Identifier enclosed between two list operator
     * </pre>
     */
    public static final int OPERATOR_IDX  = 3;
    /**
    * STRING
    */
    public static final String RIGHT_EXPRESSION_ID  = "RIGHT_EXPRESSION_ID";
    /**
     * <pre>
     * The field holds the value for the list operator
     * </pre>
     */
    public static final int RIGHT_EXPRESSION_ID_IDX  = 4;
}
