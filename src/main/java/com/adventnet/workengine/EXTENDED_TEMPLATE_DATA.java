/*
 * Names the Extended_Template_Data table and its four columns; each column string equals its field
 * name, and its _IDX int gives the position counted from 1.
 */
package com.adventnet.workengine;

public final class EXTENDED_TEMPLATE_DATA 
{
	private EXTENDED_TEMPLATE_DATA(){}
	public static final String TABLE="Extended_Template_Data";
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=1;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=2;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=3;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=4;
}
