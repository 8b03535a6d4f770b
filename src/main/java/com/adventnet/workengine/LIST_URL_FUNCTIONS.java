package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_Url_Functions. The operator column is named
 * URL_OPERATOR, not OPERATOR.
 */
public final class LIST_URL_FUNCTIONS
{
    private LIST_URL_FUNCTIONS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_Url_Functions";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table List_Url_Functions
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String URL_OPERATOR  = "URL_OPERATOR";
    /**
     * <pre>
     *   The field represents the URL Opeartor
     * </pre>
     */
    public static final int URL_OPERATOR_IDX  = 2;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     * The field represents the Parameter index
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 3;
}
