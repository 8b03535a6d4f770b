package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the Str_List_Functions table. LIST_EXPRESSION_ID comes
 * before OPERATOR, which pushes PARAMETER_ID to position 4.
 */
public final class STR_LIST_FUNCTIONS{

	private STR_LIST_FUNCTIONS()
	{
	}

	public static final String TABLE = "Str_List_Functions";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	public static final String LIST_EXPRESSION_ID = "LIST_EXPRESSION_ID";

	/**
	*	Queryable Index of LIST_EXPRESSION_ID
	*/
	public static final int LIST_EXPRESSION_ID_IDX = 2;

	public static final String OPERATOR = "OPERATOR";

	/**
	*	Queryable Index of OPERATOR
	*/
	public static final int OPERATOR_IDX = 3;

	public static final String PARAMETER_ID = "PARAMETER_ID";

	/**
	*	Queryable Index of PARAMETER_ID
	*/
	public static final int PARAMETER_ID_IDX = 4;

}
