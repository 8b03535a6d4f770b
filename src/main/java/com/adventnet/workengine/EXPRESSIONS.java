package com.adventnet.workengine;

public final class EXPRESSIONS 
{
	private EXPRESSIONS () 
	{
	}
	/**
	 * Group_Count and Start_End_Count refer to EXPRESSION_ID of this table through their own,
	 * differently named columns.
	 */
	public static final String TABLE = "Expressions";
	/** 
	 * Fields from the table Expressions.
	 * Expression Id is the unique variable of an Expression.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String EXPRESSION_ID = "EXPRESSION_ID";
	public static final int EXPRESSION_ID_IDX = 1;

	/** 
	 * The given text to the Expressions field.
	 * If input text or output text can be chosen then by default input text is selected.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       1024              NA
	 */
	public static final String NAME = "NAME";
	public static final int NAME_IDX = 2;

	/** 
	 * The value in this field is used to get list of Boolean Expressions for the selected Condition Node.
	 * This is used to group Conditions for a particular Workflow.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       256              NA
	 */
	public static final String CRID = "CRID";
	/**
	 * CRID is 3 here but 5 in Schedule and 11 in Task_Input, so a position only has meaning
	 * together with its class.
	 */
	public static final int CRID_IDX = 3;

}
