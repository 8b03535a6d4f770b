/*
 * Names the DataObj_Expr_Var table and its three columns, DATAOBJ_EXPRESSION_ID at 1, then
 * TEMPLATE_ID and VARIABLE_NAME at 2 and 3.
 */
package com.adventnet.workengine;

public final class DATAOBJ_EXPR_VAR
{

	private DATAOBJ_EXPR_VAR()
	{
	}
	public static final String TABLE="DataObj_Expr_Var";
	public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX = 1;
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX = 2;
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 3;
}
