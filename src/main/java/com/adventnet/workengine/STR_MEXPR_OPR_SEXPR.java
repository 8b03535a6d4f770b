package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the Str_MExpr_Opr_SExpr table, in the order left
 * expression, OPERATOR, right expression.
 */
public final class STR_MEXPR_OPR_SEXPR{

	private STR_MEXPR_OPR_SEXPR()
	{
	}

	/**
	 * The table name mixes case in "MExpr" and "SExpr", so copy it from this string rather than
	 * from the class name.
	 */
	public static final String TABLE = "Str_MExpr_Opr_SExpr";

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

	public static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";

	/**
	*	Queryable Index of RIGHT_EXPRESSION_ID
	*/
	public static final int RIGHT_EXPRESSION_ID_IDX = 4;

}
