/*
 * Names the Html_Content_Task table and its four columns as string constants; each _IDX int gives
 * the column's position, running 1 through 4 in declaration order.
 */
package com.adventnet.workengine;

public final class HTML_CONTENT_TASK 
{
	private HTML_CONTENT_TASK(){}
	public static final String TABLE="Html_Content_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String EXPRESSION_ID="EXPRESSION_ID";
	public static final int EXPRESSION_ID_IDX=2;
	public static final String EDITOR_TYPE="EDITOR_TYPE";
	public static final int EDITOR_TYPE_IDX=3;
	public static final String TASK_TYPE="TASK_TYPE";
	public static final int TASK_TYPE_IDX=4;
}
