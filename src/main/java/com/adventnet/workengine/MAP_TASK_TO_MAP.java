package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_Task_To_Map. The private constructor blocks
 * instantiation.
 */
final public class MAP_TASK_TO_MAP
{
    private MAP_TASK_TO_MAP()
    {
    }

    public static final String TABLE = "Map_Task_To_Map";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          TASK_TEMPLATE_ID  <BR>
     * COLUMNNAME    TASK_TEMPLATE_ID <BR>
     */
    public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
    public static final int TASK_TEMPLATE_ID_IDX = 2;

}
