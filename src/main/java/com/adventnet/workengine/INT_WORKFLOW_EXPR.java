package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Int_WorkFlow_Expr. The three columns take positions 1 to
 * 3 in declaration order.
 */
public final class INT_WORKFLOW_EXPR
{
    private INT_WORKFLOW_EXPR(){}

    /**
     * The table name spells WorkFlow with a capital F, unlike the class name, so copy this string
     * as written.
     */
    public static final String TABLE      = "Int_WorkFlow_Expr";

/**
  * STRING
  */
    public static final String INTEGRAL_EXPRESSION_ID  = "INTEGRAL_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table Int_WorkFlow_Expr
     * </pre>
     */
    public static final int INTEGRAL_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String WORKFLOW_TEMPLATE_ID  = "WORKFLOW_TEMPLATE_ID";
    /**
     * <pre>
     *   The field acts as the primary key in the table Int_WorkFlow_Expr depending on the type of the Templates
     * </pre>
     */
    public static final int WORKFLOW_TEMPLATE_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     *   The field represents the Identifier of the Parameter.
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 3;
}
