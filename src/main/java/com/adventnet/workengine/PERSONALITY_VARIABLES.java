package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Personality_Variables.
 */
final public class PERSONALITY_VARIABLES
{
    private PERSONALITY_VARIABLES()
    {
    }

    public static final String TABLE = "Personality_Variables";


    /**
     * FIELD 1 <BR>
     * NAME          TEMPLATE_ID  <BR>
     * COLUMNNAME    TEMPLATE_ID <BR>
     */
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    public static final int TEMPLATE_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          VARIABLE_NAME  <BR>
     * COLUMNNAME    VARIABLE_NAME <BR>
     */
    public static final String VARIABLE_NAME = "VARIABLE_NAME";
    public static final int VARIABLE_NAME_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          PERSONALITY_NAME  <BR>
     * COLUMNNAME    PERSONALITY_NAME <BR>
     */
    public static final String PERSONALITY_NAME = "PERSONALITY_NAME";
    /**
     * PERSONALITY_NAME is 3 here but 2 in PersObj_Expr_Define, so indices are not shared across
     * tables.
     */
    public static final int PERSONALITY_NAME_IDX = 3;

}
