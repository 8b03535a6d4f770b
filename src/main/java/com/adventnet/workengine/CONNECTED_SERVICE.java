/*
 * Names the Connected_Service table and its fifteen columns, pairing each column-name string,
 * which equals its constant's name, with an int position numbered 1 to 15 in declaration order.
 * Every field is a compile-time constant, so callers compiled against this class embed the values,
 * and renumbering or renaming a column needs those callers rebuilt.
 */
package com.adventnet.workengine;

public final class CONNECTED_SERVICE
{

	private CONNECTED_SERVICE() {}
	
	public static final String TABLE="Connected_Service";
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
	/**
	 * Positions 1 to 12 match CONNECTED_SERVICES column for column; LABEL, IS_MIGRATED and
	 * MIGRATED_FLOW_ID at 13 to 15 are the columns this class adds.
	 */
	public static final String LABEL = "LABEL";
	public static final int LABEL_IDX = 13;
	public static final String IS_MIGRATED = "IS_MIGRATED";
	public static final int IS_MIGRATED_IDX = 14;
	public static final String MIGRATED_FLOW_ID = "MIGRATED_FLOW_ID";
	public static final int MIGRATED_FLOW_ID_IDX = 15;
}
