package com.adventnet.workengine;

/**
 * Column constants for Numeric_Row_Count. Each row is a numeric expression whose value is the row
 * count of the table named by VARIABLE_NAME and TABLE_NAME.
 */
public final class NUMERIC_ROW_COUNT 
{
	private NUMERIC_ROW_COUNT () 
	{
	}
	public static final String TABLE = "Numeric_Row_Count";
	/** 
	 * Field 1 of the table Numeric_Row_Count is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of EXPRESSION_ID in NUMERIC_EXPRESSIONS table.
	 * Number of rows present in a table is calculated.
	 * This is primary key of this table and foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 * Field 2 of the table Numeric_Row_Count is TEMPLATE_ID.
	 * This is used to get list of relational variables that are used in the WORKFLOW in which the selected node present.
	 * This is foreign key of WF_TEMPLATE table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT        64           NA
	 */
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	/**
	 * TEMPLATE_ID is a 64-bit BIGINT here, so read it as a long. It is INTEGER in
	 * Numeric_DataObj_Vars and Numeric_Template_Vars.
	 */
	public static final int TEMPLATE_ID_IDX = 2;

	/** 
	 * Field 3 of the table Numeric_Row_Count is VARIABLE_NAME.
	 * One of the possible values of VARIABLE_NAME in REL_VARIABLES table.
	 * This indicates the table name for which we need to count number of rows present in the table.
	 * This is primary key of this table and foreign key of REL_VARIABLES table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255      Primary Key
	 */
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 3;

	/** 
	 * Field 4 of the table Numeric_Row_Count is TABLE_NAME.
	 * This is primary key of this table and foreign key of REL_VARIABLES table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255      Primary Key
	 */
	public static final String TABLE_NAME = "TABLE_NAME";
	/**
	 * TABLE_NAME is the last field at index 4. Unlike Numeric_DataObj_Vars, this table has no
	 * array index or column field.
	 */
	public static final int TABLE_NAME_IDX = 4;

}
