package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the Str_Expr_Opr_Const table. The left expression and
 * OPERATOR come before the constant, the reverse of STR_CONST_OPR_EXPR.
 */
public final class STR_EXPR_OPR_CONST{

	private STR_EXPR_OPR_CONST()
	{
	}

	public static final String TABLE = "Str_Expr_Opr_Const";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	public static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID";

	/**
	*	Queryable Index of LEFT_EXPRESSION_ID
	*/
	public static final int LEFT_EXPRESSION_ID_IDX = 2;

	public static final String OPERATOR = "OPERATOR";

	/**
	*	Queryable Index of OPERATOR
	*/
	public static final int OPERATOR_IDX = 3;

	/**
	 * STRING_CONSTANT is at position 4 here, but at position 2 in STR_CONST_OPR_EXPR.
	 */
	public static final String STRING_CONSTANT = "STRING_CONSTANT";

	/**
	*	Queryable Index of STRING_CONSTANT
	*/
	public static final int STRING_CONSTANT_IDX = 4;

	public static final String LEADING_SPACE = "LEADING_SPACE";

	/**
	*	Queryable Index of LEADING_SPACE
	*/
	public static final int LEADING_SPACE_IDX = 5;

	public static final String TRAILING_SPACE = "TRAILING_SPACE";

	/**
	*	Queryable Index of TRAILING_SPACE
	*/
	public static final int TRAILING_SPACE_IDX = 6;

}
