package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_DOAgg_Crit. There are two columns, at positions 1
 * and 2.
 */
public final class LIST_DOAGG_CRIT
{
    private LIST_DOAGG_CRIT(){}

    /**
     * The DOAgg capitals are part of the name, so copy this string as written.
     */
    public static final String TABLE      = "List_DOAgg_Crit";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key in the table List_DOAgg_Crit
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * STRING
    */
    public static final String CRITERIA_EXPRESSION_ID  = "CRITERIA_EXPRESSION_ID";
    /**
     * <pre>
     *   The field represents the Identifier for a Criteria Expression
     * </pre>
     */
    public static final int CRITERIA_EXPRESSION_ID_IDX  = 2;
}
