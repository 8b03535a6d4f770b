package com.adventnet.workengine;

/**
 * Column names and 1-based positions for NView_DataObj_Vars, five columns numbered 1 to 5.
 */
final public class NVIEW_DATAOBJ_VARS
{
    private NVIEW_DATAOBJ_VARS()
    {
    }

    public static final String TABLE = "NView_DataObj_Vars";


    /**
     * FIELD 1 <BR>
     * NAME          DATAOBJ_EXPRESSION_ID  <BR>
     * COLUMNNAME    DATAOBJ_EXPRESSION_ID <BR>
     */
    public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";
    public static final int DATAOBJ_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          TEMPLATE_ID  <BR>
     * COLUMNNAME    TEMPLATE_ID <BR>
     */
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    public static final int TEMPLATE_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          VARIABLE_NAME  <BR>
     * COLUMNNAME    VARIABLE_NAME <BR>
     */
    public static final String VARIABLE_NAME = "VARIABLE_NAME";
    public static final int VARIABLE_NAME_IDX = 3;

    /**
     * FIELD 4 <BR>
     * NAME          TABLE_NAME  <BR>
     * COLUMNNAME    TABLE_NAME <BR>
     */
    public static final String TABLE_NAME = "TABLE_NAME";
    /**
     * TABLE_NAME is a column name and differs from the TABLE constant, which holds this class's
     * own table name.
     */
    public static final int TABLE_NAME_IDX = 4;

    /**
     * FIELD 5 <BR>
     * NAME          PATH_ID  <BR>
     * COLUMNNAME    PATH_ID <BR>
     */
    public static final String PATH_ID = "PATH_ID";
    /**
     * PATH_ID is 5 here but 7 in Pattern_DataObj_Vars.
     */
    public static final int PATH_ID_IDX = 5;

}
