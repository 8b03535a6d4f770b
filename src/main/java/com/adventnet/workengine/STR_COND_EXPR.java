/*
 * Names the Str_Cond_Expr table and its four expression-id columns as string constants, each with
 * an int position from 1 to 4 in declaration order.
 */
package com.adventnet.workengine;

public final class STR_COND_EXPR{

	private STR_COND_EXPR()
	{
	}

	public static final String TABLE = "Str_Cond_Expr";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	/**
	 * The _IDX values are written by hand, so inserting a column here would mean renumbering every
	 * later _IDX constant.
	 */
	public static final String CONDITIONAL_EXPRESSION_ID = "CONDITIONAL_EXPRESSION_ID";

	/**
	*	Queryable Index of CONDITIONAL_EXPRESSION_ID
	*/
	public static final int CONDITIONAL_EXPRESSION_ID_IDX = 2;

	/**
	 * TRUE_EXPRESSION_ID and FALSE_EXPRESSION_ID take positions 3 and 4.
	 */
	public static final String TRUE_EXPRESSION_ID = "TRUE_EXPRESSION_ID";

	/**
	*	Queryable Index of TRUE_EXPRESSION_ID
	*/
	public static final int TRUE_EXPRESSION_ID_IDX = 3;

	public static final String FALSE_EXPRESSION_ID = "FALSE_EXPRESSION_ID";

	/**
	*	Queryable Index of FALSE_EXPRESSION_ID
	*/
	public static final int FALSE_EXPRESSION_ID_IDX = 4;

}
