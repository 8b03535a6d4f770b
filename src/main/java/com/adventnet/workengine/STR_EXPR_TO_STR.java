package com.adventnet.workengine;

/**
 * Names for the Str_Expr_To_Str table, whose three columns are numbered 1 to 3 in declaration
 * order.
 */
public final class STR_EXPR_TO_STR{

	private STR_EXPR_TO_STR()
	{
	}

	public static final String TABLE = "Str_Expr_To_Str";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	/**
	 * This column is EXPRESSION_ID with no type prefix, unlike the other expression id columns
	 * here.
	 */
	public static final String EXPRESSION_ID = "EXPRESSION_ID";

	/**
	*	Queryable Index of EXPRESSION_ID
	*/
	public static final int EXPRESSION_ID_IDX = 2;

	public static final String PARAMETER_ID = "PARAMETER_ID";

	/**
	*	Queryable Index of PARAMETER_ID
	*/
	public static final int PARAMETER_ID_IDX = 3;

}
