package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_List_Functions. The input column is named
 * INPUT_LIST_EXPRESSION, without an _ID suffix, so look it up by that exact name.
 */
public final class LIST_LIST_FUNCTIONS
{
    private LIST_LIST_FUNCTIONS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_List_Functions";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table List_List_Functions
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String INPUT_LIST_EXPRESSION  = "INPUT_LIST_EXPRESSION";
    /**
     * <pre>
     *     The field represents the input List String
     * </pre>
     */
    public static final int INPUT_LIST_EXPRESSION_IDX  = 2;
    /**
    * STRING
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     * The field represents the list operators
     * </pre>
     */
    public static final int OPERATOR_IDX  = 3;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     *  The field holds the value for different element types
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 4;
}
