package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_Constructors. OPERATOR is at 2 and PARAMETER_ID at
 * 3, after the key at 1.
 */
public final class LIST_CONSTRUCTORS
{
    private LIST_CONSTRUCTORS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "List_Constructors";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table List_Constructors
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * INTEGER
    */
    public static final String OPERATOR  = "OPERATOR";
    /**
     * <pre>
     *   The filed represents the various type of the Operators which returns the List of String.
     * </pre>
     */
    public static final int OPERATOR_IDX  = 2;
    /**
    * STRING
    */
    public static final String PARAMETER_ID  = "PARAMETER_ID";
    /**
     * <pre>
     * The filed represents the dynamic parameter of different type
     * </pre>
     */
    public static final int PARAMETER_ID_IDX  = 3;
}
