/*
 * Names the Workflow_Info table and its four columns, with _IDX positions 1 to 4 in declaration
 * order. The private constructor means the class is never instantiated.
 */
package com.adventnet.workengine;

public final class WORKFLOW_INFO
{
	private WORKFLOW_INFO()
	{
	}

	public static final  String TABLE="Workflow_Info";
	public static final  String WORKFLOW_LINK_ID="WORKFLOW_LINK_ID";
	public static final  int WORKFLOW_LINK_ID_IDX=1;
	public static final  String WORKFLOW_ID="WORKFLOW_ID";
	public static final  int WORKFLOW_ID_IDX=2;
	public static final  String DESCRIPTION="DESCRIPTION";
	public static final  int DESCRIPTION_IDX=3;
	public static final  String LOGO_PATH="LOGO_PATH";
	public static final  int LOGO_PATH_IDX=4;

}
