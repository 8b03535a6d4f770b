package com.adventnet.workengine;

/**
 * Column metadata with one row per column. The key is COLUMN_DEF_ID, TABLE_DEF_ID and
 * COLUMN_DEF_NAME together.
 */
public final class WE_COLUMN_DETAILS 
{
	private WE_COLUMN_DETAILS () 
	{
	}
	public static final String TABLE = "WE_Column_Details";
	/** 
	 * Field 1 of the table WE_Column_Details is column_def_id. 
	 * Internal generated id. 
	 * ID of the column.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String COLUMN_DEF_ID = "COLUMN_DEF_ID";
	/**
	 * COLUMN_DEF_ID here is the value WE_Allowed_Values refers to when a column has a fixed list
	 * of values.
	 */
	public static final int COLUMN_DEF_ID_IDX = 1;

	/** 
	 * Field 2 of the table WE_Column_Details is TABLE_DEF_ID.
	 * The table in which the selected column belongs to.
	 * This is foreign key of TABLE_DEF_ID in WE_TABLE_DETAILS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16           Primary Key
	 */
	public static final String TABLE_DEF_ID = "TABLE_DEF_ID";
	public static final int TABLE_DEF_ID_IDX = 2;

	/** 
	 * Field 3 of the table WE_Column_Details is COLUMN_DEF_NAME.
	 * Name of the column in actual database.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256           Primary Key
	 */
	public static final String COLUMN_DEF_NAME = "COLUMN_DEF_NAME";
	public static final int COLUMN_DEF_NAME_IDX = 3;

	/** 
	 * Field 4 of the table WE_Column_Details is DATA_TYPE.
	 * Data type of the column in actual database.
	 * It can be VARCHAR, CLOB, TIMESTAMP, DATE, INTEGER etc.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256        NA
	 */
	public static final String DATA_TYPE = "DATA_TYPE";
	public static final int DATA_TYPE_IDX = 4;

	/** 
	 * Field 5 of the table WE_Column_Details is COLUMN_DEF_DESC.
	 * Description for the corresponding column_definition_name.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256       NA      
	 */
	public static final String COLUMN_DEF_DESC = "COLUMN_DEF_DESC";
	public static final int COLUMN_DEF_DESC_IDX = 5;

	/** 
	 * Field 6 of the table WE_Column_Details is DEFAULT_VALUE.
	 * Value with which the column will be stored in the database.
	 *  
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256        NA
	 */
	public static final String DEFAULT_VALUE = "DEFAULT_VALUE";
	public static final int DEFAULT_VALUE_IDX = 6;

	/** 
	 * Field 7 of the table WE_Column_Details is MAX_SIZE.
	 * Maximum Size of the column.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16          NA     
	 */
	public static final String MAX_SIZE = "MAX_SIZE";
	public static final int MAX_SIZE_IDX = 7;

	/** 
	 * Field 8 of the table WE_Column_Details is IS_NULLABLE.
	 * Indicates whether the field can be empty or not.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        650       Mandatory     
	 */
	public static final String IS_NULLABLE = "IS_NULLABLE";
	/**
	 * IS_NULLABLE and IS_UNIQUE are mandatory text flags, so every column row must set both.
	 */
	public static final int IS_NULLABLE_IDX = 8;

	/** 
	 * Field 9 of the table WE_Column_Details is IS_UNIQUE.
	 * Indicates whether the field is primary key or not.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        650       Mandatory    
	 */
	public static final String IS_UNIQUE = "IS_UNIQUE";
	public static final int IS_UNIQUE_IDX = 9;

	/** 
	 * Field 10 of the table WE_Column_Details is GENERATOR_NAME.
	 * Sequence generator name for the column.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256         NA
	 */
	public static final String GENERATOR_NAME = "GENERATOR_NAME";
	public static final int GENERATOR_NAME_IDX = 10;

}
