package com.adventnet.workengine;

/**
 * Two-column mapping table. INTEGRAL_EXPRESSION_ID is at position 1 and TASK_TEMPLATE_ID at 2, and
 * positional reads depend on that order.
 */
public final class INT_TASK_TO_INT
{
    private INT_TASK_TO_INT(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Int_Task_To_Int";

/**
  * STRING
  */
    public static final String INTEGRAL_EXPRESSION_ID  = "INTEGRAL_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table Int_Task_To_Int
     * </pre>
     */
    public static final int INTEGRAL_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field acts as the primary key in the table Int_Task_To_Int.This field identifies the GetVariableTASK or GetFunctionTASK
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 2;
}
