package com.adventnet.workengine;

/**
 * Column constants for Num_DataObj_Expr, keyed by the numeric expression and the internal object
 * name. TABLE_NAME and IS_ORIGINAL are mandatory.
 */
public final class NUM_DATAOBJ_EXPR 
{
	private NUM_DATAOBJ_EXPR () 
	{
	}
	public static final String TABLE = "Num_DataObj_Expr";
	/** 
	 * Field 1 of the table Num_DataObj_Expr is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of NUMERIC_EXPRESSION_ID field in NUMERIC_EXPRESSIONS table.
	 * This is primary key of this table and foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 * Field 2 of the table Num_DataObj_Expr is OBJECT_NAME.
	 * This will be an internal name which will be given dynamically.
	 * This is primary key of this table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255      Primary Key
	 */
	public static final String OBJECT_NAME = "OBJECT_NAME";
	public static final int OBJECT_NAME_IDX = 2;

	/** 
	 * Field 3 of the table Num_DataObj_Expr is TABLE_NAME.
	 * This is table which is listed under create table configuration page table list.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255      Mandatory
	 */
	public static final String TABLE_NAME = "TABLE_NAME";
	/**
	 * TABLE_NAME is index 3 here but 4 in Numeric_DataObj_Vars and Numeric_Row_Count.
	 */
	public static final int TABLE_NAME_IDX = 3;

	/** 
	 * Field 4 of the table Num_DataObj_Expr is COLUMN_NAME.
	 * One of the possible values of column_name field in WE_COLUMN_DETAILS table.
	 * Column name of a particular table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256      NA
	 */
	public static final String COLUMN_NAME = "COLUMN_NAME";
	public static final int COLUMN_NAME_IDX = 4;

	/** 
	 * Field 5 of the table Num_DataObj_Expr is IS_ORIGINAL.
	 * Yes if column value is in original case otherwise No.
	 * By default this value is Yes in UI, if NOT then convert the string values in case insensitive way.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        10        Mandatory
	 */
	public static final String IS_ORIGINAL = "IS_ORIGINAL";
	/**
	 * IS_ORIGINAL is a text flag of at most 10 characters and must always be set. It is not part
	 * of the key, so each object has a single setting per expression.
	 */
	public static final int IS_ORIGINAL_IDX = 5;

}
