package com.adventnet.workengine;

/**
 * Names for the String_System_Variables table, whose four columns are numbered 1 to 4 in
 * declaration order.
 */
public final class STRING_SYSTEM_VARIABLES{

	private STRING_SYSTEM_VARIABLES()
	{
	}

	public static final String TABLE = "String_System_Variables";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	/**
	 * RELVAR_ID has the same spelling as the first column of RELVARS_CONTEXT, but here it sits at
	 * position 2.
	 */
	public static final String RELVAR_ID = "RELVAR_ID";

	/**
	*	Queryable Index of RELVAR_ID
	*/
	public static final int RELVAR_ID_IDX = 2;

	public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";

	/**
	*	Queryable Index of ATTRIBUTE_NAME
	*/
	public static final int ATTRIBUTE_NAME_IDX = 3;

	public static final String TYPE = "TYPE";

	/**
	*	Queryable Index of TYPE
	*/
	public static final int TYPE_IDX = 4;

}
