/*
 * Names the DO_Expr_Order table and its nine columns, each column string paired with a 1-based
 * position from 1 to 9 in declaration order.
 */
package com.adventnet.workengine;

public final class DO_EXPR_ORDER {

	private DO_EXPR_ORDER () {
	}

	public static final String TABLE="DO_Expr_Order";
	public static final String DATAOBJ_EXPRESSION_ID="DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX=1;
	/**
	 * POSITION is the name of the column at position 2. Its value is the text POSITION, not a
	 * number.
	 */
	public static final String POSITION="POSITION";
	public static final int POSITION_IDX=2;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=3;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=4;
	public static final String OPERATOR="OPERATOR";
	public static final int OPERATOR_IDX=5;
	public static final String IS_ASCENDING="IS_ASCENDING";
	public static final int IS_ASCENDING_IDX=6;
	public static final String CASE_SENSITIVITY="CASE_SENSITIVITY";
	public static final int CASE_SENSITIVITY_IDX=7;
	public static final String NULL_HANDLING="NULL_HANDLING";
	public static final int NULL_HANDLING_IDX=8;
	/**
	 * PATH_ID comes last at position 9, after the four ordering columns at positions 5 to 8.
	 */
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=9;
}
