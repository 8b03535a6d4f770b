/*
 * Names the String_Template_Vars table and its three columns, with int positions 1 to 3 in the
 * order the constants are declared.
 */
package com.adventnet.workengine;

public final class STRING_TEMPLATE_VARS{

	private STRING_TEMPLATE_VARS()
	{
	}

	public static final String TABLE = "String_Template_Vars";

	/**
	 * Holds the same string, at position 1, as STRING_EXPRESSION_ID in the other String_ and Str_
	 * tables here.
	 */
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

}
