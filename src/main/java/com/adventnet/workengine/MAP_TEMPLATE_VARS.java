package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_Template_Vars.
 */
final public class MAP_TEMPLATE_VARS
{
    private MAP_TEMPLATE_VARS()
    {
    }

    public static final String TABLE = "Map_Template_Vars";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          TEMPLATE_ID  <BR>
     * COLUMNNAME    TEMPLATE_ID <BR>
     */
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    /**
     * TEMPLATE_ID and VARIABLE_NAME are 2 and 3 here, but 1 and 2 in List_Variables.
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
