/*
 * Names the Int_Coll_Vars_Idx table and its two columns as constants; the _IDX ending of the class
 * name is part of the table name, not a position constant.
 */
package com.adventnet.workengine;

public final class INT_COLL_VARS_IDX 
{
	private INT_COLL_VARS_IDX(){}
	public static final String TABLE="Int_Coll_Vars_Idx";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String INDEX_EXPRESSION_ID="INDEX_EXPRESSION_ID";
	public static final int INDEX_EXPRESSION_ID_IDX=2;
}
