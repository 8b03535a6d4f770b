/*
 * Names the Reverse_Fk_Pointer table and its two columns as string constants, with int positions 1
 * and 2 in declaration order.
 */
package com.adventnet.workengine;

public final class REVERSE_FK_POINTER{

	/**
	 * Private, so the class serves only as a holder of static constants.
	 */
	private REVERSE_FK_POINTER()
	{
	}

	public static final String TABLE = "Reverse_Fk_Pointer";

	public static final String POINTER_ID = "POINTER_ID";

	/**
	*	Queryable Index of POINTER_ID
	*/
	public static final int POINTER_ID_IDX = 1;

	public static final String REVERSE_POINTER_ID = "REVERSE_POINTER_ID";

	/**
	*	Queryable Index of REVERSE_POINTER_ID
	*/
	public static final int REVERSE_POINTER_ID_IDX = 2;

}
