/*
 * Names the Int_InsertRecord table and its three columns as constants, each column string paired
 * with its position counted from 1.
 */
package com.adventnet.workengine;

public final class INT_INSERTRECORD 
{
	private INT_INSERTRECORD(){}
	public static final String TABLE="Int_InsertRecord";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String NVIEW_NAME="NVIEW_NAME";
	public static final int NVIEW_NAME_IDX=2;
	public static final String PARAMETER_ID="PARAMETER_ID";
	public static final int PARAMETER_ID_IDX=3;
}
