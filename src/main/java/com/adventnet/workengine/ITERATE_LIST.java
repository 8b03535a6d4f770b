package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Iterate_List's six columns. OUT_TEMPLATE_ID and
 * OUT_VARIABLE_NAME are adjacent at 4 and 5, and STATEMENT_ID is last at 6. Renumbering any of
 * them moves every positional read after it.
 */
public final class ITERATE_LIST
{
    private ITERATE_LIST(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Iterate_List";

/**
  * STRING
  */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field represents the Primary key in the table Iterate_List and
     *
     *   Foreign key in WorkFlow_Task table
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the foreign key in the table Iterate_List
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 2;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     * The filed represents the different Operators
     * </pre>
     */
    public static final int OPERATOR_IDX  = 3;
    /**
    * STRING
    */
    public static final String OUT_TEMPLATE_ID  = "OUT_TEMPLATE_ID";
    /**
     * <pre>
     * The field is the identifier of a WorkflowTemplate
     * </pre>
     */
    public static final int OUT_TEMPLATE_ID_IDX  = 4;
    /**
    * STRING
    */
    public static final String OUT_VARIABLE_NAME  = "OUT_VARIABLE_NAME";
    /**
     * <pre>
     * The filed represents the output variable on which the operator has to be applied
     * </pre>
     */
    public static final int OUT_VARIABLE_NAME_IDX  = 5;
    /**
    * INTEGER
    */
    public static final String STATEMENT_ID  = "STATEMENT_ID";
    /**
     * <pre>
     *     The field represents the statements
     * </pre>
     */
    public static final int STATEMENT_ID_IDX  = 6;
}
