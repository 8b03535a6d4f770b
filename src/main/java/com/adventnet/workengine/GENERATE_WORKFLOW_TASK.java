/*
 * Names the Generate_Workflow_Task table and its two columns as constants, each with its column
 * position counted from 1.
 */
package com.adventnet.workengine;

public final class GENERATE_WORKFLOW_TASK 
{
	private GENERATE_WORKFLOW_TASK(){}
	public static final String TABLE="Generate_Workflow_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String GENERATION_TYPE="GENERATION_TYPE";
	public static final int GENERATION_TYPE_IDX=2;
}
