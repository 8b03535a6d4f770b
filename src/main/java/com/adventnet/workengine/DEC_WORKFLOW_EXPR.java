/*
 * Names the Dec_WorkFlow_Expr table, whose TABLE value keeps that exact mixed case, and its three
 * columns at 1-based positions 1 to 3.
 */
package com.adventnet.workengine;

public final class DEC_WORKFLOW_EXPR {

	private DEC_WORKFLOW_EXPR () {
	}

	public static final String TABLE="Dec_WorkFlow_Expr";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String WORKFLOW_TEMPLATE_ID="WORKFLOW_TEMPLATE_ID";
	public static final int WORKFLOW_TEMPLATE_ID_IDX=2;
	public static final String PARAMETER_ID="PARAMETER_ID";
	public static final int PARAMETER_ID_IDX=3;
}
