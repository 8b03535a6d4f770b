package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_Cond_Expr. The condition, true and false expression
 * ids sit at 2, 3 and 4 in that order, and positional reads rely on it.
 */
public final class LIST_COND_EXPR
{
    private LIST_COND_EXPR(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_Cond_Expr";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign table in the table List_Cond_Expr
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String CONDITIONAL_EXPRESSION_ID  = "CONDITIONAL_EXPRESSION_ID";
    /**
     * <pre>
     * The field contains identifier for the expression which acquires boolean value
     * </pre>
     */
    public static final int CONDITIONAL_EXPRESSION_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String TRUE_EXPRESSION_ID  = "TRUE_EXPRESSION_ID";
    /**
     * <pre>
     * The field holds the value which has be obtained during Conditional Expr is True
     * </pre>
     */
    public static final int TRUE_EXPRESSION_ID_IDX  = 3;
    /**
    * STRING
    */
    public static final String FALSE_EXPRESSION_ID  = "FALSE_EXPRESSION_ID";
    /**
     * <pre>
     * The field holds the value which has be obtained during Conditional Expr is False
     * </pre>
     */
    public static final int FALSE_EXPRESSION_ID_IDX  = 4;
}
