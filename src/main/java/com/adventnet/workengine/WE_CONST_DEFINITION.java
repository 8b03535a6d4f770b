package com.adventnet.workengine;

/**
 * Column constants for WE_Const_Definition. Each constraint name is a key and belongs to one table
 * through TABLE_DEF_ID.
 */
public final class WE_CONST_DEFINITION 
{
	private WE_CONST_DEFINITION () 
	{
	}
	public static final String TABLE = "WE_Const_Definition";
	/** 
	 * Field 1 of the table WE_Const_Definition is CONSTRAINT_NAME.
	 * CONSTRAINT Name of the table meta data.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR         1024        Primary Key 
	 */
	public static final String CONSTRAINT_NAME = "CONSTRAINT_NAME";
	public static final int CONSTRAINT_NAME_IDX = 1;

	/** 
	 * Field 2 of the table WE_Const_Definition is TABLE_DEF_ID.
	 * TABLE_DEFINITION_ID of the table under which the CONSTRAINT is present.
	 * TABLE_NAME must be with the same as the TABLE_DEF_NAME given in WE_TABLE_DETAILS. 
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 *  INTEGER        16        NA   
	 */
	public static final String TABLE_DEF_ID = "TABLE_DEF_ID";
	/**
	 * TABLE_DEF_ID points at WE_TABLE_DETAILS, the same table that WE_Column_Details and
	 * WE_FK_Definition refer to.
	 */
	public static final int TABLE_DEF_ID_IDX = 2;

}
