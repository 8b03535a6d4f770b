/*
 * Names the Dec_Cond_Expr table and its four columns, each with a 1-based position from 1 to 4.
 */
package com.adventnet.workengine;

public final class DEC_COND_EXPR {

	private DEC_COND_EXPR () {
	}

	public static final String TABLE="Dec_Cond_Expr";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String CONDITIONAL_EXPRESSION_ID="CONDITIONAL_EXPRESSION_ID";
	public static final int CONDITIONAL_EXPRESSION_ID_IDX=2;
	/**
	 * TRUE_EXPRESSION_ID and FALSE_EXPRESSION_ID take positions 3 and 4, directly after
	 * CONDITIONAL_EXPRESSION_ID at 2.
	 */
	public static final String TRUE_EXPRESSION_ID="TRUE_EXPRESSION_ID";
	public static final int TRUE_EXPRESSION_ID_IDX=3;
	public static final String FALSE_EXPRESSION_ID="FALSE_EXPRESSION_ID";
	public static final int FALSE_EXPRESSION_ID_IDX=4;
}
