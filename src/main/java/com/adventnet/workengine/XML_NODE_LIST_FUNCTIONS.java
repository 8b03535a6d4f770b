/*
 * Names the Xml_Node_List_Functions table and its four columns, with _IDX positions 1 to 4.
 * XML_NODE_EXPRESSION_ID matches the string used in the other Xml_Node holders.
 */
package com.adventnet.workengine;

public final class XML_NODE_LIST_FUNCTIONS
{
	private XML_NODE_LIST_FUNCTIONS()
	{
	}

	public static final  String TABLE="Xml_Node_List_Functions";
	public static final  String XML_NODE_EXPRESSION_ID="XML_NODE_EXPRESSION_ID";
	public static final  int XML_NODE_EXPRESSION_ID_IDX=1;
	public static final  String LIST_EXPRESSION_ID="LIST_EXPRESSION_ID";
	public static final  int LIST_EXPRESSION_ID_IDX=2;
	public static final  String OPERATOR="OPERATOR";
	public static final  int OPERATOR_IDX=3;
	public static final  String PARAMETER_ID="PARAMETER_ID";
	public static final  int PARAMETER_ID_IDX=4;

}
