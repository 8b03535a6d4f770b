/*
 * Names the Date_DOAgg_Crit table and its two columns, with TIME_EXPRESSION_ID first as in the
 * other Date_ classes and CRITERIA_EXPRESSION_ID at 2.
 */
package com.adventnet.workengine;

public final class DATE_DOAGG_CRIT
{

	private DATE_DOAGG_CRIT()
	{
	}
	public static final String TABLE="Date_DOAgg_Crit";
	public static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID";
	public static final int TIME_EXPRESSION_ID_IDX = 1;
	public static final String CRITERIA_EXPRESSION_ID = "CRITERIA_EXPRESSION_ID";
	public static final int CRITERIA_EXPRESSION_ID_IDX = 2;
}
