package com.adventnet.workengine;

/**
 * Column constants for WE_FK_Definition. FK_NAME and FK_REF_TABLE_DEF_ID together form the key.
 */
public final class WE_FK_DEFINITION 
{
	private WE_FK_DEFINITION () 
	{
	}
	public static final String TABLE = "WE_FK_Definition";
	/** 
	 * Field 1 of the table WE_FK_Definition is FK_NAME.
	 * TABLE_NAME of the table contains fk.
	 * A table may contain only one fk, so should be unique.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR        256        Primary key
	 */
	public static final String FK_NAME = "FK_NAME";
	public static final int FK_NAME_IDX = 1;

	/** 
	 * Field 2 of the table WE_FK_Definition is FK_REF_TABLE_DEF_ID.
	 * TABLE_DEF_ID to which this foreign key pointing to.
	 * This is foreign key of TABLE_DEF_ID in WE_TABLE_DETAILS table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * INTEGER        16      Primary key
	 */
	public static final String FK_REF_TABLE_DEF_ID = "FK_REF_TABLE_DEF_ID";
	public static final int FK_REF_TABLE_DEF_ID_IDX = 2;

	/** 
	 * Field 3 of the table WE_FK_Definition is IS_BIDIRECTIONAL.
	 * Whether Table Task recursive relation is required or not.
	 * In Table ROW clause must be a NUMERIC EXPRESSION in order to use this relation.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR         3       NA
	 */
	public static final String IS_BIDIRECTIONAL = "IS_BIDIRECTIONAL";
	/**
	 * IS_BIDIRECTIONAL holds at most 3 characters.
	 */
	public static final int IS_BIDIRECTIONAL_IDX = 3;

	/** 
	 * Field 4 of the table WE_FK_Definition is FK_CONSTRAINT.
	 * FK_COLUMN_MAPPING returns the relation between columns of two tables (fk table and ref table).
	 * Only constraints name of those columns id will be constraint constraint to fk_name
	 * A column may be fk to more than one column, so we should get constraint of only fk columns and reference columns.
	 * So, this field must contain names of the constraints in FK_COLUMN_MAPPING table.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARHCHAR      2048         NA
	 */
	public static final String FK_CONSTRAINT = "FK_CONSTRAINT";
	/**
	 * FK_CONSTRAINT holds up to 2048 characters of constraint names taken from FK_COLUMN_MAPPING,
	 * so one foreign key may list several constraints.
	 */
	public static final int FK_CONSTRAINT_IDX = 4;

}
