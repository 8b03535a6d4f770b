package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Null_Template_Vars.
 */
final public class NULL_TEMPLATE_VARS
{
    private NULL_TEMPLATE_VARS()
    {
    }

    public static final String TABLE = "Null_Template_Vars";


    /**
     * FIELD 1 <BR>
     * NAME          NULL_EXPRESSION_ID  <BR>
     * COLUMNNAME    NULL_EXPRESSION_ID <BR>
     */
    public static final String NULL_EXPRESSION_ID = "NULL_EXPRESSION_ID";
    public static final int NULL_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          TEMPLATE_ID  <BR>
     * COLUMNNAME    TEMPLATE_ID <BR>
     */
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    /**
     * It has the same three-column layout as Map_Template_Vars: expression ID at 1, TEMPLATE_ID at
     * 2, VARIABLE_NAME at 3.
     */
    public static final int TEMPLATE_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          VARIABLE_NAME  <BR>
     * COLUMNNAME    VARIABLE_NAME <BR>
     */
    public static final String VARIABLE_NAME = "VARIABLE_NAME";
    public static final int VARIABLE_NAME_IDX = 3;

}
