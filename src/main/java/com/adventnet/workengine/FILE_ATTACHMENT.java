/*
 * Names the File_Attachment table and its two columns as constants, each column paired with its
 * position counted from 1.
 */
package com.adventnet.workengine;

public final class FILE_ATTACHMENT 
{
	private FILE_ATTACHMENT(){}
	public static final String TABLE="File_Attachment";
	public static final String ATTACHMENT_ID="ATTACHMENT_ID";
	public static final int ATTACHMENT_ID_IDX=1;
	public static final String STRING_EXPRESSION_ID="STRING_EXPRESSION_ID";
	public static final int STRING_EXPRESSION_ID_IDX=2;
}
