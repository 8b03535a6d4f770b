/*
 * Names the Integral_DOExpr_Agg_Vars table and its five columns as string constants, each paired
 * with its position counted from 1.
 */
package com.adventnet.workengine;

public final class INTEGRAL_DOEXPR_AGG_VARS 
{
	/**
	 * The private constructor, together with the final class, leaves the static constants as the
	 * only usable members.
	 */
	private INTEGRAL_DOEXPR_AGG_VARS(){}
	public static final String TABLE="Integral_DOExpr_Agg_Vars";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String DATAOBJ_EXPRESSION_ID="DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX=2;
	public static final String ATTRIBUTE_NAME="ATTRIBUTE_NAME";
	public static final int ATTRIBUTE_NAME_IDX=3;
	public static final String AGGREGATE_OPERATOR="AGGREGATE_OPERATOR";
	public static final int AGGREGATE_OPERATOR_IDX=4;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=5;
}
