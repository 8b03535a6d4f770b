package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Iter_DataObject_Task. It carries the same
 * OUT_TEMPLATE_ID, OUT_VARIABLE_NAME and STATEMENT_ID names as Iterate_List, but at 3, 4 and 5
 * rather than 4, 5 and 6.
 */
public final class ITER_DATAOBJECT_TASK
{
    private ITER_DATAOBJECT_TASK(){}

    /**
     * DataObject is mixed case, unlike the class name, so copy this string as written.
     */
    public static final String TABLE      = "Iter_DataObject_Task";

/**
  * STRING
  */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field is the primary and foreign key in the table Iter_DataObject_Task
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String DATAOBJ_EXPRESSION_ID  = "DATAOBJ_EXPRESSION_ID";
    /**
     * <pre>
     *   The field a unique identification for a Data Object Expression
     * </pre>
     */
    public static final int DATAOBJ_EXPRESSION_ID_IDX  = 2;
    /**
    * INTEGER
    */
    public static final String OUT_TEMPLATE_ID  = "OUT_TEMPLATE_ID";
    /**
     * <pre>
     *   The field identifies the Workflow Template Identifier to which the output variable belong
     * </pre>
     */
    public static final int OUT_TEMPLATE_ID_IDX  = 3;
    /**
    * STRING
    */
    public static final String OUT_VARIABLE_NAME  = "OUT_VARIABLE_NAME";
    /**
     * <pre>
     *   The field holds the DataObject that has to be iterated over.
     *
     *
     * </pre>
     */
    public static final int OUT_VARIABLE_NAME_IDX  = 4;
    /**
    * INTEGER
    */
    public static final String STATEMENT_ID  = "STATEMENT_ID";
    /**
     * <pre>
     *   The field represents the Identifier row for the Set of Statements to be executed for min condition
     * </pre>
     */
    public static final int STATEMENT_ID_IDX  = 5;
}
