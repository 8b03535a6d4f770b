/*
 * Names the Dec_Task_To_Dec table and its two columns: DECIMAL_EXPRESSION_ID at position 1 and
 * TASK_TEMPLATE_ID at position 2.
 */
package com.adventnet.workengine;

public final class DEC_TASK_TO_DEC {

	private DEC_TASK_TO_DEC () {
	}

	public static final String TABLE="Dec_Task_To_Dec";
	public static final String DECIMAL_EXPRESSION_ID="DECIMAL_EXPRESSION_ID";
	public static final int DECIMAL_EXPRESSION_ID_IDX=1;
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=2;
}
