/*
 * Names the Int_Cond_Expr table and its four columns as string constants, each with its position
 * counted from 1: the integral, conditional, true and false expression ids at 1 through 4.
 */
package com.adventnet.workengine;

public final class INT_COND_EXPR 
{
	private INT_COND_EXPR(){}
	public static final String TABLE="Int_Cond_Expr";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String CONDITIONAL_EXPRESSION_ID="CONDITIONAL_EXPRESSION_ID";
	public static final int CONDITIONAL_EXPRESSION_ID_IDX=2;
	public static final String TRUE_EXPRESSION_ID="TRUE_EXPRESSION_ID";
	public static final int TRUE_EXPRESSION_ID_IDX=3;
	public static final String FALSE_EXPRESSION_ID="FALSE_EXPRESSION_ID";
	public static final int FALSE_EXPRESSION_ID_IDX=4;
}
