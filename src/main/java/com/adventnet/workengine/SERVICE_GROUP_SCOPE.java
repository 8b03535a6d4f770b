/*
 * Gives string names for the Service_Group_Scope table and its two columns, plus int positions
 * starting at 1 that follow the declared order.
 */
package com.adventnet.workengine;

public final class SERVICE_GROUP_SCOPE{

	/**
	 * Private, so the class can't be instantiated.
	 */
	private SERVICE_GROUP_SCOPE()
	{
	}

	public static final String TABLE = "Service_Group_Scope";

	public static final String GROUP_SCOPE_ID = "GROUP_SCOPE_ID";

	/**
	*	Queryable Index of GROUP_SCOPE_ID
	*/
	public static final int GROUP_SCOPE_ID_IDX = 1;

	public static final String HASH_SCOPE_IDS = "HASH_SCOPE_IDS";

	/**
	*	Queryable Index of HASH_SCOPE_IDS
	*/
	public static final int HASH_SCOPE_IDS_IDX = 2;

}
