package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_DOExpr_Agg_Vars. PATH_ID is at 5 here but at 7 in
 * List_DOAgg_Vars, so the index constants are not interchangeable across tables.
 */
public final class LIST_DOEXPR_AGG_VARS
{
    private LIST_DOEXPR_AGG_VARS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_DOExpr_Agg_Vars";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table List_DOExpr_Agg_Vars
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String DATAOBJ_EXPRESSION_ID  = "DATAOBJ_EXPRESSION_ID";
    /**
     * <pre>
     * The field is the identifier for data object expression
     * </pre>
     */
    public static final int DATAOBJ_EXPRESSION_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String ATTRIBUTE_NAME  = "ATTRIBUTE_NAME";
    /**
     * <pre>
     *   The field represents the column name
     * </pre>
     */
    public static final int ATTRIBUTE_NAME_IDX  = 3;
    /**
    * INTEGER
    */
    public static final String AGGREGATE_OPERATOR  = "AGGREGATE_OPERATOR";
    /**
     * <pre>
     *   The field represents the Aggregate Functions which is used in this expressions
     * </pre>
     */
    public static final int AGGREGATE_OPERATOR_IDX  = 4;
    /**
    * STRING
    */
    public static final String PATH_ID  = "PATH_ID";
    /**
     * <pre>
     *   The field represents a join sequence Identifier
     * </pre>
     */
    public static final int PATH_ID_IDX  = 5;
}
