/*
 * Names the WE_Range_Values table and its three columns, with int indexes that run from 1 to 3 in
 * declaration order.
 */
package com.adventnet.workengine;

public final class WE_RANGE_VALUES
{
	private WE_RANGE_VALUES(){}

	public static final String TABLE = "WE_Range_Values";
	public static final String COLUMN_DEF_ID = "COLUMN_DEF_ID";
	public static final int COLUMN_DEF_ID_IDX = 1;
	public static final String RANGE_FROM = "RANGE_FROM";
	public static final int RANGE_FROM_IDX = 2;
	public static final String RANGE_TO = "RANGE_TO";
	public static final int RANGE_TO_IDX = 3;
}
