/*
 * Names the Decimal_DataObj_Vars table and its seven columns, each column string paired with a
 * 1-based position from 1 to 7 in declaration order.
 */
package com.adventnet.workengine;

public final class DECIMAL_DATAOBJ_VARS {

	private DECIMAL_DATAOBJ_VARS () {
	}

	public static final String TABLE="Decimal_DataObj_Vars";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=2;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=3;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=4;
	/**
	 * TABLE_ARRAY_INDEX is a column name, not a position. Its position is TABLE_ARRAY_INDEX_IDX,
	 * which is 5, one after TABLE_NAME_IDX at 4.
	 */
	public static final String TABLE_ARRAY_INDEX="TABLE_ARRAY_INDEX";
	public static final int TABLE_ARRAY_INDEX_IDX=5;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=6;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=7;
}
