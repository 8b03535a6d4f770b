package com.adventnet.workengine;

/**
 * Null_Expressions has one column, NULL_EXPRESSION_ID, at position 1.
 */
final public class NULL_EXPRESSIONS
{
    private NULL_EXPRESSIONS()
    {
    }

    public static final String TABLE = "Null_Expressions";


    /**
     * FIELD 1 <BR>
     * NAME          NULL_EXPRESSION_ID  <BR>
     * COLUMNNAME    NULL_EXPRESSION_ID <BR>
     */
    public static final String NULL_EXPRESSION_ID = "NULL_EXPRESSION_ID";
    public static final int NULL_EXPRESSION_ID_IDX = 1;

}
