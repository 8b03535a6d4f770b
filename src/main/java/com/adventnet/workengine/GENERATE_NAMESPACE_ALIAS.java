/*
 * Names the Generate_NameSpace_Alias table and its two columns, each column string paired with its
 * position counted from 1.
 */
package com.adventnet.workengine;

public final class GENERATE_NAMESPACE_ALIAS 
{
	private GENERATE_NAMESPACE_ALIAS(){}
	public static final String TABLE="Generate_NameSpace_Alias";
	public static final String TASK_TEMPLATE_ID="TASK_TEMPLATE_ID";
	public static final int TASK_TEMPLATE_ID_IDX=1;
	public static final String ALIAS_ID="ALIAS_ID";
	public static final int ALIAS_ID_IDX=2;
}
