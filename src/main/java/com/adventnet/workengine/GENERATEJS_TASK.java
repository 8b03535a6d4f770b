/*
 * Names the Generatejs_Task table and its five columns as constants, each column paired with its
 * position counted from 1.
 */
package com.adventnet.workengine;

public final class GENERATEJS_TASK 
{
	private GENERATEJS_TASK(){}
	public static final String TABLE="Generatejs_Task";
	/**
	 * TASK_TEMPLATE_ID holds position 1, and the remaining four columns follow in declaration
	 * order up to 5.
	 */
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String TYPE="TYPE";
	public static final int TYPE_IDX=2;
	public static final String FORM_NAME="FORM_NAME";
	public static final int FORM_NAME_IDX=3;
	public static final String FIELD_NAME="FIELD_NAME";
	public static final int FIELD_NAME_IDX=4;
	public static final String SUB_FORM_FIELD_NAME="SUB_FORM_FIELD_NAME";
	public static final int SUB_FORM_FIELD_NAME_IDX=5;
}
