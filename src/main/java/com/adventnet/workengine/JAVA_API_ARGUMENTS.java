package com.adventnet.workengine;

/**
 * Column names and 1-based positions for Java_Api_Arguments. The two key columns come first at 1
 * and 2, and EXPRESSION_ID follows at 3.
 */
public final class JAVA_API_ARGUMENTS
{
    private JAVA_API_ARGUMENTS(){}

    /**
     * Use this exact mixed-case string rather than building it from the class name.
     */
    public static final String TABLE      = "Java_Api_Arguments";

/**
  * STRING
  */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table Java_Api_Arguments
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String EXTERNAL_VARIABLE_NAME  = "EXTERNAL_VARIABLE_NAME";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table Java_Api_Arguments.
     *
     *   NULL for varArgs parameters
     * </pre>
     */
    public static final int EXTERNAL_VARIABLE_NAME_IDX  = 2;
    /**
    * STRING
    */
    public static final String EXPRESSION_ID  = "EXPRESSION_ID";
    /**
     * <pre>
     *   The field identifies the OID of the Expression Identifiers
     * </pre>
     */
    public static final int EXPRESSION_ID_IDX  = 3;
}
