/*
 * Collects join-building details: duplicate-free, insertion-ordered lists of path IDs and table
 * names; a hash holding a join list and an alias table; and a map from detail maps to IDs.
 */
package com.adventnet.workengine.join;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class JoinDetail
  implements Serializable
{
  private List<Long> pathIDList = new ArrayList();
  private List<String> tableNameList = new ArrayList();
  
  /**
   * Double-brace initialisation creates an anonymous subclass pre-filled with the two keys that
   * getJoinList and getAliasHash read.
   */
  private HashMap joinDetailHash = new HashMap()
  {
    {
      put("joinlist", new ArrayList());
      put("aliasHash", new Hashtable());
    }
  };
  /**
   * Keys are HashMaps hashed by their contents, so changing a key map after adding it leaves its
   * entry unreachable by lookup.
   */
  private HashMap<HashMap, Long> relVarDetails = new HashMap();
  
  public List<Long> getPathIDList()
  {
    return pathIDList;
  }
  
  public void addPathID(Long pathID)
  {
    // contains is a linear scan, so the first occurrence keeps its position and repeats are
    // ignored.
    if (!pathIDList.contains(pathID)) {
      pathIDList.add(pathID);
    }
  }
  
  public List<String> getTableNameList()
  {
    return tableNameList;
  }
  
  public void addTableName(String tableName)
  {
    if (!tableNameList.contains(tableName)) {
      tableNameList.add(tableName);
    }
  }
  
  public List getJoinList()
  {
    // The cast fails if a caller replaced this entry with another type through getJoinDetailHash.
    return (List)joinDetailHash.get("joinlist");
  }
  
  public Hashtable getAliasHash()
  {
    return (Hashtable)joinDetailHash.get("aliasHash");
  }
  
  public HashMap getJoinDetailHash()
  {
    return joinDetailHash;
  }
  
  public void addRelVarDetails(HashMap key, Long value)
  {
    relVarDetails.put(key, value);
  }
  
  public HashMap<HashMap, Long> getRelVarDetails()
  {
    return relVarDetails;
  }
}
