package com.adventnet.workengine;

/**
 * Column names and 1-based positions for NView_Variables.
 */
final public class NVIEW_VARIABLES
{
    private NVIEW_VARIABLES()
    {
    }

    public static final String TABLE = "NView_Variables";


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
     * NAME          VIEW_NAME  <BR>
     * COLUMNNAME    VIEW_NAME <BR>
     */
    public static final String VIEW_NAME = "VIEW_NAME";
    public static final int VIEW_NAME_IDX = 3;

    /**
     * FIELD 4 <BR>
     * NAME          IS_NEW  <BR>
     * COLUMNNAME    IS_NEW <BR>
     */
    public static final String IS_NEW = "IS_NEW";
    /**
     * IS_NEW is the last column at 4. Inserting a column before it shifts this and every later
     * index.
     */
    public static final int IS_NEW_IDX = 4;

}
