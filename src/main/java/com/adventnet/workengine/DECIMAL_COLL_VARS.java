/*
 * Names the Decimal_Coll_Vars table and its four columns, each with a 1-based position from 1 to
 * 4. Each column constant holds the same text as its own field name.
 */
package com.adventnet.workengine;

public final class DECIMAL_COLL_VARS {

	private DECIMAL_COLL_VARS () {
	}

	public static final String TABLE="Decimal_Coll_Vars";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String TEMPLATE_ID="TEMPLATE_ID";
	public static final int TEMPLATE_ID_IDX=2;
	public static final String VARIABLE_NAME="VARIABLE_NAME";
	public static final int VARIABLE_NAME_IDX=3;
	public static final String ATTRIBUTE_NAME="ATTRIBUTE_NAME";
	public static final int ATTRIBUTE_NAME_IDX=4;
}
