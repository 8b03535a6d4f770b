/*
 * Names the Email_ReplyTo_Address table and its two columns, pairing each column name string with
 * its position counted from 1.
 */
package com.adventnet.workengine;

public final class EMAIL_REPLYTO_ADDRESS 
{
	private EMAIL_REPLYTO_ADDRESS(){}
	public static final String TABLE="Email_ReplyTo_Address";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String REPLYTO_ADDRESS_EXPR_ID="REPLYTO_ADDRESS_EXPR_ID";
	public static final int REPLYTO_ADDRESS_EXPR_ID_IDX=2;
}
