package com.adventnet.workengine;

/**
 * Column names and 1-based positions for NViewObj_Expr_Define. It is shaped like
 * PersObj_Expr_Define, with a name column at 2.
 */
final public class NVIEWOBJ_EXPR_DEFINE
{
    private NVIEWOBJ_EXPR_DEFINE()
    {
    }

    public static final String TABLE = "NViewObj_Expr_Define";


    /**
     * FIELD 1 <BR>
     * NAME          DATAOBJ_EXPRESSION_ID  <BR>
     * COLUMNNAME    DATAOBJ_EXPRESSION_ID <BR>
     */
    public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";
    public static final int DATAOBJ_EXPRESSION_ID_IDX = 1;

    /**
     * FIELD 2 <BR>
     * NAME          NVIEW_NAME  <BR>
     * COLUMNNAME    NVIEW_NAME <BR>
     */
    public static final String NVIEW_NAME = "NVIEW_NAME";
    public static final int NVIEW_NAME_IDX = 2;

}
