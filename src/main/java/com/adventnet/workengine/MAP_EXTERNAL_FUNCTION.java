package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_External_Function.
 */
final public class MAP_EXTERNAL_FUNCTION
{
    private MAP_EXTERNAL_FUNCTION()
    {
    }

    public static final String TABLE = "Map_External_Function";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          OPERATOR  <BR>
     * COLUMNNAME    OPERATOR <BR>
     */
    public static final String OPERATOR = "OPERATOR";
    /**
     * OPERATOR is 2 here but 3 in Map_List_Functions and Num_Expr_Opr_IExpr, so always take the
     * index from this class.
     */
    public static final int OPERATOR_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 3;

}
