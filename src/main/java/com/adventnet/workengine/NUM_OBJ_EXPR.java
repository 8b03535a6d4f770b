package com.adventnet.workengine;

/**
 * Column constants for Num_Obj_Expr, which name an object attribute used by a REG_EXPR template.
 * Expression, object and attribute together form the key.
 */
public final class NUM_OBJ_EXPR 
{
	private NUM_OBJ_EXPR () 
	{
	}
	public static final String TABLE = "Num_Obj_Expr";
	/** 
	 * Field 1 of the table Num_Obj_Expr is NUMERIC_EXPRESSION_ID.
	 * One of the possible values of EXPRESSION_ID field in NUMERIC_EXPRESSIONS table.
	 * This is primary key of this table and foreign key of NUMERIC_EXPRESSIONS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16        Primary Key
	 */
	public static final String NUMERIC_EXPRESSION_ID = "NUMERIC_EXPRESSION_ID";
	public static final int NUMERIC_EXPRESSION_ID_IDX = 1;

	/** 
	 * Field 2 of the table Num_Obj_Expr is OBJECT_NAME.
	 * The object name which is used in REG_EXPR temlate will be taken here.
	 * This is primary key field of this table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255      Primary Key
	 */
	public static final String OBJECT_NAME = "OBJECT_NAME";
	public static final int OBJECT_NAME_IDX = 2;

	/** 
	 * Field 3 of the table Num_Obj_Expr is ATTRIBUTE_NAME.
	 * Name of the attribute of the object given in reg_expr template.
	 * This is primary key field of this table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        255     Primary Key
	 */
	public static final String ATTRIBUTE_NAME = "ATTRIBUTE_NAME";
	public static final int ATTRIBUTE_NAME_IDX = 3;

	/** 
	 * Field 4 of the table Num_Obj_Expr is IS_HASHMAP.
	 * This field tells whether the object in reg_expr template is hash map or not.
	 * if it is object, then its value is No, otherwise Yes.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        10         NA
	 */
	public static final String IS_HASHMAP = "IS_HASHMAP";
	/**
	 * IS_HASHMAP is not part of the key, so each object attribute has a single IS_HASHMAP value
	 * per expression.
	 */
	public static final int IS_HASHMAP_IDX = 4;

}
