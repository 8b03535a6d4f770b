package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the Portal_Client_Functions table. The positions run 1 to
 * 3 in declaration order.
 */
public final class PORTAL_CLIENT_FUNCTIONS{

	/**
	 * The constructor is private, so this class only holds constants and is never instantiated.
	 */
	private PORTAL_CLIENT_FUNCTIONS()
	{
	}

	public static final String TABLE = "Portal_Client_Functions";

	public static final String MAP_EXPRESSION_ID = "MAP_EXPRESSION_ID";

	/**
	*	Queryable Index of MAP_EXPRESSION_ID
	*/
	public static final int MAP_EXPRESSION_ID_IDX = 1;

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
