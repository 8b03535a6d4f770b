/*
 * Names the Default_Connections table and its three columns, each with a 1-based position from 1
 * to 3.
 */
package com.adventnet.workengine;

public final class DEFAULT_CONNECTIONS {

	private DEFAULT_CONNECTIONS () {
	}

	public static final String TABLE="Default_Connections";
	/**
	 * These column strings are spelled exactly as declared, so any lookup by column name should
	 * use these constants rather than a retyped name.
	 */
	public static final String DEFAULT_CONNENCTION_ID="DEFAULT_CONNENCTION_ID";
	public static final int DEFAULT_CONNENCTION_ID_IDX=1;
	public static final String CONNENCTION_ID="CONNENCTION_ID";
	public static final int CONNENCTION_ID_IDX=2;
	public static final String CATEGORY="CATEGORY";
	public static final int CATEGORY_IDX=3;
}
