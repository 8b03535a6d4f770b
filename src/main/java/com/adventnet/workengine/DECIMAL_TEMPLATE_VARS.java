/*
 * Names the Decimal_Template_Vars table and its three columns, DECIMAL_EXPRESSION_ID, TEMPLATE_ID
 * and VARIABLE_NAME, at 1-based positions 1, 2 and 3.
 */
package com.adventnet.workengine;

public final class DECIMAL_TEMPLATE_VARS {

	private DECIMAL_TEMPLATE_VARS () {
	}

	public static final String TABLE="Decimal_Template_Vars";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=2;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=3;
}
