package com.adventnet.workengine;

/**
 * Column names and 1-based positions for List_DOAgg_Vars's seven columns. TABLE_NAME and
 * ATTRIBUTE_NAME are columns. TABLE alone names this table. PATH_ID is last at 7.
 */
public final class LIST_DOAGG_VARS
{
    private LIST_DOAGG_VARS(){}

    /**
     * The DOAgg capitals are part of the name, so copy this string as written.
     */
    public static final String TABLE      = "List_DOAgg_Vars";

/**
  * STRING
  */
    public static final String LIST_EXPRESSION_ID  = "LIST_EXPRESSION_ID";
    /**
     * <pre>
     *   The field is the primary key and foreign key in the table List_DOAgg_Vars
     * </pre>
     */
    public static final int LIST_EXPRESSION_ID_IDX  = 1;
    /**
    * BOOLEAN
    */
    public static final String ISPERSONALITY  = "ISPERSONALITY";
    /**
     * <pre>
     *
     *   The field represents the presence or absence of a Personality
     *
     * </pre>
     */
    public static final int ISPERSONALITY_IDX  = 2;
    /**
    * STRING
    */
    public static final String NAME  = "NAME";
    /**
     * <pre>
     *   The filed represents Personlity Value or Reference Personality Name
     * </pre>
     */
    public static final int NAME_IDX  = 3;
    /**
    * STRING
    */
    public static final String TABLE_NAME  = "TABLE_NAME";
    /**
     * <pre>
     *   The field holds the name of  an DO Table
     * </pre>
     */
    public static final int TABLE_NAME_IDX  = 4;
    /**
    * STRING
    */
    public static final String ATTRIBUTE_NAME  = "ATTRIBUTE_NAME";
    /**
     * <pre>
     *   The field holds the name of  the DO ColumnName which has to Iterated over
     * </pre>
     */
    public static final int ATTRIBUTE_NAME_IDX  = 5;
    /**
    * INTEGER
    */
    public static final String AGGREGATE_OPERATOR  = "AGGREGATE_OPERATOR";
    /**
     * <pre>
     *   The field represents the Aggregate Functions which is used in this expressions
     * </pre>
     */
    public static final int AGGREGATE_OPERATOR_IDX  = 6;
    /**
    * INTEGER
    */
    public static final String PATH_ID  = "PATH_ID";
    /**
     * <pre>
     *   The field represents a join sequence Identifier
     * </pre>
     */
    public static final int PATH_ID_IDX  = 7;
}
