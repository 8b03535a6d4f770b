package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the Str_Message_Const table. Its four columns match the
 * first four of STR_CONST_OPR_EXPR.
 */
public final class STR_MESSAGE_CONST{

	private STR_MESSAGE_CONST()
	{
	}

	public static final String TABLE = "Str_Message_Const";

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
	 * The space flags are at positions 3 and 4, directly after the constant.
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

}
