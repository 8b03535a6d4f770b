/*
 * Names the WE_Table_Details table and its three columns as String constants, each with an int
 * index counting from 1 in declaration order.
 */
package com.adventnet.workengine;

public final class WE_TABLE_DETAILS
{
	private WE_TABLE_DETAILS(){}

	public static final String TABLE = "WE_Table_Details";
	public static final String TABLE_DEF_ID = "TABLE_DEF_ID";
	public static final int TABLE_DEF_ID_IDX = 1;
	public static final String TABLE_DEF_NAME = "TABLE_DEF_NAME";
	public static final int TABLE_DEF_NAME_IDX = 2;
	public static final String TABLE_DEF_DESC = "TABLE_DEF_DESC";
	public static final int TABLE_DEF_DESC_IDX = 3;
}
