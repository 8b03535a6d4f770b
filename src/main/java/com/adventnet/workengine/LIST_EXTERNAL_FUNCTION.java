package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_External_Function. OPERATOR is at 2 and PARAMETER_ID
 * at 3, after the key at 1.
 */
public final class LIST_EXTERNAL_FUNCTION
{
    private LIST_EXTERNAL_FUNCTION(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_External_Function";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *
     *   The field is the primary key and foreign key for the  table List_External_Function
     *
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     *
     *   The filed represents the External Function Identifiers which returns the List of String.
     *
     * </pre>
     */
    public static final int OPERATOR_IDX  = 2;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     *
     *   The field represents the Identifier of the Parameters
     *
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 3;
}
