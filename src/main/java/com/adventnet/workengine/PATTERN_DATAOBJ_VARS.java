package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Pattern_DataObj_Vars, seven columns numbered 1 to 7 in
 * field order.
 */
final public class PATTERN_DATAOBJ_VARS
{
    private PATTERN_DATAOBJ_VARS()
    {
    }

    public static final String TABLE = "Pattern_DataObj_Vars";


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
     * TABLE_NAME is a column, distinct from the TABLE constant that holds "Pattern_DataObj_Vars".
     */
    public static final int TABLE_NAME_IDX = 4;

    /**
     * FIELD 5 <BR>
     * NAME          TABLE_ARRAY_INDEX  <BR>
     * COLUMNNAME    TABLE_ARRAY_INDEX <BR>
     */
    public static final String TABLE_ARRAY_INDEX = "TABLE_ARRAY_INDEX";
    /**
     * TABLE_ARRAY_INDEX_IDX is the column's position, 5, not a value stored in that column.
     */
    public static final int TABLE_ARRAY_INDEX_IDX = 5;

    /**
     * FIELD 6 <BR>
     * NAME          COLUMN_NAME  <BR>
     * COLUMNNAME    COLUMN_NAME <BR>
     */
    public static final String COLUMN_NAME = "COLUMN_NAME";
    public static final int COLUMN_NAME_IDX = 6;

    /**
     * FIELD 7 <BR>
     * NAME          PATH_ID  <BR>
     * COLUMNNAME    PATH_ID <BR>
     */
    public static final String PATH_ID = "PATH_ID";
    /**
     * PATH_ID is 7 here but 5 in NView_DataObj_Vars.
     */
    public static final int PATH_ID_IDX = 7;

}
