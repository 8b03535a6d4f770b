/*
 * Names the DataObj_Expr_Define table and its two columns, DATAOBJ_EXPRESSION_ID at position 1 and
 * BOOLEAN_EXPRESSION_ID at position 2.
 */
package com.adventnet.workengine;

public final class DATAOBJ_EXPR_DEFINE
{

	private DATAOBJ_EXPR_DEFINE()
	{
	}
	public static final String TABLE="DataObj_Expr_Define";
	public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX = 1;
	public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";
	public static final int BOOLEAN_EXPRESSION_ID_IDX = 2;
}
