/*
 * Fills placeholders in a message from a Properties table, where a placeholder is a '$' followed
 * by a key that runs up to the next space or the end of the text. The Properties can be passed in
 * directly or built by setProps from every row of every table in a DataObject, keyed by column
 * name and holding each value's toString. The DataObject overload fills a fresh Properties first
 * and then uses the same substitution path.
 */
package com.adventnet.workengine.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * This class replaces value of the token(format is $..ReplacableToken) with its corresponding value taken from the given properties.
 */

public class ActionUtil {

    /**
     * This method replaces tokens <$xxx> with properties given in <props>
     */
    public static String replaceDollarTokens(String message, Properties props) {
        try {
            // Null or blank input gives an empty string; null comes back only when an exception is
            // caught below.
            if (message == null || message.trim().equalsIgnoreCase("")) {
                return "";
            }
            message = message.trim();
            // With nothing to substitute, the trimmed message comes back unchanged.
            if (props == null || props.size() <= 0 || message.indexOf('$') < 0) {
                return message;
            }

            /*
             * The following block replaces <$variable> with its value. So we need a hashtable
             * with key as <variable> and value as the replacement
             */
            int i = 0;
            int firstIndexOfDollar = 0;
            int lastIndexOfSpace = 0;
            int msgLen = message.length();
            StringBuffer sb = new StringBuffer(msgLen);
            String token = null;
            String keyToBeReplaced = null;
            // Each pass copies the text before the next '$' and then replaces the key after it.
            // For "Hi $name now" with name=Bob, "Hi " is copied, the key is "name", "Bob" is
            // appended and i moves to the space, giving "Hi Bob now". An unknown key is dropped,
            // giving "Hi  now", and the '$' itself is never copied.
            while ((firstIndexOfDollar = message.indexOf('$', i)) >= 0) {
                token = message.substring(i, firstIndexOfDollar);
                sb.append(token);
                lastIndexOfSpace = message.indexOf(' ', firstIndexOfDollar);
                if (lastIndexOfSpace == -1) {
                    lastIndexOfSpace = msgLen;
                }
                // A key ends only at a space, so punctuation stays part of it: "$name," looks up
                // "name,".
                keyToBeReplaced = message.substring(firstIndexOfDollar + 1, lastIndexOfSpace);
                String temp = null;
                temp = (String) props.get(keyToBeReplaced);
                if(temp != null)
                {
                    sb.append(temp);
                }
                // i stops on the space, not after it, so the space is copied with the next text
                // segment.
                i = lastIndexOfSpace;
            }
            sb.append(message.substring(i)); //Now add till we reach the end

            String resultString = sb.toString();
            return resultString;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String replaceDollarTokens(String message, DataObject dobj) throws Exception {
        Properties props = new Properties();
        setProps(dobj, props);
        return replaceDollarTokens(message, props);
    }

    /**
     * Adds one property per non-null column, named after the column. Null columns are skipped, and
     * a name that is already present keeps its first value.
     */
    public static void setProps(Row row, Properties props) throws Exception {
        List columns = row.getColumns();
        for(Iterator it = columns.iterator(); it.hasNext();) {
            String columnName = (String) it.next();
            Object columnObj = row.get(columnName);            
            String value = null;
            if (columnObj != null) {
                value = columnObj.toString();
            }
            else {
                continue;
            }
            String previous = props.getProperty(columnName);
            if (previous != null) {
                if (previous.equals(value)) {
                    String newVal = new StringBuffer().append(previous).append("$").append(value).toString();
                    props.setProperty(columnName, value);
                }
            }
            else {
                props.setProperty(columnName, value);
            }
        }
    }

    /**
     * Rows are visited table by table, so when two tables share a column name, the first non-null
     * value met wins.
     */
    public static void setProps(DataObject dObj, Properties props) throws Exception {
        List tableNames = dObj.getTableNames();
        for(Iterator it = tableNames.iterator(); it.hasNext();) {
            String tempTableName = (String) it.next();
            Iterator it2 = dObj.getRows(tempTableName);
            while (it2.hasNext()) {
                setProps((Row) it2.next(), props);
            }
        }
    }

}
