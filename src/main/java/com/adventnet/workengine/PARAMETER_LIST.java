package com.adventnet.workengine;

/**
 * Parameter_List has one column, PARAMETER_ID, at position 1.
 */
final public class PARAMETER_LIST
{
    private PARAMETER_LIST()
    {
    }

    public static final String TABLE = "Parameter_List";


    /**
     * FIELD 1 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 1;

}
