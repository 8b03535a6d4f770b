/*
 * Names the Date_DO_Vars table and its five columns, each paired with a 1-based position from 1 to
 * 5 in declaration order.
 */
package com.adventnet.workengine;

public final class DATE_DO_VARS {

	/**
	 * Private and empty, so the class cannot be instantiated and serves only as a holder of static
	 * constants.
	 */
	private DATE_DO_VARS () {
	}

	public static final String TABLE="Date_DO_Vars";
	public static final String TIME_EXPRESSION_ID="TIME_EXPRESSION_ID";
	public static final int TIME_EXPRESSION_ID_IDX=1;
	public static final String DATAOBJ_EXPRESSION_ID="DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX=2;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=3;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=4;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=5;
}
