/*
 * Names the Cr_Coll_Vars_Task table and its four columns at positions 1 to 4; the first three
 * share their name strings and positions with the first three of CRROW_COLLECTIONTASK.
 */
package com.adventnet.workengine;

public final class CR_COLL_VARS_TASK
{

	private CR_COLL_VARS_TASK()
	{
	}
	public static final String TABLE="Cr_Coll_Vars_Task";
	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX = 1;
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX = 2;
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 3;
	public static final String IS_NEW = "IS_NEW";
	public static final int IS_NEW_IDX = 4;
}
