package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_Task_To_List. There are two columns, at positions 1
 * and 2.
 */
public final class LIST_TASK_TO_LIST
{
    private LIST_TASK_TO_LIST(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_Task_To_List";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table List_Task_To_List
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field is a foreign key in he table List_Task_To_List depending on the type of Task ID
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 2;
}
