/*
 * Names the Expression_Task table and its two columns, each column string paired with its position
 * counted from 1.
 */
package com.adventnet.workengine;

public final class EXPRESSION_TASK 
{
	private EXPRESSION_TASK(){}
	public static final String TABLE="Expression_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String EXPRESSION_ID="EXPRESSION_ID";
	public static final int EXPRESSION_ID_IDX=2;
}
