package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_WorkFlow_Expr. It has the same layout and numbering
 * as List_WorkFlow_Expr apart from the first column.
 */
final public class MAP_WORKFLOW_EXPR
{
    private MAP_WORKFLOW_EXPR()
    {
    }

    /**
     * The table name is spelled "WorkFlow", with a capital F.
     */
    public static final String TABLE = "Map_WorkFlow_Expr";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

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
