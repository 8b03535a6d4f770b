/*
 * Names the DRE_Connection_Details table and its ten columns, each with a 1-based position from 1
 * to 10.
 */
package com.adventnet.workengine;

public final class DRE_CONNECTION_DETAILS {

	private DRE_CONNECTION_DETAILS () {
	}

	public static final String TABLE="DRE_Connection_Details";
	public static final String CONNECTION_ID="CONNECTION_ID";
	public static final int CONNECTION_ID_IDX=1;
	public static final String DISPLAY_NAME="DISPLAY_NAME";
	public static final int DISPLAY_NAME_IDX=2;
	public static final String LINK_NAME="LINK_NAME";
	public static final int LINK_NAME_IDX=3;
	public static final String ZU_ID="ZU_ID";
	public static final int ZU_ID_IDX=4;
	public static final String ZOHO_SERVICE_NUMBER="ZOHO_SERVICE_NUMBER";
	public static final int ZOHO_SERVICE_NUMBER_IDX=5;
	public static final String CREATED_TYPE="CREATED_TYPE";
	/**
	 * FLOW_CONNECTION_ID is declared between CREATED_TYPE and CREATED_TYPE_IDX, so here a name and
	 * its index are not next to each other. CREATED_TYPE is position 6 and FLOW_CONNECTION_ID is
	 * position 7.
	 */
	public static final String FLOW_CONNECTION_ID = "FLOW_CONNECTION_ID";
	public static final int CREATED_TYPE_IDX=6;
	public static final int FLOW_CONNECTION_ID_IDX = 7;
	/**
	 * From GROUP_ID on, each name is followed by its index again, with positions continuing at 8,
	 * 9 and 10.
	 */
	public static final String GROUP_ID = "GROUP_ID";
	public static final int GROUP_ID_IDX = 8;
	public static final String SERVICE_ID = "SERVICE_ID";
	public static final int SERVICE_ID_IDX = 9;
	public static final String LABEL = "LABEL";
	public static final int LABEL_IDX = 10;
	
	
}
