/*
 * Names the Upd_DataObj_Var_Task table and its five columns, each with an _IDX position from 1 to
 * 5 in declaration order. TASK_TEMPLATE_ID is declared with the same string in the other task
 * holders.
 */
package com.adventnet.workengine;

public final class UPD_DATAOBJ_VAR_TASK
{
	private UPD_DATAOBJ_VAR_TASK()
	{
	}

	public static final  String TABLE="Upd_DataObj_Var_Task";
	public static final  String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final  int TASK_TEMPLATE_ID_IDX=1;
	public static final  String DATAOBJ_VAR_COLUMN_ID="DATAOBJ_VAR_COLUMN_ID";
	public static final  int DATAOBJ_VAR_COLUMN_ID_IDX=2;
	public static final  String VALUE_EXPRESSION_ID="VALUE_EXPRESSION_ID";
	public static final  int VALUE_EXPRESSION_ID_IDX=3;
	public static final  String SEQUENCE_NUMBER="SEQUENCE_NUMBER";
	public static final  int SEQUENCE_NUMBER_IDX=4;
	public static final String ARGUMENT_ID="ARGUMENT_ID";
	public static final int ARGUMENT_ID_IDX=5;

}
