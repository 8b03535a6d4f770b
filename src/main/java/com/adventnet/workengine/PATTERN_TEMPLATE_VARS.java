package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Pattern_Template_Vars.
 */
final public class PATTERN_TEMPLATE_VARS
{
    private PATTERN_TEMPLATE_VARS()
    {
    }

    public static final String TABLE = "Pattern_Template_Vars";


    /**
     * FIELD 1 <BR>
     * NAME          PATTERN_EXPR_ID  <BR>
     * COLUMNNAME    PATTERN_EXPR_ID <BR>
     */
    public static final String PATTERN_EXPR_ID = "PATTERN_EXPR_ID";
    public static final int PATTERN_EXPR_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          TEMPLATE_ID  <BR>
     * COLUMNNAME    TEMPLATE_ID <BR>
     */
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    /**
     * The numbering matches Map_Template_Vars and Null_Template_Vars: TEMPLATE_ID at 2,
     * VARIABLE_NAME at 3.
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
