/*
 * Names the Connections_Details table and its eight columns, each string paired with a 1-based
 * position from 1 to 8.
 */
package com.adventnet.workengine;

public final class CONNECTIONS_DETAILS
{

	private CONNECTIONS_DETAILS()
	{
	}
	public static final String TABLE="Connections_Details";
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
	/**
	 * ZUID closes the list at position 8; CONNECTION_DETAILS repeats these eight columns at the
	 * same positions and adds two more after them.
	 */
	public static final String ZUID = "ZUID";
	public static final int ZUID_IDX = 8;
}
