/*
 * Names the Integral_DOAgg_Crit table and its two columns as string constants, each with its
 * column position counted from 1.
 */
package com.adventnet.workengine;

public final class INTEGRAL_DOAGG_CRIT 
{
	private INTEGRAL_DOAGG_CRIT(){}
	public static final String TABLE="Integral_DOAgg_Crit";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String CRITERIA_EXPRESSION_ID="CRITERIA_EXPRESSION_ID";
	public static final int CRITERIA_EXPRESSION_ID_IDX=2;
}
