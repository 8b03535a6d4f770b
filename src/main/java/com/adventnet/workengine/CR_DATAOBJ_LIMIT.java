/*
 * Names the Cr_DataObj_Limit table and its three columns, TASK_TEMPLATE_ID at 1 followed by
 * START_RANGE and END_RANGE at 2 and 3.
 */
package com.adventnet.workengine;

public final class CR_DATAOBJ_LIMIT
{

	private CR_DATAOBJ_LIMIT()
	{
	}
	public static final String TABLE="Cr_DataObj_Limit";
	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX = 1;
	public static final String START_RANGE = "START_RANGE";
	public static final int START_RANGE_IDX = 2;
	public static final String END_RANGE = "END_RANGE";
	public static final int END_RANGE_IDX = 3;
}
