/*
 * Names the Workflow_Path table with its PATH_ID column at index 1 and its PATH column at index 2.
 */
package com.adventnet.workengine;

public final class WORKFLOW_PATH
{
	private WORKFLOW_PATH()
	{
	}

	public static final  String TABLE="Workflow_Path";
	public static final  String PATH_ID="PATH_ID";
	public static final  int PATH_ID_IDX=1;
	public static final  String PATH="PATH";
	public static final  int PATH_IDX=2;

}
