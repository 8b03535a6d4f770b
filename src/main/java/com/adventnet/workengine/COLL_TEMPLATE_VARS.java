/*
 * Names the Coll_Template_Vars table and its three columns, each string paired with its 1-based
 * position; the first column shares its name string with Coll_Expressions.
 */
package com.adventnet.workengine;

public final class COLL_TEMPLATE_VARS
{

    private COLL_TEMPLATE_VARS()
    {
    }
    public static final String TABLE="Coll_Template_Vars";
    public static final String COLL_EXPRESSION_ID = "COLL_EXPRESSION_ID";
    public static final int COLL_EXPRESSION_ID_IDX = 1;
    public static final String TEMPLATE_ID = "TEMPLATE_ID";
    public static final int TEMPLATE_ID_IDX = 2;
    public static final String VARIABLE_NAME = "VARIABLE_NAME";
    public static final int VARIABLE_NAME_IDX = 3;
}
