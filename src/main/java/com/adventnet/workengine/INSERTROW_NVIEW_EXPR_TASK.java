/*
 * Names the InsertRow_NView_Expr_Task table and its six columns as constants, each paired with its
 * position counted from 1.
 */
package com.adventnet.workengine;

public final class INSERTROW_NVIEW_EXPR_TASK 
{
	private INSERTROW_NVIEW_EXPR_TASK(){}
	public static final String TABLE="InsertRow_NView_Expr_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	/**
	 * The _IDX values are consecutive from 1 in declaration order, so a column added mid-list
	 * would shift every later index.
	 */
	public static final String SEQUENCE_NUMBER="SEQUENCE_NUMBER";
	public static final int SEQUENCE_NUMBER_IDX=2;
	public static final String TABLE_NAME="TABLE_NAME";
	public static final int TABLE_NAME_IDX=3;
	public static final String COLUMN_NAME="COLUMN_NAME";
	public static final int COLUMN_NAME_IDX=4;
	public static final String EXPRESSION_ID="EXPRESSION_ID";
	public static final int EXPRESSION_ID_IDX=5;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=6;
}
