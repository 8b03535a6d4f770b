package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Open_Url_Task. The private constructor blocks
 * instantiation.
 */
final public class OPEN_URL_TASK
{
    private OPEN_URL_TASK()
    {
    }

    public static final String TABLE = "Open_Url_Task";


    /**
     * FIELD 1 <BR>
     * NAME          TASK_TEMPLATE_ID  <BR>
     * COLUMNNAME    TASK_TEMPLATE_ID <BR>
     */
    public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
    public static final int TASK_TEMPLATE_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 2;

}
