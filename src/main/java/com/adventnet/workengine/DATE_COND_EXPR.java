/*
 * Names the Date_Cond_Expr table and its four expression-id columns at positions 1 to 4:
 * TIME_EXPRESSION_ID, CONDITIONAL_EXPRESSION_ID, then TRUE_EXPRESSION_ID and FALSE_EXPRESSION_ID.
 */
package com.adventnet.workengine;

public final class DATE_COND_EXPR
{

	private DATE_COND_EXPR()
	{
	}
	public static final String TABLE="Date_Cond_Expr";
	public static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID";
	public static final int TIME_EXPRESSION_ID_IDX = 1;
	public static final String CONDITIONAL_EXPRESSION_ID = "CONDITIONAL_EXPRESSION_ID";
	public static final int CONDITIONAL_EXPRESSION_ID_IDX = 2;
	public static final String TRUE_EXPRESSION_ID = "TRUE_EXPRESSION_ID";
	public static final int TRUE_EXPRESSION_ID_IDX = 3;
	public static final String FALSE_EXPRESSION_ID = "FALSE_EXPRESSION_ID";
	public static final int FALSE_EXPRESSION_ID_IDX = 4;
}
