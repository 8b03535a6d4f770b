package com.adventnet.workengine;

/**
 * Column constants for Schedule. SCHEDULE_ID is the key that Scheduled_WorkFlow, Schedule_Audit
 * and Task_Input refer to.
 */
public final class SCHEDULE 
{
	private SCHEDULE () 
	{
	}
	public static final String TABLE = "Schedule";
	/** 
	 * Field 1 of the table Schedule is SCHEDULE_ID.
	 * One of the possible values of SCHEDULE_ID field in SCHEDULED_WORKFLOW table. 
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64       Primary Key
	 */
	public static final String SCHEDULE_ID = "SCHEDULE_ID";
	public static final int SCHEDULE_ID_IDX = 1;

	/** 
	 * Field 2 of the table Schedule is SCHEDULE_NAME.
	 *  Name of the schedule must be unique.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256          NA      
	 */
	public static final String SCHEDULE_NAME = "SCHEDULE_NAME";
	public static final int SCHEDULE_NAME_IDX = 2;

	/** 
	 * Field 3 of the table Schedule is DESCRIPTION.
	 * Description about schedule.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256          NA      
	 */
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;

	/** 
	 * Field 4 of the table Schedule is ADMIN_STATUS.
	 * ADMIN_STATUS field is used for enabling this schedule for prior to change in data model.
	 * There are two possible values for this field: ENABLED or DISABLED.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16            Mandatory
	 */
	public static final String ADMIN_STATUS = "ADMIN_STATUS";
	/**
	 * ADMIN_STATUS is 4 here, 6 in Scheduled_WorkFlow and 8 in Task_Input. Always read it with the
	 * index from the same class.
	 */
	public static final int ADMIN_STATUS_IDX = 4;

	/** 
	 * Field 5 of the table Schedule is CRID.
	 * To indicate the module to which the current conditions belongs. 
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256          NA      
	 */
	public static final String CRID = "CRID";
	public static final int CRID_IDX = 5;

}
