package com.adventnet.workengine;

/**
 * Column names and 1-based positions for IterRow_Coll_Crit. TASK_TEMPLATE_ID is at 1 and
 * BOOLEAN_EXPRESSION_ID at 2.
 */
public final class ITERROW_COLL_CRIT
{
    private ITERROW_COLL_CRIT(){}

    /**
     * Note the capital R in IterRow; copy this string as written.
     */
    public static final String TABLE      = "IterRow_Coll_Crit";

/**
  * STRING
  */
    public static final String TASK_TEMPLATE_ID  = "TASK_TEMPLATE_ID";
    /**
     * <pre>
     *   The field is foreign key in the table IterRow_Coll_Crit.
     * </pre>
     */
    public static final int TASK_TEMPLATE_ID_IDX  = 1;
    /**
    * INTEGER
    */
    public static final String BOOLEAN_EXPRESSION_ID  = "BOOLEAN_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table IterRow_Coll_Crit
     * </pre>
     */
    public static final int BOOLEAN_EXPRESSION_ID_IDX  = 2;
}
