package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the Service_Version table. VERSION_ID comes first and
 * SERVICE_ID second.
 */
public final class SERVICE_VERSION{

	private SERVICE_VERSION()
	{
	}

	public static final String TABLE = "Service_Version";

	public static final String VERSION_ID = "VERSION_ID";

	/**
	*	Queryable Index of VERSION_ID
	*/
	public static final int VERSION_ID_IDX = 1;

	public static final String SERVICE_ID = "SERVICE_ID";

	/**
	*	Queryable Index of SERVICE_ID
	*/
	public static final int SERVICE_ID_IDX = 2;

	public static final String VERSION_NAME = "VERSION_NAME";

	/**
	*	Queryable Index of VERSION_NAME
	*/
	public static final int VERSION_NAME_IDX = 3;

	public static final String DESCRIPTION = "DESCRIPTION";

	/**
	*	Queryable Index of DESCRIPTION
	*/
	public static final int DESCRIPTION_IDX = 4;

}
