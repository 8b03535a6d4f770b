/*
 * Names the DataObj_Expressions table and its one column, DATAOBJ_EXPRESSION_ID, at position 1.
 */
package com.adventnet.workengine;

public final class DATAOBJ_EXPRESSIONS
{

	private DATAOBJ_EXPRESSIONS()
	{
	}
	public static final String TABLE="DataObj_Expressions";
	public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX = 1;
}
