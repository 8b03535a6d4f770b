/*
 * Names the Connections_Details_Mapping table and its three columns at positions 1 to 3, matching
 * CONNECTION_DETAILS_MAPPING except for the TABLE string.
 */
package com.adventnet.workengine;

public final class CONNECTIONS_DETAILS_MAPPING
{

	private CONNECTIONS_DETAILS_MAPPING()
	{
	}
	public static final String TABLE="Connections_Details_Mapping";
	public static final String CONNECTED_SERVICE_ID = "CONNECTED_SERVICE_ID";
	public static final int CONNECTED_SERVICE_ID_IDX = 1;
	public static final String CONNECTION_ID = "CONNECTION_ID";
	public static final int CONNECTION_ID_IDX = 2;
	public static final String ZUID = "ZUID";
	public static final int ZUID_IDX = 3;
}
