/*
 * Names the Connected_Services table and its twelve columns, each column-name string paired with a
 * 1-based int position from 1 to 12. The column names and positions are the same as the first
 * twelve of CONNECTED_SERVICE and only the TABLE string differs, so code working with either class
 * reads the same columns at the same positions.
 */
package com.adventnet.workengine;

public final class CONNECTED_SERVICES
{

	/**
	 * The private constructor keeps this constant holder from being instantiated.
	 */
	private CONNECTED_SERVICES()
	{
	}
	public static final String TABLE="Connected_Services";
	public static final String CONNECTED_SERVICE_ID = "CONNECTED_SERVICE_ID";
	public static final int CONNECTED_SERVICE_ID_IDX = 1;
	public static final String CONNECTION_NAME = "CONNECTION_NAME";
	public static final int CONNECTION_NAME_IDX = 2;
	public static final String LINK_NAME = "LINK_NAME";
	public static final int LINK_NAME_IDX = 3;
	public static final String VERSION_ID = "VERSION_ID";
	public static final int VERSION_ID_IDX = 4;
	public static final String GROUP_SCOPE_ID = "GROUP_SCOPE_ID";
	public static final int GROUP_SCOPE_ID_IDX = 5;
	public static final String ADMIN_ZUID = "ADMIN_ZUID";
	public static final int ADMIN_ZUID_IDX = 6;
	public static final String SERVICE_NUMBER = "SERVICE_NUMBER";
	public static final int SERVICE_NUMBER_IDX = 7;
	public static final String SHARED_BY = "SHARED_BY";
	public static final int SHARED_BY_IDX = 8;
	public static final String USER_ACCESS = "USER_ACCESS";
	public static final int USER_ACCESS_IDX = 9;
	public static final String STATUS = "STATUS";
	public static final int STATUS_IDX = 10;
	public static final String CONNECTED_SERVICE_DETAILS = "CONNECTED_SERVICE_DETAILS";
	public static final int CONNECTED_SERVICE_DETAILS_IDX = 11;
	public static final String GROUP_ID = "GROUP_ID";
	public static final int GROUP_ID_IDX = 12;
}
