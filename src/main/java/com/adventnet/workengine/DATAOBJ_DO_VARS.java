/*
 * Names the DataObj_DO_Vars table and its five columns at positions 1 to 5; each _IDX fits this
 * table only, since shared names such as TABLE_NAME sit at other positions in other classes.
 */
package com.adventnet.workengine;

public final class DATAOBJ_DO_VARS
{

	private DATAOBJ_DO_VARS()
	{
	}
	public static final String TABLE="DataObj_DO_Vars";
	public static final String RETURN_EXPRESSION_ID = "RETURN_EXPRESSION_ID";
	public static final int RETURN_EXPRESSION_ID_IDX = 1;
	public static final String DATAOBJ_EXPRESSION_ID = "DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX = 2;
	public static final String TABLE_NAME = "TABLE_NAME";
	public static final int TABLE_NAME_IDX = 3;
	public static final String PATH_ID = "PATH_ID";
	public static final int PATH_ID_IDX = 4;
	public static final String OPERATOR = "OPERATOR";
	public static final int OPERATOR_IDX = 5;
}
