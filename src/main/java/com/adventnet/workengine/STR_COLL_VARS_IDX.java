/*
 * Names the Str_Coll_Vars_Idx table and its two expression-id columns, each with an int position
 * counted from 1.
 */
package com.adventnet.workengine;

public final class STR_COLL_VARS_IDX{

	private STR_COLL_VARS_IDX()
	{
	}

	public static final String TABLE = "Str_Coll_Vars_Idx";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	/**
	 * Sits at position 2, after STRING_EXPRESSION_ID.
	 */
	public static final String INDEX_EXPRESSION_ID = "INDEX_EXPRESSION_ID";

	/**
	*	Queryable Index of INDEX_EXPRESSION_ID
	*/
	public static final int INDEX_EXPRESSION_ID_IDX = 2;

}
