package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the String_System_DataObj_Vars table. Its first six
 * columns are the same as in STRING_DATAOBJ_VARS.
 */
public final class STRING_SYSTEM_DATAOBJ_VARS{

	private STRING_SYSTEM_DATAOBJ_VARS()
	{
	}

	public static final String TABLE = "String_System_DataObj_Vars";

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
	 * Position 7 is TYPE here, while STRING_DATAOBJ_VARS has PATH_ID at that position.
	 */
	public static final String TYPE = "TYPE";

	/**
	*	Queryable Index of TYPE
	*/
	public static final int TYPE_IDX = 7;

}
