/*
 * Names the Cr_CollVars_Criteria table and its two columns, TASK_TEMPLATE_ID at position 1 and
 * BOOLEAN_EXPRESSION_ID at position 2.
 */
package com.adventnet.workengine;

public final class CR_COLLVARS_CRITERIA
{

	private CR_COLLVARS_CRITERIA()
	{
	}
	public static final String TABLE="Cr_CollVars_Criteria";
	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX = 1;
	public static final String BOOLEAN_EXPRESSION_ID = "BOOLEAN_EXPRESSION_ID";
	public static final int BOOLEAN_EXPRESSION_ID_IDX = 2;
}
