package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Parameter_List_Values.
 */
final public class PARAMETER_LIST_VALUES
{
    private PARAMETER_LIST_VALUES()
    {
    }

    public static final String TABLE = "Parameter_List_Values";


    /**
     * FIELD 1 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          SEQUENCE_ID  <BR>
     * COLUMNNAME    SEQUENCE_ID <BR>
     */
    public static final String SEQUENCE_ID = "SEQUENCE_ID";
    /**
     * SEQUENCE_ID takes position 2, where Parameter_List_Hash has ARG_KEY. EXPRESSION_ID is 3 in
     * both.
     */
    public static final int SEQUENCE_ID_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          EXPRESSION_ID  <BR>
     * COLUMNNAME    EXPRESSION_ID <BR>
     */
    public static final String EXPRESSION_ID = "EXPRESSION_ID";
    public static final int EXPRESSION_ID_IDX = 3;

}
