package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the five columns of the Str_DO_Vars table.
 */
public final class STR_DO_VARS{

	private STR_DO_VARS()
	{
	}

	/**
	 * The table name spells "DO" in capitals inside mixed case, so copy it from this string.
	 */
	public static final String TABLE = "Str_DO_Vars";

	public static final String STRING_EXPRESSION_ID = "STRING_EXPRESSION_ID";

	/**
	*	Queryable Index of STRING_EXPRESSION_ID
	*/
	public static final int STRING_EXPRESSION_ID_IDX = 1;

	public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";

	/**
	*	Queryable Index of DATAOBJ_EXPRESSION_ID
	*/
	public static final int DATAOBJ_EXPRESSION_ID_IDX = 2;

	public static final String TABLE_NAME = "TABLE_NAME";

	/**
	*	Queryable Index of TABLE_NAME
	*/
	public static final int TABLE_NAME_IDX = 3;

	public static final String COLUMN_NAME = "COLUMN_NAME";

	/**
	*	Queryable Index of COLUMN_NAME
	*/
	public static final int COLUMN_NAME_IDX = 4;

	public static final String PATH_ID = "PATH_ID";

	/**
	*	Queryable Index of PATH_ID
	*/
	public static final int PATH_ID_IDX = 5;

}
