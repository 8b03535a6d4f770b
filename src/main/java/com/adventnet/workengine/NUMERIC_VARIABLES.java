package com.adventnet.workengine;

/**
 * Column constants for Numeric_Variables. Each row ties a numeric expression to one column of a
 * relational variable.
 */
public final class NUMERIC_VARIABLES 
{
	private NUMERIC_VARIABLES () 
	{
	}
	public static final String TABLE = "Numeric_Variables";
	/** 
	 * Field 1 of the table Numeric_Variables is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of NUMERIC_EXPRESSION_ID field in NUMERIC_EXPRESSIONS table.
	 * This is primary key of this table and foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 * Field 2 of the table Numeric_Variables is RELVAR_ID.
	 * One of the possible values of RELVAR_ID field in REL_VARIABLES table.
	 * This is primary key field of this table and foreign key of REL_VARIABLES table.
	 * one of the possible values of this field in REL_VARIABLES is RELATIONAL_VARIABLE_ID.
	 * Relational variable ID can be chosen for numeric variables based on the REL_VARIABLE selected in dataobject variables table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String RELVAR_ID = "RELVAR_ID";
	/**
	 * The column is named RELVAR_ID here, but the matching value in REL_VARIABLES is
	 * RELATIONAL_VARIABLE_ID, as in Numeric_Agg_Vars.
	 */
	public static final int RELVAR_ID_IDX = 2;

	/** 
	 * Field 3 of the table Numeric_Variables is ATTRIBUTE_NAME.
	 * One of the possible values of name field in REL_VARIABLES table.
	 * This is primary key field of this table and foreign key of REL_VARIABLES table.
	 * The values for this will be column names present in the table of the rel_variable selected in the node.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255        Primary Key
	 */
	public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
	/**
	 * All three fields are key parts, so one expression may list several columns of the same
	 * relational variable.
	 */
	public static final int ATTRIBUTE_NAME_IDX = 3;

}
