/*
 * Names the Workflow_Templates table and its eight columns, each paired with an _IDX position from
 * 1 to 8 in declaration order.
 */
package com.adventnet.workengine;

public final class WORKFLOW_TEMPLATES
{
	private WORKFLOW_TEMPLATES()
	{
	}

	public static final  String TABLE="Workflow_Templates";
	public static final  String WORKFLOW_TEMPLATE_ID="WORKFLOW_TEMPLATE_ID";
	public static final  int WORKFLOW_TEMPLATE_ID_IDX=1;
	/**
	 * This is the same column string as WORKFLOW_PATH.PATH_ID, but the index here is 2 rather than
	 * 1, because each _IDX counts within its own table.
	 */
	public static final  String PATH_ID="PATH_ID";
	public static final  int PATH_ID_IDX=2;
	public static final  String WORKFLOW_NAME="WORKFLOW_NAME";
	public static final  int WORKFLOW_NAME_IDX=3;
	public static final  String CREATED_BY="CREATED_BY";
	public static final  int CREATED_BY_IDX=4;
	public static final  String HUMAN_IN_THE_LOOP="HUMAN_IN_THE_LOOP";
	public static final  int HUMAN_IN_THE_LOOP_IDX=5;
	public static final  String PRINT_FLAG="PRINT_FLAG";
	public static final  int PRINT_FLAG_IDX=6;
	public static final  String ADMIN_STATUS="ADMIN_STATUS";
	public static final  int ADMIN_STATUS_IDX=7;
	public static final  String RETURN_TYPE="RETURN_TYPE";
	public static final  int RETURN_TYPE_IDX=8;

}
