package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the String_Coll_Vars table. STRING_EXPRESSION_ID is at
 * position 1, as in the other string tables here.
 */
public final class STRING_COLL_VARS{

	private STRING_COLL_VARS()
	{
	}

	public static final String TABLE = "String_Coll_Vars";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	public static final String TEMPLATE_ID = "TEMPLATE_ID";

	/**
	*	Queryable Index of TEMPLATE_ID
	*/
	public static final int TEMPLATE_ID_IDX = 2;

	public static final String VARIABLE_NAME = "VARIABLE_NAME";

	/**
	*	Queryable Index of VARIABLE_NAME
	*/
	public static final int VARIABLE_NAME_IDX = 3;

	/**
	 * ATTRIBUTE_NAME is the last column, at position 4.
	 */
	public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";

	/**
	*	Queryable Index of ATTRIBUTE_NAME
	*/
	public static final int ATTRIBUTE_NAME_IDX = 4;

}
