/*
 * Names the Integral_DOAgg_Vars table and its seven columns as constants; each column string
 * equals its field name, and each _IDX int gives its position from 1 to 7.
 */
package com.adventnet.workengine;

/**
 * The class is final and its constructor private, so it can be neither subclassed nor
 * instantiated.
 */
public final class INTEGRAL_DOAGG_VARS 
{
	private INTEGRAL_DOAGG_VARS(){}
	public static final String TABLE="Integral_DOAgg_Vars";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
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
