/*
 * Names the Domain_Selector table and its four columns, each with a 1-based position from 1 to 4.
 */
package com.adventnet.workengine;

public final class DOMAIN_SELECTOR {

	private DOMAIN_SELECTOR () {
	}

	public static final String TABLE="Domain_Selector";
	public static final String DOMAIN_SELECTOR_ID="DOMAIN_SELECTOR_ID";
	public static final int DOMAIN_SELECTOR_ID_IDX=1;
	public static final String DOMAIN="DOMAIN";
	public static final int DOMAIN_IDX=2;
	/**
	 * The DOMAIN_SELECTOR constant has the same text as the class name, but it names the column at
	 * position 3. The table itself is named Domain_Selector.
	 */
	public static final String DOMAIN_SELECTOR="DOMAIN_SELECTOR";
	public static final int DOMAIN_SELECTOR_IDX=3;
	public static final String LAST_VERIFIED="LAST_VERIFIED";
	public static final int LAST_VERIFIED_IDX=4;
}
