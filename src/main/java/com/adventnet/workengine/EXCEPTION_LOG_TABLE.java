/*
 * Names the Exception_Log_Table table and its six columns as string constants, each followed by an
 * int position that counts from 1.
 */
package com.adventnet.workengine;

public final class EXCEPTION_LOG_TABLE 
{
	private EXCEPTION_LOG_TABLE(){}
	/**
	 * TABLE holds the mixed-case table name, while the column strings below match their upper-case
	 * field names exactly.
	 */
	public static final String TABLE="Exception_Log_Table";
	public static final String EXCEPTION_ID="EXCEPTION_ID";
	public static final int EXCEPTION_ID_IDX=1;
	public static final String WORKFLOW_INSTANCE_ID="WORKFLOW_INSTANCE_ID";
	public static final int WORKFLOW_INSTANCE_ID_IDX=2;
	public static final String WORKFLOW_TEMPLATE_ID="WORKFLOW_TEMPLATE_ID";
	public static final int WORKFLOW_TEMPLATE_ID_IDX=3;
	public static final String VARIABLE_GROUP_ID="VARIABLE_GROUP_ID";
	public static final int VARIABLE_GROUP_ID_IDX=4;
	public static final String SUCCESS_STATUS="SUCCESS_STATUS";
	public static final int SUCCESS_STATUS_IDX=5;
	public static final String EXCEPTION_MESSAGE="EXCEPTION_MESSAGE";
	public static final int EXCEPTION_MESSAGE_IDX=6;
}
