/*
 * Names the Date_Expr_To_Date table and its three columns, each with a 1-based position:
 * TIME_EXPRESSION_ID is 1, EXPRESSION_ID is 2 and DATE_FORMAT_EXPRESSION is 3.
 */
package com.adventnet.workengine;

public final class DATE_EXPR_TO_DATE {

	private DATE_EXPR_TO_DATE () {
	}

	public static final String TABLE="Date_Expr_To_Date";
	public static final String TIME_EXPRESSION_ID="TIME_EXPRESSION_ID";
	public static final int TIME_EXPRESSION_ID_IDX=1;
	public static final String EXPRESSION_ID="EXPRESSION_ID";
	public static final int EXPRESSION_ID_IDX=2;
	public static final String DATE_FORMAT_EXPRESSION="DATE_FORMAT_EXPRESSION";
	public static final int DATE_FORMAT_EXPRESSION_IDX=3;
}
