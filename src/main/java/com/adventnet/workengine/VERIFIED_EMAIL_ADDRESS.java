/*
 * Names the Verified_Email_Address table and its six columns as string constants, each paired with
 * an integer position.
 */
package com.adventnet.workengine;

public final class VERIFIED_EMAIL_ADDRESS 
{
	/**
	 * The private constructor blocks instances, so the class only serves as a holder of static
	 * constants.
	 */
	private VERIFIED_EMAIL_ADDRESS()
	{
		
	}
	public static final String TABLE = "Verified_Email_Address";
	public static final String VERIFIED_EMAIL_ADDRESS_ID = "VERIFIED_EMAIL_ADDRESS_ID";
	/**
	 * Positions start at 1 and rise by one per column, up to 6.
	 */
	public static final int VERIFIED_EMAIL_ADDRESS_ID_IDX = 1;
	public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
	public static final int EMAIL_ADDRESS_IDX = 2;
	public static final String STATUS = "STATUS";
	public static final int STATUS_IDX = 3;
	public static final String CONFIRMATION_KEY = "CONFIRMATION_KEY";
	public static final int CONFIRMATION_KEY_IDX = 4;
	public static final String ATTEMPT_COUNT = "ATTEMPT_COUNT";
	public static final int ATTEMPT_COUNT_IDX = 5;
	public static final String EXPIRY_TIME = "EXPIRY_TIME";
	public static final int EXPIRY_TIME_IDX = 6;
}
