/*
 * Names the WE_UK_Definition table and its two columns, each with a 1-based index; the private
 * constructor blocks instantiation.
 */
package com.adventnet.workengine;

public final class WE_UK_DEFINITION
{
	private WE_UK_DEFINITION(){}

	public static final String TABLE = "WE_UK_Definition";
	public static final String UK_NAME = "UK_NAME";
	public static final int UK_NAME_IDX = 1;
	public static final String UK_COLUMN_DEF_ID = "UK_COLUMN_DEF_ID";
	public static final int UK_COLUMN_DEF_ID_IDX = 2;
}
