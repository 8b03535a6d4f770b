package com.adventnet.workengine;

/**
 * Column names and 1-based positions for the six columns of the Service_Meta_Details table, in
 * declaration order.
 */
public final class SERVICE_META_DETAILS{

	private SERVICE_META_DETAILS()
	{
	}

	public static final String TABLE = "Service_Meta_Details";

	public static final String VERSION_ID = "VERSION_ID";

	/**
	*	Queryable Index of VERSION_ID
	*/
	public static final int VERSION_ID_IDX = 1;

	public static final String AUTHENTICATION_TYPE = "AUTHENTICATION_TYPE";

	/**
	*	Queryable Index of AUTHENTICATION_TYPE
	*/
	public static final int AUTHENTICATION_TYPE_IDX = 2;

	public static final String PARAMS_TYPE = "PARAMS_TYPE";

	/**
	*	Queryable Index of PARAMS_TYPE
	*/
	public static final int PARAMS_TYPE_IDX = 3;

	public static final String REQUEST_PARAMS = "REQUEST_PARAMS";

	/**
	*	Queryable Index of REQUEST_PARAMS
	*/
	public static final int REQUEST_PARAMS_IDX = 4;

	/**
	 * AUTHENTICATION_META has position 5. AUTHENTICATION_META_DECRYPTED is declared as a separate
	 * column at position 6.
	 */
	public static final String AUTHENTICATION_META = "AUTHENTICATION_META";

	/**
	*	Queryable Index of AUTHENTICATION_META
	*/
	public static final int AUTHENTICATION_META_IDX = 5;

	/**
	 * Moving or removing this column changes the position numbering, so every index after it must
	 * stay consecutive.
	 */
	public static final String AUTHENTICATION_META_DECRYPTED = "AUTHENTICATION_META_DECRYPTED";

	/**
	*	Queryable Index of AUTHENTICATION_META_DECRYPTED
	*/
	public static final int AUTHENTICATION_META_DECRYPTED_IDX = 6;

}
