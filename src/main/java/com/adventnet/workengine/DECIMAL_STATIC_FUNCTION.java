/*
 * Names the Decimal_Static_Function table and its three columns: DECIMAL_EXPRESSION_ID at position
 * 1, OPERATOR at 2 and PARAMETER_ID at 3.
 */
package com.adventnet.workengine;

public final class DECIMAL_STATIC_FUNCTION {

	private DECIMAL_STATIC_FUNCTION () {
	}

	public static final String TABLE="Decimal_Static_Function";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String OPERATOR="OPERATOR";
	public static final int OPERATOR_IDX=2;
	public static final String PARAMETER_ID="PARAMETER_ID";
	public static final int PARAMETER_ID_IDX=3;
}
