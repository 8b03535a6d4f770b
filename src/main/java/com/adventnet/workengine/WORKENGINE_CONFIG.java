/*
 * Names the WorkEngine_Config table and its five columns, with int indexes 1 to 5.
 */
package com.adventnet.workengine;

public final class WORKENGINE_CONFIG
{
	private WORKENGINE_CONFIG(){}

	public static final String TABLE = "WorkEngine_Config";
	public static final String MODULE_ID = "MODULE_ID";
	public static final int MODULE_ID_IDX = 1;
	public static final String MODULE_NAME = "MODULE_NAME";
	public static final int MODULE_NAME_IDX = 2;
	public static final String SCHEDULER_TYPE = "SCHEDULER_TYPE";
	public static final int SCHEDULER_TYPE_IDX = 3;
	public static final String IS_POINTER_CHASING_ENABLED = "IS_POINTER_CHASING_ENABLED";
	public static final int IS_POINTER_CHASING_ENABLED_IDX = 4;
	/**
	 * CRID also appears in WORKFLOW_UNIT with index 2 there, so these index constants belong to
	 * their own table and must not be swapped between classes.
	 */
	public static final String CRID = "CRID";
	public static final int CRID_IDX = 5;
}
