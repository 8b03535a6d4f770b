package com.adventnet.workengine;

/**
 * Names for the String_Static_Function table: STRING_EXPRESSION_ID, OPERATOR and PARAMETER_ID at
 * positions 1 to 3.
 */
public final class STRING_STATIC_FUNCTION{

	private STRING_STATIC_FUNCTION()
	{
	}

	public static final String TABLE = "String_Static_Function";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	public static final String OPERATOR = "OPERATOR";

	/**
	*	Queryable Index of OPERATOR
	*/
	public static final int OPERATOR_IDX = 2;

	public static final String PARAMETER_ID = "PARAMETER_ID";

	/**
	*	Queryable Index of PARAMETER_ID
	*/
	public static final int PARAMETER_ID_IDX = 3;

}
