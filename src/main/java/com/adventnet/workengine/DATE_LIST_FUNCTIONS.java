/*
 * Names the Date_List_Functions table and its four columns, each with a 1-based position from 1 to
 * 4.
 */
package com.adventnet.workengine;

public final class DATE_LIST_FUNCTIONS {

	private DATE_LIST_FUNCTIONS () {
	}

	/**
	 * Every value here is a compile-time constant, so Java copies it into the code that uses it,
	 * and that code keeps the old value until it is recompiled.
	 */
	public static final String TABLE="Date_List_Functions";
	public static final String TIME_EXPRESSION_ID="TIME_EXPRESSION_ID";
	public static final int TIME_EXPRESSION_ID_IDX=1;
	public static final String LIST_EXPRESSION_ID="LIST_EXPRESSION_ID";
	public static final int LIST_EXPRESSION_ID_IDX=2;
	public static final String OPERATOR="OPERATOR";
	public static final int OPERATOR_IDX=3;
	public static final String PARAMETER_ID="PARAMETER_ID";
	public static final int PARAMETER_ID_IDX=4;
}
