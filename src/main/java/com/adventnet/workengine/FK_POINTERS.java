package com.adventnet.workengine;

public final class FK_POINTERS 
{
	private FK_POINTERS () 
	{
	}
	/**
	 * Each row pairs the table holding foreign keys with the table they point to, keyed by the
	 * generated POINTER_ID.
	 */
	public static final String TABLE = "Fk_Pointers";
	/** 
	 * Field 1 of the table Fk_Pointers is POINTER_ID.
	 * Internal generated ID.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * BIGINT         64        Primary Key
	 */
	public static final String POINTER_ID = "POINTER_ID";
	public static final int POINTER_ID_IDX = 1;

	/** 
	 * Field 2 of the table Fk_Pointers is POINTER_ORIGIN_TABLE.
	 * This is table which contains foreign keys. This is applicable if and only 'Use Join' field in Table Task configuration page is yes.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       256        NA
	 */
	public static final String POINTER_ORIGIN_TABLE = "POINTER_ORIGIN_TABLE";
	/**
	 * Both table fields hold table names as text of up to 256 characters. WE_FK_Definition, by
	 * contrast, refers to tables by TABLE_DEF_ID.
	 */
	public static final int POINTER_ORIGIN_TABLE_IDX = 2;

	/** 
	 * Field 3 of the table Fk_Pointers is POINTER_DESTINATION_TABLE.
	 * This is the table in which foreign key values are primary keys. This is table which is listed under create table configuration page table list. This is applicable if and only 'Use Join' field in Table Task configuration page is yes.
	 * 
	 * Datatype      Size       Description
	 * -------------------------------------------------
	 * VARCHAR       256        NA
	 */
	public static final String POINTER_DESTINATION_TABLE = "POINTER_DESTINATION_TABLE";
	public static final int POINTER_DESTINATION_TABLE_IDX = 3;

}
