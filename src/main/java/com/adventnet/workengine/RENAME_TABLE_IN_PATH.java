package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the five columns of the Rename_Table_In_Path table, in
 * declaration order.
 */
public final class RENAME_TABLE_IN_PATH{

	private RENAME_TABLE_IN_PATH()
	{
	}

	public static final String TABLE = "Rename_Table_In_Path";

	public static final String TABLE_ALIAS_ID = "TABLE_ALIAS_ID";

	/**
	*	Queryable Index of TABLE_ALIAS_ID
	*/
	public static final int TABLE_ALIAS_ID_IDX = 1;

	public static final String PATH_ID = "PATH_ID";

	/**
	*	Queryable Index of PATH_ID
	*/
	public static final int PATH_ID_IDX = 2;

	public static final String SEQUENCE_ID = "SEQUENCE_ID";

	/**
	*	Queryable Index of SEQUENCE_ID
	*/
	public static final int SEQUENCE_ID_IDX = 3;

	/**
	 * This is a column that holds a table name. It is separate from the TABLE constant above.
	 */
	public static final String TABLE_NAME = "TABLE_NAME";

	/**
	*	Queryable Index of TABLE_NAME
	*/
	public static final int TABLE_NAME_IDX = 4;

	public static final String TABLE_ALIAS = "TABLE_ALIAS";

	/**
	*	Queryable Index of TABLE_ALIAS
	*/
	public static final int TABLE_ALIAS_IDX = 5;

}
