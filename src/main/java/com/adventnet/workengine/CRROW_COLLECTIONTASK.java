/*
 * Names the CrRow_CollectionTask table and its six columns, pairing each column string with a
 * 1-based position from 1 to 6.
 */
package com.adventnet.workengine;

public final class CRROW_COLLECTIONTASK
{

	private CRROW_COLLECTIONTASK()
	{
	}
	public static final String TABLE="CrRow_CollectionTask";
	/**
	 * TASK_TEMPLATE_ID sits at position 1 here, as it does in each of the Cr_ table classes
	 * alongside this one.
	 */
	public static final String TASK_TEMPLATE_ID = "TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX = 1;
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX = 2;
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 3;
	public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
	public static final int ATTRIBUTE_NAME_IDX = 4;
	public static final String EXPRESSION_ID = "EXPRESSION_ID";
	public static final int EXPRESSION_ID_IDX = 5;
	public static final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
	public static final int SEQUENCE_NUMBER_IDX = 6;
}
