package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Num_Num_Function, four columns numbered 1 to 4.
 */
final public class NUM_NUM_FUNCTION
{
    private NUM_NUM_FUNCTION()
    {
    }

    public static final String TABLE = "Num_Num_Function";


    /**
     * FIELD 1 <BR>
     * NAME          NUMERIC_EXPRESSION_ID  <BR>
     * COLUMNNAME    NUMERIC_EXPRESSION_ID <BR>
     */
    public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
    public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          INPUT_EXPRESSION_ID  <BR>
     * COLUMNNAME    INPUT_EXPRESSION_ID <BR>
     */
    public static final String INPUT_EXPRESSION_ID = "INPUT_EXPRESSION_ID";
    /**
     * Here the second column is INPUT_EXPRESSION_ID and the last is PARAMETER_ID, unlike the
     * left/right expression tables.
     */
    public static final int INPUT_EXPRESSION_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          OPERATOR  <BR>
     * COLUMNNAME    OPERATOR <BR>
     */
    public static final String OPERATOR = "OPERATOR";
    public static final int OPERATOR_IDX = 3;

    /**
     * FIELD 4 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 4;

}
