/*
 * Names the Decimal_DOExpr_Agg_Vars table and its five columns, each with a 1-based position from
 * 1 to 5.
 */
package com.adventnet.workengine;

public final class DECIMAL_DOEXPR_AGG_VARS {

	private DECIMAL_DOEXPR_AGG_VARS () {
	}

	public static final String TABLE="Decimal_DOExpr_Agg_Vars";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String DATAOBJ_EXPRESSION_ID="DATAOBJ_EXPRESSION_ID";
	public static final int DATAOBJ_EXPRESSION_ID_IDX=2;
	public static final String ATTRIBUTE_NAME="ATTRIBUTE_NAME";
	public static final int ATTRIBUTE_NAME_IDX=3;
	/**
	 * AGGREGATE_OPERATOR is at position 4 here but at 6 in Decimal_DOAgg_Vars. A column name
	 * shared by two tables can sit at different positions, so each table's position must come from
	 * its own class.
	 */
	public static final String AGGREGATE_OPERATOR="AGGREGATE_OPERATOR";
	public static final int AGGREGATE_OPERATOR_IDX=4;
	public static final String PATH_ID="PATH_ID";
	public static final int PATH_ID_IDX=5;
}
