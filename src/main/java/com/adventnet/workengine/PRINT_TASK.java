package com.adventnet.workengine;

/**
 * Names for the Print_Task table: TASK_TEMPLATE_ID is at position 1 and TYPE at position 2.
 */
public final class PRINT_TASK{

	private PRINT_TASK()
	{
	}

	public static final String TABLE = "Print_Task";

	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";

	/**
	*	Queryable Index of TASK_TEMPLATE_ID
	*/
	public static final int TASK_TEMPLATE_ID_IDX = 1;

	public static final String TYPE = "TYPE";

	/**
	*	Queryable Index of TYPE
	*/
	public static final int TYPE_IDX = 2;

}
