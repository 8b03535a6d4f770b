package com.adventnet.workengine;

/**
 * Column constants for Schedule_Audit. Each row is one audited run, identified by the generated
 * AUDIT_ID.
 */
public final class SCHEDULE_AUDIT 
{
	private SCHEDULE_AUDIT () 
	{
	}
	public static final String TABLE = "Schedule_Audit";
	/** 
	 * Field 1 of the table Schedule_Audit is AUDIT_ID.
	 * This is internal generated id.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64           Primary Key
	 */
	public static final String AUDIT_ID = "AUDIT_ID";
	public static final int AUDIT_ID_IDX = 1;

	/** 
	 * Field 2 of the table Schedule_Audit is SCHEDULE_ID.
	 * One of the possible values of SCHEDULE_ID field in SCHEDULE table.
	 * This is a foreign key of SCHEDULE table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64           NA
	 */
	public static final String SCHEDULE_ID = "SCHEDULE_ID";
	/**
	 * SCHEDULE_ID is index 2 here because AUDIT_ID comes first, whereas it is 1 in Schedule and
	 * Scheduled_WorkFlow.
	 */
	public static final int SCHEDULE_ID_IDX = 2;

	/** 
	 * Field 3 of the table Schedule_Audit is WORKFLOW_TEMPLATE_ID.
	 * One of the possibe values of WORKFLOW_TEMPLATE_ID field in SCHEDULED_WORKFLOW table.
	 * This is a foreign key of SCHEDULED_WORKFLOW table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64           NA
	 */
	public static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID";
	public static final int WORKFLOW_TEMPLATE_ID_IDX = 3;

	/** 
	 * Field 4 of the table Schedule_Audit is TASK_INPUT_ID.
	 * One of the possible values of INSTANCE_ID field in TASK_INPUT table.
	 * This is a foreign key of TASK_INPUT table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64           NA
	 */
	public static final String TASK_INPUT_ID = "TASK_INPUT_ID";
	/**
	 * TASK_INPUT_ID holds an INSTANCE_ID value from Task_Input, not a column named TASK_INPUT_ID
	 * there.
	 */
	public static final int TASK_INPUT_ID_IDX = 4;

	/** 
	 * Field 5 of the table Schedule_Audit is SCHEDULE_START_TIME.
	 * Based on TASK_INPUT_ID, start time of the schedule will be shown.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * TIMESTAMP                  NA
	 */
	public static final String SCHEDULE_START_TIME = "SCHEDULE_START_TIME";
	public static final int SCHEDULE_START_TIME_IDX = 5;

	/** 
	 * Field 6 of the table Schedule_Audit is SCHEDULE_FINISH_TIME.
	 * Based on TASK_INPUT_ID, end time of the schedule will be shown.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * TIMESTAMP         NA
	 */
	public static final String SCHEDULE_FINISH_TIME = "SCHEDULE_FINISH_TIME";
	public static final int SCHEDULE_FINISH_TIME_IDX = 6;

}
