/*
 * Names the GenerateJS_SetValue table and its three columns as string constants, giving each
 * column its position, numbered 1 to 3.
 */
package com.adventnet.workengine;

public final class GENERATEJS_SETVALUE 
{
	private GENERATEJS_SETVALUE(){}
	public static final String TABLE="GenerateJS_SetValue";
	public static final String GENERATE_TASK_ID="GENERATE_TASK_ID";
	public static final int GENERATE_TASK_ID_IDX=1;
	public static final String ARG_NAME="ARG_NAME";
	public static final int ARG_NAME_IDX=2;
	public static final String VALUE_ID="VALUE_ID";
	public static final int VALUE_ID_IDX=3;
}
