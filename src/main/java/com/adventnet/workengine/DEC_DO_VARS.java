/*
 * Names the Dec_DO_Vars table and its five columns, each with a 1-based position from 1 to 5.
 * Except for DECIMAL_EXPRESSION_ID at position 1, the names and positions match Date_DO_Vars.
 */
package com.adventnet.workengine;

public final class DEC_DO_VARS {

	private DEC_DO_VARS () {
	}

	public static final String TABLE="Dec_DO_Vars";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String DATAOBJ_EXPRESSION_ID="DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX=2;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=3;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=4;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=5;
}
