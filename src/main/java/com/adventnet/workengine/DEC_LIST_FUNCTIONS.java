/*
 * Names the Dec_List_Functions table and its four columns, each with a 1-based position.
 * DECIMAL_EXPRESSION_ID comes first, and positions 2 to 4 hold the same names as in
 * Date_List_Functions.
 */
package com.adventnet.workengine;

public final class DEC_LIST_FUNCTIONS {

	private DEC_LIST_FUNCTIONS () {
	}

	public static final String TABLE="Dec_List_Functions";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String LIST_EXPRESSION_ID="LIST_EXPRESSION_ID";
	public static final int LIST_EXPRESSION_ID_IDX=2;
	public static final String OPERATOR="OPERATOR";
	public static final int OPERATOR_IDX=3;
	public static final String PARAMETER_ID="PARAMETER_ID";
	public static final int PARAMETER_ID_IDX=4;
}
