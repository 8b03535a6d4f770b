package com.adventnet.workengine;

/**
 * LEFT_TIME_EXPRESSION_ID at 2 and RIGHT_TIME_EXPRESSION_ID at 4 enclose OPERATOR at 3. Swapping
 * those two indices would swap the operands for any code that reads by position.
 */
public final class INT_TIME_OPR_TIME
{
    private INT_TIME_OPR_TIME(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Int_Time_Opr_Time";

/**
  * STRING
  */
    public static final String INTEGRAL_EXPRESSION_ID  = "INTEGRAL_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table Int_Time_Opr_Time.This field is a foreign key in the table EXPRESSIONS
     * </pre>
     */
    public static final int INTEGRAL_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String LEFT_TIME_EXPRESSION_ID  = "LEFT_TIME_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table Int_Time_Opr_Time and foreign key in the table Tasks.
     * </pre>
     */
    public static final int LEFT_TIME_EXPRESSION_ID_IDX  = 2;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     * Field encloses the operator between two integers
     * </pre>
     */
    public static final int OPERATOR_IDX  = 3;
    /**
    * STRING
    */
    public static final String RIGHT_TIME_EXPRESSION_ID  = "RIGHT_TIME_EXPRESSION_ID";
    /**
     * <pre>
     * Field identifies the other TimeExpression
     * </pre>
     */
    public static final int RIGHT_TIME_EXPRESSION_ID_IDX  = 4;
}
