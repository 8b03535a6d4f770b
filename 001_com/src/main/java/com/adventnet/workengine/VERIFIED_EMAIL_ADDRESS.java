/*
 * Holds the table name and the column names of the Verified_Email_Address table, with each column
 * paired with an _IDX number counted from 1 in declaration order.
 */
package com.adventnet.workengine;

public final class VERIFIED_EMAIL_ADDRESS
{
	private VERIFIED_EMAIL_ADDRESS()
	{
	}

	public static final  String TABLE="Verified_Email_Address";
	public static final  String VERIFIED_EMAIL_ADDRESS_ID="VERIFIED_EMAIL_ADDRESS_ID";
	public static final  int VERIFIED_EMAIL_ADDRESS_ID_IDX=1;
	public static final  String EMAIL_ADDRESS="EMAIL_ADDRESS";
	public static final  int EMAIL_ADDRESS_IDX=2;
	public static final  String STATUS="STATUS";
	public static final  int STATUS_IDX=3;
	public static final  String CONFIRMATION_KEY="CONFIRMATION_KEY";
	public static final  int CONFIRMATION_KEY_IDX=4;

}
