/*
 * Names the DataObj_Variables table and its two columns, TEMPLATE_ID at position 1 and
 * VARIABLE_NAME at position 2.
 */
package com.adventnet.workengine;

public final class DATAOBJ_VARIABLES
{

	private DATAOBJ_VARIABLES()
	{
	}
	public static final String TABLE="DataObj_Variables";
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX = 1;
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 2;
}
