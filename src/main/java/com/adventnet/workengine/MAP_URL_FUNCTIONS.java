package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Map_Url_Functions.
 */
final public class MAP_URL_FUNCTIONS
{
    private MAP_URL_FUNCTIONS()
    {
    }

    public static final String TABLE = "Map_Url_Functions";


    /**
     * FIELD 1 <BR>
     * NAME          MAP_EXPRESSION_ID  <BR>
     * COLUMNNAME    MAP_EXPRESSION_ID <BR>
     */
    public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";
    public static final int MAP_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          URL_OPERATOR  <BR>
     * COLUMNNAME    URL_OPERATOR <BR>
     */
    public static final String URL_OPERATOR = "URL_OPERATOR";
    /**
     * This table names its operator column URL_OPERATOR, not OPERATOR as the other function tables
     * do.
     */
    public static final int URL_OPERATOR_IDX = 2;

    /**
     * FIELD 3 <BR>
     * NAME          PARAMETER_ID  <BR>
     * COLUMNNAME    PARAMETER_ID <BR>
     */
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final int PARAMETER_ID_IDX = 3;

}
