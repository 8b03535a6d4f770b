package com.adventnet.workengine;

/**
 * Name constants for Email_Task_Input. INPUT_ID is at position 1, and the three text fields follow
 * at 2, 3 and 4.
 */
public final class EMAIL_TASK_INPUT 
{
	private EMAIL_TASK_INPUT () 
	{
	}
	/**
	 * The stored name is mixed case, unlike the class name, so use this constant wherever the
	 * exact table name is needed.
	 */
	public static final String TABLE = "Email_Task_Input";
	/** 
	 * Field 1 of the table Email_Task_Input is INPUT_ID.
	 * One of the possible values of INPUT_ID field in WF_INPUT table. 
	 * This is the primary key of Email_Task_Input table.
	 * This is used as mapper to connect Email_Task_Input table to WF_INPUT table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String INPUT_ID = "INPUT_ID";
	public static final int INPUT_ID_IDX = 1;

	/** 
	 * Field 2 of the table Email_Task_Input is FROM_ADDRESS.
	 * Email addresses from which mails are sent to SIMPLE_USERS, GROUPS or ROLES.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       256        NA
	 */
	public static final String FROM_ADDRESS = "FROM_ADDRESS";
	public static final int FROM_ADDRESS_IDX = 2;

	/** 
	 * Field 3 of the table Email_Task_Input is SUBJECT.
	 * Subject of the mail.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       256        NA
	 */
	public static final String SUBJECT = "SUBJECT";
	public static final int SUBJECT_IDX = 3;

	/** 
	 * Field 4 of the table Email_Task_Input is MESSAGE.
	 * Body of the mail.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       256        NA
	 */
	public static final String MESSAGE = "MESSAGE";
	/**
	 * MESSAGE is the last field, so a new column would take index 5.
	 */
	public static final int MESSAGE_IDX = 4;

}
