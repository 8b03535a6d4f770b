/*
 * Returns the local server ID from ServerDetail as the column value, whatever the XML attribute
 * text holds.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.DynamicValueHandler;

import java.util.Properties;

public class ServerIDValueHandler implements DynamicValueHandler
{

 public Object getColumnValue(String tableName, String columnName, Properties params, String xmlAttrValue)
 {
  Long obj = ServerDetail.getLocalServerID();

  // A null ID becomes -1, so this method always returns a non-null Long.
  if(obj == null)
  {
   obj = new Long(-1);
  }
  return obj;
 }

 public String getAttributeValue(String tableName, String columnName, Properties params, Object columnValue)
 {
  return "XYZ";
 }

 public DataObject get()
 {  
  return null;  
 }  

 public void set(Object value){  return;  }

}
