package com.adventnet.workengine;

/**
 * Column names and 1-based positions for PersObj_Expr_Define. It is shaped like
 * NViewObj_Expr_Define, with a name column at 2.
 */
final public class PERSOBJ_EXPR_DEFINE
{
    private PERSOBJ_EXPR_DEFINE()
    {
    }

    public static final String TABLE = "PersObj_Expr_Define";


    /**
     * FIELD 1 <BR>
     * NAME          DATAOBJ_EXPRESSION_ID  <BR>
     * COLUMNNAME    DATAOBJ_EXPRESSION_ID <BR>
     */
    public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";
    public static final int DATAOBJ_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          PERSONALITY_NAME  <BR>
     * COLUMNNAME    PERSONALITY_NAME <BR>
     */
    public static final String PERSONALITY_NAME = "PERSONALITY_NAME";
    public static final int PERSONALITY_NAME_IDX = 2;

}
