/*
 * Names the Xml_Expr_To_Xml table and its two columns, at _IDX positions 1 and 2.
 */
package com.adventnet.workengine;

public final class XML_EXPR_TO_XML
{
	private XML_EXPR_TO_XML()
	{
	}

	public static final  String TABLE="Xml_Expr_To_Xml";
	public static final  String XML_NODE_EXPRESSION_ID="XML_NODE_EXPRESSION_ID";
	public static final  int XML_NODE_EXPRESSION_ID_IDX=1;
	public static final  String EXPRESSION_ID="EXPRESSION_ID";
	public static final  int EXPRESSION_ID_IDX=2;

}
