/*
 * Holds one parsed XML string, null until setParsedXMLContent is called.
 */
package com.adventnet.workengine.message;

public class XMLTemplateData {
	private String parsedXMLContent = null;
	
	public void setParsedXMLContent(String content)
	{
		this.parsedXMLContent = content;
	}
	
	public String getParsedXMLContent()
	{
		return this.parsedXMLContent;
	}

}
