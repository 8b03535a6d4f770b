package com.adventnet.workengine;

/**
 * Names for the Str_Function table: STRING_EXPRESSION_ID, FUNCTION_CONSTANT and PARAMETER_ID at
 * positions 1 to 3.
 */
public final class STR_FUNCTION{

	private STR_FUNCTION()
	{
	}

	public static final String TABLE = "Str_Function";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	public static final String FUNCTION_CONSTANT = "FUNCTION_CONSTANT";

	/**
	*	Queryable Index of FUNCTION_CONSTANT
	*/
	public static final int FUNCTION_CONSTANT_IDX = 2;

	public static final String PARAMETER_ID = "PARAMETER_ID";

	/**
	*	Queryable Index of PARAMETER_ID
	*/
	public static final int PARAMETER_ID_IDX = 3;

}
