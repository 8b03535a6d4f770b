/*
 * Gives the Email_Task table name and five column names as constants; each _IDX int is the
 * column's position, running 1 through 5 in declaration order, and each column string equals its
 * field name.
 */
package com.adventnet.workengine;

public final class EMAIL_TASK 
{
	private EMAIL_TASK(){}
	public static final String TABLE="Email_Task";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String FROM_ADDRESS_EXPR_ID="FROM_ADDRESS_EXPR_ID";
	public static final int FROM_ADDRESS_EXPR_ID_IDX=2;
	public static final String SERVER_ID="SERVER_ID";
	public static final int SERVER_ID_IDX=3;
	public static final String MESSAGE_ID="MESSAGE_ID";
	public static final int MESSAGE_ID_IDX=4;
	public static final String LANGUAGE="LANGUAGE";
	public static final int LANGUAGE_IDX=5;
}
