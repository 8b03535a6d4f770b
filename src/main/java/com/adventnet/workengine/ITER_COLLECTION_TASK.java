package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Iter_Collection_Task. TEMPLATE_ID and VARIABLE_NAME sit
 * together at 2 and 3, ahead of STATEMENT_ID at 4.
 */
public final class ITER_COLLECTION_TASK
{
    private ITER_COLLECTION_TASK(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Iter_Collection_Task";

/**
  * STRING
  */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field is a foreign key fro the table WorkFlow_Task
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * INTEGER
    */
    public static final String TEMPLATE_ID  = "TEMPLATE_ID";
    /**
     * <pre>
     *   The field is identifier for a Workflow Template
     * </pre>
     */
    public static final int TEMPLATE_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String VARIABLE_NAME  = "VARIABLE_NAME";
    /**
     * <pre>
     *   The field holds the name of the member Variable
     * </pre>
     */
    public static final int VARIABLE_NAME_IDX  = 3;
    /**
    * INTEGER
    */
    public static final String STATEMENT_ID  = "STATEMENT_ID";
    /**
     * <pre>
     *   The field is the identifier for the Set of Statements which has to be Executed
     * </pre>
     */
    public static final int STATEMENT_ID_IDX  = 4;
}
