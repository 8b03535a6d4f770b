package com.adventnet.workengine;

/**
 * Column constants for WE_Allowed_Values. Each row is one permitted value for one column defined
 * in WE_Column_Details.
 */
public final class WE_ALLOWED_VALUES 
{
	private WE_ALLOWED_VALUES () 
	{
	}
	public static final String TABLE = "WE_Allowed_Values";
	/** 
	 * Field 1 of the table WE_Allowed_Values is column_def_id.
	 * One of the possible values of column_def_id field in WE_COLUMN_DETAILS table.
	 * This is foreign key of WE_COLUMN_DETAILS table.
	 * If a field in a table can have predefined set of values, each and every value must be defined in these table.
	 * These values can be used in Query Builder to frame query with these values.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16          NA
	 */
	public static final String COLUMN_DEF_ID = "COLUMN_DEF_ID";
	public static final int COLUMN_DEF_ID_IDX = 1;

	/** 
	 * Field 2 of the table WE_Allowed_Values is value.
	 * Possible value for the column in a workflow.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256          Primary Key
	 */
	public static final String VALUE = "VALUE";
	public static final int VALUE_IDX = 2;

}
