/*
 * Names the InsertRow_NView_Task table and its two columns, each column string paired with its
 * position counted from 1.
 */
package com.adventnet.workengine;

public final class INSERTROW_NVIEW_TASK 
{
	private INSERTROW_NVIEW_TASK(){}
	public static final String TABLE="InsertRow_NView_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String NVIEW_NAME="NVIEW_NAME";
	public static final int NVIEW_NAME_IDX=2;
}
