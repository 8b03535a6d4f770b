package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_Expressions. ELEMENT_TYPE is at 2, after the key at
 * 1.
 */
public final class LIST_EXPRESSIONS
{
    private LIST_EXPRESSIONS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_Expressions";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field acts as the primary key in the table List_Expressions
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String ELEMENT_TYPE  = "ELEMENT_TYPE";
    /**
     * <pre>
     *   The field represents the element type(Static/VAR/Personality)
     * </pre>
     */
    public static final int ELEMENT_TYPE_IDX  = 2;
}
