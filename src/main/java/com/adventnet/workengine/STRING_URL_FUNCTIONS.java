/*
 * Names the String_Url_Functions table and its three columns as string constants, each with an int
 * position from 1 to 3.
 */
package com.adventnet.workengine;

public final class STRING_URL_FUNCTIONS{

	private STRING_URL_FUNCTIONS()
	{
	}

	public static final String TABLE = "String_Url_Functions";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	/**
	 * URL_OPERATOR and PARAMETER_ID have the same names and positions, 2 and 3, as in
	 * PORTAL_CLIENT_FUNCTIONS; only the first column differs.
	 */
	public static final String URL_OPERATOR = "URL_OPERATOR";

	/**
	*	Queryable Index of URL_OPERATOR
	*/
	public static final int URL_OPERATOR_IDX = 2;

	public static final String PARAMETER_ID = "PARAMETER_ID";

	/**
	*	Queryable Index of PARAMETER_ID
	*/
	public static final int PARAMETER_ID_IDX = 3;

}
