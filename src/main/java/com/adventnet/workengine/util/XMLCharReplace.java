/*
 * Rewrites XML text so that character data holding &, <, > or quotes no longer breaks parsing,
 * either by wrapping it in a CDATA section or by swapping each character for a marker word, and
 * also renders org.json values as XML. The main path, getReplacedXMLString, strips CDATA sections
 * from a copy and turns each tag the regexes match into a "<Tag>" or "</Tag>" placeholder. It then
 * walks the gaps between adjacent placeholders and rewrites each matching text run in the
 * unmodified input. A second path pairs replaceXMLTags with getModifiedString, which turns text
 * between "<Tag>" placeholders into marker words instead. The only shared state is the stored
 * string read by getReplacedXMLString, getXMLVersionString and getDocTypeString; the other methods
 * work on their arguments.
 */
package com.adventnet.workengine.util;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XMLCharReplace {
	/**
	 * The three readers above call methods on it directly, so they throw NullPointerException
	 * until the constructor or setXMLString supplies a non-null value.
	 */
	private String xmlString = null;
	
	public XMLCharReplace(String xmlString){
		this.xmlString = xmlString;
	}
	
	public void setXMLString(String xmlString){
		this.xmlString = xmlString;
	}
	
	
	/**
	 * Line breaks are deleted rather than turned into spaces, so "a\nb" becomes "ab"; the
	 * parameter shadows the field, which stays unchanged.
	 */
	public String removeNewLine(String xmlString){
		xmlString = xmlString.replaceAll("\r", "");
		xmlString = xmlString.replaceAll("\n", "");
		return xmlString;
	}
	
	/**
	 * Each pass searches again from the start, cuts from "<!-" to the first "->" after it and
	 * removes every identical copy of that span. The loop ends when no opener is left, or when an
	 * opener has no "->" after it; that opener then stays. For "<a/><!-- c --><b/>" the result is
	 * "<a/><b/>".
	 */
	public String removeCommentLines(String xmlString){
		int index = -1, lindex = -1;
		do{
			index = xmlString.indexOf("<!-");
			lindex = -1;
			
			if(index != -1){
				lindex = xmlString.indexOf("->", index+1);
				if(lindex != -1){
					String removeString =  xmlString.substring(index, lindex+2);
					xmlString = xmlString.replace(removeString, "");
				}
			}
		}while(lindex != -1 );
		
				
		return xmlString;
	}
	
	/**
	 * The field itself is not updated, so repeated calls start from the same input.
	 */
	public String getReplacedXMLString(){
		return replaceXMLTextNodeAsCDATA(this.xmlString);
	}
	
	public String getXMLVersionString(){
		int xmlVersion = 0,lastIndex = 0;
		xmlVersion = this.xmlString.indexOf("<?xml");
		if(xmlVersion != -1){
			lastIndex = this.xmlString.indexOf("?>");
			if(lastIndex != -1){
				return this.xmlString.substring(xmlVersion, lastIndex + 2);
			}
		}
		return "";
	}
	
	/**
	 * Stops at the first ">" after "<!DOCTYPE", and returns "" when either part is missing.
	 */
	public String getDocTypeString(){
		int xmlDocType = 0,lastIndex = 0;
		xmlDocType = this.xmlString.indexOf("<!DOCTYPE");
		if(xmlDocType != -1){
			lastIndex = this.xmlString.indexOf(">",xmlDocType+1);
			if(lastIndex != -1){
				return this.xmlString.substring(xmlDocType, lastIndex + 1);
			}
		}	
		return "";
	}
	
	/**
	 * Returns the text between the first "<" and the first ">", so "<a id=\"1\">x</a>" gives "a
	 * id=\"1\""; replaceEscapeCharInXml reads this as the first tag's body.
	 */
	public String isTextNodePresent(String xmlContent){
		int startIndex = xmlContent.indexOf("<") , endIndex=xmlContent.indexOf(">");
		if( startIndex != -1 && endIndex != -1){
			return xmlContent.substring(startIndex + 1,endIndex);
		}
		return "";
	}
	
	public String replaceSpecialChar(String xmlString){
		xmlString = xmlString.replaceAll("&", "delugeAMP;");
		xmlString = xmlString.replaceAll("<", "delugeLT");
		xmlString = xmlString.replaceAll(">", "delugeGT");
		xmlString = xmlString.replaceAll("\"", "delugeQUOT;");
		xmlString = xmlString.replaceAll("'", "delugeAPOS");
		return xmlString;
	}
	
	
	/**
	 * Escapes the special characters of the text found between matching tags,
	 * recursing into nested and following content.
	 * @param xmlContent
	 * @return
	 */
	public String replaceEscapeCharInXml(String xmlContent){
		// Trimming puts a leading tag at index 0, where the substring steps below expect it.
		xmlContent = xmlContent.trim();
		int endIndex = -1 , attributeIndex=-1, noEndTagIndex =-1 ;
		String actualTagName = "";
		String tagName = isTextNodePresent(xmlContent);
		boolean noEndTag = false;
		
		if(tagName == ""){
			return replaceSpecialChar(xmlContent);
		}
		// The element name ends at the first space. A "/" that is the last character of the tag
		// body, as in "br/", marks a self-closing tag.
		attributeIndex = tagName.indexOf(" ");
		noEndTagIndex = tagName.indexOf("/");
		if(attributeIndex != -1){
			actualTagName = tagName.substring(0, attributeIndex);
		}else{
			actualTagName = tagName;
		}
		if(noEndTagIndex + 1 == tagName.length()){
			noEndTag = true;
		}
		
		String startTagName = "<"+actualTagName+">";
		String endTagName = "</"+actualTagName+">";
		// The first closing tag with this name ends the element. With none, and no self-closing
		// slash, the whole content is escaped as text.
		endIndex = xmlContent.indexOf(endTagName);
		if(endIndex == -1 && !noEndTag){
			return replaceSpecialChar(xmlContent);
		}
		// From here the start tag is the full tag text, with attributes and slash, so its full
		// length is what gets skipped.
		startTagName = "<"+tagName+">";
		
		
		String remainingString = "";
		String returnString = "";
		if(noEndTag){
			returnString = startTagName ;
			xmlContent = xmlContent.trim();
			int htmlTagPresentIndex = xmlContent.indexOf(startTagName);
			if(htmlTagPresentIndex != 0){
				String previousString = xmlContent.substring(0,htmlTagPresentIndex);
				xmlContent = xmlContent.replace(previousString, "");
				returnString = previousString + returnString;
			}
			remainingString = xmlContent.substring(startTagName.length());
		}else{
			xmlContent = xmlContent.trim();
			// The body is escaped recursively and rebuilt between its tags, and whatever follows
			// the end tag is trimmed and handled the same way. For "<a>x & y</a><b/>" the result
			// is "<a>x delugeAMP; y</a><b/>".
			String subContent  = xmlContent.substring(startTagName.length(),endIndex);
			subContent = subContent.trim();
			returnString = startTagName + replaceEscapeCharInXml(subContent) +endTagName  ;
			remainingString = xmlContent.substring(endIndex+endTagName.length());
			remainingString = remainingString.trim();
		}
		
		if(remainingString .length() > 0){
			returnString = returnString + replaceEscapeCharInXml(remainingString ) ;
		}
		return returnString;
	}
	
	/**
	 * With CDATA gone, only tags without spaces match, so "<a>", "</a>" and "<br/>" become
	 * "<Tag>". A tag such as "<a href=\"x\">" stays as written, which lets getModifiedString
	 * recognise it.
	 */
	public String replaceXMLTags(String originalContent){
		 originalContent = trimCDATAString(originalContent);
		   
		 String  patternStr1 = "<[a-zA-Z0-9:/_]+>";
		 Pattern pattern = Pattern.compile(patternStr1);
	     Matcher matcher = pattern .matcher(originalContent);
	     String replaceStr = "<Tag>";
	     originalContent = matcher.replaceAll(replaceStr);
	     return originalContent;
	}
	
	
	public String getModifiedString(String originalContent,String xmlContent){
		int index = -1, secondIndex = 0;
		
		// Each placeholder closes one run and opens the next, because the search resumes at
		// secondIndex. A run that is one attribute tag or a self-closing tag is skipped; otherwise
		// such tags are stripped from it and every copy of the rest in originalContent gets marker
		// words.
		do{
			index = xmlContent.indexOf("<Tag>",secondIndex );
			if(index!=-1){
				secondIndex = xmlContent.indexOf("<Tag>",index+1);
				if(secondIndex != -1){
					String tempString = xmlContent.substring(index+5,secondIndex);					
					tempString = trimCDATAString(tempString);
					tempString = tempString.trim();
					if(!tempString.equals("")){
						if(!isGivenEndTag(tempString)){
							if(!isTagHasAttribute(originalContent,tempString)){
								tempString = checkTagPresents(originalContent,tempString);
								
								String replacedString = replaceEscapeChars(tempString);
								originalContent = originalContent.replace(tempString,replacedString);
							}
						}
					}
					
				}
			}
		}while(index !=-1 && secondIndex!=-1);
		return originalContent;
	}
	
	/**
	 * An "&" whose next ";" follows a space, or that has no ";" after it, counts as bare and
	 * becomes a marker. "&amp;" is kept. The marker holds no "&", so the scan never meets it
	 * again.
	 */
	public  String replaceEscapeChars(String xmlString){
		int index = -1; String specialCharString;
		do{
			index = xmlString.indexOf("&",index+1);
			if(index!=-1){
				int colonIndex = xmlString.indexOf(";",index);
				if(colonIndex!=-1){
					specialCharString = xmlString.substring(index+1,colonIndex);
					if(specialCharString.indexOf(" ")!=-1){
						String before = xmlString.substring(0,index);
						String after = xmlString.substring(index+1);
						xmlString = before + "delugeAMP" +after;
					}
				}else{
					// For "x&y&z" the tail "y&z" is escaped recursively to "ydelugeAMPz", giving
					// "xdelugeAMPydelugeAMPz"; the outer scan then finds no further "&".
					String before = xmlString.substring(0,index);
					String after = xmlString.substring(index+1);
					if(after.indexOf("&")!=-1){
						after = replaceEscapeChars(after);
					}
					xmlString =  before + "delugeAMP" +after;
				}
			}
		}while(index!=-1);
		// These characters are replaced wherever they occur, which is why getModifiedString
		// removes qualifying tags from the run first.
		xmlString = xmlString.replaceAll("<", "delugeLT");
		xmlString = xmlString.replaceAll(">", "delugeGT;");
		xmlString = xmlString.replaceAll("\"", "delugeQUOT");
		xmlString = xmlString.replaceAll("'", "delugeAPOS");
		return xmlString;
	}
	
	/**
	 * True only when the trimmed text ends in "/>": "<br/>" passes, while "</a>" fails because its
	 * slash is not next to the last character.
	 */
	public boolean isGivenEndTag(String xmlString){
		xmlString = xmlString.trim();
		if(xmlString.lastIndexOf(">") == xmlString.length() -1){
			if(xmlString.lastIndexOf("/") == xmlString.length() -2){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Needs one whole tag, a space after its name and the matching closing tag anywhere in
	 * orginalContent: "<a href=\"x\">" passes if "</a>" occurs, but "<a>" fails because
	 * getElementName needs a space.
	 */
	public boolean isTagHasAttribute(String orginalContent,String xmlContent){
		xmlContent = xmlContent.trim();
		if(xmlContent.indexOf("<")==0 && xmlContent.indexOf(">")==xmlContent.length() -1){
			String tagName = getElementName(xmlContent);
			if(!tagName.equals("")){
				if(orginalContent.indexOf("</"+tagName+">")!=-1){
					return true;
				}
			}
		}
		return false;
	}
	
	public  String getElementName(String xmlContent){
		int space = xmlContent.indexOf(" ");
		if(space != -1){
			return xmlContent.substring(1,space);
		}
		return "";
	}
	
	/**
	 * A section runs from its opener to the first "]]>" after it, and identical copies go with it;
	 * an opener with no closer stays in place.
	 */
	public String trimCDATAString(String xmlContent){
		int index = -1;
		do{
			index = xmlContent.indexOf("<![CDATA[",index+1);
			if(index != -1){
				int lastIndex =  xmlContent.indexOf("]]>",index);
				if(lastIndex!=-1){
					String tempContent = xmlContent.substring(index,lastIndex+3);
					xmlContent = xmlContent.replace(tempContent, "");
				}
			}
		}while(index != -1);
		
		return xmlContent;
	}
	
	/**
	 * Deletes each "<...>" span, with its copies, that is self-closing or an attribute tag closed
	 * in originalContent. Other brackets stay for replaceEscapeChars to turn into markers.
	 */
	public  String checkTagPresents(String originalContent,String xmlContent){
		int index = -1;int lastindex=-1;
		do{
			index = xmlContent.indexOf("<",index+1);
			if(index != -1){
				lastindex = xmlContent.indexOf(">",index);
				if(lastindex != -1){
					String tempString = xmlContent.substring(index,lastindex+1);
					if(isGivenEndTag(tempString )){
						xmlContent = xmlContent.replace(tempString , "");
					}else{
						if(isTagHasAttribute(originalContent,tempString)){
							xmlContent = xmlContent.replace(tempString, "");
						}
					}
				}
			}
		}while(index != -1 );
		return xmlContent;
	}
	
	/**
	 * Marks bare ampersands as replaceEscapeChars does, but with "ampmark1" and no other
	 * characters touched. For "a & b;" the span " b" holds a space, giving "a ampmark1 b;", while
	 * "&amp;" is kept.
	 */
	public String replaceAllAmpChar(String xmlString){
		int index = -1; String specialCharString ;
		do{
			index = xmlString.indexOf("&",index+1);
			if(index!=-1){
				int colonIndex = xmlString.indexOf(";",index);
				if(colonIndex!=-1){
					specialCharString = xmlString.substring(index+1,colonIndex);
					if(specialCharString.indexOf(" ")!=-1){
						String before = xmlString.substring(0,index);
						String after = xmlString.substring(index+1);
						xmlString = before + "ampmark1" +after;
					}
				}else{
					String before = xmlString.substring(0,index);
					String after = xmlString.substring(index+1);
					xmlString =  before + "ampmark1" +after;
				}
			}
		}while(index!=-1);
		return xmlString;
	}
	
	
	/*
	 * it finds out which xml element marked as text node and replace the content as cdata 
	 */
	public String replaceXMLTextNodeAsCDATA(String originalContent) {
		String modifiedString = "";
		Matcher matcher=null;
		Pattern pattern=null;
		String patternStr1="",patternStr2="";
	
		//trim the cdata content
		modifiedString = trimCDATAString(originalContent);
		
		//start tags with attributes are also matched
		 patternStr1 = "<[a-zA-Z0-9:_-]+([ ]+[a-zA-Z0-9:_-]+[ ]*=[ ]*\"[^\"]+\")*[ ]*>";
		// Only double-quoted attribute values match, so a tag with single-quoted values is not
		// replaced and stays part of the nearby text run.
		pattern = Pattern.compile(patternStr1);
        matcher = pattern .matcher(modifiedString);
        
        //replace all the start tag with Tag keyword
        String replaceStr = "<Tag>";
        modifiedString = matcher.replaceAll(replaceStr);
        
        //replace all the end tags with the </Tag> keyword
        patternStr2 = "</[a-zA-Z0-9:_-]+>";
        pattern = Pattern.compile(patternStr2);
		matcher = pattern .matcher(modifiedString);
		replaceStr = "</Tag>";
		modifiedString = matcher.replaceAll(replaceStr);
		
		// Self-closing tags become an empty placeholder pair, so text on both sides still lies
		// between two placeholders. The start-tag pass cannot match "/>" because "/" is outside
		// its name class.
		String SingleTagPattern = "<[a-zA-Z0-9:_-]+([ ]+[a-zA-Z0-9:_-]+[ ]*=[ ]*\"[^\"]+\")*/>";
		pattern = Pattern.compile(SingleTagPattern);
		matcher = pattern .matcher(modifiedString);
		replaceStr = "<Tag></Tag>";
		modifiedString = matcher.replaceAll(replaceStr);
		
		// The copy only locates text runs; the rewrite is applied to the original content, so its
		// tags and CDATA sections keep their form.
		return getModifiedString1(originalContent,modifiedString);
	}
	
	/**
	 * Finds each run of text between two adjacent placeholder tags, whether opening or closing,
	 * and rewrites that text in the original content. 5 and 6 are the lengths of "<Tag>" and
	 * "</Tag>".
	 */
	public String getModifiedString1(String originalContent,String xmlContent){
		int index = -1,index1 = -1, secondIndex = 0,secondIndex1=0;
		
		do{
			index = xmlContent.indexOf("<Tag>",secondIndex );
			index1 = xmlContent.indexOf("</Tag>",secondIndex );
			if(index1 != -1 && (index == -1 || index1 < index)){
				index = index1;
			}
			if(index!=-1){
				secondIndex = xmlContent.indexOf("<Tag>",index+1);
				secondIndex1 = xmlContent.indexOf("</Tag>",index+1);
				
				if(secondIndex == -1){
					if(secondIndex1 != -1){
						secondIndex = secondIndex1;
					}
				}else{
					if(secondIndex1 != -1 && secondIndex1 < secondIndex){
						secondIndex = secondIndex1;
					}
				}
								
				if(secondIndex != -1){
					// For "<a>1 < 2</a>" the copy reads "<Tag>1 < 2</Tag>", and the run "1 < 2"
					// holds "<". The original therefore becomes "<a><![CDATA[1 < 2]]></a>".
					String tempString = xmlContent.substring(index+(index == index1 ? 6 : 5),secondIndex);			
					if(!isEmpty(tempString)){
						if(!isCDATAContent(tempString)){
							String replacedString = replaceRestrictedChar(tempString);
							// The surrounding ">" and "<" tie the match to text sitting directly
							// between tags, and every such copy in the original is rewritten.
							originalContent = originalContent.replace(">"+tempString+"<",">"+replacedString+"<");
						}
					}	
				}
			}
		}while(index !=-1 && secondIndex!=-1);
		
		
		
		return originalContent;
	}
	
	/**
	 * Whitespace-only runs count as empty, so indentation between tags is not wrapped.
	 */
	public boolean isEmpty(String tempString){
		tempString = tempString.trim();
		if(tempString.equals("")){
			return true;
		}
		return false;
	}
	
	public String getCDATATag(String tempString){
		return   "<![CDATA["+tempString.trim()+"]]>";
	}
	
	/**
	 * Holds only for one complete section with nothing but whitespace around it.
	 */
	public boolean isCDATAContent(String tempString){
		tempString = tempString.trim();
		if(tempString.indexOf("<![CDATA[")==0 && tempString.indexOf("]]>")==tempString.length()-3){
			return true;
		}
		return false;
	}
	
	
	 public String toString(Object o) throws JSONException {
	        return toString(o, null);
	    }
	    /**
	     * Each key becomes an element named after it, and each array item repeats that element, so
	     * {"a":[1,2]} yields "<a>1</a><a>2</a>".
	     */
	    public String toString(Object o, String tagName) throws JSONException {
	        StringBuffer b = new StringBuffer();
	        if (o instanceof JSONObject) {    
	        if (tagName != null) { b.append('<').append(tagName).append('>'); }
	        	JSONObject jo = (JSONObject)o;
	            for (Iterator keys = jo.keys(); keys.hasNext();) {
	                String k = keys.next().toString();
	                Object v = jo.get(k);
	                String s ;
					if(v instanceof String){
						s = (String)v;
					}else{
						s = null;
					}
					// A non-array value under "content" is stringified first, so a nested object
					// becomes JSON text in CDATA, and true becomes "<content>true</content>".
					if(k.equals("content")){
						if(v instanceof JSONArray){
							JSONArray ja = (JSONArray)v;
							b.append(toString(ja, k));
						}else{
							b.append(toString(v.toString(), k));
						}
					}else if(v instanceof JSONArray){
					   JSONArray ja = (JSONArray)v;
					   int len = ja.length();
					   for (int i = 0; i < len; i += 1) {
	                       b.append(this.toString(ja.get(i), k));
					   }
					}else{
					    // True becomes an empty element such as "<k/>", while false is written as
					    // "<k>false</k>".
					    if (v.equals(Boolean.TRUE))
					    {
					       b.append('<').append(k).append("/>");
					    }
					    else
					    {
					       b.append(this.toString(v, k));
					    }
					 }
	            }
	            if (tagName != null) { b.append("</").append(tagName).append('>'); }
	            
	            return b.toString();
	        } else if (o instanceof JSONArray){
	            JSONArray ja = (JSONArray)o;
	            int len = ja.length();
	            for (int i = 0; i < len; i += 1) {
	               // With no tag name, each item becomes an "array" element, with no outer
	               // wrapper.
	               b.append(this.toString(ja.opt(i), (tagName == null)?"array":tagName));
	            }
	            
	            return b.toString();
	    	}else{
	            // Without a tag name, a scalar is wrapped in double quotes instead of an element.
	            String s = (o != null) ? replaceRestrictedChar(o.toString()) : "null";
	            return (tagName != null) ? 
	                '<' + tagName + '>' + s + "</" + tagName + '>' :
	                 '\"' + s +  '\"' ;                    
	        }
	    }
		
	    
	 /**
	  * Any &, double quote, > or < sends the whole text, trimmed, into CDATA. An apostrophe alone
	  * does not, and other text comes back untouched.
	  */
	 public String replaceRestrictedChar(String tempString){
		 	Pattern pattern = Pattern.compile("[&\"><]");
		    Matcher matcher = pattern .matcher(tempString);
		    if(matcher.find()){
		    	return getCDATATag(tempString);
		    }else{
		    	return tempString;
		    }
	 }
	 
}
