package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Int_String_Function. OPERATOR sits at 3 here but at 2 in
 * Int_Static_Function, so an index is only valid for its own table.
 */
public final class INT_STRING_FUNCTION
{
    /**
     * Only constants live here, so the constructor is private and no instance is ever made.
     */
    private INT_STRING_FUNCTION(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Int_String_Function";

/**
  * STRING
  */
    public static final String INTEGRAL_EXPRESSION_ID  = "INTEGRAL_EXPRESSION_ID";
    /**
     * <pre>
     *   The field acts as the primary key and foreign key in the table Int_String_Function
     * </pre>
     */
    public static final int INTEGRAL_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String INPUT_EXPRESSION_ID  = "INPUT_EXPRESSION_ID";
    /**
     * <pre>
     *   The field acts as primary key in the table Int_String_Function
     * </pre>
     */
    public static final int INPUT_EXPRESSION_ID_IDX  = 2;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     * Field gives the operator
     * </pre>
     */
    public static final int OPERATOR_IDX  = 3;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     * Holds the id of an Integral Expression
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 4;
}
