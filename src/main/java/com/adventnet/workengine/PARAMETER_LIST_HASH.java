package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Parameter_List_Hash.
 */
final public class PARAMETER_LIST_HASH
{
    private PARAMETER_LIST_HASH()
    {
    }

    public static final String TABLE = "Parameter_List_Hash";


    /**
     * FIELD 1 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          ARG_KEY  <BR>
     * COLUMNNAME    ARG_KEY <BR>
     */
    public static final String ARG_KEY = "ARG_KEY";
    /**
     * ARG_KEY is at 2, as in Map_Cons_Key_Values, but PARAMETER_ID here is 1, not 3.
     */
    public static final int ARG_KEY_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          EXPRESSION_ID  <BR>
     * COLUMNNAME    EXPRESSION_ID <BR>
     */
    public static final String EXPRESSION_ID = "EXPRESSION_ID";
    public static final int EXPRESSION_ID_IDX = 3;

}
