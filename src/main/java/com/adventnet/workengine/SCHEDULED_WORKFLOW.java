package com.adventnet.workengine;

/**
 * Column constants for Scheduled_WorkFlow. SCHEDULE_ID and WORKFLOW_TEMPLATE_ID together form the
 * key, so one schedule can carry many workflows and one workflow can sit under many schedules.
 */
public final class SCHEDULED_WORKFLOW 
{
	private SCHEDULED_WORKFLOW () 
	{
	}
	/**
	 * Note the capital F in the stored name; it differs from the class name.
	 */
	public static final String TABLE = "Scheduled_WorkFlow";
	/** 
	 * Field 1 of the table Scheduled_WorkFlow is SCHEDULE_ID.
	 * One of the possible values of SCHEDULE_ID field in SCHEDULE table.
	 * Cardinality between SCHEDULE and SCHEDULED_WORKFLOW is many to many.
	 * SCHEDULE_ID is primary key field of SCHEDULED_WORKFLOW table and foreign key field of SCHEDULE table.
	 * Can update this field at TASK_TEMPLATE level. 
	 * Specifies the schedule under which this workflow is scheduled.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64       Primary Key
	 */
	public static final String SCHEDULE_ID = "SCHEDULE_ID";
	public static final int SCHEDULE_ID_IDX = 1;

	/** 
	 * Field 2 of the table Scheduled_WorkFlow is WORKFLOW_TEMPLATE_ID.
	 * One of the possible values of TASK_TEMPLATE_ID field in WF_TASK_TEMPLATE table.
	 * WORKFLOW_TEMPLATE_ID field is primary key of SCHEDULED_WORKFLOW table 
	 * and foreign key field of WF_TASK_TEMPLATE table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64       Primary Key
	 */
	public static final String WORKFLOW_TEMPLATE_ID = "WORKFLOW_TEMPLATE_ID";
	public static final int WORKFLOW_TEMPLATE_ID_IDX = 2;

	/** 
	 * Field 3 of the table Scheduled_WorkFlow is OFFSET.
	 * This field is calculated with reference to time zone of ems server.
	 * Value must be within -12:0 to 12:0 .
	 * If -12 hours 10 min difference with ems server time then the value will be -12.10 .
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * FLOAT               NA
	 */
	public static final String OFFSET = "OFFSET";
	/**
	 * The whole part holds hours and the digits after the point hold minutes, not a decimal
	 * fraction of an hour. So 5 hours 30 minutes is stored as 5.30, not 5.5.
	 */
	public static final int OFFSET_IDX = 3;

	/** 
	 * Field 4 of the table Scheduled_WorkFlow is SCHEDULE_MODE.
	 * Schedule mode can be Once or Periodic.
	 * For Once the given workflow will execute at schedule time once.
	 * For periodic the given workflow will execute periodically after given time duration and until schedule stop.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        10       NA
	 */
	public static final String SCHEDULE_MODE = "SCHEDULE_MODE";
	public static final int SCHEDULE_MODE_IDX = 4;

	/** 
	 * Field 5 of the table Scheduled_WorkFlow is WORKENGINE_ID.
	 * WORKENGINE_ID name to avoid duplicate execution of same task.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        50       NA
	 */
	public static final String WORKENGINE_ID = "WORKENGINE_ID";
	/**
	 * WORKENGINE_ID here is text of at most 50 characters. Task_Input has a column of the same
	 * name at index 7.
	 */
	public static final int WORKENGINE_ID_IDX = 5;

	/** 
	 * Field 6 of the table Scheduled_WorkFlow is ADMIN_STATUS.
	 * Admin status field is used for enabling this workflow for prior to change in data model.
	 * There are two possible values for this field: ENABLED or DISABLED.
	 *  
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Mandatory
	 */
	public static final String ADMIN_STATUS = "ADMIN_STATUS";
	public static final int ADMIN_STATUS_IDX = 6;

	/** 
	 * Field 7 of the table Scheduled_WorkFlow is OPERATIONAL_STATUS.
	 * This field defines status of the Workflow in the system.
	 * This field automatically assigned as IN_QUEUE and status changes to IN_PROCESS whenever workflow is activated.
	 * Whenever workflow is completed, status changes to EXECUTED.
	 * Whenever error occurs status changes to ERROR.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR         50    
	 */
	public static final String OPERATIONAL_STATUS = "OPERATIONAL_STATUS";
	/**
	 * OPERATIONAL_STATUS is text while ADMIN_STATUS above is an integer, so the two statuses
	 * cannot be compared or stored alike.
	 */
	public static final int OPERATIONAL_STATUS_IDX = 7;

	/** 
	 * Field 8 of the table Scheduled_WorkFlow is AUDIT_FLAG.
	 * This indicates whether workflow in audit mode or not. 
	 * By default value is NO. 
	 * If we change it to YES then node actions and workflow status are logged into database.
	 *  
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR         10  
	 */
	public static final String AUDIT_FLAG = "AUDIT_FLAG";
	public static final int AUDIT_FLAG_IDX = 8;

	/** 
	 * Field 9 of the table Scheduled_WorkFlow is TRANSACTION_TIME.
	 * Transaction time means on given intervals with in schedule.
	 * Schedule runs between SCHEDULE_START_TIME and SCHEDULE_STOP_TIME on every duration.
	 * Every duration time, same instance id will be there for a transaction.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        NA
	 */
	public static final String TRANSACTION_TIME = "TRANSACTION_TIME";
	/**
	 * Every run within one transaction interval shares a single INSTANCE_ID in Task_Input.
	 */
	public static final int TRANSACTION_TIME_IDX = 9;

	/** 
	 * Field 10 of the table Scheduled_WorkFlow is RETRY_SCHEDULE_ID.   
	 * If this schedule failed tasks are required to retry based on the given schedule id.
	 * Retry task specific table definition must be given with CR_USERTASK table.
	 * For a CR_USERTASK, User needed partial one successful transaction will be avoided if RETRY_SCHEDULE_ID is given 
	 * since for each transaction separate DatabaseTransaction object will be created to commit.
	 * For retry tasks, partial one successful value will be not avoided in the above picture.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        NA
	 */
	public static final String RETRY_SCHEDULE_ID = "RETRY_SCHEDULE_ID";
	/**
	 * RETRY_SCHEDULE_ID is the tenth and last field. It holds the id of the schedule under which
	 * failed tasks are retried.
	 */
	public static final int RETRY_SCHEDULE_ID_IDX = 10;

}
