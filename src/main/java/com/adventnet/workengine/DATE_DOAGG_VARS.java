/*
 * Holds the Date_DOAgg_Vars table name and its seven column names, each paired with a 1-based
 * position from 1 to 7 in declaration order. The private constructor allows no instances, so only
 * the static constants can be used.
 */
package com.adventnet.workengine;

public final class DATE_DOAGG_VARS {

	private DATE_DOAGG_VARS () {
	}

	public static final String TABLE="Date_DOAgg_Vars";
	public static final String TIME_EXPRESSION_ID="TIME_EXPRESSION_ID";
	public static final int TIME_EXPRESSION_ID_IDX=1;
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
