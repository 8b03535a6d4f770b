/*
 * Names the Connection_Details table and its ten columns, each column-name string paired with a
 * 1-based position from 1 to 10. Positions 1 to 8 carry the same columns as CONNECTIONS_DETAILS.
 */
package com.adventnet.workengine;

public final class CONNECTION_DETAILS
{

	private CONNECTION_DETAILS()
	{
	}
	public static final String TABLE="Connection_Details";
	public static final String CONNECTION_ID = "CONNECTION_ID";
	public static final int CONNECTION_ID_IDX = 1;
	public static final String VERSION_ID = "VERSION_ID";
	public static final int VERSION_ID_IDX = 2;
	public static final String GROUP_SCOPE_ID = "GROUP_SCOPE_ID";
	public static final int GROUP_SCOPE_ID_IDX = 3;
	public static final String CONNECTION_DETAILS = "CONNECTION_DETAILS";
	public static final int CONNECTION_DETAILS_IDX = 4;
	public static final String IS_ENABLE = "IS_ENABLE";
	public static final int IS_ENABLE_IDX = 5;
	public static final String STATUS = "STATUS";
	public static final int STATUS_IDX = 6;
	public static final String MANDATORY_PARAMS = "MANDATORY_PARAMS";
	public static final int MANDATORY_PARAMS_IDX = 7;
	public static final String ZUID = "ZUID";
	public static final int ZUID_IDX = 8;
	/**
	 * This string equals the constant's name character for character, like every other column
	 * string here; positions 9 and 10 are the two columns added after ZUID.
	 */
	public static final String CONNECTION_DETAILS_DECRYPTRED = "CONNECTION_DETAILS_DECRYPTRED";
	public static final int CONNECTION_DETAILS_DECRYPTRED_IDX = 9;
	public static final String SUBDOMAIN = "SUBDOMAIN";
	public static final int SUBDOMAIN_IDX = 10;
}
