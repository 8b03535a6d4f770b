/*
 * Names the Str_FieldValue_Functions table and its three columns, each with an int position from 1
 * to 3 in declaration order.
 */
package com.adventnet.workengine;

public final class STR_FIELDVALUE_FUNCTIONS{

	private STR_FIELDVALUE_FUNCTIONS()
	{
	}

	public static final String TABLE = "Str_FieldValue_Functions";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	/**
	 * FORMDATA_OPERATOR sits at position 2, the slot that OPERATOR or URL_OPERATOR fills in the
	 * other function tables.
	 */
	public static final String FORMDATA_OPERATOR = "FORMDATA_OPERATOR";

	/**
	*	Queryable Index of FORMDATA_OPERATOR
	*/
	public static final int FORMDATA_OPERATOR_IDX = 2;

	public static final String PARAMETER_ID = "PARAMETER_ID";

	/**
	*	Queryable Index of PARAMETER_ID
	*/
	public static final int PARAMETER_ID_IDX = 3;

}
