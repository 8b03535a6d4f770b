package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Iterat_Task_Template. The two BOOLEAN flags are at 4 and
 * 5, and TYPE is last at 6. Adding a column before TYPE would shift its index and the positional
 * reads that use it.
 */
public final class ITERAT_TASK_TEMPLATE
{
    private ITERAT_TASK_TEMPLATE(){}

    /**
     * The table name is spelled Iterat, matching the class name, so copy this string as written.
     */
    public static final String TABLE      = "Iterat_Task_Template";

/**
  * STRING
  */
    public static final String ITERATOR_TASK_TEMPLATE_ID  = "ITERATOR_TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field is the primary key in the table Iterat_Task_Template
     * </pre>
     */
    public static final int ITERATOR_TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String RELVAR_ID  = "RELVAR_ID";
    /**
     * <pre>
     *   The field is the identifier for a Relational VAR and matches from the table DOVarDef
     * </pre>
     */
    public static final int RELVAR_ID_IDX  = 2;
    /**
    * INTEGER
    */
    public static final String STATEMENT_ID  = "STATEMENT_ID";
    /**
     * <pre>
     *   The field represents the Identifier which has set of statements for the condition
     * </pre>
     */
    public static final int STATEMENT_ID_IDX  = 3;
    /**
    * BOOLEAN
    */
    public static final String ITERATE_SERIALLY  = "ITERATE_SERIALLY";
    /**
     * <pre>
     *   The field indicates whether the Statments specified for the Condition has to be executed Serially or in Multi threaded(Parallel) mode
     *
     * </pre>
     */
    public static final int ITERATE_SERIALLY_IDX  = 4;
    /**
    * BOOLEAN
    */
    public static final String ITERATE_MATCHING_ROW  = "ITERATE_MATCHING_ROW";
    /**
     * <pre>
     * The field indicates whether the Iterations has to be done on the matching rows only
     * </pre>
     */
    public static final int ITERATE_MATCHING_ROW_IDX  = 5;
    /**
    * INTEGER
    */
    public static final String TYPE  = "TYPE";
    /**
     * <pre>
     *   FIELD types :  IteratForEachMatchingRow=1,IteratForEachRow=2,IteratSelectedNoofTimes=3
     * </pre>
     */
    public static final int TYPE_IDX  = 6;
}
