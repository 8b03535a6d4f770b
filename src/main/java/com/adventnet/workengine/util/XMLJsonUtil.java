/*
 * Converts between org.json structures, Java collections and hand-built XML text.
 * constructMapFromJSON and constructListFromJSONArray turn JSON into nested HashMaps and Lists.
 * convertJSONObjectToXML and convertJSONArrayToXML turn JSON keys into element tags.
 * constructXMLFromNode serialises a DOM node and its children, and the two NodeList methods call
 * it once per node. The instance field attributeHasDefaultNS is shared: getAttributeString writes
 * it and constructXMLFromNode reads it, so within each element the attributes must be read before
 * the namespace loop.
 */
package com.adventnet.workengine.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLJsonUtil {
    private static Logger out = Logger.getLogger(XMLJsonUtil.class.getName());

    /**
     * Cleared by constructXMLFromNode before each element's attributes and raised by
     * getAttributeString on an xmlns attribute, so a default namespace from nsMap is not declared
     * twice.
     */
    public boolean attributeHasDefaultNS = false;

    /**
     * Recursively copies a JSONObject: nested objects become HashMaps, arrays become Lists, and
     * other values, including JSONObject.NULL, are stored as they are. A key whose read throws is
     * left out and the loop goes on.
     */
    public HashMap constructMapFromJSON(JSONObject json) {
        HashMap map = new HashMap();
        Iterator keyItr = json.keys();
        String tempKey = "";
        while (keyItr.hasNext()) {
            try {
                tempKey = (String) keyItr.next();
                Object tempObj = json.get(tempKey);

                if (tempObj instanceof JSONArray) {
                    map.put(tempKey, constructListFromJSONArray((JSONArray) tempObj));
                } else if (tempObj instanceof JSONObject) {
                    map.put(tempKey, constructMapFromJSON((JSONObject) tempObj));
                } else {
                    map.put(tempKey, tempObj);
                }
            } catch (Exception e) {

            }
        }
        return map;
    }

    /**
     * Counterpart of constructMapFromJSON for arrays; order is kept, but an element whose read
     * throws is dropped, shifting later ones down.
     */
    public List constructListFromJSONArray(JSONArray json) {
        List list = new ArrayList();
        int length = json.length();
        for (int i=0;i<length;i++) {
            try {
                Object tempObject = json.get(i);
                if (tempObject instanceof JSONArray) {
                    list.add(constructListFromJSONArray((JSONArray) tempObject));
                } else if (tempObject instanceof JSONObject) {
                    list.add(constructMapFromJSON((JSONObject) tempObject));
                } else {
                    list.add(tempObject);
                }
            } catch(Exception e) {

            }
        }
        return list;
    }


    public boolean isValidXPathExpression(String xPathString) {
        return true;
    }

    /**
     * One node gives its XML, none gives "", and several give List.toString of each node's XML,
     * e.g. "[<a>1</a>, <b>2</b>]". Any exception is logged and yields "".
     */
    public String getProperXMLNodeValueFromNodeList(NodeList nodeList,HashMap nsMap) {
        try {
            if (nodeList.getLength() == 1) {
                Node tempNode = nodeList.item(0);
                return constructXMLFromNode(tempNode,nsMap,false);
            }
            if (nodeList.getLength() == 0) {
                return "";
            }

            List xmlList = new ArrayList();
            for (int index = 0; index<nodeList.getLength();index++) {
                String xmlString = constructXMLFromNode(nodeList.item(index),nsMap,false);
                xmlList.add(xmlString);
            }
            return xmlList.toString();
        } catch (Exception ex) {
            out.log(Level.INFO,"Error",ex);
            return "";
        }
    }
    
    /**
     * Same cases as getProperXMLNodeValueFromNodeList, but several nodes are passed to
     * WorkEngineUtil.listToString with separator "-|-", and a failure returns "error".
     */
    public String getXMLNodeValueFromNodeList(NodeList nodeList,HashMap nsMap) {
        try {
            if (nodeList.getLength() == 1) {
                Node tempNode = nodeList.item(0);
                return constructXMLFromNode(tempNode,nsMap,false);
            }
            if (nodeList.getLength() == 0) {
                return "";
            }
            List xmlList = new ArrayList();
            for (int index = 0; index<nodeList.getLength();index++) {
                String xmlString = constructXMLFromNode(nodeList.item(index),nsMap,false);
                xmlList.add(xmlString);
            }
            return WorkEngineUtil.listToString(xmlList,"-|-",null);
        } catch (Exception ex) {
            out.log(Level.INFO,"Error",ex);
            return "error";
        }
    }

    /**
     * Text nodes return their value; CDATA nodes return their value, wrapped in a trimmed CDATA
     * section only when reached as a child (subNode true). Other nodes get a tag, attributes,
     * namespace declarations, their value as CDATA if any, then children, with no escaping.
     * Failures give "".
     */
    public String constructXMLFromNode(Node nodeObject,HashMap nsMap,boolean subNode){
        String xmlString = "";
        try {
            String nodeName = nodeObject.getNodeName();
            String nodeValue = nodeObject.getNodeValue();

            int nodeType = nodeObject.getNodeType();
            if(nodeType == Node.TEXT_NODE) {
                return nodeValue;
            } else if (nodeType == Node.CDATA_SECTION_NODE) {
                if (subNode) {
                    return "<![CDATA["+nodeValue.trim()+"]]>";
                }
                return nodeValue;
            }

            xmlString = "<"+nodeName;
            // Reset per element so a flag left by an earlier element or a recursed child does not
            // suppress this element's default namespace.
            attributeHasDefaultNS = false;
            if(nodeObject.hasAttributes()) {
                NamedNodeMap  attributeMap = nodeObject.getAttributes();
                xmlString = xmlString + getAttributeString(attributeMap);
            }

            // A blank key means the default namespace, any other key a prefix: {"":"u1","p":"u2"}
            // adds xmlns="u1" and xmlns:p="u2", in HashMap order.
            if(nsMap!=null) {
                Iterator nsKeys = nsMap.keySet().iterator();
                while(nsKeys.hasNext()) {
                    String key = (String) nsKeys.next();
                    if(key.trim().equals("")) {
                        if(!attributeHasDefaultNS) {//Skip when the node already has an xmlns attribute
                            xmlString = xmlString + " xmlns=\""+((String) nsMap.get(key))+"\"";
                        }                        
                    } else {
                        xmlString = xmlString + " xmlns:"+key+"=\""+((String) nsMap.get(key))+"\"";
                    }                    
                }
            }
            
            xmlString = xmlString + ">";

            // Elements have a null value, so this serves nodes such as attributes: attribute
            // id="5" renders as <id><![CDATA[5]]></id>.
            if(nodeValue !=null) {
                xmlString = xmlString+"<![CDATA["+nodeValue+"]]>";                
            }
            // Attribute nodes are excluded because their text children repeat the value already
            // written as CDATA.
            if(nodeObject.hasChildNodes() && nodeType != Node.ATTRIBUTE_NODE) {
               // A lone text child is appended via getTextContent, so <a>x</a> comes back
               // unchanged.
               if (isSubNodeisTextNode(nodeObject)) {
                   xmlString = xmlString + nodeObject.getTextContent();
               } else {
                    NodeList childNodes = nodeObject.getChildNodes();
                    for (int index = 0; index<childNodes.getLength(); index++) {
                        xmlString = xmlString + constructXMLFromNode(childNodes.item(index),nsMap,true);
                        // Clearing nsMap here passes the declarations only to the first child;
                        // later siblings get none.
                        nsMap= null;
                    }
               }
            }
            xmlString = xmlString + "</"+nodeName+">";
            return xmlString;
        } catch (Exception ex) {
            out.log(Level.INFO,"Error",ex);
        } catch (Error ex) {

        }
        return "";
    }

    /**
     * True only for exactly one child that is a text node; an exception counts as false.
     */
    public boolean isSubNodeisTextNode(Node tempNode) {
        try {
            if (!tempNode.hasChildNodes()) {
                return false;
            }
            NodeList nodeList = tempNode.getChildNodes();
            if(nodeList.getLength()!=1) {
                return false;
            }

            Node textNode = nodeList.item(0);
            int nodeType = textNode.getNodeType();
            if(nodeType!=Node.TEXT_NODE) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }

    }
    
    public boolean isSubNodeisCDATANode(Node tempNode) {
        try {
            if (!tempNode.hasChildNodes()) {
                return false;
            }
            NodeList nodeList = tempNode.getChildNodes();
            if(nodeList.getLength()!=1) {
                return false;
            }

            Node textNode = nodeList.item(0);
            int nodeType = textNode.getNodeType();
            if(nodeType!=Node.CDATA_SECTION_NODE) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Builds the start-tag attribute text as pairs of the form name = "value", values inserted
     * unescaped. On an exception the pairs built so far are returned.
     */
    public String getAttributeString(NamedNodeMap  attributeNodeList){
        String attributeString = "";
        try {
            int length = attributeNodeList.getLength();
            for (int index=0;index<length;index++) {
                Node tempNode = attributeNodeList.item(index);
                int nodeType = tempNode.getNodeType();
                if(nodeType == Node.ATTRIBUTE_NODE) {
                    String nodeName = tempNode.getNodeName();
                    String nodeValue = tempNode.getNodeValue();
                    if(nodeName.equals("xmlns")) {
                        attributeHasDefaultNS = true;
                    }
                    attributeString = attributeString + " " + nodeName +" = \""+nodeValue+"\"";

                }
            }
        } catch (Exception ex) {

        }

        return attributeString;
    }
    
    /**
     * Each key wraps its value, recursing for objects and arrays: {"a":{"b":1}} gives
     * <a><b>1</b></a>, and {"a":[1,2]} gives <a>12</a>. Exceptions propagate.
     */
    public static String convertJSONObjectToXML(JSONObject jsonObject) throws Exception{
        Object tempObject = null;
        String key = "";
        String xmlString = "";
        Iterator keys = jsonObject.keys();
        while (keys.hasNext()) {
            key = (String) keys.next();
            xmlString = xmlString + "<"+ key +">";
            tempObject = jsonObject.get(key);
            if (tempObject instanceof JSONObject) { // To Handle Nested JSON Object.
                xmlString = xmlString +  convertJSONObjectToXML((JSONObject) tempObject);
            } else if (tempObject instanceof JSONArray) { // To Handle JSON Array.
                xmlString = xmlString + convertJSONArrayToXML((JSONArray) tempObject);
            } else if (tempObject instanceof String) {
                xmlString = xmlString + tempObject;
            } else if (tempObject instanceof Integer) {
                xmlString = xmlString + (((Integer)tempObject).toString());
            } else if (tempObject instanceof Long) {
                xmlString = xmlString + (((Long) tempObject).toString());
            } else if (tempObject instanceof Float) {
                xmlString = xmlString + (((Float)tempObject).toString());
            } else if (tempObject instanceof Double) {
                xmlString = xmlString + (((Double)tempObject).toString());
            } else {
                xmlString = xmlString + tempObject.toString();
            }
            xmlString = xmlString + "</"+ key +">";
        
        }
    
        return xmlString;
    }
    
    /**
     * Items are concatenated with no separator or enclosing tag, so [{"x":1},{"x":2}] gives
     * <x>1</x><x>2</x>.
     */
    public static String convertJSONArrayToXML(JSONArray jsonArray) throws Exception{
        Object tempObject = null;
        int length = jsonArray.length();
        String xmlString = "";
        for(int index=0;index<length;index++) {
            tempObject = jsonArray.get(index);
            if (tempObject instanceof JSONArray) { // To Handle Nested JSON Array.
                xmlString = xmlString + convertJSONArrayToXML((JSONArray) tempObject);
            } else if (tempObject instanceof JSONObject) { // To Handle JSON Object.
                xmlString =xmlString +  convertJSONObjectToXML((JSONObject) tempObject);
            } else if (tempObject instanceof String) { // Handle array of primary types
                xmlString = xmlString + tempObject;
            } else if (tempObject instanceof Integer) {
                xmlString = xmlString +  (((Integer)tempObject).toString());
            } else if (tempObject instanceof Long) {
                xmlString = xmlString +  (((Long) tempObject).toString());
            } else if (tempObject instanceof Float) {
                xmlString = xmlString +  (((Float)tempObject).toString());
            } else if (tempObject instanceof Double) {
                xmlString = xmlString +  (((Double)tempObject).toString());
            } else {
                xmlString = xmlString +   tempObject.toString();
            }
        }
        return xmlString;
    }
    
    /**
     * False as soon as an item is a JSONObject; nested arrays and scalars pass, and an empty array
     * gives true.
     */
    public static boolean allElementArePrimaryDataType(JSONArray jsonArray) throws Exception{
        int length = jsonArray.length();
        for(int index=0;index<length;index++) {
            Object tempObject = jsonArray.get(index);
            if (tempObject instanceof JSONObject) {
                return false;
            }
        }
        return true;
    }
}
