/*
 * Names the Integral_Coll_Vars table and its four columns as string constants;
 * INTEGRAL_EXPRESSION_ID comes first at position 1, and the rest follow up to 4.
 */
package com.adventnet.workengine;

public final class INTEGRAL_COLL_VARS 
{
	private INTEGRAL_COLL_VARS(){}
	public static final String TABLE="Integral_Coll_Vars";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=2;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=3;
	public static final String ATTRIBUTE_NAME="ATTRIBUTE_NAME";
	public static final int ATTRIBUTE_NAME_IDX=4;
}
