package com.adventnet.workengine.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds client task XML as strings. Attribute values are escaped, and element text is wrapped in
 * CDATA. A null argument comes out as the text "null", since StringBuffer appends null that way.
 */
public class ClientXMLResponse 
{
	
	//call this method to refresh the specific form.
	public static String reloadForm(String formName)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"reloadform\" formname=\"");
		
		returnString.append(escapeAttribute(formName));
		returnString.append("\">");
		returnString.append("</task>");
		
		return returnString.toString();
    }
	
	
	/**
	 * Adds the specified value to the corresponding field of the specified form.
	 */
	public static String addValue(String formName,String fieldName,String value)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"addvalue\" formname=\"");
		
		returnString.append(escapeAttribute(formName));
		returnString.append("\" fieldname=\"");
		returnString.append(escapeAttribute(fieldName));
		returnString.append("\">");
		returnString.append("<value><![CDATA[");
		returnString.append(escapeCData(value));
		returnString.append("]]></value>");
		returnString.append("</task>");
		
		return returnString.toString();
	}
	
	//using taskString(String taskType,String formName,String fieldName)
	//you can form any task in client.
	public static String taskString(String taskType,String formName,String fieldName)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"");
		
		returnString.append(escapeAttribute(taskType));
		returnString.append("\" formname=\"");
		returnString.append(escapeAttribute(formName));
		returnString.append("\" fieldname=\"");
		returnString.append(escapeAttribute(fieldName));
		// This variant is self-closing and carries no value element.
		returnString.append("\"/>");
		
		
		return returnString.toString();
	}
	
	public static String setVariableTask(String formName, String fieldName, String setValue)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"setvalue\" formname=\"");
		
		returnString.append(escapeAttribute(formName));
		returnString.append("\" fieldname=\"");
		returnString.append(escapeAttribute(fieldName));
		returnString.append("\">");
		returnString.append("<value><![CDATA[");
		returnString.append(escapeCData(setValue));
		returnString.append("]]></value>");
		returnString.append("</task>");
		
		return returnString.toString();
	}
	
	public static String setVariableTask(String formName, String fieldName,
			HashMap<String, String> setValueDic) {

		StringBuffer returnString = new StringBuffer(
				"<task type=\"setvalue\" formname=\"");

		returnString.append(escapeAttribute(formName));
		returnString.append("\" fieldname=\"");
		returnString.append(escapeAttribute(fieldName));
		returnString.append("\">");
		
		// Writes one values element per entry, in HashMap iteration order, which is unspecified. A
		// null map throws NullPointerException.
		for (Iterator<String> keys = setValueDic.keySet().iterator(); keys
				.hasNext();) {
			String keyName = keys.next();
			String keyValue = setValueDic.get(keyName);
			returnString.append("<values keyName=\"" + escapeAttribute(keyName)
					+ "\"><![CDATA[");
			returnString.append(escapeCData(keyValue));
			returnString.append("]]></values>");
		}

		returnString.append("</task>");

		return returnString.toString();
	}
	
	public static String alertTask(String alertMessage)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"alert\">");
		
		returnString.append("<value><![CDATA[");
		returnString.append(escapeCData(alertMessage));
		returnString.append("]]></value>");
		returnString.append("</task>");
		
		return returnString.toString();
	}
	
	/**
	 * Selects the particular value of the field of the corresponding form.
	 */
	public static String selectValue(String formName,String fieldName,String value)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"select\" formname=\"");
		
		returnString.append(escapeAttribute(formName));
		returnString.append("\" fieldname=\"");
		returnString.append(escapeAttribute(fieldName));
		returnString.append("\">");
		returnString.append("<value><![CDATA[");
		returnString.append(escapeCData(value));
		returnString.append("]]></value>");
		returnString.append("</task>");
		
		return returnString.toString();
	}
	
	/**
	 * De-Selects the particular value of the field of the corresponding form.
	 */
	public static String deSelectValue(String formName,String fieldName,String value)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"deselect\" formname=\"");
		
		returnString.append(escapeAttribute(formName));
		returnString.append("\" fieldname=\"");
		returnString.append(escapeAttribute(fieldName));
		returnString.append("\">");
		returnString.append("<value><![CDATA[");
		returnString.append(escapeCData(value));
		returnString.append("]]></value>");
		returnString.append("</task>");
		
		return returnString.toString();
	}
	
	/**
	 * All three parts are wrapped in CDATA, so they are not escaped as attributes.
	 */
	public static String openURLTask(String urlString, String windowType, String windowSpecArgu)
	{
		StringBuffer returnString = new StringBuffer("<task type=\"openurl\">");
		
		returnString.append("<url><![CDATA[");
		returnString.append(escapeCData(urlString));
		returnString.append("]]></url>");
		returnString.append("<windowtype><![CDATA[");
		returnString.append(escapeCData(windowType));
		returnString.append("]]></windowtype>");
		returnString.append("<parameters><![CDATA[");
		returnString.append(escapeCData(windowSpecArgu));
		returnString.append("]]></parameters>");
		returnString.append("</task>");
		
		return returnString.toString();
	}
	
	//escapes the characters that would end or break an XML attribute value.
	private static String escapeAttribute(String text)
	{
		if (text == null) {
			return null;
		}
		// "&" must be replaced first, otherwise the "&" in "&quot;" and "&lt;" would be escaped
		// again. For example, a"b<c becomes a&quot;b&lt;c. Only the double quote needs escaping,
		// because every attribute is written in double quotes.
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
	
	//splits "]]>" so the text cannot close the surrounding CDATA section.
	private static String escapeCData(String text)
	{
		if (text == null) {
			return null;
		}
		// For example, "a]]>b" becomes "a]]]]><![CDATA[>b". This parses as two adjacent CDATA
		// sections whose text is "a]]>b" again.
		return text.replace("]]>", "]]]]><![CDATA[>");
	}
}
