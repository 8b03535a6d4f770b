/*
 * Names the DO_Expr_Limit table and its three columns: DATAOBJ_EXPRESSION_ID at position 1,
 * START_RANGE at 2 and END_RANGE at 3.
 */
package com.adventnet.workengine;

public final class DO_EXPR_LIMIT {

	private DO_EXPR_LIMIT () {
	}

	public static final String TABLE="DO_Expr_Limit";
	public static final String DATAOBJ_EXPRESSION_ID="DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX=1;
	public static final String START_RANGE="START_RANGE";
	public static final int START_RANGE_IDX=2;
	public static final String END_RANGE="END_RANGE";
	public static final int END_RANGE_IDX=3;
}
