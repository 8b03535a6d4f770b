package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_FormFields_Functions. The operator column is named
 * FORMDATA_OPERATOR, not OPERATOR.
 */
public final class LIST_FORMFIELDS_FUNCTIONS
{
    private LIST_FORMFIELDS_FUNCTIONS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_FormFields_Functions";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table List_FormFields_Functions
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String FORMDATA_OPERATOR  = "FORMDATA_OPERATOR";
    /**
     * <pre>
     * The field represents the various formfields operators
     * </pre>
     */
    public static final int FORMDATA_OPERATOR_IDX  = 2;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     * Field represente the Parameter elements
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 3;
}
