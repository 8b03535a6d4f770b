/*
 * Names the UpRow_CollectionTask table and its five columns, with _IDX positions 1 to 5.
 * TEMPLATE_ID and VARIABLE_NAME carry the same strings as in XML_NODE_TEMPLATE_VARS.
 */
package com.adventnet.workengine;

public final class UPROW_COLLECTIONTASK
{
	/**
	 * The private constructor keeps the class constant-only.
	 */
	private UPROW_COLLECTIONTASK()
	{
	}

	public static final  String TABLE="UpRow_CollectionTask";
	public static final  String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final  int TASK_TEMPLATE_ID_IDX=1;
	public static final  String TEMPLATE_ID="TEMPLATE_ID";
	public static final  int TEMPLATE_ID_IDX=2;
	public static final  String VARIABLE_NAME="VARIABLE_NAME";
	public static final  int VARIABLE_NAME_IDX=3;
	public static final  String INDEX_EXPRESSION_ID="INDEX_EXPRESSION_ID";
	public static final  int INDEX_EXPRESSION_ID_IDX=4;
	public static final  String COLL_EXPRESSION_ID="COLL_EXPRESSION_ID";
	public static final  int COLL_EXPRESSION_ID_IDX=5;

}
