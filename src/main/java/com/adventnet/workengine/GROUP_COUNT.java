package com.adventnet.workengine;

/**
 * Links a pattern expression to the numeric expression evaluated on its result. Both ids are
 * values of EXPRESSION_ID in Expressions.
 */
public final class GROUP_COUNT 
{
	private GROUP_COUNT () 
	{
	}
	public static final String TABLE = "Group_Count";
	/** 
	 * Field 1 of the table Group_Count is PATTERN_EXPR_ID.
	 * One of the possible values of EXPRESSION_ID field in EXPRESSIONS table.
	 * The pattern present in EXPRESSIONS table is applied on the given column text to get substrings.
	 * This is the primary key of Group_Count table, and foreign key of EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String PATTERN_EXPR_ID = "PATTERN_EXPR_ID";
	public static final int PATTERN_EXPR_ID_IDX = 1;

	/** 
	 * Field 2 of the table Group_Count is NUMERIC_EXPR_ID.
	 * One of the possible values of EXPRESSION_ID field in EXPRESSIONS table. 
	 * This Expression is evaluated on the result obtained from applying PATTERN_EXPR_ID.
	 * This is foreign key of EXPRESSIONS table. 
	 * For a session, pattern and group, user can create different numeric expressions using NUMERIC_EXPRESSIONS table whose EXPRESSION_ID must be given in this table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        NA
	 */
	public static final String NUMERIC_EXPR_ID = "NUMERIC_EXPR_ID";
	/**
	 * The same column name NUMERIC_EXPR_ID sits at index 1 in Start_End_Count, so never take an
	 * index from one class for the other.
	 */
	public static final int NUMERIC_EXPR_ID_IDX = 2;

}
