/*
 * Names the DelRow_Coll_Task table and its three columns, TASK_TEMPLATE_ID, TEMPLATE_ID and
 * VARIABLE_NAME, at 1-based positions 1, 2 and 3.
 */
package com.adventnet.workengine;

public final class DELROW_COLL_TASK {

	private DELROW_COLL_TASK () {
	}

	public static final String TABLE="DelRow_Coll_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=2;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=3;
}
