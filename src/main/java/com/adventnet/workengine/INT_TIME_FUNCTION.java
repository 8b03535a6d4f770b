package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Int_Time_Function. Its layout matches Int_String_Function
 * name for name and index, but the two are declared separately, so changing one does not change
 * the other.
 */
public final class INT_TIME_FUNCTION
{
    private INT_TIME_FUNCTION(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Int_Time_Function";

/**
  * STRING
  */
    public static final String INTEGRAL_EXPRESSION_ID  = "INTEGRAL_EXPRESSION_ID";
    /**
     * <pre>
     *   The field acts as the primary and foreign key in the table Int_Time_Function.This is a foreign key for the table EXPRESSIONS
     * </pre>
     */
    public static final int INTEGRAL_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String INPUT_EXPRESSION_ID  = "INPUT_EXPRESSION_ID";
    /**
     * <pre>
     *   The field acts as the primary key in the table Int_Time_Function and is a foreign key in the table Tasks.
     *
     * </pre>
     */
    public static final int INPUT_EXPRESSION_ID_IDX  = 2;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     *   <pre>
     * Field holds the value of operators like YEAR(),SUM(),NOW() etc
     * </pre>
     */
    public static final int OPERATOR_IDX  = 3;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     * Field holds the value of the param Identifiers
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 4;
}
