/*
 * Names the Del_Row_Task_Template table and its two columns: TASK_TEMPLATE_ID at position 1 and
 * RELVAR_ID at position 2.
 */
package com.adventnet.workengine;

public final class DEL_ROW_TASK_TEMPLATE {

	private DEL_ROW_TASK_TEMPLATE () {
	}

	public static final String TABLE="Del_Row_Task_Template";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String RELVAR_ID="RELVAR_ID";
	public static final int RELVAR_ID_IDX=2;
}
