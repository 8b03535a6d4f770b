package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the six columns of the Str_Const_Opr_Expr table. The
 * constant comes before OPERATOR and the right expression.
 */
public final class STR_CONST_OPR_EXPR{

	private STR_CONST_OPR_EXPR()
	{
	}

	public static final String TABLE = "Str_Const_Opr_Expr";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	public static final String STRING_CONSTANT = "STRING_CONSTANT";

	/**
	*	Queryable Index of STRING_CONSTANT
	*/
	public static final int STRING_CONSTANT_IDX = 2;

	/**
	 * LEADING_SPACE and TRAILING_SPACE sit at positions 3 and 4 here, but at 5 and 6 in
	 * STR_EXPR_OPR_CONST.
	 */
	public static final String LEADING_SPACE = "LEADING_SPACE";

	/**
	*	Queryable Index of LEADING_SPACE
	*/
	public static final int LEADING_SPACE_IDX = 3;

	public static final String TRAILING_SPACE = "TRAILING_SPACE";

	/**
	*	Queryable Index of TRAILING_SPACE
	*/
	public static final int TRAILING_SPACE_IDX = 4;

	public static final String OPERATOR = "OPERATOR";

	/**
	*	Queryable Index of OPERATOR
	*/
	public static final int OPERATOR_IDX = 5;

	public static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";

	/**
	*	Queryable Index of RIGHT_EXPRESSION_ID
	*/
	public static final int RIGHT_EXPRESSION_ID_IDX = 6;

}
