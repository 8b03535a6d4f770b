/*
 * Names the Int_MExpr_Opr_SExpr table and its four columns as constants, each with its position
 * counted from 1; OPERATOR at 3 sits between the left expression id at 2 and the right at 4.
 */
package com.adventnet.workengine;

public final class INT_MEXPR_OPR_SEXPR 
{
	private INT_MEXPR_OPR_SEXPR(){}
	public static final String TABLE="Int_MExpr_Opr_SExpr";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String LEFT_EXPRESSION_ID="LEFT_EXPRESSION_ID";
	public static final int LEFT_EXPRESSION_ID_IDX=2;
	public static final String OPERATOR="OPERATOR";
	public static final int OPERATOR_IDX=3;
	public static final String RIGHT_EXPRESSION_ID="RIGHT_EXPRESSION_ID";
	public static final int RIGHT_EXPRESSION_ID_IDX=4;
}
