/*
 * Names the DeleteRow_DataObj_Var_Task table and its three columns: TASK_TEMPLATE_ID at position
 * 1, NVIEW_NAME at 2 and BOOLEAN_EXPRESSION_ID at 3.
 */
package com.adventnet.workengine;

public final class DELETEROW_DATAOBJ_VAR_TASK {

	private DELETEROW_DATAOBJ_VAR_TASK () {
	}

	public static final String TABLE="DeleteRow_DataObj_Var_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String NVIEW_NAME="NVIEW_NAME";
	public static final int NVIEW_NAME_IDX=2;
	public static final String BOOLEAN_EXPRESSION_ID="BOOLEAN_EXPRESSION_ID";
	public static final int BOOLEAN_EXPRESSION_ID_IDX=3;
}
