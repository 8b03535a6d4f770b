/*
 * Names the Email_Message table and its four columns as string constants, each with an int giving
 * its position counted from 1.
 */
package com.adventnet.workengine;

public final class EMAIL_MESSAGE 
{
	/**
	 * The private constructor keeps the class from being instantiated, so its constants are
	 * reached through the class name alone.
	 */
	private EMAIL_MESSAGE(){}
	public static final String TABLE="Email_Message";
	public static final String MESSAGE_ID="MESSAGE_ID";
	public static final int MESSAGE_ID_IDX=1;
	public static final String SUBJECT_EXPR_ID="SUBJECT_EXPR_ID";
	public static final int SUBJECT_EXPR_ID_IDX=2;
	public static final String MESSAGE_EXPR_ID="MESSAGE_EXPR_ID";
	public static final int MESSAGE_EXPR_ID_IDX=3;
	public static final String CONTENT_TYPE="CONTENT_TYPE";
	public static final int CONTENT_TYPE_IDX=4;
}
