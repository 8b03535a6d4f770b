package com.adventnet.workengine;

/**
 * Column constants for Task_Input. INSTANCE_ID, SCHEDULE_ID, WORKFLOW_TEMPLATE_ID and
 * SCHEDULE_TIME together form the key, so one scheduled workflow gets a separate row for each
 * schedule time.
 */
public final class TASK_INPUT 
{
	private TASK_INPUT () 
	{
	}
	public static final String TABLE = "Task_Input";
	/** 
	 * Field 1 of the table Task_Input is INSTANCE_ID.
	 * Schedule executes ALL THE DATAOBJECTS FROM WORKFLOW_TEMPLATE 
	 * in SCHEDULE_INTERVAL. 
	 * All the Data objects which executed in a transaction must have same INSTANCE_ID.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64        Primary Key
	 */
	public static final String INSTANCE_ID = "INSTANCE_ID";
	public static final int INSTANCE_ID_IDX = 1;

	/** 
	 * Field 2 of the table Task_Input is SCHEDULE_ID.
	 * One of the possible values of SCHEDULE_ID field in SCHEDULED_WORKFLOW table.
	 * This is primary key of TASK_INPUT table and foreign key of SCHEDULED_WORKFLOW table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64        Primary Key
	 */
	public static final String SCHEDULE_ID = "SCHEDULE_ID";
	/**
	 * SCHEDULE_ID and WORKFLOW_TEMPLATE_ID together point at one Scheduled_WorkFlow row, matching
	 * that table's key.
	 */
	public static final int SCHEDULE_ID_IDX = 2;

	/** 
	 * Field 3 of the table Task_Input is WORKFLOW_TEMPLATE_ID.
	 * One of the possible values of WORKFLOW_TEMPLATE_ID field in SCHEDULED_WORKFLOW table.
	 * This is primary key of TASK_INPUT table and foreign key of SCHEDULED_WORKFLOW table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64        Primary Key
	 */
	public static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID";
	public static final int WORKFLOW_TEMPLATE_ID_IDX = 3;

	/** 
	 * Field 4 of the table Task_Input is SCHEDULE_TIME.
	 * This field indicates time at which the schedule must execute the given task.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * TIMESTAMP       NA        Primary Key
	 */
	public static final String SCHEDULE_TIME = "SCHEDULE_TIME";
	public static final int SCHEDULE_TIME_IDX = 4;

	/** 
	 * Field 5 of the table Task_Input is EXECUTION_START_TIME.
	 * This field indicates actual time at which the execution of workflow started.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * TIMESTAMP         NA        NA
	 */
	public static final String EXECUTION_START_TIME = "EXECUTION_START_TIME";
	public static final int EXECUTION_START_TIME_IDX = 5;

	/** 
	 * Field 6 of the table Task_Input is EXECUTION_FINISH_TIME.
	 * This indicates the end time of execution of given workflow.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * TIMESTAMP          NA        NA
	 */
	public static final String EXECUTION_FINISH_TIME = "EXECUTION_FINISH_TIME";
	public static final int EXECUTION_FINISH_TIME_IDX = 6;

	/** 
	 * Field 7 of the table Task_Input is WORKENGINE_ID.
	 * One of the possible values of WORKENGINE_ID field in SCHEDULED_WORKFLOW table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64        NA
	 */
	public static final String WORKENGINE_ID = "WORKENGINE_ID";
	public static final int WORKENGINE_ID_IDX = 7;

	/** 
	 * Field 8 of the table Task_Input is ADMIN_STATUS.
	 * The possible values for this field are COMPLETED, FAILURE, IN_PROCESS and STOPPED.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16         Mandatory
	 */
	public static final String ADMIN_STATUS = "ADMIN_STATUS";
	public static final int ADMIN_STATUS_IDX = 8;

	/** 
	 * Field 9 of the table Task_Input is OPERATIONAL_STATUS.
	 * The possible values for this field are SUCCESS or FAILURE.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT         64         Mandatory
	 */
	public static final String OPERATIONAL_STATUS = "OPERATIONAL_STATUS";
	/**
	 * ADMIN_STATUS (8) and OPERATIONAL_STATUS (9) both allow FAILURE. A FAILURE value alone does
	 * not tell which field it came from.
	 */
	public static final int OPERATIONAL_STATUS_IDX = 9;

	/** 
	 * Field 10 of the table Task_Input is SERVER_ID.
	 * Workflow Engine ID which has executed the task.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        1024        NA
	 */
	public static final String SERVER_ID = "SERVER_ID";
	/**
	 * SERVER_ID at 10 records the engine that actually ran the task, separately from WORKENGINE_ID
	 * at 7.
	 */
	public static final int SERVER_ID_IDX = 10;

	/** 
	 * Field 11 of the table Task_Input is CRID.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        1024        NA
	 */
	public static final String CRID = "CRID";
	/**
	 * CRID is the last field at 11, so a new column would take 12.
	 */
	public static final int CRID_IDX = 11;

}
