package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_DataObj_Vars's seven columns. TABLE_NAME is a column
 * name here, not this table's name. That is what TABLE gives.
 */
public final class LIST_DATAOBJ_VARS
{
    private LIST_DATAOBJ_VARS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_DataObj_Vars";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     * as the primary key
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     *   The field represents the Functions which is used in this expressions
     * </pre>
     */
    public static final int OPERATOR_IDX  = 2;
    /**
    * INTEGER
    */
    public static final String TEMPLATE_ID  = "TEMPLATE_ID";
    /**
     * <pre>
     *   The field is the identifier for a WorkFlow Template
     * </pre>
     */
    public static final int TEMPLATE_ID_IDX  = 3;
    /**
    * STRING
    */
    public static final String VARIABLE_NAME  = "VARIABLE_NAME";
    /**
     * <pre>
     *   The field is the name of the variable which has to be returned as a Element of a List
     * </pre>
     */
    public static final int VARIABLE_NAME_IDX  = 4;
    /**
    * STRING
    */
    public static final String TABLE_NAME  = "TABLE_NAME";
    /**
     * <pre>
     * The field holds the name of  a DO Table
     * </pre>
     */
    public static final int TABLE_NAME_IDX  = 5;
    /**
    * STRING
    */
    public static final String COLUMN_NAME  = "COLUMN_NAME";
    /**
     * <pre>
     *
     *   The field holds the name of  the DO ColumnName which has to Iterated over
     *
     * </pre>
     */
    public static final int COLUMN_NAME_IDX  = 6;
    /**
    * INTEGER
    */
    public static final String PATH_ID  = "PATH_ID";
    /**
     * <pre>
     *
     *   The field represents a join sequence Identifier
     *
     * </pre>
     */
    public static final int PATH_ID_IDX  = 7;
}
