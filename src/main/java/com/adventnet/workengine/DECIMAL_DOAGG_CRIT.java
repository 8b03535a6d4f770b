/*
 * Names the Decimal_DOAgg_Crit table and its two columns: DECIMAL_EXPRESSION_ID at position 1 and
 * CRITERIA_EXPRESSION_ID at position 2.
 */
package com.adventnet.workengine;

public final class DECIMAL_DOAGG_CRIT {

	private DECIMAL_DOAGG_CRIT () {
	}

	public static final String TABLE="Decimal_DOAgg_Crit";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String CRITERIA_EXPRESSION_ID="CRITERIA_EXPRESSION_ID";
	public static final int CRITERIA_EXPRESSION_ID_IDX=2;
}
