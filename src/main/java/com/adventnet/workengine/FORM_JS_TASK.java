/*
 * Names the Form_Js_Task table and its two columns with their positions counted from 1.
 */
package com.adventnet.workengine;

public final class FORM_JS_TASK 
{
	private FORM_JS_TASK(){}
	public static final String TABLE="Form_Js_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String TYPE="TYPE";
	public static final int TYPE_IDX=2;
}
