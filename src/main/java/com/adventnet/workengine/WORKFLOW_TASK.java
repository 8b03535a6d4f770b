/*
 * Names the Workflow_Task table and its four columns, with _IDX positions 1 to 4.
 * WORKFLOW_TEMPLATE_ID uses the same string as in WORKFLOW_TEMPLATES.
 */
package com.adventnet.workengine;

public final class WORKFLOW_TASK
{
	/**
	 * Private, so only the static constants are used.
	 */
	private WORKFLOW_TASK()
	{
	}

	public static final  String TABLE="Workflow_Task";
	public static final  String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final  int TASK_TEMPLATE_ID_IDX=1;
	public static final  String WORKFLOW_TEMPLATE_ID="WORKFLOW_TEMPLATE_ID";
	public static final  int WORKFLOW_TEMPLATE_ID_IDX=2;
	public static final  String CONT_CALLING_WFLOW_ON_FAILURE="CONT_CALLING_WFLOW_ON_FAILURE";
	public static final  int CONT_CALLING_WFLOW_ON_FAILURE_IDX=3;
	public static final  String PARAMETER_ID="PARAMETER_ID";
	public static final  int PARAMETER_ID_IDX=4;

}
