package com.adventnet.workengine;

/**
 * Column names and 1-based positions for NView_Criteria_Task. The private constructor blocks
 * instantiation.
 */
final public class NVIEW_CRITERIA_TASK
{
    private NVIEW_CRITERIA_TASK()
    {
    }

    public static final String TABLE = "NView_Criteria_Task";


    /**
     * FIELD 1 <BR>
     * NAME          TASK_TEMPLATE_ID  <BR>
     * COLUMNNAME    TASK_TEMPLATE_ID <BR>
     */
    public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
    public static final int TASK_TEMPLATE_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          BOOLEAN_EXPRESSION_ID  <BR>
     * COLUMNNAME    BOOLEAN_EXPRESSION_ID <BR>
     */
    public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";
    public static final int BOOLEAN_EXPRESSION_ID_IDX = 2;

}
