package com.adventnet.workengine;

public final class NUMERIC_AGG_VARS 
{
	private NUMERIC_AGG_VARS () 
	{
	}
	/**
	 * Each row names the column that an aggregate operator is applied to for one numeric
	 * expression.
	 */
	public static final String TABLE = "Numeric_Agg_Vars";
	/** 
	 * Field 1 of the table Numeric_Agg_Vars is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of NUMERIC_EXPRESSION_ID field in NUMERIC_EXPRESSIONS table.
	 * This is mainly used to get a unique key to show all the parameters selected and applied on it.
	 * This is primary key of this table and foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 * Field 2 of the table Numeric_Agg_Vars is RELVAR_ID.
	 * One of the possible values of RELATIONAL_VARIABLE_ID field in REL_VARIABLES table.
	 * The table which will be used for getting values for the selected column will have index of that table.
	 * This is a foreign key of REL_VARIABLES table.
	 *  
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String RELVAR_ID = "RELVAR_ID";
	/**
	 * The value matches RELATIONAL_VARIABLE_ID in REL_VARIABLES, not a column named RELVAR_ID
	 * there.
	 */
	public static final int RELVAR_ID_IDX = 2;

	/** 
	 * Field 3 of the table Numeric_Agg_Vars is ATTRIBUTE_NAME.
	 * The column of which the aggregate operator will be applied is mentioned here.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       1024        Primary Key
	 */
	public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
	/**
	 * ATTRIBUTE_NAME is also index 3 in Numeric_Variables and Num_Obj_Expr. The tables are
	 * separate, so use the constant of the table actually read.
	 */
	public static final int ATTRIBUTE_NAME_IDX = 3;

	/** 
	 * Field 4 of the table Numeric_Agg_Vars is AGGREGATE_OPERATOR.
	 * One of COUNT, AVERAGE, MIN, MAX, SUM opertors can be selected.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       50        NA
	 */
	public static final String AGGREGATE_OPERATOR = "AGGREGATE_OPERATOR";
	/**
	 * The operator is stored as text of at most 50 characters and must be one of the names listed
	 * above.
	 */
	public static final int AGGREGATE_OPERATOR_IDX = 4;

}
