package com.adventnet.workengine;

/**
 * Table and column names for List_WorkFlow_Expr, each paired with its 1-based position in field
 * order.
 */
final public class LIST_WORKFLOW_EXPR
{
    /**
     * Private, so no instance can be created outside this class.
     */
    private LIST_WORKFLOW_EXPR()
    {
    }

    public static final String TABLE = "List_WorkFlow_Expr";


    /**
     * FIELD 1 <BR>
     * NAME          LIST_EXPRESSION_ID  <BR>
     * COLUMNNAME    LIST_EXPRESSION_ID <BR>
     */
    public static final String LIST_EXPRESSION_ID = "LIST_EXPRESSION_ID";
    public static final int LIST_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          WORKFLOW_TEMPLATE_ID  <BR>
     * COLUMNNAME    WORKFLOW_TEMPLATE_ID <BR>
     */
    public static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID";
    public static final int WORKFLOW_TEMPLATE_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 3;

}
