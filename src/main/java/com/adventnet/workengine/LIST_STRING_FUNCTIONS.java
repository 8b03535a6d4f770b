package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_String_Functions. STRING_EXPRESSION_ID at 2 comes
 * before OPERATOR at 3 and PARAMETER_ID at 4.
 */
public final class LIST_STRING_FUNCTIONS
{
    private LIST_STRING_FUNCTIONS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_String_Functions";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table List_String_Functions
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String STRING_EXPRESSION_ID  = "STRING_EXPRESSION_ID";
    /**
     * <pre>
     *   The field represents the Identifier for the String Expressions
     * </pre>
     */
    public static final int STRING_EXPRESSION_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     *   The filed represents the Operator String
     * </pre>
     */
    public static final int OPERATOR_IDX  = 3;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     * The field represents the Identifier for an Expression
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 4;
}
