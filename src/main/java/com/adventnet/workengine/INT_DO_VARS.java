/*
 * Names the Int_DO_Vars table and its five columns as string constants; each column string equals
 * its field name, and its _IDX int gives the position from 1 to 5.
 */
package com.adventnet.workengine;

public final class INT_DO_VARS 
{
	private INT_DO_VARS(){}
	public static final String TABLE="Int_DO_Vars";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String DATAOBJ_EXPRESSION_ID="DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX=2;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=3;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=4;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=5;
}
