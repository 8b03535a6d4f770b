/*
 * Names the Int_List_Functions table and its four columns as string constants; each _IDX int is
 * the column's position, running 1 through 4 in declaration order.
 */
package com.adventnet.workengine;

public final class INT_LIST_FUNCTIONS 
{
	private INT_LIST_FUNCTIONS(){}
	public static final String TABLE="Int_List_Functions";
	public static final String INTEGRAL_EXPRESSION_ID="INTEGRAL_EXPRESSION_ID";
	public static final int INTEGRAL_EXPRESSION_ID_IDX=1;
	public static final String LIST_EXPRESSION_ID="LIST_EXPRESSION_ID";
	public static final int LIST_EXPRESSION_ID_IDX=2;
	public static final String OPERATOR="OPERATOR";
	public static final int OPERATOR_IDX=3;
	public static final String PARAMETER_ID="PARAMETER_ID";
	public static final int PARAMETER_ID_IDX=4;
}
