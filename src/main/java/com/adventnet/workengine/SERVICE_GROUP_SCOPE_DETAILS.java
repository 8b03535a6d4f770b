/*
 * Names the Service_Group_Scope_Details table and its two columns, each with an int position
 * counted from 1.
 */
package com.adventnet.workengine;

public final class SERVICE_GROUP_SCOPE_DETAILS{

	private SERVICE_GROUP_SCOPE_DETAILS()
	{
	}

	public static final String TABLE = "Service_Group_Scope_Details";

	/**
	 * Holds the same column name string as GROUP_SCOPE_ID in SERVICE_GROUP_SCOPE.
	 */
	public static final String GROUP_SCOPE_ID = "GROUP_SCOPE_ID";

	/**
	*	Queryable Index of GROUP_SCOPE_ID
	*/
	public static final int GROUP_SCOPE_ID_IDX = 1;

	public static final String SCOPE_ID = "SCOPE_ID";

	/**
	*	Queryable Index of SCOPE_ID
	*/
	public static final int SCOPE_ID_IDX = 2;

}
