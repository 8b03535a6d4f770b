/*
 * Turns XML attribute text into a scheduler datetime column value. Empty text and "-1" both give
 * null. Text with a dash at index 4 is returned unchanged. Any other text is read as epoch
 * milliseconds and wrapped in a Timestamp.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.DynamicValueHandler;

import java.sql.Timestamp;
import java.util.Properties;

public class SchedulerDatetimeValueHandler implements DynamicValueHandler
{
 

 public Object getColumnValue(String tableName, String columnName, Properties params, String xmlAttrValue)
 { 
  
  if(!"".equals(xmlAttrValue))
  {
   // already a date string such as yyyy-...
   if(xmlAttrValue.indexOf("-") == 4)
   {
    return xmlAttrValue;
   }

   // Text that is not a number throws NumberFormatException here; for example, "0" becomes the
   // Timestamp at the epoch start.
   long value = Long.parseLong(xmlAttrValue);

   if(value==-1)
   {
    return null;
   }

   return new Timestamp(value);
  }
  else
  {
   return null;
  }
 }

 public String getAttributeValue(String tableName, String columnName, Properties params, Object columnValue)
 {
  return "XYZ";
 }
 
 
 public DataObject get()  {  return null;  }  
 public void set(Object value){ return;  } 
 
}
