/*
 * Names the Email_Attachment table and its three columns: ATTACHMENT_ID at position 1,
 * TASK_TEMPLATE_ID at 2 and SEQUENCE_NUMBER at 3.
 */
package com.adventnet.workengine;

public final class EMAIL_ATTACHMENT {

	private EMAIL_ATTACHMENT () {
	}

	public static final String TABLE="Email_Attachment";
	public static final String ATTACHMENT_ID="ATTACHMENT_ID";
	public static final int ATTACHMENT_ID_IDX=1;
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=2;
	public static final String SEQUENCE_NUMBER="SEQUENCE_NUMBER";
	public static final int SEQUENCE_NUMBER_IDX=3;
}
