package com.adventnet.workengine.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * This class includes methods that are used to substitute a value for the properties
 * which start with $. For example if a message is set to "Error Occurred while doing $task for Account $username".
 * The $token defines a property. Here it is task and username. Values for the properties in $tokens
 * should be given as Properties object in the replaceDollarTokens method; else these tokens are not replaced.
 * 
 */


public class ActionUtil {
  
 private static Logger out = Logger.getLogger(ActionUtil.class.getName());
    
    /**
     * Null or blank input gives "". Otherwise the message is trimmed, and a token runs from '$' up
     * to the next space or the end. A token with no value is dropped rather than left in place.
     * For example, "Error in $task for $user" with task=copy and no user gives "Error in copy for
     * ". Punctuation sticks to the key: "$user." looks up "user.".
     */
    public static String replaceDollarTokens(String message, Properties props) {
        
        
        try {
            if (message == null) {
                return "";
            }
            
            if(message.trim().equalsIgnoreCase("")) {
                return "";
            }
            
            //Sending trimmed message
            message = message.trim();
            
            // Without properties or any '$', the trimmed message is returned unchanged.
            if (props == null || props.size() <= 0 || message.indexOf('$') < 0) {
                return message;
            }
            
            int index_of_$ = 0;
            int startIndex = 0;
            int lengthOfString = message.length();
            StringBuffer sb = new StringBuffer(lengthOfString);
            
            //Looping until there are $-tokens in the string
            while ((index_of_$ = message.indexOf('$',startIndex)) >= 0) {
                sb.append(message.substring(startIndex,index_of_$));
                int indexOfSpace = message.indexOf(' ',index_of_$);
                //If ' ' is not found, then it is the last token, so take till end of string
                if (indexOfSpace == -1) {
                    indexOfSpace = lengthOfString;
                }
                String keyToBeReplaced = message.substring(index_of_$+1,indexOfSpace);
                String temp = null;
                
                // Property values must be Strings. Any exception, including a failed cast, is
                // logged and the method returns null.
                temp = (String)props.get(keyToBeReplaced);
                if (temp != null) {
                    sb.append(temp);
                }
                // Resuming at the space keeps that space in the output.
                startIndex = indexOfSpace;
            }
            sb.append(message.substring(startIndex));
            String resultString = sb.toString();
            return resultString;
            
        }catch(Exception e) {
            out.log(Level.INFO, "Error",e);
        }
        return null;
    }
    
    
    /**
     * The $token defines a property. Values for the properties in $tokens
     * are taken from the DataObject and replaced.
     * e.g.'$username'. This will be replaced by the value of username from the given DataObject.
     */
    public static String replaceDollarTokens(String message, DataObject dobj) throws Exception{
        // Builds the properties from every row of every table in dobj.
        java.util.Properties props = new java.util.Properties();
        setProps(dobj,props);
        return replaceDollarTokens(message, props);
    }
    
    /**
     * Null values are skipped. For a column name already present, the first value stored is kept
     * and later values are ignored, so the same column in several rows or tables resolves to the
     * earliest one seen.
     */
    public static void setProps(Row row, java.util.Properties props) throws Exception{
        java.util.List columns = row.getColumns();
        java.util.Iterator it = columns.iterator();
        while (it.hasNext()){
            String temp = (String)it.next();
            Object tempObj = row.get(temp);
            String temp2 = null;
            if (tempObj != null) {
                temp2 = tempObj.toString();
                String previous = props.getProperty(temp);
                if (previous != null){
                    if (previous.equals(temp2)){
                        props.setProperty(temp, temp2);
                        continue;
                    } else {
                        continue;
                    }
                }
                props.setProperty(temp,temp2);
            }
            
        }
    }
    
    /**
     * The order of getTableNames and getRows decides which value wins when column names repeat.
     */
    public static void setProps(DataObject dObj, java.util.Properties props) throws Exception{
        java.util.List tableNames =  dObj.getTableNames();
        java.util.Iterator it = tableNames.iterator();
        while (it.hasNext()){
            String tempTableName = (String)it.next();
            Iterator rows = dObj.getRows(tempTableName);
            while(rows.hasNext()){
                setProps ((Row)rows.next(),  props);
            }
        }
    }
    
}
