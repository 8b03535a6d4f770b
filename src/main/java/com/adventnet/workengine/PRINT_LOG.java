package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the Print_Log table. Its five columns are numbered in
 * declaration order, and a new column takes the next number.
 */
public final class PRINT_LOG{

	private PRINT_LOG()
	{
	}

	/**
	 * The table name is mixed case, unlike the class name, so take its spelling from this string.
	 */
	public static final String TABLE = "Print_Log";

	public static final String PRINT_ID = "PRINT_ID";

	/**
	*	Queryable Index of PRINT_ID
	*/
	public static final int PRINT_ID_IDX = 1;

	public static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID";

	/**
	*	Queryable Index of WORKFLOW_TEMPLATE_ID
	*/
	public static final int WORKFLOW_TEMPLATE_ID_IDX = 2;

	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";

	/**
	*	Queryable Index of TASK_TEMPLATE_ID
	*/
	public static final int TASK_TEMPLATE_ID_IDX = 3;

	public static final String WORKFLOW_INSTANCE_ID = "WORKFLOW_INSTANCE_ID";

	/**
	*	Queryable Index of WORKFLOW_INSTANCE_ID
	*/
	public static final int WORKFLOW_INSTANCE_ID_IDX = 4;

	public static final String LOG_TIME = "LOG_TIME";

	/**
	*	Queryable Index of LOG_TIME
	*/
	public static final int LOG_TIME_IDX = 5;

}
