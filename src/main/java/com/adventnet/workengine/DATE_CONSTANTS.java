/*
 * Names the Date_Constants table and its two columns, TIME_EXPRESSION_ID at position 1 and
 * DATE_CONSTANT at position 2.
 */
package com.adventnet.workengine;

public final class DATE_CONSTANTS
{

	private DATE_CONSTANTS()
	{
	}
	public static final String TABLE="Date_Constants";
	public static final String TIME_EXPRESSION_ID = "TIME_EXPRESSION_ID";
	public static final int TIME_EXPRESSION_ID_IDX = 1;
	public static final String DATE_CONSTANT = "DATE_CONSTANT";
	public static final int DATE_CONSTANT_IDX = 2;
}
