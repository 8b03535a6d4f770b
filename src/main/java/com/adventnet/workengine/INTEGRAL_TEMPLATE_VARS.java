/*
 * Names the Integral_Template_Vars table and its three columns as constants, pairing each column
 * string with its position, numbered 1 to 3.
 */
package com.adventnet.workengine;

public final class INTEGRAL_TEMPLATE_VARS 
{
	private INTEGRAL_TEMPLATE_VARS(){}
	public static final String TABLE="Integral_Template_Vars";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=2;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=3;
}
