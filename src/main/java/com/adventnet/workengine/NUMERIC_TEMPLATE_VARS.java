package com.adventnet.workengine;

/**
 * Column constants for Numeric_Template_Vars, which hold the values of numeric constant variables
 * for a workflow template.
 */
public final class NUMERIC_TEMPLATE_VARS 
{
	private NUMERIC_TEMPLATE_VARS () 
	{
	}
	public static final String TABLE = "Numeric_Template_Vars";
	/** 
	 * Field 1 of the table Numeric_Template_Vars is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of EXPRESSION_ID field in Numeric_Expressions table.
	 * This is primary key of this table and foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 * Field 2 of the table Numeric_Template_Vars is TEMPLATE_ID.
	 * One of the possible values of TEMPLATE_ID field in WF_TEMPLATE table.
	 * This is primary key of this table and foreign key of WF_TEMPLATE table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX = 2;

	/** 
	 * Field 3 of the table Numeric_Template_Vars is VARIABLE_NAME.
	 * This is primary key field of REL_VARIABLE table.
	 * One of the possible values of VARIABLE_NAME field in REL_VARIABLES table. 
	 * The table which will be used for getting values for the selected column will have index of that table. 
	 * This is a foreign key of REL_VARIABLES table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 *  VARCHAR        255      Primary Key
	 */
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 3;

	/** 
	 * Field 4 of the table Numeric_Template_Vars is NUMERIC_INDEX.
	 * Values for numeric constant variables.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String NUMERIC_INDEX = "NUMERIC_INDEX";
	/**
	 * NUMERIC_INDEX is the fourth and last field. All four fields are key parts, so one variable
	 * under one template can appear once for each NUMERIC_INDEX value.
	 */
	public static final int NUMERIC_INDEX_IDX = 4;

}
