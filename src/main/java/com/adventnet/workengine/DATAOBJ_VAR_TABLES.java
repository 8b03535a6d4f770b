/*
 * Names the DataObj_Var_Tables table and its seven columns, each column string paired with a
 * 1-based position from 1 to 7.
 */
package com.adventnet.workengine;

public final class DATAOBJ_VAR_TABLES
{

	private DATAOBJ_VAR_TABLES()
	{
	}
	public static final String TABLE="DataObj_Var_Tables";
	public static final String DATAOBJ_VAR_TABLE_ID = "DATAOBJ_VAR_TABLE_ID";
	public static final int DATAOBJ_VAR_TABLE_ID_IDX = 1;
	/**
	 * TEMPLATE_ID and VARIABLE_NAME sit at 2 and 3 here but at 1 and 2 in DATAOBJ_VARIABLES, so
	 * each _IDX fits only its own table.
	 */
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX = 2;
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 3;
	public static final String TABLE_NAME = "TABLE_NAME";
	public static final int TABLE_NAME_IDX = 4;
	public static final String TABLE_ARRAY_INDEX = "TABLE_ARRAY_INDEX";
	public static final int TABLE_ARRAY_INDEX_IDX = 5;
	public static final String PATH_ID = "PATH_ID";
	public static final int PATH_ID_IDX = 6;
	public static final String OUT_VAR_NAME = "OUT_VAR_NAME";
	public static final int OUT_VAR_NAME_IDX = 7;
}
