/*
 * Names the Decimal_DOAgg_Vars table and its seven columns, each with a 1-based position from 1 to
 * 7.
 */
package com.adventnet.workengine;

public final class DECIMAL_DOAGG_VARS {

	private DECIMAL_DOAGG_VARS () {
	}

	/**
	 * The column layout matches Date_DOAgg_Vars except in the first column, which here is
	 * DECIMAL_EXPRESSION_ID instead of TIME_EXPRESSION_ID. Positions 2 to 7 carry the same names
	 * in both tables.
	 */
	public static final String TABLE="Decimal_DOAgg_Vars";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String ISPERSONALITY="ISPERSONALITY";
	public static final int ISPERSONALITY_IDX=2;
	public static final String NAME="NAME";
	public static final int NAME_IDX=3;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=4;
	public static final String ATTRIBUTE_NAME="ATTRIBUTE_NAME";
	public static final int ATTRIBUTE_NAME_IDX=5;
	public static final String AGGREGATE_OPERATOR="AGGREGATE_OPERATOR";
	public static final int AGGREGATE_OPERATOR_IDX=6;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=7;
}
