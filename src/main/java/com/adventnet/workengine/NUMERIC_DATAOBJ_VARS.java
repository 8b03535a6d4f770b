package com.adventnet.workengine;

/**
 * Column constants for Numeric_DataObj_Vars. All six fields are key parts, so one variable is
 * identified by expression, template, variable, table, array index and column together.
 */
public final class NUMERIC_DATAOBJ_VARS 
{
	private NUMERIC_DATAOBJ_VARS () 
	{
	}
	/**
	 * The stored name is mixed case ("DataObj"). Compare against this constant, not the class
	 * name.
	 */
	public static final String TABLE = "Numeric_DataObj_Vars";
	/** 
	 * Field 1 of the table Numeric_DataObj_Vars is NUMERIC_EXPRESSION_ID.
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
	 * Field 2 of the table Numeric_DataObj_Vars is TEMPLATE_ID.
	 * One of the possible values of TEMPLATE_ID field in WF_TEMPLATE table.
	 * This is used to get list of relational variables that are used in the WORKFLOW in which the selected node present.
	 * This is primary key of this table and foreign key of WF_TEMPLATE table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String TEMPLATE_ID = "TEMPLATE_ID";
	/**
	 * TEMPLATE_ID is index 2 here, in Numeric_Row_Count and in Numeric_Template_Vars alike, yet
	 * each constant belongs to its own table.
	 */
	public static final int TEMPLATE_ID_IDX = 2;

	/** 
	 * Field 3 of the table Numeric_DataObj_Vars is VARIABLE_NAME.
	 * This is the primary key field of REL_VARIABLE table.
	 * One of the possible values of VARIABLE_NAME field in REL_VARIABLES table.
	 * The table which will be used for getting values for the selected column will have index of that table. 
	 * This is primary key of this table and foreign key of REL_VARIABLES table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255      Primary Key
	 */
	public static final String VARIABLE_NAME = "VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX = 3;

	/** 
	 * Field 4 of the table Numeric_DataObj_Vars is TABLE_NAME.
	 * This is primary key of this table and foreign key of REL_VARIABLES table
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255      Primary Key
	 */
	public static final String TABLE_NAME = "TABLE_NAME";
	public static final int TABLE_NAME_IDX = 4;

	/** 
	 * Field 5 of the table Numeric_DataObj_Vars is TABLE_ARRAY_INDEX
	 * In the relation variables (REL_VARIABLES table), if array flag is YES, then array index will be 0,1,2,... for every table name represents one row object like OBJ[0], OBJ[1], ...
	 * So, if array flag for the REL_VARIABLES is yes, then array index must be integer.
	 * This is primary key of this table and foreign key of REL_VARIABLES table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16      Primary Key
	 */
	public static final String TABLE_ARRAY_INDEX = "TABLE_ARRAY_INDEX";
	/**
	 * With the array flag set to YES, the third row object OBJ[2] is stored with TABLE_ARRAY_INDEX
	 * 2.
	 */
	public static final int TABLE_ARRAY_INDEX_IDX = 5;

	/** 
	 * Field 6 of the table Numeric_DataObj_Vars is COLUMN_NAME.
	 * Column name can be input variable or column name in a table in which CREATE_TABLE_FLAG is YES in REL_VARIABLES table.
	 * This is primary key of this table and foreign key of REL_VARIABLES table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256      Primary Key
	 */
	public static final String COLUMN_NAME = "COLUMN_NAME";
	/**
	 * COLUMN_NAME is 6 here but 4 in Num_DataObj_Expr, so the two positions are not
	 * interchangeable.
	 */
	public static final int COLUMN_NAME_IDX = 6;

}
