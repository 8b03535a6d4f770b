package com.adventnet.workengine;

/**
 * Holds the table name and the column names of Cr_Table_Task with their 1-based positions. It
 * carries no state and no behaviour.
 */
public final class CR_TABLE_TASK 
{
	/**
	 * Private so the class is never instantiated; every member is a static constant.
	 */
	private CR_TABLE_TASK () 
	{
	}
	public static final String TABLE = "Cr_Table_Task";
	/** 
	 * Field 1 of the table Cr_Table_Task is TASK_TEMPLATE_ID.
	 * One of the possible values of USER_TASK field in WF_EVENT table. 
	 * This indicates the workflow in which the corresponding column is applicable. 
	 * For getting the display name,value of this field must be same as TASK_TEMPLATE_ID 
	 * of WF_TASK_TEMPLATE table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT         64        Primary Key
	 */
	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
	/**
	 * Positions start at 1 and follow the field order, so TASK_TEMPLATE_ID is 1 and MODULE_NAME is
	 * 3. Inserting a column means renumbering every later index.
	 */
	public static final int TASK_TEMPLATE_ID_IDX = 1;

	/** 
	 * Field 2 of the table Cr_Table_Task is TABLE_DEF_ID.
	 * One of the possible values of TABLE_DEF_ID field in WE_TABLE_DEFINITION table.
	 * This indicates the table to which the selected column belongs. 
	 * Based on the table we can get the column name, datatype, SQL type.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String TABLE_DEF_ID = "TABLE_DEF_ID";
	public static final int TABLE_DEF_ID_IDX = 2;

	/** 
	 * Field 3 of the table Cr_Table_Task is MODULE_NAME.
	 * Module name must be PYTHON_MODULE , JAVA_MODULE or XSLT_MODULE.
	 * This is the primary key field of WF_MODULE table.
	 * For carry forward 'Carry Forward Table Task' task template is present. 
	 * There will be a class with same name as PYTHON_MODULE. 
	 * When executing this task template, the Workflow Engine will call this class.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       256        Primary Key
	 */
	public static final String MODULE_NAME = "MODULE_NAME";
	public static final int MODULE_NAME_IDX = 3;

}
