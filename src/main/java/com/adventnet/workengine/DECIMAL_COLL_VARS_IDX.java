/*
 * Names the Decimal_Coll_Vars_Idx table and its two columns: DECIMAL_EXPRESSION_ID at position 1
 * and INDEX_EXPRESSION_ID at position 2.
 */
package com.adventnet.workengine;

public final class DECIMAL_COLL_VARS_IDX {

	private DECIMAL_COLL_VARS_IDX () {
	}

	public static final String TABLE="Decimal_Coll_Vars_Idx";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String INDEX_EXPRESSION_ID="INDEX_EXPRESSION_ID";
	public static final int INDEX_EXPRESSION_ID_IDX=2;
}
