package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_DO_Vars. OPERATOR comes last at 6, after PATH_ID at
 * 5. TABLE_NAME is a column name, distinct from the TABLE constant.
 */
public final class LIST_DO_VARS
{
    private LIST_DO_VARS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_DO_Vars";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table List_DO_Vars
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String DATAOBJ_EXPRESSION_ID  = "DATAOBJ_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the identifier for the DO Expression
     * </pre>
     */
    public static final int DATAOBJ_EXPRESSION_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String TABLE_NAME  = "TABLE_NAME";
    /**
     * <pre>
     *   The field holds the name of  a DO Table
     * </pre>
     */
    public static final int TABLE_NAME_IDX  = 3;
    /**
    * STRING
    */
    public static final String COLUMN_NAME  = "COLUMN_NAME";
    /**
     * <pre>
     *
     *   The field is the name of the variable which has to be returned as a Element of a List
     *
     * </pre>
     */
    public static final int COLUMN_NAME_IDX  = 4;
    /**
    * INTEGER
    */
    public static final String PATH_ID  = "PATH_ID";
    /**
     * <pre>
     *   The field represents a join sequence Identifier
     * </pre>
     */
    public static final int PATH_ID_IDX  = 5;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     *   The field represents the Functions which is used in this expressions
     * </pre>
     */
    public static final int OPERATOR_IDX  = 6;
}
