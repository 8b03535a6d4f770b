/*
 * Names the Xml_Node_Expressions table, whose single declared column XML_NODE_EXPRESSION_ID sits
 * at index 1.
 */
package com.adventnet.workengine;

public final class XML_NODE_EXPRESSIONS
{
	private XML_NODE_EXPRESSIONS()
	{
	}

	public static final  String TABLE="Xml_Node_Expressions";
	public static final  String XML_NODE_EXPRESSION_ID="XML_NODE_EXPRESSION_ID";
	public static final  int XML_NODE_EXPRESSION_ID_IDX=1;

}
