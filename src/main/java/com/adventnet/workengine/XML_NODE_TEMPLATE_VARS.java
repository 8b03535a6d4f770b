/*
 * Names the Xml_Node_Template_Vars table and its three columns at _IDX positions 1 to 3, in
 * declaration order. The private constructor prevents instances.
 */
package com.adventnet.workengine;

public final class XML_NODE_TEMPLATE_VARS
{
	private XML_NODE_TEMPLATE_VARS()
	{
	}

	public static final  String TABLE="Xml_Node_Template_Vars";
	public static final  String XML_NODE_EXPRESSION_ID="XML_NODE_EXPRESSION_ID";
	public static final  int XML_NODE_EXPRESSION_ID_IDX=1;
	public static final  String TEMPLATE_ID="TEMPLATE_ID";
	public static final  int TEMPLATE_ID_IDX=2;
	public static final  String VARIABLE_NAME="VARIABLE_NAME";
	public static final  int VARIABLE_NAME_IDX=3;

}
