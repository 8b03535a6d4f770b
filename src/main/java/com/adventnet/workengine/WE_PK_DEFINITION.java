/*
 * Names the WE_PK_Definition table and its two columns, each with a 1-based index; the private
 * constructor blocks instantiation.
 */
package com.adventnet.workengine;

public final class WE_PK_DEFINITION
{
	private WE_PK_DEFINITION(){}

	public static final String TABLE = "WE_PK_Definition";
	public static final String PK_NAME = "PK_NAME";
	public static final int PK_NAME_IDX = 1;
	public static final String PK_COLUMN_DEF_ID = "PK_COLUMN_DEF_ID";
	public static final int PK_COLUMN_DEF_ID_IDX = 2;
}
