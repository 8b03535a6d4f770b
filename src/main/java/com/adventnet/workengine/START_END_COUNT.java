package com.adventnet.workengine;

/**
 * Column constants for Start_End_Count, which bound a string operation by the result of a numeric
 * expression. All four fields are mandatory.
 */
public final class START_END_COUNT 
{
	private START_END_COUNT () 
	{
	}
	public static final String TABLE = "Start_End_Count";
	/** 
	 * Field 1 of the table Start_End_Count is NUMERIC_EXPR_ID.
	 * One of the possible values of EXPRESSION_ID field present in NUMERIC_EXPRESSIONS table.
	 * This numeric expression is evaluated to get the index 
	 * between which the given operation must be applied on string variable. 
	 * Foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Mandatory
	 */
	public static final String NUMERIC_EXPR_ID = "NUMERIC_EXPR_ID";
	/**
	 * NUMERIC_EXPR_ID is 1 here but 2 in Group_Count.
	 */
	public static final int NUMERIC_EXPR_ID_IDX = 1;

	/** 
	 * Field 2 of the table Start_End_Count is BOOLEAN_REG_EXPR_ID.
	 * Boolean Expression for column ID for the node ID. 
	 * One of the possible values of EXPRESSION_ID field present in EXPRESSIONS table.
	 * This field is used to get the appropriate column to which the selected operation 
	 * must be applied for the given table and node.
	 * Foreign key of EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Mandatory
	 */
	public static final String BOOLEAN_REG_EXPR_ID = "BOOLEAN_REG_EXPR_ID";
	public static final int BOOLEAN_REG_EXPR_ID_IDX = 2;

	/** 
	 * Field 3 of the table Start_End_Count is OPERATION.
	 * Regular expression operation like REMOVE_CHARS, AFTER_SUBSTRING.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255       Mandatory
	 */
	public static final String OPERATION = "OPERATION";
	public static final int OPERATION_IDX = 3;

	/** 
	 * Field 4 of the table Start_End_Count is START_END_INDEX.
	 * Boolean value whether the numeric expression result of NUMERIC_EXPR_ID 
	 * is associated to start index when it is 0 or end index when it is 1.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Mandatory
	 */
	public static final String START_END_INDEX = "START_END_INDEX";
	public static final int START_END_INDEX_IDX = 4;

}
