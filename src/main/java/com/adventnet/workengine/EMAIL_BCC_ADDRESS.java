/*
 * Holds string constants naming the Email_BCC_Address table and its two columns, each paired with
 * its column position counted from 1.
 */
package com.adventnet.workengine;

public final class EMAIL_BCC_ADDRESS 
{
	private EMAIL_BCC_ADDRESS(){}
	public static final String TABLE="Email_BCC_Address";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String BCC_ADDRESS_EXPR_ID="BCC_ADDRESS_EXPR_ID";
	public static final int BCC_ADDRESS_EXPR_ID_IDX=2;
}
