/*
 * Names the Integration_Service table and its eleven columns as string constants, each followed by
 * an int giving its position from 1 to 11 in declaration order.
 */
package com.adventnet.workengine;

public final class INTEGRATION_SERVICE 
{
	private INTEGRATION_SERVICE(){}
	/**
	 * TABLE holds the mixed-case table name, while each column string equals its upper-case field
	 * name.
	 */
	public static final String TABLE="Integration_Service";
	public static final String SERVICE_ID="SERVICE_ID";
	public static final int SERVICE_ID_IDX=1;
	public static final String SERVICE_ORDER="SERVICE_ORDER";
	public static final int SERVICE_ORDER_IDX=2;
	public static final String SERVICE_NAME="SERVICE_NAME";
	public static final int SERVICE_NAME_IDX=3;
	public static final String DESCRIPTION="DESCRIPTION";
	public static final int DESCRIPTION_IDX=4;
	public static final String CATEGORY="CATEGORY";
	public static final int CATEGORY_IDX=5;
	public static final String LOGO="LOGO";
	public static final int LOGO_IDX=6;
	public static final String LINK_NAME="LINK_NAME";
	public static final int LINK_NAME_IDX=7;
	public static final String IS_HIDDEN="IS_HIDDEN";
	public static final int IS_HIDDEN_IDX=8;
	public static final String ZUID="ZUID";
	public static final int ZUID_IDX=9;
	/**
	 * INTEGRATION_SERVICE_ID is a separate column from SERVICE_ID, sitting at position 10 against
	 * SERVICE_ID at 1.
	 */
	public static final String INTEGRATION_SERVICE_ID="INTEGRATION_SERVICE_ID";
	public static final int INTEGRATION_SERVICE_ID_IDX=10;
	public static final String GROUP_ID="GROUP_ID";
	public static final int GROUP_ID_IDX=11;
}
