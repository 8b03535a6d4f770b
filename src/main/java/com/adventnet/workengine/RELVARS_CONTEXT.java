/*
 * Holds the Relvars_Context table name and its two column names as string constants, each column
 * paired with an int position counted from 1.
 */
package com.adventnet.workengine;

public final class RELVARS_CONTEXT{

	/**
	 * Private, so the class can't be instantiated.
	 */
	private RELVARS_CONTEXT()
	{
	}

	public static final String TABLE = "Relvars_Context";

	public static final String RELVAR_ID = "RELVAR_ID";

	/**
	*	Queryable Index of RELVAR_ID
	*/
	public static final int RELVAR_ID_IDX = 1;

	public static final String CONTEXT_TYPE = "CONTEXT_TYPE";

	/**
	*	Queryable Index of CONTEXT_TYPE
	*/
	public static final int CONTEXT_TYPE_IDX = 2;

}
