/*
 * Names the Workflow_Unit table and its two columns, with indexes 1 and 2 in declaration order.
 */
package com.adventnet.workengine;

public final class WORKFLOW_UNIT
{
	private WORKFLOW_UNIT(){}

	public static final String TABLE = "Workflow_Unit";
	public static final String WORKFLOW_UNIT_ID = "WORKFLOW_UNIT_ID";
	public static final int WORKFLOW_UNIT_ID_IDX = 1;
	public static final String CRID = "CRID";
	public static final int CRID_IDX = 2;
}
