package com.adventnet.workengine;

/**
 * Column constants for Str_Deriv_Num_Vars. Each row derives a number from string lengths with one
 * arithmetic operator between a left and a right expression.
 */
public final class STR_DERIV_NUM_VARS 
{
	private STR_DERIV_NUM_VARS () 
	{
	}
	public static final String TABLE = "Str_Deriv_Num_Vars";
	/** 
	 * Field 1 of the table STR_DERIV_NUM_VARS is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of EXPRESSION_ID field present in NUMERIC_EXPRESSIONS table.
	 * This is primary key of this field.
	 * This is unique.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16         Primary Key
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 * Field 2 of the table STR_DERIV_NUM_VARS is LEFT_EXPRESSION_ID.
	 * One of the possible values of EXPRESSION_ID field present in NUMERIC_EXPRESSIONS table.
	 * This is numeric expression for the left side operand of the given operator.
	 * One number among left side and right side expressions will be -1.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        NA
	 */
	public static final String LEFT_EXPRESSION_ID = "LEFT_EXPRESSION_ID";
	public static final int LEFT_EXPRESSION_ID_IDX = 2;

	/** 
	 * Field 3 of the table STR_DERIV_NUM_VARS is OPERATOR.
	 * For a given two string length, operators which can be applied are: +,-,*, and /.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        1024       NA
	 */
	public static final String OPERATOR = "OPERATOR";
	public static final int OPERATOR_IDX = 3;

	/** 
	 * Field 4 of the table STR_DERIV_NUM_VARS is RIGHT_EXPRESSION_ID.
	 * One of the possible values of EXPRESSION_ID field present in NUMERIC_EXPRESSIONS table.
	 * This is numeric expression for the right side operand of the given operator.
	 * One number among left side and right side expressions will be -1.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        NA
	 */
	public static final String RIGHT_EXPRESSION_ID = "RIGHT_EXPRESSION_ID";
	/**
	 * Since one side is -1, an operand id of -1 marks that side as absent and must not be looked
	 * up in NUMERIC_EXPRESSIONS.
	 */
	public static final int RIGHT_EXPRESSION_ID_IDX = 4;

}
