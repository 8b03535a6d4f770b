package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_Template_Vars. TEMPLATE_ID is at 2 and VARIABLE_NAME
 * at 3, after the key at 1.
 */
public final class LIST_TEMPLATE_VARS
{
    private LIST_TEMPLATE_VARS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_Template_Vars";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table List_Template_Vars
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * INTEGER
    */
    public static final String TEMPLATE_ID  = "TEMPLATE_ID";
    /**
     * <pre>
     *   The field is the identifier for a WorkFlow Template
     * </pre>
     */
    public static final int TEMPLATE_ID_IDX  = 2;
    /**
    * STRING
    */
    public static final String VARIABLE_NAME  = "VARIABLE_NAME";
    /**
     * <pre>
     *   The field is the name of the variable which has to be returned as a Element of a List
     * </pre>
     */
    public static final int VARIABLE_NAME_IDX  = 3;
}
