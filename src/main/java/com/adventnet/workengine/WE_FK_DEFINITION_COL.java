/*
 * Names the WE_FK_Definition_Col table and its three columns as String constants, each with an int
 * index counting from 1.
 */
package com.adventnet.workengine;

public final class WE_FK_DEFINITION_COL
{
	private WE_FK_DEFINITION_COL(){}

	public static final String TABLE = "WE_FK_Definition_Col";
	public static final String FK_NAME = "FK_NAME";
	public static final int FK_NAME_IDX = 1;
	public static final String FK_LOCAL_COL_ID = "FK_LOCAL_COL_ID";
	public static final int FK_LOCAL_COL_ID_IDX = 2;
	public static final String FK_REF_COL_ID = "FK_REF_COL_ID";
	public static final int FK_REF_COL_ID_IDX = 3;
}
