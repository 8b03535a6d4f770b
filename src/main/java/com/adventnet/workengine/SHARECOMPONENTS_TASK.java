/*
 * Names the ShareComponents_Task table and its three columns as string constants, each with an int
 * position from 1 to 3 in declaration order.
 */
package com.adventnet.workengine;

public final class SHARECOMPONENTS_TASK{

	private SHARECOMPONENTS_TASK()
	{
	}

	/**
	 * The table name is mixed case, while every column constant is upper case.
	 */
	public static final String TABLE = "ShareComponents_Task";

	/**
	 * Holds the same column string as TASK_TEMPLATE_ID in PRINT_TASK and PRINT_LOG.
	 */
	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";

	/**
	*	Queryable Index of TASK_TEMPLATE_ID
	*/
	public static final int TASK_TEMPLATE_ID_IDX = 1;

	public static final String EMAIL_EXPRESSION_ID = "EMAIL_EXPRESSION_ID";

	/**
	*	Queryable Index of EMAIL_EXPRESSION_ID
	*/
	public static final int EMAIL_EXPRESSION_ID_IDX = 2;

	public static final String SHARE_ACTION = "SHARE_ACTION";

	/**
	*	Queryable Index of SHARE_ACTION
	*/
	public static final int SHARE_ACTION_IDX = 3;

}
