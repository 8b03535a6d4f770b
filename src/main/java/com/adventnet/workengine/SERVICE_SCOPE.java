package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the four columns of the Service_Scope table.
 */
public final class SERVICE_SCOPE{

	private SERVICE_SCOPE()
	{
	}

	public static final String TABLE = "Service_Scope";

	public static final String SCOPE_ID = "SCOPE_ID";

	/**
	*	Queryable Index of SCOPE_ID
	*/
	public static final int SCOPE_ID_IDX = 1;

	/**
	 * VERSION_ID has the same spelling as in SERVICE_VERSION, but here it sits at position 2, not
	 * 1.
	 */
	public static final String VERSION_ID = "VERSION_ID";

	/**
	*	Queryable Index of VERSION_ID
	*/
	public static final int VERSION_ID_IDX = 2;

	public static final String SCOPE_DISPLAY_NAME = "SCOPE_DISPLAY_NAME";

	/**
	*	Queryable Index of SCOPE_DISPLAY_NAME
	*/
	public static final int SCOPE_DISPLAY_NAME_IDX = 3;

	public static final String SCOPE_VALUE = "SCOPE_VALUE";

	/**
	*	Queryable Index of SCOPE_VALUE
	*/
	public static final int SCOPE_VALUE_IDX = 4;

}
