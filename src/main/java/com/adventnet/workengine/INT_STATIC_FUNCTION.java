package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Int_Static_Function. Each _IDX follows declaration order,
 * so inserting a column shifts every index after it.
 */
public final class INT_STATIC_FUNCTION
{
    private INT_STATIC_FUNCTION(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Int_Static_Function";

/**
  * STRING
  */
    public static final String INTEGRAL_EXPRESSION_ID  = "INTEGRAL_EXPRESSION_ID";
    /**
     * <pre>
     *   The field acts as the primary key and foreign key in the table Int_Static_Function
     * </pre>
     */
    public static final int INTEGRAL_EXPRESSION_ID_IDX  = 1;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     * This field holds the value MIN or MAX
     * </pre>
     */
    public static final int OPERATOR_IDX  = 2;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     *   Holds the id of an Integral Expression
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 3;
}
