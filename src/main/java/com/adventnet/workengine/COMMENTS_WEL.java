/*
 * Names the Comments_WEL table and its four columns, giving each column string a 1-based position
 * from 1 to 4.
 */
package com.adventnet.workengine;

public final class COMMENTS_WEL
{

	/**
	 * The empty private constructor leaves this final class as a holder of constants only.
	 */
	private COMMENTS_WEL() 	{}
	public static final String TABLE="Comments_WEL";
	public static final String WORKFLOW_UNIT_ID = "WORKFLOW_UNIT_ID";
	public static final int WORKFLOW_UNIT_ID_IDX = 1;
	public static final String SEQUENCE_NUMBER = "SEQUENCE_NUMBER";
	public static final int SEQUENCE_NUMBER_IDX = 2;
	public static final String COMMENT_POSITION = "COMMENT_POSITION";
	public static final int COMMENT_POSITION_IDX = 3;
	public static final String COMMENT_STRING = "COMMENT_STRING";
	public static final int COMMENT_STRING_IDX = 4;
}
