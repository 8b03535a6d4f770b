/*
 * Names the Integral_DataObj_Vars table and its seven columns as constants, each column string
 * matching its field name and paired with a position from 1 to 7.
 */
package com.adventnet.workengine;

public final class INTEGRAL_DATAOBJ_VARS 
{
	private INTEGRAL_DATAOBJ_VARS(){}
	public static final String TABLE="Integral_DataObj_Vars";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=2;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=3;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=4;
	/**
	 * TABLE_ARRAY_INDEX is a column name like the others, and its own position constant,
	 * TABLE_ARRAY_INDEX_IDX, holds 5.
	 */
	public static final String TABLE_ARRAY_INDEX="TABLE_ARRAY_INDEX";
	public static final int TABLE_ARRAY_INDEX_IDX=5;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=6;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=7;
}
