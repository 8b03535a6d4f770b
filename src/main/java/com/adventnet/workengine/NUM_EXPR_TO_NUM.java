package com.adventnet.workengine;

/**
 * Maps a numeric expression id to an expression id. Both fields are mandatory and both refer to
 * NUMERIC_EXPRESSIONS.
 */
public final class NUM_EXPR_TO_NUM 
{
	private NUM_EXPR_TO_NUM () 
	{
	}
	public static final String TABLE = "Num_Expr_To_Num";
	/** 
	 * Field 1 of the table Num_Expr_To_Num is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of NUMERIC_EXPRESSION_ID field in NUMERIC_EXPRESSIONS table.
	 * This is primary key of this field.
	 * Foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Mandatory
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 *  Field 2 of the table Num_Expr_To_Num is EXPRESSION_ID.
	 * One of the possible values of NUMERIC_EXPRESSION_ID field in NUMERIC_EXPRESSIONS table.
	 * To perform the operation on numeric expressions, we should have same parameters.
	 * Therefore, each numeric expression will have a unique expression ID and we get the operation on numeric expressions result.
	 * This is primary key field of NUM_EXPR_TO_NUM table and foreign key field of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Mandatory
	 */
	public static final String EXPRESSION_ID = "EXPRESSION_ID";
	/**
	 * EXPRESSION_ID is index 2 here but 1 in Expressions, so read positions only through this
	 * class.
	 */
	public static final int EXPRESSION_ID_IDX = 2;

}
