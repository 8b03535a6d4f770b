package com.adventnet.workengine;

/**
 * Table and column names for List_Variables; each _IDX gives the column's 1-based position.
 */
final public class LIST_VARIABLES
{
    /**
     * Private, so this holder of constants is never instantiated.
     */
    private LIST_VARIABLES()
    {
    }

    public static final String TABLE = "List_Variables";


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
     * NAME          ELEMENT_TYPE  <BR>
     * COLUMNNAME    ELEMENT_TYPE <BR>
     */
    public static final String ELEMENT_TYPE = "ELEMENT_TYPE";
    public static final int ELEMENT_TYPE_IDX = 3;

}
