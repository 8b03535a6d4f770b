package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Iterate_Selected_Row. NO_OF_TIMES sits at position 2,
 * after the key at 1.
 */
public final class ITERATE_SELECTED_ROW
{
    private ITERATE_SELECTED_ROW(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Iterate_Selected_Row";

/**
  * STRING
  */
    public static final String ITERATOR_TASK_TEMPLATE_ID  = "ITERATOR_TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field represents the Primary key in the table Iterate_Selected_Row
     *
     *   and foreign key for the table WORKFLOW_TASK
     * </pre>
     */
    public static final int ITERATOR_TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * INTEGER
    */
    public static final String NO_OF_TIMES  = "NO_OF_TIMES";
    /**
     * <pre>
     *   The field identifies the number to times iteration should be done
     * </pre>
     */
    public static final int NO_OF_TIMES_IDX  = 2;
}
