package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the seven columns of the String_DataObj_Vars table, in
 * declaration order.
 */
public final class STRING_DATAOBJ_VARS{

	private STRING_DATAOBJ_VARS()
	{
	}

	public static final String TABLE = "String_DataObj_Vars";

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

	public static final String TABLE_NAME = "TABLE_NAME";

	/**
	*	Queryable Index of TABLE_NAME
	*/
	public static final int TABLE_NAME_IDX = 4;

	/**
	 * TABLE_ARRAY_INDEX is only a column name. Its position is 5, and the word "index" in the name
	 * has nothing to do with that.
	 */
	public static final String TABLE_ARRAY_INDEX = "TABLE_ARRAY_INDEX";

	/**
	*	Queryable Index of TABLE_ARRAY_INDEX
	*/
	public static final int TABLE_ARRAY_INDEX_IDX = 5;

	public static final String COLUMN_NAME = "COLUMN_NAME";

	/**
	*	Queryable Index of COLUMN_NAME
	*/
	public static final int COLUMN_NAME_IDX = 6;

	/**
	 * PATH_ID is the last column, at position 7, so a new column would take position 8.
	 */
	public static final String PATH_ID = "PATH_ID";

	/**
	*	Queryable Index of PATH_ID
	*/
	public static final int PATH_ID_IDX = 7;

}
